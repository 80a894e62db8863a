// Stand-in for the IM SDK of package com.tencent.imsdk, which can't be had here (its native library
// loads only on a phone and it needs the vendor's cloud). Written from the calls in this app.
package com.tencent.imsdk;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Joining and leaving groups (the app's live-room groups) at the IM cloud, which then sends the
 * group's messages to the user. Calls need a logged-in user and answer on the main thread.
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
    public void applyJoinGroup(final String groupId, String reason, final TIMCallBack callBack) {
        change("/im/group/join", groupId, true, callBack);
    }

    public void quitGroup(final String groupId, final TIMCallBack callBack) {
        change("/im/group/quit", groupId, false, callBack);
    }

    private void change(final String path, final String groupId, final boolean join, final TIMCallBack callBack) {
        final TIMManager manager = TIMManager.getInstance();
        final String self = manager.getLoginUser();
        final String sig = manager.getUserSig();
        if (self.isEmpty()) {
            manager.post(() -> callBack.onError(TIMManager.ERR_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        ImCloud.run(() -> {
            Map<String, String> params = new HashMap<>();
            params.put("group", groupId);
            try {
                ImCloud.call(self, sig, path, params);
                synchronized (this) {
                    if (join) {
                        joinedGroups.add(groupId);
                    } else {
                        joinedGroups.remove(groupId);
                    }
                }
                manager.post(callBack::onSuccess);
            } catch (ImCloud.ImException e) {
                manager.post(() -> callBack.onError(e.code, e.getMessage()));
            }
        });
    }

    synchronized void leaveAll() {
        joinedGroups.clear();
    }

    synchronized boolean isJoined(String groupId) {
        return joinedGroups.contains(groupId);
    }
}
