/*
 * Holds the app-wide configuration record: invite figures, a VIP avatar list, feature flags stored
 * as ints, two payment channel settings, a system user used to spot system accounts, a list of
 * operator uids, circle labels, a share link, three sets of room video parameters and the smash
 * egg settings. Every field is kept as set, and only isSystemUser computes anything. The class and
 * its nested SmashEggRoomInfo are Serializable, so Java serialization of an instance also needs
 * every non-null field value to be serializable.
 */
package com.dorlavan.entity;

import com.dorlavan.entity.response.ConfigVideoParamsData;

import java.io.Serializable;
import java.util.List;

public class GlobalConfig implements Serializable {
    /**
     * invite_consume and invite_income are plain ints; this class enforces no unit or range on
     * them.
     */
    private int invite_consume;

    private int invite_income;


    /**
     * Null until set. The getter returns the stored list itself, so changes made through it change
     * this config.
     */
    private List<String> vip_avatars;
    /**
     * 是否需要进行备案 1 是 0否
     */
    private int need_guardian;
    /**
     * 是否展示优聊，优聊可以进行点击聊天 0 否 1展示
     */
    private int need_quick_pass;
    /**
     * 微信支付通道
     */
    private PayConfig wechat_pay;
    /**
     * 阿里支付通道
     */
    private PayConfig ali_pay;

    /**
     * Plain String; no format is checked.
     */
    private String spread_contact;
    /**
     * 账号信息，用户判断系统消息消息通知
     */
    private SystemUser system_user;

    /**
     * zego_init_success, zego_test and speed_test are int flags with no boolean helpers, so
     * callers compare the value themselves.
     */
    private int zego_init_success;
    /**
     * 是否进入测试音视频
     */
    private int zego_test;

    private int speed_test;

    /**
     * Holds Integer objects, so a lookup such as contains(uid) with an int argument autoboxes the
     * argument and then compares by equals.
     */
    private List<Integer> operate_user;

    private List<CircleLabel> label_list;

    /**
     * Plain String; this class does not check it as a link.
     */
    private String share_url;

    /**
     * Three separate video parameter sets: default, high and low. Nothing here chooses between
     * them or falls back from one to another.
     */
    private ConfigVideoParamsData room_video_params;

    private ConfigVideoParamsData high_room_video_params;

    private ConfigVideoParamsData low_room_video_params;
    /**
     * 砸蛋相关配置
     */
    private SmashEggRoomInfo smash_egg_room_info;

    /**
     * May return null; isSystemUser handles that case itself, but other callers must check for it.
     */
    public SystemUser getSystem_user() {
        return system_user;
    }

    public void setSystem_user(SystemUser system_user) {
        this.system_user = system_user;
    }

    public List<Integer> getOperate_user() {
        return operate_user;
    }

    public void setOperate_user(List<Integer> operate_user) {
        this.operate_user = operate_user;
    }

    public List<CircleLabel> getLabel_list() {
        return label_list;
    }

    public void setLabel_list(List<CircleLabel> label_list) {
        this.label_list = label_list;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public int getSpeed_test() {
        return speed_test;
    }

    public void setSpeed_test(int speed_test) {
        this.speed_test = speed_test;
    }

    public int getInvite_consume() {
        return invite_consume;
    }

    public void setInvite_consume(int invite_consume) {
        this.invite_consume = invite_consume;
    }

    public int getInvite_income() {
        return invite_income;
    }

    public void setInvite_income(int invite_income) {
        this.invite_income = invite_income;
    }

    public int getZego_init_success() {
        return zego_init_success;
    }

    public void setZego_init_success(int zego_init_success) {
        this.zego_init_success = zego_init_success;
    }

    public int getZego_test() {
        return zego_test;
    }

    public void setZego_test(int zego_test) {
        this.zego_test = zego_test;
    }

    public int getNeed_guardian() {
        return need_guardian;
    }

    public void setNeed_guardian(int need_guardian) {
        this.need_guardian = need_guardian;
    }

    public int getNeed_quick_pass() {
        return need_quick_pass;
    }

    public void setNeed_quick_pass(int need_quick_pass) {
        this.need_quick_pass = need_quick_pass;
    }

    public PayConfig getWechat_pay() {
        return wechat_pay;
    }

    public void setWechat_pay(PayConfig wechat_pay) {
        this.wechat_pay = wechat_pay;
    }

    public PayConfig getAli_pay() {
        return ali_pay;
    }

    public void setAli_pay(PayConfig ali_pay) {
        this.ali_pay = ali_pay;
    }

    public ConfigVideoParamsData getHigh_room_video_params() {
        return high_room_video_params;
    }

    public void setHigh_room_video_params(ConfigVideoParamsData high_room_video_params) {
        this.high_room_video_params = high_room_video_params;
    }

    public ConfigVideoParamsData getRoom_video_params() {
        return room_video_params;
    }

    public void setRoom_video_params(ConfigVideoParamsData room_video_params) {
        this.room_video_params = room_video_params;
    }

    public ConfigVideoParamsData getLow_room_video_params() {
        return low_room_video_params;
    }

    public void setLow_room_video_params(ConfigVideoParamsData low_room_video_params) {
        this.low_room_video_params = low_room_video_params;
    }

    public SmashEggRoomInfo getSmash_egg_room_info() {
        return smash_egg_room_info;
    }

    public void setSmash_egg_room_info(SmashEggRoomInfo smash_egg_room_info) {
        this.smash_egg_room_info = smash_egg_room_info;
    }

    public String getSpread_contact() {
        return spread_contact;
    }

    public void setSpread_contact(String spread_contact) {
        this.spread_contact = spread_contact;
    }

    public List<String> getVip_avatars() {
        return vip_avatars;
    }

    public void setVip_avatars(List<String> vip_avatars) {
        this.vip_avatars = vip_avatars;
    }

    /**
     * 是否为系统账号（客服或公告）
     */
    public boolean isSystemUser(int uid) {
        // Returns false when system_user is null instead of dereferencing it; otherwise returns
        // true if uid equals getCs_uid() or getNotice_uid(). For example, with getCs_uid() 10 and
        // getNotice_uid() 20, uid 20 gives true and uid 30 gives false.
        return system_user == null ? false : (uid == system_user.getCs_uid() ||
                uid == system_user.getNotice_uid());
    }

    /**
     * 是否展示砸蛋
     */
    public static class SmashEggRoomInfo implements Serializable {
        /**
         * 房间号
         */
        private String room_id;
        /**
         * 是否显示砸蛋 1显示
         */
        private int show_smash_egg;

        public String getRoom_id() {
            return room_id;
        }

        public void setRoom_id(String room_id) {
            this.room_id = room_id;
        }

        /**
         * Returns the raw int with no boolean conversion, so callers test it against 1 themselves.
         */
        public int getShow_smash_egg() {
            return show_smash_egg;
        }

        public void setShow_smash_egg(int show_smash_egg) {
            this.show_smash_egg = show_smash_egg;
        }
    }
}
