/*
 * Caches the image, name, rating and categories views of one movie_list_item row for
 * MoviesListAdapter. It looks them up once in the constructor and hands them out through getters,
 * and its setters only swap the cached references.
 */
package com.britedor.adapters.events;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.britedor.R;

public class MoviesListViewHolder extends RecyclerView.ViewHolder {

    /**
     * The row root, also passed to super; the adapter puts the row click listener on it.
     */
    private View view;
    private SimpleDraweeView displayImageView;
    private TextView movieNameView;
    private TextView ratingView;
    private TextView categoriesView;

    public MoviesListViewHolder(View view) {
        super(view);
        this.view = view;
        displayImageView = (SimpleDraweeView) view.findViewById(R.id.displayImage);
        // The movie name goes into the view with id titleView, and categoriesView receives the
        // movie's languages.
        movieNameView = (TextView) view.findViewById(R.id.titleView);
        ratingView = view.findViewById(R.id.rating);
        categoriesView = view.findViewById(R.id.categories);
    }

    public TextView getCategoriesView() {
        return categoriesView;
    }

    public SimpleDraweeView getDisplayImageView() {
        return displayImageView;
    }

    public TextView getMovieNameView() {
        return movieNameView;
    }

    public TextView getRatingView() {
        return ratingView;
    }

    public View getView() {
        return view;
    }

    /**
     * Replaces the cached reference only; the layout itself does not change.
     */
    public void setCategoriesView(TextView categoriesView) {
        this.categoriesView = categoriesView;
    }

    public void setDisplayImageView(SimpleDraweeView displayImageView) {
        this.displayImageView = displayImageView;
    }

    public void setMovieNameView(TextView movieNameView) {
        this.movieNameView = movieNameView;
    }

    public void setRatingView(TextView ratingView) {
        this.ratingView = ratingView;
    }

    public void setView(View view) {
        this.view = view;
    }
}
