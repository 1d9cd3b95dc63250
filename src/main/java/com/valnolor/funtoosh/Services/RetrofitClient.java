/*
 * Builds the app's single Retrofit instance from a lenient Gson converter and an OkHttp client.
 * The client is pinned to one host chosen by ApiProvider.environment, uses long timeouts and,
 * outside production, logs full bodies. The client and Gson are rebuilt on every call, but only
 * the first call's are kept, together with its url.
 */
package com.valnolor.funtoosh.Services;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.CertificatePinner;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class RetrofitClient {

    private static Retrofit retrofitInstance = null;

    public static Retrofit createRetrofit(String url) {

        GsonBuilder gsonBuilder = new GsonBuilder();
        // Lenient parsing accepts JSON that strict Gson rejects, such as unquoted names.
        gsonBuilder.setLenient();

        Gson gson = gsonBuilder.create();

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();

        CertificatePinner certificatePinner;

        if (ApiProvider.environment.equals("production")) {
            // Connections to the pinned host fail unless its certificate chain contains a key
            // whose SHA-256 hash matches; other hosts are not pinned.
            CertificatePinner.Builder pinner = new CertificatePinner.Builder();
            pinner.add("api.clipshare.example", "sha256/EGbPx6K5LqQ3ja2pvJY+9UvP4j1sPjEiGQKYm6VgbXM=");
            certificatePinner = pinner.build();
        } else {
            CertificatePinner.Builder pinner = new CertificatePinner.Builder();
            pinner.add("uat-api.clipshare.example", "sha256/bpKRdDhW08qYwNaAbmIJCzSiNzDI54McfubuIb4f7C0=");
            certificatePinner = pinner.build();
        }

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.certificatePinner(certificatePinner);
        // 15 * 60 = 900 seconds, so a connect or read can wait 15 minutes before failing.
        builder.connectTimeout(15 * 60, TimeUnit.SECONDS);
        builder.readTimeout(15 * 60, TimeUnit.SECONDS);

        if (!ApiProvider.environment.equals("production")) {
            interceptor.level(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(interceptor);
        }

        // built only once; later calls return the first instance whatever the url
        if (retrofitInstance == null) {
            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
            retrofitBuilder.baseUrl(url);
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create(gson));
            retrofitBuilder.client(builder.build());
            retrofitInstance = retrofitBuilder.build();
        }

        return retrofitInstance;
    }

}
