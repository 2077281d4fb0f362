/*
 * Shows a list of image URLs in a RecyclerView, each as an image cell with an optional title.
 * Titles come from a parallel list at the same index. Image taps go to an optional listener. The
 * item count follows images, so a non-empty titles list must be at least as long as images.
 */
package com.britedor.adapters.activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.britedor.R;

import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryViewHolder> {

    private List<String> images;
    /**
     * Null or empty skips the title branch in onBindViewHolder.
     */
    private List<String> titles;
    private Context context;
    private GalleryAdapterListener galleryAdapterListener;

    public GalleryAdapter(Context context, List<String> images, List<String> titles, GalleryAdapterListener galleryAdapterListener) {
        this.context = context;
        this.images = images;
        this.titles = titles;
        this.galleryAdapterListener = galleryAdapterListener;
    }


    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public void onBindViewHolder(GalleryViewHolder holder, final int position) {
        SimpleDraweeView imageView = holder.getImageView();
        imageView.setImageURI(images.get(position));
        // The listener is set on the image view only, so taps elsewhere in the cell are not
        // reported.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener may be null; taps are then ignored.
                if (galleryAdapterListener != null) {
                    galleryAdapterListener.onGalleryCardClicked(position);
                }
            }
        });
        // Only makes the title visible and never hides it, so its visibility otherwise comes from
        // the layout.
        if (titles != null && !titles.isEmpty()) {
            TextView titleTextView = holder.getTitleView();
            titleTextView.setVisibility(View.VISIBLE);
            titleTextView.setText(titles.get(position));
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        params.setMargins(0, 0, 0, 0);
        int totalImages = images.size();
    }

    @Override
    public GalleryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent but not attached, so RecyclerView's layout params apply to the
        // cell.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_image, parent, false);
        return new GalleryViewHolder(view);
    }

    public interface GalleryAdapterListener {
        public void onGalleryCardClicked(int position);
    }

}
