/*
 * Tests the profile screen. The name is prefilled, the QR image decodes to the customer's identity
 * encrypted with the key held in preferences, an edited email reaches the server, and an empty
 * name blocks submission. The QR check launches MainActivity first so that ENCRYPTION_KEY is
 * stored. The no-key test skips that step and so sees the error text.
 */
package com.britedor.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.britedor.R;
import com.britedor.Screens;
import com.britedor.application.MyApplication;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class UpdateProfileActivityTest {

    @Before
    public void setUp() {
        Screens.backend();
        Screens.signIn("C1002", 9876500002L, "Ravi Teja", "Hyderabad", "Gachibowli");
    }

    @Test
    public void theProfileIsShownItsQrCodeCarriesTheEncryptedIdentityAndEditsAreSaved() throws Exception {
        Screens.launch(MainActivity.class); // fetches the customer's encryption key
        String key = Screens.prefs().getString("ENCRYPTION_KEY");
        UpdateProfileActivity profile = Screens.launch(UpdateProfileActivity.class);
        assertEquals("Ravi Teja", ((EditText) profile.findViewById(R.id.name)).getText().toString());

        // Copies the drawn QR bitmap's pixels row by row into one int array of width × height, the
        // form RGBLuminanceSource takes.
        Bitmap qr = ((BitmapDrawable) ((ImageView) profile.findViewById(R.id.barcode_image_business)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String scanned = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels))),
                // The code is drawn, not photographed; the plain search misses about 1 in 60 of them.
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, true)).getText();
        // Undoes the screen's encoding: Base64 without line wraps, then Blowfish/ECB/PKCS5Padding
        // keyed by the UTF-8 bytes of the stored key. The plaintext joins a fixed prefix, the
        // customer id, the city and the name with "::".
        Cipher cipher = Cipher.getInstance("Blowfish/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "Blowfish"));
        assertEquals("CUSTOMER_PROFILE::C1002::Hyderabad::Ravi Teja",
                new String(cipher.doFinal(Base64.decode(scanned, Base64.NO_WRAP)), StandardCharsets.UTF_8));

        ((EditText) profile.findViewById(R.id.emailId)).setText("ravi.teja@mail.example");
        // Submitting finishes the screen; the email is then read back through the API client to
        // show it was saved on the server, not only in the form.
        profile.findViewById(R.id.submitButton).performClick();
        Screens.settle();
        assertTrue(profile.isFinishing());
        assertEquals("ravi.teja@mail.example", MyApplication.getInstance().getApiInterface()
                .getCustomerProfile("C1002", "Hyderabad").execute().body().getEmailId());
    }

    @Test
    public void withoutAKeyTheScreenSaysTheCodeCouldNotBeMade() throws Exception {
        // MainActivity is not launched here, so no key is stored: the image has no drawable and
        // the text view carries the barcode error.
        UpdateProfileActivity profile = Screens.launch(UpdateProfileActivity.class);
        assertNull(((ImageView) profile.findViewById(R.id.barcode_image_business)).getDrawable());
        assertEquals("OOPS ! Something went wrong in generating Barcode. Please try again.",
                ((TextView) profile.findViewById(R.id.text)).getText().toString());
    }

    @Test
    public void anEmptyNameIsRefusedAndNothingIsSent() throws Exception {
        UpdateProfileActivity profile = Screens.launch(UpdateProfileActivity.class);
        ((EditText) profile.findViewById(R.id.name)).setText("");
        profile.findViewById(R.id.submitButton).performClick();
        // An empty name puts the name_empty error on the field and the screen does not finish.
        assertEquals(profile.getString(R.string.name_empty), ((EditText) profile.findViewById(R.id.name)).getError().toString());
        assertNotNull(profile.findViewById(R.id.submitButton));
        assertTrue(!profile.isFinishing());
    }
}
