/*
 * Sets DotPageView's dot container from its inflated layout, failing if that id is missing or not
 * a LinearLayout, and nulls it on unbind; a second unbind throws.
 */
package com.dorlavan.xunai.ui.view;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlavan.xunai.R;

public class DotPageView_ViewBinding implements Unbinder {
  private DotPageView target;

  public DotPageView_ViewBinding(DotPageView target) {
    this(target, target);
  }

  public DotPageView_ViewBinding(DotPageView target, View source) {
    this.target = target;

    target.bgView = Utils.findRequiredViewAsType(source, R.id.ll_dot_page_bg, "field 'bgView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DotPageView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bgView = null;
  }
}
