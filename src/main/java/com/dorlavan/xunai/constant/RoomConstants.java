package com.dorlavan.xunai.constant;

//房间相关常量
public class RoomConstants {
    public interface VideoRoomRefuseType {
        // 未知 默认无任何弹策
        int UNKOWN = 0;
        //上麦默认弹策
        int DEFAULT = 1;
        //正常接单中弹忙
        int BUSY = 2;
    }
}
