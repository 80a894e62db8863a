/*
 * Binds the six view fields of GiftAdapter.GiftViewHolder to views in the gift item layout and
 * clears them again. ButterKnife.bind in the holder's constructor creates this binding. The
 * constructor finds each required view by id and casts it. unbind releases the holder and nulls
 * the fields, and throws if called a second time.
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

public class GiftAdapter$GiftViewHolder_ViewBinding implements Unbinder {
  private GiftAdapter.GiftViewHolder target;

  @UiThread
  public GiftAdapter$GiftViewHolder_ViewBinding(GiftAdapter.GiftViewHolder target, View source) {
    this.target = target;

    // Every view is required: if the inflated layout lacks any of these ids, the lookup fails with
    // the field named, so the layout and holder fields must change together.
    target.llGift = Utils.findRequiredViewAsType(source, R.id.llGift, "field 'llGift'", RelativeLayout.class);
    target.ivGift = Utils.findRequiredViewAsType(source, R.id.ivGift, "field 'ivGift'", SquareImageView.class);
    // The tag icon is looked up under the id R.id.tag, not an id matching the field name, so
    // renaming either one needs care.
    target.ivTag = Utils.findRequiredViewAsType(source, R.id.tag, "field 'ivTag'", ImageView.class);
    target.tvGiftName = Utils.findRequiredViewAsType(source, R.id.tvGiftName, "field 'tvGiftName'", TextView.class);
    target.tvGiftCoin = Utils.findRequiredViewAsType(source, R.id.tvGiftCoin, "field 'tvGiftCoin'", TextView.class);
    target.tvBagGiftCount = Utils.findRequiredViewAsType(source, R.id.tv_bag_gift_count, "field 'tvBagGiftCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GiftAdapter.GiftViewHolder target = this.target;
    // Calling unbind twice throws, because the first call already nulled target.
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
