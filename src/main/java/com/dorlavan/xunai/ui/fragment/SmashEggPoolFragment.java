/*
 * Shows the gift pool of a SmashEggConfig in two four-column grids: one for the diamond gifts and
 * one for the big and small gifts together. The pool arrives through newInstance and is read back
 * from the arguments in initWithBundle; initViews then builds both adapters from it and wires the
 * nav bar's close action to the parent listener.
 */
package com.dorlavan.xunai.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.prinetix.lib.widget.ExpandGridView;
import com.dorlavan.entity.Gift;
import com.dorlavan.entity.SmashEggConfig;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.ui.adapter.SmashEggPoolAdapter;
import com.dorlavan.xunai.ui.view.SmashEggNavBar;

import java.util.ArrayList;

public class SmashEggPoolFragment extends SmashEggChildFragment {
    SmashEggNavBar navBar;
    ExpandGridView egvDiamond;
    ExpandGridView egvNormal;

    private SmashEggConfig.GiftPool pool;

    /**
     * pool is kept in the arguments too, so a fragment the system recreates still has it.
     */
    public static SmashEggPoolFragment newInstance(SmashEggConfig.GiftPool pool) {
        SmashEggPoolFragment fragment = new SmashEggPoolFragment();
        fragment.pool = pool;
        Bundle args = new Bundle();
        args.putSerializable("pool", pool);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initWithBundle(Bundle bundle) {
        // Overwrites the field set in newInstance with the copy read from the "pool" argument key,
        // which must match the key used there.
        pool = (SmashEggConfig.GiftPool) bundle.getSerializable("pool");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_smash_egg_pool;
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
        egvDiamond.setNumColumns(4);
        SmashEggPoolAdapter diamondAdapter = new SmashEggPoolAdapter(getActivity(), pool.getDiamond());
        egvDiamond.setAdapter(diamondAdapter);
        egvNormal.setNumColumns(4);
        // Big gifts come first and small gifts follow, so a pool with 3 big and 5 small gifts
        // fills the second grid with 8 cells, the big ones in the first three.
        ArrayList<Gift> list = new ArrayList<>();
        list.addAll(pool.getBig());
        list.addAll(pool.getSmall());
        SmashEggPoolAdapter normalAdapter = new SmashEggPoolAdapter(getActivity(), list);
        egvNormal.setAdapter(normalAdapter);

        navBar.setTitle("本期奖池", "", new SmashEggNavBar.ISmashEggNavBarListener() {
            @Override
            public void onClose() {
                // The listener is optional, so closing with none set does nothing.
                if ( getFragmentListener() != null ) {
                    getFragmentListener().onDismiss();
                }
            }
        });
    }
}
