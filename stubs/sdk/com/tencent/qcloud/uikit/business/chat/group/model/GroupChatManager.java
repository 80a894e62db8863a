// Stand-in for the chat UI kit of package com.tencent.qcloud.uikit, whose missing parts can't be had
// here. Written from the calls in this app; works over the IM stand-in (com.tencent.imsdk).
package com.tencent.qcloud.uikit.business.chat.group.model;

/**
 * The group chat side of the kit. Messages stay in the IM client's conversations, so the kit
 * holds no data of its own for an open chat.
 */
public class GroupChatManager {
    private static final GroupChatManager INSTANCE = new GroupChatManager();

    private GroupChatManager() {
    }

    public static GroupChatManager getInstance() {
        return INSTANCE;
    }

    /**
     * Called when a group chat screen closes. There is no per-chat data here to drop.
     */
    public void destroyGroupChat() {
    }
}
