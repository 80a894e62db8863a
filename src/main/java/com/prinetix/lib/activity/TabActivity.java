/*
 * Builds the tab screen in code: a vertical root holding a page container that takes the spare
 * height, a 1 px divider and a RadioGroup with one PopupRadioButton per TabInfo. setContentView
 * also fills the page array, reusing any page the FragmentManager restored under "tab_" plus its
 * index. BaseActivity's onCreate runs setContentView before setListener and updateUI, so pages and
 * buttons exist before the listener is set and the first tab is checked. A checked button reaches
 * onCheckedChanged, which turns the view id into an index for showTab. showTab adds a page on its
 * first show and hides the other added pages in the same transaction.
 */
package com.prinetix.lib.activity;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.prinetix.lib.bean.TabInfo;
import com.prinetix.lib.utils.image.AppManager;
import com.prinetix.lib.widget.PopupRadioButton;
import com.selnevo.video.DensityUtil;

/**
 * Main screen with bottom tabs: getTabInfos() gives the buttons of mainMenu and getFragments() the
 * page of each button, in the same order. The selected page is shown, the others are hidden.
 */
public abstract class TabActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    /** Id of the page container; outside the generated-id range and the resource ids. */
    private static final int ID_TAB_CONTAINER = 0x0f0a0001;
    /**
     * Prefix of each page's fragment tag, so index 2 is tagged "tab_2"; setContentView looks pages
     * up by the same tag after a restore.
     */
    private static final String TAG_TAB = "tab_";
    /**
     * Milliseconds within which a second back press exits in doubleClickExitApp.
     */
    private static final long EXIT_INTERVAL = 2000;

    protected RadioGroup mainMenu;
    private LinearLayout rootView;
    private Fragment[] fragments;
    private TabInfo[] tabInfos;
    /**
     * -1 means no page is shown yet, so the first showTab(0) is not skipped as a repeat.
     */
    private int currentIndex = -1;
    /**
     * Starts at 0, so the first press is always more than two seconds after it and only warns.
     */
    private long lastBackPressed;

    protected abstract Fragment[] getFragments();

    protected abstract TabInfo[] getTabInfos();

    @Override
    protected void setContentView() {
        rootView = new LinearLayout(this);
        rootView.setOrientation(LinearLayout.VERTICAL);
        rootView.setBackgroundColor(Color.WHITE);

        FrameLayout container = new FrameLayout(this);
        container.setId(ID_TAB_CONTAINER);
        // Height 0 with weight 1 gives the container all the height the divider and the menu
        // leave.
        rootView.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        View divider = new View(this);
        divider.setBackgroundColor(Color.parseColor("#E5E5E5"));
        // One pixel high, not one dp.
        rootView.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        mainMenu = new RadioGroup(this);
        mainMenu.setOrientation(LinearLayout.HORIZONTAL);
        mainMenu.setBackgroundColor(Color.WHITE);
        int padding = DensityUtil.dp2px(this, 4);
        mainMenu.setPadding(0, padding, 0, padding);
        tabInfos = getTabInfos();
        for (TabInfo info : tabInfos) {
            PopupRadioButton button = new PopupRadioButton(this);
            // RadioGroup reports this id to onCheckedChanged, so the ids must differ between tabs;
            // with duplicates only the first matching tab is ever shown.
            button.setId(info.getId());
            button.setText(info.getText());
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            button.setGravity(Gravity.CENTER_HORIZONTAL);
            // Icon above the label, with no icon on the other sides.
            button.setCompoundDrawablesWithIntrinsicBounds(0, info.getDrawableResId(), 0, 0);
            button.setCompoundDrawablePadding(DensityUtil.dp2px(this, 2));
            // A colour state list lets the label change colour when the button is checked; if none
            // is found, the button keeps its default colour.
            ColorStateList colors = ContextCompat.getColorStateList(this, info.getTextColorResId());
            if (colors != null) {
                button.setTextColor(colors);
            }
            // Width 0 with weight 1 splits the bar equally, e.g. each of four tabs takes a
            // quarter.
            mainMenu.addView(button, new RadioGroup.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        rootView.addView(mainMenu, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(rootView);

        // Pages the system restored are reused, so no page exists twice.
        FragmentManager fm = getSupportFragmentManager();
        // getFragments() makes new pages on every create; after a restore, the new page at an
        // index with a restored one is never used.
        Fragment[] created = getFragments();
        fragments = new Fragment[created.length];
        for (int i = 0; i < created.length; i++) {
            Fragment restored = fm.findFragmentByTag(TAG_TAB + i);
            fragments[i] = restored != null ? restored : created[i];
        }
    }

    @Override
    protected void findViews() {
    }

    @Override
    protected void setListener() {
        // Set before updateUI checks the first tab, so that check already shows page 0.
        mainMenu.setOnCheckedChangeListener(this);
    }

    @Override
    protected void updateUI() {
        if (tabInfos.length > 0) {
            // Fires onCheckedChanged, which shows page 0; an empty tab list shows no page.
            mainMenu.check(tabInfos[0].getId());
        }
    }

    @Override
    protected void onViewClick(View v) {
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // An id with no matching tab changes nothing.
        for (int i = 0; i < tabInfos.length; i++) {
            if (tabInfos[i].getId() == checkedId) {
                showTab(i);
                return;
            }
        }
    }

    private void showTab(int index) {
        // Re-checking the shown tab does nothing, and so does a tab with no page, e.g. index 3
        // when getFragments() gave three pages.
        if (index == currentIndex || index >= fragments.length) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            Fragment fragment = fragments[i];
            if (i == index) {
                // Only the first show adds the page, with its tag; later shows only unhide it.
                if (!fragment.isAdded()) {
                    ft.add(ID_TAB_CONTAINER, fragment, TAG_TAB + i);
                }
                ft.show(fragment);
            } else if (fragment.isAdded()) {
                ft.hide(fragment);
            }
        }
        // Commits even after the state was saved, instead of throwing; such a change may then not
        // survive a restore.
        ft.commitAllowingStateLoss();
        currentIndex = index;
    }

    /**
     * Pads the whole screen, tabs included.
     */
    protected void setPadding(int left, int top, int right, int bottom) {
        // rootView exists only after setContentView has run.
        rootView.setPadding(left, top, right, bottom);
    }

    /**
     * A first back press only warns; a second one within two seconds closes every screen.
     */
    protected void doubleClickExitApp() {
        long now = System.currentTimeMillis();
        // E.g. presses at 10000 and 11500 ms: the first warns and the second exits; a press at
        // 13000 after one at 10000 warns again and starts a new window.
        if (now - lastBackPressed > EXIT_INTERVAL) {
            lastBackPressed = now;
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
        } else {
            AppManager.getInstance().onAppExit();
        }
    }
}
