package com.britedor.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.britedor.R;
import com.britedor.activities.general.BaseWifiActivity;
import com.britedor.fragments.legal.ImagesCreditFragment;
import com.britedor.fragments.legal.LegalHomeFragment;
import com.britedor.fragments.legal.PrivacyPolicyFragment;
import com.britedor.fragments.legal.SoftwareLicensesFragment;
import com.britedor.fragments.legal.TermsAndConditionsFragment;

/**
 * Hosts the legal section: the list of legal pages first, then the page picked from it. The pages
 * set the toolbar title through getHeaderTextView and put it back to "Legal" when they close.
 */
public class LegalActivity extends BaseWifiActivity {

    private TextView headerTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_legal);

        Toolbar toolbar = findViewById(R.id.toolbar);
        headerTextView = toolbar.findViewById(R.id.toolbar_title);
        headerTextView.setText(R.string.legal);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // The list is the bottom page and is not on the back stack, so back from it closes the
        // screen.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.frame, LegalHomeFragment.newInstance(), "TAG_LEGAL_HOME")
                    .commit();
        }
    }

    public TextView getHeaderTextView() {
        return headerTextView;
    }

    /**
     * Opens the page for the tag on top of the list; back returns to the list. Unknown tags do
     * nothing.
     */
    public void loadFragment(String tag) {
        Fragment fragment;
        switch (tag) {
            case "TAG_TERMS_AND_CONDITIONS":
                fragment = TermsAndConditionsFragment.newInstance();
                break;
            case "TAG_PRIVACY_POLICY":
                fragment = PrivacyPolicyFragment.newInstance();
                break;
            case "TAG_SOFTWARE_LICENSES":
                fragment = SoftwareLicensesFragment.newInstance();
                break;
            case "TAG_IMAGE_LICENSES":
                fragment = ImagesCreditFragment.newInstance();
                break;
            default:
                return;
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame, fragment, tag)
                .addToBackStack(tag)
                .commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up behaves like back: from a page it returns to the list, from the list it closes.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
