/*
 * Toolbar for a multi-person live room. It shows the logged-in user's link state from room data
 * and turns each button tap into a LiveToolEvent posted on the default EventBus. setData finds the
 * user's entry in the room links and sets an icon and a string tag on the link, mute and
 * video-mute buttons. onClick reads those tags back to choose which event string to post, so the
 * view tags are the state the two methods share. Until setData runs, the defaults from initView
 * make those buttons post the up-live, not-mute and not-video-mute events.
 */
package com.dorlavan.xunai.ui.view.multilive;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dorlavan.entity.MultiRoomInfo;
import com.dorlavan.entity.MultiRoomLinksBean;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.event.multilive.LiveToolEvent;
import com.dorlavan.xunai.manager.UserManager;

import de.greenrobot.event.EventBus;

public class MultiLiveLianmaiToolView extends FrameLayout implements View.OnClickListener {
    /**
     * Each of these strings is posted as a LiveToolEvent payload. The link, mute and video-mute
     * ones are also stored as view tags that record each button's current state.
     */
    public static final String LIVE_STEAT_UPLIVE = "LIVE_STEAT_UPLIVE";
    public static final String LIVE_STEAT_DOWNLIVE = "LIVE_STEAT_DOWNLIVE";
    public static final String LIVE_SOUND = "LIVE_SOUND";
    public static final String IS_MUTE = "IS_MUTE";
    public static final String NOT_MUTE = "NOT_MUTE";
    public static final String IS_VIDEO_MUTE = "IS_VIDEO_MUTE";
    public static final String NOT_VIDEO_MUTE = "NOT_VIDEO_MUTE";

    public static final String GIFT = "GIFT";
    public static final String CHAT = "CHAT";
    public static final String REDPACKET = "REDPACKET";
    public static final String PK = "PK";


    private ImageView lianmaiBtn;
    private ImageView muteBtn;
    private ImageView muteVideoBtn;
    private ImageView giftWallBtn;
    private ImageView redPacketBtn;
    private ImageView inputMsgBtn;
    private ImageView pkBtn;
    private ImageView ivSound;

    /**
     * These are public, static and non-final, so other code can reassign them. setData reads them
     * on each call. The "off" drawables are the ones shown while the user is muted.
     */
    public static int upLiveBtnBg = R.drawable.ic_mplive_mike_bg;
    public static int downLiveBtnBg = R.drawable.ic_mplive_mikemove;
    public static int muteOnBtnBg = R.drawable.ic_mplive_mikeon;
    public static int downOffBtnBg = R.drawable.ic_mplive_mikeoff;

    public static int videoMuteOnBtnBg = R.drawable.ic_mplive_spon;
    public static int videoDownOffBtnBg = R.drawable.ic_mplive_speoff;

    /**
     * This is the only constructor and it takes an AttributeSet, as when the view is inflated from
     * layout XML. The children must be inflated before initView looks them up.
     */
    public MultiLiveLianmaiToolView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.multi_lianmai_tool_view, this);
        initView();
    }

    /**
     * The defaults describe a user who is not in the room links: up-live icon, mute button hidden,
     * video-mute and PK buttons hidden. Example: a matching link with mute 1, video_mute 0 and
     * type 1 gives the down-live icon, a visible mute button with the muted icon, a visible
     * video-mute button with the unmuted icon, and a visible PK button. A null roomInfo or a null
     * links list throws.
     */
    public void setData(MultiRoomInfo roomInfo) {
        boolean showDownLiveBtn = false;
        boolean showMute = false;
        boolean showVideoMute = false;
        boolean ispk = false;
        boolean isMultiLive = true;
        int uid = UserManager.ins().getUid();
        // The loop stops at the first link whose uid matches, so later duplicates for the same uid
        // are ignored.
        for (MultiRoomLinksBean links : roomInfo.getRoom_links()) {
            if (links.getUid() == uid) {
                showDownLiveBtn = true;
                showMute = links.getMute() == 1;
                showVideoMute = links.getVideo_mute() == 1;
                // ispk and isMultiLive are always complements, so the video-mute and PK buttons
                // are visible together, which happens only for a type 1 link.
                ispk = links.getType() == 1;
                isMultiLive = links.getType() != 1;
                break;
            }
        }

        if (showDownLiveBtn) {
            lianmaiBtn.setImageResource(downLiveBtnBg);
            lianmaiBtn.setTag(LIVE_STEAT_DOWNLIVE);
            muteBtn.setVisibility(VISIBLE);
        } else {
            lianmaiBtn.setImageResource(upLiveBtnBg);
            lianmaiBtn.setTag(LIVE_STEAT_UPLIVE);
            // INVISIBLE rather than GONE keeps the button's space in the layout.
            muteBtn.setVisibility(INVISIBLE);
        }


        // The mute icon and tag are refreshed even while the button is hidden, so the tag stays
        // consistent for the next time it is shown.
        if (showMute) {
            this.muteBtn.setImageResource(downOffBtnBg);
            this.muteBtn.setTag(IS_MUTE);
        } else {
            this.muteBtn.setImageResource(muteOnBtnBg);
            this.muteBtn.setTag(NOT_MUTE);
        }


        if (showVideoMute) {
            this.muteVideoBtn.setImageResource(videoDownOffBtnBg);
            this.muteVideoBtn.setTag(IS_VIDEO_MUTE);
        } else {
            this.muteVideoBtn.setImageResource(videoMuteOnBtnBg);
            this.muteVideoBtn.setTag(NOT_VIDEO_MUTE);
        }

        this.muteVideoBtn.setVisibility(isMultiLive ? View.INVISIBLE : View.VISIBLE);
        this.pkBtn.setVisibility(ispk ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Tags are set here, before any setData call, so onClick's getTag().equals never sees null for
     * the link and mute buttons. The PK button has no tag, and its click case never reads one.
     */
    private void initView() {
        lianmaiBtn = findViewById(R.id.lianmai_btn);
        lianmaiBtn.setTag(LIVE_STEAT_UPLIVE);

        ivSound = findViewById(R.id.iv_sound);
        ivSound.setTag(LIVE_SOUND);
        ivSound.setOnClickListener(this);

        muteBtn = findViewById(R.id.mute_btn);
        muteBtn.setTag(NOT_MUTE);

        muteVideoBtn = findViewById(R.id.mute_video_btn);
        muteVideoBtn.setTag(NOT_VIDEO_MUTE);


        giftWallBtn = findViewById(R.id.gift_wall_btn);
        redPacketBtn = findViewById(R.id.redpacket_btn);
        inputMsgBtn = findViewById(R.id.input_msg_btn);
        lianmaiBtn.setOnClickListener(this);
        muteBtn.setOnClickListener(this);
        muteVideoBtn.setOnClickListener(this);
        giftWallBtn.setOnClickListener(this);
        redPacketBtn.setOnClickListener(this);
        inputMsgBtn.setOnClickListener(this);
        pkBtn = findViewById(R.id.pk_btn);
        pkBtn.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id. Every event string comes from this class's constants.
        switch (v.getId()) {
            case R.id.iv_sound:
                EventBus.getDefault().post(new LiveToolEvent(LIVE_SOUND));
                break;
            case R.id.lianmai_btn:
                // The event reports the current state, not the target state: an up-live tag means
                // the user is not linked, so tapping posts a request to go up. The mute cases
                // follow the same pattern, for example posting NOT_MUTE while unmuted.
                if (v.getTag().equals(LIVE_STEAT_UPLIVE)) {
                    EventBus.getDefault().post(new LiveToolEvent(LIVE_STEAT_UPLIVE));
                } else {
                    EventBus.getDefault().post(new LiveToolEvent(LIVE_STEAT_DOWNLIVE));
                }
                break;
            case R.id.mute_btn:
                if (v.getTag().equals(NOT_MUTE)) {
                    EventBus.getDefault().post(new LiveToolEvent(NOT_MUTE));
                } else {
                    EventBus.getDefault().post(new LiveToolEvent(IS_MUTE));
                }
                break;
            case R.id.mute_video_btn:
                if (v.getTag().equals(NOT_VIDEO_MUTE)) {
                    EventBus.getDefault().post(new LiveToolEvent(NOT_VIDEO_MUTE));
                } else {
                    EventBus.getDefault().post(new LiveToolEvent(IS_VIDEO_MUTE));
                }
                break;
            case R.id.gift_wall_btn:
                EventBus.getDefault().post(new LiveToolEvent(GIFT));
                break;
            case R.id.redpacket_btn:
                EventBus.getDefault().post(new LiveToolEvent(REDPACKET));
                break;
            case R.id.input_msg_btn:
                EventBus.getDefault().post(new LiveToolEvent(CHAT));
                break;
            case R.id.pk_btn:
                EventBus.getDefault().post(new LiveToolEvent(PK));
                break;

        }
    }
}
