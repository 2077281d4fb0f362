/*
 * Builds and caches one Retrofit instance with the same TLS trust, pins, base URL and converters
 * as the real-estate client. It keeps that instance in its own static field, so the two clients
 * hold separate OkHttp clients and connection pools.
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

public class SearchAndHomeApiClient extends RetrofitApiClient {

    /**
     * Assigned only inside getClient's null check; the first Context seen is the one whose
     * resources supply the certificate.
     */
    private static Retrofit retrofit = null;

    public static Retrofit getClient(Context context) {
        if (retrofit == null) {

            // Trust only the certificate bundled in the app's raw resources
            X509TrustManager x509TrustManager = null;
            try {
                x509TrustManager = trustManagerForCertificates(context.getResources().openRawResource(R.raw.britedor));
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
                // Null key managers mean no client certificate is presented; a null SecureRandom
                // lets the provider use its default source.
                sslContext.init(null, new TrustManager[]{x509TrustManager}, null);
            } catch (KeyManagementException e) {
                e.printStackTrace();
            }
            SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            CertificatePinner certificatePinner = new CertificatePinner.Builder()
                    .add("**.shopapp.example", "sha256/4hw5tz+scE+TW+mlai5YipDfFWn1dqvfLG+nU7tq1V8=",
                            "sha256/Ko8tivDrEjiY90yGasP6ZpBU4jwXvHqVvQI0GS3GNdA=")
                    .build();

            // The trust manager passed here must be the one the SSLContext was initialized with;
            // OkHttp uses it to build the chain that the pins are checked against.
            OkHttpClient okHttpClient = new OkHttpClient.Builder().
                    certificatePinner(certificatePinner).
                    sslSocketFactory(sslSocketFactory,x509TrustManager).
                    build();

            // The scalars factory converts String, primitives and boxed types such as a
            // Call<Integer> body; types it declines, like Call<List<String>>, fall through to
            // Gson.
            retrofit = new Retrofit.Builder()
                    .baseUrl("https://api.shopapp.example")
                    .client(okHttpClient)
                    .addConverterFactory(new NullOnEmptyConverterFactory())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

        }
        return retrofit;

    }

}
