/*
 * Binds the bag fragment's RecyclerView by id and clears it again on unbind, which throws if
 * called a second time.
 */
package com.dorlavan.xunai.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlavan.xunai.R;

public class MultiRoomBagGiftFragment_ViewBinding implements Unbinder {
  private MultiRoomBagGiftFragment target;

  public MultiRoomBagGiftFragment_ViewBinding(MultiRoomBagGiftFragment target, View source) {
    this.target = target;

    // Fails at bind time if rvBagGift is missing or is not a RecyclerView.
    target.rvBagGift = Utils.findRequiredViewAsType(source, R.id.rvBagGift, "field 'rvBagGift'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MultiRoomBagGiftFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvBagGift = null;
  }
}
