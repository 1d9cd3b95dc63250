package com.valnolor.funtoosh.Services;

import f.g.d.r;
import f.g.d.s;

import j.i1;
import j.q;
import j.u;

import java.util.concurrent.TimeUnit;

import l.q1;
import l.r1;

public abstract class RetrofitClient {

    private static r1 retrofitInstance = null;

    /**
     * url and the pinning choice take effect only on the first call. Later calls rebuild these
     * settings but return the cached instance.
     */
    public static r1 createRetrofit(String url) {

        s gsonBuilder = new s();
        gsonBuilder.c();

        r gson = gsonBuilder.b();

        j.h2.d_2 interceptor = new j.h2.d_2();

        u certificatePinner;

        // Each environment pins one host to one sha256 pin.
        if (ApiProvider.environment.equals("production")) {
            q pinner = new q();
            pinner.a("api.clipshare.example", "sha256/EGbPx6K5LqQ3ja2pvJY+9UvP4j1sPjEiGQKYm6VgbXM=");
            certificatePinner = pinner.b();
        } else {
            q pinner = new q();
            pinner.a("uat-api.clipshare.example", "sha256/bpKRdDhW08qYwNaAbmIJCzSiNzDI54McfubuIb4f7C0=");
            certificatePinner = pinner.b();
        }

        i1 builder = new i1();
        builder.e(certificatePinner);
        // 15 * 60 = 900 seconds, which is fifteen minutes.
        builder.f(15 * 60, TimeUnit.SECONDS);
        builder.I(15 * 60, TimeUnit.SECONDS);

        // Request and response bodies are logged only outside production.
        if (!ApiProvider.environment.equals("production")) {
            interceptor.c(j.h2.a.BODY);
            builder.a(interceptor);
        }

        // built only once; later calls return the first instance whatever the url
        if (retrofitInstance == null) {
            q1 retrofitBuilder = new q1();
            retrofitBuilder.b(url);
            retrofitBuilder.a(l.z1.a.a.f(gson));
            retrofitBuilder.f(builder.b());
            retrofitInstance = retrofitBuilder.d();
        }

        return retrofitInstance;
    }

}
