/*
 * Shows a paged list of customer reviews for one business, whose id, city and name arrive as
 * intent extras, with sort and rating-filter dialogs that restart the listing. onStart and
 * connectivity changes call load(), which either redisplays reviews already in memory or resets
 * paging and calls loadData() for the first page. The pagination helper then calls onLoadMore(),
 * which fetches later pages through loadNextDataFromApi() until a short page ends the list. The
 * loaders share customerReviews, nextToken, isAllDataLoaded, one reused filter object and one
 * in-flight call field, and the adapter is told of each change to the list. onCreate builds the
 * adapter and paginate objects that load() needs before onStart runs.
 */
package com.britedor.activities.business;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.britedor.R;
import com.britedor.activities.MainActivity;
import com.britedor.activities.general.BaseWifiActivity;
import com.britedor.adapters.review.CustomerReviewCommentAdapter;
import com.britedor.application.MyApplication;
import com.britedor.pagination.callback.OnLoadMoreListener;
import com.britedor.pagination.paginate.Paginate;
import com.britedor.pagination.paginate.PaginateBuilder;
import com.britedor.persistence.PersistenceManager;
import com.britedor.receiver.ConnectivityReceiver;
import com.britedor.rest.request.review.CustomerBusinessRatingRequest;
import com.britedor.rest.request.review.CustomerRatingFilters;
import com.britedor.rest.request.review.PostHelpfulRequest;
import com.britedor.rest.response.ApplicationResponse;
import com.britedor.rest.response.review.CustomerReviewResponse;
import com.britedor.rest.response.review.CustomerReviewResponseListing;
import com.britedor.retrofit.APIHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BusinessCommentsActivity extends BaseWifiActivity implements ConnectivityReceiver.ConnectivityReceiverListener, OnLoadMoreListener, CustomerReviewCommentAdapter.CustomerReviewCommentListener
{

    /**
     * Holds the latest review request, first page or later page. Both loaders assign it, onDestroy
     * cancels it, and loadNextDataFromApi compares against it to drop a page whose call has since
     * been replaced.
     */
    private Call<CustomerReviewResponseListing> customerReviewsResponseCall;
    private RecyclerView recyclerView;
    private ProgressBar fullScreenProgressBar;
    private RelativeLayout dataLayout, mNetworkerrorLayout;
    private TextView mErrorTextView;
    private String businessId, businessCity;
    private CustomerReviewCommentAdapter customerReviewCommentAdapter;
    private TextView noDataTextView;
    private LinearLayout sortFilterLayout;
    private Paginate paginate;
    /**
     * Paging token sent with each request. It is set back to 1 before every fresh first-page load
     * and is otherwise taken from the last response body, so a page fetch carries the token the
     * previous response returned.
     */
    private int nextToken = 1;
    /**
     * Set once a response suggests there are no further pages: fewer than 10 rows, or a later page
     * with no body. onLoadMore does nothing while it is true, and every fresh first-page load
     * clears it.
     */
    private boolean isAllDataLoaded = false;
    /**
     * Single list that the adapter is given. The code only clears and refills it in place and then
     * notifies the adapter, so it is never reassigned.
     */
    List<CustomerReviewResponse> customerReviews = new ArrayList<>();
    /**
     * Labels shown in the filter dialog, read from a string-array resource in onCreate. Only
     * labels that exactly match the cases in the two loaders become ratings in the request.
     */
    private List<String> filtersList = new ArrayList<>();
    /**
     * Committed filter labels. Only Apply or Reset in the filter dialog change them, and each
     * loader turns them into rating numbers on every request.
     */
    private List<String> selectedFiltersList = new ArrayList<String>();
    /**
     * One filter object reused by both loaders; each request overwrites its sort and ratings
     * before attaching it.
     */
    private CustomerRatingFilters customerRatingFilters = new CustomerRatingFilters();
    private SortOptions currentSortOption;
    /**
     * In the code shown, only APPLY_FILTERS changes behaviour: it decides whether an empty first
     * page shows the no-data message.
     */
    private UserAction currentUserAction;
    private int selectedId = -1;
    private PersistenceManager sharedPreferences;
    /**
     * Keys under which callers pass the business city, id and name as intent extras; onCreate
     * reads all three.
     */
    public static final String STORE_CITY = "STORE_CITY";
    public static final String STORE_ID = "STORE_ID";
    public static final String STORE_NAME = "STORE_NAME";
    private String storeName;

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        setContentView( R.layout.activity_business_comments );
        businessId = getIntent().getStringExtra( STORE_ID );
        businessCity = getIntent().getStringExtra( STORE_CITY );
        storeName = getIntent().getStringExtra( STORE_NAME );
        filtersList = Arrays.asList( getResources().getStringArray( R.array.rating_list ) );
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView toolbarTitleTV = (TextView) toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null ) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        toolbarTitleTV.setText(R.string.customer_reviews);
        // Paired with the unregister call in onDestroy. Each reported change then calls load().
        registerConnectivityListener( this );
        dataLayout = findViewById( R.id.dataLayout );
        mNetworkerrorLayout = findViewById( R.id.networkerrorLayout );
        mErrorTextView = findViewById( R.id.networkErrorText );
        sharedPreferences = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager();

        Button tryAgainButton = findViewById( R.id.tryAgain );
        tryAgainButton.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                load();
            }
        } );

        noDataTextView = findViewById( R.id.no_data_View );
        recyclerView = findViewById( R.id.list );
        fullScreenProgressBar = findViewById( R.id.loadmore_progress );
        // setUpListView runs before setupPagination, so paginate is built on a RecyclerView that
        // already has its adapter and layout manager. Both objects exist before onStart's call to
        // load() uses them.
        setUpListView();
        setupPagination();

        sortFilterLayout = findViewById( R.id.bottomFilterSortLayout );

        Button sortButtton = findViewById( R.id.sortButton );
        sortButtton.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View view )
            {
                onSortButtonClicked();
            }
        } );

        Button filterButton = findViewById( R.id.filterButton );
        filterButton.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View view )
            {
                // Each time the dialog opens it gets a fresh array of the labels and pre-ticks
                // rows from the committed selection.
                showMultiChoiceDialog( "Filter", filtersList.toArray( new String[ 0 ] ) );
            }
        } );
        // These defaults apply to the first load, because onStart runs after onCreate; RECENT is
        // the sort of the first request.
        currentSortOption = SortOptions.RECENT;
        currentUserAction = UserAction.INITIAL;
    }

    @Override
    public boolean onCreateOptionsMenu( Menu menu )
    {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.home_buttton_menu, menu);

        MenuItem homeItem = menu.findItem( R.id.action_home);
        View actionView = homeItem.getActionView();
        // The click opens MainActivity and finishes this screen, whereas the up arrow in
        // onOptionsItemSelected only finishes.
        actionView.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v )
            {
                startActivity( new Intent( BusinessCommentsActivity.this , MainActivity.class ) );
                finish();
            }
        } );
        return true;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        unregisterConnectivityListener( this );
        // Only the most recent request is held in the field, so only that one is cancelled here.
        if ( customerReviewsResponseCall != null )
            customerReviewsResponseCall.cancel();
    }


    @Override
    public void onLoadMore()
    {
        // Pagination may ask for more after the last page. This flag turns those calls into
        // no-ops, so no request goes out past the end.
        if ( !isAllDataLoaded )
        {
            paginate.showLoading( true );
            loadNextDataFromApi();
        }
    }

    @Override
    public void onNetworkConnectionChanged( boolean isConnected )
    {
        // Runs on both gaining and losing a connection. load() checks connectivity itself and then
        // shows the offline panel, redisplays the list or fetches.
        load();
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item )
    {
        switch ( item.getItemId() )
        {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected( item );
        }
    }

    @Override
    public void onReportHelpful( int lastCommentPosition )
    {
        // The position indexes the same customerReviews list the adapter shows, so it must lie
        // within its current size. The request names the comment by its id, together with the
        // business and the customer profile values read from shared preferences under fixed keys.
        CustomerReviewResponse customerReviewResponse = customerReviews.get( lastCommentPosition );
        PostHelpfulRequest postHelpfulRequest = new PostHelpfulRequest();
        postHelpfulRequest.setBusinessId( businessId );
        postHelpfulRequest.setBusinessCity( businessCity );
        postHelpfulRequest.setProfileId( MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString( "CUSTOMER_PROFILE_ID" ) );
        postHelpfulRequest.setCustCity( MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString( "CUSTOMER_PROFILE_CITY" ) );
        postHelpfulRequest.setCustName( MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString( "CUSTOMER_NAME" ) );
        postHelpfulRequest.setCommentId( customerReviewResponse.getCommentId() );
        MyApplication.getInstance().getApiInterface().postHelpfulReview( postHelpfulRequest ).enqueue( new Callback<ApplicationResponse>()
        {
            @Override
            public void onResponse( Call<ApplicationResponse> call , Response<ApplicationResponse> response )
            {
            }

            @Override
            public void onFailure( Call<ApplicationResponse> call , Throwable t )
            {
            }
        } );
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Runs on every start, including a return from another screen. When reviews are already
        // held, load() only redisplays them instead of fetching again.
        load();
    }

    /**
     * Each of these three helpers sets the visibility of every main pane so that one state shows.
     * The two error helpers leave sortFilterLayout as it was and differ only in the message text.
     */
    private void handleDataLoadUI()
    {
        fullScreenProgressBar.setVisibility( View.GONE );
        mNetworkerrorLayout.setVisibility( View.GONE );
        noDataTextView.setVisibility( View.GONE );
        dataLayout.setVisibility( View.VISIBLE );
        sortFilterLayout.setVisibility( View.VISIBLE );
    }

    private void handleNetworkErrorUI()
    {
        fullScreenProgressBar.setVisibility( View.GONE );
        dataLayout.setVisibility( View.GONE );
        noDataTextView.setVisibility( View.GONE );
        mNetworkerrorLayout.setVisibility( View.VISIBLE );
        mErrorTextView.setText( R.string.no_internet_connection_msg );
    }

    private void handleExceptionUI()
    {
        fullScreenProgressBar.setVisibility( View.GONE );
        dataLayout.setVisibility( View.GONE );
        noDataTextView.setVisibility( View.GONE );
        mNetworkerrorLayout.setVisibility( View.VISIBLE );
        mErrorTextView.setText( R.string.exception_error_string );
    }

    /**
     * Branches in order: no connection shows the offline panel, a non-empty list is just
     * redisplayed, and an empty list resets paging to token 1 and fetches the first page. Clearing
     * customerReviews before calling this, as onSortClicked does, forces a fetch.
     */
    private void load()
    {

        if ( !ConnectivityReceiver.isConnected() )
        {
            handleNetworkErrorUI();
        }
        else
        {
            if ( !customerReviews.isEmpty() )
            {
                handleDataLoadUI();
                customerReviewCommentAdapter.notifyDataSetChanged();
                // A held list shorter than 10 rows is taken as complete, so paging stops. For
                // example, 7 reviews in memory set isAllDataLoaded and hide the loading row.
                if ( customerReviews.size() < 10 )
                {
                    isAllDataLoaded = true;
                    paginate.setNoMoreItems( true );
                    paginate.showLoading( false );
                }
            }
            else
            {
                showProgressUI();
                nextToken = 1;
                isAllDataLoaded = false;
                paginate.setNoMoreItems( false );
                loadData();
            }
        }
    }

    /**
     * Fetches the first page for the current sort and filters and replaces customerReviews with
     * it. loadNextDataFromApi builds the same request but appends the rows instead.
     */
    private void loadData()
    {
        CustomerBusinessRatingRequest customerBusinessRatingRequest = new CustomerBusinessRatingRequest();
        customerBusinessRatingRequest.setBusinessId( businessId );
        customerBusinessRatingRequest.setBusinessCity( businessCity );
        customerBusinessRatingRequest.setNextToken( nextToken );
        // The request carries the enum constant name, such as HIGH_TO_LOW, not the label held in
        // its id.
        customerRatingFilters.setSort_by( currentSortOption.name() );
        List<Integer> ratingList = new ArrayList<>();
        // Maps committed labels to star values. "4+ Rating" adds both 4 and 5, so ticking it
        // together with "2 Rating" sends [4, 5, 2]. Unmatched labels add nothing, and with no
        // filters the list is empty.
        for ( String tempFilter : selectedFiltersList )
        {
            switch ( tempFilter )
            {
                case "4+ Rating":
                    ratingList.add( 4 );
                    ratingList.add( 5 );
                    break;
                case "3 Rating":
                    ratingList.add( 3 );
                    break;
                case "2 Rating":
                    ratingList.add( 2 );
                    break;
                case "1 Rating":
                    ratingList.add( 1 );
                    break;
            }
        }
        customerRatingFilters.setRatings( ratingList );
        customerBusinessRatingRequest.setCustomerRatingFilters( customerRatingFilters );
        customerReviewsResponseCall = MyApplication.getInstance().getApiInterface().getBusinessCustomerReviews( customerBusinessRatingRequest );
        APIHelper.enqueueWithRetry( customerReviewsResponseCall, new Callback<CustomerReviewResponseListing>()
        {
            @Override
            public void onResponse( Call<CustomerReviewResponseListing> call , Response<CustomerReviewResponseListing> response )
            {
                // The list is cleared before the response is checked, so a failed or empty first
                // page leaves no earlier reviews in memory.
                customerReviews.clear();

                // HTTP error responses show the generic error panel. A successful response with a
                // null body falls through to the empty-result branch.
                if ( response != null && !response.isSuccessful() )
                {
                    handleExceptionUI();
                    return;
                }

                if ( response != null && response.body() != null )
                {
                    // The token is stored before the rows are checked, so the next onLoadMore uses
                    // the token from this page.
                    nextToken = response.body().getNextToken();
                    if ( response.body().getCustomerReviewResponseList() != null && !response.body().getCustomerReviewResponseList().isEmpty() )
                    {
                        customerReviews.addAll( response.body().getCustomerReviewResponseList() );
                    }
                }

                if ( !customerReviews.isEmpty() )
                {
                    handleDataLoadUI();
                    customerReviewCommentAdapter.notifyDataSetChanged();
                    // A first page of under 10 rows means there are no more pages. With exactly 10
                    // rows paging stays open, and the next onLoadMore sends the nextToken from
                    // this response.
                    if ( customerReviews.size() < 10 )
                    {
                        paginate.setNoMoreItems( true );
                        paginate.showLoading( false );
                        isAllDataLoaded = true;
                    }
                }
                else
                {
                    // With no reviews every pane is hidden. Only after a filter is applied do the
                    // no-data message and the sort/filter bar appear, so the user can change the
                    // filters again.
                    fullScreenProgressBar.setVisibility( View.GONE );
                    mNetworkerrorLayout.setVisibility( View.GONE );
                    dataLayout.setVisibility( View.GONE );
                    noDataTextView.setVisibility( View.GONE );
                    sortFilterLayout.setVisibility( View.GONE );

                    if(currentUserAction == UserAction.APPLY_FILTERS){
                        noDataTextView.setVisibility( View.VISIBLE );
                        noDataTextView.setText( R.string.no_data_search );
                        sortFilterLayout.setVisibility( View.VISIBLE );
                    }

                }
            }

            @Override
            public void onFailure( Call<CustomerReviewResponseListing> call , Throwable t )
            {
                // Any failure reported to this callback shows the generic error panel.
                handleExceptionUI();
            }
        } );
    }

    /**
     * Fetches the next page with the stored nextToken and appends it. It is called only from
     * onLoadMore while isAllDataLoaded is false.
     */
    private void loadNextDataFromApi()
    {
        CustomerBusinessRatingRequest customerBusinessRatingRequest = new CustomerBusinessRatingRequest();
        customerBusinessRatingRequest.setBusinessId( businessId );
        customerBusinessRatingRequest.setBusinessCity( businessCity );
        customerBusinessRatingRequest.setNextToken( nextToken );
        customerRatingFilters.setSort_by( currentSortOption.name() );

        List<Integer> ratingList = new ArrayList<>();
        for ( String tempFilter : selectedFiltersList )
        {
            switch ( tempFilter )
            {
                case "4+ Rating":
                    ratingList.add( 4 );
                    ratingList.add( 5 );
                    break;
                case "3 Rating":
                    ratingList.add( 3 );
                    break;
                case "2 Rating":
                    ratingList.add( 2 );
                    break;
                case "1 Rating":
                    ratingList.add( 1 );
                    break;
            }
        }
        customerRatingFilters.setRatings( ratingList );
        customerBusinessRatingRequest.setCustomerRatingFilters( customerRatingFilters );
        customerReviewsResponseCall = MyApplication.getInstance().getApiInterface().getBusinessCustomerReviews( customerBusinessRatingRequest );
        // Keeps this request so its callback can tell whether a later loadData or page call has
        // replaced it.
        final Call<CustomerReviewResponseListing> pageCall = customerReviewsResponseCall;
        APIHelper.enqueueWithRetry( customerReviewsResponseCall, new Callback<CustomerReviewResponseListing>()
        {
            @Override
            public void onResponse( Call<CustomerReviewResponseListing> call , Response<CustomerReviewResponseListing> response )
            {
                // If the field now points to another call, for example because a filter was
                // applied while this page was loading, the response belongs to an old listing and
                // is dropped. Only the loading row is hidden.
                if ( pageCall != customerReviewsResponseCall )
                {
                    paginate.showLoading( false );
                    return;
                }
                if ( response != null && response.body() != null )
                {
                    nextToken = response.body().getNextToken();
                    // The size before appending gives the insert range. For example, with 10 rows
                    // held and 6 arriving, items 10 to 15 are reported as inserted.
                    int previousSize = customerReviews.size();
                    if ( response.body().getCustomerReviewResponseList() != null && !response.body().getCustomerReviewResponseList().isEmpty() )
                    {
                        customerReviews.addAll( response.body().getCustomerReviewResponseList() );
                    }

                    // A missing list or fewer than 10 rows ends paging; exactly 10 rows keeps it
                    // open for another onLoadMore.
                    if ( response.body().getCustomerReviewResponseList() == null || response.body().getCustomerReviewResponseList().size() < 10 )
                    {
                        isAllDataLoaded = true;
                        paginate.setNoMoreItems( true );
                    }
                    customerReviewCommentAdapter.notifyItemRangeInserted( previousSize , customerReviews.size() - previousSize );
                }
                else
                {
                    // A null body also ends paging, so a later scroll sends no further request.
                    isAllDataLoaded = true;
                    paginate.setNoMoreItems( true );
                }
                paginate.showLoading( false );
            }

            @Override
            public void onFailure( Call<CustomerReviewResponseListing> call , Throwable t )
            {
                // A failed page hides the loading row but leaves isAllDataLoaded false, so a later
                // onLoadMore call is not blocked.
                paginate.showLoading( false );
            }
        } );
    }

    /**
     * Opens a single-choice dialog with the current sort pre-checked, and captures that sort in
     * previousSortOption before any row is tapped.
     */
    private void onSortButtonClicked()
    {
        String[] sortLabels = new String[] { "Recent", "High To Low", "Low to High" };
        AlertDialog.Builder builder = new AlertDialog.Builder( this );
        final SortOptions previousSortOption = currentSortOption;
        // checkedItem follows the enum order, which matches the positions in sortLabels.
        int checkedItem = 0;
        switch ( currentSortOption )
        {
            case RECENT:
                checkedItem = 0;
                break;
            case HIGH_TO_LOW:
                checkedItem = 1;
                break;
            case LOW_TO_HIGH:
                checkedItem = 2;
                break;
        }
        builder.setTitle( R.string.sort_by );
        builder.setPositiveButton( R.string.okay, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick( DialogInterface dialog , int which )
            {
                dialog.dismiss();
                // Okay reloads even when the same option is chosen again.
                onSortClicked();
            }
        } ).setNegativeButton( R.string.cancel, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick( DialogInterface dialog , int which )
            {
                currentSortOption = previousSortOption;
                dialog.dismiss();
            }
        } );
        builder.setSingleChoiceItems( sortLabels, checkedItem, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick( DialogInterface dialog , int which )
            {
                // The tapped index goes straight into SortOptions.values(), so the enum order must
                // match sortLabels: Recent, High To Low, Low to High. The choice is kept as soon
                // as a row is tapped, Okay starts the reload and Cancel restores the earlier one.
                currentSortOption = SortOptions.values()[ which ];
            }
        } );
        AlertDialog dialog = builder.create();
        ListView listView = dialog.getListView();
        // Gives the dialog's list 3-pixel red dividers. The list view is read after create() and
        // before show().
        listView.setDividerHeight( 3 );
        ColorDrawable divider = new ColorDrawable( Color.RED );
        listView.setDivider( divider );

        dialog.show();
    }

    /**
     * Clearing the list makes load() take its fetch branch, which shows the progress bar, resets
     * paging and calls loadData. When offline it shows the offline panel instead.
     */
    private void onSortClicked()
    {
        customerReviews.clear();
        currentUserAction = UserAction.APPLY_SORT;
        load();
    }

    /**
     * Reuses the RecyclerView's adapter if it already has one. Otherwise it creates one around
     * customerReviews, with the store name and this activity as the helpful-report listener. It
     * then sets the layout animation and a linear layout manager.
     */
    private void setUpListView()
    {
        CustomerReviewCommentAdapter customerReviewCommentAdapter = (CustomerReviewCommentAdapter) recyclerView.getAdapter();
        if ( customerReviewCommentAdapter != null )
        {
            customerReviewCommentAdapter.notifyDataSetChanged();
        }
        else
        {
            this.customerReviewCommentAdapter = new CustomerReviewCommentAdapter( this, customerReviews , storeName, this);
            recyclerView.setAdapter( this.customerReviewCommentAdapter );
        }
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation( this, R.anim.list_view_animation );
        recyclerView.setLayoutAnimation( controller );
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager( this );
        recyclerView.setLayoutManager( linearLayoutManager );
    }

    private void setupPagination()
    {
        // Connects the RecyclerView to this activity's onLoadMore, with a loading trigger
        // threshold of 0.
        paginate = new PaginateBuilder().with( recyclerView ).setOnLoadMoreListener( this ).setLoadingTriggerThreshold( 0 ).build();
    }

    /**
     * selected is a working copy, pre-filled with the committed labels found among the items, and
     * ticking rows changes only this copy. Apply copies it into selectedFiltersList only when it
     * is non-empty, so Apply with nothing ticked keeps the earlier filters, and then reloads.
     * Reset clears the committed filters and reloads. Any other way of closing the dialog commits
     * nothing.
     */
    private void showMultiChoiceDialog(String title, final String[] items)
    {
        final List selected = new ArrayList();
        List<String> selectedFiltersList = this.selectedFiltersList;
        boolean[] initialState = new boolean[items.length];
        for (int i = 0; i < items.length; i++) {
            if (selectedFiltersList != null && selectedFiltersList.contains(items[i])) {
                initialState[i] = true;
                selected.add(items[i]);
            } else {
                initialState[i] = false;
            }
        }
        AlertDialog.Builder alert = new AlertDialog.Builder( this );
        alert.setTitle( title ).setMultiChoiceItems( items, initialState, new DialogInterface.OnMultiChoiceClickListener() {
            public void onClick( DialogInterface dialog , int position , boolean isChecked)
            {
                if ( isChecked )
                {
                    // The contains checks keep each label at most once in the working copy.
                    if ( !selected.contains(items[position]) )
                    {
                        selected.add( items[position]);
                    }
                }
                else
                {
                    if ( selected.contains(items[position]) )
                    {
                        selected.remove(items[position]);
                    }
                }
            }
        } ).setPositiveButton( R.string.apply , new DialogInterface.OnClickListener() {
            public void onClick( DialogInterface dialog , int position )
            {
                if(!selected.isEmpty()){
                    selectedFiltersList.clear();
                    selectedFiltersList.addAll(selected);
                }
                dialog.dismiss();
                onApplyFilterClicked();
            }
        } ).setNegativeButton( R.string.reset , new DialogInterface.OnClickListener() {
            public void onClick( DialogInterface dialog , int position )
            {
                selectedFiltersList.clear();
                dialog.dismiss();
                onResetFiltersApplied();
            }
        } );


        AlertDialog dialog = alert.create();
        dialog.show();
    }

    /**
     * Leaves sortFilterLayout as it was.
     */
    private void showProgressUI()
    {
        mNetworkerrorLayout.setVisibility( View.GONE );
        dataLayout.setVisibility( View.GONE );
        noDataTextView.setVisibility( View.GONE );
        fullScreenProgressBar.setVisibility( View.VISIBLE );
    }

    /**
     * Calls loadData directly, without load()'s connectivity check or progress bar. Clearing and
     * notifying first empties the list on screen while the request runs.
     */
    public void onApplyFilterClicked()
    {
        customerReviews.clear();
        customerReviewCommentAdapter.notifyDataSetChanged();
        currentUserAction = UserAction.APPLY_FILTERS;
        nextToken = 1;
        isAllDataLoaded = false;
        paginate.setNoMoreItems( false );
        loadData();
    }

    /**
     * Resets the same state as Apply but marks CLEAR_FILTERS, so an empty result afterwards leaves
     * all panes hidden instead of showing the no-data message.
     */
    public void onResetFiltersApplied()
    {
        customerReviews.clear();
        customerReviewCommentAdapter.notifyDataSetChanged();
        currentUserAction = UserAction.CLEAR_FILTERS;
        nextToken = 1;
        isAllDataLoaded = false;
        paginate.setNoMoreItems( false );
        loadData();
    }

    /**
     * The id holds the label text, while requests use name().
     */
    private enum SortOptions
    {
        RECENT( "Recent" ), HIGH_TO_LOW( "High To Low" ), LOW_TO_HIGH( "Low to High" );

        private String id;

        private SortOptions( String id )
        {
            this.id = id;
        }

        public String getId()
        {
            return id;
        }

        public void setId( String id )
        {
            this.id = id;
        }
    }

    /**
     * Records the last user step that started a reload. onSortClicked, onApplyFilterClicked and
     * onResetFiltersApplied set it, and onCreate starts it at INITIAL.
     */
    private enum UserAction
    {
        INITIAL,
        APPLY_FILTERS,
        CLEAR_FILTERS,
        APPLY_SORT
    }
}
