// Stand-in for the IM SDK of package com.tencent.imsdk, which can't be had here (its native library
// loads only on a phone and it needs the vendor's cloud). Written from the calls in this app.
package com.tencent.imsdk;

import java.util.HashSet;
import java.util.Set;

/**
 * Joining and leaving groups (the app's live-room groups). Membership is kept in memory; calls
 * need a logged-in user and answer on the main thread.
 */
public class TIMGroupManager {
    private static final TIMGroupManager INSTANCE = new TIMGroupManager();

    private final Set<String> joinedGroups = new HashSet<>();

    private TIMGroupManager() {
    }

    public static TIMGroupManager getInstance() {
        return INSTANCE;
    }

    /**
     * Joins a group. Groups here are open, so the request is granted at once; the reason is not
     * kept.
     */
    public void applyJoinGroup(String groupId, String reason, final TIMCallBack callBack) {
        if (TIMManager.getInstance().getLoginUser().isEmpty()) {
            TIMManager.getInstance().post(() -> callBack.onError(TIMManager.ERR_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        synchronized (this) {
            joinedGroups.add(groupId);
        }
        TIMManager.getInstance().post(callBack::onSuccess);
    }

    public void quitGroup(String groupId, final TIMCallBack callBack) {
        synchronized (this) {
            joinedGroups.remove(groupId);
        }
        TIMManager.getInstance().post(callBack::onSuccess);
    }

    synchronized void leaveAll() {
        joinedGroups.clear();
    }

    synchronized boolean isJoined(String groupId) {
        return joinedGroups.contains(groupId);
    }
}
