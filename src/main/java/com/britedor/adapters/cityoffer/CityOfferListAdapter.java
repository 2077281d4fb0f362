/*
 * Renders city offers in a RecyclerView. Each row has a logo or a coloured business-name header, a
 * title, optional terms, a redemption count and two action buttons. Button visibility depends on
 * two flags of each offer. Because holders are recycled, each bind sets most text, visibility and
 * enabled state in both branches, so the previous offer's values do not carry over. Button taps go
 * to CityOfferListListener with the row position, and collecting also flips the button to a
 * disabled "Offer Collected" at once.
 */
package com.britedor.adapters.cityoffer;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.britedor.R;
import com.britedor.rest.response.CityOfferResponse;

import java.util.List;

public class CityOfferListAdapter extends RecyclerView.Adapter<CityOfferListViewHolder> {

    private Context context;
    private List<CityOfferResponse> offersList;
    private CityOfferListListener cityOfferListListener;

    public interface CityOfferListListener {

        void onVisitStorePageClicked(int position);

        void onCollectOfferClicked(int position);
    }

    public CityOfferListAdapter(Context context, List<CityOfferResponse> offersList, CityOfferListListener cityOfferListListener) {
        this.context = context;
        this.offersList = offersList;
        this.cityOfferListListener = cityOfferListListener;
    }

    @Override
    public int getItemCount() {
        return offersList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final CityOfferListViewHolder holder, final int position) {
        final CityOfferResponse cityOfferResponse = offersList.get(position);

        SimpleDraweeView simpleDraweeView = holder.getImageView();
        TextView imageTextView = holder.getHeaderTextView();
        // With a logo URL, the image is shown and the text header hidden. Without one, the
        // business name stands in for the logo.
        if(cityOfferResponse.getLogoUrl()!=null) {
            simpleDraweeView.setVisibility(View.VISIBLE);
            imageTextView.setVisibility(View.GONE);
            simpleDraweeView.setImageURI(cityOfferResponse.getLogoUrl());
        } else {
            simpleDraweeView.setVisibility(View.GONE);
            imageTextView.setVisibility(View.VISIBLE);
            imageTextView.setText(cityOfferResponse.getBusinessName());
            if(cityOfferResponse.getNameColorCode() != null) {
                // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
                // IllegalArgumentException on anything it cannot parse.
                imageTextView.setTextColor(Color.parseColor(cityOfferResponse.getNameColorCode()));
            }
            if(cityOfferResponse.getBackgroundColorCode() != null) {
                imageTextView.setBackgroundColor(Color.parseColor(cityOfferResponse.getBackgroundColorCode()));
            }

        }
        // Row backgrounds alternate by index: rows 0, 2 and 4 get divider, while rows 1, 3 and 5
        // get bg_screen2.
        if (position % 2 == 0) {
            holder.getBackgroundImgView().setBackgroundColor(ContextCompat.getColor(context, R.color.divider));
        } else {
            holder.getBackgroundImgView().setBackgroundColor(ContextCompat.getColor(context, R.color.bg_screen2));

        }

        // With a count of 12, this renders "12" in bold, followed by "Redeemed" and "till now" on
        // the next two lines.
        String redemptionCount = "<font color='#009788'>" + "<b>" + cityOfferResponse.getTotalRedemptionCount() + "</b>" + "</font><br/><font color='#212121'>" + "Redeemed" +
                "<br/>till now" + "</font>";
        holder.getRedemptionTextView().setText(Html.fromHtml(redemptionCount));


        holder.getTitleView().setText(cityOfferResponse.getTitle());

        // Collected offers get a fixed disabled label, and others get the localised collect label
        // and are enabled again.
        if (cityOfferResponse.isOfferCollected()) {
            holder.getCollectOfferButton().setText("Offer Collected");
            holder.getCollectOfferButton().setEnabled(false);
        } else {
            holder.getCollectOfferButton().setText(context.getString(R.string.offer_collect));
            holder.getCollectOfferButton().setEnabled(true);
        }
        if (cityOfferResponse.getTerms() != null) {
            holder.getTermsLayout().setVisibility(View.VISIBLE);
            holder.getTermsView().setText(cityOfferResponse.getTerms());
        } else {
            holder.getTermsLayout().setVisibility(View.GONE);
            // Clearing the text keeps a recycled row from holding the last offer's terms while the
            // block is hidden.
            holder.getTermsView().setText(null);
        }
        // Flag combinations: BriteDor with multi-store shows collect and the redemption count.
        // Neither flag shows only visit store. Multi-store alone hides all three. BriteDor alone
        // shows both buttons.
        if (cityOfferResponse.isBriteDorOffer() && cityOfferResponse.isMultiStoreRedemptionEnabled()) {
            // Only this branch and the next set button background and text colour. The final
            // branch changes visibility alone, so colours stay as the layout or an earlier bind of
            // this holder left them.
            holder.getCollectOfferButton().setVisibility(View.VISIBLE);
            holder.getCollectOfferButton().setBackgroundResource(R.drawable.full_red_button_bg);
            holder.getCollectOfferButton().setTextColor(ContextCompat.getColor(context, R.color.white));
            holder.getRedemptionTextView().setVisibility(View.VISIBLE);
            holder.getVisitStoreButton().setVisibility(View.GONE);
        } else if (!cityOfferResponse.isBriteDorOffer() && !cityOfferResponse.isMultiStoreRedemptionEnabled()) {
            holder.getVisitStoreButton().setVisibility(View.VISIBLE);
            holder.getVisitStoreButton().setBackgroundResource(R.drawable.full_white_button_bg);
            holder.getVisitStoreButton().setTextColor(ContextCompat.getColor(context, R.color.secondaryColor));
            holder.getCollectOfferButton().setVisibility(View.GONE);
            holder.getRedemptionTextView().setVisibility(View.GONE);
        } else if (!cityOfferResponse.isBriteDorOffer() && cityOfferResponse.isMultiStoreRedemptionEnabled()) {
            holder.getCollectOfferButton().setVisibility(View.GONE);
            holder.getVisitStoreButton().setVisibility(View.GONE);
            holder.getRedemptionTextView().setVisibility(View.GONE);
        } else {
            holder.getCollectOfferButton().setVisibility(View.VISIBLE);
            holder.getVisitStoreButton().setVisibility(View.VISIBLE);
            holder.getRedemptionTextView().setVisibility(View.VISIBLE);
        }


        // Listeners are replaced on every bind, and each captures this bind's position.
        holder.getCollectOfferButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is updated locally before the listener runs. The offer's collected
                // flag is not changed here, so a later rebind shows whatever isOfferCollected then
                // returns.
                holder.getCollectOfferButton().setText("Offer Collected");
                holder.getCollectOfferButton().setEnabled(false);
                cityOfferListListener.onCollectOfferClicked(position);
            }
        });
        holder.getVisitStoreButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cityOfferListListener.onVisitStorePageClicked(position);
            }
        });

    }

    @NonNull
    @Override
    public CityOfferListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.city_offer_item, parent, false);
        return new CityOfferListViewHolder(view);

    }
}
