/*
 * Binds the image and two text fields of GiftWallAdapter.GiftWallViewHolder to views in the gift
 * wall item layout, and clears them on unbind. Each lookup is required by id and fails with the
 * field named if the id is missing. unbind may run once and throws on a second call.
 */
package com.dorlavan.xunai.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlavan.xunai.R;
import com.dorlavan.xunai.util.imageselect.view.SquareImageView;

public class GiftWallAdapter$GiftWallViewHolder_ViewBinding implements Unbinder {
  private GiftWallAdapter.GiftWallViewHolder target;

  @UiThread
  public GiftWallAdapter$GiftWallViewHolder_ViewBinding(GiftWallAdapter.GiftWallViewHolder target,
      View source) {
    this.target = target;

    target.ivGift = Utils.findRequiredViewAsType(source, R.id.ivGift, "field 'ivGift'", SquareImageView.class);
    target.tvGiftName = Utils.findRequiredViewAsType(source, R.id.tvGiftName, "field 'tvGiftName'", TextView.class);
    target.tvGiftCoin = Utils.findRequiredViewAsType(source, R.id.tvGiftCoin, "field 'tvGiftCoin'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GiftWallAdapter.GiftWallViewHolder target = this.target;
    // The null check stops a second unbind, since the first already released target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivGift = null;
    target.tvGiftName = null;
    target.tvGiftCoin = null;
  }
}
