/*
 * Declares the server's REST endpoints as a Retrofit interface. ApiProvider.getApi() turns it into
 * a live implementation, and each method returns a Call that does nothing until execute() or
 * enqueue() is invoked. Headers come from authMap via @HeaderMap, and form fields travel as
 * multipart parts through @PartMap. Query values go through @QueryMap or a page @Query, and @Path
 * fills the braces in the path. JsonObject results leave parsing of each payload to the caller.
 */
package com.valnolor.funtoosh.Services;

import com.valnolor.funtoosh.Video_Recording.UploadResponse;

import com.google.gson.JsonObject;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import retrofit2.Call;

/**
 * Every method takes authMap first. Paths are relative to the base url from RetrofitClient.
 * uploadVideo alone returns UploadResponse; the rest return JsonObject. Some methods put page before the
 * map and others after it, so check each signature before calling.
 */
public interface ApiService {

    //User
    @Multipart
    @POST("user/signup")
    Call<JsonObject> signup(@HeaderMap Map<String, String> authMap, @PartMap Map<String, RequestBody> map);

    /**
     * Sends no body or parameters, so the authMap headers are the whole request apart from the
     * path.
     */
    @POST("user/logout")
    Call<JsonObject> logout(@HeaderMap Map<String, String> authMap);

    @POST("user/deleteUser")
    Call<JsonObject> deleteUser(@HeaderMap Map<String, String> authMap);

    /**
     * Each entry of map becomes one multipart part named by its key, so the caller chooses the
     * field names.
     */
    @Multipart
    @POST("user/followUser")
    Call<JsonObject> followUser(@HeaderMap Map<String, String> authMap, @PartMap Map<String, RequestBody> map);

    /**
     * The page argument is added as a query parameter after those from map, so a page key inside
     * map would send the parameter twice.
     */
    @GET("user/getFollowersList")
    Call<JsonObject> getFollowers(@HeaderMap Map<String, String> authMap, @QueryMap Map<String, String> map, @retrofit2.http.Query("page") int page);

    @GET("user/getFollowingList")
    Call<JsonObject> getFollowingList(@HeaderMap Map<String, String> authMap, @QueryMap Map<String, String> map, @retrofit2.http.Query("page") int page);

    @GET("user/getUserInfo")
    Call<JsonObject> getUserInfo(@HeaderMap Map<String, String> authMap, @QueryMap Map<String, String> map);

    /**
     * {id} in the path is replaced by the id argument, URL-encoded by Retrofit.
     */
    @Multipart
    @POST("user/editProfile/{id}")
    Call<JsonObject> editProfile(@HeaderMap Map<String, String> authMap, @PartMap Map<String, RequestBody> map, @Path("id") String id);

    /**
     * Sends a single part built by the caller, so its field name and media type come from the
     * MultipartBody.Part itself.
     */
    @POST("user/uploadImage")
    @Multipart
    Call<JsonObject> uploadImage(@HeaderMap Map<String, String> authMap, @Part MultipartBody.Part file);

    /**
     * Each element of images is sent as its own part after the parts from map.
     */
    @POST("user/verifyUserAccount")
    @Multipart
    Call<JsonObject> verifyUserAccount(@HeaderMap Map<String, String> authMap, @PartMap Map<String, RequestBody> map, @Part MultipartBody.Part[] images);

    @POST("user/addFavouriteSound")
    @Multipart
    Call<JsonObject> addFavouriteSound(@HeaderMap Map<String, String> authMap, @PartMap Map<String, RequestBody> map);

    /**
     * Here page comes before the query map, the reverse of getFollowers.
     */
    @GET("user/favouriteSounds")
    Call<JsonObject> getFavouriteSounds(@HeaderMap Map<String, String> authMap, @retrofit2.http.Query("page") int page, @QueryMap Map<String, String> map);

    @POST("user/reportUser")
    @Multipart
    Call<JsonObject> reportUser(@HeaderMap Map<String, String> authMap, @PartMap Map<String, RequestBody> map);

    @GET("user/search")
    Call<JsonObject> searchUsers(@HeaderMap Map<String, String> authMap, @QueryMap Map<String, String> queryParameters, @retrofit2.http.Query("page") int page);

    //Video
    @POST("video/upload")
    @Multipart
    Call<UploadResponse> uploadVideo(@HeaderMap Map<String, String> authMap, @Part MultipartBody.Part video, @PartMap Map<String, RequestBody> map);

    @GET("video/getVideosByUser")
    Call<JsonObject> getUserVideos(@HeaderMap Map<String, String> authMap, @QueryMap Map<String, String> map, @retrofit2.http.Query("page") int page);

    /**
     * Same path and signature as getVideoFeed, so both issue an identical request for identical
     * arguments.
     */
    @GET("video")
    Call<JsonObject> getVideos(@HeaderMap Map<String, String> authMap, @QueryMap Map<String, String> map);

    /**
     * Served from the sound path, unlike getSoundsBySection, which calls the section path with
     * page first.
     */
    @GET("sound/getSoundsBySection")
    Call<JsonObject> getSectionSounds(@HeaderMap Map<String, String> authMap, @QueryMap Map<String, String> queryParameters, @retrofit2.http.Query("page") int page);

    /**
     * Status and info updates share this form: parts from map in the body and the video id in the
     * path.
     */
    @POST("video/changeVideoStatus/{video_id}")@Multipart
    Call<JsonObject> changeVideoStatus(@HeaderMap Map<String, String> authMap, @PartMap Map<String, RequestBody> map, @Path("video_id") String videoId);

    @POST("video/updateVideoInfo/{video_id}")@Multipart
    Call<JsonObject> updateVideoInfo(@HeaderMap Map<String, String> authMap, @PartMap Map<String, RequestBody> map, @Path("video_id") String videoID);

    /**
     * A GET with only the id in the path and no parameters.
     */
    @GET("video/updateVideoView/{id}")
    Call<JsonObject> updateVideoView(@HeaderMap Map<String, String> authMap, @Path("id") String videoId);

    @GET("video/getUserFollowingVideos")
    Call<JsonObject> getFollowingVideos(@HeaderMap Map<String, String> authMap, @QueryMap Map<String, String> map);

    @GET("video")
    Call<JsonObject> getVideoFeed(@HeaderMap Map<String, String> authMap, @QueryMap Map<String, String> map);

    @GET("video/searchByTag")
    Call<JsonObject> searchVideosByTag(@HeaderMap Map<String, String> authMap, @QueryMap Map<String, String> queryParameters, @retrofit2.http.Query("page") int page);

    @POST("video/videoAction")@Multipart
    Call<JsonObject> videoAction(@HeaderMap Map<String, String> authMap, @PartMap Map<String, RequestBody> map);

    @POST("video/reportVideo")@Multipart
    Call<JsonObject> reportVideo(@HeaderMap Map<String, String> authMap, @PartMap Map<String, RequestBody> map);

    /**
     * Only headers and the page parameter are sent.
     */
    @GET("activity")
    Call<JsonObject> getActivity(@HeaderMap Map<String, String> authMap, @retrofit2.http.Query("page") int page);

    @GET("video/getVideoLikes")
    Call<JsonObject> getVideoLikes(@HeaderMap Map<String, String> authMap, @retrofit2.http.Query("page") int page);

    @GET("video/getVideoComments")
    Call<JsonObject> getVideoComments(@HeaderMap Map<String, String> authMap, @QueryMap Map<String, String> map, @retrofit2.http.Query("page") int page);

    @GET("app/config")
    Call<JsonObject> getAppConfig(@HeaderMap Map<String, String> authMap);

    @GET("section/getSoundsBySection")
    Call<JsonObject> getSoundsBySection(@HeaderMap Map<String, String> authMap, @retrofit2.http.Query("page") int page, @QueryMap Map<String, String> queryParameters);

    @GET("section/discover")
    Call<JsonObject> discoverSections(@HeaderMap Map<String, String> authMap, @retrofit2.http.Query("page") int page);

    /**
     * The id goes into the path while the body still carries the parts from map.
     */
    @POST("video/delete/{id}")@Multipart
    Call<JsonObject> deleteVideo(@HeaderMap Map<String, String> authMap, @Path("id") String videoId, @PartMap Map<String, RequestBody> map);

    /**
     * Besides headers, map is the only data sent, so any video identifier must be one of its
     * entries.
     */
    @POST("video/likeVideo") @Multipart
    Call<JsonObject> likeVideo(@HeaderMap Map<String, String> authMap, @PartMap Map<String, RequestBody> map);

    @POST("video/addComment")@Multipart
    Call<JsonObject> addComment(@HeaderMap Map<String, String> authMap, @PartMap Map<String, RequestBody> map);

}
