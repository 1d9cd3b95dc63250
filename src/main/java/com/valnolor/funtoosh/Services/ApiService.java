package com.valnolor.funtoosh.Services;

import com.valnolor.funtoosh.Video_Recording.UploadResponse;

import f.g.d.y;

import j.h1;
import j.w1;

import java.util.Map;

import l.a2.a;
import l.a2.b;
import l.a2.c_2;
import l.a2.d_2;
import l.a2.e_2;
import l.a2.f_2;
import l.a2.g_2;
import l.a2.i_2;
import l.h_2;

/**
 * Every method takes authMap first. Paths are relative to the base url from RetrofitClient.
 * uploadVideo alone returns UploadResponse; the rest return y. Some methods put page before the
 * map and others after it, so check each signature before calling.
 */
public interface ApiService {

    //User
    @c_2
    @d_2("user/signup")
    h_2<y> signup(@b Map<String, String> authMap, @f_2 Map<String, w1> map);

    /**
     * Takes only authMap.
     */
    @d_2("user/logout")
    h_2<y> logout(@b Map<String, String> authMap);

    @d_2("user/deleteUser")
    h_2<y> deleteUser(@b Map<String, String> authMap);

    @c_2
    @d_2("user/followUser")
    h_2<y> followUser(@b Map<String, String> authMap, @f_2 Map<String, w1> map);

    /**
     * Same parameters as getFollowingList; only the path differs.
     */
    @a("user/getFollowersList")
    h_2<y> getFollowers(@b Map<String, String> authMap, @i_2 Map<String, String> map, @l.a2.h_2("page") int page);

    @a("user/getFollowingList")
    h_2<y> getFollowingList(@b Map<String, String> authMap, @i_2 Map<String, String> map, @l.a2.h_2("page") int page);

    @a("user/getUserInfo")
    h_2<y> getUserInfo(@b Map<String, String> authMap, @i_2 Map<String, String> map);

    @c_2
    @d_2("user/editProfile/{id}")
    h_2<y> editProfile(@b Map<String, String> authMap, @f_2 Map<String, w1> map, @g_2("id") String id);

    @d_2("user/uploadImage")
    @c_2
    h_2<y> uploadImage(@b Map<String, String> authMap, @e_2 h1.a file);

    /**
     * Takes an array of image parts along with the form map.
     */
    @d_2("user/verifyUserAccount")
    @c_2
    h_2<y> verifyUserAccount(@b Map<String, String> authMap, @f_2 Map<String, w1> map, @e_2 h1.a[] images);

    @d_2("user/addFavouriteSound")
    @c_2
    h_2<y> addFavouriteSound(@b Map<String, String> authMap, @f_2 Map<String, w1> map);

    /**
     * Page comes before the map here, unlike getFollowers.
     */
    @a("user/favouriteSounds")
    h_2<y> getFavouriteSounds(@b Map<String, String> authMap, @l.a2.h_2("page") int page, @i_2 Map<String, String> map);

    @d_2("user/reportUser")
    @c_2
    h_2<y> reportUser(@b Map<String, String> authMap, @f_2 Map<String, w1> map);

    @a("user/search")
    h_2<y> searchUsers(@b Map<String, String> authMap, @i_2 Map<String, String> queryParameters, @l.a2.h_2("page") int page);

    //Video
    @d_2("video/upload")
    @c_2
    h_2<UploadResponse> uploadVideo(@b Map<String, String> authMap, @e_2 h1.a video, @f_2 Map<String, w1> map);

    @a("video/getVideosByUser")
    h_2<y> getUserVideos(@b Map<String, String> authMap, @i_2 Map<String, String> map, @l.a2.h_2("page") int page);

    /**
     * Same path and parameters as getVideoFeed.
     */
    @a("video")
    h_2<y> getVideos(@b Map<String, String> authMap, @i_2 Map<String, String> map);

    /**
     * Differs from getSoundsBySection in both the path prefix and the position of page.
     */
    @a("sound/getSoundsBySection")
    h_2<y> getSectionSounds(@b Map<String, String> authMap, @i_2 Map<String, String> queryParameters, @l.a2.h_2("page") int page);

    @d_2("video/changeVideoStatus/{video_id}")@c_2
    h_2<y> changeVideoStatus(@b Map<String, String> authMap, @f_2 Map<String, w1> map, @g_2("video_id") String videoId);

    @d_2("video/updateVideoInfo/{video_id}")@c_2
    h_2<y> updateVideoInfo(@b Map<String, String> authMap, @f_2 Map<String, w1> map, @g_2("video_id") String videoID);

    @a("video/updateVideoView/{id}")
    h_2<y> updateVideoView(@b Map<String, String> authMap, @g_2("id") String videoId);

    @a("video/getUserFollowingVideos")
    h_2<y> getFollowingVideos(@b Map<String, String> authMap, @i_2 Map<String, String> map);

    @a("video")
    h_2<y> getVideoFeed(@b Map<String, String> authMap, @i_2 Map<String, String> map);

    @a("video/searchByTag")
    h_2<y> searchVideosByTag(@b Map<String, String> authMap, @i_2 Map<String, String> queryParameters, @l.a2.h_2("page") int page);

    @d_2("video/videoAction")@c_2
    h_2<y> videoAction(@b Map<String, String> authMap, @f_2 Map<String, w1> map);

    @d_2("video/reportVideo")@c_2
    h_2<y> reportVideo(@b Map<String, String> authMap, @f_2 Map<String, w1> map);

    /**
     * Takes only authMap and page.
     */
    @a("activity")
    h_2<y> getActivity(@b Map<String, String> authMap, @l.a2.h_2("page") int page);

    /**
     * Takes no map, unlike getVideoComments.
     */
    @a("video/getVideoLikes")
    h_2<y> getVideoLikes(@b Map<String, String> authMap, @l.a2.h_2("page") int page);

    @a("video/getVideoComments")
    h_2<y> getVideoComments(@b Map<String, String> authMap, @i_2 Map<String, String> map, @l.a2.h_2("page") int page);

    @a("app/config")
    h_2<y> getAppConfig(@b Map<String, String> authMap);

    /**
     * Uses the "section/" prefix, not "sound/".
     */
    @a("section/getSoundsBySection")
    h_2<y> getSoundsBySection(@b Map<String, String> authMap, @l.a2.h_2("page") int page, @i_2 Map<String, String> queryParameters);

    @a("section/discover")
    h_2<y> discoverSections(@b Map<String, String> authMap, @l.a2.h_2("page") int page);

    /**
     * Takes the id in the path and a form map as well.
     */
    @d_2("video/delete/{id}")@c_2
    h_2<y> deleteVideo(@b Map<String, String> authMap, @g_2("id") String videoId, @f_2 Map<String, w1> map);

    @d_2("video/likeVideo") @c_2
    h_2<y> likeVideo(@b Map<String, String> authMap, @f_2 Map<String, w1> map);

    @d_2("video/addComment")@c_2
    h_2<y> addComment(@b Map<String, String> authMap, @f_2 Map<String, w1> map);

}
