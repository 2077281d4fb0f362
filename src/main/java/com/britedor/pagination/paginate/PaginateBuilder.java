package com.britedor.pagination.paginate;

import androidx.recyclerview.widget.RecyclerView;

import com.britedor.pagination.callback.OnLoadMoreListener;

/**
 * Builds a Paginate for one RecyclerView. The threshold is the number of rows before the end at
 * which the next page is asked for; 0 means when the last row shows.
 */
public class PaginateBuilder {

    private RecyclerView recyclerView;
    private OnLoadMoreListener onLoadMoreListener;
    private int loadingTriggerThreshold;

    public PaginateBuilder with(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        return this;
    }

    public PaginateBuilder setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
        return this;
    }

    public PaginateBuilder setLoadingTriggerThreshold(int loadingTriggerThreshold) {
        this.loadingTriggerThreshold = loadingTriggerThreshold;
        return this;
    }

    public Paginate build() {
        return new Paginate(recyclerView, onLoadMoreListener, loadingTriggerThreshold);
    }
}
