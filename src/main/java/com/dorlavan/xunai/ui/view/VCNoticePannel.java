/*
 * Shows a scrolling list of room notices for one IM group and fills it from incoming messages.
 * Attaching to a window registers the panel with MessageParser, which calls onNotice. That method
 * filters by group id and, in private-chat mode, by whitelisted uids, then wraps each accepted
 * message in a NoticeInfo and appends it to NoticeAdapter. On each bind the adapter turns the
 * message into colored SpannableStringBuilder text, and setRichText then swaps bracketed http
 * links for inline images. setImGroupId joins the group, and detaching quits it and unregisters
 * the handler.
 */
package com.dorlavan.xunai.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.imsdk.TIMCallBack;
import com.dorlavan.entity.GiftMessageData;
import com.dorlavan.entity.NoticeInfo;
import com.dorlavan.entity.RoomTextMessageData;
import com.dorlavan.entity.RoomWelcomeMessageData;
import com.dorlavan.entity.response.RoomSmashEggMessageData;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.manager.MessageParser;
import com.dorlavan.xunai.manager.TUIKitManager;
import com.dorlavan.xunai.view.span.URLImageParser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VCNoticePannel extends LinearLayout implements MessageParser.INoticeMessageHandler {

    /**
     * Group whose notices are shown. While it is null, onNotice drops every message, because
     * equals(null) is false.
     */
    String imGroupId;
    @BindView(R.id.rvMessagePannel)
    RecyclerView rvMessagePannel;
    /**
     * Set only by enableTextMsgWhiteUsers and never cleared. While it is true, text, gift and
     * smash-egg notices must pass the whiteUids check.
     */
    private boolean privateChat = false;
    /**
     * Accumulates across enableTextMsgWhiteUsers calls; nothing here removes uids.
     */
    private HashSet<Integer> whiteUids = new HashSet<>();
    NoticeAdapter noticeAdapter = null;
    /**
     * Receives the sender uid when a row is tapped. If it is null, taps do nothing.
     */
    private IOnClickUserListener OnClickUserListner;

    public interface IOnClickUserListener {
        void onClick(int uid);
    }

    public VCNoticePannel(Context context) {
        super(context);
        init(context);
    }

    public VCNoticePannel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VCNoticePannel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * rvMessagePannel is null until ButterKnife.bind runs, so inflate and bind must come before
     * the layout manager and adapter are attached.
     */
    private void init(Context context) {
        inflate(context, R.layout.view_notice_pannel, this);
        ButterKnife.bind(this);
        this.noticeAdapter = new NoticeAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rvMessagePannel.setLayoutManager(linearLayoutManager);
        rvMessagePannel.setAdapter(noticeAdapter);
        rvMessagePannel.smoothScrollToPosition(noticeAdapter.getItemCount());
    }

    /**
     * Wraps a raw string; onBindViewHolder renders String notices with the system-message prefix.
     */
    public void addMultiRoomMsg(String msg) {
        NoticeInfo noticeInfo = new NoticeInfo ();
        noticeInfo.setNotice(msg);
        addNoticeInfo(noticeInfo);
    }

    public void addNoticeInfo(NoticeInfo noticeInfo) {
        noticeAdapter.addNotice(noticeInfo);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is tied to window attachment, so a panel that is not on screen gets no
        // notices.
        MessageParser.addNoticeHandler(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Quits the IM group on every detach. Attaching again re-registers the handler but does
        // not rejoin; only setImGroupId joins.
        exitImGroup();
        MessageParser.removeNoticeHandler(this);
    }

    @Override
    public void onNotice(String groupId, Object noticeInfo) {
        // Notices for other groups are ignored. groupId must be non-null here, since equals is
        // called on it.
        if (!groupId.equals(imGroupId)) {
            return;
        }
        // In private-chat mode a text notice needs both the sender and the target uid whitelisted.
        // With whiteUids {7, 9}, 7→9 is shown and 7→12 is dropped.
        if (noticeInfo instanceof RoomTextMessageData) {
            if (privateChat) {
                if (whiteUids.contains(((RoomTextMessageData) noticeInfo).getData().getUid()) && whiteUids.contains(((RoomTextMessageData) noticeInfo).getData().getTarget_uid())) {
                    NoticeInfo info = new NoticeInfo();
                    info.setNotice(noticeInfo);
                    addNoticeInfo(info);
                }
            } else {
                NoticeInfo info = new NoticeInfo();
                info.setNotice(noticeInfo);
                addNoticeInfo(info);
            }
        }
        else if (noticeInfo instanceof GiftMessageData) {
            if (privateChat) {
                if (whiteUids.contains(((GiftMessageData) noticeInfo).getData().getUser_info().getUid()) && whiteUids.contains(((GiftMessageData) noticeInfo).getData().getTarget_user_info().getUid())) {
                    NoticeInfo info = new NoticeInfo();
                    info.setNotice(noticeInfo);
                    addNoticeInfo(info);
                }
            } else {
                NoticeInfo info = new NoticeInfo();
                info.setNotice(noticeInfo);
                addNoticeInfo(info);
            }
        }
        else if (noticeInfo instanceof RoomSmashEggMessageData) {
            if (privateChat) {
                if (whiteUids.contains(((RoomSmashEggMessageData) noticeInfo).getData().getUid()) && whiteUids.contains(((RoomSmashEggMessageData) noticeInfo).getData().getUid())) {
                    NoticeInfo info = new NoticeInfo();
                    info.setNotice(noticeInfo);
                    addNoticeInfo(info);
                }
            } else {
                NoticeInfo info = new NoticeInfo();
                info.setNotice(noticeInfo);
                addNoticeInfo(info);
            }
        }
        else if(noticeInfo instanceof String || noticeInfo instanceof RoomWelcomeMessageData){
            NoticeInfo info = new NoticeInfo();
            info.setNotice(noticeInfo);
            addNoticeInfo(info);
        }
    }

    /**
     * Joins imGroupId through TUIKitManager. Both callbacks are empty, so a failed join leaves no
     * trace here.
     */
    private void enterImGroup() {
        TUIKitManager.ins().joinGroup(imGroupId,"音视频聊天", new TIMCallBack() {
            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onSuccess() {

            }
        });
    }

    /**
     * Quits imGroupId; errors are ignored here as well.
     */
    private void exitImGroup() {
        TUIKitManager.ins().quitGroup(imGroupId, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onSuccess() {

            }
        });
    }

    /**
     * Holds notices in arrival order. Each item's display text is rebuilt on every bind, not when
     * the item is added.
     */
    class NoticeAdapter extends RecyclerView.Adapter<NoticeAdapter.NoticeViewHolder> {
        private List<NoticeInfo> infos = new ArrayList<>();

        public NoticeAdapter() {

        }

        /**
         * Uses the given list itself, so the caller's later changes to that list show up after a
         * notify.
         */
        public NoticeAdapter(List<NoticeInfo> infos) {
            this.infos = infos;
        }

        /**
         * Appends the notice, redraws every row with notifyDataSetChanged, and scrolls toward the
         * end so the newest notice comes into view.
         */
        public void addNotice(NoticeInfo noticeInfo) {
            this.infos.add(noticeInfo);
            notifyDataSetChanged();
            rvMessagePannel.smoothScrollToPosition(getItemCount());
        }

        @NonNull
        @Override
        public NoticeViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_video_chat_notice, viewGroup, false);
            return new NoticeViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull NoticeViewHolder noticeViewHolder, int i) {
            NoticeInfo noticeInfo = infos.get(i);
            Object notice = noticeInfo.getNotice();
            // Holders are recycled, so the level label and identifier are hidden first. A branch
            // below re-shows them only for the row being bound; without this reset, a previous
            // row's badge would remain.
            noticeViewHolder.level.setVisibility(View.INVISIBLE);
            noticeViewHolder.identifier.setVisibility(View.INVISIBLE);
            // Stores the adapter position on the clickable row, so the listener in
            // NoticeViewHolder can find the notice in infos.
            noticeViewHolder.relativeLayout.setTag(i);
            // A system string gets two colors, one for the prefix and one for the body. The prefix
            // "系统消息：" is 5 chars, so with body "hi" the spans cover 0–5 and 5–7.
            if(notice instanceof String){
                String contentStr = notice.toString();

                String name = "系统消息：";
                String content = contentStr;
                String userMsg = name + content;
                SpannableStringBuilder builder = new SpannableStringBuilder(userMsg);
                ForegroundColorSpan systemSpan = new ForegroundColorSpan(Color.parseColor("#F5DB5C"));
                ForegroundColorSpan contentSpan = new ForegroundColorSpan(Color.parseColor("#98FFFF"));
                //文字颜色设置
                builder.setSpan(systemSpan, 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);    //系统消息名字
                builder.setSpan(contentSpan, name.length(), contentStr.length()+name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);   //系统消息内容
                noticeInfo.setContent(builder);
            }else if (notice instanceof GiftMessageData) {
                GiftMessageData messageData = (GiftMessageData) notice;
                // vip becomes 1 only when user_type is 1 and gender is 2. In that case the text
                // uses #FA39F6 and the identifier shows instead of a level label.
                int vip = 0;
                if (messageData.getData().getUser_info().getUser_type() == 1 && messageData.getData().getUser_info().getGender() == 2) {
                    vip = 1;
                }
                String name = messageData.getData().getUser_info().getRemarksNick();
                name += " 送给 ";
                name += messageData.getData().getTarget_user_info().getRemarksNick();
                // The cover is wrapped in brackets so that setRichText can find it and replace it
                // with an image when it contains http.
                String giftCotent = " [" + messageData.getData().getGift_info().getCover() + "] ";

                String giftCount = "（" +messageData.getData().getGift_info().getName() + "）";   //礼物名称

                String giftnum = "x" + messageData.getData().getGift_count() + "      ";
                // Span offsets are running sums of the parts' lengths. Example with no prefix:
                // "Ann 送给 Bo" is 9 chars, " [u] " is 5 and "（Rose）" is 6. So the name spans 0–9,
                // the gift name 14–20, and the count starts at 20, while the cover at 9–14 gets no
                // color.
                String userMsg = name + giftCotent + giftCount+giftnum;
                SpannableStringBuilder builder = new SpannableStringBuilder();
                if (vip == 1) {
                    // Leading spaces leave room at the start of the line, and every span start
                    // below is shifted by levelStr.length().
                    String levelStr = "           ";
                    String newUserMsg = levelStr + userMsg;
                    builder.append(newUserMsg);
                    ForegroundColorSpan nameSpan = new ForegroundColorSpan(Color.parseColor("#FA39F6"));
                    ForegroundColorSpan giftCountSapn = new ForegroundColorSpan(Color.parseColor("#F5DB5C"));    //礼物名称颜色
                    ForegroundColorSpan girlSpan = new ForegroundColorSpan(Color.parseColor("#FA39F6"));
                    //文字颜色设置
                    builder.setSpan(nameSpan, levelStr.length(), levelStr.length() + name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(giftCountSapn, levelStr.length() + name.length()+giftCotent.length(), levelStr.length() + name.length() + giftCotent.length()+giftCount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(girlSpan, levelStr.length() + name.length() + giftCotent.length()+giftCount.length(), levelStr.length() + name.length() + giftCotent.length()+giftCount.length()+giftnum.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    noticeViewHolder.identifier.setVisibility(View.VISIBLE);
                    noticeViewHolder.identifier.setVisibility(View.VISIBLE);
                } else {
                    String newUserMsg = userMsg;
                    // Non-vip senders get the leading spaces and a "Lv.N" label only when their
                    // level is above 0. At level 0, levelStr stays empty and the offsets start at
                    // 0.
                    int level = messageData.getData().getUser_info().getUser_account().getLevel_info().getLevel();
                    String levelStr = "";
                    if (level > 0) {
                        levelStr = "           ";
                        newUserMsg = levelStr + userMsg;
                        noticeViewHolder.level.setText("Lv." + String.valueOf(level));
                        noticeViewHolder.level.setVisibility(View.VISIBLE);
                    }
                    builder.append(newUserMsg );
                    ForegroundColorSpan nameSpan = new ForegroundColorSpan(Color.parseColor("#98FFFF"));
                    ForegroundColorSpan giftCountSapn = new ForegroundColorSpan(Color.parseColor("#F5DB5C"));    //礼物名称颜色
                    ForegroundColorSpan girlSpan = new ForegroundColorSpan(Color.parseColor("#98FFFF"));
                    //文字颜色设置
                    builder.setSpan(nameSpan, levelStr.length(), levelStr.length()+ name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(giftCountSapn, levelStr.length()+name.length()+giftCotent.length(), levelStr.length()+name.length()+giftCotent.length()+giftCount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(girlSpan,levelStr.length()+name.length()+giftCotent.length()+giftCount.length(),  levelStr.length() + name.length()+giftCotent.length()+giftCount.length()+giftnum.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                noticeInfo.setContent(builder);
            }
            else if (notice instanceof RoomTextMessageData) {   //用户文字消息
                RoomTextMessageData messageData = (RoomTextMessageData) notice;
                int vip = 0;
                if (messageData.getData().getUser_info().getUser_type() == 1 && messageData.getData().getUser_info().getGender() == 2) {
                    vip = 1;
                }
                String name = messageData.getData().getUser_info().getRemarksNick();
                name += ":";
                String content = messageData.getData().getContent();
                String userMsg = name + content;
                SpannableStringBuilder builder = new SpannableStringBuilder();
                // A vip text line is one color from index 0 to the end, leading spaces included.
                if (vip == 1) {
                    String levelStr = "           ";
                    String newUserMsg = levelStr + userMsg;
                    builder.append(newUserMsg);
                    ForegroundColorSpan nameSpan = new ForegroundColorSpan(Color.parseColor("#FA39F6"));
                    //文字颜色设置
                    builder.setSpan(nameSpan, 0, newUserMsg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    noticeViewHolder.identifier.setVisibility(View.VISIBLE);
                } else {
                    int level = messageData.getData().getUser_info().getUser_account().getLevel_info().getLevel();
                    if (level > 0) {
                        userMsg = "           " + userMsg;
                        noticeViewHolder.level.setText("Lv." + String.valueOf(level));
                        noticeViewHolder.level.setVisibility(View.VISIBLE);
                    }
                    // Non-vip text gets no color span, so it keeps the TextView's own color.
                    builder.append(userMsg);
                }
                noticeInfo.setContent(builder);
            } else if (notice instanceof RoomWelcomeMessageData) {   //用户进入消息
                RoomWelcomeMessageData messageData = (RoomWelcomeMessageData) notice;
                int vip = 0;
                if (messageData.getData().getUser_info().getUser_type() == 1 && messageData.getData().getUser_info().getGender() == 2) {
                    vip = 1;
                }

                String name = messageData.getData().getUser_info().getRemarksNick();
                name += " 来了，欢迎~";
                String userMsg = name;
                SpannableStringBuilder builder = new SpannableStringBuilder();
                if (vip == 1) {
                    String levelStr = "           ";
                    String newUserMsg = levelStr + userMsg;
                    builder.append(newUserMsg);
                    ForegroundColorSpan nameSpan = new ForegroundColorSpan(Color.parseColor("#FA39F6"));
                    //文字颜色设置
                    builder.setSpan(nameSpan, 0, levelStr.length() + userMsg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    noticeViewHolder.identifier.setVisibility(View.VISIBLE);
                } else {
                    String newUserMsg = userMsg;
                    int level = messageData.getData().getUser_info().getUser_account().getLevel_info().getLevel();
                    String levelStr = "";
                    if (level > 0) {
                        levelStr = "           ";
                        newUserMsg = levelStr + userMsg;
                        noticeViewHolder.level.setText("Lv." + String.valueOf(level));
                        noticeViewHolder.level.setVisibility(View.VISIBLE);
                    }
                    // The span below covers the whole line, because levelStr.length() +
                    // userMsg.length() equals newUserMsg.length().
                    builder.append(newUserMsg);
                    ForegroundColorSpan nameSpan = new ForegroundColorSpan(Color.parseColor("#98FFFF"));
                    //文字颜色设置
                    builder.setSpan(nameSpan, 0, levelStr.length()+ userMsg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                noticeInfo.setContent(builder);
            }
            else if (notice instanceof RoomSmashEggMessageData) {
                RoomSmashEggMessageData messageData = (RoomSmashEggMessageData) notice;
                int vip = 0;
                if (messageData.getData().getUser_info().getUser_type() == 1 && messageData.getData().getUser_info().getGender() == 2) {
                    vip = 1;
                }
                String name = messageData.getData().getUser_info().getRemarksNick();
                String giftCotent = " [" + messageData.getData().getGift_info().getCover() + "] ";
                String giftCount = "（" +messageData.getData().getGift_info().getName() + "）";   //礼物名称
                String giftnum = "x" + messageData.getData().getCount() + "      ";
                // The fixed phrase " 砸金蛋 砸中了 " is 9 chars, and the literal 5 and 4 below split it
                // into " 砸金蛋 " and "砸中了 ". With no prefix and a 3-char name, the spans are 3–8 and
                // 8–12. The cover then starts at 12 and is left to setRichText.
                String userMsg = name + " 砸金蛋 砸中了 "+giftCotent+giftCount+giftnum;
                SpannableStringBuilder builder = new SpannableStringBuilder();
                if (vip == 1) {
                    String levelStr = "           ";
                    String newUserMsg = levelStr + userMsg;
                    builder.append(newUserMsg);
                    ForegroundColorSpan nameSpan = new ForegroundColorSpan(Color.parseColor("#FA39F6"));   //用户名
                    ForegroundColorSpan userSpan = new ForegroundColorSpan(Color.parseColor("#F5DB5C"));
                    ForegroundColorSpan contentSpan = new ForegroundColorSpan(Color.parseColor("#FA39F6"));   //内容
                    ForegroundColorSpan giftCountSapn = new ForegroundColorSpan(Color.parseColor("#F5DB5C"));    //礼物名称颜色
                    ForegroundColorSpan girlSpan = new ForegroundColorSpan(Color.parseColor("#FA39F6"));
                    //文字颜色设置
                    builder.setSpan(nameSpan, levelStr.length(), levelStr.length() + name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(userSpan, levelStr.length() + name.length(), levelStr.length() + name.length()+5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(contentSpan, levelStr.length() + name.length()+5, levelStr.length() + name.length()+5+4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(giftCountSapn, levelStr.length() + name.length()+5+4+giftCotent.length(), levelStr.length() + name.length()+5+4+giftCotent.length()+giftCount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(girlSpan, levelStr.length() + name.length()+5+4+giftCotent.length()+giftCount.length(), levelStr.length() + name.length()+5+4+giftCotent.length()+giftCount.length()+giftnum.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    noticeViewHolder.identifier.setVisibility(View.VISIBLE);
                    noticeViewHolder.identifier.setVisibility(View.VISIBLE);
                } else {
                    String newUserMsg = userMsg;
                    int level = messageData.getData().getUser_info().getUser_account().getLevel_info().getLevel();
                    String levelStr = "";
                    if (level > 0) {
                        levelStr = "           ";
                        newUserMsg = levelStr + userMsg;
                        noticeViewHolder.level.setText("Lv." + String.valueOf(level));
                        noticeViewHolder.level.setVisibility(View.VISIBLE);
                    }
                    builder.append(newUserMsg);
                    ForegroundColorSpan nameSpan = new ForegroundColorSpan(Color.parseColor("#98FFFF"));
                    ForegroundColorSpan userSpan = new ForegroundColorSpan(Color.parseColor("#F5DB5C"));
                    ForegroundColorSpan contentSpan = new ForegroundColorSpan(Color.parseColor("#98FFFF"));   //内容
                    ForegroundColorSpan giftCountSapn = new ForegroundColorSpan(Color.parseColor("#F5DB5C"));    //礼物名称颜色

                    ForegroundColorSpan girlSpan = new ForegroundColorSpan(Color.parseColor("#98FFFF"));

                    //文字颜色设置
                    builder.setSpan(nameSpan, levelStr.length(), levelStr.length() + name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(userSpan, levelStr.length() + name.length(), levelStr.length()+ name.length()+5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(contentSpan, levelStr.length() + name.length()+5, levelStr.length() + name.length()+5+4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(giftCountSapn, levelStr.length() + name.length()+5+4+giftCotent.length(), levelStr.length() + name.length()+5+4+giftCotent.length()+giftCount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(girlSpan, levelStr.length() + name.length()+5+4+giftCotent.length()+giftCount.length(), levelStr.length() + name.length()+5+4+giftCotent.length()+giftCount.length()+giftnum.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    noticeViewHolder.identifier.setVisibility(View.INVISIBLE);
                }
                noticeInfo.setContent(builder);
            }
            // Image spans are added to the same builder before it goes to the TextView, so the
            // links already appear as images when the text is set.
            setRichText(noticeViewHolder.itemView.getContext(), noticeViewHolder.content, noticeInfo.getContent());
            noticeViewHolder.content.setText(noticeInfo.getContent());
        }

        @Override
        public int getItemCount() {
            return infos.size();
        }

        class NoticeViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.rl_video_chat_notice)
            RelativeLayout relativeLayout;
            @BindView(R.id.tv_level)
            TextView level;
            @BindView(R.id.iv_identifier)
            ImageView identifier;    //标识
            @BindView(R.id.content)
            TextView content;

            NoticeViewHolder(@NonNull View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                initViews();
            }

            /**
             * The listener is set once per holder and reads the position from the row's tag at
             * click time. It therefore stays correct after the holder is rebound to another row.
             */
            private void initViews() {
                relativeLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (OnClickUserListner != null) {
                            int index = (int) v.getTag();
                            Object notice = infos.get(index).getNotice();
                            // String notices have no sender, so a click on one matches no branch
                            // and the listener is not called.
                            if (notice instanceof GiftMessageData) {
                                OnClickUserListner.onClick(((GiftMessageData) notice).getData().getUser_info().getUid());
                            }
                            else if (notice instanceof RoomTextMessageData) {
                                OnClickUserListner.onClick(((RoomTextMessageData) notice).getData().getUser_info().getUid());
                            }
                            else if (notice instanceof RoomWelcomeMessageData) {
                                OnClickUserListner.onClick(((RoomWelcomeMessageData) notice).getData().getUser_info().getUid());
                            }
                            else if (notice instanceof RoomSmashEggMessageData) {
                                OnClickUserListner.onClick(((RoomSmashEggMessageData) notice).getData().getUser_info().getUid());
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Scans the text for bracketed tokens and handles each one that contains "http". It loads the
     * text between the brackets through URLImageParser, as a drawable 1.3 times the text size
     * high. A bottom-aligned ImageSpan then covers the whole token, brackets included. Tokens
     * without http stay plain, and matches come from ssb.toString(), so their positions line up
     * with the builder's indexes.
     */
    private void setRichText(Context mContext, TextView textView, SpannableStringBuilder ssb) {
        float textViewHeight = textView.getTextSize() * 1.3f;
        // At least one character must sit between the brackets, so "[]" never matches.
        Pattern pattern = Pattern.compile("\\[[^\\]]+\\]");
        String spString = ssb.toString();
        Matcher matcher = pattern.matcher(spString);
        while (matcher.find()) {
            String faceName = matcher.group();
            if (faceName.contains("http")) {
                // Strips the brackets: "[abc]" becomes "abc".
                String faceNameTemp = faceName.substring(1, faceName.length() - 1);
                URLImageParser imageParser = new URLImageParser(textView, mContext, (int) textViewHeight);
                Drawable drawable = imageParser.getDrawable(faceNameTemp);
                ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
                ssb.setSpan(imageSpan, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * Setting the id also joins the group, and every call sends a new join.
     */
    public void setImGroupId(String imGroupId) {
        this.imGroupId = imGroupId;
        enterImGroup();
    }

    public String getImGroupId() {
        return imGroupId;
    }

    /**
     * Turns on private-chat filtering and adds the uids. Even an empty list enables filtering,
     * after which text, gift and smash-egg notices from non-whitelisted uids are dropped.
     */
    public void enableTextMsgWhiteUsers(List<Integer> uids) {
        privateChat = true;
        whiteUids.addAll(uids);
    }

    /**
     * Replaces any earlier listener; null turns row taps off.
     */
    public void setOnClickUserListner(IOnClickUserListener onClickUserListner) {
        OnClickUserListner = onClickUserListner;
    }
}
