/*
 * Shows menu card images one per cell, each loaded from its string URI into a drawee view, and
 * reports the tapped position to a listener. The count is the size of the image list, which is
 * kept by reference, so the caller must notify after changing it.
 */
package com.britedor.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.britedor.R;

import java.util.List;

public class MenuCardsAdapter extends RecyclerView.Adapter<MenuCardsViewHolder> {
    private Context context;
    private MenuCardAdapterListener menuCardAdapterListener;
    private List<String> menuCardImages;

    public MenuCardsAdapter(Context context, List<String> menuCardImages, MenuCardAdapterListener menuCardAdapterListener) {
        this.context = context;
        this.menuCardImages = menuCardImages;
        this.menuCardAdapterListener = menuCardAdapterListener;
    }

    @Override
    public int getItemCount() {
        return menuCardImages.size();
    }

    @Override
    public void onBindViewHolder(MenuCardsViewHolder holder, final int position) {
        final SimpleDraweeView imageView = holder.getImageView();
        // The string is passed unchanged to setImageURI, which loads the image asynchronously.
        imageView.setImageURI(menuCardImages.get(position));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position reported is the one captured when this cell was bound.
                menuCardAdapterListener.onMenuCardClicked(position);
            }
        });

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, 0);
        menuCardImages.size();
    }

    @Override
    public MenuCardsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the cell.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_image, parent, false);
        return new MenuCardsViewHolder(view);
    }

    public interface MenuCardAdapterListener {
        void onMenuCardClicked(int position);
    }
}
