package com.dorlavan.entity;

/**
 * A withdrawal: the amount, its state and when it was asked and paid (seconds).
 */
public class WithDrawalRecord {

    private int money;
    private int status;
    private int create_ts;
    private int finish_ts;

    public int getMoney() {
        return money;
    }

    public int getStatus() {
        return status;
    }

    public int getCreate_ts() {
        return create_ts;
    }

    public int getFinish_ts() {
        return finish_ts;
    }
}
