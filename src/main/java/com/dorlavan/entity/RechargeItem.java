package com.dorlavan.entity;

/**
 * A coin package that can be bought: price in fen (分) and the coins it gives.
 */
public class RechargeItem {

    private int id;
    private int price;
    private int coin;

    public int getId() {
        return id;
    }

    public int getPrice() {
        return price;
    }

    public int getCoin() {
        return coin;
    }
}
