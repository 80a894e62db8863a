// Stand-in for the chat UI kit of package com.tencent.qcloud.uikit, whose missing parts can't be had
// here. Written from the calls in this app; works over the IM stand-in (com.tencent.imsdk).
package com.tencent.qcloud.uikit.business.session.view.wedgit;

import com.tencent.qcloud.uikit.business.session.model.SessionInfo;

/**
 * Clicks on a session row of {@link com.tencent.qcloud.uikit.business.session.view.SessionPanel}.
 */
public interface SessionClickListener {
    void onSessionClick(SessionInfo sessionInfo);

    void onSessionAvatarClick(SessionInfo sessionInfo);
}
