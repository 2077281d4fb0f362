package com.britedor.pagination.callback;

/**
 * Called by Paginate when the list has been scrolled to its end and the next page is wanted.
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
