package com.valnolor.funtoosh.Services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valnolor.funtoosh.TestServer;
import com.valnolor.funtoosh.storage.StorageUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.Response;

/** The app's own RetrofitClient and ApiService against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ApiServiceTest {

    @Before
    public void server() {
        TestServer.reset();
    }

    private static Map<String, String> headers(String token) {
        Map<String, String> headers = new HashMap<>();
        headers.put("X-AUTH-TOKEN", StorageUtils.getApiKey());
        headers.put("Authorization", token);
        return headers;
    }

    private static String signup(String loginId) throws Exception {
        Map<String, RequestBody> parts = new HashMap<>();
        parts.put("login_id", StorageUtils.createMultipartBody(loginId));
        parts.put("signup_type", StorageUtils.createMultipartBody("google"));
        parts.put("first_name", StorageUtils.createMultipartBody("Asha"));
        parts.put("last_name", StorageUtils.createMultipartBody("Rao"));
        JsonObject body = ApiProvider.getApi().signup(headers(""), parts).execute().body();
        assertEquals(201, body.get("status").getAsInt());
        return "Bearer " + body.getAsJsonObject("data").get("token").getAsString();
    }

    @Test
    public void signupTokenReadsOwnUserInfo() throws Exception {
        String token = signup("asha@example.com");
        JsonObject user = ApiProvider.getApi().getUserInfo(headers(token), new HashMap<>()).execute().body().getAsJsonObject("data");
        assertEquals("Asha", user.get("first_name").getAsString());
    }

    @Test
    public void followShowsInFollowersList() throws Exception {
        String token = signup("fan@example.com");
        Map<String, RequestBody> follow = new HashMap<>();
        follow.put("user_id", StorageUtils.createMultipartBody("2"));
        ApiProvider.getApi().followUser(headers(token), follow).execute();

        Map<String, String> query = new HashMap<>();
        query.put("user_id", "2");
        JsonArray fans = ApiProvider.getApi().getFollowers(headers(token), query, 1).execute().body().getAsJsonArray("data");
        assertEquals("Asha", fans.get(0).getAsJsonObject().get("first_name").getAsString());
    }

    @Test
    public void callWithoutTokenIsRefused() throws Exception {
        Response<JsonObject> response = ApiProvider.getApi().getVideoLikes(headers(""), 1).execute();
        assertFalse(response.isSuccessful());
        JsonObject error = JsonParser.parseString(response.errorBody().string()).getAsJsonObject();
        assertEquals(401, error.get("status").getAsInt());
    }
}
