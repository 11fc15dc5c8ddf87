// Stand-in for PRDownloader's com.downloader.request.DownloadRequest (not served here): one download.
// start() fetches the URL with OkHttp on a background thread into dirPath/fileName (through a ".temp"
// file, renamed when complete) and tells the listeners on the main thread. A non-2xx answer is a server
// error, a failed connection or write a connection error; cancel() stops it and deletes the partial file.
package com.downloader.request;

import android.os.Handler;
import android.os.Looper;

import com.downloader.Error;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadRequest {

    private static final AtomicInteger ids = new AtomicInteger();
    private static final Map<Integer, DownloadRequest> running = new ConcurrentHashMap<>();
    private static final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "PRDownloader");
        t.setDaemon(true);
        return t;
    });
    private static OkHttpClient client;

    private final String url;
    private final String dirPath;
    private final String fileName;
    /**
     * Ids come from a counter shared by all requests, so the same URL, folder and file name get a
     * new id on each start, unlike PRDownloader, whose start derives the id from a hash of the
     * URL, folder and file name.
     */
    private final int downloadId = ids.incrementAndGet();
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnStartOrResumeListener onStartOrResumeListener;
    private OnPauseListener onPauseListener;
    private OnCancelListener onCancelListener;
    private OnProgressListener onProgressListener;
    private volatile boolean cancelled;

    protected DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public static DownloadRequest running(int downloadId) {
        return running.get(downloadId);
    }

    public static void cancelAll() {
        for (DownloadRequest request : running.values()) {
            request.cancel();
        }
    }

    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        onStartOrResumeListener = listener;
        return this;
    }

    /**
     * This stub keeps the listener but never calls it, since it has no pause, unlike PRDownloader,
     * which calls it when a running download is paused.
     */
    public DownloadRequest setOnPauseListener(OnPauseListener listener) {
        onPauseListener = listener;
        return this;
    }

    public DownloadRequest setOnCancelListener(OnCancelListener listener) {
        onCancelListener = listener;
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        onProgressListener = listener;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public String getDirPath() {
        return dirPath;
    }

    public String getFileName() {
        return fileName;
    }

    public int getDownloadId() {
        return downloadId;
    }

    /** Starts the download; returns its id (for PRDownloader.cancel). */
    public int start(OnDownloadListener listener) {
        running.put(downloadId, this);
        if (onStartOrResumeListener != null) {
            main.post(onStartOrResumeListener::onStartOrResume);
        }
        executor.execute(() -> run(listener));
        return downloadId;
    }

    public void cancel() {
        cancelled = true;
    }

    private void run(OnDownloadListener listener) {
        File dir = new File(dirPath);
        File temp = new File(dir, fileName + ".temp");
        File target = new File(dir, fileName);
        try {
            Request request = new Request.Builder().url(url).build();
            try (Response response = client().newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    fail(listener, Error.server(response.code(), response.message()));
                    return;
                }
                ResponseBody body = response.body();
                long total = body.contentLength();
                long current = 0;
                if (!dir.exists() && !dir.mkdirs()) {
                    throw new java.io.IOException("cannot create " + dir);
                }
                // The temp file is always opened afresh, so any partial file left earlier is
                // overwritten from byte zero, unlike PRDownloader, which resumes a partial file
                // with a range request.
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(temp)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        if (cancelled) {
                            break;
                        }
                        out.write(buffer, 0, n);
                        current += n;
                        if (onProgressListener != null) {
                            Progress progress = new Progress(current, total);
                            main.post(() -> onProgressListener.onProgress(progress));
                        }
                    }
                }
            }
            if (cancelled) {
                temp.delete();
                if (onCancelListener != null) {
                    main.post(onCancelListener::onCancel);
                }
                return;
            }
            if (target.exists()) {
                target.delete();
            }
            if (!temp.renameTo(target)) {
                throw new java.io.IOException("cannot write " + target);
            }
            main.post(listener::onDownloadComplete);
        } catch (Exception e) {
            temp.delete();
            fail(listener, Error.connection(e));
        } finally {
            running.remove(downloadId);
        }
    }

    private void fail(OnDownloadListener listener, Error error) {
        main.post(() -> listener.onError(error));
    }
}
