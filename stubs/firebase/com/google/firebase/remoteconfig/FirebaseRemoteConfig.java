/*
 * Stand-in for Firebase Remote Config, which no registry here serves. It has only the members that
 * the app calls. fetch() reads the values, a JSON object of strings, from the URL that the system
 * property "firebase.remoteconfig.url" gives (the backend stand-in in stubs/backend serves one),
 * and fails when none is set or none answers. The cache expiration is not kept: every fetch asks.
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {

    private static FirebaseRemoteConfig instance;

    private Map<String, String> activeValues = new HashMap<>();
    private Map<String, String> fetchedValues;

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
    }

    /**
     * Reads the values on a background thread; the task's listeners run on the main thread.
     */
    public Task<Void> fetch(long cacheExpirationSeconds) {
        final TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String url = System.getProperty("firebase.remoteconfig.url");
                    if (url == null) {
                        throw new IllegalStateException("No remote config URL is set (firebase.remoteconfig.url)");
                    }
                    try (Reader reader = new InputStreamReader(new URL(url).openStream(), StandardCharsets.UTF_8)) {
                        Map<String, String> values = new Gson().fromJson(reader,
                                new TypeToken<Map<String, String>>() { }.getType());
                        synchronized (FirebaseRemoteConfig.this) {
                            fetchedValues = values;
                        }
                    }
                    source.setResult(null);
                } catch (Exception e) {
                    source.setException(e);
                }
            }
        }).start();
        return source.getTask();
    }

    /**
     * Makes the last fetched values the current ones; false when there are none to activate.
     */
    public synchronized boolean activateFetched() {
        if (fetchedValues == null) {
            return false;
        }
        activeValues = fetchedValues;
        fetchedValues = null;
        return true;
    }

    /**
     * "" for a key that has no value.
     */
    public synchronized String getString(String key) {
        String value = activeValues.get(key);
        return value == null ? "" : value;
    }
}
