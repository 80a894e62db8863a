// Stand-in for the chat UI kit of package com.tencent.qcloud.uikit, whose missing parts can't be had
// here. Written from the calls in this app; works over the IM stand-in (com.tencent.imsdk).
package com.tencent.qcloud.uikit.business.chat.c2c.model;

/**
 * The one-to-one chat side of the kit. Messages stay in the IM client's conversations, so the kit
 * holds no data of its own for an open chat.
 */
public class C2CChatManager {
    private static final C2CChatManager INSTANCE = new C2CChatManager();

    private C2CChatManager() {
    }

    public static C2CChatManager getInstance() {
        return INSTANCE;
    }

    /**
     * Called when a chat screen closes. There is no per-chat data here to drop.
     */
    public void destroyC2CChat() {
    }
}
