package com.dorlavan.entity;

import java.io.Serializable;

/**
 * One seat (link) of a multi-user room: its position, the user on it, the seat's stream and its
 * mute states. type 1 is a seat with a user on it; host 1 marks the host's seat.
 */
public class MultiRoomLinksBean implements Serializable {

    private int pos;
    private int type;
    private int uid;
    private int host;
    /**
     * 1 关闭麦克风
     */
    private int mute;
    /**
     * 1 关闭视频
     */
    private int video_mute;
    private String stream_id;
    /**
     * 拉流地址
     */
    private String stream_url;
    /**
     * CDN 推流地址
     */
    private String push_stream_url;
    private AnchorEntity user_info;
    private MultiRoomCoinInfoBean coin_info;
    private PkInfo pk_info;

    public int getPos() {
        return pos;
    }

    public int getType() {
        return type;
    }

    public int getUid() {
        return uid;
    }

    public int getHost() {
        return host;
    }

    public int getMute() {
        return mute;
    }

    public int getVideo_mute() {
        return video_mute;
    }

    public String getStream_id() {
        return stream_id;
    }

    public String getStream_url() {
        return stream_url;
    }

    public String getPush_stream_url() {
        return push_stream_url;
    }

    public AnchorEntity getUser_info() {
        return user_info;
    }

    public MultiRoomCoinInfoBean getCoin_info() {
        return coin_info;
    }

    public PkInfo getPk_info() {
        return pk_info;
    }

    /**
     * The seat's part in a running PK: its score and whether it won or lost.
     */
    public static class PkInfo implements Serializable {

        private int score;
        private int winner;
        private int loser;

        public int getScore() {
            return score;
        }

        public int getWinner() {
            return winner;
        }

        public int getLoser() {
            return loser;
        }
    }
}
