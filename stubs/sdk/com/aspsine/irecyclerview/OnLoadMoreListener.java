/*
 * Replacement for the irecyclerview widget library, which no registry serves: the load-more
 * listener.
 */
package com.aspsine.irecyclerview;

import android.view.View;

/**
 * Told when the list is scrolled to its end.
 */
public interface OnLoadMoreListener {
    /**
     * @param loadMoreView the list's load-more footer view
     */
    void onLoadMore(View loadMoreView);
}
