/*
 * Finds the beautyControlView of a BeautyDialog in its window's decor view and stores it in the
 * dialog's field, throwing if that view is missing or has another type. unbind clears the field
 * once.
 */
package com.dorlavan.xunai.view.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.faceunity.BeautyControlView;
import com.dorlavan.xunai.R;

public class BeautyDialog_ViewBinding implements Unbinder {
  private BeautyDialog target;

  public BeautyDialog_ViewBinding(BeautyDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public BeautyDialog_ViewBinding(BeautyDialog target, View source) {
    this.target = target;

    target.beautyControlView = Utils.findRequiredViewAsType(source, R.id.beautyControlView, "field 'beautyControlView'", BeautyControlView.class);
  }

  @Override
  public void unbind() {
    BeautyDialog target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.beautyControlView = null;
  }
}
