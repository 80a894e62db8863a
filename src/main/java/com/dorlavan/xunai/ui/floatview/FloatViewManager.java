/*
 * Shows sliding banners for gift, recharge and egg-smash events over whichever activity is on top,
 * and manages a floating live-room button. startInterval polls the server and appends messages to
 * a synchronized queue. A background thread started by the constructor takes one message at a time
 * and posts startAnimate to the main thread. The volatile quit flag acts as a busy gate: the
 * thread sets it before posting, and startAnimate clears it on an early exit or when the slide
 * ends, so only one banner plays at a time. The panel methods and setRoomInfo share roomInfo and
 * the lazily built liveRoomPanel.
 */
package com.dorlavan.xunai.ui.floatview;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinetix.lib.activity.BaseActivity;
import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.RxSubscriber;
import com.prinetix.lib.network.Transformer;
import com.prinetix.lib.utils.image.AppManager;
import com.prinetix.lib.utils.image.GlideImageLoader;
import com.lzy.widget.CircleImageView;
import com.tencent.bugly.crashreport.CrashReport;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.selnevo.utils.DensityUtils;
import com.dorlavan.entity.AnchorEntity;
import com.dorlavan.entity.MultiRoomInfo;
import com.dorlavan.entity.base.XBResponse;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.http.Api;
import com.dorlavan.xunai.http.HttpParams;
import com.dorlavan.xunai.manager.UserManager;
import com.dorlavan.xunai.ui.activity.MainActivity;
import com.dorlavan.xunai.ui.activity.MultiRoomActivity;
import com.dorlavan.xunai.ui.activity.UserDetailActivity;
import com.dorlavan.xunai.ui.activity.ZegoVideoRoomActivity;
import com.dorlavan.xunai.ui.floatview.bean.FloatMessage;
import com.dorlavan.xunai.ui.floatview.bean.FloatViewData;
import com.dorlavan.xunai.util.NumberUtil;
import com.dorlavan.xunai.util.ScreenUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;

public class FloatViewManager {

    /**
     * Message type codes, compared against FloatMessage.getType() to choose a layout and how it is
     * filled.
     */
    public static final int TYPE_RECHARGE = 2001;
    public static final int TYPE_GIFT = 3001;
    public static final int TYPE_SMASH_EGG = 4001;
    private Context mContext;
    private View rechargeView;
    private View giftView;
    /**
     * Cursor sent with each poll and replaced by the server's last_id, so each request asks only
     * for messages after those already queued.
     */
    private int lastMessageId;
    private Thread pollThread;
    private MultiRoomInfo roomInfo = null;
    private View liveRoomPanel;


    private View smashEggView;
    /**
     * Synchronized because the Rx subscriber appends to it while the poll thread removes from its
     * head.
     */
    private List<FloatMessage> messageList = Collections.synchronizedList(new ArrayList<>());
    /**
     * While true, the poll thread dequeues nothing. It is set before each banner is posted and
     * cleared when that banner finishes or is skipped.
     */
    private volatile boolean quit = false;

    /**
     * Sets the same busy flag the poll thread uses, so calling it from outside also pauses the
     * queue until something clears the flag.
     */
    public void quit() {
        quit = true;
    }

    public FloatViewManager(Context context) {
        mContext = context;
        // The loop has only two exits: an interrupt during sleep, or a null entry taken from the
        // queue; quit only pauses it.
        pollThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    // Waits a moment between looks at the queue instead of spinning a core.
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        return;
                    }
                    if (!quit) {
                        if (messageList == null || messageList.isEmpty())
                            continue;
                        // Removing the head gives first-in, first-out order. The empty check just
                        // above keeps remove(0) from throwing on an empty list.
                        final FloatMessage topMessage = messageList.remove(0);
                        if (topMessage == null)
                            return;
                        // The user's own recharge messages are dropped without setting the flag,
                        // so the next message is tried after the next 100 ms sleep.
                        if (topMessage.getType() == TYPE_RECHARGE &&
                                (UserManager.ins().getUid() == topMessage.getInfo().getUser_info().getUid())) {
                            //不显示自己的充值消息
                            continue;
                        }
                        // Marks a banner as in progress before the post, so later sleeps do not
                        // dequeue a second message while this one is still waiting on the main
                        // thread.
                        quit();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {

                                try {
                                    startAnimate(topMessage);//进入巡游
                                } catch (Exception e) {
                                    // Clears the gate if building the banner throws, otherwise the
                                    // queue would stay blocked for good.
                                    quit = false;
                                    CrashReport.postCatchedException(e);
                                }
                            }
                        });
                    }
                }
            }
        });
        pollThread.start();
    }

    /**
     * Field initializers run before the constructor body, so this handler already exists when the
     * poll thread first posts to it.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The first request fires 20 seconds after subscribing, then every 20 seconds. retry()
     * resubscribes on any error, which restarts the interval. The chain ends when the given
     * activity is destroyed.
     */
    public void startInterval(BaseActivity activity) {
        Observable.interval(20, TimeUnit.SECONDS)
                .flatMap(new Func1<Long, Observable<XBResponse<FloatViewData>>>() {
                    @Override
                    public Observable<XBResponse<FloatViewData>> call(Long aLong) {
                        //查询悬浮消息
                        return Api.sDefaultService.getFloatViewList(HttpParams.getFloatViewParams(lastMessageId));
                    }
                })
                .compose(Transformer.serverTransformer())
                .retry()
                .compose(Transformer.switchSchedulers())
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new RxSubscriber<FloatViewData>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    protected void onError(ApiException ex) {
                        super.onError(ex);
                    }

                    @Override
                    public void onNext(FloatViewData floatViewData) {
                        super.onNext(floatViewData);
                        //如果用户没有登录
                        if (!UserManager.ins().hasSignup())
                            return;
                        if (floatViewData != null) {
                            lastMessageId = floatViewData.getLast_id();
                            messageList.addAll(floatViewData.getList());
                        }
                    }
                });
    }

    public View obtainGiftView() {
       return obtainView(TYPE_GIFT);
    }

    /**
     * Inflates each type's view once and returns the same instance on every later call. Any other
     * type returns null, and startAnimate treats that as nothing to show.
     */
    public View obtainView(int type) {
        switch (type) {
            case TYPE_RECHARGE:
                if (rechargeView == null)
                    rechargeView = LayoutInflater.from(mContext).inflate(R.layout.view_floating_recharge, null, false);
                return rechargeView;
            case TYPE_GIFT:
                if (giftView == null)
                    giftView = LayoutInflater.from(mContext).inflate(R.layout.view_floating, null, false);
                return giftView;
            case TYPE_SMASH_EGG:
                if (smashEggView == null)
                    smashEggView = LayoutInflater.from(mContext).inflate(R.layout.view_floating_smash_egg, null, false);
                return smashEggView;
        }
        return null;
    }

    /**
     * Builds a float animation of the given property from start to end, with easing at both ends
     * and a delay before it starts.
     */
    private ObjectAnimator getViewAnimator(View view, String proName, int start, int end, long duration, long delay) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, proName, start, end);
        objectAnimator.setDuration(duration);
        objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        objectAnimator.setStartDelay(delay);
        return objectAnimator;
    }

    /**
     * Must run on the main thread because it adds views and starts animators. Every early return
     * clears quit, so the poll thread can go on to the next message.
     */
    public void startAnimate(FloatMessage message) {
        BaseActivity topActivity = AppManager.getInstance().currentActivity();
        if (topActivity == null || topActivity.isFinishing() || topActivity.getWindow() == null) {
            quit = false;
            return;
        }

        // Looks up the current activity again rather than reusing topActivity, so the banner is
        // attached to that window's decor view.
        ViewGroup decor = (ViewGroup) AppManager.getInstance().currentActivity().getWindow().getDecorView();
        View view = obtainView(message.getType());
        if (view == null) {
            quit = false;
            return;
        }
        int screenWidth = ScreenUtils.getScreenWidth(mContext);
        // The reused view may still be attached to an earlier activity's decor from the last
        // banner, and must be detached before addView or the add throws.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (message.getType() == TYPE_GIFT || message.getType() == TYPE_RECHARGE) {
            FrameLayout.LayoutParams layoutParams =
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dip2px(mContext, 68));
            layoutParams.topMargin = DensityUtils.dip2px(mContext, 64);
            // Starts one screen width to the right, off screen, so the first animator can slide it
            // in.
            view.setTranslationX(screenWidth);
            decor.addView(view, layoutParams);

            ImageView ivAvatar = view.findViewById(R.id.ivFloatAvatar);
            ImageView ivGiftIcon = view.findViewById(R.id.ivGiftIcon);
            TextView tvFloatNick = view.findViewById(R.id.tvFloatNick);
            TextView tvFloatPrice = view.findViewById(R.id.tvFloatPrice);
            TextView tvFloatReceiver = view.findViewById(R.id.tvFloatReceiver);
            TextView tvFloatNumber = view.findViewById(R.id.tvFloatNumber);
            AnchorEntity userInfoBean = message.getInfo().getUser_info();
            GlideImageLoader.loadImage(decor.getContext(), userInfoBean.getPortrait(), R.drawable.default_head, ivAvatar);
            tvFloatNick.setText(userInfoBean.getRemarksNick());

            ivAvatar.setOnClickListener(v -> {
                //进入用户详情
                AnchorEntity userInfo = new AnchorEntity();
                userInfo.setUid(userInfoBean.getUid());
                UserDetailActivity.start(v.getContext(), userInfo);
            });
            // Receiver, gift icon and count are filled only when gift info is present. A message
            // without it leaves whatever text the reused view last showed.
            if (message.getInfo().getGift_info() != null) {
                tvFloatReceiver.setText("送给 " + message.getInfo().getTarget_user_info().getRemarksNick());
                GlideImageLoader.loadImage(decor.getContext(), message.getInfo().getGift_info().getCover(), 0, ivGiftIcon);
                tvFloatNumber.setText(String.valueOf(message.getInfo().getCount()));
            }
            // Only a layout that contains this view gets a price line. When it is present, order
            // info is read without a null check.
            if (tvFloatPrice != null) {
                String price = NumberUtil.formatNumber(message.getInfo().getOrder_info().getPrice());
                tvFloatPrice.setText("充值了" + price + "元。");
            }
        } else if (message.getType() == TYPE_SMASH_EGG) {
            FrameLayout.LayoutParams layoutParams =
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dip2px(mContext, 46));
            layoutParams.topMargin = DensityUtils.dip2px(mContext, 64);
            view.setTranslationX(screenWidth);
            decor.addView(view, layoutParams);

            RelativeLayout rlSmashEgg = view.findViewById(R.id.rl_smash_egg);
            CircleImageView civAvatar = view.findViewById(R.id.civ_avatar);
            civAvatar.setBorderWidth(0);
            TextView tvNick = view.findViewById(R.id.tv_nick);
            TextView tvAction = view.findViewById(R.id.tv_action);

            AnchorEntity user_info = message.getInfo().getUser_info();
            GlideImageLoader.loadImage(decor.getContext(), user_info.getPortrait(), R.drawable.default_head, civAvatar);
            tvNick.setText(user_info.getRemarksNick());
            String giftName = message.getInfo().getGift_info().getName() + "!";

            // The prefix before giftName is exactly 10 characters, and the span offsets below
            // depend on that. For example, the range 1 to 6 covers the quoted word, quotes
            // included. Changing the text means recomputing every index.
            SpannableStringBuilder actionBuilder = new SpannableStringBuilder("在\"砸金蛋\"中砸中了" + giftName);
            // 设置字体颜色
            actionBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Spans alternate between plain and highlight colours: [0,1), [1,6), [6,10), then the
            // gift name from 10 to its end.
            actionBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFD54")), 1, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            actionBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), 6, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            actionBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFD54")), 10, 10 + giftName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvAction.setText(actionBuilder);

            // Read once, when the banner is built, so the click opens the room of this message
            // even after later banners reuse the view.
            String roomId = message.getInfo().getLive_room_id();
            rlSmashEgg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    enterRoom(roomId);
                }
            });
        }

        // Slides in over 1500 ms after a 500 ms delay. The second animator waits 2000 ms on
        // screen, then slides out to the left over 1000 ms, so one banner takes 5000 ms in total.
        ObjectAnimator objectAnimator1 = getViewAnimator(view, "translationX", screenWidth, 0, 1500, 500);
        ObjectAnimator objectAnimator2 = getViewAnimator(view, "translationX", 0, -screenWidth, 1000, 2000);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(objectAnimator1, objectAnimator2);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Releases the poll thread once the slide-out ends. The view stays attached off
                // screen until it is reused.
                quit = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }

    /**
     * Inflates the panel only on the first show after creation or dismissal. After that it only
     * toggles visibility, and INVISIBLE keeps its place in the layout.
     */
    public void showLiveRoomPanel(boolean visibility) {
        if (visibility) {
            if (liveRoomPanel == null) {
                // Attached to MainActivity's window, not the top activity, so the panel is tied to
                // that activity.
                MainActivity mainActivity = (MainActivity) AppManager.getInstance().findActivity(MainActivity.class);
                ViewGroup container = (ViewGroup) mainActivity.getWindow().getDecorView();
                liveRoomPanel = LayoutInflater.from(mContext).inflate(R.layout.view_floating_live_room_panel, null, false);
                int screenWidth = ScreenUtils.getScreenWidth(mContext);
                int screenHeight = ScreenUtils.getScreenHeight(mContext);
                int diameter = DensityUtils.dip2px(mContext, 65);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(diameter, diameter);
                // Puts a 65 dp circle 65 dp above the bottom and 15 dp from the right edge. For a
                // 1080x1920 screen at 3x density, the diameter is 195, topMargin is
                // 1920-195-195=1530 and leftMargin is 1080-195-45=840.
                layoutParams.topMargin = screenHeight - diameter - DensityUtils.dip2px(mContext, 65);
                layoutParams.leftMargin = screenWidth - diameter - DensityUtils.dip2px(mContext, 15);
                container.addView(liveRoomPanel, layoutParams);
                CircleImageView civCover = liveRoomPanel.findViewById(R.id.civ_cover);
                ImageView ivCircle = liveRoomPanel.findViewById(R.id.iv_circle);
                // Theme images are loaded only when the panel is built, so a later setRoomInfo
                // does not change them until the panel is dismissed and built again.
                if (roomInfo != null && roomInfo.getTheme_info() != null) {
                    GlideImageLoader.loadImage(roomInfo.getTheme_info().getTheme_icon(), 0, civCover);
                    GlideImageLoader.loadImage(roomInfo.getTheme_info().getTheme_circle(), 0, ivCircle);
                }
                civCover.setBorderWidth(0);


                // One full turn every 6 seconds at constant speed, repeating forever.
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(civCover, "rotation", 0f, 360f);
                objectAnimator.setDuration(6000);
                objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
                objectAnimator.setRepeatMode(ValueAnimator.RESTART);
                objectAnimator.setInterpolator(new LinearInterpolator());
                // Posted so the rotation starts after the view has been attached and laid out.
                liveRoomPanel.post(new Runnable() {
                    @Override
                    public void run() {
                        objectAnimator.start();
                    }
                });

                liveRoomPanel.findViewById(R.id.v_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closing finishes the room activity. It does not remove the panel; that
                        // is done by dismissLiveRoomPanel.
                        AppManager.getInstance().finishActivity(MultiRoomActivity.class);
                    }
                });

                liveRoomPanel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads roomInfo at click time, so it uses the latest value given to
                        // setRoomInfo.
                        if (roomInfo != null) {
                            MultiRoomActivity.startActivity(mainActivity, roomInfo.getRoom_id(), 0);
                        }
                    }
                });
            }
            liveRoomPanel.setVisibility(View.VISIBLE);
        } else {
            if (liveRoomPanel == null)
                return;
            liveRoomPanel.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Clears the room and removes the panel, so the next showLiveRoomPanel(true) inflates it again
     * and reloads the theme images.
     */
    public void dismissLiveRoomPanel() {
        roomInfo = null;
        if (liveRoomPanel != null) {
            ViewGroup container = (ViewGroup) liveRoomPanel.getParent();
            container.removeView(liveRoomPanel);
            liveRoomPanel = null;
        }
    }

    /**
     * Does nothing when a video room or multi room activity is already on top; otherwise opens the
     * given room from the current activity.
     */
    private void enterRoom(String roomId) {
        BaseActivity topActivity = AppManager.getInstance().currentActivity();

        if (topActivity instanceof ZegoVideoRoomActivity) {
            return;
        }
        if (topActivity instanceof MultiRoomActivity) {
            return;
        }
        MultiRoomActivity.startActivity(topActivity, roomId, 0);
    }

    /**
     * Sets the room that the panel's click opens. The panel's images come only from the value
     * present when the panel is built.
     */
    public void setRoomInfo(MultiRoomInfo roomInfo) {
        this.roomInfo = roomInfo;
    }
}
