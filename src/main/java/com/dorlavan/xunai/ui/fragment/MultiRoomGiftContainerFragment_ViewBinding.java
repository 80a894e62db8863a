/*
 * Binds the container's ViewPager by id at construction and nulls it on unbind, which may run only
 * once.
 */
package com.dorlavan.xunai.ui.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlavan.xunai.R;

public class MultiRoomGiftContainerFragment_ViewBinding implements Unbinder {
  private MultiRoomGiftContainerFragment target;

  public MultiRoomGiftContainerFragment_ViewBinding(MultiRoomGiftContainerFragment target,
      View source) {
    this.target = target;

    // Throws at bind time if vp_gift_container is missing or is not a ViewPager, so initData can
    // count on vpGift being set.
    target.vpGift = Utils.findRequiredViewAsType(source, R.id.vp_gift_container, "field 'vpGift'", ViewPager.class);
  }

  @Override
  public void unbind() {
    MultiRoomGiftContainerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpGift = null;
  }
}
