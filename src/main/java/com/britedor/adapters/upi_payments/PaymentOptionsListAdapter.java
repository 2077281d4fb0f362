/*
 * Binds each PaymentItem to a row showing its name, icon and selected marker, and reports row taps
 * to UPIPaymentListListener by adapter position. While binding, it matches the item against the
 * checkout's online payment modes. For the cash_on_delivery mode, it sets the item's disabled flag
 * and greys its name when the checkout total is below that mode's minimum.
 */
package com.britedor.adapters.upi_payments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.britedor.R;
import com.britedor.model.PaymentItem;
import com.britedor.rest.response.home_delivery.CheckoutResponse;
import com.britedor.rest.response.home_delivery.OnlinePaymentMode;

import java.util.List;

/**
 * Lists the payment options for one checkout. The cash_on_delivery mode's minimum amount decides
 * whether the cash-on-delivery item is disabled.
 */
public class PaymentOptionsListAdapter extends RecyclerView.Adapter<PaymentOptionsListViewHolder> {

    private Context context;

    private List<PaymentItem> paymentItems;

    private UPIPaymentListListener upiPaymentListListener;

    /**
     * Supplies the total and the payment modes, which every bind reads again and this adapter
     * never changes.
     */
    private CheckoutResponse checkoutResponse;

    public interface UPIPaymentListListener {
        void onPaymentClicked(int position);
    }

    public PaymentOptionsListAdapter(Context context, List<PaymentItem> paymentItems, CheckoutResponse checkoutResponse,UPIPaymentListListener upiPaymentListListener) {
        this.context = context;
        this.checkoutResponse = checkoutResponse;
        this.paymentItems = paymentItems;
        this.upiPaymentListListener = upiPaymentListListener;
    }

    @Override
    public int getItemCount() {
        return paymentItems.size();
    }

    @Override
    public void onBindViewHolder(PaymentOptionsListViewHolder paymentOptionsListViewHolder, final int position) {
        final PaymentItem upiPaymentItem = paymentItems.get(position);
        // With a null display name, the row keeps the text and color its recycled view already
        // had.
        if (upiPaymentItem.getDisplayName() != null) {
            paymentOptionsListViewHolder.getNameView().setText(upiPaymentItem.getDisplayName());
            paymentOptionsListViewHolder.getNameView().setTextColor(ContextCompat.getColor(context,R.color.list_item_title_color));
        }

        if (upiPaymentItem.getImageUrl() != null) {
            paymentOptionsListViewHolder.getImageView().setImageURI(upiPaymentItem.getImageUrl());
        }

        // A null or empty mode list skips the check and leaves the item's disabled flag untouched.
        if (checkoutResponse.getOnlinePaymentModes() != null && !checkoutResponse.getOnlinePaymentModes().isEmpty()) {
            for (OnlinePaymentMode onlinePaymentMode : checkoutResponse.getOnlinePaymentModes()) {
                // Only the mode this row shows applies to it. A null mode name throws
                // NullPointerException. Modes other than cash_on_delivery are ignored.
                if (!onlinePaymentMode.getName().equals(upiPaymentItem.getName())) {
                    continue;
                }
                switch (onlinePaymentMode.getName()) {
                    case "cash_on_delivery":
                        // A minimum of zero or less never disables the item. With a minimum of
                        // 500, a total of 450 disables it and shows the divider color. A total of
                        // exactly 500 is not below the minimum, so the item stays enabled.
                        if (onlinePaymentMode.getMinAmount() > 0) {
                            if (checkoutResponse.getTotal() < onlinePaymentMode.getMinAmount()) {
                                // Binding writes the disabled flag onto the item itself, so the
                                // flag reflects the most recent bind of that row.
                                upiPaymentItem.setDisabled(true);
                                paymentOptionsListViewHolder.getNameView().setTextColor(ContextCompat.getColor(context,R.color.divider));
                            } else {
                                upiPaymentItem.setDisabled(false);
                                paymentOptionsListViewHolder.getNameView().setTextColor(ContextCompat.getColor(context,R.color.list_item_title_color));
                            }
                        } else {
                            upiPaymentItem.setDisabled(false);
                            paymentOptionsListViewHolder.getNameView().setTextColor(ContextCompat.getColor(context,R.color.list_item_title_color));
                        }
                        break;

                }
            }
        }

        ImageView paymentSelectedImage = paymentOptionsListViewHolder.getSelectedImageView();

        // The marker is set on every bind, so a recycled row does not keep another item's
        // selection.
        if (upiPaymentItem.isSelected()) {
            paymentSelectedImage.setVisibility(View.VISIBLE);
        } else {
            paymentSelectedImage.setVisibility(View.GONE);
        }

        // The position is the one captured at bind time. The disabled flag is not checked here, so
        // taps on disabled rows are reported too.
        paymentOptionsListViewHolder.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                upiPaymentListListener.onPaymentClicked(position);
            }
        });

    }

    @Override
    public PaymentOptionsListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching gives the row its layout params and
        // leaves adding it to RecyclerView.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.payment__option_list_item, parent, false);

        return new PaymentOptionsListViewHolder(view);
    }
}
