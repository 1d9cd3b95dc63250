package com.valnolor.funtoosh;

import com.valnolor.funtoosh.Services.ApiProvider;

import stub.server.StubServer;

/**
 * One backend stand-in per test JVM: RetrofitClient keeps the first base url it is given, so
 * every test talks to this one server. reset() seeds its state afresh.
 */
public final class TestServer {
    private static StubServer server;

    private TestServer() {
    }

    public static synchronized StubServer server() {
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty("funtoosh.api.url", server.baseUrl());
        }
        ApiProvider.environment = "staging";
        return server;
    }

    public static String url() {
        return server().baseUrl();
    }

    public static void reset() {
        server().reset();
    }
}
