/*
 * Shows VipSettingsData rows, each with a name and an on/off switch, on top of
 * BaseRecyclerAdapter, which supplies the data list and the item click listener.
 * onCreateViewHolder inflates a row and sends row clicks to the base click listener.
 * onBindViewHolder fills a row from the entry at its position and sends switch toggles to the
 * IOnVipSettingsListener passed to the constructor. The two callbacks are separate: a row click
 * never reports a switch change, and a toggle is not reported as a row click.
 */
package com.dorlavan.xunai.ui.adapter;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aspsine.irecyclerview.IViewHolder;
import com.prinetix.lib.base.BaseRecyclerAdapter;
import com.suke.widget.SwitchButton;
import com.dorlavan.entity.VipSettingsData;
import com.dorlavan.xunai.R;

public class VipSettingsAdapter extends BaseRecyclerAdapter<VipSettingsData> {

    /**
     * May be null, in which case switch toggles are simply not reported.
     */
    private IOnVipSettingsListener mListener;

    public VipSettingsAdapter(IOnVipSettingsListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public IViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewGroup itemView = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vip_settings, parent, false);
        IViewHolder viewHolder = new VipSettingsViewHolder(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = viewHolder.getIAdapterPosition();
                // A negative position has no matching entry in data, so the click is dropped
                // instead of indexing out of range.
                if (position < 0) {
                    return;
                }
                VipSettingsData settingsData = data.get(position);
                if (mOnItemClickListener != null)
                    mOnItemClickListener.onItemClick(position, settingsData, v);
            }
        });
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(@NonNull IViewHolder holder, final int position) {

        final VipSettingsData item = data.get(position);

        VipSettingsViewHolder viewHolder = (VipSettingsViewHolder) holder;
        viewHolder.tvName.setText(item.getName());
        // Only a switch_value of exactly 1 shows as on; 0 or any other value shows off.
        viewHolder.sbSwitch.setChecked(item.getSwitch_value() == 1);
        // A disabled entry still shows its stored state but cannot be toggled by the user.
        viewHolder.sbSwitch.setEnabled(item.isEnable());
        // A fresh listener is attached on each bind, so the callback carries the item and position
        // of the row now shown rather than those of an earlier row this recycled holder displayed.
        viewHolder.sbSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (mListener != null) {
                    mListener.onCheckedChanged(item, position, isChecked);
                }
            }
        });

    }

    static class VipSettingsViewHolder extends IViewHolder {

        @BindView(R.id.iv_icon)
        ImageView ivIcon;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.sb_switch)
        SwitchButton sbSwitch;

        VipSettingsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * Told of each switch toggle along with the row's data, its position at bind time and the new
     * checked state.
     */
    public interface IOnVipSettingsListener {
        void onCheckedChanged(VipSettingsData settingsData, int position, boolean checked);
    }
}
