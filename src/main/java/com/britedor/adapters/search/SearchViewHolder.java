/*
 * Holds the text view and fill-in button of one search suggestion row, looked up by id once so
 * SearchViewAdapter can bind and attach click listeners through the getters. The setters only
 * replace stored references.
 */
package com.britedor.adapters.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.britedor.R;

public class SearchViewHolder extends RecyclerView.ViewHolder {

  private View view;
  private TextView searchTextView;
  private ImageView fillInImageView;

  public SearchViewHolder(View view) {
    super(view);
    this.view = view;
    searchTextView = (TextView) view.findViewById(R.id.searchText);
    // The autofillButton id must be an ImageView in search_list_item, or this cast throws.
    fillInImageView = (ImageView) view.findViewById(R.id.autofillButton);
  }

  public ImageView getFillInImageView() {
    return fillInImageView;
  }

  public TextView getSearchTextView() {
    return searchTextView;
  }

  public View getView() {
    return view;
  }

  public void setFillInImageView(ImageView fillInImageView) {
    this.fillInImageView = fillInImageView;
  }

  public void setSearchTextView(TextView searchTextView) {
    this.searchTextView = searchTextView;
  }

  public void setView(View view) {
    this.view = view;
  }
}
