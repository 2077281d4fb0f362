/*
 * Shows the account menu: rows that open profile, address, favourite store, coupon, pinned
 * business and subscription screens, plus about, legal and logout links. Nothing is fetched. load
 * only chooses between the menu's scroll view and the no-internet message, and it runs on start,
 * on retry and on each connectivity change. The fragment registers as MainActivity's connectivity
 * listener in onCreate and again in onCreateView, and clears that listener in onDestroyView. Every
 * Intent uses mainActivity as its context, so the host must be MainActivity.
 */
package com.britedor.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.britedor.R;
import com.britedor.activities.CustomerCouponsActivity;
import com.britedor.activities.LegalActivity;
import com.britedor.activities.MainActivity;
import com.britedor.activities.UpdateProfileActivity;
import com.britedor.activities.general.AboutUsActivity;
import com.britedor.activities.profile.FavoriteStoresActivity;
import com.britedor.activities.profile.ManageAddressesActivity;
import com.britedor.activities.profile.PinnedBusinessesActivity;
import com.britedor.activities.profile.SubscriptionsActivity;
import com.britedor.application.MyApplication;
import com.britedor.listeners.OnNetworkConnectionChangeListener;
import com.britedor.login.LoginNewActivity;
import com.britedor.receiver.ConnectivityReceiver;

public class MoreFeaturedFragment extends Fragment implements OnNetworkConnectionChangeListener {
    private TextView mErrorTextView;
    private FrameLayout mNetworkerrorLayout;
    private MainActivity mainActivity;
    private ScrollView scrollView;

    /**
     * Hides the error layout and shows the menu.
     */
    private void handleDataLoadUI() {
        this.mNetworkerrorLayout.setVisibility(View.GONE);
        this.scrollView.setVisibility(View.VISIBLE);
    }

    private void handleExceptionUI() {
        this.scrollView.setVisibility(View.GONE);
        this.mNetworkerrorLayout.setVisibility(View.VISIBLE);
        this.mErrorTextView.setText(R.string.exception_error_string);
    }

    /**
     * Hides the menu and puts the no-internet text into the shared error layout.
     */
    private void handleNetworkErrorUI() {
        this.scrollView.setVisibility(View.GONE);
        this.mNetworkerrorLayout.setVisibility(View.VISIBLE);
        this.mErrorTextView.setText(R.string.no_internet_connection_msg);
    }

    /**
     * No data is loaded here; connectivity alone decides whether the menu or the no-internet
     * message is shown.
     */
    private void load() {
        if (!ConnectivityReceiver.isConnected()) {
            handleNetworkErrorUI();
        } else {
            handleDataLoadUI();
        }
    }

    public static MoreFeaturedFragment newInstance() {
        return new MoreFeaturedFragment();
    }

    /**
     * Shows the bottom navigation and marks its fourth item (index 3) as checked.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.mainActivity.getBottomNavigationView().setVisibility(View.VISIBLE);
        this.mainActivity.getBottomNavigationView().getMenu().getItem(3).setChecked(true);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Any other host leaves mainActivity null, and onCreate, onCreateView and every row click
        // dereference it.
        if (context instanceof MainActivity) {
            this.mainActivity = (MainActivity) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after onAttach, so mainActivity is already set here.
        this.mainActivity.setOnNetworkConnectionChangeListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The retry button reruns load, which shows the menu again once a connection is present.
        View view = inflater.inflate(R.layout.fragment_more_featured, container, false);
        this.mNetworkerrorLayout = (FrameLayout) view.findViewById(R.id.networkerrorLayout);
        this.mErrorTextView = (TextView) view.findViewById(R.id.networkErrorText);
        ((Button) view.findViewById(R.id.tryAgain)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoreFeaturedFragment.this.load();
            }
        });
        this.scrollView = (ScrollView) view.findViewById(R.id.scroll_view);
        ((RelativeLayout) view.findViewById(R.id.profileLayout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MoreFeaturedFragment.this.startActivity(new Intent(MoreFeaturedFragment.this.mainActivity, UpdateProfileActivity.class));
            }
        });
        ((RelativeLayout) view.findViewById(R.id.manageAddrLayout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MoreFeaturedFragment.this.startActivity(new Intent(MoreFeaturedFragment.this.mainActivity, ManageAddressesActivity.class));
            }
        });
        ((RelativeLayout) view.findViewById(R.id.favStoresLayout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MoreFeaturedFragment.this.startActivity(new Intent(MoreFeaturedFragment.this.mainActivity, FavoriteStoresActivity.class));
            }
        });
        ((RelativeLayout) view.findViewById(R.id.couponListLayout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MoreFeaturedFragment.this.startActivity(new Intent(MoreFeaturedFragment.this.mainActivity, CustomerCouponsActivity.class));
            }
        });
        ((RelativeLayout) view.findViewById(R.id.wishListLayout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MoreFeaturedFragment.this.startActivity(new Intent(MoreFeaturedFragment.this.mainActivity, PinnedBusinessesActivity.class));
            }
        });
        ((RelativeLayout) view.findViewById(R.id.interestsLayout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MoreFeaturedFragment.this.startActivity(new Intent(MoreFeaturedFragment.this.mainActivity, SubscriptionsActivity.class));
            }
        });
        ((TextView) view.findViewById(R.id.about_us)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MoreFeaturedFragment.this.startActivity(new Intent(MoreFeaturedFragment.this.mainActivity, AboutUsActivity.class));
            }
        });
        ((TextView) view.findViewById(R.id.legal)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MoreFeaturedFragment.this.startActivity(new Intent(MoreFeaturedFragment.this.mainActivity, LegalActivity.class));
            }
        });
        ((TextView) view.findViewById(R.id.logout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the preference store before anything else, so the login screen starts
                // without the stored profile values.
                MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().removeAll();
                // MainActivity is finished and then used to start the login activity. Once it is
                // finished, the menu is no longer left behind the login screen.
                MoreFeaturedFragment.this.mainActivity.finish();
                MoreFeaturedFragment.this.mainActivity.startActivity(new Intent(MoreFeaturedFragment.this.mainActivity, LoginNewActivity.class));
            }
        });
        // Registered again here because onDestroyView clears the listener. A view rebuilt without
        // a new onCreate, such as when the fragment returns from the back stack, would otherwise
        // receive no connectivity changes.
        this.mainActivity.setOnNetworkConnectionChangeListener(this);
        return view;
    }

    /**
     * Clearing the listener stops connectivity changes from reaching load, which would touch views
     * that no longer exist.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.mainActivity.setOnNetworkConnectionChangeListener(null);
    }

    /**
     * Any change, connected or not, reruns load, which picks the state to show.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        load();
    }

    /**
     * Runs load on every start, so the menu or error state matches the current connection.
     */
    @Override
    public void onStart() {
        super.onStart();
        load();
    }
}
