/*
 * Hosts the app's main screen: a toolbar showing the current city and locality, a bottom
 * navigation bar, and a frame whose content fragment is swapped by string tag. Fragment switching
 * goes through loadFragment, which records each tag on a stack so onBackPressed can step back
 * through earlier tabs, with a two-press exit once the stack holds at most one tag. The lifecycle
 * methods fire Retrofit calls for customer-care numbers, badge counts, device details and version
 * checks, each keyed by the customer profile id and city read from shared preferences. Hosted
 * fragments call the many load and start methods to open other activities with extras built here.
 */
package com.britedor.activities;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;
import com.britedor.BuildConfig;
import com.britedor.R;
import com.britedor.activities.activities.CityActivitiesActivity;
import com.britedor.activities.business.BusinessDetailsActivity;
import com.britedor.activities.business.RestaurantDetailsActivity;
import com.britedor.activities.event.EventsActivity;
import com.britedor.activities.general.BaseWifiActivity;
import com.britedor.activities.hall_booking.FunctionHallsActivity;
import com.britedor.activities.health_care.HealthCareActivity;
import com.britedor.activities.home_delivery.BusinessesCartActivity;
import com.britedor.activities.home_delivery.HomeDeliveryCategoriesActivity;
import com.britedor.activities.home_service.HomeServiceActivity;
import com.britedor.activities.intermittent_category_pages.RestaurantIntermittentActivity;
import com.britedor.activities.intermittent_category_pages.StoresIntermittentActivity;
import com.britedor.activities.movies.MoviesActivity;
import com.britedor.activities.real_estate.RealEstateActivity;
import com.britedor.activities.search.HomeSearchActivity;
import com.britedor.application.MyApplication;
import com.britedor.barcode.BarcodeCaptureActivity;
import com.britedor.constants.Constants;
import com.britedor.fragments.HomeNewFragment;
import com.britedor.fragments.MessagesFragment;
import com.britedor.fragments.MoreFeaturedFragment;
import com.britedor.fragments.ShopByCategory;
import com.britedor.listeners.OnNetworkConnectionChangeListener;
import com.britedor.listeners.SearchViewInterface;
import com.britedor.model.InStoreProductSearchInput;
import com.britedor.model.SearchAndCategoryInput;
import com.britedor.persistence.PersistenceManager;
import com.britedor.receiver.ConnectivityReceiver;
import com.britedor.rest.request.CustomerAdditionalDataRequest;
import com.britedor.rest.request.HelpEnquiryRequest;
import com.britedor.rest.request.PlayerIdUpdationRequest;
import com.britedor.rest.request.UpdateNotificationCountRequest;
import com.britedor.rest.response.ApplicationResponse;
import com.britedor.rest.response.BusinessListItemResponse;
import com.britedor.rest.response.ReceiveNotificationCountResponse;
import com.britedor.rest.response.home.ClientVersionAndMsgDetails;
import com.britedor.retrofit.APIHelper;
import com.britedor.services.MyLocationService;
import com.britedor.views.MaterialSearchView;
import com.britedor.views.bottom_navigation_view.BottomNavigationViewEx;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.apache.commons.lang3.StringUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity receives connectivity changes from the receiver, serves the toolbar and search view
 * to fragments through SearchViewInterface, and is registered with the application object for
 * message count updates between onCreate and onDestroy.
 */
public class MainActivity extends BaseWifiActivity implements ConnectivityReceiver
        .ConnectivityReceiverListener, SearchViewInterface, MyApplication.UpdateMessageCountListener {
    private static final int MY_REQUEST_CODE = 1111;
    /**
     * Request code matched in onRequestPermissionsResult; anything other than a single granted
     * result for it opens ChangeLocationActivity.
     */
    private static final int REQUEST_LOCATION = 2;
    /**
     * Request code for the CALL_PHONE permission asked in startCallActivity; a grant for it dials
     * the first stored number in onRequestPermissionsResult.
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 0;

    /**
     * Last notification count response from loadBadges; updateNotificationCountToServer() sends
     * its ids and time back and does nothing while this is still null.
     */
    private ReceiveNotificationCountResponse receiveNotificationCountResponse;

    /**
     * Count shown on the toolbar notification badge. loadBadges sets it to the size of the
     * returned id list, and updateNotificationCountToServer(int) overwrites it, for example with 0
     * when the badge is tapped.
     */
    private int notificationActiveCount = 0;

    private ActionBarDrawerToggle actionBarDrawerToggle;

    private MaterialSearchView searchView;

    private BottomNavigationViewEx bottomNavigationView;

    private Toolbar toolbar;

    private FrameLayout frameLayout;

    private Call<Integer> versionCodeCall;

    private AppBarLayout appBarlayout;

    private CoordinatorLayout coordinatorLayout;

    /**
     * Tag of the fragment shown, or about to be shown, in the frame. loadFragment drops a request
     * for the same tag, onStart loads home only while it is null, and onBackPressed first reloads
     * it from the HOME_PAGE_FRAGMENT_TAG preference.
     */
    private String currentFragmentTag;

    private ImageView barcodeView;

    private Button searchButton;

    private View messageBadge;

    /**
     * Bottom navigation item at menu index 2; loadBadges attaches or detaches ordersBadge on it
     * depending on the pending order count.
     */
    private BottomNavigationItemView orderItemView;

    private View ordersBadge;

    private BottomNavigationItemView subscriptionItemView;

    private View subscriptionBadge;

    private View menuCartView;

    private View helpView;

    private View notificationView;

    /**
     * Tags loaded through loadFragment, each pushed only the first time it is seen, so no tag
     * appears twice. Example: loading HOME, CATEGORY, then HOME again leaves [HOME, CATEGORY]; a
     * back press then pops CATEGORY and reloads HOME.
     */
    private Stack<String> visitedfragmentTags = new Stack<>();

    private OnNetworkConnectionChangeListener onNetworkConnectionChangeListener;

    /**
     * Toolbar badge text views, null until onCreateOptionsMenu builds the action views, so network
     * callbacks check them before use.
     */
    private TextView notificationTextView = null;

    private TextView businessesCartTextView = null;

    private boolean isAppUpdateDialogShown;

    private int versionCode;

    /**
     * Main-thread handler created in onCreate; fragment replacements are posted through it so they
     * run after the current call returns.
     */
    private Handler mHandler;

    /**
     * Shared-preference store for customer id and city, screen size, the current fragment tag and
     * dialog flags. onCreate assigns it first, so nothing that reads it may run before then.
     */
    private PersistenceManager mSharedPrefPersistenceManager;

    /**
     * Set by the first back press at the root, which shows the exit toast; the next root back
     * press sends the task to the background and resets it.
     */
    private boolean isBackAlreadyPressed = false;

    /**
     * Customer-care numbers for the current location, replaced by getPhoneNos on each onStart and
     * read by startCallActivity and the call permission result. While it is empty, call attempts
     * only show a toast.
     */
    private List<String> phoneNos = new ArrayList<>();

    /**
     * Asks the server for a key for this customer and city and stores a non-null body under
     * ENCRYPTION_KEY. A null body or failed call leaves any earlier stored key in place.
     */
    private void getEncryptionKey() {
        String profileId = MyApplication.getInstance().getApplicationPersistenceManager()
                .getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String city = MyApplication.getInstance().getApplicationPersistenceManager()
                .getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
        MyApplication.getInstance().getApiInterface().getEncryptionKey(profileId, city).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response != null && response.body() != null) {
                    mSharedPrefPersistenceManager.addString("ENCRYPTION_KEY", response.body());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }

    /**
     * Maps a tag to a new fragment instance. For the three tab tags it also shows the bottom bar
     * and checks the matching item: 0 for home, 1 for category, 3 for more. TAG_MESSAGES returns a
     * fragment without touching the bar; TAG_RECENT_VIEWS and any unknown tag, including
     * TAG_SEARCH, return null, which loadFragment ignores.
     */
    private Fragment getFragment(String tag, Object anotherFragmentTag) {

        Fragment fragmentSelected = null;

        switch (tag) {

            case "TAG_HOME":
                bottomNavigationView.setVisibility(View.VISIBLE);
                bottomNavigationView.getMenu().getItem(0).setChecked(true);
                fragmentSelected = new HomeNewFragment();
                break;
            case "TAG_CATEGORY":
                bottomNavigationView.setVisibility(View.VISIBLE);
                bottomNavigationView.getMenu().getItem(1).setChecked(true);
                fragmentSelected = new ShopByCategory();
                break;
            case "TAG_MORE":
                bottomNavigationView.setVisibility(View.VISIBLE);
                bottomNavigationView.getMenu().getItem(3).setChecked(true);
                fragmentSelected = MoreFeaturedFragment.newInstance();
                break;
            case "TAG_MESSAGES":
                fragmentSelected = MessagesFragment.newInstance();
                break;
            case "TAG_RECENT_VIEWS":

                break;
            default:
                break;
        }

        return fragmentSelected;
    }
    /**
     * Fetches care numbers for the current city and locality with retry. Any response clears the
     * list first, so a null or empty body leaves it empty, while a failed call keeps the numbers
     * from the previous fetch.
     */
    private void getPhoneNos() {
        String receiverCity = MyApplication.getInstance().getMyCurrentLocation().getCity();
        String receiverLocality = MyApplication.getInstance().getMyCurrentLocation().getLocality();
        String customerId =MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String customerCity =MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");

        APIHelper.enqueueWithRetry(MyApplication.getInstance().getApiInterface().getCustomerCareNumbersByLocation
                (receiverCity,receiverLocality, customerId, customerCity), new Callback<List<String>>() {
            @Override
            public void onResponse(Call<List<String>> call, Response<List<String>> response) {
                phoneNos.clear();
                if (response != null && response.body() != null && !response.body().isEmpty()) {
                    phoneNos.addAll(response.body());
                }
            }

            @Override
            public void onFailure(Call<List<String>> call, Throwable t) {

            }
        });
    }

    /**
     * Second step of the update check. When the server answers true it shows a bottom sheet with
     * msg and an upgrade button, then posts a false status for this customer and city. A false,
     * null or failed answer shows nothing.
     */
    private void getShouldShowAppDialog(final String msg) {
        MyApplication.getInstance().getApiInterface().getShouldShowAppUpdateDialog(
                mSharedPrefPersistenceManager.getString("CUSTOMER_PROFILE_ID"),
                mSharedPrefPersistenceManager.getString("CUSTOMER_PROFILE_CITY")).enqueue(new Callback<Boolean>() {
            @Override
            public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                if (response != null && response.body() != null && response.body()) {
                    BottomSheetDialog dialog = new BottomSheetDialog(MainActivity.this);
                    View dialogView = getLayoutInflater().inflate(R.layout.app_upgrade_dialog, null);
                    dialog.setContentView(dialogView);
                    dialog.show();
                    dialog.setCanceledOnTouchOutside(true);
                    ((TextView) dialogView.findViewById(R.id.msg)).setText(msg);
                    ((Button) dialogView.findViewById(R.id.app_upgrade_button)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final String appPackageName = getPackageName();
                            // The button first tries the store app's market URI for this package;
                            // if no activity can handle it, ActivityNotFoundException leads to
                            // opening the store's web page for the same package instead.
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                            } catch (ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps" +
                                        "/details?id=" + appPackageName)));
                            }
                        }
                    });
                    // Posted only once the sheet is showing; both outcomes of this call are
                    // ignored.
                    MyApplication.getInstance().getApiInterface().postShowAppUpdateDialogStatus(
                            false, mSharedPrefPersistenceManager.getString("CUSTOMER_PROFILE_ID"),
                            mSharedPrefPersistenceManager.getString("CUSTOMER_PROFILE_CITY")).enqueue(new Callback<ApplicationResponse>() {
                        @Override
                        public void onResponse(Call<ApplicationResponse> call, Response<ApplicationResponse> response) {

                        }

                        @Override
                        public void onFailure(Call<ApplicationResponse> call, Throwable t) {

                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<Boolean> call, Throwable t) {

            }
        });
    }

    /**
     * Refreshes three counts in parallel, all keyed by customer id and city: unread notifications
     * for the toolbar, pending service orders for the navigation badge, and the business cart
     * count. The toolbar views are null-checked because onResume can run this before
     * onCreateOptionsMenu creates them.
     */
    private void loadBadges() {
        //notifications
        APIHelper.enqueueWithRetry(MyApplication.getInstance().getNotificationApiInterface().getNotificationsCount(mSharedPrefPersistenceManager
                .getString("CUSTOMER_PROFILE_ID"), mSharedPrefPersistenceManager.getString("CUSTOMER_PROFILE_CITY")),
                new Callback<ReceiveNotificationCountResponse>() {
            @Override
            public void onResponse(Call<ReceiveNotificationCountResponse> call, Response<ReceiveNotificationCountResponse> response) {
                if (response != null && response.body() != null) {
                    receiveNotificationCountResponse = response.body();
                    // The badge number is the size of the id list, not a count field; a null list
                    // keeps the previous value. Example: a response with three ids makes the badge
                    // read 3.
                    if (receiveNotificationCountResponse.getNotification_id() != null) {
                        notificationActiveCount = receiveNotificationCountResponse.getNotification_id().size();
                    }
                    // Zero hides the badge with INVISIBLE, so the toolbar action keeps its size.
                    if (notificationActiveCount != 0 && notificationTextView != null) {
                        notificationTextView.setVisibility(View.VISIBLE);
                        notificationTextView.setText(String.valueOf(notificationActiveCount));
                    } else {
                        if (notificationTextView != null) {
                            notificationTextView.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ReceiveNotificationCountResponse> call, Throwable t) {

            }
        });

        //messages
        TextView messageCount = messageBadge.findViewById(R.id.message_badge);

        //orders count
        APIHelper.enqueueWithRetry(MyApplication.getInstance().getHomeServiceApiInterface()
                .getPendingServicesCount(mSharedPrefPersistenceManager.getString("CUSTOMER_PROFILE_ID"),
                mSharedPrefPersistenceManager.getString("CUSTOMER_PROFILE_CITY")), new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {
                if (response != null && response.body() != null) {
                    TextView orderCount = ordersBadge.findViewById(R.id.message_badge);
                    // Removing before adding keeps the badge attached once; adding a view that
                    // already has a parent throws IllegalStateException. Example: a count of 2
                    // shows "2" and re-attaches the badge.
                    if (response.body() > 0) {
                        orderCount.setVisibility(View.VISIBLE);
                        orderCount.setText(String.valueOf(response.body()));
                        orderItemView.removeView(ordersBadge);
                        orderItemView.addView(ordersBadge);
                    } else {
                        // A zero or negative count detaches the badge from the item entirely.
                        orderItemView.removeView(ordersBadge);
                    }
                }
            }

            @Override
            public void onFailure(Call<Integer> call, Throwable t) {

            }
        });

        APIHelper.enqueueWithRetry(MyApplication.getInstance().getHomeDeliveryApiInterface().getBusinessesCartCount
                (mSharedPrefPersistenceManager.getString("CUSTOMER_PROFILE_ID"), mSharedPrefPersistenceManager.getString
                        ("CUSTOMER_PROFILE_CITY")), new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {
                if (response != null && response.body() != null) {
                    // The cart badge is hidden with GONE when the count is zero or less, unlike
                    // the notification badge, which uses INVISIBLE.
                    if (response.body() > 0) {
                        if (businessesCartTextView != null) {
                            businessesCartTextView.setVisibility(View.VISIBLE);
                            businessesCartTextView.setText(String.valueOf(response.body()));
                        }

                    } else {
                        if (businessesCartTextView != null) {
                            businessesCartTextView.setVisibility(View.GONE);
                        }

                    }
                }
            }

            @Override
            public void onFailure(Call<Integer> call, Throwable t) {

            }
        });
    }

    /**
     * Replaces the frame with a new fragment for currentFragmentTag, posted to the handler. It
     * bypasses loadFragment, so the equal-tag check and the stack push are skipped and the stack
     * onBackPressed just popped stays as it is.
     */
    private void loadFragmentWhileComingFromBackStack() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.frame, getFragment(currentFragmentTag, null), currentFragmentTag);
                // commitAllowingStateLoss lets the posted replace run even if the activity state
                // was saved in between, at the cost of this change being lost on restore.
                fragmentTransaction.commitAllowingStateLoss();
            }
        };
        mHandler.post(runnable);
    }

    /**
     * Reports device maker, model, SDK level and this build's version code for the customer on
     * every onStart; the reply is ignored.
     */
    private void sendDataToServer() {
        CustomerAdditionalDataRequest customerAdditionalDataRequest = new CustomerAdditionalDataRequest();
        customerAdditionalDataRequest.setCustomerId(mSharedPrefPersistenceManager.getString("CUSTOMER_PROFILE_ID"));
        customerAdditionalDataRequest.setCustomerCity(mSharedPrefPersistenceManager.getString("CUSTOMER_PROFILE_CITY"));
        customerAdditionalDataRequest.setDeviceName(Build.MANUFACTURER);
        customerAdditionalDataRequest.setModelNumber(Build.MODEL);
        customerAdditionalDataRequest.setSoftwareVersion(String.valueOf(Build.VERSION.SDK_INT));
        // This must stay equal to the VERSION_CODE compared in showAppUpdateDialog, or the update
        // check fires for the current build.
        customerAdditionalDataRequest.setCustomerCurrentAppVersion(String.valueOf(BuildConfig.VERSION_CODE));

        MyApplication.getInstance().getApiInterface().postCustomerVersionDetails(customerAdditionalDataRequest).enqueue(new Callback<ApplicationResponse>() {
            @Override
            public void onResponse(Call<ApplicationResponse> call, Response<ApplicationResponse> response) {

            }

            @Override
            public void onFailure(Call<ApplicationResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Builds a player-id request with the customer city and id, fetches the Firebase instance id
     * token, and posts it as the player id. If the token task fails, it logs a warning and sends
     * nothing.
     */
    private void sendRegistrationToServer() {

        MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString
                ("CUSTOMER_PLAYER_ID");
        // Declared final because the completion listener, which runs later on another callback,
        // captures it and fills in the token.
        final PlayerIdUpdationRequest playerIdUpdationRequest = new PlayerIdUpdationRequest();
        playerIdUpdationRequest.setCity(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager()
                .getString("CUSTOMER_PROFILE_CITY"));
        playerIdUpdationRequest.setCustomerId(MyApplication.getInstance().getApplicationPersistenceManager()
                .getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID"));

        if (StringUtils.isEmpty("")) {
            FirebaseInstanceId.getInstance().getInstanceId()
                    .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                        @Override
                        public void onComplete(@NonNull Task<InstanceIdResult> task) {
                            if (!task.isSuccessful()) {

                                Log.w("BriteDor", "getInstanceId failed", task.getException());
                                return;
                            }
                            String token = task.getResult().getToken();
                            playerIdUpdationRequest.setPlayerId(token);
                            MyApplication.getInstance().getApiInterface().updatePlayerId(playerIdUpdationRequest).enqueue(new
                                    Callback<ApplicationResponse>() {
                                        @Override
                                        public void onResponse(Call<ApplicationResponse> call, Response<ApplicationResponse> response) {
                                            if (response != null) {
                                                ApplicationResponse applicationResponse = response.body();
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<ApplicationResponse> call, Throwable t) {

                                        }
                                    });
                        }
                    });
        } else {
            playerIdUpdationRequest.setPlayerId("");
            MyApplication.getInstance().getApiInterface().updatePlayerId(playerIdUpdationRequest).enqueue(new
                    Callback<ApplicationResponse>() {
                        @Override
                        public void onResponse(Call<ApplicationResponse> call, Response<ApplicationResponse> response) {
                            if (response != null) {
                                ApplicationResponse applicationResponse = response.body();
                            }
                        }

                        @Override
                        public void onFailure(Call<ApplicationResponse> call, Throwable t) {
                        }
                    });
        }
    }
    /**
     * First step of the update check, run from every onResume. It fetches the server's client
     * version and message and, only when the version differs from this build, passes the feature
     * text to getShouldShowAppDialog.
     */
    private void showAppUpdateDialog() {

        String customerId  = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String city = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");

        MyApplication.getInstance().getApiInterface().getClientVersionAndMsgDetails(customerId, city).enqueue(new Callback<ClientVersionAndMsgDetails>() {
            @Override
            public void onResponse(Call<ClientVersionAndMsgDetails> call, Response<ClientVersionAndMsgDetails> response) {
                if (response != null && response.body() != null) {
                    ClientVersionAndMsgDetails clientVersionAndMsgDetails = response.body();
                    // Any difference from this build's VERSION_CODE (80), older or newer, triggers
                    // the check. Example: the server reports 81, so the should-show query runs;
                    // with 80 nothing happens.
                    if (BuildConfig.VERSION_CODE != clientVersionAndMsgDetails.getVersion()) {
                        getShouldShowAppDialog(clientVersionAndMsgDetails.getFeatureContent());
                    }
                }
            }

            @Override
            public void onFailure(Call<ClientVersionAndMsgDetails> call, Throwable t) {

            }
        });        
    }

    /**
     * Shows the battery-optimization notice with an OK button. The layout's checkbox writes
     * DONOT_SHOW_OPTIMIZATION_DIALOG on every toggle, so unchecking it again lets the notice show
     * on the next onCreate.
     */
    private void showBatteryOptimizationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(R.layout.battery_optimization_dialog);
        builder.setTitle(R.string.battery_optimization_enabled);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
        // The custom view is built when the dialog is shown, so this lookup has to come after
        // show().
        CheckBox checkBox = dialog.findViewById(R.id.checkbox);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                mSharedPrefPersistenceManager.addBoolean("DONOT_SHOW_OPTIMIZATION_DIALOG", b);
            }
        });
    }
    /**
     * Dials customer care. With no numbers it only toasts. Without CALL_PHONE it requests the
     * permission, and a grant then dials the first number in onRequestPermissionsResult. With the
     * permission held, two or more numbers open a picker and a single number is dialled directly;
     * each dial from here first reports the chosen number to the server.
     */
    private void startCallActivity() {

        if (phoneNos.isEmpty()) {
            Toast.makeText(MainActivity.this, "We are Sorry. Call Centre not supported currently!", Toast.LENGTH_SHORT).show();
            return;
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CALL_PHONE)) {

                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, MY_PERMISSIONS_REQUEST_CALL_PHONE);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, MY_PERMISSIONS_REQUEST_CALL_PHONE);
            }
        } else {
            if (phoneNos.size() > 1) {
                List<String> contacts = new ArrayList<>();
                for (String contact : phoneNos) {
                    contacts.add(contact);
                }
                // The picker takes its items as a String array, and the tapped index selects the
                // same entry from it.
                final String[] items = new String[contacts.size()];
                contacts.toArray(items);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.customer_care).setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Checked again at tap time because the permission can change while the
                        // list is open; in that case it is requested only when no rationale is
                        // due, and otherwise the tap does nothing.
                        if (ContextCompat.checkSelfPermission(MainActivity.this,
                                Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

                            // Should we show an explanation?
                            if (!ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this,
                                    Manifest.permission.CALL_PHONE)) {

                                // No explanation needed, we can request the permission.
                                ActivityCompat.requestPermissions(MainActivity.this,
                                        new String[]{Manifest.permission.CALL_PHONE},
                                        MY_PERMISSIONS_REQUEST_CALL_PHONE);
                            }
                        } else {
                            Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + items[which]));
                            // Long.valueOf parses the number text, so a number containing spaces
                            // or dashes throws NumberFormatException before the call starts.
                            trackHelpEnquiryByPhone(Long.valueOf(items[which]));
                            startActivity(callIntent);
                        }
                    }
                });
                builder.create().show();
            } else {
                Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNos.get(0)));
                trackHelpEnquiryByPhone(Long.valueOf(phoneNos.get(0)));
                startActivity(callIntent);
            }
        }
    }

    /**
     * Posts the customer's name, stored phone number, id and city together with the dialled care
     * number; both outcomes of the call are ignored.
     */
    private void trackHelpEnquiryByPhone(long salesPhoneNumber) {
        HelpEnquiryRequest helpEnquiryRequest = new HelpEnquiryRequest();
        long customerPhoneNumber = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getLong("CUSTOMER_PHONE_NO");
        helpEnquiryRequest.setCustomerName(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_NAME"));
        helpEnquiryRequest.setCustomerPhoneNumber(customerPhoneNumber);
        helpEnquiryRequest.setSalesPhoneNumber(salesPhoneNumber);
        String customerId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String customerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
        helpEnquiryRequest.setCustomerId(customerId);
        helpEnquiryRequest.setCustomerCity(customerCity);
        MyApplication.getInstance().getApiInterface().trackCustomerEnquiryFromHelp(helpEnquiryRequest).enqueue(new Callback<ApplicationResponse>() {
            @Override
            public void onResponse(Call<ApplicationResponse> call, Response<ApplicationResponse> response) {

            }

            @Override
            public void onFailure(Call<ApplicationResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Sends the notification ids and time from the last loadBadges response back to the server
     * with retry; until a response has arrived it sends nothing.
     */
    private void updateNotificationCountToServer() {

        if (receiveNotificationCountResponse != null) {
            UpdateNotificationCountRequest updateNotificationCountRequest = new UpdateNotificationCountRequest();
            updateNotificationCountRequest.setCustomerId(mSharedPrefPersistenceManager.getString("CUSTOMER_PROFILE_ID"));
            updateNotificationCountRequest.setCustomerCity(mSharedPrefPersistenceManager.getString("CUSTOMER_PROFILE_CITY"));
            updateNotificationCountRequest.setNotification_id(receiveNotificationCountResponse.getNotification_id());
            updateNotificationCountRequest.setTime(receiveNotificationCountResponse.getTime());

            APIHelper.enqueueWithRetry(MyApplication.getInstance().getNotificationApiInterface().updateNotificationsCount(
                    updateNotificationCountRequest), new Callback<ApplicationResponse>() {
                @Override
                public void onResponse(Call<ApplicationResponse> call, Response<ApplicationResponse> response) {
                }

                @Override
                public void onFailure(Call<ApplicationResponse> call, Throwable t) {

                }
            });
        }
    }

    public BottomNavigationView getBottomNavigationView() {
        return bottomNavigationView;
    }

    @Override
    public MaterialSearchView getSearchView() {
        return this.searchView;
    }

    @Override
    public Toolbar getToolBar() {
        return this.toolbar;
    }

    /**
     * Wraps the title, display title and type in a SearchAndCategoryInput passed as the INPUT
     * extra; the overload further down takes an input the caller already built.
     */
    @Override
    public void loadBusinessListingActivity(String title, String titleDisplayCategory, String type) {
        SearchAndCategoryInput input = new SearchAndCategoryInput();
        input.setTitle(title);
        input.setType(type);
        input.setTitleDisplayName(titleDisplayCategory);
        Intent intent = new Intent(MainActivity.this, BusinessListingActivity.class);
        intent.putExtra("INPUT", input);
        startActivity(intent);
    }

    /**
     * The title is passed under the TYPE key.
     */
    public void loadDealAdsActivity(String title) {
        Intent intent = new Intent(MainActivity.this, DealAdsActivity.class);
        intent.putExtra("TYPE", title);
        startActivity(intent);
    }

    public void loadFeaturedAdsActivity() {
        startActivity(new Intent(MainActivity.this, FeaturedAdsActivity.class));
    }

    /**
     * Core fragment switch. A null fragment is ignored, and so is a tag equal to the current one.
     * Otherwise the tag becomes current at once, the replace is posted to run on a later handler
     * turn, and a tag not yet on the stack is pushed. Because the tag is set before the post runs,
     * a second request for the same tag in the meantime is dropped.
     */
    public void loadFragment(final Fragment fragment, final String tag) {

        if (fragment == null) {
            return;
        }

        // Once a current tag exists, tag must be non-null, since equals is called on it.
        if (null != currentFragmentTag) {

            if (tag.equals(currentFragmentTag)) {
                return;
            }

        }
        currentFragmentTag = tag;

        // update the main content by replacing fragments

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.frame, fragment, tag);
                fragmentTransaction.commitAllowingStateLoss();
            }
        };
        mHandler.post(runnable);

        // A tag already on the stack is not moved, so going back to an earlier tab leaves the
        // stack order unchanged.
        if (!visitedfragmentTags.contains(tag)) {
            visitedfragmentTags.push(tag);
        }

    }

    public void loadHallsActivity() {
        startActivity(new Intent(MainActivity.this, FunctionHallsActivity.class));
    }

    /**
     * Goes through the tag path so getFragment also shows the bar and checks the home item.
     */
    public void loadHomeFragment() {
        loadFragment("TAG_HOME");
    }

    /**
     * Sets the input type to search before sending it; the caller's object is changed as well.
     */
    @Override
    public void loadProductListingActivity(InStoreProductSearchInput input) {
        Intent intent = new Intent(MainActivity.this, ProductsListingActivity.class);
        input.setType("search");
        intent.putExtra("INPUT", input);
        startActivity(intent);
    }

    public void loadRecommendationsActivity() {
        startActivity(new Intent(this, MoreRecommendationsActivity.class));
    }

    public void loadtrendingByCategoryActivity() {
        startActivity(new Intent(this, TrendingByCategoryActivity.class));
    }

    /**
     * Request code 9999 with RESULT_OK is handled as a speech recognition result: the first
     * recognized phrase is put into the search view without submitting it. Every other result goes
     * to the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 9999 && resultCode == RESULT_OK) {
            ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (results != null && results.size() > 0) {
                String searchText = results.get(0);
                if (!TextUtils.isEmpty(searchText)) {
                    searchView.setQuery(searchText, false);
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Restores currentFragmentTag from preferences, then acts on the stack size. With zero or one
     * tag the stack is emptied; the first such press shows the exit toast and the next sends the
     * task to the background. With more, the top is popped and the new top is stored and reloaded.
     * Example: [HOME, CATEGORY, MORE] shows CATEGORY, then HOME, then the toast, and a fourth
     * press exits.
     */
    @Override
    public void onBackPressed() {

        currentFragmentTag = mSharedPrefPersistenceManager.getString("HOME_PAGE_FRAGMENT_TAG");

        if (visitedfragmentTags.size() < 1) {
            visitedfragmentTags.clear();
            if (isBackAlreadyPressed) {
                isBackAlreadyPressed = false;
                moveTaskToBack(true);
                // A null tag lets onStart load home again when the task comes back to the front.
                currentFragmentTag = null;
                mSharedPrefPersistenceManager.addString("HOME_PAGE_FRAGMENT_TAG", null);
            } else {
                isBackAlreadyPressed = true;
                Toast.makeText(this, getString(R.string.exit_msg), Toast.LENGTH_SHORT).show();
            }

        } else if (visitedfragmentTags.size() == 1) {
            visitedfragmentTags.clear();
            if (isBackAlreadyPressed) {
                isBackAlreadyPressed = false;
                moveTaskToBack(true);
                currentFragmentTag = null;
                mSharedPrefPersistenceManager.addString("HOME_PAGE_FRAGMENT_TAG", null);
            } else {
                isBackAlreadyPressed = true;
                Toast.makeText(this, getString(R.string.exit_msg), Toast.LENGTH_SHORT).show();
            }
        } else if (visitedfragmentTags.size() > 1) {
            visitedfragmentTags.pop();
            currentFragmentTag = visitedfragmentTags.peek();
            mSharedPrefPersistenceManager.addString("HOME_PAGE_FRAGMENT_TAG", visitedfragmentTags.peek());
            loadFragmentWhileComingFromBackStack();
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Stores the screen size, clears the stored fragment tag and registers for message count
     * updates, then wires the toolbar, search controls, barcode scanner and bottom bar. The
     * registration token and encryption key requests run once per creation here, while the counts
     * and version checks wait for onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        mSharedPrefPersistenceManager = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager();

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        mSharedPrefPersistenceManager.addInt("WIDTH", displayMetrics.widthPixels);
        mSharedPrefPersistenceManager.addInt("HEIGHT", displayMetrics.heightPixels);
        // A fresh activity starts with no stored fragment tag, so onBackPressed's first read finds
        // none.
        mSharedPrefPersistenceManager.addString("HOME_PAGE_FRAGMENT_TAG", null);
        MyApplication.getInstance().setUpdateMessageCountListener(this);

        appBarlayout = findViewById(R.id.appbarlayout);
        coordinatorLayout = findViewById(R.id.coordinator_layout);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setLogo(R.drawable.ic_location_on_24dp);
        // Tapping anywhere on the toolbar, including the location title, opens the location change
        // screen.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, ChangeLocationActivity.class));
            }
        });

        sendRegistrationToServer();
        getEncryptionKey();
        TextView toolbar_title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        TextView toolbar_sub_title = (TextView) toolbar.findViewById(R.id.toolbar_sub_title);

        if (MyApplication.getInstance().getMyCurrentLocation().getCity() != null) {
            String title = MyApplication.getInstance().getMyCurrentLocation().getCity();
            // Upper-cases only the first letter and keeps the rest as it is; for example, "abc" is
            // shown as "Abc".
            toolbar_title.setText((title.substring(0, 1).toUpperCase() + title.substring(1)));
        }
        // The locality subtitle shows only when the location allows area browsing and the locality
        // is non-empty; otherwise the subtitle keeps its layout visibility.
        if (MyApplication.getInstance().getMyCurrentLocation().isAreaBrowsable() && !StringUtils.isEmpty(MyApplication.getInstance().getMyCurrentLocation().getLocality())) {
            toolbar_sub_title.setVisibility(View.VISIBLE);
            String subTitle = MyApplication.getInstance().getMyCurrentLocation().getLocality();
            toolbar_sub_title.setText((subTitle.substring(0, 1).toUpperCase() + subTitle.substring(1)));
        }

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Created here, before anything can call loadFragment, because onStart's home load posts
        // through it.
        mHandler = new Handler();

        searchButton = (Button) findViewById(R.id.search_button);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks search as current both in memory and in preferences before leaving, so a
                // later back press here restores TAG_SEARCH as the current tag.
                currentFragmentTag = "TAG_SEARCH";
                mSharedPrefPersistenceManager.addString("HOME_PAGE_FRAGMENT_TAG", "TAG_SEARCH");
                startActivity(new Intent(MainActivity.this, HomeSearchActivity.class));
            }
        });
        searchView = (MaterialSearchView) findViewById(R.id.search_view);
        searchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
            @Override
            public void onSearchViewClicked() {
                // getFragment returns null for TAG_SEARCH, so these loadFragment calls return
                // without changing the frame or the stack.
                if (!"TAG_SEARCH".equals(currentFragmentTag)) {
                    loadFragment("TAG_SEARCH");
                }
            }

            @Override
            public void onSearchViewClosed() {
                // Closing the search view is handled exactly like a back press.
                onBackPressed();
            }

            @Override
            public void onSearchViewShown() {
                loadFragment("TAG_SEARCH");
            }
        });

        barcodeView = (ImageView) findViewById(R.id.barcode);

        barcodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, BarcodeCaptureActivity.class);
                intent.putExtra("AutoFocus", true);
                startActivity(intent);
            }
        });

        bottomNavigationView = (BottomNavigationViewEx) findViewById(R.id.bottom_navigation_bar);
        // Turns off the library's shifting modes so every item keeps its label and an even width.
        bottomNavigationView.enableShiftingMode(false);
        bottomNavigationView.enableItemShiftingMode(false);

        // The bar's first child is the menu view, whose children are the item views in menu order;
        // badges are added to those item views directly.
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) bottomNavigationView.getChildAt(0);

        messageBadge = LayoutInflater.from(this).inflate(R.layout.message_notification_icon, menuView, false);
        menuView.getChildAt(4);

        subscriptionBadge = LayoutInflater.from(this).inflate(R.layout.message_notification_icon, menuView, false);
        // Both badge fields take the item view at index 2, so the subscription and order badges
        // sit on the same navigation item.
        subscriptionItemView = (BottomNavigationItemView) menuView.getChildAt(2);
        subscriptionItemView.addView(subscriptionBadge);


        ordersBadge = LayoutInflater.from(this).inflate(R.layout.message_notification_icon, menuView, false);
        orderItemView = (BottomNavigationItemView) menuView.getChildAt(2);
        orderItemView.addView(ordersBadge);

        // Tab items swap fragments by tag. The service order item opens the tracking screen
        // instead and clears the current tag, so the next onStart reloads home. Returning true
        // keeps the tapped item selected.
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.home:
                        loadFragment("TAG_HOME");

                        break;

                    case R.id.service_order:
                        currentFragmentTag = null;
                        Intent intent = new Intent(MainActivity.this, OrderTrackingActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.category:
                        loadFragment("TAG_CATEGORY");

                        break;
                    case R.id.profile:
                        loadFragment("TAG_MORE");

                        break;
                    case R.id.messages:
                        loadFragment("TAG_MESSAGES");
                        break;
                }
                return true;
            }
        });

        frameLayout = (FrameLayout) findViewById(R.id.frame);

        // Subscribes this install to the shared messaging topic used for broadcast pushes.
        FirebaseMessaging.getInstance().subscribeToTopic("britedor");

        // Battery optimization queries exist only from API 23. The notice shows unless the user
        // opted out through its checkbox or the app is already exempt.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PowerManager manager = (PowerManager) getSystemService(POWER_SERVICE);
            manager.isIgnoringBatteryOptimizations("com.britedor");
            if (!mSharedPrefPersistenceManager.getBoolean("DONOT_SHOW_OPTIMIZATION_DIALOG") && !manager.isIgnoringBatteryOptimizations("com.britedor")) {
                showBatteryOptimizationDialog();
            }
        }
    }

    /**
     * Builds the toolbar action views and stores the two badge text views, which lets the
     * loadBadges callbacks update them from now on. The current count is applied once here because
     * loadBadges may have finished before the menu existed.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        notificationView = menu.findItem(R.id.menu_notification_item).getActionView();
        notificationTextView = notificationView.findViewById(R.id.number);

        notificationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Clears the badge locally, sends the last response's ids back, then opens the
                // notifications list.
                updateNotificationCountToServer(0);
                updateNotificationCountToServer();
                startActivity(new Intent(MainActivity.this, NotificationsActivity.class));

            }
        });

        updateNotificationCountToServer(notificationActiveCount);

        helpView = menu.findItem(R.id.menu_help_item).getActionView();
        helpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startCallActivity();
            }
        });
        menuCartView = menu.findItem(R.id.menu_cart_item).getActionView();
        businessesCartTextView =  menuCartView.findViewById(R.id.number);
        menuCartView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, BusinessesCartActivity.class);
                startActivity(intent);

            }
        });
        return true;
    }

    /**
     * Removes this activity from the application object so later message count updates no longer
     * reach it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().setUpdateMessageCountListener(null);
        unregisterConnectivityListener(this);
    }

    /**
     * Records the state for the base class and forwards it to the single listener a fragment
     * registered, if any.
     */
    @Override
    public void onNetworkConnectionChanged(boolean connected) {
        isNetworkConnected = connected;
        if (onNetworkConnectionChangeListener != null) {
            onNetworkConnectionChangeListener.onNetworkConnectionChanged(connected);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    /**
     * For location, anything but exactly one granted result opens the location picker. For calls,
     * a grant dials the first stored number even when several exist, and this path does not call
     * trackHelpEnquiryByPhone; a denial, or a cancelled request with empty arrays, does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_LOCATION:
                if (grantResults.length == 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {
                    Intent intent = new Intent(MainActivity.this, ChangeLocationActivity.class);
                    startActivity(intent);
                }
                break;
            case MY_PERMISSIONS_REQUEST_CALL_PHONE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (phoneNos.isEmpty()) {
                        Toast.makeText(MainActivity.this, "We are Sorry. Call Centre not supported currently!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNos.get(0)));
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    startActivity(callIntent);
                }

                return;
            }
        }
    }
    /**
     * Runs on every return to the foreground, so the version check repeats and counts changed in
     * other screens show up here.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // check for any update for the application
        showAppUpdateDialog();
        loadBadges();


    }

    /**
     * Registers for connectivity, starts location updates, refreshes care numbers and reports
     * device details. Home is loaded only when no tag is current, so coming back from another
     * activity keeps the fragment that was shown.
     */
    @Override
    protected void onStart() {
        super.onStart();
        registerConnectivityListener(this);
        // Location updates run while this activity is on the screen; onStop stops them.
        startService(new Intent(this, MyLocationService.class));

        frameLayout.setVisibility(View.VISIBLE);
        getPhoneNos();
        if (null == currentFragmentTag) {
            loadHomeFragment();
        }
        sendDataToServer();
    }

    /**
     * Mirrors onStart: connectivity updates stop and the location service is stopped while the
     * activity is not visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        unregisterConnectivityListener(this);
        Intent intent = new Intent(this, MyLocationService.class);
        stopService(intent);
    }

    /**
     * Lets fragments run work on the main thread through the interface.
     */
    @Override
    public void runOnUI(Runnable runnable) {
        runOnUiThread(runnable);
    }

    @Override
    public void setOnNetworkConnectionChangeListener(OnNetworkConnectionChangeListener onNetworkConnectionChangeListener) {
        this.onNetworkConnectionChangeListener = onNetworkConnectionChangeListener;
    }

    public void startActivitiesActivity() {
        startActivity(new Intent(MainActivity.this, CityActivitiesActivity.class));
    }

    /**
     * businessName is sent under both CHAT_NAME and BUSINESS_NAME, while businessId, customerId,
     * partnerId and partnerCity each go under their own key.
     */
    public void startChatActivity(String businessId, String customerId, String businessCity, String businessName, String partnerId, String partnerCity) {
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("CHAT_NAME", businessName);
        intent.putExtra("BUSINESS_NAME", businessName);
        intent.putExtra("BUSINESS_ID", businessId);
        intent.putExtra("CUSTOMER_ID", customerId);
        intent.putExtra("PARTNER_ID", partnerId);
        intent.putExtra("PARTNER_CITY", partnerCity);
        startActivity(intent);
    }

    public void startCouponsActivity() {
        startActivity(new Intent(MainActivity.this, CustomerCouponsActivity.class));
    }

    public void startEventsActivity() {
        startActivity(new Intent(MainActivity.this, EventsActivity.class));
    }

    public void startHealthActivity() {
        startActivity(new Intent(MainActivity.this, HealthCareActivity.class));
    }

    public void startHomeDeliveryActivity(){
        startActivity(new Intent(this, HomeDeliveryCategoriesActivity.class));
    }

    public void startHomeService() {
        startActivity(new Intent(MainActivity.this, HomeServiceActivity.class));
    }

    public void startMoviesActivity() {
        startActivity(new Intent(MainActivity.this, MoviesActivity.class));
    }

    public void startNewBusinessesActivity() {
        startActivity(new Intent(MainActivity.this, NewBusinessListingActivity.class));
    }

    public void startOffersActivity() {
        startActivity(new Intent(MainActivity.this, CityOffersActivity.class));
    }

    public void startRealEstateBusinessesActivity() {
        startActivity(new Intent(MainActivity.this, RealEstateActivity.class));
    }

    public void startRestaurantsActivity() {
        startActivity(new Intent(this, RestaurantIntermittentActivity.class));
    }

    /**
     * Opens the restaurant screen only when a level 1 category equals food_drinks_level1, ignoring
     * case, and the business offers home delivery. Any other business, including one with a null
     * or empty category list, opens the general details screen. Both screens get the id, city,
     * name and the BUSINESS type name; the restaurant path also adds a category search input for
     * restaurant_level2.
     */
    public void startStoreDetailsActivity(BusinessListItemResponse updatedBusiness) {
        boolean showCartFlag = false;
        List<String> lev1Categories = updatedBusiness.getLevel1Categories();
        if (updatedBusiness.getLevel1Categories()!=null && !updatedBusiness.getLevel1Categories().isEmpty()) {
            for (String lev1Category : lev1Categories) {
                if ("food_drinks_level1".equalsIgnoreCase(lev1Category)) {
                    showCartFlag = true;
                    break;
                }
            }
        }
        if (showCartFlag && updatedBusiness.isBritedorHomeDelivery()) {
            InStoreProductSearchInput input = new InStoreProductSearchInput();
            input.setType("category");
            input.setBusinessId(updatedBusiness.getBusinessId());
            input.setBusinessCity(updatedBusiness.getBusinessCity());
            input.setCategory("restaurant_level2");
            input.setTitle("restaurant_level2");
            input.setBritedorHomeDelivery(updatedBusiness.isBritedorHomeDelivery());


            Intent intent = new Intent(MainActivity.this, RestaurantDetailsActivity.class);
            intent.putExtra("STORE_ID", updatedBusiness.getBusinessId());
            intent.putExtra("STORE_CITY", updatedBusiness.getBusinessCity());
            intent.putExtra("STORE_NAME", updatedBusiness.getBusinessName());
            intent.putExtra("ADV", Constants.Type.BUSINESS.name());
            intent.putExtra("INPUT", input);
            startActivity(intent);
        } else {
            Intent intent = new Intent(MainActivity.this, BusinessDetailsActivity.class);
            intent.putExtra("STORE_ID", updatedBusiness.getBusinessId());
            intent.putExtra("STORE_CITY", updatedBusiness.getBusinessCity());
            intent.putExtra("STORE_NAME", updatedBusiness.getBusinessName());
            intent.putExtra("ADV", Constants.Type.BUSINESS.name());
            startActivity(intent);
        }

    }

    public void startStoresActivity() {
        startActivity(new Intent(MainActivity.this, StoresIntermittentActivity.class));
    }

    @Override
    public void updateCount(int count) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TextView unreadMsgView = messageBadge.findViewById(R.id.message_badge);
            }
        });
    }

    /**
     * Builds the fragment before loadFragment's equal-tag check runs, so getFragment's bottom bar
     * changes still happen when the load itself is then skipped.
     */
    public void loadFragment(final String tag) {
        Fragment fragment = this.getFragment(tag, null);
        loadFragment(fragment, tag);
    }

    @Override
    public void loadBusinessListingActivity(SearchAndCategoryInput input) {
        Intent intent = new Intent(MainActivity.this, BusinessListingActivity.class);
        intent.putExtra("INPUT", input);
        startActivity(intent);
    }

    /**
     * Same as the one-argument form, except that the extra argument is handed on to getFragment.
     */
    public void loadFragment(final String tag, Object anotherFragmentTag) {

        Fragment fragment = this.getFragment(tag, anotherFragmentTag);
        loadFragment(fragment, tag);
    }

    /**
     * Stores the count and updates the toolbar badge on the main thread; no request is sent. Zero
     * hides the badge with INVISIBLE. Before the menu exists only the field changes, and
     * onCreateOptionsMenu applies the stored count later.
     */
    public void updateNotificationCountToServer(final int count) {
        notificationActiveCount = count;
        if (notificationTextView == null) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (count == 0) {
                    notificationTextView.setVisibility(View.INVISIBLE);
                } else {
                    notificationTextView.setVisibility(View.VISIBLE);
                    notificationTextView.setText(Integer.toString(count));
                }
            }
        });
    }
}
