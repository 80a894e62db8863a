/*
 * Combines a RecentVisitRecordListData with an integer enable value.
 */
package com.dorlavan.entity.response;

import com.dorlavan.entity.RecentVisitRecordListData;

public class RecentVisitRecordListResponse {

    private RecentVisitRecordListData list;
    /**
     * Because this is a primitive int, it reads 0 when never assigned, and the setter checks no
     * range.
     */
    private int enable;

    public RecentVisitRecordListData getList() {
        return list;
    }

    public void setList(RecentVisitRecordListData list) {
        this.list = list;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }
}
