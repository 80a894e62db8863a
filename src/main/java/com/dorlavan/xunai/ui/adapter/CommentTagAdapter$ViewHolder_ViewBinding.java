/*
 * Connects the tvCommentTag field of CommentTagAdapter.ViewHolder to the TextView with that id in
 * an item view, and clears the field again on unbind.
 */
package com.dorlavan.xunai.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlavan.xunai.R;

public class CommentTagAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CommentTagAdapter.ViewHolder target;

  public CommentTagAdapter$ViewHolder_ViewBinding(CommentTagAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvCommentTag = Utils.findRequiredViewAsType(source, R.id.tvCommentTag, "field 'tvCommentTag'", TextView.class);
  }

  @Override
  public void unbind() {
    CommentTagAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCommentTag = null;
  }
}
