/*
 * Offers a list of preset gift quantities with one highlighted choice. The list starts from
 * GiftCount.getGiftCount(), and its rows are drawn through the supplied AdapterLinearLayout. A tap
 * records the index, tells the optional listener, and asks the layout to redraw.
 * getSelectGiftCount returns the item at the recorded index.
 */
package com.dorlavan.xunai.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prinetix.lib.base.BaseListAdapter;
import com.selnevo.uikit.AdapterLinearLayout;
import com.dorlavan.entity.GiftCount;
import com.dorlavan.xunai.R;

public class GiftCountAdapter extends BaseListAdapter<GiftCount> {

    /**
     * Index 0 is the default, so the first count is preselected.
     */
    private int selectIndex = 0;

    private IOnSelectListener mListener;

    /**
     * The layout that hosts these rows. The click handler asks it to redraw so the highlight
     * moves.
     */
    private AdapterLinearLayout mAdapterLinearLayout;

    public GiftCountAdapter(Context context, AdapterLinearLayout adapterLinearLayout) {
        super(context, GiftCount.getGiftCount());
        this.mAdapterLinearLayout = adapterLinearLayout;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are reused by storing the ViewHolder in the view's tag, and a reused view is read
        // back from it.
        if (convertView == null) {
            // The row is inflated with no parent, so it is not attached here.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gift_count, null, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final GiftCount item = listData.get(position);
        holder.tvGiftCount.setText(String.valueOf(item.getCount()));
        holder.tvGiftCountName.setText(item.getCountName());
        // The selected row gets the highlight drawable. Every other row gets background 0,
        // clearing any highlight left from reuse.
        if (selectIndex == position) {
            holder.giftCountContainer.setBackgroundResource(R.drawable.bg_item_gift_count);
        } else {
            holder.giftCountContainer.setBackgroundResource(0);
        }
        // A new listener is set on every getView, capturing that call's position and item.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is stored before the listener runs, so a listener calling
                // getSelectGiftCount already sees the new choice.
                selectIndex = position;
                if (mListener != null) {
                    mListener.onSelect(item);
                }
                mAdapterLinearLayout.notifyDataChanged();
            }
        });
        return convertView;
    }


    /**
     * Reads by index with no range check, so it relies on listData still holding an entry at
     * selectIndex.
     */
    public GiftCount getSelectGiftCount() {
        return listData.get(selectIndex);
    }

    public void setOnSelectListener(IOnSelectListener listener) {
        this.mListener = listener;
    }

    static class ViewHolder {
        LinearLayout giftCountContainer;
        TextView tvGiftCount;
        TextView tvGiftCountName;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public interface IOnSelectListener {
        void onSelect(GiftCount item);
    }

}
