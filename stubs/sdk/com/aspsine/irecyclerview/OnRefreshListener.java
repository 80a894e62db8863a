/*
 * Replacement for the irecyclerview widget library, which no registry serves: the pull-to-refresh
 * listener.
 */
package com.aspsine.irecyclerview;

/**
 * Told when the list starts refreshing (pulled down past its header, or setRefreshing(true)).
 */
public interface OnRefreshListener {
    void onRefresh();
}
