/*
 * Binds the views of a ShareActivity layout into the activity's fields and routes clicks on its
 * two buttons to the activity's onClick. The constructor looks up every view under a root and
 * assigns it. unbind undoes both the field assignments and the click listeners, and may run only
 * once per binding.
 */
package com.dorlavan.xunai.ui.activity;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinetix.lib.widget.NavigationBar;
import com.lzy.widget.CircleImageView;
import com.dorlavan.xunai.R;

public class ShareActivity_ViewBinding implements Unbinder {
  /**
   * Cleared to null by unbind, which then uses null to detect a second call.
   */
  private ShareActivity target;

  /**
   * Kept only so unbind can detach the click listeners; the activity's own button fields are
   * nulled first.
   */
  private View btnInviteView;
  private View btnRefreshView;

  public ShareActivity_ViewBinding(ShareActivity target) {
    // Uses the window's decor view as the search root, so the IDs are looked up across the whole
    // window content.
    this(target, target.getWindow().getDecorView());
  }

  public ShareActivity_ViewBinding(final ShareActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the ID is missing or the view has the wrong type; the quoted
    // text names the field in that error.
    target.nbShare = Utils.findRequiredViewAsType(source, R.id.nbShare, "field 'nbShare'", NavigationBar.class);
    target.ivShareImage = Utils.findRequiredViewAsType(source, R.id.ivShareImage, "field 'ivShareImage'", ImageView.class);
    target.ivQRCode = Utils.findRequiredViewAsType(source, R.id.ivQRCode, "field 'ivQRCode'", ImageView.class);
    target.clShareContent = Utils.findRequiredViewAsType(source, R.id.clShareContent, "field 'clShareContent'", ConstraintLayout.class);
    target.ivShareCover = Utils.findRequiredViewAsType(source, R.id.ivShareCover, "field 'ivShareCover'", CircleImageView.class);
    target.tvShareMoney = Utils.findRequiredViewAsType(source, R.id.tvShareMoney, "field 'tvShareMoney'", TextView.class);
    target.tvShareMoneyTip = Utils.findRequiredViewAsType(source, R.id.tvShareMoneyTip, "field 'tvShareMoneyTip'", TextView.class);
    target.tvSharePurseTip = Utils.findRequiredViewAsType(source, R.id.tvSharePurseTip, "field 'tvSharePurseTip'", TextView.class);
    target.tvShareCount = Utils.findRequiredViewAsType(source, R.id.tvShareCount, "field 'tvShareCount'", TextView.class);
    // Fetched as a plain View first because the same view serves as the typed field and as the
    // listener host.
    view = Utils.findRequiredView(source, R.id.btnInvite, "field 'btnInvite' and method 'onClick'");
    target.btnInvite = Utils.castView(view, R.id.btnInvite, "field 'btnInvite'", Button.class);
    btnInviteView = view;
    // Butter Knife's debouncing listener drops a repeated click that arrives before the previous
    // one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.llInviteContent = Utils.findRequiredViewAsType(source, R.id.llInviteContent, "field 'llInviteContent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btnRefresh, "field 'btnRefresh' and method 'onClick'");
    target.btnRefresh = Utils.castView(view, R.id.btnRefresh, "field 'btnRefresh'", Button.class);
    btnRefreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ShareActivity target = this.target;
    // A second unbind fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nbShare = null;
    target.ivShareImage = null;
    target.ivQRCode = null;
    target.clShareContent = null;
    target.ivShareCover = null;
    target.tvShareMoney = null;
    target.tvShareMoneyTip = null;
    target.tvSharePurseTip = null;
    target.tvShareCount = null;
    target.btnInvite = null;
    target.llInviteContent = null;
    target.btnRefresh = null;

    // Removing the listeners drops their captured reference to the activity.
    btnInviteView.setOnClickListener(null);
    btnInviteView = null;
    btnRefreshView.setOnClickListener(null);
    btnRefreshView = null;
  }
}
