/*
 * Replacement for the irecyclerview widget library, which no registry serves: the view holder of
 * the adapters that an IRecyclerView shows.
 */
package com.aspsine.irecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A view holder that knows its position in the caller's own adapter. In an IRecyclerView the
 * list's adapter puts two rows (refresh header, header container) before the caller's rows, so
 * getAdapterPosition() is two ahead there; {@link #getIAdapterPosition()} is not.
 */
public abstract class IViewHolder extends RecyclerView.ViewHolder {

    /** Rows that the IRecyclerView's adapter puts before this holder's adapter; 0 elsewhere. */
    int leadingRows = 0;

    public IViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Position in the caller's adapter, or RecyclerView.NO_POSITION.
     */
    public final int getIAdapterPosition() {
        int position = getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return RecyclerView.NO_POSITION;
        }
        return position - leadingRows;
    }
}
