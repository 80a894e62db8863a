/*
 * Bundles room info, intimacy data and account info into a single object. Each field is
 * independent and set separately, so any of them may be null.
 */
package com.dorlavan.entity.response;

import com.dorlavan.entity.AccountInfo;
import com.dorlavan.entity.Intimacy;
import com.dorlavan.entity.RoomInfo;

public class RoomData {
    private RoomInfo room_info;
    private Intimacy intimacy;
    /**
     * This is the same AccountInfo type that AccountData wraps. The setter replaces the reference
     * without copying it.
     */
    private AccountInfo account_info;

    public RoomInfo getRoom_info() {
        return room_info;
    }

    public void setRoom_info(RoomInfo room_info) {
        this.room_info = room_info;
    }

    public Intimacy getIntimacy() {
        return intimacy;
    }

    public void setIntimacy(Intimacy intimacy) {
        this.intimacy = intimacy;
    }

    public AccountInfo getAccount_info() {
        return account_info;
    }

    public void setAccount_info(AccountInfo account_info) {
        this.account_info = account_info;
    }
}
