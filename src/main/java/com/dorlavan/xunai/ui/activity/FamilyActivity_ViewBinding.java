/*
 * Finds rl_container in the FamilyActivity view tree and stores it in rlContaner. unbind clears
 * that field and throws if called a second time.
 */
package com.dorlavan.xunai.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlavan.xunai.R;

public class FamilyActivity_ViewBinding implements Unbinder {
  private FamilyActivity target;

  @UiThread
  public FamilyActivity_ViewBinding(FamilyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FamilyActivity_ViewBinding(FamilyActivity target, View source) {
    this.target = target;

    // Throws if rl_container is missing or is not a RelativeLayout.
    target.rlContaner = Utils.findRequiredViewAsType(source, R.id.rl_container, "field 'rlContaner'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FamilyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlContaner = null;
  }
}
