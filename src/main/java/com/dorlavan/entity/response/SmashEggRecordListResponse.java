/*
 * Holds one page of SmashEggRecordData items. The paging fields come from BasePageData, and the
 * items are held in data, which is null until set.
 */
package com.dorlavan.entity.response;

import com.dorlavan.entity.BasePageData;
import com.dorlavan.entity.SmashEggRecordData;

import java.util.List;

public class SmashEggRecordListResponse extends BasePageData {
    private List<SmashEggRecordData> data;

    public List<SmashEggRecordData> getData() {
        return data;
    }

    public void setData(List<SmashEggRecordData> data) {
        this.data = data;
    }

}
