/*
 * Holds a list of KTVOrderSongRecordData in data, with no paging fields of its own; the list is
 * null until the setter is called.
 */
package com.dorlavan.entity.response;

import com.dorlavan.entity.KTVOrderSongRecordData;

import java.util.List;

public class OrderSongRecordListResponse {

    private List<KTVOrderSongRecordData> data;

    public List<KTVOrderSongRecordData> getData() {
        return data;
    }

    public void setData(List<KTVOrderSongRecordData> data) {
        this.data = data;
    }
}
