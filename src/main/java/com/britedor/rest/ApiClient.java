/*
 * Builds the Retrofit instance for the main API once per process. Connections trust the
 * certificate bundled as raw resource britedor, are pinned for the API's domain, and decode
 * responses through three converter factories. The instance is cached in a static field, so only
 * the first call's context is used and later calls return the same object.
 */
package com.britedor.rest;

import android.content.Context;

import com.britedor.R;

import java.io.InputStream;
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

public class ApiClient extends RetrofitApiClient {
    /**
     * Null until the first getClient call, after which it holds the built instance.
     */
    private static Retrofit retrofit = null;

    public static Retrofit getClient(Context mContext) {
        if (retrofit == null) {
            X509TrustManager trustManager = null;
            try {
                // The certificate in raw resource britedor goes to trustManagerForCertificates. Its
                // result serves as the trust manager for both the SSL context and OkHttp.
                InputStream inputCert = mContext.getResources().openRawResource(R.raw.britedor);
                trustManager = trustManagerForCertificates(inputCert);
            } catch (GeneralSecurityException e) {
                e.printStackTrace();
            }
            SSLContext sslContext = null;
            try {
                // Asks the platform for a TLS context, which is set up with the
                // bundled-certificate trust manager just below.
                sslContext = SSLContext.getInstance("TLS");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            try {
                // Null key managers and a null random source leave those at the platform defaults,
                // so only trust decisions are customised.
                sslContext.init(null, new TrustManager[]{trustManager}, null);
            } catch (KeyManagementException e) {
                e.printStackTrace();
            }
            SSLSocketFactory clientFactory = sslContext.getSocketFactory();

            // Hosts matching the wildcard domain must also present a chain containing one of the
            // two listed SHA-256 public-key pins, on top of passing the trust manager.
            CertificatePinner certificatePinner = new CertificatePinner.Builder()
                    .add("**.shopapp.example", "sha256/4hw5tz+scE+TW+mlai5YipDfFWn1dqvfLG+nU7tq1V8=",
                            "sha256/Ko8tivDrEjiY90yGasP6ZpBU4jwXvHqVvQI0GS3GNdA=")
                    .build();
            // The socket factory and the trust manager passed here both come from the same trust
            // manager, so the handshake and OkHttp's chain checks agree.
            OkHttpClient mClient = new OkHttpClient.Builder()
                    .certificatePinner(certificatePinner)
                    .sslSocketFactory(clientFactory, trustManager).build();

            // Retrofit asks converter factories in the order added, so NullOnEmptyConverterFactory
            // is consulted first, then scalars for String and primitive bodies, and Gson last.
            retrofit = new Retrofit.Builder()
                    .baseUrl("https://api.shopapp.example")
                    .client(mClient)
                    .addConverterFactory(new NullOnEmptyConverterFactory())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        // Returns the same instance on every call after the first.
        return retrofit;
    }
}
