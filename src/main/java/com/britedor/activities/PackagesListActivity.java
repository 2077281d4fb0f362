/*
 * Lists the packages passed in the PACKAGE_LIST intent extra, with the business name from
 * BUSINESS_NAME as the toolbar subtitle. onCreate() reads both extras, sets up the toolbar, then
 * builds the list through setUpPackagesLayout(). The up arrow closes the screen, and the home item
 * opens the main screen.
 */
package com.britedor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.britedor.R;
import com.britedor.activities.general.BaseWifiActivity;
import com.britedor.adapters.PackageAdapter;
import com.britedor.rest.response.BusinessPackageItemResponse;

import java.util.List;

public class PackagesListActivity extends BaseWifiActivity {

    /**
     * Set from the intent in onCreate(); it must be assigned before setUpPackagesLayout() reads
     * its size.
     */
    private List<BusinessPackageItemResponse> packageItemResponses;
    public static final String PACKAGE_LIST = "PACKAGE_LIST";
    public static final String BUSINESS_NAME = "BUSINESS_NAME";
    private RecyclerView packagesRecylerView;

    /**
     * On first call, creates the adapter with the full list and its size as the item count, plus a
     * vertical LinearLayoutManager. If an adapter is already attached, it is only refreshed.
     */
    private void setUpPackagesLayout() {


        PackageAdapter adapter = (PackageAdapter) packagesRecylerView.getAdapter();

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new PackageAdapter(this, packageItemResponses, packageItemResponses.size());
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            packagesRecylerView.setLayoutManager(linearLayoutManager);
            packagesRecylerView.setAdapter(adapter);
        }


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_packages_list);
        packageItemResponses = getIntent().getParcelableArrayListExtra(PACKAGE_LIST);
        String businessName = getIntent().getStringExtra(BUSINESS_NAME);

        Toolbar toolbar = findViewById(R.id.toolbar);

        TextView titleText = toolbar.findViewById(R.id.toolbar_title);

        TextView subTitle = toolbar.findViewById(R.id.toolbar_sub_title);

        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        titleText.setText(R.string.packages);

        subTitle.setText(businessName);

        // Looked up after the toolbar setup and just before setUpPackagesLayout(), which needs
        // both this view and packageItemResponses.
        packagesRecylerView = findViewById(R.id.packageList);

        setUpPackagesLayout();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_buttton_menu, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;
        }
        // The home menu item finishes this screen first, then starts the main screen.
        if (item.getItemId() == R.id.action_home) {

            finish();
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }
}
