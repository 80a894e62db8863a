/*
 * Fills the four DynamicLabelListAdapter.DynamicLabelHolder view fields (icon, name, post count
 * and selection mark) from an inflated label row, and sets them back to null on unbind. Every id
 * must exist in the row layout with the given view class, or construction fails with a message
 * naming the field.
 */
package com.dorlavan.xunai.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlavan.xunai.R;

public class DynamicLabelListAdapter$DynamicLabelHolder_ViewBinding implements Unbinder {
  private DynamicLabelListAdapter.DynamicLabelHolder target;

  public DynamicLabelListAdapter$DynamicLabelHolder_ViewBinding(
      DynamicLabelListAdapter.DynamicLabelHolder target, View source) {
    this.target = target;

    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvAct = Utils.findRequiredViewAsType(source, R.id.tv_act, "field 'tvAct'", TextView.class);
    target.ivSelected = Utils.findRequiredViewAsType(source, R.id.iv_selected, "field 'ivSelected'", ImageView.class);
  }

  @Override
  public void unbind() {
    DynamicLabelListAdapter.DynamicLabelHolder target = this.target;
    // Throws on a repeated unbind, since the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImage = null;
    target.tvName = null;
    target.tvAct = null;
    target.ivSelected = null;
  }
}
