/*
 * Holds one page of AnchorEntity results, with paging fields inherited from BasePageData. The list
 * may be null.
 */
package com.dorlavan.entity;

import java.util.List;

public class SearchData extends BasePageData {

    List<AnchorEntity> data;

    public List<AnchorEntity> getData() {
        return data;
    }

    public void setData(List<AnchorEntity> data) {
        this.data = data;
    }
}
