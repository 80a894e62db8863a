/*
 * A container fragment that creates one child list fragment inside rl_container and passes
 * refresh, layout type and voucher count on to it. The child is a UserActionListFragment when type
 * is -1 and an AnchorListFragment for any other type. refreshData only reaches the child while the
 * fragment is attached. A request made while detached is kept in needRefresh, and onAttach runs it
 * again. The root view is tagged with the type, or with 6 for the user action list.
 */
package com.dorlavan.xunai.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;

import com.prinetix.lib.fragment.BaseFragment;
import com.dorlavan.xunai.R;

public class AnchorListContainerFragment extends BaseFragment {

    // -1 shows the user action list, any other value an anchor list of that type
    private int type = 2;
    /**
     * Passed to the AnchorListFragment when it is created, and forwarded to it by the setter once
     * it exists.
     */
    private int layoutType = 0;
    private int voucherCount;

    RelativeLayout rlContainer;
    /**
     * The single child, cached here or found again in the child fragment manager.
     */
    private BaseFragment fragment;


    public static AnchorListContainerFragment newInstance(int type) {
        AnchorListContainerFragment fragment = new AnchorListContainerFragment();
        fragment.setType(type);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_container_anchor_list;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void getData() {

    }

    @Override
    protected void findViews(View view) {

    }

    @Override
    protected void setListenter() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Type -1 is tagged as 6 rather than -1, so the tag is never negative.
        if (type == -1) {
            getView().setTag(6);
        } else {
            getView().setTag(type);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        attach = true;
        // Runs a refresh that was requested while the fragment was detached.
        if (needRefresh) {
            refreshData();
        }
    }

    /**
     * True only between onAttach and onDetach; refreshData needs the child fragment manager, which
     * is only used while attached.
     */
    private boolean attach = false;
    private boolean needRefresh = false;


    @Override
    public void onDetach() {
        super.onDetach();
        attach = false;
    }

    public void refreshData() {
        // remember the request so it runs once the fragment is attached
        needRefresh = true;
        if (!attach) {
            return;
        }
        // A child left in the child manager, for example after the fragment is recreated, is
        // reused here so that a second one is not added to the same container.
        if (fragment == null) {
            fragment = (BaseFragment) getChildFragmentManager().findFragmentById(R.id.rl_container);
        }
        if (fragment == null) {
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction transation = fm.beginTransaction();

            if (type == -1) {
                fragment = UserActionListFragment.newInstance();
            } else {
                fragment = AnchorListFragment.newInstance(type, layoutType, voucherCount);
            }
            transation.add(R.id.rl_container, fragment);
            transation.addToBackStack(null);
            // Allowing state loss lets the first refresh add the child even after the host has
            // saved its state.
            transation.commitAllowingStateLoss();
        } else {
            // The cast relies on type still matching the kind of child that was created, since
            // setType does not replace an existing child.
            if (type == -1) {
                ((UserActionListFragment) fragment).refreshData();
            } else {
                ((AnchorListFragment) fragment).refreshData();
            }
        }
        // The pending flag is cleared only after the child has been created or refreshed, so a
        // detached call stays pending.
        needRefresh = false;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
        // The user action child has no layout type, so for type -1 the value is only stored.
        if (fragment != null && type != -1) {
            ((AnchorListFragment) fragment).setLayoutType(layoutType);
        }
    }

    public void setVoucherCount(int voucherCount) {
        this.voucherCount = voucherCount;
        if (fragment != null && type != -1) {
            ((AnchorListFragment) fragment).setVoucherCount(voucherCount);
        }
    }

    public void setType(int type) {
        // Only stored; it decides which child a later refreshData creates, and the view tag set
        // when the view is created.
        this.type = type;
    }

    public int getType() {
        return type;
    }

}
