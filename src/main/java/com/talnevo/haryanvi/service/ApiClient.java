package com.talnevo.haryanvi.service;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the Retrofit that ApiService runs on. The base URL is a setting: the system property
 * BASE_URL_PROPERTY, else DEFAULT_BASE_URL, where stubs/api_server.py listens.
 */
public class ApiClient {
    public static final String BASE_URL_PROPERTY = "haryanvi.baseUrl";
    public static final String DEFAULT_BASE_URL = "http://localhost:8080/";
    private static Retrofit retrofit = null;

    public static Retrofit getClient() {
        String baseUrl = System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            // Scalars first, so that Call<String> reads the plain-text answers.
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
