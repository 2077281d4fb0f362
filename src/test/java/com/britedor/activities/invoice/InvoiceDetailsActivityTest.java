/*
 * Robolectric tests that open the invoice details screen with the extras a shared invoice link
 * carries, after preparing the backend and signing a user in. The first test checks the shown
 * texts, taps download, grants the storage permissions, delivers the permission result by hand,
 * then polls the public Downloads folder until the PDF appears and checks its header, total and
 * trailer. The second test uses the same key under another city and expects the error layout in
 * place of the invoice.
 */
package com.britedor.activities.invoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;

import com.britedor.R;
import com.britedor.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/** J27: an invoice opened by the key of its shared link, and its PDF download. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceDetailsActivityTest {

    /**
     * Runs before each test: the backend is prepared first, then a user is signed in, so every
     * launch below talks to a ready backend as a known customer.
     */
    @Before
    public void setUp() {
        Screens.backend();
        Screens.signInAsha();
    }

    /** What DynamicLinkActivity starts for a link /i/pune/KEY. */
    private static Intent sharedLink(String city, String key) {
        // The intent names InvoiceDetailsActivity directly, so the test skips link parsing and
        // hands the screen only the invoice key and the city it belongs to.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InvoiceDetailsActivity.class);
        intent.putExtra(InvoiceDetailsActivity.KEY, key);
        intent.putExtra(InvoiceDetailsActivity.SHARE_LINK_CITY, city);
        return intent;
    }

    @Test
    public void aSharedInvoiceShowsItsItemsAndTotalAndDownloadsAsPdf() throws Exception {
        // Key O11inv7Kq2 in pune resolves to invoice O11-INV-0042, whose id, shop, items and line
        // amounts must all appear among the screen's texts.
        InvoiceDetailsActivity invoice = Screens.launch(InvoiceDetailsActivity.class, sharedLink("pune", "O11inv7Kq2"));
        List<String> texts = Screens.texts(invoice);
        // The screen shows the total with one decimal (₹1734.9) while the PDF, checked below,
        // writes it with two (Rs 1734.90).
        assertTrue(texts.toString(), texts.containsAll(List.of("Green Basket Grocers", "Invoice Id O11-INV-0042", "Basmati Rice 5kg",
                "Toor Dal 1kg", "1047.90", "435.00", "TOTAL AMOUNT ₹1734.9")));

        invoice.findViewById(R.id.download).performClick();
        // Robolectric does not answer a permission request, so the test grants both storage
        // permissions in the shadow application and then calls onRequestPermissionsResult itself
        // with code 10 and both results granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        invoice.onRequestPermissionsResult(10, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        File pdf = null;
        // Polls up to 30 rounds, settling pending work each time, until a non-empty file named
        // Invoice_O11-INV-0042_….pdf exists; if none appears, pdf stays null and the read below
        // fails the test.
        for (int i = 0; i < 30 && pdf == null; i++) {
            Screens.settle();
            File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                    .listFiles((dir, name) -> name.startsWith("Invoice_O11-INV-0042_") && name.endsWith(".pdf"));
            // A zero-byte match is skipped so the loop keeps waiting rather than reading an empty
            // file.
            if (files != null && files.length > 0 && files[0].length() > 0) pdf = files[0];
        }
        // US-ASCII is enough here because only the header, the total line and the trailer are
        // checked; trim drops any trailing whitespace after %%EOF.
        String content = new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.US_ASCII);
        assertTrue(content, content.startsWith("%PDF-1.4") && content.contains("Total: Rs 1734.90") && content.trim().endsWith("%%EOF"));
    }

    @Test
    public void aKeyOfAnotherCityFindsNoInvoice() throws Exception {
        // The same key looked up under hyderabad finds nothing, so the error layout must be
        // visible and the invoice's scroll view gone.
        InvoiceDetailsActivity invoice = Screens.launch(InvoiceDetailsActivity.class, sharedLink("hyderabad", "O11inv7Kq2"));
        assertEquals(View.VISIBLE, invoice.findViewById(R.id.networkerrorLayout).getVisibility());
        assertEquals(View.GONE, invoice.findViewById(R.id.scroll_view).getVisibility());
    }
}
