package com.dorlavan.xunai.ui.view.multilive;

/**
 * The sender of a room chat message, as the chatter view shows it.
 */
public class TCSimpleUserInfo {
    public String nickname;
}
