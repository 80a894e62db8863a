/*
 * Binds the panel's RecyclerView field to R.id.rvMessagePannel in the given source view and clears
 * it on unbind. The one-argument constructor searches the panel itself. unbind may run only once,
 * since a second call throws.
 */
package com.dorlavan.xunai.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlavan.xunai.R;

public class VCNoticePannel_ViewBinding implements Unbinder {
  private VCNoticePannel target;

  @UiThread
  public VCNoticePannel_ViewBinding(VCNoticePannel target) {
    this(target, target);
  }

  @UiThread
  public VCNoticePannel_ViewBinding(VCNoticePannel target, View source) {
    this.target = target;

    target.rvMessagePannel = Utils.findRequiredViewAsType(source, R.id.rvMessagePannel, "field 'rvMessagePannel'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VCNoticePannel target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvMessagePannel = null;
  }
}
