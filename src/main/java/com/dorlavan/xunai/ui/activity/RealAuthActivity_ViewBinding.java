/*
 * Binds the views of a RealAuthActivity layout to the activity's fields and routes taps on four of
 * them to the activity's onClick, then undoes both in unbind. The constructor looks up each
 * required view by id under a root view and casts it to the field's type, keeping the four
 * clickable views in fields of its own. unbind clears the activity's fields, detaches those four
 * listeners and nulls the stored views; the target field doubles as the guard that lets unbind run
 * once only.
 */
package com.dorlavan.xunai.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinetix.lib.widget.NavigationBar;
import com.lzy.widget.CircleImageView;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.ui.view.VerifyButton;

public class RealAuthActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; a null value means the bindings are already
     * gone, which unbind checks before doing anything else.
     */
    private RealAuthActivity target;

    /**
     * This and the next three View fields hold the views given click listeners, kept only so
     * unbind can remove the listeners again.
     */
    private View view2131296415;

    private View view2131296471;

    private View view2131296400;

    private View view2131296404;

    public RealAuthActivity_ViewBinding(RealAuthActivity target) {
        // Uses the window's decor view as the lookup root, so the activity's content view must
        // already be set; a required view that cannot be found makes the lookup throw.
        this(target, target.getWindow().getDecorView());
    }

    public RealAuthActivity_ViewBinding(final RealAuthActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup finds the id under source and casts it to the given class; the quoted text
        // names the field in the error thrown when the view is missing or has another type.
        target.llCert = Utils.findRequiredViewAsType(source, R.id.ll_cert, "field 'llCert'", LinearLayout.class);
        target.llWithdraw = Utils.findRequiredViewAsType(source, R.id.ll_withdraw, "field 'llWithdraw'", LinearLayout.class);
        target.nbRealAuth = Utils.findRequiredViewAsType(source, R.id.nbRealAuth, "field 'nbRealAuth'", NavigationBar.class);
        // The dvd fields are bound as plain View, so no cast is done for them.
        target.dvdNickName = Utils.findRequiredView(source, R.id.dvdNickName, "field 'dvdNickName'");
        target.tvNickTip = Utils.findRequiredViewAsType(source, R.id.tvNickTip, "field 'tvNickTip'", TextView.class);
        target.etNick = Utils.findRequiredViewAsType(source, R.id.etNick, "field 'etNick'", EditText.class);
        target.llNick = Utils.findRequiredViewAsType(source, R.id.llNick, "field 'llNick'", LinearLayout.class);
        target.dvdId = Utils.findRequiredView(source, R.id.dvdId, "field 'dvdId'");
        target.tvIDTip = Utils.findRequiredViewAsType(source, R.id.tvIDTip, "field 'tvIDTip'", TextView.class);
        target.etID = Utils.findRequiredViewAsType(source, R.id.etID, "field 'etID'", EditText.class);
        target.llID = Utils.findRequiredViewAsType(source, R.id.llID, "field 'llID'", LinearLayout.class);
        target.dvdPhone = Utils.findRequiredView(source, R.id.dvdPhone, "field 'dvdPhone'");
        target.tvPhoneTip = Utils.findRequiredViewAsType(source, R.id.tvPhoneTip, "field 'tvPhoneTip'", TextView.class);
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'etPhone'", EditText.class);
        target.llPhone = Utils.findRequiredViewAsType(source, R.id.llPhone, "field 'llPhone'", LinearLayout.class);
        target.dvdVerifyCode = Utils.findRequiredView(source, R.id.dvdVerifyCode, "field 'dvdVerifyCode'");
        target.etVerifyCode = Utils.findRequiredViewAsType(source, R.id.etVerifyCode, "field 'etVerifyCode'", EditText.class);
        target.btnVerify = Utils.findRequiredViewAsType(source, R.id.btnVerify, "field 'btnVerify'", VerifyButton.class);
        target.llVerify = Utils.findRequiredViewAsType(source, R.id.llVerify, "field 'llVerify'", LinearLayout.class);
        target.dvdAlipay = Utils.findRequiredView(source, R.id.dvdAlipay, "field 'dvdAlipay'");
        target.tvAlipayTip = Utils.findRequiredViewAsType(source, R.id.tvAlipayTip, "field 'tvAlipayTip'", TextView.class);
        target.etAlipay = Utils.findRequiredViewAsType(source, R.id.etAlipay, "field 'etAlipay'", EditText.class);
        target.llAlipay = Utils.findRequiredViewAsType(source, R.id.llAlipay, "field 'llAlipay'", LinearLayout.class);
        target.dvdEnd = Utils.findRequiredView(source, R.id.dvdEnd, "field 'dvdEnd'");
        target.tvRealAuthTip = Utils.findRequiredViewAsType(source, R.id.tvRealAuthTip, "field 'tvRealAuthTip'", TextView.class);
        // For a view that is both a field and a click target, it is looked up once as a View, cast
        // for the activity's field, and the uncast reference is kept for unbind.
        view = Utils.findRequiredView(source, R.id.btnWithdrawal, "field 'btnWithdrawal' and method 'onClick'");
        target.btnWithdrawal = Utils.castView(view, R.id.btnWithdrawal, "field 'btnWithdrawal'", Button.class);
        view2131296415 = view;
        // The debouncing listener ignores a click while another debounced click is still being
        // handled, so a rapid double tap reaches onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All four listeners call the same onClick with the tapped view, so that method
                // must tell them apart by the view's id.
                target.onClick(p0);
            }
        });
        target.etCertNick = Utils.findRequiredViewAsType(source, R.id.etCertNick, "field 'etCertNick'", EditText.class);
        target.etCertID = Utils.findRequiredViewAsType(source, R.id.etCertID, "field 'etCertID'", EditText.class);
        view = Utils.findRequiredView(source, R.id.civ_photo, "field 'civPhoto' and method 'onClick'");
        target.civPhoto = Utils.castView(view, R.id.civ_photo, "field 'civPhoto'", CircleImageView.class);
        view2131296471 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvAvatarTip = Utils.findRequiredViewAsType(source, R.id.tvAvatarTip, "field 'tvAvatarTip'", TextView.class);
        target.tvAlipayAuthTip = Utils.findRequiredViewAsType(source, R.id.tvAlipayAuthTip, "field 'tvAlipayAuthTip'", TextView.class);
        // btnAlipay and btnCheckAlipay have no field on the activity; only their listeners are
        // bound, and these stored references are the only handle on them.
        view = Utils.findRequiredView(source, R.id.btnAlipay, "method 'onClick'");
        view2131296400 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnCheckAlipay, "method 'onClick'");
        view2131296404 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // The field is read into a local and nulled before anything is cleared, so a second unbind
        // call fails the null check and throws instead of running again.
        RealAuthActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the activity's view fields are null, so any later code in the activity that
        // reads them must expect null.
        target.llCert = null;
        target.llWithdraw = null;
        target.nbRealAuth = null;
        target.dvdNickName = null;
        target.tvNickTip = null;
        target.etNick = null;
        target.llNick = null;
        target.dvdId = null;
        target.tvIDTip = null;
        target.etID = null;
        target.llID = null;
        target.dvdPhone = null;
        target.tvPhoneTip = null;
        target.etPhone = null;
        target.llPhone = null;
        target.dvdVerifyCode = null;
        target.etVerifyCode = null;
        target.btnVerify = null;
        target.llVerify = null;
        target.dvdAlipay = null;
        target.tvAlipayTip = null;
        target.etAlipay = null;
        target.llAlipay = null;
        target.dvdEnd = null;
        target.tvRealAuthTip = null;
        target.btnWithdrawal = null;
        target.etCertNick = null;
        target.etCertID = null;
        target.civPhoto = null;
        target.tvAvatarTip = null;
        target.tvAlipayAuthTip = null;

        // Removing the listeners stops the views from keeping the anonymous listeners, which
        // capture the activity, after unbind; the stored references are then dropped.
        view2131296415.setOnClickListener(null);
        view2131296415 = null;
        view2131296471.setOnClickListener(null);
        view2131296471 = null;
        view2131296400.setOnClickListener(null);
        view2131296400 = null;
        view2131296404.setOnClickListener(null);
        view2131296404 = null;
    }
}
