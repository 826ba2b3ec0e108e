/*
 * Fetches up to six search suggestions for the first string argument and hands them to
 * MainActivity's suggestions adapter. doInBackground only enqueues the request and returns null,
 * so onPostExecute receives nothing. The real work happens in the Retrofit callback, which cuts
 * the response text down to its inner list and pulls out the quoted strings.
 */
package com.evnovo.musicplayer.task;

import android.content.Context;
import android.os.AsyncTask;

import com.evnovo.musicplayer.MainActivity;
import com.evnovo.musicplayer.rest.ApiClient;
import com.evnovo.musicplayer.rest.ApiInterface;

import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QuerySuggestionTask extends AsyncTask<String, Void,ArrayList<String>> {

    private ApiInterface apiClient;

    private Context context;

    public QuerySuggestionTask(Context context) {
        this.context = context;
        // When no suggestion Retrofit instance exists, apiClient stays null and doInBackground
        // does nothing.
        if(ApiClient.getRetrofitForQuerySuggestion()!=null){
            apiClient = ApiClient.getRetrofitForQuerySuggestion().create(ApiInterface.class);
        }
    }

    @Override
    protected ArrayList<String> doInBackground(String... params) {
        if(apiClient!=null){
            String query = params[0];
            String lang_code = Locale.getDefault().getLanguage();
            apiClient.getQuerySuggestions(lang_code,"yt", "youtube",query).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if(response.isSuccessful()){
                        try{
                            ArrayList<String> suggestions = new ArrayList<String>();
                            String iJson = response.body().string();
                            // Each of the three cuts keeps the text between the first opening
                            // bracket and the last closing one. For example, a body such as
                            // f(["q",[["a",0],["b",0]],{}]) becomes ["a",0],["b",0], which yields
                            // a and b. A missing bracket makes substring throw, and the catch
                            // below logs it.
                            iJson = iJson.substring(iJson.indexOf("(")+1,iJson.lastIndexOf(")"));
                            iJson = iJson.substring(iJson.indexOf("[")+1,iJson.lastIndexOf("]"));
                            iJson = iJson.substring(iJson.indexOf("[")+1,iJson.lastIndexOf("]"));

                            Pattern MY_PATTERN = Pattern.compile("\"([^\"]*)\"");
                            Matcher m = MY_PATTERN.matcher(iJson);

                            // find runs before the size test, so at most six suggestions are
                            // taken.
                            while (m.find() && suggestions.size()<6) {
                                suggestions.add(m.group(1));
                            }
                            // The context must be a MainActivity; otherwise the cast throws into
                            // the same catch.
                            if(!suggestions.isEmpty()){
                                ((MainActivity)context).updateSearchViewSuggestionsAdapter(suggestions);
                            }
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {

                }
            });
        }
        return null;
    }

    @Override
    protected void onPostExecute(ArrayList<String> suggestions) {
    }
}
