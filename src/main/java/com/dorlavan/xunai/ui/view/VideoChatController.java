/*
 * An overlay of in-call controls. It turns taps into calls on an IVideoChatControllerListener and
 * shows call state that its host pushes in through setters. setRoomInfo supplies the room that the
 * gift and smash-egg taps read, so it has to run before those buttons are used; it also configures
 * the notice panel. A small chat panel opens from iv_chat or showMultiChatPanel. Sending a message
 * or losing focus hides the keyboard, clears the input and closes the panel again. Views are bound
 * on inflate, unbound on detach and rebound on attach, which is why most setters check their view
 * for null.
 */
package com.dorlavan.xunai.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.prinetix.lib.utils.image.GlideImageLoader;
import com.lzy.widget.CircleImageView;
import com.tencent.imsdk.TIMManager;
import com.selnevo.video.ToastUtils;
import com.dorlavan.entity.AnchorEntity;
import com.dorlavan.entity.RoomInfo;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.ui.activity.RechargeActivity;

import java.util.ArrayList;

public class VideoChatController extends RelativeLayout {

    @BindView(R.id.rlControlContainer) RelativeLayout rlControlContainer;
    @BindView(R.id.tvIntimacy) TextView tvIntimacy;
    @BindView(R.id.civAvatar) CircleImageView civAvatar;
    @BindView(R.id.ivBeauty) ImageView ivBeauty;
    @BindView(R.id.ivEnableVideo) ImageView ivEnableVideo;
    @BindView(R.id.ivHangup) ImageView ivHangup;
    @BindView(R.id.ivGift) ImageView ivGift;
    @BindView(R.id.tvVideoChatFollow) TextView tvVideoChatFollow;
    @BindView(R.id.ivSwitchCamera) ImageView ivSwitchCamera;
    @BindView(R.id.tvVideoChatTime) TextView tvVideoChatTime;

    @BindView(R.id.ll_video_chat_bar) LinearLayout llVideoChatBar;
    @BindView(R.id.multi_chat_panel) LinearLayout multiChatPanel;
    @BindView(R.id.multi_chat_bg) View multiChatBg;
    @BindView(R.id.multi_chat_send) TextView multiChatSend;
    @BindView(R.id.multi_chat_input) EditText multiChatInput;
    @BindView(R.id.vc_notice_pannel) VCNoticePannel noticePannel;


    /**
     * Local camera state. The ivEnableVideo tap toggles it, and openCamera mirrors it in the icon.
     */
    private boolean openCamera = true;
    /**
     * Current follow state. A follow tap requests its negation, and only setFollowStatus or
     * followAnchor change it.
     */
    private boolean followAnchor = false;
    Unbinder mUnbinder;  //黄油刀解绑
    private RoomInfo mRoomInfo;
    /**
     * Room type 1 is the only one that shows the camera, switch-camera and beauty buttons.
     */
    private int roomType = 1;

    public VideoChatController(Context context) {
        super(context);
        init(context);
    }

    public VideoChatController(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoChatController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public int getRoomType() {
        return roomType;
    }

    private void setRoomType(int roomType) {
        this.roomType = roomType;
        // INVISIBLE rather than GONE keeps the bar's layout the same for the other room types.
        ivEnableVideo.setVisibility(roomType == 1 ? VISIBLE : INVISIBLE);
        ivSwitchCamera.setVisibility(roomType == 1 ? VISIBLE : INVISIBLE);
        ivBeauty.setVisibility(roomType == 1 ? VISIBLE : INVISIBLE);
    }

    public void setRoomInfo(RoomInfo roomInfo) {
        mRoomInfo = roomInfo;
        // roomInfo must be non-null, since it is dereferenced straight away.
        setRoomType(roomInfo.getRoom_type());
        noticePannel.setImGroupId(roomInfo.getIm_group_id());
        // The room's two sides, uid and target_uid, are both passed to the notice panel.
        ArrayList<Integer> whiteUsers = new ArrayList<>();
        whiteUsers.add(roomInfo.getUid());
        whiteUsers.add(roomInfo.getTarget_uid());
        noticePannel.enableTextMsgWhiteUsers(whiteUsers);
    }

    public void setOppositeUser(AnchorEntity userProfile) {
        if (userProfile != null)
            GlideImageLoader.loadImage(userProfile.getPortrait(), R.drawable.default_head, civAvatar);
    }

    public void showMultiChatPanel() {
        multiChatPanel.setVisibility(VISIBLE);
        // The input takes focus first so the keyboard opens for it.
        multiChatInput.requestFocus();
        InputMethodManager imm_message = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm_message != null)
            imm_message.showSoftInput(multiChatInput, 0);
    }

    public void setGiftPanelStatus(boolean isShow) {

    }

    public void setFollowStatus(boolean follow) {
        followAnchor = follow;
        // Sets the same state and label as followAnchor.
        if (null != tvVideoChatFollow) tvVideoChatFollow.setText(follow ? "已关注" : "关注");
    }


    /**
     * Callbacks for the control taps. With no listener set, the only taps that still act are the
     * local camera toggle, the chat open and send steps, and recharge.
     */
    public interface IVideoChatControllerListener {
        void onClickHangup();

        void onClickOppositeAvatar();

        void onSwitchCamera();

        void onClickFollow(boolean follow);

        void onSendGift(int targetUid, long roomId);

        void enableVideo(boolean enable);

        void onClickBeauty(VideoChatController controller);

        void onIntimacy();

        void onSendChatMessage(String chat);

        void onClickSound();

        void onClickSmashEgg(long roomId);
    }

    IVideoChatControllerListener videoChatControllerListener;

    public void setVideoChatControllerListener(IVideoChatControllerListener videoChatControllerListener) {
        this.videoChatControllerListener = videoChatControllerListener;
    }

    private void init(Context context) {

        inflate(context, R.layout.view_video_chat_control, this);
        // The Unbinder is kept so onDetachedFromWindow can release the bindings.
        mUnbinder = ButterKnife.bind(this);

        // The chat panel starts hidden until iv_chat or showMultiChatPanel reveals it.
        multiChatPanel.setVisibility(INVISIBLE);
        // Because it is focusable in touch mode, the background takes focus when tapped. The input
        // then loses focus, and the focus listener below closes the panel.
        multiChatBg.setFocusableInTouchMode(true);
        // swallows clicks on the panel background
        multiChatBg.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View view) {

            }
        });
        multiChatInput.setFocusable(true);
        multiChatInput.setFocusableInTouchMode(true);
        multiChatInput.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override public void onFocusChange(View view, boolean b) {
                // Losing focus dismisses the chat: the keyboard is hidden, the draft discarded and
                // the panel hidden. All three are skipped if no InputMethodManager is returned.
                if (!b) {
                    InputMethodManager imm_message = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm_message != null) {
                        imm_message.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        multiChatInput.setText(null);
                        multiChatPanel.setVisibility(INVISIBLE);
                    }
                }
            }
        });
        multiChatInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the IME send action is handled, but other actions still reach the return
                // true below and are consumed.
                if (i == EditorInfo.IME_ACTION_SEND) {
                    String chat = multiChatInput.getText().toString();
                    // Only an empty string is refused, so a message of spaces is sent. Returning
                    // false here leaves the action to default handling.
                    if (chat == null || chat.isEmpty()) {
                        ToastUtils.showLongToast(getContext(), "请输入内容");
                        return false;
                    } else {
                        // The text goes to the listener before the input is cleared.
                        if (videoChatControllerListener != null)
                            videoChatControllerListener.onSendChatMessage(chat);
                        InputMethodManager imm_message = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm_message != null) {
                            imm_message.hideSoftInputFromWindow(multiChatInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                            multiChatInput.setText(null);
                            multiChatPanel.setVisibility(INVISIBLE);
                        }

                    }
                }
                return true;
            }
        });
        civAvatar.setBorderWidth(0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Rebinds when the view is attached again after a detach. On the first attach the binding
        // from init is still held, so nothing happens.
        if (mUnbinder == null) mUnbinder = ButterKnife.bind(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // unbind() nulls the bound fields until onAttachedToWindow binds them again, so the
        // setters that may run after detach check for null views.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    @OnClick({R.id.civAvatar, R.id.ivHangup, R.id.ivBeauty, R.id.ivEnableVideo, R.id.ivGift, R.id.tvVideoChatFollow, R.id.ivSwitchCamera, R.id.iv_chat, R.id.ll_panel, R.id.iv_sound, R.id.tv_send, R.id.iv_recharge, R.id.iv_smash_egg})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.civAvatar:
                if (null != videoChatControllerListener) videoChatControllerListener.onClickOppositeAvatar();
                break;
            case R.id.ivHangup:
                if (null != videoChatControllerListener) videoChatControllerListener.onClickHangup();
                break;
            case R.id.ivBeauty:
                if (null != videoChatControllerListener) videoChatControllerListener.onClickBeauty(this);
                break;
            case R.id.ivEnableVideo:
                // Example: with openCamera true, a tap shows the closed-camera icon and reports
                // enableVideo(false).
                openCamera(!openCamera);
                if (null != videoChatControllerListener) videoChatControllerListener.enableVideo(openCamera);
                break;
            case R.id.ivGift:
                if (null != videoChatControllerListener) {
                    // the gift goes to whichever side of the room is not the logged-in user
                    int targetId = mRoomInfo.getTarget_uid();
                    String curId = TIMManager.getInstance().getLoginUser();
                    if (curId != null && curId.equals(String.valueOf(targetId))) {
                        targetId = mRoomInfo.getUid();
                    }
                    videoChatControllerListener.onSendGift(targetId, mRoomInfo.getRoom_id());
                }
                break;
            case R.id.tvVideoChatFollow:
                // Asks for the opposite of the stored state without changing it. The host reports
                // the result through setFollowStatus or followAnchor.
                if (null != videoChatControllerListener) videoChatControllerListener.onClickFollow(!followAnchor);
                break;
            case R.id.ivSwitchCamera:
                if (null != videoChatControllerListener) videoChatControllerListener.onSwitchCamera();
                break;
            case R.id.ll_panel:
                if (videoChatControllerListener != null) videoChatControllerListener.onIntimacy();
                break;
            case R.id.iv_sound:
                if (videoChatControllerListener != null) videoChatControllerListener.onClickSound();
                break;
            case R.id.tv_send:
                // Same send path as the keyboard's send action, reached by tapping tv_send.
                String chat = multiChatInput.getText().toString();
                if (chat == null || chat.isEmpty()) {
                    ToastUtils.showLongToast(getContext(), "请输入内容");
                    return;
                } else {
                    if (videoChatControllerListener != null)
                        videoChatControllerListener.onSendChatMessage(chat);
                    InputMethodManager imm_message = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm_message != null) {
                        imm_message.hideSoftInputFromWindow(multiChatInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        multiChatInput.setText(null);
                        multiChatPanel.setVisibility(INVISIBLE);
                    }
                }
                break;
            case R.id.iv_chat:
                // Same steps as showMultiChatPanel.
                multiChatPanel.setVisibility(VISIBLE);
                multiChatInput.requestFocus();
                InputMethodManager imm_message = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm_message != null)
                    imm_message.showSoftInput(multiChatInput, 0);
                break;
            case R.id.iv_recharge:
                RechargeActivity.start(getContext());
                break;
            case R.id.iv_smash_egg:
                if (videoChatControllerListener != null)
                    videoChatControllerListener.onClickSmashEgg(mRoomInfo.getRoom_id());
                break;
        }
    }

    public void openCamera(boolean openCamera) {
        this.openCamera = openCamera;
        // Updates only the flag and icon; the listener is notified by the click handler, not here.
        if (openCamera)
            ivEnableVideo.setImageResource(R.drawable.video_chat_ic_open_camera);
        else
            ivEnableVideo.setImageResource(R.drawable.video_chat_ic_close_camera);
    }

    public void followAnchor(boolean follow) {
        this.followAnchor = follow;
        if (null == tvVideoChatFollow) return;
        if (follow) tvVideoChatFollow.setText("已关注");
        else tvVideoChatFollow.setText("关注");
    }

    public void setVideoChatDuration(String duration) {
        if (null != tvVideoChatTime) tvVideoChatTime.setText(duration);
    }


    public void showContent(boolean show) {
        if (null != rlControlContainer) rlControlContainer.setVisibility(show ? VISIBLE : GONE);
    }

    public void setIntimacy(int value) {
        // The prefix is followed directly by the number, with no separator, so 5 shows the prefix
        // then 5.
        if (null != tvIntimacy) tvIntimacy.setText("亲密度" + value);
    }
}
