/*
 * Holds one page of recent visit records: paging comes from BasePageData, and the rows are
 * RecentVisitRecord entries from the response package.
 */
package com.dorlavan.entity;

import com.dorlavan.entity.response.RecentVisitRecord;

import java.util.List;

public class RecentVisitRecordListData extends BasePageData {
    private List<RecentVisitRecord> data;

    public List<RecentVisitRecord> getData() {
        return data;
    }

    public void setData(List<RecentVisitRecord> data) {
        this.data = data;
    }
}
