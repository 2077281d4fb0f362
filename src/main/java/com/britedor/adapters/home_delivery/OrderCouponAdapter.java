/*
 * Lists coupon offers for an order and shows, for each one, whether the current order total is
 * enough to apply it. The total is fixed when the adapter is constructed, so a changed total only
 * shows up with a new adapter. Binding fills the title, description, code and validity, then shows
 * either the apply button or a note of how much more is needed. Apply taps go to the
 * OrderCouponListener with the row position.
 */
package com.britedor.adapters.home_delivery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.britedor.R;
import com.britedor.rest.response.home_delivery.CouponOfferResponse;

import java.util.List;

public class OrderCouponAdapter extends RecyclerView.Adapter<OrderCouponViewHolder> {

    private Context context;
    private List<CouponOfferResponse> items;
    private OrderCouponListener orderCouponListener;
    /**
     * The order amount each coupon's minimum redemption amount is compared against.
     */
    private double total;

    public OrderCouponAdapter(Context context, List<CouponOfferResponse> items, OrderCouponListener orderCouponListener, double total) {
        this.context = context;
        this.items = items;
        this.orderCouponListener = orderCouponListener;
        this.total = total;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(OrderCouponViewHolder orderCouponViewHolder, final int i) {

        final CouponOfferResponse couponOfferResponse = items.get(i);

        if(couponOfferResponse.getTitle()!=null){
            orderCouponViewHolder.getCouponTitleView().setText(couponOfferResponse.getTitle());
        } else {
            // Null fields are written as empty text so a recycled row never shows the previous
            // coupon's values.
            orderCouponViewHolder.getCouponTitleView().setText("");
        }
        orderCouponViewHolder.getApplyView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                orderCouponListener.onApplyClicked(i);
            }
        });
        String description = "";
        if(couponOfferResponse.getDescription()!=null){
            description+=couponOfferResponse.getDescription();
        }
        // A minimum of 0 adds no minimum-purchase line; any other value appends it on a new line
        // after the description.
        if(couponOfferResponse.getOnlineRedemptionMinimumAmount()!=0) {
            description += "\nOffer available on minimum purchase of " + context.getString(R.string.Rs) + couponOfferResponse.getOnlineRedemptionMinimumAmount();
        }
        orderCouponViewHolder.getDescriptionView().setText(description);

        if(couponOfferResponse.getCouponCode()!=null) {
            orderCouponViewHolder.getCouponCodeView().setText(couponOfferResponse.getCouponCode());
        } else {
            orderCouponViewHolder.getCouponCodeView().setText("");
        }
        if(couponOfferResponse.getEndDate()!=null) {
            orderCouponViewHolder.getValidityView().setText(couponOfferResponse.getEndDate());
        } else {
            orderCouponViewHolder.getValidityView().setText("");
        }
        // Example: total 350 and minimum 500 hides apply and shows the symbol, then 150, then "
        // more required to apply Coupon". A total equal to the minimum shows apply.
        if(total < couponOfferResponse.getOnlineRedemptionMinimumAmount()){
            orderCouponViewHolder.getApplyView().setVisibility(View.GONE);
            orderCouponViewHolder.getMoreAmountView().setVisibility(View.VISIBLE);
            double reqAmount = couponOfferResponse.getOnlineRedemptionMinimumAmount()-total;
            orderCouponViewHolder.getMoreAmountView().setText(context.getString(R.string.Rs)+reqAmount+" more required to apply Coupon");
        }
        else {
            // Both branches set both views, because a recycled row may still carry the other
            // state.
            orderCouponViewHolder.getApplyView().setVisibility(View.VISIBLE);
            orderCouponViewHolder.getMoreAmountView().setVisibility(View.GONE);
        }
    }

    @Override
    public OrderCouponViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.order_coupon_item, viewGroup, false);
        return new OrderCouponViewHolder(view);
    }

    /**
     * Called with the position of the coupon whose apply button was tapped.
     */
    public interface OrderCouponListener{
        void onApplyClicked(int position);
    }
}
