package com.dorlavan.entity;

/**
 * A privilege of a VIP level: icon, name and description.
 */
public class VipFuncData {

    private String icon;
    private String name;
    private String desc;

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }
}
