/*
 * Fills a list of SoundDialog.Reverberation options for an adapter view, reusing row views through
 * a holder kept in the view's tag. The option at selectIndex gets a 2dp border and a highlighted
 * title color; every other row gets no border. Clicks only pass the item and position to the
 * listener. The adapter never changes selectIndex itself, so the caller must call setSelectIndex
 * and redraw the list.
 */
package com.dorlavan.xunai.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prinetix.lib.base.BaseListAdapter;
import com.lzy.widget.CircleImageView;
import com.selnevo.utils.DensityUtils;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.view.dialog.SoundDialog;

import java.util.List;

public class ReverberationAdapter extends BaseListAdapter<SoundDialog.Reverberation> {

    /**
     * -1 matches no position, so no option starts highlighted.
     */
    private int selectIndex = -1;

    private Context mContext;

    private IReverberationAdapterListener mListener;

    public ReverberationAdapter(Context context, List<SoundDialog.Reverberation> list, IReverberationAdapterListener listener) {
        super(context, list);
        mContext = context;
        mListener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated once and its holder is stored in the tag; a recycled row gets its
        // holder back from the tag.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_reverberation, null, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final SoundDialog.Reverberation item = listData.get(position);
        holder.civImage.setImageResource(item.getIcon());
        holder.civImage.setBorderColor(Color.parseColor("#D21DCE"));
        // The border and title color are reset on every bind so a recycled row loses an old
        // highlight.
        holder.civImage.setBorderWidth(selectIndex == position ? DensityUtils.dip2px(mContext, 2.0F) : 0);
        holder.tvTitle.setText(item.getTitle());
        holder.tvTitle.setTextColor(Color.parseColor(selectIndex == position ? "#D21DCE" : "#F5F5F5"));
        // The click handler is replaced on each bind so the captured item and position match the
        // row's current content.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onClick(item, position);
                }
            }
        });
        return convertView;
    }

    public interface IReverberationAdapterListener {
        public void onClick(SoundDialog.Reverberation item, int position);
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    /**
     * Only stores the index; rows change after the list redraws.
     */
    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    static class ViewHolder {
        CircleImageView civImage;
        TextView tvTitle;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
