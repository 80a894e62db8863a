/*
 * Holds three int user ids under the keys cs_uid, redpacket_uid and notice_uid. Each one reads 0
 * until set, and there is no other logic.
 */
package com.dorlavan.entity;

import java.io.Serializable;

public class SystemUser  implements Serializable{

    private int cs_uid;
    private int redpacket_uid;
    private int notice_uid;

    public int getCs_uid() {
        return cs_uid;
    }

    public void setCs_uid(int cs_uid) {
        this.cs_uid = cs_uid;
    }

    public int getRedpacket_uid() {
        return redpacket_uid;
    }

    public void setRedpacket_uid(int redpacket_uid) {
        this.redpacket_uid = redpacket_uid;
    }

    public int getNotice_uid() {
        return notice_uid;
    }

    public void setNotice_uid(int notice_uid) {
        this.notice_uid = notice_uid;
    }
}
