package com.britedor.pagination.paginate;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.britedor.pagination.callback.OnLoadMoreListener;

/**
 * Watches a RecyclerView and calls onLoadMore() when its last visible row comes within the
 * loading-trigger threshold of the end of a non-empty list. It stays quiet while a page is
 * loading (showLoading(true) until showLoading(false)) and once setNoMoreItems(true) is set. The
 * list's own adapter is left in place, so no loading row is added to it.
 *
 * RecyclerView also reports a scroll of (0, 0) after a layout that changes the visible rows, so
 * a first page too short to fill the screen asks for the next one at once.
 */
public class Paginate {

    private final RecyclerView recyclerView;
    private final OnLoadMoreListener onLoadMoreListener;
    private final int loadingTriggerThreshold;
    private boolean loading;
    private boolean noMoreItems;

    Paginate(RecyclerView recyclerView, OnLoadMoreListener onLoadMoreListener, int loadingTriggerThreshold) {
        this.recyclerView = recyclerView;
        this.onLoadMoreListener = onLoadMoreListener;
        this.loadingTriggerThreshold = loadingTriggerThreshold;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                checkEndOffset();
            }
        });
    }

    public void showLoading(boolean show) {
        loading = show;
    }

    public void setNoMoreItems(boolean noMoreItems) {
        this.noMoreItems = noMoreItems;
    }

    private void checkEndOffset() {
        // The screens use linear and grid layout managers, both LinearLayoutManagers.
        if (loading || noMoreItems || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int totalItemCount = layoutManager.getItemCount();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        if (totalItemCount > 0 && lastVisibleItemPosition != RecyclerView.NO_POSITION
                && lastVisibleItemPosition >= totalItemCount - 1 - loadingTriggerThreshold) {
            onLoadMoreListener.onLoadMore();
        }
    }
}
