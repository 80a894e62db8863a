/*
 * Lists the sign-up entries of share-economy data, each row showing the entry name inside a
 * bracketed agreement title, and forwards a row tap with its position and entry to an optional
 * listener. Rows reuse a holder kept in the view tag. The holder finds its text view by id itself
 * rather than through annotation binding.
 */
package com.dorlavan.xunai.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aspsine.irecyclerview.IViewHolder;
import com.prinetix.lib.base.BaseListAdapter;
import com.dorlavan.entity.ShareEconomyData;
import com.dorlavan.xunai.R;

import java.util.List;

public class ShareEconomyAdapter extends BaseListAdapter<ShareEconomyData.SignUpListData> {

    private OnShareEconomyListener adapterListener;

    public ShareEconomyAdapter(Context context, List<ShareEconomyData.SignUpListData> listData, OnShareEconomyListener adapterListener) {
        super(context, listData);
        this.adapterListener = adapterListener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ShareEconomyViewHolder noticeViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_share_economy, null, false);
            noticeViewHolder = new ShareEconomyViewHolder(convertView);
            convertView.setTag(noticeViewHolder);
        } else {
            noticeViewHolder = (ShareEconomyViewHolder) convertView.getTag();
        }
        ShareEconomyData.SignUpListData data = listData.get(position);
        // For a name X the label reads 《X的协议》.
        noticeViewHolder.tvAgreement.setText("《" + data.getName() + "的协议》");
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The entry is read again at click time by the captured position, so the listener
                // gets whatever sits at that position in the shared list when tapped, not
                // necessarily the entry that was bound.
                ShareEconomyData.SignUpListData data = listData.get(position);
                if (adapterListener != null) {
                    adapterListener.onItemClick(position, data);
                }
            }
        });
        return convertView;
    }

    static class ShareEconomyViewHolder extends IViewHolder {

        TextView tvAgreement;

        ShareEconomyViewHolder(View itemView) {
            super(itemView);
            tvAgreement = itemView.findViewById(R.id.tv_agreement);
        }
    }


    /**
     * Implemented by the screen that owns the list; a null listener makes row taps do nothing.
     */
    public interface OnShareEconomyListener {
        void onItemClick(int position, ShareEconomyData.SignUpListData item);
    }

}
