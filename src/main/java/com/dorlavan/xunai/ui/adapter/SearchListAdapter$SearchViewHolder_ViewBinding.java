/*
 * Connects the eight view fields of SearchListAdapter's row holder to views in the row by id, and
 * clears them on unbind. unbind nulls the stored holder before clearing the fields, so calling it
 * twice throws.
 */
package com.dorlavan.xunai.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlavan.xunai.R;

public class SearchListAdapter$SearchViewHolder_ViewBinding implements Unbinder {
  private SearchListAdapter.SearchViewHolder target;

  @UiThread
  public SearchListAdapter$SearchViewHolder_ViewBinding(SearchListAdapter.SearchViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view is missing or of another type, and names the field
    // in its message.
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.ivCover, "field 'ivCover'", ImageView.class);
    target.tvNick = Utils.findRequiredViewAsType(source, R.id.tvNick, "field 'tvNick'", TextView.class);
    target.tvIdentify = Utils.findRequiredViewAsType(source, R.id.tvIdentify, "field 'tvIdentify'", TextView.class);
    target.llNick = Utils.findRequiredViewAsType(source, R.id.llNick, "field 'llNick'", LinearLayout.class);
    target.tvSignature = Utils.findRequiredViewAsType(source, R.id.tvSignature, "field 'tvSignature'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tvCity, "field 'tvCity'", TextView.class);
    // This field maps to the id iv_star, not a camel-case id.
    target.ivStar = Utils.findRequiredViewAsType(source, R.id.iv_star, "field 'ivStar'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchListAdapter.SearchViewHolder target = this.target;
    // Throws on a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCover = null;
    target.tvNick = null;
    target.tvIdentify = null;
    target.llNick = null;
    target.tvSignature = null;
    target.tvStatus = null;
    target.tvCity = null;
    target.ivStar = null;
  }
}
