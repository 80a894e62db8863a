/*
 * Holds a user's level, coin_total and is_agent int, plus a nested LevelInfo with cost thresholds.
 * level exists both here and inside LevelInfo, and nothing keeps the two values equal. Serializing
 * an instance also writes its LevelInfo, which is itself Serializable.
 */
package com.dorlavan.entity;

import java.io.Serializable;

public class UserAccount implements Serializable {

    private int level;
    private int coin_total;
    private int is_agent;
    /**
     * level_info may be null, so callers must check it before reading the nested costs.
     */
    private LevelInfo level_info;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getCoin_total() {
        return coin_total;
    }

    public void setCoin_total(int coin_total) {
        this.coin_total = coin_total;
    }

    public int getIs_agent() {
        return is_agent;
    }

    public void setIs_agent(int is_agent) {
        this.is_agent = is_agent;
    }

    public LevelInfo getLevel_info() {
        return level_info;
    }

    public void setLevel_info(LevelInfo level_info) {
        this.level_info = level_info;
    }

    /**
     * Holds a level together with two cost values, current_level_cost and next_level_cost. Nothing
     * here computes progress from them or checks their order.
     */
    public static class LevelInfo  implements Serializable{

        private int level;
        private int current_level_cost;
        private int next_level_cost;

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public int getCurrent_level_cost() {
            return current_level_cost;
        }

        public void setCurrent_level_cost(int current_level_cost) {
            this.current_level_cost = current_level_cost;
        }

        public int getNext_level_cost() {
            return next_level_cost;
        }

        public void setNext_level_cost(int next_level_cost) {
            this.next_level_cost = next_level_cost;
        }
    }
}
