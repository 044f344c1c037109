/*
 * Checks each ApiService call against a MockWebServer: the exact path and query it sends, and how
 * the answer is parsed into models or strings. Before building the service, each test points
 * ApiClient at the server through the system property. ApiClient then builds a new Retrofit for
 * this server's URL instead of reusing its cached one. The answer helper queues one body, runs the
 * call synchronously and compares the request the server recorded, so every call needs its own
 * queued response.
 */
package com.talnevo.haryanvi.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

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
import com.talnevo.haryanvi.util.Util;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import retrofit2.Call;

@RunWith(RobolectricTestRunner.class)
public class ApiServiceTest {
    /**
     * Every path except getAds starts with this dbname query, so each test appends further
     * parameters with '&'.
     */
    private static final String DB = "?dbname=" + ApiService.DB_NAME;
    /**
     * Single quotes keep the JSON readable inside Java strings; answer swaps them for double
     * quotes, and assertVideo checks the 7, Song and 3 values.
     */
    private static final String VIDEO = "{'videoid':'7', 'title':'Song', 'categoryid':'3'}";
    @Rule
    public final MockWebServer server = new MockWebServer();
    private ApiService api;

    @Before
    public void setUp() {
        // Set before getClient, so ApiClient sees a base URL that differs from its cached
        // Retrofit's and builds one for this test's server port.
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.url("/").toString());
        api = ApiClient.getClient().create(ApiService.class);
    }

    @After
    public void tearDown() {
        // Cleared so later tests do not reuse the URL of a server the rule has already shut down.
        System.clearProperty(ApiClient.BASE_URL_PROPERTY);
    }

    /** Answers call with body (single quotes made JSON's) and checks the request line it sent. */
    private <T> T answer(Call<T> call, String body, String path) throws Exception {
        // Every single quote becomes a double quote, so body values must not contain apostrophes.
        server.enqueue(new MockResponse().setBody(body.replace('\'', '"')));
        // execute runs synchronously, so the request is already recorded when takeRequest reads it
        // below.
        T result = call.execute().body();
        assertEquals(path, server.takeRequest().getPath());
        return result;
    }

    private void assertVideo(Video video) {
        assertEquals("7", video.getVideoid());
        assertEquals("Song", video.getTitle());
        assertEquals("3", video.getCategoryid());
    }

    @Test
    public void userIdIsPlainTextAndSavedNameReachesServer() throws Exception {
        // The id arrives as plain text and comes back as the String "42", because ApiClient adds
        // the scalars converter before Gson.
        assertEquals("42", answer(api.getUserId("dev1"), "42", "/getUserId.php" + DB + "&deviceid=dev1"));

        Context context = RuntimeEnvironment.getApplication();
        // saveUserName is expected to send the name to the server on its own; an empty 200 answer
        // is queued for it, and takeRequest waits at most 5 seconds rather than blocking forever.
        server.enqueue(new MockResponse());
        Util.saveUserId(context, "42");
        Util.saveUserName(context, "Ravi");
        assertEquals("/updateUserName.php" + DB + "&userid=42&name=Ravi",
                server.takeRequest(5, TimeUnit.SECONDS).getPath());
    }

    @Test
    public void feedsParseIntoTheirModels() throws Exception {
        // One VIDEO in each of the five lists checks that every JSON key maps to its own getter;
        // offset 10 shows the number goes into the query.
        HomeFragmentModel home = answer(api.getHomeFragment("42", 10), "{'evergreensongs':[" + VIDEO
                + "], 'oldsongs':[" + VIDEO + "], 'newVideos':[" + VIDEO + "], 'recommendedVideos':[" + VIDEO
                + "], 'continueWatchingVideos':[" + VIDEO + "]}", "/getHomeFragment.php" + DB + "&userid=42&offset=10");
        assertVideo(home.getEvergreensongs().get(0));
        assertVideo(home.getOldsongs().get(0));
        assertVideo(home.getNewVideos().get(0));
        assertVideo(home.getRecommendedVideos().get(0));
        assertVideo(home.getContinueWatchingVideos().get(0));

        Trending trending = answer(api.getTrendingFragment("42", 0), "{'trendingVideos':[" + VIDEO
                + "], 'userWatchingVideos':[" + VIDEO + "], 'newVideos':[" + VIDEO + "]}",
                "/getTrendingFragment.php" + DB + "&userid=42&offset=0");
        assertVideo(trending.getTrendingVideos().get(0));
        assertVideo(trending.getUserWatchingVideos().get(0));
        assertVideo(trending.getNewVideos().get(0));

        // getCategoryVideos is expected to hit getHomeFragment3.php, a path that does not follow
        // the method's name.
        CategoryVideo categoryVideo = answer(api.getCategoryVideos("42"),
                "{'categories':[{'categoryid':'3', 'name':'Old songs'}], 'videos':[" + VIDEO + "]}",
                "/getHomeFragment3.php" + DB + "&userid=42");
        assertEquals("Old songs", categoryVideo.getCategories().get(0).getName());
        assertVideo(categoryVideo.getVideos().get(0));
    }

    @Test
    public void videoListsSendCategoryOffsetBeforeId() throws Exception {
        // Query order follows the argument order: offset 20, then categoryid 3, then filter hd.
        ArrayList<Video> videos = answer(api.getHomeVideosByCategoryId(20, 3, "hd"), "[" + VIDEO + "]",
                "/getHomeVideosByCategoryId.php" + DB + "&offset=20&categoryid=3&filter=hd");
        assertVideo(videos.get(0));
        assertVideo(answer(api.getNotificationVideo("42"), VIDEO, "/getNotificationVideo.php" + DB + "&userid=42"));
    }

    @Test
    public void categoriesParse() throws Exception {
        Category category = answer(api.getCategories(), "[{'categoryid':'3', 'name':'Old songs'}]",
                "/getCategories.php" + DB).get(0);
        assertEquals("3", category.getCategoryid());
        assertEquals("Old songs", category.getName());
    }

    @Test
    public void commentsAreListedAndAdded() throws Exception {
        Comment comment = answer(api.getComments("42", "7"), "[{'userid':'42', 'name':'Ravi', 'comment':'Nice'}]",
                "/getComments.php" + DB + "&userid=42&videoid=7").get(0);
        assertEquals("42", comment.getUserid());
        assertEquals("Ravi", comment.getName());
        assertEquals("Nice", comment.getComment());
        // The space in "Nice song" must be sent percent-encoded as %20.
        assertEquals("ok", answer(api.addComment("42", "Nice song", "7"), "ok",
                "/addComment.php" + DB + "&userid=42&comment=Nice%20song&videoid=7"));
    }

    @Test
    public void favouritesAnswerWithFlagAndSuggestions() throws Exception {
        Favourite favourite = answer(api.setFavouriteVideo("42", "7"), "{'favourite':true, 'videos':[" + VIDEO + "]}",
                "/setFavouriteVideo.php" + DB + "&userid=42&videoid=7");
        assertTrue(favourite.isFavourite());
        assertVideo(favourite.getVideos().get(0));
        // This answer is read through string() before comparing, unlike the other plain-text calls
        // that compare the body directly.
        assertEquals("done", answer(api.removeFavouriteVideo("42", "app", "7"), "done",
                "/removeFavouriteVideo.php" + DB + "&userid=42&package=app&videoid=7").string());
    }

    @Test
    public void historyIsRecordedAndListed() throws Exception {
        // The category goes out under the key catid, not categoryid.
        assertEquals("1", answer(api.insertUserVideo("42", "7", "3"), "1",
                "/insertUserVideo.php" + DB + "&userid=42&videoid=7&catid=3"));
        // History is expected from getHistoryVideos2.php with the package parameter last.
        assertVideo(answer(api.getHistoryVideos("42", 0, "app"), "[" + VIDEO + "]",
                "/getHistoryVideos2.php" + DB + "&userid=42&offset=0&package=app").get(0));
    }

    @Test
    public void settingsAndVideoErrorReport() throws Exception {
        // ads_visibility 1 comes back as the int 1 from isAds_visibility, despite the
        // boolean-style getter name.
        Setting setting = answer(api.getSettings("42", 3), "{'exit_image_link':'e', 'exit_image_click_link':'ec',"
                + " 'youtube_api_key':'y', 'local_ad_click_link':'lc', 'local_ad_frequency':4, 'local_ad_img_type':'web',"
                + " 'local_ad_img_link':'l', 'ads_visibility':1}", "/getSettings.php" + DB + "&userid=42&count=3");
        assertEquals("e", setting.getExit_image_link());
        assertEquals("ec", setting.getExit_image_click_link());
        assertEquals("y", setting.getYoutube_api_key());
        assertEquals("lc", setting.getLocal_ad_click_link());
        assertEquals(4, setting.getLocal_ad_frequency());
        assertEquals("web", setting.getLocal_ad_img_type());
        assertEquals("l", setting.getLocal_ad_img_link());
        assertEquals(1, setting.isAds_visibility());
        assertEquals("ok", answer(api.updateVideoError("gone", "7", "42"), "ok",
                "/updateVideoError.php" + DB + "&reason=gone&videoid=7&userid=42"));
    }

    @Test
    public void adsUseUidWithoutDbnameAndLeaderboardParses() throws Exception {
        // getAds alone sends uid instead of userid and no dbname parameter.
        Ad ad = answer(api.getAds("42", "app"), "{'adid':'1', 'image':'i.png', 'link':'l'}",
                "/getAdsForVideoApp.php?uid=42&package=app");
        assertEquals("1", ad.getAdid());
        assertEquals("i.png", ad.getImage());
        assertEquals("l", ad.getLink());
        Leaderboard row = answer(api.getLeaderboard("42", "app"), "[{'userid':'42', 'name':'Ravi', 'count':5}]",
                "/getLeaderboard.php" + DB + "&userid=42&package=app").get(0);
        assertEquals("42", row.getUserid());
        assertEquals("Ravi", row.getName());
        assertEquals(5, row.getCount());
    }
}
