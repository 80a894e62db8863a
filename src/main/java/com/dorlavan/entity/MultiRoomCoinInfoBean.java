package com.dorlavan.entity;

import java.io.Serializable;

/**
 * The coins a seat's user has received (income) and spent (consume) in the room.
 */
public class MultiRoomCoinInfoBean implements Serializable {

    private int income;
    private int consume;

    public int getIncome() {
        return income;
    }

    public int getConsume() {
        return consume;
    }
}
