package de.oblatro.pro_news_app;

import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches the home feed from the news server.
 */
public class ApiService {
    /**
     * The home feed's URL, the one setting both widget refreshes read; runs and tests point it at
     * a local server.
     */
    static String homeUrl = "https://www.news-publisher.example/api/newsapp/home";

    /**
     * Blocks until the feed is read; a failed call, or a body that is no feed, throws.
     */
    public Article[] getHomeSync() throws IOException {
        Request request = new Request.Builder().addHeader("client", "mobile-app").url(homeUrl).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return new Gson().fromJson(response.body().string(), Article[].class);
        }
    }
}
