/*
 * Lists home service vendors with name, description, orders served, rating and image, and marks
 * each one as offline or not. On each bind the adapter calls checkServicingAvailable, which
 * combines the vendor's own offline flag with its delivery window checked against the device
 * clock. The result decides whether the offline label is shown or hidden. Row taps reach the
 * listener as the adapter position.
 */
package com.britedor.adapters.home_service;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.britedor.R;
import com.britedor.rest.response.home_service.HomeServiceVendorResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class VendorListingAdapter extends RecyclerView.Adapter<VendorListingViewHolder> {

    private List<HomeServiceVendorResponse> vendorResponseList;
    private VendorListingListener vendorListingListener;
    private Context context;

    public VendorListingAdapter(Context context, List<HomeServiceVendorResponse> vendorResponseList,
                                VendorListingListener vendorListingListener){
        this.context = context;
        this.vendorResponseList = vendorResponseList;
        this.vendorListingListener = vendorListingListener;
    }

    // Returns true when the vendor should be shown as offline
    private boolean checkServicingAvailable(HomeServiceVendorResponse vendorResponse){

        // Starts as online. Only the vendor's flag or one of the window checks below can set it to
        // true.
        boolean isOffline = false;

        if(vendorResponse != null && vendorResponse.isOffline()){
            isOffline = true;
        }

        if(!isOffline) {


            // If either end of the window is missing, the vendor is reported online whatever the
            // time.
            if (vendorResponse.getDeliveryStartTime() == null || vendorResponse.getDeliveryEndTime() == null) {

                return false;
            } else {

                Date currentTime = new Date();

                // The current time and both window ends are all formatted and parsed with the same
                // HH:mm pattern. Each therefore becomes a time of day on one shared base date, so
                // only hours and minutes are compared, in the default time zone.
                SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");

                dateFormat.format(new Date());

                try {

                    // When the start is later than the end, the window is treated as running past
                    // midnight. With 22:00–02:00, 23:00 and 01:00 count as online.
                    if(dateFormat.parse(vendorResponse.getDeliveryStartTime()).after(dateFormat.parse(vendorResponse.getDeliveryEndTime()))){
                        if(dateFormat.parse(dateFormat.format(currentTime)).after(dateFormat.parse(vendorResponse.getDeliveryStartTime())) || dateFormat.parse(dateFormat.format(currentTime)).before(dateFormat.parse(vendorResponse.getDeliveryEndTime()))){
                            isOffline = false;
                        } else {
                            isOffline = true;
                        }
                    } else if(dateFormat.parse(vendorResponse.getDeliveryEndTime()).after(dateFormat.parse(vendorResponse.getDeliveryStartTime()))) {
                        if(dateFormat.parse(dateFormat.format(currentTime)).after(dateFormat.parse(vendorResponse.getDeliveryStartTime()))
                                && dateFormat.parse(dateFormat.format(currentTime)).before(dateFormat.parse(vendorResponse.getDeliveryEndTime()))){
                            isOffline = false;
                        } else {
                            isOffline = true;
                        }
                    } else if(dateFormat.parse(vendorResponse.getDeliveryStartTime()).after(dateFormat.parse(vendorResponse.getDeliveryEndTime()))){
                        if(dateFormat.parse(dateFormat.format(currentTime)).after(dateFormat.parse(vendorResponse.getDeliveryStartTime()))){
                            isOffline = false;
                        } else {
                            isOffline = true;
                        }
                    } else if(dateFormat.parse(vendorResponse.getDeliveryEndTime()).after(dateFormat.parse(vendorResponse.getDeliveryStartTime()))) {
                        if(dateFormat.parse(dateFormat.format(currentTime)).after(dateFormat.parse(vendorResponse.getDeliveryStartTime()))
                                && dateFormat.parse(dateFormat.format(currentTime)).before(dateFormat.parse(vendorResponse.getDeliveryEndTime()))){
                            isOffline = false;
                        } else {
                            isOffline = true;
                        }
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
        }

        return isOffline;
    }

    @Override
    public int getItemCount() {
        return vendorResponseList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull VendorListingViewHolder holder, final int position) {


        HomeServiceVendorResponse vendorResponse = vendorResponseList.get(position);

        holder.getTitleView().setText(vendorResponse.getBusinessName());
        holder.getDescriptionView().setText(vendorResponse.getBusinessDescription());
        holder.getOrdersServedView().setText("Orders Served: "+vendorResponse.getOrdersServed());
        // Appending an empty string turns the rating into text. Passing a bare int to setText
        // would instead be treated as a string resource id.
        holder.getRating().setText(vendorResponse.getRating()+"");

        SimpleDraweeView imageView= holder.getImageView();
        imageView.setImageURI(vendorResponse.getImageUrl());

        // The helper returns true for offline, so true shows the label. The else branch hides it
        // again because a recycled holder may still show it from a previous vendor.
        if(checkServicingAvailable(vendorResponse)){
            holder.getOfflineTextView().setVisibility(View.VISIBLE);
        } else {
            holder.getOfflineTextView().setVisibility(View.GONE);
        }

        // The captured index is the position at bind time.
        holder.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vendorListingListener.onVendorClicked(position);
            }
        });

    }

    @NonNull
    @Override
    public VendorListingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.vendor_list_item, parent, false);
        return new VendorListingViewHolder(v);    }


    /**
     * Receives an index into the vendor list given to the constructor.
     */
    public interface VendorListingListener{
        void onVendorClicked(int position);
    }
}
