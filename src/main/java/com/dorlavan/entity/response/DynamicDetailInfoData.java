/*
 * Pairs a DynamicItemData with the DynamicLabelData attached to it, so one value gives both the
 * item and its label. Either of them may be null.
 */
package com.dorlavan.entity.response;

import com.dorlavan.entity.DynamicItemData;
import com.dorlavan.entity.DynamicLabelData;

public class DynamicDetailInfoData {

    private DynamicItemData info;
    private DynamicLabelData label;

    public DynamicItemData getInfo() {
        return info;
    }

    public void setInfo(DynamicItemData info) {
        this.info = info;
    }

    public DynamicLabelData getLabel() {
        return label;
    }

    public void setLabel(DynamicLabelData label) {
        this.label = label;
    }
}
