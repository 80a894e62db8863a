/*
 * Binds and releases the six views of a SmashEggUserRecordAdapter row: the background layout,
 * avatar, nickname, action text, gift cover and count. Each field is looked up by id in the row
 * view and must exist with the right type. unbind clears target and then nulls every field, so
 * calling it twice throws.
 */
package com.dorlavan.xunai.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lzy.widget.CircleImageView;
import com.dorlavan.xunai.R;

public class SmashEggUserRecordAdapter$SmashEggRecordViewHolder_ViewBinding implements Unbinder {
  private SmashEggUserRecordAdapter.SmashEggRecordViewHolder target;

  @UiThread
  public SmashEggUserRecordAdapter$SmashEggRecordViewHolder_ViewBinding(
      SmashEggUserRecordAdapter.SmashEggRecordViewHolder target, View source) {
    this.target = target;

    // The field llBg takes the view whose id is ll_smash_egg_user; the adapter attaches its row
    // click handler to this view.
    target.llBg = Utils.findRequiredViewAsType(source, R.id.ll_smash_egg_user, "field 'llBg'", LinearLayout.class);
    target.civAvatar = Utils.findRequiredViewAsType(source, R.id.civ_avatar, "field 'civAvatar'", CircleImageView.class);
    target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tvNick'", TextView.class);
    target.tvAction = Utils.findRequiredViewAsType(source, R.id.tv_action, "field 'tvAction'", TextView.class);
    target.ivGiftCover = Utils.findRequiredViewAsType(source, R.id.iv_gift_cover, "field 'ivGiftCover'", ImageView.class);
    target.tvGiftCount = Utils.findRequiredViewAsType(source, R.id.tv_gift_count, "field 'tvGiftCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SmashEggUserRecordAdapter.SmashEggRecordViewHolder target = this.target;
    // target is cleared just below, so this check rejects a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llBg = null;
    target.civAvatar = null;
    target.tvNick = null;
    target.tvAction = null;
    target.ivGiftCover = null;
    target.tvGiftCount = null;
  }
}
