/*
 * Holds one page of live rooms: the paging fields come from BasePageData, and the rooms come from
 * the MultiRoomInfo list.
 */
package com.dorlavan.entity;

import java.util.List;

public class LiveRoomListData extends BasePageData {
    private List<MultiRoomInfo> data;

    public List<MultiRoomInfo> getData() {
        return data;
    }

    public void setData(List<MultiRoomInfo> data) {
        this.data = data;
    }
}
