/*
 * Binds the three views of a MultiRoomUserTabFragment by id from the given root view when
 * constructed, and clears them on unbind. The stored target is nulled on the first unbind, so a
 * second call throws IllegalStateException.
 */
package com.dorlavan.xunai.ui.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlavan.xunai.R;

public class MultiRoomUserTabFragment_ViewBinding implements Unbinder {
  private MultiRoomUserTabFragment target;

  public MultiRoomUserTabFragment_ViewBinding(MultiRoomUserTabFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent or its view is of another type, and the
    // quoted field name appears in that error.
    target.tvUser = Utils.findRequiredViewAsType(source, R.id.tv_user, "field 'tvUser'", TextView.class);
    target.tvAnchor = Utils.findRequiredViewAsType(source, R.id.tv_anchor, "field 'tvAnchor'", TextView.class);
    target.vpUsersPager = Utils.findRequiredViewAsType(source, R.id.vp_multi_room_user_list, "field 'vpUsersPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    MultiRoomUserTabFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvUser = null;
    target.tvAnchor = null;
    target.vpUsersPager = null;
  }
}
