/*
 * Holds a Context and a list for subclasses, which build rows from listData; count, item and id
 * all come from the list by position.
 */
package com.prinetix.lib.base;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * BaseAdapter over a list; subclasses build the rows in getView from listData.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> listData;

    public BaseListAdapter(Context context, List<T> listData) {
        this.context = context;
        this.listData = listData;
    }

    public List<T> getListData() {
        // Returns the held list, so changes made through it show only after notifyDataSetChanged.
        return listData;
    }

    /**
     * Replaces the rows and redraws.
     */
    public void setListData(List<T> listData) {
        this.listData = listData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return listData == null ? 0 : listData.size();
    }

    @Override
    public T getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so an item's id changes when rows before it are added or
        // removed.
        return position;
    }
}
