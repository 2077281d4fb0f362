/*
 * Lists the specialists of one business, using a list and business name that the launching intent
 * supplies instead of fetching them. onCreate reads both extras, puts a fixed title and the
 * business name as subtitle in the toolbar, and binds the list to a RecyclerView through
 * SpecialistAdapter. Up navigation closes this screen, and the home menu action jumps to
 * MainActivity and closes this one.
 */
package com.britedor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.britedor.R;
import com.britedor.activities.general.BaseWifiActivity;
import com.britedor.adapters.SpecialistAdapter;
import com.britedor.rest.response.SpecialistResponse;

import java.util.List;

public class SpecialistsActivity extends BaseWifiActivity {
    private RecyclerView specialistsRecyclerView;
    /**
     * Key for the parcelable ArrayList of SpecialistResponse that the launcher puts in the intent
     * and onCreate reads back.
     */
    public static final String SPECIALIST_LIST = "SPECIALIST_LIST";
    /**
     * Key for the business name shown as the toolbar subtitle.
     */
    public static final String BUSINESS_NAME = "BUSINESS_NAME";
    private List<SpecialistResponse> specialistResponses;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_specialists);

        // The launcher must provide this extra, since setUpDoctorsLayout takes the list's size
        // when it creates the adapter.
        specialistResponses = getIntent().getParcelableArrayListExtra(SPECIALIST_LIST);
        String businessName = getIntent().getStringExtra(BUSINESS_NAME);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        TextView toolbarSubTitle = toolbar.findViewById(R.id.toolbar_sub_title);

        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            // Hiding the built-in title leaves the toolbar's own title and subtitle TextViews as
            // the only visible text.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        toolbarTitle.setText(R.string.specialists);
        toolbarSubTitle.setText(businessName);

        specialistsRecyclerView = findViewById(R.id.specialistList);
        setUpDoctorsLayout();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_buttton_menu, menu);
        MenuItem menuItem = menu.findItem(R.id.action_home);
        View actionView = menuItem.getActionView();
        // Clicks on the custom action view are handled here directly; they do not reach
        // onOptionsItemSelected.
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SpecialistsActivity.this, MainActivity.class));
                finish();
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The up arrow enabled in onCreate reports android.R.id.home; finishing goes back to the
        // launching screen.
        if (itemId == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    private void setUpDoctorsLayout() {
        // An adapter already attached is just refreshed; otherwise a new one is built from the
        // list and its count and attached with a LinearLayoutManager, which gives a vertical list.
        SpecialistAdapter specialistAdapter = (SpecialistAdapter) specialistsRecyclerView.getAdapter();
        if (specialistAdapter != null) {
            specialistAdapter.notifyDataSetChanged();
        } else {
            specialistAdapter = new SpecialistAdapter(SpecialistsActivity.this, specialistResponses, specialistResponses.size());
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(SpecialistsActivity.this);
            specialistsRecyclerView.setLayoutManager(linearLayoutManager);
            specialistsRecyclerView.setAdapter(specialistAdapter);
        }
    }

}
