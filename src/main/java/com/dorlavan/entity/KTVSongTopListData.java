package com.dorlavan.entity;

/**
 * A song chart (category) of the music library; selected marks the one shown.
 */
public class KTVSongTopListData {

    private String top_id;
    private String name;
    private boolean selected;

    public String getTop_id() {
        return top_id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
