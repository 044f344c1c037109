/*
 * Launches MainActivity under Robolectric and checks what a first start leaves behind: open count
 * 1, a showing dialog, a stored user id, and an exit image link that has moved off its resource
 * default. The network side comes either from a local MockWebServer, whose two answers are queued
 * before launch, or from a server named on the command line. Only the local server lets the test
 * check the exact settings request path.
 */
package com.talnevo.haryanvi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.talnevo.haryanvi.service.ApiClient;
import com.talnevo.haryanvi.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * Starts the app. With -Dharyanvi.baseUrl (the README's start command) it runs against that
 * server, stubs/api_server.py; else against a MockWebServer.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startStoresUserIdAndSettingsAndAsksForName() throws Exception {
        MockWebServer server = null;
        if (System.getProperty(ApiClient.BASE_URL_PROPERTY) == null) {
            server = new MockWebServer();
            // Answers are served in request order: the plain-text id first, then the settings
            // JSON, matching MainActivity's getUserId then getSettings sequence.
            server.enqueue(new MockResponse().setBody("42"));
            server.enqueue(new MockResponse().setBody("{\"exit_image_link\":\"exit.png\", \"ads_visibility\":0}"));
            System.setProperty(ApiClient.BASE_URL_PROPERTY, server.url("/").toString());
        }
        try {
            MainActivity activity = Robolectric.setupActivity(MainActivity.class);
            assertEquals(1, Util.getAppOpenCount(activity));
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            String defaultLink = activity.getString(R.string.exit_ad_image_default_link);
            // Callbacks are delivered on the main looper, so it is idled every 10 ms until the
            // exit link leaves its default, giving up after 500 tries, about 5 seconds.
            for (int i = 0; i < 500 && Util.getExitImageLink(activity).equals(defaultLink); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertNotEquals(defaultLink, Util.getExitImageLink(activity));
            assertNotEquals("", Util.getUserId(activity));
            System.out.println("Started: user id " + Util.getUserId(activity) + ", exit image "
                    + Util.getExitImageLink(activity) + ", ads " + Util.shouldShowAds(activity));
            if (server != null) {
                // The first recorded request is getUserId and is discarded, so the next one is the
                // settings request, whose count=1 shows the open was counted before it was sent.
                server.takeRequest();
                assertEquals("/getSettings.php?dbname=devaguru_haryanvivideo&userid=42&count=1",
                        server.takeRequest().getPath());
            }
        } finally {
            if (server != null) {
                server.shutdown();
                // The property is cleared only when this test set it, so a base URL given on the
                // command line stays in place.
                System.clearProperty(ApiClient.BASE_URL_PROPERTY);
            }
        }
    }
}
