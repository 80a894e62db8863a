package com.prinetix.lib.bean;

/**
 * One bottom tab of a TabActivity: the button's view id, its icon (a state drawable), its label
 * and its text colour (a colour state list resource).
 */
public class TabInfo {

    private final int id;
    private final int drawableResId;
    private final String text;
    private final int textColorResId;

    public TabInfo(int id, int drawableResId, String text, int textColorResId) {
        this.id = id;
        this.drawableResId = drawableResId;
        this.text = text;
        this.textColorResId = textColorResId;
    }

    public int getId() {
        return id;
    }

    public int getDrawableResId() {
        return drawableResId;
    }

    public String getText() {
        return text;
    }

    public int getTextColorResId() {
        return textColorResId;
    }
}
