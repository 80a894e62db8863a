/*
 * Holds one user's account record as plain fields: balances and running totals, order and invite
 * counters, verification flags and two timestamps, each returned exactly as last set. No setter
 * validates or derives anything, so a balance and its matching total are independent and no total
 * is kept in step. Only the three is-methods at the end compute a result, by comparing real_auth,
 * alipay_certify and photo_certify with TYPE_AUTH. Because every int field starts at 0, which
 * equals TYPE_NOT_AUTH, an object whose flags were never set reads as unverified.
 */
package com.dorlavan.entity;

public class AccountInfo {

    /**
     * 是否认证(1是认证；0 非认证)
     */
    public static final int TYPE_AUTH = 1;
    /**
     * Value 0 is also the default of an unset int field, so leaving a flag unset has the same
     * effect as setting it to this.
     */
    public static final int TYPE_NOT_AUTH = 0;

    /**
     * uid is an int here, unlike GreetInfo, which keeps its uid as a String.
     */
    private int uid;
    /**
     * coin and coin_total are separate fields; setCoin does not update coin_total or coin_consume.
     */
    private int coin;
    private int coin_total;
    private int coin_consume;
    private int order_count;
    private int order_money;
    private int order_coin;
    /**
     * point, point_total, bonus_point and bonus_point_total are four independent fields; setting
     * one leaves the others unchanged.
     */
    private int point;
    private int point_total;
    private int bonus_point;
    private int bonus_point_total;
    /**
     * level is stored as given; the setter enforces no range.
     */
    private int level;
    private int live_room_owner_point;
    private int live_room_owner_money;
    /**
     * The money group (money, money_total, money_cashing, money_cashed, money_ex_coin) is stored
     * as given; no method here relates one field to another or checks that the parts add up.
     */
    private int money;
    private int money_total;
    private int money_cashing;
    private int money_cashed;
    private int money_ex_coin;
    private int invite_cash_rate;
    /**
     * Typed Object, so any assigned value keeps its own runtime type; callers must check or cast
     * it before use.
     */
    private Object inviter_channel;
    private int inviter_uid;
    /**
     * Also typed Object, not String like create_time, so it cannot be compared or parsed without a
     * cast.
     */
    private Object inviter_bind_time;
    /**
     * The inviter_ fields and the invite_ fields below are separate counters; nothing in this
     * class links one group to the other.
     */
    private int inviter_income_coin;
    private int inviter_income_point;
    private int inviter_income_money_total;
    private int invite_count;
    private int invite_income_coin;
    private int invite_income_point;
    private int invite_income_money_total;
    private int cash_back_coin_count;
    /**
     * user_type and is_agent are plain ints; no constant in this class names their values, and no
     * method here reads them.
     */
    private int user_type;
    private int is_agent;
    private int resign_card_cnt;
    private int emotion_coin_total;
    /**
     * Both timestamps are kept as raw Strings; this class does no parsing or formatting of them.
     */
    private String create_time;
    private String update_time;
    /**
     * The is-methods read real_auth, alipay_certify and photo_certify as flags where only the
     * exact value 1 counts as verified, so 2 or -1 would read as not verified.
     */
    private int real_auth;
    private int host;
    private int alipay_certify;
    private int photo_certify;
    /**
     * Plain int with no bounds check; a negative value is stored as given.
     */
    private int order_song_coupon;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public int getCoin_total() {
        return coin_total;
    }

    public void setCoin_total(int coin_total) {
        this.coin_total = coin_total;
    }

    public int getCoin_consume() {
        return coin_consume;
    }

    public void setCoin_consume(int coin_consume) {
        this.coin_consume = coin_consume;
    }

    public int getOrder_count() {
        return order_count;
    }

    public void setOrder_count(int order_count) {
        this.order_count = order_count;
    }

    public int getOrder_money() {
        return order_money;
    }

    public void setOrder_money(int order_money) {
        this.order_money = order_money;
    }

    public int getOrder_coin() {
        return order_coin;
    }

    public void setOrder_coin(int order_coin) {
        this.order_coin = order_coin;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public int getPoint_total() {
        return point_total;
    }

    public void setPoint_total(int point_total) {
        this.point_total = point_total;
    }

    public int getBonus_point() {
        return bonus_point;
    }

    public void setBonus_point(int bonus_point) {
        this.bonus_point = bonus_point;
    }

    public int getBonus_point_total() {
        return bonus_point_total;
    }

    public void setBonus_point_total(int bonus_point_total) {
        this.bonus_point_total = bonus_point_total;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLive_room_owner_point() {
        return live_room_owner_point;
    }

    public void setLive_room_owner_point(int live_room_owner_point) {
        this.live_room_owner_point = live_room_owner_point;
    }

    public int getLive_room_owner_money() {
        return live_room_owner_money;
    }

    public void setLive_room_owner_money(int live_room_owner_money) {
        this.live_room_owner_money = live_room_owner_money;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public int getMoney_total() {
        return money_total;
    }

    public void setMoney_total(int money_total) {
        this.money_total = money_total;
    }

    public int getMoney_cashing() {
        return money_cashing;
    }

    public void setMoney_cashing(int money_cashing) {
        this.money_cashing = money_cashing;
    }

    public int getMoney_cashed() {
        return money_cashed;
    }

    public void setMoney_cashed(int money_cashed) {
        this.money_cashed = money_cashed;
    }

    public int getMoney_ex_coin() {
        return money_ex_coin;
    }

    public void setMoney_ex_coin(int money_ex_coin) {
        this.money_ex_coin = money_ex_coin;
    }

    public int getInvite_cash_rate() {
        return invite_cash_rate;
    }

    public void setInvite_cash_rate(int invite_cash_rate) {
        this.invite_cash_rate = invite_cash_rate;
    }

    public Object getInviter_channel() {
        return inviter_channel;
    }

    public void setInviter_channel(Object inviter_channel) {
        this.inviter_channel = inviter_channel;
    }

    public int getInviter_uid() {
        return inviter_uid;
    }

    public void setInviter_uid(int inviter_uid) {
        this.inviter_uid = inviter_uid;
    }

    public Object getInviter_bind_time() {
        return inviter_bind_time;
    }

    public void setInviter_bind_time(Object inviter_bind_time) {
        this.inviter_bind_time = inviter_bind_time;
    }

    public int getInviter_income_coin() {
        return inviter_income_coin;
    }

    public void setInviter_income_coin(int inviter_income_coin) {
        this.inviter_income_coin = inviter_income_coin;
    }

    public int getInviter_income_point() {
        return inviter_income_point;
    }

    public void setInviter_income_point(int inviter_income_point) {
        this.inviter_income_point = inviter_income_point;
    }

    public int getInviter_income_money_total() {
        return inviter_income_money_total;
    }

    public void setInviter_income_money_total(int inviter_income_money_total) {
        this.inviter_income_money_total = inviter_income_money_total;
    }

    public int getInvite_count() {
        return invite_count;
    }

    public void setInvite_count(int invite_count) {
        this.invite_count = invite_count;
    }

    public int getInvite_income_coin() {
        return invite_income_coin;
    }

    public void setInvite_income_coin(int invite_income_coin) {
        this.invite_income_coin = invite_income_coin;
    }

    public int getInvite_income_point() {
        return invite_income_point;
    }

    public void setInvite_income_point(int invite_income_point) {
        this.invite_income_point = invite_income_point;
    }

    public int getInvite_income_money_total() {
        return invite_income_money_total;
    }

    public void setInvite_income_money_total(int invite_income_money_total) {
        this.invite_income_money_total = invite_income_money_total;
    }

    public int getCash_back_coin_count() {
        return cash_back_coin_count;
    }

    public void setCash_back_coin_count(int cash_back_coin_count) {
        this.cash_back_coin_count = cash_back_coin_count;
    }

    public int getUser_type() {
        return user_type;
    }

    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }

    public int getIs_agent() {
        return is_agent;
    }

    public void setIs_agent(int is_agent) {
        this.is_agent = is_agent;
    }

    public int getResign_card_cnt() {
        return resign_card_cnt;
    }

    public void setResign_card_cnt(int resign_card_cnt) {
        this.resign_card_cnt = resign_card_cnt;
    }

    public int getEmotion_coin_total() {
        return emotion_coin_total;
    }

    public void setEmotion_coin_total(int emotion_coin_total) {
        this.emotion_coin_total = emotion_coin_total;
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

    public int getReal_auth() {
        return real_auth;
    }

    public void setReal_auth(int real_auth) {
        this.real_auth = real_auth;
    }

    public int getHost() {
        return host;
    }

    public void setHost(int host) {
        this.host = host;
    }

    public int getAlipay_certify() {
        return alipay_certify;
    }

    public void setAlipay_certify(int alipay_certify) {
        this.alipay_certify = alipay_certify;
    }

    public int getPhoto_certify() {
        return photo_certify;
    }

    public void setPhoto_certify(int photo_certify) {
        this.photo_certify = photo_certify;
    }

    public int getOrder_song_coupon() {
        return order_song_coupon;
    }

    public void setOrder_song_coupon(int order_song_coupon) {
        this.order_song_coupon = order_song_coupon;
    }

    /**
     * True only when real_auth equals TYPE_AUTH. For example, 1 gives true, while 0, the default,
     * gives false.
     */
    public boolean isRealAuth() {
        return real_auth == TYPE_AUTH;
    }

    /**
     * Same test as isRealAuth but on alipay_certify; photo_certify is not consulted here.
     */
    public boolean isAlipayCertify() {
        return alipay_certify == TYPE_AUTH;
    }

    /**
     * All three flags must equal TYPE_AUTH. With real_auth 1, alipay_certify 1 and photo_certify 0
     * it returns false, and only 1, 1, 1 returns true. Because it uses &&, it stops at the first
     * flag that fails.
     */
    public boolean isCertify() {
        return real_auth == TYPE_AUTH && alipay_certify == AccountInfo.TYPE_AUTH
                && photo_certify == AccountInfo.TYPE_AUTH;
    }
}
