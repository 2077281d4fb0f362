/*
 * Shows the full details of one event, fetched from a server either by a share-link key or by
 * event id, type and city. It also lets the user call the event's contacts, open the venue on a
 * map, share the event, open an exhibitor's business page and submit attendance. onStart, the
 * retry button and connectivity changes all call load, which picks one of the two fetch paths. On
 * success the response body is stored in eventResponse, prepareData fills the views, and
 * getAttendance checks whether the customer already attended. eventResponse and phoneNos are
 * shared by every handler after a load, and pendingPhoneNo carries the chosen number across a
 * permission prompt to onRequestPermissionsResult.
 */
package com.britedor.activities.event;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.maps.android.SphericalUtil;
import com.britedor.R;
import com.britedor.activities.MainActivity;
import com.britedor.activities.MapsActivity;
import com.britedor.activities.business.BusinessDetailsActivity;
import com.britedor.activities.general.BaseWifiActivity;
import com.britedor.adapters.events.ExhibitorGridAdapter;
import com.britedor.application.MyApplication;
import com.britedor.constants.Constants;
import com.britedor.model.MyCurrentLocation;
import com.britedor.model.StoreMapInputModel;
import com.britedor.receiver.ConnectivityReceiver;
import com.britedor.rest.request.deep_link.DeepLinkBusinessPageRequest;
import com.britedor.rest.request.events.EventEnquiryRequest;
import com.britedor.rest.request.events.EventFromBannerRequest;
import com.britedor.rest.request.events.PeoplePresenceEventRequest;
import com.britedor.rest.response.ApplicationResponse;
import com.britedor.rest.response.events.EventResponse;
import com.britedor.rest.response.events.ExhibitorDetails;
import com.britedor.retrofit.APIHelper;
import com.britedor.utils.CommonUtils;
import com.britedor.views.CustomScrollView;
import com.britedor.views.ExpandableHeightGridView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own connectivity listener and as the exhibitor grid's selection listener, so both
 * network changes and exhibitor taps come back into this activity.
 */
public class EventMoreDetailsActivity extends BaseWifiActivity implements ConnectivityReceiver.ConnectivityReceiverListener, ExhibitorGridAdapter.ExhibitorSelectionListener {

	/**
	 * Intent extra keys read in onCreate. INPUT carries a serialized EventResponse that seeds the
	 * screen's state; EVENT_ID, EVENT_TARGET_CITY and EVENT_TYPE feed the id-and-city request.
	 */
	public static final String INPUT = "INPUT";
	public static final String EVENT_ID = "EVENT_ID";
	public static final String EVENT_TARGET_CITY = "EVENT_TARGET_CITY";
	public static final String EVENT_TYPE = "EVENT_TYPE";

	private CollapsingToolbarLayout collapsingToolbarLayout = null;

	private SimpleDraweeView displayImageView;
	private TextView titleView;
	private TextView informationView;
	private TextView dateView;
	private TextView priceView;
	private TextView addressView;
	private TextView distanceView;
	private TextView termsView;

	/**
	 * Extra keys for the share-link path. When KEY is present, load requests details by the key
	 * and SHARE_LINK_CITY instead of by id.
	 */
	public static final String KEY = "KEY";
	public static final String SHARE_LINK_CITY = "SHARE_LINK_CITY";

	private String key;
	private String shareLinkCity;

	private LinearLayout langLayout;
	private TextView langView;

	private LinearLayout artistsLayout;
	private TextView artistsView;

	private LinearLayout onlineLinkLayout;
	private TextView onlineLinkView;

	private LinearLayout benefitsTitleView;
	private TextView benefitsView;

	private LinearLayout exhibitorsLayout;
	private ExpandableHeightGridView exhibitorsGridView;

	private TextView timingView;

	private RelativeLayout mNetworkerrorLayout;
	private TextView mErrorTextView;
	private CustomScrollView customScrollView;
    private ProgressBar fullScreenProgressBar;


	/**
	 * Most recent details request; it is reassigned on each load.
	 */
	private Call<EventResponse> call;

	private String eventId;
	private String eventType;
	private String eventCity;

	/**
	 * Current event. It starts as the INPUT extra, which may be null, and is replaced by each
	 * successful response body. The map, call, share, exhibitor and attendance handlers all read
	 * it, so they rely on a finished load or a passed extra.
	 */
	EventResponse eventResponse;

	/**
	 * Contact numbers rebuilt by prepareData on every load: primary first, then secondary, with
	 * null contacts skipped.
	 */
	private List<String> phoneNos = new ArrayList<>();
	/**
	 * Number picked before a permission prompt; onRequestPermissionsResult reads it back to decide
	 * what to dial.
	 */
	private String pendingPhoneNo;
	private ImageView mapView;
	private Button callButton;

	/**
	 * One request code serves both the direct call and the number-chooser path. The number meant
	 * is kept in pendingPhoneNo until the permission result arrives.
	 */
	private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 0;

	/**
	 * Options menu kept so prepareData can toggle its items. It is null until onCreateOptionsMenu
	 * has run, which showOption and hideOption tolerate.
	 */
	Menu menu;

	private TextView textView;
	TextView attendanceButton;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_event_more_details);

		// Every extra is optional. Whether key or eventId is set decides which fetch path load
		// takes.
		eventResponse = (EventResponse) getIntent().getSerializableExtra(INPUT);
		key = getIntent().getStringExtra(KEY);
		shareLinkCity = getIntent().getStringExtra(SHARE_LINK_CITY);
		eventId = getIntent().getStringExtra(EVENT_ID);
		eventCity = getIntent().getStringExtra(EVENT_TARGET_CITY);
		eventType = getIntent().getStringExtra(EVENT_TYPE);

		Toolbar toolbar = findViewById(R.id.toolbar);

		textView = toolbar.findViewById(R.id.toolbar_title);

		setSupportActionBar(toolbar);

		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayShowTitleEnabled(false);
			getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_black_24dp);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
		registerConnectivityListener(this);

		collapsingToolbarLayout = findViewById(R.id.collapsing_toolbar);
		displayImageView = findViewById(R.id.displayImage);
		// The header image is sized to a quarter of the height value held by the application
		// object.
		displayImageView.getLayoutParams().height = MyApplication.getInstance().getHeight() / 4;

		titleView = findViewById(R.id.titleView);
		this.informationView = findViewById(R.id.information);
		this.dateView = findViewById(R.id.date);
		this.priceView = findViewById(R.id.price);
		this.addressView = findViewById(R.id.venueName);

		this.distanceView = findViewById(R.id.distance);
		this.termsView = findViewById(R.id.terms);

		this.mNetworkerrorLayout = findViewById(R.id.networkerrorLayout);
		this.mErrorTextView = findViewById(R.id.networkErrorText);

		Button tryAgain = findViewById(R.id.tryAgain);
		tryAgain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retry reruns the same connectivity check and fetch path as onStart.
				load();
			}
		});
		registerConnectivityListener(this);

		this.customScrollView = findViewById(R.id.scrollView);
		this.fullScreenProgressBar = findViewById(R.id.loadmore_progress);

		this.langLayout = findViewById(R.id.languageLayout);

		this.artistsLayout = findViewById(R.id.artistsLayout);
		this.onlineLinkLayout = findViewById(R.id.onlineLinkLayout);
		this.exhibitorsLayout = findViewById(R.id.exhibitorsLayout);
		this.exhibitorsGridView = findViewById(R.id.exhibitorsGridView);
		this.exhibitorsGridView.setExpanded(true);

		this.langView = findViewById(R.id.language);
		this.artistsView = findViewById(R.id.artists);
		this.onlineLinkView = findViewById(R.id.onlineLink);
		this.timingView = findViewById(R.id.timing);
		this.benefitsTitleView = findViewById(R.id.benefitsLayout);
		this.benefitsView = findViewById(R.id.benefits);
		this.attendanceButton = findViewById(R.id.attendanceButton);
		// Kept hidden until prepareData finds attendance enabled for the event.
		this.attendanceButton.setVisibility(View.GONE);
		this.attendanceButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ignores taps made before any event is loaded, or on events without attendance.
				if (eventResponse != null && eventResponse.isAttendanceEnabled()) {
					showCustomerCountSubmissionDialog();
				}
			}
		});
		this.mapView = findViewById(R.id.map_view);
		// Kept hidden until a load succeeds, because the click handler reads the coordinates,
		// venue and address from eventResponse.
		mapView.setVisibility(View.GONE);
		mapView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the venue coordinates, names and event title to the map screen through a
				// StoreMapInputModel extra.
				Intent intent = new Intent(EventMoreDetailsActivity.this, MapsActivity.class);
				StoreMapInputModel storeMapInputModel = new StoreMapInputModel();
				storeMapInputModel.setLatitude(eventResponse.getLatitude());
				storeMapInputModel.setLongitude(eventResponse.getLongitude());
				storeMapInputModel.setStoreName(eventResponse.getVenueName());
				storeMapInputModel.setAddress(eventResponse.getAddress().getHouseDetails());
				storeMapInputModel.setMapSnippet(eventResponse.getTitle());
				storeMapInputModel.setMapTitle(eventResponse.getVenueName());
				intent.putExtra("STORE_MAP_INPUT_MODEL", storeMapInputModel);
				startActivity(intent);
			}
		});
		this.callButton = findViewById(R.id.call_view);
		callButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without CALL_PHONE nothing is dialled until the requested permission is
				// granted.
				if (ContextCompat.checkSelfPermission(EventMoreDetailsActivity.this,
						android.Manifest.permission.CALL_PHONE)
						!= PackageManager.PERMISSION_GRANTED) {
					// Keeps the first number in phoneNos, the primary contact when one exists, so
					// the grant callback dials it. It is null when no numbers are loaded, and the
					// callback then falls back to the primary contact.
					pendingPhoneNo = phoneNos.isEmpty() ? null : phoneNos.get(0);
					// Should we show an explanation?
					if (!ActivityCompat.shouldShowRequestPermissionRationale(EventMoreDetailsActivity.this,
                                                                             android.Manifest.permission.CALL_PHONE)) {
						// No explanation needed, we can request the permission.

						ActivityCompat.requestPermissions(EventMoreDetailsActivity.this,
								new String[]{android.Manifest.permission.CALL_PHONE},
								MY_PERMISSIONS_REQUEST_CALL_PHONE);
					} else {
						ActivityCompat.requestPermissions(EventMoreDetailsActivity.this,
								new String[]{android.Manifest.permission.CALL_PHONE},
								MY_PERMISSIONS_REQUEST_CALL_PHONE);
					}
				} else {
					// With permission granted, two numbers open a chooser dialog and a single
					// number is dialled straight away. Only the primary and secondary contacts are
					// ever added to phoneNos, so it holds at most two.
					if (phoneNos.size() > 1) {
						List<String> stringList = new ArrayList<>();
						for (String s : phoneNos) {
							stringList.add(s);
						}
						// Copies the numbers into an array because setItems takes an array. The
						// index the user taps maps straight back into it.
						final String[] phoneArray = new String[stringList.size()];
						stringList.toArray(phoneArray);
						AlertDialog.Builder builder = new AlertDialog.Builder(EventMoreDetailsActivity.this);
						builder.setTitle(R.string.choose_phone_no)
								.setItems(phoneArray, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										// Permission is checked again at tap time, since it can
										// change between opening the dialog and choosing a number.
										if (ContextCompat.checkSelfPermission(EventMoreDetailsActivity.this,
												android.Manifest.permission.CALL_PHONE)
												!= PackageManager.PERMISSION_GRANTED) {

											// The tapped number, not the primary one, is what the
											// grant callback will dial.
											pendingPhoneNo = phoneArray[which];
											// Should we show an explanation?
											if (!ActivityCompat.shouldShowRequestPermissionRationale(EventMoreDetailsActivity.this,
                                                                                                     android.Manifest.permission.CALL_PHONE)) {

												ActivityCompat.requestPermissions(EventMoreDetailsActivity.this,
                                                                                  new String[]{android.Manifest.permission.CALL_PHONE},
														MY_PERMISSIONS_REQUEST_CALL_PHONE);
											}

										} else {
											// The enquiry is logged before the dial intent starts.
											// The tracking call's result is ignored.
											trackEventEnquiryByPhone();
											String phoneNo = phoneArray[which];
											Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNo));
											startActivity(callIntent);
										}
									}
								});
						AlertDialog dialog = builder.create();
						dialog.show();
					} else {
						trackEventEnquiryByPhone();
						// Single-number case. Index 0 is the primary contact when it exists,
						// otherwise the secondary.
						Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNos.get(0)));
						startActivity(callIntent);
					}
				}
			}
		});


		registerConnectivityListener(this);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		this.menu = menu;
		// Inflates the shared store menu and wires the home and share items through their action
		// views, so taps on them reach these listeners rather than onOptionsItemSelected.
		getMenuInflater().inflate(R.menu.store_menu_options, menu);
		hideOption(menu, R.id.action_prime);
		MenuItem menuItem = menu.findItem(R.id.action_home);
		View view = menuItem.getActionView();
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Home opens the main screen and finishes this one.
				startActivity(new Intent(EventMoreDetailsActivity.this, MainActivity.class));
				finish();
			}
		});

		menuItem = menu.findItem(R.id.action_share);
		view = menuItem.getActionView();
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareContent();
			}
		});
		return true;
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registrations made in onCreate.
		unregisterConnectivityListener(this);

	}

	@Override
	public void onNetworkConnectionChanged(boolean isConnected) {
		// Any change reruns load, which then shows the offline layout or refetches, depending on
		// the connection state at that moment.
		load();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The close icon set in onCreate arrives as android.R.id.home and just finishes the
		// activity.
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
			case MY_PERMISSIONS_REQUEST_CALL_PHONE: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

					// Tracking runs as soon as the permission is granted, before the number is
					// resolved.
					trackEventEnquiryByPhone();
					// After a grant this dials the number picked before the prompt, or the
					// primary contact if none was kept.
					String phoneNo = pendingPhoneNo != null ? pendingPhoneNo : eventResponse.getPrimaryContact();
					Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNo));
					// Permission is checked right before startActivity, because ACTION_CALL needs
					// CALL_PHONE at the moment the call intent starts.
					if (ContextCompat.checkSelfPermission(EventMoreDetailsActivity.this,
							android.Manifest.permission.CALL_PHONE)
							!= PackageManager.PERMISSION_GRANTED) {
						return;
					}
					startActivity(callIntent);
				}
				return;
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Fetching in onStart reloads the details each time the activity comes back to the
		// foreground.
		load();
	}

	private void load() {
		// Offline, this shows the error layout and sends no request. The retry button or a later
		// connectivity change calls load again.
		if (!ConnectivityReceiver.isConnected()) {
			handleNetworkErrorUI();
		} else {
			showProgressUI();
			// A share-link key takes priority over the event id, type and city.
			if (key != null) {
				getEventDetails();
			} else {
				getEventDetailsFromIdAndCity();
			}
		}
	}

	private void getEventDetailsFromIdAndCity() {
		// The id is copied into a local so the field stays as it was passed in. When no id extra
		// was given, the id comes from the INPUT event, and the type and city fields are
		// overwritten from it too.
		String eventId = this.eventId;
		if (eventId == null && eventResponse != null) {
			eventId = eventResponse.getEventId();
			eventType = eventResponse.getEventType();
			eventCity = eventResponse.getCity();
		}

		EventFromBannerRequest request = new EventFromBannerRequest();
		request.setEventId(eventId);
		request.setEventType(eventType);
		request.setCity(eventCity);
		// Customer id, name and city are read from shared preferences and sent with the request.
		request.setCustomer_id(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID"));
		request.setCustomerName(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_NAME"));
		request.setCustomerCity(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY"));
		call = MyApplication.getInstance().getApiInterface().getEventDetails(request);
		// enqueueWithRetry is given the call and this callback. The callback runs the same steps
		// as the key path.
		APIHelper.enqueueWithRetry(call, new Callback<EventResponse>() {

			@Override
			public void onFailure(Call<EventResponse> call, Throwable t) {
				handleExceptionUI();
			}

			@Override
			public void onResponse(Call<EventResponse> call,
					Response<EventResponse> response) {
				// A null body keeps the previous eventResponse, so an event seeded from the INPUT
				// extra or an earlier load is still shown. The error layout appears only when
				// there is no event at all.
				if (response != null && response.body() != null) {
					eventResponse = response.body();
				}

				if (eventResponse == null) {
					handleExceptionUI();
					return;
				}

				// The title goes into the custom toolbar view, because the action bar's own title
				// is hidden in onCreate.
				textView.setText(eventResponse.getTitle());

				// prepareData fills the views. getAttendance then asks the server whether this
				// customer already attended and, if so, disables the attendance button.
				prepareData();
				getAttendance();

			}

		});
	}

	/**
	 * Deep-link variant: asks the deep-link service for the event identified by key and
	 * shareLinkCity, sending the same customer fields from shared preferences and handling the
	 * response the same way as the id path.
	 */
	private void getEventDetails() {
		DeepLinkBusinessPageRequest request = new DeepLinkBusinessPageRequest();
		request.setKey(key);
		request.setCity(shareLinkCity);
		request.setCustomerId(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID"));
		request.setCustomerCity(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY"));
		request.setCustomerName(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_NAME"));

		call = MyApplication.getInstance().getDeepLinkInterface().getEventDetails(request);
		APIHelper.enqueueWithRetry(call, new Callback<EventResponse>() {


			@Override
			public void onFailure(Call<EventResponse> call, Throwable t) {
				handleExceptionUI();
			}

			@Override
			public void onResponse(Call<EventResponse> call,
					Response<EventResponse> response) {
				if (response != null && response.body() != null) {
					eventResponse = response.body();
				}

				if (eventResponse == null) {
					handleExceptionUI();
					return;
				}

				textView.setText(eventResponse.getTitle());

				prepareData();
				getAttendance();

			}

		});
	}

	/**
	 * Hides the content and error layouts while a request is in flight.
	 */
	private void showProgressUI() {
		customScrollView.setVisibility(View.GONE);
		mNetworkerrorLayout.setVisibility(View.GONE);
		fullScreenProgressBar.setVisibility(View.VISIBLE);
	}

	private void handleNetworkErrorUI() {
		fullScreenProgressBar.setVisibility(View.GONE);
		customScrollView.setVisibility(View.GONE);
		mNetworkerrorLayout.setVisibility(View.VISIBLE);
		mErrorTextView.setText(R.string.no_internet_connection_msg);
	}

	/**
	 * Failure state used by both fetch callbacks. It hides the spinner and shows the error layout
	 * with the generic exception message.
	 */
	private void handleExceptionUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
		mErrorTextView.setText(R.string.exception_error_string);
	}

	/**
	 * Content state, entered at the start of prepareData.
	 */
	private void handleDataLoadUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
		mNetworkerrorLayout.setVisibility(View.GONE);
		customScrollView.setVisibility(View.VISIBLE);
	}

	private void prepareData() {
		// Switches to the content layout before the null check, so even an early return leaves the
		// spinner hidden.
		handleDataLoadUI();
		if (eventResponse == null) {
			return;
		}
		// Cleared first so that repeated loads from onStart, retry or connectivity changes do not
		// append duplicate numbers.
		phoneNos.clear();


		if (eventResponse.getShareLink() != null) {
			showOption(menu, R.id.action_share);
		} else {
			showOption(menu, R.id.action_share);
		}

		// Shows the call button when either contact is non-empty. The phoneNos check below then
		// sets the final visibility.
		if ((eventResponse.getPrimaryContact() != null && !StringUtils.isEmpty(eventResponse.getPrimaryContact())) || (eventResponse.getSecondaryContact() != null && !StringUtils.isEmpty(eventResponse.getSecondaryContact()))) {
			callButton.setVisibility(View.VISIBLE);
		}

		if (eventResponse.getExhibitorDetails() != null && !eventResponse.getExhibitorDetails().isEmpty()) {
			exhibitorsLayout.setVisibility(View.VISIBLE);
			// The activity implements ExhibitorSelectionListener, and its onExhibitorClick below
			// handles taps on exhibitors.
			ExhibitorGridAdapter exhibitorGridAdapter = new ExhibitorGridAdapter(this, this, eventResponse.getExhibitorDetails());
			exhibitorsGridView.setAdapter(exhibitorGridAdapter);
		} else {
			exhibitorsLayout.setVisibility(View.GONE);
		}

		// The map button is shown for every loaded event, whether or not coordinates are set.
		mapView.setVisibility(View.VISIBLE);
		// Empty strings are still added here; only null contacts are skipped.
		if (eventResponse.getPrimaryContact() != null) {
			phoneNos.add(eventResponse.getPrimaryContact());
		}
		if (eventResponse.getSecondaryContact() != null) {
			phoneNos.add(eventResponse.getSecondaryContact());
		}
		if (phoneNos.isEmpty()) {
			callButton.setVisibility(View.GONE);
		} else {
			callButton.setVisibility(View.VISIBLE);
		}

		if (eventResponse.getPrimaryImageUrl() != null) {
			displayImageView.setImageURI(eventResponse.getPrimaryImageUrl());
		}

		titleView.setText(eventResponse.getTitle());
		this.informationView.setText(eventResponse.getDescription());

		// One-off events get a date range; recurring events list their days instead.
		if (!eventResponse.isRecurring()) {
			DateFormat originalFormat = new SimpleDateFormat("dd/MM/yyyy");
			// The hyphen-separated target pattern lets split yield four parts: day name, day of
			// month, short month and year.
			DateFormat targetFormat = new SimpleDateFormat("EE-dd-MMM-yyyy");

			Date startDate = null;
			Date endDate = null;
			try {
				// Both dates must be in dd/MM/yyyy form. A parse failure is printed and leaves
				// dateView unchanged.
				startDate = originalFormat.parse(eventResponse.getStartDate());
				endDate = originalFormat.parse(eventResponse.getEndDate());
				String start = targetFormat.format(startDate);
				String end = targetFormat.format(endDate);

				String[] startSplit = start.split("-");
				String[] endSplit = end.split("-");
				String dateStr = "";
				// Same month and year: the month is left off the start part, e.g. "Fri, 05".
				// Otherwise it is kept, e.g. "Fri, 26 Feb".
				if (startSplit[2].equalsIgnoreCase(endSplit[2]) && startSplit[3].equalsIgnoreCase(endSplit[3])) {
					dateStr = startSplit[0] + ", " + startSplit[1];
				} else {
					dateStr = startSplit[0] + ", " + startSplit[1] + " " + startSplit[2];
				}
				// The start year is shown only when the range crosses into another year. For
				// example, start parts [D1, 30, M1, Y1] and end parts [D2, 02, M2, Y2] give "D1,
				// 30 M1 Y1 - D2, 02 M2 Y2".
				if (!startSplit[3].equalsIgnoreCase(endSplit[3])) {
					dateStr += " " + startSplit[3];
				}

				// Compares the raw input strings. With start [D1, 05, M, Y] and end [D2, 07, M, Y]
				// the result is "D1, 05 - D2, 07 M Y". Different months in the same year give "D1,
				// 28 M1 - D2, 02 M2 Y".
				if (!eventResponse.getStartDate().equalsIgnoreCase(eventResponse.getEndDate())) {
					dateStr += " - " + endSplit[0] + ", " + endSplit[1] + " " + endSplit[2] + " " + endSplit[3];
				} else {
					// A one-day event ends with its own month and year, for example "D1, 05 M Y".
					dateStr += " " + startSplit[2] + " " + startSplit[3];
				}
				this.dateView.setText(dateStr);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		} else {
			if(eventResponse.getDays()!=null && !eventResponse.getDays().isEmpty()) {
				// The days are joined by CommonUtils.getFormattedString. With no days, the view
				// keeps its previous text.
				this.dateView.setText("Occurs Every " + CommonUtils.getFormattedString(eventResponse.getDays()));
			}
		}
		String priceType = "";
		// Only a price type of "onwards", in any letter case, adds a suffix.
		if ("onwards".equalsIgnoreCase(eventResponse.getPriceType())) {
			priceType = " onwards";
		}

		// A zero price shows FREE. Any other price is prefixed with the Rs string resource.
		if (eventResponse.getPrice() != 0) {
			this.priceView.setText(getString(R.string.Rs) + eventResponse.getPrice() + priceType);
		} else {
			this.priceView.setText("FREE");
		}

		addressView.setText(eventResponse.getVenueName());

		if (eventResponse.isAttendanceEnabled()) {
			this.attendanceButton.setVisibility(View.VISIBLE);
		} else {
			this.attendanceButton.setVisibility(View.GONE);
		}
		// The current location comes from the application object. A latitude or longitude of
		// exactly 0 is treated as unknown, and the area is then shown alone.
		MyCurrentLocation location = MyApplication.getInstance().getMyCurrentLocation();

		if (location.getLatitude() != 0 && location.getLongitude() != 0) {
			// SphericalUtil returns the distance in metres between the two points, which
			// CommonUtils.formatNumber formats for display after the area.
			double distance = SphericalUtil.computeDistanceBetween(
					new LatLng(location.getLatitude(), location.getLongitude()),
					new LatLng(eventResponse.getLatitude(), eventResponse.getLongitude()));

			this.distanceView.setVisibility(View.VISIBLE);
			this.distanceView.setText(eventResponse.getAddress().getArea() + ", " + CommonUtils.formatNumber(distance));
		} else {
			this.distanceView.setText(eventResponse.getAddress().getArea());
		}
		// A null optional field below leaves its view as it was. This code only ever makes the
		// language, artists and online link sections visible, while the benefits section is hidden
		// again when benefits are null.
		if (eventResponse.getTermsAndConditions() != null) {
			this.termsView.setText(eventResponse.getTermsAndConditions());
		}


		if (eventResponse.getLanguage() != null) {
			langLayout.setVisibility(View.VISIBLE);
			langView.setText(eventResponse.getLanguage());
		}


		if (eventResponse.getBenefits() != null) {
			benefitsTitleView.setVisibility(View.VISIBLE);
			benefitsView.setText(eventResponse.getBenefits());
		} else {
			benefitsTitleView.setVisibility(View.GONE);
		}

		if (eventResponse.getArtists() != null) {
			artistsLayout.setVisibility(View.VISIBLE);
			artistsView.setText(eventResponse.getArtists());
		}
		if (eventResponse.getOnlineLink() != null && !StringUtils.isEmpty(eventResponse.getOnlineLink())) {
			onlineLinkLayout.setVisibility(View.VISIBLE);
			onlineLinkView.setText(eventResponse.getOnlineLink());
		}

		if (eventResponse.getTimingDescription() != null) {
			timingView.setText(eventResponse.getTimingDescription());
		}

	}

	/**
	 * Sends the event's share link as plain text, with the title as subject, through ACTION_SEND.
	 * It reads eventResponse, so it relies on a finished load or the INPUT extra.
	 */
	private void shareContent() {
		Intent sharingIntent = new Intent();
		sharingIntent.setAction(Intent.ACTION_SEND);
		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, eventResponse.getShareLink());
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, eventResponse.getTitle());
		sharingIntent.setType("text/plain");
		startActivity(sharingIntent);

	}

	/**
	 * Both helpers do nothing before the menu exists, so prepareData can run before
	 * onCreateOptionsMenu has been called.
	 */
	private void hideOption(Menu menu, int id) {
		if (menu != null) {
			menu.findItem(id).setVisible(false);
		}
	}

	private void showOption(Menu menu, int id) {
		if (menu != null) {
			menu.findItem(id).setVisible(true);
		}
	}

	@Override
	public void onExhibitorClick(ExhibitorDetails exhibitorDetails) {
		// Exhibitors without a business id or city cannot be opened, so the tap is ignored.
		if (exhibitorDetails.getBusinessId() == null || exhibitorDetails.getBusinessCity() == null) {
			return;
		}
		Intent intent = new Intent(this, BusinessDetailsActivity.class);
		intent.putExtra("STORE_ID", exhibitorDetails.getBusinessId());
		intent.putExtra("STORE_CITY", exhibitorDetails.getBusinessCity());
		intent.putExtra("STORE_NAME", exhibitorDetails.getBusinessName());
		// The ADV extra marks the target as a business, using the enum constant's name.
		intent.putExtra("ADV", Constants.Type.BUSINESS.name());
		startActivity(intent);
	}

	/**
	 * Logs a phone enquiry for the current event with the customer's stored phone number, id and
	 * city. Both callback bodies are empty, so the dial flow never waits for or reacts to the
	 * result.
	 */
	private void trackEventEnquiryByPhone() {

		long phoneNumber=MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getLong("CUSTOMER_PHONE_NO");

		EventEnquiryRequest eventEnquiryRequest = new EventEnquiryRequest();
		eventEnquiryRequest.setEventId(eventResponse.getEventId());
		eventEnquiryRequest.setCity(eventResponse.getCity());
		eventEnquiryRequest.setTitle(eventResponse.getTitle());
		eventEnquiryRequest.setPhoneNumber(phoneNumber);

		String customerId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString(
				"CUSTOMER_PROFILE_ID");
		String customerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
		eventEnquiryRequest.setCustomerId(customerId);
		eventEnquiryRequest.setCustomerCity(customerCity);

		MyApplication.getInstance().getApiInterface().trackEventEnquiryByPhone(eventEnquiryRequest).enqueue(new Callback<ApplicationResponse>() {
			@Override
			public void onResponse(Call<ApplicationResponse> call, Response<ApplicationResponse> response) {

			}

			@Override
			public void onFailure(Call<ApplicationResponse> call, Throwable t) {

			}
		});

	}

	/**
	 * Builds a non-cancelable dialog that asks for the number of people attending. The button
	 * listeners are set in onShow, once the buttons exist, so invalid input can be rejected
	 * without the dialog closing itself.
	 */
	private void showCustomerCountSubmissionDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater inflater = getLayoutInflater();
		View dialogView = inflater.inflate(R.layout.event_people_count_submission, null);
		EditText text = dialogView.findViewById(R.id.pplCount);
		builder.setView(dialogView);
		builder.setPositiveButton(android.R.string.ok, null)
				.setNegativeButton(android.R.string.cancel, null);
		builder.setTitle("Submit your Presence")
				.setCancelable(false);
		AlertDialog dialog = builder.create();
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface d) {
				// Replacing the positive button's click listener means only an explicit dismiss
				// call closes the dialog.
				Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {

						PeoplePresenceEventRequest request = new PeoplePresenceEventRequest();
						// Empty or blank input does nothing, and the dialog stays open.
						if (StringUtils.isEmpty(text.getText().toString().trim())) {
						} else {

							int count;
							try {
								// Non-numeric text, or a number beyond int range, shows an error
								// on the field instead of submitting.
								count = Integer
										.valueOf(text.getText().toString().trim());
							} catch (NumberFormatException e) {
								text.setError("Enter a valid number");
								return;
							}
							// A count of 0 is rejected with the error string; any other parsed
							// value is submitted.
							if (count == 0) {
								text.setError(getString(R.string.mrp_zero_error));
							} else {
								// The request carries the count, the stored customer details and
								// the event's id, title, dates, timing and recurrence.
								request.setNumberOfPeoplesCount(Integer.valueOf(text.getText().toString().trim()));

								String customerId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
								String city = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
								long customerPhone = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getLong("CUSTOMER_PHONE_NO");
								String customerName = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_NAME");

								request.setCustomerId(customerId);
								request.setCustomerCity(city);
								request.setCustomerNumber(customerPhone);
								request.setCustomerName(customerName);
								request.setEventId(eventResponse.getEventId());
								request.setEventName(eventResponse.getTitle());
								request.setCustomerChooseAttendance(eventResponse.isAttendanceEnabled());
								request.setEventStartDate(eventResponse.getStartDate());
								request.setEventEndDate(eventResponse.getEndDate());
								request.setEventTimingDescription(eventResponse.getTimingDescription());
								request.setRecurring(eventResponse.isRecurring());
								request.setRecurringDays(eventResponse.getDays());
								MyApplication.getInstance().getApiInterface().postEventAttendance(request).enqueue(new Callback<ApplicationResponse>() {
									@Override
									public void onResponse(Call<ApplicationResponse> call, Response<ApplicationResponse> response) {
										// Only a body that reports success changes the button. It
										// then reads as thanked and is disabled, which stops
										// further submissions.
										if(response!=null && response.body()!=null && response.body().isSuccess()) {
											attendanceButton.setText("Thank you for attending");
											attendanceButton.setEnabled(false);
										}

									}

									@Override
									public void onFailure(Call<ApplicationResponse> call, Throwable t) {

									}
								});

								// The dialog closes as soon as the request is queued, not when the
								// server answers.
								dialog.dismiss();

							}
						}
					}
				});
				// The negative button is rewired the same way and only dismisses the dialog.
				button = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						dialog.dismiss();
					}
				});

			}
		});
		dialog.show();
	}


	/**
	 * Asks the server whether this customer already recorded attendance for the event. A true body
	 * on an attendance-enabled event puts the button into the same thanked, disabled state as a
	 * successful submission. Failures and false results leave the button unchanged.
	 */
	private void getAttendance() {
		MyApplication.getInstance().getApiInterface().getEventAttendance(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID"),
				MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY"), eventResponse.getEventId()).enqueue(new Callback<Boolean>() {
			@Override
			public void onResponse(Call<Boolean> call, Response<Boolean> response) {
				if(response!=null && response.body()!=null && response.body()) {
					if(eventResponse.isAttendanceEnabled()) {
						attendanceButton.setText("Thank you for attending");
						attendanceButton.setEnabled(false);
					}
				}
			}

			@Override
			public void onFailure(Call<Boolean> call, Throwable t) {

			}
		});

	}


}
