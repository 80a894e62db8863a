package com.dorlavan.entity;

import java.io.Serializable;

/**
 * A gift as the server describes it: name, pictures, price in coins, and its animation.
 */
public class Gift implements Serializable {

    private int id;
    private String name;
    private String cover;
    private int coin_price;
    /**
     * 2 为全屏动画礼物
     */
    private int type;
    /**
     * 动画文件地址
     */
    private String svga;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public int getCoin_price() {
        return coin_price;
    }

    public int getType() {
        return type;
    }

    public String getSvga() {
        return svga;
    }
}
