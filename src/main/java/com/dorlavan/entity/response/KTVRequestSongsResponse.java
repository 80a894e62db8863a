/*
 * Nests a list of KTVSongData one level down: data holds a KTVRequestDataResponse, and its songs
 * field carries the items.
 */
package com.dorlavan.entity.response;

import com.dorlavan.entity.KTVSongData;

import java.util.List;

public class KTVRequestSongsResponse {

    private KTVRequestDataResponse data;

    public KTVRequestDataResponse getData() {
        return data;
    }

    public void setData(KTVRequestDataResponse data) {
        this.data = data;
    }

    /**
     * Inner rather than static, so creating an instance needs an enclosing
     * KTVRequestSongsResponse.
     */
    public class KTVRequestDataResponse {

        private List<KTVSongData> songs;

        public List<KTVSongData> getSongs() {
            return songs;
        }

        public void setSongs(List<KTVSongData> songs) {
            this.songs = songs;
        }
    }
}
