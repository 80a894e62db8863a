/*
 * Lists smash-egg records in a vertical RecyclerView, with the title, subtitle and adapter all
 * chosen by an int type. Types 0 and 1 share SmashEggRecordAdapter, which also receives the type,
 * while type 2 uses SmashEggUserRecordAdapter; any other value leaves both titles empty and sets
 * no adapter.
 */
package com.dorlavan.xunai.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorlavan.entity.SmashEggRecordData;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.ui.adapter.SmashEggRecordAdapter;
import com.dorlavan.xunai.ui.adapter.SmashEggUserRecordAdapter;
import com.dorlavan.xunai.ui.view.SmashEggNavBar;

import java.io.Serializable;
import java.util.List;

public class SmashEggRecordFragment extends SmashEggChildFragment {
    SmashEggNavBar navBar;
    RecyclerView rvRecords;

    private List<SmashEggRecordData> list;
    private int type;

    public static SmashEggRecordFragment newInstance(List<SmashEggRecordData> list, int type) {
        SmashEggRecordFragment fragment = new SmashEggRecordFragment();
        fragment.list = list;
        fragment.type = type;
        Bundle args = new Bundle();
        // The cast requires the list passed in to be a Serializable implementation such as
        // ArrayList; any other List fails here with a ClassCastException.
        args.putSerializable("list", (Serializable) list);
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initWithBundle(Bundle bundle) {
        list = (List<SmashEggRecordData>) bundle.getSerializable("list");
        // A missing "type" key reads as 0, which selects the first title and the
        // SmashEggRecordAdapter path.
        type = bundle.getInt("type");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_smash_egg_record;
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
        // Both strings start empty so unmatched types still pass non-null text to the nav bar;
        // type 1, for example, sets both a title and a subtitle, type 0 only a title.
        String title = "";
        String subtitle = "";
        if ( type == 0 ) {
            title = "本次中奖";
        } else if ( type == 1 ) {
            title = "中奖纪录";
            subtitle = "展示您近200次的中奖纪录";
        } else if ( type == 2 ) {
            title = "砸蛋榜单";
            subtitle = "展示近200次的大奖纪录";
        }
        navBar.setTitle(title, subtitle, new SmashEggNavBar.ISmashEggNavBarListener() {
            @Override
            public void onClose() {
                if ( getFragmentListener() != null ) {
                    getFragmentListener().onDismiss();
                }
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rvRecords.setLayoutManager(layoutManager);
        // The same type drives the adapter: type 1 gives new SmashEggRecordAdapter(list, 1).
        if ( type == 0 || type == 1 ) {
            SmashEggRecordAdapter recordAdapter = new SmashEggRecordAdapter(list, type);
            rvRecords.setAdapter(recordAdapter);
        } else if ( type == 2 ) {
            SmashEggUserRecordAdapter recordAdapter = new SmashEggUserRecordAdapter(list);
            rvRecords.setAdapter(recordAdapter);
        }
    }
}
