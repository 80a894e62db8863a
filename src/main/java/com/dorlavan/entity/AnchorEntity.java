/*
 * Holds one user's record as parsed from the server: plain fields with getters, plus nested parts
 * for the shown place, star, status and account. Most fields are read-only once parsed. The ones
 * with setters (uid, phone, city, lat, lng, is_followed, follower_count, status_info, login_token,
 * tls_usersig) are overwritten in place, so every holder of the same instance sees the change.
 * Flags kept as ints are read through isAnchor, isRegister and isShowInfo, and the name to show is
 * read through getRemarksNick.
 */
package com.dorlavan.entity;

import java.io.Serializable;

/**
 * A user as the server sends it: profile, location, media, relation to the current user, and
 * the star, status and account parts. The logged-in user is one too (UserManager keeps it,
 * with login_token and tls_usersig). Serializable, since screens pass it in Intents.
 */
public class AnchorEntity implements Serializable {

    /**
     * 用户 id
     */
    private int uid;
    /**
     * 昵称
     */
    private String nick;
    /**
     * 头像地址
     */
    private String portrait;
    /**
     * 性别 1 男 2 女，0 未设置
     */
    private int gender;
    /**
     * A plain int with no unit or range checked here; a missing key leaves it at 0, since Java
     * starts an int field at 0.
     */
    private int age;
    /**
     * 生日，yyyy-MM-dd
     */
    private String birthday;
    /**
     * 星座
     */
    private String constellation;
    /**
     * 个性签名
     */
    private String signature;
    /**
     * 打招呼语
     */
    private String greet;
    /**
     * Phone, city, lat and lng have setters, so the app can write its own values over the parsed
     * ones; the text is stored as given, with no format check.
     */
    private String phone;
    private String city;
    /**
     * 纬度
     */
    private String lat;
    /**
     * 经度
     */
    private String lng;
    /**
     * 展示给对方看的位置
     */
    private FakeLocation fake_location;
    /**
     * 封面图
     */
    private String cover_img;
    /**
     * 相册，图片地址的 JSON 数组文本，如 ["http://..","http://.."]
     */
    private String images;
    /**
     * 个人视频
     */
    private String video;
    /**
     * Kept as text and null when the key is absent from the parsed data.
     */
    private String video_cover;
    /**
     * 身高 cm，0 为保密
     */
    private int height;
    /**
     * 体重 kg，0 为保密
     */
    private int weight;
    /**
     * These profile answers are free text as sent; nothing here maps them to fixed choices, so
     * screens show or compare them as strings.
     */
    private String hometown;
    private String month_income;
    private String education;
    private String career;
    private String marital_status;
    private String house_status;
    private String friend_purpose;
    private String child_intention;
    private String cohabitation_intention;
    private String date_intention;
    /**
     * 当前用户给 TA 的备注名
     */
    private String remarks;
    /**
     * vip 等级，0 为非 vip
     */
    private int vip;
    /**
     * 1 为已认证用户
     */
    private int user_type;
    /**
     * 是否为主播 1 是 0 否
     */
    private int is_anchor;
    /**
     * 是否已完成注册 1 是 0 否
     */
    private int is_register;
    /**
     * 是否展示资料（相册、视频）1 是 0 否
     */
    private int show_info;
    /**
     * 当前用户是否已关注 TA
     */
    private boolean is_followed;
    /**
     * 最近活跃时间，秒
     */
    private long active_time;
    /**
     * Counters as sent; only follower_count can be changed here, and setFollower_count stores any
     * value, a negative one included, with no check.
     */
    private int dynamic_count;
    private int follow_count;
    private int follower_count;
    private StarInfo star_info;
    private StatusInfo status_info;
    private UserAccount user_account;
    /**
     * Session values; setLogin_token and setTls_usersig replace them in place, and as
     * non-transient fields they are written along with the rest of the object when it is
     * serialized.
     */
    private String login_token;
    private String tls_usersig;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getNick() {
        return nick;
    }

    public String getPortrait() {
        return portrait;
    }

    public int getGender() {
        return gender;
    }

    public int getAge() {
        return age;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getConstellation() {
        return constellation;
    }

    public String getSignature() {
        return signature;
    }

    public String getGreet() {
        return greet;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public FakeLocation getFake_location() {
        return fake_location;
    }

    public String getCover_img() {
        return cover_img;
    }

    public String getImages() {
        return images;
    }

    public String getVideo() {
        return video;
    }

    public String getVideo_cover() {
        return video_cover;
    }

    public int getHeight() {
        return height;
    }

    public int getWeight() {
        return weight;
    }

    public String getHometown() {
        return hometown;
    }

    public String getMonth_income() {
        return month_income;
    }

    public String getEducation() {
        return education;
    }

    public String getCareer() {
        return career;
    }

    public String getMarital_status() {
        return marital_status;
    }

    public String getHouse_status() {
        return house_status;
    }

    public String getFriend_purpose() {
        return friend_purpose;
    }

    public String getChild_intention() {
        return child_intention;
    }

    public String getCohabitation_intention() {
        return cohabitation_intention;
    }

    public String getDate_intention() {
        return date_intention;
    }

    public String getRemarks() {
        return remarks;
    }

    public int getVip() {
        return vip;
    }

    public int getUser_type() {
        return user_type;
    }

    public boolean is_followed() {
        return is_followed;
    }

    /**
     * Sets the follow flag in place; it keeps that value until the object is built again from
     * parsed data.
     */
    public void setIs_followed(boolean is_followed) {
        this.is_followed = is_followed;
    }

    public long getActive_time() {
        return active_time;
    }

    public int getDynamic_count() {
        return dynamic_count;
    }

    public int getFollow_count() {
        return follow_count;
    }

    public int getFollower_count() {
        return follower_count;
    }

    public void setFollower_count(int follower_count) {
        this.follower_count = follower_count;
    }

    public StarInfo getStar_info() {
        return star_info;
    }

    public StatusInfo getStatus_info() {
        return status_info;
    }

    /**
     * Replaces the whole status part; passing null makes getStatus_info return null for every
     * later reader of this instance.
     */
    public void setStatus_info(StatusInfo status_info) {
        this.status_info = status_info;
    }

    public UserAccount getUser_account() {
        return user_account;
    }

    public String getLogin_token() {
        return login_token;
    }

    public void setLogin_token(String login_token) {
        this.login_token = login_token;
    }

    public String getTls_usersig() {
        return tls_usersig;
    }

    public void setTls_usersig(String tls_usersig) {
        this.tls_usersig = tls_usersig;
    }

    /**
     * Each of these three helpers tests for exactly 1, so 0, a missing key (which leaves 0) or any
     * other number gives false.
     */
    public boolean isAnchor() {
        return is_anchor == 1;
    }

    public boolean isRegister() {
        return is_register == 1;
    }

    public boolean isShowInfo() {
        return show_info == 1;
    }

    /**
     * The remark the current user gave this user, or the nick when there is none.
     */
    public String getRemarksNick() {
        // A remark of null or "" falls back to nick, but any other text, even a single space,
        // wins. For example remarks null and nick "Ann" gives "Ann"; remarks "A" gives "A". If
        // both are null the result is null.
        return (remarks != null && remarks.length() > 0) ? remarks : nick;
    }

    /**
     * The place this user shows to others: a city and its coordinates.
     */
    public static class FakeLocation implements Serializable {

        /**
         * FakeLocation has to be Serializable itself: a non-null fake_location is written out with
         * the outer object, and Java serialization throws NotSerializableException for a field
         * whose class is not.
         */
        private String city;
        private String lat;
        private String lng;

        public String getCity() {
            return city;
        }

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }
    }
}
