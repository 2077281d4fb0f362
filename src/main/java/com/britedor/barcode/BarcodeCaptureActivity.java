package com.britedor.barcode;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.britedor.R;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

/**
 * Scans one barcode or QR code with the camera. The scanned text is set as the result, under the
 * scanner library's Intents.Scan.RESULT key ("SCAN_RESULT") with RESULT_OK, and the screen closes.
 * The CaptureManager asks for the camera permission and closes the screen if it is refused.
 */
public class BarcodeCaptureActivity extends AppCompatActivity {
    public static final String AUTO_FOCUS = "AutoFocus";

    private CaptureManager captureManager;
    private DecoratedBarcodeView barcodeScannerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_barcode_capture);

        barcodeScannerView = (DecoratedBarcodeView) findViewById(R.id.barcode_scanner);
        captureManager = new CaptureManager(this, barcodeScannerView);
        captureManager.initializeFromIntent(getIntent(), savedInstanceState);
        // Applied before decode, which starts the camera on resume with these settings.
        barcodeScannerView.getBarcodeView().getCameraSettings().setAutoFocusEnabled(getIntent().getBooleanExtra(AUTO_FOCUS, false));
        captureManager.decode();
    }

    @Override
    protected void onResume() {
        super.onResume();
        captureManager.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        captureManager.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        captureManager.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        captureManager.onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        captureManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The volume keys switch the torch on and off.
        return barcodeScannerView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }
}
