/*
 * Wires the views of a ModifyExInfoActivity into its fields and routes clicks on the submit button
 * and on the llInput row to its onClick(View); unbind undoes all of it. Construction has to happen
 * once the layout is in place, because each required lookup throws when an id is missing or the
 * view has the wrong type.
 */
package com.dorlavan.xunai.ui.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinetix.lib.widget.NavigationBar;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.ui.view.ClearEditText;

public class ModifyExInfoActivity_ViewBinding implements Unbinder {
    private ModifyExInfoActivity target;

    /**
     * Kept so unbind can detach the listener that was set on the submit button.
     */
    private View view2131297496;

    private View view2131296952;

    /**
     * Uses the window's decor view as the root, so the whole activity hierarchy is searched.
     */
    public ModifyExInfoActivity_ViewBinding(ModifyExInfoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ModifyExInfoActivity_ViewBinding(final ModifyExInfoActivity target, View source) {
        this.target = target;

        View view;
        target.nbModify = Utils.findRequiredViewAsType(source, R.id.nbModify, "field 'nbModify'", NavigationBar.class);
        target.etContentSingle = Utils.findRequiredViewAsType(source, R.id.etContentSingle, "field 'etContentSingle'", ClearEditText.class);
        view = Utils.findRequiredView(source, R.id.submitModify, "field 'submitModify' and method 'onClick'");
        target.submitModify = Utils.castView(view, R.id.submitModify, "field 'submitModify'", Button.class);
        view2131297496 = view;
        // The debouncing listener filters out repeated clicks in close succession before passing
        // the clicked view on.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // llInput has no field; only its click is bound, and it shares onClick with submit, so the
        // passed view is what tells the two apart.
        view = Utils.findRequiredView(source, R.id.llInput, "method 'onClick'");
        view2131296952 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ModifyExInfoActivity target = this.target;
        // A second unbind throws, because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nbModify = null;
        target.etContentSingle = null;
        target.submitModify = null;

        view2131297496.setOnClickListener(null);
        view2131297496 = null;
        view2131296952.setOnClickListener(null);
        view2131296952 = null;
    }
}
