/*
 * Holds one page of invite records: BasePageData supplies the paging part, and this class adds the
 * list of InviteDataItem rows.
 */
package com.dorlavan.entity;

import java.util.List;

public class InviteData extends BasePageData {
    private List<InviteDataItem> data;

    public List<InviteDataItem> getData() {
        return data;
    }

    public void setData(List<InviteDataItem> data) {
        this.data = data;
    }
}
