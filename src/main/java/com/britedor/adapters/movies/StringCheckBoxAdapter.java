/*
 * Lists strings as checkboxes, checking each one that appears in selectedLangList, and reports
 * every toggle to StringCheckBoxListener with the new state and the row position. The adapter only
 * reads selectedLangList; when a row is rebound its checked state is taken from that list again. A
 * toggle therefore survives scrolling only if the listener side updates the same list object.
 */
package com.britedor.adapters.movies;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.britedor.R;

import java.util.List;

public class StringCheckBoxAdapter extends RecyclerView.Adapter<MovieLanguageViewHolder> {

    private Context context;
    private List<String> langList;
    private List<String> selectedLangList;
    private StringCheckBoxListener stringCheckBoxListener;

    public StringCheckBoxAdapter(Context context, List<String> langList,
                              List<String> selectedLangList,
                              StringCheckBoxListener stringCheckBoxListener) {
        this.context = context;
        this.langList = langList;
        this.selectedLangList = selectedLangList;
        this.stringCheckBoxListener = stringCheckBoxListener;
        // Without stable ids, RecyclerView identifies rows by position alone and doesn't rely on
        // getItemId.
        setHasStableIds(false);
    }

    @Override
    public int getItemCount() {
        return langList.size();
    }

    @Override
    public void onBindViewHolder(MovieLanguageViewHolder holder, final int position) {

        String language = langList.get(position);
        holder.getCodeBox().setText(language);

        // The old listener is removed first so that setting the check state on a recycled holder
        // doesn't fire the previous row's callback with that row's position.
        holder.getCodeBox().setOnCheckedChangeListener(null);
        // The check uses equals, so if the same string appears twice in langList, both rows show
        // as checked.
        if(selectedLangList.contains(language)){
            holder.getCodeBox().setChecked(true);
        } else {
            holder.getCodeBox().setChecked(false);
        }

        // The listener is added only after the state is set, so it fires for user toggles and not
        // for this bind.
        holder.getCodeBox().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                stringCheckBoxListener.onCheckBoxClicked(isChecked, position);
            }
        });
    }

    @Override
    public MovieLanguageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.language_list_item, parent, false);
        return new MovieLanguageViewHolder(view);
    }

    public interface StringCheckBoxListener {
        /**
         * The position is the one captured at bind time, indexing langList.
         */
        void onCheckBoxClicked(boolean isSelected, int position);
    }
}
