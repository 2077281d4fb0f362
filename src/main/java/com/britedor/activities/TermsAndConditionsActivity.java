/*
 * Sets up a toolbar with its own title view and an up arrow, then loads a packaged HTML file into
 * a WebView. The up arrow finishes the activity, returning to whichever screen started it.
 */
package com.britedor.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.britedor.R;
import com.britedor.activities.general.BaseWifiActivity;

/**
 * Shows the bundled terms and conditions page, the same asset TermsAndConditionsFragment shows in
 * the legal section, for reading before the profile form is accepted.
 */
public class TermsAndConditionsActivity extends BaseWifiActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_and_conditions);

        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(R.string.terms);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            // The title is shown in the toolbar_title view, so the action bar's own title is
            // hidden to keep it from appearing twice.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        WebView webView = findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(false);
        webSettings.setDisplayZoomControls(true);
        webView.loadUrl("file:///android_asset/terms_and_conditions.html");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up finishes the activity at once instead of going through back handling, since this
        // screen has no inner pages to step back through.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
