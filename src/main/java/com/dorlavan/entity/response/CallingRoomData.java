/*
 * Wraps one VideoMessage in the field data; the getter returns null until the setter is called.
 */
package com.dorlavan.entity.response;

import com.dorlavan.entity.VideoMessage;

public class CallingRoomData {

    private VideoMessage data;

    public VideoMessage getData() {
        return data;
    }

    public void setData(VideoMessage data) {
        this.data = data;
    }
}
