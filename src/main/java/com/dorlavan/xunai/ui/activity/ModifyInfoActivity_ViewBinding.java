/*
 * Finds the navigation bar, both edit fields, the tip text and the submit button of a
 * ModifyInfoActivity, assigns them to its fields, and sends submit clicks to onClick(). unbind
 * clears those fields and the listener. Every lookup is required, so the layout must contain all
 * five ids even though the activity hides some of them by type; otherwise construction throws.
 */
package com.dorlavan.xunai.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinetix.lib.widget.NavigationBar;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.ui.view.ClearEditText;

public class ModifyInfoActivity_ViewBinding implements Unbinder {
    private ModifyInfoActivity target;

    /**
     * Kept only so unbind can remove the click listener from the submit button.
     */
    private View view2131297496;

    public ModifyInfoActivity_ViewBinding(ModifyInfoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ModifyInfoActivity_ViewBinding(final ModifyInfoActivity target, View source) {
        this.target = target;

        View view;
        target.nbModify = Utils.findRequiredViewAsType(source, R.id.nbModify, "field 'nbModify'", NavigationBar.class);
        target.etContent = Utils.findRequiredViewAsType(source, R.id.etContent, "field 'etContent'", EditText.class);
        target.etContentSingle = Utils.findRequiredViewAsType(source, R.id.etContentSingle, "field 'etContentSingle'", ClearEditText.class);
        target.tvModifyTip = Utils.findRequiredViewAsType(source, R.id.tvModifyTip, "field 'tvModifyTip'", TextView.class);
        // A single lookup serves both the field and the click method, and the description names
        // both for the error message.
        view = Utils.findRequiredView(source, R.id.submitModify, "field 'submitModify' and method 'onClick'");
        target.submitModify = Utils.castView(view, R.id.submitModify, "field 'submitModify'", Button.class);
        view2131297496 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is dropped because ModifyInfoActivity.onClick takes no
                // arguments.
                target.onClick();
            }
        });
    }

    @Override
    public void unbind() {
        ModifyInfoActivity target = this.target;
        // Throws on a second unbind, because target is nulled on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nbModify = null;
        target.etContent = null;
        target.etContentSingle = null;
        target.tvModifyTip = null;
        target.submitModify = null;

        view2131297496.setOnClickListener(null);
        view2131297496 = null;
    }
}
