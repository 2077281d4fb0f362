/*
 * Shows the signed-in customer's saved addresses in a list and lets the user add, edit or delete
 * them. Every start and every connectivity change runs load(). load() checks connectivity, then
 * either shows the progress bar and enqueues the address fetch, or shows the network error view.
 * addressList is shared between this activity and the list adapter: the fetch callback clears and
 * refills it and then notifies the adapter, while the edit and delete handlers read entries from
 * it by adapter position. Each of the four UI helpers makes exactly one of the progress bar, data
 * layout and error layout visible and hides the rest.
 */
package com.britedor.activities.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.britedor.R;
import com.britedor.activities.MainActivity;
import com.britedor.activities.general.BaseWifiActivity;
import com.britedor.adapters.manage_address.ManageAddressListAdapter;
import com.britedor.application.MyApplication;
import com.britedor.receiver.ConnectivityReceiver;
import com.britedor.rest.request.profile.ManageAddressRequest;
import com.britedor.rest.response.Address;
import com.britedor.rest.response.ApplicationResponse;
import com.britedor.retrofit.APIHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ManageAddressesActivity extends BaseWifiActivity
		implements ConnectivityReceiver.ConnectivityReceiverListener,ManageAddressListAdapter.ManageAddressListListener {
	//Intialize Global variables
	private RecyclerView recyclerView;
	private TextView noDataTextView;
	private LinearLayout dataLayout;
	private ProgressBar fullScreenProgressBar;
	/**
	 * Handed to the adapter in setUpListView and afterwards only changed in place with clear and
	 * addAll, so positions reported by the adapter index straight into it.
	 */
	private List<Address> addressList = new ArrayList<>();
	private FrameLayout mNetworkerrorLayout;
	private TextView mErrorTextView;
	private ManageAddressListAdapter manageAddressListAdapter;
	/**
	 * Holds the most recent fetch so onDestroy can cancel it. Each getAddresses call replaces it,
	 * so only the latest request is cancelled.
	 */
	private Call<List<Address>> addressCall;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manage_addresses);
		//Set up Toolbar
		Toolbar toolbar = findViewById(R.id.toolbar);
		TextView textView = toolbar.findViewById(R.id.toolbar_title);
		setSupportActionBar(toolbar);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayShowTitleEnabled(false);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
		}
		textView.setText(R.string.nav_manage_address);
        //Initialize Global views
		recyclerView = findViewById(R.id.list);
		noDataTextView = findViewById(R.id.no_data_View);
		dataLayout = findViewById(R.id.data_layout);
        // Must run after recyclerView is assigned, because it reads the adapter from it. It also
        // creates manageAddressListAdapter, which the fetch callback dereferences when it notifies
        // the list.
        setUpListView();
		fullScreenProgressBar = findViewById(R.id.loadmore_progress);
		mNetworkerrorLayout = findViewById(R.id.networkerrorLayout);
		mErrorTextView = findViewById(R.id.networkErrorText);
		Button tryAgainButton = findViewById(R.id.tryAgain);
		tryAgainButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Retrying goes through load(), so connectivity is checked again before any
				// request is sent.
				load();
			}
		});
		Button add_address = findViewById(R.id.add_address);
		add_address.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(ManageAddressesActivity.this, EditOrNewAddressActivity.class);
				// Passing MODE as New, with no address extra, distinguishes this launch from
				// onEditClicked, which passes Edit together with the selected address.
				intent.putExtra("MODE", "New");
				startActivity(intent);
			}
		});
		// Paired with the unregister call in onDestroy, so this activity gets
		// onNetworkConnectionChanged callbacks for as long as it exists.
		registerConnectivityListener(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.home_buttton_menu, menu);
		// The home action is a custom view, so its click goes through this listener rather than
		// onOptionsItemSelected. It opens MainActivity and finishes this screen.
		View actionButton = menu.findItem(R.id.action_home).getActionView();
		actionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(ManageAddressesActivity.this, MainActivity.class);
				startActivity(intent);
				finish();
			}
		});
		return true;
	}

	@Override
	public void onDeleteClicked(int position) {
		// The request combines the customer id and city stored in shared preferences with the id
		// of the address at the clicked position. That position must be a valid index into
		// addressList.
		ManageAddressRequest request = new ManageAddressRequest();
		request.setCustomerId(MyApplication.getInstance().getApplicationPersistenceManager()
				.getSharedPrefPersistenceManager()
				.getString("CUSTOMER_PROFILE_ID"));
		request.setCustomerCity(MyApplication.getInstance().getApplicationPersistenceManager()
				.getSharedPrefPersistenceManager()
				.getString("CUSTOMER_PROFILE_CITY"));
		request.setAddressId(addressList.get(position).getAddressId());
		MyApplication.getInstance().getApiInterface().deleteAddress(request).enqueue(new Callback<ApplicationResponse>() {
			@Override
			public void onFailure(Call<ApplicationResponse> call, Throwable t) {
				Toast.makeText(ManageAddressesActivity.this,R.string.delete_address_failure,Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onResponse(Call<ApplicationResponse> call, Response<ApplicationResponse> response) {
				if(null!=response && null!=response.body() && response.body().isSuccess()) {
					// On success the whole list is fetched again instead of the one row being
					// removed locally. If the device is offline by then, load() shows the network
					// error view instead.
					addressList.clear();
					load();
				}else{
					Toast.makeText(ManageAddressesActivity.this,R.string.delete_address_failure,Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Null when no fetch was ever started, for example when every load() call found the device
		// offline.
		if(null!=addressCall)
		addressCall.cancel();
		unregisterConnectivityListener(this);
	}

	@Override
	public void onEditClicked(int position) {
		Intent intent = new Intent(ManageAddressesActivity.this, EditOrNewAddressActivity.class);
		intent.putExtra("MODE", "Edit");
		// The Address object travels as an intent extra, so Address must be Serializable or
		// Parcelable for this putExtra call to compile.
		intent.putExtra("INPUT_ADDRESS", addressList.get(position));
		startActivity(intent);
	}

	@Override
	public void onNetworkConnectionChanged(boolean isConnected) {
		// Runs on any change, including losing the connection, in which case the network error
		// view replaces the list.
		load();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Because the list reloads in onStart, returning from the add or edit screen shows the
		// server's current addresses.
		load();
	}

	@Override
	public void onAddressClicked(int position) {

	}

	/**
	 * Method to load the addresses based on network status
	 */
	private void load() {
		boolean isConnected = ConnectivityReceiver.isConnected();
		if (isConnected) {
			showProgressUI();
			getAddresses();
		} else {
			handleNetworkErrorUI();
		}
	}

	/**
	 * Method to enqueue API request to get all addresses
	 */
	private void getAddresses() {
		// The customer id and city saved in shared preferences are passed as the two arguments of
		// the fetch.
		addressCall = MyApplication.getInstance().getApiInterface().getAddresses(
				MyApplication.getInstance().getApplicationPersistenceManager()
						.getSharedPrefPersistenceManager()
						.getString("CUSTOMER_PROFILE_ID"),
				MyApplication.getInstance().getApplicationPersistenceManager()
						.getSharedPrefPersistenceManager()
						.getString("CUSTOMER_PROFILE_CITY"));
		APIHelper.enqueueWithRetry(addressCall, new Callback<List<Address>>() {
			@Override
			public void onFailure(Call<List<Address>> call, Throwable t) {
				// Any transport failure shows the generic exception message, not the no-internet
				// message.
				handleExceptionUI();
			}

			@Override
			public void onResponse(Call<List<Address>> call, Response<List<Address>> response) {
				// The list is cleared before the body is checked, so a null or empty body leaves
				// zero rows. For example, an empty response still shows the data layout with an
				// empty list.
				addressList.clear();
				if (null != response && null != response.body() && !response.body().isEmpty()) {
					ManageAddressesActivity.this.addressList.addAll(response.body());
				}
				handleDataLoadUI();
				// Runs after the list is refilled, so the adapter rebinds to the new contents.
				manageAddressListAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Method to setup List View
	 */
	private void setUpListView() {
		// On the single call from onCreate the RecyclerView has no adapter yet, so the else branch
		// runs and assigns manageAddressListAdapter.
		ManageAddressListAdapter adapter = (ManageAddressListAdapter) recyclerView.getAdapter();
		if (null != adapter) {
			adapter.notifyDataSetChanged();
		} else {
			manageAddressListAdapter = new ManageAddressListAdapter(this, addressList, this,true);
			recyclerView.setAdapter(manageAddressListAdapter);

		}
		// The layout animation is set before the layout manager, so it is in place when the first
		// rows are laid out.
		LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(this,
				R.anim.list_view_animation);
		recyclerView.setLayoutAnimation(animation);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(linearLayoutManager);
		DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
		// The divider is added on every call, so calling this method again would stack dividers.
		recyclerView.addItemDecoration(dividerItemDecoration);
	}

	private void handleExceptionUI() {
		fullScreenProgressBar.setVisibility(View.GONE);
		dataLayout.setVisibility(View.GONE);
		noDataTextView.setVisibility(View.GONE);
		mNetworkerrorLayout.setVisibility(View.VISIBLE);
		// Shares its layout with the no-internet case; only the message text differs.
		mErrorTextView.setText(R.string.exception_error_string);
	}

	private void handleDataLoadUI() {
		fullScreenProgressBar.setVisibility(View.GONE);
		mNetworkerrorLayout.setVisibility(View.GONE);
		noDataTextView.setVisibility(View.GONE);
		dataLayout.setVisibility(View.VISIBLE);

	}

	private void handleNetworkErrorUI() {
		fullScreenProgressBar.setVisibility(View.GONE);
		dataLayout.setVisibility(View.GONE);
		noDataTextView.setVisibility(View.GONE);
		mNetworkerrorLayout.setVisibility(View.VISIBLE);
		// Shown when ConnectivityReceiver reports no connection; the Try again button in this
		// layout calls load() again.
		mErrorTextView.setText(R.string.no_internet_connection_msg);
	}

	/**
	 * Method to show Progress Bar and toggle UI
	 */
	private void showProgressUI() {
		mNetworkerrorLayout.setVisibility(View.GONE);
		dataLayout.setVisibility(View.GONE);
		noDataTextView.setVisibility(View.GONE);
		// Shown while a fetch is pending. The fetch callback replaces it with either the data
		// layout or the exception view.
		fullScreenProgressBar.setVisibility(View.VISIBLE);

	}


}
