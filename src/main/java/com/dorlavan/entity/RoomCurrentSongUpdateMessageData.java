package com.dorlavan.entity;

/**
 * IM room message of type "currentSongChanged": the room's current KTV song changed, so the app
 * asks for it again.
 */
public class RoomCurrentSongUpdateMessageData {

    private String type;

    public String getType() {
        return type;
    }
}
