/*
 * Finds the rank row's seven child views in a source view by resource id and stores each one in
 * the matching field of a MultiRoomRankListAdapter.MultiRoomRankViewHolder. unbind later sets
 * every field back to null. Calls must come in a fixed order: construct once, then unbind at most
 * once, because a second unbind finds the stored target already cleared and throws.
 */
package com.dorlavan.xunai.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lzy.widget.CircleImageView;
import com.dorlavan.xunai.R;

public class MultiRoomRankListAdapter$MultiRoomRankViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; it is held until unbind, which nulls it and uses the null value as the
   * "already unbound" marker.
   */
  private MultiRoomRankListAdapter.MultiRoomRankViewHolder target;

  public MultiRoomRankListAdapter$MultiRoomRankViewHolder_ViewBinding(
      MultiRoomRankListAdapter.MultiRoomRankViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing from source or the view is not of the
    // given class, and the quoted field name is used in that failure message.
    target.llBg = Utils.findRequiredViewAsType(source, R.id.ll_multi_room_rank_bg, "field 'llBg'", LinearLayout.class);
    target.tvRank = Utils.findRequiredViewAsType(source, R.id.tv_rank, "field 'tvRank'", TextView.class);
    target.ivMedal = Utils.findRequiredViewAsType(source, R.id.iv_medal, "field 'ivMedal'", ImageView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", CircleImageView.class);
    target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tvNick'", TextView.class);
    target.ivGender = Utils.findRequiredViewAsType(source, R.id.iv_gender, "field 'ivGender'", ImageView.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
  }

  @Override
  public void unbind() {
    MultiRoomRankListAdapter.MultiRoomRankViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The holder reference is cleared before the view fields so that a repeated unbind is caught
    // by the check above.
    this.target = null;

    target.llBg = null;
    target.tvRank = null;
    target.ivMedal = null;
    target.ivAvatar = null;
    target.tvNick = null;
    target.ivGender = null;
    target.tvScore = null;
  }
}
