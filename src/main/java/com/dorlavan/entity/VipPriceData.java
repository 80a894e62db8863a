package com.dorlavan.entity;

/**
 * A VIP package that can be bought: price in fen (分); recommend 1 marks it as the best buy.
 */
public class VipPriceData {

    private int id;
    private String name;
    private String desc;
    private int price;
    private int recommend;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public int getPrice() {
        return price;
    }

    public int getRecommend() {
        return recommend;
    }
}
