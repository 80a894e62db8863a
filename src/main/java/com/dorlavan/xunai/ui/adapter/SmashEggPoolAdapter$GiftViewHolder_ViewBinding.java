/*
 * Binds and releases the six views of a SmashEggPoolAdapter gift row holder. The constructor looks
 * up each view in the row by id and casts it to the field's type. unbind nulls every field so the
 * holder no longer references the row's views.
 */
package com.dorlavan.xunai.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlavan.xunai.R;
import com.dorlavan.xunai.util.imageselect.view.SquareImageView;

public class SmashEggPoolAdapter$GiftViewHolder_ViewBinding implements Unbinder {
  private SmashEggPoolAdapter.GiftViewHolder target;

  @UiThread
  public SmashEggPoolAdapter$GiftViewHolder_ViewBinding(SmashEggPoolAdapter.GiftViewHolder target,
      View source) {
    this.target = target;

    target.llGift = Utils.findRequiredViewAsType(source, R.id.llGift, "field 'llGift'", RelativeLayout.class);
    target.ivGift = Utils.findRequiredViewAsType(source, R.id.ivGift, "field 'ivGift'", SquareImageView.class);
    // The tag image field is filled from the view whose id is tag, not from one named after the
    // field.
    target.ivTag = Utils.findRequiredViewAsType(source, R.id.tag, "field 'ivTag'", ImageView.class);
    target.tvGiftName = Utils.findRequiredViewAsType(source, R.id.tvGiftName, "field 'tvGiftName'", TextView.class);
    target.tvGiftCoin = Utils.findRequiredViewAsType(source, R.id.tvGiftCoin, "field 'tvGiftCoin'", TextView.class);
    target.tvBagGiftCount = Utils.findRequiredViewAsType(source, R.id.tv_bag_gift_count, "field 'tvBagGiftCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SmashEggPoolAdapter.GiftViewHolder target = this.target;
    // Clearing target before the fields means a second unbind call fails here instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llGift = null;
    target.ivGift = null;
    target.ivTag = null;
    target.tvGiftName = null;
    target.tvGiftCoin = null;
    target.tvBagGiftCount = null;
  }
}
