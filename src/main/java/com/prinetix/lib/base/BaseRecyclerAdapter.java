/*
 * Keeps the item list of a RecyclerView adapter and sends the matching change notifications:
 * setList replaces the items, append adds to the end and clear empties the list. Subclasses supply
 * the view holders and binding, and can read the stored click listener.
 */
package com.prinetix.lib.base;

import android.support.v7.widget.RecyclerView;

import com.aspsine.irecyclerview.IViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<D> extends RecyclerView.Adapter<IViewHolder> {
    /**
     * getList returns this list itself, so changes made through it skip the adapter's
     * notifications.
     */
    protected List<D> data = new ArrayList<>();
    protected OnItemClickListener<D> mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener<D> mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Clears without notifying and leaves the work to append; the list is empty by then, so append
     * always falls back to notifyDataSetChanged.
     */
    public void setList(List<D> list) {
        data.clear();
        append(list);
    }

    public List<D> getList() {
        return data;
    }

    /**
     * With 10 items already present, adding 5 gives notifyItemRangeInserted(10, 5); a null list
     * throws on size().
     */
    public void append(List<D> list) {
        int currentSize = data.size();
        int setSize = list.size();
        data.addAll(list);
        if (currentSize > 0 && setSize > 0) {
            notifyItemRangeInserted(currentSize, setSize);
        } else {
            // 当之前和当前集合的有一个的长度为0时，直接刷新整个列表
            notifyDataSetChanged();
        }
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
