/*
 * Binds city offers into home_city_offer_item rows held by CityOfferListViewHolder, one row for
 * each element of the list given to the constructor. For each row, onBindViewHolder shows either a
 * logo image or a colored name header and writes the redemption count as HTML. It then sets the
 * collect button from the collected flag, shows or hides the terms, and uses the BriteDor and
 * multi-store flags to choose which buttons appear. Clicks go back as adapter positions to a
 * CityOfferListAdapter.CityOfferListListener, so the caller has to map a position back to the same
 * list it passed in.
 */
package com.britedor.adapters.home.city_offers;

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
import com.britedor.adapters.cityoffer.CityOfferListAdapter;
import com.britedor.adapters.cityoffer.CityOfferListViewHolder;
import com.britedor.rest.response.CityOfferResponse;

import java.util.List;

public class HomeCityOffersAdapter extends RecyclerView.Adapter<CityOfferListViewHolder> {

    private List<CityOfferResponse> offersList;

    private Context context;

    private CityOfferListAdapter.CityOfferListListener cityOfferListListener;

    /**
     * The listener type comes from CityOfferListAdapter, not from the interface nested at the
     * bottom of this class.
     */
    public HomeCityOffersAdapter(Context context, List<CityOfferResponse> offersList, CityOfferListAdapter.CityOfferListListener cityOfferListListener) {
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
        CityOfferResponse cityOfferResponse = offersList.get(position);
        SimpleDraweeView imageView = holder.getImageView();
        TextView headerTextView = holder.getHeaderTextView();
        // A non-null logo URL wins: the image is shown and the header hidden; otherwise the
        // business name serves as a text header. Both views get an explicit visibility either way,
        // since a recycled row may carry the opposite state.
        if(cityOfferResponse.getLogoUrl() != null) {
            imageView.setVisibility(View.VISIBLE);
            headerTextView.setVisibility(View.GONE);
            imageView.setImageURI(cityOfferResponse.getLogoUrl());
        } else {
            imageView.setVisibility(View.GONE);
            headerTextView.setVisibility(View.VISIBLE);
            headerTextView.setText(cityOfferResponse.getBusinessName());
            if(cityOfferResponse.getNameColorCode() != null) {
                // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
                // IllegalArgumentException for anything else, which would abort this bind.
                headerTextView.setTextColor(Color.parseColor(cityOfferResponse.getNameColorCode()));
            }
            if(cityOfferResponse.getBackgroundColorCode() != null) {
                headerTextView.setBackgroundColor(Color.parseColor(cityOfferResponse.getBackgroundColorCode()));
            }
        }
        // With a count of 12, this renders 12 in bold in the first color, a line break, and then
        // "Redeemed" and "till now" on two lines in the second color. Html.fromHtml turns the
        // markup into styled text for the TextView.
        String redemptionHtml = "<font color='#009788'><b>" + cityOfferResponse.getTotalRedemptionCount() + "</b></font><br/><font color='#212121'>Redeemed<br/>till now</font>";
        holder.getRedemptionTextView().setText(Html.fromHtml(redemptionHtml));
        holder.getTitleView().setText(cityOfferResponse.getTitle());
        // Text and enabled state are reset from the collected flag on every bind, so a recycled
        // button does not keep the previous offer's state.
        if(cityOfferResponse.isOfferCollected()) {
            holder.getCollectOfferButton().setText("Offer Collected");
            holder.getCollectOfferButton().setEnabled(false);
        } else {
            holder.getCollectOfferButton().setText(context.getString(R.string.offer_collect));
            holder.getCollectOfferButton().setEnabled(true);
        }
        if(cityOfferResponse.getTerms() != null) {
            holder.getTermsLayout().setVisibility(View.VISIBLE);
            holder.getTermsView().setText(cityOfferResponse.getTerms());
        } else {
            holder.getTermsLayout().setVisibility(View.GONE);
        }

        // The two flags pick the buttons. When both are true, Collect and the redemption count are
        // shown. When both are false, only Visit Store is shown. Multi-store alone hides all
        // three. A BriteDor offer without multi-store shows both buttons and the redemption
        // view.
        if(cityOfferResponse.isBriteDorOffer() && cityOfferResponse.isMultiStoreRedemptionEnabled()) {
            holder.getCollectOfferButton().setVisibility(View.VISIBLE);
            // Background and text color are set only in the two branches that show a single
            // full_red_button_bg button.
            holder.getCollectOfferButton().setBackgroundResource(R.drawable.full_red_button_bg);
            holder.getCollectOfferButton().setTextColor(ContextCompat.getColor(context, R.color.white));
            holder.getRedemptionTextView().setVisibility(View.VISIBLE);
            holder.getVisitStoreButton().setVisibility(View.GONE);
        } else if(!cityOfferResponse.isBriteDorOffer() && !cityOfferResponse.isMultiStoreRedemptionEnabled()) {
            holder.getVisitStoreButton().setVisibility(View.VISIBLE);
            holder.getVisitStoreButton().setBackgroundResource(R.drawable.full_red_button_bg);
            holder.getVisitStoreButton().setTextColor(ContextCompat.getColor(context, R.color.white));
            holder.getCollectOfferButton().setVisibility(View.GONE);
            holder.getRedemptionTextView().setVisibility(View.GONE);
        } else if(!cityOfferResponse.isBriteDorOffer() && cityOfferResponse.isMultiStoreRedemptionEnabled()) {
            holder.getCollectOfferButton().setVisibility(View.GONE);
            holder.getVisitStoreButton().setVisibility(View.GONE);
            holder.getRedemptionTextView().setVisibility(View.GONE);
        } else {
            holder.getCollectOfferButton().setVisibility(View.VISIBLE);
            holder.getVisitStoreButton().setVisibility(View.VISIBLE);
            holder.getRedemptionTextView().setVisibility(View.VISIBLE);
        }

        // The button changes at once, without waiting for the listener. The position passed on is
        // the one captured when this row was bound, not looked up at click time. The next bind
        // restores text and state from isOfferCollected, so the listener side has to update the
        // offer for the change to last.
        holder.getCollectOfferButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.getCollectOfferButton().setText("Offer Collected");
                holder.getCollectOfferButton().setEnabled(false);
                cityOfferListListener.onCollectOfferClicked(position);
            }
        });
        // Visit Store only forwards the bound position and changes nothing in the row.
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_city_offer_item, parent, false);
        return new CityOfferListViewHolder(view);
    }

    /**
     * Declares collect and visit callbacks by position. The constructor takes
     * CityOfferListAdapter.CityOfferListListener instead, so implementing only this interface does
     * not receive clicks from this adapter.
     */
    public interface CityOfferListListener {
        void onCollectOfferClicked(int position);
        void onVisitStorePageClicked(int position);
    }

}
