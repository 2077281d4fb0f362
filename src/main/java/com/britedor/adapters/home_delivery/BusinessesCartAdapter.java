/*
 * Shows a list of carts, one per business, each with the business name, a horizontal strip of
 * product images, the cart value and four actions. onCreateViewHolder inflates a row and
 * BusinessesCartViewHolder looks up its views once; onBindViewHolder then fills that row from the
 * cart at the given position. Each time a row is bound it gets a new nested GalleryAdapter built
 * from the cart's products. Clicks are not handled here: each is passed with the row position to
 * the BusinessesCartListener given to the constructor.
 */
package com.britedor.adapters.home_delivery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.britedor.R;
import com.britedor.adapters.activities.GalleryAdapter;
import com.britedor.rest.response.BusinessProdOrServiceResponse;
import com.britedor.rest.response.home_delivery.BusinessesCartItemResponse;

import java.util.ArrayList;
import java.util.List;

public class BusinessesCartAdapter extends RecyclerView.Adapter<BusinessesCartViewHolder> {

    private Context context;
    /**
     * The empty list is only a default, because the constructor replaces it with the caller's
     * list, which is used directly so later changes to it show up after a notify call.
     */
    private List<BusinessesCartItemResponse> businessesCartItemResponses = new ArrayList<>();
    private BusinessesCartAdapter.BusinessesCartListener businessesCartListener;

    public BusinessesCartAdapter(Context context, List<BusinessesCartItemResponse> businessesCartItemResponses,BusinessesCartAdapter.BusinessesCartListener businessesCartListener) {
        this.context = context;
        this.businessesCartItemResponses = businessesCartItemResponses;
        this.businessesCartListener = businessesCartListener;
    }

    @Override
    public int getItemCount() {
        return businessesCartItemResponses.size();
    }

    @Override
    public void onBindViewHolder(@NonNull BusinessesCartViewHolder businessesCartViewHolder, int i) {
        // i indexes the caller's list directly, so the row count from getItemCount and this list
        // must stay in step.
        final BusinessesCartItemResponse businessesCartItemResponse = businessesCartItemResponses.get(i);
        List<String> imageList = new ArrayList<>();
        List<String> imageTitleList = new ArrayList<>();

        // A null or empty product list leaves both lists empty, so the gallery shows no items
        // instead of failing.
        if (businessesCartItemResponse.getBusinessProdOrServiceResponses()!=null && !businessesCartItemResponse.getBusinessProdOrServiceResponses().isEmpty()){
            for(BusinessProdOrServiceResponse businessProdOrServiceResponse: businessesCartItemResponse.getBusinessProdOrServiceResponses()){
                if(businessProdOrServiceResponse.getImageUrl()!=null){
                    imageList.add(businessProdOrServiceResponse.getImageUrl());
                }
                else {
                    // A product with no image URL still gets a fixed placeholder image, so the
                    // image list and the title list stay the same length and index-aligned.
                    imageList.add("https://images.example/o/business_page_general_images%2Fno%20image%20available.png?alt=media&token=YOUR_STORAGE_TOKEN");
                }
                imageTitleList.add(businessProdOrServiceResponse.getName());
            }
        }
        RecyclerView recyclerView = businessesCartViewHolder.getRecyclerView();

        // A new adapter and layout manager are set on every bind, so a recycled row never keeps
        // the gallery of the cart it showed before.
        GalleryAdapter galleryAdapter = new GalleryAdapter(context,imageList, imageTitleList,null);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL,false));
        recyclerView.setAdapter(galleryAdapter);

        businessesCartViewHolder.getBusinessNameView().setText(businessesCartItemResponse.getBusinessName());
        businessesCartViewHolder.getShopMoreView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets the position captured when this row was bound; the same holds
                // for the other three buttons.
                businessesCartListener.onShopMoreClicked(i);
            }
        });
        businessesCartViewHolder.getDeleteCartView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                businessesCartListener.onDeleteCartClicked(i);
            }
        });
        businessesCartViewHolder.getViewAll().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                businessesCartListener.onViewAllClicked(i);
            }
        });
        businessesCartViewHolder.getPlaceOrder().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                businessesCartListener.onPlaceOrderClicked(i);
            }
        });
        String currency = context.getString(R.string.Rs);
        // Currency text and subtotal are joined with no space, after the fixed label, e.g. "Cart
        // Value: " followed by the symbol and the subtotal.
        businessesCartViewHolder.getCartValueView().setText("Cart Value: "+currency+businessesCartItemResponse.getSubTotal());
    }

    @NonNull
    @Override
    public BusinessesCartViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.businesses_cart_item_response, viewGroup, false);
        return new BusinessesCartViewHolder(view);
    }

    /**
     * Callbacks for the four row buttons, each given the adapter position of the cart whose button
     * was tapped.
     */
    public interface BusinessesCartListener{
        void onViewAllClicked(int position);
        void onPlaceOrderClicked(int position);
        void onShopMoreClicked(int position);
        void onDeleteCartClicked(int position);
    }
}
