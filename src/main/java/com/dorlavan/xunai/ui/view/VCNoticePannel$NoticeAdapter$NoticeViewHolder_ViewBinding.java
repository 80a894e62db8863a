/*
 * Connects a notice row holder to its views. The constructor looks up four views by id inside the
 * row layout and stores them in the holder's fields, and unbind() clears those fields again. Each
 * lookup goes through ButterKnife's Utils, which fails with an exception naming the field if the
 * id is missing or the view has another type.
 */
package com.dorlavan.xunai.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlavan.xunai.R;

public class VCNoticePannel$NoticeAdapter$NoticeViewHolder_ViewBinding implements Unbinder {
  private VCNoticePannel.NoticeAdapter.NoticeViewHolder target;

  public VCNoticePannel$NoticeAdapter$NoticeViewHolder_ViewBinding(
      VCNoticePannel.NoticeAdapter.NoticeViewHolder target, View source) {
    this.target = target;

    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.rl_video_chat_notice, "field 'relativeLayout'", RelativeLayout.class);
    target.level = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'level'", TextView.class);
    target.identifier = Utils.findRequiredViewAsType(source, R.id.iv_identifier, "field 'identifier'", ImageView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
  }

  @Override
  public void unbind() {
    VCNoticePannel.NoticeAdapter.NoticeViewHolder target = this.target;
    // A second unbind() on the same binding throws, because the first call already set target to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.relativeLayout = null;
    target.level = null;
    target.identifier = null;
    target.content = null;
  }
}
