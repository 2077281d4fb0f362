/*
 * Shows the priced summary of a restaurant order and hands the finished order to the payment
 * screen. On load it sends three requests at once: coupons, short business details followed by a
 * checkout pricing call, and the stored delivery type. Each finished branch counts down a shared
 * CountDownLatch, and a background thread waiting on that latch then runs prepareData or the error
 * view on the UI thread. The fields checkoutResponse, businessShortDetailsResponse,
 * customerChosenDelType and selectedCouponOfferResponse are written by these callbacks and read by
 * rendering, coupon re-pricing, dialling and order building. Applying or removing a coupon
 * re-prices through a single checkout call that redraws directly, and once isDataLoaded is set,
 * later load calls show the cached content instead of fetching again.
 */
package com.britedor.activities.home_delivery.restaurant;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;
import com.britedor.R;
import com.britedor.activities.MainActivity;
import com.britedor.activities.general.BaseWifiActivity;
import com.britedor.activities.home_delivery.PaymentActivity;
import com.britedor.adapters.home_delivery.RestaurantOrderListAdapter;
import com.britedor.application.MyApplication;
import com.britedor.fragments.coupons.RestaurantPlaceOrderCouponsFragment;
import com.britedor.model.CouponOfferModel;
import com.britedor.persistence.PersistenceManager;
import com.britedor.receiver.ConnectivityReceiver;
import com.britedor.rest.request.BusinessEnquiryRequest;
import com.britedor.rest.request.home_delivery.CheckoutRequest;
import com.britedor.rest.request.home_delivery.DataRequest;
import com.britedor.rest.request.home_delivery.HomeDeliveryOrderRequest;
import com.britedor.rest.response.Address;
import com.britedor.rest.response.ApplicationResponse;
import com.britedor.rest.response.BusinessProdOrServiceResponse;
import com.britedor.rest.response.BusinessShortDetailsResponse;
import com.britedor.rest.response.home_delivery.CheckoutResponse;
import com.britedor.rest.response.home_delivery.CouponOfferResponse;
import com.britedor.rest.response.home_delivery.FreeDeliveryResponse;
import com.britedor.rest.response.home_delivery.MinimumOrderResponse;
import com.britedor.retrofit.APIHelper;
import com.britedor.utils.CommonUtils;
import com.britedor.views.CustomScrollView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.apache.commons.lang3.StringUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Reacts to connectivity changes through onNetworkConnectionChanged, which reruns load; the
 * listener is registered at the end of onCreate, after every view that load touches has been
 * found.
 */
public class RestaurantPlaceOrderActivity extends BaseWifiActivity implements
		ConnectivityReceiver.ConnectivityReceiverListener {

	private TextView deliveryLocation;
	/**
	 * Backing list shared with the adapter created in setUpListView; prepareData clears and
	 * refills this same instance and then notifies the adapter, so it must not be replaced by a
	 * new list.
	 */
	private List<BusinessProdOrServiceResponse> orderedItems = new ArrayList<>();
	private LinearLayout deliveryLayout;
	/**
	 * Non-cancelable spinner dialog built once in onCreate; only showLoadingUI and hideLoadingUI
	 * touch it, while the initial load uses the full-screen ProgressBar instead.
	 */
	private AlertDialog progressDialog;
	private CustomScrollView customScrollView;
	private RecyclerView recyclerView;
	private RestaurantOrderListAdapter restaurantOrderListAdapter;
	private String mBusinessId;
	private String mBusinessCity;
	/**
	 * Intent extra keys read in onCreate; the business id, city and name are forwarded to
	 * PaymentActivity under that class's own keys.
	 */
	public static String BUSINESS_ID = "BUSINESS_ID";
	public static String BUSINESS_CITY = "BUSINESS_CITY";
	public static String BUSINESS_NAME = "BUSINESS_NAME";
	/**
	 * Intent extra key for the delivery type, both read here in onCreate and written into the
	 * intent for PaymentActivity.
	 */
	public static final String DEL_TYPE = "DEL_TYPE";
	private String businessName;
	private TextView storeNameView;
	private TextView totalBillView;
	private TextView submitButton;
	private TextView orderDetailsView;
	private TextView totalItemsView, subTotalView, deliveryChargeView, totalView, otherLayoutValueView,
			taxView, packageView, discountView;
	private RelativeLayout otherLayout, taxLayout, packageLayout, discountLayout;
	private LinearLayout bottomLayout;
	private RelativeLayout mNetworkerrorLayout;
	private ProgressBar fullScreenProgressBar;
	/**
	 * This is set when the checkout callback brings a body and makes load() skip refetching.
	 */
	private boolean isDataLoaded;
	private TextView mErrorTextView;
	/**
	 * Business numbers rebuilt by prepareData on every render: primary first, alternate second,
	 * each added only when non-null, so the list holds zero, one or two entries.
	 */
	private List<String> phoneNos = new ArrayList<>();
	private Button callButton;
	private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 0;
	/**
	 * Index into phoneNos remembered while the CALL_PHONE permission request is pending, so
	 * onRequestPermissionsResult dials the same number; the call button sets it to 0 and the
	 * chooser sets it to the tapped row.
	 */
	private int chosenPhoneIndex;
	private Button dateButton, timeButton;
	private LinearLayout scheduleBookingLayout;
	/**
	 * Delivery type string, first taken from the DEL_TYPE extra and overwritten by the
	 * delivery-type response when that has a body. It is compared case-insensitively with
	 * "self_pick_up" for the pick-up flags and with "delivery" for the address line; prepareData
	 * shows any other value, null included, as a pick-up.
	 */
	private String customerChosenDelType;
	/**
	 * Scheduled date as day/month/year and time as formatted by CommonUtils; both stay null until
	 * picked, and each is copied into the order only when non-null.
	 */
	private String date, time;
	/**
	 * Latest pricing from the server. It is replaced only by a response with a body, so a failed
	 * or empty re-price keeps the earlier one. Coupon checks, the offers dialog, rendering and
	 * order building all read it.
	 */
	private CheckoutResponse checkoutResponse;
	/**
	 * Set by the business-details callback; its coordinates feed getDeliveryKms and
	 * isDeliveryAvailable and its address the pick-up line, so those paths need it non-null.
	 */
	private BusinessShortDetailsResponse businessShortDetailsResponse;
	private SimpleDraweeView applyCouponImage;
	private LinearLayout couponLayout;
	private TextView applyCouponView;
	private TextView removeCouponView;
	/**
	 * The applied coupon, or null when none. While it is set, the apply view ignores taps and
	 * every checkout and order request carries its code and id.
	 */
	private CouponOfferResponse selectedCouponOfferResponse;
	private static final int COUPON_RESPONSE = 108;
	private LinearLayout availableOffersLayout;
	private TextView offerView, offerCountView;
	private TextView disclaimerView;
	private View couponDividerView;
	/**
	 * Latch of the latest waitForAllData call; each load replaces it, which is why the request
	 * callbacks count down a local copy taken when their requests were sent.
	 */
	private CountDownLatch countDownLatch;
	/**
	 * Coupons offered for this order, cleared and refilled by each coupon response and handed to
	 * the coupon fragment; when the list is empty, prepareData hides the coupon row.
	 */
	private List<CouponOfferResponse> couponOfferResponses = new ArrayList<>();


	/**
	 * Re-prices the order after a coupon is applied or removed. The distance here comes from the
	 * chosen delivery address, as in the initial load.
	 */
	private void getCheckoutAfterApplyCoupon() {
		// Customer id and city are read from shared preferences on each call rather than cached in
		// fields.
		String mCustomerId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
		String mCustomerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
		CheckoutRequest checkoutRequest = new CheckoutRequest();
		checkoutRequest.setBusinessId(mBusinessId);
		checkoutRequest.setBusinessCity(mBusinessCity);
		checkoutRequest.setCustomerCity(mCustomerCity);
		checkoutRequest.setCustomerId(mCustomerId);
		// With no coupon selected the request carries no code, which is how removing a coupon
		// re-prices the order without it.
		checkoutRequest.setSelfPickUp("self_pick_up".equalsIgnoreCase(customerChosenDelType));
		if (selectedCouponOfferResponse != null) {
			checkoutRequest.setCouponCode(selectedCouponOfferResponse.getCouponCode());
			checkoutRequest.setCouponId(selectedCouponOfferResponse.getCouponId());
		}
		// A null distance (no address, or a zero coordinate) leaves deliveryKms unset in the
		// request. When an address is set, getDeliveryKms reads businessShortDetailsResponse,
		// which is filled during the initial load.
		Double deliveryKms = getDeliveryKms();
		if (deliveryKms != null) {
			checkoutRequest.setDeliveryKms(deliveryKms);
		}
		// The new call replaces the handle kept in checkoutResponseCall from any earlier checkout.
		checkoutResponseCall = MyApplication.getInstance().getHomeDeliveryApiInterface().getHomeDeliveryCheckoutResponse(checkoutRequest);
		APIHelper.enqueueWithRetry(checkoutResponseCall, new Callback<CheckoutResponse>() {
			// On failure prepareData is not called, so the prices on screen stay as they were.
			@Override
			public void onFailure(Call<CheckoutResponse> call, Throwable t) {
				countDownLatch.countDown();
			}

			@Override
			public void onResponse(Call<CheckoutResponse> call, Response<CheckoutResponse> response) {
				// An empty body keeps the previous checkoutResponse, and prepareData below then
				// redraws those earlier values; this path redraws from the callback itself rather
				// than through waitForAllData.
				if (response != null && response.body() != null) {
					checkoutResponse = response.body();
				}
				prepareData();
			}
		});
	}

	/**
	 * Starts the initial fetch. The latch must exist before any request is sent, which is why
	 * waitForAllData comes first. The runnable shows content only when the checkout call brought a
	 * body; a failed coupon or delivery-type call alone does not stop the screen from showing.
	 */
	private void getCheckoutResponse() {
		// Three requests: coupons, business details (followed by checkout) and delivery type
		waitForAllData(new Runnable() {
			@Override
			public void run() {
				if (isDataLoaded) {
					prepareData();
				} else {
					handleExceptionUI();
				}
			}
		}, 3);
		// Captured locally so that callbacks from an earlier load, still arriving after Try again
		// has replaced countDownLatch, count down their own latch and not the new one.
		final CountDownLatch latch = countDownLatch;
		String mCustomerId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
		String mCustomerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
		DataRequest dataRequest = new DataRequest();
		dataRequest.setBusinessId(mBusinessId);
		dataRequest.setBusinessCity(mBusinessCity);
		dataRequest.setCustomerCity(mCustomerCity);
		dataRequest.setCustomerId(mCustomerId);

		couponsCall = MyApplication.getInstance().getHomeDeliveryApiInterface().getPlaceOrderCoupons(dataRequest);
		APIHelper.enqueueWithRetry(couponsCall, new Callback<List<CouponOfferResponse>>() {
			@Override
			public void onFailure(Call<List<CouponOfferResponse>> call, Throwable t) {
				latch.countDown();
			}

			@Override
			public void onResponse(Call<List<CouponOfferResponse>> call, Response<List<CouponOfferResponse>> response) {
				// Cleared before adding so a repeated load does not stack duplicates; an empty or
				// missing body leaves no coupons, and prepareData then hides the coupon row.
				couponOfferResponses.clear();
				if (response != null && response.body() != null && !response.body().isEmpty()) {
					couponOfferResponses.addAll(response.body());
				}
				latch.countDown();
			}
		});

		// Business details are fetched before checkout because the checkout request needs the
		// business coordinates for getDeliveryKms.
		String mCustomerName = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_NAME");
		businessDetailsCall = MyApplication.getInstance().getApiInterface().getShortBusinessDetails(mBusinessId, mBusinessCity, mCustomerId, mCustomerName, mCustomerCity);
		APIHelper.enqueueWithRetry(businessDetailsCall, new Callback<BusinessShortDetailsResponse>() {
			@Override
			public void onFailure(Call<BusinessShortDetailsResponse> call, Throwable t) {
				latch.countDown();
			}

			@Override
			public void onResponse(Call<BusinessShortDetailsResponse> call, Response<BusinessShortDetailsResponse> response) {
				if (response != null && response.body() != null) {
					businessShortDetailsResponse = response.body();
				} else {
					latch.countDown();
					return;
				}
				// The business-details branch counts down exactly once: in its own onFailure, above
				// when the details are missing, or in the nested checkout callback, which keeps the
				// total at three.
				CheckoutRequest checkoutRequest = new CheckoutRequest();
				checkoutRequest.setBusinessId(mBusinessId);
				checkoutRequest.setBusinessCity(mBusinessCity);
				checkoutRequest.setCustomerCity(mCustomerCity);
				checkoutRequest.setCustomerId(mCustomerId);
				checkoutRequest.setSelfPickUp("self_pick_up".equalsIgnoreCase(customerChosenDelType));
				// getDeliveryKms reads businessShortDetailsResponse, assigned just above, which is
				// why the checkout request is built inside the details callback instead of
				// alongside the other two requests.
				Double deliveryKms = getDeliveryKms();
				if (deliveryKms != null) {
					checkoutRequest.setDeliveryKms(deliveryKms);
				}

				// Sent only after a details body has arrived, so this branch's single count-down
				// moves into the checkout callbacks below.
				checkoutResponseCall = MyApplication.getInstance().getHomeDeliveryApiInterface().getHomeDeliveryCheckoutResponse(checkoutRequest);
				APIHelper.enqueueWithRetry(checkoutResponseCall, new Callback<CheckoutResponse>() {
					@Override
					public void onFailure(Call<CheckoutResponse> call, Throwable t) {
						latch.countDown();
					}

					@Override
					public void onResponse(Call<CheckoutResponse> call, Response<CheckoutResponse> response) {
						if (response != null && response.body() != null) {
							checkoutResponse = response.body();
							isDataLoaded = true;
						}
						// The checkout response replaces checkoutResponse and marks the data as
						// loaded only when a body is present; with a null body, try again refetches.
						latch.countDown();
					}
				});
			}
		});

		// Runs alongside the other two requests; a body overwrites the delivery type taken from
		// the intent, and a failure keeps it.
		delTypeCall = MyApplication.getInstance().getHomeDeliveryApiInterface().getDeliveryType(mBusinessId, mCustomerId, mCustomerCity);
		APIHelper.enqueueWithRetry(delTypeCall, new Callback<String>() {
			@Override
			public void onFailure(Call<String> call, Throwable t) {
				latch.countDown();
			}

			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				if (response != null && response.body() != null) {
					customerChosenDelType = response.body();
				}
				latch.countDown();
			}
		});
	}

	/**
	 * Handles of the latest call of each kind; every load or re-price overwrites them with the new
	 * call.
	 */
	private Call<List<CouponOfferResponse>> couponsCall;
	private Call<BusinessShortDetailsResponse> businessDetailsCall;
	private Call<CheckoutResponse> checkoutResponseCall;
	private Call<String> delTypeCall;

	/**
	 * Each of these state helpers leaves exactly one of progress, error or content visible; this
	 * one shows the scroll content and the bottom bar.
	 */
	private void handleDataLoadUI() {
		fullScreenProgressBar.setVisibility(View.GONE);
		mNetworkerrorLayout.setVisibility(View.GONE);
		customScrollView.setVisibility(View.VISIBLE);
		bottomLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Error state for a failed or empty load. It shares the error layout with
	 * handleNetworkErrorUI, only the message differs, and the layout's Try again button reruns
	 * load.
	 */
	private void handleExceptionUI() {
		fullScreenProgressBar.setVisibility(View.GONE);
		customScrollView.setVisibility(View.GONE);
		bottomLayout.setVisibility(View.GONE);
		mNetworkerrorLayout.setVisibility(View.VISIBLE);
		mErrorTextView.setText(R.string.exception_error_string);
	}

	/**
	 * Shown by load when no connection is reported, before any request is sent.
	 */
	private void handleNetworkErrorUI() {
		fullScreenProgressBar.setVisibility(View.GONE);
		customScrollView.setVisibility(View.GONE);
		bottomLayout.setVisibility(View.GONE);
		mNetworkerrorLayout.setVisibility(View.VISIBLE);
		mErrorTextView.setText(R.string.no_internet_connection_msg);
	}

	/**
	 * The distance in kilometres from the chosen delivery address to the business, or null when no
	 * address is set or it has a latitude or longitude of exactly zero (an unknown location).
	 * SphericalUtil returns metres, so 2500 m becomes 2.5 km. This needs
	 * businessShortDetailsResponse to be non-null.
	 */
	private Double getDeliveryKms() {
		// The delivery address comes from application-wide state, so it reflects whichever
		// location is chosen there at the moment of the call.
		Address deliveryAddress = MyApplication.getInstance().getDeliveryLocationAddress();
		if (deliveryAddress == null || deliveryAddress.getLatitude() == 0 || deliveryAddress.getLongitude() == 0) {
			return null;
		}
		return SphericalUtil.computeDistanceBetween(new LatLng(deliveryAddress.getLatitude(), deliveryAddress.getLongitude()), new LatLng(businessShortDetailsResponse.getLatitude(), businessShortDetailsResponse.getLongitude())) / 1000;
	}

	/**
	 * Whether the delivery address lies within checkoutResponse's delivery range. It is false when
	 * there is no address or no business details, or when either coordinate is zero. Otherwise the
	 * metre distance is turned into kilometres and compared inclusively: 4200 m against a range of
	 * 5 gives 4.2 ≤ 5, true. checkoutResponse must be non-null.
	 */
	private boolean isDeliveryAvailable() {
		boolean deliveryAvailable = false;
		if (MyApplication.getInstance().getDeliveryLocationAddress() != null && businessShortDetailsResponse != null) {
			double latitude = MyApplication.getInstance().getDeliveryLocationAddress().getLatitude();
			double longitude = MyApplication.getInstance().getDeliveryLocationAddress().getLongitude();
			if (latitude == 0 || longitude == 0) {
				return false;
			}
			double distance = SphericalUtil.computeDistanceBetween(new LatLng(latitude, longitude), new LatLng(businessShortDetailsResponse.getLatitude(), businessShortDetailsResponse.getLongitude()));
			if (distance >= 0 && (distance/1000) <= checkoutResponse.getDeliveryKmsRange()) {
				deliveryAvailable = true;
			}
		}
		return deliveryAvailable;
	}

	/**
	 * Applies a chosen coupon after checking the current subtotal. The coupon's value acts as a
	 * first minimum, so with subtotal 300 and value 400 it is rejected. A positive online
	 * redemption minimum is a second bar, so value 100 with minimum 500 against subtotal 300 is
	 * rejected too. On rejection the selection is cleared again. On success the code replaces the
	 * apply label, the remove link appears and the order is re-priced. checkoutResponse must be
	 * non-null.
	 */
	public void onCouponsApplyClicked(CouponOfferResponse response) {
		// Stored first because getCheckoutAfterApplyCoupon reads this field to put the coupon into
		// the request.
		selectedCouponOfferResponse = response;
		if (checkoutResponse.getSubTotal() < response.getValue()) {
			Toast.makeText(this, "Sorry! minimum amount criteria to apply coupon is not met.", Toast.LENGTH_SHORT).show();
			selectedCouponOfferResponse = null;
		} else if (response.getOnlineRedemptionMinimumAmount() > 0){
			if (checkoutResponse.getSubTotal() < response.getOnlineRedemptionMinimumAmount()) {
				Toast.makeText(this, "Sorry! minimum amount criteria to apply coupon is not met.", Toast.LENGTH_SHORT).show();
				selectedCouponOfferResponse = null;
			} else {
				applyCouponView.setText(response.getCouponCode());
				removeCouponView.setVisibility(View.VISIBLE);
				getCheckoutAfterApplyCoupon();
			}
		} else {
			applyCouponView.setText(response.getCouponCode());
			removeCouponView.setVisibility(View.VISIBLE);
			getCheckoutAfterApplyCoupon();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_restaurant_place_order);
		// Intent extras seed the business and the delivery type; when the name is null, the store
		// name view keeps whatever text it had.
		mBusinessId = getIntent().getStringExtra(BUSINESS_ID);
		mBusinessCity = getIntent().getStringExtra(BUSINESS_CITY);
		businessName = getIntent().getStringExtra(BUSINESS_NAME);
		customerChosenDelType = getIntent().getStringExtra(DEL_TYPE);
		Toolbar mToolbar = findViewById(R.id.toolbar);
		TextView mTitle = mToolbar.findViewById(R.id.toolbar_title);
		mTitle.setText("Place Order");
		setSupportActionBar(mToolbar);
		// setup the Toolbar
		if (getSupportActionBar() != null) {
			// disable the default title element here
			getSupportActionBar().setDisplayShowTitleEnabled(false);
			// Enabling Back navigation on Action Bar icon
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
		}
		deliveryLocation = findViewById(R.id.delivery_location);
		deliveryLayout = findViewById(R.id.deliveryLayout);
		availableOffersLayout = findViewById(R.id.available_offers_layout);
		customScrollView = findViewById(R.id.customScrollView);
		mNetworkerrorLayout = findViewById(R.id.networkerrorLayout);
		mErrorTextView = findViewById(R.id.networkErrorText);
		fullScreenProgressBar = findViewById(R.id.loadmore_progress);
		// Try again reruns load, which fetches again only while isDataLoaded is still false.
		Button mTryAgain = findViewById(R.id.tryAgain);
		mTryAgain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				load();
			}
		});

		disclaimerView = findViewById(R.id.disclaimer);
		offerView = findViewById(R.id.offer);

		orderDetailsView = findViewById(R.id.order_details);
		totalItemsView = findViewById(R.id.total_items);
		subTotalView = findViewById(R.id.sub_total);
		deliveryChargeView = findViewById(R.id.delivery_charge);
		totalView = findViewById(R.id.total);
		packageView = findViewById(R.id.package_value);
		taxView = findViewById(R.id.tax_value);
		discountView = findViewById(R.id.discount_value);
		otherLayoutValueView = findViewById(R.id.other_value);
		recyclerView = findViewById(R.id.recyclerView);
		otherLayout = findViewById(R.id.otherLayout);
		taxLayout = findViewById(R.id.taxLayout);
		packageLayout = findViewById(R.id.packageLayout);
		discountLayout = findViewById(R.id.discountLayout);
		offerCountView = findViewById(R.id.offer_count);
		// The "+N More" label opens the full offers list; prepareData shows it only when there are
		// two or more offers.
		offerCountView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showOffersDialog();
			}
		});
		progressDialog = new AlertDialog.Builder(this).setView(R.layout.spinner_dialog).setCancelable(false).create();
		// recyclerView is found above, before this call, because setUpListView reads its adapter
		// and attaches the one backed by orderedItems.
		setUpListView();
		storeNameView = findViewById(R.id.store_name);
		if (businessName != null) {
			storeNameView.setText(businessName);
		}
		totalBillView = findViewById(R.id.total_bill);
		bottomLayout = findViewById(R.id.bottomLayout);
		submitButton = findViewById(R.id.submitButton);
		// Submitting checks only the schedule fields; postOrderRequest then reads checkoutResponse
		// and businessShortDetailsResponse, so it needs a completed load.
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isValid()) {
					postOrderRequest();
				}
			}
		});
		callButton = findViewById(R.id.call_view);
		callButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without the CALL_PHONE permission the first number is remembered and the
				// permission requested. Both branches make the same request, and its result
				// arrives in onRequestPermissionsResult. With the permission, launchPhoneDialog
				// picks or dials the number.
				if (ContextCompat
						.checkSelfPermission(RestaurantPlaceOrderActivity.this,
								Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
					chosenPhoneIndex = 0;
					if (ActivityCompat.shouldShowRequestPermissionRationale(RestaurantPlaceOrderActivity.this,
							Manifest.permission.CALL_PHONE)) {
						ActivityCompat
								.requestPermissions(
										RestaurantPlaceOrderActivity.this,
										new String[]{Manifest.permission.CALL_PHONE},
										MY_PERMISSIONS_REQUEST_CALL_PHONE);
					} else {
						// No explanation needed, we can request the permission.
						ActivityCompat
								.requestPermissions(
										RestaurantPlaceOrderActivity.this,
										new String[]{Manifest.permission.CALL_PHONE},
										MY_PERMISSIONS_REQUEST_CALL_PHONE);
					}
				} else {
					launchPhoneDialog();
				}
			}
		});
		dateButton = findViewById(R.id.dateButton);
		dateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDatePickerDialog();
			}
		});
		timeButton = findViewById(R.id.timeButton);
		timeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showTimeDialog();
			}
		});
		scheduleBookingLayout = findViewById(R.id.schedule_booking);
		// The address line is shown from the start when a delivery address exists; prepareData
		// later replaces it with the pick-up text unless the delivery type is "delivery".
		if (MyApplication.getInstance().getDeliveryLocationAddress() != null) {
			String text;
            text = "Delivering to <b>" + MyApplication.getInstance().getDeliveryLocationAddress().getHouseDetails() + "</b>";
            deliveryLocation.setText(Html.fromHtml(text));
			deliveryLayout.setVisibility(View.VISIBLE);
		}

		applyCouponImage = findViewById(R.id.app_coupon_image);
		applyCouponImage.setImageURI("https://files.example/v0/b/app-bucket.example/o/general_images%2Fapply_coupon.png?alt=media&token=YOUR_TOKEN_HERE");
		couponLayout = findViewById(R.id.coupons_layout);
		couponDividerView = findViewById(R.id.coupon_divider);
		applyCouponView = findViewById(R.id.coupon_title);
		// Taps are ignored while a coupon is applied, so the user must remove it first. The
		// fragment is laid over the whole content area and receives the current subtotal, which
		// needs checkoutResponse to be loaded.
		applyCouponView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selectedCouponOfferResponse != null) {
					return;
				}
				CouponOfferModel couponOfferModel = new CouponOfferModel();
				couponOfferModel.setCouponOfferResponseList(couponOfferResponses);
				RestaurantPlaceOrderCouponsFragment couponsFragment = RestaurantPlaceOrderCouponsFragment.newInstance(couponOfferModel, checkoutResponse.getSubTotal(), businessName);
				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
				ft.add(android.R.id.content, couponsFragment, "RestaurantPlaceOrderCouponsFragment").commit();
			}
		});

		removeCouponView = findViewById(R.id.remove_coupon);
		// The selection is cleared before getCheckoutAfterApplyCoupon runs, so the re-price
		// request goes out without a coupon code.
		removeCouponView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedCouponOfferResponse = null;
				removeCouponView.setVisibility(View.GONE);
				applyCouponView.setText(R.string.apply_coupon);
				getCheckoutAfterApplyCoupon();
			}
		});

		// register connection status listener
		registerConnectivityListener(this);
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.home_buttton_menu, menu);
		// The home item uses a custom action view, so its click listener is set on that view
		// directly; it opens MainActivity and finishes this screen.
		menu.findItem(R.id.action_home).getActionView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RestaurantPlaceOrderActivity.this, MainActivity.class);
				startActivity(intent);
				finish();
			}
		});
		return true;
	}

	/**
	 * The schedule is optional but all-or-nothing: with neither date nor time it passes, and with
	 * only one it fails and marks the missing button. For a date with no time the time error is
	 * set and result is false; for a time with no date the date error is set and result takes
	 * dateValid, which is false.
	 */
	private boolean isValid() {
		boolean result = true;
		if (StringUtils.isNotEmpty(date) || StringUtils.isNotEmpty(time)) {
			boolean dateValid = true;
			if (StringUtils.isEmpty(date)) {
				dateButton.setError("Date Cannot be left Blank");
				dateValid = false;
			}
			if (StringUtils.isEmpty(time)) {
				timeButton.setError("Time Cannot be left Blank");
				result = false;
			} else {
				result = dateValid;
			}
		}

		return result;
	}

	private void launchPhoneDialog() {
		// With two or more numbers a chooser is shown, with one it is dialled, and with none (no
		// number in the checkout) nothing happens.
		if (phoneNos.size() > 1) {
			// The numbers are copied into a CharSequence array because the list dialog takes its
			// items in that form, and the same array is used to dial the tapped row.
			List<CharSequence> list = new ArrayList<>();
            for (String number : phoneNos) {
                list.add(number);
            }
			final CharSequence[] phoneNumberArray = new CharSequence[list.size()];
			list.toArray(phoneNumberArray);
			android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
					this);
			builder.setTitle(R.string.choose_phone_no).setItems(phoneNumberArray,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Each tap rechecks the permission; without it, the tapped index is
							// stored so the dial after a grant goes to the same number.
							if (ContextCompat
									.checkSelfPermission(RestaurantPlaceOrderActivity.this,
											Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
								chosenPhoneIndex = which;
								if (ActivityCompat
										.shouldShowRequestPermissionRationale(RestaurantPlaceOrderActivity.this,
												Manifest.permission.CALL_PHONE)) {
									ActivityCompat
											.requestPermissions(
													RestaurantPlaceOrderActivity.this,
													new String[]{Manifest.permission.CALL_PHONE},
													MY_PERMISSIONS_REQUEST_CALL_PHONE);
								} else {
									// No explanation needed, we can request the permission.
									ActivityCompat
											.requestPermissions(
													RestaurantPlaceOrderActivity.this,
													new String[]{Manifest.permission.CALL_PHONE},
													MY_PERMISSIONS_REQUEST_CALL_PHONE);
								}
							} else {
								// The enquiry is logged before the call intent starts.
								trackBusinessEnquiryByPhone();
								Intent intent = new Intent(
										Intent.ACTION_CALL, Uri.parse("tel:"
										+ phoneNumberArray[which]));
								startActivity(intent);
							}
						}
					});
			builder.create().show();
		} else if (!phoneNos.isEmpty()) {
			trackBusinessEnquiryByPhone();
			Intent intent = new Intent(
					Intent.ACTION_CALL, Uri.parse("tel:"
					+ phoneNos.get(0)));
			startActivity(intent);

		}
	}

	/**
	 * Called from onStart, the Try again button and every connectivity change. Offline shows the
	 * network error even when data was loaded. Loaded data is shown without a request. Otherwise
	 * the progress state is shown and the three-request fetch starts.
	 */
	private void load() {
		if (!ConnectivityReceiver.isConnected()) {
			handleNetworkErrorUI();
		} else {
			if (isDataLoaded) {
				handleDataLoadUI();

			} else {
				showProgressUI();
				getCheckoutResponse();

			}
		}
	}

	/**
	 * Builds the order from cached profile values, the delivery address and the latest checkout.
	 * checkoutResponse and businessShortDetailsResponse must be non-null; the delivery address may
	 * be missing (a self pick-up), and then the order carries no location.
	 */
	private void postOrderRequest() {
		HomeDeliveryOrderRequest homeDeliveryOrderRequest = new HomeDeliveryOrderRequest();
		homeDeliveryOrderRequest.setBusinessId(mBusinessId);
		homeDeliveryOrderRequest.setBusinessCity(mBusinessCity);
		PersistenceManager persistenceManager = MyApplication.getInstance()
				.getApplicationPersistenceManager().getSharedPrefPersistenceManager();
		// The address always carries the stored customer phone and name; the location fields are
		// filled only when a delivery address is set.
		Address address = new Address();
		address.setPhoneNumber(MyApplication.getInstance()
				.getApplicationPersistenceManager().getSharedPrefPersistenceManager().getLong("CUSTOMER_PHONE_NO"));
		address.setCustomerName(persistenceManager.getString("CUSTOMER_NAME"));
		if (MyApplication.getInstance().getDeliveryLocationAddress() != null) {
			address.setLatitude(MyApplication.getInstance().getDeliveryLocationAddress().getLatitude());
			address.setLongitude(MyApplication.getInstance().getDeliveryLocationAddress().getLongitude());
			address.setHouseDetails(MyApplication.getInstance().getDeliveryLocationAddress().getHouseDetails());
			address.setCity(MyApplication.getInstance().getDeliveryLocationAddress().getCity());
			address.setArea(MyApplication.getInstance().getDeliveryLocationAddress().getArea());
		}
		homeDeliveryOrderRequest.setAddress(address);
		homeDeliveryOrderRequest.setAddressType("Default");
		homeDeliveryOrderRequest.setBusinessPhoneNumber(checkoutResponse.getPhoneNumber());
		homeDeliveryOrderRequest.setPartnerProfileId(checkoutResponse.getPartnerProfileId());
		homeDeliveryOrderRequest.setPartnerCity(checkoutResponse.getPartnerCity());
		String mCustomerId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
		String mCustomerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
		homeDeliveryOrderRequest.setCustomerId(mCustomerId);
		homeDeliveryOrderRequest.setCustomerCity(mCustomerCity);

		// Date and time are set only when picked; isValid has already made sure they are either
		// both set or both unset.
		if (date != null) {
			homeDeliveryOrderRequest.setDate(date);
		}
		if (time != null) {
			homeDeliveryOrderRequest.setTime(time);
		}
		homeDeliveryOrderRequest.setScheduleEnabled(checkoutResponse.isScheduleEnabled());
		homeDeliveryOrderRequest.setPickUpEnabled("self_pick_up".equalsIgnoreCase(customerChosenDelType));
		if (selectedCouponOfferResponse != null) {
			homeDeliveryOrderRequest.setCouponCode(selectedCouponOfferResponse.getCouponCode());
			homeDeliveryOrderRequest.setCouponId(selectedCouponOfferResponse.getCouponId());
		}
		// As with checkout, the distance is from the delivery address.
		Double deliveryKms = getDeliveryKms();
		if (deliveryKms != null) {
			homeDeliveryOrderRequest.setDeliveryKms(deliveryKms);
		}
		// The whole order request travels as an intent extra, so HomeDeliveryOrderRequest must be
		// Serializable or Parcelable; the business coordinates go along as separate extras.
		Intent intent = new Intent(RestaurantPlaceOrderActivity.this, PaymentActivity.class);
		intent.putExtra(DEL_TYPE, customerChosenDelType);
		intent.putExtra("ORDER_REQUEST", homeDeliveryOrderRequest);
		intent.putExtra(PaymentActivity.BUSINESS_ID, mBusinessId);
		intent.putExtra(PaymentActivity.BUSINESS_CITY, mBusinessCity);
		intent.putExtra(PaymentActivity.BUSINESS_NAME, businessName);
		intent.putExtra("LATITUDE", businessShortDetailsResponse.getLatitude());
		intent.putExtra("LONGITUDE", businessShortDetailsResponse.getLongitude());
		startActivity(intent);
	}

	/**
	 * Renders checkoutResponse into every view. It runs from the load latch once isDataLoaded is
	 * true and from each re-price response; a null checkoutResponse shows the error state instead.
	 * The optional rows for extra charge, tax, parcel charge and discount appear only for values
	 * above zero.
	 */
	private void prepareData() {
		if (checkoutResponse == null) {
			handleExceptionUI();
			return;
		}
		// The primary number goes first and the alternate second. Direct dialing uses index 0,
		// and the permission callback the index picked in the chooser (0 from the call button).
		phoneNos.clear();
		if (checkoutResponse.getPhoneNumber() != null) {
			phoneNos.add(String.valueOf(checkoutResponse.getPhoneNumber()));
		}
		if (checkoutResponse.getAlternate_phone_number() != null) {
			phoneNos.add(String.valueOf(checkoutResponse.getAlternate_phone_number()));
		}
		// The date and time pickers appear only when the checkout reports scheduling enabled;
		// postOrderRequest sends the same flag with the order.
		if (checkoutResponse.isScheduleEnabled()) {
			scheduleBookingLayout.setVisibility(View.VISIBLE);
		} else {
			scheduleBookingLayout.setVisibility(View.GONE);
		}
		totalItemsView.setText(String.valueOf(checkoutResponse.getTotalItems()));
		subTotalView.setText(String.valueOf(checkoutResponse.getSubTotal()));
		deliveryChargeView.setText(String.valueOf(checkoutResponse.getDeliveryCharge()));
		totalView.setText(String.valueOf(checkoutResponse.getTotal()));
		// The bottom bar repeats the total, prefixed with the currency string from resources.
		totalBillView.setText(getString(R.string.Rs) + checkoutResponse.getTotal());
		if (checkoutResponse.getAdditionalCharge() > 0) {
			otherLayout.setVisibility(View.VISIBLE);
			otherLayoutValueView.setText(String.valueOf(checkoutResponse.getAdditionalCharge()));
		} else {
			otherLayout.setVisibility(View.GONE);
		}
		if (checkoutResponse.getTax() > 0) {
			taxLayout.setVisibility(View.VISIBLE);
			taxView.setText(String.valueOf(checkoutResponse.getTax()));
		} else {
			taxLayout.setVisibility(View.GONE);
		}
		if (checkoutResponse.getParcelCharge() > 0) {
			packageLayout.setVisibility(View.VISIBLE);
			packageView.setText(String.valueOf(checkoutResponse.getParcelCharge()));
		} else {
			packageLayout.setVisibility(View.GONE);
		}
		if (checkoutResponse.getDiscount() > 0) {
			discountLayout.setVisibility(View.VISIBLE);
			// The discount is shown with a leading minus, so 40 appears as "-40".
			discountView.setText("-" + String.valueOf(checkoutResponse.getDiscount()));
		} else {
			discountLayout.setVisibility(View.GONE);
		}

		if (checkoutResponse.getDisclaimerText() != null) {
			disclaimerView.setText(checkoutResponse.getDisclaimerText());
		}

		// The coupon row is shown only when the coupon request returned at least one offer.
		if (couponOfferResponses == null || couponOfferResponses.isEmpty()) {
			couponLayout.setVisibility(View.GONE);
			couponDividerView.setVisibility(View.GONE);
		} else {
			couponLayout.setVisibility(View.VISIBLE);
			couponDividerView.setVisibility(View.VISIBLE);
		}


		// Free-delivery and bill offers are counted together. The label shows the first
		// free-delivery offer's name if there is one, else the first bill offer's. With two bill
		// offers and one free-delivery offer the count is 3, the label is the free-delivery name
		// and the counter reads "+2 More".
		int availableOffersCount = 0;
		if (checkoutResponse.getBillOfferList() != null && !checkoutResponse.getBillOfferList().isEmpty()) {
			availableOffersCount = availableOffersCount + checkoutResponse.getBillOfferList().size();
		}
		if (checkoutResponse.getFreeDeliveryOfferList() != null && !checkoutResponse.getFreeDeliveryOfferList().isEmpty()) {
			availableOffersCount = availableOffersCount + checkoutResponse.getFreeDeliveryOfferList().size();
		}
		if (availableOffersCount > 0) {
			availableOffersLayout.setVisibility(View.VISIBLE);
			String offerString = null;
			if (checkoutResponse.getFreeDeliveryOfferList() != null && !checkoutResponse.getFreeDeliveryOfferList().isEmpty()) {
				offerString = checkoutResponse.getFreeDeliveryOfferList().get(0).getName();
			} else if (checkoutResponse.getBillOfferList() != null && !checkoutResponse.getBillOfferList().isEmpty()){
				offerString = checkoutResponse.getBillOfferList().get(0).getName();
			}
			offerView.setText(offerString);
			if (availableOffersCount > 1) {
				offerCountView.setVisibility(View.VISIBLE);
				offerCountView.setText("+" + (availableOffersCount - 1) + " More");
			} else {
				offerCountView.setVisibility(View.GONE);
			}
		} else {
			availableOffersLayout.setVisibility(View.GONE);
		}
		recyclerView = findViewById(R.id.recyclerView);
		// The adapter holds this same list, so refilling it in place and then calling
		// notifyDataSetChanged redraws the items.
		orderedItems.clear();
		if (checkoutResponse.getBusinessProdOrServiceResponses() != null
				&& !checkoutResponse.getBusinessProdOrServiceResponses().isEmpty()) {
			orderedItems.addAll(checkoutResponse.getBusinessProdOrServiceResponses());
		}

		orderDetailsView.setText(getString(R.string.order_details));
		restaurantOrderListAdapter.notifyDataSetChanged();
		// Only "delivery" shows the delivery address, and only when one is set. Any other type
		// reads the business address from businessShortDetailsResponse, which must then be
		// non-null.
		if ("delivery".equalsIgnoreCase(customerChosenDelType)) {
			if (MyApplication.getInstance().getDeliveryLocationAddress() != null) {
				String text = "Delivering to <b>" + MyApplication.getInstance().getDeliveryLocationAddress().getHouseDetails() + "</b>";
				deliveryLocation.setText(Html.fromHtml(text));
				deliveryLayout.setVisibility(View.VISIBLE);
			}
		} else {
			String text = "Picking from <b>" + businessShortDetailsResponse.getAddress().getHouseDetails() + "</b>";
			deliveryLocation.setText(Html.fromHtml(text));
			deliveryLayout.setVisibility(View.VISIBLE);

		}
		handleDataLoadUI();
	}

	/**
	 * Attaches the adapter over orderedItems, then the layout animation, a vertical
	 * LinearLayoutManager and a divider. If the view already has an adapter, that adapter is
	 * notified instead of a new one being created.
	 */
	private void setUpListView() {
		RestaurantOrderListAdapter adapter = ((RestaurantOrderListAdapter) recyclerView
				.getAdapter());
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		} else {
			restaurantOrderListAdapter = new RestaurantOrderListAdapter(this, orderedItems);
			recyclerView.setAdapter(restaurantOrderListAdapter);
		}

		LayoutAnimationController controller = AnimationUtils
				.loadLayoutAnimation(this, R.anim.list_view_animation);
		recyclerView.setLayoutAnimation(controller);
		final LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(mLayoutManager);
		DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
		recyclerView.addItemDecoration(dividerItemDecoration);
	}

	/**
	 * Opens on today's date. DatePicker months start at 0, so the listener adds 1: picking day 5
	 * of month index 2 stores "5/3/" followed by the year, the same text shown on the button.
	 */
	private void showDatePickerDialog() {
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		final int day = calendar.get(Calendar.DAY_OF_MONTH);
		DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker datePicker, int year, int month, int day) {
				dateButton.setText(day + "/" + (month + 1) + "/" + year);
				dateButton.setError(null);
				date = day + "/" + (month + 1) + "/" + year;
			}
		}, year, month, day);
		// The minimum is set one second before now, so past days are disabled while today stays
		// selectable.
		datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
		datePickerDialog.show();
	}

	/**
	 * Lists every offer in a dialog. The layout is given to the builder as a resource, so its
	 * views exist only after show, and the dialog is therefore shown before top_layout is looked
	 * up. Free-delivery offers are listed before bill offers, each with 8 dp above and below
	 * through the one shared params object.
	 */
	private void showOffersDialog() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		AlertDialog.Builder progressDialog = new AlertDialog.Builder(this);
		progressDialog.setView(R.layout.bill_available_offers);
		AlertDialog dialog = progressDialog.create();
		dialog.show();
		LinearLayout topLayout = dialog.findViewById(R.id.top_layout);

		if (checkoutResponse != null && checkoutResponse.getFreeDeliveryOfferList() != null && !checkoutResponse.getFreeDeliveryOfferList().isEmpty()) {
			for (FreeDeliveryResponse freeDeliveryResponse : checkoutResponse.getFreeDeliveryOfferList()) {
				TextView freeDeliveryText = (TextView) getLayoutInflater().inflate(R.layout.available_offer_text_view, null);
				freeDeliveryText.setText(freeDeliveryResponse.getName());
				params.setMargins(0, CommonUtils.getPxFromDp(this, 8), 0, CommonUtils.getPxFromDp(this, 8));
				topLayout.addView(freeDeliveryText, params);
			}
		}

		if (checkoutResponse != null && checkoutResponse.getBillOfferList() != null && !checkoutResponse.getBillOfferList().isEmpty()) {
			for (MinimumOrderResponse minimumOrderResponse : checkoutResponse.getBillOfferList()) {
				TextView minimumOrderText = (TextView) getLayoutInflater().inflate(R.layout.available_offer_text_view, null);
				minimumOrderText.setText(minimumOrderResponse.getName());
				params.setMargins(0, CommonUtils.getPxFromDp(this, 8), 0, CommonUtils.getPxFromDp(this, 8));
				topLayout.addView(minimumOrderText, params);
			}
		}

		dialog.show();
	}

	/**
	 * Hides both the content and the error views while the load runs.
	 */
	private void showProgressUI() {
		mNetworkerrorLayout.setVisibility(View.GONE);
		customScrollView.setVisibility(View.GONE);
		bottomLayout.setVisibility(View.GONE);
		fullScreenProgressBar.setVisibility(View.VISIBLE);
	}

	/**
	 * Opens at the current hour and minute in 12-hour mode (the false argument); the picked value
	 * is formatted by CommonUtils, stored in time and shown on the button.
	 */
	private void showTimeDialog() {
		Calendar calendar = Calendar.getInstance();
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker timePicker, int hour, int minute) {
				time = CommonUtils.getPickedTimeString(hour, minute);
				timeButton.setText(time);
				timeButton.setError(null);
			}
		}, hour, minute, false);
		timePickerDialog.setTitle("Select Time");
		timePickerDialog.show();
	}

	/**
	 * Logs a phone enquiry for this business with the stored customer phone, id and city. It uses
	 * a plain enqueue with empty callbacks, so the result is neither retried nor checked, and the
	 * dial goes ahead whatever happens.
	 */
	private void trackBusinessEnquiryByPhone() {
		BusinessEnquiryRequest businessEnquiryRequest = new BusinessEnquiryRequest();
		businessEnquiryRequest.setPhone_number(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getLong("CUSTOMER_PHONE_NO"));
		businessEnquiryRequest.setBusiness_id(mBusinessId);
		businessEnquiryRequest.setBusiness_city(mBusinessCity);
		businessEnquiryRequest.setBusinessName(businessName);
		String mCustomerId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
		String mCustomerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
		businessEnquiryRequest.setCustomerId(mCustomerId);
		businessEnquiryRequest.setCustomerCity(mCustomerCity);
		MyApplication.getInstance().getApiInterface().trackBusinessEnquiryByPhone(businessEnquiryRequest).enqueue(new Callback<ApplicationResponse>() {
			@Override
			public void onFailure(Call<ApplicationResponse> call, Throwable t) {

			}

			@Override
			public void onResponse(Call<ApplicationResponse> call, Response<ApplicationResponse> response) {

			}
		});
	}

	/**
	 * Sends the current customerChosenDelType to the server for this business and customer; the
	 * result is ignored.
	 */
	private void updateDelType() {
		String mCustomerId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
		String mCustomerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
		MyApplication.getInstance().getHomeDeliveryApiInterface().updateDeliveryType(mBusinessId, MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID"), customerChosenDelType, mCustomerCity).enqueue(new Callback<ApplicationResponse>() {
			@Override
			public void onFailure(Call<ApplicationResponse> call, Throwable t) {

			}

			@Override
			public void onResponse(Call<ApplicationResponse> call, Response<ApplicationResponse> response) {

			}
		});
	}

	// Runs the given task on the UI thread once dataCount requests have finished
	private void waitForAllData(final Runnable runnable, int dataCount) {
		// The latch is also stored in countDownLatch, where getCheckoutAfterApplyCoupon reaches
		// it. The waiting thread blocks off the UI thread; if it is interrupted, it logs and still
		// posts the runnable, so the task can then run before every request has finished.
		final CountDownLatch latch = new CountDownLatch(dataCount);
		countDownLatch = latch;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					latch.await();
				} catch (InterruptedException e) {
					Log.d("BriteDor", "All Reports Data Prepared Signal interrupted");
				}
				runOnUiThread(runnable);
			}
		}).start();
	}

	/**
	 * Can be called from any thread because the hide is posted to the UI thread; hide keeps the
	 * dialog, so showLoadingUI can show it again.
	 */
	public void hideLoadingUI() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				progressDialog.hide();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onNetworkConnectionChanged(boolean isConnected) {
		// Each connectivity change reruns load, so going offline switches to the network error
		// view, and coming back shows cached data or fetches it.
		load();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toolbar's up arrow only closes this screen, unlike the home action, which starts
		// MainActivity.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String permissions[], int[] grantResults) {
		switch (requestCode) {
			// The result arrays are empty when the request is cancelled. On grant, this dials the
			// number picked in the chooser, or the first stored number; with none, nothing.
			case MY_PERMISSIONS_REQUEST_CALL_PHONE: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED
						&& chosenPhoneIndex < phoneNos.size()) {
					// The index is checked against phoneNos above because prepareData rebuilds
					// that list, which may hold fewer numbers or none.
					trackBusinessEnquiryByPhone();
					// permission was granted, place the phone call
					Intent intent = new Intent(
							Intent.ACTION_CALL, Uri.parse("tel:"
							+ phoneNos.get(chosenPhoneIndex)));
					// The permission is checked again right before startActivity, since
					// ACTION_CALL needs it; without it the method returns without dialling.
					if (ContextCompat
							.checkSelfPermission(this,
									Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
						return;
					}
					startActivity(intent);

				}
				return;
			}

		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Every return to this screen reruns load; once isDataLoaded is true, coming back, for
		// example from PaymentActivity, shows the cached order without fetching again.
		load();
	}

	/**
	 * Posts the spinner dialog's show to the UI thread, so this can be called from any thread.
	 */
	public void showLoadingUI() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				progressDialog.show();
			}
		});
	}
}
