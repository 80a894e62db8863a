/*
 * Binds one IM conversation to a list adapter and an input box. setConversation fetches the
 * conversation, wires the tool buttons to the host's chat event listener, loads up to 50 stored
 * messages and registers the panel as a message listener, which release removes. Incoming messages
 * are filtered by conversation type and peer before they reach the adapter. Text and custom sends
 * are appended only once the IM call reports success. A media send chains asynchronous steps: the
 * host's pick callback, a request for an upload address, the file upload, and then a custom
 * element carrying the served URL as JSON.
 */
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
import com.dorlavan.entity.response.UploadData;
import com.dorlavan.xunai.http.Api;
import com.dorlavan.xunai.manager.UploadFileManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.RxSubscriber;
import com.prinetix.lib.network.Transformer;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.uikit.business.xbext.XBExtManager;
import com.tencent.qcloud.uikit.common.IUIKitSendMessageCallBack;
import com.dorlavan.xunai.R;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The body of a chat screen: the message list of one IM conversation above a text input. It shows
 * the conversation's stored messages, adds new ones as they arrive while it is open, and sends the
 * typed text. In a one-to-one chat the gift button opens the host's gift dialog, and the tools
 * row hands photo and video picks (the host checks the right and picks; the panel uploads and
 * sends) and the date sheet to the host through XBExtManager's chat events.
 */
public class ChatPanel extends LinearLayout implements TIMMessageListener {

    /**
     * How many stored messages the list starts with.
     */
    private static final int HISTORY_COUNT = 50;

    /**
     * The history load, incoming messages and sent messages all feed this adapter, and each then
     * scrolls to its last item.
     */
    ChatMessageAdapter mAdapter = new ChatMessageAdapter();

    private RecyclerView rvMessages;
    private EditText etInput;
    private View tvGift;
    /**
     * Null until setConversation runs; sendText and onNewMessages check it, so input before then
     * is ignored.
     */
    private TIMConversation mConversation;

    public ChatPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_chat_panel, this);
        rvMessages = findViewById(R.id.rv_messages);
        etInput = findViewById(R.id.et_input);
        tvGift = findViewById(R.id.tv_gift);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // Stacking from the end keeps a short history at the bottom, next to the input, instead of
        // at the top of an empty list.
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
        // Each call replaces the conversation, and the click listeners below replace the earlier
        // ones because a view keeps only one.
        mConversation = TIMManager.getInstance().getConversation(type, peer);
        boolean c2c = type == TIMConversationType.C2C;
        mAdapter.setShowPersonalInfo(c2c);
        tvGift.setVisibility(c2c ? View.VISIBLE : View.GONE);
        // The listener captures peer, so the gift event names the other user; the second argument
        // is always 0 here.
        tvGift.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XBExtManager.getInstance().getOnChatEvent() != null) {
                    XBExtManager.getInstance().getOnChatEvent().onClickGift(peer, 0);
                }
            }
        });
        // The tools row shows only for C2C, so the photo, video and date events come only from a
        // one-to-one chat, although their listeners are set for every type.
        findViewById(R.id.ll_tools).setVisibility(c2c ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_photo).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XBExtManager.getInstance().getOnChatEvent() != null) {
                    // The host answers through onSuccess with what it picked, and sendMedia
                    // chooses by its runtime type.
                    XBExtManager.getInstance().getOnChatEvent().onClickMorePhoto(new IUIKitSendMessageCallBack() {
                        @Override
                        public void onSuccess(Object data) {
                            sendMedia(data);
                        }
                    });
                }
            }
        });
        findViewById(R.id.tv_video).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XBExtManager.getInstance().getOnChatEvent() != null) {
                    XBExtManager.getInstance().getOnChatEvent().onClickMoreVideo(new IUIKitSendMessageCallBack() {
                        @Override
                        public void onSuccess(Object data) {
                            sendMedia(data);
                        }
                    });
                }
            }
        });
        findViewById(R.id.tv_date).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XBExtManager.getInstance().getOnChatEvent() != null) {
                    XBExtManager.getInstance().getOnChatEvent().onClickDate(peer);
                }
            }
        });
        // An error leaves the list as it was, empty on a fresh panel.
        mConversation.getLocalMessage(HISTORY_COUNT, null, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(List<TIMMessage> messages) {
                // The stored messages come newest first; the list shows them oldest first.
                List<TIMMessage> list = new ArrayList<>(messages);
                // For stored messages [c, b, a], with c the newest, the list becomes [a, b, c], so
                // scrollToEnd lands on c.
                Collections.reverse(list);
                mAdapter.setMessages(list);
                scrollToEnd();
            }
        });
        // Runs right after the history request without waiting for it, so the read mark does not
        // depend on the load succeeding.
        mConversation.setReadMessage(null, null);
        // From here the IM manager calls onNewMessages for incoming messages of every
        // conversation, until release.
        TIMManager.getInstance().addMessageListener(this);
    }

    /**
     * Stops listening for new messages, when the screen goes away.
     */
    void release() {
        // Without this the IM manager keeps a reference to the panel and keeps delivering messages
        // after the screen is gone.
        TIMManager.getInstance().removeMessageListener(this);
    }

    @Override
    public void onNewMessages(List<TIMMessage> msgs) {
        // Marks read and scrolls only when at least one message in the batch belongs to this
        // conversation.
        boolean added = false;
        for (TIMMessage msg : msgs) {
            TIMConversation conversation = msg.getConversation();
            // A message matches only if both its type and its peer agree. For example, a batch
            // with one group message and one from the open C2C peer adds only the second.
            if (mConversation != null && conversation != null
                    && conversation.getType() == mConversation.getType()
                    && conversation.getPeer().equals(mConversation.getPeer())) {
                mAdapter.addMessage(msg);
                added = true;
            }
        }
        if (added) {
            // Messages that arrive while the chat is open count as read at once.
            mConversation.setReadMessage(null, null);
            scrollToEnd();
        }
    }

    private void sendText() {
        // The text is trimmed, so input of only spaces counts as empty and sends nothing.
        String text = etInput.getText().toString().trim();
        if (TextUtils.isEmpty(text) || mConversation == null) {
            return;
        }
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        // The input is cleared only on success, so failed text stays in the box for another try.
        send(elem, true);
    }

    /**
     * Builds a one-element message and sends it. On success the message returned by the IM call is
     * appended; on failure only a toast shows. clearInput is true only for text, so a media send
     * never wipes what is being typed.
     */
    private void send(TIMElem elem, final boolean clearInput) {
        TIMMessage message = new TIMMessage();
        message.addElement(elem);
        mConversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                ToastUtils.showShortToast(getContext(), "发送失败");
            }

            @Override
            public void onSuccess(TIMMessage sent) {
                if (clearInput) {
                    etInput.setText("");
                }
                mAdapter.addMessage(sent);
                scrollToEnd();
            }
        });
    }

    /**
     * Sends what the host picked: a File is an image; a map (w, h, time, url, cover) a video,
     * whose file and cover are uploaded first. Each file goes up through the backend's upload
     * address, and the message carries the served URLs.
     */
    @SuppressWarnings("unchecked")
    private void sendMedia(Object data) {
        // A File is uploaded once and sent as type image with its URL. Data that is neither a File
        // nor a Map is ignored.
        if (data instanceof File) {
            upload(((File) data).getAbsolutePath(), new UploadDone() {
                @Override
                public void onUploaded(String url) {
                    JsonObject image = new JsonObject();
                    image.addProperty("type", "image");
                    image.addProperty("url", url);
                    sendCustom(image, "[图片]");
                }
            });
        } else if (data instanceof Map) {
            final Map<String, Object> info = (Map<String, Object>) data;
            // The video goes up first and the cover after it. The message is sent only when both
            // uploads succeed, and a failure in either stops the chain with a toast.
            upload(String.valueOf(info.get("url")), new UploadDone() {
                @Override
                public void onUploaded(final String videoUrl) {
                    upload(String.valueOf(info.get("cover")), new UploadDone() {
                        @Override
                        public void onUploaded(String coverUrl) {
                            // Starts from every entry of the host's map, then overwrites type, url
                            // and cover, so url and cover carry the uploaded URLs instead of the
                            // local paths.
                            JsonObject video = new Gson().toJsonTree(info).getAsJsonObject();
                            video.addProperty("type", "video");
                            video.addProperty("url", videoUrl);
                            video.addProperty("cover", coverUrl);
                            sendCustom(video, "[视频]");
                        }
                    });
                }
            });
        }
    }

    private void sendCustom(JsonObject payload, String desc) {
        TIMCustomElem elem = new TIMCustomElem();
        // The JSON text is stored as UTF-8 bytes. desc holds the short text label, "[图片]" or
        // "[视频]".
        elem.setData(payload.toString().getBytes(StandardCharsets.UTF_8));
        elem.setDesc(desc);
        send(elem, false);
    }

    /**
     * The continuation for upload; it runs on the main thread with the served URL.
     */
    private interface UploadDone {
        void onUploaded(String url);
    }

    /** Uploads a local file to the address the backend gives and answers its URL on the main thread. */
    private void upload(final String path, final UploadDone done) {
        // Each file takes two requests. The backend first returns an upload address and the file's
        // future URL, then UploadFileManager sends the file to that address.
        Api.sDefaultService.getUploadInfo()
                .compose(Transformer.<UploadData>serverTransformer())
                .compose(Transformer.<UploadData>switchSchedulers())
                .subscribe(new RxSubscriber<UploadData>() {
                    @Override
                    protected void onError(ApiException e) {
                        // A failure to get the address shows the same toast as a failed IM send.
                        super.onError(e);
                        ToastUtils.showShortToast(getContext(), "发送失败");
                    }

                    @Override
                    public void onNext(final UploadData uploadData) {
                        super.onNext(uploadData);
                        // A new manager is made for each upload; its start and end hooks do
                        // nothing here.
                        new UploadFileManager().uploadFile(uploadData.getUpload_info().getUpload_url(), path, new UploadFileManager.IUploadListener() {
                            @Override
                            public void onUploadStart() {
                            }

                            @Override
                            public void onUploadEnd() {
                            }

                            @Override
                            public void onUploadSuccess(Call call, Response response) {
                                // Posting to this view runs the continuation on the main thread,
                                // where it may touch the adapter and the input.
                                post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The URL comes from the upload info fetched before the
                                        // upload, not from the upload's response.
                                        done.onUploaded(uploadData.getUpload_info().getFile_url());
                                    }
                                });
                            }

                            @Override
                            public void onUploadFailed(IOException e) {
                                post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.showShortToast(getContext(), "发送失败");
                                    }
                                });
                            }
                        });
                    }
                });
    }

    private void scrollToEnd() {
        // Skips the empty list, where the last position would be -1.
        if (mAdapter.getItemCount() > 0) {
            rvMessages.scrollToPosition(mAdapter.getItemCount() - 1);
        }
    }
}
