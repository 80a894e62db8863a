/*
 * Renders the intimacy level ladder as a non-clickable list. Each IntimacyLevelData row is styled
 * by comparing its 1-based level number with the current and next levels held in one shared
 * Intimacy object. getView reuses convertView through a tagged ViewHolder, then sets the
 * background, icon and level text, the connector lines and a reward tag line built from the row's
 * name and coin values.
 */
package com.dorlavan.xunai.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorlavan.entity.Intimacy;
import com.dorlavan.entity.IntimacyLevelData;
import com.dorlavan.xunai.R;

import java.util.List;

public class IntimacyLevelAdapter extends ArrayAdapter<IntimacyLevelData> {
    /**
     * The same Intimacy instance supplies current_level, next_level and the amount reached to
     * every row.
     */
    private Intimacy intimacy;

    public IntimacyLevelAdapter(Context context, Intimacy intimacy, List<IntimacyLevelData> list) {
        super(context, R.layout.item_intimacy_level, list);
        this.intimacy = intimacy;
    }

    @Override
    public boolean isEnabled(int position) {
        // Returning false for every position makes all rows non-selectable and non-clickable.
        return false;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        IntimacyLevelData data = this.getItem(position);
        ViewHolder holder;
        // A new row is inflated and tagged with its ViewHolder only when there is nothing to
        // recycle. A recycled row's holder is read back from its tag instead.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.getContext()).inflate(R.layout.item_intimacy_level, null, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        // 等级状态背景
        int current = position + 1;
        if (current < this.intimacy.getCurrent_level()) {
            holder.rlBg.setBackgroundResource(R.drawable.bg_intimacy_level_default);
            holder.ivIcon.setImageResource(R.drawable.chat_intimacy_icon_get);
            holder.tvInfo.setVisibility(View.GONE);
            holder.tvLevel.setText("Lv." + current + " 已解锁");
            holder.tvLevel.setTextColor(Color.parseColor("#E36488"));
            holder.tvTag.setTextColor(Color.parseColor("#AAAAAA"));
        } else if(current == this.intimacy.getCurrent_level()) {
            holder.rlBg.setBackgroundResource(R.drawable.bg_intimacy_level_now);
            holder.ivIcon.setImageResource(R.drawable.chat_intimacy_icon_now);
            holder.tvInfo.setVisibility(View.VISIBLE);
            holder.tvInfo.setText("当前等级");
            holder.tvLevel.setText("Lv." + current + " 已解锁");
            holder.tvLevel.setTextColor(Color.WHITE);
            holder.tvTag.setTextColor(Color.WHITE);
        } else if (this.intimacy.getNext_level() > 0) {
            if (current == this.intimacy.getNext_level()) {
                holder.rlBg.setBackgroundResource(R.drawable.bg_intimacy_level_next);
                holder.ivIcon.setImageResource(R.drawable.chat_intimacy_icon_next);
                holder.tvInfo.setVisibility(View.VISIBLE);
                holder.tvInfo.setText("下一等级");
                // The progress text pairs the amount reached with this row's required amount, for
                // example "Lv.4 亲密度达到 120/200".
                holder.tvLevel.setText("Lv." + current + " 亲密度达到 " + this.intimacy.getAmount() + "/" + data.getAmount());
                holder.tvLevel.setTextColor(Color.WHITE);
                holder.tvTag.setTextColor(Color.WHITE);
            } else {
                holder.rlBg.setBackgroundResource(R.drawable.bg_intimacy_level_default);
                holder.ivIcon.setImageResource(R.drawable.chat_intimacy_icon_lock);
                holder.tvInfo.setVisibility(View.GONE);
                holder.tvLevel.setText("Lv." + current + " 亲密度达到 " + this.intimacy.getAmount() + "/" + data.getAmount());
                holder.tvLevel.setTextColor(Color.parseColor("#E36488"));
                holder.tvTag.setTextColor(Color.parseColor("#AAAAAA"));
            }
        }

        // 竖线
        if (position == 0) {
            holder.vTop.setVisibility(View.INVISIBLE);
        } else {
            holder.vTop.setVisibility(View.VISIBLE);
        }
        if (position == getCount() - 1) {
            holder.vBottom.setVisibility(View.INVISIBLE);
        } else {
            holder.vBottom.setVisibility(View.VISIBLE);
        }

        // 标签
        String tag = "";
        boolean hasTag = false;
        // The tag is built in two parts. A non-empty name gives 获得“name”标签. A positive coin value
        // is then appended with 和 if a name came first, or with 获得 if not. With no name and no
        // coins the text is empty.
        if (!TextUtils.isEmpty(data.getName())) {
            tag += "获得“" + data.getName() + "”标签";
            hasTag = true;
        }
        if (data.getCoin() > 0) {
            if (hasTag) {
                tag += "和" + data.getCoin() + "钻石";
            } else {
                tag += "获得" + data.getCoin() + "钻石";
            }
        }
        holder.tvTag.setText(tag);

        return convertView;
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter; its fields are
     * filled by ButterKnife.bind.
     */
    class ViewHolder {
        @BindView(R.id.iv_icon)
        ImageView ivIcon;

        @BindView(R.id.v_top)
        View vTop;

        @BindView(R.id.v_bottom)
        View vBottom;

        @BindView(R.id.tv_level)
        TextView tvLevel;

        @BindView(R.id.tv_tag)
        TextView tvTag;

        @BindView(R.id.tv_info)
        TextView tvInfo;

        @BindView(R.id.rl_bg)
        RelativeLayout rlBg;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
