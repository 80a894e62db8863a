// Stand-in for the IM SDK of package com.tencent.imsdk, which can't be had here (its native library
// loads only on a phone and it needs the vendor's cloud). Written from the calls in this app.
package com.tencent.imsdk;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One conversation of the logged-in user, kept by {@link TIMManager}: a C2C chat with a user, or a
 * group. Its messages are the IM cloud's, synced by the manager; the unread count is the number
 * of messages from others after the last one marked read (the read mark is kept in the cloud
 * too). Every method may be called from any thread; callbacks run on the main thread.
 */
public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;
    private final List<TIMMessage> messages = new ArrayList<>();
    private long readSeq;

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
        long count = 0;
        for (TIMMessage msg : messages) {
            if (msg.seq > readSeq && !msg.isSelf()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Marks the conversation read, in the cloud too. With a message, messages up to and including
     * it count as read; with null, all of them. The callback, if any, gets success on the main
     * thread.
     */
    public void setReadMessage(TIMMessage lastRead, final TIMCallBack callBack) {
        final long seq;
        synchronized (this) {
            long upTo = lastRead != null && messages.contains(lastRead) ? lastRead.seq
                    : messages.isEmpty() ? 0 : messages.get(messages.size() - 1).seq;
            readSeq = Math.max(readSeq, upTo);
            seq = readSeq;
        }
        final TIMManager manager = TIMManager.getInstance();
        final String self = manager.getLoginUser();
        final String sig = manager.getUserSig();
        if (!self.isEmpty() && seq > 0) {
            ImCloud.run(() -> {
                Map<String, String> params = new HashMap<>();
                params.put("type", type.name());
                params.put("peer", peer);
                params.put("seq", String.valueOf(seq));
                try {
                    ImCloud.call(self, sig, "/im/read", params);
                } catch (ImCloud.ImException e) {
                    // the mark stays local; the next read sends it again
                }
            });
        }
        manager.refresh();
        if (callBack != null) {
            manager.post(callBack::onSuccess);
        }
    }

    /**
     * Sends a message from the logged-in user through the IM cloud: once the cloud has taken it,
     * it is stamped and stored here and the callback gets it on the main thread. The cloud's
     * refusal (e.g. 20007, the peer has black-listed the user) comes to onError. Without a
     * logged-in user it fails with code 6014.
     */
    public void sendMessage(final TIMMessage msg, final TIMValueCallBack<TIMMessage> callBack) {
        final TIMManager manager = TIMManager.getInstance();
        final String self = manager.getLoginUser();
        final String sig = manager.getUserSig();
        if (self.isEmpty()) {
            manager.post(() -> callBack.onError(TIMManager.ERR_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        final TIMElem elem = msg.getElement(0);
        ImCloud.run(() -> {
            Map<String, String> params = new HashMap<>();
            params.put(type == TIMConversationType.C2C ? "to" : "group", peer);
            params.put("elem", ImCloud.toJson(elem == null ? new TIMElem() : elem).toString());
            try {
                synchronized (TIMManager.SEND_LOCK) {
                    JsonElement sent = ImCloud.call(self, sig, type == TIMConversationType.C2C ? "/im/c2c/send" : "/im/group/send", params);
                    JsonObject json = sent.getAsJsonObject();
                    synchronized (TIMConversation.this) {
                        msg.place(this, self, json.get("time").getAsLong());
                        msg.seq = json.get("seq").getAsLong();
                        add(msg);
                    }
                }
                manager.post(() -> callBack.onSuccess(msg));
            } catch (ImCloud.ImException e) {
                manager.post(() -> callBack.onError(e.code, e.getMessage()));
            }
        });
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
     * Stores a message that the cloud's log holds (sent from elsewhere or by someone else), once:
     * answers false when a message of that number is here already.
     */
    synchronized boolean receive(TIMMessage msg, String sender, long timestamp, long seq) {
        for (TIMMessage known : messages) {
            if (known.seq == seq) {
                return false;
            }
        }
        msg.place(this, sender, timestamp);
        msg.seq = seq;
        add(msg);
        return true;
    }

    synchronized void setReadSeq(long seq) {
        readSeq = Math.max(readSeq, seq);
    }

    /** Keeps the messages in the cloud's order, one per number. */
    private void add(TIMMessage msg) {
        messages.removeIf(known -> known.seq == msg.seq);
        int i = messages.size();
        while (i > 0 && messages.get(i - 1).seq > msg.seq) {
            i--;
        }
        messages.add(i, msg);
    }
}
