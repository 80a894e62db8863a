/*
 * Shows a banner that slides down from the top of the current screen when a new chat message
 * arrives. rereiveMessage drops messages older than thirty minutes and queues the rest. A
 * background thread, started five seconds after the singleton is built, looks at the queue every
 * 100 ms and takes its head message. The volatile quit flag acts as a busy flag: the thread sets
 * it before posting a banner to the main thread, and it is cleared when the animation ends or
 * showing fails, so only one banner is on screen at a time. Missing sender profiles are fetched
 * and cached in UserInfosManager for later banners.
 */
package com.dorlavan.xunai.manager;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinetix.lib.activity.BaseActivity;
import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.RxSubscriber;
import com.prinetix.lib.network.Transformer;
import com.prinetix.lib.utils.image.AppManager;
import com.prinetix.lib.utils.image.GlideImageLoader;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.qcloud.uikit.business.chat.model.MessageInfo;
import com.tencent.qcloud.uikit.business.session.model.UserInfosManager;
import com.selnevo.utils.DensityUtils;
import com.dorlavan.entity.response.UserInfoData;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.XBApplication;
import com.dorlavan.xunai.http.Api;
import com.dorlavan.xunai.http.HttpParams;
import com.dorlavan.xunai.ui.activity.ZegoVideoRoomActivity;
import com.dorlavan.xunai.ui.chat.ChatActivity;
import com.dorlavan.xunai.util.ScreenUtils;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 新消息到达时，在页面顶部弹出提示
 */
public class ChatPromptManager {
    /**
     * One banner view, inflated once by obtainView and reused; for each message it is detached and
     * re-added to whichever window is in front.
     */
    private View promptView;

    /**
     * Copy-on-write list because rereiveMessage adds from the receiving thread while the poll
     * thread removes index 0; messages are shown in arrival order.
     */
    private CopyOnWriteArrayList<MessageInfo> messageList = new CopyOnWriteArrayList<>();

    /**
     * True while a banner is being shown; while set, the poll thread leaves messages queued
     * instead of taking them.
     */
    private volatile boolean quit = false;

    /**
     * Bound to the main looper because the banner can only be added and animated on the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    private Thread pollThread = new Thread(new Runnable() {
        @Override
        public void run() {
            while (true) {
                // Waits a moment between looks at the queue instead of spinning a core.
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    return;
                }
                // While a banner is showing, the thread keeps sleeping without removing anything,
                // so queued messages wait their turn.
                if (quit) continue;
                if (messageList == null || messageList.isEmpty()) continue;
                // Removed before the checks below, so a message suppressed because its chat is
                // open, a video room is in front or it was sent by the current user is discarded,
                // not retried.
                final MessageInfo topMessage = messageList.remove(0);

                BaseActivity top = AppManager.getInstance().currentActivity();
                boolean isChating = false;
                if (top != null && top instanceof ChatActivity) {
                    ChatActivity activity = (ChatActivity) top;
                    // No banner for a message from the peer whose chat is already open in front.
                    isChating = topMessage.getPeer().equals(activity.getPeerId());
                }

                boolean isVide = false;
                if (top != null && top instanceof ZegoVideoRoomActivity) {
                    isVide = true;
                }

                if (!isChating && !isVide && !topMessage.getFromUser().equals(String.valueOf(UserManager.ins()
                        .getUid()))) {
                    // Set on the poll thread before posting, so the next iteration cannot take
                    // another message while this one is still waiting for the main thread.
                    quit();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                startAnimate(topMessage);
                            } catch (Exception e) {
                                // Clears the busy flag when building the banner throws, since
                                // otherwise polling would stay paused; the exception is reported
                                // to Bugly.
                                quit = false;
                                CrashReport.postCatchedException(e);
                            }
                        }
                    });

                }
            }
        }
    });


    {

        // Delays polling by 5000 ms after the singleton is built; messages queued meanwhile are
        // kept and shown once the thread runs.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pollThread.start();
            }
        }, 5000);

    }


    /**
     * Holder idiom: the instance, and with it the delayed start of the poll thread, is created on
     * the first getInstance call.
     */
    private static class ChatPromptManagerHolder {
        private static final ChatPromptManager INSTANCE = new ChatPromptManager();
    }

    public static ChatPromptManager getInstance() {
        return ChatPromptManagerHolder.INSTANCE;
    }


    private ChatPromptManager() {

    }


    /**
     * getMsgTime is treated as seconds and compared with the current time divided by 1000. The
     * limit is 1800 s: with now at 10000, a message at 8000 is 2000 s old and dropped, while one
     * at 9000 is kept.
     */
    public void rereiveMessage(MessageInfo messageInfo) {
        long messageTime = messageInfo.getMsgTime();
        // 超过三十分钟前的消息不再处理
        long currentTime = System.currentTimeMillis() / 1000;
        long limit = 3600 / 2;
        if (currentTime - messageTime > limit) return;

        messageList.add(messageInfo);
    }


    public void quit() {
        quit = true;
    }


    /**
     * Inflated from the application context with no parent, so the view belongs to no single
     * activity and can move between windows.
     */
    public View obtainView() {
        if (promptView == null) {
            promptView = LayoutInflater.from(XBApplication.getInstance()).inflate(R.layout.view_chat_prompt, null, false);
        }
        return promptView;
    }

    /**
     * set animation for view
     *
     * @param view      target view
     * @param property  attribute to set
     * @param start     start value of attribute
     * @param end       end value of attribute
     * @param duration  animation duration
     * @param delay     animation START delay
     * @return ObjectAnimator object
     */
    private ObjectAnimator getViewAnimator(View view, String property, int start, int end, long duration,
                                           long delay) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, property, start, end);
        animator.setDuration(duration);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setStartDelay(delay);
        return animator;
    }

    public void startAnimate(final MessageInfo messageInfo) {
        // With no usable front activity the busy flag is cleared and the message is lost.
        if (AppManager.getInstance().currentActivity() == null ||
                AppManager.getInstance().currentActivity().isFinishing() ||
                AppManager.getInstance().currentActivity().getWindow() == null) {
            quit = false;
            return;
        }
        ViewGroup decorView = (ViewGroup) AppManager.getInstance().currentActivity().getWindow().getDecorView();
        final View view = obtainView();

        if (view == null) return;

        // The view may still be attached to an earlier activity's window, and a view can have only
        // one parent, so it is detached first.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }


        int height = DensityUtils.dip2px(XBApplication.getInstance(), 84);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                height);
        params.topMargin = ScreenUtils
                .getStatusBarHeight(XBApplication.getInstance());

        // Starts fully above the screen. For example, with 84 dp at 252 px and a 72 px status bar,
        // start is -324, which hides both the banner and its top margin.
        int start = -(height + ScreenUtils.getStatusBarHeight(XBApplication.getInstance()));
        view.setTranslationY(start);
        decorView.addView(view, params);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the chat from whatever activity is in front at tap time, not necessarily
                // the one the banner was added to.
                ChatActivity.startC2CChat(AppManager.getInstance().currentActivity(), messageInfo
                        .getPeer());
            }
        });

        ImageView avatar = view.findViewById(R.id.ivPromptAvatar);
        TextView nick = view.findViewById(R.id.tvPromptNick);
        TextView content = view.findViewById(R.id.tvPromptContent);

        String nickStr = messageInfo.getPeer();
        String urlStr = "";
        messageInfo.getTIMMessage();
        // Nick and avatar come from the cached profile when one exists; otherwise the peer id is
        // shown as the name and the empty url leaves the default head image.
        if (UserInfosManager.getInstnace().get(messageInfo.getPeer()) != null) {
            nickStr = UserInfosManager.getInstnace().get(messageInfo.getPeer()).getNick();
            urlStr = UserInfosManager.getInstnace().get(messageInfo.getPeer()).getPortrait();
        }
        GlideImageLoader.loadImage(decorView.getContext(), urlStr,
                R.drawable.default_head, avatar);
        nick.setText(nickStr);
        content.setText("" + messageInfo.getExtra());

        // An empty avatar url triggers a profile fetch; the result is only cached, so it shows up
        // in the next banner from this peer, not this one.
        if (TextUtils.isEmpty(urlStr)) {
            getOtherUserInfo(messageInfo.getPeer());
        }

        // Enter waits 500 ms, then slides down in 500 ms; the exit follows, stays 2000 ms on
        // screen, then slides up in 500 ms, about 3.5 s in all.
        ObjectAnimator enterAnimator = getViewAnimator(view, "translationY", start, 0, 500, 500);
        ObjectAnimator quitAnimator = getViewAnimator(view, "translationY", 0, start, 500, 2000);

        AnimatorSet animatorSet = new AnimatorSet();

        animatorSet.playSequentially(enterAnimator, quitAnimator);

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Detaches the banner and clears the busy flag so the poll thread can take the
                // next message.
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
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

    private void getOtherUserInfo(final String userId) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        // The peer id string is parsed as an integer user id; this request is not bound to any
        // lifecycle.
        Api.sDefaultService.getOtherUserInfo(HttpParams.getUserInfoParams(UserManager.ins().getUid(), Integer
                .parseInt(userId)))
                .compose(Transformer.serverTransformer())
                .compose(Transformer.switchSchedulers())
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
                    public void onNext(UserInfoData data) {
                        super.onNext(data);
                        // Caches the profile under the peer id, the same key startAnimate looks
                        // up.
                        UserInfosManager.getInstnace().put(userId, data);
                    }
                });
    }
}
