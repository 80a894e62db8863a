/*
 * Binds a list of title and value pairs to cells of one inflated layout. setList swaps in a whole
 * new list and redraws every cell. The list starts empty, so getItemCount is 0 until setList is
 * called.
 */
package com.dorlavan.xunai.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorlavan.xunai.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of statistic cells, each showing a value above its title, used inside the family star and
 * host record rows.
 */
public class FamilyStarDataAdapter extends RecyclerView.Adapter<FamilyStarDataAdapter.ViewHolder> {

    private List<FamilyStarItemInfo> mList = new ArrayList<>();

    public void setList(List<FamilyStarItemInfo> list) {
        // The list is kept as given and not copied, so later changes made by the caller appear on
        // the next bind. It must not be null, because getItemCount calls size on it.
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_family_star_data, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FamilyStarItemInfo item = mList.get(position);
        // The value goes into tvInfo and the title into tvTitle; a null value in either one clears
        // that text view.
        holder.tvInfo.setText(item.getInfo());
        holder.tvTitle.setText(item.getTitle());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_info)
        TextView tvInfo;
        @BindView(R.id.tv_title)
        TextView tvTitle;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * One statistic: its title and its value as display text.
     */
    public static class FamilyStarItemInfo {
        private String title;
        private String info;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }
    }
}
