/*
 * Binds HostRecordListActivity.rlContaner to the rl_container view, using the window's decor view
 * as the default search root. unbind clears the field and fails if it is called twice.
 */
package com.dorlavan.xunai.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlavan.xunai.R;

public class HostRecordListActivity_ViewBinding implements Unbinder {
  private HostRecordListActivity target;

  @UiThread
  public HostRecordListActivity_ViewBinding(HostRecordListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HostRecordListActivity_ViewBinding(HostRecordListActivity target, View source) {
    this.target = target;

    // Throws if rl_container is missing or is not a RelativeLayout.
    target.rlContaner = Utils.findRequiredViewAsType(source, R.id.rl_container, "field 'rlContaner'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HostRecordListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlContaner = null;
  }
}
