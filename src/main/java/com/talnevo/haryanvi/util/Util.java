/*
 * Static helpers around one private SharedPreferences file named by SHARED_PREFS: each getter
 * opens that file and reads one key with a default, and each saver writes through an Editor and
 * apply(). The counters bumped by updateAppOpenCount feed shouldShowRateDialog and
 * shouldShowLocalAdsDialog, and saveSetting copies a server Setting into the keys that the link,
 * API key and ad getters read. saveUserName also reports the new name to the server through
 * ApiService. The remaining helpers load asset fonts, show a name dialog, copy or share text and
 * navigate up.
 */
package com.talnevo.haryanvi.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.Toast;

import com.talnevo.haryanvi.R;
import com.talnevo.haryanvi.model.Setting;
import com.talnevo.haryanvi.service.ApiClient;
import com.talnevo.haryanvi.service.ApiService;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Util {
    /**
     * Preference key names for the SHARED_PREFS file; the two share-count keys are neither read
     * nor written anywhere in this class.
     */
    public static final String YOUTUBE_API_KEY = "youtubeApi";
    public static final String SHARED_PREFS = "sharedPrefs";
    public static final String APP_OPEN_COUNT = "appOpencount";
    public static final String VIDEO_PLAY_OPEN_COUNT = "videoPlayOpenCount";
    public static final String SHARE_IN_CHAT_BLINK = "shareInChatBlink";
    public static final String IS_APP_RATED = "isAppRated";
    public static final String USER_ID = "userid";
    public static final String USERNAME = "username";
    public static final String ADS_VISIBILITY = "adsVisibility";
    public static final String LANGUAGE = "language";
    public static final String LANGUAGE_POSITION = "language_position";
    public static final String EXIT_IMAGE_LINK = "exitImage";
    public static final String EXIT_IMAGE_CLICK_LINK = "exitImageClick";
    public static final String LOCAL_AD_IMG_LINK = "adImgLink";
    public static final String LOCAL_AD_IMG_CLICK_LINK = "adImgClickLink";
    public static final String LOCAL_AD_IMG_FREQUENCY = "adImgFreq";
    public static final String LOCAL_AD_IMG_TYPE = "adImgType";
    /**
     * Font file names, resolved by getTypeface under the assets/fonts/ folder.
     */
    public static final String MUKTAVANI_BOLD = "MuktaVaani-Bold.ttf";
    public static final String MUKTAVANI_MEDIUM = "MuktaVaani-Medium.ttf";
    public static final String MUKTAVANI_SEMIBOLD = "MuktaVaani-SemiBold.ttf";
    public static final String VIDEO_FB_SHARE_COUNT = "videoFbShare";
    public static final String VIDEO_SHARE_COUNT = "videoShare";
    /**
     * Builds a new Typeface from assets on each call, with no caching; Typeface.createFromAsset
     * throws a RuntimeException if fonts/ plus the given name is not an asset.
     */
    public static Typeface getTypeface(Context context,String fontFile){

        return Typeface.createFromAsset(context.getAssets(), "fonts/"+fontFile);
    }

    public static void saveUserId(Context context, String userid){
        SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(USER_ID,userid);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a getUserId right after already sees the new value.
        editor.apply();
    }
    public static String getUserId(Context context){
        SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        // Returns an empty string when no id has been saved.
        return prefs.getString(USER_ID,"");
    }
    public static void saveUserName(Context context,String username){
        SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(USERNAME,username);
        editor.apply();
        // The name is stored locally first, then sent to the server with whatever id getUserId
        // returns, possibly empty; both callbacks are empty, so the local value stands whatever
        // the request outcome.
        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        Call<ResponseBody> call =apiService.updateUserName(Util.getUserId(context),username);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });

    }
    public static String getUserName(Context context){
        SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        return prefs.getString(USERNAME,"");
    }
    public static boolean shouldShowAds(Context context){
        SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        // Ads show only when the stored flag (true until saveSetting writes it) is set and the
        // ADS_VISIBILITY string resource equals exactly YES; the comparison is case-sensitive, so
        // a resource of yes turns ads off.
        return prefs.getBoolean(ADS_VISIBILITY, true) && context.getString(R.string.ADS_VISIBILITY).equals("YES");
    }
    public static void saveLanguage(Context context, String lang, int position){
        SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFS,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(LANGUAGE,lang);
        editor.putInt(LANGUAGE_POSITION,position);
        editor.apply();
    }
    public static String getLanguage(Context context){
        SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        // Defaults to en until saveLanguage runs; the position is stored under its own key and
        // defaults to 0.
        return prefs.getString(LANGUAGE,"en");
    }
    public static int getLanguagePosition(Context context){
        SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        return prefs.getInt(LANGUAGE_POSITION,0);
    }
    public static void updateAppOpenCount(Context context){
        SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        // Read, add one, write back: with nothing stored the first call reads 0 and stores 1, and
        // the next stores 2.
        int appOpenCount = prefs.getInt(APP_OPEN_COUNT,0);
        appOpenCount++;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(APP_OPEN_COUNT,appOpenCount);
        editor.apply();
    }
    public static void updateVideoPlayCount(Context context){
        SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        int videoPlayCount = prefs.getInt(VIDEO_PLAY_OPEN_COUNT,0);
        videoPlayCount++;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(VIDEO_PLAY_OPEN_COUNT,videoPlayCount);
        editor.apply();
    }
    /**
     * Only ever stores false; since isShareInChatBlink defaults to true, the blink state holds
     * until this is first called and then stays off.
     */
    public static void updateShareInChatBlink(Context context){
        SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(SHARE_IN_CHAT_BLINK,false);
        editor.apply();
    }
    public static boolean isShareInChatBlink(Context context){
        SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        return prefs.getBoolean(SHARE_IN_CHAT_BLINK,true);
    }

    public static int getAppOpenCount(Context context){
        SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        // The default of 1 here differs from the 0 used by updateAppOpenCount, so this returns 1
        // both before any update and after the first one.
        return prefs.getInt(APP_OPEN_COUNT, 1);
    }
    public static int getVideoPlayCount(Context context){
        SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        // Same default scheme as getAppOpenCount: 1 before any updateVideoPlayCount call and also
        // 1 after the first.
        return prefs.getInt(VIDEO_PLAY_OPEN_COUNT, 1);
    }
    public static String getYoutubeApiKey(Context context){
        SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        // Falls back to the apiKey string resource when the key is absent; if saveSetting writes a
        // null key the entry is removed, since Editor.putString with null acts as a remove, and
        // the fallback applies again.
        return prefs.getString(YOUTUBE_API_KEY,context.getResources().getString(R.string.apiKey));

    }
    public static void saveYoutubeApiKey(Context context,String key){
        SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFS,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(YOUTUBE_API_KEY,key);
        editor.apply();
    }

    /**
     * Shows a dialog with a text field; Save stores non-empty input through saveUserName, which
     * also sends it to the server, while empty input is ignored. Whitespace-only text is not empty
     * and is saved as is.
     */
    public static void setupUsername(final Context context){
        AlertDialog.Builder alertDialog= new AlertDialog.Builder(context);
        final EditText edittext = new EditText(context);
        String message =context.getResources().getString(R.string.please_enter_your_name);
        alertDialog.setMessage(message);
        String title =context.getResources().getString(R.string.enter_your_name);
        alertDialog.setTitle(title);
        alertDialog.setView(edittext);
        alertDialog.setPositiveButton(context.getString(R.string.save),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String username = edittext.getText().toString();
                        if(!username.isEmpty()){
                            saveUserName(context,username);
                        }
                    }
                });
        alertDialog.setNegativeButton(context.getResources().getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        alertDialog.show();
    }
    public static String getExitImageLink(Context context){
        SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        return prefs.getString(EXIT_IMAGE_LINK,context.getString(R.string.exit_ad_image_default_link));
    }
    public static String getExitImageClickLink(Context context){
        SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        return prefs.getString(EXIT_IMAGE_CLICK_LINK,context.getString(R.string.exit_ad_image_click_default_link));
    }

    /**
     * The local ad image links fall back to the same resource strings as the exit image links
     * until saveSetting stores their own values.
     */
    public static String getLocalAdImageLink(Context context){
        SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        return prefs.getString(LOCAL_AD_IMG_LINK,context.getString(R.string.exit_ad_image_default_link));
    }
    public static String getLocalAdImageClickLink(Context context){
        SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        return prefs.getString(LOCAL_AD_IMG_CLICK_LINK,context.getString(R.string.exit_ad_image_click_default_link));
    }
    public static String getLocalAdImageType(Context context){
        SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        // Defaults to app when no type has been stored.
        return prefs.getString(LOCAL_AD_IMG_TYPE,"app");
    }

    /**
     * Once saveAppRatedToTrue has run this is always false. Otherwise it is true on every third
     * open: counts 3 and 6 give remainder 0 and true, 4 gives 1 and false; with no count stored,
     * the default 1 gives false.
     */
    public static boolean shouldShowRateDialog(Context context){
        SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        boolean isAppRated = prefs.getBoolean(IS_APP_RATED, false);
        if(isAppRated)
            return false;
        else {
            int opencount = prefs.getInt(APP_OPEN_COUNT, 1);
            int remainder = opencount % 3;
            return remainder == 0;
        }
    }

    public static boolean shouldShowLocalAdsDialog(Context context){
        SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        int frequency =prefs.getInt(LOCAL_AD_IMG_FREQUENCY, 0);
        // A zero frequency, which is also the default, disables the dialog and keeps the modulo
        // below from dividing by zero, which would throw ArithmeticException.
        if(frequency == 0)
            return false;
        else {
            // With frequency 5, open counts 5, 10 and 15 give true, and counts 1 to 4 give false.
            int opencount = prefs.getInt(APP_OPEN_COUNT, 1);
            int remainder = opencount % frequency;
            return remainder == 0;
        }
    }
    public static void saveAppRatedToTrue(Context context){
        SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFS,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(IS_APP_RATED,true);
        editor.apply();
    }
    /**
     * Copies every field of a server Setting into preferences in one apply, so readers never see
     * part of the batch; setting must not be null. Null string fields remove their keys, letting
     * the getters fall back to their defaults.
     */
    public static void saveSetting(Context context, Setting setting){

        SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(EXIT_IMAGE_LINK,setting.getExit_image_link());
        editor.putString(EXIT_IMAGE_CLICK_LINK,setting.getExit_image_click_link());
        editor.putString(YOUTUBE_API_KEY,setting.getYoutube_api_key());
        editor.putString(LOCAL_AD_IMG_CLICK_LINK,setting.getLocal_ad_click_link());
        editor.putInt(LOCAL_AD_IMG_FREQUENCY,setting.getLocal_ad_frequency());
        editor.putString(LOCAL_AD_IMG_TYPE,setting.getLocal_ad_img_type());
        editor.putString(LOCAL_AD_IMG_LINK,setting.getLocal_ad_img_link());

        // Any positive value enables ads, and zero or a negative value disables them;
        // shouldShowAds reads the result.
        if(setting.isAds_visibility() > 0){
            editor.putBoolean(ADS_VISIBILITY,true);
        }else{
            editor.putBoolean(ADS_VISIBILITY,false);
        }
        editor.apply();
    }
    public static void copyText(Context context, String text) {
       // A null text is ignored without a toast; otherwise the text replaces the clipboard's
       // primary clip under the label text.
       if(text != null){
           ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
           ClipData clip = ClipData.newPlainText("text", text);
           clipboard.setPrimaryClip(clip);
           Toast.makeText(context, "Copied", Toast.LENGTH_SHORT).show();
       }
    }
    public static void shareIntent(Context context, String subject, String text) {
        if(text != null){
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            intent.putExtra(Intent.EXTRA_TEXT, text);
            // Wraps the send intent in a chooser titled by share_via; starting it from a
            // non-Activity context would need FLAG_ACTIVITY_NEW_TASK, which is not added here, so
            // an Activity context is expected.
            context.startActivity(Intent.createChooser(intent, context.getResources().getString(R.string.share_via)));
        }
    }
    /**
     * someClass names the parent activity to go up to, and upIntent targets it explicitly.
     */
    public static void backActivity(final Activity activity,final Class someClass){
        Intent upIntent = new Intent(activity, someClass);
        if (NavUtils.shouldUpRecreateTask(activity, upIntent)) {
            // This activity is NOT part of this app's task, so create a new task
            // when navigating up, with a synthesized back stack.
            TaskStackBuilder.from(activity)
                    .addNextIntent(upIntent)
                    .startActivities();
            // Finishing after starting the synthesized stack removes this activity, so Back from
            // the parent does not return here.
            activity.finish();
        } else {
            // This activity is part of this app's task, so simply
            // navigate up to the logical parent activity.
            NavUtils.navigateUpTo(activity, upIntent);
        }
    }

}
