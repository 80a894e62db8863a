/*
 * Pairs one AccountData with one UserInfoData so both results can travel as a single value. It
 * only holds and exposes the two references, with no checks and no derived state.
 */
package com.dorlavan.entity;

import com.dorlavan.entity.response.AccountData;
import com.dorlavan.entity.response.UserInfoData;

public class AccountAndUserInfo {
    private AccountData accountData;
    private UserInfoData userInfoData;

    /**
     * Either argument may be null; nothing here rejects it, and the getters then return null.
     */
    public AccountAndUserInfo(AccountData accountData, UserInfoData userInfoData) {
        this.accountData = accountData;
        this.userInfoData = userInfoData;
    }

    public AccountData getAccountData() {
        return accountData;
    }

    public void setAccountData(AccountData accountData) {
        this.accountData = accountData;
    }

    public UserInfoData getUserInfoData() {
        return userInfoData;
    }

    public void setUserInfoData(UserInfoData userInfoData) {
        this.userInfoData = userInfoData;
    }
}
