/*
 * Creates the Retrofit object for HTTPS calls to the API host on the first request and caches it
 * in a static field for later calls. Certificates come from the raw resource britedor, and
 * connections must also match one of two pinned public-key hashes.
 */
package com.britedor.rest;

import android.content.Context;

import com.britedor.R;

import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.CertificatePinner;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class DeepLinkClient extends RetrofitApiClient {
    /**
     * Built once, so the Context given to later getClient calls is never read.
     */
    private static Retrofit retrofit = null;

    public static Retrofit getClient(Context context) {
        if (retrofit == null) {
            X509TrustManager trustManager = null;
            try {
                // The trust manager returned here is the one OkHttp receives below, alongside the
                // socket factory built from it.
                trustManager = RetrofitApiClient.trustManagerForCertificates(context.getResources().openRawResource(R.raw.britedor));

            } catch (GeneralSecurityException e) {
                // Printed rather than rethrown, which keeps getClient free of checked exceptions.
                e.printStackTrace();
            }
            SSLContext sslContext = null;
            try {
                sslContext = SSLContext.getInstance("TLS");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            try {
                sslContext.init(null, new TrustManager[]{trustManager}, null);
            } catch (KeyManagementException e) {
                e.printStackTrace();
            }
            SSLSocketFactory SSLFactory = sslContext.getSocketFactory();

            // For hosts matching the pattern, either listed hash satisfies the pin.
            CertificatePinner certificatePinner = new CertificatePinner.Builder()
                    .add("**.appservice.example", "sha256/4hw5tz+scE+TW+mlai5YipDfFWn1dqvfLG+nU7tq1V8=", "sha256/Ko8tivDrEjiY90yGasP6ZpBU4jwXvHqVvQI0GS3GNdA=")
                    .build();

            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .certificatePinner(certificatePinner)
                    .sslSocketFactory(SSLFactory, trustManager)
                    .build();

            // With no path in the base URL, leading-slash endpoint paths resolve from the host
            // root, and the converter factories are tried in the order added.
            retrofit = new Retrofit.Builder()
                    .baseUrl("https://api.appservice.example")
                    .client(okHttpClient)
                    .addConverterFactory(new NullOnEmptyConverterFactory())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }

}
