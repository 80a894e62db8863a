/*
 * Shows the rule text of the smash-egg activity under a nav bar whose close action forwards to the
 * parent's dismiss listener. The text is passed to newInstance, stored in the arguments under
 * "rule" and restored by initWithBundle; initViews puts it into tvRule.
 */
package com.dorlavan.xunai.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorlavan.xunai.R;
import com.dorlavan.xunai.ui.view.SmashEggNavBar;

public class SmashEggRuleFragment extends SmashEggChildFragment {
    SmashEggNavBar navBar;
    TextView tvRule;

    private String rule;

    public static SmashEggRuleFragment newInstance(String rule) {
        SmashEggRuleFragment fragment = new SmashEggRuleFragment();
        fragment.rule = rule;
        Bundle args = new Bundle();
        // Keeping the text in the arguments lets a fragment recreated by the system restore it in
        // initWithBundle.
        args.putString("rule", rule);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initWithBundle(Bundle bundle) {
        rule = bundle.getString("rule");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_smash_egg_rule;
    }

    @Override
    protected void findViews(View baseView) {
    }

    @Override
    protected void setListenter() {
    }

    @Override
    protected void getData() {

    }

    @Override
    protected void initViews() {
        navBar.setTitle("活动规则", "", new SmashEggNavBar.ISmashEggNavBarListener() {
            @Override
            public void onClose() {
                if ( getFragmentListener() != null ) {
                    getFragmentListener().onDismiss();
                }
            }
        });
        // A null rule is shown as empty text, since TextView treats null as an empty string.
        tvRule.setText(rule);
    }
}
