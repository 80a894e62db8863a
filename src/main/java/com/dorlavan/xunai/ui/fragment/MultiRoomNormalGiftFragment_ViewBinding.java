/*
 * Connects MultiRoomNormalGiftFragment to its inflated layout: the constructor finds the rvGift
 * RecyclerView in the source view and assigns it, and unbind clears it again.
 */
package com.dorlavan.xunai.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlavan.xunai.R;

public class MultiRoomNormalGiftFragment_ViewBinding implements Unbinder {
  private MultiRoomNormalGiftFragment target;

  public MultiRoomNormalGiftFragment_ViewBinding(MultiRoomNormalGiftFragment target, View source) {
    this.target = target;

    target.rvGift = Utils.findRequiredViewAsType(source, R.id.rvGift, "field 'rvGift'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MultiRoomNormalGiftFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvGift = null;
  }
}
