/*
 * Binds the five comment-row views (avatar, nick, level, content and time) from an item view into
 * DynamicCommentListAdapter.DynamicCommentHolder, and clears them on unbind. The constructor must
 * run before the holder's fields are read. unbind releases them once, and this instance cannot
 * bind them again afterwards.
 */
package com.dorlavan.xunai.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlavan.xunai.R;
import com.dorlavan.xunai.ui.view.AvatarView;

public class DynamicCommentListAdapter$DynamicCommentHolder_ViewBinding implements Unbinder {
  private DynamicCommentListAdapter.DynamicCommentHolder target;

  public DynamicCommentListAdapter$DynamicCommentHolder_ViewBinding(
      DynamicCommentListAdapter.DynamicCommentHolder target, View source) {
    this.target = target;

    // av_avatar must be an AvatarView in the layout; otherwise the lookup fails with a message
    // naming avAvatar.
    target.avAvatar = Utils.findRequiredViewAsType(source, R.id.av_avatar, "field 'avAvatar'", AvatarView.class);
    target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tvNick'", TextView.class);
    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tvLevel'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
  }

  @Override
  public void unbind() {
    DynamicCommentListAdapter.DynamicCommentHolder target = this.target;
    // A second call throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avAvatar = null;
    target.tvNick = null;
    target.tvLevel = null;
    target.tvContent = null;
    target.tvTime = null;
  }
}
