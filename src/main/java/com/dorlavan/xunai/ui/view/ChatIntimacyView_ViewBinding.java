/*
 * Copies ChatIntimacyView's two avatars, title and progress image out of its inflated layout, and
 * nulls them on unbind. The typed lookups throw if any id is missing or has the wrong class.
 */
package com.dorlavan.xunai.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlavan.xunai.R;

public class ChatIntimacyView_ViewBinding implements Unbinder {
  private ChatIntimacyView target;

  public ChatIntimacyView_ViewBinding(ChatIntimacyView target) {
    // Uses the view itself as the root to search, since its children were inflated directly into
    // it.
    this(target, target);
  }

  public ChatIntimacyView_ViewBinding(ChatIntimacyView target, View source) {
    this.target = target;

    target.avUser = Utils.findRequiredViewAsType(source, R.id.av_user, "field 'avUser'", AvatarView.class);
    target.avAvatar = Utils.findRequiredViewAsType(source, R.id.av_avatar, "field 'avAvatar'", AvatarView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivProgress = Utils.findRequiredViewAsType(source, R.id.iv_progress, "field 'ivProgress'", ImageView.class);
  }

  @Override
  public void unbind() {
    ChatIntimacyView target = this.target;
    // Rejects a second unbind so a double release shows up as an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avUser = null;
    target.avAvatar = null;
    target.tvTitle = null;
    target.ivProgress = null;
  }
}
