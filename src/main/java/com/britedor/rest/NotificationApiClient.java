/*
 * Builds the Retrofit instance for notification calls once and caches it. On the first getClient
 * call it makes a trust manager from a bundled raw certificate resource, puts it into a TLS
 * context, and adds certificate pins for the API host. It then wires OkHttp and Retrofit on top;
 * later calls skip all of this and return the cached instance.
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

public class NotificationApiClient extends RetrofitApiClient {
    /**
     * Stays null until the first getClient call completes; this class keeps its own instance,
     * separate from the other clients' static fields.
     */
    private static Retrofit retrofit = null;

    public static Retrofit getClient(final Context mContext) {
        if (retrofit == null) {
            X509TrustManager trustManager = null;
            try {
                // Only certificates from R.raw.britedor are used to validate server chains.
                trustManager = RetrofitApiClient.trustManagerForCertificates(mContext.getResources()
                        .openRawResource(R.raw.britedor));
            } catch (GeneralSecurityException e) {
                e.printStackTrace();
            }

            SSLContext sslContext = null;
            try {
                sslContext = SSLContext.getInstance("TLS");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }

            try {
                // Null key managers mean no client certificate is presented, and a null
                // SecureRandom leaves randomness to the provider default.
                sslContext.init(null, new TrustManager[]{trustManager}, null);
            } catch (KeyManagementException e) {
                e.printStackTrace();
            }

            SSLSocketFactory sf = sslContext.getSocketFactory();

            // A handshake with the host or any subdomain must also present, in its validated
            // chain, a certificate whose SHA-256 hash matches either listed pin.
            CertificatePinner certificatePinner = new CertificatePinner.Builder()
                    .add("**.shopline.example", "sha256/4hw5tz+scE+TW+mlai5YipDfFWn1dqvfLG+nU7tq1V8=", "sha256/Ko8tivDrEjiY90yGasP6ZpBU4jwXvHqVvQI0GS3GNdA=")
                    .build();


            // The trust manager is passed with the factory so OkHttp can build the cleaned chain
            // that pinning is checked against.
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .certificatePinner(certificatePinner)
                    .sslSocketFactory(sf, trustManager)
                    .build();

            // Each response type is offered to the converters in this order, so String and
            // boxed-primitive bodies reach scalars before Gson.
            retrofit = new Retrofit.Builder()
                    .baseUrl("https://api.shopline.example")
                    .client(okHttpClient)
                    .addConverterFactory(new NullOnEmptyConverterFactory())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }

}
