/*
 * Wires RankListAdapter.RankViewHolder's five view fields to the rank row's views and releases
 * them. The constructor looks up each view and keeps the holder. unbind clears the holder and all
 * five fields.
 */
package com.dorlavan.xunai.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lzy.widget.CircleImageView;
import com.dorlavan.xunai.R;

public class RankListAdapter$RankViewHolder_ViewBinding implements Unbinder {
  private RankListAdapter.RankViewHolder target;

  public RankListAdapter$RankViewHolder_ViewBinding(RankListAdapter.RankViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not of the expected type.
    target.tvRankOrder = Utils.findRequiredViewAsType(source, R.id.tvRankOrder, "field 'tvRankOrder'", TextView.class);
    target.ivRankAvatar = Utils.findRequiredViewAsType(source, R.id.ivRankAvatar, "field 'ivRankAvatar'", CircleImageView.class);
    target.tvRankName = Utils.findRequiredViewAsType(source, R.id.tvRankName, "field 'tvRankName'", TextView.class);
    target.tvRankCoin = Utils.findRequiredViewAsType(source, R.id.tvRankCoin, "field 'tvRankCoin'", TextView.class);
    target.tvRankFollow = Utils.findRequiredViewAsType(source, R.id.tvRankFollow, "field 'tvRankFollow'", TextView.class);
  }

  @Override
  public void unbind() {
    RankListAdapter.RankViewHolder target = this.target;
    // A repeated unbind throws because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRankOrder = null;
    target.ivRankAvatar = null;
    target.tvRankName = null;
    target.tvRankCoin = null;
    target.tvRankFollow = null;
  }
}
