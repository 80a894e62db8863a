/*
 * A singleton that holds the state of the current one-to-one chat: peer and self ids, their IM
 * profiles, the title bar, an anchor flag, remarks and the host app's event callbacks. setPeerId
 * records the peer and at once starts two asynchronous profile requests through
 * TIMFriendshipManager. Their results reach peerUserProfile and mySelfProfile later, so the
 * getters may return null or older values right after that call. The other fields are plain values
 * that callers set and read. The two interfaces let the app handle chat clicks and supply views
 * and VIP image URLs.
 */
package com.tencent.qcloud.uikit.business.xbext;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.uikit.R;
import com.tencent.qcloud.uikit.common.IUIKitSendMessageCallBack;
import com.tencent.qcloud.uikit.common.component.titlebar.PageTitleBar;
import com.dorlavan.entity.DynamicItemData;
import com.dorlavan.entity.FamilyInviteMessageData;

import java.util.ArrayList;
import java.util.List;

public class XBExtManager {
    private XBExtManager() {
    }

    /**
     * Holder idiom: INSTANCE is created when getInstance first touches this class, and class
     * loading makes it the single instance.
     */
    public static class XBExtManagerHolder {
        private static final XBExtManager INSTANCE = new XBExtManager();
    }

    public static XBExtManager getInstance() {
        return XBExtManagerHolder.INSTANCE;
    }


    private String mySelf;
    private String peerId;

    private TIMUserProfile peerUserProfile;
    private TIMUserProfile mySelfProfile;

    private PageTitleBar titleBar;

    private boolean isSelfAnchor;

    private IOnChatEvent onChatEvent;

    private String remarks;

    private IOnGlobalChatEvent onGlobalChatEvent;

    public static void setChatBackIcon(ImageView i) {
        i.setImageResource(R.drawable.xb_message_title_ic_back);
    }

    public String getPeerId() {
        return peerId;
    }

    public void setPeerId(String peerId) {
        this.peerId = peerId;
        // Both requests start on every call, even when the id is unchanged, and the profile of an
        // earlier peer is not cleared here.
        getPeerInfo(peerId);
        getMySelfInfo();
    }

    private void getPeerInfo(String peerId) {
        List<String> users = new ArrayList<>();
        users.add(peerId);
        TIMFriendshipManager.getInstance().getUsersProfile(users, false, new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                // The reply is kept only if setPeerId has not switched peers in the meantime. For
                // example, if the ids "A" and then "B" are set quickly, a late reply for "A" is
                // dropped. Only the first profile is read, because one id was requested.
                if (timUserProfiles!=null&&!timUserProfiles.isEmpty()
                        &&peerId.equals(XBExtManager.this.peerId)){
                    peerUserProfile =  timUserProfiles.get(0);
                }
            }
        });
    }


    private void getMySelfInfo() {


        TIMFriendshipManager.getInstance().getSelfProfile(new TIMValueCallBack<TIMUserProfile>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(TIMUserProfile timUserProfile) {
                // A null success result leaves the previous self profile in place.
                if(timUserProfile!=null){
                    mySelfProfile = timUserProfile;
                }
            }
        });
    }

    public String getMySelf() {
        return mySelf;
    }

    /**
     * Only stored: unlike setPeerId, this starts no profile request, and getMySelfInfo does not
     * read it.
     */
    public void setMySelf(String mySelf) {
        this.mySelf = mySelf;
    }

    public PageTitleBar getTitleBar() {
        return titleBar;
    }

    public void setTitleBar(PageTitleBar titleBar) {
        this.titleBar = titleBar;
    }

    public TIMUserProfile getPeerUserProfile() {
        return peerUserProfile;
    }

    /**
     * Replaces whatever the asynchronous request stored, but a pending reply for the same peer can
     * still overwrite this value later.
     */
    public void setPeerUserProfile(TIMUserProfile peerUserProfile) {
        this.peerUserProfile = peerUserProfile;
    }

    public TIMUserProfile getMySelfProfile() {
        return mySelfProfile;
    }

    public void setMySelfProfile(TIMUserProfile mySelfProfile) {
        this.mySelfProfile = mySelfProfile;
    }

    public boolean isSelfAnchor() {
        return isSelfAnchor;
    }

    public void setSelfAnchor(boolean selfAnchor) {
        isSelfAnchor = selfAnchor;
    }

    public IOnChatEvent getOnChatEvent() {
        return onChatEvent;
    }

    public void setOnChatEvent(IOnChatEvent onChatEvent) {
        this.onChatEvent = onChatEvent;
    }

    /**
     * Chat-screen actions handed to the host app. The onChatEvent field that holds them is null
     * until setOnChatEvent is called.
     */
    public interface IOnChatEvent {
        void onClickMore();

        void onClickRecharge();

        void onClickRealAuth();

        void onClickC2CChatTipsClose();

        void onClickC2CChatTips();

        void onClickUserAvatar(String userId);

        View getPersonalInfoView(ViewGroup viewGroup);

        void onClickDate(String userId);

        void onClickGift(String userId, int giftid);

        void onClickDynamic(DynamicItemData dynamicItemData);

        void onClickFamilyInviteButton(FamilyInviteMessageData messageData, int position);

        /**
         * The callback argument lets the app pass a result object back to the chat UI through
         * onSuccess.
         */
        void onClickMoreVideo(IUIKitSendMessageCallBack iUIKitSendMessageCallBack);
        void onClickMorePhoto(IUIKitSendMessageCallBack iUIKitSendMessageCallBack);
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public IOnGlobalChatEvent getOnGlobalChatEvent() {
        return onGlobalChatEvent;
    }

    public void setOnGlobalChatEvent(IOnGlobalChatEvent onGlobalChatEvent) {
        this.onGlobalChatEvent = onGlobalChatEvent;
    }

    public interface IOnGlobalChatEvent {
        /**
         * Lets the app map a VIP level to the URL of its image.
         */
        String getVipImageUrl(int vipLevel);
    }
}
