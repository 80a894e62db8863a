// Stand-in for the chat UI kit of package com.tencent.qcloud.uikit, whose missing parts can't be had
// here. Written from the calls in this app; works over the IM stand-in (com.tencent.imsdk).
package com.tencent.qcloud.uikit;

import com.tencent.imsdk.TIMMessage;

import java.util.List;

/**
 * IM events for the app, set through {@link BaseUIKitConfigs#setIMEventListener}. Override what is
 * needed; the kit calls it on the main thread.
 */
public class IMEventListener {

    /**
     * Messages that have just arrived for the logged-in user.
     */
    public void onNewMessages(List<TIMMessage> msgs) {
    }
}
