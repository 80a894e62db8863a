/*
 * Attaches VipAlertDialog's click handling. The one-argument constructor searches the dialog
 * window's decor view, so the content view must already be set. No fields are injected. The mask,
 * close and action views must all exist or the lookup throws, and each gets a debouncing listener
 * that forwards to the dialog's onClick.
 */
package com.dorlavan.xunai.view.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlavan.xunai.R;

public class VipAlertDialog_ViewBinding implements Unbinder {
  private VipAlertDialog target;

  private View maskTopView;

  private View closeView;

  /**
   * Kept so that unbind can remove the listener from the action view.
   */
  private View buttonView;

  public VipAlertDialog_ViewBinding(VipAlertDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public VipAlertDialog_ViewBinding(final VipAlertDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.vMaskTop, "method 'onClick'");
    maskTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_close, "method 'onClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_button, "method 'onClick'");
    buttonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Detaches the three listeners and drops the references; calling it again after target is
    // cleared throws IllegalStateException.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    target = null;

    maskTopView.setOnClickListener(null);
    maskTopView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    buttonView.setOnClickListener(null);
    buttonView = null;
  }
}
