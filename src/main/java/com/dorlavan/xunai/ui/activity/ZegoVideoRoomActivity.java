/*
 * Runs a one-to-one paid video or voice call screen, from the incoming or outgoing ring through
 * the live call to hang-up and the follow-up rating page. The intent carries the room and both
 * parties' profiles. setListener and updateUI build the ringing UI, start a 30-second ring
 * countdown and a repeating server heartbeat, and fetch the other party's profile. The caller
 * joins the Zego room at once, while the callee joins only after accepting. enterRoom initialises
 * the SDK, registers callbacks, starts the camera preview for video calls, logs in, publishes its
 * own stream and plays the other party's stream, both named "<stream group>_<uid>". closeRoom,
 * afterCloseRoom and userCancel all end in exitRoom, which tears the SDK session down once and
 * finishes the activity; anchorRefuse calls finish directly.
 */
package com.dorlavan.xunai.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinetix.lib.activity.BaseActivity;
import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.RxSubscriber;
import com.prinetix.lib.network.Transformer;
import com.prinetix.lib.utils.image.AppManager;
import com.prinetix.lib.utils.image.GlideImageLoader;
import com.example.captain_miao.grantap.listeners.PermissionListener;
import com.faceunity.FURenderer;
import com.lzy.widget.CircleImageView;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.selnevo.utils.DateUtils;
import com.selnevo.utils.DensityUtils;
import com.selnevo.video.ToastUtils;
import com.selnevo.video.DensityUtil;
import com.zego.zegoavkit2.soundlevel.IZegoSoundLevelCallback;
import com.zego.zegoavkit2.soundlevel.ZegoSoundLevelInfo;
import com.zego.zegoliveroom.callback.IZegoCustomCommandCallback;
import com.zego.zegoliveroom.callback.IZegoDeviceEventCallback;
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.callback.im.IZegoIMCallback;
import com.zego.zegoliveroom.entity.ZegoBigRoomMessage;
import com.zego.zegoliveroom.entity.ZegoPlayStreamQuality;
import com.zego.zegoliveroom.entity.ZegoPublishStreamQuality;
import com.zego.zegoliveroom.entity.ZegoRoomInfo;
import com.zego.zegoliveroom.entity.ZegoRoomMessage;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;
import com.zego.zegoliveroom.entity.ZegoUser;
import com.zego.zegoliveroom.entity.ZegoUserState;
import com.dorlavan.entity.AnchorEntity;
import com.dorlavan.entity.RoomInfo;
import com.dorlavan.entity.response.ConfigVideoParamsData;
import com.dorlavan.entity.response.FollowData;
import com.dorlavan.entity.response.RealAuthData;
import com.dorlavan.entity.response.RoomData;
import com.dorlavan.entity.response.UserInfoData;
import com.dorlavan.umeng.UmengManager;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.http.Api;
import com.dorlavan.xunai.http.HttpParams;
import com.dorlavan.xunai.liveroom.ZegoApiManager;
import com.dorlavan.xunai.manager.FURenderManager;
import com.dorlavan.xunai.manager.GlobalConfigManager;
import com.dorlavan.xunai.manager.GuardManager;
import com.dorlavan.xunai.manager.MessageParser;
import com.dorlavan.xunai.manager.PermissionManager;
import com.dorlavan.xunai.manager.RingManager;
import com.dorlavan.xunai.manager.RoomManager;
import com.dorlavan.xunai.manager.UserManager;
import com.dorlavan.xunai.manager.VideoRoomManager;
import com.dorlavan.xunai.ui.view.RoomGiftAnimationView;
import com.dorlavan.xunai.ui.view.SimpleVideoView;
import com.dorlavan.xunai.ui.view.VideoChatController;
import com.dorlavan.xunai.ui.view.VideoChatViewPager;
import com.dorlavan.xunai.ui.view.VideoRoomVideoView;
import com.dorlavan.xunai.ui.view.VideoViewLayout;
import com.dorlavan.xunai.ui.view.WaveView;
import com.dorlavan.xunai.util.DialogUtil;
import com.dorlavan.xunai.util.ScreenUtils;
import com.dorlavan.xunai.util.StatusBarUtils;
import com.dorlavan.xunai.view.dialog.BeautyDialog;
import com.dorlavan.xunai.view.dialog.SmashEggDialog;
import com.dorlavan.xunai.view.dialog.VideoRoomUserInfoDialog;
import com.dorlavan.xunai.view.dialog.XBAlertDialog;
import com.dorlavan.xunai.view.dialog.XBDialogOneButton;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

/**
 * 视频连线 即时聊天房间页面
 *
 */

public class ZegoVideoRoomActivity extends BaseActivity implements MessageParser.IVideoMessageHandler {

    /**
     * Name of the SharedPreferences file in which anchorAccept stores, under KEY_ACCEPT_TIME, the
     * wall-clock milliseconds of the last GuardManager check, so that the check runs at most once
     * every ten minutes for a non-paying callee.
     */
    public static final String PREFERENCES_ACCEPT_TIME = "com_dorlavan_xunai_accept_time";
    public static final String TAG = "ZegoVideoRoomActivity";
    /**
     * Intent extra keys written by startActivity and read back in onCreate; the room extra must be
     * present, because onCreate calls getRoom_id on it straight away.
     */
    public static final String KEY_ROOM_INFO = "room_info";
    public static final String KEY_ANCHOR = "anchor";
    public static final String KEY_SENDER = "sender";
    public static final String KEY_SOURCE = "source";
    public static final String KEY_ACCEPT_TIME = "accept_time";

    /**
     * Origin tag taken from the intent; the only value acted on is "coupon", which makes a
     * successful userCancel log an analytics event.
     */
    private String mSource = "";

    /**
     * The room as passed in the intent. getUid and getTarget_uid are the two parties (the getUid
     * side is the sender), and getBill_uid is the party who pays.
     */
    private RoomInfo roomInfo;
    /**
     * Profile of the party on the target_uid side; getOtherUserInfo replaces it when this device
     * is the sender.
     */
    private AnchorEntity anchorEntity;
    /**
     * Profile of the party on the room uid side; getOtherUserInfo replaces it when this device is
     * the receiver.
     */
    private AnchorEntity sender;

    /**
     * Plays the looping ring started in setListener until accept or remote join stops it, and the
     * one-shot hang-up tone on every close path.
     */
    private RingManager ringManager = new RingManager();

    CircleImageView ivCallAvatar;
    TextView tvCallNick;
    TextView tvCallPriceTip;
    LinearLayout llCallAnchorAccept;
    LinearLayout llCallAnchorRefuse;
    LinearLayout llCallUser;
    LinearLayout llOperationBar;
    LinearLayout llWaiting;

    ImageView ivCallAnchorAccept;
    TextView tvCallAnchorAccept;

    ImageView ivCallAnchorRefuse;
    TextView tvCallAnchorCancel;

    ImageView ivCallUserCancel;
    TextView tvCallUserCancel;


    VideoChatViewPager vpVideoChatController;

    RoomGiftAnimationView multiGiftAnimation;

    VideoViewLayout vvlMainView;
    private WeakReference<VideoRoomUserInfoDialog> userInfoDialog = null;


    /**
     * rlVideoCall and rlVoiceCall are the ringing overlays for the two call types; rlVoiceChat is
     * made visible only for a connected voice call, and only on the sender side in
     * onRemoteUserEnterRoom.
     */
    RelativeLayout rlVideoCall, rlVoiceCall, rlVoiceChat;
    ImageView ivVideoCall;
    CircleImageView ivVideoCallAvatar;
    TextView tvVideoUserNick, tvVideoPrice;

    // 呼叫已等待的秒数
    private int now = 0;
    /**
     * Last quality score reported for this user's own stream; it stays 0 until the first report,
     * and scores of 3 or more count as poor in onUserNetworkQuality.
     */
    private int myQuality = 0;
    /**
     * Handle of the ring countdown from beginInterval, kept so cancelTimer can stop it when the
     * call is answered or cancelled.
     */
    private Subscription timeSubscription = null;

    /**
     * Muted preview clip of the other party, shown on the ringing screen only when this user pays
     * and a clip URL exists.
     */
    SimpleVideoView videoInfo;

    /**
     * Tap area given the small-window layout params of vvlMainView in updateUI; tapping it swaps
     * the large and small video views.
     */
    View vSwitchButton;

    /**
     * Speaking ripples for voice calls; updateSoundLevelInfo starts and stops them from the audio
     * levels of each stream.
     */
    WaveView wvSelf, wvOpposite;

    CircleImageView ivVoiceMyAvatar, ivVoiceOppositeAvatar;

    /**
     * Current heartbeat period in seconds: 10 normally, dropped to 2 after a failed request and
     * restored on the next success.
     */
    private long heartbeatTime = HEART_BEAT_TIME_NORMAL;
    /**
     * Set while a heartbeat request is in flight; ticks that arrive meanwhile are skipped, so
     * requests never overlap.
     */
    private boolean isOnHeartBeatLoading = false;
    private Subscription heartBeatSubscription = null;

    private boolean myVideoMute = false; //自己的画面是否已关闭
    /**
     * Set when the non-paying user hides the other party's picture locally; the other party's view
     * is shown only while both this and remoteVideoMute are false.
     */
    private boolean localVideoMute = false;
    /**
     * Set from the other party's "mute_video" custom command in onRecvCustomCommand.
     */
    private boolean remoteVideoMute = false;

    /**
     * Zero means the call has not started yet; the first positive start_time from a heartbeat
     * starts beginChatTimer, and later replies only update the value.
     */
    private long startTime = 0; //通话开始时间（秒）

    /**
     * Becomes true when this user asks the server to close the room, and is reset if that request
     * fails; exitRoom passes it on to CommentActivity.
     */
    private boolean isMeHangup = false;

    /**
     * The countdown ends after TIME_AUTO_HANGUP = 15 + 15 = 30 seconds of ringing, at which point
     * userCancel runs automatically.
     */
    private static final int TIME_CANCEL_DELAY = 15;
    private static final int TIME_AUTO_HANGUP = TIME_CANCEL_DELAY + 15;

    /**
     * Heartbeat periods in seconds, for the normal and the retry-after-failure cases.
     */
    private static final long HEART_BEAT_TIME_NORMAL = 10L;
    private static final long HEART_BEAT_TIME_FAILED = 2L;

    /**
     * True while the local camera preview is running; exitRoom stops the preview only when it is
     * set, and handleEnableVideo toggles it with the camera.
     */
    private boolean startPreview = false;
    /**
     * Allows only one chat message request at a time; sends made while it is set are dropped
     * without notice.
     */
    private boolean isSendingText = false;

    /**
     * Set once the SDK reports ready and this page has set up its session; it blocks a second
     * setup from repeated init callbacks and tells exitRoom that logout is needed.
     */
    private boolean isEnterRoom = false;
    /**
     * Set when room login succeeds; exitRoom then also stops the sound monitor and the publisher.
     */
    private boolean didEnterRoom = false;
    /**
     * Set by exitRoom once the page is finishing; retry and exit buttons in the SDK error dialogs
     * check it so they do nothing after the room has closed.
     */
    private boolean isFinishRoom = false;

    /**
     * Final room state from the close reply or from a pushed or heartbeat status; exitRoom opens
     * the rating page for the payer when its status is above 3.
     */
    private RoomInfo commentRoomInfo;

    /**
     * This user's uid as a string, used to build the ID of the published stream.
     */
    private String uid = null;

    /**
     * 房间成员集合
     */
    private HashSet<String> mRoomMembers = new HashSet<>();

    /**
     * Records whether the other party's video view is currently shown by handleEnableVideo.
     */
    private boolean oppositeVideoEnable = true;

    /**
     * ID of the other party's stream currently being played, or null; play errors on any other
     * stream are ignored, and exitRoom stops only this stream.
     */
    private String oppositeStreamId = null;

    /**
     * Created on the first beauty click and reused afterwards; exitRoom dismisses it and drops it.
     */
    private BeautyDialog beautyDialog;

    /**
     * 启动当前Activity
     */
    public static void startActivity(Activity activity, RoomInfo roomInfo, AnchorEntity sender, AnchorEntity anchorEntity, String source) {
        // If a MultiRoomActivity is open, the launch is passed as a Runnable to its
        // finishWithRunnable; otherwise the call screen starts at once.
        final Intent intent = new Intent(activity, ZegoVideoRoomActivity.class);
        intent.putExtra(KEY_ROOM_INFO, roomInfo);
        intent.putExtra(KEY_ANCHOR, anchorEntity);
        intent.putExtra(KEY_SENDER, sender);
        intent.putExtra(KEY_SOURCE, source);
        MultiRoomActivity roomActivity = (MultiRoomActivity) AppManager.getInstance().findActivity(MultiRoomActivity.class);
        if(roomActivity != null){
            roomActivity.finishWithRunnable(new Runnable() {
                @Override
                public void run() {
                    activity.startActivity(intent);
                }
            });
        } else {
            activity.startActivity(intent);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate; the room extra must not be null, because its
        // room ID is cached right away.
        roomInfo = (RoomInfo) getIntent().getSerializableExtra(KEY_ROOM_INFO);
        RoomManager.saveCache(roomInfo.getRoom_id());
        anchorEntity = (AnchorEntity) getIntent().getSerializableExtra(KEY_ANCHOR);
        sender = (AnchorEntity) getIntent().getSerializableExtra(KEY_SENDER);
        mSource = getIntent().getStringExtra(KEY_SOURCE);
        // Lets an incoming call appear over the lock screen, wake the display, and keep the screen
        // on for the whole call.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        uid = UserManager.ins().getStringUid();
        StatusBarUtils.setStatusBarTranslucent(this, true);
        super.onCreate(savedInstanceState);
        // Pushes the controller pager down by the status bar height, because the status bar is set
        // translucent above.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) vpVideoChatController.getLayoutParams();
        lp.topMargin = ScreenUtils.getStatusBarHeight(this);
        vpVideoChatController.setLayoutParams(lp);
        // Registered for pushed room status; exitRoom removes it again, and onDestroy removes it
        // on any other path out of the page.
        MessageParser.addMessageHandler(this);

    }
    @Override
    protected void onDestroy() {
        // Removes this handler again on every way out of the page; exitRoom may already have
        // removed it.
        super.onDestroy();
        MessageParser.removeMessageHandler(this);
        Log.v("zego", "视频聊天退出");
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_video_room);
    }

    @Override
    protected void findViews() {

    }

    /**
     * Chooses the video or voice ringing overlay and fills it from the other party's profile.
     * myVideoMute starts true for voice calls, so the mute command sent after publishing tells the
     * other side that no picture is coming.
     */
    @Override
    protected void setListener() {
        if (roomInfo.isVideoCall()) {
            myVideoMute = false;
            rlVideoCall.setVisibility(View.VISIBLE);
            rlVoiceCall.setVisibility(View.GONE);
            rlVoiceChat.setVisibility(View.GONE);
            // Sender branch: shows the callee's cover, avatar and name, with a price line such as
            // "视频聊天(20钻/分钟)" for a price of 20.
            if (roomInfo.getUid() == UserManager.ins().getUid()) {
                GlideImageLoader.loadImage(anchorEntity.getVideo_cover(), R.drawable.video_call_bg_voice, ivVideoCall);
                GlideImageLoader.loadImage(anchorEntity.getPortrait(), R.drawable.default_head, ivVideoCallAvatar);
                tvVideoUserNick.setText(anchorEntity.getRemarksNick());
                tvVideoPrice.setText("视频聊天(" + roomInfo.getPrice() + "钻/分钟)");
                // The muted preview clip plays only for the payer, and only when the callee has a
                // clip URL.
                if (isBiller() && !TextUtils.isEmpty(anchorEntity.getVideo())) {
                    videoInfo.setVisibility(View.VISIBLE);
                    videoInfo.playWithUrl(anchorEntity.getVideo());
                    videoInfo.setMute(true);
                }

            } else {
                // Receiver branch: shows the caller; for a paying receiver the caller's video
                // cover then replaces the cover image loaded just above.
                GlideImageLoader.loadImage(sender.getPortrait(), R.drawable.default_head, ivVideoCallAvatar);
                GlideImageLoader.loadImage(sender.getCover_img(), R.drawable.video_call_bg_voice, ivVideoCall);
                tvVideoUserNick.setText(sender.getRemarksNick());
                tvVideoPrice.setText("邀请你视频聊天(" + roomInfo.getPrice() + "钻/分钟)");
                if (isBiller()) {
                    GlideImageLoader.loadImage(sender.getVideo_cover(), R.drawable.video_call_bg_voice, ivVideoCall);
                    if (!TextUtils.isEmpty(sender.getVideo())) {
                        videoInfo.setVisibility(View.VISIBLE);
                        videoInfo.playWithUrl(sender.getVideo());
                        videoInfo.setMute(true);
                    }
                }
            }
        } else {
            myVideoMute = true;
            rlVideoCall.setVisibility(View.GONE);
            rlVoiceCall.setVisibility(View.VISIBLE);
            // Voice calls show both avatars, this user's from the cached user entity and the other
            // party's from the matching profile.
            GlideImageLoader.loadImage(UserManager.ins().getUserEntity().getPortrait(), R.drawable.default_head, ivVoiceMyAvatar);
            if (roomInfo.getUid() == UserManager.ins().getUid()) {
                GlideImageLoader.loadImage(anchorEntity.getPortrait(), R.drawable.default_head, ivVoiceOppositeAvatar);
                GlideImageLoader.loadImage(anchorEntity.getPortrait(), R.drawable.default_head, ivCallAvatar);
                tvCallNick.setText(anchorEntity.getRemarksNick());
                tvCallPriceTip.setText("语音聊天(" + roomInfo.getPrice() + "钻/分钟)");
            } else {
                GlideImageLoader.loadImage(sender.getPortrait(), R.drawable.default_head, ivVoiceOppositeAvatar);
                GlideImageLoader.loadImage(sender.getPortrait(), R.drawable.default_head, ivCallAvatar);
                tvCallNick.setText(sender.getRemarksNick());
                tvCallPriceTip.setText("邀请你语音聊天(" + roomInfo.getPrice() + "钻/分钟)");
            }
        }

        // The sender sees only the waiting and cancel bar; the receiver sees the accept and refuse
        // buttons.
        if (roomInfo.getUid() == UserManager.ins().getUid()) {
            llCallUser.setVisibility(View.VISIBLE);
            llCallAnchorRefuse.setVisibility(View.GONE);
            llCallAnchorAccept.setVisibility(View.GONE);
        } else {
            llCallUser.setVisibility(View.GONE);
            llCallAnchorRefuse.setVisibility(View.VISIBLE);
            llCallAnchorAccept.setVisibility(View.VISIBLE);
        }

        // The ring loops until anchorAccept, onRemoteUserEnterRoom or a close path stops it or
        // replaces it with the hang-up tone.
        ringManager.startPlay(getApplicationContext(), R.raw.ring, true);
        multiGiftAnimation.setImGroupId(roomInfo.getIm_group_id());
        // Places gift animations below the status bar plus 50dp of margin.
        multiGiftAnimation.setTopMargin(ScreenUtils.getStatusBarHeight(this) + DensityUtils.dip2px(this, 50));
        vpVideoChatController.getVideoChatController().setRoomInfo(roomInfo);
        vpVideoChatController.getVideoChatController().setVideoChatControllerListener(new VideoChatController.IVideoChatControllerListener() {
            // Opens the other party's info dialog. Its gift and chat buttons dismiss it through
            // userInfoDialog, which is pointed at this dialog right after show, so the handlers
            // reach the current dialog.
            @Override
            public void onClickOppositeAvatar() {
                VideoRoomUserInfoDialog infoDialog = new VideoRoomUserInfoDialog(getActivity(), getOppositeUid());
                WeakReference<VideoRoomUserInfoDialog> infoDialogRef = new WeakReference(infoDialog);
                infoDialog.setDialogListener(new VideoRoomUserInfoDialog.IOnVideoRoomUserInfoPanelClickListener() {
                    @Override
                    public void onClickGift(AnchorEntity anchorEntity) {
                        if (userInfoDialog.get() != null) {
                            userInfoDialog.get().dismiss();
                        }
                        DialogUtil.showGiftDialog(getActivity(), anchorEntity.getUid(), roomInfo.getRoom_id(),null);
                    }

                    @Override
                    public void onClickChat(AnchorEntity anchorEntity) {
                        if (userInfoDialog.get() != null) {
                            userInfoDialog.get().dismiss();
                        }
                        vpVideoChatController.getVideoChatController().showMultiChatPanel();
                    }
                });
                infoDialog.show();
                userInfoDialog = infoDialogRef;


            }

            // The payer turns their own camera on or off. The other user can only hide or show the
            // other party's picture locally, and it shows only if the other side has not muted
            // too; for example, enable with remoteVideoMute true keeps it hidden.
            @Override
            public void enableVideo(boolean enable) {
                if (isBiller()) {
                    handleEnableVideo(true, String.valueOf(getMySelfUid()), enable);
                } else {
                    localVideoMute = !enable;
                    ToastUtils.showShortToast(getActivity(), localVideoMute ? "已关闭对方画面" : "已打开对方画面");
                    handleEnableVideo(false, String.valueOf(getOppositeUid()), !(localVideoMute || remoteVideoMute));
                }
            }

            // fuRenderer is set only once openVideoCall has started the preview, so until then a
            // toast is shown instead. The dialog hides the controller content while open, and on
            // dismiss restores it and saves the beauty parameters.
            @Override
            public void onClickBeauty(final VideoChatController videoChatController) {
                if (fuRenderer == null) {
                    ToastUtils.showShortToast(getActivity(), "正在启动美颜");
                    return;
                }
                if (beautyDialog == null) {
                    beautyDialog = new BeautyDialog(getActivity(), fuRenderer);
                    beautyDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialog) {
                            videoChatController.showContent(false);
                        }
                    });
                    beautyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            videoChatController.showContent(true);
                            // 保存美颜参数
                            fuRenderer.saveBeautyParams();
                        }
                    });
                }
                // Shows the dialog only while the activity is alive and the dialog is not already
                // showing.
                if (getActivity() != null && !getActivity().isFinishing() && !beautyDialog.isShowing()) {
                    beautyDialog.show();
                }

            }

            @Override
            public void onSwitchCamera() {
                switchCamera();

            }

            // The flag passed on is the follow state to store: true after following and false
            // after unfollowing.
            @Override
            public void onClickFollow(boolean follow) {
                if (follow) {
                    followUser(true);
                } else {
                    unFollowUser(false);
                }
            }

            @Override
            public void onClickHangup() {
                onClickCloseRoom();
            }

            @Override
            public void onSendGift(int targetUid, long roomId) {
                DialogUtil.showGiftDialog(getActivity(), targetUid, roomId,null);
            }

            @Override
            public void onSendChatMessage(String text) {
                sendChatMessage(text);
            }

            @Override
            public void onClickSmashEgg(long roomId) {
                SmashEggDialog.newInstance(roomId,null).show(getSupportFragmentManager(), "");
            }

            @Override
            public void onClickSound() {
                DialogUtil.showKTVSoundDialog(getActivity());
            }

            // Hides the soft keyboard, if a view has focus, before showing the intimacy dialog for
            // the other party.
            @Override
            public void onIntimacy() {
                if (anchorEntity != null) {
                    /*收起软键盘*/
                    if (getCurrentFocus() != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    /*弹出亲密度详情，user_id*/
                    DialogUtil.showIntimacyLevelInfoDialog(getActivity(), getOppositeUid());
                }
            }
        });

        initWaveView();
    }

    /**
     * Both ripples share one setup: a 2000 ms cycle growing from a 30dp to a 64dp radius, drawn as
     * a 4dp stroke.
     */
    private void initWaveView() {
        wvSelf.setDuration(2000/*ms*/);
        wvSelf.setInitialRadius(DensityUtils.dip2px(getActivity(), 30));
        wvSelf.setMaxRadius(DensityUtils.dip2px(getActivity(), 64));
        wvSelf.setCircleWidth(DensityUtil.dp2px(getActivity(), 4));
        wvSelf.setStyle(Paint.Style.STROKE);
        wvSelf.setColor(Color.parseColor("#FFA167FC"));
        wvSelf.setInterpolator(new LinearInterpolator());

        wvOpposite.setDuration(2000/*ms*/);
        wvOpposite.setInitialRadius(DensityUtils.dip2px(getActivity(), 30));
        wvOpposite.setMaxRadius(DensityUtils.dip2px(getActivity(), 64));
        wvOpposite.setCircleWidth(DensityUtil.dp2px(getActivity(), 4));
        wvOpposite.setStyle(Paint.Style.STROKE);
        wvOpposite.setColor(Color.parseColor("#FFA167FC"));
        wvOpposite.setInterpolator(new LinearInterpolator());
    }

    /**
     * Hanging up always asks for confirmation; room_type 1 picks the video wording and any other
     * value the voice wording. Only the confirm button calls closeRoom.
     */
    private void onClickCloseRoom() {
        String msg = roomInfo.getRoom_type() == 1 ? "确定关闭视频聊天" : "确定关闭语音聊天";
        DialogUtil.showAlertDialogNoCloseButton(getActivity(), "聊天提醒", msg, true, "取消", "确定", new XBAlertDialog.OnDialogBtnClickListener() {
            @Override
            public void onLeftBtnClicked(XBAlertDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onRightBtnClicked(XBAlertDialog dialog) {
                dialog.dismiss();
                closeRoom();
            }
        });
    }

    /**
     * Gives the layout this user's uid, the other party's uid and the paying uid before
     * updateVideoViews, so the per-user views exist for the lookups that follow. The sender enters
     * the SDK room here, while the receiver waits for anchorAccept. Both sides start the ring
     * countdown, the heartbeat and the profile fetch.
     */
    @Override
    protected void updateUI() {
        vSwitchButton.setLayoutParams(vvlMainView.getSmallLayoutParams());
        vSwitchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vvlMainView.switchLayouts();
            }
        });
        vvlMainView.setUserId(String.valueOf(getMySelfUid()));
        vvlMainView.setTargetUserId(String.valueOf(getOppositeUid()));
        vvlMainView.setBillUserId(String.valueOf(isBiller() ?
                getMySelfUid() : getOppositeUid()));
        vvlMainView.updateVideoViews();

        VideoRoomVideoView localVideoView = vvlMainView.getVideoView(String.valueOf(getMySelfUid()));
        if (localVideoView != null) localVideoView.setUserInfo(UserManager.ins().getUserEntity());

        if (isSender()) {
            enterRoom();
        }
        beginInterval();

        // 开始心跳
        beginHeartBeat();

        // 获取另一个用户的信息
        getOtherUserInfo();
    }

    /**
     * Posts a follow of the other party with a loading dialog. On success it stores the new state
     * on whichever profile describes the other party and refreshes the follow button; on error it
     * only shows the server message.
     */
    private void followUser(final boolean follow) {
        Api.sDefaultService.follow(HttpParams.getFollowParams(getMySelfUid(), getOppositeUid()))
                .compose(Transformer.<FollowData>serverTransformer())
                .compose(Transformer.<FollowData>switchSchedulers())
                .compose(this.<FollowData>bindToLifecycle())
                .subscribe(new RxSubscriber<FollowData>() {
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
                        ToastUtils.showLongToast(getActivity(), e.message);
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onNext(FollowData followData) {
                        super.onNext(followData);
                        ToastUtils.showLongToast(getActivity(), "关注成功");
                        if (isSender()) {
                            anchorEntity.setIs_followed(follow);
                        } else {
                            sender.setIs_followed(follow);
                        }
                        updateAnchorUI(follow);
                    }
                });
    }

    /**
     * Mirrors followUser against the unfollow endpoint; follow is the state to store, and the
     * controller passes false.
     */
    private void unFollowUser(final boolean follow) {
        Api.sDefaultService.unFollow(HttpParams.getFollowParams(getMySelfUid(), getOppositeUid()))
                .compose(Transformer.<FollowData>serverTransformer())
                .compose(Transformer.<FollowData>switchSchedulers())
                .compose(this.<FollowData>bindToLifecycle())
                .subscribe(new RxSubscriber<FollowData>() {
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
                        ToastUtils.showLongToast(getActivity(), e.message);
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onNext(FollowData followData) {
                        super.onNext(followData);
                        ToastUtils.showLongToast(getActivity(), "取消关注成功");
                        if (isSender()) {
                            anchorEntity.setIs_followed(follow);
                        } else {
                            sender.setIs_followed(follow);
                        }
                        updateAnchorUI(follow);
                    }
                });
    }

    /**
     * Quietly fetches the other party's profile. On success the result replaces the stored profile
     * for that side and is handed to the controller and to the other party's video view, and the
     * follow button is set from it; errors are not shown.
     */
    private void getOtherUserInfo() {
        Api.sDefaultService.getOtherUserInfo(HttpParams.getUserInfoParams(getMySelfUid(), getOppositeUid()))
                .compose(Transformer.<UserInfoData>serverTransformer())
                .compose(Transformer.<UserInfoData>switchSchedulers())
                .compose(this.<UserInfoData>bindToLifecycle())
                .subscribe(new RxSubscriber<UserInfoData>() {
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
                    public void onNext(UserInfoData userInfoData) {
                        super.onNext(userInfoData);
                        if (userInfoData != null) {
                            if (isSender()) {
                                anchorEntity = userInfoData;
                            } else {
                                sender = userInfoData;
                            }
                            vpVideoChatController.getVideoChatController().setOppositeUser(userInfoData);
                            updateAnchorUI(userInfoData.is_followed());
                            VideoRoomVideoView oppositeVideoView = vvlMainView.getVideoView(String.valueOf(getOppositeUid()));
                            if (oppositeVideoView != null) oppositeVideoView.setUserInfo(userInfoData);
                        }
                    }
                });
    }

    /**
     * Updates only the follow button in the controller.
     */
    private void updateAnchorUI(boolean follow) {
        vpVideoChatController.getVideoChatController().setFollowStatus(follow);
    }

    /**
     * 开始呼叫计时，超时后自动取消
     */
    private void beginInterval() {
        // Emits 0 to 30 once a second (take of TIME_AUTO_HANGUP + 1 gives 31 values). When the
        // value reaches 30 the countdown stops itself and userCancel runs, on either side.
        // Answering or the remote join stops it earlier through cancelTimer.
        timeSubscription = Observable.interval(0, 1, TimeUnit.SECONDS)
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
                    public void onNext(Long progress) {
                        now = progress.intValue();
                        if (now >= TIME_AUTO_HANGUP) {
                            cancelTimer();
                            userCancel();
                        }
                    }
                });
    }

    /**
     * 取消计时器
     */
    private void cancelTimer() {
        // Safe to call repeatedly; it unsubscribes only a countdown that is still running.
        if (timeSubscription != null && !timeSubscription.isUnsubscribed())
            timeSubscription.unsubscribe();
    }

    /**
     * True when this user is the room's uid side, the one that placed the call and sees the
     * waiting bar.
     */
    private boolean isSender() {
        return roomInfo.getUid() == UserManager.ins().getUid();
    }

    /**
     * True when this user's uid is the room's bill_uid, the party who pays.
     */
    private boolean isBiller() {
        return roomInfo.getBill_uid() == UserManager.ins().getUid();
    }

    @Override
    protected void onViewClick(View view) {

    }

    /**
     * Accepting needs camera and microphone permission first; a denial does nothing, so ringing
     * continues. The sender's waiting bar asks for confirmation, and only its left button cancels
     * the call.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llCallAnchorAccept:
                PermissionManager.requestCameraAndAudioPermissions(this, new PermissionListener() {
                    @Override
                    public void permissionGranted() {
                        anchorAccept();
                    }

                    @Override
                    public void permissionDenied() {

                    }
                });
                break;
            case R.id.llCallAnchorRefuse:
                anchorRefuse();
                break;
            case R.id.llCallUser:
                DialogUtil.showAlertDialogNoCloseButton(getActivity(), null, "主播正在来的路上，再等一下吧", true, "不等了", "好", new XBAlertDialog.OnDialogBtnClickListener() {
                    @Override
                    public void onLeftBtnClicked(XBAlertDialog dialog) {
                        dialog.dismiss();
                        userCancel();
                    }

                    @Override
                    public void onRightBtnClicked(XBAlertDialog dialog) {
                        dialog.dismiss();
                    }
                });
                break;
        }
    }

    /**
     * Back never leaves directly; it goes through the same hang-up confirmation.
     */
    @Override
    public void onBackPressed() {
        onClickCloseRoom();
    }

    /**
     * Handles room status both from MessageParser pushes and from each heartbeat reply. Statuses 2
     * to 6 close the room through afterCloseRoom, and any other status is ignored.
     */
    @Override
    public void onMessage(RoomInfo roomInfo) {
        if (roomInfo == null) return;
        int status = roomInfo.getStatus();
        switch (status) {
            case 6:
            case 2:
            case 3:
            case 4:
            case 5:
                afterCloseRoom(roomInfo);
                break;
            default:
                break;
        }
    }

    /**
     * The first call fires at once (delay 0). A restart after a period change waits one full new
     * period before the first tick; for example, after a failure the next request goes out 2
     * seconds later.
     */
    private void beginHeartBeat() {
        long delay = heartBeatSubscription == null ? 0 : heartbeatTime;
        if (heartBeatSubscription != null) heartBeatSubscription.unsubscribe();
        heartBeatSubscription = Observable.interval(delay,heartbeatTime,TimeUnit.SECONDS).compose(Transformer.<Long>switchSchedulers())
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
                        if (isOnHeartBeatLoading) {
                            return;
                        }
                        handleHeartbeatRequest();
                    }
                });

    }

    /**
     * Each reply adjusts the period (2 seconds after an error, back to 10 after a success), and
     * each change restarts the interval through beginHeartBeat. A success also updates the call
     * start time and intimacy, then passes the room status to onMessage, so a heartbeat alone can
     * end the call.
     */
    private void handleHeartbeatRequest(){
        Api.sDefaultService.heartbeatVideoChatRoom(HttpParams.getRoomParams(UserManager.ins().getUid(), roomInfo.getRoom_id()))
                .compose(Transformer.<RoomData>serverTransformer())
                .compose(Transformer.<RoomData>switchSchedulers())
                .compose(this.<RoomData>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new RxSubscriber<RoomData>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        isOnHeartBeatLoading = true;
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        isOnHeartBeatLoading = false;
                    }

                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        isOnHeartBeatLoading = false;
                        if (heartbeatTime != HEART_BEAT_TIME_FAILED) {
                            heartbeatTime = HEART_BEAT_TIME_FAILED;
                            beginHeartBeat();
                        }

                    }

                    @Override
                    public void onNext(RoomData roomData) {
                        super.onNext(roomData);
                        if (heartbeatTime != HEART_BEAT_TIME_NORMAL) {
                            heartbeatTime = HEART_BEAT_TIME_NORMAL;
                            beginHeartBeat();
                        }
                        //可以获得开始时间
                        if (roomData.getRoom_info().getStart_time() > 0) {
                            if (startTime == 0)
                                beginChatTimer();
                            startTime = roomData.getRoom_info().getStart_time();
                        }
                        if (roomData.getIntimacy() !=null){
                            vpVideoChatController.getVideoChatController().setIntimacy(roomData.getIntimacy().getAmount());
                        }
                        onMessage(roomData.getRoom_info());
                    }
                });
    }

    /**
     * 开始计时。
     */
    private void beginChatTimer() {
        // Recomputes the elapsed time each second as now in epoch seconds minus startTime, read on
        // every tick so later heartbeat values take effect; for example, startTime 1000 and now
        // 1065 give 65 seconds for DateUtils to format.
        Observable.interval(0,1,TimeUnit.SECONDS).compose(Transformer.<Long>switchSchedulers())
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
                        String timeofChat = DateUtils.getTimeofChat(System.currentTimeMillis() / 1000, startTime, TimeUnit.SECONDS);
                        vpVideoChatController.getVideoChatController().setVideoChatDuration(timeofChat);
                    }
                });

    }

    /**
     * With no current room in VideoRoomManager, it plays the hang-up tone and exits locally
     * without a server call. Otherwise it marks this user as the one hanging up and posts the
     * close request for VideoRoomManager's room ID. A success continues in afterCloseRoom; a
     * failure clears the mark and keeps the call open.
     */
    private void closeRoom() {
        if (VideoRoomManager.ins().getRoomInfo() == null) {
            ringManager.startPlay(getActivity(), R.raw.hangup_call, false);
            exitRoom();
            return;
        }
        isMeHangup = true;

        // 结束视频会话
        long id = VideoRoomManager.ins().getRoomInfo().getRoom_id();
        Api.sDefaultService.closeVideoChatRoom(HttpParams.getRoomParams(UserManager.ins().getUid(), id))
                .compose(Transformer.<RoomData>serverTransformer())
                .compose(Transformer.<RoomData>switchSchedulers())
                .compose(this.<RoomData>bindToLifecycle())
                .subscribe(new RxSubscriber<RoomData>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoadingDialog();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        ToastUtils.showLongToast(getActivity(), e.message);
                        dismissLoadingDialog();
                        isMeHangup = false;
                    }

                    @Override
                    public void onNext(RoomData roomData) {
                        super.onNext(roomData);
                        dismissLoadingDialog();
                        afterCloseRoom(roomData.getRoom_info());
                    }
                });
    }

    /**
     * Returns at once once VideoRoomManager's room has been cleared, so a second close, for
     * example a push arriving after the local close, does nothing. The first close keeps the final
     * room for the rating page, plays the tone, clears the global room and exits.
     */
    private void afterCloseRoom(RoomInfo roomInfo) {
        if (VideoRoomManager.ins().getRoomInfo() == null) {
            return;
        }

        commentRoomInfo = roomInfo;


        Log.d(TAG, "TRTCCloud room close");

        ringManager.startPlay(getActivity(), R.raw.hangup_call, false);

        // 移除当前房间实例
        VideoRoomManager.ins().setRoomInfo(null);

        exitRoom();
    }

    /**
     * The paying callee must get server acceptance first; error 303 opens the recharge dialog and
     * any other error shows the message. A non-paying callee accepts locally without that request.
     * Both paths stop the countdown and the ring, enter the SDK room and hide the ringing
     * controls.
     */
    private void anchorAccept() {
        if (isBiller()) {
            if (VideoRoomManager.ins().getRoomInfo() == null) {
                return;
            }
            long id = VideoRoomManager.ins().getRoomInfo().getRoom_id();
            Api.sDefaultService.acceptVideoChatRoom(HttpParams.getRoomParams(UserManager.ins().getUid(),id))
                    .compose(Transformer.<RoomData>serverTransformer())
                    .compose(Transformer.<RoomData>switchSchedulers())
                    .compose(this.<RoomData>bindToLifecycle())
                    .subscribe(new RxSubscriber<RoomData>() {
                        @Override
                        public void onStart() {
                            super.onStart();
                            showLoadingDialog();
                        }

                        @Override
                        public void onCompleted() {
                            super.onCompleted();
                        }

                        @Override
                        protected void onError(ApiException e) {
                            super.onError(e);
                            dismissLoadingDialog();
                            Log.d(TAG, "TRTCCloud room accept fail");
                            if (e.code == 303) {
                                DialogUtil.showRechargeDialog(getActivity());
                            } else {
                                ToastUtils.showLongToast(getActivity(), e.message);
                            }
                        }

                        @Override
                        public void onNext(RoomData roomData) {
                            super.onNext(roomData);
                            dismissLoadingDialog();
                            Log.d(TAG, "TRTCCloud room accept");
                            cancelTimer();
                            ringManager.stopPlay();
                            enterRoom();
                            rlVideoCall.setVisibility(View.GONE);
                            rlVoiceCall.setVisibility(View.GONE);
                            llCallAnchorAccept.setVisibility(View.GONE);
                            llCallAnchorRefuse.setVisibility(View.GONE);
                            llCallUser.setVisibility(View.GONE);
                            ToastUtils.showLongToast(getActivity(), "本次通话由您买单");
                        }
                    });
        } else {
            SharedPreferences pref = getActivity().getSharedPreferences(PREFERENCES_ACCEPT_TIME, MODE_PRIVATE);
            Long time = pref.getLong(KEY_ACCEPT_TIME, 0L);
            Long now = new Date().getTime();
            // The guard check runs only when more than 600000 ms (ten minutes) have passed; for
            // example, a last check 300000 ms ago is skipped.
            if ((now - time) > (1000 * 60 * 10)) {
                GuardManager.getInstance().check(getApplicationContext(), 1,null,new GuardManager.onCheckCallBack() {
                    @Override
                    public void callback(boolean success) {
                        Long now = new Date().getTime();
                        // The timestamp is written whatever the callback's success flag is, so a
                        // failed check also waits ten minutes.
                        SharedPreferences.Editor editor = pref.edit();
                        editor.putLong(KEY_ACCEPT_TIME, now);
                        editor.commit();
                    }
                });
            }

            cancelTimer();
            ringManager.stopPlay();
            enterRoom();
            rlVideoCall.setVisibility(View.GONE);
            rlVoiceCall.setVisibility(View.GONE);
            llCallAnchorAccept.setVisibility(View.GONE);
            llCallAnchorRefuse.setVisibility(View.GONE);
            llCallUser.setVisibility(View.GONE);
        }
    }

    /**
     * Refusing is offered only before accepting, when this side has not entered the SDK room, so
     * the page just finishes. Even when the server request fails, the ring stops and the page
     * still closes; a success also clears the global room and plays the hang-up tone.
     */
    private void anchorRefuse() {
        if (VideoRoomManager.ins().getRoomInfo() == null) {
            ringManager.startPlay(getActivity(), R.raw.hangup_call, false);
            finish();
            return;
        }
        // 主播拒绝
        long id = VideoRoomManager.ins().getRoomInfo().getRoom_id();
        Api.sDefaultService.refuseVideoChatRoom(HttpParams.getRoomParams(UserManager.ins().getUid(),id))
                .compose(Transformer.<RoomData>serverTransformer())
                .compose(Transformer.<RoomData>switchSchedulers())
                .compose(this.<RoomData>bindToLifecycle())
                .subscribe(new RxSubscriber<RoomData>() {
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
                        ToastUtils.showLongToast(getActivity(), e.message);
                        ringManager.stopPlay();
                        finish();
                        Log.d(TAG, "TRTCCloud room activity finish");
                    }

                    @Override
                    public void onNext(RoomData roomData) {
                        super.onNext(roomData);
                        // 移除当前房间实例
                        VideoRoomManager.ins().setRoomInfo(null);
                        ringManager.startPlay(getActivity(), R.raw.hangup_call, false);
                        finish();
                        Log.d(TAG, "TRTCCloud room activity finish");
                    }
                });

    }

    /**
     * Runs from the sender's cancel button and from the countdown timeout on either side. A
     * success logs the coupon event when the source is "coupon", clears the global room and exits
     * with the hang-up tone; a failure only shows the message and keeps the page open.
     */
    private void userCancel() {
        if (VideoRoomManager.ins().getRoomInfo() == null) {
            exitRoom();
            ringManager.startPlay(getActivity(), R.raw.hangup_call, false);
            return;
        }
        // 用户取消
        long id = VideoRoomManager.ins().getRoomInfo().getRoom_id();
        Api.sDefaultService.cancelVideoChatRoom(HttpParams.getRoomParams(UserManager.ins().getUid(), id))
                .compose(Transformer.<RoomData>serverTransformer())
                .compose(Transformer.<RoomData>switchSchedulers())
                .compose(this.<RoomData>bindToLifecycle())
                .subscribe(new RxSubscriber<RoomData>() {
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
                        ToastUtils.showLongToast(getActivity(), e.message);
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onNext(RoomData roomData) {
                        super.onNext(roomData);
                        if (!TextUtils.isEmpty(mSource)) {
                            if ("coupon".equals(mSource)) {
                                UmengManager.onEvent(getActivity(), "CancelFreeChat");
                            }
                        }
                        // 移除当前房间实例
                        VideoRoomManager.ins().setRoomInfo(null);
                        exitRoom();
                        ringManager.startPlay(getActivity(), R.raw.hangup_call, false);
                    }
                });
    }

    /**
     * Posts the text with the room ID; the in-flight flag is cleared on both error and success, so
     * the next message can go out.
     */
    private void sendChatMessage(String inputMessage) {
        if (isSendingText) {
            return;
        }
        isSendingText = true;


        HashMap<String, Object> params = new HashMap<>();

        params.put("room_id", roomInfo.getRoom_id());
        params.put("content", inputMessage);

        Api.sDefaultService.sendRoomTextMsg(params)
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
                        isSendingText = false;
                    }

                    @Override
                    public void onNext(RealAuthData realAuthData) {
                        super.onNext(realAuthData);
                        isSendingText = false;
                        ToastUtils.showLongToast(getActivity(), "发送成功");
                    }
                });

    }

    /**
     * The init callback's state 2 is taken as ready. isEnterRoom makes the setup run only once:
     * callbacks are registered before login so stream events seen during login are handled, the
     * preview starts for video calls, and then the room login runs. Other states with a non-zero
     * error offer exit (closeRoom) or retry (enterRoom again); a zero error with another state
     * does nothing.
     */
    private void enterRoom() {
        ZegoApiManager.ins().init(new ZegoApiManager.IZegoInitCallBack() {
            @Override
            public void callback(int stateCode, int errorCode) {
                if (stateCode == 2) {
                    if (isEnterRoom) {
                        return;
                    }
                    isEnterRoom = true;
                    mRoomMembers.clear();
                    setRoomDelegate();
                    openVideoCall();
                    loginRoom();
                } else {
                    if (errorCode != 0) {
                        String msg = ZegoApiManager.errorString("", errorCode);
                        DialogUtil.showAlertDialogNoCloseButton(getActivity(), "视频服务初始化", msg, true, "退出", "重试", new XBAlertDialog.OnDialogBtnClickListener() {
                            @Override
                            public void onLeftBtnClicked(XBAlertDialog dialog) {
                                dialog.dismiss();
                                if (!isFinishRoom) closeRoom();
                            }

                            @Override
                            public void onRightBtnClicked(XBAlertDialog dialog) {
                                dialog.dismiss();
                                if (!isFinishRoom) enterRoom();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Only video calls with a view for this user's uid get a preview; it takes the shared
     * FURenderer, which also enables the beauty button, and configures capture on that view's
     * texture.
     */
    private void openVideoCall(){
        if (roomInfo.isVideoCall()) {
            VideoRoomVideoView videoView = vvlMainView.getVideoView(String.valueOf(getMySelfUid()));
            if (videoView != null) {
                TextureView textureView = videoView.getTextureView();
                textureView.setVisibility(View.VISIBLE);
                fuRenderer = FURenderManager.getInstance().getFuRenderer();
                initUI(textureView);
                startPreview = true;
            }
        }
    }

    /**
     * The Zego room ID is the stream group ID as a string. Success marks the login, starts level
     * monitoring, publishes this user's stream and plays any of the other party's streams that are
     * already present; failure offers exit (closeRoom) or retry (loginRoom again).
     */
    private void loginRoom(){
        ZegoApiManager.ins().loginRoom(String.valueOf(roomInfo.getStream_group_id()), true, new IZegoLoginCompletionCallback() {
            @Override
            public void onLoginCompletion(int errorCode, ZegoStreamInfo[] streamInfoArray) {
                if (errorCode == 0) {
                    didEnterRoom = true;
                    startSoundLevel();
                    startPublish();
                    addStreams(streamInfoArray);
                } else {
                    String msg = ZegoApiManager.errorString("", errorCode);
                    DialogUtil.showAlertDialogNoCloseButton(getActivity(), "视频登录房间", msg, true, "退出", "重试", new XBAlertDialog.OnDialogBtnClickListener() {
                        @Override
                        public void onLeftBtnClicked(XBAlertDialog dialog) {
                            dialog.dismiss();
                            if (!isFinishRoom) closeRoom();
                        }

                        @Override
                        public void onRightBtnClicked(XBAlertDialog dialog) {
                            dialog.dismiss();
                            if (!isFinishRoom) loginRoom();
                        }
                    });
                }
            }
        });
    }

    /**
     * Publishes under "<stream_group_id>_<uid>", for example "8801_42" for group 8801 and uid
     * "42". The first muteLocalVideo argument is true for any room_type other than 1, so voice
     * calls publish without a picture.
     */
    private void startPublish() {
        ZegoApiManager.ins().startPublisher(getStreamId(uid));
        ZegoApiManager.ins().muteLocalVideo(roomInfo.getRoom_type() != 1, false);
    }

    /**
     * Remote levels arrive as an array and this user's capture level as a single value; both go
     * through updateSoundLevelInfo.
     */
    private void startSoundLevel() {
        ZegoApiManager.ins().startSoundLevelMonitor(new IZegoSoundLevelCallback() {
            @Override
            public void onSoundLevelUpdate(ZegoSoundLevelInfo[] zegoSoundLevelInfos) {
                for (ZegoSoundLevelInfo levelInfo: zegoSoundLevelInfos) {
                    updateSoundLevelInfo(levelInfo);
                }
            }

            @Override
            public void onCaptureSoundLevelUpdate(ZegoSoundLevelInfo zegoSoundLevelInfo) {
                updateSoundLevelInfo(zegoSoundLevelInfo);
            }
        });
    }

    private void stopSoundLevel() {
        ZegoApiManager.ins().stopSoundLevelMonitor();
    }

    /**
     * Matches the level's stream ID against the IDs built for this user and for the other party;
     * any other stream is ignored. A level below 1 counts as silence. room_type 2 drives the voice
     * ripples, room_type 1 the wave on each user's video view, and other types are ignored.
     */
    private void updateSoundLevelInfo(ZegoSoundLevelInfo levelInfo) {
        Log.v(TAG, "zego sound level " + levelInfo.soundLevel);
        String uid = String.valueOf(getMySelfUid());
        String oppositeUid = String.valueOf(getOppositeUid());
        String selfStreamID = getStreamId(uid);
        String oppositeStreamID = getStreamId(oppositeUid);
        if (roomInfo.getRoom_type() == 2) {
            if (levelInfo.streamID.equals(selfStreamID)) {
                if (levelInfo.soundLevel < 1) { //无人说话
                    wvSelf.stop();
                } else {
                    wvSelf.start();
                }
            } else if (levelInfo.streamID.equals(oppositeStreamID)) {
                if (levelInfo.soundLevel < 1) { //无人说话
                    wvOpposite.stop();
                } else {
                    wvOpposite.start();
                }
            }
        } else if (roomInfo.getRoom_type() == 1) {
            if (levelInfo.streamID.equals(selfStreamID)) {
                VideoRoomVideoView videoView = vvlMainView.getVideoView(uid);
                if (videoView != null) {
                    if (levelInfo.soundLevel < 1) { //无人说话
                        videoView.enableWave(false);
                    } else {
                        videoView.enableWave(true);
                    }
                }
            } else if (levelInfo.streamID.equals(oppositeStreamID)) {
                VideoRoomVideoView videoView = vvlMainView.getVideoView(oppositeUid);
                if (videoView != null) {
                    if (levelInfo.soundLevel < 1) { //无人说话
                        videoView.enableWave(false);
                    } else {
                        videoView.enableWave(true);
                    }
                }
            }
        }
    }

    /**
     * Only streams whose user ID equals the other party's uid are played, and the waiting hint is
     * hidden when one arrives; all other streams are ignored.
     */
    private void addStreams(ZegoStreamInfo[] infoArray) {
        for (ZegoStreamInfo info: infoArray) {
            if (info.userID.equals(String.valueOf(getOppositeUid()))) {
                onRemoteUserEnterRoom(info.userID, info.streamID);
                llWaiting.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Stops every listed stream, whoever owns it.
     */
    private void deleteStreams(ZegoStreamInfo[] infoArray) {
        for (ZegoStreamInfo info: infoArray) {
            onRemoteUserLeaveRoom(info.userID, info.streamID);
        }
    }

    /**
     * For the sender, the callee's stream appearing means the call was answered: ring and
     * countdown stop, the ringing UI hides, and a voice call shows its chat panel. The stream
     * plays into that user's texture view and becomes oppositeStreamId; with no view nothing is
     * played and the old ID is kept. The other party is then told whether this user's camera is
     * off.
     */
    public void onRemoteUserEnterRoom(String roomMemberUid, String streamID) {
        if (isSender()) {
            ringManager.stopPlay();
            cancelTimer();
            rlVideoCall.setVisibility(View.GONE);
            rlVoiceCall.setVisibility(View.GONE);
            rlVoiceChat.setVisibility(roomInfo.isVideoCall() ? View.GONE : View.VISIBLE);
            llCallAnchorAccept.setVisibility(View.GONE);
            llCallAnchorRefuse.setVisibility(View.GONE);
            llCallUser.setVisibility(View.GONE);
        }
        VideoRoomVideoView videoView = vvlMainView.getVideoView(roomMemberUid);
        TextureView textureView = null;
        if (videoView != null) {
            textureView = videoView.getTextureView();
        }
        if (textureView != null) {
            oppositeStreamId = streamID;
            ZegoApiManager.ins().startPlayingStream(streamID, textureView);
        }

        mRoomMembers.add(roomMemberUid);

        if (String.valueOf(getOppositeUid()).equals(roomMemberUid)) {
            sendMuteVideoCommand(myVideoMute); // 通知对方自己当前画面状态
        }
    }

    /**
     * Clears oppositeStreamId when it is the stream leaving, so later play errors and exitRoom no
     * longer target it.
     */
    public void onRemoteUserLeaveRoom(String roomMemberUid, String streamID) {
        if (!TextUtils.isEmpty(oppositeStreamId) && streamID.equals(oppositeStreamId)) {
            oppositeStreamId = null;
        }
        ZegoApiManager.ins().stopPlayingStream(streamID);
        mRoomMembers.remove(roomMemberUid);
    }

    /**
     * userId is really a stream ID of the form "<group>_<uid>"; values without exactly one "_" are
     * skipped, and the second part must parse as an integer. For this user's own stream, crossing
     * the threshold of 3 shows a toast each way (1 to 3 warns, 4 to 2 reports recovery). For the
     * other party, a warning is shown only while this user's own recorded quality is still 0 and
     * theirs is 3 or more.
     */
    private void onUserNetworkQuality(String userId, int quality) {
        if (TextUtils.isEmpty(userId))
            return;
        String[] userKey = userId.split("_");
        if (userKey.length != 2)
            return;
        int uid = Integer.valueOf(userKey[1]);
        if (uid == UserManager.ins().getUid()) {
            if (myQuality < 3 && quality >= 3) {
                ToastUtils.showLongToast(getActivity(), "您的网络较差");
            } else if (myQuality >= 3 && quality < 3) {
                ToastUtils.showLongToast(getActivity(), "您的网络已恢复正常");
            }
            myQuality = quality;
        } else {
            if (myQuality == 0 && quality >= 3) {
                ToastUtils.showLongToast(getActivity(), "对方网络较差");
            }
        }
    }

    /* Room Events Start */

    private void sendMuteVideoCommand(boolean mute) {
        // Sends the mute state to the other party alone, using their uid as both user ID and name;
        // the receiver applies it in onRecvCustomCommand. The send result is only logged.
        String opposite = String.valueOf(getOppositeUid());
        ZegoUser[] zegoUsers = new ZegoUser[1];
        zegoUsers[0] = new ZegoUser();
        zegoUsers[0].userID = opposite;
        zegoUsers[0].userName = opposite;
        ZegoApiManager.ins().sendMuteVideoCommand(zegoUsers, mute, new IZegoCustomCommandCallback() {
            @Override
            public void onSendCustomCommand(int i, String s) {
                Log.v(TAG, "Command: " + i);
            }
        });
    }

    /**
     * Server video parameters are used only when their trtc_resolution is above 0; otherwise
     * capture falls back to 360x640 at 15 fps with bitrate 550. The preview is bound to the given
     * texture before the mic, speaker, front camera and preview are turned on.
     */
    private void initUI(TextureView previewView) {
        ZegoApiManager.getLiveRoom().enableTrafficControl(3, true);

        ConfigVideoParamsData videoParams = GlobalConfigManager.getInstance().getVideoParams();
        if (videoParams != null && videoParams.getTrtc_resolution() > 0) {
            ZegoApiManager.ins().setAvConfig(videoParams.getWidth(),videoParams.getHeight(),videoParams.getFps(),videoParams.getBitrate());
        } else {
            ZegoApiManager.ins().setAvConfig(360,640,15,550);
        }
        ZegoApiManager.ins().setPreview(previewView);
        ZegoApiManager.ins().enableMic(true); // 开启麦克风
        ZegoApiManager.ins().enableSpeaker(true); // 声音开启
        ZegoApiManager.ins().enableCamera(true); // 开启摄像头
        ZegoApiManager.ins().setFrontCam(true); // 开启前置摄像头
        ZegoApiManager.ins().enablePreview(true); // 开启预览
    }

    /**
     * Registers the device-error handler and then the room, message, publisher and player
     * callbacks in one call; device errors only show a notice with the SDK's code.
     */
    private void setRoomDelegate() {

        ZegoApiManager.ins().setDeviceDelegate(new IZegoDeviceEventCallback() {
            @Override
            public void onDeviceError(String s, int i) {
                String msg = "您的设备可能存在异常，如果房间中遇到问题，请重启软件(" + s + ":" + i + ")";
                DialogUtil.showAlertWithOneButton(getActivity(), "设备错误", msg, "我知道了", new XBDialogOneButton.OnConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                    }
                }, true);
            }
        });

        ZegoApiManager.ins().setDelegate(new IZegoRoomCallback() {
            // A dropped room can only be left; exit runs exitRoom unless the page has already
            // finished.
            @Override
            public void onDisconnect(int errorCode, String roomID) {
                String msg = "断开原因：" + roomID + "(" + errorCode + ")";
                DialogUtil.showAlertWithOneButton(getActivity(), "房间已断开", msg, "退出", new XBDialogOneButton.OnConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        if (!isFinishRoom) exitRoom();
                    }
                }, true);
            }

            @Override
            public void onReconnect(int errorCode, String roomID) {
                ToastUtils.showLongToast(getActivity(), "重连成功");
            }

            @Override
            public void onTempBroken(int errorCode, String roomID) {
                ToastUtils.showLongToast(getActivity(), "网络较差，断线重连中...");
            }

            // The code argument carries the update type here: 2001 goes to addStreams, 2002 to
            // deleteStreams, and any other value is ignored.
            @Override
            public void onStreamUpdated(int errorCode, ZegoStreamInfo[] streamInfoArray, String roomID) {
                if (errorCode == 2001) {
                    addStreams(streamInfoArray);
                } else if (errorCode == 2002) {
                    deleteStreams(streamInfoArray);
                }
            }

            @Override
            public void onTokenWillExpired(String s, int i) {

            }

            @Override
            public void onStreamExtraInfoUpdated(ZegoStreamInfo[] zegoStreamInfos, String s) {

            }

            // Expects JSON with a "type" field and, for "mute_video", a boolean "value". Missing
            // keys or bad JSON throw JSONException, which is swallowed, so a malformed command is
            // dropped.
            @Override
            public void onRecvCustomCommand(String fromUserID, String fromUserName, String content, String roomID) {
                try {
                    JSONObject obj = new JSONObject(content);
                    String type = obj.getString("type");
                    if (TextUtils.isEmpty(type))
                        return;
                    if (type.equals("mute_video")) {
                        remoteVideoMute = obj.getBoolean("value");
                        ToastUtils.showShortToast(getActivity(), remoteVideoMute ? "对方已关闭摄像头" : "对方已打开摄像头");
                        handleEnableVideo(false, fromUserID, !(localVideoMute || remoteVideoMute));
                    }
                } catch (Exception ignored) {

                }
            }

            @Override
            public void onKickOut(int i, String s, String s1) {

            }

            @Override
            public void onNetworkQuality(String s, int i, int i1) {

            }

            @Override
            public void onRoomInfoUpdated(ZegoRoomInfo zegoRoomInfo, String s) {

            }
        }, new IZegoIMCallback() {
            @Override
            public void onRecvRoomMessage(String s, ZegoRoomMessage[] zegoRoomMessages) {

            }

            @Override
            public void onRecvBigRoomMessage(String s, ZegoBigRoomMessage[] zegoBigRoomMessages) {

            }

            @Override
            public void onUserUpdate(ZegoUserState[] zegoUserStates, int i, String s) {

            }

            @Override
            public void onUpdateOnlineCount(String s, int i) {

            }
        }, new IZegoLivePublisherCallback() {
            // State 0 means publishing started, and the mute state is sent again; with the send in
            // onRemoteUserEnterRoom, whichever happens later brings the other side up to date.
            // Other states offer exit (closeRoom) or retry (startPublish).
            @Override
            public void onPublishStateUpdate(int stateCode, String streamID, HashMap<String, Object> streamInfo) {
                if (stateCode == 0) {
                    sendMuteVideoCommand(myVideoMute); // 通知对方自己当前画面状态
                } else {
                    String msg = ZegoApiManager.errorString("", stateCode);
                    DialogUtil.showAlertDialogNoCloseButton(getActivity(), "视频推流", msg, true, "退出", "重试", new XBAlertDialog.OnDialogBtnClickListener() {
                        @Override
                        public void onLeftBtnClicked(XBAlertDialog dialog) {
                            dialog.dismiss();
                            if (!isFinishRoom) closeRoom();
                        }

                        @Override
                        public void onRightBtnClicked(XBAlertDialog dialog) {
                            dialog.dismiss();
                            if (!isFinishRoom) startPublish();
                        }
                    });
                }
            }

            @Override
            public void onJoinLiveRequest(int seq, String fromUserID, String fromUserName, String roomID) {

            }

            // Both publish and play quality reports go to onUserNetworkQuality, keyed by stream
            // ID.
            @Override
            public void onPublishQualityUpdate(String streamID, ZegoPublishStreamQuality quality) {
                onUserNetworkQuality(streamID, quality.quality);
            }

            @Override
            public void onCaptureVideoSizeChangedTo(int width, int height) {

            }

            @Override
            public void onCaptureVideoFirstFrame() {

            }

            @Override
            public void onCaptureAudioFirstFrame() {

            }
        }, new IZegoLivePlayerCallback() {
            // Only failures of the other party's current stream raise a dialog; when
            // oppositeStreamId is null the equals check fails and the event is ignored. Retry
            // replays oppositeStreamId into the other party's texture view if it still exists.
            @Override
            public void onPlayStateUpdate(int stateCode, String streamID) {
                if (stateCode != 0) {
                    if (!streamID.equals(oppositeStreamId))
                        return;
                    String msg = ZegoApiManager.errorString("", stateCode);
                    DialogUtil.showAlertDialogNoCloseButton(getActivity(), "视频拉流", msg, true, "取消", "重试", new XBAlertDialog.OnDialogBtnClickListener() {
                        @Override
                        public void onLeftBtnClicked(XBAlertDialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onRightBtnClicked(XBAlertDialog dialog) {
                            dialog.dismiss();
                            if (!isFinishRoom) {
                                VideoRoomVideoView videoView = vvlMainView.getVideoView(String.valueOf(getOppositeUid()));
                                TextureView textureView = null;
                                if (videoView != null) {
                                    textureView = videoView.getTextureView();
                                }
                                if (textureView != null) {
                                    ZegoApiManager.ins().startPlayingStream(oppositeStreamId, textureView);
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onPlayQualityUpdate(String streamID, ZegoPlayStreamQuality quality) {
                onUserNetworkQuality(streamID, quality.quality);
            }

            @Override
            public void onInviteJoinLiveRequest(int seq, String fromUserID, String fromUserName, String roomID) {

            }

            @Override
            public void onRecvEndJoinLiveCommand(String fromUserID, String fromUserName, String roomID) {

            }

            @Override
            public void onVideoSizeChangedTo(String streamID, int width, int height) {

            }
        });
    }

    /* Room Events End */

    private String getStreamId(String userId) {
        // Stream IDs join the stream group ID and a user ID with "_", for example "8801_42";
        // onUserNetworkQuality splits on that same separator.
        return roomInfo.getStream_group_id() + "_" + userId;
    }

    /**
     * Tells outside code whether room login succeeded.
     */
    public boolean getDidEnterRoom() {
        return didEnterRoom;
    }

    /**
     * 1 for the payer and 0 for the other party.
     */
    private int getVideoIndex() {
        return isBiller() ? 1 : 0;
    }

    /**
     * Of the room's two uids, returns the one that is this user; getOppositeUid returns the other.
     * For example, with uid 42 and target_uid 77 and this user 77, self is 77 and opposite is 42.
     */
    private int getMySelfUid() {
        return UserManager.ins().isMySelf(roomInfo.getUid()) ? roomInfo.getUid() : roomInfo.getTarget_uid();
    }

    private int getOppositeUid() {
        return UserManager.ins().isMySelf(roomInfo.getUid()) ? roomInfo.getTarget_uid() : roomInfo.getUid();
    }

    /**
     * Closes dialogs, drops the push handler and stops a running preview. SDK teardown (stop
     * playing, stop monitor and publisher if logged in, logout) runs once, guarded by closingRoom.
     * After an entered session, the page finishes once, guarded by isFinishRoom, and the payer is
     * sent to CommentActivity when a final room status above 3 was recorded; without a session, it
     * just finishes.
     */
    private void exitRoom() {
        dismissLoadingDialog();
        if (beautyDialog != null && beautyDialog.isShowing()) {
            beautyDialog.dismiss();
            beautyDialog = null;
        }
        MessageParser.removeMessageHandler(this);
        if (startPreview) {
            ZegoApiManager.getLiveRoom().stopPreview();
            ZegoApiManager.getLiveRoom().setPreviewView(null);
            startPreview = false;
        }
        if (!closingRoom) {
            if (isEnterRoom) {
                if (!TextUtils.isEmpty(oppositeStreamId)) {
                    ZegoApiManager.ins().stopPlayingStream(oppositeStreamId);
                }
                if (didEnterRoom) {
                    stopSoundLevel();
                    ZegoApiManager.ins().stopPublisher();
                }
                ZegoApiManager.ins().logout();
            }
            closingRoom = true;
            Log.d(TAG, "zego test room exit");
        }
        if (isEnterRoom) {
            isEnterRoom = false;
            if (!isFinishRoom) {
                isFinishRoom = true;
                if (isBiller()) {
                    // commentRoomInfo is set only by afterCloseRoom, so hang-ups that skip it,
                    // such as a local exit with no current room, open no rating page.
                    if (commentRoomInfo != null && commentRoomInfo.getStatus() > 3) {
                        CommentActivity.start(this, commentRoomInfo, isSender() ? anchorEntity : sender, isMeHangup);
                    }
                }
                finish();
                Log.d(TAG, "zego test room activity delay finish");
            }
        } else {
            finish();
            Log.d(TAG, "zego test room activity finish");
        }
    }

    /**
     * Shared renderer from FURenderManager, set in openVideoCall; it stays null for voice calls
     * and until the preview begins, which onClickBeauty checks.
     */
    private FURenderer fuRenderer = null;

    /**
     * Set after exitRoom has run its SDK teardown, so later calls skip it.
     */
    private boolean closingRoom = false;

    /**
     * Flips the camera based on the SDK's current front-camera state.
     */
    private void switchCamera() {
        if (ZegoApiManager.ins().isFront()) { //当前是前置
            ZegoApiManager.ins().setFrontCam(false);
        } else {
            ZegoApiManager.ins().setFrontCam(true);
        }
    }

    /**
     * For this user's view it switches camera capture and the preview flag, hides the texture with
     * INVISIBLE so the layout keeps its space, and tells the other party. For the other party's
     * view only visibility changes, and their stream keeps playing. An unknown user ID has no view
     * and does nothing.
     */
    private void handleEnableVideo(boolean isMyVideoView, String userId, boolean enable) {
        Log.v(TAG, "zego test handleEnableVideo：" + userId + " " + enable);
        VideoRoomVideoView videoView = vvlMainView.getVideoView(userId);
        if (videoView != null) {
            TextureView textureView = videoView.getTextureView();
            if (isMyVideoView) {
                startPreview = enable;
                myVideoMute = !enable;
                ZegoApiManager.ins().enableCamera(enable);
                textureView.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
                sendMuteVideoCommand(myVideoMute);
            } else {
                if (enable) {
                    textureView.setVisibility(View.VISIBLE);
                    oppositeVideoEnable = true;
                } else {
                    textureView.setVisibility(View.INVISIBLE);
                    oppositeVideoEnable = false;
                }
            }
        }
    }

}
