/*
 * Carries a level-progress record: an amount, the current level and its score, the next level and
 * its score, and an update time kept as text.
 */
package com.dorlavan.entity;

public class Intimacy {
    /**
     * The numeric fields are plain ints that default to 0 when never set, so an unset value cannot
     * be told apart from a real 0.
     */
    private int amount;
    private int current_level;
    private int current_level_score;
    private int next_level;
    private int next_level_score;
    /**
     * Kept as a raw String, and nothing here parses or checks its format, so a caller that needs a
     * date must parse it.
     */
    private String update_time;

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getCurrent_level() {
        return current_level;
    }

    public void setCurrent_level(int current_level) {
        this.current_level = current_level;
    }

    public int getCurrent_level_score() {
        return current_level_score;
    }

    public void setCurrent_level_score(int current_level_score) {
        this.current_level_score = current_level_score;
    }

    public int getNext_level() {
        return next_level;
    }

    public void setNext_level(int next_level) {
        this.next_level = next_level;
    }

    public int getNext_level_score() {
        return next_level_score;
    }

    public void setNext_level_score(int next_level_score) {
        this.next_level_score = next_level_score;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }
}
