// Stand-in for the IM SDK of package com.tencent.imsdk, which can't be had here (its native library
// loads only on a phone and it needs the vendor's cloud). Written from the calls in this app.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

/**
 * One conversation, kept in memory by {@link TIMManager}: a C2C chat with a user, or a group.
 * Every method may be called from any thread.
 */
public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;
    private final List<TIMMessage> messages = new ArrayList<>();
    private long unreadNum;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    /**
     * The other user's id for C2C, the group id for a group.
     */
    public String getPeer() {
        return peer;
    }

    /**
     * Groups here carry no separate name, so this is the group id.
     */
    public String getGroupName() {
        return peer;
    }

    public synchronized long getUnreadMessageNum() {
        return unreadNum;
    }

    /**
     * Marks the conversation read. With a message, only messages up to and including it count as
     * read; with null, all of them. The callback, if any, gets success on the main thread.
     */
    public void setReadMessage(TIMMessage lastRead, TIMCallBack callBack) {
        synchronized (this) {
            int index = lastRead == null ? -1 : messages.indexOf(lastRead);
            if (index < 0) {
                unreadNum = 0;
            } else {
                unreadNum = Math.min(unreadNum, messages.size() - 1 - index);
            }
        }
        if (callBack != null) {
            TIMManager.getInstance().post(callBack::onSuccess);
        }
    }

    /**
     * Sends a message from the logged-in user: it is stamped and stored, and the callback gets it
     * back on the main thread. Without a logged-in user it fails with code 6014.
     */
    public void sendMessage(final TIMMessage msg, final TIMValueCallBack<TIMMessage> callBack) {
        String self = TIMManager.getInstance().getLoginUser();
        if (self.isEmpty()) {
            TIMManager.getInstance().post(() -> callBack.onError(TIMManager.ERR_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        synchronized (this) {
            msg.place(this, self, System.currentTimeMillis() / 1000);
            messages.add(msg);
        }
        TIMManager.getInstance().post(() -> callBack.onSuccess(msg));
    }

    /**
     * The stored messages, newest first: up to count of them, older than lastMsg when it is given
     * (for paging back), else from the newest. The callback gets them on the main thread.
     */
    public void getLocalMessage(int count, TIMMessage lastMsg, final TIMValueCallBack<List<TIMMessage>> callBack) {
        final List<TIMMessage> result = new ArrayList<>();
        synchronized (this) {
            int from = lastMsg == null ? messages.size() - 1 : messages.indexOf(lastMsg) - 1;
            for (int i = from; i >= 0 && result.size() < count; i--) {
                result.add(messages.get(i));
            }
        }
        TIMManager.getInstance().post(() -> callBack.onSuccess(result));
    }

    /**
     * The newest message, or null for an empty conversation.
     */
    public synchronized TIMMessage getLastMsg() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    synchronized boolean isEmpty() {
        return messages.isEmpty();
    }

    /**
     * Stores a message from someone else and counts it unread.
     */
    synchronized void receive(TIMMessage msg, String sender, long timestamp) {
        msg.place(this, sender, timestamp);
        messages.add(msg);
        unreadNum++;
    }
}
