/*
 * Opens the legal, about, referral and terms screens for a signed-in customer. fromMoreTab
 * launches MainActivity, switches to the More tab with the profile button and taps the given view;
 * the intent that tap started is relaunched as the target activity. The legal test opens the third
 * list entry to check licence texts, goes back, then opens the first entry and checks the WebView
 * loaded the bundled terms page. The profile form test reaches the same page through the clickable
 * span in its terms text.
 */
package com.britedor.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.britedor.R;
import com.britedor.Screens;
import com.britedor.activities.general.AboutUsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LegalAndAboutTest {

    @Before
    public void setUp() {
        Screens.backend();
        Screens.signInAsha();
    }

    private static Intent fromMoreTab(int viewId) throws Exception {
        MainActivity main = Screens.launch(MainActivity.class);
        main.findViewById(R.id.profile).performClick();
        Screens.settle();
        // One started intent is discarded after the tab switch, so the intent returned below is
        // the one the tap started.
        Screens.nextStarted();
        main.findViewById(viewId).performClick();
        return Screens.nextStarted();
    }

    @Test
    public void legalPagesOpenFromTheMoreTab() throws Exception {
        LegalActivity legal = Screens.launch(LegalActivity.class, fromMoreTab(R.id.legal));
        ListView pages = legal.findViewById(R.id.list);
        // Position 2 is the third row, and the page it opens is expected to list Retrofit together
        // with its Apache 2.0 line.
        shadowOf(pages).performItemClick(2);
        Screens.settle();
        List<String> licences = Screens.texts(legal);
        assertTrue(licences.toString(), licences.contains("Retrofit") && licences.contains("Licensed under the Apache License, Version 2.0."));

        // After back, the list is looked up again before its first row is clicked.
        legal.onBackPressed();
        Screens.settle();
        shadowOf((ListView) legal.findViewById(R.id.list)).performItemClick(0);
        Screens.settle();
        assertEquals("file:///android_asset/terms_and_conditions.html",
                shadowOf((WebView) legal.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void aboutUsShowsTheVersion() throws Exception {
        AboutUsActivity about = Screens.launch(AboutUsActivity.class, fromMoreTab(R.id.about_us));
        assertTrue(((TextView) about.findViewById(R.id.version)).getText().toString().contains("release_2.0.11"));
    }

    @Test
    public void theReferralProgrammeShowsTheCodeAndHowManyItBroughtIn() throws Exception {
        ReferralProgramActivity referral = Screens.launch(ReferralProgramActivity.class);
        assertEquals("Referral Code : REF1001", ((TextView) referral.findViewById(R.id.referral_code)).getText().toString());
        assertEquals("Total Customers referred: 1", ((TextView) referral.findViewById(R.id.customers_referred)).getText().toString());
    }

    @Test
    public void theProfileFormsTermsLinkOpensTheTerms() throws Exception {
        BasicProfileActivity form = Screens.launch(BasicProfileActivity.class);
        Spanned text = (Spanned) ((TextView) form.findViewById(R.id.terms_conditions)).getText();
        // The first ClickableSpan in the text is invoked directly with the text view, as a tap on
        // the link would do.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(form.findViewById(R.id.terms_conditions));
        Intent terms = Screens.nextStarted();
        assertEquals(TermsAndConditionsActivity.class.getName(), terms.getComponent().getClassName());
        TermsAndConditionsActivity screen = Screens.launch(TermsAndConditionsActivity.class, terms);
        assertEquals("file:///android_asset/terms_and_conditions.html",
                shadowOf((WebView) screen.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
