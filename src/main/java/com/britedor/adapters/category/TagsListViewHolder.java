/*
 * Holds the tag text view and the remove button of one tag row, found once when the row is created
 * so binds need not search the view tree again; setters swap the cached references without
 * touching the row.
 */
package com.britedor.adapters.category;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.britedor.R;

public class TagsListViewHolder extends RecyclerView.ViewHolder {
    private Button deleteButton;
    private TextView tagTextView;
    private View view;

    public TagsListViewHolder(View view) {
        super(view);
        this.view = view;
        tagTextView = view.findViewById(R.id.tag);
        deleteButton = view.findViewById(R.id.remove);
    }

    public Button getDeleteButton() {
        return deleteButton;
    }

    public TextView getTagTextView() {
        return tagTextView;
    }

    public View getView() {
        return view;
    }

    public void setDeleteButton(Button deleteButton) {
        this.deleteButton = deleteButton;
    }

    public void setTagTextView(TextView tagTextView) {
        this.tagTextView = tagTextView;
    }

    public void setView(View view) {
        this.view = view;
    }
}
