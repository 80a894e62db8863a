/*
 * Holds a list of KTVSongTopListData in the field list, with no paging fields of its own; the list
 * is null until set.
 */
package com.dorlavan.entity.response;

import com.dorlavan.entity.KTVSongTopListData;

import java.util.List;

public class KTVSongTopListResponse {

    private List<KTVSongTopListData> list;

    public List<KTVSongTopListData> getList() {
        return list;
    }

    public void setList(List<KTVSongTopListData> list) {
        this.list = list;
    }
}
