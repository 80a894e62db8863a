/*
 * Holds one topic as parsed, with its name, icon, description and two counts, dynamic_count and
 * act_count.
 */
package com.dorlavan.entity;

/**
 * A topic (label) that dynamics are posted under.
 */
public class DynamicLabelData {

    private int id;
    private String label;
    private String icon;
    private String desc;
    private int dynamic_count;
    private int act_count;

    public int getId() {
        return id;
    }

    /**
     * Only id and label have setters, so code can fill or rename a label object locally; icon,
     * desc and the counts keep what parsing gave them.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getIcon() {
        return icon;
    }

    public String getDesc() {
        return desc;
    }

    public int getDynamic_count() {
        return dynamic_count;
    }

    public int getAct_count() {
        return act_count;
    }
}
