/*
 * Shows another user's profile and lets the viewer call, chat, send a gift, unlock a contact
 * handle, report, remark on, or block that user. The user passed in the launch intent is replaced
 * by the full record from the server, which builds the tab pager once and sets which call buttons
 * show. The private media request runs on every resume and again after that record arrives; it
 * fills the pager's fragments only once the adapter exists. Contact info, the blacklist check and
 * the action sheet each keep a small piece of activity state.
 */
package com.dorlavan.xunai.ui.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinetix.lib.activity.BaseActivity;
import com.prinetix.lib.fragment.BaseFragment;
import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.RxSubscriber;
import com.prinetix.lib.network.Transformer;
import com.prinetix.lib.utils.image.GlideImageLoader;
import com.flyco.tablayout.SlidingScaleTabLayout;
import com.google.gson.Gson;
import com.lzy.widget.CircleImageView;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.friendship.TIMFriend;
import com.tencent.imsdk.friendship.TIMFriendResult;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.selnevo.utils.ClipBoardUtils;
import com.selnevo.utils.DensityUtils;
import com.selnevo.video.ToastUtils;
import com.selnevo.video.DensityUtil;
import com.dorlavan.entity.AnchorEntity;
import com.dorlavan.entity.ContactInfoData;
import com.dorlavan.entity.response.ContactInfoPayData;
import com.dorlavan.entity.response.RealAuthData;
import com.dorlavan.entity.response.UserInfoData;
import com.dorlavan.entity.response.VipPrivateInfoResponse;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.http.Api;
import com.dorlavan.xunai.http.HttpParams;
import com.dorlavan.xunai.manager.CallManager;
import com.dorlavan.xunai.manager.UserManager;
import com.dorlavan.xunai.ui.adapter.AnchorFragmentPagerAdapter;
import com.dorlavan.xunai.ui.chat.ChatActivity;
import com.dorlavan.xunai.ui.fragment.UserDetailLeftFragment;
import com.dorlavan.xunai.ui.fragment.UserDetailRightFragment;
import com.dorlavan.xunai.util.DialogUtil;
import com.dorlavan.xunai.util.ScreenUtils;
import com.dorlavan.xunai.util.StatusBarUtils;
import com.dorlavan.xunai.util.ThumbnailUtil;
import com.dorlavan.xunai.view.dialog.ActionSheet;
import com.dorlavan.xunai.view.dialog.CheckWechatPayDialog;
import com.dorlavan.xunai.view.dialog.GiftDialog;
import com.dorlavan.xunai.view.dialog.ImageDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import butterknife.BindView;
import butterknife.OnClick;
import rx.Observable;
import rx.Subscriber;

public class UserDetailActivity extends BaseActivity {

    /**
     * Intent extra key under which start() stores the serialized user and onCreate reads it back.
     */
    public static final String KEY_USER = "user";

    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.pagerStrip)
    SlidingScaleTabLayout pagerStrip;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.ivPendant)
    ImageView ivPendant;
    @BindView(R.id.tvVideo)
    TextView tvVideo;
    @BindView(R.id.llVideo)
    LinearLayout llVideo;
    @BindView(R.id.tvVoice)
    TextView tvVoice;
    @BindView(R.id.llVoice)
    LinearLayout llVoice;
    @BindView(R.id.tvTalk)
    TextView tvTalk;
    @BindView(R.id.callLL)
    LinearLayout callLayout;
    @BindView(R.id.tvGift)
    TextView tvGift;
    @BindView(R.id.rlContainer)
    RelativeLayout rlContainer;
    @BindView(R.id.rlTopBar)
    RelativeLayout rlTopBar;
    @BindView(R.id.ivMore)
    ImageView ivMore;
    @BindView(R.id.ll_check_wechat)
    LinearLayout llCheckWechat;
    /**
     * Bound from the layout, then replaced in setupPopView by a separately inflated guide view;
     * every later use of this field refers to the inflated one.
     */
    @BindView(R.id.popGuideView)
    LinearLayout popGuideView;
    @BindView(R.id.ll_more_btn)
    LinearLayout llMoreBtn;
    /**
     * Guards initFragmentPager so the adapter and the tab strip are set up at most once per
     * activity instance.
     */
    private boolean isInitFragmentPager = false;

    /**
     * Starts as the user from the intent, then becomes the server's full record in
     * getOtherUserInfo; every request and button handler reads its uid from here.
     */
    private AnchorEntity anchorEntity;
    /**
     * The open action sheet, kept so each sheet action can dismiss it; each handler sets it back
     * to null after dismissing.
     */
    private ActionSheet userActionSheet;
    /**
     * True while a blacklist fetch is in flight, so repeated taps on the more button do not start
     * overlapping fetches or stack several sheets.
     */
    private boolean isBlackLoading;
    /**
     * Null until getContactInfo or payContactInfo returns; the contact button is visible only
     * while this is non-null, which keeps showContactInfo from running before it is set.
     */
    private ContactInfoData contactInfo;

    /**
     * Builds the launch intent with the user stored as a Serializable extra under KEY_USER.
     */
    public static void start(Context context, AnchorEntity anchorEntity) {
        Intent intent = new Intent(context, UserDetailActivity.class);
        intent.putExtra(KEY_USER, anchorEntity);
        context.startActivity(intent);
    }

    /**
     * The user extra is read before super.onCreate because setupPopView dereferences anchorEntity
     * and the later setup hooks rely on it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        anchorEntity = (AnchorEntity) getIntent().getSerializableExtra(KEY_USER);
        StatusBarUtils.setStatusBarTranslucent(this, true);
        super.onCreate(savedInstanceState);
        //获取TopBar的布局
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlTopBar.getLayoutParams();
        // Pushes the top bar down by the status bar height, because the status bar was made
        // translucent and would otherwise cover the bar.
        params.topMargin = ScreenUtils.getStatusBarHeight(this);
        rlTopBar.setLayoutParams(params);
    }

    /**
     * Refreshes private media each time the screen returns; before the pager exists the response
     * is discarded, and getOtherUserInfo repeats the request once it does.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (anchorEntity != null) {
            getPrivateInfo();
        }
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_user_detail);
    }

    /**
     * When viewing your own profile the whole call/chat/gift row is hidden, and the contact button
     * stays invisible because updateContactInfoView also checks isMySelf.
     */
    @Override
    protected void findViews() {
        if (isMySelf()) {
            callLayout.setVisibility(View.GONE);
        }
        setupPopView();
        updateContactInfoView();
    }

    /**
     * Starts three independent requests: the full profile, a visit record, and the contact info;
     * none waits on another.
     */
    @Override
    protected void updateUI() {
        getOtherUserInfo();
        visitUser();
        getContactInfo();
    }

    /**
     * The video and voice buttons call the same CallManager method and differ only in the mode
     * argument, 1 for tvVideo and 2 for tvVoice; sending a gift opens the chat with this user
     * afterwards.
     */
    @OnClick({R.id.ivBack, R.id.tvVideo, R.id.tvVoice, R.id.tvTalk, R.id.tvGift, R.id.ll_more_btn, R.id.ll_check_wechat})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.tvVideo:
                CallManager.beginVideoCall(this, null, anchorEntity, 1, "");
                break;
            case R.id.tvVoice:
                CallManager.beginVideoCall(this, null, anchorEntity, 2, "");
                break;
            case R.id.tvTalk:
                ChatActivity.startC2CChatWithAnchor(getActivity(), String.valueOf(anchorEntity.getUid()), anchorEntity);
                break;
            case R.id.tvGift:
                DialogUtil.showGiftDialog(getActivity(), anchorEntity.getUid(), 0L, new GiftDialog.IAfterSendGiftListener() {
                    @Override
                    public void afterSendGift() {
                        ChatActivity.startC2CChatWithAnchor(getActivity(), String.valueOf(anchorEntity.getUid()), anchorEntity);
                    }
                });
                break;
            case R.id.ll_more_btn:
                showUserActionSheet();
                break;
            case R.id.ll_check_wechat:
                showContactInfo();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 7 comes from the remark entry in the action sheet, which opens
        // ModifyInfoActivity with type 7; its "content" extra becomes the new remark.
        if (requestCode == 7 && resultCode == RESULT_OK) {
            updateUserRemarks(data.getStringExtra("content"));
        }
    }

    /**
     * Uses INVISIBLE rather than GONE in the hidden case, so the button keeps its space in the
     * layout while hidden.
     */
    private void updateContactInfoView() {
        if (isMySelf() == false && contactInfo != null) {
            llCheckWechat.setVisibility(View.VISIBLE);
        } else {
            llCheckWechat.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置视频聊天引导View
     */
    private void setupPopView() {
        // Inflates the guide with no parent, hides it, and adds it to rlContainer pinned to the
        // bottom with 10dp side margins; tapping it starts a video call in mode 1.
        popGuideView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.view_pop_guide, null, false);
        popGuideView.setVisibility(View.GONE);
        popGuideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallManager.beginVideoCall(UserDetailActivity.this, null, anchorEntity, 1, "");
            }
        });
        CircleImageView ivPopAvatar = popGuideView.findViewById(R.id.ivPopAvatar);
        TextView tvPopNick = popGuideView.findViewById(R.id.tvPopNick);
        // This first fill uses the thumbnail of the portrait from the launch intent; setupPopGuide
        // reloads the full portrait from the server record later.
        GlideImageLoader.loadImage(ThumbnailUtil.thumbnailAvatar(anchorEntity.getPortrait()), R.drawable.default_head, ivPopAvatar);
        tvPopNick.setText(anchorEntity.getNick());
        RelativeLayout.LayoutParams popParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        popParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        popParams.leftMargin = DensityUtils.dip2px(getActivity(), 10);
        popParams.rightMargin = DensityUtil.dp2px(getActivity(), 10);
        rlContainer.addView(popGuideView, popParams);
    }

    /**
     * 初始化分页
     */
    public void initFragmentPager(ViewPager viewpager, SlidingScaleTabLayout pagerStrip) {
        // A second call, for example from another user-info response, returns here without adding
        // duplicate fragments or page listeners.
        if (isInitFragmentPager) {
            return;
        }
        isInitFragmentPager = true;
        ArrayList<BaseFragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();

        // The video tab is added only when the user has a non-empty video and isShowInfo is true,
        // so the pager holds either two pages (video, details) or one (details).
        if (TextUtils.isEmpty(anchorEntity.getVideo()) == false && anchorEntity.isShowInfo()) {
            UserDetailLeftFragment userDetailLeftFragment = UserDetailLeftFragment.newInstance(anchorEntity);
            fragments.add(userDetailLeftFragment);
            titles.add("视频");
            // The left fragment listens to page changes directly on the pager.
            viewpager.addOnPageChangeListener(userDetailLeftFragment);
        }

        UserDetailRightFragment userDetailRightFragment = UserDetailRightFragment.newInstance(anchorEntity);
        fragments.add(userDetailRightFragment);
        titles.add("详细资料");

        // An offscreen limit of 1 keeps the neighbour page alive, which with at most two pages
        // means both stay created.
        viewpager.setOffscreenPageLimit(1);
        AnchorFragmentPagerAdapter fragmentPagerAdapter = new AnchorFragmentPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewpager.setAdapter(fragmentPagerAdapter);

        pagerStrip.setViewPager(viewpager);
    }

    /**
     * @param backgroundColor 背景色
     * @param textColor       文字颜色
     * @param moreBtnColor    更多按钮颜色
     */
    public void changeTopBarBackgroundColor(@ColorInt int backgroundColor, @ColorInt int textColor, int moreBtnColor) {
        // Selected and unselected tab text get the same colour, so the strip shows no colour
        // difference for the current tab.
        rlTopBar.setBackgroundColor(backgroundColor);
        pagerStrip.setTextSelectColor(textColor);
        pagerStrip.setTextUnselectColor(textColor);
        // Mode 0 and 2 both use the black more icon and 1 the white one; any other value leaves
        // the current icon in place.
        switch (moreBtnColor) {
            case 0://黑色
                ivMore.setImageResource(R.drawable.icon_black_more);
                break;
            case 1://白色
                ivMore.setImageResource(R.drawable.icon_white_more);
                break;
            case 2:
                ivMore.setImageResource(R.drawable.icon_black_more);
                break;
            default:
        }
    }


    /**
     * Returns false when no user is loaded, so the self-only hiding steps are skipped in that
     * case.
     */
    private boolean isMySelf() {
        if (anchorEntity == null) {
            return false;
        }
        return UserManager.ins().getUid() == anchorEntity.getUid();
    }

    /**
     * 获取用户信息
     */
    private void getOtherUserInfo() {
        // Requests the full profile of anchorEntity as seen by the logged-in user; a blocking
        // loading dialog is shown on start and removed on both completion and error.
        Api.sDefaultService.getOtherUserInfo(HttpParams.getUserInfoParams(UserManager.ins().getUid(), anchorEntity.getUid()))
                .compose(Transformer.<UserInfoData>serverTransformer())
                .compose(Transformer.<UserInfoData>switchSchedulers())
                .compose(this.<UserInfoData>bindToLifecycle())
                .subscribe(new RxSubscriber<UserInfoData>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoadingDialog();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        dismissLoadingDialog();
                    }

                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        dismissLoadingDialog();
                        ToastUtils.showLongToast(getActivity(), e.message);
                    }

                    @Override
                    public void onNext(UserInfoData userInfoData) {
                        super.onNext(userInfoData);
                        if (userInfoData != null) {
                            // The server record replaces the intent's user, so every later request
                            // and button uses the updated fields.
                            anchorEntity = userInfoData;
                            initFragmentPager(viewpager, pagerStrip);
                            //显示视频或语音聊天按钮
                            llVideo.setVisibility(View.GONE);
                            llVoice.setVisibility(View.GONE);
                            // Both call buttons were just hidden; each comes back only when the
                            // matching enable flag in star_info equals 1, and both stay hidden if
                            // star_info is null.
                            if (anchorEntity.getStar_info() != null) {
                                if (anchorEntity.getStar_info().getVideo_enable() == 1) {
                                    if (!isMySelf()) {
                                        // The animated video-call guide appears only for
                                        // video-enabled users other than yourself.
                                        setupPopGuide();
                                    }
                                    llVideo.setVisibility(View.VISIBLE);
                                }
                                if (anchorEntity.getStar_info().getVoice_enable() == 1) {
                                    llVoice.setVisibility(View.VISIBLE);
                                }
                            }
                            // Requested again here because the response from onResume may have
                            // arrived before the pager existed and been dropped.
                            getPrivateInfo();
                        }
                    }
                });
    }

    /**
     * 获取私密照片/视频
     */
    private void getPrivateInfo() {
        // Fetches the user's private video and photos, along with an enable value passed to both
        // fragments; errors are passed to the base subscriber and nothing else is shown.
        Api.sDefaultService.getVipPrivateInfo(HttpParams.getUserInfoParams(UserManager.ins().getUid(), anchorEntity.getUid()))
                .compose(Transformer.<VipPrivateInfoResponse>serverTransformer())
                .compose(Transformer.<VipPrivateInfoResponse>switchSchedulers())
                .compose(this.<VipPrivateInfoResponse>bindToLifecycle())
                .subscribe(new RxSubscriber<VipPrivateInfoResponse>() {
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
                    public void onNext(VipPrivateInfoResponse vipPrivateInfoResponse) {
                        super.onNext(vipPrivateInfoResponse);

                        //视频展示
                        AnchorFragmentPagerAdapter adapter = (AnchorFragmentPagerAdapter) viewpager.getAdapter();
                        // This callback runs from onResume as well as after the user info loads:
                        // before the pager exists there is nothing to show it in. The video page
                        // exists only for a user with a video; the details page is the last one.
                        if (adapter == null) {
                            return;
                        }
                        // The first page is the left fragment only when initFragmentPager added
                        // the video tab; otherwise there is no video target and this step is
                        // skipped.
                        if (adapter.getItem(0) instanceof UserDetailLeftFragment) {
                            UserDetailLeftFragment userDetailLeftFragment = (UserDetailLeftFragment) adapter.getItem(0);
                            if (vipPrivateInfoResponse.getInfo() != null) {
                                userDetailLeftFragment.setVideo(vipPrivateInfoResponse.getInfo().getVideo(), vipPrivateInfoResponse.getInfo().getVideo_cover(), vipPrivateInfoResponse.getEnable());
                            } else {
                                userDetailLeftFragment.clearVideo();
                            }
                        }

                        //私密照展示
                        UserDetailRightFragment userDetailRightFragment = (UserDetailRightFragment) adapter.getItem(adapter.getCount() - 1);
                        // Builds the photo list with the cover image first, then the entries
                        // parsed from the images field as a JSON string array; for a cover "a.jpg"
                        // and images ["b.jpg","c.jpg"] the list is a.jpg, b.jpg, c.jpg, and a
                        // missing info object yields an empty list.
                        ArrayList<String> privatePhotos = new ArrayList<>();
                        if (vipPrivateInfoResponse.getInfo() != null) {
                            if (!TextUtils.isEmpty(vipPrivateInfoResponse.getInfo().getCover_img())) {
                                privatePhotos.add(vipPrivateInfoResponse.getInfo().getCover_img());
                            }
                            String images = vipPrivateInfoResponse.getInfo().getImages();

                            if (!TextUtils.isEmpty(images) && images.length() > 0) {
                                String[] array = new Gson().fromJson(images, String[].class);
                                privatePhotos.addAll(Arrays.asList(array));
                            }
                        }
                        userDetailRightFragment.setPrivatePhotos(privatePhotos, vipPrivateInfoResponse.getEnable());
                    }
                });
    }

    /**
     * 获取联系方式
     */
    private void getContactInfo() {
        if (isMySelf()) { //查看自己时不获取联系方式
            return;
        }
        // Skipped for your own profile; for anyone else the result is stored in contactInfo and
        // the contact button is shown accordingly.
        Api.sDefaultService.getContactInfo(HttpParams.getUserInfoParams(UserManager.ins().getUid(), anchorEntity.getUid()))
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
                    }

                    @Override
                    public void onNext(ContactInfoData data) {
                        super.onNext(data);
                        contactInfo = data;
                        updateContactInfoView();
                    }
                });
    }

    /**
     * 获取联系方式付费
     */
    private void payContactInfo() {
        if (isMySelf()) { //查看自己时不获取联系方式
            return;
        }
        // Pays to unlock the contact handle; on success the returned contact info replaces
        // contactInfo, the button is refreshed, and the handle dialog opens at once.
        Api.sDefaultService.payContactInfo(HttpParams.getUserInfoParams(UserManager.ins().getUid(), anchorEntity.getUid()))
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
                        // Error code 402 opens the recharge dialog instead of a toast; any other
                        // code shows the server message.
                        if (e.code == 402) {
                            DialogUtil.showRechargeDialog(getActivity());
                        } else {
                            ToastUtils.showLongToast(getActivity(), e.message);
                        }
                    }

                    @Override
                    public void onNext(ContactInfoPayData contactInfoPayData) {
                        super.onNext(contactInfoPayData);
                        contactInfo = contactInfoPayData.getContact_info();
                        updateContactInfoView();
                        showContactInfoDialog();
                    }
                });
    }


    /**
     * 访问用户
     */
    private void visitUser() {
        // Records a visit to this user with a second parameter of 0; the response is not used and
        // failures show nothing beyond the base subscriber.
        Api.sDefaultService.visitUser(HttpParams.getVisitUserParams(anchorEntity.getUid(), 0))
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

    /**
     * 更新用户备注
     */
    private void updateUserRemarks(String remarks) {
        if (isMySelf()) {
            return;
        }
        // Sends the remark from ModifyInfoActivity for this user, toasting the server message on
        // failure and a success text otherwise; skipped for your own profile.
        Api.sDefaultService.updateUserRemarks(HttpParams.getRemarksParams(anchorEntity.getUid(), remarks))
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
                        ToastUtils.showLongToast(getActivity(), e.message);
                    }

                    @Override
                    public void onNext(RealAuthData realAuthData) {
                        super.onNext(realAuthData);
                        ToastUtils.showLongToast(getActivity(), "备注成功");
                    }
                });
    }

    /**
     * 显示引导拨打视频聊天
     */
    private void setupPopGuide() {
        // Refreshes the guide's avatar and nick from the server record, using the full portrait
        // rather than the thumbnail loaded in setupPopView.
        if (anchorEntity != null) {
            CircleImageView ivPopAvatar = popGuideView.findViewById(R.id.ivPopAvatar);
            TextView tvPopNick = popGuideView.findViewById(R.id.tvPopNick);
            GlideImageLoader.loadImage(anchorEntity.getPortrait(), R.drawable.default_head, ivPopAvatar);
            tvPopNick.setText(anchorEntity.getNick());
        }

        // Moves the guide from 90dp below its resting place to 67dp above it, becoming visible
        // when the animation starts.
        ObjectAnimator translationAnimator = ObjectAnimator
                .ofFloat(popGuideView, "translationY",
                        new float[]{DensityUtil.dp2px(getActivity(), 90),
                                -DensityUtil.dp2px(getActivity(), 67)});
        translationAnimator.setDuration(300);
        // The 3 second start delay plus the 5 second timer after the animation ends keeps the
        // guide on screen about 5 seconds.
        translationAnimator.setStartDelay(3000);
        translationAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        translationAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                popGuideView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The timer is bound to DESTROY so a closed activity does not receive the hide
                // call.
                Observable.timer(5, TimeUnit.SECONDS)
                        .compose(Transformer.<Long>switchSchedulers())
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new Subscriber<Long>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(Long aLong) {
                                popGuideView.setVisibility(View.GONE);
                            }
                        });
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        translationAnimator.start();
    }


    /**
     * 显示联系方式
     */
    private void showContactInfo() {
        // An enable value of 1 means the handle is already available and shows it directly; any
        // other value first shows the pay dialog with the price and alert text.
        if (contactInfo.getEnable() == 1) {
            showContactInfoDialog();
        } else {
            DialogUtil.showCheckWechatPayDialog(getActivity(), contactInfo.getWechat_price(), contactInfo.getAlert(), new CheckWechatPayDialog.OnDialogListener() {
                @Override
                public void onRecharge(Dialog dialog) {
                    // Payment starts before the dialog closes; the result arrives later in
                    // payContactInfo, which opens the handle dialog on success.
                    payContactInfo();
                    dialog.dismiss();
                }

                @Override
                public void onCancel(Dialog dialog) {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * 显示联系方式弹框
     */
    private void showContactInfoDialog() {
        // Confirming the dialog copies the stored handle to the clipboard and toasts success.
        DialogUtil.showCheckWechatDialog(getActivity(), contactInfo.getWechat(), new ImageDialog.OnDialogListener() {
            @Override
            public void onConfirm(Dialog dialog) {
                ClipBoardUtils.copy(contactInfo.getWechat(), getActivity());
                ToastUtils.showLongToast(getActivity(), "复制微信号成功");
            }
        });
    }

    /**
     * 显示用户操作的弹框
     */
    private void showUserActionSheet() {
        // Fetches the IM blacklist before building the sheet so the last entry can read as either
        // block or unblock; the flag is cleared on both outcomes so the button works again.
        if (isBlackLoading) {
            return;
        }
        isBlackLoading = true;
        TIMFriendshipManager.getInstance().getBlackList(new TIMValueCallBack<List<TIMFriend>>() {
            @Override
            public void onError(int i, String s) {
                ToastUtils.showLongToast(getActivity(), s);
                isBlackLoading = false;
            }

            @Override
            public void onSuccess(List<TIMFriend> timFriends) {
                isBlackLoading = false;
                boolean isBlackUser = false;
                // The blacklist stores identifiers as strings, so the user's uid is converted
                // before comparing; the first match ends the search.
                for (TIMFriend friend : timFriends) {
                    if (friend.getIdentifier().equals(String.valueOf(anchorEntity.getUid()))) {
                        isBlackUser = true;
                        break;
                    }
                }

                ArrayList<String> mTitles = new ArrayList<>();
                ArrayList<View.OnClickListener> mActions = new ArrayList<>();

                // Titles and click actions are kept in two parallel lists, added in the same order
                // so index i of each belongs to the same entry.
                AnchorEntity myInfo = UserManager.ins().getUserEntity();
                //自己是主播且点开的不是自己和主播
                if (myInfo.isAnchor() && anchorEntity.getUid() != myInfo.getUid() && anchorEntity.isAnchor() == false) {
                    mTitles.add("备注");
                    mActions.add(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), ModifyInfoActivity.class);
                            intent.putExtra("type", 7);
                            startActivityForResult(intent, 7);
                            userActionSheet.dismiss();
                            userActionSheet = null;
                        }
                    });
                }

                mTitles.add("举报");
                mActions.add(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ReportActivity.start(getActivity(), anchorEntity.getUid());
                        userActionSheet.dismiss();
                        userActionSheet = null;
                    }
                });

                // The toggle target is fixed when the sheet is built: a blocked user gets an
                // unblock action (false), anyone else a block action (true).
                final boolean black = !isBlackUser;
                mTitles.add(isBlackUser ? "取消拉黑" : "拉黑");
                mActions.add(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        blackUser(black);
                        userActionSheet.dismiss();
                        userActionSheet = null;
                    }
                });

                // The extra listener is the sheet's cancel action, which only dismisses and clears
                // the field.
                userActionSheet = DialogUtil.showActionSheet(mTitles, mActions, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        userActionSheet.dismiss();
                        userActionSheet = null;
                    }
                });
            }
        });
    }

    private void blackUser(final boolean black) {
        List<String> userIds = new ArrayList<>();
        userIds.add(String.valueOf(anchorEntity.getUid()));
        // True adds this single uid to the IM blacklist, false removes it; each outcome is
        // reported with a toast and no local state changes.
        if (black) {
            TIMFriendshipManager.getInstance().addBlackList(userIds, new TIMValueCallBack<List<TIMFriendResult>>() {
                @Override
                public void onError(int i, String s) {
                    ToastUtils.showLongToast(getActivity(), s);
                }

                @Override
                public void onSuccess(List<TIMFriendResult> timFriendResults) {
                    ToastUtils.showLongToast(getActivity(), "拉黑成功");
                }
            });
        } else {
            TIMFriendshipManager.getInstance().deleteBlackList(userIds, new TIMValueCallBack<List<TIMFriendResult>>() {
                @Override
                public void onError(int i, String s) {
                    ToastUtils.showLongToast(getActivity(), s);
                }

                @Override
                public void onSuccess(List<TIMFriendResult> timFriendResults) {
                    ToastUtils.showLongToast(getActivity(), "取消拉黑成功");
                }
            });
        }


    }

    @Override
    protected void onViewClick(View v) {

    }


}
