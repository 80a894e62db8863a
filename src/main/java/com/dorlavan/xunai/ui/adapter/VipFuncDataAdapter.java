/*
 * Shows one row per VipFuncData: the icon loaded from its URL, with the name and description as
 * text. Rows keep their holder in the view tag.
 */
package com.dorlavan.xunai.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prinetix.lib.base.BaseListAdapter;
import com.prinetix.lib.utils.image.GlideImageLoader;
import com.dorlavan.entity.VipFuncData;
import com.dorlavan.xunai.R;

import java.util.List;

/**
 * The privileges of the selected VIP level: icon, name and description of each.
 */
public class VipFuncDataAdapter extends BaseListAdapter<VipFuncData> {

    public VipFuncDataAdapter(Context context, List<VipFuncData> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_vip_func, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // All three views are set on every bind, so a recycled row carries nothing over. Elements
        // must not be null, because each getter is called without a check.
        VipFuncData data = listData.get(position);
        GlideImageLoader.loadImage(data.getIcon(), 0, holder.ivIcon);
        holder.tvName.setText(data.getName());
        holder.tvDesc.setText(data.getDesc());
        return view;
    }

    static class ViewHolder {
        @BindView(R.id.iv_icon)
        ImageView ivIcon;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_desc)
        TextView tvDesc;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
