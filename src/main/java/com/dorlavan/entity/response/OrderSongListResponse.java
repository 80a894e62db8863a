/*
 * Holds a list of KTVOrderSongData in the field songs, with no paging fields of its own; the list
 * is null until set.
 */
package com.dorlavan.entity.response;

import com.dorlavan.entity.KTVOrderSongData;

import java.util.List;

public class OrderSongListResponse {

    private List<KTVOrderSongData> songs;

    public List<KTVOrderSongData> getSongs() {
        return songs;
    }

    public void setSongs(List<KTVOrderSongData> songs) {
        this.songs = songs;
    }
}
