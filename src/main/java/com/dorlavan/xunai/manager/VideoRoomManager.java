/*
 * Process-wide singleton that holds the current room and its sender in memory for sharing between
 * screens. Nothing is persisted, and each setter simply replaces the stored object.
 */
package com.dorlavan.xunai.manager;

import com.dorlavan.entity.RoomInfo;
import com.dorlavan.entity.SimpleUser;

public class VideoRoomManager {

    private RoomInfo roomInfo;
    private SimpleUser senderInfo;

    public RoomInfo getRoomInfo() {
        return roomInfo;
    }

    public void setRoomInfo(RoomInfo roomInfo) {
        this.roomInfo = roomInfo;
    }

    public SimpleUser getSenderInfo() {
        return senderInfo;
    }

    public void setSenderInfo(SimpleUser senderInfo) {
        this.senderInfo = senderInfo;
    }

    private static class VideoRoomManagerHolder {
        private static final VideoRoomManager INSTANCE = new VideoRoomManager();
    }

    public static VideoRoomManager ins() {
        return VideoRoomManagerHolder.INSTANCE;
    }

    private VideoRoomManager() {

    }
}
