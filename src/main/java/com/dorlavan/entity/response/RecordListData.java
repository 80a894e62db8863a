/*
 * Extends RoomInfo with two AnchorEntity references, user_info and target_user_info, so one record
 * carries the room fields along with both users.
 */
package com.dorlavan.entity.response;

import com.dorlavan.entity.AnchorEntity;
import com.dorlavan.entity.RoomInfo;

public class RecordListData extends RoomInfo {

    private AnchorEntity user_info;
    /**
     * Kept apart from user_info; the two users are set independently, and either one may be null.
     */
    private AnchorEntity target_user_info;

    public AnchorEntity getUser_info() {
        return user_info;
    }

    public void setUser_info(AnchorEntity user_info) {
        this.user_info = user_info;
    }

    public AnchorEntity getTarget_user_info() {
        return target_user_info;
    }

    public void setTarget_user_info(AnchorEntity target_user_info) {
        this.target_user_info = target_user_info;
    }
}
