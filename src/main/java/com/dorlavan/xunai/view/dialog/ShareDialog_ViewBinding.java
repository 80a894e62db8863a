/*
 * Connects ShareDialog's view fields to views found by id under a root view and sends taps on six
 * of them to ShareDialog.onClick, which tells them apart by id. The constructor performs every
 * lookup and listener registration at once, and unbind undoes it and may only be called once. Each
 * required lookup fails if the id is absent or the view has a different type.
 */
package com.dorlavan.xunai.view.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlavan.xunai.R;

public class ShareDialog_ViewBinding implements Unbinder {
  private ShareDialog target;

  /**
   * References to the clickable views, kept apart from the dialog's fields so unbind can still
   * reach them to remove listeners after those fields are nulled.
   */
  private View tvLinkTitleView;
  private View tvLinkPostView;
  private View tvWechatView;
  private View tvMomentView;
  private View tvSaveView;
  private View tvCopyLinkView;


  public ShareDialog_ViewBinding(ShareDialog target) {
    // Uses the dialog window's decor view as the root, so the dialog's content view must already
    // be set when this runs.
    this(target,target.getWindow().getDecorView());
  }

  public ShareDialog_ViewBinding(final ShareDialog target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method and appears in the error message if the
    // lookup fails.
    view = Utils.findRequiredView(source, R.id.tvLinkTitle, "field 'tvLinkTitle' and method 'onClick'");
    target.tvLinkTitle = Utils.castView(view, R.id.tvLinkTitle, "field 'tvLinkTitle'", TextView.class);
    tvLinkTitleView = view;
    // DebouncingOnClickListener suppresses repeat clicks arriving in quick succession, so a double
    // tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvLinkPost, "field 'tvLinkPost' and method 'onClick'");
    target.tvLinkPost = Utils.castView(view, R.id.tvLinkPost, "field 'tvLinkPost'", TextView.class);
    tvLinkPostView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // These five views are bound without listeners here, so taps on them do not reach onClick.
    target.tvShareNick = Utils.findRequiredViewAsType(source, R.id.tvShareNick, "field 'tvShareNick'", TextView.class);
    target.tvShareDesc = Utils.findRequiredViewAsType(source, R.id.tvShareDesc, "field 'tvShareDesc'", TextView.class);
    target.ivShareLinkImage = Utils.findRequiredViewAsType(source, R.id.ivShareLinkImage, "field 'ivShareLinkImage'", ImageView.class);
    target.llLinkContent = Utils.findRequiredViewAsType(source, R.id.llLinkContent, "field 'llLinkContent'", LinearLayout.class);
    target.ivShareImage = Utils.findRequiredViewAsType(source, R.id.ivShareImage, "field 'ivShareImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tvWechat, "field 'tvWechat' and method 'onClick'");
    target.tvWechat = Utils.castView(view, R.id.tvWechat, "field 'tvWechat'", TextView.class);
    tvWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvMoment, "field 'tvMoment' and method 'onClick'");
    target.tvMoment = Utils.castView(view, R.id.tvMoment, "field 'tvMoment'", TextView.class);
    tvMomentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSave, "field 'tvSave' and method 'onClick'");
    target.tvSave = Utils.castView(view, R.id.tvSave, "field 'tvSave'", TextView.class);
    tvSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCopyLink, "field 'tvCopyLink' and method 'onClick'");
    target.tvCopyLink = Utils.castView(view, R.id.tvCopyLink, "field 'tvCopyLink'", TextView.class);
    tvCopyLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });

  }

  @Override
  public void unbind() {
    ShareDialog target = this.target;
    // target is cleared below, so a second unbind throws here instead of running twice.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // After unbind the dialog's view fields are null, so nothing that touches them, such as
    // setUpViewByType, may run afterwards.
    target.tvLinkTitle = null;
    target.tvLinkPost = null;
    target.tvShareNick = null;
    target.tvShareDesc = null;
    target.ivShareLinkImage = null;
    target.llLinkContent = null;
    target.ivShareImage = null;
    target.tvWechat = null;
    target.tvMoment = null;
    target.tvSave = null;
    target.tvCopyLink = null;

    // Removing each listener drops the reference to the dialog that the anonymous listener held
    // through that view.
    tvLinkTitleView.setOnClickListener(null);
    tvLinkTitleView = null;
    tvLinkPostView.setOnClickListener(null);
    tvLinkPostView = null;
    tvWechatView.setOnClickListener(null);
    tvWechatView = null;
    tvMomentView.setOnClickListener(null);
    tvMomentView = null;
    tvSaveView.setOnClickListener(null);
    tvSaveView = null;
    tvCopyLinkView.setOnClickListener(null);
    tvCopyLinkView = null;
  }
}
