/*
 * Hosts either a group chat or a one-to-one chat fragment, picked from the IS_GROUP extra, and for
 * one-to-one chats routes the chat UI's taps (profile card, date, gift, media, invites, tips, more
 * menu) into this class through a callback set on the XBExtManager singleton. On creation it loads
 * the peer's profile, the VIP feature flags and the tip state, and while resumed it polls intimacy
 * data every ten seconds. Server calls share one RxJava compose chain on Api.sDefaultService.
 * Their results are kept in fields such as mAnchorEntity, checkVipFuncData and mContactInfo, which
 * later click handlers read, so a handler's behaviour depends on which requests have already
 * answered. Picked media returns through EventBus or onActivityResult to the single stored send
 * callback.
 */
package com.dorlavan.xunai.ui.chat;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prinetix.lib.activity.BaseActivity;
import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.RxSubscriber;
import com.prinetix.lib.network.Transformer;
import com.prinetix.lib.utils.image.GlideImageLoader;
import com.example.captain_miao.grantap.CheckPermission;
import com.example.captain_miao.grantap.listeners.PermissionListener;
import com.google.gson.Gson;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.friendship.TIMFriend;
import com.tencent.imsdk.friendship.TIMFriendResult;
import com.tencent.qcloud.uikit.TUIKit;
import com.tencent.qcloud.uikit.business.chat.c2c.model.C2CChatManager;
import com.tencent.qcloud.uikit.business.chat.group.model.GroupChatManager;
import com.tencent.qcloud.uikit.business.session.model.UserInfosManager;
import com.tencent.qcloud.uikit.business.xbext.XBExtIntercepter;
import com.tencent.qcloud.uikit.business.xbext.XBExtManager;
import com.tencent.qcloud.uikit.common.BaseFragment;
import com.tencent.qcloud.uikit.common.IUIKitSendMessageCallBack;
import com.tencent.qcloud.uikit.common.component.audio.UIKitAudioArmMachine;
import com.tencent.qcloud.uikit.common.component.picture.internal.ui.widget.RoundedRectangleImageView;
import com.tencent.qcloud.uikit.common.component.titlebar.PageTitleBar;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.selnevo.utils.ClipBoardUtils;
import com.selnevo.video.ToastUtils;
import com.dorlavan.entity.AnchorEntity;
import com.dorlavan.entity.ContactInfoData;
import com.dorlavan.entity.DynamicItemData;
import com.dorlavan.entity.FamilyInviteMessageData;
import com.dorlavan.entity.GlobalConfig;
import com.dorlavan.entity.IntimacyLevelUpMessage;
import com.dorlavan.entity.response.CheckVipFuncResponse;
import com.dorlavan.entity.response.ContactInfoPayData;
import com.dorlavan.entity.response.IntimacyInfoResponse;
import com.dorlavan.entity.response.RealAuthData;
import com.dorlavan.entity.response.UserInfoData;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.http.Api;
import com.dorlavan.xunai.http.HttpParams;
import com.dorlavan.xunai.manager.CallManager;
import com.dorlavan.xunai.manager.GlobalConfigManager;
import com.dorlavan.xunai.manager.MediaPicker;
import com.dorlavan.xunai.manager.UserManager;
import com.dorlavan.xunai.ui.activity.DynamicDetailActivity;
import com.dorlavan.xunai.ui.activity.RealAuthActivity;
import com.dorlavan.xunai.ui.activity.RechargeActivity;
import com.dorlavan.xunai.ui.activity.RechargeVipActivity;
import com.dorlavan.xunai.ui.activity.ReportActivity;
import com.dorlavan.xunai.ui.activity.UserDetailActivity;
import com.dorlavan.xunai.ui.view.AvatarView;
import com.dorlavan.xunai.ui.view.ChatIntimacyView;
import com.dorlavan.xunai.util.DialogUtil;
import com.dorlavan.xunai.util.ScreenUtils;
import com.dorlavan.xunai.util.StatusBarUtils;
import com.dorlavan.xunai.util.ThumbnailUtil;
import com.dorlavan.xunai.util.crop.event.PickImageEvent;
import com.dorlavan.xunai.util.video.entity.LocalVideo;
import com.dorlavan.xunai.view.dialog.ActionSheet;
import com.dorlavan.xunai.view.dialog.CheckWechatPayDialog;
import com.dorlavan.xunai.view.dialog.IntimacyLevelUpDialog;
import com.dorlavan.xunai.view.dialog.MessageDateDialog;
import com.dorlavan.xunai.view.dialog.VipAlertDialog;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

/**
 * Implements IOnLoadListener so that getOtherUserInfo can hand a freshly loaded profile back to
 * onSuccess, which stores it and refreshes the title, the message list and the intimacy avatar.
 */
public class ChatActivity extends BaseActivity implements IOnLoadListener {

    /**
     * Holds a GroupChatFragment or a PersonalChatFragment. Handlers test instanceof
     * PersonalChatFragment before casting, and finish() uses the concrete type to decide which
     * chat manager to destroy.
     */
    BaseFragment mCurrentFragment = null;
    //打招呼加载中
    private boolean isGreetLoading = false;
    //亲密度加载中
    private boolean isIntimacyLoading = false;
    //亲密度控件
    private ChatIntimacyView intimacyView;
    //对方用户信息
    private AnchorEntity mAnchorEntity;
    //用户操作
    private ActionSheet userActionSheet;
    //恩爱邀请请求是否进行中
    private boolean isInviteLoading;
    //拉黑请求中
    private boolean isBlackLoading;
    //个人信息顶部布局
    private View vTop;
    //聊天界面事件
    private XBExtManager.IOnChatEvent onChatEvent;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_chat);
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The translucent status bar is requested here. The line after super.onCreate then pads
        // the content view by the status bar height, so the layout starts below the bar instead of
        // drawing under it.
        StatusBarUtils.setStatusBarTranslucent(this, true);
        super.onCreate(savedInstanceState);
        findViewById(android.R.id.content).setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        // Copies the configured maximum recording time into the shared audio recorder singleton,
        // so voice messages recorded in this chat are capped by that value.
        UIKitAudioArmMachine.getInstance().setRecordMaxTime(TUIKit.getBaseConfigs().getAudioRecordMaxTime());

        // Every static starter at the bottom of this class puts IS_GROUP and INTENT_DATA. This
        // method reads only those two extras, and the whole bundle is passed on to the fragment as
        // its arguments.
        Bundle bundle = getIntent().getExtras();
        isGroup = bundle.getBoolean("IS_GROUP");
        if (isGroup) {
            //群聊UI
            mCurrentFragment = new GroupChatFragment();
        } else {
            //单聊UI
            //peerId：用户Id
            peerId = bundle.getString("INTENT_DATA");
            // The extension manager is told the peer id before the fragment is attached, so the
            // chat UI it drives knows which user this conversation is with.
            XBExtManager.getInstance().setPeerId(peerId);
            //获取对方的备注信息
            mAnchorEntity = UserInfosManager.getInstnace().get(peerId);
            if (mAnchorEntity != null) {
                XBExtManager.getInstance().setRemarks(mAnchorEntity.getRemarksNick());
            }
            mCurrentFragment = new PersonalChatFragment();
            //没有登录用户信息时关闭页面
            AnchorEntity userEntity = UserManager.ins().getUserEntity();
            // Without a logged-in user entity the page is finished. Otherwise the manager learns
            // whether the local user is an anchor, which the chat UI can use to vary its
            // behaviour.
            if (userEntity != null) {
                //自己是否为主播
                XBExtManager.getInstance().setSelfAnchor(userEntity.isAnchor());
            } else {
                finish();
            }
            //获取聊天对方信息
            getOtherUserInfo(peerId, false, this);
            //检测会员功能
            checkVipFunc();
            //更新C2C聊天提示
            updateC2CChatTips();
        }
        // Both branches above assign a fragment. It receives the intent extras (including
        // INTENT_ANCHOR, INTENT_NICK_NAME and INTENT_PORTRAIT when a starter put them) and
        // replaces the empty_view container.
        if (mCurrentFragment != null) {
            mCurrentFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.empty_view, mCurrentFragment).commit();
        }
        // Registration lets onEventMainThread(PickImageEvent) receive picked images. The matching
        // unregister is in onDestroy.
        EventBus.getDefault().register(this);

        //聊天界面事件
        XBExtManager.getInstance().setOnChatEvent(onChatEvent = new XBExtManager.IOnChatEvent() {
            //获取C2C聊天对方个人信息界面。请务必为此布局最外层套CardView，方便在获取不到信息的时候隐藏，不影响全局UI
            @Override
            public View getPersonalInfoView(ViewGroup parent) {
                // Builds the peer card shown at the top of a one-to-one chat. The view is returned
                // even when its CardView is hidden, so the caller always gets a non-null view. The
                // card is hidden when the profile or the global config is missing, or when the
                // peer uid equals the red-packet, notice or customer-service system uid.
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_chat_personal_info_view, parent, false);
                CardView cvBg = view.findViewById(R.id.cv_bg);
                //获取配置信息
                GlobalConfig globalConfig = GlobalConfigManager.getInstance().getGlobalConfig();
                //聊天UID（不可能为0或者为空）
                int uid = Integer.valueOf(peerId);
                // An empty default means the tips were never dismissed, so the top strip is shown.
                // Once onClickC2CChatTipsClose stores CHAT_TIP_VERSION, later cards inflate with
                // the strip hidden.
                SharedPreferences preferences = getActivity().getSharedPreferences(PREFERENCES_CHAT_TIP, 0);
                String chatTipVersion = preferences.getString(KEY_CHAT_TIP, "");
                //顶部布局
                vTop = view.findViewById(R.id.v_top);
                // Kept in a field so the tips close handler can hide this strip later, without
                // rebuilding the card.
                vTop.setVisibility(chatTipVersion.equals(CHAT_TIP_VERSION) ? View.GONE : View.VISIBLE);
                //用户信息UI
                if (mAnchorEntity == null
                        || globalConfig == null || globalConfig.getSystem_user() == null
                        || globalConfig.getSystem_user().getRedpacket_uid() == uid
                        || globalConfig.getSystem_user().getNotice_uid() == uid
                        || globalConfig.getSystem_user().getCs_uid() == uid) {
                    // Example: with a notice uid of 10001 in the config and peerId "10001", the
                    // card is hidden and none of the fields below are filled.
                    cvBg.setVisibility(View.GONE);
                    return view;
                }
                cvBg.setVisibility(View.VISIBLE);
                //相应用户点击
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The click opens the detail page with the entity captured at click time,
                        // which may already have been replaced by onSuccess.
                        UserDetailActivity.start(getActivity(), mAnchorEntity);
                    }
                });
                //头像
                AvatarView av_avatar = view.findViewById(R.id.av_avatar);
                // The avatar URL passes through the thumbnail helper, so the small view loads a
                // reduced image rather than the full portrait.
                av_avatar.setAvatarUrl(ThumbnailUtil.thumbnailAvatar(mAnchorEntity.getPortrait()));
                //vip
                av_avatar.setVip(mAnchorEntity.getVip());
                //昵称
                TextView tv_nick = view.findViewById(R.id.tv_nick);
                // The remark name is shown rather than a raw nickname, matching the title that
                // onSuccess sets.
                tv_nick.setText(mAnchorEntity.getRemarksNick());
                //签名
                TextView tv_signature = view.findViewById(R.id.tv_signature);
                tv_signature.setText(mAnchorEntity.getSignature());
                //年龄
                TextView tv_age = view.findViewById(R.id.tv_age);
                // Zero or negative ages hide the label entirely, so an unset age never shows as
                // "0岁". Height and career below follow the same show-or-hide rule.
                if (mAnchorEntity.getAge() > 0) {
                    tv_age.setText(mAnchorEntity.getAge() + "岁");
                    tv_age.setVisibility(View.VISIBLE);
                } else {
                    tv_age.setVisibility(View.GONE);
                }
                //身高
                TextView tv_height = view.findViewById(R.id.tv_height);
                if (mAnchorEntity.getHeight() > 0) {
                    tv_height.setText(mAnchorEntity.getHeight() + "cm");
                    tv_height.setVisibility(View.VISIBLE);
                } else {
                    tv_height.setVisibility(View.GONE);
                }
                //行业
                TextView tv_career = view.findViewById(R.id.tv_career);
                if (!TextUtils.isEmpty(mAnchorEntity.getCareer())) {
                    tv_career.setText(mAnchorEntity.getCareer());
                    tv_career.setVisibility(View.VISIBLE);
                } else {
                    tv_career.setVisibility(View.GONE);
                }
                //主播照片
                List<String> images = new ArrayList<>();
                // The cover photo, when present, is always placed first at index 0, ahead of the
                // gallery images.
                if (!TextUtils.isEmpty(mAnchorEntity.getCover_img())) {
                    images.add(0, ThumbnailUtil.cover(mAnchorEntity.getCover_img()));
                }
                String mImgs = mAnchorEntity.getImages();
                // The images field is a JSON array of strings. For example, '["a.jpg","b.jpg"]'
                // plus a cover gives a list of three with the cover first. Gson throws on text
                // that is not a valid JSON string array.
                if (!TextUtils.isEmpty(mImgs) && mImgs.length() > 0) {
                    Gson gson = new Gson();
                    String[] imgsArray = gson.fromJson(mImgs, String[].class);
                    images.addAll(Arrays.asList(imgsArray));
                }
                // With no cover and no gallery images the bottom row is hidden, and the view
                // returns before any image slot is touched.
                LinearLayout ll_bottom = view.findViewById(R.id.ll_bottom);
                //判断是否显示
                if (images.size() > 0) {
                    ll_bottom.setVisibility(View.VISIBLE);
                } else {
                    ll_bottom.setVisibility(View.GONE);
                    return view;
                }
                //照片集合
                List<RoundedRectangleImageView> imgViews = new ArrayList<>();
                // Four fixed slots with a corner radius of 5. Only the first four entries of the
                // list can ever be shown.
                RoundedRectangleImageView rriv_1 = view.findViewById(R.id.rriv_1);
                rriv_1.setRadius(5);
                imgViews.add(rriv_1);
                RoundedRectangleImageView rriv_2 = view.findViewById(R.id.rriv_2);
                rriv_2.setRadius(5);
                imgViews.add(rriv_2);
                RoundedRectangleImageView rriv_3 = view.findViewById(R.id.rriv_3);
                rriv_3.setRadius(5);
                imgViews.add(rriv_3);
                RoundedRectangleImageView rriv_4 = view.findViewById(R.id.rriv_4);
                rriv_4.setRadius(5);
                imgViews.add(rriv_4);
                //设置图片
                for (int i = 0; i < imgViews.size(); i++) {
                    RoundedRectangleImageView imgView = imgViews.get(i);
                    // Example: with 2 images, slots 1 and 2 load thumbnails and slots 3 and 4
                    // become INVISIBLE. Unlike GONE, INVISIBLE keeps their space, so the filled
                    // slots keep their size and position.
                    if (i < images.size()) {
                        imgView.setVisibility(View.VISIBLE);
                        GlideImageLoader.loadImage(ThumbnailUtil.thumbnailCover(images.get(i)), 0, imgView);
                    } else {
                        imgView.setVisibility(View.INVISIBLE);
                    }
                }
                return view;
            }

            //C2C聊天设置亲密度时点击日期(请在此重新获取userInfo)
            @Override
            public void onClickDate(String userId) {
                // With a profile already held, this fetches contact info, and both the success and
                // the error path then open the date dialog. Without a profile, it reloads the
                // profile with a visible loading dialog; that path goes through onSuccess and does
                // not itself open the date dialog.
                if (mAnchorEntity != null) {
                    getContactInfo();
                } else {
                    getOtherUserInfo(userId, true, ChatActivity.this);
                }
            }

            //C2C聊天设置亲密度时点击用户头像(请在此重新获取userInfo)
            @Override
            public void onClickUserAvatar(String userId) {
                // When no profile has loaded, a bare entity holding only the uid is created and
                // stored in mAnchorEntity. Later mAnchorEntity != null checks in this class then
                // pass with that minimal entity until onSuccess replaces it.
                if (mAnchorEntity == null) {
                    mAnchorEntity = new AnchorEntity();
                    mAnchorEntity.setUid(Integer.parseInt(userId));
                }
                UserDetailActivity.start(getActivity(), mAnchorEntity);
            }

            //C2C聊天余额不足时点击充值
            @Override
            public void onClickRecharge() {
                RechargeActivity.start(getActivity());
            }

            //C2C聊天点击完善信息
            @Override
            public void onClickRealAuth() {
                RealAuthActivity.start(getActivity(), 1);
            }

            //C2C聊天点击礼物
            @Override
            public void onClickGift(String userId, int coins) {
                // The peer id string is parsed to an int for the gift dialog, so a non-numeric id
                // would throw NumberFormatException here.
                DialogUtil.showGiftDialog(getActivity(), Integer.parseInt(userId), coins, null);
            }

            //C2C聊天点击更多
            @Override
            public void onClickMore() {
                showUserActionSheet();
            }

            //C2C聊天点击动态
            @Override
            public void onClickDynamic(DynamicItemData dynamicItemData) {
                // The detail page title is built from the post author's remark name followed by a
                // fixed suffix, and the page also gets the post id and its owner uid.
                DynamicDetailActivity.start(getActivity(), dynamicItemData.getUser_info().getRemarksNick() + "的动态", dynamicItemData.getId(), dynamicItemData.getUid());
            }

            //C2C聊天点击恩爱邀请按钮
            @Override
            public void onClickFamilyInviteButton(FamilyInviteMessageData familyInviteMessageData, int type) {
                // The type from the chat UI is passed straight through as the operation type.
                // resultFamilyInvite shows a success toast only for 1 (accept) and 2 (reject).
                resultFamilyInvite(familyInviteMessageData, type);
            }

            //C2C聊天点击C2C聊天提醒
            @Override
            public void onClickC2CChatTips() {
                // Opens the report page for the peer. peerId is parsed here, so this relies on the
                // id being numeric.
                ReportActivity.start(getActivity(), Integer.valueOf(peerId));
            }

            //C2C聊天点击C2C聊天提醒关闭按钮
            @Override
            public void onClickC2CChatTipsClose() {
                // Both the fragment's tips and the card's top strip are hidden, so the change
                // shows at once without rebuilding the views.
                if (mCurrentFragment instanceof PersonalChatFragment) {
                    ((PersonalChatFragment) mCurrentFragment).showC2CChatTips(false);
                    if (vTop != null) {
                        vTop.setVisibility(View.GONE);
                    }
                }
                // Persisting the version keeps the tips hidden on later chats through
                // updateC2CChatTips and getPersonalInfoView. commit writes synchronously before
                // returning.
                SharedPreferences.Editor editor = getActivity().getSharedPreferences(PREFERENCES_CHAT_TIP, 0).edit();
                editor.putString(KEY_CHAT_TIP, CHAT_TIP_VERSION);
                editor.commit();
            }

            //C2C聊天界面更多图片
            @Override
            public void onClickMorePhoto(IUIKitSendMessageCallBack callBack) {
                //判断是否有该权限
                if (checkVipFuncData == null || checkVipFuncData.getImage() != 1) {
                    // Image sending is allowed only after checkVipFunc has returned data whose
                    // image flag is 1. A failed or still-pending check leaves checkVipFuncData
                    // null, and showVipFuncDisable then explains why.
                    showVipFuncDisable();
                    return;
                }
                // Only one send callback is held, so a later tap on photo or video replaces an
                // earlier one whose pick has not yet returned.
                messageCallBack = callBack;
                requestPermissions(new PermissionListener() {
                    @Override
                    public void permissionGranted() {
                        // This class takes picked images in onEventMainThread(PickImageEvent),
                        // which passes the file to the stored callback.
                        MediaPicker.instance().pickImage(ChatActivity.this);
                    }

                    @Override
                    public void permissionDenied() {
                        Toast.makeText(getActivity(), "拒绝授权将无法正常使用恋缘功能。", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            //C2C聊天界面更多视频
            @Override
            public void onClickMoreVideo(IUIKitSendMessageCallBack callBack) {
                //判断是否有该权限
                if (checkVipFuncData == null || checkVipFuncData.getVideo() != 1) {
                    // Video uses the same gate as images but checks the video flag, so a user may
                    // be allowed one media type and not the other.
                    showVipFuncDisable();
                    return;
                }
                messageCallBack = callBack;
                requestPermissions(new PermissionListener() {
                    @Override
                    public void permissionGranted() {
                        // This class takes picked videos in onActivityResult under
                        // MediaPicker.LOCAL_VIDEO_SELECT_REQUEST_CODE.
                        MediaPicker.instance().pickVideo(ChatActivity.this);
                    }

                    @Override
                    public void permissionDenied() {
                        Toast.makeText(getActivity(), "拒绝授权将无法正常使用恋缘功能。", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the remarks stops the extension manager from keeping this peer's name after the
        // page is gone.
        XBExtManager.getInstance().setRemarks(null);
        // The callback is cleared only if it is still the one this instance set. A newer
        // ChatActivity may already have installed its own, and clearing that would leave the newer
        // chat without event handling.
        if (XBExtManager.getInstance().getOnChatEvent() == onChatEvent) {
            XBExtManager.getInstance().setOnChatEvent(null);
        }
        EventBus.getDefault().unregister(this);
    }

    //是否是群聊，因为存在单聊和群聊
    private boolean isGroup;
    /**
     * Stays null for group chats. The one-to-one code paths parse it with Integer.parseInt /
     * Integer.valueOf, so they assume a numeric id.
     */
    private String peerId = null;

    //是否是群聊
    public boolean isGroup() {
        return isGroup;
    }

    //peerId：用户Id
    public String getPeerId() {
        return peerId;
    }

    /**
     * Changes only this field. The copy given to XBExtManager in onCreate is not updated.
     */
    public void setPeerId(String peerId) {
        this.peerId = peerId;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Polling runs only for one-to-one chats. Each resume starts a fresh 31-tick cycle, and
        // onPause cancels it, so at most one timer is live.
        if (!isGroup) {
            //开始循环
            beginInterval();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!isGroup) {
            //停止循环
            cancelTimer();
        }
    }

    //获取用户信息
    private void getOtherUserInfo(String userId, boolean loading, IOnLoadListener listener) {
        // An empty id returns with no request, so neither onSuccess nor visitUserChat runs for it.
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        // This serverTransformer, switchSchedulers and bindToLifecycle chain is repeated in most
        // requests here. The lifecycle binding ends the subscription with the activity, so
        // callbacks stop after it is destroyed.
        Api.sDefaultService.getOtherUserInfo(HttpParams.getUserInfoParams(UserManager.ins().getUid(), Integer.parseInt(userId)))
                .compose(Transformer.<UserInfoData>serverTransformer())
                .compose(Transformer.<UserInfoData>switchSchedulers())
                .compose(this.<UserInfoData>bindToLifecycle())
                .subscribe(new RxSubscriber<UserInfoData>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // The loading flag is true only for the user-triggered reload from
                        // onClickDate. The initial load in onCreate shows no dialog and no error
                        // toast.
                        if (loading) {
                            showLoadingDialog();
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        if (loading) {
                            dismissLoadingDialog();
                        }
                    }

                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        // Errors are shown to the user only in loading mode. A failed silent load
                        // leaves mAnchorEntity as it was.
                        if (loading) {
                            ToastUtils.showLongToast(getActivity(), e.message);
                            dismissLoadingDialog();
                        }
                    }

                    @Override
                    public void onNext(UserInfoData userInfoData) {
                        super.onNext(userInfoData);
                        // Runs after listener.onSuccess stores the new profile. visitUserChat
                        // therefore checks the fresh mAnchorEntity when one was returned. A null
                        // entity does not skip the visit request.
                        if (userInfoData != null && listener != null) {
                            listener.onSuccess(userInfoData);
                        }
                        visitUserChat();
                    }
                });
    }

    /**
     * Stays null until checkVipFunc answers successfully. The media gates treat null the same as a
     * denied feature.
     */
    private CheckVipFuncResponse checkVipFuncData;
    /**
     * Holds the server message from a failed VIP check, which showVipFuncDisable shows as a dialog
     * text or a toast.
     */
    private String checkVipFuncErrorStr;
    /**
     * True only when the VIP check failed with code 413. It decides whether a denied media tap
     * offers a VIP upgrade or just shows a toast.
     */
    private boolean vipNeed;

    //检测功能
    private void checkVipFunc() {
        // Called once from onCreate with no retry, so if it fails, both media buttons stay locked
        // for the life of the page.
        Api.sDefaultService.checkVipFunc(HttpParams.getUserInfoParams(UserManager.ins().getUid(), Integer.parseInt(peerId)))
                .compose(Transformer.<CheckVipFuncResponse>serverTransformer())
                .compose(Transformer.<CheckVipFuncResponse>switchSchedulers())
                .compose(ChatActivity.this.<CheckVipFuncResponse>bindToLifecycle())
                .subscribe(new RxSubscriber<CheckVipFuncResponse>() {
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
                        super.onError(e);
                        checkVipFuncErrorStr = e.message;
                        // Example: a 413 error sets vipNeed and keeps the message for the upgrade
                        // dialog. Any other code leaves vipNeed false, so a later denied tap shows
                        // only the message as a toast.
                        vipNeed = e.code == 413;
                    }

                    @Override
                    public void onNext(CheckVipFuncResponse response) {
                        super.onNext(response);
                        checkVipFuncData = response;
                    }
                });
    }

    //—————————————————————————————获取联系信息
    private ContactInfoData mContactInfo;
    /**
     * Held so that payContactInfo can refresh the open dialog and the date callback can drop it
     * after starting a call.
     */
    private MessageDateDialog mDateDialog;

    /**
     * Fetches the peer's contact info before opening the date dialog. Both outcomes open the
     * dialog, and on error it shows whatever mContactInfo held before.
     */
    private void getContactInfo() {
        Api.sDefaultService.getContactInfo(HttpParams.getUserInfoParams(UserManager.ins().getUid(), Integer.parseInt(peerId)))
                .compose(Transformer.<ContactInfoData>serverTransformer())
                .compose(Transformer.<ContactInfoData>switchSchedulers())
                .compose(this.<ContactInfoData>bindToLifecycle())
                .subscribe(new RxSubscriber<ContactInfoData>() {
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
                        super.onError(e);
                        showDateDialog(mAnchorEntity);
                    }

                    @Override
                    public void onNext(ContactInfoData contactInfoData) {
                        super.onNext(contactInfoData);
                        //日期需要刷新
                        mContactInfo = contactInfoData;
                        // mContactInfo is set before the dialog is built, so the setContactInfo
                        // call at the end of showDateDialog passes the new data.
                        showDateDialog(mAnchorEntity);
                    }
                });
    }

    private void showDateDialog(AnchorEntity anchorEntity) {
        // The call uses the entity passed into showDateDialog rather than the current
        // mAnchorEntity, and the type chosen in the dialog is passed through unchanged. The field
        // is then set to null once the call starts.
        mDateDialog = DialogUtil.showDateDialog(ChatActivity.this, anchorEntity, new MessageDateDialog.IOnClickDateListener() {
            @Override
            public void onClickDate(int type, AnchorEntity anchor) {
                //视频/语音通话
                CallManager.beginVideoCall((BaseActivity) getActivity(), null, anchorEntity, type, "");
                mDateDialog = null;
            }

            @Override
            public void onClickCheckWechat() {
                // Copies the stored WeChat id to the clipboard, so this depends on mContactInfo
                // having been loaded.
                ClipBoardUtils.copy(mContactInfo.getWechat(), getActivity());
                ToastUtils.showLongToast(getActivity(), "复制微信号成功");
            }

            @Override
            public void onClickCheckWechatPay() {
                showCheckWechatPayDialog();
            }

            @Override
            public void onClickGreet() {
                greetUser();
            }
        });
        // Runs after the dialog is created. On the error path this passes whatever an earlier
        // fetch stored, or null if none succeeded.
        mDateDialog.setContactInfo(mContactInfo);
    }

    private void showCheckWechatPayDialog() {
        // Price and alert text come from the stored contact info.
        DialogUtil.showCheckWechatPayDialog(getActivity(), mContactInfo.getWechat_price(), mContactInfo.getAlert(), new CheckWechatPayDialog.OnDialogListener() {
            @Override
            public void onRecharge(Dialog dialog) {
                // The dialog is dismissed straight after the payment request is sent, without
                // waiting for its result, which arrives later in payContactInfo.
                payContactInfo();
                dialog.dismiss();
            }

            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }
        });
    }

    //—————————————————————————————恩爱活动

    private IntimacyLevelUpDialog mLevelUpDialog;

    public void showIntimacyLevelUp(IntimacyLevelUpMessage intimacyLevelUpMessage) {
        // Only one level-up dialog exists at a time. The first message creates it, and later
        // messages update the same dialog until onDismiss clears the field.
        if (mLevelUpDialog == null) {
            mLevelUpDialog = DialogUtil.showIntimacyLevelUpDialog(getActivity(), mAnchorEntity, intimacyLevelUpMessage, new IntimacyLevelUpDialog.OnDialogClickListener() {
                @Override
                public void onDismiss() {
                    mLevelUpDialog.dismiss();
                    mLevelUpDialog = null;
                }
            });
        }
        // Runs for both a new and an existing dialog, so repeated level-up messages replace the
        // shown content instead of stacking dialogs.
        mLevelUpDialog.setIntimacyLevelUpMessage(intimacyLevelUpMessage);
    }

    @Override
    public void onSuccess(AnchorEntity anchorEntity) {
        // Replaces any placeholder entity, such as the uid-only one from onClickUserAvatar, with
        // the full profile.
        mAnchorEntity = anchorEntity;
        // notifyDataSetChanged makes message rows rebind, so bubbles pick up the refreshed
        // profile.
        if (mCurrentFragment instanceof PersonalChatFragment) {
            //更新UserInfo缓存
            ((PersonalChatFragment) mCurrentFragment).chatPanel.mAdapter.notifyDataSetChanged();
        }
        //更新当前用户的备注(刷新标题栏)
        XBExtManager.getInstance().setRemarks(mAnchorEntity.getRemarksNick());
        // The title bar may not exist yet if the fragment has not built it. The remarks set just
        // above still let it show the right name when it does.
        if (XBExtManager.getInstance().getTitleBar() != null) {
            XBExtManager.getInstance().getTitleBar().setTitle(mAnchorEntity.getRemarksNick(), PageTitleBar.POSITION.CENTER);
        }
        //亲密度控件头像
        if (intimacyView != null) {
            // intimacyView exists only after the first intimacy response with an amount above 0.
            // Until then, the avatar is set when the view is created in getChatIntimacyInfo.
            intimacyView.setAvatar(anchorEntity);
        }
    }

    private void getChatIntimacyInfo() {
        // The 10-second timer can fire while a request is still pending, so the flag skips
        // overlapping calls. Both onNext and onError reset it.
        if (isIntimacyLoading || TextUtils.isEmpty(peerId)) {
            return;
        }
        isIntimacyLoading = true;
        // The second argument 0 is passed unchanged to the request parameters.
        Api.sDefaultService.getChatIntimacyInfo(HttpParams.getChatIntimacyInfoParams(Integer.parseInt(peerId), 0))
                .compose(Transformer.<IntimacyInfoResponse>serverTransformer())
                .compose(Transformer.<IntimacyInfoResponse>switchSchedulers())
                .compose(ChatActivity.this.<IntimacyInfoResponse>bindToLifecycle())
                .subscribe(new RxSubscriber<IntimacyInfoResponse>() {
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
                        super.onError(e);
                        isIntimacyLoading = false;
                    }

                    @Override
                    public void onNext(IntimacyInfoResponse response) {
                        super.onNext(response);
                        isIntimacyLoading = false;
                        //有数值更新数值
                        if (response.getIntimacy() != null && response.getIntimacy().getAmount() > 0) {
                            // Created lazily and only once. The cast to PersonalChatFragment holds
                            // because polling runs only for non-group chats.
                            if (intimacyView == null) {
                                //展示打分控件
                                //第一步：初始化
                                intimacyView = new ChatIntimacyView(getActivity());
                                ((PersonalChatFragment) mCurrentFragment).addIntimacyView(intimacyView);
                                //第二步：设置双方头像
                                intimacyView.setUser(UserManager.ins().getUserEntity());
                                // The peer avatar is set only if a profile has loaded. Otherwise
                                // onSuccess fills it in later.
                                if (mAnchorEntity != null) {
                                    intimacyView.setAvatar(mAnchorEntity);
                                }
                                intimacyView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        //关闭键盘
                                        if (getCurrentFocus() != null) {
                                            InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                                            // Flag value 2 is InputMethodManager.HIDE_NOT_ALWAYS.
                                            // The keyboard is hidden first so the level info
                                            // dialog is not covered by it.
                                            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 2);
                                        }
                                        DialogUtil.showIntimacyLevelInfoDialog(getActivity(), Integer.valueOf(peerId));
                                    }
                                });
                            }
                            // Runs on every tick with a positive amount, so the shown value
                            // follows the server for as long as polling runs.
                            intimacyView.setIntimacy(response.getIntimacy());
                        }
                    }
                });
    }

    private void greetUser() {
        // Blocks a second greeting while one is pending and tells the user the action is too
        // frequent.
        if (isGreetLoading) {
            ToastUtils.showShortToast(getActivity(), "操作过于频繁");
            return;
        }
        isGreetLoading = true;
        int uid = Integer.valueOf(peerId);
        Api.sDefaultService.greetUser(HttpParams.getUserInfoParams(UserManager.ins().getUid(), uid))
                .compose(Transformer.<RealAuthData>serverTransformer())
                .compose(Transformer.<RealAuthData>switchSchedulers())
                .subscribe(new RxSubscriber<RealAuthData>() {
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
                        super.onError(e);
                        // Clearing the flag on error as well as on success allows another greeting
                        // after a failure.
                        isGreetLoading =  false;
                        ToastUtils.showLongToast(getActivity(), e.message);
                    }

                    @Override
                    public void onNext(RealAuthData authData) {
                        super.onNext(authData);
                        isGreetLoading =  false;
                        ToastUtils.showLongToast(getActivity(), "打招呼成功");
                    }
                });
    }

    private void payContactInfo() {
        // Pays to unlock the peer's contact info. Success updates the account balance and the open
        // date dialog.
        Api.sDefaultService.payContactInfo(HttpParams.getUserInfoParams(UserManager.ins().getUid(), Integer.parseInt(peerId)))
                .compose(Transformer.<ContactInfoPayData>serverTransformer())
                .compose(Transformer.<ContactInfoPayData>switchSchedulers())
                .compose(this.<ContactInfoPayData>bindToLifecycle())
                .subscribe(new RxSubscriber<ContactInfoPayData>() {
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
                        super.onError(e);
                        // Code 402 leads to the recharge dialog instead of a toast. Other errors
                        // show the server message.
                        if (e.code == 402) {
                            DialogUtil.showRechargeDialog(getActivity());
                        } else {
                            ToastUtils.showLongToast(getActivity(), e.message);
                        }
                    }

                    @Override
                    public void onNext(ContactInfoPayData contactInfoPayData) {
                        // The account info is refreshed first, so updateAccountInfo on the dialog
                        // reads the new balance after the payment.
                        super.onNext(contactInfoPayData);
                        //账号信息
                        UserManager.ins().setAccountInfo(contactInfoPayData.getUser_account_info());
                        //联系方式和AccountInfo刷新
                        mContactInfo = contactInfoPayData.getContact_info();
                        // The dialog gets the unlocked contact info directly from the payment
                        // response, without a new getContactInfo request.
                        mDateDialog.setContactInfo(contactInfoPayData.getContact_info());
                        mDateDialog.updateAccountInfo();
                    }
                });
    }

    //自己操作恩爱邀请
    private void resultFamilyInvite(FamilyInviteMessageData familyInviteMessageData, int optype) {
        // Only one accept/reject request at a time. Taps during a pending request are dropped
        // silently.
        if (isInviteLoading) return;
        isInviteLoading = true;
        Api.sDefaultService.updateFamilyInvite(HttpParams.getFamilyInviteResultParams(familyInviteMessageData.getData().getId(), optype))
                .compose(Transformer.<RealAuthData>serverTransformer())
                .compose(Transformer.<RealAuthData>switchSchedulers())
                .subscribe(new RxSubscriber<RealAuthData>() {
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
                        super.onError(e);
                        isInviteLoading = false;
                        ToastUtils.showLongToast(getActivity(), e.message);
                    }

                    @Override
                    public void onNext(RealAuthData realAuthData) {
                        super.onNext(realAuthData);
                        isInviteLoading = false;
                        // Operation types other than 1 and 2 succeed with no toast.
                        if (optype == 1) {
                            ToastUtils.showLongToast(getActivity(), "接受成功");
                        } else if (optype == 2) {
                            ToastUtils.showLongToast(getActivity(), "拒绝成功");
                        }
                    }
                });
    }

    //—————————————————————————————用户后续强制操作
    private void visitUserChat() {
        //如果是自己，不进行后续操作
        int userId = Integer.valueOf(peerId);
        // Returns at the first matching condition, and only after all four checks pass is the
        // request sent. A chat with oneself never sends it.
        if (userId == UserManager.ins().getUid()) {
            return;
        }
        //如果是官方，不进行后续操作
        GlobalConfig globalConfig = GlobalConfigManager.getInstance().getGlobalConfig();
        // A missing global config does not skip the request. Only a loaded config that marks the
        // peer as a system user does.
        if (globalConfig != null && globalConfig.isSystemUser(userId)) {
            return;
        }
        //如果登录用户是主播，不进行后续操作
        AnchorEntity userEntity = UserManager.ins().getUserEntity();
        // A logged-in anchor never triggers the request, and neither does an unknown user entity.
        if (userEntity != null && userEntity.isAnchor()) {
            return;
        }
        //如果对方用户不是主播，不进行后续操作
        if (mAnchorEntity != null && !mAnchorEntity.isAnchor()) {
            // Example: if the profile failed to load, mAnchorEntity is null, this check passes,
            // and the request is still sent. It is skipped only for a known profile that is not an
            // anchor. The response is not used.
            return;
        }
        //请求后续操作
        Api.sDefaultService.visitUserChat(HttpParams.getVisitUserChatParams(userId))
                .compose(Transformer.<RealAuthData>serverTransformer())
                .compose(Transformer.<RealAuthData>switchSchedulers())
                .compose(this.<RealAuthData>bindToLifecycle())
                .subscribe(new RxSubscriber<RealAuthData>() {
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
                        super.onError(e);
                    }

                    @Override
                    public void onNext(RealAuthData realAuthData) {
                        super.onNext(realAuthData);
                    }
                });
    }

    //—————————————————————————————循环请求恩爱数据
    //循环请求最大数值
    private static final int TIME_AUTO_HANGUP = 30;
    //当前时间
    private int now = 0;
    //循环订阅器
    private Subscription timeSubscription = null;

    private void beginInterval() {
        // interval(0, 10s) emits 0 at once and then every 10 seconds, and take(31) keeps ticks 0
        // through 30. That gives 31 intimacy requests over about 300 seconds per resume, and the
        // DESTROY binding ends it with the activity.
        timeSubscription = Observable.interval(0, 10, TimeUnit.SECONDS)
                .take(TIME_AUTO_HANGUP + 1)
                .compose(Transformer.<Long>switchSchedulers())
                .compose(this.<Long>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Long aLong) {
                        now = aLong.intValue();
                        // At tick 30 the subscription is cancelled, but getChatIntimacyInfo below
                        // still runs for that last tick.
                        if (now >= TIME_AUTO_HANGUP) {
                            cancelTimer();
                        }
                        getChatIntimacyInfo();
                    }
                });
    }

    private void cancelTimer() {
        // Safe to call when no timer was started or it already ended, which onPause relies on.
        if (timeSubscription != null && !timeSubscription.isUnsubscribed()) {
            timeSubscription.unsubscribe();
        }
    }

    //—————————————————————————————图片/视频发送

    private IUIKitSendMessageCallBack messageCallBack;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //视频选择结果监听
        if (requestCode == MediaPicker.LOCAL_VIDEO_SELECT_REQUEST_CODE && data != null) {
            if (resultCode == RESULT_OK) {
                LocalVideo entry = (LocalVideo) data.getSerializableExtra("SELECT_RESULT");
                long width = entry.getWidth();
                long height = entry.getHeight();
                //视频的旋转角度是否为竖屏
                int videoAngle = entry.getRotation();
                // For rotation 90 or 270 the stored size is swapped. Example: a 1920x1080 clip
                // with rotation 90 is sent as w=1080, h=1920, so the receiver sees the portrait
                // shape.
                if (videoAngle == 90 || videoAngle == 270) {
                    width = entry.getHeight();
                    height = entry.getWidth();
                }
                Map<String, Object> mediaInfo = new HashMap<>();
                mediaInfo.put("w", width);
                mediaInfo.put("h", height);
                // Duration is in milliseconds and is turned into whole seconds by long division.
                // For example, 65400 ms becomes 65.
                mediaInfo.put("time", entry.getDuration() / 1000L);
                mediaInfo.put("url", entry.getPath());
                mediaInfo.put("cover", entry.getCover());
                // Without a stored callback the picked video is dropped. The callback is only
                // stored after a media tap has passed the VIP gate.
                if (messageCallBack != null) {
                    messageCallBack.onSuccess(mediaInfo);
                }
            }
        }
    }

    //图片选择完成响应
    public void onEventMainThread(PickImageEvent result) {
        // The onEventMainThread name makes greenrobot EventBus deliver on the main thread. An
        // empty or missing save path is ignored.
        if (result != null && !TextUtils.isEmpty(result.savePath)) {
            //照片选择结果监听
            File file = new File(result.savePath);
            if (messageCallBack != null) {
                messageCallBack.onSuccess(file);
            }
        }
    }

    /**
     * Opens a one-to-one chat with only the peer id. The fragment gets nothing else from the
     * intent.
     */
    public static void startC2CChat(Context context, String userId) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("IS_GROUP", false);
        intent.putExtra("INTENT_DATA", userId);
        context.startActivity(intent);
    }

    public static void startC2CChatWithAnchor(Context context, String userId, AnchorEntity anchorEntity) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("IS_GROUP", false);
        intent.putExtra("INTENT_DATA", userId);
        intent.putExtra("INTENT_ANCHOR", anchorEntity);
        context.startActivity(intent);
    }

    public static void startC2CChatWithCustomerService(Context context) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("IS_GROUP", false);
        // Uses the interceptor's customer-service id as the peer, so this chat goes through the
        // same one-to-one path, including the profile load and polling.
        intent.putExtra("INTENT_DATA", String.valueOf(XBExtIntercepter.ID_CUSTOMER_SERVICE));
        context.startActivity(intent);
    }

    public static void startC2CChatWithSystemMessage(Context context) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("IS_GROUP", false);
        intent.putExtra("INTENT_DATA", String.valueOf(XBExtIntercepter.ID_SYSTEM_MESSAGE));
        context.startActivity(intent);
    }

    public static void startC2CChatWithInfo(Context context, String userId, String nickname, String avatar) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("IS_GROUP", false);
        intent.putExtra("INTENT_DATA", userId);
        intent.putExtra("INTENT_NICK_NAME", nickname);
        intent.putExtra("INTENT_PORTRAIT", avatar);
        context.startActivity(intent);
    }

    /**
     * Group chats skip the peer profile, the VIP check and polling. INTENT_DATA is read only by
     * the fragment through its arguments.
     */
    public static void startGroupChat(Context context, String pearId) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("IS_GROUP", true);
        intent.putExtra("INTENT_DATA", pearId);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
    super.onBackPressed();
    }

    @Override
    public void finish() {
        //离开页面的时候销毁会话数据
        if (mCurrentFragment instanceof GroupChatFragment) {
            // The chat manager for the fragment's type is destroyed before the activity finishes.
            // The same happens when finish() is called from onCreate for a missing user.
            GroupChatManager.getInstance().destroyGroupChat();
        } else if (mCurrentFragment instanceof PersonalChatFragment) {
            C2CChatManager.getInstance().destroyC2CChat();
        }
        super.finish();
    }

    @Override
    protected void updateUI() {

    }

    @Override
    protected void onViewClick(View view) {

    }

    //—————————————————————对话框
    private void showUserActionSheet() {
        // Prevents repeated taps from starting several blacklist fetches and stacking action
        // sheets. Both callbacks reset the flag.
        if (isBlackLoading) {
            return;
        }
        isBlackLoading = true;
        // The blacklist is fetched fresh each time, so the third menu item shows the current block
        // state.
        TIMFriendshipManager.getInstance().getBlackList(new TIMValueCallBack<List<TIMFriend>>() {
            @Override
            public void onError(int i, String s) {
                ToastUtils.showLongToast(getActivity(), s);
                isBlackLoading = false;
            }

            @Override
            public void onSuccess(List<TIMFriend> timFriends) {
                isBlackLoading = false;
                boolean isBlacked = false;
                for (TIMFriend timFriend : timFriends) {
                    // Blacklist identifiers are compared as strings against the peer uid.
                    if (timFriend.getIdentifier().equals(peerId)) {
                        // The loop stops at the first match. An empty blacklist leaves isBlacked
                        // false, so the sheet offers blocking.
                        isBlacked = true;
                        break;
                    }
                }
                List<String> items = new ArrayList<>();
                List<View.OnClickListener> clickListeners = new ArrayList<>();
                items.add("查看个人资料");
                clickListeners.add(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Falls back to a uid-only entity so the profile page can open before any
                        // profile has loaded.
                        AnchorEntity anchor = mAnchorEntity;
                        if (anchor == null) {
                            anchor = new AnchorEntity();
                            anchor.setUid(Integer.parseInt(peerId));
                        }
                        UserDetailActivity.start(getActivity(), anchor);
                        userActionSheet.dismiss();
                        userActionSheet = null;
                    }
                });
                items.add("举报");
                clickListeners.add(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ReportActivity.start(getActivity(), Integer.valueOf(peerId));
                        userActionSheet.dismiss();
                        userActionSheet = null;
                    }
                });
                // Example: if the peer is already blacklisted, the item reads unblock, black is
                // false, and tapping it calls deleteBlackList.
                final boolean black = !isBlacked;
                items.add(isBlacked ? "取消拉黑" : "拉黑");
                clickListeners.add(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        blackUser(black);
                        userActionSheet.dismiss();
                        userActionSheet = null;
                    }
                });

                // userActionSheet is assigned from the return value here, and the item listeners
                // use it when tapped. They dismiss it and null the field so a new sheet is built
                // next time.
                userActionSheet = DialogUtil.showActionSheet(items, clickListeners, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        userActionSheet.dismiss();
                        userActionSheet = null;
                    }
                });
            }
        });

    }

    private void blackUser(boolean black) {
        List<String> blackList = new ArrayList<>();
        // The blacklist calls take a list, so the single peer id is wrapped in one.
        blackList.add(peerId);
        if (black) {
            //添加黑名单
            TIMFriendshipManager.getInstance().addBlackList(
            blackList, new TIMValueCallBack<List<TIMFriendResult>>() {
                @Override
                public void onError(int identCode, String errInfo) {
                    ToastUtils.showLongToast(getActivity(), errInfo);
                }

                @Override
                public void onSuccess(List<TIMFriendResult> resultList) {
                    ToastUtils.showLongToast(getActivity(), "拉黑成功");
                }
            });
        } else {
            //删除黑名单
            TIMFriendshipManager.getInstance().deleteBlackList(blackList, new TIMValueCallBack<List<TIMFriendResult>>() {
                @Override
                public void onError(int identCode, String errInfo) {
                    ToastUtils.showLongToast(getActivity(), errInfo);
                }

                @Override
                public void onSuccess(List<TIMFriendResult> resultList) {
                    ToastUtils.showLongToast(getActivity(), "取消拉黑成功");
                }
            });
        }
    }

    //—————————————————————————C2C聊天提醒
    public static final String PREFERENCES_CHAT_TIP = "com_dorlavan_xunai_chat_tip";
    /**
     * The key in the tips preferences that stores the dismissed version, read by both
     * updateC2CChatTips and getPersonalInfoView.
     */
    public static final String KEY_CHAT_TIP = "chat_tip";
    /**
     * The stored value is compared by equality, so changing this constant makes the tips show
     * again for users who dismissed an older value.
     */
    public static final String CHAT_TIP_VERSION = "1.0";

    /**
     * Hides the fragment's chat tips when they were already dismissed, when the config is missing,
     * or when the peer is the customer-service or notice account. In every other case the
     * fragment's default is left alone.
     */
    private void updateC2CChatTips() {
        SharedPreferences preferences = getActivity().getSharedPreferences(PREFERENCES_CHAT_TIP, 0);
        String chatTipVersion = preferences.getString(KEY_CHAT_TIP, "");
        //判断版本号
        if (chatTipVersion.equals(CHAT_TIP_VERSION)) {
            //隐藏聊天提醒
            if (mCurrentFragment instanceof PersonalChatFragment) {
                ((PersonalChatFragment) mCurrentFragment).showC2CChatTips(false);
            }
            // Returns early because a dismissed version already hides the tips, so the
            // system-account check is not needed.
            return;
        }
        //判断是否为客服和系统通知
        //获取配置信息
        GlobalConfig globalConfig = GlobalConfigManager.getInstance().getGlobalConfig();
        //聊天UID（不可能为0或者为空）
        int uid = Integer.parseInt(peerId);
        // Unlike the peer card, this check does not include the red-packet uid, so tips can still
        // show in that chat.
        if (globalConfig == null || globalConfig.getSystem_user() == null
                || globalConfig.getSystem_user().getCs_uid() == uid
                || globalConfig.getSystem_user().getNotice_uid() == uid) {
            //隐藏聊天提醒
            if (mCurrentFragment instanceof PersonalChatFragment) {
                ((PersonalChatFragment) mCurrentFragment).showC2CChatTips(false);
            }
        }
    }

    //—————————————————————————动态权限申请
    private void requestPermissions(PermissionListener listener) {
        //申请权限
        String[] writePermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        String[] readPermissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        // Requests write and read external storage together. The rationale and denied texts
        // explain the use and offer a settings button, and the listener gets the granted or denied
        // result.
        CheckPermission.from(this)
                .setPermissions(writePermissions[0], readPermissions[0])
                .setTipTitle("外部存储权限使用说明")
                .setTipMessage("为了您可以选择相册中的视频和图片来发送消息，恋缘需要申请您的外部存储权限。允许后，你可以随时通过手机系统设置对授权进行管理。")
                .setRationaleConfirmText("申请权限")
                .setDeniedMsg("在 设置->应用->恋缘->权限 中开启外部存储权限，以正常选择相册中的视频和图片来发送消息。")
                .setGotoSettingButton(true)
                .setDeniedCloseButtonText("取消")
                .setPermissionListener(listener)
                .check();
    }

    private void showVipFuncDisable() {
        // A 413 VIP check error opens the upgrade dialog with the server message, and its confirm
        // button opens RechargeVipActivity. Any other case falls through to a toast.
        if (vipNeed) {
            DialogUtil.showVipAlertDialog(getActivity(), checkVipFuncErrorStr, new VipAlertDialog.OnDialogClickListener() {
                @Override
                public void onVip() {
                    Intent toVip = new Intent();
                    toVip.setClass(getActivity(), RechargeVipActivity.class);
                    getActivity().startActivity(toVip);
                }

                @Override
                public void onDismiss() {

                }
            });
        } else {
            // Example: if the VIP check succeeded but returned image=0, no error string was
            // stored, so the tap shows the generic fallback toast instead of a server message.
            if (TextUtils.isEmpty(checkVipFuncErrorStr)) {
                ToastUtils.showLongToast(getActivity(), "未知错误");
            } else {
                ToastUtils.showLongToast(getActivity(), checkVipFuncErrorStr);
            }
        }
    }
}
