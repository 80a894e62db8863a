// Stand-in for the IM SDK of package com.tencent.imsdk, which can't be had here (its native library
// loads only on a phone and it needs the vendor's cloud). Written from the calls in this app.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

/**
 * A message: its elements, and once sent or received, its sender, time (seconds) and conversation.
 */
public class TIMMessage {
    private final List<TIMElem> elements = new ArrayList<>();
    private String sender = "";
    private long timestamp;
    private TIMConversation conversation;
    /** The message's number in the IM cloud's log of the logged-in user (0 before it is sent). */
    long seq;

    /**
     * Adds one element. Returns 0 on success and 1 for a null element, which is not added.
     */
    public int addElement(TIMElem elem) {
        if (elem == null) {
            return 1;
        }
        elements.add(elem);
        return 0;
    }

    public int getElementCount() {
        return elements.size();
    }

    /**
     * The element at index i, or null when there is none.
     */
    public TIMElem getElement(int i) {
        if (i < 0 || i >= elements.size()) {
            return null;
        }
        return elements.get(i);
    }

    public String getSender() {
        return sender;
    }

    /**
     * Send or receive time in seconds since the epoch.
     */
    public long timestamp() {
        return timestamp;
    }

    /**
     * Whether the logged-in user sent the message.
     */
    public boolean isSelf() {
        return sender.equals(TIMManager.getInstance().getLoginUser());
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    /**
     * Stamps the message when it enters a conversation, by sending or receiving.
     */
    void place(TIMConversation conversation, String sender, long timestamp) {
        this.conversation = conversation;
        this.sender = sender == null ? "" : sender;
        this.timestamp = timestamp;
    }
}
