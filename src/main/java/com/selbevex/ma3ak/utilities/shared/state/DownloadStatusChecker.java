package com.selbevex.ma3ak.utilities.shared.state;

import com.downloader.Error;
import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;
import com.downloader.request.DownloadRequest;
import com.selbevex.ma3ak.App;
import com.selbevex.ma3ak.mvp.model.dto.ContentDTO;
import com.selbevex.ma3ak.utilities.PrefsCache;
import com.selbevex.ma3ak.utilities.storage.files.StoragePaths;

import java.io.File;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The content download manager (App.sessionHolder) and the download state of a content item. A
 * content file is fetched with PRDownloader from the file server (StoragePaths.fileUrl) into
 * StoragePaths.getContentFile("<id>.<extension>"), and the version downloaded is kept, so that a
 * newer version on the server shows as OldVersion. Each event goes to the listener App holds at
 * that moment (the screen shown), on the main thread.
 */
public class DownloadStatusChecker {

    public enum DownloadState {
        InProgress,
        OldVersion,
        Downloaded,
        New
    }

    /** Ids of the content downloading now. */
    private static final Set<Long> downloading = Collections.newSetFromMap(new ConcurrentHashMap<>());

    public DownloadStatusChecker() {
    }

    /**
     * Content already downloaded in its current version is ready at once; content downloading now
     * is left to that download; new or outdated content is downloaded, replacing the old file.
     */
    public void startDownload(ContentDTO content) {
        DownloadState state = getDownloadState(content);
        if (state == DownloadState.InProgress)
            return;
        if (state == DownloadState.Downloaded) {
            BookAnnotationsListener listener = App.getCurrentUser();
            if (listener != null)
                listener.onContentReady(content);
            return;
        }

        File file = contentFile(content);
        downloading.add(content.getId());
        PRDownloader.initialize(App.appContext);
        DownloadRequest request = PRDownloader.download(StoragePaths.fileUrl(content.getDataPath()), file.getParent(), file.getName()).build();
        request.setOnStartOrResumeListener(() -> {
            BookAnnotationsListener listener = App.getCurrentUser();
            if (listener != null)
                listener.onDownloadStarted(content);
        });
        request.setOnProgressListener(progress -> {
            content.setFileDownloadedSize((int) progress.currentBytes);
            content.setFileTotalSize((int) progress.totalBytes);
            BookAnnotationsListener listener = App.getCurrentUser();
            if (listener != null)
                listener.onDownloadProgress(content);
        });
        request.start(new OnDownloadListener() {
            @Override
            public void onDownloadComplete() {
                PrefsCache.getInstance().putFloat(versionKey(content), content.getVersion() == null ? 0 : content.getVersion());
                downloading.remove(content.getId());
                content.setFileDownloadedSize(content.getFileTotalSize());
                BookAnnotationsListener listener = App.getCurrentUser();
                if (listener != null)
                    listener.onDownloadFinished(content);
            }

            @Override
            public void onError(Error error) {
                downloading.remove(content.getId());
                content.setFileDownloadedSize(0);
                content.setFileTotalSize(0);
                BookAnnotationsListener listener = App.getCurrentUser();
                if (listener != null)
                    listener.onDownloadFailed(content);
            }
        });
    }

    /**
     * InProgress while downloading; New when there is no file; OldVersion when the file is of an
     * older version than the content's; else Downloaded.
     */
    public static DownloadState getDownloadState(ContentDTO content) {
        if (downloading.contains(content.getId()))
            return DownloadState.InProgress;
        if (!contentFile(content).exists())
            return DownloadState.New;
        if (content.getVersion() != null && PrefsCache.getInstance().getFloat(versionKey(content)) < content.getVersion())
            return DownloadState.OldVersion;
        return DownloadState.Downloaded;
    }

    /** "<id>.<extension of the data path>", as ContentLauncher looks it up. */
    private static File contentFile(ContentDTO content) {
        String[] split = content.getDataPath().split("\\.");
        return StoragePaths.getContentFile(content.getId() + "." + split[split.length - 1]);
    }

    private static String versionKey(ContentDTO content) {
        return "content_version_" + content.getId();
    }
}
