/*
 * Wraps a single StatusInfo in user_status_info with a plain getter and setter. The field stays
 * null until it is set.
 */
package com.dorlavan.entity.response;

import com.dorlavan.entity.StatusInfo;

public class StatusInfoData {
    private StatusInfo user_status_info;

    public StatusInfo getUser_status_info() {
        return user_status_info;
    }

    public void setUser_status_info(StatusInfo user_status_info) {
        this.user_status_info = user_status_info;
    }
}
