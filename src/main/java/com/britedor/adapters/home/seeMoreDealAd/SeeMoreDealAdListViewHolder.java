/*
 * Holds the widgets of one row, a category title, a show-more button and a nested RecyclerView,
 * each looked up once by id in the constructor.
 */
package com.britedor.adapters.home.seeMoreDealAd;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.britedor.R;

public class SeeMoreDealAdListViewHolder extends RecyclerView.ViewHolder {

  /**
   * The fields are public and also have getters and setters, so code can read or reassign them
   * either way with the same effect.
   */
  public TextView categoryType;
  public Button showMore;
  public RecyclerView recyclerView;

  public SeeMoreDealAdListViewHolder(View view) {
    super(view);
    this.categoryType = (TextView) view.findViewById(R.id.categoryType);
    this.showMore = (Button) view.findViewById(R.id.showmore);
    // The nested RecyclerView needs a layout manager and an adapter from the binding code before
    // it shows any items.
    this.recyclerView = (RecyclerView) view.findViewById(R.id.prodlist);
  }

  public TextView getCategoryType() {
    return categoryType;
  }

  public RecyclerView getRecyclerView() {
    return recyclerView;
  }

  public Button getShowMore() {
    return showMore;
  }

  public void setCategoryType(TextView categoryType) {
    this.categoryType = categoryType;
  }

  public void setRecyclerView(RecyclerView recyclerView) {
    this.recyclerView = recyclerView;
  }

  public void setShowMore(Button showMore) {
    this.showMore = showMore;
  }
}
