/*
 * Holds one page of RechargeOtherRecordData items. The paging fields are inherited from
 * BasePageData, and the items sit in data, which is null until set.
 */
package com.dorlavan.entity.response;

import com.dorlavan.entity.BasePageData;
import com.dorlavan.entity.RechargeOtherRecordData;

import java.util.List;

public class RechargeOtherRecordListData extends BasePageData {

    private List<RechargeOtherRecordData> data;

    public List<RechargeOtherRecordData> getData() {
        return data;
    }

    public void setData(List<RechargeOtherRecordData> data) {
        this.data = data;
    }
}
