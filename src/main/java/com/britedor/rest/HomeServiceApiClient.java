/*
 * Builds the Retrofit instance for home-service calls once and caches it. On the first getClient
 * call it loads a trust manager from a bundled raw certificate resource, wraps it in a TLS
 * context, and adds certificate pins for the API host. OkHttp and Retrofit are then assembled on
 * top of that setup. Later calls return the cached instance, and the Context is used only on that
 * first call, to open the resource.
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

public class HomeServiceApiClient extends RetrofitApiClient {
    /**
     * Holds the cached client, which stays null until the first getClient call finishes the build
     * below.
     */
    private static Retrofit retrofit = null;

    public static Retrofit getClient(final Context mContext) {
        if (retrofit == null) {
            X509TrustManager trustManager = null;
            try {
                // The TLS context gets only the trust manager built from the R.raw.britedor
                // resource. Server chains must therefore validate against those certificates.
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
                // Passing null key managers means no client certificate is offered, and a null
                // SecureRandom lets the provider choose its default source.
                sslContext.init(null, new TrustManager[]{trustManager}, null);
            } catch (KeyManagementException e) {
                e.printStackTrace();
            }

            SSLSocketFactory sf = sslContext.getSocketFactory();

            // Pins are checked on top of the trust manager: a connection to the host or any of its
            // subdomains succeeds only if some certificate in the validated chain hashes to one of
            // the two listed SHA-256 values.
            CertificatePinner certificatePinner = new CertificatePinner.Builder()
                    .add("**.shopline.example", "sha256/4hw5tz+scE+TW+mlai5YipDfFWn1dqvfLG+nU7tq1V8=", "sha256/Ko8tivDrEjiY90yGasP6ZpBU4jwXvHqVvQI0GS3GNdA=")
                    .build();


            // OkHttp is given the trust manager together with the socket factory so it can clean
            // the certificate chain it checks the pins against.
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .certificatePinner(certificatePinner)
                    .sslSocketFactory(sf, trustManager)
                    .build();

            // Converter factories are consulted in the order added: NullOnEmptyConverterFactory
            // first, then scalars for String and boxed primitives, then Gson for every other type.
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
