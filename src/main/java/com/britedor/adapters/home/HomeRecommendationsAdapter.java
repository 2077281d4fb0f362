/*
 * Binds recommended business entries to RecyclerView items that show an image, a name and an offer
 * count. A tap on an item is passed to the listener together with that item's business.
 */
package com.britedor.adapters.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.britedor.R;
import com.britedor.rest.response.BusinessListItemResponse;

import java.util.List;

public class HomeRecommendationsAdapter extends RecyclerView.Adapter<HomeRecommendationsViewHolder> {

    private List<BusinessListItemResponse> recommendations;
    private Context context;
    /**
     * Called directly from each item's click handler, so it must not be null.
     */
    private HomeRecommendationsListener homeRecommendationsListener;


    public HomeRecommendationsAdapter(Context context, List<BusinessListItemResponse> recommendations,HomeRecommendationsListener homeRecommendationsListener){
        this.context = context;
        this.recommendations = recommendations;
        this.homeRecommendationsListener = homeRecommendationsListener;

    }
    @Override
    public int getItemCount(){
        return recommendations.size();
    }

    @Override
    public void onBindViewHolder( HomeRecommendationsViewHolder storeRecomRViewHolder, final int position) {
        final BusinessListItemResponse businessResponse = recommendations.get(position);

        // The listener is replaced on every bind because holders are recycled. It captures this
        // position's business, so a tap reports the entry bound last.
        storeRecomRViewHolder.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                homeRecommendationsListener.onRecommendationClicked(businessResponse);
            }
        });

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, 0);

        String url = businessResponse.getImageUrl();
        // The image loads from the business URL through the Fresco drawee view.
        storeRecomRViewHolder.getImage().setImageURI(url);
        storeRecomRViewHolder.getNameView().setText(businessResponse.getBusinessName());


        // Any non-zero count shows as "N Offers". With zero offers the text is INVISIBLE rather
        // than GONE, so it still takes its space in the layout.
        if(businessResponse.getNoOfOffers() !=0){
            storeRecomRViewHolder.getOfferTextView().setVisibility(View.VISIBLE);
            storeRecomRViewHolder.getOfferTextView().setText(businessResponse.getNoOfOffers()+" Offers");
        }else{
            storeRecomRViewHolder.getOfferTextView().setVisibility(View.INVISIBLE);
        }


    }

    @Override
    public HomeRecommendationsViewHolder onCreateViewHolder( ViewGroup viewGroup, int viewType) {
        // Inflated without attaching to the parent, because RecyclerView attaches the item itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.home_page_recomm_item, viewGroup, false);
        return new HomeRecommendationsViewHolder(view);
    }

    /**
     * Implemented by the screen that hosts the recommendations, to handle taps on an item.
     */
    public interface HomeRecommendationsListener{
        void onRecommendationClicked(BusinessListItemResponse businessResponse);
    }
}
