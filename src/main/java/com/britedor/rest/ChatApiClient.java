/*
 * Lazily builds one Retrofit instance for the HTTPS API host and hands that same instance to every
 * later caller. Its TLS setup trusts the certificates read from the raw resource britedor and also
 * pins two public-key hashes for the host's domain.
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

public class ChatApiClient extends RetrofitApiClient {
    /**
     * Null until the first getClient call fills it, then shared by all callers of this class.
     */
    private static Retrofit retrofit = null;

    public static Retrofit getClient(Context context) {
        if (retrofit == null) {
            X509TrustManager trustManager = null;
            try {
                // The parent helper reads the raw resource stream and returns the trust manager
                // that is later given both to the SSL context and to OkHttp.
                trustManager = RetrofitApiClient.trustManagerForCertificates(context.getResources().openRawResource(R.raw.britedor));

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
                // Key managers and the random source stay null, so the provider defaults apply to
                // them and only the trust side is replaced.
                sslContext.init(null, new TrustManager[]{trustManager}, null);
            } catch (KeyManagementException e) {
                e.printStackTrace();
            }
            SSLSocketFactory SSLFactory = sslContext.getSocketFactory();

            // A host matching this pattern passes only if its certificate chain holds a public key
            // whose SHA-256 hash equals either pin.
            CertificatePinner certificatePinner = new CertificatePinner.Builder()
                    .add("**.appservice.example", "sha256/4hw5tz+scE+TW+mlai5YipDfFWn1dqvfLG+nU7tq1V8=", "sha256/Ko8tivDrEjiY90yGasP6ZpBU4jwXvHqVvQI0GS3GNdA=")
                    .build();
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .certificatePinner(certificatePinner)
                    .sslSocketFactory(SSLFactory, trustManager)
                    .build();

            // Factory order matters because Retrofit uses the first factory that accepts a type:
            // NullOnEmptyConverterFactory is tried first, scalars take String and primitive or
            // boxed types, and Gson gets the rest.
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
