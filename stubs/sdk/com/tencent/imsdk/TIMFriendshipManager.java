// Stand-in for the IM SDK of package com.tencent.imsdk, which can't be had here (its native library
// loads only on a phone and it needs the vendor's cloud). Written from the calls in this app.
package com.tencent.imsdk;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.imsdk.friendship.TIMFriend;
import com.tencent.imsdk.friendship.TIMFriendResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Profiles and the black list, kept by the IM cloud. Calls need a logged-in user and answer on the
 * main thread. The cloud refuses C2C messages from users on the receiver's black list.
 */
public class TIMFriendshipManager {
    private static final TIMFriendshipManager INSTANCE = new TIMFriendshipManager();

    private TIMFriendshipManager() {
    }

    public static TIMFriendshipManager getInstance() {
        return INSTANCE;
    }

    /** The cloud's answer to a call, on the main thread. */
    private interface Answer<T> {
        T read(JsonElement data);
    }

    /** Calls the cloud as the logged-in user and hands the answer (or the error) to the callback. */
    private <T> void call(final String path, final Map<String, String> params, final Answer<T> answer,
                          final TIMValueCallBack<T> callBack) {
        final TIMManager manager = TIMManager.getInstance();
        final String self = manager.getLoginUser();
        final String sig = manager.getUserSig();
        if (self.isEmpty()) {
            manager.post(() -> callBack.onError(TIMManager.ERR_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        ImCloud.run(() -> {
            try {
                final T result = answer.read(ImCloud.call(self, sig, path, params));
                manager.post(() -> callBack.onSuccess(result));
            } catch (ImCloud.ImException e) {
                manager.post(() -> callBack.onError(e.code, e.getMessage()));
            }
        });
    }

    private static TIMValueCallBack<Object> plain(final TIMCallBack callBack) {
        return new TIMValueCallBack<Object>() {
            @Override
            public void onError(int code, String desc) {
                callBack.onError(code, desc);
            }

            @Override
            public void onSuccess(Object o) {
                callBack.onSuccess();
            }
        };
    }

    /**
     * Sets fields of the logged-in user's profile.
     */
    public void modifySelfProfile(HashMap<String, Object> values, final TIMCallBack callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("fields", new Gson().toJson(values));
        call("/im/profile/set", params, data -> null, plain(callBack));
    }

    public void getSelfProfile(final TIMValueCallBack<TIMUserProfile> callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("users", TIMManager.getInstance().getLoginUser());
        call("/im/profile/get", params, data -> profiles(data).get(0), callBack);
    }

    /**
     * The profiles of these users, in the same order. A user with no fields set gets a profile
     * holding only the id.
     */
    public void getUsersProfile(List<String> users, boolean forceUpdate, final TIMValueCallBack<List<TIMUserProfile>> callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("users", String.join(",", users));
        call("/im/profile/get", params, TIMFriendshipManager::profiles, callBack);
    }

    public void getBlackList(final TIMValueCallBack<List<TIMFriend>> callBack) {
        call("/im/blacklist/get", new HashMap<>(), data -> {
            List<TIMFriend> result = new ArrayList<>();
            for (JsonElement id : data.getAsJsonArray()) {
                result.add(new TIMFriend(id.getAsString()));
            }
            return result;
        }, callBack);
    }

    public void addBlackList(List<String> users, TIMValueCallBack<List<TIMFriendResult>> callBack) {
        changeBlackList("/im/blacklist/add", users, callBack);
    }

    public void deleteBlackList(List<String> users, TIMValueCallBack<List<TIMFriendResult>> callBack) {
        changeBlackList("/im/blacklist/delete", users, callBack);
    }

    private void changeBlackList(String path, final List<String> users, final TIMValueCallBack<List<TIMFriendResult>> callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("users", String.join(",", users));
        call(path, params, data -> {
            List<TIMFriendResult> result = new ArrayList<>();
            for (String user : users) {
                result.add(new TIMFriendResult(user));
            }
            return result;
        }, callBack);
    }

    private static List<TIMUserProfile> profiles(JsonElement data) {
        List<TIMUserProfile> result = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray()) {
            JsonObject json = e.getAsJsonObject();
            TIMUserProfile profile = new TIMUserProfile(json.get("identifier").getAsString());
            Map<String, Object> fields = new HashMap<>();
            for (Map.Entry<String, JsonElement> field : json.getAsJsonObject("fields").entrySet()) {
                JsonElement v = field.getValue();
                fields.put(field.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
            profile.putAll(fields);
            result.add(profile);
        }
        return result;
    }
}
