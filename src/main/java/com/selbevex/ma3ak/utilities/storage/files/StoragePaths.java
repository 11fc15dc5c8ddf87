package com.selbevex.ma3ak.utilities.storage.files;

import com.selbevex.ma3ak.App;
import com.selbevex.ma3ak.network.ApiClient;

import java.io.File;

/**
 * Where downloaded content is kept, and where the files the app names are fetched from.
 */
public class StoragePaths {

    /**
     * A downloaded content file, named "<content id>.<extension>", kept as it was downloaded
     * (encrypted) in the app's "content" folder on external storage.
     */
    public static File getContentFile(String name) {
        return new File(App.appContext.getExternalFilesDir("content"), name);
    }

    /**
     * The address to fetch a file from. The code names the hosts of its files
     * (https://media.example/..., https://ma3aklive.com/...); they are served by the app's server,
     * the setting the API uses (ApiClient.serverUrl()), under ws/: "https://media.example/Uploads/
     * Content/1.pdf" is fetched from serverUrl() + "ws/Uploads/Content/1.pdf". Any other URL is
     * returned as it is.
     */
    public static String fileUrl(String url) {
        int start = url.indexOf("://");
        if (start < 0)
            return url;
        int slash = url.indexOf('/', start + 3);
        String host = url.substring(start + 3, slash < 0 ? url.length() : slash);
        if (!host.endsWith(".example") && !host.equals("ma3aklive.com"))
            return url;
        String path = slash < 0 ? "" : url.substring(slash + 1);
        return ApiClient.serverUrl() + (path.startsWith("ws/") ? path : "ws/" + path);
    }
}
