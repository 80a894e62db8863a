package com.dorlavan.xunai.ui.chat;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.uikit.business.session.model.UserInfosManager;
import com.tencent.qcloud.uikit.business.xbext.XBExtManager;
import com.tencent.qcloud.uikit.common.BaseFragment;
import com.tencent.qcloud.uikit.common.component.titlebar.PageTitleBar;
import com.dorlavan.entity.AnchorEntity;
import com.dorlavan.xunai.R;

/**
 * A one-to-one chat. Its arguments are ChatActivity's extras: INTENT_DATA is the other user's id,
 * and INTENT_ANCHOR or INTENT_NICK_NAME, when given, name them until the host loads their remarks.
 * Above the messages sit the chat tips bar and the intimacy view the host adds; the title bar's
 * "更多" opens the host's user actions.
 */
public class PersonalChatFragment extends BaseFragment {

    ChatPanel chatPanel;

    private View llChatTips;
    private FrameLayout flIntimacy;
    private boolean showChatTips = true;
    private View pendingIntimacyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_personal_chat, container, false);
        Bundle args = getArguments();
        String peerId = args.getString("INTENT_DATA");
        AnchorEntity anchor = (AnchorEntity) args.getSerializable("INTENT_ANCHOR");
        if (anchor != null && UserInfosManager.getInstnace().get(peerId) == null) {
            UserInfosManager.getInstnace().put(peerId, anchor);
        }

        PageTitleBar titleBar = view.findViewById(R.id.chat_title_bar);
        String title = XBExtManager.getInstance().getRemarks();
        if (TextUtils.isEmpty(title)) {
            title = args.getString("INTENT_NICK_NAME");
        }
        if (TextUtils.isEmpty(title) && anchor != null) {
            title = anchor.getRemarksNick();
        }
        titleBar.setTitle(TextUtils.isEmpty(title) ? peerId : title, PageTitleBar.POSITION.CENTER);
        XBExtManager.getInstance().setTitleBar(titleBar);
        view.findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        view.findViewById(R.id.tv_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XBExtManager.getInstance().getOnChatEvent() != null) {
                    XBExtManager.getInstance().getOnChatEvent().onClickMore();
                }
            }
        });

        llChatTips = view.findViewById(R.id.ll_chat_tips);
        llChatTips.setVisibility(showChatTips ? View.VISIBLE : View.GONE);
        llChatTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XBExtManager.getInstance().getOnChatEvent() != null) {
                    XBExtManager.getInstance().getOnChatEvent().onClickC2CChatTips();
                }
            }
        });
        view.findViewById(R.id.tv_chat_tips_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XBExtManager.getInstance().getOnChatEvent() != null) {
                    XBExtManager.getInstance().getOnChatEvent().onClickC2CChatTipsClose();
                }
            }
        });

        flIntimacy = view.findViewById(R.id.fl_intimacy);
        if (pendingIntimacyView != null) {
            flIntimacy.addView(pendingIntimacyView);
            pendingIntimacyView = null;
        }

        chatPanel = view.findViewById(R.id.chat_panel);
        chatPanel.setConversation(TIMConversationType.C2C, peerId);
        return view;
    }

    @Override
    public void onDestroyView() {
        chatPanel.release();
        super.onDestroyView();
    }

    /**
     * Shows or hides the safety tips bar. It may be called before the view exists; the bar then
     * starts in that state.
     */
    public void showC2CChatTips(boolean show) {
        showChatTips = show;
        if (llChatTips != null) {
            llChatTips.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Places the host's intimacy view over the top of the chat, or keeps it until the view exists.
     */
    public void addIntimacyView(View intimacyView) {
        if (flIntimacy != null) {
            flIntimacy.addView(intimacyView);
        } else {
            pendingIntimacyView = intimacyView;
        }
    }
}
