package com.dorlavan.xunai.ui.view.multilive;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlavan.xunai.R;

import java.util.List;

/**
 * The room's chat lines, each shown as "sender：text" with the sender in a highlight colour. On
 * every change the list scrolls to the newest line.
 */
public class MultiLiveChatterListAdapter extends BaseAdapter {

    private final Context mContext;
    private final ListView mListView;
    private final List<TCChatEntity> mList;

    public MultiLiveChatterListAdapter(Context context, ListView listView, List<TCChatEntity> list) {
        mContext = context;
        mListView = listView;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_multi_chatter_msg, parent, false);
        }
        TextView tvMsg = convertView.findViewById(R.id.tv_msg);
        TCChatEntity entity = mList.get(position);
        String sender = entity.getSenderName() + "：";
        SpannableStringBuilder builder = new SpannableStringBuilder(sender);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFD54")), 0, sender.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (entity.getContent() != null) {
            builder.append(entity.getContent());
        }
        tvMsg.setText(builder);
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        mListView.setSelection(getCount() - 1);
    }
}
