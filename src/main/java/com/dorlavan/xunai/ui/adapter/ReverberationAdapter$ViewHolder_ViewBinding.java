/*
 * Binds the reverberation row holder's circular image and title views by id, and nulls them on
 * unbind. A second unbind throws because the stored target is cleared first.
 */
package com.dorlavan.xunai.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lzy.widget.CircleImageView;
import com.dorlavan.xunai.R;

public class ReverberationAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ReverberationAdapter.ViewHolder target;

  @UiThread
  public ReverberationAdapter$ViewHolder_ViewBinding(ReverberationAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.civImage = Utils.findRequiredViewAsType(source, R.id.civ_image, "field 'civImage'", CircleImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReverberationAdapter.ViewHolder target = this.target;
    // A null target here means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.civImage = null;
    target.tvTitle = null;
  }
}
