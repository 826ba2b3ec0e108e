/*
 * Holds Firebase Remote Config values for a query suggestion URL and two most-popular chart
 * parameters in one eagerly created instance. The constructor takes the values already stored
 * locally so they can be used at once, then starts a fetch. When the fetch succeeds, the fetched
 * values are activated and read again. MainActivity is asked to load a chart only if that chart
 * was empty at construction and is not empty now. init must have stored the activity before the
 * fetch completes, because the callback uses the static context.
 */
package com.evnovo.musicplayer.utility;

import android.support.annotation.NonNull;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.evnovo.musicplayer.MainActivity;

public class RemoteConfig {
    private static final String firebase_query_suggestion_url_parameter_name = "query_suggestion_url";
    private static final String firebase_most_popular_chart_tr_parameter_name = "most_popular_tr";
    private static final String firebase_most_popular_chart_us_parameter_name = "most_popular_us";
    /**
     * Set by init; calling init first triggers class initialization and so the constructor, so the
     * fetch is already running by the time context is assigned.
     */
    private static MainActivity context;
    private static RemoteConfig instance = new RemoteConfig();
    private String query_suggestion_base_url = "";
    private String mostPopularChartTr = "";
    private String mostPopularChartUs = "";
    /**
     * Set only in the constructor, so they record whether a chart value was present before the
     * fetch; the callback uses them so a chart already loaded from local values is not loaded
     * again.
     */
    private boolean isMostPopularChartTrLoaded = false;
    private boolean isMostPopularChartUsLoaded = false;

    private RemoteConfig(){
        final FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().build();
        firebaseRemoteConfig.setConfigSettings(configSettings);

        //loads the local values in order to use instantly
        mostPopularChartTr = firebaseRemoteConfig.getString(firebase_most_popular_chart_tr_parameter_name);
        mostPopularChartUs = firebaseRemoteConfig.getString(firebase_most_popular_chart_us_parameter_name);
        if(!mostPopularChartTr.equalsIgnoreCase("")){
            isMostPopularChartTrLoaded = true;
        }
        if(!mostPopularChartUs.equalsIgnoreCase("")){
            isMostPopularChartUsLoaded = true;
        }
        // The fetch takes its cache expiration in seconds; 1 * 24 * 60 * 60 is 86400, so stored
        // values younger than a day can satisfy the fetch.
        long cacheExpirationTime = 1 * 24 * 60 * 60;
        firebaseRemoteConfig.fetch(cacheExpirationTime).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if(task.isSuccessful()){
                    Log.d("REMOTECONFIG1","SUCCESSFUL");
                    // Fetched values are not visible to getString until activated, so this must
                    // come before the reads below.
                    firebaseRemoteConfig.activateFetched();

                    // The suggestion URL is read only here, so getQuery_suggestion_base_url
                    // returns "" until a fetch succeeds.
                    query_suggestion_base_url = firebaseRemoteConfig.getString(firebase_query_suggestion_url_parameter_name);
                    mostPopularChartTr = firebaseRemoteConfig.getString(firebase_most_popular_chart_tr_parameter_name);
                    mostPopularChartUs = firebaseRemoteConfig.getString(firebase_most_popular_chart_us_parameter_name);
                    if(!isMostPopularChartTrLoaded && !mostPopularChartTr.equalsIgnoreCase("")) {
                        //search Trending videos of tr
                        context.loadMostPopularChartTr();
                    }
                    if(!isMostPopularChartUsLoaded && !mostPopularChartUs.equalsIgnoreCase("")) {
                        //search Trending videos of us
                        context.loadMostPopularChartUs();
                    }
                }else{
                    Log.d("REMOTECONFIG1","FAILED");
                }
            }
        });
    }

    public static void init(MainActivity _context){
        context = _context;
    }
    public static RemoteConfig getInstance(){
        return instance;
    }

    public String getQuery_suggestion_base_url() {
        return query_suggestion_base_url;
    }

    public String getMostPopularChartTr() {
        return mostPopularChartTr;
    }

    public String getMostPopularChartUs() {
        return mostPopularChartUs;
    }
}
