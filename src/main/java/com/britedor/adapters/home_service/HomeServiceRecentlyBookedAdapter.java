/*
 * Binds a list of recently booked services to rows that show the service image and a "Last Service
 * :" line, and passes row taps to a listener as the adapter position. The list is stored as given,
 * not copied, so changes the caller makes to it appear once the adapter is notified.
 */
package com.britedor.adapters.home_service;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.britedor.R;
import com.britedor.rest.response.home_service.RecentlyBookedServiceResponse;

import java.util.List;

public class HomeServiceRecentlyBookedAdapter extends RecyclerView.Adapter<HomeServiceRecentlyBookedViewHolder> {



    private List<RecentlyBookedServiceResponse> recentlyBookedServiceResponses;

    private HomeServiceRecentlyBookedListener recentlyBookedListener;

    private Context context;

    public HomeServiceRecentlyBookedAdapter(Context context, List<RecentlyBookedServiceResponse> recentlyBookedServiceResponses,
                                            HomeServiceRecentlyBookedListener recentlyBookedListener){
        this.context = context;
        this.recentlyBookedServiceResponses = recentlyBookedServiceResponses;
        this.recentlyBookedListener = recentlyBookedListener;
    }



    @Override
    public int getItemCount() {
        // The count comes straight from the stored list, so a null list passed to the constructor
        // fails here on the first layout.
        return recentlyBookedServiceResponses.size();
    }

    @Override
    public void onBindViewHolder(HomeServiceRecentlyBookedViewHolder holder, final int position) {

        RecentlyBookedServiceResponse recentlyBookedServiceResponse = recentlyBookedServiceResponses.get(position);

        SimpleDraweeView imgView = holder.getImage();
        imgView.setImageURI(recentlyBookedServiceResponse.getImageUrl());

        // The listener captures the position passed to this bind. If rows move without being
        // rebound, the index it reports is the one from the last bind.
        holder.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recentlyBookedListener.onRecentlyBookedClicked(position);
            }
        });

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, 0);

        // The date value is concatenated as is, so whatever format the response carries is what
        // appears on screen. A null date shows as "Last Service : null".
        holder.getNameView().setText("Last Service : "+recentlyBookedServiceResponse.getLastServicedDate());
    }

    @Override
    public HomeServiceRecentlyBookedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recently_booked_home_service_layout, parent, false);
        return new HomeServiceRecentlyBookedViewHolder(v);
    }


    /**
     * Receives an index into the list given to the constructor.
     */
    public interface HomeServiceRecentlyBookedListener{
        void onRecentlyBookedClicked(int position);
    }


}
