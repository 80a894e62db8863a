package com.dorlavan.entity;

/**
 * A paid service of an anchor (video or voice chat, ...): its price and the range and step in
 * which the anchor may set it. media_type 0 is charged once, others per minute.
 */
public class ServiceInfoData {

    private int id;
    private String name;
    private String icon;
    private int media_type;
    private int price;
    private int min_price;
    private int max_price;
    private int interval;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public int getMedia_type() {
        return media_type;
    }

    public int getPrice() {
        return price;
    }

    public int getMin_price() {
        return min_price;
    }

    public int getMax_price() {
        return max_price;
    }

    public int getInterval() {
        return interval;
    }
}
