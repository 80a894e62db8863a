/*
 * Wraps a LiveRoomListData in the field list, adding one level of nesting; ZipData holds an
 * instance of this class.
 */
package com.dorlavan.entity.response;

import com.dorlavan.entity.LiveRoomListData;

public class MultiRoomListData{

    private LiveRoomListData list;

    public LiveRoomListData getList() {
        return list;
    }

    public void setList(LiveRoomListData list) {
        this.list = list;
    }
}
