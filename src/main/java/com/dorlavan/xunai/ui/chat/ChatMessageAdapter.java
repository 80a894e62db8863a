/*
 * Keeps the chat's messages in one list and maps adapter positions onto it, with an optional
 * header row in front. headerCount decides whether that row exists, and every position lookup
 * subtracts it, which keeps getItemCount, getItemViewType and onBindViewHolder in step. The view
 * type picks the self or other layout by comparing the sender with the logged-in user. bindCustom
 * then adds a picture or family invite buttons for custom elements. Avatar and invite clicks are
 * forwarded to the chat event handler held by XBExtManager, which is looked up again and
 * null-checked at the time of the click.
 */
package com.dorlavan.xunai.ui.chat;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinetix.lib.utils.image.GlideImageLoader;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.qcloud.uikit.business.chat.model.MessageInfoUtil;
import com.tencent.qcloud.uikit.business.session.model.UserInfosManager;
import com.tencent.qcloud.uikit.business.xbext.XBExtManager;
import com.dorlavan.entity.AnchorEntity;
import com.dorlavan.entity.FamilyInviteMessageData;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.manager.UserManager;
import com.dorlavan.xunai.util.ThumbnailUtil;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The messages of one chat, oldest first: the user's own on the right, others' on the left with
 * the sender's avatar from UserInfosManager. With the personal info header on (one-to-one chats),
 * position 0 holds the view the host builds through XBExtManager's chat events; it is built again
 * on every bind, so notifyDataSetChanged shows a profile loaded later.
 */
public class ChatMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * TYPE_HEADER is used only at position 0 while headerCount is 1; the other two types choose
     * between the two message layouts.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_OTHER = 1;
    private static final int TYPE_SELF = 2;

    /**
     * setMessages copies the given messages into this list, so later changes to the caller's list
     * do not show here.
     */
    private final List<TIMMessage> mMessages = new ArrayList<>();
    private boolean mShowPersonalInfo;

    /**
     * A full refresh is needed here, because turning the header on or off shifts every message
     * position by one.
     */
    void setShowPersonalInfo(boolean show) {
        mShowPersonalInfo = show;
        notifyDataSetChanged();
    }

    void setMessages(List<TIMMessage> messages) {
        mMessages.clear();
        mMessages.addAll(messages);
        notifyDataSetChanged();
    }

    void addMessage(TIMMessage message) {
        mMessages.add(message);
        // With the header on and 3 messages, the added message becomes item 4 of 5, which is
        // getItemCount() - 1 after the add.
        notifyItemInserted(getItemCount() - 1);
    }

    private int headerCount() {
        // The count depends on XBExtManager's handler as well as on the flag, so registering or
        // clearing the handler changes positions; they stay consistent only if a data change
        // notice follows.
        return mShowPersonalInfo && XBExtManager.getInstance().getOnChatEvent() != null ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return headerCount() + mMessages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions below headerCount are the header. For example, with the header on, position 3
        // is message index 2.
        if (position < headerCount()) {
            return TYPE_HEADER;
        }
        TIMMessage message = mMessages.get(position - headerCount());
        // A message is the user's own when its sender id equals the IM login user, and that
        // selects the right-hand layout.
        return message.getSender().equals(TIMManager.getInstance().getLoginUser()) ? TYPE_SELF : TYPE_OTHER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // The header gets a full-width empty container; its content is filled on bind rather
            // than here, so it can be rebuilt each time.
            FrameLayout container = new FrameLayout(parent.getContext());
            container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(container) {
            };
        }
        int layout = viewType == TYPE_SELF ? R.layout.item_chat_message_self : R.layout.item_chat_message_other;
        return new MessageHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == TYPE_HEADER) {
            FrameLayout container = (FrameLayout) holder.itemView;
            // Old content is removed first, because a FrameLayout would otherwise stack each
            // rebuilt header view on top of the last one.
            container.removeAllViews();
            container.addView(XBExtManager.getInstance().getOnChatEvent().getPersonalInfoView(container));
            return;
        }
        // The header offset is subtracted to get the message index, matching getItemViewType.
        final TIMMessage message = mMessages.get(position - headerCount());
        MessageHolder messageHolder = (MessageHolder) holder;
        // The text comes from MessageInfoUtil for every message; bindCustom then shows or hides
        // the extra views.
        messageHolder.tvContent.setText(MessageInfoUtil.getDisplayText(message));
        bindCustom(messageHolder, message);

        // Own messages use the signed-in user's profile, and others look up the sender in
        // UserInfosManager; a null result from either gives the default head.
        AnchorEntity sender = holder.getItemViewType() == TYPE_SELF
                ? UserManager.ins().getUserEntity()
                : UserInfosManager.getInstnace().get(message.getSender());
        if (sender != null) {
            GlideImageLoader.loadImage(ThumbnailUtil.thumbnailAvatar(sender.getPortrait()), R.drawable.default_head, messageHolder.ivAvatar);
        } else {
            messageHolder.ivAvatar.setImageResource(R.drawable.default_head);
        }
        // Only other people's avatars are clickable. A TYPE_OTHER holder is reused only for
        // TYPE_OTHER rows, so each bind replaces its listener with one for the current sender.
        if (holder.getItemViewType() == TYPE_OTHER) {
            messageHolder.ivAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XBExtManager.getInstance().getOnChatEvent() != null) {
                        XBExtManager.getInstance().getOnChatEvent().onClickUserAvatar(message.getSender());
                    }
                }
            });
        }
    }

    /**
     * The app's own payloads: an image or a video shows its picture; a family invite to the user
     * gets accept and refuse buttons, which go to the host.
     */
    private void bindCustom(MessageHolder holder, TIMMessage message) {
        // Both extras are hidden first, so a recycled holder drops the picture or buttons of its
        // previous message.
        holder.ivImage.setVisibility(View.GONE);
        holder.llInviteActions.setVisibility(View.GONE);
        // Only element 0 is read, so a custom element at any other index gets no extras.
        TIMElem elem = message.getElement(0);
        if (elem == null || elem.getType() != TIMElemType.Custom) {
            return;
        }
        // The payload bytes are read as UTF-8 JSON. Text that does not parse, or is not a JSON
        // object, is caught and leaves the extras hidden.
        String data = new String(((TIMCustomElem) elem).getData(), StandardCharsets.UTF_8);
        JsonObject payload;
        try {
            payload = JsonParser.parseString(data).getAsJsonObject();
        } catch (RuntimeException notJson) {
            return;
        }
        // A missing type becomes an empty string, which matches none of the branches.
        String type = payload.has("type") ? payload.get("type").getAsString() : "";
        if (type.equals("image") || type.equals("video")) {
            holder.ivImage.setVisibility(View.VISIBLE);
            // Images read their "url" field and videos their "cover" field.
            String url = payload.get(type.equals("image") ? "url" : "cover").getAsString();
            GlideImageLoader.loadImage(url, R.drawable.default_head, holder.ivImage);
        } else if (type.equals("familyInvite") && !message.isSelf()) {
            // The whole payload is parsed again into FamilyInviteMessageData, so the handler
            // receives the invite as a typed object.
            final FamilyInviteMessageData invite = new Gson().fromJson(data, FamilyInviteMessageData.class);
            holder.llInviteActions.setVisibility(View.VISIBLE);
            // Listeners are set again on each invite bind. When a recycled holder binds a
            // non-invite message, the actions row is hidden, so its old listeners cannot be
            // tapped.
            holder.tvInviteAccept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XBExtManager.getInstance().getOnChatEvent() != null) {
                        // Accept passes 1 and refuse passes 2, along with the invite of the
                        // message this holder was last bound to.
                        XBExtManager.getInstance().getOnChatEvent().onClickFamilyInviteButton(invite, 1);
                    }
                }
            });
            holder.tvInviteRefuse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XBExtManager.getInstance().getOnChatEvent() != null) {
                        XBExtManager.getInstance().getOnChatEvent().onClickFamilyInviteButton(invite, 2);
                    }
                }
            });
        }
    }

    /**
     * Views are looked up by id in both message layouts. bindCustom calls setVisibility on ivImage
     * and llInviteActions for every message, so both layouts need those ids.
     */
    static class MessageHolder extends RecyclerView.ViewHolder {
        ImageView ivAvatar;
        TextView tvContent;
        ImageView ivImage;
        View llInviteActions;
        View tvInviteAccept;
        View tvInviteRefuse;

        MessageHolder(View itemView) {
            super(itemView);
            ivAvatar = itemView.findViewById(R.id.iv_avatar);
            tvContent = itemView.findViewById(R.id.tv_content);
            ivImage = itemView.findViewById(R.id.iv_image);
            llInviteActions = itemView.findViewById(R.id.ll_invite_actions);
            tvInviteAccept = itemView.findViewById(R.id.tv_invite_accept);
            tvInviteRefuse = itemView.findViewById(R.id.tv_invite_refuse);
        }
    }
}
