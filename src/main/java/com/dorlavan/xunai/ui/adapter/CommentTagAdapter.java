/*
 * Renders CommentTag entries as label views that show the tag text, then " x", then its count,
 * cycling through three background drawables by position. getView reuses recycled rows through a
 * ViewHolder stored in the view's tag. ButterKnife fills that holder's single field from the item
 * layout.
 */
package com.dorlavan.xunai.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prinetix.lib.base.BaseListAdapter;
import com.dorlavan.entity.CommentTag;
import com.dorlavan.xunai.R;

import java.util.List;

public class CommentTagAdapter extends BaseListAdapter<CommentTag> {
    /**
     * Indexed by position % 3, so the order of this array sets the repeating colour sequence.
     */
    private int[] backgroundDrawables = {R.drawable.bg_comment_blue, R.drawable.bg_comment_tag_yellow, R.drawable.bg_comment_red};

    public CommentTagAdapter(Context context, List<CommentTag> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_comment_tag, null, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CommentTag item = listData.get(position);
        // Positions 0, 3 and 6 take the first drawable, 1 and 4 the second, 2 and 5 the third; for
        // example, position 4 gives index 1.
        int index = position % 3;
        int backgroundResId = backgroundDrawables[index];
        holder.tvCommentTag.setText(item.getTag() + " x" + item.getCount());
        holder.tvCommentTag.setBackgroundResource(backgroundResId);

        return convertView;
    }

    static class ViewHolder {
        TextView tvCommentTag;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
