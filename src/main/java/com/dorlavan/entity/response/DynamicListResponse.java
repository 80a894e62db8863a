/*
 * Bundles a label with a paged list of dynamic items. label_info gives the label, and list holds a
 * DynamicListData page whose paging fields come from BasePageData and whose items sit in data.
 */
package com.dorlavan.entity.response;

import com.dorlavan.entity.BasePageData;
import com.dorlavan.entity.DynamicItemData;
import com.dorlavan.entity.DynamicLabelData;

import java.util.List;

public class DynamicListResponse {

    private DynamicLabelData label_info;
    private DynamicListData list;

    public DynamicLabelData getLabel_info() {
        return label_info;
    }

    public void setLabel_info(DynamicLabelData label_info) {
        this.label_info = label_info;
    }

    public DynamicListData getList() {
        return list;
    }

    public void setList(DynamicListData list) {
        this.list = list;
    }

    /**
     * Static, so it can be created without an enclosing DynamicListResponse.
     */
    public static class DynamicListData extends BasePageData {

        /**
         * This field is package-private, unlike the other fields, so code in the same package can
         * read it without going through the getter.
         */
        List<DynamicItemData> data;

        public List<DynamicItemData> getData() {
            return data;
        }

        public void setData(List<DynamicItemData> data) {
            this.data = data;
        }
    }
}
