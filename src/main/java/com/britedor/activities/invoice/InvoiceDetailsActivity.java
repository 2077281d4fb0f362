/*
 * Shows one invoice fetched by a deep-link key and city, and lets the user save it as a PDF in the
 * public Downloads folder with a progress notification. load() is the single entry for fetching:
 * it runs on start, on the retry button and on each connectivity change, puts the screen into the
 * progress state and calls getDetails(). The getDetails() callback stores the response and hands
 * off to prepareDetails() for rendering, or to the error state. The download button asks for
 * storage permissions. downloadFile() needs a loaded invoiceDetailsResponse, and its body is
 * written by an ImageDownloader task that reports through the shared builder and
 * notificationManager via notifyProgress().
 */
package com.britedor.activities.invoice;

import android.Manifest;
import android.app.DownloadManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.britedor.R;
import com.britedor.activities.MainActivity;
import com.britedor.activities.general.BaseWifiActivity;
import com.britedor.application.MyApplication;
import com.britedor.receiver.ConnectivityReceiver;
import com.britedor.rest.request.deep_link.DeepLinkBusinessPageRequest;
import com.britedor.rest.response.invoice.InvoiceDetailsResponse;
import com.britedor.rest.response.invoice.InvoiceProductItem;
import com.britedor.retrofit.APIHelper;
import com.britedor.utils.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Because the connectivity listener is registered in onCreate, a network change reloads the
 * invoice through onNetworkConnectionChanged.
 */
public class InvoiceDetailsActivity extends BaseWifiActivity implements ConnectivityReceiver.ConnectivityReceiverListener {

    //===== INTENT KEYS ==================================================================
    public static final String SHARE_LINK_CITY = "SHARE_LINK_CITY";
    /**
     * Intent extras for the deep-link key and city; both are read once in onCreate and sent in
     * every details request.
     */
    public static final String KEY = "KEY";

    //===== PRIVATE FIELDS ==================================================================
    private FrameLayout mNetworkerrorLayout;
    private TextView mErrorTextView;
    private ProgressBar fullScreenProgressBar;
    /**
     * Holds the most recently created details call; each load() replaces it with a new call.
     */
    private Call<InvoiceDetailsResponse> invoiceDetailsResponseCall;
    /**
     * The last invoice that arrived with a body. A later response without a body leaves it
     * unchanged, so prepareDetails can re-render the old data.
     */
    private InvoiceDetailsResponse invoiceDetailsResponse;
    private String key;
    private String shareLinkCity;
    private ScrollView scrollView;
    private TextView businessNameView, businessEmailView, businessPhNoView, billingDateView;
    private TextView invoiceIdView, invoiceAmountView, descriptionView, expDateView;
    private TextView customerNameView, customerEmailView, customerPhNoView, totalAmtView, billingTitleView;
    /**
     * The initial instance is never executed. downloadFile replaces it with the task that actually
     * runs, and writeResponseBodyToDisk reports progress through whichever instance this field
     * holds.
     */
    private ImageDownloader imageDownloader = new ImageDownloader();
    /**
     * Request code shared by both permission requests in the download click handler and checked in
     * onRequestPermissionsResult.
     */
    private static final int MULTIPLE_PERMISSIONS = 10;
    private String invoiceId;
    private LinearLayout prodDetailsView;
    private HorizontalScrollView horizontalScrollView;
    private NotificationCompat.Builder builder;
    private NotificationManager notificationManager;
    private Button downloadButton;
    private LinearLayout bottomButtonsLayout;

    /**
     * Builds an int from day of month, hour, minute and second. For the 5th at 14:03:27 the text
     * is "05140327", and parseInt gives 5140327. The largest possible value, 31235959, fits in an
     * int.
     */
    public static int createID(){
        Date now = new Date();
        return Integer.parseInt(new SimpleDateFormat("ddHHmmss",  Locale.US).format(now));
    }
    /**
     * Chosen once per activity instance, so every notifyProgress call for this screen updates one
     * notification instead of stacking new ones.
     */
    int notificationId  = createID();

    //====== ACTIVITY LIFECYCLE METHODS =============================================================================
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_details);
        // Both extras are passed unchanged into the details request.
        key = getIntent().getStringExtra(KEY);
        shareLinkCity = getIntent().getStringExtra(SHARE_LINK_CITY);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        final TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        toolbarTitle.setText(R.string.nav_invoice_details);

        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        fullScreenProgressBar = (ProgressBar) findViewById(R.id.loadmore_progress);
        mNetworkerrorLayout = (FrameLayout) findViewById(R.id.networkerrorLayout);
        mErrorTextView = (TextView) findViewById(R.id.networkErrorText);
        Button retryButton = (Button) findViewById(R.id.tryAgain);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry goes through load(), so a tap while offline returns to the no-internet
                // state without sending a request.
                load();
            }
        });
        businessNameView = (TextView) findViewById(R.id.business_name);
        businessPhNoView = (TextView) findViewById(R.id.phone_no);
        businessEmailView = (TextView) findViewById(R.id.email);
        billingDateView = (TextView) findViewById(R.id.billing_date);
        invoiceIdView = (TextView) findViewById(R.id.invoice_id);
        invoiceAmountView = (TextView) findViewById(R.id.amount);
        descriptionView = (TextView) findViewById(R.id.description);
        expDateView = (TextView) findViewById(R.id.exp_date);
        customerNameView = (TextView) findViewById(R.id.customer_name);
        customerPhNoView = (TextView) findViewById(R.id.customer_ph_no);
        customerEmailView = (TextView) findViewById(R.id.customer_email);
        prodDetailsView = (LinearLayout) findViewById(R.id.product_details);
        bottomButtonsLayout = (LinearLayout) findViewById(R.id.bottomButtonsLayout);
        downloadButton = (Button) findViewById(R.id.download);
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String permissions[] = new String[2];
                permissions[0] = Manifest.permission.READ_EXTERNAL_STORAGE;
                permissions[1] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                // On API 23+ the system dialog answers in onRequestPermissionsResult, which starts
                // the download only when both permissions are granted. Below that, the download
                // starts at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(permissions, MULTIPLE_PERMISSIONS);
                } else {
                    downloadFile();
                }
                // If either permission is still missing, the compat API asks for both with the
                // same request code, whether or not a rationale would be shown.
                if (ContextCompat.checkSelfPermission(InvoiceDetailsActivity.this,Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(InvoiceDetailsActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(InvoiceDetailsActivity.this,Manifest.permission.WRITE_EXTERNAL_STORAGE) || ActivityCompat.shouldShowRequestPermissionRationale(InvoiceDetailsActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        ActivityCompat.requestPermissions(InvoiceDetailsActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, MULTIPLE_PERMISSIONS);
                    } else {
                        ActivityCompat.requestPermissions(InvoiceDetailsActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, MULTIPLE_PERMISSIONS);
                    }
                }
            }
        });
        horizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
        totalAmtView = (TextView) findViewById(R.id.total_amt);
        billingTitleView = (TextView) findViewById(R.id.billing_title);

        // Kept for notifyProgress, which creates the channel and posts the download notification.
        notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        // From here on, connectivity changes call onNetworkConnectionChanged, which reloads the
        // invoice.
        registerConnectivityListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Fetching in onStart rather than onCreate reloads the invoice each time the screen
        // becomes visible again, for example after returning from another activity.
        load();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    //===== PRIVATE METHODS ================================================================================
    private void getDetails() {
        DeepLinkBusinessPageRequest deepLinkBusinessPageRequest = new DeepLinkBusinessPageRequest();
        deepLinkBusinessPageRequest.setKey(key);
        deepLinkBusinessPageRequest.setCity(shareLinkCity);


        // The request carries the key and city from the launching intent and is handed to
        // APIHelper.enqueueWithRetry with the callback below.
        invoiceDetailsResponseCall = MyApplication.getInstance().getDeepLinkInterface().getInvoiceDetails(deepLinkBusinessPageRequest);
        APIHelper.enqueueWithRetry(invoiceDetailsResponseCall, new Callback<InvoiceDetailsResponse>() {
            @Override
            public void onResponse(Call<InvoiceDetailsResponse> call, Response<InvoiceDetailsResponse> response) {
                // A response without a body does not clear an earlier result. prepareDetails then
                // shows the old invoice, or the error state if none was ever loaded.
                if (response != null && response.body() != null) {
                    invoiceDetailsResponse = response.body();
                }

                prepareDetails();
            }

            @Override
            public void onFailure(Call<InvoiceDetailsResponse> call, Throwable t) {
                // Failures show the generic error text, which differs from the no-internet message
                // set by handleNetworkErrorUI.
                handleExceptionUI();
            }
        });
    }

    /**
     * Unlike handleNetworkErrorUI, this leaves bottomButtonsLayout untouched. Because
     * showProgressUI hides it before each request, it stays hidden after a failed load.
     */
    private void handleExceptionUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.exception_error_string);
    }

    private void prepareDetails() {

        // Null only while no response with a body has arrived since the activity was created.
        if (invoiceDetailsResponse == null) {
            handleExceptionUI();
            return;
        }
        // Each field is filled only when non-null. A null field keeps whatever its view already
        // held, from the layout or a previous load.
        if (invoiceDetailsResponse.getBusinessName() != null) {
            businessNameView.setText(invoiceDetailsResponse.getBusinessName());
        }

        if (invoiceDetailsResponse.getBusinessEmail() != null) {
            // Html.fromHtml turns the <b> markup into a bold label in front of the value.
            String text = "<b>Email: </b>" + invoiceDetailsResponse.getBusinessEmail();
            businessEmailView.setText(Html.fromHtml(text));
        }
        if (invoiceDetailsResponse.getBusinessPhoneNo() != null) {
            String text = "<b>Phone Number: </b>" + invoiceDetailsResponse.getBusinessPhoneNo();
            businessPhNoView.setText(Html.fromHtml(text));
        }
        if (invoiceDetailsResponse.getCreatedDate() != null) {
            String text = "<b>Created Date: </b>" + CommonUtils.getCommentDateFormat(invoiceDetailsResponse.getCreatedDate());
            billingDateView.setText(Html.fromHtml(text));
        }
        if (invoiceDetailsResponse.getInvoiceId() != null) {
            // The <br> puts the value on the line below its bold heading for these block-style
            // fields.
            String text = "<b>Invoice Id</b><br>" + invoiceDetailsResponse.getInvoiceId();
            invoiceIdView.setText(Html.fromHtml(text));
        }
        if (invoiceDetailsResponse.getDescription() != null) {
            String text = "<b>Description</b><br>" + invoiceDetailsResponse.getDescription();
            descriptionView.setText(Html.fromHtml(text));
        }

        if (invoiceDetailsResponse.getExpiryDate() != null) {
            String text = "<b>Expiry Date</b><br>" + invoiceDetailsResponse.getExpiryDate();
            expDateView.setText(Html.fromHtml(text));
        }

        // A zero total is treated as absent and leaves the amount view unchanged. Otherwise the
        // R.string.Rs text is placed directly before the number.
        if (invoiceDetailsResponse.getTotalAmount() != 0) {
            String text = "<b>Amount</b><br>" + getString(R.string.Rs) + invoiceDetailsResponse.getTotalAmount();
            invoiceAmountView.setText(Html.fromHtml(text));
        }

        if (invoiceDetailsResponse.getCustomerName() != null) {
            String text = "<b>Name</b><br>" + invoiceDetailsResponse.getCustomerName();
            customerNameView.setText(Html.fromHtml(text));
        }

        if (invoiceDetailsResponse.getCustomerEmailId() != null) {
            String text = "<b>Email Id</b><br>" + invoiceDetailsResponse.getCustomerEmailId();
            customerEmailView.setText(Html.fromHtml(text));
        }

        if (invoiceDetailsResponse.getCustomerPhoneNo() != null) {
            String text = "<b>Phone No</b><br>" + invoiceDetailsResponse.getCustomerPhoneNo();
            customerPhNoView.setText(Html.fromHtml(text));

        }

        // The item table and its title appear only when there is at least one item; otherwise both
        // are hidden.
        if (invoiceDetailsResponse.getProductItems() != null && !invoiceDetailsResponse.getProductItems().isEmpty()) {
            horizontalScrollView.setVisibility(View.VISIBLE);
            billingTitleView.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Clearing first keeps rows from piling up, since prepareDetails can run several times
            // on the same activity.
            prodDetailsView.removeAllViews();
            // Row counter that decides which row carries the column headers and supplies the
            // 1-based serial number.
            int i = 0;
            for (InvoiceProductItem productItem : invoiceDetailsResponse.getProductItems()) {
                // Inflated with a null parent, so the row's own root layout params are dropped and
                // the shared lp (full width, wrap height) is applied on addView.
                View productView = getLayoutInflater().inflate(R.layout.view_invoice_list_item, null);

                TextView slNoLabel = (TextView) productView.findViewById(R.id.sl_no_label);
                TextView itemNameLabel = (TextView) productView.findViewById(R.id.item_name_label);
                TextView qtyLabel = (TextView) productView.findViewById(R.id.qty_label);
                TextView priceLabel = (TextView) productView.findViewById(R.id.price_label);
                TextView taxLabel = (TextView) productView.findViewById(R.id.tax_label);
                TextView totalLabel = (TextView) productView.findViewById(R.id.total_label);

                // Only the first row shows the header labels, so the rows read as one table with a
                // single header line.
                if (i == 0) {
                    slNoLabel.setVisibility(View.VISIBLE);
                    itemNameLabel.setVisibility(View.VISIBLE);
                    qtyLabel.setVisibility(View.VISIBLE);
                    priceLabel.setVisibility(View.VISIBLE);
                    taxLabel.setVisibility(View.VISIBLE);
                    totalLabel.setVisibility(View.VISIBLE);
                } else {
                    slNoLabel.setVisibility(View.GONE);
                    itemNameLabel.setVisibility(View.GONE);
                    qtyLabel.setVisibility(View.GONE);
                    priceLabel.setVisibility(View.GONE);
                    taxLabel.setVisibility(View.GONE);
                    totalLabel.setVisibility(View.GONE);
                }
                TextView slNo = (TextView) productView.findViewById(R.id.sl_no);
                TextView itemName = (TextView) productView.findViewById(R.id.item_name);
                TextView qty = (TextView) productView.findViewById(R.id.qty);
                TextView price = (TextView) productView.findViewById(R.id.price);
                TextView tax = (TextView) productView.findViewById(R.id.tax);
                TextView total = (TextView) productView.findViewById(R.id.total);

                // Incremented before use, so the first item is numbered 1.
                i++;
                slNo.setText(String.valueOf(i));
                if (productItem.getItemName() != null) {
                    itemName.setText(productItem.getItemName());
                }
                qty.setText(String.valueOf(productItem.getQuantity()));
                // Two decimals in the device's default locale, so a price of 12.5 prints as
                // "12.50", or with a comma separator in some locales.
                price.setText(String.format("%.2f", productItem.getPrice()));
                // Tax is shown as a percentage, so 18.0 becomes "18.00%".
                tax.setText(String.format("%.2f", productItem.getTax())+"%");
                total.setText(String.format("%.2f", productItem.getAmount()));

                prodDetailsView.addView(productView, lp);
            }
        } else {
            horizontalScrollView.setVisibility(View.GONE);
            billingTitleView.setVisibility(View.GONE);
        }

        // Same zero check as the Amount field, so a zero total also leaves the footer total
        // unchanged.
        if (invoiceDetailsResponse.getTotalAmount() != 0) {
            String text = "<b>TOTAL AMOUNT</b><br>" + getString(R.string.Rs) + invoiceDetailsResponse.getTotalAmount();
            totalAmtView.setText(Html.fromHtml(text));
        }
        // The content and the button area are shown only after every view has been filled.
        handleDataLoadUI();
    }

    /**
     * Of the UI state methods, only this one makes bottomButtonsLayout visible; showProgressUI and
     * handleNetworkErrorUI hide it.
     */
    private void handleDataLoadUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
        bottomButtonsLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Runs on the AsyncTask worker thread. Returns true after the file is written, flushed and
     * queued for scanning, and false on any IOException, including failing to open the file or
     * close the streams.
     */
    private boolean writeResponseBodyToDisk(ResponseBody body) {
        try {
            // The name combines the invoice id with the current milliseconds, so repeated
            // downloads of one invoice produce separate files in the public Downloads directory.
            File invoiceFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + File.separator + "Invoice_" + invoiceDetailsResponse.getInvoiceId()+"_"+System.currentTimeMillis()+".pdf");

            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                // Copies in 4 KB chunks until read returns -1 at the end of the stream.
                byte[] fileReader = new byte[4096];

                body.contentLength();

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(invoiceFile);
                // Progress steps are coarse: 20 once the streams are open, 40 after each chunk and
                // 100 at the end. Each step posts a notification directly from this thread.
                imageDownloader.onProgressUpdate(20);
                while (true) {
                    int read = inputStream.read(fileReader);

                    if (read == -1) {
                        break;
                    }

                    outputStream.write(fileReader, 0, read);

                    imageDownloader.onProgressUpdate(40);
                }
                imageDownloader.onProgressUpdate(100);
                outputStream.flush();
                imageDownloader.onProgressUpdate(100);
                // Hands the new file to the media scanner so the system media index picks it up;
                // the completion listener does nothing.
                String[] fileToScan = {invoiceFile.getAbsolutePath()};

                MediaScannerConnection.scanFile(this,
                        fileToScan, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            public void onScanCompleted(String path, Uri uri) {
                            }
                        });

                return true;
            } catch (IOException e) {
                return false;
            } finally {
                // The streams are closed in finally on both paths. A close failure reaches the
                // outer catch and makes the result false.
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Reloads on every change, connected or not; load() itself picks the no-internet state
        // when offline.
        load();
    }

    /**
     * Unlike handleExceptionUI, this also hides the bottom buttons.
     */
    private void handleNetworkErrorUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
        bottomButtonsLayout.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.no_internet_connection_msg);
    }

    /**
     * Connectivity is checked first, so an offline device gets the no-internet message without a
     * request being sent.
     */
    private void load() {
        if (!ConnectivityReceiver.isConnected()) {
            handleNetworkErrorUI();
            return;
        }
        showProgressUI();
        getDetails();
    }

    /**
     * Hides the content and buttons while a request is in flight. handleDataLoadUI or an error
     * method replaces this state when getDetails calls back.
     */
    private void showProgressUI() {
        mNetworkerrorLayout.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
        bottomButtonsLayout.setVisibility(View.GONE);
        fullScreenProgressBar.setVisibility(View.VISIBLE);
    }

    private void downloadFile() {
        // The customer profile id and city come from shared preferences and are sent unchanged
        // with the download request.
        String customerId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String customerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
        // Requires a non-null invoiceDetailsResponse, because its business id, business city and
        // invoice id form the request. This uses plain enqueue, not the retry helper used for the
        // details call.
        MyApplication.getInstance().getApiInterface().downloadInvoiceFile(invoiceDetailsResponse.getBusinessId(), invoiceDetailsResponse.getBusinessCity(), invoiceDetailsResponse.getInvoiceId(), customerId, customerCity).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                // Only a successful response with a body starts the write and its notification.
                // Error responses leave no trace in the UI.
                if (response != null && response.body() != null && response.isSuccessful()) {
                    // A fresh task is needed each time because an AsyncTask can be executed only
                    // once. Assigning it to the field also lets writeResponseBodyToDisk report
                    // progress to this task.
                    imageDownloader = new ImageDownloader();
                    imageDownloader.execute(response.body());
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Only transport failures reach this toast.
                Toast.makeText(InvoiceDetailsActivity.this, R.string.exception_error_string, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Saves the PDF off the main thread. onPreExecute builds the shared notification on the UI
     * thread, doInBackground writes the file, and onPostExecute posts the final state.
     */
    private class ImageDownloader extends AsyncTask<ResponseBody, Void, Void> {

        /**
         * Set by doInBackground and read in onPostExecute, which AsyncTask runs after
         * doInBackground has returned.
         */
        private boolean written;

        @Override
        protected void onPreExecute() {
            String channelId = getString(R.string.download_notification_channel_id); // Channel ID
            // Tapping the notification opens the system downloads list. FLAG_UPDATE_CURRENT reuses
            // a matching pending intent with request code 1.
            PendingIntent pendingIntent = PendingIntent.getActivity(InvoiceDetailsActivity.this, 1, new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS), PendingIntent.FLAG_UPDATE_CURRENT);
            builder = new NotificationCompat.Builder(InvoiceDetailsActivity.this, channelId)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle("Order Invoice")
                    .setContentText("Downloading Invoice Receipt....")
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent);
            // Starts the bar at 10 before the background write begins. builder must be assigned
            // here because notifyProgress reads it.
            notifyProgress(10, "Downloading Invoice Receipt....");
        }

        // Called directly while writing the file; not the AsyncTask progress callback
        protected void onProgressUpdate(Integer... values) {

            // Uses only the first value, since every caller passes a single percentage.
            notifyProgress(values[0], "Downloading Invoice Receipt....");

        }

        @Override
        protected Void doInBackground(ResponseBody... params) {

            // Only the first body is written; the result is kept for onPostExecute.
            written = writeResponseBodyToDisk(params[0]);
            return null;
        }


        @Override
        protected void onPostExecute(Void aVoid) {

            // Ends at 100 with the completion text once doInBackground returns, unless the write
            // failed.
            if (written) {
                notifyProgress(100, "Download Completed");
            } else {
                notifyProgress(0, "Download Failed");
            }
        }
    }

    /**
     * Reads builder, so it must run after ImageDownloader.onPreExecute. Each call replaces the
     * text and sets a determinate bar out of 100, so a progress of 40 fills 40%.
     */
    private void notifyProgress(int progress, String message) {
        builder.setContentText(message).setProgress(100, progress, false);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Create the NotificationChannel, but only on API 26+ because
            // the NotificationChannel class is new and not in the support library
            CharSequence name = "Downloads";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            // Uses the same id as the builder's channel, so the notification is posted to this
            // channel. Creating a channel that already exists does not duplicate it.
            NotificationChannel channel = new NotificationChannel(getString(R.string.download_notification_channel_id), name, importance);
            notificationManager.createNotificationChannel(channel);
        }
        // The same notificationId is used each time, so each update replaces the notification in
        // place.
        notificationManager.notify(notificationId, builder.build());
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_buttton_menu, menu);
        MenuItem menuItem = menu.findItem(R.id.action_home);
        View actionView = menuItem.getActionView();
        // The home action starts MainActivity and closes this screen, whereas the Up arrow only
        // finishes it.
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InvoiceDetailsActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        return true;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The switch runs only when the first result is a grant. A denial posts nothing and leaves
        // the screen as it was.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                case MULTIPLE_PERMISSIONS: {
                    // Both results must be granted; a partial grant starts no download.
                    if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                        downloadFile();
                    }
                    return;
                }
            }
        }
    }
}
