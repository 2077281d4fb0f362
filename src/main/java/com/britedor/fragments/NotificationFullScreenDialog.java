/*
 * Shows one notification in a full-screen dialog with its title, description, optional terms,
 * coupon and link sections, and an image pager with dot indicators. newInstance puts the
 * notification in the fragment arguments, and onCreate reads it back. onCreate also marks it read
 * unless it has a real coupon code. onCreateView only finds the views; onStart fetches the
 * business name, fills those views and sets up the pager. Tapping the store button fetches short
 * business details and opens either a restaurant screen or a general business screen, passing
 * along the business name held in a field.
 */
package com.britedor.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.britedor.R;
import com.britedor.activities.BusinessImagesNavActivity;
import com.britedor.activities.NotificationsActivity;
import com.britedor.activities.business.BusinessDetailsActivity;
import com.britedor.activities.business.RestaurantDetailsActivity;
import com.britedor.application.MyApplication;
import com.britedor.constants.Constants;
import com.britedor.model.InStoreProductSearchInput;
import com.britedor.persistence.PersistenceManager;
import com.britedor.rest.request.MarkNotificationReadRequest;
import com.britedor.rest.response.ApplicationResponse;
import com.britedor.rest.response.BusinessShortDetailsResponse;
import com.britedor.rest.response.NotificationItemResponse;
import com.britedor.retrofit.APIHelper;
import com.britedor.views.ExtendedViewPager;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The dot bullets and the pager pages take their context from notificationsActivity, which
 * onAttach sets only when the host activity is a NotificationsActivity.
 */
public class NotificationFullScreenDialog extends DialogFragment {

    private TextView title;
    private TextView information;
    private TextView couponCode;
    private TextView link;
    private TextView terms;
    private LinearLayout couponLayout;
    private LinearLayout linkLayout;
    private LinearLayout termsLayout;
    private ExtendedViewPager viewPager;
    private LinearLayout dotsLayout;
    private RelativeLayout images_layout;
    private TextView storeNav;
    /**
     * Working copy of the notification's image URLs, cleared and refilled on each onStart; the
     * adapter's page count and the number of dots both come from this list.
     */
    private List<String> images = new ArrayList<>();
    private static final String NOTIFICATION_ITEM = "NOTIFICATION_ITEM";
    private NotificationsActivity notificationsActivity;
    private NotificationItemResponse notificationItemResponse;
    /**
     * Stays null until the getBusinessName response arrives, so an image or store screen opened
     * before then receives a null name.
     */
    private String businessName;
    /**
     * Kept in a field only so onDestroy can cancel the request if it is still pending.
     */
    private Call<String> businessNameCall;

    /**
     * Redraws the dots on every page change; onStart registers it only when there is more than one
     * image.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            addBottomDots(i);
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    /**
     * Rebuilds every bullet on each call rather than recolouring the old ones, then marks index
     * number darker. With 3 images and number 1, it shows three light dots with the middle one
     * darker. number must be below images.size().
     */
    private void addBottomDots(int number) {
        int count = images.size();
        TextView[] dots = new TextView[count];
        dotsLayout.removeAllViews();
        for (int i = 0; i < count; i++) {
            dots[i] = new TextView(notificationsActivity);
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(25);
            dots[i].setTextColor(Color.parseColor("#ebebeb"));
            dotsLayout.addView(dots[i]);
        }
        // With no images the dots array is empty, so indexing it would throw; this guard skips the
        // highlight.
        if (count > 0) {
            dots[number].setTextColor(Color.parseColor("#b7b7b7"));
        }
    }

    /**
     * The notification must be Serializable to go into the arguments Bundle, which the fragment
     * gets back when it is recreated.
     */
    public static NotificationFullScreenDialog newInstance(final NotificationItemResponse notificationItemResponse) {
        NotificationFullScreenDialog f = new NotificationFullScreenDialog();
        Bundle args = new Bundle();
        args.putSerializable(NOTIFICATION_ITEM, notificationItemResponse);
        f.setArguments(args);
        return f;
    }

    /**
     * Builds the request from the notification's id and time plus the saved customer city and id.
     * Both callbacks are empty, so the result is not acted on either way.
     */
    private void postNotificationRead(){
        PersistenceManager sharedPrefPersistenceManager = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager();
        MarkNotificationReadRequest markNotificationReadRequest = new MarkNotificationReadRequest();
        markNotificationReadRequest.setNotificationId(notificationItemResponse.getNotificationId());
        markNotificationReadRequest.setCity(sharedPrefPersistenceManager.getString("CUSTOMER_PROFILE_CITY"));
        markNotificationReadRequest.setId(sharedPrefPersistenceManager.getString("CUSTOMER_PROFILE_ID"));
        markNotificationReadRequest.setReceivedTimeMilliSec(notificationItemResponse.getTime());
        APIHelper.enqueueWithRetry(MyApplication.getInstance().getNotificationApiInterface().postNotificationReadStatus(markNotificationReadRequest), new Callback<ApplicationResponse>() {
            @Override
            public void onResponse(Call<ApplicationResponse> call, Response<ApplicationResponse> response) {

            }

            @Override
            public void onFailure(Call<ApplicationResponse> call, Throwable t) {

            }
        });
    }

    private void startImagesActivity(int pos){
        Intent intent = new Intent(getContext(), BusinessImagesNavActivity.class);
        intent.putStringArrayListExtra("IMAGE_URL_LIST", notificationItemResponse.getImageUrls());
        intent.putExtra("NAME", getString(R.string.products));
        intent.putExtra("SELECTED_POSITION", pos);
        intent.putExtra("BUSINESS_NAME", businessName);
        startActivity(intent);
    }

    /**
     * Opens the restaurant screen only when the category list contains "food_drinks_level1"
     * (ignoring case) and home delivery is true. For example, ["FOOD_DRINKS_LEVEL1", "x"] with
     * true goes to RestaurantDetailsActivity, while the same list with false goes to
     * BusinessDetailsActivity. A null or empty list always picks the business screen.
     */
    private void startStoreDetailsActivity(String bId, String bCity, String bName, boolean britedorHomeDelivery, List<String> level1Categories) {
        boolean eatsCat = false;
        if(level1Categories != null && !level1Categories.isEmpty()) {
            for (String cat : level1Categories) {
                if ("food_drinks_level1".equalsIgnoreCase(cat)) {
                    eatsCat = true;
                    break;
                }
            }
        }
        if(eatsCat && britedorHomeDelivery) {
            // Only the restaurant screen gets this search input, preset to the restaurant_level2
            // category and carrying the delivery flag.
            InStoreProductSearchInput briteDorProductSearchInput = new InStoreProductSearchInput();
            briteDorProductSearchInput.setType("category");
            briteDorProductSearchInput.setBusinessId(bId);
            briteDorProductSearchInput.setBusinessCity(bCity);
            briteDorProductSearchInput.setCategory("restaurant_level2");
            briteDorProductSearchInput.setTitle("restaurant_level2");
            briteDorProductSearchInput.setBritedorHomeDelivery(britedorHomeDelivery);

            Intent intent = new Intent(notificationsActivity, RestaurantDetailsActivity.class);
            intent.putExtra("STORE_ID", bId);
            intent.putExtra("STORE_CITY", bCity);
            intent.putExtra("STORE_NAME", bName);
            intent.putExtra("ADV", Constants.Type.BUSINESS.name());
            intent.putExtra("INPUT", briteDorProductSearchInput);
            startActivity(intent);
        } else{
            Intent intent = new Intent(notificationsActivity, BusinessDetailsActivity.class);
            intent.putExtra("STORE_ID", bId);
            intent.putExtra("STORE_CITY", bCity);
            intent.putExtra("STORE_NAME", bName);
            intent.putExtra("ADV", Constants.Type.BUSINESS.name());
            startActivity(intent);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(context instanceof NotificationsActivity) {
            this.notificationsActivity = (NotificationsActivity) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are the ones put there by newInstance; every later lifecycle method reads
        // notificationItemResponse.
        if(getArguments() != null){
            notificationItemResponse = (NotificationItemResponse)getArguments().getSerializable(NOTIFICATION_ITEM);
        }
        // A read status is posted at creation only when the coupon code is null, empty or "NA" in
        // any letter case. A notification with a real coupon is not marked read here.
        if(notificationItemResponse.getCouponCode() == null ||
                StringUtils.isEmpty(notificationItemResponse.getCouponCode()) ||
                "NA".equalsIgnoreCase(notificationItemResponse.getCouponCode())){
            postNotificationRead();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title bar is removed because the layout draws its own toolbar with a close icon that
        // dismisses the dialog.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // The view fields are only looked up here. onStart later fills them, so it depends on
        // onCreateView having run first, which the fragment lifecycle ensures.
        View view = inflater.inflate(R.layout.notification_full_screen_dialog, container, false);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(R.string.more_details_for_you);
        toolbar.setNavigationIcon(R.drawable.ic_close_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        viewPager = view.findViewById(R.id.view_pager);
        dotsLayout = view.findViewById(R.id.layoutDots);
        title = view.findViewById(R.id.title);
        information = view.findViewById(R.id.information);
        couponCode = view.findViewById(R.id.couponCode);
        link = view.findViewById(R.id.externalLink);
        terms = view.findViewById(R.id.offerTerms);
        couponLayout = view.findViewById(R.id.couponCodelayout);
        linkLayout = view.findViewById(R.id.linklayout);
        termsLayout = view.findViewById(R.id.termslayout);
        images_layout = view.findViewById(R.id.image_layout);
        storeNav = view.findViewById(R.id.storeNavButton);
        // On tap, the saved customer id, name and city are read and the short details of the
        // notification's business are requested. The tap leads to a new screen only if a response
        // body comes back.
        storeNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final String customerProfileID = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
                final String customerProfileName = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_NAME");
                String customerProfileCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");

                APIHelper.enqueueWithRetry(MyApplication.getInstance().getApiInterface().getShortBusinessDetails(notificationItemResponse.getBusinessId(), notificationItemResponse.getBusinessCity(), customerProfileID, customerProfileName, customerProfileCity), new Callback<BusinessShortDetailsResponse>() {
                    @Override
                    public void onResponse(Call<BusinessShortDetailsResponse> call, Response<BusinessShortDetailsResponse> response) {
                        // A null body does nothing, and onFailure is empty too, so a tap may end
                        // with no navigation.
                        if(response != null && response.body() != null){
                            final BusinessShortDetailsResponse shortDetailsResponse = response.body();
                            // Passes the businessName field, which is set only if the
                            // getBusinessName request in onStart has already succeeded.
                            startStoreDetailsActivity(notificationItemResponse.getBusinessId(), notificationItemResponse.getBusinessCity(), businessName, shortDetailsResponse.isBritedorHomeDelivery(), shortDetailsResponse.getLevel1Categories());
                        }
                    }

                    @Override
                    public void onFailure(Call<BusinessShortDetailsResponse> call, Throwable t) {

                    }
                });
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Retrofit calls onFailure for a cancelled call, and that only logs, so cancelling here
        // keeps the name response from changing the store button after the fragment is destroyed.
        if(businessNameCall != null) {
            businessNameCall.cancel();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the dialog becomes visible again, for example after coming back
        // from a launched activity. The name request, the view filling and the pager setup are all
        // repeated then.
        final String customerProfileID = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        final String customerProfileCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");

        // Note the argument order here: business city comes before business id.
        businessNameCall = MyApplication.getInstance().getApiInterface().getBusinessName(notificationItemResponse.getBusinessCity(), notificationItemResponse.getBusinessId(), customerProfileID, customerProfileCity);
        APIHelper.enqueueWithRetry(businessNameCall,
                new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if(response != null && response.body() != null) {
                            businessName = response.body();
                            // Capitalises the first character and adds an arrow, so "corner shop"
                            // becomes "Corner shop >". An empty name hides the button, and a null
                            // body leaves its visibility as it was.
                            if(!StringUtils.isEmpty(businessName)) {
                                storeNav.setText(businessName.substring(0, 1).toUpperCase() +
                                        businessName.substring(1) + " >");
                                storeNav.setVisibility(View.VISIBLE);
                            }else{
                                storeNav.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable throwable) {
                        Log.e("BriteDor", "throwable:"+throwable);
                    }
                });
        title.setText(notificationItemResponse.getTitle());
        information.setText(notificationItemResponse.getDescription());
        // These sections are only ever made visible here, never hidden, so their default
        // visibility comes from the layout.
        if(notificationItemResponse.getTermsAndConditions() != null){
            termsLayout.setVisibility(View.VISIBLE);
            terms.setText(notificationItemResponse.getTermsAndConditions());
        }
        // This is the inverse of the coupon test in onCreate, so a notification either shows its
        // coupon or was marked read when created.
        if(notificationItemResponse.getCouponCode() != null &&
                !StringUtils.isEmpty(notificationItemResponse.getCouponCode()) &&
                !"NA".equalsIgnoreCase(notificationItemResponse.getCouponCode())){
            couponLayout.setVisibility(View.VISIBLE);
            couponCode.setText(notificationItemResponse.getCouponCode());
        }
        if(notificationItemResponse.getExternalLink() != null){
            linkLayout.setVisibility(View.VISIBLE);
            link.setText(notificationItemResponse.getExternalLink());
        }
        // Clearing first keeps a repeated onStart from adding the same URLs twice.
        images.clear();

        if(!notificationItemResponse.getImageUrls().isEmpty()) {
            images.addAll(notificationItemResponse.getImageUrls());
            images_layout.setVisibility(View.VISIBLE);
        }else{
            images_layout.setVisibility(View.GONE);
        }
        // Two or more images get dots and the page listener, with the first dot highlighted. A
        // single image gets a pager with its dots row hidden.
        if(!images.isEmpty()) {
            if (images.size() > 1) {
                MyViewPagerAdapter myViewPagerAdapter = new MyViewPagerAdapter();
                viewPager.setAdapter(myViewPagerAdapter);
                viewPager.addOnPageChangeListener(pageChangeListener);
                addBottomDots(0);
                viewPager.setCurrentItem(0);
            } else {
                dotsLayout.setVisibility(View.GONE);
                MyViewPagerAdapter myViewPagerAdapter = new MyViewPagerAdapter();
                viewPager.setAdapter(myViewPagerAdapter);
                viewPager.setCurrentItem(0);
            }
        }
    }

    /**
     * Builds one page per entry in the outer images list, using the outer activity, business name
     * and string resources.
     */
    class MyViewPagerAdapter extends PagerAdapter {

        private LayoutInflater layoutInflater;

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // The page view is itself the key object that instantiateItem returns.
            return view == obj;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = null;
            // If the inflater cannot be obtained, no page is added and null is returned as the
            // key.
            layoutInflater = (LayoutInflater) notificationsActivity.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            String url = images.get(position);
            if(layoutInflater != null) {
                view = layoutInflater.inflate(R.layout.order_details_images_layout, container, false);
                SimpleDraweeView imageView = (SimpleDraweeView) view.findViewById(R.id.imageView);
                // the click handler reads the page position back from the tag
                imageView.setTag(position);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(notificationsActivity, BusinessImagesNavActivity.class);
                        // The cast holds because images is created as an ArrayList. The viewer
                        // gets the full list and the tapped position.
                        intent.putStringArrayListExtra("IMAGE_URL_LIST", (ArrayList<String>)images);
                        intent.putExtra("NAME", getString(R.string.product_images));
                        intent.putExtra("SELECTED_POSITION", (Integer) v.getTag());
                        intent.putExtra("BUSINESS_NAME", businessName);
                        startActivity(intent);
                    }
                });
                // An empty URL leaves the image view without an image.
                if(!StringUtils.isEmpty(url)){
                    imageView.setImageURI(url);
                }
                container.addView(view);
            }
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem added and returned as its key.
            View view = (View) object;
            container.removeView(view);
        }
    }
}
