/*
 * Lists DynamicLabelData entries as selectable rows, each with an icon, a label, a post count and
 * a mark on the chosen row. The adapter keeps a single selected label. Tapping a row replaces it,
 * redraws all rows and then notifies mOnItemClickListener, and the caller reads the choice through
 * getSelectedDynamicLabel.
 */
package com.dorlavan.xunai.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aspsine.irecyclerview.IViewHolder;
import com.prinetix.lib.base.BaseRecyclerAdapter;
import com.prinetix.lib.utils.image.GlideImageLoader;
import com.dorlavan.entity.DynamicLabelData;
import com.dorlavan.xunai.R;

public class DynamicLabelListAdapter extends BaseRecyclerAdapter<DynamicLabelData> {
    /**
     * Set by newInstance and then by row clicks. Rows compare against it by id, so a different
     * object with an equal id still shows as selected.
     */
    private DynamicLabelData selectedDynamicLabel = null;

    /**
     * Passing null starts with no row marked.
     */
    public static DynamicLabelListAdapter newInstance(DynamicLabelData selectedDynamicLabel) {
        DynamicLabelListAdapter dynamicLabelListAdapter = new DynamicLabelListAdapter();
        dynamicLabelListAdapter.selectedDynamicLabel = selectedDynamicLabel;
        return dynamicLabelListAdapter;
    }

    @Override
    public IViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ViewGroup root = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dynamic_label, parent, false);
        final IViewHolder viewHolder = new DynamicLabelHolder(root);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = viewHolder.getIAdapterPosition();
                if (position < 0) {
                    return;
                }
                DynamicLabelData dynamicLabelData = data.get(position);
                selectedDynamicLabel = dynamicLabelData;
                // Redraws every row, because the positions of the old and new selected rows are
                // not tracked.
                notifyDataSetChanged();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, dynamicLabelData, v);
                }
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(IViewHolder viewHolder, int position) {
        DynamicLabelData dynamicLabelData = data.get(position);
        DynamicLabelHolder holder = (DynamicLabelHolder)viewHolder;
        GlideImageLoader.loadImage(dynamicLabelData.getIcon(), 0, holder.ivImage);
        holder.tvName.setText(dynamicLabelData.getLabel());
        holder.tvAct.setText(dynamicLabelData.getAct_count() + "条帖子");
        // INVISIBLE keeps the mark's space, so the row layout does not shift when the selection
        // changes.
        if (selectedDynamicLabel != null && dynamicLabelData.getId() == selectedDynamicLabel.getId()) {
            holder.ivSelected.setVisibility(View.VISIBLE);
        } else {
            holder.ivSelected.setVisibility(View.INVISIBLE);
        }
    }

    public DynamicLabelData getSelectedDynamicLabel() {
        return selectedDynamicLabel;
    }

    static class DynamicLabelHolder extends IViewHolder {
        ImageView ivImage;
        TextView tvName;
        TextView tvAct;
        ImageView ivSelected;

        public DynamicLabelHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
