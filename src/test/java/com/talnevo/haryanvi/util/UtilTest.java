/*
 * Exercises Util's stored preferences, counters, dialogs, clipboard, sharing, up navigation and
 * fonts on a plain AppCompatActivity built by Robolectric. The base URL property points at a local
 * MockWebServer, so anything Util sends through ApiClient reaches it rather than a real host.
 * UpShadow replaces Activity's two up-navigation methods, letting one test choose which branch
 * backActivity takes and see what it did. Settings are built straight from JSON with Gson, using
 * the same field names the server sends.
 */
package com.talnevo.haryanvi.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talnevo.haryanvi.R;
import com.talnevo.haryanvi.model.Setting;
import com.talnevo.haryanvi.service.ApiClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = UtilTest.UpShadow.class)
public class UtilTest {
    /**
     * As a JUnit rule the server is started before each test and shut down after it.
     */
    @Rule
    public final MockWebServer server = new MockWebServer();
    private Activity activity;

    @Before
    public void setUp() {
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.url("/").toString());
        // Each test starts from empty preferences, which the default checks below rely on.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        System.clearProperty(ApiClient.BASE_URL_PROPERTY);
    }

    private Setting setting(String json) {
        // Gson's default parsing accepts the unquoted keys and single quotes used in these tests,
        // and any field missing from the JSON stays null or 0.
        return new Gson().fromJson(json, Setting.class);
    }

    @Test
    public void preferencesGiveDefaultsUntilSaved() {
        assertEquals("", Util.getUserId(activity));
        assertEquals("en", Util.getLanguage(activity));
        assertEquals(0, Util.getLanguagePosition(activity));
        assertTrue(Util.isShareInChatBlink(activity));
        assertEquals(activity.getString(R.string.apiKey), Util.getYoutubeApiKey(activity));

        Util.saveUserId(activity, "42");
        Util.saveLanguage(activity, "hi", 1);
        // One update is expected to turn the blink flag from its default true to false.
        Util.updateShareInChatBlink(activity);
        Util.saveYoutubeApiKey(activity, "key");
        assertEquals("42", Util.getUserId(activity));
        assertEquals("hi", Util.getLanguage(activity));
        assertEquals(1, Util.getLanguagePosition(activity));
        assertFalse(Util.isShareInChatBlink(activity));
        assertEquals("key", Util.getYoutubeApiKey(activity));
    }

    @Test
    public void countersDefaultToOneAndCount() {
        // The default 1 is only what a read returns before any update: two open updates give 2,
        // not 3, and one play update still reads 1.
        assertEquals(1, Util.getAppOpenCount(activity));
        assertEquals(1, Util.getVideoPlayCount(activity));
        Util.updateAppOpenCount(activity);
        Util.updateAppOpenCount(activity);
        Util.updateVideoPlayCount(activity);
        assertEquals(2, Util.getAppOpenCount(activity));
        assertEquals(1, Util.getVideoPlayCount(activity));
    }

    @Test
    public void rateDialogEveryThirdOpenUntilRated() {
        // Two updates give count 2 and no dialog; the third gives 3 and the dialog is due; once
        // rated it is not shown at count 3 either.
        Util.updateAppOpenCount(activity);
        Util.updateAppOpenCount(activity);
        assertFalse(Util.shouldShowRateDialog(activity));
        Util.updateAppOpenCount(activity);
        assertTrue(Util.shouldShowRateDialog(activity));
        Util.saveAppRatedToTrue(activity);
        assertFalse(Util.shouldShowRateDialog(activity));
    }

    @Test
    public void localAdsDialogFollowsFrequencyAndZeroNeverShows() {
        // With no frequency saved (0) count 2 shows nothing; frequency 2 shows at count 2 but not
        // at 3, consistent with showing when the count is a multiple of the frequency.
        Util.updateAppOpenCount(activity);
        Util.updateAppOpenCount(activity);
        assertFalse(Util.shouldShowLocalAdsDialog(activity));
        Util.saveSetting(activity, setting("{local_ad_frequency:2}"));
        assertTrue(Util.shouldShowLocalAdsDialog(activity));
        Util.updateAppOpenCount(activity);
        assertFalse(Util.shouldShowLocalAdsDialog(activity));
    }

    @Test
    public void saveSettingStoresServerKeysAndNullFallsBack() {
        // Ads are expected on before any setting has been saved.
        assertTrue(Util.shouldShowAds(activity));
        Util.saveSetting(activity, setting("{exit_image_link:'e', exit_image_click_link:'ec',"
                + " youtube_api_key:'y', local_ad_click_link:'lc', local_ad_img_type:'web',"
                + " local_ad_img_link:'l', ads_visibility:1}"));
        assertEquals("e", Util.getExitImageLink(activity));
        assertEquals("ec", Util.getExitImageClickLink(activity));
        assertEquals("y", Util.getYoutubeApiKey(activity));
        assertEquals("lc", Util.getLocalAdImageClickLink(activity));
        assertEquals("web", Util.getLocalAdImageType(activity));
        assertEquals("l", Util.getLocalAdImageLink(activity));
        assertTrue(Util.shouldShowAds(activity));

        // Only ads_visibility is given, so every other field is null; saving it must bring back
        // the resource defaults, the type "app", and turn ads off.
        Util.saveSetting(activity, setting("{ads_visibility:0}"));
        assertEquals(activity.getString(R.string.exit_ad_image_default_link), Util.getExitImageLink(activity));
        assertEquals(activity.getString(R.string.exit_ad_image_click_default_link), Util.getLocalAdImageClickLink(activity));
        assertEquals(activity.getString(R.string.apiKey), Util.getYoutubeApiKey(activity));
        assertEquals("app", Util.getLocalAdImageType(activity));
        assertFalse(Util.shouldShowAds(activity));
    }

    private void answerNameDialog(String name) {
        Util.setupUsername(activity);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The title and the custom frame are looked up by appcompat's ids; the name field is
        // expected as the frame's first child.
        TextView title = dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle);
        assertEquals(activity.getString(R.string.enter_your_name), title.getText().toString());
        ViewGroup custom = dialog.findViewById(android.support.v7.appcompat.R.id.custom);
        ((EditText) custom.getChildAt(0)).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs any main-looper work queued by the click before the saved name is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void nameDialogSavesNameAndEmptyEntryKeepsIt() {
        answerNameDialog("Ravi");
        assertEquals("Ravi", Util.getUserName(activity));
        // An empty entry must leave the previously saved name unchanged.
        answerNameDialog("");
        assertEquals("Ravi", Util.getUserName(activity));
    }

    @Test
    public void copyTextFillsClipboardAndNullDoesNothing() {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // A null text must neither set a clip nor show a toast.
        Util.copyText(activity, null);
        assertFalse(clipboard.hasPrimaryClip());
        assertNull(ShadowToast.getLatestToast());
        Util.copyText(activity, "hello");
        assertEquals("hello", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareIntentStartsChooserAndNullDoesNothing() {
        // A null text must start no activity at all.
        Util.shareIntent(activity, "subject", null);
        assertNull(shadowOf(activity).getNextStartedActivity());
        Util.shareIntent(activity, "subject", "text");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(activity.getString(R.string.share_via), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("subject", send.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    /** Lets a test choose whether up navigation must rebuild the task, and records navigateUpTo. */
    @Implements(Activity.class)
    public static class UpShadow extends ShadowActivity {
        /**
         * Static so the test can set them before each call and the shadow instance reads them;
         * navigatedUpTo is reset to null to tell whether the second call navigated up.
         */
        static boolean recreate;
        static Intent navigatedUpTo;

        @Implementation
        protected boolean shouldUpRecreateTask(Intent upIntent) {
            return recreate;
        }

        @Implementation
        protected boolean navigateUpTo(Intent upIntent) {
            navigatedUpTo = upIntent;
            return true;
        }
    }

    @Test
    public void backActivityNavigatesUpOrRebuildsTheTask() {
        // With no task rebuild, navigateUpTo must receive an intent for the given class and the
        // activity must not finish.
        UpShadow.recreate = false;
        Util.backActivity(activity, UtilTest.class);
        assertEquals(UtilTest.class.getName(), UpShadow.navigatedUpTo.getComponent().getClassName());
        assertFalse(activity.isFinishing());

        UpShadow.recreate = true;
        UpShadow.navigatedUpTo = null;
        // With a task rebuild, navigateUpTo is not called; exactly one activity for the class is
        // started, as the second getNextStartedActivity returns null, and the activity finishes.
        Util.backActivity(activity, UtilTest.class);
        assertNull(UpShadow.navigatedUpTo);
        assertEquals(UtilTest.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void getTypefaceLoadsTheThreeFonts() {
        // Each of the three font constants must load to a non-null Typeface.
        for (String font : new String[]{Util.MUKTAVANI_BOLD, Util.MUKTAVANI_MEDIUM, Util.MUKTAVANI_SEMIBOLD}) {
            assertNotNull(Util.getTypeface(activity, font));
        }
    }
}
