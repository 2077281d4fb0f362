/*
 * Binds activity responses into RecyclerView cards showing a title, a description, a venue name
 * rendered from HTML, a price label and a header image. Taps are reported by position through
 * ActivityListListener. The image and the card around it are both sized to a quarter of the height
 * from MyApplication, and the image is decoded at a reduced size.
 */
package com.britedor.adapters.activities;

import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.britedor.R;
import com.britedor.application.MyApplication;
import com.britedor.rest.response.activities.ActivityResponse;

import java.util.List;

public class CityActivityAdapter extends RecyclerView.Adapter<CityActivityViewHolder> {

    private Context context;
    private List<ActivityResponse> activityResponseList;
    /**
     * Called without a null check whenever a card is tapped.
     */
    private ActivityListListener activityListListener;

    public CityActivityAdapter(Context context, List<ActivityResponse> activityResponseList,
                               ActivityListListener activityListListener) {
        this.context = context;
        this.activityResponseList = activityResponseList;
        this.activityListListener = activityListListener;
    }

    @Override
    public int getItemCount() {
        return activityResponseList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull CityActivityViewHolder holder, int position) {
        ActivityResponse activityResponse = activityResponseList.get(position);
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activityListListener.onActivityClick(position);
            }
        });
        holder.getTitleView().setText(activityResponse.getTitle());
        holder.getInformationView().setText(activityResponse.getDescription());

        String venueName = activityResponse.getVenueName();
        // The venue name may contain HTML markup and entities, which fromHtml renders as styled
        // text.
        holder.getVenueNameView().setText(Html.fromHtml(venueName));

        // The literal is the receiver of equalsIgnoreCase, so a null price type just leaves the
        // postfix empty.
        String postfix = "";
        if ("onwards".equalsIgnoreCase(activityResponse.getPriceType())) {
            postfix = " onwards";
        }

        // For price 250 with type "Onwards", the label is the Rs string, then 250, then "
        // onwards", with no space after the currency. Zero shows "FREE" whatever the price type.
        if (activityResponse.getPrice() != 0) {
            holder.getPriceView().setText(context.getString(R.string.Rs) + activityResponse.getPrice() + postfix);
        } else {
            holder.getPriceView().setText("FREE");
        }

        SimpleDraweeView displayImageView = holder.getDisplayImageView();
        // The height is written into the existing layout params, which inflating with the parent
        // provides. For a height of 1920, both the image and the card get 480.
        displayImageView.getLayoutParams().height = MyApplication.getInstance().getHeight() / 4;
        holder.getImageCardView().getLayoutParams().height = MyApplication.getInstance().getHeight() / 4;
        // ResizeOptions asks the image pipeline to decode near 1080 by 480 rather than at full
        // size, which limits memory use per card.
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(activityResponse.getPrimaryImageUrl()))
                .setResizeOptions(new ResizeOptions(1080, 480))
                .build();
        displayImageView.setImageRequest(imageRequest);
    }

    @Override
    @NonNull
    public CityActivityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_list_item, parent, false);
        return new CityActivityViewHolder(view);
    }

    public interface ActivityListListener {
        /**
         * position is the index in the list the adapter was given.
         */
        void onActivityClick(int position);
    }
}
