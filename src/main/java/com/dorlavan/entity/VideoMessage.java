/*
 * Represents a typed message: type is a free string, expected to be one of the TYPE_ constants,
 * and data is a VideoMessageData payload. RoomStatus groups int room-state codes from 0 to 7.
 * Nothing here checks type against the constants or ties it to data.
 */
package com.dorlavan.entity;

public class VideoMessage {


    /**
     * type is a plain String, so it must be compared with equals against these constants, not with
     * ==.
     */
    public static final String TYPE_VIDEO_CALL = "videoCall";
    public static final String TYPE_VIDEO_MESSAGE = "videoMsg";

    private String type;
    private VideoMessageData data;
    /**
     * These constants are declared between the fields, but they are static and have no effect on
     * instance state.
     */
    public static final String TYPE_CHAT_MONEY_OUT ="chatMoneyOut";

    public static final String TYPE_CHAT_FREE_OUT ="chatFreeOut";

    public static final String TYPE_CHAT_NO_REAL_AUTH ="noRealAuth";

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public VideoMessageData getData() {
        return data;
    }

    public void setData(VideoMessageData data) {
        this.data = data;
    }

    /**
     * Interface fields are implicitly public static final, so these codes can be referenced as
     * VideoMessage.RoomStatus constants without an instance.
     */
    public interface RoomStatus {
        int VIDEO_CHAT_ROOM_STATE_INIT = 0;
        // 已接受
        int VIDEO_CHAT_ROOM_STATE_ACCEPT = 1;
        // 对方繁忙
        int VIDEO_CHAT_ROOM_STATE_BUSY = 2;
        // 对方拒绝
        int VIDEO_CHAT_ROOM_STATE_CANCEL = 3;
        // 正常结束
        int VIDEO_CHAT_ROOM_STATE_CLOSE = 4;
        // 异常结束
        int VIDEO_CHAT_ROOM_STATE_MONEYOUT = 5;
        // 异常结束-心跳超时
        int VIDEO_CHAT_ROOM_STATE_HEARTBEAT_TIMEOUT = 6;
        // 异常结束-用户金额不足
        int VIDEO_CHAT_ROOM_STATE_MONEYOUT_TIP = 7;
    }
}
