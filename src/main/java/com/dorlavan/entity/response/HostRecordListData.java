/*
 * Holds one page of HostRecordData items. The paging fields come from BasePageData, and the items
 * are kept in data, which is null until set.
 */
package com.dorlavan.entity.response;

import com.dorlavan.entity.BasePageData;
import com.dorlavan.entity.HostRecordData;

import java.util.List;

public class HostRecordListData extends BasePageData {

    private List<HostRecordData> data;

    public List<HostRecordData> getData() {
        return data;
    }

    public void setData(List<HostRecordData> data) {
        this.data = data;
    }
}
