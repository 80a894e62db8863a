package com.dorlavan.entity;

/**
 * One intimacy level: the amount needed and its reward (a tag name and coins).
 */
public class IntimacyLevelData {

    private int amount;
    private String name;
    private int coin;

    public int getAmount() {
        return amount;
    }

    public String getName() {
        return name;
    }

    public int getCoin() {
        return coin;
    }
}
