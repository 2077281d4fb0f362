/*
 * Holds the views of one cart row so the adapter can reach them through getters without searching
 * the layout again on every bind. All lookups happen once, in the constructor, against the ids of
 * the row layout the adapter inflates. The setters only replace the stored reference and do not
 * change the row's view tree.
 */
package com.britedor.adapters.home_delivery;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.britedor.R;

/**
 * Each field is set once from the inflated row; a missing id leaves that field null, and a view of
 * another type makes the cast throw ClassCastException.
 */
public class BusinessesCartViewHolder extends RecyclerView.ViewHolder {
    private TextView businessNameView;
    private TextView viewAll;
    /**
     * The nested list that BusinessesCartAdapter fills with a horizontal product gallery on each
     * bind.
     */
    private RecyclerView recyclerView;
    private TextView placeOrder;
    private TextView shopMoreView;
    private LinearLayout layout;
    private TextView deleteCartView;
    private TextView cartValueView;

    /**
     * The casts fix the view type each id must have in the row layout, so changing a view's class
     * in the layout means changing the matching field and getter too.
     */
    public BusinessesCartViewHolder(@NonNull View itemView) {
        super(itemView);
        businessNameView = (TextView)itemView.findViewById(R.id.business_name);
        viewAll = (TextView)itemView.findViewById(R.id.view_all);
        recyclerView= (RecyclerView)itemView.findViewById(R.id.recyclerView);
        shopMoreView =(TextView) itemView.findViewById(R.id.shop_more);
        deleteCartView = (TextView)itemView.findViewById(R.id.delete_cart);
        cartValueView = (TextView)itemView.findViewById(R.id.cart_value);
        placeOrder = (TextView)itemView.findViewById(R.id.place_order);
        layout= (LinearLayout)itemView.findViewById(R.id.scrollLayout);
    }

    public TextView getBusinessNameView() {
        return businessNameView;
    }

    public TextView getCartValueView() {
        return cartValueView;
    }

    public TextView getDeleteCartView() {
        return deleteCartView;
    }

    public LinearLayout getLayout() {
        return layout;
    }

    public TextView getPlaceOrder() {
        return placeOrder;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public TextView getShopMoreView() {
        return shopMoreView;
    }

    public TextView getViewAll() {
        return viewAll;
    }

    /**
     * Setting a view here does not attach it to itemView; later binds simply write to whatever
     * view is stored.
     */
    public void setBusinessNameView(TextView businessNameView) {
        this.businessNameView = businessNameView;
    }

    public void setCartValueView(TextView cartValueView) {
        this.cartValueView = cartValueView;
    }

    public void setDeleteCartView(TextView deleteCartView) {
        this.deleteCartView = deleteCartView;
    }

    public void setLayout(LinearLayout layout) {
        this.layout = layout;
    }

    public void setPlaceOrder(TextView placeOrder) {
        this.placeOrder = placeOrder;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setShopMoreView(TextView shopMoreView) {
        this.shopMoreView = shopMoreView;
    }

    public void setViewAll(TextView viewAll) {
        this.viewAll = viewAll;
    }
}
