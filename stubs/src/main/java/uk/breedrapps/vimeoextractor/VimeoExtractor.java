// Stand-in for uk.breedrapps.vimeoextractor.VimeoExtractor (AndroidVimeoExtractor; not served here).
// The library reads the video's file links from Vimeo's player; Vimeo cannot be
// reached here, so the stand-in asks the app's server stand-in (ApiClient.serverUrl(), which also
// serves the app's Vimeo calls) for the video, GET videos/<id>, and answers its link as the one
// stream ("source"). As with the library, the listener is called on a background thread.
package uk.breedrapps.vimeoextractor;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbevex.ma3ak.network.ApiClient;

import java.io.IOException;
import java.util.Collections;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class VimeoExtractor {

    private static final VimeoExtractor instance = new VimeoExtractor();
    private final OkHttpClient client = new OkHttpClient();

    public static VimeoExtractor getInstance() {
        return instance;
    }

    /** The id is the URL's last path segment. */
    public void fetchVideoWithURL(String videoUrl, String referrer, OnVimeoExtractionListener listener) {
        String id = videoUrl == null ? "" : videoUrl.replaceAll("[?#].*$", "").replaceAll("/+$", "");
        id = id.substring(id.lastIndexOf('/') + 1);
        if (!id.matches("\\d+")) {
            listener.onFailure(new IllegalArgumentException("Vimeo URL is not valid"));
            return;
        }
        Request.Builder request = new Request.Builder().url(ApiClient.serverUrl() + "videos/" + id);
        if (referrer != null)
            request.header("Referer", referrer);
        client.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        listener.onFailure(new IOException("Video could not be found (" + r.code() + ")"));
                        return;
                    }
                    JsonObject video = JsonParser.parseString(r.body().string()).getAsJsonObject();
                    JsonElement link = video.get("link");
                    if (link == null || link.isJsonNull()) {
                        listener.onFailure(new IOException("Video has no streams"));
                        return;
                    }
                    listener.onSuccess(new VimeoVideo(Collections.singletonMap("source", link.getAsString())));
                } catch (IOException | RuntimeException e) {
                    listener.onFailure(e);
                }
            }
        });
    }
}
