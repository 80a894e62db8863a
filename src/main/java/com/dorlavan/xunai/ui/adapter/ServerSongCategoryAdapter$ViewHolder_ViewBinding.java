/*
 * Binds and releases the single category label of a ServerSongCategoryAdapter row holder: the
 * constructor fills the field from the row view, and unbind clears it so the holder stops
 * referencing the view.
 */
package com.dorlavan.xunai.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlavan.xunai.R;

public class ServerSongCategoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ServerSongCategoryAdapter.ViewHolder target;

  @UiThread
  public ServerSongCategoryAdapter$ViewHolder_ViewBinding(ServerSongCategoryAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvCategory = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'tvCategory'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ServerSongCategoryAdapter.ViewHolder target = this.target;
    // A second unbind call fails here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCategory = null;
  }
}
