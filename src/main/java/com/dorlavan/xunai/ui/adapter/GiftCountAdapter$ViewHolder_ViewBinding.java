/*
 * Binds the container and two text views of GiftCountAdapter.ViewHolder to views in the count item
 * layout, and clears them on unbind. Each view is required by id, so a missing id fails at bind
 * time with the field named. A second unbind throws.
 */
package com.dorlavan.xunai.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlavan.xunai.R;

public class GiftCountAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GiftCountAdapter.ViewHolder target;

  @UiThread
  public GiftCountAdapter$ViewHolder_ViewBinding(GiftCountAdapter.ViewHolder target, View source) {
    this.target = target;

    target.giftCountContainer = Utils.findRequiredViewAsType(source, R.id.giftCountContainer, "field 'giftCountContainer'", LinearLayout.class);
    target.tvGiftCount = Utils.findRequiredViewAsType(source, R.id.tvGiftCount, "field 'tvGiftCount'", TextView.class);
    target.tvGiftCountName = Utils.findRequiredViewAsType(source, R.id.tvGiftCountName, "field 'tvGiftCountName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GiftCountAdapter.ViewHolder target = this.target;
    // A null target means this binding was already unbound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.giftCountContainer = null;
    target.tvGiftCount = null;
    target.tvGiftCountName = null;
  }
}
