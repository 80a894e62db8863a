// Stand-in for the chat UI kit of package com.tencent.qcloud.uikit, whose missing parts can't be had
// here. Written from the calls in this app; works over the IM stand-in (com.tencent.imsdk).
package com.tencent.qcloud.uikit.business.chat.model;

import android.text.TextUtils;

import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

/**
 * Turns IM messages into the kit's {@link MessageInfo}.
 */
public class MessageInfoUtil {
    /** Shown for a custom message that has no description. */
    private static final String CUSTOM_MESSAGE_TEXT = "[自定义消息]";

    /**
     * The message as the kit shows it; its peer is its conversation's, in a group chat (isGroup)
     * as in a C2C one. Its text (extra) comes from the first element: the text of a text
     * element, the description of a custom one (or "[自定义消息]"), otherwise "".
     */
    public static MessageInfo TIMMessage2MessageInfo(TIMMessage timMessage, boolean isGroup) {
        MessageInfo info = new MessageInfo();
        info.setTIMMessage(timMessage);
        info.setPeer(timMessage.getConversation() == null ? timMessage.getSender() : timMessage.getConversation().getPeer());
        info.setFromUser(timMessage.getSender());
        info.setMsgTime(timMessage.timestamp());
        info.setExtra(getDisplayText(timMessage));
        return info;
    }

    /**
     * The text shown for a message, as described at {@link #TIMMessage2MessageInfo}.
     */
    public static String getDisplayText(TIMMessage timMessage) {
        TIMElem elem = timMessage.getElement(0);
        if (elem == null) {
            return "";
        }
        if (elem.getType() == TIMElemType.Text) {
            return ((TIMTextElem) elem).getText();
        }
        if (elem.getType() == TIMElemType.Custom) {
            String desc = ((TIMCustomElem) elem).getDesc();
            return TextUtils.isEmpty(desc) ? CUSTOM_MESSAGE_TEXT : desc;
        }
        return "";
    }
}
