/*
 * Hosts a multi-user live room screen. A static entry point ignores overlapping entries, asks for
 * camera and microphone permission, fetches room data from the server and launches this activity
 * with that data as an intent extra. onCreate checks the extra, hands the room to the main
 * activity's floating view manager, registers for server notices and fills a pager: a live-SDK
 * fragment when the room's SDK type is 1, followed by a ranks page. Notices then drive room
 * refreshes, mic invitations, kicks and song updates, while lifecycle callbacks hide, show or
 * dismiss the floating room panel. Switching rooms finishes the current instance and starts the
 * next entry from its onDestroy.
 */
package com.dorlavan.xunai.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;

import com.prinetix.lib.activity.BaseActivity;
import com.prinetix.lib.fragment.BaseFragment;
import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.RxSubscriber;
import com.prinetix.lib.network.Transformer;
import com.prinetix.lib.utils.image.AppManager;
import com.prinetix.lib.utils.image.GlideImageLoader;
import com.example.captain_miao.grantap.listeners.PermissionListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selnevo.video.ToastUtils;
import com.dorlavan.entity.AccountInfo;
import com.dorlavan.entity.AnchorEntity;
import com.dorlavan.entity.GlobalConfig;
import com.dorlavan.entity.MultiRoomInfo;
import com.dorlavan.entity.MultiRoomThemeInfoBean;
import com.dorlavan.entity.RoomBringUpMessageData;
import com.dorlavan.entity.RoomCurrentSongUpdateMessageData;
import com.dorlavan.entity.RoomInfoUpdateMessageData;
import com.dorlavan.entity.RoomTickOffMessageData;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.http.Api;
import com.dorlavan.xunai.http.HttpParams;
import com.dorlavan.xunai.manager.GlobalConfigManager;
import com.dorlavan.xunai.manager.MessageParser;
import com.dorlavan.xunai.manager.PermissionManager;
import com.dorlavan.xunai.manager.UserManager;
import com.dorlavan.xunai.manager.ZegoLiveKTVManager;
import com.dorlavan.xunai.ui.floatview.FloatViewManager;
import com.dorlavan.xunai.ui.fragment.MultiRoomRanksFragment;
import com.dorlavan.xunai.ui.fragment.ZegoMultiRoomFragment;
import com.dorlavan.xunai.util.DialogUtil;
import com.dorlavan.xunai.util.ScreenUtils;
import com.dorlavan.xunai.util.StatusBarUtils;
import com.dorlavan.xunai.view.dialog.OrderSongDialog;
import com.dorlavan.xunai.view.dialog.XBAlertDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MultiRoomActivity extends BaseActivity implements MessageParser.INoticeMessageHandler {
    private MultiRoomInfo roomInfo = null;

    private List<BaseFragment> fragments = new ArrayList<>();
    /**
     * Passed from the intent to the live-SDK fragment; defaults to 0 when the extra is absent.
     */
    private int showSmashEgg = 0;

    /**
     * Set by finishWithRunnable and posted from onDestroy, so a new room is entered only after
     * this instance is torn down.
     */
    private Runnable finishRunnable = null;

    /**
     * Process-wide flag held for one entry attempt so repeated requests are ignored. It is cleared
     * when permission is denied, when the same room is reopened, when the request fails or
     * delivers data, or when it completes. On a room switch it is cleared only after the delayed
     * runnable runs.
     */
    private static boolean enteringRoom = false;

    public static final String KEY_SHOW_SMASH_EGG = "show_smash_egg";
    public static final String KEY_ROOM_INFO = "room_info";

    /**
     * Returns without doing anything when an entry is already in progress, the caller is null or
     * the room id is empty. Only after these checks does it set the flag and request permissions.
     */
    public static void startActivity(final BaseActivity activity, final String roomId, final int showSmashEgg) {
        if (enteringRoom) {
            return;
        }

        if (activity == null) {
            return;
        }

        if (TextUtils.isEmpty(roomId)) {
            return;
        }

        enteringRoom = true;

        PermissionManager.requestCameraAndAudioPermissions(activity, new PermissionListener() {
            @Override
            public void permissionGranted() {
                // Looks for a live instance of this activity. If it shows the same room id, that
                // instance is brought forward with a plain intent and no server request. If it
                // shows another room, that instance is finished first, and the new entry happens
                // from its onDestroy.
                MultiRoomActivity currentActivity = (MultiRoomActivity) AppManager.getInstance().findActivity(MultiRoomActivity.class);
                if (currentActivity != null) {
                    if (currentActivity.getRoomInfo().getRoom_id().equals(roomId)) {
                        Log.v("MultiRoomActivityMsg", "重新进入当前房间");
                        Intent intent = new Intent(activity, MultiRoomActivity.class);
                        activity.startActivity(intent);
                        enteringRoom = false;
                    } else {
                        currentActivity.finishWithRunnable(new Runnable() {
                            @Override
                            public void run() {
                                Log.v("MultiRoomActivityMsg", "先退出当前房间再进入新房间");
                                MultiRoomActivity.enterRoom(activity, roomId, showSmashEgg);
                                enteringRoom = false;
                            }
                        });
                    }
                } else {
                    Log.v("MultiRoomActivityMsg", "直接进入新房间");
                    // No room is open, so the flag stays set here and is cleared later by
                    // enterRoom's subscriber.
                    MultiRoomActivity.enterRoom(activity, roomId, showSmashEgg);
                }
            }

            @Override
            public void permissionDenied() {
                enteringRoom = false;
            }
        });
    }

    /**
     * Requests room data, applies the server and scheduler transformers and ties the subscription
     * to the caller's lifecycle. The loading dialog covers the request. On success the returned
     * room info and the smash-egg value become extras for onCreate; on error the server message is
     * shown as a toast.
     */
    private static void enterRoom(final BaseActivity activity, final String roomId, final int showSmashEgg) {
        Api.sDefaultService.enterLiveRoom(HttpParams.getLiveRoomParams(roomId))
                .compose(Transformer.serverTransformer())
                .compose(Transformer.switchSchedulers())
                .compose(activity.bindToLifecycle())
                .subscribe(new RxSubscriber<MultiRoomInfo>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        activity.showLoadingDialog();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        activity.dismissLoadingDialog();
                        enteringRoom = false;
                    }

                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        activity.dismissLoadingDialog();
                        ToastUtils.showLongToast(activity, e.message);
                        enteringRoom = false;
                    }

                    @Override
                    public void onNext(MultiRoomInfo multiRoomInfo) {
                        super.onNext(multiRoomInfo);
                        activity.dismissLoadingDialog();
                        Intent intent = new Intent(activity, MultiRoomActivity.class);
                        // These extra keys must match the ones read in onCreate.
                        intent.putExtra("INTENT_MULTIROOMDATA", multiRoomInfo);
                        intent.putExtra("INTENT_SHOWSMASHEGG", showSmashEgg);
                        activity.startActivity(intent);
                        enteringRoom = false;
                    }
                });
    }

    /**
     * The keep-screen-on flag and the translucent status bar are applied before super.onCreate.
     * The content view is then padded by the status bar height so the layout starts below the bar.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //add FLAG_KEEP_SCREEN_ON to window
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        StatusBarUtils.setStatusBarTranslucent(MultiRoomActivity.this, true);

        super.onCreate(savedInstanceState);

        findViewById(android.R.id.content).setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);

        Serializable data = getIntent().getSerializableExtra("INTENT_MULTIROOMDATA");
        showSmashEgg = getIntent().getIntExtra("INTENT_SHOWSMASHEGG", 0);

        // A missing or wrongly typed extra shows a data error toast and closes the screen before
        // any handler is registered or any view is built.
        if (!(data instanceof MultiRoomInfo)) {
            ToastUtils.showShortToast(this, "数据错误");
            finish();
            return;
        }

        roomInfo = (MultiRoomInfo) getIntent().getSerializableExtra("INTENT_MULTIROOMDATA");
        if (roomInfo == null) {
            finish();
            return;
        }

        // Gives the room to the main activity's floating view manager, when both exist, so its
        // panel refers to this room.
        MainActivity mainActivity = (MainActivity)AppManager.getInstance().findActivity(MainActivity.class);
        if (mainActivity != null){
            FloatViewManager mFloatViewManager = mainActivity.getFloatViewManager();

            if (mFloatViewManager != null){
                mFloatViewManager.setRoomInfo(roomInfo);
            }
        }

        // Receives notices through onNotice until onDestroy removes this handler.
        MessageParser.addNoticeHandler(this);

        initViews();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_multi_room);
    }

    @Override
    protected void findViews() {
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void updateUI() {
    }

    @Override
    protected void onViewClick(View v) {

    }

    /**
     * The floating room panel is hidden while this screen is in front. onPause shows it again
     * unless the activity is finishing, and onDestroy dismisses it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MainActivity mainActivity = (MainActivity)AppManager.getInstance().findActivity(MainActivity.class);
        if (mainActivity != null){
            FloatViewManager mFloatViewManager = mainActivity.getFloatViewManager();

            if (mFloatViewManager != null){
                mFloatViewManager.showLiveRoomPanel(false);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // A finishing activity leaves the panel hidden, since onDestroy dismisses it anyway.
        if (isFinishing()){
            return;
        }

        MainActivity mainActivity = (MainActivity)AppManager.getInstance().findActivity(MainActivity.class);
        if (mainActivity != null){
            FloatViewManager mFloatViewManager = mainActivity.getFloatViewManager();

            if (mFloatViewManager != null){
                mFloatViewManager.showLiveRoomPanel(true);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        MessageParser.removeNoticeHandler(this);
        MainActivity mainActivity = (MainActivity)AppManager.getInstance().findActivity(MainActivity.class);
        if (mainActivity != null){
            FloatViewManager mFloatViewManager = mainActivity.getFloatViewManager();

            if (mFloatViewManager != null){
                mFloatViewManager.dismissLiveRoomPanel();
            }
        }

        // The queued runnable comes from startActivity when switching rooms, and it runs 600 ms
        // after destruction.
        if (finishRunnable != null) {
            new Handler().postDelayed(finishRunnable, 600);
        }
    }

    /**
     * Dispatches on the runtime type of the payload; noticeType is not consulted, and payloads of
     * any other type are ignored.
     */
    @Override
    public void onNotice(String noticeType, Object data) {
        if (data instanceof RoomInfoUpdateMessageData) {
            updateRoomInfo();
        } else if (data instanceof RoomBringUpMessageData) {
            showBringUpDialog((RoomBringUpMessageData) data);
        } else if (data instanceof RoomTickOffMessageData) {
            tickOffRoom(((RoomTickOffMessageData) data).getData().getTarget_uid());
        } else if (data instanceof RoomCurrentSongUpdateMessageData) {
            ZegoLiveKTVManager.ins().updateRoomCurrentSongInfo();
        }
    }

    @BindView(R.id.vpMultiRoomPager)
    ViewPager vpMultiRoomPager;

    @BindView(R.id.ivBg)
    ImageView multiBg;

    /**
     * Loads the theme background if present, then fills the pager. Page order matters: with SDK
     * type 1 the live fragment is page 0 and ranks is page 1; with any other type ranks is the
     * only page, at index 0.
     */
    private void initViews() {
        MultiRoomThemeInfoBean themeInfo = roomInfo.getTheme_info();
        if (themeInfo != null) {

            GlideImageLoader.loadImage(themeInfo.getTheme_bg(),
                    0, multiBg);
        }

        if (roomInfo.getLive_sdk_type() == 1) {
            ZegoMultiRoomFragment mainFragment = ZegoMultiRoomFragment.newInstance(roomInfo, showSmashEgg);
            fragments.add(mainFragment);
        }

        MultiRoomRanksFragment rankListFragment = new MultiRoomRanksFragment();
        rankListFragment.setRoomInfo(roomInfo);
        // The ranks page's left control returns to page 0 with animation.
        rankListFragment.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vpMultiRoomPager.setCurrentItem(0, true);
            }
        });

        fragments.add(rankListFragment);

        // The adapter reads the shared fragments list directly, so its contents and order decide
        // what each page index shows.
        vpMultiRoomPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
    }

    /**
     * Stores the runnable before finishing so onDestroy finds it.
     */
    public void finishWithRunnable(Runnable runnable) {
        finishRunnable = runnable;
        finish();
    }

    /**
     * Index 1 is the ranks page only when the live fragment occupies index 0.
     */
    public void showRankList() {
        vpMultiRoomPager.setCurrentItem(1, true);
    }

    /**
     * A first Back press (not a repeat) moves the whole task to the background instead of
     * finishing the activity. Volume keys adjust the music stream and show the system volume UI.
     * The method returns true for every key, so super.onKeyDown is never reached.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.i(TAG, "Key_Stuta = " + event.getAction());
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            //监控/拦截虚拟按键 Back键
            moveTaskToBack(true);
        }

        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        switch (keyCode) {
            // 提高音量

            case KeyEvent.KEYCODE_VOLUME_UP:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_RAISE,
                        AudioManager.FLAG_SHOW_UI);
                break;

            // 降低音量

            case KeyEvent.KEYCODE_VOLUME_DOWN:

                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_LOWER,
                        AudioManager.FLAG_SHOW_UI);
                break;
        }
        return true;
    }

    /**
     * Grants order-song authority when any of four checks holds: the user is in the global
     * operator list, the uid is in the room's manager list, both room and account have host set to
     * 1, or the user owns the room. Example: managers "[12,34]" parses to [12,34]; for uid 34,
     * indexOf returns 1, so hasAuth is true.
     */
    public void showOrderSongPanel() {
        GlobalConfig globalConfig = GlobalConfigManager.getInstance().getGlobalConfig();
        AnchorEntity userInfo = UserManager.ins().getUserEntity();
        AccountInfo accountInfo = UserManager.ins().getAccountInfo();

        // Stays empty when the room has no managers, so the manager check below finds nothing.
        List<Integer> manager = new ArrayList<>();

        if (!TextUtils.isEmpty(roomInfo.getManagers())) {
            // parse as integers so that the uid lookup below can match
            manager = new Gson().fromJson(roomInfo.getManagers(), new TypeToken<List<Integer>>() {}.getType());
        }

        boolean hasAuth = (globalConfig.getOperate_user().indexOf(userInfo.getUid()) >= 0)
                || (manager.indexOf(userInfo.getUid()) >= 0)
                || (
                (roomInfo.getHost() == 1) &&
                        (accountInfo.getHost() == 1)
        )
                || roomInfo.getOwner_uid() == userInfo.getUid();

        OrderSongDialog dialog = OrderSongDialog.newInstance(roomInfo.getRoom_id(), hasAuth, new OrderSongDialog.IOrderSongDialogListener() {
            @Override
            public void onSendGift(OrderSongDialog dialog) {
                dialog.dismiss();
                // Gift sending is handed to the fragment at page 0.
                ZegoMultiRoomFragment zegoLiveRoomFragment = (ZegoMultiRoomFragment) fragments.get(0);
                zegoLiveRoomFragment.showGiftDialog();
            }
        });

        dialog.show(getSupportFragmentManager(), "");
    }

    /**
     * Only the live fragment is refreshed, and only for SDK type 1, which is when it sits at index
     * 0.
     */
    private void updateRoomInfo() {
        if (roomInfo.getLive_sdk_type() == 1) {
            ZegoMultiRoomFragment zegoLiveRoomFragment = (ZegoMultiRoomFragment) fragments.get(0);
            if (zegoLiveRoomFragment != null) {
                zegoLiveRoomFragment.updateRoomInfo();
            }
        }
    }

    /**
     * Only the invited user sees the prompt, and the inviter's nickname forms the message.
     * Declining just closes the dialog; accepting asks the live fragment to join the mic when the
     * SDK type is 1.
     */
    private void showBringUpDialog(RoomBringUpMessageData data) {
        int uid = UserManager.ins().getUid();

        if (uid != data.getData().getTarget_user_info().getUid()) {
            return;
        }

        AnchorEntity speakerInfo = data.getData().getUser_info();

        DialogUtil.showAlertDialogNoCloseButton(getActivity(), null,
                speakerInfo.getNick() + "邀请您上麦",
                true, "残忍拒绝", "立即上麦", new XBAlertDialog.OnDialogBtnClickListener() {
                    @Override
                    public void onLeftBtnClicked(XBAlertDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onRightBtnClicked(XBAlertDialog dialog) {
                        dialog.dismiss();
                        if (roomInfo.getLive_sdk_type() == 1) {
                            ZegoMultiRoomFragment zegoLiveRoomFragment = (ZegoMultiRoomFragment) fragments.get(0);
                            if (zegoLiveRoomFragment != null) {
                                zegoLiveRoomFragment.serverLinkLiveRoom(Integer.MAX_VALUE);
                            }
                        }
                    }
                });
    }

    /**
     * Notices aimed at other users are ignored. A match shows a toast and finishes, leaving
     * finishRunnable unset so nothing runs after destruction.
     */
    private void tickOffRoom(int targetUid) {
        int uid = UserManager.ins().getUid();

        if (uid != targetUid) {
            return;
        }

        ToastUtils.showLongToast(getActivity(), "您被请出房间");
        finish();
    }


    /**
     * Used by startActivity to compare the open room's id with the requested one.
     */
    public MultiRoomInfo getRoomInfo() {
        return roomInfo;
    }
}
