package com.dorlavan.entity.response;

import com.dorlavan.entity.AnchorEntity;

/**
 * A visit of another user to the current user's page, with the time of the last visit
 * (seconds).
 */
public class RecentVisitRecord {

    private long update_ts;
    private AnchorEntity user_info;

    public long getUpdate_ts() {
        return update_ts;
    }

    public AnchorEntity getUser_info() {
        return user_info;
    }
}
