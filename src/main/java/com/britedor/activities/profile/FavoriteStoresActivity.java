/*
 * Lists the customer's subscribed businesses in a RecyclerView and fetches them page by page,
 * passing the page token held in nextToken. onStart, connectivity changes and the Try Again button
 * all go through load(). load() either shows the items already held or resets the token and
 * fetches the first page with getSubscribedBusinesses. Scrolling to the end calls onLoadMore,
 * which appends the next page through loadNextDataFromApi, and a page of fewer than 10 items ends
 * paging. Row callbacks open a details screen, launch a share chooser, or send a deal enquiry
 * after a consent dialog.
 */
package com.britedor.activities.profile;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.britedor.R;
import com.britedor.activities.MainActivity;
import com.britedor.activities.business.BusinessDetailsActivity;
import com.britedor.activities.business.RestaurantDetailsActivity;
import com.britedor.activities.general.BaseWifiActivity;
import com.britedor.adapters.home.FavouriteListingAdapter;
import com.britedor.application.MyApplication;
import com.britedor.constants.Constants;
import com.britedor.model.InStoreProductSearchInput;
import com.britedor.pagination.callback.OnLoadMoreListener;
import com.britedor.pagination.paginate.Paginate;
import com.britedor.pagination.paginate.PaginateBuilder;
import com.britedor.receiver.ConnectivityReceiver;
import com.britedor.rest.request.enquiry.BusinessDealEnquiryRequest;
import com.britedor.rest.response.ApplicationResponse;
import com.britedor.rest.response.BusinessListItemResponse;
import com.britedor.rest.response.BusinessListingResponse;
import com.britedor.retrofit.APIHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the row listener passed to the adapter, the connectivity listener registered in
 * onCreate, and the load-more listener given to the pagination builder.
 */
public class FavoriteStoresActivity extends BaseWifiActivity implements
		FavouriteListingAdapter.StoreListListener, ConnectivityReceiver.ConnectivityReceiverListener, OnLoadMoreListener {

	/**
	 * Item list handed to the adapter. The first-page response clears it and later pages append to
	 * it. Whether it is empty decides if load() fetches from the network or just shows the list
	 * again.
	 */
	private List<BusinessListItemResponse> favItems = new ArrayList<>();
	private RecyclerView mlist;
	/**
	 * Set to true once a page comes back with fewer than 10 items or with no body. While it is
	 * true, onLoadMore does nothing.
	 */
	private boolean isAllDataLoaded = false;
	private Paginate paginate;
	private TextView noDataTextView;
	private FavouriteListingAdapter favListingAdapter;
	private ProgressBar fullScreenProgressBar;
	private FrameLayout mNetworkerrorLayout;
	private TextView mErrorTextView;
	/**
	 * Holds the most recent listing request so that onDestroy can cancel it. Both fetch methods
	 * overwrite it.
	 */
	private Call<BusinessListingResponse> call;
	/**
	 * Page token sent with every listing request. load() resets it to 1 before a first-page fetch,
	 * and each successful response replaces it with the server's next token.
	 */
	private int nextToken = 1;

	/**
	 * Fetches the first page using the stored profile ID, city and name, plus the locality of the
	 * current location.
	 */
	private void getSubscribedBusinesses() {
		String customerId = MyApplication.getInstance().getApplicationPersistenceManager().
				getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
		String city = MyApplication.getInstance().getApplicationPersistenceManager().
				getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
		String locality = MyApplication.getInstance().getMyCurrentLocation().getLocality();
		String customerName = MyApplication.getInstance().getApplicationPersistenceManager().
				getSharedPrefPersistenceManager().getString("CUSTOMER_NAME");
		call = MyApplication.getInstance().getApiInterface().
				getSubscribedBusiness(customerId, city, nextToken, locality, customerName);
		APIHelper.enqueueWithRetry(call, new Callback<BusinessListingResponse>() {
			@Override
			public void onResponse(Call<BusinessListingResponse> call, Response<BusinessListingResponse> response) {
				// Clearing before adding makes the first page replace the list, so repeated
				// first-page loads never duplicate rows. The list is also cleared when the body is
				// null, which leads to the empty state below.
				favItems.clear();
				if (response != null && response.body() != null) {
					nextToken = response.body().getNextToken();
					if (response.body().getBusinessListing() != null && !response.body().getBusinessListing().isEmpty()) {
						favItems.addAll(response.body().getBusinessListing());
					}
				}
				// An empty or missing page shows the no-data message and stops pagination.
				// isAllDataLoaded is not touched here; only the paginator is flagged.
				if (favItems.isEmpty()) {
					mlist.setVisibility(View.GONE);
					mNetworkerrorLayout.setVisibility(View.GONE);
					fullScreenProgressBar.setVisibility(View.GONE);
					noDataTextView.setVisibility(View.VISIBLE);
					paginate.setNoMoreItems(true);
					paginate.showLoading(false);
				} else {
					handleDataLoadUI();
					favListingAdapter.notifyDataSetChanged();
					// Fewer than 10 rows means the server has nothing further. For example, 7 rows
					// end paging, while exactly 10 rows leave load-more active.
					if (favItems.size() < 10) {
						isAllDataLoaded = true;
						paginate.setNoMoreItems(true);
						paginate.showLoading(false);
					}
				}
			}

			@Override
			public void onFailure(Call<BusinessListingResponse> call, Throwable e) {
				// Shows the generic error view and leaves favItems as it was before the request.
				handleExceptionUI();
			}
		});
	}

	/**
	 * This and the next three methods each make one of four views visible (list, error layout,
	 * no-data text or progress bar) and hide the other three.
	 */
	private void handleDataLoadUI() {
		fullScreenProgressBar.setVisibility(View.GONE);
		mNetworkerrorLayout.setVisibility(View.GONE);
		noDataTextView.setVisibility(View.GONE);
		mlist.setVisibility(View.VISIBLE);
	}

	private void handleExceptionUI() {
		fullScreenProgressBar.setVisibility(View.GONE);
		mlist.setVisibility(View.GONE);
		noDataTextView.setVisibility(View.GONE);
		mNetworkerrorLayout.setVisibility(View.VISIBLE);
		mErrorTextView.setText(R.string.exception_error_string);
	}

	/**
	 * Uses the same error layout as handleExceptionUI, with the no-internet message instead.
	 */
	private void handleNetworkErrorUI() {
		fullScreenProgressBar.setVisibility(View.GONE);
		mlist.setVisibility(View.GONE);
		noDataTextView.setVisibility(View.GONE);
		mNetworkerrorLayout.setVisibility(View.VISIBLE);
		mErrorTextView.setText(R.string.no_internet_connection_msg);
	}

	private void load() {
		// When offline, shows the network error and sends no request.
		if (!ConnectivityReceiver.isConnected()) {
			handleNetworkErrorUI();
			return;
		}
		// Items are already held, for example when onStart runs again after returning from a
		// details screen. The list is shown again without a network call, and the short-page check
		// is repeated.
		if (!favItems.isEmpty()) {
			handleDataLoadUI();
			favListingAdapter.notifyDataSetChanged();
			if (favItems.size() < 10) {
				isAllDataLoaded = true;
				paginate.setNoMoreItems(true);
				paginate.showLoading(false);
			}
		} else {
			// Resets the token and re-enables the paginator before the first-page fetch, so paging
			// can start again from page 1.
			nextToken = 1;
			paginate.setNoMoreItems(false);
			paginate.showLoading(false);
			showProgressUI();
			getSubscribedBusinesses();
		}
	}

	/**
	 * Builds an enquiry from the stored customer profile and the tapped business. The only
	 * feedback is a toast. It uses a plain enqueue, without the retry helper, and the call is not
	 * kept in the call field.
	 */
	private void postDealRequestForBusiness(BusinessListItemResponse businessListItemResponse) {
		BusinessDealEnquiryRequest enquiry = new BusinessDealEnquiryRequest();
		enquiry.setCustomerId(MyApplication.getInstance().getApplicationPersistenceManager().
				getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID"));
		enquiry.setCustomerCity(MyApplication.getInstance().getApplicationPersistenceManager().
				getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY"));
		enquiry.setBusinessId(businessListItemResponse.getBusinessId());
		enquiry.setBusinessCity(businessListItemResponse.getBusinessCity());

		MyApplication.getInstance().getApiInterface().getBusinessDeal(enquiry).enqueue(new Callback<ApplicationResponse>() {
			@Override
			public void onResponse(Call<ApplicationResponse> call, Response<ApplicationResponse> response) {
				// Success needs a non-null body with isSuccess true. Any other response, including
				// an HTTP error whose body is null, shows the failure toast.
				if(response!=null && response.body()!=null && response.body().isSuccess()) {
					Toast.makeText(FavoriteStoresActivity.this, "Successfully placed request! Store will contact you shortly", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(FavoriteStoresActivity.this, "Sorry! Couldn't place request. Please try in sometime", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(Call<ApplicationResponse> call, Throwable t) {
				Toast.makeText(FavoriteStoresActivity.this, "Sorry! Couldn't place request. Please try in sometime", Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void setUpListView() {
		// On first creation the RecyclerView has no adapter, so the else branch creates it.
		// favListingAdapter is assigned only in that branch.
		FavouriteListingAdapter existingAdapter = (FavouriteListingAdapter) mlist.getAdapter();
		if(existingAdapter!=null)
			existingAdapter.notifyDataSetChanged();
		else {
			favListingAdapter = new FavouriteListingAdapter(this, this, favItems);
			mlist.setAdapter(favListingAdapter);
		}

		// The layout animation and the linear layout manager are applied on every call, after the
		// adapter has been set.
		LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(this,
				R.anim.list_view_animation);
		mlist.setLayoutAnimation(controller);

		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		mlist.setLayoutManager(layoutManager);

	}

	/**
	 * Builds the paginator on mlist with this activity as load-more listener. It runs in onCreate,
	 * so paginate exists before load() first uses it from onStart.
	 */
	private void setupPagination() {
		// Create endless recycler view
		paginate = new PaginateBuilder().with(mlist)
				.setOnLoadMoreListener(this)
				.setLoadingTriggerThreshold(0)
				.build();

	}

	private void showProgressUI() {
		mNetworkerrorLayout.setVisibility(View.GONE);
		mlist.setVisibility(View.GONE);
		noDataTextView.setVisibility(View.GONE);
		fullScreenProgressBar.setVisibility(View.VISIBLE);
	}


	@Override
	public void onLoadMore() {
		// Prevents further requests after the last page, so scrolling to the end once all data is
		// loaded sends nothing.
		if (!isAllDataLoaded) {
			paginate.showLoading(true);
			loadNextDataFromApi();
		}
	}

	/**
	 * Manually loads more data. Runs in the background as
	 * the user scrolls further down the list
	 */

	public void loadNextDataFromApi() {
		// Sends the same parameters as the first-page request, but with the current nextToken, and
		// appends results instead of replacing them.
		String customerId = MyApplication.getInstance().getApplicationPersistenceManager().
				getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
		String city = MyApplication.getInstance().getApplicationPersistenceManager().
				getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
		String locality = MyApplication.getInstance().getMyCurrentLocation().getLocality();
		String customerName = MyApplication.getInstance().getApplicationPersistenceManager().
				getSharedPrefPersistenceManager().getString("CUSTOMER_NAME");
		call = MyApplication.getInstance().getApiInterface().
				getSubscribedBusiness(customerId, city, nextToken, locality, customerName);
		APIHelper.enqueueWithRetry(call, new Callback<BusinessListingResponse>() {
			@Override
			public void onResponse(Call<BusinessListingResponse> call, Response<BusinessListingResponse> response) {
				if (response != null && response.body() != null) {
					nextToken = response.body().getNextToken();
					// Recorded before appending so that only the new rows are announced. For
					// example, with 10 existing and 10 new rows the call is
					// notifyItemRangeInserted(10, 10).
					int insertStart = favItems.size();
					if (response.body().getBusinessListing() != null && !response.body().getBusinessListing().isEmpty()) {
						favItems.addAll(response.body().getBusinessListing());
					}
					// A null listing or a short page ends paging. An empty listing also counts,
					// since a size of 0 is below 10, and in that case the insert range is empty.
					if (response.body().getBusinessListing() == null || response.body().getBusinessListing().size() < 10) {
						paginate.setNoMoreItems(true);
						paginate.showLoading(false);
						isAllDataLoaded = true;
					}
					favListingAdapter.notifyItemRangeInserted(insertStart, favItems.size() - insertStart);
				} else {
					// A response without a body is treated as the end of the data.
					isAllDataLoaded = true;
					paginate.setNoMoreItems(true);
				}
				// Hides the footer loader in every response case.
				paginate.showLoading(false);
			}

			@Override
			public void onFailure(Call<BusinessListingResponse> call, Throwable t) {
				// Failure only hides the loader. isAllDataLoaded stays false, so the next time the
				// end is reached the request is retried.
				paginate.showLoading(false);
			}
		});

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_favorite_stores);

		Toolbar toolbar = findViewById(R.id.toolbar);
		TextView mToolbarTitle = toolbar.findViewById(R.id.toolbar_title);
		setSupportActionBar(toolbar);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayShowTitleEnabled(false);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
		}
		mToolbarTitle.setText(R.string.nav_favourite);

		mlist = findViewById(R.id.list);
		noDataTextView = findViewById(R.id.no_data_View);
		// setUpListView touches only mlist, so it can run before the other views are looked up.
		// The adapter therefore exists before load() first runs.
		setUpListView();
		fullScreenProgressBar = findViewById(R.id.loadmore_progress);
		mNetworkerrorLayout = findViewById(R.id.networkerrorLayout);
		mErrorTextView = findViewById(R.id.networkErrorText);
		Button mTryAgainButton = findViewById(R.id.tryAgain);
		// Try Again repeats the same offline, cached or fetch decision as onStart.
		mTryAgainButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				load();
			}
		});

		//paginate
		setupPagination();
		// Every later connectivity change calls onNetworkConnectionChanged. The listener is
		// removed in onDestroy.
		registerConnectivityListener(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.home_buttton_menu, menu);
		MenuItem item = menu.findItem(R.id.action_home);
		// The home action's view opens MainActivity and closes this screen.
		item.getActionView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FavoriteStoresActivity.this, MainActivity.class);
				startActivity(intent);
				finish();
			}
		});
		return true;
	}

	@Override
	public void onStoreClicked(BusinessListItemResponse response) {
		// A store counts as food if any of its level-1 categories equals the food key, ignoring
		// case.
		boolean isFoodItem = false;
		if(response.getLevel1Categories() != null && !response.getLevel1Categories().isEmpty()) {
			for (String category : response.getLevel1Categories()) {
				if ("food_drinks_level1".equalsIgnoreCase(category)) {
					isFoodItem = true;
					break;
				}
			}
		}
		// Food stores with home delivery open the restaurant screen, which also receives a product
		// search input preset to the restaurant category. All others open the generic business
		// details screen with the same four extras.
		if(isFoodItem && response.isBritedorHomeDelivery()) {
			InStoreProductSearchInput inStoreProductSearchInput = new InStoreProductSearchInput();
			inStoreProductSearchInput.setType("category");
			inStoreProductSearchInput.setBusinessId(response.getBusinessId());
			inStoreProductSearchInput.setBusinessCity(response.getBusinessCity());
			inStoreProductSearchInput.setCategory("restaurant_level2");
			inStoreProductSearchInput.setTitle("restaurant_level2");
			inStoreProductSearchInput.setBritedorHomeDelivery(response.isBritedorHomeDelivery());
			Intent i = new Intent(FavoriteStoresActivity.this, RestaurantDetailsActivity.class);
			i.putExtra("STORE_ID", response.getBusinessId());
			i.putExtra("STORE_CITY", response.getBusinessCity());
			i.putExtra("STORE_NAME", response.getBusinessName());
			i.putExtra("ADV", Constants.Type.BUSINESS.name());
			i.putExtra("INPUT", inStoreProductSearchInput);
			startActivity(i);
		} else {
			Intent i = new Intent(FavoriteStoresActivity.this, BusinessDetailsActivity.class);
			i.putExtra("STORE_ID", response.getBusinessId());
			i.putExtra("STORE_CITY", response.getBusinessCity());
			i.putExtra("STORE_NAME", response.getBusinessName());
			i.putExtra("ADV", Constants.Type.BUSINESS.name());
			startActivity(i);
		}
	}

	@Override
	public void onDealClicked(BusinessListItemResponse businessListItemResponse) {
		// The dialog cannot be cancelled, so the user must pick a button. Only Submit sends the
		// enquiry, and it states that the name and contact number will be shared with the
		// business.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle("Alert")
				.setMessage("Your NAME and CONTACT NO will be shared with " + businessListItemResponse.getBusinessName() +
						". Please provide your consent to proceed further").setCancelable(false)
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				})
				.setPositiveButton(R.string.submit, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						postDealRequestForBusiness(businessListItemResponse);
					}
				});
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	@Override
	public void onShareClicked(BusinessListItemResponse response) {
		// Shares the business's share link as plain text, with the business name as the subject.
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_TEXT, response.getShareLink());
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, response.getBusinessName());
		sendIntent.setType("text/plain");
		startActivity(sendIntent);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Runs on every start, so coming back to this screen shows the held list again instead of
		// refetching it.
		load();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels the pending listing request when the screen is destroyed.
		if (call != null) {
			call.cancel();
		}
		unregisterConnectivityListener(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();


		switch (id) {

			// The toolbar up arrow simply closes this screen.
			case android.R.id.home:
				finish();
				return true;
		}


		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onNetworkConnectionChanged(boolean isConnected) {
		// Runs on both connect and disconnect. A disconnect swaps even a loaded list for the
		// no-internet view, and a reconnect shows the held items or fetches again.
		load();
	}
}
