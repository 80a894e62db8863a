/*
 * Holds the list of DynamicLabelData in label_list. It is null until set, and an empty list is
 * kept as it is.
 */
package com.dorlavan.entity.response;

import com.dorlavan.entity.DynamicLabelData;

import java.util.List;

public class DynamicLabelListData {

    private List<DynamicLabelData> label_list;

    public List<DynamicLabelData> getLabel_list() {
        return label_list;
    }

    public void setLabel_list(List<DynamicLabelData> label_list) {
        this.label_list = label_list;
    }
}
