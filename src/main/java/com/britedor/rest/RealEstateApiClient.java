/*
 * Lazily builds one Retrofit instance whose OkHttp client trusts a certificate loaded from the
 * app's raw resources and also checks certificate pins. Each step feeds the next: trust manager,
 * then SSLContext, then socket factory, then OkHttp client, then Retrofit.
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

public class RealEstateApiClient extends RetrofitApiClient {

    /**
     * Null until the first getClient call and never reset, so later calls return this same
     * instance and ignore the Context they pass.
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
                sslContext.init(null, new TrustManager[]{x509TrustManager}, null);
            } catch (KeyManagementException e) {
                e.printStackTrace();
            }
            SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            // In OkHttp the **. prefix matches the domain itself and its subdomains at any depth,
            // so the base URL's host is covered; a handshake passes when either of the two pins
            // matches a certificate in the chain.
            CertificatePinner certificatePinner = new CertificatePinner.Builder()
                    .add("**.shopapp.example", "sha256/4hw5tz+scE+TW+mlai5YipDfFWn1dqvfLG+nU7tq1V8=",
                            "sha256/Ko8tivDrEjiY90yGasP6ZpBU4jwXvHqVvQI0GS3GNdA=")
                    .build();

            OkHttpClient okHttpClient = new OkHttpClient.Builder().
                    certificatePinner(certificatePinner).
                    sslSocketFactory(sslSocketFactory, x509TrustManager).
                    build();

            // Converter order matters: Retrofit uses the first factory that accepts a type, and
            // Gson accepts every type, so the scalars factory must stay ahead of it.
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
