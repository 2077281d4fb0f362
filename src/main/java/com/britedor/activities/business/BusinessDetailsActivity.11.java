package com.britedor.activities.business;
import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.britedor.R;
import com.britedor.activities.BusinessImagesNavActivity;
import com.britedor.activities.MainActivity;
import com.britedor.activities.general.BaseWifiActivity;
import com.britedor.adapters.StoreSpecialsMenuAdapter;
import com.britedor.adapters.review.CustomerReviewCommentAdapter;
import com.britedor.adapters.work_history.WorkHistoryAdapter;
import com.britedor.application.MyApplication;
import com.britedor.imagepicker.SelectedImagesListener;
import com.britedor.imageslider.SliderLayout;
import com.britedor.imageslider.SliderTypes.BaseSliderView;
import com.britedor.imageslider.Tricks.ViewPagerEx;
import com.britedor.listeners.OnNetworkConnectionChangeListener;
import com.britedor.listeners.ProductSearchViewInterface;
import com.britedor.receiver.ConnectivityReceiver;
import com.britedor.rest.request.review.PostHelpfulRequest;
import com.britedor.rest.response.ApplicationResponse;
import com.britedor.rest.response.BusinessDetailsPageResponse;
import com.britedor.rest.response.BusinessSpecialItemResponse;
import com.britedor.rest.response.CouponItemResponse;
import com.britedor.rest.response.home.HomeProductAdResponse;
import com.britedor.rest.response.home.HomeProductAdResponseListing;
import com.britedor.rest.response.home_delivery.HomeDeliveryProfileResponse;
import com.britedor.rest.response.review.CustomerReviewResponse;
import com.britedor.rest.response.work_history.ProjectWorkResponse;
import com.britedor.retrofit.APIHelper;
import com.britedor.views.ExtendedViewPager;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Business detail screen: reacts to connectivity changes, slider and menu taps, work history and
 * review actions, and sets up delivery or pick-up controls on resume.
 */
public class BusinessDetailsActivity extends BaseWifiActivity implements
        ConnectivityReceiver.ConnectivityReceiverListener,
        StoreSpecialsMenuAdapter.StoreMenuListener, BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener,
        ProductSearchViewInterface,
        WorkHistoryAdapter.WorkHistoryListener, CustomerReviewCommentAdapter.CustomerReviewCommentListener {
    BusinessDetailsPageResponse businessItem;
    String storeName;
    private SelectedImagesListener selectedImagesListener;
    private SliderLayout mSlider;
    private String businessCity;
    private String businessId;
    private HomeDeliveryProfileResponse homeDeliveryProfileResponse;
    private Call<HomeProductAdResponseListing> productsCall;


    private boolean isOffline;
    private TextView cartBadge;
    private LinearLayout cartLayout;
    private LinearLayout deliveryLayout;

    private RadioGroup deliveryGroup;
    private RadioButton deliveryButton;
    private RadioButton selfPickUpButton;

    private Menu menu;

    /**
     * Holds "delivery" or "self_pick_up"; it survives across onResume calls so the radio selection
     * can be restored.
     */
    private String customerChosenDelType;

    /**
     * The cart badge is made visible in onResume only when this is above zero.
     */
    private int cartActiveCount = 0;
    private Call<BusinessDetailsPageResponse> call;
    private Call<Integer> ratingCall;
    private Call<List<CouponItemResponse>> couponsCall;
    private List<HomeProductAdResponse> prods = new ArrayList<>();

    List<CustomerReviewResponse> customerReviews = new ArrayList<>();



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.menu = menu;
        getMenuInflater().inflate(R.menu.store_menu_options, menu);
        hideOption(R.id.action_prime);
        hideOption(R.id.action_home);
        hideOption(R.id.action_share);
        // Items with an action view do not route clicks to onOptionsItemSelected, so each one gets
        // its own listener.
        menu.findItem(R.id.action_home).getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(BusinessDetailsActivity.this, MainActivity.class));
                finish();
            }
        });
        menu.findItem(R.id.action_share).getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareContent();
            }
        });
        menu.findItem(R.id.action_prime).getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSubscriptionDialog();
            }
        });
        return true;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending requests are cancelled so their callbacks do not update views of a destroyed
        // activity.
        if (call != null)
            call.cancel();
        if (productsCall != null)
            productsCall.cancel();
        if (ratingCall != null)
            ratingCall.cancel();
        if (couponsCall != null)
            couponsCall.cancel();
        unregisterConnectivityListener(this);
    }


    @Override
    public void onMenuItemClick(int position) {
        ArrayList<String> images = new ArrayList<>();
        // Only the tapped special's image is sent, so the viewer starts at position 0.
        images.add(((BusinessSpecialItemResponse) businessItem.getSpecialItems().get(position)).getImageUrl());
        Intent intent = new Intent(BusinessDetailsActivity.this, BusinessImagesNavActivity.class);
        intent.putStringArrayListExtra("IMAGE_URL_LIST", images);
        intent.putExtra("NAME", getString(R.string.product_images));
        intent.putExtra("SELECTED_POSITION", 0);
        intent.putExtra("BUSINESS_NAME", storeName);
        startActivity(intent);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isNetworkConnected) {
        // Every connectivity change triggers a full reload, whether the network came up or went
        // down.
        this.isNetworkConnected = isNetworkConnected;
        load();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onReportHelpful(int position) {
        CustomerReviewResponse review = customerReviews.get(position);
        PostHelpfulRequest request = new PostHelpfulRequest();
        request.setBusinessId(businessId);
        request.setBusinessCity(businessCity);
        request.setProfileId(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID"));
        request.setCustCity(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY"));
        request.setCustName(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_NAME"));
        request.setCommentId(review.getCommentId());
        // The result is not used; success and failure both leave the screen unchanged.
        MyApplication.getInstance().getApiInterface().postHelpfulReview(request).enqueue(new Callback<ApplicationResponse>() {
            @Override
            public void onResponse(Call<ApplicationResponse> call, Response<ApplicationResponse> response) {

            }

            @Override
            public void onFailure(Call<ApplicationResponse> call, Throwable t) {

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int i, @NonNull String[] strings, @NonNull int[] grantResults) {

        // Request code 0 is the only one handled; results for any other code are ignored.
        if (i == 0) {
            // An empty grantResults array means the request was interrupted, so the length is
            // checked before reading index 0.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                trackBusinessEnquiryByPhone();
                // ACTION_CALL needs CALL_PHONE at the moment startActivity runs; without it the
                // start throws SecurityException, so the grant is checked again here rather than
                // trusting the callback alone.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + businessItem.getPhoneNumber()));
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                startActivity(intent);
            }

        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Both responses must have arrived before the delivery controls can be set; on the first
        // resume after onStart they are usually still null and this block is skipped.
        if (businessItem != null && homeDeliveryProfileResponse != null) {
            TextView pickupMessage = (TextView) findViewById(R.id.self_pick_up_text);
            if (businessItem.isBritedorHomeDelivery() && businessItem.isSelfPickUpEnabled()) {
                deliveryGroup.setVisibility(View.VISIBLE);
                pickupMessage.setVisibility(View.GONE);
                // Restores the choice the customer made before leaving; any value other than
                // "delivery" is treated as self pick-up.
                if (customerChosenDelType != null) {
                    if ("delivery".equalsIgnoreCase(customerChosenDelType)) {
                        deliveryButton.setChecked(true);
                        deliveryLayout.setVisibility(View.VISIBLE);
                        checkDeliveryAvailable();
                    } else {
                        selfPickUpButton.setChecked(true);
                        deliveryLayout.setVisibility(View.GONE);
                        isOffline = false;
                        if (isOffline) {
                            cartLayout.setVisibility(View.GONE);
                            cartBadge.setVisibility(View.GONE);

                        } else {
                            cartLayout.setVisibility(View.VISIBLE);
                            if (cartActiveCount > 0) {
                                cartBadge.setVisibility(View.VISIBLE);
                            }
                        }
                        checkClickCollectAvailable();
                    }
                } else {
                    // With no earlier choice, delivery is the default when both options are
                    // offered.
                    customerChosenDelType = "delivery";
                    deliveryButton.setChecked(true);
                    deliveryLayout.setVisibility(View.VISIBLE);
                    checkDeliveryAvailable();
                }
            } else if (businessItem.isSelfPickUpEnabled() && !businessItem.isBritedorHomeDelivery()) {
                customerChosenDelType = "self_pick_up";
                pickupMessage.setVisibility(View.VISIBLE);
                deliveryGroup.setVisibility(View.GONE);
            } else if (!businessItem.isSelfPickUpEnabled() && businessItem.isBritedorHomeDelivery()) {
                customerChosenDelType = "delivery";
                pickupMessage.setVisibility(View.GONE);
                deliveryGroup.setVisibility(View.GONE);
            } else {
                pickupMessage.setVisibility(View.GONE);
                deliveryGroup.setVisibility(View.GONE);
            }
        }
        getCartCount();

        String profileId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String city = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
        String customerName = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_NAME");

        // Asks for page 1 only; the call is kept in a field so onDestroy can cancel it.
        productsCall = MyApplication.getInstance().getApiInterface().getBusinessTrendingProducts(
                businessCity,
                businessId,
                1,
                true,
                profileId,
                city,
                MyApplication.getInstance().getMyCurrentLocation().getLocality(),
                customerName);
        APIHelper.enqueueWithRetry(productsCall, new Callback<HomeProductAdResponseListing>() {
            @Override
            public void onResponse(Call<HomeProductAdResponseListing> call, Response<HomeProductAdResponseListing> response) {
                // The list is cleared even when the body is null or empty, so a response with no
                // products still empties the section; a failure leaves the previous list in place.
                prods.clear();
                if (response != null && response.body() != null) {
                    if (response.body().getProdListing() != null && !response.body().getProdListing().isEmpty()) {
                        prods.addAll(response.body().getProdListing());
                    }
                }
                setUpProdLayout();
            }

            @Override
            public void onFailure(Call<HomeProductAdResponseListing> call, Throwable t) {

            }
        });
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        ArrayList<String> images = new ArrayList<>();
        // The primary image is always first, followed by the other images, so the slider's "extra"
        // index refers to this combined order.
        images.add(businessItem.getPrimaryImageUrl());
        images.addAll(businessItem.getImageUrl());
        Intent intent = new Intent(BusinessDetailsActivity.this, BusinessImagesNavActivity.class);
        intent.putStringArrayListExtra("IMAGE_URL_LIST", images);
        intent.putExtra("NAME", getString(R.string.business_images));
        intent.putExtra("SELECTED_POSITION", slider.getBundle().getInt("extra"));
        intent.putExtra("BUSINESS_NAME", storeName);
        startActivity(intent);
    }


    @Override
    public void setOnNetworkConnectionChangeListener(OnNetworkConnectionChangeListener onNetworkConnectionChangeListener) {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Data is loaded on every start, so returning from another activity refreshes it.
        load();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Auto-cycling is stopped while the activity is not visible.
        mSlider.stopAutoCycle();
    }

    @Override
    public void onWorkHistoryClick(ProjectWorkResponse workHistories) {
        final List<String> images = new ArrayList<>();

        if (workHistories.getPrimaryUrl() != null) {
            images.add(workHistories.getPrimaryUrl());
        }
        if (workHistories.getSecondaryImageUrls() != null && !workHistories.getSecondaryImageUrls().isEmpty()) {
            images.addAll(workHistories.getSecondaryImageUrls());
        }

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setView(R.layout.work_history_details_layout);
        final AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();
        // The dialog's content views exist only after show(), so every findViewById on alertDialog
        // must stay below that call or it returns null.
        ImageView cancelIcon = (ImageView) alertDialog.findViewById(R.id.close_image);
        cancelIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        final LinearLayout dotsLayout = (LinearLayout) alertDialog.findViewById(R.id.layoutDots);
        // Dots are shown only when there is more than one image to page through.
        if (images.size() > 1) {
            final ExtendedViewPager viewPager = (ExtendedViewPager) alertDialog.findViewById(R.id.view_pager);
            // The pager takes a third of the height reported by MyApplication, matching the image
            // height set in the adapter.
            viewPager.getLayoutParams().height = MyApplication.getInstance().getHeight() / 3;
            viewPager.setAdapter(new MyViewPagerAdapter(images));
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int position) {

                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {

                }

                @Override
                public void onPageSelected(int position) {
                    addBottomDots(position, images, dotsLayout);

                }
            });
            addBottomDots(0, images, dotsLayout);
            viewPager.setCurrentItem(0);
        } else {
            final ExtendedViewPager viewPager = (ExtendedViewPager) alertDialog.findViewById(R.id.view_pager);
            viewPager.getLayoutParams().height = MyApplication.getInstance().getHeight() / 3;
            dotsLayout.setVisibility(View.GONE);
            viewPager.setAdapter(new MyViewPagerAdapter(images));
            viewPager.setCurrentItem(0);
        }

        TextView title = (TextView) alertDialog.findViewById(R.id.title);
        // A null name or description leaves the layout's default text in place.
        if (workHistories.getName() != null) {
            title.setText(workHistories.getName());
        }

        TextView lngDescription = (TextView) alertDialog.findViewById(R.id.information);
        if (workHistories.getDescription() != null) {
            lngDescription.setText(workHistories.getDescription());
        }

    }

    public void setSelectedImagesListener(SelectedImagesListener selectedImagesListener) {
        this.selectedImagesListener = selectedImagesListener;
    }


    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    /**
     * Pages the work history images inside the dialog; tapping a page opens the full image viewer.
     */
    class MyViewPagerAdapter extends PagerAdapter {
        private List<String> images = new ArrayList<>();
        private LayoutInflater layoutInflater;


        MyViewPagerAdapter(List<String> images) {
            this.images = images;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
            // Removes the same view that instantiateItem added to the container.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            layoutInflater = (LayoutInflater) BusinessDetailsActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            String image = images.get(position);
            View view = null;
            if (layoutInflater != null) {
                view = layoutInflater.inflate(R.layout.product_details_image_layout, container, false);
                SimpleDraweeView imageView = (SimpleDraweeView) view.findViewById(R.id.imageView);
                imageView.getLayoutParams().height = MyApplication.getInstance().getHeight() / 3;
                // The page index is stored on the view and read back in the click handler, so the
                // viewer opens at the tapped image.
                imageView.setTag(position);
                imageView.setImageURI(image);
                ImageView imageOOS = (ImageView) view.findViewById(R.id.imageOOS);
                imageOOS.getLayoutParams().height = MyApplication.getInstance().getHeight() / 3;

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(BusinessDetailsActivity.this, BusinessImagesNavActivity.class);
                        // This cast holds only because the adapter is always handed an ArrayList;
                        // passing any other List type would throw ClassCastException on tap.
                        intent.putStringArrayListExtra("IMAGE_URL_LIST", (ArrayList<String>) images);
                        intent.putExtra("NAME", getString(R.string.product_images));
                        intent.putExtra("SELECTED_POSITION", (Integer) view.getTag());
                        intent.putExtra("BUSINESS_NAME", storeName);
                        startActivity(intent);
                    }
                });
                container.addView(view);
            }

            return view;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object obj) {
            // instantiateItem returns the page view itself as its key, so identity comparison is
            // enough here.
            return view == obj;
        }
    }
}
