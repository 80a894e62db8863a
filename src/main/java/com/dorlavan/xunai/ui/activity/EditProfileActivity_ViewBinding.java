/*
 * Looks up the profile-editing screen's views under a root view, stores them into fields of an
 * EditProfileActivity, and routes taps on 23 of them to that activity's single onClick method. The
 * constructors do every lookup and listener setup in one pass. unbind later reverses this: it
 * nulls each field it wrote on the activity and detaches each listener it installed. The shared
 * state is the target reference plus the 23 remembered clickable views, which are kept only so
 * unbind can reach those listeners again. Calls must go constructor first, then unbind at most
 * once.
 */
package com.dorlavan.xunai.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinetix.lib.widget.ExpandGridView;
import com.dorlavan.xunai.R;

/**
 * Implements Unbinder so the owner can release all bindings through one call; an instance is tied
 * to one activity and one view tree for its whole life.
 */
public class EditProfileActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared at the start of unbind; a null value means the bindings
   * were already released, and unbind uses that to refuse a second call.
   */
  private EditProfileActivity target;

  /**
   * Each View field in this group holds a view that received a click listener, so unbind can
   * remove that listener after the activity's own fields are nulled. Views bound without a
   * listener are not remembered here.
   */
  private View ivProfilePortraitView;

  private View llNickView;

  private View llBirthdayView;

  private View llCityView;

  private View llProfileSignatureView;

  private View llProfileGreetView;

  private View llProfilePhoneView;

  private View llProfileWechatView;

  private View llProfileVideoView;

  private View submitProfileView;

  /**
   * From here down to the date-intention row, the views get a listener but no field on the
   * activity, so these references are the only named handles this class keeps for them.
   */
  private View tvProfileCoverView;

  private View llProfileHeightView;

  private View llProfileWeightView;

  private View llProfileHometownView;

  private View llProfileMonthIncomeView;

  private View llProfileEducationView;

  private View llProfileCareerView;

  private View llProfileMaritalStatusView;

  private View llProfileHouseStatusView;

  private View llProfileFriendPurposeView;

  private View llProfileChildIntentionView;

  private View llProfileCohabitationIntentionView;

  private View llProfileDateIntentionView;

  /**
   * Uses the window's decor view as the search root, so any id in the window can be found. The
   * activity's layout must already be set, or the first required lookup throws and construction
   * fails.
   */
  public EditProfileActivity_ViewBinding(EditProfileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Takes an explicit root, so the same bindings work on any view tree that contains these ids.
   * Each required lookup throws if its id is absent or the view has the wrong type; fields already
   * assigned before the failing lookup stay set on the activity.
   */
  public EditProfileActivity_ViewBinding(final EditProfileActivity target, View source) {
    this.target = target;

    // Reused for each clickable view, carrying it from lookup through the cast, the remembered
    // field and the listener setup.
    View view;

    // The description string feeds only the exception raised when the id is not found, naming both
    // the field and the handler that need this view.
    view = Utils.findRequiredView(source, R.id.ivProfilePortrait, "field 'ivProfilePortrait' and method 'onClick'");
    // The cast checks the runtime type against ImageView and throws if the layout supplies a
    // different view class.
    target.ivProfilePortrait = Utils.castView(view, R.id.ivProfilePortrait, "field 'ivProfilePortrait'", ImageView.class);
    ivProfilePortraitView = view;
    // The debouncing listener drops a tap that arrives before the previous accepted tap's
    // re-enable has run, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The anonymous listener captures the final target, so this view keeps a reference to the
        // activity until unbind clears the listener. onClick receives the tapped view itself and
        // must tell all 23 sources apart from that argument alone.
        target.onClick(v);
      }
    });
    // The row container is stored on the activity as a LinearLayout and also made clickable, so a
    // tap anywhere in the container reaches onClick.
    view = Utils.findRequiredView(source, R.id.llNick, "field 'llNick' and method 'onClick'");
    target.llNick = Utils.castView(view, R.id.llNick, "field 'llNick'", LinearLayout.class);
    llNickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Tip text views are display-only: they are found and cast in one call, assigned to the
    // activity, and not remembered here, since no listener needs removing later.
    target.tvNickTip = Utils.findRequiredViewAsType(source, R.id.tvNickTip, "field 'tvNickTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llBirthday, "field 'llBirthday' and method 'onClick'");
    target.llBirthday = Utils.castView(view, R.id.llBirthday, "field 'llBirthday'", LinearLayout.class);
    llBirthdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvBirthdayTip = Utils.findRequiredViewAsType(source, R.id.tvBirthdayTip, "field 'tvBirthdayTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llCity, "field 'llCity' and method 'onClick'");
    target.llCity = Utils.castView(view, R.id.llCity, "field 'llCity'", LinearLayout.class);
    llCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvCityTip = Utils.findRequiredViewAsType(source, R.id.tvCityTip, "field 'tvCityTip'", TextView.class);
    // The field and id names are used exactly as spelled in the layout and on the activity; the
    // name here must match both for the lookup and the assignment to compile and succeed.
    target.tvProfileSinature = Utils.findRequiredViewAsType(source, R.id.tvProfileSinature, "field 'tvProfileSinature'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llProfileSignature, "field 'llProfileSignature' and method 'onClick'");
    target.llProfileSignature = Utils.castView(view, R.id.llProfileSignature, "field 'llProfileSignature'", LinearLayout.class);
    llProfileSignatureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Binding a text view before its row is harmless, because every lookup searches independently
    // from the same root.
    target.tvProfileGreet = Utils.findRequiredViewAsType(source, R.id.tvProfileGreet, "field 'tvProfileGreet'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llProfileGreet, "field 'llProfileGreet' and method 'onClick'");
    target.llProfileGreet = Utils.castView(view, R.id.llProfileGreet, "field 'llProfileGreet'", LinearLayout.class);
    llProfileGreetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvProfilePhone = Utils.findRequiredViewAsType(source, R.id.tvProfilePhone, "field 'tvProfilePhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llProfilePhone, "field 'llProfilePhone' and method 'onClick'");
    target.llProfilePhone = Utils.castView(view, R.id.llProfilePhone, "field 'llProfilePhone'", LinearLayout.class);
    llProfilePhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvProfileWechat = Utils.findRequiredViewAsType(source, R.id.tvProfileWechat, "field 'tvProfileWechat'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llProfileWechat, "field 'llProfileWechat' and method 'onClick'");
    target.llProfileWechat = Utils.castView(view, R.id.llProfileWechat, "field 'llProfileWechat'", LinearLayout.class);
    llProfileWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvProfileVideo = Utils.findRequiredViewAsType(source, R.id.tvProfileVideo, "field 'tvProfileVideo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llProfileVideo, "field 'llProfileVideo' and method 'onClick'");
    target.llProfileVideo = Utils.castView(view, R.id.llProfileVideo, "field 'llProfileVideo'", LinearLayout.class);
    llProfileVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The submit button goes through the same onClick entry point as the editable rows, so the
    // handler also separates it from them by the view passed in.
    view = Utils.findRequiredView(source, R.id.submitProfile, "field 'submitProfile' and method 'onClick'");
    target.submitProfile = Utils.castView(view, R.id.submitProfile, "field 'submitProfile'", Button.class);
    submitProfileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The tip and alert views from here to the grid are bound without listeners; the alert views
    // pair with the listener-only rows bound further down.
    target.tvPhoneTip = Utils.findRequiredViewAsType(source, R.id.tvPhoneTip, "field 'tvPhoneTip'", TextView.class);
    target.tvWechatTip = Utils.findRequiredViewAsType(source, R.id.tvWechatTip, "field 'tvWechatTip'", TextView.class);
    target.tvSignatureTip = Utils.findRequiredViewAsType(source, R.id.tvSignatureTip, "field 'tvSignatureTip'", TextView.class);
    target.tvGreetTip = Utils.findRequiredViewAsType(source, R.id.tvGreetTip, "field 'tvGreetTip'", TextView.class);
    target.tvVideoTip = Utils.findRequiredViewAsType(source, R.id.tvVideoTip, "field 'tvVideoTip'", TextView.class);
    target.tvHeightTip = Utils.findRequiredViewAsType(source, R.id.tvHeightTip, "field 'tvHeightTip'", TextView.class);
    target.tvHeightAlert = Utils.findRequiredViewAsType(source, R.id.tvHeightAlert, "field 'tvHeightAlert'", TextView.class);
    target.tvWeightTip = Utils.findRequiredViewAsType(source, R.id.tvWeightTip, "field 'tvWeightTip'", TextView.class);
    target.tvWeightAlert = Utils.findRequiredViewAsType(source, R.id.tvWeightAlert, "field 'tvWeightAlert'", TextView.class);
    target.tvHometownTip = Utils.findRequiredViewAsType(source, R.id.tvHometownTip, "field 'tvHometownTip'", TextView.class);
    target.tvHometownAlert = Utils.findRequiredViewAsType(source, R.id.tvHometownAlert, "field 'tvHometownAlert'", TextView.class);
    target.tvMonthIncomeTip = Utils.findRequiredViewAsType(source, R.id.tvMonthIncomeTip, "field 'tvMonthIncomeTip'", TextView.class);
    target.tvMonthIncomeAlert = Utils.findRequiredViewAsType(source, R.id.tvMonthIncomeAlert, "field 'tvMonthIncomeAlert'", TextView.class);
    target.tvEducationTip = Utils.findRequiredViewAsType(source, R.id.tvEducationTip, "field 'tvEducationTip'", TextView.class);
    target.tvEducationAlert = Utils.findRequiredViewAsType(source, R.id.tvEducationAlert, "field 'tvEducationAlert'", TextView.class);
    target.tvCareerTip = Utils.findRequiredViewAsType(source, R.id.tvCareerTip, "field 'tvCareerTip'", TextView.class);
    target.tvCareerAlert = Utils.findRequiredViewAsType(source, R.id.tvCareerAlert, "field 'tvCareerAlert'", TextView.class);
    target.tvMaritalStatusTip = Utils.findRequiredViewAsType(source, R.id.tvMaritalStatusTip, "field 'tvMaritalStatusTip'", TextView.class);
    target.tvMaritalStatusAlert = Utils.findRequiredViewAsType(source, R.id.tvMaritalStatusAlert, "field 'tvMaritalStatusAlert'", TextView.class);
    target.tvHouseStatusTip = Utils.findRequiredViewAsType(source, R.id.tvHouseStatusTip, "field 'tvHouseStatusTip'", TextView.class);
    target.tvHouseStatusAlert = Utils.findRequiredViewAsType(source, R.id.tvHouseStatusAlert, "field 'tvHouseStatusAlert'", TextView.class);
    target.tvFriendPurposeTip = Utils.findRequiredViewAsType(source, R.id.tvFriendPurposeTip, "field 'tvFriendPurposeTip'", TextView.class);
    target.tvFriendPurposeAlert = Utils.findRequiredViewAsType(source, R.id.tvFriendPurposeAlert, "field 'tvFriendPurposeAlert'", TextView.class);
    target.tvChildIntentionTip = Utils.findRequiredViewAsType(source, R.id.tvChildIntentionTip, "field 'tvChildIntentionTip'", TextView.class);
    target.tvChildIntentionAlert = Utils.findRequiredViewAsType(source, R.id.tvChildIntentionAlert, "field 'tvChildIntentionAlert'", TextView.class);
    target.tvCohabitationIntentionTip = Utils.findRequiredViewAsType(source, R.id.tvCohabitationIntentionTip, "field 'tvCohabitationIntentionTip'", TextView.class);
    target.tvCohabitationIntentionAlert = Utils.findRequiredViewAsType(source, R.id.tvCohabitationIntentionAlert, "field 'tvCohabitationIntentionAlert'", TextView.class);
    target.tvDateIntentionTip = Utils.findRequiredViewAsType(source, R.id.tvDateIntentionTip, "field 'tvDateIntentionTip'", TextView.class);
    target.tvDateIntentionAlert = Utils.findRequiredViewAsType(source, R.id.tvDateIntentionAlert, "field 'tvDateIntentionAlert'", TextView.class);
    // The cast accepts ExpandGridView or any subclass; any other grid class in the layout makes
    // construction throw.
    target.gvUserImages = Utils.findRequiredViewAsType(source, R.id.gvUserImages, "field 'gvUserImages'", ExpandGridView.class);
    // The description names only the method, because the activity has no field for this view. The
    // lookup still throws when the id is missing, since a listener cannot be attached to an absent
    // view.
    view = Utils.findRequiredView(source, R.id.tvProfileCover, "method 'onClick'");
    tvProfileCoverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The twelve rows from height through date intention follow the same listener-only pattern,
    // each forwarding to onClick and each remembered for unbind.
    view = Utils.findRequiredView(source, R.id.llProfileHeight, "method 'onClick'");
    llProfileHeightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llProfileWeight, "method 'onClick'");
    llProfileWeightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llProfileHometown, "method 'onClick'");
    llProfileHometownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llProfileMonthIncome, "method 'onClick'");
    llProfileMonthIncomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llProfileEducation, "method 'onClick'");
    llProfileEducationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llProfileCareer, "method 'onClick'");
    llProfileCareerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llProfileMaritalStatus, "method 'onClick'");
    llProfileMaritalStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llProfileHouseStatus, "method 'onClick'");
    llProfileHouseStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llProfileFriendPurpose, "method 'onClick'");
    llProfileFriendPurposeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llProfileChildIntention, "method 'onClick'");
    llProfileChildIntentionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llProfileCohabitationIntention, "method 'onClick'");
    llProfileCohabitationIntentionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Last binding; once it returns, every activity field set here is populated and all 23
    // clickable views forward to onClick.
    view = Utils.findRequiredView(source, R.id.llProfileDateIntention, "method 'onClick'");
    llProfileDateIntentionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    EditProfileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields stops the activity from keeping those views reachable
    // after the tree is gone. Any later activity code that reads them gets null and must check for
    // it.
    target.ivProfilePortrait = null;
    target.llNick = null;
    target.tvNickTip = null;
    target.llBirthday = null;
    target.tvBirthdayTip = null;
    target.llCity = null;
    target.tvCityTip = null;
    target.tvProfileSinature = null;
    target.llProfileSignature = null;
    target.tvProfileGreet = null;
    target.llProfileGreet = null;
    target.tvProfilePhone = null;
    target.llProfilePhone = null;
    target.tvProfileWechat = null;
    target.llProfileWechat = null;
    target.tvProfileVideo = null;
    target.llProfileVideo = null;
    target.submitProfile = null;
    target.tvPhoneTip = null;
    target.tvWechatTip = null;
    target.tvSignatureTip = null;
    target.tvGreetTip = null;
    target.tvVideoTip = null;
    target.tvHeightTip = null;
    target.tvHeightAlert = null;
    target.tvWeightTip = null;
    target.tvWeightAlert = null;
    target.tvHometownTip = null;
    target.tvHometownAlert = null;
    target.tvMonthIncomeTip = null;
    target.tvMonthIncomeAlert = null;
    target.tvEducationTip = null;
    target.tvEducationAlert = null;
    target.tvCareerTip = null;
    target.tvCareerAlert = null;
    target.tvMaritalStatusTip = null;
    target.tvMaritalStatusAlert = null;
    target.tvHouseStatusTip = null;
    target.tvHouseStatusAlert = null;
    target.tvFriendPurposeTip = null;
    target.tvFriendPurposeAlert = null;
    target.tvChildIntentionTip = null;
    target.tvChildIntentionAlert = null;
    target.tvCohabitationIntentionTip = null;
    target.tvCohabitationIntentionAlert = null;
    target.tvDateIntentionTip = null;
    target.tvDateIntentionAlert = null;
    target.gvUserImages = null;

    // Removing each listener drops the anonymous object that captured the activity, so the views
    // no longer point back at it, and each remembered reference is then cleared. This relies on
    // the constructor having finished, since every remembered view must be non-null here.
    ivProfilePortraitView.setOnClickListener(null);
    ivProfilePortraitView = null;
    llNickView.setOnClickListener(null);
    llNickView = null;
    llBirthdayView.setOnClickListener(null);
    llBirthdayView = null;
    llCityView.setOnClickListener(null);
    llCityView = null;
    llProfileSignatureView.setOnClickListener(null);
    llProfileSignatureView = null;
    llProfileGreetView.setOnClickListener(null);
    llProfileGreetView = null;
    llProfilePhoneView.setOnClickListener(null);
    llProfilePhoneView = null;
    llProfileWechatView.setOnClickListener(null);
    llProfileWechatView = null;
    llProfileVideoView.setOnClickListener(null);
    llProfileVideoView = null;
    submitProfileView.setOnClickListener(null);
    submitProfileView = null;
    tvProfileCoverView.setOnClickListener(null);
    tvProfileCoverView = null;
    llProfileHeightView.setOnClickListener(null);
    llProfileHeightView = null;
    llProfileWeightView.setOnClickListener(null);
    llProfileWeightView = null;
    llProfileHometownView.setOnClickListener(null);
    llProfileHometownView = null;
    llProfileMonthIncomeView.setOnClickListener(null);
    llProfileMonthIncomeView = null;
    llProfileEducationView.setOnClickListener(null);
    llProfileEducationView = null;
    llProfileCareerView.setOnClickListener(null);
    llProfileCareerView = null;
    llProfileMaritalStatusView.setOnClickListener(null);
    llProfileMaritalStatusView = null;
    llProfileHouseStatusView.setOnClickListener(null);
    llProfileHouseStatusView = null;
    llProfileFriendPurposeView.setOnClickListener(null);
    llProfileFriendPurposeView = null;
    llProfileChildIntentionView.setOnClickListener(null);
    llProfileChildIntentionView = null;
    llProfileCohabitationIntentionView.setOnClickListener(null);
    llProfileCohabitationIntentionView = null;
    llProfileDateIntentionView.setOnClickListener(null);
    llProfileDateIntentionView = null;
  }
}
