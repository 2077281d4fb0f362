/*
 * Shows search suggestions in a RecyclerView of search_list_item rows. Each row shows the item's
 * search string, followed by a bold category when the tag at the same index maps to one in the
 * application's search mapping, and history items get their own colour. Each row has two tap
 * targets, the whole row and a fill-in image, and each reports the position to a separate listener
 * method.
 */
package com.britedor.adapters.search;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.britedor.R;
import com.britedor.application.MyApplication;
import com.britedor.model.SearchItem;

import java.util.List;

public class SearchViewAdapter extends RecyclerView.Adapter<SearchViewHolder> {

  private Context context;
  private List<SearchItem> searchStrings;
  private SearchViewListener searchViewListener;
  private List<String> selectedTags;

  public interface SearchViewListener {

    public void onSearchItemClicked(int position);

    public void onSearchFillButtonClicked(int position);
  }

  public SearchViewAdapter(Context context, SearchViewListener searchViewListener,
      List<SearchItem> searchStrings, List<String> selectedTags) {
    this.context = context;
    this.searchViewListener = searchViewListener;
    this.searchStrings = searchStrings;
    this.selectedTags = selectedTags;
  }

  /**
   * When selectedTags is non-empty it is indexed in step with searchStrings, so it must be at
   * least as long. The string "shoes" with a tag that maps to "Footwear" becomes "shoes in
   * <b>Footwear</b>". A null tag or a tag with no mapping leaves the plain string.
   */
  private String getFormattedString(int position) {
    String formattedString = searchStrings.get(position).getSearchString();
    if (selectedTags != null && !selectedTags.isEmpty()) {
      String tag = selectedTags.get(position);
      if (tag != null) {
        String category = MyApplication.getInstance().getSearchMapping().get(tag);
        if (category != null) {
          formattedString = formattedString + " in <b>" + category + "</b>";
        }
      }
    }
    return formattedString;
  }

  @Override
  public int getItemCount() {
    return searchStrings.size();
  }

  @Override
  public void onBindViewHolder(SearchViewHolder holder, final int position) {
    // Html.fromHtml renders the bold category and also reads any markup characters inside the
    // search string itself.
    holder.getSearchTextView().setText(Html.fromHtml(getFormattedString(position)));
    // Both branches set a colour because a recycled row keeps the colour from its previous item.
    if (searchStrings.get(position).isHistory()) {
      holder.getSearchTextView()
          .setTextColor(ContextCompat.getColor(context, R.color.button_blue));
    } else {
      holder.getSearchTextView()
          .setTextColor(ContextCompat.getColor(context, R.color.list_item_title_color));
    }
    holder.getFillInImageView().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Both listeners report the position captured at bind time; the owner tells the two
        // actions apart by which method is called.
        searchViewListener.onSearchFillButtonClicked(position);
      }
    });
    holder.getView().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        searchViewListener.onSearchItemClicked(position);
      }
    });
  }

  @Override
  public SearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // attachToRoot is false because RecyclerView attaches the row itself.
    View itemView = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.search_list_item, parent, false);
    return new SearchViewHolder(itemView);
  }
}
