/*
 * Wraps one KTVSongAccompanimentData in the field data; the getter returns null until the setter
 * is called.
 */
package com.dorlavan.entity.response;

import com.dorlavan.entity.KTVSongAccompanimentData;

public class KTVSongAccompanimentResponse {

    private KTVSongAccompanimentData data;

    public KTVSongAccompanimentData getData() {
        return data;
    }

    public void setData(KTVSongAccompanimentData data) {
        this.data = data;
    }
}
