package com.dorlavan.entity;

/**
 * One withdrawal amount that can be chosen, in fen (分).
 */
public class CashConfig {

    private int money;

    public int getMoney() {
        return money;
    }
}
