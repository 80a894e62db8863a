package com.dorlavan.entity;

/**
 * A VIP setting of the current user: switch_value 1 on, 0 off; enable false when the user's VIP
 * level does not allow it.
 */
public class VipSettingsData {

    private String type;
    private String name;
    private int switch_value;
    private boolean enable;

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public int getSwitch_value() {
        return switch_value;
    }

    public void setSwitch_value(int switch_value) {
        this.switch_value = switch_value;
    }

    public boolean isEnable() {
        return enable;
    }
}
