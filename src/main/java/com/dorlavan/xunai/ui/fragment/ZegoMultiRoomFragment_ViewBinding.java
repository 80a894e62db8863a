/*
 * Copies the views of ZegoMultiRoomFragment's inflated layout into the fragment's fields, and
 * clears those fields again later. The constructor looks up each id under the given source view
 * with Butter Knife's Utils helpers. The typed lookups throw if a view is missing or has the wrong
 * class, so a layout lacking any of these ids fails right away. unbind nulls the same fields and
 * drops the target, so it must follow the constructor and may run only once.
 */
package com.dorlavan.xunai.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlavan.xunai.R;
import com.dorlavan.xunai.ui.view.RoomGiftAnimationView;
import com.dorlavan.xunai.ui.view.VCNoticePannel;
import com.dorlavan.xunai.ui.view.lyricview.KTVLyricView;
import com.dorlavan.xunai.ui.view.multilive.MultiLiveBulletinBar;
import com.dorlavan.xunai.ui.view.multilive.MultiLiveLianmaiToolView;
import com.dorlavan.xunai.ui.view.multilive.MultiLiveNavigationBar;
import com.dorlavan.xunai.ui.view.multilive.ZegoMultiLiveAudienceSeatView;
import com.dorlavan.xunai.ui.view.multilive.ZegoMultiLiveSeatView;

public class ZegoMultiRoomFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; null then means the bindings are already
   * cleared.
   */
  private ZegoMultiRoomFragment target;

  /**
   * Fields are assigned directly on the target, so they cannot be private in the fragment; source
   * is the root that every id is searched under.
   */
  public ZegoMultiRoomFragment_ViewBinding(ZegoMultiRoomFragment target, View source) {
    this.target = target;

    target.multiNacigationBar = Utils.findRequiredViewAsType(source, R.id.multi_nacigation_bar, "field 'multiNacigationBar'", MultiLiveNavigationBar.class);
    target.multiBulletinBar = Utils.findRequiredViewAsType(source, R.id.multi_bulletin_bar, "field 'multiBulletinBar'", MultiLiveBulletinBar.class);
    target.vLyric = Utils.findRequiredViewAsType(source, R.id.v_lyric, "field 'vLyric'", KTVLyricView.class);
    target.multiSeatLive1 = Utils.findRequiredViewAsType(source, R.id.multi_seat_live1, "field 'multiSeatLive1'", ZegoMultiLiveSeatView.class);
    target.multiSeatLive2 = Utils.findRequiredViewAsType(source, R.id.multi_seat_live2, "field 'multiSeatLive2'", ZegoMultiLiveSeatView.class);
    target.multiSeatLive3 = Utils.findRequiredViewAsType(source, R.id.multi_seat_live3, "field 'multiSeatLive3'", ZegoMultiLiveSeatView.class);
    target.multiSeatLive4 = Utils.findRequiredViewAsType(source, R.id.multi_seat_live4, "field 'multiSeatLive4'", ZegoMultiLiveSeatView.class);
    target.multiSeatContainer = Utils.findRequiredViewAsType(source, R.id.multi_seat_container, "field 'multiSeatContainer'", LinearLayout.class);
    target.multiAudienceSeat = Utils.findRequiredViewAsType(source, R.id.multi_audience_seat, "field 'multiAudienceSeat'", ZegoMultiLiveAudienceSeatView.class);
    target.multiChatter = Utils.findRequiredViewAsType(source, R.id.multi_chatter, "field 'multiChatter'", VCNoticePannel.class);
    target.multiLianmaiTool = Utils.findRequiredViewAsType(source, R.id.multi_lianmai_tool, "field 'multiLianmaiTool'", MultiLiveLianmaiToolView.class);
    target.multiChatPanel = Utils.findRequiredViewAsType(source, R.id.multi_chat_panel, "field 'multiChatPanel'", LinearLayout.class);
    // Bound with the untyped lookup, so this field only gets a plain View and no class check is
    // made.
    target.multiChatBg = Utils.findRequiredView(source, R.id.multi_chat_bg, "field 'multiChatBg'");
    target.multiChatInput = Utils.findRequiredViewAsType(source, R.id.multi_chat_input, "field 'multiChatInput'", EditText.class);
    // The field and id names differ here (multiChatSend and tv_send); binding goes by id, so
    // renaming the field alone changes nothing at runtime.
    target.multiChatSend = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'multiChatSend'", TextView.class);
    target.multiGiftAnimation = Utils.findRequiredViewAsType(source, R.id.rv_room_gift_animation, "field 'multiGiftAnimation'", RoomGiftAnimationView.class);
    target.rlPkPanel = Utils.findRequiredViewAsType(source, R.id.rl_pk_panel, "field 'rlPkPanel'", RelativeLayout.class);
    target.ivPkBg = Utils.findRequiredViewAsType(source, R.id.iv_pk_bg, "field 'ivPkBg'", ImageView.class);
    target.tvPkTime = Utils.findRequiredViewAsType(source, R.id.tv_pk_time, "field 'tvPkTime'", TextView.class);
    target.ivSmashEgg = Utils.findRequiredViewAsType(source, R.id.iv_smash_egg, "field 'ivSmashEgg'", ImageView.class);
    target.rlRedpacket = Utils.findRequiredViewAsType(source, R.id.rl_redpacket, "field 'rlRedpacket'", RelativeLayout.class);
    target.ivRedpacket = Utils.findRequiredViewAsType(source, R.id.iv_redpacket, "field 'ivRedpacket'", ImageView.class);
    target.tvRedpacketTime = Utils.findRequiredViewAsType(source, R.id.tv_redpacket_time, "field 'tvRedpacketTime'", TextView.class);
  }

  @Override
  public void unbind() {
    // Kept in a local so this.target can be cleared before the fields are nulled.
    ZegoMultiRoomFragment target = this.target;
    // A second call fails loudly instead of silently nulling fields that a new binding may have
    // set.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the fragment holds no references into the old view hierarchy, so
    // those views can be collected once nothing else refers to them.
    target.multiNacigationBar = null;
    target.multiBulletinBar = null;
    target.vLyric = null;
    target.multiSeatLive1 = null;
    target.multiSeatLive2 = null;
    target.multiSeatLive3 = null;
    target.multiSeatLive4 = null;
    target.multiSeatContainer = null;
    target.multiAudienceSeat = null;
    target.multiChatter = null;
    target.multiLianmaiTool = null;
    target.multiChatPanel = null;
    target.multiChatBg = null;
    target.multiChatInput = null;
    target.multiChatSend = null;
    target.multiGiftAnimation = null;
    target.rlPkPanel = null;
    target.ivPkBg = null;
    target.tvPkTime = null;
    target.ivSmashEgg = null;
    target.rlRedpacket = null;
    target.ivRedpacket = null;
    target.tvRedpacketTime = null;
  }
}
