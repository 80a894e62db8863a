/*
 * Describes one multi-person live room: its identity and owner, title and notice, member and
 * stream counts, state, theme, player settings, the mic-link list and an optional PK record. It
 * implements Serializable, and so do its nested MultiRoomPkInfo and the MultiRoomThemeInfoBean it
 * holds. The whole room can therefore be written as one Java object stream, as long as the
 * remaining field types are serializable too. The accessors only store and return values; none of
 * them validates a code or derives one field from another. The serial version id is computed from
 * the class shape, so adding or removing fields makes previously serialized copies unreadable.
 */
package com.dorlavan.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Description: 直播间 roombean
 */
public class MultiRoomInfo implements Serializable {
    /**
     * room_id is a String while owner_uid and most other ids are ints, so comparing it with a
     * numeric id needs a conversion.
     */
    private String room_id;// "603951",
    private int room_type;// 100, 100视频直播间  200 语音直播间
    private int owner_uid;// 2223333,
    private String room_title;// "我的主播～",
    private String notice;// "我的公告～",
    /**
     * Held as one String even though the sample value is a bracketed list, so a caller that wants
     * individual uids must parse it.
     */
    private String managers;// [2223333,2223334],
    private int anchor_count;// 6,
    private int member_count;// 50,
    private int live_video_count;// 6,
    private int live_voice_count;// 3,
    private int status;// 1, 0 关 1 开  2:查封
    private int orderby;// 排序值
    /**
     * stream_group_id is an int while im_group_id is a String. The two are independent, and
     * neither is derived from room_id.
     */
    private int stream_group_id;// 流组id
    private String im_group_id;// im组id
    private int theme_id;// 2 主题id(1000主题类型)
    /**
     * create_time and update_time are unparsed Strings.
     */
    private String create_time;
    private String update_time;
    private int is_video_available;// 1,  是否有视频权限 0 禁止 1 允许
    /**
     * Nested theme details that serialize along with the room. The value is null when absent, and
     * nothing here checks it against theme_id.
     */
    private MultiRoomThemeInfoBean theme_info;
    private int luck_draw_type; //红点是否开启（1=开启，0=关闭）
    private int host; //主持人
    /**
     * The explicit 0 matches Java's default for int. Per the field note, any value other than 3
     * takes the non-3 player branch, so a room whose data never sets this field lands in that
     * branch.
     */
    private int live_sdk_type = 0;//播放器类型 3=腾讯播放器 其他=volc
    private MultiRoomVideoParamsBean room_video_params;//volc播放器参数
    /**
     * Null if never set, which is distinct from an empty list; callers iterating it must handle
     * both cases.
     */
    private List<MultiRoomLinksBean> room_links;//连麦列表
    /**
     * Stays null when no PK data was supplied, so reads of its fields need a null check first.
     */
    private MultiRoomPkInfo pk_info;//pkinfo
    private int redpacket;//等于1时，主播显示红包，观众显示揭秘
    /**
     * The explicit 0 equals the int default, so a room whose data never sets this field reads as
     * KTV off.
     */
    private int ktv_enable = 0;//1=ktv开启 0=ktv未开启


    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public int getRoom_type() {
        return room_type;
    }

    public void setRoom_type(int room_type) {
        this.room_type = room_type;
    }

    public int getOwner_uid() {
        return owner_uid;
    }

    public void setOwner_uid(int owner_uid) {
        this.owner_uid = owner_uid;
    }

    public String getRoom_title() {
        return room_title;
    }

    public void setRoom_title(String room_title) {
        this.room_title = room_title;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getManagers() {
        return managers;
    }

    public void setManagers(String managers) {
        this.managers = managers;
    }

    public int getAnchor_count() {
        return anchor_count;
    }

    public void setAnchor_count(int anchor_count) {
        this.anchor_count = anchor_count;
    }

    public int getMember_count() {
        return member_count;
    }

    public void setMember_count(int member_count) {
        this.member_count = member_count;
    }

    public int getLive_video_count() {
        return live_video_count;
    }

    public void setLive_video_count(int live_video_count) {
        this.live_video_count = live_video_count;
    }

    public int getLive_voice_count() {
        return live_voice_count;
    }

    public void setLive_voice_count(int live_voice_count) {
        this.live_voice_count = live_voice_count;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Accepts any int, so codes outside those listed on the field are stored without complaint.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public int getOrderby() {
        return orderby;
    }

    public void setOrderby(int orderby) {
        this.orderby = orderby;
    }

    public int getStream_group_id() {
        return stream_group_id;
    }

    public void setStream_group_id(int stream_group_id) {
        this.stream_group_id = stream_group_id;
    }

    public String getIm_group_id() {
        return im_group_id;
    }

    public void setIm_group_id(String im_group_id) {
        this.im_group_id = im_group_id;
    }

    public int getTheme_id() {
        return theme_id;
    }

    public void setTheme_id(int theme_id) {
        this.theme_id = theme_id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public int getIs_video_available() {
        return is_video_available;
    }

    public void setIs_video_available(int is_video_available) {
        this.is_video_available = is_video_available;
    }

    public MultiRoomThemeInfoBean getTheme_info() {
        return theme_info;
    }

    public void setTheme_info(MultiRoomThemeInfoBean theme_info) {
        this.theme_info = theme_info;
    }

    public int getLuck_draw_type() {
        return luck_draw_type;
    }

    public void setLuck_draw_type(int luck_draw_type) {
        this.luck_draw_type = luck_draw_type;
    }

    public int getHost() {
        return host;
    }

    public void setHost(int host) {
        this.host = host;
    }

    public int getLive_sdk_type() {
        return live_sdk_type;
    }

    public void setLive_sdk_type(int live_sdk_type) {
        this.live_sdk_type = live_sdk_type;
    }

    public MultiRoomVideoParamsBean getRoom_video_params() {
        return room_video_params;
    }

    public void setRoom_video_params(MultiRoomVideoParamsBean room_video_params) {
        this.room_video_params = room_video_params;
    }

    public List<MultiRoomLinksBean> getRoom_links() {
        return room_links;
    }

    public void setRoom_links(List<MultiRoomLinksBean> room_links) {
        this.room_links = room_links;
    }

    public MultiRoomPkInfo getPk_info() {
        return pk_info;
    }

    public void setPk_info(MultiRoomPkInfo pk_info) {
        this.pk_info = pk_info;
    }

    public int getRedpacket() {
        return redpacket;
    }

    public void setRedpacket(int redpacket) {
        this.redpacket = redpacket;
    }

    public int getKtv_enable() {
        return ktv_enable;
    }

    public void setKtv_enable(int ktv_enable) {
        // Any int is accepted; only 1 and 0 are described on the field.
        this.ktv_enable = ktv_enable;
    }

    /**
     * PK record nested in the room. It must stay Serializable, or serializing a room that holds
     * one fails with NotSerializableException.
     */
    public static class MultiRoomPkInfo implements Serializable {
        private int id;
        private String room_id;
        /**
         * A list of boxed Integers that is null until set. Unboxing a null element into an int
         * throws NullPointerException.
         */
        private List<Integer> members;
        private int state;// 0=未开始 1=进行中 2结束
        private int winner_uid;
        private int loser_uid;
        /**
         * punish_start_ts and end_ts are longs that start at 0. A 0 therefore reads the same
         * whether the value was never supplied or was supplied as 0, and no unit is fixed here.
         */
        private long punish_start_ts = 0;
        private long end_ts = 0;
        /**
         * A String, unlike the long timestamps above, so callers handle two different time
         * representations.
         */
        private String create_time;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getRoom_id() {
            return room_id;
        }

        public void setRoom_id(String room_id) {
            this.room_id = room_id;
        }

        public List<Integer> getMembers() {
            return members;
        }

        public void setMembers(List<Integer> members) {
            this.members = members;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public int getWinner_uid() {
            return winner_uid;
        }

        public void setWinner_uid(int winner_uid) {
            this.winner_uid = winner_uid;
        }

        public int getLoser_uid() {
            return loser_uid;
        }

        public void setLoser_uid(int loser_uid) {
            this.loser_uid = loser_uid;
        }

        public long getPunish_start_ts() {
            return punish_start_ts;
        }

        public void setPunish_start_ts(long punish_start_ts) {
            this.punish_start_ts = punish_start_ts;
        }

        public long getEnd_ts() {
            return end_ts;
        }

        public void setEnd_ts(long end_ts) {
            this.end_ts = end_ts;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }
    }
}
