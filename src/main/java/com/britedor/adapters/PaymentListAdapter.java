/*
 * Shows payment options as rows with a logo and an optional offer line. Each logo URL is looked up
 * by payment type in a mapping held by the application singleton and loaded through a Fresco image
 * request. The offer text appears only when it is non-null. The row count is a separate size value
 * rather than the list length.
 */
package com.britedor.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.britedor.R;
import com.britedor.application.MyApplication;
import com.britedor.rest.response.PaymentTypeResponse;

import java.util.List;

public class PaymentListAdapter  extends RecyclerView.Adapter<PaymentListViewHolder>{

    private List<PaymentTypeResponse> paymentTypeResponses ;
    private Context context ;
    /**
     * Row count; setSize can change it without replacing the list, but it must stay within the
     * list length because onBindViewHolder calls get(position).
     */
    private int size ;

    public PaymentListAdapter(Context context , List<PaymentTypeResponse> paymentTypeResponses , int size){
        this.context = context ;
        this.paymentTypeResponses = paymentTypeResponses ;
        this.size = size ;
    }
    @Override
    public int getItemCount() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    @Override
    public void onBindViewHolder(PaymentListViewHolder holder, int position) {


        PaymentTypeResponse paymentType = paymentTypeResponses.get(position);

        // The payment type string is the key into the application's image mapping, and the mapped
        // value is parsed as the image URI.
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(MyApplication.getInstance().getPaymentsImageMapping().get(paymentType.getPaymentType())))
                .setResizeOptions(new ResizeOptions(150, 100))
                .build();
        holder.getImageView().setImageRequest(request);

        if(paymentType.getOffer()!=null){

            holder.getOffer().setVisibility(View.VISIBLE);
            holder.getOffer().setText(paymentType.getOffer());
        }
        else {
            // The offer is hidden, not left unchanged, so a recycled row never shows the offer of
            // a previous payment type.
            holder.getOffer().setVisibility(View.GONE);
        }
    }

    @Override
    public PaymentListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View listItem= LayoutInflater.from(parent.getContext()).inflate(R.layout.payment_list_item, parent, false);
        return new PaymentListViewHolder(listItem);
    }
}
