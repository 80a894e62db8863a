// Stand-in for the IM SDK of package com.tencent.imsdk, which can't be had here (its native library
// loads only on a phone and it needs the vendor's cloud). Written from the calls in this app.
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The IM client. It reaches the IM cloud (part of the app's backend here, see {@link ImCloud}):
 * login checks the identifier and user signature there and loads the user's conversations and
 * read marks; then, while logged in, a background thread polls the cloud for new messages, stores
 * them in their conversations and hands them to the message listeners (all but those this client
 * sent itself). Sending goes
 * through the cloud too. Callbacks run on the main thread.
 */
public class TIMManager {
    /** Error code for a call that needs a logged-in user. */
    static final int ERR_NOT_LOGGED_IN = 6014;
    /** Pause between two polls of the cloud, in milliseconds. */
    private static final long POLL_INTERVAL_MS = 300;

    private static final int STATUS_LOGINED = 1;
    private static final int STATUS_LOGINING = 2;
    private static final int STATUS_LOGOUT = 3;

    private static final TIMManager INSTANCE = new TIMManager();
    /**
     * Held while a send is on its way and while polled messages are stored, so that a message
     * this client sent is known (by its number) before the poll can take it as new.
     */
    static final Object SEND_LOCK = new Object();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, TIMConversation> conversations = new LinkedHashMap<>();
    private volatile int loginStatus = STATUS_LOGOUT;
    private volatile String loginUser = "";
    private volatile String userSig = "";
    /** Changes at each login and logout, so that an older poller stops. */
    private volatile int session;
    /** The number of the newest message taken from the cloud. */
    private volatile long lastSeq;
    private final List<TIMMessageListener> messageListeners = new CopyOnWriteArrayList<>();
    private volatile TIMOfflinePushToken offlinePushToken;
    private volatile TIMRefreshListener refreshListener;

    private TIMManager() {
    }

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    /**
     * Logs a user in at the IM cloud, which checks the signature (70001 when it doesn't fit). On
     * success the user's conversations are loaded from the cloud before the callback, and the
     * polling for new messages starts.
     */
    public void login(final String identifier, final String userSig, final TIMCallBack callBack) {
        if (identifier == null || identifier.isEmpty()) {
            post(() -> callBack.onError(ERR_NOT_LOGGED_IN, "empty identifier"));
            return;
        }
        loginStatus = STATUS_LOGINING;
        final int mySession;
        synchronized (conversations) {
            mySession = ++session;
        }
        ImCloud.run(() -> {
            try {
                ImCloud.call(identifier, userSig, "/im/login", new HashMap<String, String>());
                synchronized (conversations) {
                    if (mySession != session) {
                        return;
                    }
                    conversations.clear();
                    lastSeq = 0;
                    loginUser = identifier;
                    this.userSig = userSig;
                }
                sync(mySession, false);
                refresh();
                loginStatus = STATUS_LOGINED;
                startPolling(mySession);
                post(callBack::onSuccess);
            } catch (ImCloud.ImException e) {
                if (mySession == session) {
                    loginStatus = STATUS_LOGOUT;
                }
                post(() -> callBack.onError(e.code, e.getMessage()));
            }
        });
    }

    /**
     * Logs out: the polling stops, the user's groups are left and the conversations dropped here
     * (the cloud keeps them for the next login).
     */
    public void logout(final TIMCallBack callBack) {
        synchronized (conversations) {
            session++;
            conversations.clear();
            lastSeq = 0;
        }
        loginStatus = STATUS_LOGOUT;
        loginUser = "";
        userSig = "";
        offlinePushToken = null;
        TIMGroupManager.getInstance().leaveAll();
        post(callBack::onSuccess);
    }

    /**
     * 1 logged in, 2 logging in, 3 logged out.
     */
    public int getLoginStatus() {
        return loginStatus;
    }

    /**
     * The logged-in user's id, or "" when nobody is logged in.
     */
    public String getLoginUser() {
        return loginUser;
    }

    String getUserSig() {
        return userSig;
    }

    /**
     * The conversation of this type with this peer, made empty on first use.
     */
    public TIMConversation getConversation(TIMConversationType type, String peer) {
        synchronized (conversations) {
            String key = key(type, peer);
            TIMConversation conversation = conversations.get(key);
            if (conversation == null) {
                conversation = new TIMConversation(type, peer);
                conversations.put(key, conversation);
            }
            return conversation;
        }
    }

    /**
     * The conversations holding at least one message, newest message first.
     */
    public List<TIMConversation> getConversationList() {
        List<TIMConversation> list = new ArrayList<>();
        synchronized (conversations) {
            for (TIMConversation conversation : conversations.values()) {
                if (!conversation.isEmpty()) {
                    list.add(conversation);
                }
            }
        }
        Collections.sort(list, (a, b) -> Long.compare(b.getLastMsg().seq, a.getLastMsg().seq));
        return list;
    }

    /**
     * Drops a conversation and its messages, here and in the user's log in the cloud. Returns
     * whether there was one here.
     */
    public boolean deleteConversationAndLocalMsgs(final TIMConversationType type, final String peer) {
        final String self = loginUser;
        final String sig = userSig;
        if (!self.isEmpty()) {
            Map<String, String> params = new HashMap<>();
            params.put("type", type.name());
            params.put("peer", peer);
            ImCloud.run(() -> {
                try {
                    ImCloud.call(self, sig, "/im/conversation/delete", params);
                } catch (ImCloud.ImException e) {
                    // kept in the cloud; it comes back at the next login
                }
            });
        }
        boolean removed;
        synchronized (conversations) {
            removed = conversations.remove(key(type, peer)) != null;
        }
        refresh();
        return removed;
    }

    /**
     * Adds a listener told of incoming messages (once, however often it is added).
     */
    public void addMessageListener(TIMMessageListener listener) {
        if (!messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    public void removeMessageListener(TIMMessageListener listener) {
        messageListeners.remove(listener);
    }

    /**
     * Registers the device's push token for the logged-in user, so that messages can be pushed
     * while the app is closed. With no push service here it is only kept.
     */
    public void setOfflinePushToken(TIMOfflinePushToken token, final TIMCallBack callBack) {
        if (loginUser.isEmpty()) {
            post(() -> callBack.onError(ERR_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        offlinePushToken = token;
        post(callBack::onSuccess);
    }

    /**
     * Sets the listener told when conversations change without a new message.
     */
    public void setRefreshListener(TIMRefreshListener listener) {
        refreshListener = listener;
    }

    /** Tells the refresh listener, on the main thread. */
    void refresh() {
        post(() -> {
            TIMRefreshListener listener = refreshListener;
            if (listener != null) {
                listener.onRefresh();
            }
        });
    }

    private void startPolling(final int mySession) {
        Thread poller = new Thread(() -> {
            while (mySession == session) {
                try {
                    Thread.sleep(POLL_INTERVAL_MS);
                } catch (InterruptedException e) {
                    return;
                }
                try {
                    sync(mySession, true);
                } catch (ImCloud.ImException e) {
                    // the cloud is out of reach for now: try again at the next poll
                }
            }
        }, "im-poll");
        poller.setDaemon(true);
        poller.start();
    }

    /**
     * Takes the messages after the newest one known and the read marks from the cloud. New
     * messages (not sent by this client) are handed to the listeners when deliver is set (not for the history
     * loaded at login). Messages of a live-room group joined with
     * {@link TIMGroupManager#applyJoinGroup} are handed on but not stored.
     */
    private void sync(int mySession, boolean deliver) throws ImCloud.ImException {
        String self = loginUser;
        Map<String, String> params = new HashMap<>();
        params.put("after", String.valueOf(lastSeq));
        JsonObject data = ImCloud.call(self, userSig, "/im/sync", params).getAsJsonObject();
        final List<TIMMessage> incoming = new ArrayList<>();
        synchronized (SEND_LOCK) {
            synchronized (conversations) {
                if (mySession != session) {
                    return;
                }
                for (JsonElement e : data.getAsJsonArray("messages")) {
                    JsonObject json = e.getAsJsonObject();
                    long seq = json.get("seq").getAsLong();
                    lastSeq = Math.max(lastSeq, seq);
                    TIMConversationType type = TIMConversationType.valueOf(json.get("type").getAsString());
                    String peer = json.get("peer").getAsString();
                    String sender = json.get("sender").getAsString();
                    long time = json.get("time").getAsLong();
                    TIMMessage msg = new TIMMessage();
                    msg.addElement(ImCloud.fromJson(json.getAsJsonObject("elem")));
                    boolean fresh;
                    if (type == TIMConversationType.Group && TIMGroupManager.getInstance().isJoined(peer)) {
                        msg.place(new TIMConversation(type, peer), sender, time);
                        msg.seq = seq;
                        fresh = true;
                    } else {
                        fresh = getConversation(type, peer).receive(msg, sender, time, seq);
                    }
                    // the user's own messages sent elsewhere (by the backend on the user's behalf) come too
                    if (fresh && deliver) {
                        incoming.add(msg);
                    }
                }
                for (Map.Entry<String, JsonElement> mark : data.getAsJsonObject("read").entrySet()) {
                    TIMConversation conversation = conversations.get(mark.getKey());
                    if (conversation != null) {
                        conversation.setReadSeq(mark.getValue().getAsLong());
                    }
                }
            }
        }
        if (incoming.isEmpty()) {
            return;
        }
        post(() -> {
            if (mySession != session) {
                return;
            }
            for (TIMMessage msg : incoming) {
                List<TIMMessage> msgs = new ArrayList<>();
                msgs.add(msg);
                for (TIMMessageListener listener : messageListeners) {
                    listener.onNewMessages(msgs);
                }
            }
        });
    }

    void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    private static String key(TIMConversationType type, String peer) {
        return type.name() + "/" + peer;
    }
}
