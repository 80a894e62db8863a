/*
 * Opens the video room screen for a call unless the room id was recently marked as entered.
 * Callers mark a room with saveCache. startActivity then ignores that room for as long as it stays
 * among the five most recently marked ids in a static LRU cache.
 */
package com.dorlavan.xunai.manager;

import android.app.Activity;
import android.util.LruCache;

import com.selnevo.video.ToastUtils;
import com.dorlavan.entity.AnchorEntity;
import com.dorlavan.entity.RoomInfo;
import com.dorlavan.xunai.ui.activity.ZegoVideoRoomActivity;

public class RoomManager {

    private static final String TAG = RoomManager.class.getSimpleName();
    /**
     * Each entry counts as 1, so the cache holds at most five room ids. A sixth put evicts the
     * least recently used one.
     */
    private static LruCache<Long, Integer> cache = new LruCache<Long, Integer>(5) {
        @Override
        protected int sizeOf(Long key, Integer value) {
            return 1;
        }
    };

    private RoomManager() {

    }

    private static class RoomManagerHolder {
        private static final RoomManager INSTANCE = new RoomManager();
    }

    public static final RoomManager ins() {
        return RoomManagerHolder.INSTANCE;
    }

    public static void startActivity(Activity activity, RoomInfo roomInfo, AnchorEntity anchorEntity, AnchorEntity otherAnchorEntity, String targetUid) {
        Integer intoFlag = cache.get(roomInfo.getRoom_id());
        // A room already marked with 1 is skipped, which prevents opening the same room screen a
        // second time.
        if (intoFlag != null && intoFlag == 1) {
            return;
        }
        // Type 0 means the other side's version is too old, so only a toast is shown. Type 1 opens
        // the video room activity. Any other value does nothing.
        switch (roomInfo.getLive_sdk_type()) {
            case 0:
                ToastUtils.showLongToast(activity, "对方版本过低，请提示对方更新最新版本");
                break;
            case 1:
                ZegoVideoRoomActivity.startActivity(activity, roomInfo, anchorEntity, otherAnchorEntity, targetUid);
                break;
        }
    }

    public static void saveCache(long roomId) {
        cache.put(roomId, 1);
    }
}
