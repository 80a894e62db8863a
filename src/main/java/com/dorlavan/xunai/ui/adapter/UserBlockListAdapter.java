/*
 * Shows a recycler list of blocked users, one row per UserBlockData, with the row's only text
 * being the entry's uid. Rows are inflated from item_user_block, and this class adds no click
 * handling.
 */
package com.dorlavan.xunai.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aspsine.irecyclerview.IViewHolder;
import com.prinetix.lib.base.BaseRecyclerAdapter;
import com.dorlavan.entity.UserBlockData;
import com.dorlavan.xunai.R;

public class UserBlockListAdapter extends BaseRecyclerAdapter<UserBlockData> {
    @Override
    public IViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup itemView = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_block, parent, false);
        return new UserBlockHolder(itemView);
    }

    @Override
    public void onBindViewHolder(IViewHolder holder, int position) {
        UserBlockData item = data.get(position);

        UserBlockHolder blockHolder = (UserBlockHolder) holder;

        // Concatenating with an empty string forces a String. A numeric uid is therefore shown as
        // digits instead of being passed to the setText overload that takes a string resource id.
        blockHolder.tvTitle.setText("" + item.getUid());
    }

    static class UserBlockHolder extends IViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;

        public UserBlockHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
