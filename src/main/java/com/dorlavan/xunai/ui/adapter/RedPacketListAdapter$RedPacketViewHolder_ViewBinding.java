/*
 * Connects each view field of a red-packet row holder to its view in the row layout, and clears
 * those fields again on unbind. The constructor looks up every id under the given source view and
 * casts it to the field's declared type; a missing id or a view of the wrong type makes the lookup
 * throw. unbind may be called once per instance after construction, and a second call throws.
 */
package com.dorlavan.xunai.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lzy.widget.CircleImageView;
import com.dorlavan.xunai.R;

public class RedPacketListAdapter$RedPacketViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled here; set to null by unbind, which is how a repeated unbind is
   * detected.
   */
  private RedPacketListAdapter.RedPacketViewHolder target;

  /**
   * Every lookup is made under source, so source must be the inflated row view holding all fifteen
   * ids; the holder's constructor passes its own row view.
   */
  public RedPacketListAdapter$RedPacketViewHolder_ViewBinding(RedPacketListAdapter.RedPacketViewHolder target,
      View source) {
    this.target = target;

    target.civAvatar = Utils.findRequiredViewAsType(source, R.id.civ_avatar, "field 'civAvatar'", CircleImageView.class);
    target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tvNick'", TextView.class);
    target.tvPublishTime = Utils.findRequiredViewAsType(source, R.id.tv_publish_time, "field 'tvPublishTime'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvCoin = Utils.findRequiredViewAsType(source, R.id.tv_coin, "field 'tvCoin'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.rlRedpacket = Utils.findRequiredViewAsType(source, R.id.rl_redpacket, "field 'rlRedpacket'", RelativeLayout.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvGrabBtn1 = Utils.findRequiredViewAsType(source, R.id.tv_grab_btn1, "field 'tvGrabBtn1'", TextView.class);
    target.llGrab = Utils.findRequiredViewAsType(source, R.id.ll_grab, "field 'llGrab'", LinearLayout.class);
    target.civLiveroom = Utils.findRequiredViewAsType(source, R.id.civ_liveroom, "field 'civLiveroom'", CircleImageView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    target.tvFinishTime = Utils.findRequiredViewAsType(source, R.id.tv_finish_time, "field 'tvFinishTime'", TextView.class);
    target.llDetail = Utils.findRequiredViewAsType(source, R.id.ll_detail, "field 'llDetail'", LinearLayout.class);
    target.ivGif = Utils.findRequiredViewAsType(source, R.id.iv_gif, "field 'ivGif'", ImageView.class);
  }

  /**
   * Nulls every field so the holder stops referencing the row's views after unbinding.
   */
  @Override
  public void unbind() {
    RedPacketListAdapter.RedPacketViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so any later unbind call finds null and throws
    // instead of clearing twice.
    this.target = null;

    target.civAvatar = null;
    target.tvNick = null;
    target.tvPublishTime = null;
    target.tvType = null;
    target.tvCoin = null;
    target.tvCount = null;
    target.rlRedpacket = null;
    target.tvContent = null;
    target.tvGrabBtn1 = null;
    target.llGrab = null;
    target.civLiveroom = null;
    target.tvState = null;
    target.tvFinishTime = null;
    target.llDetail = null;
    target.ivGif = null;
  }
}
