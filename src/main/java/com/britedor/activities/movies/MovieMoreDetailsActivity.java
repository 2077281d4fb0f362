/*
 * Shows one movie, passed in through the launching Intent, together with the theatres screening
 * it, which are fetched from the API. onStart, connectivity changes and the retry button all go
 * through load(), which shows one of three things: the offline message, the content already
 * loaded, or a spinner while getTheatersList runs. The response fills the shared theatre and
 * language lists, and prepareData then binds the movie fields and builds one show-time row per
 * theatre. Each row has a call action, which uses the shared phoneNumbers list and the CALL_PHONE
 * permission flow, and a map action that opens MapsActivity. A booking button slides in a panel of
 * booking links, and an embedded YouTube player cues the trailer when the movie's video URL can be
 * parsed.
 */
package com.britedor.activities.movies;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.britedor.R;
import com.britedor.activities.MainActivity;
import com.britedor.activities.MapsActivity;
import com.britedor.activities.general.BaseWifiActivity;
import com.britedor.adapters.movies.BookingListAdapter;
import com.britedor.application.MyApplication;
import com.britedor.model.StoreMapInputModel;
import com.britedor.receiver.ConnectivityReceiver;
import com.britedor.rest.response.movies.MovieBookingLinkResponse;
import com.britedor.rest.response.movies.MovieResponse;
import com.britedor.rest.response.movies.MovieTheatreResponse;
import com.britedor.utils.CommonUtils;
import com.britedor.views.CustomScrollView;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * BaseWifiActivity supplies registerConnectivityListener and unregisterConnectivityListener.
 * Because this activity is the registered listener, onNetworkConnectionChanged reruns load each
 * time connectivity changes.
 */
public class MovieMoreDetailsActivity extends BaseWifiActivity implements ConnectivityReceiver.ConnectivityReceiverListener {


    /**
     * Intent extra key for a serializable MovieResponse. onCreate reads it, and nearly every
     * method later dereferences movieResponse, so the extra must be present.
     */
    public static final String INPUT = "INPUT";
    /**
     * Request code used by every CALL_PHONE prompt here. onRequestPermissionsResult acts only on
     * this code.
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 0;
    private SimpleDraweeView displayImageView;
    private CollapsingToolbarLayout collapsingToolbarLayout = null;
    private TextView titleView, informationView, languageView, durationView, genreView, mErrorTextView, langView,artistsView;
    private LinearLayout bookingLinkLayout, trailerLayout, artistsLayout;
    private RelativeLayout mNetworkerrorLayout;
    private CustomScrollView customScrollView;
    private ProgressBar fullScreenProgressBar;
    private Call<List<MovieTheatreResponse>> theatreResponseCall;
    private TextView ratingView;
    /**
     * Theatres from the latest response. load() treats a non-empty list as "already loaded" and
     * skips the request, so an empty result is fetched again on the next load.
     */
    private List<MovieTheatreResponse> movieTheatreResponseList = new ArrayList<>();
    /**
     * Language names gathered from theatre rows, with duplicates removed ignoring case. The list
     * is never cleared, so repeated fetches only add names not seen before.
     */
    private List<String> languages = new ArrayList<>();
    /**
     * Set once in onCreate from the INPUT extra. Read by the trailer player, prepareData, the map
     * action and the booking panel.
     */
    private MovieResponse movieResponse ;


    /**
     * Queries theatres for this movie using the current location's city, the movie name, and the
     * profile id and city stored in shared preferences. The callback fills
     * movieTheatreResponseList and languages, then hands off to prepareData.
     */
    private void getTheatersList() {
        String id = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String userCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
        // Clearing before the request means a call still in flight leaves the list empty, so
        // load() will not take the "already loaded" path meanwhile.
        movieTheatreResponseList.clear();
        theatreResponseCall = MyApplication.getInstance().getApiInterface().getTheatersByMovie(MyApplication.getInstance().getMyCurrentLocation().getCity(), movieResponse.getMovieName(), id, userCity);
        theatreResponseCall.enqueue(new Callback<List<MovieTheatreResponse>>() {
            @Override
            public void onResponse(Call<List<MovieTheatreResponse>> call, Response<List<MovieTheatreResponse>> response) {
                // Cleared again because the list may have been refilled between enqueue and this
                // callback.
                movieTheatreResponseList.clear();
                // A null or empty body leaves the list empty. Execution still reaches prepareData,
                // which shows the movie details with no theatre rows.
                if (response != null && response.body() != null && !response.body().isEmpty()) {
                    movieTheatreResponseList.addAll(response.body());
                }
                if (!movieTheatreResponseList.isEmpty()) {
                    for (MovieTheatreResponse movieTheatreResponse : movieTheatreResponseList) {
                        // Case-insensitive de-duplication of languages. For example, theatres
                        // reporting "Tamil", "tamil", "Telugu" add only "Tamil" and "Telugu". When
                        // the list is empty, the first language is added without scanning.
                        if (languages.size() >= 1) {
                            // Add the language only if it is not listed yet
                            boolean found = false;
                            for (String language : languages) {
                                if (language.equalsIgnoreCase(movieTheatreResponse.getLanguage())) {
                                    found = true;
                                    break;
                                }
                            }
                            if (!found)
                                languages.add(movieTheatreResponse.getLanguage());
                        } else {
                            languages.add(movieTheatreResponse.getLanguage());
                        }
                    }
                }

                // Switches to the content view and binds everything, including after an empty
                // response.
                prepareData();
            }

            @Override
            public void onFailure(Call<List<MovieTheatreResponse>> call, Throwable t) {

                // A request failure shows the generic error text with the retry button. The
                // theatre list stays empty, so retrying fetches again.
                handleExceptionUI();
            }
        });
    }


    /**
     * Each of the state helpers sets all three views, the progress bar, the scroll content and the
     * error layout. This keeps exactly one of them visible at a time.
     */
    private void handleDataLoadUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.GONE);
        customScrollView.setVisibility(View.VISIBLE);
    }

    private void handleExceptionUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        customScrollView.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.exception_error_string);
    }

    /**
     * Same layout as the exception state, but with the no-connection message. load() shows it
     * before any request is attempted.
     */
    private void handleNetworkErrorUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        customScrollView.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.no_internet_connection_msg);
    }

    /**
     * Hides the trailer section unless the video URL gives a usable id. The id is extracted inside
     * onReady because loadVideo needs a ready player.
     */
    private void initializeYoutubePlayer() {
        YouTubePlayerView youTubePlayerView = findViewById(R.id.youtube_player_view);
        // Registering the view as a lifecycle observer ties the player's lifecycle to this
        // activity's.
        getLifecycle().addObserver(youTubePlayerView);
        youTubePlayerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
            @Override
            public void onReady(@NonNull YouTubePlayer youTubePlayer) {
                if (movieResponse.getVideoUrl() != null) {
                    // Long-form URLs are split on "=" and the second part is taken. For example,
                    // ".../watch?v=abc" splits into ".../watch?v" and "abc", so the id is "abc". A
                    // URL with no "=" gives one part and hides the section.
                    if (movieResponse.getVideoUrl().contains("youtube.com")) {
                        String videoId[] = movieResponse.getVideoUrl().split("=");
                        if(videoId != null && videoId.length != 0 && videoId.length>1 ) {
                            trailerLayout.setVisibility(View.VISIBLE);
                            youTubePlayer.loadVideo(videoId[1], 0);
                            // loadVideo starts playback at second 0. Pausing straight after leaves
                            // the trailer cued without autoplay.
                            youTubePlayer.pause();
                        }else{
                            trailerLayout.setVisibility(View.GONE);
                        }
                    } else if (movieResponse.getVideoUrl().contains("youtu.be")) {
                        String videoId[] = movieResponse.getVideoUrl().split("/");
                        if(videoId != null && videoId.length != 0 && videoId.length>3) {
                            trailerLayout.setVisibility(View.VISIBLE);
                            youTubePlayer.loadVideo(videoId[3], 0);
                            youTubePlayer.pause();
                        }else{
                            trailerLayout.setVisibility(View.GONE);
                        }
                    } else {
                        trailerLayout.setVisibility(View.GONE);
                    }
                } else {
                    trailerLayout.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Numbers for the theatre whose call button was tapped most recently. The row click refills
     * it, and launchPhoneDialog reads it, including when it runs later from
     * onRequestPermissionsResult.
     */
    List<String> phoneNumbers = new ArrayList<>();

    /**
     * With two or more numbers it shows a chooser, with exactly one it dials directly, and with
     * none it does nothing. Callers only reach it once CALL_PHONE has been granted.
     */
    private void launchPhoneDialog() {
        if (phoneNumbers.size() > 1) {
            // Copied into an array because AlertDialog.setItems takes a CharSequence array. The
            // dialog then indexes that array rather than the shared list.
            final List<String> phoneNumbers_ = new ArrayList<>();
            for (String phoneNumber_ : this.phoneNumbers) {
                phoneNumbers_.add(phoneNumber_);
            }
            final String[] phoneItems = new String[phoneNumbers_.size()];
            phoneNumbers_.toArray(phoneItems);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int index) {
                    // Permission is checked again when an item is tapped. If it is missing, the
                    // request's result routes back through onRequestPermissionsResult, which
                    // reopens this chooser rather than dialing the picked number.
                    if (ContextCompat.checkSelfPermission(MovieMoreDetailsActivity.this,
                            Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(MovieMoreDetailsActivity.this,
                                Manifest.permission.CALL_PHONE)) {
                            ActivityCompat.requestPermissions(MovieMoreDetailsActivity.this,
                                    new String[]{Manifest.permission.CALL_PHONE},
                                    MY_PERMISSIONS_REQUEST_CALL_PHONE);
                        } else {
                            ActivityCompat.requestPermissions(MovieMoreDetailsActivity.this,
                                    new String[]{Manifest.permission.CALL_PHONE},
                                    MY_PERMISSIONS_REQUEST_CALL_PHONE);
                        }
                    } else {
                        // ACTION_CALL places the call without a dialer confirmation, which is why
                        // CALL_PHONE is required.
                        Intent phoneIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneItems[index]));
                        startActivity(phoneIntent);
                    }
                }
            };

            builder.setTitle(R.string.choose_phone_no)
                    .setItems(phoneItems, dialogClickListener);
            builder.create().show();
        } else if (!phoneNumbers.isEmpty()) {
            // A single number skips the chooser. This branch does no permission check of its own.
            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumbers.get(0))));
        }
    }

    /**
     * Order matters: connectivity is checked first, then cached data, and only then a network
     * request. A non-empty theatre list just re-shows the content without refetching, for example
     * when onStart fires after returning to the screen.
     */
    private void load() {
        if (!ConnectivityReceiver.isConnected()) {
            handleNetworkErrorUI();
        } else if(!movieTheatreResponseList.isEmpty()){
            handleDataLoadUI();
        }else{
            showProgressUI();
            getTheatersList();
        }
    }
    /**
     * Rebuilds the whole content area from movieResponse and the fetched lists. It is safe to call
     * repeatedly because the show-time container is emptied first.
     */
    private void prepareData() {
        handleDataLoadUI();
        if (movieResponse.getImageUrl() != null) {
            displayImageView.setImageURI(movieResponse.getImageUrl());
        }
        titleView.setText(movieResponse.getMovieName());
        informationView.setText(movieResponse.getMovieOverview());
        // Release dates arrive as dd/MM/yyyy. The target pattern uses hyphens so the result can be
        // split into weekday, day, month and year below.
        DateFormat originalFormat = new SimpleDateFormat("dd/MM/yyyy");
        DateFormat targetFormat = new SimpleDateFormat("EE-dd-MMM-yyyy");
        if (movieResponse.getDuration() != null) {
            durationView.setText(movieResponse.getDuration());
        }
        if (movieResponse.getCategories() != null) {
            genreView.setText(CommonUtils.getStringFromList(movieResponse.getCategories()));
        }
        if (movieResponse.getArtists() != null) {
            artistsLayout.setVisibility(View.VISIBLE);
            artistsView.setText(movieResponse.getArtists());
        }
        if (movieResponse.getRating() != null) {
            ratingView.setText(CommonUtils.getStringFromList(movieResponse.getRating()));
        }
        // Left at its layout default when no theatre reported a language.
        if (!languages.isEmpty())
            languageView.setText(CommonUtils.getStringFromList(languages));

        LinearLayout showTimeCardLayout = findViewById(R.id.showtimeCardLayout);
        // Removing old rows keeps a repeat call from appending duplicates.
        showTimeCardLayout.removeAllViews();
        for (int i = 0; i < movieTheatreResponseList.size(); i++) {

            final MovieTheatreResponse movieTheatreResponse = movieTheatreResponseList.get(i);

            // Inflated without a parent, so the row's layout params come from params1 when it is
            // added.
            View rowView_ = getLayoutInflater().inflate(R.layout.theatre_show_time_layout, null);
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            TextView name = rowView_.findViewById(R.id.name);
            TextView language = rowView_.findViewById(R.id.language);
            TextView type = rowView_.findViewById(R.id.type);

            name.setText(movieTheatreResponse.getTheatreName());
            language.setText(movieTheatreResponse.getLanguage());
            type.setText(movieTheatreResponse.getTypes().get(0));
            TextView date = rowView_.findViewById(R.id.date);
            // Set inside the loop, but the value depends only on movieResponse. As a result the
            // booking button appears only when at least one theatre row exists, and otherwise
            // stays hidden as set in onCreate.
            if (movieResponse.getBookingLinkResponses() != null && !movieResponse.getBookingLinkResponses().isEmpty())
                bookingView.setVisibility(View.VISIBLE);
            else
                bookingView.setVisibility(View.GONE);
            try {
                // The date is parsed, reformatted as "EE-dd-MMM-yyyy", then split on "-" and
                // rejoined as "EE, dd MMM yyyy", giving the weekday, a comma, the day, the month
                // abbreviation and the year.
                String formattedDateTemp[] = targetFormat.format(originalFormat.parse(movieTheatreResponse.getReleaseDate())).split("-");
                String formattedDate = formattedDateTemp[0] + ", " + formattedDateTemp[1] + " " + formattedDateTemp[2]
                        + " " + formattedDateTemp[3];
                date.setText(formattedDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            Button button = rowView_.findViewById(R.id.morButton);
            // Times are expected as hour:minute:suffix. For example, "10:30:AM" splits into "10",
            // "30" and "AM" and shows as "10:30 AM". An hour of "00" hides that show's button
            // instead.
            String morningTimeBreakUp[] = movieTheatreResponse.getMorningTime().split(":");
            if (!morningTimeBreakUp[0].equalsIgnoreCase("00")) {
                button.setText(morningTimeBreakUp[0] + ":" + morningTimeBreakUp[1] + " " + morningTimeBreakUp[2]);
            } else {
                button.setVisibility(View.GONE);
            }

            Button button1 = rowView_.findViewById(R.id.matineeButton);
            String matineeTimeTemp[] = movieTheatreResponse.getMatineeTime().split(":");
            if (!matineeTimeTemp[0].equalsIgnoreCase("00")) {
                button1.setText(matineeTimeTemp[0] + ":" + matineeTimeTemp[1] + " " + matineeTimeTemp[2]);
            } else {
                button1.setVisibility(View.GONE);
            }
            Button button2 = rowView_.findViewById(R.id.eveButton);
            String eveningTimeTemp[] = movieTheatreResponse.getEveningTime().split(":");
            if (!eveningTimeTemp[0].equalsIgnoreCase("00")) {
                button2.setText(eveningTimeTemp[0] + ":" + eveningTimeTemp[1] + " " + eveningTimeTemp[2]);
            } else {
                button2.setVisibility(View.GONE);
            }
            Button button3 = rowView_.findViewById(R.id.nightButton);
            String nightTimeTemp[] = movieTheatreResponse.getNightTime().split(":");
            if (!nightTimeTemp[0].equalsIgnoreCase("00")) {
                button3.setText(nightTimeTemp[0] + ":" + nightTimeTemp[1] + " " + nightTimeTemp[2]);
            } else {
                button3.setVisibility(View.GONE);
            }
            // Each row's call button offers this row's theatre's numbers.
            Button calView = rowView_.findViewById(R.id.call_view);
            ImageView mapLabelView = rowView_.findViewById(R.id.map_view);
            // The shared phoneNumbers list is replaced with this row's main and alternate numbers,
            // skipping nulls, before any permission flow. A later grant callback therefore dials
            // this theatre.
            calView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    phoneNumbers.clear();
                    if (movieTheatreResponse.getPhoneNo() != null) {
                        phoneNumbers.add(movieTheatreResponse.getPhoneNo());
                    }
                    if (movieTheatreResponse.getAltPhoneNo() != null) {
                        phoneNumbers.add(movieTheatreResponse.getAltPhoneNo());
                    }

                    // Without CALL_PHONE, both branches make the same request, and a grant leads
                    // to launchPhoneDialog through onRequestPermissionsResult.
                    if (ContextCompat.checkSelfPermission(MovieMoreDetailsActivity.this,
                            Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(MovieMoreDetailsActivity.this,
                                Manifest.permission.CALL_PHONE)) {
                            ActivityCompat.requestPermissions(MovieMoreDetailsActivity.this,
                                    new String[]{Manifest.permission.CALL_PHONE},
                                    MY_PERMISSIONS_REQUEST_CALL_PHONE);
                        } else {
                            ActivityCompat.requestPermissions(MovieMoreDetailsActivity.this,
                                    new String[]{Manifest.permission.CALL_PHONE},
                                    MY_PERMISSIONS_REQUEST_CALL_PHONE);
                        }
                    } else {

                        MovieMoreDetailsActivity.this.launchPhoneDialog();
                    }
                }
            });

            // Passes the theatre's coordinates, name and address details to MapsActivity under the
            // "STORE_MAP_INPUT_MODEL" extra. The theatre name is used as the map title and the
            // movie name as the snippet.
            mapLabelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(MovieMoreDetailsActivity.this, MapsActivity.class);
                    StoreMapInputModel storeMapInputModel = new StoreMapInputModel();
                    storeMapInputModel.setLatitude(movieTheatreResponse.getLatitude());
                    storeMapInputModel.setLongitude(movieTheatreResponse.getLongitude());
                    storeMapInputModel.setStoreName(movieTheatreResponse.getTheatreName());
                    storeMapInputModel.setAddress(movieTheatreResponse.getAddress().getHouseDetails());
                    storeMapInputModel.setMapSnippet(movieResponse.getMovieName());
                    storeMapInputModel.setMapTitle(movieTheatreResponse.getTheatreName());
                    intent.putExtra("STORE_MAP_INPUT_MODEL", storeMapInputModel);
                    startActivity(intent);
                }
            });

            // Adds 8dp above and below each row, converted to pixels for this device.
            params1.setMargins(0, CommonUtils.getPxFromDp(this, 8), 0, CommonUtils.getPxFromDp(this, 8));
            // Tags each row with its index in movieTheatreResponseList.
            rowView_.setTag(i);
            showTimeCardLayout.addView(rowView_, params1);
        }

    }

    /**
     * Booking button. It is hidden in onCreate, its visibility is decided in prepareData, and it
     * is swapped with the booking panel by showBookingLinkLayout and that panel's close button.
     */
    private TextView bookingView;
    /**
     * When the movie has booking links, hides the booking button and slides the link panel up. The
     * panel's list is bound only on the first open.
     */
    private void showBookingLinkLayout(){
        List<MovieBookingLinkResponse> movieBookingLinkResponses = movieResponse.getBookingLinkResponses();
        if(movieBookingLinkResponses != null && movieBookingLinkResponses.size() > 0) {
            bookingView.setVisibility(View.GONE);
            bookingLinkLayout.setVisibility(View.VISIBLE);
            Animation slideInAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_up_animation);
            bookingLinkLayout.startAnimation(slideInAnimation);
            RecyclerView recyclerView = bookingLinkLayout.findViewById(R.id.bookingList);
            // Reopening reuses the existing adapter and only calls notifyDataSetChanged. The
            // adapter and its click listener are created only on the first open.
            BookingListAdapter adapter = (BookingListAdapter) recyclerView.getAdapter();
            if(adapter != null ){
                adapter.notifyDataSetChanged();
            }else{
                adapter= new BookingListAdapter(this, movieBookingLinkResponses, new BookingListAdapter.BookingListListener() {
                    @Override
                    public void onBookingLinkClicked(MovieBookingLinkResponse movieBookingLinkResponse) {
                        Intent i = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(movieBookingLinkResponse.getBookingLink()));
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Pins the intent to one browser package, so startActivity throws
                        // ActivityNotFoundException when that package is not installed.
                        i.setPackage("com.android.chrome");
                        try {
                            startActivity(i);
                        } catch (ActivityNotFoundException ex) {
                            i.setPackage(null);
                            Toast.makeText(MovieMoreDetailsActivity.this,"Something went wrong while redirecting to booking page",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                recyclerView.setLayoutManager(new LinearLayoutManager(this,RecyclerView.VERTICAL, false));
                recyclerView.setAdapter(adapter);
            }
            ImageButton close  = bookingLinkLayout.findViewById(R.id.close);
            // The listener is reattached on every open. Closing plays the slide-out animation,
            // hides the panel and brings the booking button back.
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Animation slideInAnimation = AnimationUtils.loadAnimation(MovieMoreDetailsActivity.this, R.anim.slide_out_down);
                    bookingLinkLayout.startAnimation(slideInAnimation);
                    bookingLinkLayout.setVisibility(View.GONE);
                    bookingView.setVisibility(View.VISIBLE);
                }
            });
        }else{
            String url = movieBookingLinkResponses.get(0).getBookingLink();
            Intent i = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(url));
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setPackage("com.android.chrome");
            try {
                startActivity(i);
            } catch (ActivityNotFoundException ex) {
                i.setPackage(null);
                startActivity(i);
            }
        }

    }
    /**
     * Wires the toolbar, trailer player, views and listeners. The first theatre load happens in
     * onStart through load(), not here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_more_details);
        // Must come before initializeYoutubePlayer and the toolbar title, because both read
        // movieResponse.
        movieResponse = (MovieResponse) getIntent().getSerializableExtra(INPUT);
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView cardTitle = toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_black_24dp);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        initializeYoutubePlayer();
        cardTitle.setText(movieResponse.getMovieName());

        registerConnectivityListener(this);
        collapsingToolbarLayout = findViewById(R.id.collapsing_toolbar);

        displayImageView = findViewById(R.id.displayImage);
        // The poster height is a quarter of the height reported by MyApplication.
        displayImageView.getLayoutParams().height = (MyApplication.getInstance().getHeight() / 4);
        titleView = findViewById(R.id.titleView);
        informationView = findViewById(R.id.information);
        languageView = findViewById(R.id.language);
        bookingLinkLayout = findViewById(R.id.booking_layout);
        trailerLayout = findViewById(R.id.trailerLayout);
        durationView = findViewById(R.id.duration);
        genreView = findViewById(R.id.genre);
        mNetworkerrorLayout = findViewById(R.id.networkerrorLayout);
        mErrorTextView = findViewById(R.id.networkErrorText);
        Button button = findViewById(R.id.tryAgain);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MovieMoreDetailsActivity.this.load();
            }
        });
        registerConnectivityListener(this);
        customScrollView = findViewById(R.id.scrollView);
        fullScreenProgressBar = findViewById(R.id.loadmore_progress);
        langLayout = findViewById(R.id.languageLayout);
        artistsLayout = findViewById(R.id.artistsLayout);
        langView = findViewById(R.id.language);
        artistsView = findViewById(R.id.artists);
        ratingView = findViewById(R.id.rating);
        bookingView = findViewById(R.id.booking);
        // Stays hidden until prepareData finds booking links and at least one theatre row.
        bookingView.setVisibility(View.GONE);
        bookingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBookingLinkLayout();
            }
        });
        registerConnectivityListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_buttton_menu, menu);
        MenuItem buttonItem = menu.findItem(R.id.action_home);
        // The home item uses a custom action view, whose own click listener opens MainActivity and
        // then finishes this screen.
        buttonItem.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MovieMoreDetailsActivity.this.startActivity(new Intent(MovieMoreDetailsActivity.this,MainActivity.class));
                MovieMoreDetailsActivity.this.finish();
            }
        });
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterConnectivityListener(this);
    }

    /**
     * Any connectivity change reruns load(). Going offline shows the network error, and coming
     * back either shows cached content or fetches.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        load();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up button, drawn as a close icon in onCreate, just finishes this activity.
        if (item.getItemId() == android.R.id.home) {
            MovieMoreDetailsActivity.this.finish();
            return true;
        }
        if (item.getItemId() == R.id.action_home) {
            MovieMoreDetailsActivity.this.finish();
            startActivity(new Intent(MovieMoreDetailsActivity.this,MainActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == MY_PERMISSIONS_REQUEST_CALL_PHONE && grantResults.length == 1
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            launchPhoneDialog();
        }
    }

    /**
     * Loading state: only the full-screen progress bar is visible while getTheatersList runs.
     */
    private void showProgressUI(){
        mNetworkerrorLayout.setVisibility(View.GONE);
        customScrollView.setVisibility(View.GONE);
        fullScreenProgressBar.setVisibility(View.VISIBLE);
    }

    private LinearLayout langLayout;

    /**
     * Runs load() on every start. This gives the first fetch after onCreate, and later starts
     * re-show cached rows unless the list is empty.
     */
    @Override
    protected void onStart() {
        super.onStart();
        load();

    }
}
