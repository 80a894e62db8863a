package com.dorlavan.xunai.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * Even gaps of a fixed width between the cells of a grid (none on the outer edges); the list's
 * background shows through them as the dividers.
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

    private final int dividerSize;

    /**
     * @param dividerSize width of a gap in pixels
     */
    public DividerGridItemDecoration(Context context, int dividerSize) {
        this.dividerSize = dividerSize;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int spanCount = getSpanCount(parent);
        int column = position % spanCount;
        // Each cell gives up the same total width, so all columns stay equally wide.
        outRect.left = column * dividerSize / spanCount;
        outRect.right = dividerSize - (column + 1) * dividerSize / spanCount;
        outRect.top = position >= spanCount ? dividerSize : 0;
        outRect.bottom = 0;
    }

    private static int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            return ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return 1;
    }
}
