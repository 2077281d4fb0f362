/*
 * Shows the completed order details layout and nothing else; it reads no intent extras and loads
 * no data.
 */
package com.britedor.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.britedor.R;

public class CompletedOrderDetailsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_completed_order_details);
    }
}
