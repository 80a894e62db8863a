/*
 * Binds the six view fields of FamilyStarListAdapter.AnchorHolder to views found by id in a row
 * layout, and clears them again. ButterKnife.bind in the holder's constructor creates this object.
 * The constructor looks up each view and casts it to the field's type. unbind then drops the held
 * target and nulls every field, and it may run only once.
 */
package com.dorlavan.xunai.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lzy.widget.CircleImageView;
import com.dorlavan.xunai.R;

public class FamilyStarListAdapter$AnchorHolder_ViewBinding implements Unbinder {
  private FamilyStarListAdapter.AnchorHolder target;

  @UiThread
  public FamilyStarListAdapter$AnchorHolder_ViewBinding(FamilyStarListAdapter.AnchorHolder target,
      View source) {
    this.target = target;

    // Each lookup is required, so a row layout missing one of these ids fails here with an error
    // naming the field, rather than leaving a null field for onBindViewHolder to trip over.
    target.civAvatar = Utils.findRequiredViewAsType(source, R.id.civ_avatar, "field 'civAvatar'", CircleImageView.class);
    target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tvNick'", TextView.class);
    target.tvUser = Utils.findRequiredViewAsType(source, R.id.tv_user, "field 'tvUser'", TextView.class);
    target.tvAnchor = Utils.findRequiredViewAsType(source, R.id.tv_anchor, "field 'tvAnchor'", TextView.class);
    target.tvFamily = Utils.findRequiredViewAsType(source, R.id.tv_family, "field 'tvFamily'", TextView.class);
    target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FamilyStarListAdapter.AnchorHolder target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is released before its fields are cleared, so even an unbind that fails partway
    // cannot be repeated.
    this.target = null;

    target.civAvatar = null;
    target.tvNick = null;
    target.tvUser = null;
    target.tvAnchor = null;
    target.tvFamily = null;
    target.rvData = null;
  }
}
