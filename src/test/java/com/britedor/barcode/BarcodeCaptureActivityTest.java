/*
 * Checks the barcode scan flow without a camera: the main screen's barcode action must start the
 * scanner with autofocus on, and a decoded code pushed straight into the capture manager's
 * callback must finish the scanner with RESULT_OK and the code and its format as result extras.
 * Private fields of the activity and of zxing's CaptureManager are reached by reflection through
 * field, so the test depends on those field names.
 */
package com.britedor.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.britedor.R;
import com.britedor.Screens;
import com.britedor.activities.MainActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/**
 * There is no camera here: the scan is followed from the decoder's callback, which the capture
 * manager hands a decoded code, as the camera preview would.
 */
@RunWith(RobolectricTestRunner.class)
public class BarcodeCaptureActivityTest {

    @Before
    public void setUp() {
        Screens.backend();
        Screens.signInAsha();
    }

    /**
     * getDeclaredField looks only at fields declared on type itself, not inherited ones, so the
     * declaring class must be passed; a wrong name throws NoSuchFieldException.
     */
    private static Object field(Object owner, Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void theScanActionOpensTheScannerWhichReturnsTheScannedCode() throws Exception {
        MainActivity main = Screens.launch(MainActivity.class);
        // Discards MainActivity's own launch intent so the next call returns the scanner's.
        Screens.nextStarted();
        main.findViewById(R.id.barcode).performClick();
        Intent scan = Screens.nextStarted();
        assertEquals(BarcodeCaptureActivity.class.getName(), scan.getComponent().getClassName());
        // The false default means a missing extra fails the check as well as a false one.
        assertTrue(scan.getBooleanExtra(BarcodeCaptureActivity.AUTO_FOCUS, false));

        BarcodeCaptureActivity scanner = Screens.launch(BarcodeCaptureActivity.class, scan);
        CaptureManager manager = (CaptureManager) field(scanner, BarcodeCaptureActivity.class, "captureManager");
        // Nor is there a speaker: the confirming beep (a sound file the host can't close) is off.
        ((com.google.zxing.client.android.BeepManager) field(manager, CaptureManager.class, "beepManager")).setBeepEnabled(false);
        BarcodeCallback decoded = (BarcodeCallback) field(manager, CaptureManager.class, "callback");
        // Only text and format are supplied; raw bytes, result points and the source data are all
        // null.
        decoded.barcodeResult(new BarcodeResult(new Result("CUSTOMER_PROFILE::C1001", null, null, BarcodeFormat.QR_CODE), null));
        Screens.settle();

        assertTrue(scanner.isFinishing());
        // The result is read from the shadow after the callback runs and the looper settles.
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        assertEquals("CUSTOMER_PROFILE::C1001", shadowOf(scanner).getResultIntent().getStringExtra("SCAN_RESULT"));
        // The format extra carries the BarcodeFormat's name, here "QR_CODE".
        assertEquals("QR_CODE", shadowOf(scanner).getResultIntent().getStringExtra("SCAN_RESULT_FORMAT"));
    }
}
