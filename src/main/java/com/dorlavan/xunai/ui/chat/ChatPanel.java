package com.dorlavan.xunai.ui.chat;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.selnevo.video.ToastUtils;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.uikit.business.xbext.XBExtManager;
import com.dorlavan.xunai.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The body of a chat screen: the message list of one IM conversation above a text input. It shows
 * the conversation's stored messages, adds new ones as they arrive while it is open, and sends the
 * typed text. In a one-to-one chat the gift button opens the host's gift dialog.
 */
public class ChatPanel extends LinearLayout implements TIMMessageListener {

    /**
     * How many stored messages the list starts with.
     */
    private static final int HISTORY_COUNT = 50;

    ChatMessageAdapter mAdapter = new ChatMessageAdapter();

    private RecyclerView rvMessages;
    private EditText etInput;
    private View tvGift;
    private TIMConversation mConversation;

    public ChatPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_chat_panel, this);
        rvMessages = findViewById(R.id.rv_messages);
        etInput = findViewById(R.id.et_input);
        tvGift = findViewById(R.id.tv_gift);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setStackFromEnd(true);
        rvMessages.setLayoutManager(layoutManager);
        rvMessages.setAdapter(mAdapter);
        findViewById(R.id.tv_send).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });
    }

    /**
     * Opens the conversation of this type with this peer (a user id, or a group id), loads its
     * stored messages, marks it read and starts listening for new messages. A one-to-one chat
     * also gets the personal info header and the gift button.
     */
    void setConversation(TIMConversationType type, final String peer) {
        mConversation = TIMManager.getInstance().getConversation(type, peer);
        boolean c2c = type == TIMConversationType.C2C;
        mAdapter.setShowPersonalInfo(c2c);
        tvGift.setVisibility(c2c ? View.VISIBLE : View.GONE);
        tvGift.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XBExtManager.getInstance().getOnChatEvent() != null) {
                    XBExtManager.getInstance().getOnChatEvent().onClickGift(peer, 0);
                }
            }
        });
        mConversation.getLocalMessage(HISTORY_COUNT, null, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(List<TIMMessage> messages) {
                // The stored messages come newest first; the list shows them oldest first.
                List<TIMMessage> list = new ArrayList<>(messages);
                Collections.reverse(list);
                mAdapter.setMessages(list);
                scrollToEnd();
            }
        });
        mConversation.setReadMessage(null, null);
        TIMManager.getInstance().addMessageListener(this);
    }

    /**
     * Stops listening for new messages, when the screen goes away.
     */
    void release() {
        TIMManager.getInstance().removeMessageListener(this);
    }

    @Override
    public void onNewMessages(List<TIMMessage> msgs) {
        boolean added = false;
        for (TIMMessage msg : msgs) {
            TIMConversation conversation = msg.getConversation();
            if (mConversation != null && conversation != null
                    && conversation.getType() == mConversation.getType()
                    && conversation.getPeer().equals(mConversation.getPeer())) {
                mAdapter.addMessage(msg);
                added = true;
            }
        }
        if (added) {
            mConversation.setReadMessage(null, null);
            scrollToEnd();
        }
    }

    private void sendText() {
        String text = etInput.getText().toString().trim();
        if (TextUtils.isEmpty(text) || mConversation == null) {
            return;
        }
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        TIMMessage message = new TIMMessage();
        message.addElement(elem);
        mConversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                ToastUtils.showShortToast(getContext(), "发送失败");
            }

            @Override
            public void onSuccess(TIMMessage sent) {
                etInput.setText("");
                mAdapter.addMessage(sent);
                scrollToEnd();
            }
        });
    }

    private void scrollToEnd() {
        if (mAdapter.getItemCount() > 0) {
            rvMessages.scrollToPosition(mAdapter.getItemCount() - 1);
        }
    }
}
