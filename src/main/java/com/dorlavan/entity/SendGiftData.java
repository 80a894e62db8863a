/*
 * Pairs an int gift record id with an AccountInfo. gift_record_id reads 0 and user_account_info
 * reads null until they are set.
 */
package com.dorlavan.entity;

public class SendGiftData {

    private int gift_record_id;
    private AccountInfo user_account_info;

    public int getGift_record_id() {
        return gift_record_id;
    }

    public void setGift_record_id(int gift_record_id) {
        this.gift_record_id = gift_record_id;
    }

    public AccountInfo getUser_account_info() {
        return user_account_info;
    }

    public void setUser_account_info(AccountInfo user_account_info) {
        this.user_account_info = user_account_info;
    }
}
