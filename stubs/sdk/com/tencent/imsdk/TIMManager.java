// Stand-in for the IM SDK of package com.tencent.imsdk, which can't be had here (its native library
// loads only on a phone and it needs the vendor's cloud). Written from the calls in this app.
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The IM client, kept in this process: the logged-in user and that user's conversations and
 * messages live in memory. Sending stores the message and reports success. Messages from others
 * come in through {@link #receiveMessage}, which stores them and hands them to the message
 * listeners; whatever delivers them (a local server, a test) calls it. Callbacks run on the main
 * thread.
 */
public class TIMManager {
    /** Error code for a call that needs a logged-in user. */
    static final int ERR_NOT_LOGGED_IN = 6014;

    private static final int STATUS_LOGINED = 1;
    private static final int STATUS_LOGINING = 2;
    private static final int STATUS_LOGOUT = 3;

    private static final TIMManager INSTANCE = new TIMManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, TIMConversation> conversations = new LinkedHashMap<>();
    private volatile int loginStatus = STATUS_LOGOUT;
    private volatile String loginUser = "";
    private final List<TIMMessageListener> messageListeners = new CopyOnWriteArrayList<>();
    private volatile TIMOfflinePushToken offlinePushToken;

    private TIMManager() {
    }

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    /**
     * Logs a user in. No cloud checks the signature here, so any non-empty id succeeds. A different
     * user than before starts with no conversations.
     */
    public void login(final String identifier, String userSig, final TIMCallBack callBack) {
        if (identifier == null || identifier.isEmpty()) {
            post(() -> callBack.onError(ERR_NOT_LOGGED_IN, "empty identifier"));
            return;
        }
        loginStatus = STATUS_LOGINING;
        post(() -> {
            synchronized (conversations) {
                if (!identifier.equals(loginUser)) {
                    conversations.clear();
                }
            }
            loginUser = identifier;
            loginStatus = STATUS_LOGINED;
            callBack.onSuccess();
        });
    }

    /**
     * Logs out, leaving the user's groups and dropping the user's conversations.
     */
    public void logout(final TIMCallBack callBack) {
        loginStatus = STATUS_LOGOUT;
        loginUser = "";
        offlinePushToken = null;
        TIMGroupManager.getInstance().leaveAll();
        synchronized (conversations) {
            conversations.clear();
        }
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
        Collections.sort(list, (a, b) -> Long.compare(b.getLastMsg().timestamp(), a.getLastMsg().timestamp()));
        return list;
    }

    /**
     * Drops a conversation and its messages. Returns whether there was one.
     */
    public boolean deleteConversationAndLocalMsgs(TIMConversationType type, String peer) {
        synchronized (conversations) {
            return conversations.remove(key(type, peer)) != null;
        }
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
     * Delivers one incoming message to the logged-in user: it is stored in its conversation (type
     * and peer: the sender for C2C, the group id for a group) as unread, then handed to the
     * message listeners on the main thread. Messages of a live-room group joined with
     * {@link TIMGroupManager#applyJoinGroup} are handed on but not stored, and C2C messages from a
     * black-listed sender are dropped. May be called from any thread. Returns the message, or null
     * when nobody is logged in or it was dropped.
     */
    public TIMMessage receiveMessage(TIMConversationType type, String peer, String sender, long timestamp, TIMElem elem) {
        if (loginUser.isEmpty()) {
            return null;
        }
        if (type == TIMConversationType.C2C && TIMFriendshipManager.getInstance().isBlacked(sender)) {
            return null;
        }
        final TIMMessage msg = new TIMMessage();
        msg.addElement(elem);
        if (type == TIMConversationType.Group && TIMGroupManager.getInstance().isJoined(peer)) {
            msg.place(new TIMConversation(type, peer), sender, timestamp);
        } else {
            getConversation(type, peer).receive(msg, sender, timestamp);
        }
        post(() -> {
            List<TIMMessage> msgs = new ArrayList<>();
            msgs.add(msg);
            for (TIMMessageListener listener : messageListeners) {
                listener.onNewMessages(msgs);
            }
        });
        return msg;
    }

    void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    private static String key(TIMConversationType type, String peer) {
        return type.name() + "/" + peer;
    }
}
