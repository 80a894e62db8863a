/*
 * Connects the vMaskTop and tv_button views of IntimacyLevelUpDialog to its onClick through
 * debouncing listeners, and releases them in unbind.
 */
package com.dorlavan.xunai.view.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlavan.xunai.R;

public class IntimacyLevelUpDialog_ViewBinding implements Unbinder {
  private IntimacyLevelUpDialog target;

  private View vMaskTopView;
  private View tvButtonView;

  public IntimacyLevelUpDialog_ViewBinding(IntimacyLevelUpDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public IntimacyLevelUpDialog_ViewBinding(final IntimacyLevelUpDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.vMaskTop, "method 'onClick'");
    vMaskTopView = view;
    // Debouncing drops rapid repeat taps, so onDismiss is not fired twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_button, "method 'onClick'");
    tvButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Unbinding twice throws; after the first call the target and both views are released.
    if (this.target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    vMaskTopView.setOnClickListener(null);
    vMaskTopView = null;
    tvButtonView.setOnClickListener(null);
    tvButtonView = null;
  }
}
