/*
 * Describes one user's row in an invite listing: the uid and type flags, balances and totals in
 * coins, points and money, order and chat counts, and two parallel sets of income figures. The
 * invite_income_* fields and the inviter_income_* fields are separate fields, not aliases. Every
 * field has a plain getter and setter with no checks and no derived values, so each figure is
 * reported exactly as it was supplied. The embedded AnchorEntity carries a profile alongside these
 * figures.
 */
package com.dorlavan.entity;

public class InviteDataItem {
    /**
     * The counts and amounts in this class are ints, with no fractional part and a default of 0
     * when absent. Their ceiling is 2147483647, so adding several of them in int arithmetic can
     * wrap around to a negative number.
     */
    private int cash_back_coin_count;
    private int coin;
    private int coin_consume;
    private int coin_total;
    /**
     * create_time and update_time are unparsed Strings, and no format is enforced here.
     */
    private String create_time;
    private int invite_cash_rate;
    /**
     * Typed as Object, so the stored value keeps whatever runtime type it was given. A caller must
     * check it with instanceof before casting, or the cast throws ClassCastException.
     */
    private Object inviter_bind_time;
    /**
     * Also untyped, so the same instanceof check applies before this value is used.
     */
    private Object inviter_channel;
    /**
     * Kept separately from this row's own uid; the class never compares or links the two.
     */
    private int inviter_uid;
    private int invite_count;
    /**
     * The invite_income_* group here and the inviter_income_* group below are independent, so
     * setting one never updates the other.
     */
    private int invite_income_coin;
    private int invite_income_point;
    private int invite_income_money_total;
    private int inviter_income_coin;
    private int inviter_income_money_total;
    private int inviter_income_consume;
    private int inviter_income_point;
    private int inviter_income_recharge;
    /**
     * Flags such as is_agent and real_auth are ints rather than booleans, so callers test them
     * against numbers. The class gives no meaning to any value.
     */
    private int is_agent;
    private int money;
    /**
     * money, money_cashed, money_cashing, money_ex_coin and money_total are stored independently.
     * No relation, such as a total equalling its parts, is kept between them, so each must be set
     * on its own.
     */
    private int money_cashed;
    private int money_cashing;
    private int money_ex_coin;
    private int money_total;
    /**
     * point and point_total are likewise independent, so raising one leaves the other unchanged.
     */
    private int point;
    private int point_total;
    private int live_room_owner_point;
    private int live_room_owner_money;
    /**
     * The order_count, order_money and order_coin figures are not cross-checked, so a row can
     * report a count of 0 with a nonzero money value.
     */
    private int order_count;
    private int order_money;
    private int order_coin;
    private int real_auth;
    private int resign_card_cnt;
    private int uid;
    private String update_time;
    /**
     * Nested AnchorEntity profile, which is null until setUser_info runs, so a caller must check
     * it before reading its members.
     */
    private AnchorEntity user_info;
    private int user_type;
    /**
     * chat_count and chat_count_consume are separate counters; neither is derived from the other.
     */
    private int chat_count;
    private int chat_count_consume;
    private int emotion_coin_total;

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

    /**
     * Returns the untyped value as stored, with no conversion.
     */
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

    /**
     * Accepts any object, including null, and replaces the previous value without checking its
     * type.
     */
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

    public int getChat_count() {
        return chat_count;
    }

    public void setChat_count(int chat_count) {
        this.chat_count = chat_count;
    }

    public int getChat_count_consume() {
        return chat_count_consume;
    }

    public void setChat_count_consume(int chat_count_consume) {
        this.chat_count_consume = chat_count_consume;
    }

    public int getReal_auth() {
        return real_auth;
    }

    public void setReal_auth(int real_auth) {
        this.real_auth = real_auth;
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

    public AnchorEntity getUser_info() {
        return user_info;
    }

    /**
     * Stores the reference as given, so later changes made through that AnchorEntity show up here
     * too.
     */
    public void setUser_info(AnchorEntity user_info) {
        this.user_info = user_info;
    }

    public int getInviter_income_recharge() {
        return inviter_income_recharge;
    }

    public void setInviter_income_recharge(int inviter_income_recharge) {
        this.inviter_income_recharge = inviter_income_recharge;
    }

    public int getInviter_income_consume() {
        return inviter_income_consume;
    }

    public void setInviter_income_consume(int inviter_income_consume) {
        this.inviter_income_consume = inviter_income_consume;
    }
}
