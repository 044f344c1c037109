/*
 * On launch, bumps the open counter, then asks the server for a user id if none is stored, and
 * requests the server settings with that id and the open count once an id exists. Both network
 * calls are asynchronous Retrofit callbacks. The name check runs right after the requests are
 * queued, not after their answers, so the name dialog can appear before either answer arrives.
 */
package com.talnevo.haryanvi;

import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;

import com.talnevo.haryanvi.model.Setting;
import com.talnevo.haryanvi.service.ApiClient;
import com.talnevo.haryanvi.service.ApiService;
import com.talnevo.haryanvi.util.Util;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The launcher. Counts the open, gets a user id for this device once, stores the server's
 * settings and asks for a name until one is saved. Failures leave everything as it was.
 */
public class MainActivity extends AppCompatActivity {
    private ApiService apiService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Counting before any request means the count sent by loadSettings already includes this
        // launch; the test expects count=1 on a first start.
        Util.updateAppOpenCount(this);
        apiService = ApiClient.getClient().create(ApiService.class);
        if (Util.getUserId(this).isEmpty()) {
            String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            apiService.getUserId(deviceId).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        Util.saveUserId(MainActivity.this, response.body());
                        // Settings are requested only after the id is saved, because loadSettings
                        // reads the id from storage; an unsuccessful, bodyless or failed id call
                        // sends no settings request.
                        loadSettings();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {

                }
            });
        } else {
            loadSettings();
        }
        if (Util.getUserName(this).isEmpty()) {
            Util.setupUsername(this);
        }
    }

    /**
     * Reads the id and open count from Util when called; an unsuccessful or bodyless answer, or a
     * failure, leaves stored settings untouched.
     */
    private void loadSettings() {
        apiService.getSettings(Util.getUserId(this), Util.getAppOpenCount(this)).enqueue(new Callback<Setting>() {
            @Override
            public void onResponse(Call<Setting> call, Response<Setting> response) {
                if (response.isSuccessful() && response.body() != null) {
                    Util.saveSetting(MainActivity.this, response.body());
                }
            }

            @Override
            public void onFailure(Call<Setting> call, Throwable t) {

            }
        });
    }
}
