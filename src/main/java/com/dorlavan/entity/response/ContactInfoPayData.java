/*
 * Groups contact info with the user's account info, so a caller gets both from a single value.
 */
package com.dorlavan.entity.response;

import com.dorlavan.entity.AccountInfo;
import com.dorlavan.entity.ContactInfoData;

public class ContactInfoPayData {

    private ContactInfoData contact_info;
    /**
     * Account info is set separately from the contact info; the two fields are independent, and
     * either may be null.
     */
    private AccountInfo user_account_info;

    public ContactInfoData getContact_info() {
        return contact_info;
    }

    public void setContact_info(ContactInfoData contact_info) {
        this.contact_info = contact_info;
    }

    public AccountInfo getUser_account_info() {
        return user_account_info;
    }

    public void setUser_account_info(AccountInfo user_account_info) {
        this.user_account_info = user_account_info;
    }
}
