/*
 * A chat list: handleTextMsg builds a chat entity from a sender's nickname and text, and notifyMsg
 * appends it to the list that backs the ListView adapter. Every change to that list and every
 * adapter refresh is posted to a main-looper Handler, so messages can arrive from any thread while
 * the list is only touched on the UI thread. The list is capped by trimming its oldest entries.
 */
package com.dorlavan.xunai.ui.view.multilive;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.dorlavan.entity.MultiRoomInfo;
import com.dorlavan.xunai.R;

import java.util.ArrayList;

public class MultiLiveChatterView extends FrameLayout {

    private ListView mListViewMsg;
    /**
     * Shared with the adapter, which reads it directly; it must only be changed on the main
     * thread, followed by notifyDataSetChanged.
     */
    private ArrayList<TCChatEntity> mArrayListChatEntity = new ArrayList<>();
    private MultiLiveChatterListAdapter mChatMsgListAdapter;

    private Handler mHandler = new Handler(Looper.getMainLooper());

    private MultiLiveInputMsgDialog mInputTextMsgDialog;

    public MultiLiveChatterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.multi_chatter_view, this);
        initView();
    }

    private void initView() {
        mListViewMsg = findViewById(R.id.im_msg_listview);
        mListViewMsg.setVisibility(View.VISIBLE);
        mChatMsgListAdapter = new MultiLiveChatterListAdapter(getContext(), mListViewMsg, mArrayListChatEntity);
        mListViewMsg.setAdapter(mChatMsgListAdapter);
    }

    private void notifyMsg(final TCChatEntity entity) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Past 1000 messages, drop the oldest down to 900
                if (mArrayListChatEntity.size() > 1000) {
                    // Example: at 1001 entries, 101 are removed from the front, leaving 900; the
                    // new message then makes 901.
                    while (mArrayListChatEntity.size() > 900) {
                        mArrayListChatEntity.remove(0);
                    }
                }
                mArrayListChatEntity.add(entity);
                mChatMsgListAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * userInfo must be non-null, because its nickname is read directly. The entity is built on the
     * caller's thread and only added to the list once the posted task runs.
     */
    public void handleTextMsg(TCSimpleUserInfo userInfo, String text) {
        TCChatEntity entity = new TCChatEntity();
        entity.setSenderName(userInfo.nickname);
        entity.setContent(text);
        entity.setType(0);
        notifyMsg(entity);
    }

    public void setData(MultiRoomInfo data) {

    }
}
