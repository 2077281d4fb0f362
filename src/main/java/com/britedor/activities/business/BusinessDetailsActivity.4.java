package com.britedor.activities.business;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.britedor.R;
import com.britedor.activities.BusinessImagesNavActivity;
import com.britedor.activities.general.BaseWifiActivity;
import com.britedor.adapters.MenuCardsAdapter;
import com.britedor.adapters.StoreSpecialsMenuAdapter;
import com.britedor.adapters.review.CustomerReviewCommentAdapter;
import com.britedor.adapters.work_history.WorkHistoryAdapter;
import com.britedor.application.MyApplication;
import com.britedor.imageslider.Animations.DescriptionAnimation;
import com.britedor.imageslider.SliderLayout;
import com.britedor.imageslider.SliderTypes.BaseSliderView;
import com.britedor.imageslider.SliderTypes.DefaultSliderView;
import com.britedor.imageslider.Tricks.ViewPagerEx;
import com.britedor.listeners.ProductSearchViewInterface;
import com.britedor.model.InStoreProductSearchInput;
import com.britedor.receiver.ConnectivityReceiver;
import com.britedor.rest.response.BusinessDetailsPageResponse;
import com.britedor.rest.response.CategoryItemResponse;
import com.britedor.rest.response.CouponItemResponse;
import com.britedor.rest.response.ProfessionalResponse;
import com.britedor.rest.response.SpecialistResponse;
import com.britedor.rest.response.Timing;
import com.britedor.rest.response.achievements.AchievementResponse;
import com.britedor.rest.response.review.CustomerReviewResponse;
import com.britedor.utils.CommonUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * This is the store detail screen. It fills the category strip, top image slider, additional
 * browse options, coupons, comments, banquet menu, achievements and staff timings from
 * businessItem.
 */
public class BusinessDetailsActivity extends BaseWifiActivity implements ConnectivityReceiver.ConnectivityReceiverListener, StoreSpecialsMenuAdapter.StoreMenuListener,
        BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener, ProductSearchViewInterface, WorkHistoryAdapter.WorkHistoryListener,
        CustomerReviewCommentAdapter.CustomerReviewCommentListener {
    private List<CouponItemResponse> couponItemResponses = new ArrayList<>();
    private List<CategoryItemResponse> categoryItemResponseList = new ArrayList<>();
    private List<CategoryItemResponse> additionalBrowseOptionsList = new ArrayList<>();

    private RecyclerView commentsRecyclerView;
    private RecyclerView banquetMenuCardRecyclerView;
    private boolean isGrocery;
    private boolean isFashion;
    private boolean isStoreOpen;
    private boolean isOther;
    private SliderLayout mSlider;
    private LinearLayout couponsCardLayout;
    private String businessId;
    private String businessCity;
    private String customerChosenDelType;

    /**
     * This is the response for the shown store. The prepare and setUp methods read it, so it has
     * to be set before any of them runs.
     */
    BusinessDetailsPageResponse businessItem;
    private boolean isOffline;
    private CustomerReviewCommentAdapter customerReviewCommentAdapter;
    String storeName;

    List<CustomerReviewResponse> customerReviews = new ArrayList<>();

    private void prepareLevel2CategoriesUI() {
        View inflatedView;
        TextView shopByCuisineTextView;
        SimpleDraweeView categoriesHeaderImageView;
        LinearLayout categoriesLayout = findViewById(R.id.categoriesLayout);
        categoriesLayout.setVisibility(View.VISIBLE);
        Button btnSeeMore = categoriesLayout.findViewById(R.id.seemore);
        btnSeeMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BusinessDetailsActivity.this, BusinessAllCategoriesActivity.class);
                intent.putExtra("BUSINESS_ID", businessId);
                intent.putExtra("BUSINESS_CITY", businessCity);
                intent.putExtra("BUSINESS_NAME", storeName);
                startActivity(intent);
            }
        });
        LinearLayout category_bg = findViewById(R.id.cat_bg);
        // Grocery wins over fashion when both flags are set. Anything else gets the generic
        // background.
        if (isGrocery) {
            category_bg.setBackground(ContextCompat.getDrawable(BusinessDetailsActivity.this, R.drawable.business_grocery_category_bg_gradient));
        } else if (isFashion) {
            category_bg.setBackground(ContextCompat.getDrawable(BusinessDetailsActivity.this, R.drawable.business_fashion_category_bg_gradient));
        } else
            category_bg.setBackground(ContextCompat.getDrawable(BusinessDetailsActivity.this, R.drawable.business_other_category_bg_gradient));
        String BROWSE_BY_CATEGORY_IMAGE = null;
        String GROCERY_BROWSE_BY_CATEGORY_IMAGE = "https://firebasestorage.googleapis.com/v0/b/sample-store.appspot.com/o/business_page_general_images%2Fgrocery_offer_images%2FBROWSE%20BY%20CATEGORY.png?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        String FASHION_BROWSE_BY_CATEGORY_IMAGE = "https://firebasestorage.googleapis.com/v0/b/sample-store.appspot.com/o/business_page_general_images%2Fother_images%2FBROWSE%20BY%20CATEGORY%20for%20fashion.png?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        String OTHER_BROWSE_BY_CATEGORY_IMAGE = "https://firebasestorage.googleapis.com/v0/b/sample-store.appspot.com/o/business_page_general_images%2FBROWSE%20BY%20CATEGORY.png?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        // This follows the same precedence as the background: grocery, then fashion, then the
        // generic image.
        if (isGrocery) {
            BROWSE_BY_CATEGORY_IMAGE = GROCERY_BROWSE_BY_CATEGORY_IMAGE;
        } else if (isFashion) {
            BROWSE_BY_CATEGORY_IMAGE = FASHION_BROWSE_BY_CATEGORY_IMAGE;
        } else
            BROWSE_BY_CATEGORY_IMAGE = OTHER_BROWSE_BY_CATEGORY_IMAGE;
        categoriesHeaderImageView = categoriesLayout.findViewById(R.id.categoriesHeaderImg);
        categoriesHeaderImageView.setImageURI(BROWSE_BY_CATEGORY_IMAGE);
        LinearLayout categoriesListLayout = categoriesLayout.findViewById(R.id.scroll_categories_layout);
        // The list is cleared first, so a repeat call replaces the tiles instead of adding a
        // second set.
        categoriesListLayout.removeAllViews();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < categoryItemResponseList.size(); i++) {
            CategoryItemResponse category = categoryItemResponseList.get(i);
            inflatedView = getLayoutInflater().inflate(R.layout.browse_by_categories, null);
            SimpleDraweeView layoutImageView = inflatedView.findViewById(R.id.img);
            layoutImageView.setImageURI(category.getPhotoImageUrl());
            shopByCuisineTextView = inflatedView.findViewById(R.id.row1);
            // Tile label colours test grocery first and then isOther. Every other case, fashion
            // included, gets the third colour. The background and header image above test
            // isFashion second instead.
            if (isGrocery) {
                shopByCuisineTextView.setBackgroundColor(Color.parseColor("#827717"));
            } else if (isOther) {
                shopByCuisineTextView.setBackgroundColor(Color.parseColor("#359eb0"));
            } else shopByCuisineTextView.setBackgroundColor(Color.parseColor("#7b1fa2"));
            shopByCuisineTextView.setText(category.getDisplayName());
            // All tiles share one LayoutParams instance. The same 16dp right margin is set on each
            // pass, so the spacing between tiles stays uniform.
            layoutParams.setMargins(0, 0, CommonUtils.getPxFromDp(this, 16.0F), 0);
            categoriesListLayout.addView(inflatedView, layoutParams);
            // Each listener captures its own category, so every tile opens the search for the
            // category it shows. businessItem, isOffline and the delivery type are read when the
            // tile is tapped, not when it is built.
            inflatedView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InStoreProductSearchInput inStoreProductSearchInput = new InStoreProductSearchInput();
                    inStoreProductSearchInput.setBusinessId(businessId);
                    inStoreProductSearchInput.setBusinessCity(businessCity);
                    inStoreProductSearchInput.setCategory(category.getName());
                    inStoreProductSearchInput.setType("category");
                    inStoreProductSearchInput.setStoreName(storeName);
                    inStoreProductSearchInput.setLevel("LEVEL2");
                    inStoreProductSearchInput.setCategoryDisplayName(category.getDisplayName());
                    inStoreProductSearchInput.setBritedorHomeDelivery(businessItem.isBritedorHomeDelivery());
                    inStoreProductSearchInput.setOffline(isOffline);
                    Intent intent = new Intent(BusinessDetailsActivity.this, BusinessProductsActivity.class);
                    intent.putExtra("INPUT", inStoreProductSearchInput);
                    intent.putExtra("DEL_TYPE", customerChosenDelType);
                    startActivity(intent);
                }
            });
        }
    }

    private void prepareProfessionalTimings() {
        // Each professional's formatted timings are replaced on every call, so repeating the call
        // does not accumulate entries.
        for (ProfessionalResponse professionalResponse : businessItem.getProfessionalResponses()) {
            List<String> timings = new ArrayList<>();
            HashMap<String, Timing> timingMap = professionalResponse.getTimingHashMap();
            Set<String> days = timingMap.keySet();
            // HashMap key order is unspecified, so the entries do not come out in weekday order.
            // Each entry is the day, an underscore, then that day's formatted timing.
            for (String day : days) {
                timings.add(day + "_" + SpecialistResponse.getTiming(timingMap, day));
            }
            professionalResponse.setFormattedTimings(timings);
        }
    }

    private void prepareSpecialistTimings() {
        // The same day-and-timing formatting as for professionals, applied to specialists.
        for (SpecialistResponse specialistResponse : businessItem.getSpecialistResponses()) {
            List<String> timings = new ArrayList<>();
            HashMap<String, Timing> timingMap = specialistResponse.getTimingHashMap();
            Set<String> days = timingMap.keySet();
            for (String day : days) {
                timings.add(day + "_" + SpecialistResponse.getTiming(timingMap, day));
            }
            specialistResponse.setFormattedTimings(timings);
        }
    }

    private void prepareTopSliderImages() {
        SimpleDraweeView simpleDraweeView = findViewById(R.id.topImageView);
        RelativeLayout sliderLayout = findViewById(R.id.sliderViewLayout);
        List<String> topImages = new ArrayList<>();
        topImages.add(businessItem.getPrimaryImageUrl());
        if (businessItem.getImageUrl() != null && !businessItem.getImageUrl().isEmpty())
            topImages.addAll(businessItem.getImageUrl());
        // The primary image is always the first entry. More than one entry therefore means at
        // least one extra image, and only then is the auto-cycling slider used.
        if (topImages.size() > 1) {
            simpleDraweeView.setVisibility(View.GONE);
            sliderLayout.setVisibility(View.VISIBLE);
            // The slider is cleared first so a rebuild does not append a second copy of every
            // image.
            mSlider.removeAllSliders();
            mSlider.startAutoCycle();
            for (int i = 0; i < topImages.size(); i++) {
                DefaultSliderView sliderView = new DefaultSliderView(this);
                sliderView.description("Top Images").image(topImages.get(i)).setScaleType(BaseSliderView.ScaleType.CenterCrop)
                        .error(R.drawable.error_store).setOnSliderClickListener(this);
                Bundle bundle = new Bundle();
                sliderView.bundle(bundle);
                // The slide's index is stored under "extra" so the slider click handler can tell
                // which image was tapped.
                sliderView.getBundle().putInt("extra", i);
                mSlider.addSlider(sliderView);
            }
            mSlider.setPresetTransformer(SliderLayout.Transformer.Default);
            mSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
            mSlider.setCustomAnimation(new DescriptionAnimation());
            // Slides advance every 4000 ms, which is four seconds.
            mSlider.setDuration(4000L);
            mSlider.addOnPageChangeListener(this);
        } else {
            sliderLayout.setVisibility(View.GONE);
            simpleDraweeView.setVisibility(View.VISIBLE);
            // With a single image, the header is a quarter of the app height. For example, a
            // height of 2000 px gives 500 px.
            simpleDraweeView.getLayoutParams().height = MyApplication.getInstance().getHeight() / 4;
            simpleDraweeView.setImageURI(topImages.get(0));
            simpleDraweeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> imageUrl = new ArrayList<>();
                    // Only the primary image is passed on. When it is null, the viewer receives an
                    // empty list with position 0.
                    if (businessItem.getPrimaryImageUrl() != null) {
                        imageUrl.add(businessItem.getPrimaryImageUrl());
                    }
                    Intent intent = new Intent(BusinessDetailsActivity.this, BusinessImagesNavActivity.class);
                    intent.putStringArrayListExtra("IMAGE_URL_LIST", imageUrl);
                    intent.putExtra("NAME", getString(R.string.business_images));
                    intent.putExtra("SELECTED_POSITION", 0);
                    intent.putExtra("BUSINESS_NAME", storeName);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * The status view is always made visible. Only the open path also fills in the timing text.
     */
    private void setCloseStatus(TextView businessAvailableTextView) {
        // isStoreOpen holds the last status shown. setOpenStatus sets it back to true.
        isStoreOpen = false;
        businessAvailableTextView.setVisibility(View.VISIBLE);
        businessAvailableTextView.setText("Closed");
    }

    private void setOpenStatus(TextView businessAvailableTextView, Timing timing) {
        isStoreOpen = true;
        businessAvailableTextView.setVisibility(View.VISIBLE);
        businessAvailableTextView.setText("Open");
        TextView timeTextView = findViewById(R.id.time_desc);
        String timingString = getTimingString(timing.getStartTime(), timing.getEndTime());
        // The timing string is rendered as HTML rather than set as plain text.
        timeTextView.setText(Html.fromHtml(timingString));
    }

    private void setUpAchievements() {
        LinearLayout achievementsLayout = findViewById(R.id.achievementsLayout);
        achievementsLayout.setVisibility(View.VISIBLE);
        TextView achievementsTextView = achievementsLayout.findViewById(R.id.achievements);
        String listofAchievements = "";
        for (int i = 0; i < businessItem.getAchievementResponses().size(); i++) {
            // Entries are numbered from 1, and each ends with a newline. For example, two
            // achievements give "1. A\n2. B\n". An empty list leaves the text empty, but the
            // section is still made visible.
            listofAchievements = listofAchievements + (i + 1) + ". " + ((AchievementResponse) businessItem.getAchievementResponses().get(i)).getAchievement() + "\n";

        }
        achievementsTextView.setText(listofAchievements);
    }

    private void setUpAdditionalBrowseOptions() {
        LinearLayout additionalLayout = findViewById(R.id.additionalLayout);
        final SimpleDraweeView browserHeaderImageView = additionalLayout.findViewById(R.id.browseHeaderImg);
        String BROWSE_BY_CATEGORY_IMAGE_URL = "";
        String GROCERY_ADDITIONAL_BROWSE_CATEGORY_IMAGE_URL = "https://firebasestorage.googleapis.com/v0/b/sample-store.appspot.com/o/business_page_general_images%2Fgrocery_offer_images%2Fgrocery_additional_offers.png?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        String FASHION_ADDITIONAL_BROWSE_CATEGORY_IMAGE_URL = "https://firebasestorage.googleapis.com/v0/b/sample-store.appspot.com/o/business_page_general_images%2Foffer-2.png?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        String OTHER_ADDITIONAL_BROWSE_CATEGORY_IMAGE_URL = "https://firebasestorage.googleapis.com/v0/b/sample-store.appspot.com/o/business_page_general_images%2Fgrocery_offer_images%2Fother_additional_browse.png?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        // When none of the three flags is set, the URL stays empty and the header is given an
        // empty image URI.
        if (isGrocery) {
            BROWSE_BY_CATEGORY_IMAGE_URL = GROCERY_ADDITIONAL_BROWSE_CATEGORY_IMAGE_URL;
        } else if (isFashion) {
            BROWSE_BY_CATEGORY_IMAGE_URL = FASHION_ADDITIONAL_BROWSE_CATEGORY_IMAGE_URL;
        } else if (isOther)
            BROWSE_BY_CATEGORY_IMAGE_URL = OTHER_ADDITIONAL_BROWSE_CATEGORY_IMAGE_URL;

        browserHeaderImageView.setImageURI(BROWSE_BY_CATEGORY_IMAGE_URL);

        boolean atLeastOneVisible = false;
        SimpleDraweeView three_top_img1 = null, three_top_img2 = null, three_top_img3 = null;
        SimpleDraweeView img1 = null, img2 = null, img3 = null, img4 = null;
        // The section has fixed slots. Exactly three options fill the opt5 to opt7 row, and
        // exactly four fill opt1 to opt4. Any other count, zero included, leaves atLeastOneVisible
        // false, and the whole section is hidden below.
        if (additionalBrowseOptionsList.size() == 3) {
            LinearLayout threeTopLayout = additionalLayout.findViewById(R.id.three_top_layout);
            threeTopLayout.setVisibility(View.VISIBLE);
            three_top_img1 = threeTopLayout.findViewById(R.id.opt5);
            three_top_img2 = threeTopLayout.findViewById(R.id.opt6);
            three_top_img3 = threeTopLayout.findViewById(R.id.opt7);
        } else if (additionalBrowseOptionsList.size() == 4) {
            LinearLayout fourTopLayout = additionalLayout.findViewById(R.id.four_top_layout);
            fourTopLayout.setVisibility(View.VISIBLE);
            img1 = fourTopLayout.findViewById(R.id.opt1);
            img2 = fourTopLayout.findViewById(R.id.opt2);
            img3 = fourTopLayout.findViewById(R.id.opt3);
            img4 = fourTopLayout.findViewById(R.id.opt4);
        }
        if (additionalBrowseOptionsList.size() == 3) {
            for (int position = 0; position < additionalBrowseOptionsList.size(); position++) {
                final CategoryItemResponse option = additionalBrowseOptionsList.get(position);
                // Each position maps to one fixed slot. option is captured per pass, so every slot
                // opens its own option.
                switch (position) {
                    case 0:
                        three_top_img1.setImageURI(additionalBrowseOptionsList.get(position).getImageUrl());
                        three_top_img1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadBrowseByOffersProductsScreen(option);
                            }
                        });
                        break;
                    case 1:
                        three_top_img2.setImageURI(additionalBrowseOptionsList.get(position).getImageUrl());
                        three_top_img2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadBrowseByOffersProductsScreen(option);
                            }
                        });
                        break;
                    case 2:
                        three_top_img3.setImageURI(additionalBrowseOptionsList.get(position).getImageUrl());
                        three_top_img3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadBrowseByOffersProductsScreen(option);
                            }
                        });
                        break;
                }
                atLeastOneVisible = true;
            }
        }
        if (additionalBrowseOptionsList.size() == 4) {
            for (int position = 0; position < additionalBrowseOptionsList.size(); position++) {
                final CategoryItemResponse option = additionalBrowseOptionsList.get(position);
                switch (position) {
                    case 0:
                        img1.setImageURI(additionalBrowseOptionsList.get(position).getImageUrl());
                        img1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadBrowseByOffersProductsScreen(option);
                            }
                        });
                        break;
                    case 1:
                        img2.setImageURI(additionalBrowseOptionsList.get(position).getImageUrl());
                        img2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadBrowseByOffersProductsScreen(option);
                            }
                        });
                        break;
                    case 2:
                        img3.setImageURI(additionalBrowseOptionsList.get(position).getImageUrl());
                        img3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadBrowseByOffersProductsScreen(option);
                            }
                        });
                        break;
                    case 3:
                        img4.setImageURI(additionalBrowseOptionsList.get(position).getImageUrl());
                        img4.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadBrowseByOffersProductsScreen(option);
                            }
                        });
                        break;
                }
                atLeastOneVisible = true;
            }
        }


        // The section is hidden unless one of the fixed slot layouts was filled.
        if (atLeastOneVisible) {
            additionalLayout.setVisibility(View.VISIBLE);
        } else
            additionalLayout.setVisibility(View.GONE);
    }

    private void setUpBanquetMenu() {
        LinearLayout banquetMenuLayout;
        banquetMenuLayout = findViewById(R.id.banquetMenuLayout);
        banquetMenuLayout.setVisibility(View.VISIBLE);
        final MenuCardsAdapter menuAdapter = (MenuCardsAdapter) banquetMenuCardRecyclerView.getAdapter();
        // An existing adapter is only refreshed. The banquet menu URL list is handed over once,
        // when the adapter is first created.
        if (menuAdapter != null) {
            menuAdapter.notifyDataSetChanged();
        } else {
            MenuCardsAdapter specialsMenuAdapter = new MenuCardsAdapter(this, businessItem.getBanquetMenuItemUrls(), new MenuCardsAdapter.MenuCardAdapterListener() {
                @Override
                public void onMenuCardClicked(int position) {
                    startMenuActivity(position);
                }
            });
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
            banquetMenuCardRecyclerView.setLayoutManager(linearLayoutManager);
            banquetMenuCardRecyclerView.setAdapter(specialsMenuAdapter);
        }
    }

    private void setUpCommentsListing() {
        LinearLayout commentsLayout = findViewById(R.id.commentsLayout);
        commentsLayout.setVisibility(View.VISIBLE);
        TextView seeMoreComments = findViewById(R.id.see_more_comments);

        // The adapter is built once over the customerReviews field. Later calls only notify that
        // adapter instead of building a new one.
        CustomerReviewCommentAdapter existingAdapter = (CustomerReviewCommentAdapter) commentsRecyclerView.getAdapter();
        if (existingAdapter != null) {
            existingAdapter.notifyDataSetChanged();
        } else {
            customerReviewCommentAdapter = new CustomerReviewCommentAdapter(this, customerReviews, storeName, this);
            commentsRecyclerView.setAdapter(customerReviewCommentAdapter);
        }
        LayoutAnimationController animationController = AnimationUtils.loadLayoutAnimation(this, R.anim.list_view_animation);
        commentsRecyclerView.setLayoutAnimation(animationController);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        commentsRecyclerView.setLayoutManager(linearLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        commentsRecyclerView.addItemDecoration(dividerItemDecoration);
        // A zero change duration drops the cross-fade on updated rows, so a refreshed comment
        // redraws in place.
        commentsRecyclerView.getItemAnimator().setChangeDuration(0);
        // The link appears only when there are more than four reviews. This method never hides it,
        // so once shown it stays visible.
        if (customerReviews.size() > 4) {
            seeMoreComments.setVisibility(View.VISIBLE);
        }
        seeMoreComments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BusinessDetailsActivity.this,BusinessCommentsActivity.class);
                intent.putExtra("STORE_ID", businessId);
                intent.putExtra("STORE_CITY", businessCity);
                intent.putExtra("STORE_NAME", storeName);
                startActivity(intent);
            }
        });
    }

    private void setUpCoupons() {
        ((LinearLayout) findViewById(R.id.couponsLayout)).setVisibility(View.VISIBLE);
        // Old cards are removed first, so a repeat call rebuilds the row instead of adding
        // duplicates.
        couponsCardLayout.removeAllViews();
        for (int i = 0; i < couponItemResponses.size(); i++) {
            View inflatedCard = getLayoutInflater().inflate(R.layout.coupons_card_layout, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            TextView couponLayout = inflatedCard.findViewById(R.id.couponsList);
            // Each coupon chip is one third of the app width. For example, a width of 1080 px
            // gives 360 px.
            couponLayout.getLayoutParams().width = (MyApplication.getInstance().getWidth() / 3);
            // Appending an empty string makes the argument a String. That selects the CharSequence
            // overload of setText and never the resource id overload.
            couponLayout.setText(couponItemResponses.get(i).getCouponCode() + "");
            // Cards get 8dp on the top, right and bottom and none on the left, so the first card
            // sits flush with the start of the row.
            layoutParams.setMargins(0, CommonUtils.getPxFromDp(this, 8.0F), CommonUtils.getPxFromDp(this, 8.0F), CommonUtils.getPxFromDp(this, 8.0F));
            View.OnClickListener cardClickedListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startCouponsActivity();
                }
            };
            inflatedCard.setOnClickListener(cardClickedListener);
            couponsCardLayout.addView(inflatedCard, layoutParams);
        }
    }
}
