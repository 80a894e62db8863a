package com.prinetix.lib.base;

import android.view.View;

/**
 * Implemented by the list screens here, which register themselves on their adapter.
 */
public interface OnItemClickListener<T> {
    /**
     * 列表项点击事件
     *
     * @param position 列表位置
     * @param t        列表数据
     * @param v        列表项视图
     */
    void onItemClick(int position, T t, View v);
}
