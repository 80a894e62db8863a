/*
 * Separates two special peers, the system-message account and the customer-service account, from
 * ordinary conversation lists and routes them to a SessionPanel. filter removes them from the
 * list, stores each one in a static field and calls intercepter, which picks the panel method by
 * peer id. All state is static, and the panel is the one passed to the latest constructor call, so
 * an instance must be created before intercepter or any path that reaches it runs.
 */
package com.tencent.qcloud.uikit.business.xbext;

import com.tencent.qcloud.uikit.business.session.model.SessionInfo;
import com.tencent.qcloud.uikit.business.session.model.UserInfosManager;
import com.tencent.qcloud.uikit.business.session.view.SessionPanel;

import java.util.ArrayList;
import java.util.List;

public class XBExtIntercepter {
    /**
     * Static, so each new instance replaces the panel used by every static method.
     */
    private static SessionPanel sessionPanel;

    public XBExtIntercepter(SessionPanel panel) {
        sessionPanel = panel;
    }

    /**
     * Peers are matched by string, so this id matches the peer "10000".
     */
    public static int ID_SYSTEM_MESSAGE = 10000;
    public static int ID_CUSTOMER_SERVICE = 40000;

    public static SessionInfo sCustomerSessionInfo;
    public static SessionInfo sSystemMessageSessionInfo;

    public static void intercepter(SessionInfo sessionInfo) {
        // A peer that matches neither id is ignored.
        if (sessionInfo.getPeer().equals(String.valueOf(ID_CUSTOMER_SERVICE))) {
            sessionPanel.updateCustomerService(sessionInfo);
        } else if (sessionInfo.getPeer().equals(String.valueOf(ID_SYSTEM_MESSAGE))) {
            sessionPanel.updateSystemMessage(sessionInfo);
        }
    }

    public static List<SessionInfo> filter(List<SessionInfo> sessions) {
        List<SessionInfo> l = new ArrayList<>();
        for (int i = 0; i < sessions.size(); i++) {
            if (sessions.get(i).getPeer().equals(String.valueOf(ID_CUSTOMER_SERVICE))) {
                setCustomerSessionInfo(sessions.get(i));
            } else if (sessions.get(i).getPeer().equals(String.valueOf(ID_SYSTEM_MESSAGE))) {
                setSystemMessage(sessions.get(i));
            } else {
                // Ordinary sessions keep their order. If a special peer appears twice, the later
                // session stays in the static field, and the panel is updated once for each
                // occurrence.
                l.add(sessions.get(i));
            }
        }

        return l;
    }

    public static void setCustomerSessionInfo(SessionInfo id) {
        sCustomerSessionInfo = id;
        intercepter(id);
    }

    public static void setSystemMessage(SessionInfo id) {
        sSystemMessageSessionInfo = id;
        intercepter(id);

    }

    public static List<String> appendSystemAndCustomerPeer(List<String> list) {
        List<String> idList = new ArrayList<>(list);

        // Each special id is added only when the user cache has no entry for it, so it is fetched
        // once. The caller's list is not changed, because additions go to the copy made just
        // above.
        if (UserInfosManager.getInstnace().get(String.valueOf(ID_SYSTEM_MESSAGE)) == null) {
            idList.add(String.valueOf(ID_SYSTEM_MESSAGE));
        }
        if (UserInfosManager.getInstnace().get(String.valueOf(ID_CUSTOMER_SERVICE)) == null) {
            idList.add(String.valueOf(ID_CUSTOMER_SERVICE));
        }
        return idList;
    }
    /**
     * Re-applies the stored session to the panel, and does nothing until filter or
     * setCustomerSessionInfo has stored one.
     */
    public static void updateCustomerService(){
        if (sCustomerSessionInfo != null) {
            intercepter(sCustomerSessionInfo);
        }
    }
    public static void updateSystemMessage(){
        if (sSystemMessageSessionInfo != null) {
            intercepter(sSystemMessageSessionInfo);
        }
    }
}
