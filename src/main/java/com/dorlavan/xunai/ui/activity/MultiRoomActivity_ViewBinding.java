/*
 * Binds the activity's background image and pager fields to their views by id, failing if either
 * view is missing, and clears both fields on unbind.
 */
package com.dorlavan.xunai.ui.activity;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlavan.xunai.R;

public class MultiRoomActivity_ViewBinding implements Unbinder {
  private MultiRoomActivity target;

  @UiThread
  public MultiRoomActivity_ViewBinding(MultiRoomActivity target) {
    // Uses the window's decor view as the root for the view lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MultiRoomActivity_ViewBinding(MultiRoomActivity target, View source) {
    this.target = target;

    target.multiBg = Utils.findRequiredViewAsType(source, R.id.ivBg, "field 'multiBg'", ImageView.class);
    target.vpMultiRoomPager = Utils.findRequiredViewAsType(source, R.id.vpMultiRoomPager, "field 'vpMultiRoomPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    MultiRoomActivity target = this.target;
    // A second unbind throws, because the first one sets the target reference to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.multiBg = null;
    target.vpMultiRoomPager = null;
  }
}
