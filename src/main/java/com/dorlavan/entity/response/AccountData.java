/*
 * Wraps a single AccountInfo in the field account_info, so a payload that nests it under that name
 * can be bound as one object.
 */
package com.dorlavan.entity.response;

import com.dorlavan.entity.AccountInfo;

public class AccountData {

    private AccountInfo account_info;

    public AccountInfo getAccount_info() {
        return account_info;
    }

    public void setAccount_info(AccountInfo account_info) {
        this.account_info = account_info;
    }
}
