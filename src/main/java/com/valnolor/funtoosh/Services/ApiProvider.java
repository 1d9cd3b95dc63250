package com.valnolor.funtoosh.Services;

public abstract class ApiProvider {

    /**
     * Public and mutable. It is read again on every getApi and createRetrofit call.
     */
    public static String environment = "production";

    public static Boolean isProduction(){
        return environment.equals("production");
    }

    /**
     * Outside production the base url is the system property funtoosh.api.url (default empty).
     * Either way, RetrofitClient returns whichever instance it built first.
     */
    public static ApiService getApi() {

        if (environment.equals("production")) {
            return RetrofitClient.createRetrofit("https://api.clipshare.example/api/v1/").create(ApiService.class);
        }

        return RetrofitClient.createRetrofit(System.getProperty("funtoosh.api.url", "")).create(ApiService.class);
    }
}
