/*
 * Hosts the conversation list for the message tab in a SessionPanel and routes its taps to the
 * right screens. When the view is created, initView registers a loader on the UserInfosManager
 * singleton that fetches several users' profiles from the server. It then wires the panel's header
 * buttons to system messages, call records, customer service and a "more" sheet. Session taps open
 * a group chat, a one-to-one chat, or the red-packet list when the peer is the configured
 * red-packet user. The "more" sheet can mark every conversation read or delete them all. Both of
 * those work on Tencent IM conversations on a background thread, then post back to baseView for UI
 * updates.
 */
package com.dorlavan.xunai.ui.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.RxSubscriber;
import com.prinetix.lib.network.Transformer;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.uikit.business.session.model.SessionInfo;
import com.tencent.qcloud.uikit.business.session.model.UserInfosManager;
import com.tencent.qcloud.uikit.business.session.view.SessionPanel;
import com.tencent.qcloud.uikit.business.session.view.wedgit.SessionClickListener;
import com.tencent.qcloud.uikit.common.BaseFragment;
import com.selnevo.video.ToastUtils;
import com.dorlavan.entity.AnchorEntity;
import com.dorlavan.entity.GlobalConfig;
import com.dorlavan.entity.UserInfosData;
import com.dorlavan.umeng.UmengManager;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.http.Api;
import com.dorlavan.xunai.http.HttpParams;
import com.dorlavan.xunai.manager.DataReportManager;
import com.dorlavan.xunai.manager.GlobalConfigManager;
import com.dorlavan.xunai.ui.activity.CallRecordActivity;
import com.dorlavan.xunai.ui.activity.RedPacketListActivity;
import com.dorlavan.xunai.ui.activity.UserDetailActivity;
import com.dorlavan.xunai.ui.chat.ChatActivity;
import com.dorlavan.xunai.util.DialogUtil;
import com.dorlavan.xunai.view.dialog.ActionSheet;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends BaseFragment implements SessionClickListener {

    /**
     * Name of the private SharedPreferences file that records whether the first-time message tip
     * was confirmed.
     */
    public static final String PREFERENCES_MESSAGE_TIP = "com_dorlavan_xunai_message_tip";

    /**
     * Value stored under KEY_MESSAGE_TIP once the tip is confirmed; any other stored value makes
     * the tip show again.
     */
    public static final String VERSION_MESSAGE_TIP = "1.1.7";

    public static final String KEY_MESSAGE_TIP = "guide";
    private View baseView;
    private SessionPanel sessionPanel;

    /**
     * Result of the last stored-value check in showMessageFirstTipDialog.
     */
    private boolean isTip = true;

    /**
     * Guards against showing the tip dialog again while one is still waiting for confirmation.
     */
    private boolean isShowTip = false;

    /**
     * Holds the open "more" sheet so its own button callbacks can dismiss it; null when no sheet
     * is open.
     */
    private ActionSheet actionSheet = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        baseView = inflater.inflate(R.layout.fragment_message, container, false);
        // Must run after inflation, because initView looks up the session panel inside baseView.
        initView();
        return baseView;
    }

    private void initView() {
        // Sets the process-wide loader the user-info manager calls to resolve uids. It is set
        // again each time the view is created. The manager's listener receives data only on a
        // successful response; on error nothing is passed back.
        UserInfosManager.getInstnace().setIOnLoadUserListener(new UserInfosManager.IOnLoadUserInfoListener() {
            @Override
            public void onLoadUserInfos(UserInfosManager manager, String uids,
                                        final UserInfosManager.IOnLoadResultListener listener) {
                Api.sDefaultService.getMultiUserInfo(HttpParams.getMultiUserParams(uids))
                        .compose(Transformer.<UserInfosData>serverTransformer())
                        .compose(Transformer.<UserInfosData>switchSchedulers())
                        .subscribe(new RxSubscriber<UserInfosData>() {

                            @Override
                            public void onStart() {
                                super.onStart();
                            }

                            @Override
                            public void onCompleted() {
                                super.onCompleted();
                            }

                            @Override
                            protected void onError(ApiException e) {
                                // Only the base handling runs; the waiting IOnLoadResultListener
                                // is never called for a failed request.
                                super.onError(e);
                            }

                            @Override
                            public void onNext(UserInfosData userInfosData) {
                                super.onNext(userInfosData);
                                listener.onLoadResult(userInfosData.getInfos());
                            }
                        });
            }
        });
        sessionPanel = baseView.findViewById(R.id.session_panel);
        sessionPanel.initDefault();
        sessionPanel.setSessionClick(this);
        sessionPanel.setXBOnSessionHeaderClickListener(new SessionPanel.IXBOnSessionHeaderClickListener() {
            @Override
            public void onClickSystemMessage(View v) {
                ChatActivity.startC2CChatWithSystemMessage(getActivity());
            }

            @Override
            public void onClickCallRecord(View v) {
                CallRecordActivity.start(getActivity());
            }

            @Override
            public void onClickCustomerService(View v) {
                ChatActivity.startC2CChatWithCustomerService(getActivity());
            }

            @Override
            public void onClickMore(View v) {
                showMoreActionSheet();
            }

            @Override
            public void onShowSession(SessionInfo sessionInfo) {

                // Only one-to-one sessions are reported as a user view. The peer is parsed as an
                // integer uid, so a non-numeric peer would throw NumberFormatException.
                if (sessionInfo.isGroup()) {
                    return;
                }
                String keyString = sessionInfo.getPeer();
                DataReportManager.ins().viewUser(Integer.valueOf(keyString));
            }

            @Override
            public boolean isOfficerSession(SessionInfo sessionInfo) {
                // A session counts as the officer session only when a global config with a system
                // user exists. For example, with redpacket_uid 1000, peer "1000" gives true, while
                // a missing config or a group session gives false.
                GlobalConfig config = GlobalConfigManager.getInstance().getGlobalConfig();
                if (!sessionInfo.isGroup() && config != null && config.getSystem_user() != null) {
                    int officerId = config.getSystem_user().getRedpacket_uid();
                    // Integer.valueOf is unboxed for the == against an int, so the ids are
                    // compared by value.
                    if (Integer.valueOf(sessionInfo.getPeer()) == officerId) {
                        return true;
                    }
                }
                return false;
            }
        });
    }


    @Override
    public void onSessionClick(SessionInfo sessionInfo) {
        // Group sessions open a group chat directly. One-to-one sessions are checked against the
        // red-packet uid first.
        if (sessionInfo.isGroup()) {
            ChatActivity.startGroupChat(getActivity(), sessionInfo.getPeer());
        } else {
            GlobalConfig config = GlobalConfigManager.getInstance().getGlobalConfig();
            if (config != null && config.getSystem_user() != null) {
                int officerId = config.getSystem_user().getRedpacket_uid();
                if (Integer.valueOf(sessionInfo.getPeer()) == officerId) {
                    // Tapping the red-packet user's session opens the red-packet list instead of a
                    // chat. The return prevents a chat from opening as well.
                    RedPacketListActivity.start(getActivity());
                    return;
                }
            }
            ChatActivity.startC2CChat(getActivity(), sessionInfo.getPeer());
        }
    }

    @Override
    public void onSessionAvatarClick(SessionInfo sessionInfo) {
        if (sessionInfo.isGroup()) {
            return;
        }
        // Builds an entity with only the uid set, taken from the peer, for the detail screen.
        // Group avatars do nothing.
        AnchorEntity entity = new AnchorEntity();
        entity.setUid(Integer.parseInt(sessionInfo.getPeer()));
        UserDetailActivity.start(getActivity(), entity);
    }

    @Override
    public void onResume() {
        super.onResume();
        UmengManager.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengManager.onPageEnd(getClass().getSimpleName());
    }

    private void showMessageFirstTipDialog() {

        // isShowTip is cleared only in the dialog's confirm handler, so until that button is
        // pressed, every later call returns here.
        if (isShowTip) {
            return;
        }

        isShowTip = true;

        final SharedPreferences pref = getActivity().getSharedPreferences(PREFERENCES_MESSAGE_TIP, Context.MODE_PRIVATE);

        // The tip shows unless the stored string equals VERSION_MESSAGE_TIP. For example, a stored
        // "1.1.6" or no stored value both show it.
        isTip = !pref.getString(KEY_MESSAGE_TIP, "").equals(VERSION_MESSAGE_TIP);

        if (isTip) {
            DialogUtil.showMessageFirstTipDialog(getActivity(), new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    SharedPreferences.Editor editor = pref.edit();
                    editor.putString(KEY_MESSAGE_TIP, VERSION_MESSAGE_TIP);
                    // commit writes synchronously, so the confirmation is saved before the flag is
                    // cleared.
                    editor.commit();

                    isShowTip = false;
                }
            });
        }
    }

    private void showMoreActionSheet() {

        // The labels ("All messages read", "Clear messages") are matched by index to the listeners
        // added below.
        ArrayList<String> textList = new ArrayList<>();
        textList.add("所有消息已读");
        textList.add("清空消息");

        ArrayList<View.OnClickListener> listeners = new ArrayList<>();

        listeners.add(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each option dismisses the sheet and clears the field before doing its work, so
                // the next "more" tap builds a new sheet.
                actionSheet.dismiss();
                actionSheet = null;
                //所有未读消息标记已读
                clearUnreadCount();
            }
        });

        listeners.add(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                actionSheet.dismiss();
                actionSheet = null;
                //清空消息
                clearMessages();
            }
        });

        // The third listener handles cancel. actionSheet is assigned before show, so every
        // callback finds it non-null.
        actionSheet = DialogUtil.showActionSheet(textList, listeners, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                actionSheet.dismiss();
                actionSheet = null;
            }
        });
        actionSheet.show();
    }

    private void clearUnreadCount() {

        // The IM conversation calls run off the UI thread. The toast is posted back through
        // baseView so it runs on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                TIMManager timManager = TIMManager.getInstance();

                List<TIMConversation> conversations = timManager.getConversationList();
                for (TIMConversation conversation : conversations) {
                    // Only conversations with unread messages are marked read; the others are
                    // skipped.
                    if (conversation.getUnreadMessageNum() > 0) {
                        conversation.setReadMessage(null,null);
                    }
                }

                baseView.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showLongToast(getActivity(),"所有消息已读");
                    }
                });
            }
        }).start();
    }

    private void clearMessages() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                TIMManager timManager = TIMManager.getInstance();

                List<TIMConversation> conversations = timManager.getConversationList();
                for (TIMConversation conversation : conversations) {
                    // Each conversation is marked read before its conversation and local messages
                    // are deleted by type and peer.
                    if (conversation.getUnreadMessageNum() > 0) {
                        conversation.setReadMessage(null,null);
                    }
                    timManager.deleteConversationAndLocalMsgs(conversation.getType(),conversation.getPeer());
                }

                baseView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The panel is reloaded on the UI thread after every deletion has run, so
                        // the emptied list is shown.
                        sessionPanel.loadSessionData();
                        ToastUtils.showLongToast(getActivity(),"消息已清空");
                    }
                });
            }
        }).start();
    }
}
