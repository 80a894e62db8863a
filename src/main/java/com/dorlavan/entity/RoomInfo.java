/*
 * Holds the state of one call room as plain fields: the two user ids and a billing uid, the room
 * type, price and amount counters, separate stream details for the user side and the star side,
 * heartbeat times, and lifecycle times. Setters store values without validation, and getters
 * return them unchanged. The only derived result is isVideoCall, which compares room_type with
 * ROOM_TYPE_VIDEO. Because the class implements Serializable, Java serialization of an instance
 * succeeds only if every Object-typed field holds a serializable value or null.
 */
package com.dorlavan.entity;

import java.io.Serializable;

/**
 * With no declared serialVersionUID, the JVM derives one from the class shape, so adding, removing
 * or retyping members makes previously serialized instances unreadable.
 */
public class RoomInfo implements Serializable {


    /**
     * These are the only room_type codes declared here, and only ROOM_TYPE_VIDEO is tested in
     * code. Any other value, including ROOM_TYPE_VOICE and the unset default 0, makes isVideoCall
     * return false.
     */
    public static final int ROOM_TYPE_VIDEO = 1;
    public static final int ROOM_TYPE_VOICE = 2;

    /**
     * room_id is a long while every other id in the class is an int, so code that copies it into
     * an int field truncates it.
     */
    private long room_id;
    private int uid;
    private int target_uid;
    private int bill_uid;
    /**
     * Defaults to 0 on a fresh instance, which matches neither ROOM_TYPE constant.
     */
    private int room_type;
    private int price;
    private int amount;
    private int voucher_count;
    /**
     * amount_change_time is typed Object, so whatever value is supplied is held without
     * conversion. Callers must check its runtime type before casting it.
     */
    private Object amount_change_time;
    private int is_user_voucher;
    private int status;
    private int status_detail;
    private int billing_times;
    private int gift_count;
    private int gift_coin_count;
    /**
     * create_time (String) and create_ts (long) are independent fields, and setting one never
     * updates the other.
     */
    private String create_time;
    private long create_ts;
    /**
     * start_time and end_time are long, while the heartbeat fields are int, so moving a value
     * between the two groups needs an explicit cast.
     */
    private long start_time;
    private int stream_group_id;
    /**
     * The user_stream_* group and the star_stream_* group mirror each other, but their types
     * differ: user_stream_sid is a String and star_stream_sid is an Object. Code that handles both
     * sides cannot treat them the same way.
     */
    private Object user_stream_create_timestamp;
    private Object user_stream_close_timestamp;
    private Object user_stream_alias;
    private String user_stream_sid;
    /**
     * user_stream_info and star_stream_info are Object, so a non-serializable value stored here
     * makes Java serialization of the whole room fail with NotSerializableException.
     */
    private Object user_stream_info;
    private String user_stream_push_url;
    private Object star_stream_create_timestamp;
    private Object star_stream_close_timestamp;
    private Object star_stream_alias;
    /**
     * Unlike user_stream_sid, this field is Object, so reading it as text requires a cast or
     * toString.
     */
    private Object star_stream_sid;
    private Object star_stream_info;
    private String star_stream_push_url;
    /**
     * Three separate heartbeat values are kept. Nothing here compares them or derives one from the
     * others.
     */
    private int heartbeat_timestamp;
    private int heartbeat_timestamp_user;
    private int heartbeat_timestamp_target;
    /**
     * end_time stays 0 until set, so a caller cannot tell from this field alone whether 0 means
     * unset or a real value.
     */
    private long end_time;
    /**
     * StatusInfo also declares work_switch. The two copies are independent and are never
     * synchronized by this code.
     */
    private int work_switch;
    private int answer_status;
    private int live_sdk_type;
    private String update_time;

    public long getRoom_id() {
        return room_id;
    }

    public void setRoom_id(long room_id) {
        this.room_id = room_id;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getTarget_uid() {
        return target_uid;
    }

    public void setTarget_uid(int target_uid) {
        this.target_uid = target_uid;
    }

    public int getBill_uid() {
        return bill_uid;
    }

    public void setBill_uid(int bill_uid) {
        this.bill_uid = bill_uid;
    }

    public int getRoom_type() {
        return room_type;
    }

    public void setRoom_type(int room_type) {
        this.room_type = room_type;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getVoucher_count() {
        return voucher_count;
    }

    public void setVoucher_count(int voucher_count) {
        this.voucher_count = voucher_count;
    }

    public Object getAmount_change_time() {
        return amount_change_time;
    }

    public void setAmount_change_time(Object amount_change_time) {
        this.amount_change_time = amount_change_time;
    }

    public int getIs_user_voucher() {
        return is_user_voucher;
    }

    public void setIs_user_voucher(int is_user_voucher) {
        this.is_user_voucher = is_user_voucher;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus_detail() {
        return status_detail;
    }

    public void setStatus_detail(int status_detail) {
        this.status_detail = status_detail;
    }

    public int getBilling_times() {
        return billing_times;
    }

    public void setBilling_times(int billing_times) {
        this.billing_times = billing_times;
    }

    public int getGift_count() {
        return gift_count;
    }

    public void setGift_count(int gift_count) {
        this.gift_count = gift_count;
    }

    public int getGift_coin_count() {
        return gift_coin_count;
    }

    public void setGift_coin_count(int gift_coin_count) {
        this.gift_coin_count = gift_coin_count;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public long getCreate_ts() {
        return create_ts;
    }

    public void setCreate_ts(long create_ts) {
        this.create_ts = create_ts;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public int getStream_group_id() {
        return stream_group_id;
    }

    public void setStream_group_id(int stream_group_id) {
        this.stream_group_id = stream_group_id;
    }

    public Object getUser_stream_create_timestamp() {
        return user_stream_create_timestamp;
    }

    public void setUser_stream_create_timestamp(Object user_stream_create_timestamp) {
        this.user_stream_create_timestamp = user_stream_create_timestamp;
    }

    public Object getUser_stream_close_timestamp() {
        return user_stream_close_timestamp;
    }

    public void setUser_stream_close_timestamp(Object user_stream_close_timestamp) {
        this.user_stream_close_timestamp = user_stream_close_timestamp;
    }

    public Object getUser_stream_alias() {
        return user_stream_alias;
    }

    public void setUser_stream_alias(Object user_stream_alias) {
        this.user_stream_alias = user_stream_alias;
    }

    public String getUser_stream_sid() {
        return user_stream_sid;
    }

    public void setUser_stream_sid(String user_stream_sid) {
        this.user_stream_sid = user_stream_sid;
    }

    public Object getUser_stream_info() {
        return user_stream_info;
    }

    public void setUser_stream_info(Object user_stream_info) {
        this.user_stream_info = user_stream_info;
    }

    public String getUser_stream_push_url() {
        return user_stream_push_url;
    }

    public void setUser_stream_push_url(String user_stream_push_url) {
        this.user_stream_push_url = user_stream_push_url;
    }

    public Object getStar_stream_create_timestamp() {
        return star_stream_create_timestamp;
    }

    public void setStar_stream_create_timestamp(Object star_stream_create_timestamp) {
        this.star_stream_create_timestamp = star_stream_create_timestamp;
    }

    public Object getStar_stream_close_timestamp() {
        return star_stream_close_timestamp;
    }

    public void setStar_stream_close_timestamp(Object star_stream_close_timestamp) {
        this.star_stream_close_timestamp = star_stream_close_timestamp;
    }

    public Object getStar_stream_alias() {
        return star_stream_alias;
    }

    public void setStar_stream_alias(Object star_stream_alias) {
        this.star_stream_alias = star_stream_alias;
    }

    public Object getStar_stream_sid() {
        return star_stream_sid;
    }

    public void setStar_stream_sid(Object star_stream_sid) {
        this.star_stream_sid = star_stream_sid;
    }

    public Object getStar_stream_info() {
        return star_stream_info;
    }

    public void setStar_stream_info(Object star_stream_info) {
        this.star_stream_info = star_stream_info;
    }

    public String getStar_stream_push_url() {
        return star_stream_push_url;
    }

    public void setStar_stream_push_url(String star_stream_push_url) {
        this.star_stream_push_url = star_stream_push_url;
    }

    public int getHeartbeat_timestamp() {
        return heartbeat_timestamp;
    }

    public void setHeartbeat_timestamp(int heartbeat_timestamp) {
        this.heartbeat_timestamp = heartbeat_timestamp;
    }

    public int getHeartbeat_timestamp_user() {
        return heartbeat_timestamp_user;
    }

    public void setHeartbeat_timestamp_user(int heartbeat_timestamp_user) {
        this.heartbeat_timestamp_user = heartbeat_timestamp_user;
    }

    public int getHeartbeat_timestamp_target() {
        return heartbeat_timestamp_target;
    }

    public void setHeartbeat_timestamp_target(int heartbeat_timestamp_target) {
        this.heartbeat_timestamp_target = heartbeat_timestamp_target;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public int getWork_switch() {
        return work_switch;
    }

    public void setWork_switch(int work_switch) {
        this.work_switch = work_switch;
    }

    public int getAnswer_status() {
        return answer_status;
    }

    public void setAnswer_status(int answer_status) {
        this.answer_status = answer_status;
    }

    public int getLive_sdk_type() {
        return live_sdk_type;
    }

    public void setLive_sdk_type(int live_sdk_type) {
        this.live_sdk_type = live_sdk_type;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    /**
     * Declared after the accessors, but field order in the source does not change behaviour. It is
     * serialized along with the other fields.
     */
    private String im_group_id;

    public String getIm_group_id() {
        return im_group_id;
    }

    public void setIm_group_id(String im_group_id) {
        this.im_group_id = im_group_id;
    }

    /**
     * For example, room_type 1 returns true, while 2 or an unset 0 returns false. This is a direct
     * int comparison with no null case, because room_type is a primitive.
     */
    public boolean isVideoCall() {
        return room_type == ROOM_TYPE_VIDEO;
    }
}
