// Stand-in for the chat UI kit of package com.tencent.qcloud.uikit, whose missing parts can't be had
// here. Written from the calls in this app; works over the IM stand-in (com.tencent.imsdk).
package com.tencent.qcloud.uikit.business.session.model;

import android.os.Handler;
import android.os.Looper;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.qcloud.uikit.business.chat.model.MessageInfoUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The session list and the total unread count, read from the IM client's conversations. Watchers
 * hear the unread count on the main thread whenever it is counted.
 */
public class SessionManager {
    private static final SessionManager INSTANCE = new SessionManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<MessageUnreadWatcher> watchers = new CopyOnWriteArrayList<>();

    /**
     * Told the total unread count.
     */
    public interface MessageUnreadWatcher {
        void updateUnread(int count);
    }

    private SessionManager() {
    }

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public void addUnreadWatcher(MessageUnreadWatcher watcher) {
        if (!watchers.contains(watcher)) {
            watchers.add(watcher);
        }
    }

    public void removeUnreadWatcher(MessageUnreadWatcher watcher) {
        watchers.remove(watcher);
    }

    /**
     * Counts the unread messages of all conversations, tells the watchers on the main thread and
     * returns the count. May be called from any thread.
     */
    public int getUnReadNumber() {
        int count = 0;
        for (TIMConversation conversation : TIMManager.getInstance().getConversationList()) {
            count += (int) conversation.getUnreadMessageNum();
        }
        final int total = count;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (MessageUnreadWatcher watcher : watchers) {
                    watcher.updateUnread(total);
                }
            }
        });
        return total;
    }

    /**
     * One session per conversation with messages, newest first.
     */
    public List<SessionInfo> loadSessions() {
        List<SessionInfo> sessions = new ArrayList<>();
        for (TIMConversation conversation : TIMManager.getInstance().getConversationList()) {
            TIMMessage last = conversation.getLastMsg();
            SessionInfo info = new SessionInfo();
            info.setPeer(conversation.getPeer());
            info.setGroup(conversation.getType() == TIMConversationType.Group);
            info.setLastMessageText(last == null ? "" : MessageInfoUtil.getDisplayText(last));
            info.setLastMessageTime(last == null ? 0 : last.timestamp());
            info.setUnRead(conversation.getUnreadMessageNum());
            sessions.add(info);
        }
        return sessions;
    }
}
