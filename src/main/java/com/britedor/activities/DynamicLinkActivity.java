/*
 * Resolves an incoming Firebase dynamic link and routes to a details screen named by the link's
 * path. The path is split on "/", its first segment picks the target activity, and the next two
 * are passed on as the city and key extras. Any link that is missing, unreadable, too short or of
 * an unknown type, and any failure to resolve, ends at InitialActivity. In every case this
 * activity finishes itself, so it never stays on the back stack.
 */
package com.britedor.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.britedor.activities.activities.CityActivityMoreDetailsActivity;
import com.britedor.activities.business.BusinessDetailsActivity;
import com.britedor.activities.business.RestaurantDetailsActivity;
import com.britedor.activities.event.EventMoreDetailsActivity;
import com.britedor.activities.invoice.InvoiceDetailsActivity;
import com.britedor.activities.real_estate.RealEstateMoreDetailsActivity;

public class DynamicLinkActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Passing the activity to each listener scopes it to this activity's lifecycle, so the
        // callbacks are dropped once the activity stops.
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(getIntent())
                .addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                        // Get deep link from result (may be null if no link is found)
                        Uri url = null;
                        if (pendingDynamicLinkData != null) {
                            url = pendingDynamicLinkData.getLink();
                            if (url != null) {
                                // For a path like "/e/somecity/123", split yields ["", "e",
                                // "somecity", "123"]: the leading slash makes parts[0] empty, so
                                // at least four parts are needed and the type sits at parts[1].
                                String linkString = url.getPath();
                                String[] parts = linkString != null ? linkString.split("/") : new String[0];
                                // The type letter is matched without regard to case: b business,
                                // rd restaurant, r real estate, e event, p product, a city
                                // activity, i invoice. Segments after parts[3] are ignored. A
                                // trailing slash such as "/b/x/" yields only three parts, because
                                // split drops trailing empty strings, and falls through to the
                                // default.
                                if (linkString != null && parts.length > 3 && "b".equalsIgnoreCase(parts[1])) {
                                    Intent intent = new Intent(DynamicLinkActivity.this, BusinessDetailsActivity.class);
                                    intent.putExtra("KEY", parts[3]);
                                    // The city goes in SHARE_LINK_CITY and the key in KEY for
                                    // every link type.
                                    intent.putExtra("SHARE_LINK_CITY", parts[2]);
                                    // finish only marks this activity to close, so calling it
                                    // before startActivity still launches the target.
                                    finish();
                                    startActivity(intent);
                                } else if (linkString != null && parts.length > 3 && "rd".equalsIgnoreCase(parts[1])) {
                                    Intent intent = new Intent(DynamicLinkActivity.this, RestaurantDetailsActivity.class);
                                    intent.putExtra("KEY", parts[3]);
                                    intent.putExtra("SHARE_LINK_CITY", parts[2]);
                                    finish();
                                    startActivity(intent);
                                } else if (linkString != null && parts.length > 3 && "r".equalsIgnoreCase(parts[1])) {
                                    Intent intent = new Intent(DynamicLinkActivity.this, RealEstateMoreDetailsActivity.class);
                                    intent.putExtra("KEY", parts[3]);
                                    intent.putExtra("SHARE_LINK_CITY", parts[2]);
                                    finish();
                                    startActivity(intent);
                                } else if (linkString != null && parts.length > 3 && "e".equalsIgnoreCase(parts[1])) {
                                    Intent intent = new Intent(DynamicLinkActivity.this, EventMoreDetailsActivity.class);
                                    intent.putExtra("KEY", parts[3]);
                                    intent.putExtra("SHARE_LINK_CITY", parts[2]);
                                    finish();
                                    startActivity(intent);
                                } else if (linkString != null && parts.length > 3 && "p".equalsIgnoreCase(parts[1])) {
                                    Intent intent = new Intent(DynamicLinkActivity.this, ProductDetailsActivity.class);
                                    intent.putExtra("KEY", parts[3]);
                                    intent.putExtra("SHARE_LINK_CITY", parts[2]);
                                    finish();
                                    startActivity(intent);
                                } else if (linkString != null && parts.length > 3 && "a".equalsIgnoreCase(parts[1])) {
                                    Intent intent = new Intent(DynamicLinkActivity.this, CityActivityMoreDetailsActivity.class);
                                    intent.putExtra("KEY", parts[3]);
                                    intent.putExtra("SHARE_LINK_CITY", parts[2]);
                                    finish();
                                    startActivity(intent);
                                } else if (linkString != null && parts.length > 3 && "i".equalsIgnoreCase(parts[1])) {
                                    Intent intent = new Intent(DynamicLinkActivity.this, InvoiceDetailsActivity.class);
                                    intent.putExtra("KEY", parts[3]);
                                    intent.putExtra("SHARE_LINK_CITY", parts[2]);
                                    finish();
                                    startActivity(intent);
                                } else {
                                    // A type letter that matches none of the known ones, or too
                                    // few segments, falls back to the start screen.
                                    finish();
                                    startActivity(new Intent(DynamicLinkActivity.this, InitialActivity.class));
                                }
                            } else {
                                // A pending link without a URI also falls back to the start
                                // screen.
                                finish();
                                startActivity(new Intent(DynamicLinkActivity.this, InitialActivity.class));
                            }
                        } else {
                            finish();
                            startActivity(new Intent(DynamicLinkActivity.this, InitialActivity.class));
                        }
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // A resolution error is logged with an empty tag and also falls back to
                        // the start screen.
                        Log.w("", "getDynamicLink:onFailure", e);
                        finish();
                        startActivity(new Intent(DynamicLinkActivity.this, InitialActivity.class));
                    }
                });
    }
}
