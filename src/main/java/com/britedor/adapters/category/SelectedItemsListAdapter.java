/*
 * Lists strings such as tags in a RecyclerView, each row with a remove button. The button reports
 * the row's position and text through TagListListener. The adapter holds the caller's list by
 * reference and never changes it. Removing the entry and notifying the adapter are left to the
 * listener.
 */
package com.britedor.adapters.category;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.britedor.R;

import java.util.List;

public class SelectedItemsListAdapter extends RecyclerView.Adapter<TagsListViewHolder> {
    private Context context;
    private List<String> tagsList;
    private TagListListener tagListListener;

    public static enum Type {CATEGORY, TAG}

    public SelectedItemsListAdapter(Context context, List<String> tagsList, TagListListener tagListListener) {
        this.context = context;
        this.tagsList = tagsList;
        this.tagListListener = tagListListener;
    }

    @Override
    public int getItemCount() {
        return tagsList.size();
    }

    @Override
    public void onBindViewHolder(TagsListViewHolder holder, final int position) {

        holder.getTagTextView().setText(tagsList.get(position));

        // Position and tag are captured at this bind. After the owner removes an item it must
        // notify the adapter so rows are rebound, or later rows report positions that no longer
        // match the list.
        holder.getDeleteButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tagListListener.onTagRemoveClicked(position, tagsList.get(position));
            }
        });
    }

    @Override
    public TagsListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The view is inflated with the parent for its layout params but not attached, since
        // RecyclerView attaches it itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.tag_list_item, parent, false);
        return new TagsListViewHolder(view);
    }

    public long getItemId(int position) {
        return position;
    }

    public interface TagListListener {
        void onTagRemoveClicked(int position, String tag);
    }
}
