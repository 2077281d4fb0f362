/*
 * Shows one business's trending products in a two-column paged grid, with sorting, filtering,
 * search and home-delivery cart controls on each product. Each time the screen starts, load()
 * resets paging and fetches the first page and the cart count; scrolling to the end calls
 * onLoadMore, which appends later pages using the server-issued nextToken until a page holds fewer
 * than 10 items. Plus, minus and add taps on grid items either send a quantity update, look up a
 * saved customization first, or open the product details. The customization lookup is kept in
 * recentlyAddedPropertiesResponse so the repeat dialog and the cart update can read it, and every
 * path clears it afterwards.
 */
package com.britedor.activities.business;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.britedor.R;
import com.britedor.activities.MainActivity;
import com.britedor.activities.general.BaseWifiActivity;
import com.britedor.activities.home_delivery.BusinessProductsCartActivity;
import com.britedor.adapters.home.seeMoreDealAd.SeeMoreDealAdsGridAdapter;
import com.britedor.application.MyApplication;
import com.britedor.fragments.ProductFilterFragment;
import com.britedor.fragments.search.ProductSearchFragment;
import com.britedor.listeners.OnNetworkConnectionChangeListener;
import com.britedor.listeners.ProductFilterInterface;
import com.britedor.listeners.ProductSearchViewInterface;
import com.britedor.model.InStoreProductSearchInput;
import com.britedor.model.ProductSearchInput;
import com.britedor.pagination.callback.OnLoadMoreListener;
import com.britedor.pagination.paginate.Paginate;
import com.britedor.pagination.paginate.PaginateBuilder;
import com.britedor.receiver.ConnectivityReceiver;
import com.britedor.rest.request.ProductFilters;
import com.britedor.rest.request.home_delivery.AdditionalProperty;
import com.britedor.rest.request.home_delivery.UpdateProductCartRequest;
import com.britedor.rest.request.home_delivery.VariationPropertiesAvailableRequest;
import com.britedor.rest.request.products.BusinessProductFilters;
import com.britedor.rest.request.products.BusinessProductsByCategoryRequest;
import com.britedor.rest.response.ApplicationResponse;
import com.britedor.rest.response.BusinessProdOrServiceResponse;
import com.britedor.rest.response.home.HomeProductAdResponse;
import com.britedor.rest.response.home.HomeProductAdResponseListing;
import com.britedor.rest.response.home_delivery.CartesianProperty;
import com.britedor.rest.response.home_delivery.RecentlyAddedPropertiesResponse;
import com.britedor.rest.response.self_order.UpdateProductQuantityResponse;
import com.britedor.retrofit.APIHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BusinessTrendingProductsActivity extends BaseWifiActivity
		implements ConnectivityReceiver.ConnectivityReceiverListener, SeeMoreDealAdsGridAdapter.StoreGridListener,
		OnLoadMoreListener, ProductSearchViewInterface, ProductFilterInterface {

	/**
	 * Intent extra keys read in onCreate; OFFLINE_FLAG, HOME_DELIVERY_FLAG and DEL_TYPE are also
	 * put on the intents this screen starts, so the next screens get the same store context.
	 */
	public static final String STORE_NAME = "STORE_NAME";
	public static final String STORE_ID = "STORE_ID";
	public static final String STORE_CITY = "STORE_CITY";
	public static final String HOME_DELIVERY_FLAG = "HOME_DELIVERY_FLAG";
	public static final String OFFLINE_FLAG = "OFFLINE_FLAG";
	public static final String DEL_TYPE = "DEL_TYPE";
	private String storeName;
	private String businessId;
	private String businessCity;
	private RecyclerView recyclerView;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	private Paginate paginate;
	private SeeMoreDealAdsGridAdapter seeMoreDealAdsGridAdapter;
	private ProductSearchFragment productSearchFragment;
	private List<HomeProductAdResponse> adItems = new ArrayList<>();
	/**
	 * Page cursor sent with each listing request; load() resets it to 1 and each response replaces
	 * it with the server's next token.
	 */
	private int nextToken = 1;
	private TextView noDataTextView;
	/**
	 * Set once a page shorter than 10 items, or an empty body, arrives; onLoadMore checks it so no
	 * further pages are requested until load() clears it.
	 */
	private boolean isAllDataLoaded = false;
	private ProductFilters filters;
	private BusinessProductFilters businessProductFilters;
	private SortOptions currentSortOption;
	private String currentTag;
	/**
	 * Assigned only in onCreateOptionsMenu, so cart count responses that arrive before the menu
	 * exists must tolerate it being null.
	 */
	private TextView cartTextView = null;
	private RelativeLayout dataLayout;
	private RelativeLayout mNetworkerrorLayout;
	private TextView mErrorTextView;
	private ProgressBar fullScreenProgressBar;
	/**
	 * Last cart count from the server; it is kept when a response has no body so the badge does
	 * not fall back to zero.
	 */
	private int cartActiveCount = 0;
	private boolean isHomeDeliveryEnabled;

	private boolean isOffline;
	private LinearLayout sortFilterLayout;
	private UserAction currentUserAction;
	private OnNetworkConnectionChangeListener onNetworkConnectionChangeListener;
	private String customerChosenDelType;
	/**
	 * Saved customization for the product being re-added; set by getRecentlyAddedProperties, read
	 * by the repeat dialog and updateProductCart, and cleared after every cart update and at the
	 * start of each button handler.
	 */
	private RecentlyAddedPropertiesResponse recentlyAddedPropertiesResponse;
	private Call<RecentlyAddedPropertiesResponse> recentlyAddedPropertiesResponseCall;
	/**
	 * Holds the latest listing call, first page or next page, so onDestroy can cancel it.
	 */
	Call<HomeProductAdResponseListing> trendingProductsCall;

	/**
	 * Records why the list is being reloaded; in the shown code only APPLY_FILTERS changes how an
	 * empty result is displayed.
	 */
	private enum UserAction {
		INITIAL,
		APPLY_FILTERS,
		CLEAR_FILTERS,
		APPLY_SORT
	}

	/**
	 * Declaration order matters: the sort dialog lists the labels in this order and maps the
	 * chosen row back with values()[which], and the request sends the constant name, e.g.
	 * PRICELOWER, not the label.
	 */
	private enum SortOptions {
		POPULARITY("Popularity"),
		NEWARRIVALS("New Arrivals"),
		PRICELOWER("Low to High"),
		PRICEUPPER("High To Low");
		private String id;

		SortOptions(final String id) {
			this.id = id;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}
	}


	/**
	 * Fetches the customer's active cart item count for this business and shows it on the toolbar
	 * badge only when it is above zero; failures leave the badge as it was.
	 */
	private void getCartCount() {
		final String customerProfileId = MyApplication.getInstance()
				.getApplicationPersistenceManager()
				.getSharedPrefPersistenceManager()
				.getString("CUSTOMER_PROFILE_ID");
		final String customerProfileCity = MyApplication.getInstance()
				.getApplicationPersistenceManager()
				.getSharedPrefPersistenceManager()
				.getString("CUSTOMER_PROFILE_CITY");
		Call<Integer> call = MyApplication.getInstance().getHomeDeliveryApiInterface()
				.getCartCount(businessId, businessCity, customerProfileId, customerProfileCity);
		call.enqueue(new Callback<Integer>() {
			@Override
			public void onResponse(Call<Integer> call, Response<Integer> response) {
				if (response != null && response.body() != null) {
					cartActiveCount = response.body();
				}
				if (cartTextView != null && cartActiveCount > 0) {
					cartTextView.setVisibility(View.VISIBLE);
					cartTextView.setText(String.valueOf(cartActiveCount));
				} else if (cartTextView != null) {
					cartTextView.setVisibility(View.GONE);
				}

			}

			@Override
			public void onFailure(Call<Integer> call, Throwable t) {
			}
		});
	}

	/**
	 * Requests the first page of trending products with the current filters and sort, replacing
	 * the whole list when the response arrives.
	 */
	private void getProductDealAds() {
		String customerId = MyApplication.getInstance()
				.getApplicationPersistenceManager()
				.getSharedPrefPersistenceManager()
				.getString("CUSTOMER_PROFILE_ID");
		String customerCity = MyApplication.getInstance()
				.getApplicationPersistenceManager()
				.getSharedPrefPersistenceManager()
				.getString("CUSTOMER_PROFILE_CITY");
		String customerName = MyApplication.getInstance()
				.getApplicationPersistenceManager()
				.getSharedPrefPersistenceManager()
				.getString("CUSTOMER_NAME");

		final BusinessProductsByCategoryRequest request = new BusinessProductsByCategoryRequest();
		request.setBusinessId(businessId);
		request.setBusinessCity(businessCity);
		request.setNextToken(nextToken);
		request.setBusinessProductFilters(businessProductFilters);
		request.setCustomerId(customerId);
		request.setCustomerCity(customerCity);
		request.setCustomerName(customerName);
		// Brands and offers from the filter screen are copied into the business filter object
		// right before sending, so the latest applied filters always go with the request.
		businessProductFilters.setBrands(filters.getBrands());
		businessProductFilters.setOffers(filters.getOffers());
		request.setBusinessProductFilters(businessProductFilters);
		// An enum's toString returns its constant name, so this sends e.g. NEWARRIVALS, not the
		// label "New Arrivals".
		request.setSortType(currentSortOption.toString().toUpperCase());

		Call<HomeProductAdResponseListing> call = MyApplication.getInstance().getApiInterface().getTrendingProductsPerBusiness(request);
		trendingProductsCall = call;
		APIHelper.enqueueWithRetry(call, new Callback<HomeProductAdResponseListing>() {
			@Override
			public void onResponse(Call<HomeProductAdResponseListing> call, Response<HomeProductAdResponseListing> response) {
				// The list is cleared here rather than only before the call, so a swipe refresh
				// that clears it again cannot leave duplicates if two responses overlap.
				adItems.clear();
				if (response != null && response.body() != null) {
					nextToken = response.body().getNextToken();
					MyApplication.getInstance()
							.getApplicationPersistenceManager()
							.getSharedPrefPersistenceManager()
							.addInt("DEAL_AD_QUERY", response.body().getQuery());
					if (response.body().getProdListing() != null && !response.body().getProdListing().isEmpty()) {
						adItems.addAll(response.body().getProdListing());
					}
				}
				if (!adItems.isEmpty()) {
					handleUI();
					seeMoreDealAdsGridAdapter.notifyDataSetChanged();
					// A first page under 10 items means no more pages: e.g. 7 results stop
					// pagination at once, while exactly 10 let the next scroll request another
					// page.
					boolean shouldShowNoItemLayout = adItems.size() < 10;
					if (shouldShowNoItemLayout) {
						paginate.setNoMoreItems(true);
						paginate.showLoading(false);
						isAllDataLoaded = true;
					}
				} else {
					// On an empty result every layout is hidden; only after applying filters is
					// the no-data message shown, with the sort and filter bar kept visible so the
					// user can change the filters again.
					fullScreenProgressBar.setVisibility(View.GONE);
					mNetworkerrorLayout.setVisibility(View.GONE);
					dataLayout.setVisibility(View.GONE);
					noDataTextView.setVisibility(View.GONE);
					if (currentUserAction == UserAction.APPLY_FILTERS) {
						noDataTextView.setVisibility(View.VISIBLE);
						sortFilterLayout.setVisibility(View.VISIBLE);
						String messageToDisplay = getString(R.string.no_data_search);
						noDataTextView.setText(Html.fromHtml(messageToDisplay));
					}
				}
			}

			@Override
			public void onFailure(Call<HomeProductAdResponseListing> call, Throwable t) {
				handleExceptionUI();
			}
		});
	}

	/**
	 * Asks the server for the customization this customer last chose for the product, stores it
	 * and opens the repeat dialog; an empty body or a failure shows nothing.
	 */
	private void getRecentlyAddedProperties(final HomeProductAdResponse prodOrServiceResponse, final int position) {
		String customerId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager()
				.getString("CUSTOMER_PROFILE_ID");
		String customerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager()
				.getString("CUSTOMER_PROFILE_CITY");
		final VariationPropertiesAvailableRequest request = new VariationPropertiesAvailableRequest();
		request.setBusinessId(prodOrServiceResponse.getBusinessId());
		request.setCustomerId(customerId);
		request.setProductId(prodOrServiceResponse.getProductString());
		request.setType("home_delivery");
		request.setCustomerCity(customerCity);
		recentlyAddedPropertiesResponseCall = MyApplication.getInstance().getHomeDeliveryApiInterface()
				.getRecentlyAddedProperties(request);
		recentlyAddedPropertiesResponseCall.enqueue(new Callback<RecentlyAddedPropertiesResponse>() {
			@Override
			public void onResponse(Call<RecentlyAddedPropertiesResponse> call, Response<RecentlyAddedPropertiesResponse> response) {
				if (response != null && response.body() != null) {
					recentlyAddedPropertiesResponse = response.body();
					showPropertiesRepeatPopUp(prodOrServiceResponse, position);
				}
			}

			@Override
			public void onFailure(Call<RecentlyAddedPropertiesResponse> call, Throwable t) {

			}
		});
	}

	/**
	 * Joins the add-on names with ", ", e.g. Cheese and Olives give "Cheese, Olives"; an empty
	 * list gives an empty string and the list must not be null.
	 */
	public static String getStringFromList(final List<AdditionalProperty> items) {
		StringBuilder builder = new StringBuilder();
		if (items.size() == 1) {
			return builder.append(items.get(0).getName()).toString();
		}
		for (int index = 0; index < items.size(); index++) {
			builder.append(items.get(index).getName());
			if (index != items.size() - 1) {
				builder.append(", ");
			}
		}
		return builder.toString();
	}


	/**
	 * Shows the product grid and hides the spinner and error layout.
	 */
	private void handleDataLoadUI() {
		fullScreenProgressBar.setVisibility(View.GONE);
		mNetworkerrorLayout.setVisibility(View.GONE);
		dataLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows the error layout with the generic failure message; the try-again button calls load().
	 */
	private void handleExceptionUI() {
		fullScreenProgressBar.setVisibility(View.GONE);
		dataLayout.setVisibility(View.GONE);
		mNetworkerrorLayout.setVisibility(View.VISIBLE);
		mErrorTextView.setText(R.string.exception_error_string);
	}

	/**
	 * Same layout as the exception state but with the no-connection message, used when load()
	 * finds no network.
	 */
	private void handleNetworkErrorUI() {
		fullScreenProgressBar.setVisibility(View.GONE);
		dataLayout.setVisibility(View.GONE);
		mNetworkerrorLayout.setVisibility(View.VISIBLE);
		mErrorTextView.setText(R.string.no_internet_connection_msg);
	}

	/**
	 * Switches the screen to the grid when items exist or to the no-data text when the list is
	 * empty, applying the same under-10 end-of-list rule as the first page load.
	 */
	private void handleUI() {
		if (adItems.isEmpty()) {
			dataLayout.setVisibility(View.GONE);
			mNetworkerrorLayout.setVisibility(View.GONE);
			fullScreenProgressBar.setVisibility(View.GONE);
			noDataTextView.setVisibility(View.VISIBLE);

		} else {
			handleDataLoadUI();
			seeMoreDealAdsGridAdapter.notifyDataSetChanged();
			// Condition to disable load more
			boolean shouldShowNoItemLayout = (adItems.size() < 10);
			if (shouldShowNoItemLayout) {
				isAllDataLoaded = true;
				paginate.setNoMoreItems(true);
				paginate.showLoading(false);
			}
		}
	}

	/**
	 * Restarts the listing from the first page: resets the cursor and end-of-list flags before the
	 * request so pagination works again after a previous list ended, and refreshes the cart count
	 * alongside.
	 */
	private void load() {
		if (!ConnectivityReceiver.isConnected()) {
			handleNetworkErrorUI();
		} else {
			showProgressUI();
			nextToken = 1;
			isAllDataLoaded = false;
			paginate.setNoMoreItems(false);
			getProductDealAds();
			getCartCount();
		}
	}

	/**
	 * Fills the list with 20 generated placeholder items instead of server data.
	 */
	private void mockData() {
		adItems.clear();
		adItems.addAll(HomeProductAdResponse.createDummyItems(20));
	}

	/**
	 * Replaces the stored filters and reloads from page one; marking the action as APPLY_FILTERS
	 * lets an empty result show the no-results message.
	 */
	@Override
	public void onApplyFilterClicked(ProductFilters filters) {
		this.filters = filters;
		adItems.clear();
		currentUserAction = UserAction.APPLY_FILTERS;
		load();
	}

	/**
	 * Stores the reset filters and reloads from page one; an empty result then leaves the no-data
	 * text hidden.
	 */
	@Override
	public void onResetFiltersApplied(ProductFilters filters) {
		this.filters = filters;
		adItems.clear();
		currentUserAction = UserAction.CLEAR_FILTERS;
		load();
	}

	/**
	 * Opens the filter screen over the content area, seeded with the current filters, the current
	 * location's city and this business id.
	 */
	private void onFilterButtonClicked() {
		ProductFilterFragment frag = ProductFilterFragment.newInstance(filters,
				MyApplication.getInstance().getMyCurrentLocation().getCity(), null,
				null, "BUSINESS", businessId, null);
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		transaction.add(android.R.id.content, frag, "ProductFilterFragment").commit();
	}

	private void onSortButtonClicked() {
		final String[] sortingMethods = new String[4];
		sortingMethods[0] = SortOptions.POPULARITY.getId();
		sortingMethods[1] = SortOptions.NEWARRIVALS.getId();
		sortingMethods[2] = SortOptions.PRICELOWER.getId();
		sortingMethods[3] = SortOptions.PRICEUPPER.getId();
		AlertDialog.Builder mDialogBuilder = new AlertDialog.Builder(this);
		// Tapping a row changes currentSortOption immediately, so the value from before the dialog
		// is captured here for Cancel to restore.
		final SortOptions previousSortOption = currentSortOption;

		int selectedIndex = 0;

		// Preselects the row for the active option, e.g. PRICEUPPER checks the fourth row.
		switch (currentSortOption) {
			case POPULARITY:
				selectedIndex = 0;
				break;
			case NEWARRIVALS:
				selectedIndex = 1;
				break;
			case PRICELOWER:
				selectedIndex = 2;
				break;
			case PRICEUPPER:
				selectedIndex = 3;
				break;
			default:
				break;
		}
		// set title
		mDialogBuilder.setTitle(R.string.sort_by);
		mDialogBuilder.setPositiveButton(R.string.okay, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
				// OK reloads from page one with whatever option was last tapped.
				onSortClicked();
			}
		})
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int id) {
						currentSortOption = previousSortOption;
						dialog.dismiss();
					}
				});
		mDialogBuilder.setSingleChoiceItems(sortingMethods, selectedIndex, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				currentSortOption = SortOptions.values()[which];
			}
		});
		AlertDialog dialog = mDialogBuilder.create();

		ListView lv = dialog.getListView();
		lv.setDividerHeight(3);
		ColorDrawable divider = new ColorDrawable(Color.RED);
		lv.setDivider(divider);
		dialog.show();
	}

	private void onSortClicked() {
		adItems.clear();
		currentUserAction = UserAction.APPLY_SORT;
		load();
	}

	/**
	 * On first setup the recycler view has no adapter, so one is created over adItems; either way
	 * the grid uses two columns.
	 */
	private void setUpListView() {
		SeeMoreDealAdsGridAdapter adapter = (SeeMoreDealAdsGridAdapter) recyclerView.getAdapter();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		} else {
			seeMoreDealAdsGridAdapter = new SeeMoreDealAdsGridAdapter(this, this, adItems,
					false, true, isOffline);
		}
		recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
		recyclerView.setAdapter(seeMoreDealAdsGridAdapter);

	}

	/**
	 * Pagination is attached after the adapter is set, with this activity as the load-more
	 * listener and a trigger threshold of 0.
	 */
	private void setupPagination() {
		paginate = new PaginateBuilder().with(recyclerView)
				.setOnLoadMoreListener(this)
				.setLoadingTriggerThreshold(0)
				.build();
	}


	/**
	 * Shown when a customized item's quantity is lowered; OK opens the cart with this store's
	 * details and closes this screen, and the dialog cannot be dismissed by tapping outside.
	 */
	private void showDeleteAlertDialog() {
		AlertDialog alertDialog = new AlertDialog.Builder(this)
				.setTitle("Remove cart item")
				.setMessage("This item has customizations added. Would you like to proceed to cart to remove item?")
				.setPositiveButton(R.string.okay, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent intent = new Intent(BusinessTrendingProductsActivity.this,
								BusinessProductsCartActivity.class);
						intent.putExtra("BUSINESS_ID", businessId);
						intent.putExtra("BUSINESS_CITY", businessCity);
						intent.putExtra("BUSINESS_NAME", storeName);
						intent.putExtra(OFFLINE_FLAG, isOffline);
						startActivity(intent);
						finish();
					}
				}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setCancelable(false).create();
		alertDialog.show();
	}

	/**
	 * Hides both content and error layouts while the first page is loading.
	 */
	private void showProgressUI() {
		mNetworkerrorLayout.setVisibility(View.GONE);
		dataLayout.setVisibility(View.GONE);
		fullScreenProgressBar.setVisibility(View.VISIBLE);
	}

	/**
	 * Bottom sheet offering to repeat the last customization, listing each variable property as
	 * "title: value" and then the add-on names.
	 */
	private void showPropertiesRepeatPopUp(final HomeProductAdResponse productAd, final int position) {
		final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
		View sheetView = getLayoutInflater().inflate(R.layout.restaurant_properties_repeat_dialog, null);
		bottomSheetDialog.setContentView(sheetView);
		bottomSheetDialog.show();
		bottomSheetDialog.setCanceledOnTouchOutside(true);
		TextView title = sheetView.findViewById(R.id.title);
		title.setText(productAd.getProductName());
		SimpleDraweeView vegIndicationImage = sheetView.findViewById(R.id.veg_indication_image);
		vegIndicationImage.setVisibility(View.GONE);
		TextView customizationDetails = sheetView.findViewById(R.id.customization_details);
		// Example text: the question, a blank line, "Size: Large", then "Add On's: Cheese,
		// Olives".
		String details = "Would you like to perform previous Customization?" + "\n" + "\n";
		if (recentlyAddedPropertiesResponse != null) {
			if (recentlyAddedPropertiesResponse.getVariableProperties() != null &&
					!recentlyAddedPropertiesResponse.getVariableProperties().isEmpty()) {
				for (CartesianProperty variableProperty : recentlyAddedPropertiesResponse.getVariableProperties()) {
					details += (variableProperty.getTitle() + ": " + variableProperty.getValue() + "\n");
				}
			}
			if (recentlyAddedPropertiesResponse.getAdditionalProperties() != null &&
					!recentlyAddedPropertiesResponse.getAdditionalProperties().isEmpty()) {
				details += ("Add On's: ");
				details += getStringFromList(recentlyAddedPropertiesResponse.getAdditionalProperties());
			}
		}
		customizationDetails.setText(details);

		Button chooseNewButton = sheetView.findViewById(R.id.choose_new_button);
		chooseNewButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bottomSheetDialog.dismiss();
				// The saved customization is cleared before opening details, so a later cart
				// update from this screen does not reuse it.
				recentlyAddedPropertiesResponse = null;
				onProductClick(productAd, position);
			}
		});
		Button repeatButton = sheetView.findViewById(R.id.repeat_button);
		repeatButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bottomSheetDialog.dismiss();
				// Adds one unit with old quantity 0; recentlyAddedPropertiesResponse is still set
				// here, so the saved customization and its prices go with the request.
				updateProductCart(productAd, 1, 0);
			}
		});

	}

	/**
	 * Sends the customer's chosen delivery type for this business after a successful cart change;
	 * the response is not used.
	 */
	private void updateDelType() {

		String customerId = MyApplication.getInstance()
				.getApplicationPersistenceManager()
				.getSharedPrefPersistenceManager()
				.getString("CUSTOMER_PROFILE_ID");
		String customerCity = MyApplication.getInstance()
				.getApplicationPersistenceManager()
				.getSharedPrefPersistenceManager()
				.getString("CUSTOMER_PROFILE_CITY");

		Call<ApplicationResponse> call = MyApplication.getInstance()
				.getHomeDeliveryApiInterface()
				.updateDeliveryType(businessId,
						MyApplication.getInstance()
								.getApplicationPersistenceManager()
								.getSharedPrefPersistenceManager()
								.getString("CUSTOMER_PROFILE_ID")
						, customerChosenDelType, customerCity);
		call.enqueue(new Callback<ApplicationResponse>() {
			@Override
			public void onResponse(Call<ApplicationResponse> call, Response<ApplicationResponse> response) {

			}

			@Override
			public void onFailure(Call<ApplicationResponse> call, Throwable t) {
			}
		});
	}

	/**
	 * Sends a new quantity for one product, e.g. (item, 1, 0) adds one unit and (item, 0, 1)
	 * removes it; prices and discount come from the ad unless a saved customization overrides
	 * them.
	 */
	private void updateProductCart(final HomeProductAdResponse dealAdItem, int quantityChosen, final int oldQuantity) {

		UpdateProductCartRequest request = new UpdateProductCartRequest();
		request.setBusinessId(dealAdItem.getBusinessId());
		request.setBusinessCity(dealAdItem.getBusinessCity());
		request.setProductId(dealAdItem.getProductString());
		request.setQtyChosen(quantityChosen);
		request.setActualDiscount(dealAdItem.getActualDiscount());
		request.setCustomerId(MyApplication.getInstance()
				.getApplicationPersistenceManager()
				.getSharedPrefPersistenceManager()
				.getString("CUSTOMER_PROFILE_ID"));
		request.setCustomerCity(MyApplication.getInstance()
				.getApplicationPersistenceManager()
				.getSharedPrefPersistenceManager()
				.getString("CUSTOMER_PROFILE_CITY"));
		request.setBrandName(dealAdItem.getBrandName());
		request.setName(dealAdItem.getProductName());
		request.setDescription(dealAdItem.getDescription());
		request.setOutOfStock(dealAdItem.isOutOfStock());
		request.setImageUrl(dealAdItem.getImageUrl());
		request.setBritedorHomeDelivery(dealAdItem.isBritedorHomeDelivery());
		request.setDoubleActualPrice(dealAdItem.getDoubleMrpPrice());
		request.setDoubleOfferPrice(dealAdItem.getDoubleOfferPrice());
		request.setBusinessName(storeName);
		request.setOldQuantity(oldQuantity);
		request.setCustomerName(MyApplication.getInstance()
				.getApplicationPersistenceManager()
				.getSharedPrefPersistenceManager()
				.getString("CUSTOMER_NAME"));
		// Requires the ad to carry a level-3 category, since its name is read without a null
		// check.
		request.setCategory(dealAdItem.getCategoryLevel3().getName());
		request.setAdditionalPropertiesAvailable(dealAdItem.isAdditionalPropertiesAvailable());
		request.setMainPropertiesAvailable(dealAdItem.isMainPropertiesAvailable());
		// Reuse the previously chosen customization, if any
		if (recentlyAddedPropertiesResponse != null) {
			request.setPropertyIdentifier(recentlyAddedPropertiesResponse.getPropertyIdentifier());
			request.setVariableProductId(recentlyAddedPropertiesResponse.getVariableProductId());
			request.setAdditionalProperties(recentlyAddedPropertiesResponse.getAdditionalProperties());
			request.setVariableProperties(recentlyAddedPropertiesResponse.getVariableProperties());
			request.setDoubleActualPrice(recentlyAddedPropertiesResponse.getDoubleMrpPrice());
			request.setDoubleOfferPrice(recentlyAddedPropertiesResponse.getDoubleOfferPrice());
			request.setActualDiscount(recentlyAddedPropertiesResponse.getActualDiscount());
		}
		Call<UpdateProductQuantityResponse> call = MyApplication.getInstance()
				.getHomeDeliveryApiInterface()
				.updateStoreProductQuantity(request);
		call.enqueue(new Callback<UpdateProductQuantityResponse>() {
			@Override
			public void onResponse(Call<UpdateProductQuantityResponse> call, Response<UpdateProductQuantityResponse> response) {

				// Only a successful reply refreshes the cart badge, sends the delivery type and
				// adopts the server's quantity for the item.
				if (response != null && response.body() != null && response.body().isSuccess()) {
					getCartCount();
					updateDelType();
					dealAdItem.setQtyChosen(response.body().getQuantity());
				}
				// Both outcomes unblock the item's plus and minus buttons, drop the saved
				// customization and redraw the grid, so a failed update leaves the old quantity
				// shown.
				dealAdItem.setShouldBlockMinusPlusButton(false);
				recentlyAddedPropertiesResponse = null;
				seeMoreDealAdsGridAdapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(Call<UpdateProductQuantityResponse> call, Throwable t) {
				dealAdItem.setShouldBlockMinusPlusButton(false);
				recentlyAddedPropertiesResponse = null;
				seeMoreDealAdsGridAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_business_trending_products);
		// Read intent extras
		businessId = getIntent().getStringExtra(STORE_ID);
		businessCity = getIntent().getStringExtra(STORE_CITY);
		storeName = getIntent().getStringExtra(STORE_NAME);
		isHomeDeliveryEnabled = getIntent().getBooleanExtra(HOME_DELIVERY_FLAG, false);
		isOffline = getIntent().getBooleanExtra(OFFLINE_FLAG, false);
		customerChosenDelType = getIntent().getStringExtra(DEL_TYPE);


		// Filter objects start empty so the first request can copy brands and offers from them
		// without null checks.
		businessProductFilters = new BusinessProductFilters();
		filters = new ProductFilters();
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		TextView textView = (TextView) toolbar.findViewById(R.id.toolbar_title);
		setSupportActionBar(toolbar);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayShowTitleEnabled(false);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
		}
		textView.setText(R.string.trending);
		// Registering connectivity listener
		registerConnectivityListener(this);
		mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);
		// Setting up the swipe refresh layout
		mSwipeRefreshLayout.setColorSchemeResources(R.color.secondaryColor, R.color.secondaryColor, R.color.secondaryColor);
		// A pull to refresh clears the list and reloads; the swipe spinner is stopped at once
		// because load() shows its own progress UI.
		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				adItems.clear();
				load();
				mSwipeRefreshLayout.setRefreshing(false);
			}
		});
		// Getting reference to item list layout
		dataLayout = (RelativeLayout) findViewById(R.id.dataLayout);
		// Getting reference to network error layout and setting values if require
		mNetworkerrorLayout = findViewById(R.id.networkerrorLayout);
		mErrorTextView = findViewById(R.id.networkErrorText);
		Button mTryAgainButton = findViewById(R.id.tryAgain);
		mTryAgainButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				load();
			}
		});
		noDataTextView = (TextView) findViewById(R.id.no_data_View);
		// Getting reference to recyclerview
		recyclerView = (RecyclerView) findViewById(R.id.list);
		// Getting reference to full screen progressbar
		fullScreenProgressBar = (ProgressBar) findViewById(R.id.loadmore_progress);
		// Adapter first, then pagination, which is built on the recycler view.
		setUpListView();
		setupPagination();
		getCartCount();
		sortFilterLayout = (LinearLayout) findViewById(R.id.bottomFilterSortLayout);
		Button sortButton = (Button) findViewById(R.id.sortButton);
		sortButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSortButtonClicked();
			}
		});
		Button filterButton = (Button) findViewById(R.id.filterButton);
		filterButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onFilterButtonClicked();
			}

		});
		// Sort and action defaults are set here in onCreate, which runs before onStart calls
		// load(), so the first request always has a sort type.
		currentSortOption = SortOptions.POPULARITY;
		currentUserAction = UserAction.INITIAL;
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.prod_list_menu, menu);

		final MenuItem itemCart = menu.findItem(R.id.action_cart);
		// Enable cart based on home delivery flag
		if (isHomeDeliveryEnabled && !isOffline) {
			itemCart.setVisible(true);
		} else {
			itemCart.setVisible(false);
		}
		View actionView = itemCart.getActionView();
		cartTextView = (TextView) actionView.findViewById(R.id.number);
		// The badge starts hidden and is only revealed by the next cart count response that is
		// above zero.
		cartTextView.setVisibility(View.GONE);
		cartTextView.setText(String.valueOf(cartActiveCount));
		actionView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BusinessTrendingProductsActivity.this, BusinessProductsCartActivity.class);
				intent.putExtra("BUSINESS_ID", businessId);
				intent.putExtra("BUSINESS_CITY", businessCity);
				intent.putExtra("BUSINESS_NAME", storeName);
				intent.putExtra(OFFLINE_FLAG, isOffline);
				startActivity(intent);
			}
		});
		// Setting up click event for home menu
		MenuItem itemHome = menu.findItem(R.id.action_home);
		// The home action opens the main screen and closes this one.
		itemHome.getActionView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(BusinessTrendingProductsActivity.this, MainActivity.class));
				finish();
			}
		});
		return true;
	}


	/**
	 * Cancels outstanding listing and customization calls so their callbacks do not update this
	 * screen after it is destroyed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterConnectivityListener(this);
		if (trendingProductsCall != null) {
			trendingProductsCall.cancel();
		}
		if (recentlyAddedPropertiesResponseCall != null) {
			recentlyAddedPropertiesResponseCall.cancel();
		}
	}


	/**
	 * Called by the paginator near the end of the list; does nothing once the last page has
	 * arrived.
	 */
	@Override
	public void onLoadMore() {
		if (!isAllDataLoaded) {
			paginate.showLoading(true);
			loadNextDataFromApi();
		}
	}

	/**
	 * Lowering the quantity: with more than one unit the server is asked whether the product has
	 * variations, since those must be removed from the cart screen; otherwise the last unit is
	 * removed directly.
	 */
	@Override
	public void onMinusButtonClick(final HomeProductAdResponse dealAdItem, int position, int adapterPosition, int viewInHolderPosition) {
		this.recentlyAddedPropertiesResponse = null;
		if (dealAdItem.getQtyChosen() > 1) {

			String customerId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager()
					.getString("CUSTOMER_PROFILE_ID");
			String customerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager()
					.getString("CUSTOMER_PROFILE_CITY");
			final VariationPropertiesAvailableRequest request = new VariationPropertiesAvailableRequest();
			request.setBusinessId(dealAdItem.getBusinessId());
			request.setCustomerId(customerId);
			request.setProductId(dealAdItem.getProductString());
			request.setType("home_delivery");
			request.setCustomerCity(customerCity);
			Call<Boolean> call = MyApplication.getInstance().getHomeDeliveryApiInterface()
					.isVariationPropertiesAvailable(request);
			call.enqueue(new Callback<Boolean>() {
				@Override
				public void onResponse(Call<Boolean> call, Response<Boolean> booleanResponse) {
					// Variations exist, so the item is not changed here and the user is offered
					// the cart instead.
					if (booleanResponse != null && booleanResponse.body() != null && booleanResponse.body().booleanValue()) {
						dealAdItem.setShouldBlockMinusPlusButton(false);
						showDeleteAlertDialog();
					} else if (dealAdItem.getQtyChosen() > 0) {
						// Buttons stay blocked until updateProductCart's response unblocks them.
						dealAdItem.setShouldBlockMinusPlusButton(true);
						updateProductCart(dealAdItem, 0, 1);
					}
				}

				@Override
				public void onFailure(Call<Boolean> call, Throwable t) {
					dealAdItem.setShouldBlockMinusPlusButton(false);

				}
			});
		} else {
			dealAdItem.setShouldBlockMinusPlusButton(true);
			updateProductCart(dealAdItem, 0, 1);
		}
	}

	/**
	 * Reloads on any connectivity change; when disconnected load() shows the no-internet layout
	 * instead of requesting.
	 */
	@Override
	public void onNetworkConnectionChanged(boolean isConnected) {
		this.isNetworkConnected = isConnected;
		load();
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		} else if (item.getItemId() == R.id.action_search) {
			currentTag = "search";
			ProductSearchInput productSearchInput = new ProductSearchInput();
			productSearchInput.setBusinessId(businessId);
			productSearchInput.setBusinessCity(businessCity);
			productSearchInput.setStoreName(storeName);
			productSearchInput.setBritedorHomeDelivery(isHomeDeliveryEnabled);
			productSearchInput.setOffline(isOffline);
			productSearchFragment = ProductSearchFragment.newInstance(productSearchInput);
			FragmentManager fragManager = getSupportFragmentManager();
			FragmentTransaction transaction = fragManager.beginTransaction();
			transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
			transaction.add(android.R.id.content, productSearchFragment, "ProductSearchFragment").commitAllowingStateLoss();
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * With no options the product is added directly; with options already in the cart the last
	 * customization is fetched for a repeat offer; with options not yet in the cart the details
	 * screen opens for choosing them.
	 */
	@Override
	public void onPlusButtonClick(HomeProductAdResponse dealAdItem, int position, int adapterPosition, int viewInHolderPosition) {
			this.recentlyAddedPropertiesResponse = null;
			if (!dealAdItem.isMainPropertiesAvailable() && !dealAdItem.isAdditionalPropertiesAvailable()) {
				dealAdItem.setShouldBlockMinusPlusButton(true);
				updateProductCart(dealAdItem, 1, 0);
			} else if (dealAdItem.getQtyChosen() > 0) {
				dealAdItem.setShouldBlockMinusPlusButton(false);
				getRecentlyAddedProperties(dealAdItem, position);
			} else {
				onProductClick(dealAdItem, position);
			}
	}

	/**
	 * Copies the ad's fields into the product model the details screen expects and opens it with
	 * the options layout enabled and this store's context.
	 */
	@Override
	public void onProductClick(HomeProductAdResponse dealAdItem, int position) {
		BusinessProdOrServiceResponse business = new BusinessProdOrServiceResponse();
		business.setShouldShowOptions(true);
		business.setImageUrl(dealAdItem.getImageUrl());
		business.setAdditinalImageUrls(dealAdItem.getAdditinalImageUrls());
		business.setProductId(dealAdItem.getProductString());
		business.setName(dealAdItem.getProductName());
		business.setActualDiscount(dealAdItem.getActualDiscount());
		business.setBrandName(dealAdItem.getBrandName());
		business.setBusinessOrAdv(dealAdItem.getBusinessOrAdv());
		business.setDescription(dealAdItem.getDescription());
		business.setMinQty(dealAdItem.getMinQty());
		business.setCategoryLevel3(dealAdItem.getCategoryLevel3());
		business.setMrpPrice(dealAdItem.getMrpPrice());
		business.setOfferPrice(dealAdItem.getOfferPrice());
		business.setStartsFromPrice(dealAdItem.getStartsFromPrice());
		business.setProductProperties(dealAdItem.getProductProperties());
		business.setBusinessOrAdv(dealAdItem.getBusinessOrAdv());
		business.setQtyChosen(dealAdItem.getQtyChosen());
		business.setBritedorHomeDelivery(dealAdItem.isBritedorHomeDelivery());
		business.setOutOfStock(dealAdItem.isOutOfStock());
		business.setDoubleMrpPrice(dealAdItem.getDoubleMrpPrice());
		business.setDoubleOfferPrice(dealAdItem.getDoubleOfferPrice());
		Intent intent = new Intent(this, BusinessProductDetailsActivity.class);
		intent.putExtra("INPUT", business);
		intent.putExtra("BUSINESS_ID", businessId);
		intent.putExtra("BUSINESS_CITY", businessCity);
		intent.putExtra("BUSINESS_NAME", storeName);
		intent.putExtra(HOME_DELIVERY_FLAG, business.isBritedorHomeDelivery());
		intent.putExtra("SHOW_OPTIONS_LAYOUT", true);
		intent.putExtra(OFFLINE_FLAG, isOffline);
		intent.putExtra(DEL_TYPE, customerChosenDelType);
		startActivity(intent);
	}

	/**
	 * Adds one unit using the ad's own prices, after dropping any saved customization.
	 */
	@Override
	public void onAddButtonClick(final HomeProductAdResponse dealAdItem, int position, int adapterPosition, int viewInHolderPosition) {
		this.recentlyAddedPropertiesResponse = null;
		updateProductCart(dealAdItem, 1, 0);
	}

	/**
	 * Runs on every start, including returns from the cart or details screens, so the list and
	 * quantities are refetched.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		load();
	}

	@Override
	public void setOnNetworkConnectionChangeListener(OnNetworkConnectionChangeListener onNetworkConnectionChangeListener) {
		this.onNetworkConnectionChangeListener = onNetworkConnectionChangeListener;
	}

	@Override
	public Context getContext() {
		return this;
	}

	/**
	 * While search is open, back closes only the search fragment; otherwise normal back navigation
	 * applies.
	 */
	@Override
	public void onBackPressed() {
		if (currentTag != null && currentTag.equalsIgnoreCase("search")) {
			currentTag = null;
			if (productSearchFragment != null) {
				productSearchFragment.dismiss();
			}
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onBackSelected() {
		onBackPressed();
	}

	/**
	 * Opens the store's full product listing for a search input, passing the chosen delivery type
	 * along.
	 */
	@Override
	public void loadProductListingActivity(InStoreProductSearchInput input) {
		Intent intent = new Intent(BusinessTrendingProductsActivity.this, BusinessProductsActivity.class);
		intent.putExtra("INPUT", input);
		intent.putExtra(DEL_TYPE, customerChosenDelType);
		startActivity(intent);
	}

	/**
	 * Fetches the page at nextToken with the same filters and sort as the first page and appends
	 * it to the list.
	 */
	public void loadNextDataFromApi() {
		String customerId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager()
				.getString("CUSTOMER_PROFILE_ID");
		String customerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager()
				.getString("CUSTOMER_PROFILE_CITY");
		String customerName = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager()
				.getString("CUSTOMER_NAME");
		BusinessProductsByCategoryRequest request = new BusinessProductsByCategoryRequest();
		request.setBusinessId(businessId);
		request.setBusinessCity(businessCity);
		request.setNextToken(nextToken);
		request.setBusinessProductFilters(businessProductFilters);
		request.setCustomerId(customerId);
		request.setCustomerCity(customerCity);
		request.setCustomerName(customerName);
		businessProductFilters.setBrands(filters.getBrands());
		businessProductFilters.setOffers(filters.getOffers());
		request.setBusinessProductFilters(businessProductFilters);
		request.setSortType(currentSortOption.toString().toUpperCase());

		Call<HomeProductAdResponseListing> call = MyApplication.getInstance().getApiInterface().getTrendingProductsPerBusiness(request);
		trendingProductsCall = call;
		APIHelper.enqueueWithRetry(call, new Callback<HomeProductAdResponseListing>() {
			@Override
			public void onResponse(Call<HomeProductAdResponseListing> call, Response<HomeProductAdResponseListing> response) {
				// Items are appended after the current end, e.g. with 20 shown and 10 received the
				// insert covers positions 20 to 29.
				int startPosition = adItems.size();
				if (response != null && response.body() != null) {
					nextToken = response.body().getNextToken();
					MyApplication.getInstance()
							.getApplicationPersistenceManager()
							.getSharedPrefPersistenceManager()
							.addInt("DEAL_AD_QUERY", response.body().getQuery());
					if (response.body().getProdListing() != null && !response.body().getProdListing().isEmpty()) {
						adItems.addAll(response.body().getProdListing());
					}
					// Condition to disable load more
					if (response.body().getProdListing() == null || response.body().getProdListing().size() < 10) {
						isAllDataLoaded = true;
						paginate.setNoMoreItems(true);
					}
					seeMoreDealAdsGridAdapter.notifyItemRangeInserted(startPosition, adItems.size() - startPosition);
				} else {
					isAllDataLoaded = true;
					paginate.setNoMoreItems(true);
				}
				paginate.showLoading(false);
			}

			// Failure only hides the loader; isAllDataLoaded stays false, so the next scroll to
			// the end tries the same page again.
			@Override
			public void onFailure(Call<HomeProductAdResponseListing> call, Throwable t) {
				paginate.showLoading(false);
			}
		});
	}

}
