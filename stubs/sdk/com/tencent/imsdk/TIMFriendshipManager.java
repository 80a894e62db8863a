// Stand-in for the IM SDK of package com.tencent.imsdk, which can't be had here (its native library
// loads only on a phone and it needs the vendor's cloud). Written from the calls in this app.
package com.tencent.imsdk;

import com.tencent.imsdk.friendship.TIMFriend;
import com.tencent.imsdk.friendship.TIMFriendResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Profiles and the black list, kept in memory in this process. Calls need a logged-in user and
 * answer on the main thread.
 */
public class TIMFriendshipManager {
    private static final TIMFriendshipManager INSTANCE = new TIMFriendshipManager();

    private final Map<String, TIMUserProfile> profiles = new HashMap<>();
    /** Black list per logged-in user. */
    private final Map<String, Set<String>> blackLists = new HashMap<>();

    private TIMFriendshipManager() {
    }

    public static TIMFriendshipManager getInstance() {
        return INSTANCE;
    }

    /**
     * Sets fields of the logged-in user's profile.
     */
    public void modifySelfProfile(HashMap<String, Object> values, final TIMCallBack callBack) {
        String self = TIMManager.getInstance().getLoginUser();
        if (self.isEmpty()) {
            TIMManager.getInstance().post(() -> callBack.onError(TIMManager.ERR_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        synchronized (this) {
            profile(self).putAll(values);
        }
        TIMManager.getInstance().post(callBack::onSuccess);
    }

    public void getSelfProfile(final TIMValueCallBack<TIMUserProfile> callBack) {
        String self = TIMManager.getInstance().getLoginUser();
        if (self.isEmpty()) {
            TIMManager.getInstance().post(() -> callBack.onError(TIMManager.ERR_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        final TIMUserProfile profile;
        synchronized (this) {
            profile = profile(self);
        }
        TIMManager.getInstance().post(() -> callBack.onSuccess(profile));
    }

    /**
     * The profiles of these users, in the same order. A user with no fields set gets a profile
     * holding only the id. Profiles are local, so forceUpdate changes nothing.
     */
    public void getUsersProfile(List<String> users, boolean forceUpdate, final TIMValueCallBack<List<TIMUserProfile>> callBack) {
        final List<TIMUserProfile> result = new ArrayList<>();
        synchronized (this) {
            for (String user : users) {
                result.add(profile(user));
            }
        }
        TIMManager.getInstance().post(() -> callBack.onSuccess(result));
    }

    public void getBlackList(final TIMValueCallBack<List<TIMFriend>> callBack) {
        String self = TIMManager.getInstance().getLoginUser();
        if (self.isEmpty()) {
            TIMManager.getInstance().post(() -> callBack.onError(TIMManager.ERR_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        final List<TIMFriend> result = new ArrayList<>();
        synchronized (this) {
            for (String user : blackList(self)) {
                result.add(new TIMFriend(user));
            }
        }
        TIMManager.getInstance().post(() -> callBack.onSuccess(result));
    }

    public void addBlackList(List<String> users, TIMValueCallBack<List<TIMFriendResult>> callBack) {
        changeBlackList(users, true, callBack);
    }

    public void deleteBlackList(List<String> users, TIMValueCallBack<List<TIMFriendResult>> callBack) {
        changeBlackList(users, false, callBack);
    }

    /**
     * Whether the logged-in user has black-listed this user.
     */
    synchronized boolean isBlacked(String user) {
        String self = TIMManager.getInstance().getLoginUser();
        return !self.isEmpty() && blackList(self).contains(user);
    }

    private void changeBlackList(List<String> users, boolean add, final TIMValueCallBack<List<TIMFriendResult>> callBack) {
        String self = TIMManager.getInstance().getLoginUser();
        if (self.isEmpty()) {
            TIMManager.getInstance().post(() -> callBack.onError(TIMManager.ERR_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        final List<TIMFriendResult> result = new ArrayList<>();
        synchronized (this) {
            Set<String> list = blackList(self);
            for (String user : users) {
                if (add) {
                    list.add(user);
                } else {
                    list.remove(user);
                }
                result.add(new TIMFriendResult(user));
            }
        }
        TIMManager.getInstance().post(() -> callBack.onSuccess(result));
    }

    private TIMUserProfile profile(String user) {
        TIMUserProfile profile = profiles.get(user);
        if (profile == null) {
            profile = new TIMUserProfile(user);
            profiles.put(user, profile);
        }
        return profile;
    }

    private Set<String> blackList(String self) {
        Set<String> list = blackLists.get(self);
        if (list == null) {
            list = new LinkedHashSet<>();
            blackLists.put(self, list);
        }
        return list;
    }
}
