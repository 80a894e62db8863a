/*
 * Binds the many views of a ZegoVideoRoomActivity into its fields: the call screens, the video and
 * voice chat areas, the gift animation and the wave views. Three row layouts, the user's call row
 * and the anchor's refuse and accept rows, send clicks to the activity's onClick. The two-argument
 * constructor does every lookup under one root view and keeps the three clickable rows in its own
 * fields. unbind nulls every field it set and removes those three listeners, and a second call
 * throws IllegalStateException. Any view added here needs both a lookup in the constructor and a
 * matching null in unbind.
 */
package com.dorlavan.xunai.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lzy.widget.CircleImageView;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.ui.view.RoomGiftAnimationView;
import com.dorlavan.xunai.ui.view.SimpleVideoView;
import com.dorlavan.xunai.ui.view.VideoChatViewPager;
import com.dorlavan.xunai.ui.view.VideoViewLayout;
import com.dorlavan.xunai.ui.view.WaveView;

public class ZegoVideoRoomActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which is what makes a repeated unbind fail.
   */
  private ZegoVideoRoomActivity target;

  /**
   * The three clickable rows are held separately so their listeners can still be removed after the
   * activity's fields are nulled.
   */
  private View llCallUserClickView;

  private View llCallAnchorRefuseClickView;

  private View llCallAnchorAcceptClickView;

  public ZegoVideoRoomActivity_ViewBinding(ZegoVideoRoomActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content must already be
    // set or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public ZegoVideoRoomActivity_ViewBinding(final ZegoVideoRoomActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view's class does not match; the
    // quoted text names the field in the error.
    target.ivCallAvatar = Utils.findRequiredViewAsType(source, R.id.ivCallAvatar, "field 'ivCallAvatar'", CircleImageView.class);
    target.tvCallNick = Utils.findRequiredViewAsType(source, R.id.tvCallNick, "field 'tvCallNick'", TextView.class);
    target.tvCallPriceTip = Utils.findRequiredViewAsType(source, R.id.tvCallPriceTip, "field 'tvCallPriceTip'", TextView.class);
    target.rlVoiceCall = Utils.findRequiredViewAsType(source, R.id.rlVoiceCall, "field 'rlVoiceCall'", RelativeLayout.class);
    target.ivVideoCall = Utils.findRequiredViewAsType(source, R.id.ivVideoCall, "field 'ivVideoCall'", ImageView.class);
    target.videoInfo = Utils.findRequiredViewAsType(source, R.id.videoInfo, "field 'videoInfo'", SimpleVideoView.class);
    target.ivVideoCallAvatar = Utils.findRequiredViewAsType(source, R.id.ivVideoCallAvatar, "field 'ivVideoCallAvatar'", CircleImageView.class);
    target.tvVideoUserNick = Utils.findRequiredViewAsType(source, R.id.tvVideoUserNick, "field 'tvVideoUserNick'", TextView.class);
    target.tvVideoPrice = Utils.findRequiredViewAsType(source, R.id.tvVideoPrice, "field 'tvVideoPrice'", TextView.class);
    target.rlVideoCall = Utils.findRequiredViewAsType(source, R.id.rlVideoCall, "field 'rlVideoCall'", RelativeLayout.class);
    target.ivCallUserCancel = Utils.findRequiredViewAsType(source, R.id.ivCallUserCancel, "field 'ivCallUserCancel'", ImageView.class);
    target.tvCallUserCancel = Utils.findRequiredViewAsType(source, R.id.tvCallUserCancel, "field 'tvCallUserCancel'", TextView.class);
    // The whole row is the click target; the icon and label inside it are bound as plain fields
    // with no listener of their own.
    view = Utils.findRequiredView(source, R.id.llCallUser, "field 'llCallUser' and method 'onClick'");
    target.llCallUser = Utils.castView(view, R.id.llCallUser, "field 'llCallUser'", LinearLayout.class);
    llCallUserClickView = view;
    // Debounced so that rapid repeat taps on a call row reach onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All three rows share this onClick, so the activity must branch on the view it is given
        // to tell user cancel, anchor refuse and anchor accept apart.
        target.onClick(v);
      }
    });
    target.ivCallAnchorRefuse = Utils.findRequiredViewAsType(source, R.id.ivCallAnchorRefuse, "field 'ivCallAnchorRefuse'", ImageView.class);
    target.tvCallAnchorCancel = Utils.findRequiredViewAsType(source, R.id.tvCallAnchorCancel, "field 'tvCallAnchorCancel'", TextView.class);
    // Same pattern as the user's row: found once, cast for the field and kept for unbind.
    view = Utils.findRequiredView(source, R.id.llCallAnchorRefuse, "field 'llCallAnchorRefuse' and method 'onClick'");
    target.llCallAnchorRefuse = Utils.castView(view, R.id.llCallAnchorRefuse, "field 'llCallAnchorRefuse'", LinearLayout.class);
    llCallAnchorRefuseClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivCallAnchorAccept = Utils.findRequiredViewAsType(source, R.id.ivCallAnchorAccept, "field 'ivCallAnchorAccept'", ImageView.class);
    target.tvCallAnchorAccept = Utils.findRequiredViewAsType(source, R.id.tvCallAnchorAccept, "field 'tvCallAnchorAccept'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llCallAnchorAccept, "field 'llCallAnchorAccept' and method 'onClick'");
    target.llCallAnchorAccept = Utils.castView(view, R.id.llCallAnchorAccept, "field 'llCallAnchorAccept'", LinearLayout.class);
    llCallAnchorAcceptClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llOperationBar = Utils.findRequiredViewAsType(source, R.id.llOperationBar, "field 'llOperationBar'", LinearLayout.class);
    // The layout id here is vvl_main_view, not the field's name, so renaming either side needs a
    // matching change.
    target.vvlMainView = Utils.findRequiredViewAsType(source, R.id.vvl_main_view, "field 'vvlMainView'", VideoViewLayout.class);
    target.vpVideoChatController = Utils.findRequiredViewAsType(source, R.id.vpVideoChatController, "field 'vpVideoChatController'", VideoChatViewPager.class);
    target.rlVoiceChat = Utils.findRequiredViewAsType(source, R.id.rlVoiceChat, "field 'rlVoiceChat'", RelativeLayout.class);
    target.ivVoiceMyAvatar = Utils.findRequiredViewAsType(source, R.id.ivVoiceMyAvatar, "field 'ivVoiceMyAvatar'", CircleImageView.class);
    target.ivVoiceOppositeAvatar = Utils.findRequiredViewAsType(source, R.id.ivVoiceOppositeAvatar, "field 'ivVoiceOppositeAvatar'", CircleImageView.class);
    // The field multiGiftAnimation is bound from the id rv_room_gift_animation; the names differ,
    // so look the view up by this id.
    target.multiGiftAnimation = Utils.findRequiredViewAsType(source, R.id.rv_room_gift_animation, "field 'multiGiftAnimation'", RoomGiftAnimationView.class);
    // Bound without a type check, so the field receives the view as a plain View whatever its
    // actual class.
    target.vSwitchButton = Utils.findRequiredView(source, R.id.v_switch_button, "field 'vSwitchButton'");
    target.llWaiting = Utils.findRequiredViewAsType(source, R.id.ll_waiting, "field 'llWaiting'", LinearLayout.class);
    target.wvSelf = Utils.findRequiredViewAsType(source, R.id.wvSelf, "field 'wvSelf'", WaveView.class);
    target.wvOpposite = Utils.findRequiredViewAsType(source, R.id.wvOpposite, "field 'wvOpposite'", WaveView.class);
  }

  @Override
  public void unbind() {
    ZegoVideoRoomActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding is marked spent before the fields are cleared, so a later unbind fails at the
    // guard above.
    this.target = null;

    // Fields are nulled in the same order they were bound, so a view that is bound but not cleared
    // stands out when the two lists are compared.
    target.ivCallAvatar = null;
    target.tvCallNick = null;
    target.tvCallPriceTip = null;
    target.rlVoiceCall = null;
    target.ivVideoCall = null;
    target.videoInfo = null;
    target.ivVideoCallAvatar = null;
    target.tvVideoUserNick = null;
    target.tvVideoPrice = null;
    target.rlVideoCall = null;
    target.ivCallUserCancel = null;
    target.tvCallUserCancel = null;
    target.llCallUser = null;
    target.ivCallAnchorRefuse = null;
    target.tvCallAnchorCancel = null;
    target.llCallAnchorRefuse = null;
    target.ivCallAnchorAccept = null;
    target.tvCallAnchorAccept = null;
    target.llCallAnchorAccept = null;
    target.llOperationBar = null;
    target.vvlMainView = null;
    target.vpVideoChatController = null;
    target.rlVoiceChat = null;
    target.ivVoiceMyAvatar = null;
    target.ivVoiceOppositeAvatar = null;
    target.multiGiftAnimation = null;
    target.vSwitchButton = null;
    target.llWaiting = null;
    target.wvSelf = null;
    target.wvOpposite = null;

    // The listeners capture the activity, so detaching them keeps the released activity from
    // staying reachable through these row views.
    llCallUserClickView.setOnClickListener(null);
    llCallUserClickView = null;
    llCallAnchorRefuseClickView.setOnClickListener(null);
    llCallAnchorRefuseClickView = null;
    llCallAnchorAcceptClickView.setOnClickListener(null);
    llCallAnchorAcceptClickView = null;
  }
}
