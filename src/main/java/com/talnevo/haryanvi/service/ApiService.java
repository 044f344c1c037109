/*
 * Declares the server's GET endpoints for Retrofit as methods that each return an unexecuted Call,
 * which a caller must enqueue or execute to send the request; Util does this with an instance made
 * by ApiClient.getClient().create(ApiService.class). Each relative path is resolved against that
 * client's base URL, and every @Query argument is appended after any query already in the path,
 * most of which carry the dbname constant. The return type picks how the body is converted: a
 * model class, a list of one, a String, or an unconverted ResponseBody.
 */
package com.talnevo.haryanvi.service;

import com.talnevo.haryanvi.model.Ad;
import com.talnevo.haryanvi.model.Category;
import com.talnevo.haryanvi.model.CategoryVideo;
import com.talnevo.haryanvi.model.Comment;
import com.talnevo.haryanvi.model.Favourite;
import com.talnevo.haryanvi.model.HomeFragmentModel;
import com.talnevo.haryanvi.model.Leaderboard;
import com.talnevo.haryanvi.model.Setting;
import com.talnevo.haryanvi.model.Trending;
import com.talnevo.haryanvi.model.Video;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiService {
    /**
     * Appended as the dbname query to most paths below. Interface fields are implicitly static
     * final constants, which is what lets annotation values concatenate it.
     */
    String DB_NAME ="devaguru_haryanvivideo";
    /**
     * The reply is typed as a plain String, so the Retrofit instance needs a converter that can
     * yield String bodies, not only JSON objects.
     */
    @GET("getUserId.php?dbname="+DB_NAME)
    Call<String> getUserId(@Query("deviceid") String deviceId);
    @GET("updateUserName.php?dbname="+DB_NAME)
    Call<ResponseBody> updateUserName(@Query("userid") String userId, @Query("name") String name);
    /**
     * offset goes out as decimal text after the fixed query, e.g. userid u and offset 20 give
     * getHomeFragment.php?dbname=...&userid=u&offset=20.
     */
    @GET("getHomeFragment.php?dbname="+DB_NAME)
    Call<HomeFragmentModel> getHomeFragment(@Query("userid") String userId,@Query("offset") int offset);
    @GET("getTrendingFragment.php?dbname="+DB_NAME)
    Call<Trending> getTrendingFragment(@Query("userid") String userId,@Query("offset") int offset);
    @GET("getHomeVideos.php?dbname="+DB_NAME)
    Call<ArrayList<Video>> getHomeVideos(@Query("userid") String userId, @Query("offset") int offset, @Query("filter") String filter);
    /**
     * Unlike getHomeVideos, this adds a package query, as do the favourite, history and
     * leaderboard calls below.
     */
    @GET("getHistoryVideos2.php?dbname="+DB_NAME)
    Call<ArrayList<Video>>  getHistoryVideos(@Query("userid")  String userid,@Query("offset") int offset,@Query("package") String packageName);

    /**
     * The three category calls differ only in path and take no arguments, so each sends just the
     * dbname query.
     */
    @GET("getCategories.php?dbname="+DB_NAME)
    Call<ArrayList<Category>>  getCategories();
    @GET("getCategories2.php?dbname="+DB_NAME)
    Call<ArrayList<Category>>  getCategories2();
    @GET("getCategories3.php?dbname="+DB_NAME)
    Call<ArrayList<Category>>  getCategories3();
    @GET("getHomeVideosByCategoryId.php?dbname="+DB_NAME)
    Call<ArrayList<Video>> getHomeVideosByCategoryId(@Query("offset") int offset, @Query("categoryid") int categoryId, @Query("filter") String filter);
    @GET("getHomeVideosBySubCategoryId.php?dbname="+DB_NAME)
    Call<ArrayList<Video>> getHomeVideosBySubCategoryId(@Query("offset") int offset, @Query("subcategoryid") int subCategoryId, @Query("filter") String filter);
    @GET("getTrendingVideos.php?dbname="+DB_NAME)
    Call<ArrayList<Video>> getTrendingVideos(@Query("offset") int offset, @Query("filter") String filter);
    @GET("getLatestVideos.php?dbname="+DB_NAME)
    Call<ArrayList<Video>> getLatestVideos(@Query("offset") int offset, @Query("filter") String filter);
    @GET("getHDVideos.php?dbname="+DB_NAME)
    Call<ArrayList<Video>> getHDVideos(@Query("offset") int offset);
    @GET("getComments.php?dbname="+DB_NAME)
    Call<ArrayList<Comment>> getComments(@Query("userid") String userid, @Query("videoid") String videoid);

    /**
     * The method name and the path differ: this requests getHomeFragment3.php and reads the body
     * as one CategoryVideo rather than a list.
     */
    @GET("getHomeFragment3.php?dbname="+DB_NAME)
    Call<CategoryVideo> getCategoryVideos(@Query("userid") String userid);

    /**
     * Retrofit URL-encodes query values by default, so a keyword with spaces or non-ASCII text is
     * sent encoded, e.g. a space goes out as %20.
     */
    @GET("getSearchVideos.php?dbname="+DB_NAME)
    Call<ArrayList<Video>> getSearchVideos(@Query("userid") String userid, @Query("keyword") String keyword, @Query("offset") int offset);

    @GET("getNotificationVideos.php?dbname="+DB_NAME)
    Call<ArrayList<Video>> getNotificationVideos(@Query("userid") String userid, @Query("offset") int offset, @Query("filter") String filter);
    @GET("getNotificationVideo.php?dbname="+DB_NAME)
    Call<Video> getNotificationVideo(@Query("userid") String userid);
    @GET("insertUserVideo.php?dbname="+DB_NAME)
    Call<String> insertUserVideo(@Query("userid") String userid, @Query("videoid") String videoid, @Query("catid") String catid);
    /**
     * The comment text is sent as an encoded query value of a GET, not as a request body.
     */
    @GET("addComment.php?dbname="+DB_NAME)
    Call<String> addComment(@Query("userid") String userid, @Query("comment") String comment, @Query("videoid") String videoid);

    /**
     * Both this call and getSuggestedVideos read their body as a Favourite object rather than a
     * Video list.
     */
    @GET("setFavouriteVideo.php?dbname="+DB_NAME)
    Call<Favourite> setFavouriteVideo(@Query("userid") String userid, @Query("videoid") String videoid);

    /**
     * count is sent as an int query, and the reply is read as a Setting, the type that
     * Util.saveSetting copies into preferences.
     */
    @GET("getSettings.php?dbname="+DB_NAME)
    Call<Setting> getSettings(@Query("userid") String userid, @Query("count") int count);
    @GET("aboutus.php?dbname="+DB_NAME)
    Call<String> aboutUs();

    @GET("saveReview.php?dbname="+DB_NAME)
    Call<String> saveReview(@Query("userid") String userid, @Query("review") String review);

    @GET("getSuggestedVideos2.php?dbname="+DB_NAME)
    Call<Favourite> getSuggestedVideos(@Query("userid") String userid, @Query("videoid") String videoid, @Query("categoryid") int categoryId, @Query("package") String packageName);
    @GET("getFavouriteVideos2.php?dbname="+DB_NAME)
    Call<ArrayList<Video>> getFavouriteVideos(@Query("userid") String userid, @Query("package") String packageName);

    /**
     * Calls returning ResponseBody get the raw body without conversion; an OkHttp ResponseBody is
     * meant to be closed once it has been read.
     */
    @GET("removeFavouriteVideo.php?dbname="+DB_NAME)
    Call<ResponseBody> removeFavouriteVideo(@Query("userid") String userid,@Query("package") String packageName,@Query("videoid") String videoid);

    @GET("addFavouriteVideo.php?dbname="+DB_NAME)
    Call<ResponseBody> addFavouriteVideo(@Query("userid") String userid,@Query("package") String packageName,@Query("videoid") String videoid);
    @GET("removeHistoryVideo.php?dbname="+DB_NAME)
    Call<ResponseBody> removeHistory(@Query("userid") String userid,@Query("package") String packageName,@Query("videoid") String videoid);
    /**
     * The remove-all calls take no videoid, only the user and package.
     */
    @GET("removeAllHistoryVideos.php?dbname="+DB_NAME)
    Call<ResponseBody> removeAllHistory(@Query("userid") String userid,@Query("package") String packageName);
    @GET("removeAllFavouriteVideos.php?dbname="+DB_NAME)
    Call<ResponseBody> removeAllFavouriteVideos(@Query("userid") String userid,@Query("package") String packageName);


    /**
     * reason is sent as free text alongside the video and user ids.
     */
    @GET("updateVideoError.php?dbname="+DB_NAME)
    Call<String> updateVideoError(@Query("reason") String reason, @Query("videoid") String videoid, @Query("userid") String userid);
    @GET("updateOnServerThatUserMadeAdFree.php?dbname="+DB_NAME)
    Call<String> updateOnServerThatUserMadeAdFree(@Query("userid") String userid);
    /**
     * This and the calls after it, except getLeaderboard, carry no dbname query; apart from
     * feedback, they name the user with a uid query instead of userid.
     */
    @GET("getAdsForVideoApp.php")
    Call<Ad> getAds(@Query("uid") String uid, @Query("package") String app);
    @GET("getLeaderboard.php?dbname="+DB_NAME)
    Call<ArrayList<Leaderboard>> getLeaderboard(@Query("userid") String userid, @Query("package") String app);
    @GET("updateAdsSeen.php")
    Call<ResponseBody> updateAdsSeen(@Query("uid") String uid, @Query("package") String app,@Query("adid") String adid);
    @GET("updateBackAdsSeen.php")
    Call<ResponseBody> updateBackAdsSeen(@Query("uid") String uid, @Query("package") String app,@Query("adid") String adid);
    /**
     * Every feedback field, including the mobile number, is sent as a separate query value, and
     * any null field is dropped from the URL.
     */
    @GET("saveSuggestion.php")
    Call<ResponseBody> feedback(@Query("name") String name,@Query("mobile") String mobile,@Query("type") String type,@Query("message") String message,@Query("package") String app);



}
