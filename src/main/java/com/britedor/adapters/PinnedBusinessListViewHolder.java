/*
 * Caches the title, nested product gallery and remove-all and view-all links of one
 * pinned-business row. The views are found once from the row view, and PinnedBusinessListAdapter
 * attaches click listeners and a gallery adapter to them on each bind.
 */
package com.britedor.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.britedor.R;

public class PinnedBusinessListViewHolder extends RecyclerView.ViewHolder {


    /**
     * The holder's own copy of the row view, assigned in the constructor and used there to find
     * the nested RecyclerView.
     */
    private View itemView;
    private TextView title;
    private RecyclerView recyclerView;
    private TextView removeAll;
    private TextView viewAll;

    public PinnedBusinessListViewHolder(View itemView)
    {
        super(itemView);
        this.itemView = itemView;
        this.title = (TextView)itemView.findViewById(R.id.name);
        this.removeAll = (TextView)itemView.findViewById(R.id.remove_all);
        this.viewAll = (TextView)itemView.findViewById(R.id.view_all);
        // Nested list that PinnedBusinessListAdapter fills with a horizontal gallery on each bind.
        this.recyclerView = (RecyclerView) this.itemView.findViewById(R.id.recyclerView);

    }

    public View getItemView() {
        return itemView;
    }

    public void setItemView(View itemView) {
        this.itemView = itemView;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public TextView getRemoveAll() {
        return removeAll;
    }

    public void setRemoveAll(TextView removeAll) {
        this.removeAll = removeAll;
    }

    public TextView getTitle() {
        return title;
    }

    public void setTitle(TextView title) {
        this.title = title;
    }

    public TextView getViewAll() {
        return viewAll;
    }

    public void setViewAll(TextView viewAll) {
        this.viewAll = viewAll;
    }
}
