/*
 * Binds and releases the seven views of an IntimacyLevelAdapter.ViewHolder, namely the icon, the
 * top and bottom connector lines, the three text views and the background layout. The constructor
 * looks each one up by id under the source view, and unbind nulls every field.
 */
package com.dorlavan.xunai.ui.adapter;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlavan.xunai.R;

public class IntimacyLevelAdapter$ViewHolder_ViewBinding implements Unbinder {
  private IntimacyLevelAdapter.ViewHolder target;

  @UiThread
  public IntimacyLevelAdapter$ViewHolder_ViewBinding(IntimacyLevelAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    // vTop and vBottom are found as plain Views with no type cast, because the adapter only
    // toggles their visibility.
    target.vTop = Utils.findRequiredView(source, R.id.v_top, "field 'vTop'");
    target.vBottom = Utils.findRequiredView(source, R.id.v_bottom, "field 'vBottom'");
    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tvLevel'", TextView.class);
    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tvTag'", TextView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
    target.rlBg = Utils.findRequiredViewAsType(source, R.id.rl_bg, "field 'rlBg'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    IntimacyLevelAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.vTop = null;
    target.vBottom = null;
    target.tvLevel = null;
    target.tvTag = null;
    target.tvInfo = null;
    target.rlBg = null;
  }
}
