/*
 * Runs one multi-user live room screen: it reads the room from its arguments, lays out four video
 * seats and a row of audience seats, and joins a stream room in which it publishes the user's own
 * audio or video while the user holds a seat. Seats are addressed by their index in roomInfo's
 * room_links (0-3 video, 4 and up audience), and myPos holds the user's own index, or
 * Integer.MAX_VALUE when off seat. A one-second interval polls the server for room info and red
 * packets; room and seat answers go through setData or setLinkData and then updateStreamLinks,
 * which plays other seats over RTC when seated and through each seat view's CDN playback
 * otherwise. A KTV song callback keeps song playback, lyrics and the seat layout in step.
 * onDestroy tears down the stream room, the server session and that callback.
 */
package com.dorlavan.xunai.ui.fragment;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinetix.lib.fragment.BaseFragment;
import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.RxSubscriber;
import com.prinetix.lib.network.Transformer;
import com.prinetix.lib.utils.image.AppManager;
import com.faceunity.FURenderer;
import com.faceunity.utils.ToastUtil;
import com.tencent.qcloud.uikit.common.utils.ScreenUtil;
import com.trello.rxlifecycle.android.FragmentEvent;
import com.selnevo.utils.DateUtils;
import com.selnevo.utils.DensityUtils;
import com.selnevo.video.ToastUtils;
import com.zego.zegoavkit2.networktime.ZegoNetworkTime;
import com.zego.zegoavkit2.networktime.ZegoNetworkTimeInfo;
import com.zego.zegoavkit2.soundlevel.IZegoSoundLevelCallback;
import com.zego.zegoavkit2.soundlevel.ZegoSoundLevelInfo;
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.callback.IZegoUpdatePublishTargetCallback;
import com.zego.zegoliveroom.callback.im.IZegoIMCallback;
import com.zego.zegoliveroom.entity.ZegoBigRoomMessage;
import com.zego.zegoliveroom.entity.ZegoPlayStreamQuality;
import com.zego.zegoliveroom.entity.ZegoPublishStreamQuality;
import com.zego.zegoliveroom.entity.ZegoRoomInfo;
import com.zego.zegoliveroom.entity.ZegoRoomMessage;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;
import com.zego.zegoliveroom.entity.ZegoUserState;
import com.dorlavan.entity.AccountInfo;
import com.dorlavan.entity.AnchorEntity;
import com.dorlavan.entity.KTVOrderSongData;
import com.dorlavan.entity.MultiRoomInfo;
import com.dorlavan.entity.MultiRoomLinkData;
import com.dorlavan.entity.MultiRoomLinksBean;
import com.dorlavan.entity.MultiRoomVideoParamsBean;
import com.dorlavan.entity.RedPacketData;
import com.dorlavan.entity.response.RealAuthData;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.event.multilive.LiveToolEvent;
import com.dorlavan.xunai.http.Api;
import com.dorlavan.xunai.http.HttpParams;
import com.dorlavan.xunai.liveroom.ZegoApiManager;
import com.dorlavan.xunai.manager.CallManager;
import com.dorlavan.xunai.manager.FURenderManager;
import com.dorlavan.xunai.manager.UserManager;
import com.dorlavan.xunai.manager.ZegoLiveKTVManager;
import com.dorlavan.xunai.ui.activity.MainActivity;
import com.dorlavan.xunai.ui.activity.RedPacketLiveRoomActivity;
import com.dorlavan.xunai.ui.activity.RedPacketPublishActivity;
import com.dorlavan.xunai.ui.activity.ReportActivity;
import com.dorlavan.xunai.ui.activity.UserDetailActivity;
import com.dorlavan.xunai.ui.view.RoomGiftAnimationView;
import com.dorlavan.xunai.ui.view.VCNoticePannel;
import com.dorlavan.xunai.ui.view.lyricview.KTVLyricView;
import com.dorlavan.xunai.ui.view.multilive.MultiLiveBulletinBar;
import com.dorlavan.xunai.ui.view.multilive.MultiLiveLianmaiToolView;
import com.dorlavan.xunai.ui.view.multilive.MultiLiveNavigationBar;
import com.dorlavan.xunai.ui.view.multilive.ZegoMultiLiveAudienceSeatItemView;
import com.dorlavan.xunai.ui.view.multilive.ZegoMultiLiveAudienceSeatView;
import com.dorlavan.xunai.ui.view.multilive.ZegoMultiLiveSeatView;
import com.dorlavan.xunai.util.DialogUtil;
import com.dorlavan.xunai.util.DisplayUtil;
import com.dorlavan.xunai.view.dialog.ActionSheet;
import com.dorlavan.xunai.view.dialog.MultiRoomGiftDialog;
import com.dorlavan.xunai.view.dialog.MultiRoomUserInfoDialog;
import com.dorlavan.xunai.view.dialog.SmashEggDialog;
import com.dorlavan.xunai.view.dialog.XBAlertDialog;

import butterknife.BindView;
import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 多人房
 */
public class ZegoMultiRoomFragment extends BaseFragment implements View.OnClickListener, View.OnLongClickListener {

	/**
	 * Preference file and key that remember whether the seat tip is still shown; the key reads as
	 * true until a long press on any video seat writes false.
	 */
	public static final String KEY_SHOW_TIP = "show_tip";
	public static final String PREFERENCES_SHOW_TIP = "com_dorlavan_xunai_show_tip";
	/**
	 * Copied from roomInfo in setRoomInfo and used as the room id in every server request, so
	 * setRoomInfo must run before any request is sent.
	 */
	private String roomid = null;
	private MultiRoomInfo roomInfo = null;
	/**
	 * Argument flag; 1 makes initViews open the smash-egg dialog as soon as the views are ready.
	 */
	private int showSmashEgg = 0;

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_multi_room_zego;
	}

	@Override
	protected void findViews(View view) {
	}

	@Override
	protected void getData() {

	}

	@Override
	protected void setListenter() {

	}

	/**
	 * The argument keys written here must match the ones initViews reads back; roomInfo travels as
	 * a Serializable, so the fragment works on its own deserialized copy.
	 */
	public static ZegoMultiRoomFragment newInstance(MultiRoomInfo roomInfo, int showSmashEgg) {
		ZegoMultiRoomFragment multiRoomFragment = new ZegoMultiRoomFragment();
		Bundle args = new Bundle();
		args.putSerializable("room_info", roomInfo);
		args.putInt("show_smash_egg", showSmashEgg);
		multiRoomFragment.setArguments(args);
		return multiRoomFragment;
	}

	/**
	 * exitRoom leaves the stream room, tells the server and drops the KTV callback; the EventBus
	 * registration made in initViews is undone here.
	 */
	public void onDestroy() {
		super.onDestroy();
		exitRoom();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void initViews() {
		// Order matters: roomid must be set before requests start, the views and myPos must exist
		// before setData and the interval, and enterStreamRoom runs last because its login
		// callback calls updateStreamLinks, which needs the seat views and myPos.
		roomInfo = (MultiRoomInfo) getArguments().getSerializable("room_info");
		showSmashEgg = getArguments().getInt("show_smash_egg");
		setRoomInfo(roomInfo);
		setShowSmashEgg(showSmashEgg);
		initViews(roomInfo);
		setData(roomInfo);
		beginInterval();
		EventBus.getDefault().register(this);
		enterStreamRoom();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	public void setRoomInfo(MultiRoomInfo roomInfo) {
		this.roomInfo = roomInfo;
		roomid = roomInfo.getRoom_id();
	}

	/**
	 * Setting the heartbeat deadline to now makes the next interval tick see heartBeatTime < now
	 * and fetch room info at once instead of waiting out the 10 s delay.
	 */
	public void updateRoomInfo() {
		heartBeatTime = new Date().getTime();
	}

	@BindView(R.id.multi_bulletin_bar)
	MultiLiveBulletinBar multiBulletinBar;
	@BindView(R.id.multi_audience_seat)
	ZegoMultiLiveAudienceSeatView multiAudienceSeat;
	@BindView(R.id.multi_navigation_bar)
	MultiLiveNavigationBar multiNacigationBar;
	@BindView(R.id.multi_seat_container)
	LinearLayout multiSeatContainer;
	@BindView(R.id.multi_seat_live_1)
	ZegoMultiLiveSeatView multiSeatLive1;
	@BindView(R.id.multi_seat_live_2)
	ZegoMultiLiveSeatView multiSeatLive2;
	@BindView(R.id.multi_seat_live_3)
	ZegoMultiLiveSeatView multiSeatLive3;
	@BindView(R.id.multi_seat_live_4)
	ZegoMultiLiveSeatView multiSeatLive4;
	@BindView(R.id.multi_lianmai_tool)
	MultiLiveLianmaiToolView multiLianmaiTool;
	@BindView(R.id.multi_chatter)
	VCNoticePannel multiChatter;
	@BindView(R.id.multi_gift_animation)
	RoomGiftAnimationView multiGiftAnimation;
	@BindView(R.id.iv_smash_egg)
	ImageView ivSmashEgg;
	@BindView(R.id.rl_pk_panel)
	RelativeLayout rlPkPanel;
	@BindView(R.id.iv_pk_bg)
	ImageView ivPkBg;
	@BindView(R.id.rl_redpacket)
	RelativeLayout rlRedpacket;
	@BindView(R.id.iv_redpacket)
	ImageView ivRedpacket;
	@BindView(R.id.tv_redpacket_time)
	TextView tvRedpacketTime;
	@BindView(R.id.v_lyric)
	KTVLyricView vLyric;
	@BindView(R.id.multi_chat_panel)
	LinearLayout multiChatPanel;
	@BindView(R.id.multi_chat_bg)
	View multiChatBg;
	@BindView(R.id.multi_chat_input)
	EditText multiChatInput;
	@BindView(R.id.tv_send)
	TextView multiChatSend;
	@BindView(R.id.tv_pk_time)
	TextView tvPkTime;

	/**
	 * After a failed room or red packet fetch the next one is allowed in 2 s, after a success in
	 * 10 s; the 2 s value is also the drift an off-mic listener tolerates in KTV sync.
	 */
	private static final int HEART_BEAT_MIN_DURATION = 2000;
	private static final int HEART_BEAT_MAX_DURATION = 10000;
	/**
	 * Last quality level reported for the user's own stream; onUserNetworkQuality compares it with
	 * the new level so a toast appears only when the level crosses 3.
	 */
	private int myQuality = 0;
	private boolean linkLoading = false;
	/**
	 * Time in ms of the last successful unlink; serverLinkLiveRoom refuses to link again within
	 * 2000 ms of it.
	 */
	private long lastUnlinkTime = 0;
	/**
	 * Each loading flag blocks a second request of its own kind while one is in flight and is
	 * cleared in both onNext and onError, so a failed request never leaves the action locked.
	 */
	private boolean bringLinkLoading = false;
	private boolean tickOffLoading = false;
	private boolean heartBeatLoading = false;
	/**
	 * Epoch time in ms after which the interval tick fetches room info; getServerRoomInfo moves it
	 * forward by 2 s or 10 s.
	 */
	private long heartBeatTime = 0;
	private Subscription timeSubscription = null;
	private boolean redPacketLoading = false;
	private long redPacketTime = 0;
	/**
	 * Set only after a successful stream room login; publishing, RTC play and updateStreamLinks
	 * all return early while it is false.
	 */
	private boolean isEnterStreamRoom = false;
	private boolean isEnterStreamRoomLoading = false;
	/**
	 * Raised and lowered around serverLinkLiveRoom in linkLiveRoom; that call only starts an async
	 * request, so the flag is back to false before the answer arrives and linkLoading is what
	 * blocks repeats.
	 */
	private boolean isPublishing = false;
	/**
	 * True from the first startPublish until stopPublish; decides whether startPublish starts a
	 * new publisher or only moves the local preview between seats.
	 */
	private boolean isStreamPublishing = false;
	private boolean isSendingText = false;
	/**
	 * Set by initUI once the preview is enabled and cleared wherever the preview is stopped; read
	 * from outside through getStartPreview.
	 */
	private boolean startPreview = false;
	private boolean isPkLoading = false;
	private boolean isHostLoading = false;
	/**
	 * Index of the user's own entry in room_links, or Integer.MAX_VALUE when not seated; the code
	 * treats values below 9 as on mic and above 9 as off mic.
	 */
	private int myPos = Integer.MAX_VALUE;
	/**
	 * Uids that currently have a stream in the stream room (value 1), kept by the stream add and
	 * delete callbacks; SparseIntArray.get returns 0 for a missing uid, so "!= 1" means no stream.
	 */
	private SparseIntArray streamUids = new SparseIntArray();
	/**
	 * Uids this client is already playing over RTC, so repeated updateStreamLinks runs neither
	 * start a stream twice nor stop one that was never started.
	 */
	private SparseIntArray rtcStreamUids = new SparseIntArray();
	private RedPacketData redPacketData = null;
	private FURenderer fuRenderer = null;
	private TextureView localVideoView = null;
	/**
	 * The four video seat views in the order initSeatLives adds them, so list index equals seat
	 * tag and room_links index 0-3.
	 */
	private List<ZegoMultiLiveSeatView> videoLinkViews = new ArrayList<>();
	private ActionSheet userActionSheet = null;

	private void initViews(MultiRoomInfo roomInfo) {
		initSeatLives();

		// Audience seats are tagged 4, 5, ... so onClick can use the tag directly as a room_links
		// index after the four video seats.
		for (int i = 0; i < multiAudienceSeat.getAudienceSeatViews().size(); i++) {
			ZegoMultiLiveAudienceSeatItemView audienceItemView = multiAudienceSeat.getAudienceSeatViews().get(i);
			audienceItemView.setTag(i + 4);
			audienceItemView.setOnClickListener(this);
		}

		int uid = UserManager.ins().getUid();
		// Scans every link without breaking, so if the uid appears more than once the last match
		// wins; with no match the user stays off seat at Integer.MAX_VALUE.
		int myPos = Integer.MAX_VALUE;
		for (MultiRoomLinksBean linksBean : roomInfo.getRoom_links()) {
			if (linksBean.getUid() == uid) {
				myPos = linksBean.getPos();
			}
		}
		this.myPos = myPos;

		multiNacigationBar.setLeftViewListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Moves the whole task to the background rather than finishing the activity, so
				// the fragment, its stream room and its interval keep running.
				mActivity.moveTaskToBack(true);
			}
		});
		multiNacigationBar.setRightViewListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showRoomActionSheet();
			}
		});

		multiChatter.setImGroupId(roomInfo.getIm_group_id());
		multiChatPanel.setVisibility(View.INVISIBLE);
		multiChatBg.setOnClickListener(this);
		multiChatBg.setFocusableInTouchMode(true);
		multiChatInput.setFocusable(true);
		multiChatInput.setFocusableInTouchMode(true);
		// Losing focus closes the chat entry: keyboard hidden, text cleared, panel hidden again;
		// the panel is only made visible by the "CHAT" tool event.
		multiChatInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm != null) {
						imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
						multiChatInput.setText(null);
						multiChatPanel.setVisibility(View.INVISIBLE);
					}
				}
			}
		});
		// Empty text returns false so the editor keeps its default handling; any other action,
		// sent or not, is consumed by returning true.
		multiChatInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEND) {
					String inputText = multiChatInput.getText().toString();
					if (TextUtils.isEmpty(inputText)) {
						ToastUtils.showLongToast(mActivity, "请输入内容");
						return false;
					}
					sendChatMessage(inputText);
					InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm != null) {
						imm.hideSoftInputFromWindow(multiChatInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
						multiChatInput.setText(null);
						multiChatPanel.setVisibility(View.INVISIBLE);
					}
				}
				return true;
			}
		});
		multiChatSend.setOnClickListener(this);

		multiGiftAnimation.setImGroupId(roomInfo.getIm_group_id());
		multiGiftAnimation.setTopMargin(DensityUtils.dip2px(getContext(), 50));

		// The chat list starts with a fixed notice line followed by the room's own notice text.
		multiChatter.addMultiRoomMsg("本平台倡导绿色直播，对直播内容24小时在线巡查。任何传播违法、违规、低俗、暴力等不良信息将会封停账号");
		multiChatter.addMultiRoomMsg(roomInfo.getNotice());
		multiChatter.setOnClickUserListner(new VCNoticePannel.IOnClickUserListener() {
			@Override
			public void onClick(int uid) {
				showUserPanel(uid);
			}
		});

		ivSmashEgg.setOnClickListener(this);
		// With the flag at 1 the dialog opens at once; the smash-egg icon opens the same dialog
		// from onClick.
		if (showSmashEgg == 1) {
			SmashEggDialog smashEggDialog = SmashEggDialog.newInstance(0, roomInfo.getRoom_id());
			FragmentManager manager = getChildFragmentManager();
			smashEggDialog.show(manager, "");
		}
		rlRedpacket.setOnClickListener(this);
	}

	private void initSeatLives() {
		// Tags 0-3 tie each video seat to its room_links index; the click and long-click handlers
		// rely on these tags.
		multiSeatLive1.setTag(0);
		multiSeatLive1.setOnClickListener(this);
		multiSeatLive1.setOnLongClickListener(this);
		videoLinkViews.add(multiSeatLive1);
		multiSeatLive2.setTag(1);
		multiSeatLive2.setOnClickListener(this);
		multiSeatLive2.setOnLongClickListener(this);
		videoLinkViews.add(multiSeatLive2);
		multiSeatLive3.setTag(2);
		multiSeatLive3.setOnClickListener(this);
		multiSeatLive3.setOnLongClickListener(this);
		videoLinkViews.add(multiSeatLive3);
		multiSeatLive4.setTag(3);
		multiSeatLive4.setOnClickListener(this);
		multiSeatLive4.setOnLongClickListener(this);
		videoLinkViews.add(multiSeatLive4);

		vLyric.setAlpha(0);
		int[] screenSize = ScreenUtil.getScreenSize();
		int margin = DisplayUtil.dip2px(24);
		// Screens shorter than 16:9 (height/width below 1.78) get a 48 dp margin instead of 24 dp,
		// which shrinks the seats so the grid leaves room for the rest of the layout.
		float rate = (float) screenSize[1] / (float) screenSize[0];
		if (rate < 16.0f / 9.0f) {
			margin = DisplayUtil.dip2px(48);
		}
		int padding = DisplayUtil.dip2px(8);
		// Two square seats per row with one padding gap: on a 1080 px wide screen where margin and
		// padding come to 72 and 24 px, w = (1080 - 72 - 24) / 2 = 492, so seats sit at (0,0),
		// (516,0), (0,516) and (516,516).
		int w = (screenSize[0] - margin - padding) / 2;
		int h = w;
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(w, h);
		layoutParams.leftMargin = 0;
		layoutParams.topMargin = 0;
		multiSeatLive1.setLayoutParams(layoutParams);
		RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(w, h);
		layoutParams1.leftMargin = 0 + padding + w;
		layoutParams1.topMargin = 0;
		multiSeatLive2.setLayoutParams(layoutParams1);
		RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(w, h);
		layoutParams2.leftMargin = 0;
		layoutParams2.topMargin = 0 + padding + h;
		multiSeatLive3.setLayoutParams(layoutParams2);
		RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(w, h);
		layoutParams3.leftMargin = 0 + padding + w;
		layoutParams3.topMargin = 0 + padding + h;
		multiSeatLive4.setLayoutParams(layoutParams3);
		// The lyric view spans both columns (2w + padding) at a fixed 160 dp height over the top
		// of the grid; it starts fully transparent and is faded in by updateKTVLiveSeatAnimation.
		RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(w * 2 + padding, DisplayUtil.dip2px(160));
		layoutParams4.leftMargin = 0;
		layoutParams4.topMargin = 0;
		vLyric.setLayoutParams(layoutParams4);
	}

	//流地址房间

	private void enterStreamRoom() {
		// Only an init callback with state 2 leads to a login; any other state with a non-zero
		// error code shows an error dialog, and both flags stop a second login while one is
		// pending or done.
		ZegoApiManager.ins().init(new ZegoApiManager.IZegoInitCallBack() {
			@Override
			public void callback(final int initState, final int errorCode) {
				if (initState == 2) {
					if (isEnterStreamRoomLoading == false && isEnterStreamRoom == false) {
						isEnterStreamRoomLoading = true;
						// The room, IM, publisher and player callbacks are installed before
						// loginRoom so no stream or state event arriving during login is missed.
						setRoomDelegate();
						// The stream room is joined with the room's stream_group_id, not its
						// room_id, and the stream list returned by the login seeds streamUids
						// through addStreams.
						ZegoApiManager.ins().loginRoom(String.valueOf(roomInfo.getStream_group_id()), true, new IZegoLoginCompletionCallback() {
							@Override
							public void onLoginCompletion(final int errorCode, ZegoStreamInfo[] zegoStreamInfos) {
								// The pending flag is cleared on both outcomes; a failed login
								// goes through exitStreamRoom so every flag and uid map is reset
								// before a later attempt.
								isEnterStreamRoomLoading = false;
								if (errorCode == 0) {
									isEnterStreamRoom = true;
									// The KTV service starts only after the room login, and the
									// song callback is attached only when its own init reports
									// state 2.
									ZegoLiveKTVManager.ins().initSDK(new ZegoLiveKTVManager.IZegoKTVInitCallBack() {
										@Override
										public void callback(int initState, int errorCode) {
											if (initState == 2) {
												setZegoLiveKTVSongCallBack();
												ZegoLiveKTVManager.ins().setMediaSideFlags(true);
											}
										}
									});
									startSoundLevel();
									// A user who already holds a seat starts publishing right
									// after login, then updateStreamLinks wires seat playback and
									// addStreams registers the streams already in the room,
									// rerunning updateStreamLinks for each.
									if (myPos < 9) {
										startPublish(roomInfo.getRoom_links().get(myPos));
									}
									updateStreamLinks();
									addStreams(zegoStreamInfos);
								} else {
									exitStreamRoom();
								}
							}
						});
					}
				} else {
					if (errorCode != 0) {
						String errstring = ZegoApiManager.errorString("视频服务初始化", errorCode);
						// Both dialog buttons only dismiss the dialog.
						DialogUtil.showAlertDialogNoCloseButton(mActivity, "视频服务初始化", errstring, false, "", "重试", new XBAlertDialog.OnDialogBtnClickListener() {
							@Override
							public void onRightBtnClicked(XBAlertDialog alertDialog) {
								alertDialog.dismiss();
							}

							@Override
							public void onLeftBtnClicked(XBAlertDialog alertDialog) {
								alertDialog.dismiss();
							}
						});
					}
				}
			}
		});
	}

	private void exitStreamRoom() {
		// stopPublish runs first, while myPos still names the seat being published, and the sound
		// monitor and logout are only touched when a login succeeded.
		if (isStreamPublishing) {
			stopPublish(myPos);
		}
		if (isEnterStreamRoom) {
			stopSoundLevel();
			ZegoApiManager.ins().logout();
		}
		// All flags and both uid maps are reset whether or not a login happened, so a following
		// enterStreamRoom passes its guard and starts from an empty stream set.
		isEnterStreamRoom = false;
		isEnterStreamRoomLoading = false;
		isPublishing = false;
		isStreamPublishing = false;
		streamUids.clear();
		rtcStreamUids.clear();
	}

	private void addStreams(ZegoStreamInfo[] streamList) {
		for (final ZegoStreamInfo streamInfo : streamList) {
			// Each stream's userID goes to onRemoteUserEnterRoom, which reruns updateStreamLinks
			// per stream.
			onRemoteUserEnterRoom(streamInfo.userID, streamInfo.streamID);
		}
	}

	private void deleteStreams(ZegoStreamInfo[] streamList) {
		for (final ZegoStreamInfo streamInfo : streamList) {
			onRemoteUserLeaveRoom(streamInfo.userID, streamInfo.streamID);
		}
	}

	public void onRemoteUserEnterRoom(String userID, String userName) {
		// The user id must be a decimal integer, otherwise Integer.valueOf throws
		// NumberFormatException; the second argument is not used.
		int streamUid = Integer.valueOf(userID);
		streamUids.put(streamUid, 1);
		updateStreamLinks();
	}

	public void onRemoteUserLeaveRoom(String userID, String userName) {
		// Removing the uid from streamUids makes the following updateStreamLinks stop RTC play for
		// any seat still showing that user.
		int streamUid = Integer.valueOf(userID);
		streamUids.delete(streamUid);
		updateStreamLinks();
	}

	private void onUserNetworkQuality(String streamid, int quality) {
		if (!TextUtils.isEmpty(streamid)) {
			// Only stream ids made of exactly three "_"-separated parts are read, with the middle
			// part taken as the uid; quality reports for any stream other than the user's own are
			// ignored.
			String[] streamidSplit = streamid.split("_");
			if (streamidSplit.length == 3) {
				int uid = Integer.valueOf(streamidSplit[1]);
				if (uid == UserManager.ins().getUid()) {
					// Toasts fire only on crossing level 3: going 1 to 3 warns, 3 to 4 is silent,
					// 4 to 2 announces recovery.
					if (this.myQuality < 3 && quality >= 3) {
						ToastUtils.showLongToast(mActivity, "您的网络较差");
					} else if (this.myQuality >= 3 && quality < 3) {
						ToastUtils.showLongToast(mActivity, "您的网络已恢复正常");
					}
					this.myQuality = quality;
				}
			}

		}
	}

	/**
	 * Kept in a field so a second setup and exitRoom can remove exactly the instance that was
	 * added to the KTV manager.
	 */
	private ZegoLiveKTVManager.IZegoLiveKTVSongCallBack ktvSongCallBack = null;

	private void setZegoLiveKTVSongCallBack() {
		// a reconnect logs in again: the callback of the earlier login goes first
		ZegoLiveKTVManager.ins().removeCallBack(ktvSongCallBack);
		// The callback reads the KTV manager's current song on every event and compares oid or
		// song id, so events for a song that is no longer current do nothing.
		ktvSongCallBack = new ZegoLiveKTVManager.IZegoLiveKTVSongCallBack() {
			// Cases: same oid plays the new data again without stopping; a different oid stops the
			// old song first and then asks an off-mic orderer to go on mic; a song going to null
			// stops and clears; null to a song sets and plays it; both null only clears the
			// lyrics.
			@Override
			public void onServerCurrentSongChanged(KTVOrderSongData oldData, KTVOrderSongData newData) {
				boolean onMic = myPos < 9;

				if (oldData != null) {
					if (newData != null) {
						boolean newSong = false;
						// A song counts as new only when its oid differs; a changed payload with
						// the same oid is played again without a stop.
						if (oldData.getOid() != newData.getOid()) {
							newSong = true;
						}
						if (newSong) {
							ZegoLiveKTVManager.ins().stopCurrentSong();
						}
						ZegoLiveKTVManager.ins().setCurrentSong(newData);
						ZegoLiveKTVManager.ins().playCurrentSong(onMic);
						if (newSong) {
							requestLeadSingerOnMic();
						}
					} else {
						ZegoLiveKTVManager.ins().stopCurrentSong();
						ZegoLiveKTVManager.ins().setCurrentSong(null);
					}
					updateKTVLiveSeatAnimation();
				} else if (newData != null) {
					ZegoLiveKTVManager.ins().setCurrentSong(newData);
					ZegoLiveKTVManager.ins().playCurrentSong(onMic);
					updateKTVLiveSeatAnimation();
					requestLeadSingerOnMic();
				}
				// After the branches, lyrics are fetched for whatever song is now current, or the
				// lyric view is emptied when there is none.
				if (ZegoLiveKTVManager.ins().getCurrentSong() != null) {
					ZegoLiveKTVManager.ins().loadKrcLyric();
				} else {
					vLyric.loadLyricInfo(null, 0, null);
				}
			}

			// Type 0 songs just move the lyric position; type 1 songs correct local playback
			// against the lead singer's progress and the network time of that report.
			@Override
			public void onSynchronizeLeadSongPlay(int oid, long timestamp, long progress) {
				if (ZegoLiveKTVManager.ins().getCurrentSong() != null) {
					if (ZegoLiveKTVManager.ins().getCurrentSong().getOid() == oid) {
						if (ZegoLiveKTVManager.ins().getCurrentSong().getType() == 0) {
							vLyric.setProgress(progress);
						} else if (ZegoLiveKTVManager.ins().getCurrentSong().getType() == 1) {
							boolean onMic = myPos < 9;
							ZegoNetworkTimeInfo networkTimeInfo = ZegoNetworkTime.getNetworkTimeInfo();
							// A zero network timestamp skips the correction, because the drift
							// below depends on it.
							if (networkTimeInfo.timestamp == 0) {
								return;
							}
							long duration = ZegoLiveKTVManager.ins().getCurrentDuration();
							// diff = time elapsed since the lead's report minus how far local
							// playback is ahead of the reported progress; with report at 1000,
							// network time 1300, progress 5000 and local 5100, diff = 300 - 100 =
							// 200, which on mic exceeds 80 ms and seeks to 5100 + 200 = 5300.
							long diff = (networkTimeInfo.timestamp - timestamp) - (duration - progress);
							if (Math.abs(diff) > (onMic ? 80 : (HEART_BEAT_MIN_DURATION))) {
								ZegoLiveKTVManager.ins().seekSongTo(duration + diff);
							}
						}
					}
				}
			}

			// Switching between tracks is mirrored on the lyric view only for the current song's
			// oid.
			@Override
			public void onSynchronizeLeadSongTrackIndex(int oid, int trackIndex) {
				if (ZegoLiveKTVManager.ins().getCurrentSong() != null) {
					if (ZegoLiveKTVManager.ins().getCurrentSong().getOid() == oid) {
						vLyric.setTrackIndex(trackIndex);
					}
				}
			}

			// Lyric content and download progress are shown only while the loaded song id still
			// matches the current song.
			@Override
			public void onLoadSongInfo(String songId, String krcContent) {
				if (ZegoLiveKTVManager.ins().getCurrentSong() != null) {
					if (ZegoLiveKTVManager.ins().getCurrentSong().getSong_id().equals(songId)) {
						vLyric.setSongLyricInfo(krcContent);
					}
				}
			}

			@Override
			public void onLoadSongProgressUpdate(String songId, String songName, float progress) {
				if (ZegoLiveKTVManager.ins().getCurrentSong() != null) {
					if (ZegoLiveKTVManager.ins().getCurrentSong().getSong_id().equals(songId)) {
						vLyric.setDownloadProgress(progress);
					}
				}
			}

			// Once the song file is loaded it is played, with the on-mic flag passed to
			// playCurrentSong.
			@Override
			public void onLoadSongSuccess(String songId, String songName) {
				if (ZegoLiveKTVManager.ins().getCurrentSong() != null) {
					if (ZegoLiveKTVManager.ins().getCurrentSong().getSong_id().equals(songId)) {
						boolean onMic = myPos < 9;
						ZegoLiveKTVManager.ins().playCurrentSong(onMic);
					}
				}
			}

			@Override
			public void onLoadSongLyricSuccess(int oid, String songId, String krcContent) {
				if (ZegoLiveKTVManager.ins().getCurrentSong() != null) {
					if (ZegoLiveKTVManager.ins().getCurrentSong().getOid() == oid) {
						vLyric.loadLyricInfo(krcContent, oid, songId);
					}
				}
			}

			// When the user's own song starts without error while the user is seated, progress 0
			// is sent as side info so listeners align from the start.
			@Override
			public void onSongPlay(int errorCode) {
				if (errorCode == 0) {
					boolean isSelfSong = false;
					if (ZegoLiveKTVManager.ins().getCurrentSong() != null) {
						if (ZegoLiveKTVManager.ins().getCurrentSong().getUid() == UserManager.ins().getUid()) {
							isSelfSong = true;
						}
					}
					boolean onMic = myPos < 9;
					if (isSelfSong && onMic) {
						ZegoLiveKTVManager.ins().sendMusicProgressBySideInfo(0);
					}
				}
			}

			@Override
			public void onSongPlayEnd() {
				ZegoLiveKTVManager.ins().stopCurrentSong();
			}

			// Every playback step moves the lyrics; for the user's own song the same value is sent
			// as side info, which is what listeners receive in onSynchronizeLeadSongPlay.
			@Override
			public void onPlaybackProgressUpdate(long value) {
				vLyric.setProgress(value);
				boolean isSelfSong = false;
				if (ZegoLiveKTVManager.ins().getCurrentSong() != null) {
					if (ZegoLiveKTVManager.ins().getCurrentSong().getUid() == UserManager.ins().getUid()) {
						isSelfSong = true;
					}
				}
				if (isSelfSong) {
					ZegoLiveKTVManager.ins().sendMusicProgressBySideInfo(value);
				}
			}

			@Override
			public void onSongPlayError(int errorCode) {
				ToastUtil.showToast(getActivity(), "歌曲播放错误(" + errorCode + ")，建议重启软件");
			}
		};

		// The lyric view callback set below is replaced on every setup, unlike the song callback,
		// which is removed and re-added.
		ZegoLiveKTVManager.ins().addCallBack(ktvSongCallBack);

		// Track index 0 shows one toast and any other index shows the other, after the index is
		// passed to the KTV manager.
		vLyric.setCallback(new KTVLyricView.IKTVLyricViewCallback() {
			@Override
			public void onClickTrackIndex(int trackIndex) {
				ZegoLiveKTVManager.ins().setTrackIndex(trackIndex);
				if (trackIndex == 0) {
					ToastUtil.showToast(getActivity(), "切换伴唱成功");
				} else {
					ToastUtil.showToast(getActivity(), "切换原唱成功");
				}
			}

			@Override
			public void onClickUser(int uid) {
				AnchorEntity entity = new AnchorEntity();
				entity.setUid(uid);
				UserDetailActivity.start(getActivity(), entity);
			}
		});
	}

	/**
	 * Of the listeners given here, only disconnect, reconnect, stream add and delete, publish
	 * state and quality updates do anything; the others are empty.
	 */
	private void setRoomDelegate() {
		ZegoApiManager.ins().setDelegate(new IZegoRoomCallback() {
			@Override
			public void onDisconnect(int errorCode, String roomID) {
				// A disconnect rebuilds the session: exitStreamRoom resets every flag and uid map
				// so enterStreamRoom's guard lets a fresh init and login through.
				ToastUtils.showLongToast(mActivity, "房间断开，正在尝试重连");
				exitStreamRoom();
				enterStreamRoom();
			}

			@Override
			public void onTokenWillExpired(String roomID, int tokenTimeOut) {

			}

			@Override
			public void onReconnect(int errorCode, String roomID) {
				ToastUtils.showLongToast(mActivity, "房间已重连");
			}

			@Override
			public void onTempBroken(int errorCode, String roomID) {

			}

			@Override
			public void onStreamUpdated(int type, ZegoStreamInfo[] streamList, String roomID) {
				// Type 2001 is handled as streams added and 2002 as streams removed; any other
				// type is ignored.
				if (type == 2001) {
					addStreams(streamList);
				} else if (type == 2002) {
					deleteStreams(streamList);
				}
			}

			@Override
			public void onStreamExtraInfoUpdated(ZegoStreamInfo[] streamList, String roomID) {

			}

			@Override
			public void onRecvCustomCommand(String userID, String userName, String s, String roomID) {

			}

			@Override
			public void onKickOut(int errorCode, String roomID, String reason) {

			}

			@Override
			public void onRoomInfoUpdated(ZegoRoomInfo roomInfo, String roomID) {

			}

			@Override
			public void onNetworkQuality(String userID, int tx, int rx) {

			}
		}, new IZegoIMCallback() {
			@Override
			public void onUserUpdate(ZegoUserState[] zegoUserStates, int updateType, String roomID) {

			}

			@Override
			public void onUpdateOnlineCount(String roomID, int count) {

			}

			@Override
			public void onRecvRoomMessage(String roomID, ZegoRoomMessage[] messageList) {

			}

			@Override
			public void onRecvBigRoomMessage(String roomID, ZegoBigRoomMessage[] messageList) {

			}
		}, new IZegoLivePublisherCallback() {
			@Override
			public void onCaptureVideoSizeChangedTo(int arg0, int arg1) {

			}

			@Override
			public void onCaptureVideoFirstFrame() {

			}

			@Override
			public void onCaptureAudioFirstFrame() {

			}

			@Override
			public void onPublishStateUpdate(int state, String streamID, HashMap<String, Object> info) {
				// State 0 adds a CDN push target from the user's own seat entry, and only a
				// successful update stores its url and id for stopPublish to remove; any other
				// state stops publishing. The bounds check skips both when myPos is
				// Integer.MAX_VALUE.
				if (state == 0) {
					if (myPos < roomInfo.getRoom_links().size()) {
						final MultiRoomLinksBean linksBean = roomInfo.getRoom_links().get(myPos);
						ZegoApiManager.ins().addCDNPublish(linksBean.getPush_stream_url(), linksBean.getStream_id(), new IZegoUpdatePublishTargetCallback() {
							@Override
							public void onUpdatePublishTargetState(int errorCode, String streamID) {
								if (errorCode == 0) {
									cdnStreamId = linksBean.getStream_id();
									cdnPushUrl = linksBean.getPush_stream_url();
								}
							}
						});
					}
				} else {
					if (myPos < roomInfo.getRoom_links().size()) {
						stopPublish(myPos);
					}
				}
			}

			@Override
			public void onJoinLiveRequest(int i, String s, String s1, String s2) {

			}

			@Override
			public void onPublishQualityUpdate(String streamID, ZegoPublishStreamQuality publishStreamQuality) {
				// Publish and play quality both feed onUserNetworkQuality, which only reacts to
				// the user's own stream.
				onUserNetworkQuality(streamID, publishStreamQuality.quality);
			}
		}, new IZegoLivePlayerCallback() {
			@Override
			public void onPlayStateUpdate(int state, String streamID) {

			}

			@Override
			public void onPlayQualityUpdate(String streamID, ZegoPlayStreamQuality playStreamQuality) {
				onUserNetworkQuality(streamID, playStreamQuality.quality);
			}

			@Override
			public void onInviteJoinLiveRequest(int i, String s, String s1, String s2) {

			}

			@Override
			public void onRecvEndJoinLiveCommand(String s, String s1, String s2) {

			}

			@Override
			public void onVideoSizeChangedTo(String s, int i, int i1) {

			}
		});
	}

	/**
	 * Remote stream levels and the locally captured level are routed to the same handler, which
	 * maps them onto seat waves by stream id.
	 */
	private void startSoundLevel() {
		ZegoApiManager.ins().startSoundLevelMonitor(new IZegoSoundLevelCallback() {
			@Override
			public void onSoundLevelUpdate(ZegoSoundLevelInfo[] zegoSoundLevelInfos) {
				for (ZegoSoundLevelInfo info : zegoSoundLevelInfos) {
					updateSoundLevelInfo(info);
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
	 * Level 1 or more shows the wave; the first link with a matching non-empty stream id is
	 * updated and the loop stops there.
	 */
	private void updateSoundLevelInfo(ZegoSoundLevelInfo zegoSoundLevelInfo) {
		Log.v(TAG, "sound level info " + zegoSoundLevelInfo.streamID + " " + zegoSoundLevelInfo.soundLevel);
		boolean show = false;
		if (zegoSoundLevelInfo.soundLevel >= 1) {
			show = true;
		}
		for (MultiRoomLinksBean linksBean : roomInfo.getRoom_links()) {
			if (linksBean.getUid() != 0) {
				if (!TextUtils.isEmpty(linksBean.getStream_id())) {
					if (zegoSoundLevelInfo.streamID.equals(linksBean.getStream_id())) {
						if (linksBean.getType() == 1) {
							videoLinkViews.get(linksBean.getPos()).enableWave(show);
						} else if (linksBean.getType() == 2) {
							// Audience seats are indexed after the four video seats, so a type 2
							// link at pos 6 drives audience view 6 - 4 = 2.
							int pos = linksBean.getPos() - videoLinkViews.size();
							multiAudienceSeat.getAudienceSeatViews().get(pos).enableWave(show);
						}
						break;
					}
				}
			}
		}
	}

	/**
	 * Positions above 9 are refused, while -1 passes through and makes serverLinkLiveRoom send no
	 * pos.
	 */
	private void linkLiveRoom(int myPos) {
		if (myPos > 9) {
			return;
		}
		if (isPublishing) {
			return;
		}
		isPublishing = true;
		serverLinkLiveRoom(myPos);
		isPublishing = false;
	}

	/**
	 * Set only after the CDN target is accepted; stopPublish removes the target when both are
	 * non-empty and the removal callback clears them.
	 */
	private String cdnStreamId = null;
	private String cdnPushUrl = null;

	/**
	 * Does nothing until the stream room login succeeds. When not yet publishing, it starts the
	 * publisher on the seat's stream id; when publishing and the seat changed, it only moves or
	 * tears down the local preview; when publishing on the same seat, nothing changes.
	 */
	private void startPublish(MultiRoomLinksBean linksBean) {
		int newPos = linksBean.getPos();
		if (!isEnterStreamRoom) {
			return;
		}
		if (newPos > 9) {
			return;
		}
		// Whether the new seat is a video seat is read from roomInfo's list at newPos, while the
		// mute flags later come from the bean passed in.
		MultiRoomLinksBean info = roomInfo.getRoom_links().get(newPos);
		boolean newOnVideo = false;
		if (info.getType() == 1) {
			newOnVideo = true;
		}
		// Callers run this before updating myPos, so myPos here is still the old seat and can be
		// compared with newPos.
		if (isStreamPublishing) {
			if (myPos < roomInfo.getRoom_links().size()) {
				int oldPos = myPos;
				if (oldPos != newPos) {
					info = roomInfo.getRoom_links().get(oldPos);
					boolean oldOnVideo = false;
					if (info.getType() == 1) {
						oldOnVideo = true;
					}
					// Video to voice stops the preview and drops the local view; video to any seat
					// clears the old seat's view; voice to video creates a view and sets up
					// capture; any new video seat gets the view.
					if (oldOnVideo) {
						if (!newOnVideo) {
							ZegoApiManager.getLiveRoom().stopPreview();
							ZegoApiManager.getLiveRoom().setPreviewView(null);
							startPreview = false;
							if (localVideoView != null) {
								localVideoView = null;
							}
						}
						videoLinkViews.get(oldPos).setPublishView(null);
					}
					if (newOnVideo) {
						if (!oldOnVideo) {
							if (localVideoView == null) {
								localVideoView = new TextureView(getContext());
								localVideoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
							}
							fuRenderer = FURenderManager.getInstance().getFuRenderer();
							setupCustomCapture();
						}
						videoLinkViews.get(newPos).setPublishView(localVideoView);
					}
					// Video is muted when the seat is not a video seat or its video_mute is 1, and
					// audio when mute is 1; an audience seat (type 2) therefore never sends video.
					ZegoApiManager.ins().muteLocalVideo(linksBean.getType() != 1 || linksBean.getVideo_mute() == 1, linksBean.getMute() == 1);
				}
			}
		} else {
			// The view is attached to the seat before capture is set up, so initUI can hand that
			// same view to setPreview.
			isStreamPublishing = true;
			if (newOnVideo) {
				if (localVideoView == null) {
					localVideoView = new TextureView(getContext());
					localVideoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				}
				videoLinkViews.get(newPos).setPublishView(localVideoView);
				fuRenderer = FURenderManager.getInstance().getFuRenderer();
				setupCustomCapture();
			}
			ZegoApiManager.ins().startPublisher(linksBean.getStream_id());
			ZegoApiManager.ins().muteLocalVideo(linksBean.getType() != 1 || linksBean.getVideo_mute() == 1, linksBean.getMute() == 1);
		}
	}

	/**
	 * Runs the stream SDK init again and only configures capture (initUI) when it reports state 2;
	 * other states with an error show a dialog whose buttons just dismiss.
	 */
	private void setupCustomCapture() {
		ZegoApiManager.ins().init(new ZegoApiManager.IZegoInitCallBack() {
			@Override
			public void callback(final int initState, final int errorCode) {
				if (initState == 2) {
					initUI();
				} else {
					if (errorCode != 0) {
						String errstring = ZegoApiManager.errorString("视频服务初始化", errorCode);
						DialogUtil.showAlertDialogNoCloseButton(mActivity, "视频服务初始化", errstring, false, "", "我知道了", new XBAlertDialog.OnDialogBtnClickListener() {
							@Override
							public void onRightBtnClicked(XBAlertDialog alertDialog) {
								alertDialog.dismiss();
							}

							@Override
							public void onLeftBtnClicked(XBAlertDialog alertDialog) {
								alertDialog.dismiss();
							}
						});
					}
				}
			}
		});
	}

	/**
	 * Room video params are used when trtc_resolution is above 0; otherwise the fixed 360, 640, 15
	 * and 550 are passed in the width, height, fps and bitrate places.
	 */
	private void initUI() {
		ZegoApiManager.getLiveRoom().enableTrafficControl(3, true);
		MultiRoomVideoParamsBean paramsBean = roomInfo.getRoom_video_params();
		if (paramsBean.getTrtc_resolution() > 0) {
			ZegoApiManager.ins().setAvConfig(paramsBean.getWidth(), paramsBean.getHeight(), paramsBean.getFps(), paramsBean.getBitrate());
		} else {
			ZegoApiManager.ins().setAvConfig(360, 640, 15, 550);
		}
		ZegoApiManager.ins().setPreview(localVideoView);
		ZegoApiManager.ins().enableMic(true);
		ZegoApiManager.ins().enableSpeaker(true);
		ZegoApiManager.ins().enableCamera(true);
		ZegoApiManager.ins().setFrontCam(true);
		ZegoApiManager.ins().enablePreview(true);
		startPreview = true;
	}

	/**
	 * Needs oldPos to be a valid room_links index; the flag is cleared first, so repeated calls
	 * after the first return at once.
	 */
	private void stopPublish(int oldPos) {
		if (!isStreamPublishing) {
			return;
		}
		isStreamPublishing = false;

		MultiRoomLinksBean info = roomInfo.getRoom_links().get(oldPos);
		// Only a video seat owns the preview and local view, so only it stops the preview and
		// detaches the view.
		if (info.getType() == 1) {
			ZegoApiManager.getLiveRoom().stopPreview();
			ZegoApiManager.getLiveRoom().setPreviewView(null);
			startPreview = false;
			if (localVideoView != null) {
				videoLinkViews.get(oldPos).setPublishView(null);
				localVideoView = null;
			}
		}

		// The CDN target is removed only if one was recorded, and the fields are cleared whatever
		// error code the removal reports.
		if (!TextUtils.isEmpty(cdnStreamId) && !TextUtils.isEmpty(cdnPushUrl)) {
			ZegoApiManager.ins().deleteCDNPublish(cdnPushUrl, cdnStreamId, new IZegoUpdatePublishTargetCallback() {
				@Override
				public void onUpdatePublishTargetState(int errorCode, String streamID) {
					cdnPushUrl = null;
					cdnStreamId = null;
				}
			});
		}
		ZegoApiManager.ins().stopPublisher();
	}

	/**
	 * Plays a seat's video only when logged in, when the uid has a stream in the room and when it
	 * is not already playing; marking rtcStreamUids first keeps repeat calls from starting it
	 * twice.
	 */
	private void startRTCVideoPlay(int uid, String streamId, TextureView textureView) {
		if (!isEnterStreamRoom) {
			return;
		}
		if (streamUids.get(uid) != 1) {
			return;
		}
		if (rtcStreamUids.get(uid) == 1) {
			return;
		}
		rtcStreamUids.put(uid, 1);
		ZegoApiManager.ins().startPlayingStream(streamId, textureView);
	}

	/**
	 * Same guards as video play, but no view is given, so only the audio of audience seats is
	 * played.
	 */
	private void startRTCVoicePlay(int uid, String streamId) {
		if (!isEnterStreamRoom) {
			return;
		}
		String userid = String.valueOf(uid);
		if (streamUids.get(uid) != 1) {
			return;
		}
		if (rtcStreamUids.get(uid) == 1) {
			return;
		}
		rtcStreamUids.put(uid, 1);
		ZegoApiManager.ins().startPlayingStream(streamId, null);
	}

	/**
	 * Stops only streams this client marked as playing, so calling it for a seat that never played
	 * is harmless to the play state.
	 */
	private void stopRTCPlay(int uid, String streamId) {
		if (!isEnterStreamRoom) {
			return;
		}
		if (rtcStreamUids.get(uid) != 1) {
			return;
		}
		rtcStreamUids.delete(uid);
		ZegoApiManager.ins().stopPlayingStream(streamId);
	}

	//用户弹窗

	private WeakReference<MultiRoomUserInfoDialog> userInfoDialog = null;

	/**
	 * Does nothing for the user's own uid; otherwise builds the user dialog with manager rights
	 * and whether the target holds any seat, then wires its buttons to gift, video call, link,
	 * unlink and kick requests.
	 */
	private void showUserPanel(final int uid) {
		if (uid == UserManager.ins().getUid()) {
			return;
		}
		AccountInfo accountInfo = UserManager.ins().getAccountInfo();
		boolean isManager = false;
		// Managers arrive as a JSON list of integers parsed with Gson on each call; otherwise the
		// user manages when both room and account have host 1, or when the user owns the room.
		if (!TextUtils.isEmpty(roomInfo.getManagers()) && new com.google.gson.Gson().<List<Integer>>fromJson(roomInfo.getManagers(),
				new com.google.gson.reflect.TypeToken<List<Integer>>() {}.getType()).contains(UserManager.ins().getUid())) {
			isManager = true;
		} else if (roomInfo != null && roomInfo.getHost() == 1 && accountInfo != null && accountInfo.getHost() == 1) {
			isManager = true;
		} else if (roomInfo != null && roomInfo.getOwner_uid() == UserManager.ins().getUid()) {
			isManager = true;
		}
		boolean isMicUser = false;
		for (MultiRoomLinksBean linksBean : roomInfo.getRoom_links()) {
			if (linksBean.getUid() == uid) {
				isMicUser = true;
				break;
			}
		}
		MultiRoomUserInfoDialog multiRoomDialog = new MultiRoomUserInfoDialog(mActivity, uid, isManager, isMicUser);
		// The fragment is held weakly for the video call button, so a dialog outliving the
		// fragment does nothing on that button.
		final WeakReference<Fragment> fragment = new WeakReference<>(this);
		multiRoomDialog.setDialogListener(new MultiRoomUserInfoDialog.IOnMultiRoomUserInfoPanelClickListener() {
			@Override
			public void onClickAvatar(AnchorEntity anchorEntity) {
				UserDetailActivity.start(mActivity, anchorEntity);
			}

			@Override
			public void onClickGift(AnchorEntity anchorEntity) {
				ArrayList<AnchorEntity> entities = new ArrayList<>();
				entities.add(anchorEntity);
				sendGift(entities, 1);
				// The weak reference is assigned right after show(), before any button can be
				// pressed, and the dialog closes after the gift dialog opens.
				if (userInfoDialog.get() != null) {
					userInfoDialog.get().dismiss();
				}
			}

			@Override
			public void onClickVideo(AnchorEntity anchorEntity) {
				if (fragment.get() != null) {
					CallManager.beginVideoCall(AppManager.getInstance().findActivity(MainActivity.class), (BaseFragment) fragment.get(), anchorEntity, 1, "");
				}
			}

			@Override
			public void onClickLink(AnchorEntity anchorEntity) {
				serverBringUpLink(anchorEntity.getUid());
			}

			@Override
			public void onClickUnlink(AnchorEntity anchorEntity) {
				serverBringDownLink(anchorEntity.getUid());
			}

			@Override
			public void onClickTickOff(AnchorEntity anchorEntity) {
				serverTickOffLiveRoom(anchorEntity.getUid());
			}
		});
		multiRoomDialog.show();
		userInfoDialog = new WeakReference<>(multiRoomDialog);
	}

	//礼物

	private WeakReference<MultiRoomGiftDialog> giftDialog = null;

	/**
	 * Recipients are every occupied video seat (type 1) except the user's own; setData and the
	 * "GIFT" event build the same list.
	 */
	public void showGiftDialog() {
		ArrayList<AnchorEntity> entities = new ArrayList<>();
		for (MultiRoomLinksBean linksBean : roomInfo.getRoom_links()) {
			if (linksBean.getUid() > 0) {
				if (linksBean.getUid() != UserManager.ins().getUid()) {
					if (linksBean.getType() == 1) {
						entities.add(linksBean.getUser_info());
					}
				}
			}
		}
		sendGift(entities, 0);
	}

	/**
	 * Type 0 is the all-seats gift list that setData keeps refreshed; type 1 is a single user from
	 * the user dialog. Any exception from show() is only printed.
	 */
	private void sendGift(ArrayList<AnchorEntity> entities, int type) {
		MultiRoomGiftDialog multiRoomGiftDialog = new MultiRoomGiftDialog(mActivity, entities, roomInfo.getRoom_id(), type);
		giftDialog = new WeakReference<>(multiRoomGiftDialog);
		try {
			multiRoomGiftDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * lastKtv records whether the layout is in lyric mode, so the KTV animation runs only on a
	 * change; scalePos is the enlarged video seat, or Integer.MAX_VALUE for the plain grid.
	 */
	private boolean lastKtv = false;
	private int scalePos = Integer.MAX_VALUE;

	/**
	 * Two stop passes, then two start passes, over the video seats (links 0-3) and audience seats
	 * (links 4 and up), skipping the user's own seat. Stopping everything first lets a seat whose
	 * occupant changed release the old stream before the new one starts; room_links needs at least
	 * 4 plus the audience count entries.
	 */
	private void updateStreamLinks() {
		if (!isEnterStreamRoom) {
			return;
		}
		if (multiAudienceSeat == null) {
			return;
		}
		List<ZegoMultiLiveAudienceSeatItemView> audienceList = multiAudienceSeat.getAudienceSeatViews();
		for (int i = 0; i < videoLinkViews.size(); i++) {
			ZegoMultiLiveSeatView zegoMultiLiveSeatView = videoLinkViews.get(i);
			MultiRoomLinksBean linksBean = roomInfo.getRoom_links().get(i);
			if (myPos != linksBean.getPos()) {
				// Off mic: all RTC play for the seat's user and for any user the view still holds
				// is stopped, and CDN playback is stopped only when the view's stream id no longer
				// matches the seat's.
				if (myPos > 9) {
					if (linksBean.getUid() > 0) {
						stopRTCPlay(linksBean.getUid(), linksBean.getStream_id());
						zegoMultiLiveSeatView.stopRtcStreamView();
					}
					if (zegoMultiLiveSeatView.getStreamUid() > 0) {
						stopRTCPlay(zegoMultiLiveSeatView.getStreamUid(), zegoMultiLiveSeatView.getTempStreamId());
						zegoMultiLiveSeatView.stopRtcStreamView();
						zegoMultiLiveSeatView.setStreamUid(0);
						zegoMultiLiveSeatView.setTempStreamId(null);
					}
					if (TextUtils.isEmpty(zegoMultiLiveSeatView.getStreamId()) || !zegoMultiLiveSeatView.getStreamId().equals(linksBean.getStream_id())) {
						zegoMultiLiveSeatView.stopCDBStream();
					}
				} else {
					// On mic: CDN playback always stops, and RTC play stops only when the seat's
					// occupant differs from the uid the view holds or that uid's stream left the
					// room.
					zegoMultiLiveSeatView.stopCDBStream();
					if (zegoMultiLiveSeatView.getStreamUid() > 0) {
						// Example: the view holds uid 101 and the seat now holds 205, so 101's
						// stream stops and the view is cleared; the start pass then plays 205 if
						// 205 is in streamUids.
						if (linksBean.getUid() != zegoMultiLiveSeatView.getStreamUid()
								|| streamUids.get(zegoMultiLiveSeatView.getStreamUid()) != 1) {
							stopRTCPlay(zegoMultiLiveSeatView.getStreamUid(), zegoMultiLiveSeatView.getTempStreamId());
							zegoMultiLiveSeatView.stopRtcStreamView();
							zegoMultiLiveSeatView.setStreamUid(0);
							zegoMultiLiveSeatView.setTempStreamId(null);
						}
					}
				}
			}
		}
		for (int i = 0; i < audienceList.size(); i++) {
			ZegoMultiLiveAudienceSeatItemView zegoMultiLiveAudienceSeatItemView = audienceList.get(i);
			MultiRoomLinksBean linksBean = roomInfo.getRoom_links().get(videoLinkViews.size() + i);
			if (myPos != linksBean.getPos()) {
				if (myPos > 9) {
					if (linksBean.getUid() > 0) {
						stopRTCPlay(linksBean.getUid(), linksBean.getStream_id());
					}
					if (zegoMultiLiveAudienceSeatItemView.getStreamUid() > 0) {
						stopRTCPlay(zegoMultiLiveAudienceSeatItemView.getStreamUid(), zegoMultiLiveAudienceSeatItemView.getTempStreamId());
						zegoMultiLiveAudienceSeatItemView.setStreamUid(0);
						zegoMultiLiveAudienceSeatItemView.setTempStreamId(null);
					}
					if (TextUtils.isEmpty(zegoMultiLiveAudienceSeatItemView.getStreamId()) || !zegoMultiLiveAudienceSeatItemView.getStreamId().equals(linksBean.getStream_id())) {
						zegoMultiLiveAudienceSeatItemView.stopCDBStream();
					}
				} else {
					zegoMultiLiveAudienceSeatItemView.stopCDBStream();
					if (zegoMultiLiveAudienceSeatItemView.getStreamUid() > 0) {
						if (linksBean.getUid() != zegoMultiLiveAudienceSeatItemView.getStreamUid()
								|| streamUids.get(zegoMultiLiveAudienceSeatItemView.getStreamUid()) != 1) {
							stopRTCPlay(zegoMultiLiveAudienceSeatItemView.getStreamUid(), zegoMultiLiveAudienceSeatItemView.getTempStreamId());
							zegoMultiLiveAudienceSeatItemView.setStreamUid(0);
							zegoMultiLiveAudienceSeatItemView.setTempStreamId(null);
						}
					}
				}
			}
		}
		// Off mic each seat view starts its CDN playback; on mic each occupied seat gets an RTC
		// texture and its uid and stream id are recorded on the view for the next stop pass.
		for (int i = 0; i < videoLinkViews.size(); i++) {
			ZegoMultiLiveSeatView zegoMultiLiveSeatView = videoLinkViews.get(i);
			MultiRoomLinksBean linksBean = roomInfo.getRoom_links().get(i);
			if (myPos != linksBean.getPos()) {
				if (myPos > 9) {
					zegoMultiLiveSeatView.startCDNStream();
				} else {
					if (linksBean.getUid() > 0) {
						TextureView textureView = zegoMultiLiveSeatView.startRtcStreamView();
						startRTCVideoPlay(linksBean.getUid(), linksBean.getStream_id(), textureView);
						zegoMultiLiveSeatView.setStreamUid(linksBean.getUid());
						zegoMultiLiveSeatView.setTempStreamId(linksBean.getStream_id());
					}
				}
			}
		}
		// Audience seats play audio only; the uid and stream id are recorded on the view even if
		// startRTCVoicePlay returned early because the stream is not in the room yet.
		for (int i = 0; i < audienceList.size(); i++) {
			ZegoMultiLiveAudienceSeatItemView zegoMultiLiveAudienceSeatItemView = audienceList.get(i);
			MultiRoomLinksBean linksBean = roomInfo.getRoom_links().get(videoLinkViews.size() + i);
			if (myPos != linksBean.getPos()) {
				if (myPos > 9) {
					zegoMultiLiveAudienceSeatItemView.startCDNStream();
				} else {
					if (linksBean.getUid() > 0) {
						startRTCVoicePlay(linksBean.getUid(), linksBean.getStream_id());
						zegoMultiLiveAudienceSeatItemView.setStreamUid(linksBean.getUid());
						zegoMultiLiveAudienceSeatItemView.setTempStreamId(linksBean.getStream_id());
					}
				}
			}
		}
	}

	/**
	 * Replaces the whole room model and pushes it to every view, then sets the seat tips,
	 * refreshes an open all-seats gift dialog, shows the PK panel and sets the smash-egg icon from
	 * luck_draw_type.
	 */
	private void setData(MultiRoomInfo multiRoomInfo) {
		this.roomInfo = multiRoomInfo;
		multiNacigationBar.setData(multiRoomInfo);
		multiBulletinBar.setData(roomInfo);
		multiAudienceSeat.setData(roomInfo);
		multiSeatLive1.setSeatData(roomInfo, 1);
		multiSeatLive2.setSeatData(roomInfo, 2);
		multiSeatLive3.setSeatData(roomInfo, 3);
		multiSeatLive4.setSeatData(roomInfo, 4);
		multiLianmaiTool.setData(roomInfo);

		// 提示只显示在第一个有人的视频麦位上
		boolean showTip = mActivity.getSharedPreferences(PREFERENCES_SHOW_TIP, Context.MODE_PRIVATE).getBoolean(KEY_SHOW_TIP, true);
		int i = 0;
		// Example from a stored true: seat 0 empty hands the tip on, seat 1 occupied shows it,
		// seat 2 occupied gets false; an empty seat always gets false, and entries from index 4 on
		// only carry the flag forward.
		for (MultiRoomLinksBean linksBean : roomInfo.getRoom_links()) {
			boolean nextShowTip;
			if (linksBean.getUid() > 0 && linksBean.getType() == 1) {
				nextShowTip = false;
			} else {
				nextShowTip = showTip;
				showTip = false;
			}
			switch (i) {
				case 0:
					multiSeatLive1.setShowTip(showTip);
					break;
				case 1:
					multiSeatLive2.setShowTip(showTip);
					break;
				case 2:
					multiSeatLive3.setShowTip(showTip);
					break;
				case 3:
					multiSeatLive4.setShowTip(showTip);
					break;
			}
			i++;
			showTip = nextShowTip;
		}

		// Only an open gift dialog of type 0 gets a new recipient list, built with the same filter
		// as showGiftDialog.
		if (giftDialog != null && giftDialog.get() != null) {
			if (giftDialog.get().getType() == 0) {
				ArrayList<AnchorEntity> entities = new ArrayList<>();
				for (MultiRoomLinksBean linksBean : roomInfo.getRoom_links()) {
					if (linksBean.getUid() > 0) {
						if (linksBean.getUid() != UserManager.ins().getUid()) {
							if (linksBean.getType() == 1) {
								entities.add(linksBean.getUser_info());
							}
						}
					}
				}
				giftDialog.get().setUserInfos(entities);
			}
		}

		// PK state 0 and 1 show the panel with different images; any other state, or no PK info,
		// hides it and clears the image.
		if (roomInfo.getPk_info() != null) {
			if (roomInfo.getPk_info().getState() == 0) {
				rlPkPanel.setVisibility(View.VISIBLE);
				ivPkBg.setImageResource(R.drawable.img_mplive_vs);
			} else if (roomInfo.getPk_info().getState() == 1) {
				rlPkPanel.setVisibility(View.VISIBLE);
				ivPkBg.setImageResource(R.drawable.img_mplive_fa);
			} else {
				rlPkPanel.setVisibility(View.INVISIBLE);
				ivPkBg.setImageResource(0);
			}
		} else {
			rlPkPanel.setVisibility(View.INVISIBLE);
			ivPkBg.setImageResource(0);
		}
		updatePkTime();

		// Any luck_draw_type other than 1 hides the smash-egg icon, though it stays in the layout.
		ivSmashEgg.setVisibility(roomInfo.getLuck_draw_type() == 1 ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * Applies a link answer without a full refresh: the entries named in the answer replace the
	 * ones at their positions and the seat views are redrawn, while the navigation and bulletin
	 * bars are left alone.
	 */
	private void setLinkData(MultiRoomLinkData data) {
		List<MultiRoomLinksBean> linkList = roomInfo.getRoom_links();
		int myPos = Integer.MAX_VALUE;
		MultiRoomLinksBean linkBean = data.getLink();
		if (linkBean != null) {
			int newPos = linkBean.getPos();
			// The list is mutated in place and each entry is placed at the index equal to its pos;
			// a pos outside the list throws.
			linkList.remove(newPos);
			linkList.add(newPos, linkBean);
			myPos = newPos;
		}
		// myPos is taken only from the link entry, so any answer without one, such as an unlink,
		// leaves the user off seat at Integer.MAX_VALUE.
		this.myPos = myPos;
		MultiRoomLinksBean unlinkBean = data.getUnlink();
		// The unlink entry is written after the link entry, so if both name the same position the
		// unlink entry stays.
		if (unlinkBean != null) {
			int oldPos = unlinkBean.getPos();
			linkList.remove(oldPos);
			linkList.add(oldPos, unlinkBean);
		}
		roomInfo.setRoom_links(linkList);
		multiAudienceSeat.setData(roomInfo);
		multiSeatLive1.setSeatData(roomInfo, 1);
		multiSeatLive2.setSeatData(roomInfo, 2);
		multiSeatLive3.setSeatData(roomInfo, 3);
		multiSeatLive4.setSeatData(roomInfo, 4);
		multiLianmaiTool.setData(roomInfo);
	}

	/**
	 * end_ts is in seconds; the result is minutes:seconds with the seconds padded to two digits,
	 * e.g. 125 s left gives "2:05" and 3725 s gives "62:05", and a past time gives "0:00".
	 */
	private String getCountDownTime(long end_ts) {
		long now_ts = new Date().getTime() / 1000;
		if (end_ts <= now_ts) {
			return "0:00";
		}
		long ts = end_ts - now_ts;
		long scond = ts % 60;
		long minute = ts / 60;
		String scondString = "0";
		if (scond < 10) {
			scondString += String.valueOf(scond);
		} else {
			scondString = String.valueOf(scond);
		}
		return String.valueOf(minute) + ":" + scondString;
	}

	/**
	 * State 0 counts down to punish_start_ts and state 1 to end_ts; any other state or no PK info
	 * shows "0:00".
	 */
	private void updatePkTime() {
		if (roomInfo.getPk_info() != null) {
			if (roomInfo.getPk_info().getState() == 0) {
				tvPkTime.setText(getCountDownTime(roomInfo.getPk_info().getPunish_start_ts()));
			} else if (roomInfo.getPk_info().getState() == 1) {
				tvPkTime.setText(getCountDownTime(roomInfo.getPk_info().getEnd_ts()));
			} else {
				tvPkTime.setText("0:00");
			}
		} else {
			tvPkTime.setText("0:00");
		}
	}

	private void updateRedPacket() {
		if (redPacketData != null) {
			int state = redPacketData.getState();
			switch (state) {
				case 0:
					ivRedpacket.setImageResource(R.drawable.live_room_redpacket_wait);
					// The countdown is hidden when begin_time is 0, and a countdown of "00:00"
					// shows empty text instead of zeros.
					tvRedpacketTime.setVisibility(redPacketData.getBegin_time() == 0 ? View.GONE : View.VISIBLE);
					String countDown = DateUtils.getCountDownTime(redPacketData.getBegin_time());
					if (countDown.equals("00:00")) {
						tvRedpacketTime.setText("");
					} else {
						tvRedpacketTime.setText(countDown);
					}
					break;
				case 1:
					// Only state 1 with grab_enable 1 shows the grab image; every other state
					// falls back to the waiting image with no countdown.
					if (redPacketData.getGrab_enable() == 1) {
						ivRedpacket.setImageResource(R.drawable.live_room_redpacket_grab);
					} else {
						ivRedpacket.setImageResource(R.drawable.live_room_redpacket_wait);
					}
					tvRedpacketTime.setVisibility(View.GONE);
					break;
				default:
					ivRedpacket.setImageResource(R.drawable.live_room_redpacket_wait);
					tvRedpacketTime.setVisibility(View.GONE);
			}
		} else {
			ivRedpacket.setImageResource(R.drawable.live_room_redpacket_wait);
			tvRedpacketTime.setVisibility(View.GONE);
		}
	}

	/**
	 * Stream room first, then the server exit request, then the KTV callback removal and manager
	 * clear.
	 */
	private void exitRoom() {
		exitStreamRoom();
		serverExitRoom();
		ZegoLiveKTVManager.ins().removeCallBack(ktvSongCallBack);
		ZegoLiveKTVManager.ins().clear();
	}

	/**
	 * The subscription ends on DESTROY; each tick refreshes the PK and red packet views, polls the
	 * KTV order song when ktv_enable is 1, and fetches room info or red packets whose deadline has
	 * passed.
	 */
	private void beginInterval() {
		//2秒后开始，每秒刷新
		timeSubscription = Observable.interval(2, 1, TimeUnit.SECONDS)
				.observeOn(AndroidSchedulers.mainThread())
				.compose(Transformer.switchSchedulers())
				.compose(bindUntilEvent(FragmentEvent.DESTROY))
				.subscribe(new Subscriber<Long>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {

					}

					@Override
					public void onNext(Long aLong) {
						updatePkTime();
						updateRedPacket();
						if (roomInfo != null && roomInfo.getKtv_enable() == 1) {
							ZegoLiveKTVManager.ins().updateCurrentOrderSong(roomInfo.getRoom_id());
						}
						long now = new Date().getTime();
						// After a successful fetch at time t the next one runs on the first tick
						// after t + 10000 ms; after a failure, the first tick after t + 2000 ms.
						if (heartBeatTime < now) {
							getServerRoomInfo();
						}
						if (redPacketTime < now) {
							getLiveRoomRedPacket();
						}
					}
				});
	}

	/**
	 * Unsubscribes only a live subscription; called once the server has accepted the room exit.
	 */
	private void cancelTimer() {
		if (timeSubscription != null) {
			if (!timeSubscription.isUnsubscribed()) {
				timeSubscription.unsubscribe();
			}
		}
	}

	/*****************************************************************************************************/
	// 与服务器交互
	/*****************************************************************************************************/

	private void serverExitRoom() {
		// Unlike the other requests this one has no bindToLifecycle, and it is started from
		// onDestroy; success dismisses the loading dialog and stops the interval, failure toasts
		// the message.
		Api.sDefaultService
				.exitLiveRoom(HttpParams.getLiveRoomParams(roomid))
				.compose(Transformer.<MultiRoomInfo>serverTransformer())
				.compose(Transformer.<MultiRoomInfo>switchSchedulers())
				.subscribe(new RxSubscriber<MultiRoomInfo>() {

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
					protected void onError(ApiException exception) {
						super.onError(exception);
						dismissLoadingDialog();
						ToastUtils.showLongToast(mActivity, exception.message);
					}

					@Override
					public void onNext(MultiRoomInfo multiRoomInfo) {
						super.onNext(multiRoomInfo);
						dismissLoadingDialog();
						cancelTimer();
					}
				});
	}

	/**
	 * One link request at a time, none within 2000 ms of the last unlink, and pos is sent only
	 * when it is a valid room_links index, so -1 lets the server choose.
	 */
	public void serverLinkLiveRoom(final int newPos) {
		if (linkLoading) {
			return;
		}
		long now = new Date().getTime();
		if (now - lastUnlinkTime < 2000) {
			ToastUtils.showLongToast(mActivity, "操作过于频繁，请稍等2秒重试");
			return;
		}
		linkLoading = true;
		Map<String, Object> map = HttpParams.getLiveRoomParams(roomid);
		if (newPos >= 0 && newPos < roomInfo.getRoom_links().size()) {
			map.put("pos", newPos);
		}
		Api.sDefaultService
				.linkLiveRoom(map)
				.compose(Transformer.<MultiRoomLinkData>serverTransformer())
				.compose(Transformer.<MultiRoomLinkData>switchSchedulers())
				.compose(this.<MultiRoomLinkData>bindToLifecycle())
				.subscribe(new RxSubscriber<MultiRoomLinkData>() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onCompleted() {
						super.onCompleted();
					}

					@Override
					protected void onError(ApiException exception) {
						super.onError(exception);
						linkLoading = false;
						ToastUtils.showLongToast(mActivity, exception.message);
					}

					@Override
					public void onNext(MultiRoomLinkData multiRoomLinkData) {
						super.onNext(multiRoomLinkData);
						linkLoading = false;
						// startPublish runs before setLinkData because it still needs myPos to be
						// the old seat; setLinkData then moves myPos, and updateStreamLinks
						// rewires playback for the new layout.
						if (isEnterStreamRoom) {
							startPublish(multiRoomLinkData.getLink());
						}
						setLinkData(multiRoomLinkData);
						updateStreamLinks();
					}
				});
	}

	/**
	 * If the user is on mic and the current song is their own, a confirm dialog comes first;
	 * confirming stops that song while its oid is still current and then calls this method again,
	 * which checks the current song afresh.
	 */
	private void unlinkLiveRoom() {
		boolean onMic = myPos < 9;
		if (onMic) {
			if (ZegoLiveKTVManager.ins().getCurrentSong() != null) {
				if (UserManager.ins().getUid() == ZegoLiveKTVManager.ins().getCurrentSong().getUid()) {
					final int oid = ZegoLiveKTVManager.ins().getCurrentSong().getOid();
					DialogUtil.showAlertDialogNoCloseButton(getActivity(), "您的歌正在K歌中", "下麦将自动结束您点的这首歌，确定下麦吗？", false, "继续K歌", "立即下麦", new XBAlertDialog.OnDialogBtnClickListener() {
						@Override
						public void onLeftBtnClicked(XBAlertDialog alertDialog) {
							alertDialog.dismiss();
						}

						@Override
						public void onRightBtnClicked(XBAlertDialog alertDialog) {
							alertDialog.dismiss();
							if (ZegoLiveKTVManager.ins().getCurrentSong() != null) {
								if (ZegoLiveKTVManager.ins().getCurrentSong().getOid() == oid) {
									ZegoLiveKTVManager.ins().stopCurrentSong();
								}
							}
							unlinkLiveRoom();
						}
					});
					return;
				}
			}
		}
		// Shares linkLoading with link and mute requests, so only one seat request runs at a time.
		if (linkLoading) {
			return;
		}
		linkLoading = true;
		Api.sDefaultService
				.unlinkLiveRoom(HttpParams.getLiveRoomParams(roomid))
				.compose(Transformer.<MultiRoomLinkData>serverTransformer())
				.compose(Transformer.<MultiRoomLinkData>switchSchedulers())
				.compose(this.<MultiRoomLinkData>bindToLifecycle())
				.subscribe(new RxSubscriber<MultiRoomLinkData>() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onCompleted() {
						super.onCompleted();
					}

					@Override
					protected void onError(ApiException exception) {
						super.onError(exception);
						linkLoading = false;
						ToastUtils.showLongToast(mActivity, exception.message);
					}

					@Override
					public void onNext(MultiRoomLinkData multiRoomLinkData) {
						super.onNext(multiRoomLinkData);
						// The unlink time is recorded first for the 2000 ms link cool-down, then
						// publishing stops at the position the server reports for the unlink,
						// before setLinkData clears myPos.
						lastUnlinkTime = new Date().getTime();
						linkLoading = false;
						stopPublish(multiRoomLinkData.getUnlink().getPos());
						setLinkData(multiRoomLinkData);
						updateStreamLinks();
					}
				});
	}

	/**
	 * Sends type and mute as 0 or 1; the answer's link entry sets local audio and video mute with
	 * the same rule as startPublish, before setLinkData redraws the seats.
	 */
	private void muteLiveRoom(int type, boolean mute) {
		if (linkLoading) {
			return;
		}
		linkLoading = true;
		Map<String, Object> map = HttpParams.getLiveRoomParams(roomid);
		map.put("type", type);
		map.put("mute", mute ? 1 : 0);
		Api.sDefaultService
				.muteLiveRoom(map)
				.compose(Transformer.<MultiRoomLinkData>serverTransformer())
				.compose(Transformer.<MultiRoomLinkData>switchSchedulers())
				.compose(this.<MultiRoomLinkData>bindToLifecycle())
				.subscribe(new RxSubscriber<MultiRoomLinkData>() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onCompleted() {
						super.onCompleted();
					}

					@Override
					protected void onError(ApiException exception) {
						super.onError(exception);
						linkLoading = false;
						ToastUtils.showLongToast(mActivity, exception.message);
					}

					@Override
					public void onNext(MultiRoomLinkData multiRoomLinkData) {
						super.onNext(multiRoomLinkData);
						linkLoading = false;
						ZegoApiManager.ins().muteLocalVideo(multiRoomLinkData.getLink().getType() != 1
										|| multiRoomLinkData.getLink().getVideo_mute() == 1,
								multiRoomLinkData.getLink().getMute() == 1);
						setLinkData(multiRoomLinkData);
						updateStreamLinks();
					}
				});
	}

	/**
	 * The heartbeat: the answer finds the user's seat by first match, reconciles publishing
	 * against the old myPos, then replaces the model with setData and rewires playback.
	 */
	private void getServerRoomInfo() {
		if (heartBeatLoading) {
			return;
		}
		heartBeatLoading = true;
		Api.sDefaultService
				.getLiveRoomInfo(HttpParams.getLiveRoomParams(roomid))
				.compose(Transformer.<MultiRoomInfo>serverTransformer())
				.compose(Transformer.<MultiRoomInfo>switchSchedulers())
				.compose(this.<MultiRoomInfo>bindToLifecycle())
				.subscribe(new RxSubscriber<MultiRoomInfo>() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onCompleted() {
						super.onCompleted();
					}

					@Override
					protected void onError(ApiException exception) {
						super.onError(exception);
						heartBeatLoading = false;
						heartBeatTime = new Date().getTime() + HEART_BEAT_MIN_DURATION;
					}

					@Override
					public void onNext(MultiRoomInfo multiRoomInfo) {
						super.onNext(multiRoomInfo);
						heartBeatLoading = false;
						heartBeatTime = new Date().getTime() + HEART_BEAT_MAX_DURATION;
						int uid = UserManager.ins().getUid();
						int newPos = Integer.MAX_VALUE;
						for (MultiRoomLinksBean linksBean : multiRoomInfo.getRoom_links()) {
							if (linksBean.getUid() == uid) {
								newPos = linksBean.getPos();
								break;
							}
						}
						// Off to on mic starts publishing, on to off stops it at the old seat, and
						// on to on calls startPublish, which only acts when the seat changed.
						if (myPos > 9 && newPos < 9) {
							if (isEnterStreamRoom) {
								startPublish(multiRoomInfo.getRoom_links().get(newPos));
							}
						} else if (myPos < 9) {
							if (newPos > 9) {
								stopPublish(myPos);
							} else {
								if (isEnterStreamRoom) {
									startPublish(multiRoomInfo.getRoom_links().get(newPos));
								}
							}
						}
						myPos = newPos;
						setData(multiRoomInfo);
						updateStreamLinks();
					}
				});
	}

	/**
	 * One message at a time; a failure just clears the flag without a toast.
	 */
	private void sendChatMessage(final String message) {
		if (isSendingText) {
			return;
		}
		isSendingText = true;
		HashMap<String, Object> map = new HashMap<>();
		map.put("room_id", roomid);
		map.put("content", message);
		Api.sDefaultService
				.sendLiveRoomTextMsg(map)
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
					protected void onError(ApiException exception) {
						super.onError(exception);
						isSendingText = false;
					}

					@Override
					public void onNext(RealAuthData realAuthData) {
						super.onNext(realAuthData);
						isSendingText = false;
						ToastUtils.showLongToast(mActivity, "发送成功");
					}
				});
	}

	/**
	 * The request carries both the user's uid and the target's; up and down share
	 * bringLinkLoading, so only one of the two can be pending.
	 */
	private void serverBringUpLink(final int uid) {
		if (bringLinkLoading) {
			return;
		}
		bringLinkLoading = true;
		Api.sDefaultService
				.bringUpLiveRoomUser(HttpParams.getLiveRoomTargetParams(roomid, UserManager.ins().getUid(), uid))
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
					protected void onError(ApiException exception) {
						super.onError(exception);
						bringLinkLoading = false;
						ToastUtils.showLongToast(mActivity, exception.message);
					}

					@Override
					public void onNext(RealAuthData realAuthData) {
						super.onNext(realAuthData);
						bringLinkLoading = false;
						ToastUtils.showLongToast(mActivity, "已发送邀请");
					}
				});
	}

	private void serverBringDownLink(final int uid) {
		if (bringLinkLoading) {
			return;
		}
		bringLinkLoading = true;
		Api.sDefaultService
				.bringDownLiveRoomUser(HttpParams.getLiveRoomTargetParams(roomid, UserManager.ins().getUid(), uid))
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
					protected void onError(ApiException exception) {
						super.onError(exception);
						bringLinkLoading = false;
						ToastUtils.showLongToast(mActivity, exception.message);
					}

					@Override
					public void onNext(RealAuthData realAuthData) {
						super.onNext(realAuthData);
						bringLinkLoading = false;
						ToastUtils.showLongToast(mActivity, "成功抱下麦");
					}
				});
	}

	/**
	 * Success only shows a toast; the seat change reaches this screen through the next heartbeat.
	 */
	private void serverTickOffLiveRoom(final int uid) {
		if (tickOffLoading) {
			return;
		}
		tickOffLoading = true;
		Api.sDefaultService
				.tickoffLiveRoomUser(HttpParams.getLiveRoomTargetParams(roomid, UserManager.ins().getUid(), uid))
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
					protected void onError(ApiException exception) {
						super.onError(exception);
						tickOffLoading = false;
						ToastUtils.showLongToast(mActivity, exception.message);
					}

					@Override
					public void onNext(RealAuthData realAuthData) {
						super.onNext(realAuthData);
						tickOffLoading = false;
						ToastUtils.showLongToast(mActivity, "成功踢出");
					}
				});
	}

	/**
	 * The answer is a full room model and is reconciled the same way as the heartbeat: publish
	 * changes against the old myPos, then setData and updateStreamLinks.
	 */
	private void serverStartLiveRoomPk() {
		if (isPkLoading) {
			return;
		}
		isPkLoading = true;
		Api.sDefaultService
				.startLiveRoomPk(HttpParams.getLiveRoomParams(roomid))
				.compose(Transformer.<MultiRoomInfo>serverTransformer())
				.compose(Transformer.<MultiRoomInfo>switchSchedulers())
				.compose(this.<MultiRoomInfo>bindToLifecycle())
				.subscribe(new RxSubscriber<MultiRoomInfo>() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onCompleted() {
						super.onCompleted();
					}

					@Override
					protected void onError(ApiException exception) {
						super.onError(exception);
						isPkLoading = false;
						ToastUtils.showLongToast(mActivity, exception.message);
					}

					@Override
					public void onNext(MultiRoomInfo multiRoomInfo) {
						super.onNext(multiRoomInfo);
						ToastUtils.showLongToast(mActivity, "PK开始");
						isPkLoading = false;
						int uid = UserManager.ins().getUid();
						int newPos = Integer.MAX_VALUE;
						for (MultiRoomLinksBean linksBean : multiRoomInfo.getRoom_links()) {
							if (linksBean.getUid() == uid) {
								newPos = linksBean.getPos();
								break;
							}
						}
						if (myPos > 9 && newPos < 9) {
							if (isEnterStreamRoom) {
								startPublish(multiRoomInfo.getRoom_links().get(newPos));
							}
						} else if (myPos < 9) {
							if (newPos > 9) {
								stopPublish(myPos);
							} else {
								if (isEnterStreamRoom) {
									startPublish(multiRoomInfo.getRoom_links().get(newPos));
								}
							}
						}
						myPos = newPos;
						setData(multiRoomInfo);
						updateStreamLinks();
					}
				});
	}

	/**
	 * isOn is sent to the server, and the answer is applied as a link answer through setLinkData.
	 */
	private void enableLiveRoomHost(final boolean isOn) {
		if (isHostLoading) {
			return;
		}
		isHostLoading = true;
		Api.sDefaultService
				.enableLiveRoomHost(HttpParams.getLiveRoomHostEnableParams(roomid, isOn))
				.compose(Transformer.<MultiRoomLinkData>serverTransformer())
				.compose(Transformer.<MultiRoomLinkData>switchSchedulers())
				.compose(this.<MultiRoomLinkData>bindToLifecycle())
				.subscribe(new RxSubscriber<MultiRoomLinkData>() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onCompleted() {
						super.onCompleted();
					}

					@Override
					protected void onError(ApiException exception) {
						super.onError(exception);
						isHostLoading = false;
						ToastUtils.showLongToast(mActivity, exception.message);
					}

					@Override
					public void onNext(MultiRoomLinkData multiRoomLinkData) {
						super.onNext(multiRoomLinkData);
						ToastUtils.showLongToast(mActivity, isOn ? "主持模式成功开启" : "主持模式关闭成功");
						isHostLoading = false;
						setLinkData(multiRoomLinkData);
						updateStreamLinks();
					}
				});
	}

	/**
	 * Stores the latest red packet for updateRedPacket, which draws it on each tick, and sets the
	 * next fetch deadline 10 s ahead on success or 2 s on failure.
	 */
	private void getLiveRoomRedPacket() {
		if (redPacketLoading) {
			return;
		}
		redPacketLoading = true;
		Api.sDefaultService
				.getLiveRoomRedPacket(HttpParams.getLiveRoomIdParams(roomid))
				.compose(Transformer.<RedPacketData>serverTransformer())
				.compose(Transformer.<RedPacketData>switchSchedulers())
				.compose(this.<RedPacketData>bindToLifecycle())
				.subscribe(new RxSubscriber<RedPacketData>() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onCompleted() {
						super.onCompleted();
					}

					@Override
					protected void onError(ApiException exception) {
						super.onError(exception);
						redPacketLoading = false;
						redPacketTime = new Date().getTime() + HEART_BEAT_MIN_DURATION;
					}

					@Override
					public void onNext(RedPacketData redPacketData) {
						super.onNext(redPacketData);
						redPacketLoading = false;
						ZegoMultiRoomFragment.this.redPacketData = redPacketData;
						redPacketTime = new Date().getTime() + HEART_BEAT_MAX_DURATION;
					}
				});
	}

	/**
	 * Fixed views are matched by id; every other clicked view is a seat whose tag is its
	 * room_links index.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.iv_smash_egg:
				SmashEggDialog smashEggDialog = SmashEggDialog.newInstance(0, roomInfo.getRoom_id());
				FragmentManager manager = getChildFragmentManager();
				smashEggDialog.show(manager, "");
				break;
			case R.id.rl_redpacket:
				RedPacketLiveRoomActivity.start(getContext(), roomid, roomInfo.getRoom_title());
				break;
			// The chat background click is consumed here so it does not reach the default branch,
			// which casts the view tag to int.
			case R.id.multi_chat_bg:
				break;
			case R.id.tv_send:
				String inputText = multiChatInput.getText().toString();
				if (TextUtils.isEmpty(inputText)) {
					ToastUtils.showLongToast(mActivity, "请输入内容");
					return;
				}
				sendChatMessage(inputText);
				InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(multiChatInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					multiChatInput.setText(null);
					multiChatPanel.setVisibility(View.INVISIBLE);
				}
				break;
			default:
				// An empty seat asks to link to that seat, the user's own seat asks to unlink, and
				// any other occupant opens the user dialog; tags beyond the list are ignored.
				int viewPos = (int) view.getTag();
				if (viewPos >= roomInfo.getRoom_links().size()) {
					return;
				}
				MultiRoomLinksBean linksBean = roomInfo.getRoom_links().get(viewPos);
				int uid = UserManager.ins().getUid();
				if (linksBean.getUid() == 0) {
					linkLiveRoom(viewPos);
				} else if (linksBean.getUid() == uid) {
					unlinkLiveRoom();
				} else {
					showUserPanel(linksBean.getUid());
				}
				break;
		}
	}

	/**
	 * Any long press turns the seat tips off for good and hides them on all four seats, then
	 * toggles the pressed seat's enlarged layout.
	 */
	public boolean onLongClick(View v) {
		SharedPreferences sp = mActivity.getSharedPreferences(PREFERENCES_SHOW_TIP, Context.MODE_PRIVATE);
		final SharedPreferences.Editor edit = sp.edit();
		edit.putBoolean(KEY_SHOW_TIP, false);
		edit.commit();
		multiSeatLive1.setShowTip(false);
		multiSeatLive2.setShowTip(false);
		multiSeatLive3.setShowTip(false);
		multiSeatLive4.setShowTip(false);
		playLiveSeatAnimation((int) v.getTag());
		return true;
	}

	private void showRoomActionSheet() {
		ArrayList<String> strings = new ArrayList<>();
		final ArrayList<View.OnClickListener> listeners = new ArrayList<>();
		AccountInfo accountInfo = UserManager.ins().getAccountInfo();
		// The host toggle is offered only when room and account both have host 1 and the user
		// holds a seat; its label and the sent value follow the seat's current host flag.
		if (roomInfo != null && roomInfo.getHost() == 1 && accountInfo != null && accountInfo.getHost() == 1) {
			if (roomInfo.getRoom_links() != null) {
				if (myPos >= 0 && myPos < roomInfo.getRoom_links().size()) {
					final boolean enable = roomInfo.getRoom_links().get(myPos).getHost() == 1;
					strings.add(enable ? "关闭主持" : "开启主持");
					listeners.add(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							enableLiveRoomHost(!enable);
							if (userActionSheet != null) {
								userActionSheet.dismiss();
								userActionSheet = null;
							}
						}
					});
				}
			}
		}
		strings.add("退出房间");
		listeners.add(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Leaving the room finishes the activity; the stream and server exit then run from
				// onDestroy.
				FragmentActivity activity = getActivity();
				if (activity != null) {
					activity.finish();
				}
				if (userActionSheet != null) {
					userActionSheet.dismiss();
					userActionSheet = null;
				}
			}
		});
		strings.add("举报");
		listeners.add(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ReportActivity.start(mActivity, 0);
				if (userActionSheet != null) {
					userActionSheet.dismiss();
					userActionSheet = null;
				}
			}
		});
		userActionSheet = DialogUtil.showActionSheet(strings, listeners, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (userActionSheet != null) {
					userActionSheet.dismiss();
					userActionSheet = null;
				}
			}
		});
	}

	/**
	 * Computes a target layout for the four video seats and animates their size and margins from
	 * the current layout over 300 ms; the layout depends on whether a song with oid above 0 is
	 * current and on which seat is already enlarged.
	 */
	private void playLiveSeatAnimation(final int newPos) {
		int[] screenSize = ScreenUtil.getScreenSize();
		int margin = DisplayUtil.dip2px(24);
		float scale = (float) screenSize[1] / (float) screenSize[0];
		if (scale < 16.0f / 9.0f) {
			margin = DisplayUtil.dip2px(48);
		}
		int padding = DisplayUtil.dip2px(8);
		final List<RelativeLayout.LayoutParams> oldList = new ArrayList<>();
		RelativeLayout.LayoutParams oldParams1 = (RelativeLayout.LayoutParams) multiSeatLive1.getLayoutParams();
		oldList.add(oldParams1);
		RelativeLayout.LayoutParams oldParams2 = (RelativeLayout.LayoutParams) multiSeatLive2.getLayoutParams();
		oldList.add(oldParams2);
		RelativeLayout.LayoutParams oldParams3 = (RelativeLayout.LayoutParams) multiSeatLive3.getLayoutParams();
		oldList.add(oldParams3);
		RelativeLayout.LayoutParams oldParams4 = (RelativeLayout.LayoutParams) multiSeatLive4.getLayoutParams();
		oldList.add(oldParams4);
		KTVOrderSongData data = ZegoLiveKTVManager.ins().getCurrentSong();
		boolean lyric = false;
		if (data != null) {
			if (data.getOid() > 0) {
				lyric = true;
			}
		}
		// Without lyrics, pressing the seat that is already enlarged turns into Integer.MAX_VALUE,
		// which restores the plain 2x2 grid.
		int pos = newPos;
		if (scalePos == pos && !lyric) {
			pos = Integer.MAX_VALUE;
		}
		final List<RelativeLayout.LayoutParams> newList = new ArrayList<>();
		// With lyrics, pressing the enlarged seat again returns with no change; a different seat
		// becomes the large one at left under the lyric view, with the rest in two columns to its
		// right.
		if (lyric) {
			if (pos == scalePos) {
				return;
			}
			int vLyricHeight = DisplayUtil.dip2px(160);
			// Example with margin 72, padding 24 and a 480 px lyric height on a 1080 px screen:
			// mainW = (1080 - 72 - 480 - 48) / 2 = 240, subW = 480, subH = 504, small seats at
			// (504,504), (768,504) and (504,768).
			int mainW = (screenSize[0] - margin - vLyricHeight - padding * 2) / 2;
			int mainH = mainW;
			int subW = (screenSize[0] - margin - padding * 2 - mainW * 2);
			int subH = screenSize[0] - margin - vLyricHeight - padding;
			int lastLeft = 0 + padding + subW;
			int lastTop = 0 + padding + vLyricHeight;
			int left = lastLeft;
			int subPos = 0;
			for (int i = 0; i < 4; i++) {
				if (i == pos) {
					RelativeLayout.LayoutParams newParams = new RelativeLayout.LayoutParams(subW, subH);
					newParams.leftMargin = 0;
					newParams.topMargin = lastTop;
					newList.add(newParams);
				} else {
					RelativeLayout.LayoutParams newParams = new RelativeLayout.LayoutParams(mainW, mainH);
					if (subPos % 2 == 0) {
						left = lastLeft;
					} else {
						left += mainW + padding;
					}
					newParams.leftMargin = left;
					newParams.topMargin = lastTop + (subPos / 2) * (mainH + padding);
					newList.add(newParams);
					subPos++;
				}
			}
			scalePos = pos;
			multiSeatLive1.setUserPanelHidden(true);
			multiSeatLive2.setUserPanelHidden(true);
			multiSeatLive3.setUserPanelHidden(true);
			multiSeatLive4.setUserPanelHidden(true);
		} else {
			// A seat index of 4 or more, or the enlarged seat pressed again, gives the same 2x2
			// grid initSeatLives builds, and the seat user panels show again.
			if (pos == scalePos || pos >= 4) {
				int mainW = (screenSize[0] - margin - padding) / 2;
				int mainH = mainW;
				RelativeLayout.LayoutParams newParams1 = new RelativeLayout.LayoutParams(mainW, mainH);
				newParams1.leftMargin = 0;
				newParams1.topMargin = 0;
				newList.add(newParams1);
				RelativeLayout.LayoutParams newParams2 = new RelativeLayout.LayoutParams(mainW, mainH);
				newParams2.leftMargin = 0 + padding + mainW;
				newParams2.topMargin = 0;
				newList.add(newParams2);
				RelativeLayout.LayoutParams newParams3 = new RelativeLayout.LayoutParams(mainW, mainH);
				newParams3.leftMargin = 0;
				newParams3.topMargin = 0 + padding + mainH;
				newList.add(newParams3);
				RelativeLayout.LayoutParams newParams4 = new RelativeLayout.LayoutParams(mainW, mainH);
				newParams4.leftMargin = 0 + padding + mainW;
				newParams4.topMargin = 0 + padding + mainH;
				newList.add(newParams4);
				scalePos = Integer.MAX_VALUE; //无缩放
				multiSeatLive1.setUserPanelHidden(false);
				multiSeatLive2.setUserPanelHidden(false);
				multiSeatLive3.setUserPanelHidden(false);
				multiSeatLive4.setUserPanelHidden(false);
			} else {
				// Example with margin 72 and padding 24 on a 1080 px screen: small seats are (1080
				// - 72 - 48) / 3 = 320 square, the large seat is 664 by 1008 at left, and the
				// others stack at left 688 with tops 0, 344 and 688.
				int mainW = (screenSize[0] - margin - padding * 2) / 3;
				int mainH = mainW;
				int subW = screenSize[0] - margin - mainW - padding;
				int subH = screenSize[0] - margin;
				int lastLeft = 0 + subW + padding;
				int lastTop = 0;
				for (int i = 0; i < 4; i++) {
					if (i == pos) {
						RelativeLayout.LayoutParams newParams = new RelativeLayout.LayoutParams(subW, subH);
						newParams.leftMargin = 0;
						newParams.topMargin = 0;
						newList.add(newParams);
					} else {
						RelativeLayout.LayoutParams newParams = new RelativeLayout.LayoutParams(mainW, mainH);
						newParams.leftMargin = lastLeft;
						newParams.topMargin = lastTop;
						newList.add(newParams);
						lastTop += mainH + padding;
					}
				}
				scalePos = pos;
				multiSeatLive1.setUserPanelHidden(true);
				multiSeatLive2.setUserPanelHidden(true);
				multiSeatLive3.setUserPanelHidden(true);
				multiSeatLive4.setUserPanelHidden(true);
			}
		}
		ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
		valueAnimator.setDuration(300);
		valueAnimator.setRepeatMode(ValueAnimator.RESTART);
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				float value = (float) valueAnimator.getAnimatedValue();
				List<RelativeLayout.LayoutParams> list = new ArrayList<>();
				for (int i = 0; i < 4; i++) {
					RelativeLayout.LayoutParams oldParams = oldList.get(i);
					RelativeLayout.LayoutParams newParams = newList.get(i);
					// Each frame places every seat at old + (new - old) * value for width, height
					// and both margins, so value 0 is the starting layout and 1 the target.
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (oldParams.width + (newParams.width - oldParams.width) * value), (int) (oldParams.height + (newParams.height - oldParams.height) * value));
					params.leftMargin = (int) (oldParams.leftMargin + (newParams.leftMargin - oldParams.leftMargin) * value);
					params.topMargin = (int) (oldParams.topMargin + (newParams.topMargin - oldParams.topMargin) * value);
					list.add(params);
				}
				multiSeatLive1.setLayoutParams(list.get(0));
				multiSeatLive2.setLayoutParams(list.get(1));
				multiSeatLive3.setLayoutParams(list.get(2));
				multiSeatLive4.setLayoutParams(list.get(3));
			}
		});
		valueAnimator.start();
	}

	/**
	 * Runs only when lyric mode flips: entering it with no enlarged seat enlarges seat 0; leaving
	 * it keeps an enlarged seat enlarged in the non-lyric layout, or returns to the grid; the
	 * lyric view fades from its current alpha to 1 or 0.
	 */
	private void updateKTVLiveSeatAnimation() {
		KTVOrderSongData data = ZegoLiveKTVManager.ins().getCurrentSong();
		boolean lyric = false;
		if (data != null) {
			if (data.getOid() > 0) {
				lyric = true;
			}
		}
		if (lyric == lastKtv) {
			return;
		}
		lastKtv = lyric;
		int[] screenSize = ScreenUtil.getScreenSize();
		int margin = DisplayUtil.dip2px(24);
		float scale = (float) screenSize[1] / (float) screenSize[0];
		if (scale < 16.0f / 9.0f) {
			margin = DisplayUtil.dip2px(48);
		}
		int padding = DisplayUtil.dip2px(8);
		final List<RelativeLayout.LayoutParams> oldList = new ArrayList<>();
		RelativeLayout.LayoutParams oldParams1 = (RelativeLayout.LayoutParams) multiSeatLive1.getLayoutParams();
		oldList.add(oldParams1);
		RelativeLayout.LayoutParams oldParams2 = (RelativeLayout.LayoutParams) multiSeatLive2.getLayoutParams();
		oldList.add(oldParams2);
		RelativeLayout.LayoutParams oldParams3 = (RelativeLayout.LayoutParams) multiSeatLive3.getLayoutParams();
		oldList.add(oldParams3);
		RelativeLayout.LayoutParams oldParams4 = (RelativeLayout.LayoutParams) multiSeatLive4.getLayoutParams();
		oldList.add(oldParams4);
		int pos = scalePos;
		// Lyric mode always has one large seat, so the plain grid value is replaced by seat 0.
		if (lyric && pos >= 4) {
			pos = 0;
		}
		final List<RelativeLayout.LayoutParams> newList = new ArrayList<>();
		if (lyric) {
			int vLyricHeight = DisplayUtil.dip2px(160);
			int mainW = (screenSize[0] - margin - vLyricHeight - padding * 2) / 2;
			int mainH = mainW;
			int subW = (screenSize[0] - margin - padding * 2 - mainW * 2);
			int subH = screenSize[0] - margin - vLyricHeight - padding;
			int lastLeft = 0 + padding + subW;
			int lastTop = 0 + padding + vLyricHeight;
			int left = lastLeft;
			int subPos = 0;
			for (int i = 0; i < 4; i++) {
				if (i == pos) {
					RelativeLayout.LayoutParams newParams = new RelativeLayout.LayoutParams(subW, subH);
					newParams.leftMargin = 0;
					newParams.topMargin = lastTop;
					newList.add(newParams);
				} else {
					RelativeLayout.LayoutParams newParams = new RelativeLayout.LayoutParams(mainW, mainH);
					if (subPos % 2 == 0) {
						left = lastLeft;
					} else {
						left += mainW + padding;
					}
					newParams.leftMargin = left;
					newParams.topMargin = lastTop + (subPos / 2) * (mainH + padding);
					newList.add(newParams);
					subPos++;
				}
			}
			scalePos = pos;
			multiSeatLive1.setUserPanelHidden(true);
			multiSeatLive2.setUserPanelHidden(true);
			multiSeatLive3.setUserPanelHidden(true);
			multiSeatLive4.setUserPanelHidden(true);
		} else {
			if (pos < 4) {
				int mainW = (screenSize[0] - margin - padding * 2) / 3;
				int mainH = mainW;
				int subW = screenSize[0] - margin - mainW - padding;
				int subH = screenSize[0] - margin;
				int lastLeft = 0 + subW + padding;
				int lastTop = 0;
				for (int i = 0; i < 4; i++) {
					if (i == pos) {
						RelativeLayout.LayoutParams newParams = new RelativeLayout.LayoutParams(subW, subH);
						newParams.leftMargin = 0;
						newParams.topMargin = 0;
						newList.add(newParams);
					} else {
						RelativeLayout.LayoutParams newParams = new RelativeLayout.LayoutParams(mainW, mainH);
						newParams.leftMargin = lastLeft;
						newParams.topMargin = lastTop;
						newList.add(newParams);
						lastTop += mainH + padding;
					}
				}
				scalePos = pos;
				multiSeatLive1.setUserPanelHidden(true);
				multiSeatLive2.setUserPanelHidden(true);
				multiSeatLive3.setUserPanelHidden(true);
				multiSeatLive4.setUserPanelHidden(true);
			} else {
				int mainW = (screenSize[0] - margin - padding) / 2;
				int mainH = mainW;
				RelativeLayout.LayoutParams newParams1 = new RelativeLayout.LayoutParams(mainW, mainH);
				newParams1.leftMargin = 0;
				newParams1.topMargin = 0;
				newList.add(newParams1);
				RelativeLayout.LayoutParams newParams2 = new RelativeLayout.LayoutParams(mainW, mainH);
				newParams2.leftMargin = 0 + padding + mainW;
				newParams2.topMargin = 0;
				newList.add(newParams2);
				RelativeLayout.LayoutParams newParams3 = new RelativeLayout.LayoutParams(mainW, mainH);
				newParams3.leftMargin = 0;
				newParams3.topMargin = 0 + padding + mainH;
				newList.add(newParams3);
				RelativeLayout.LayoutParams newParams4 = new RelativeLayout.LayoutParams(mainW, mainH);
				newParams4.leftMargin = 0 + padding + mainW;
				newParams4.topMargin = 0 + padding + mainH;
				newList.add(newParams4);
				scalePos = Integer.MAX_VALUE; //无缩放
				multiSeatLive1.setUserPanelHidden(false);
				multiSeatLive2.setUserPanelHidden(false);
				multiSeatLive3.setUserPanelHidden(false);
				multiSeatLive4.setUserPanelHidden(false);
			}
		}
		final float oldLyricAlpha = vLyric.getAlpha();
		ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
		valueAnimator.setDuration(300);
		valueAnimator.setRepeatMode(ValueAnimator.RESTART);
		final boolean finalLyric = lyric;
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				float value = (float) valueAnimator.getAnimatedValue();
				List<RelativeLayout.LayoutParams> list = new ArrayList<>();
				for (int i = 0; i < 4; i++) {
					RelativeLayout.LayoutParams oldParams = oldList.get(i);
					RelativeLayout.LayoutParams newParams = newList.get(i);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (oldParams.width + (newParams.width - oldParams.width) * value), (int) (oldParams.height + (newParams.height - oldParams.height) * value));
					params.leftMargin = (int) (oldParams.leftMargin + (newParams.leftMargin - oldParams.leftMargin) * value);
					params.topMargin = (int) (oldParams.topMargin + (newParams.topMargin - oldParams.topMargin) * value);
					list.add(params);
				}
				multiSeatLive1.setLayoutParams(list.get(0));
				multiSeatLive2.setLayoutParams(list.get(1));
				multiSeatLive3.setLayoutParams(list.get(2));
				multiSeatLive4.setLayoutParams(list.get(3));
				vLyric.setAlpha(oldLyricAlpha + ((finalLyric ? 1 : 0) - oldLyricAlpha) * value);
			}
		});
		valueAnimator.start();
	}

	/**
	 * Maps tool bar event strings to actions; the IS_ events send mute 0 and the NOT_ events mute
	 * 1, type 0 for audio and type 1 for video, and a link from here uses -1 so the server picks
	 * the seat.
	 */
	public void onEventMainThread(LiveToolEvent event) {
		if (event == null) {
			return;
		}
		if (!TextUtils.isEmpty(event.eventStr)) {
			switch (event.eventStr) {
				case "LIVE_STEAT_UPLIVE":
					linkLiveRoom(-1);
					break;
				case "IS_MUTE":
					muteLiveRoom(0, false);
					break;
				case "NOT_MUTE":
					muteLiveRoom(0, true);
					break;
				case "IS_VIDEO_MUTE":
					muteLiveRoom(1, false);
					break;
				case "NOT_VIDEO_MUTE":
					muteLiveRoom(1, true);
					break;
				case "GIFT":
					ArrayList<AnchorEntity> anchorEntities = new ArrayList<>();
					for (MultiRoomLinksBean linksBean : roomInfo.getRoom_links()) {
						if (linksBean.getUid() > 0) {
							if (linksBean.getUid() != UserManager.ins().getUid()) {
								if (linksBean.getType() == 1) {
									anchorEntities.add(linksBean.getUser_info());
								}
							}
						}
					}
					sendGift(anchorEntities, 0);
					break;
				case "PK":
					serverStartLiveRoomPk();
					break;
				case "LIVE_SOUND":
					DialogUtil.showKTVSoundDialog(getActivity());
					break;
				case "LIVE_STEAT_DOWNLIVE":
					unlinkLiveRoom();
					break;
				case "CHAT":
					multiChatPanel.setVisibility(View.VISIBLE);
					multiChatInput.requestFocus();
					InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm != null) {
						imm.showSoftInput(multiChatInput, 0);
					}
					break;
				case "REDPACKET":
					RedPacketPublishActivity.start(getContext(), roomid);
					break;
			}
		}
	}

	/**
	 * Lets other code check whether initUI has turned the camera preview on.
	 */
	public boolean getStartPreview() {
		return startPreview;
	}

	public void setShowSmashEgg(int showSmashEgg) {
		this.showSmashEgg = showSmashEgg;
	}

	/**
	 * Only for an off-mic user whose own order is the current song: the left button stops that
	 * song while its oid is still current, the right one requests a seat and plays the song a
	 * second later.
	 */
	private void requestLeadSingerOnMic() {
		if ((myPos < 9)) {
			return;
		}
		AnchorEntity anchorEntity = UserManager.ins().getUserEntity();
		if (ZegoLiveKTVManager.ins().getCurrentSong() != null) {
			if (anchorEntity.getUid() == ZegoLiveKTVManager.ins().getCurrentSong().getUid()) {
				final int oid = ZegoLiveKTVManager.ins().getCurrentSong().getOid();
				DialogUtil.showAlertDialogNoCloseButton(getActivity(), "您点的歌曲已开始", "需要上麦才能开始K歌，是否立即上麦？", false, "下一首歌", "立即上麦", new XBAlertDialog.OnDialogBtnClickListener() {
					@Override
					public void onLeftBtnClicked(XBAlertDialog alertDialog) {
						alertDialog.dismiss();
						if (ZegoLiveKTVManager.ins().getCurrentSong() != null) {
							if (ZegoLiveKTVManager.ins().getCurrentSong().getOid() == oid) {
								ZegoLiveKTVManager.ins().stopCurrentSong();
							}
						}
					}

					@Override
					public void onRightBtnClicked(XBAlertDialog alertDialog) {
						alertDialog.dismiss();
						linkLiveRoom(-1);
						// myPos changes only when the link answer arrives; if it has not arrived
						// within that second, the user is still off mic and nothing plays here.
						new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
							@Override
							public void run() {
								boolean onMic = myPos < 9;
								if (onMic) {
									ZegoLiveKTVManager.ins().playCurrentSong(onMic);
								}
							}
						}, 1000);
					}
				});
			}
		}
	}
}
