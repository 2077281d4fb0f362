/*
 * Binds MovieResponse items into movie_list_item rows through MoviesListViewHolder. Each bind sets
 * the movie name, a rating string and a language string built by CommonUtils.getStringFromList,
 * and the poster from the movie's image URL. A tap on a row passes its bound position to the
 * MovieListListener's onEventClick.
 */
package com.britedor.adapters.events;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.britedor.R;
import com.britedor.rest.response.movies.MovieResponse;
import com.britedor.utils.CommonUtils;

import java.util.List;

public class MoviesListAdapter extends RecyclerView.Adapter<MoviesListViewHolder> {

    private List<MovieResponse> movieResponses;

    private Context context;

    /**
     * Called on every row tap without a null check, so it must be non-null.
     */
    private MovieListListener movieListListener;

    public MoviesListAdapter(Context context, List<MovieResponse> movieResponses, MovieListListener movieListListener) {
        this.context = context;
        this.movieResponses = movieResponses;
        this.movieListListener = movieListListener;
    }

    @Override
    public int getItemCount() {
        return movieResponses.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MoviesListViewHolder holder, final int position) {
        final MovieResponse movieResponse = movieResponses.get(position);
        // The listener is set again on each bind because rows are recycled; without that, a reused
        // row would report an old position.
        holder.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                movieListListener.onEventClick(position);
            }
        });
        holder.getMovieNameView().setText(movieResponse.getMovieName());
        // Rating and languages are set only when present, and languages only when non-empty.
        // Otherwise the view is cleared, so a recycled row does not keep the previous movie's
        // text.
        if (movieResponse.getRating() != null) {
            holder.getRatingView().setText(CommonUtils.getStringFromList(movieResponse.getRating()));
        } else {
            holder.getRatingView().setText("");
        }
        if (movieResponse.getLanguages() != null && !movieResponse.getLanguages().isEmpty()) {
            // The languages go into the view that the holder calls categories.
            holder.getCategoriesView().setText(CommonUtils.getStringFromList(movieResponse.getLanguages()));
        } else {
            holder.getCategoriesView().setText("");
        }
        SimpleDraweeView simpleDraweeView = holder.getDisplayImageView();
        // Fresco decodes the poster resized toward 1080 by 480.
        simpleDraweeView.setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.parse(movieResponse.getImageUrl()))
                .setResizeOptions(new ResizeOptions(1080, 480)).build());
        simpleDraweeView.setImageURI(movieResponse.getImageUrl());
    }

    @NonNull
    @Override
    public MoviesListViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The row is inflated against the RecyclerView but not attached, so its layout params come
        // from movie_list_item while RecyclerView adds the row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.movie_list_item, viewGroup, false);
        return new MoviesListViewHolder(view);
    }

    public interface MovieListListener {
        void onEventClick(int position);
    }

}
