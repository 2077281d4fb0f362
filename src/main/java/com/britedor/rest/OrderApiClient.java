/*
 * Builds the Retrofit instance for order calls once and caches it. On the first getClient call it
 * loads trusted certificates from a bundled raw resource into a TLS context and pins the API
 * host's certificates. It then assembles OkHttp and Retrofit; the Context matters only for that
 * first call.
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

public class OrderApiClient extends RetrofitApiClient {
    /**
     * Cached client, null until the first getClient call assigns it; later calls return it
     * unchanged.
     */
    private static Retrofit retrofit = null;

    public static Retrofit getClient(final Context mContext) {
        if (retrofit == null) {
            X509TrustManager trustManager = null;
            try {
                // Server chains are validated only against certificates loaded from
                // R.raw.britedor.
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
                // With null key managers no client certificate is sent, and with a null
                // SecureRandom the provider's default is used.
                sslContext.init(null, new TrustManager[]{trustManager}, null);
            } catch (KeyManagementException e) {
                e.printStackTrace();
            }

            SSLSocketFactory sf = sslContext.getSocketFactory();

            // On top of chain validation, the host and its subdomains must present a certificate
            // whose SHA-256 hash equals one of the two pins.
            CertificatePinner certificatePinner = new CertificatePinner.Builder()
                    .add("**.shopline.example", "sha256/4hw5tz+scE+TW+mlai5YipDfFWn1dqvfLG+nU7tq1V8=", "sha256/Ko8tivDrEjiY90yGasP6ZpBU4jwXvHqVvQI0GS3GNdA=")
                    .build();


            // Giving OkHttp the trust manager as well as the factory lets it clean the chain used
            // for the pin check.
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .certificatePinner(certificatePinner)
                    .sslSocketFactory(sf, trustManager)
                    .build();

            // Converters are tried in the order added, so NullOnEmptyConverterFactory sees every
            // type first, then scalars, then Gson.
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
