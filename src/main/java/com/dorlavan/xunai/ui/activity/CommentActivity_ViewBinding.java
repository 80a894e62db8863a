/*
 * Binds the comment screen's views to fields on a CommentActivity and routes taps on seven of them
 * to that activity's single onClick handler. The constructor looks up each view by its layout id,
 * casts it to the field's type and assigns it directly onto the activity, adding a debounced click
 * listener where the view is clickable. The binding keeps its own references to the clickable
 * views so that unbind can later null every activity field and detach those listeners.
 * Construction must come first, and unbind can succeed only once per instance.
 */
package com.dorlavan.xunai.ui.activity;

import android.support.design.internal.FlowLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lzy.widget.CircleImageView;
import com.dorlavan.xunai.R;

public class CommentActivity_ViewBinding implements Unbinder {
  /**
   * The activity being filled. It is non-null from construction until unbind, which uses null here
   * as its 'already cleared' marker.
   */
  private CommentActivity target;

  /**
   * The clickable views are held apart from the activity's fields so that unbind can still reach
   * them to remove their listeners after the activity's fields have been set to null.
   */
  private View ivRecordAvatarView;

  private View ivCommentGoodView;

  private View llCommentGoodView;

  private View ivCommentBadView;

  private View llCommentBadView;

  private View btnSubmitCommentView;

  private View tvRechargeView;

  /**
   * Uses the window's decor view as the search root, so the activity's layout must already be set;
   * otherwise each required lookup below throws.
   */
  public CommentActivity_ViewBinding(CommentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CommentActivity_ViewBinding(final CommentActivity target, View source) {
    this.target = target;

    // One scratch variable is reused for every clickable view. Each one is also copied into its
    // own field before the next lookup overwrites it.
    View view;
    // The description string only appears in the exception message thrown when the id is absent
    // from the layout. The id ivRecordAvatar fills the field ivAvatar, so the id and field names
    // differ here.
    view = Utils.findRequiredView(source, R.id.ivRecordAvatar, "field 'ivAvatar' and method 'onClick'");
    // castView throws if the found view is not a CircleImageView, rather than letting a
    // wrong-typed view reach the activity.
    target.ivAvatar = Utils.castView(view, R.id.ivRecordAvatar, "field 'ivAvatar'", CircleImageView.class);
    ivRecordAvatarView = view;
    // The debouncing listener drops a tap that arrives while an earlier tap is still being
    // handled, so a quick double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All seven listeners call the same target.onClick, so the activity must tell them apart
        // by the view it receives, for example by its id.
        target.onClick(p0);
      }
    });
    // Views that only display data are found and cast in a single step and get no listener. The
    // tvRecordNick id fills tvCommentNick.
    target.tvCommentNick = Utils.findRequiredViewAsType(source, R.id.tvRecordNick, "field 'tvCommentNick'", TextView.class);
    target.tvOrderNumber = Utils.findRequiredViewAsType(source, R.id.tvOrderNumber, "field 'tvOrderNumber'", TextView.class);
    target.tvOrderDuration = Utils.findRequiredViewAsType(source, R.id.tvOrderDuration, "field 'tvOrderDuration'", TextView.class);
    target.tvOrderAmount = Utils.findRequiredViewAsType(source, R.id.tvOrderAmount, "field 'tvOrderAmount'", TextView.class);
    target.llTimeAndCoin = Utils.findRequiredViewAsType(source, R.id.llTimeAndCoin, "field 'llTimeAndCoin'", LinearLayout.class);
    target.rlOrderInfo = Utils.findRequiredViewAsType(source, R.id.rlOrderInfo, "field 'rlOrderInfo'", RelativeLayout.class);
    target.tvTotalComment = Utils.findRequiredViewAsType(source, R.id.tvTotalComment, "field 'tvTotalComment'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivCommentGood, "field 'ivCommentGood' and method 'onClick'");
    target.ivCommentGood = Utils.castView(view, R.id.ivCommentGood, "field 'ivCommentGood'", ImageView.class);
    ivCommentGoodView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvCommentGood = Utils.findRequiredViewAsType(source, R.id.tvCommentGood, "field 'tvCommentGood'", TextView.class);
    // Both the good icon and its surrounding row are clickable, so a tap on either one reaches
    // onClick, each with a different view.
    view = Utils.findRequiredView(source, R.id.llCommentGood, "field 'llCommentGood' and method 'onClick'");
    target.llCommentGood = Utils.castView(view, R.id.llCommentGood, "field 'llCommentGood'", LinearLayout.class);
    llCommentGoodView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivCommentBad, "field 'ivCommentBad' and method 'onClick'");
    target.ivCommentBad = Utils.castView(view, R.id.ivCommentBad, "field 'ivCommentBad'", ImageView.class);
    ivCommentBadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvCommentBad = Utils.findRequiredViewAsType(source, R.id.tvCommentBad, "field 'tvCommentBad'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llCommentBad, "field 'llCommentBad' and method 'onClick'");
    target.llCommentBad = Utils.castView(view, R.id.llCommentBad, "field 'llCommentBad'", LinearLayout.class);
    llCommentBadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llCommentTotal = Utils.findRequiredViewAsType(source, R.id.llCommentTotal, "field 'llCommentTotal'", LinearLayout.class);
    // flTagLayout uses the design library's internal FlowLayout class. The cast fails if the
    // layout declares a different class for this id.
    target.flTagLayout = Utils.findRequiredViewAsType(source, R.id.flTagLayout, "field 'flTagLayout'", FlowLayout.class);
    target.tvCommentText = Utils.findRequiredViewAsType(source, R.id.tvCommentText, "field 'tvCommentText'", TextView.class);
    target.etCommentContent = Utils.findRequiredViewAsType(source, R.id.etCommentContent, "field 'etCommentContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnSubmitComment, "field 'btnSubmitComment' and method 'onClick'");
    target.btnSubmitComment = Utils.castView(view, R.id.btnSubmitComment, "field 'btnSubmitComment'", Button.class);
    btnSubmitCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llContent = Utils.findRequiredViewAsType(source, R.id.llContent, "field 'llContent'", LinearLayout.class);
    target.llReason = Utils.findRequiredViewAsType(source, R.id.llReason, "field 'llReason'", LinearLayout.class);
    // tvRecharge is a TextView but is bound with a click handler like the buttons are.
    view = Utils.findRequiredView(source, R.id.tvRecharge, "field 'tvRecharge' and method 'onClick'");
    target.tvRecharge = Utils.castView(view, R.id.tvRecharge, "field 'tvRecharge'", TextView.class);
    tvRechargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvReason = Utils.findRequiredViewAsType(source, R.id.tvReason, "field 'tvReason'", TextView.class);
  }

  @Override
  public void unbind() {
    // Read into a local first so the field can be cleared before the activity's views are
    // released.
    CommentActivity target = this.target;
    // A second unbind call lands here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields stops the activity from holding views after unbinding. Any use of them
    // after this point will hit null.
    target.ivAvatar = null;
    target.tvCommentNick = null;
    target.tvOrderNumber = null;
    target.tvOrderDuration = null;
    target.tvOrderAmount = null;
    target.llTimeAndCoin = null;
    target.rlOrderInfo = null;
    target.tvTotalComment = null;
    target.ivCommentGood = null;
    target.tvCommentGood = null;
    target.llCommentGood = null;
    target.ivCommentBad = null;
    target.tvCommentBad = null;
    target.llCommentBad = null;
    target.llCommentTotal = null;
    target.flTagLayout = null;
    target.tvCommentText = null;
    target.etCommentContent = null;
    target.btnSubmitComment = null;
    target.llContent = null;
    target.llReason = null;
    target.tvRecharge = null;
    target.tvReason = null;

    // Each listener is an anonymous class that captures target. Removing it drops the view's
    // hidden reference back to the activity, and nulling the field drops the binding's reference
    // to the view.
    ivRecordAvatarView.setOnClickListener(null);
    ivRecordAvatarView = null;
    ivCommentGoodView.setOnClickListener(null);
    ivCommentGoodView = null;
    llCommentGoodView.setOnClickListener(null);
    llCommentGoodView = null;
    ivCommentBadView.setOnClickListener(null);
    ivCommentBadView = null;
    llCommentBadView.setOnClickListener(null);
    llCommentBadView = null;
    btnSubmitCommentView.setOnClickListener(null);
    btnSubmitCommentView = null;
    tvRechargeView.setOnClickListener(null);
    tvRechargeView = null;
  }
}
