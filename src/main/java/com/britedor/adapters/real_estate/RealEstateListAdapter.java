/*
 * Binds a list of RealEstateResponse items to RecyclerView rows. Each row shows the property name
 * and description, the locality rendered as HTML, a price or price range with a currency prefix,
 * and an image loaded through a Fresco image request. On every bind the image card's height is set
 * to a quarter of the height held by MyApplication. Row taps go to RealEstateListListener with the
 * position captured at bind time.
 */
package com.britedor.adapters.real_estate;

import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.britedor.R;
import com.britedor.application.MyApplication;
import com.britedor.rest.response.real_estate.RealEstateResponse;

import java.util.List;

public class RealEstateListAdapter extends RecyclerView.Adapter<RealEstateListViewHolder> {

    /**
     * Row-tap callback; receives the position of the row as of its latest bind.
     */
    public interface RealEstateListListener {
        public void onEventClick(int position);
    }

    private Context context;
    private List<RealEstateResponse> realEstateResponses;
    private RealEstateListListener realEstateListListener;

    public RealEstateListAdapter(Context context, List<RealEstateResponse> realEstateResponses, RealEstateListListener realEstateListListener) {
        this.context = context;
        this.realEstateResponses = realEstateResponses;
        this.realEstateListListener = realEstateListListener;
    }

    @Override
    public int getItemCount() {
        return realEstateResponses.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final RealEstateListViewHolder realEstateListViewHolder, final int position) {
        final RealEstateResponse realEstateResponse = realEstateResponses.get(position);
        // A new listener replaces the previous one on each bind, so a recycled row reports its
        // current position.
        realEstateListViewHolder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                realEstateListListener.onEventClick(position);
            }
        });
        realEstateListViewHolder.getTitleView().setText(realEstateResponse.getPropertyName());

        realEstateListViewHolder.getInformationView().setText(realEstateResponse.getPropertyDescription());

        String venueNameText= realEstateResponse.getLocality();
        // Html.fromHtml parses markup in the locality, so tags render rather than appear as text.
        realEstateListViewHolder.getVenueNameView().setText(Html.fromHtml(venueNameText));

        String rupess= context.getString(R.string.Rs);
        // Price trace: start "50L" and end "80L" give prefix + " 50L - 80L"; start alone gives
        // prefix + " 50L"; with a null start the view is cleared even if an end price exists.
        String priceText= realEstateResponse.getStartPrice();

        if(priceText !=null && realEstateResponse.getEndPrice() !=null){
            priceText=priceText + " - "  + realEstateResponse.getEndPrice();
        }
        // When the start price is null, the price view is cleared.
        if(priceText !=null) {
            realEstateListViewHolder.getPriceView().setText(rupess + " " + priceText);
        } else {
            realEstateListViewHolder.getPriceView().setText("");
        }

        SimpleDraweeView draweeView = realEstateListViewHolder.getDisplayImageView();
        CardView cardView=realEstateListViewHolder.getImageCardView();
        // Modifies the existing layout params in place; integer division truncates, e.g. a stored
        // height of 2002 gives 500.
        cardView.getLayoutParams().height=MyApplication.getInstance().getHeight()/4;
        // ResizeOptions asks Fresco to decode the image at about 1080x480 rather than full size,
        // keeping each row's bitmap small.
        draweeView.setImageRequest(ImageRequestBuilder.newBuilderWithSource( Uri.parse(realEstateResponse.getImageUrl()))
                .setResizeOptions(new ResizeOptions(1080,480))
                .build());
    }

    @NonNull
    @Override
    public RealEstateListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent supplies layout params while attachToRoot false leaves attaching to
        // RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.real_estate_list_item, parent, false);
        return new RealEstateListViewHolder(view);
    }
}
