/*
 * Builds the group chat screen. It reads the group id from the arguments, titles the page with the
 * conversation's group name, and hands the id to the ChatPanel, which loads and listens for
 * messages. The panel's listener is removed in onDestroyView.
 */
package com.dorlavan.xunai.ui.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.uikit.common.BaseFragment;
import com.tencent.qcloud.uikit.common.component.titlebar.PageTitleBar;
import com.dorlavan.xunai.R;

/**
 * A group chat. Its arguments are ChatActivity's extras, with the group id in INTENT_DATA; the
 * title shows the group's name.
 */
public class GroupChatFragment extends BaseFragment {

    private ChatPanel chatPanel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_group_chat, container, false);
        // The fragment must be given arguments; without them getArguments returns null here.
        String groupId = getArguments().getString("INTENT_DATA");

        PageTitleBar titleBar = view.findViewById(R.id.chat_title_bar);
        titleBar.setTitle(TIMManager.getInstance().getConversation(TIMConversationType.Group, groupId).getGroupName(),
                PageTitleBar.POSITION.CENTER);
        view.findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back finishes the whole activity, not just this fragment.
                getActivity().finish();
            }
        });

        chatPanel = view.findViewById(R.id.chat_panel);
        chatPanel.setConversation(TIMConversationType.Group, groupId);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Stops the panel's message listener, so messages stop being delivered to a view that is
        // gone.
        chatPanel.release();
        super.onDestroyView();
    }
}
