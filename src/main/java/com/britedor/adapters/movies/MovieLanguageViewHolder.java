/*
 * Caches the single checkbox of one row for StringCheckBoxAdapter, which uses it both as the label
 * and as the selection control.
 */
package com.britedor.adapters.movies;

import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.britedor.R;

public class MovieLanguageViewHolder extends RecyclerView.ViewHolder {

    private CheckBox codeBox;

    public MovieLanguageViewHolder(View view) {
        super(view);
        // Found once here so binding doesn't repeat the lookup.
        codeBox = view.findViewById(R.id.checkbox);
    }

    public CheckBox getCodeBox() {
        return codeBox;
    }

    public void setCodeBox(CheckBox codeBox) {
        this.codeBox = codeBox;
    }
}
