/*
 * Fills LoginActivity's view fields from a root view and routes clicks on the login button, WeChat
 * icon and agreement text to the activity's onClick. Each lookup is required, so a missing id
 * fails the binding instead of leaving a null field. Clicks pass through
 * DebouncingOnClickListener, which drops rapid repeats. The clickable views are also kept here so
 * unbind can detach their listeners after clearing the activity's fields.
 */
package com.dorlavan.xunai.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinetix.lib.widget.NavigationBar;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.ui.view.VerifyButton;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Kept only so unbind can remove the click listeners.
   */
  private View btnLoginView;
  private View ivLoginWechatView;
  private View tvAgreementView;

  /**
   * Uses the window's decor view as the root, so every bound id must be inside the activity's
   * window.
   */
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.nbLogin = Utils.findRequiredViewAsType(source, R.id.nbLogin, "field 'nbLogin'", NavigationBar.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etVerifyCode = Utils.findRequiredViewAsType(source, R.id.etVerifyCode, "field 'etVerifyCode'", EditText.class);
    target.btnVerify = Utils.findRequiredViewAsType(source, R.id.btnVerify, "field 'btnVerify'", VerifyButton.class);
    // Looked up once and then cast, because the view serves both as the typed field and as the
    // listener host kept in btnLoginView.
    view = Utils.findRequiredView(source, R.id.btnLogin, "field 'btnLogin' and method 'onClick'");
    target.btnLogin = Utils.castView(view, R.id.btnLogin, "field 'btnLogin'", Button.class);
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivLoginWechat, "field 'ivLoginWechat' and method 'onClick'");
    target.ivLoginWechat = Utils.castView(view, R.id.ivLoginWechat, "field 'ivLoginWechat'", ImageView.class);
    ivLoginWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAgreement, "field 'tvAgreement' and method 'onClick'");
    target.tvAgreement = Utils.castView(view, R.id.tvAgreement, "field 'tvAgreement'", TextView.class);
    tvAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws, since target is set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nbLogin = null;
    target.etPhone = null;
    target.etVerifyCode = null;
    target.btnVerify = null;
    target.btnLogin = null;
    target.ivLoginWechat = null;
    target.tvAgreement = null;

    // Removing the listeners drops the activity reference held by the anonymous click handlers.
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    ivLoginWechatView.setOnClickListener(null);
    ivLoginWechatView = null;
    tvAgreementView.setOnClickListener(null);
    tvAgreementView = null;
  }
}
