/*
 * Assigns the background ImageView (iv_bg) and the fragment container (ll_fragment_bg) into
 * UserBlockListActivity's fields. Each lookup throws if the view is missing or of the wrong type.
 * unbind nulls both fields and can be called only once.
 */
package com.dorlavan.xunai.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlavan.xunai.R;

public class UserBlockListActivity_ViewBinding implements Unbinder {
  private UserBlockListActivity target;

  public UserBlockListActivity_ViewBinding(UserBlockListActivity target) {
    // The decor view is the lookup root when only the activity is given.
    this(target, target.getWindow().getDecorView());
  }

  public UserBlockListActivity_ViewBinding(UserBlockListActivity target, View source) {
    this.target = target;

    target.ivImageBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivImageBg'", ImageView.class);
    target.llFragmentBg = Utils.findRequiredViewAsType(source, R.id.ll_fragment_bg, "field 'llFragmentBg'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    UserBlockListActivity target = this.target;
    // A second unbind throws because the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImageBg = null;
    target.llFragmentBg = null;
  }
}
