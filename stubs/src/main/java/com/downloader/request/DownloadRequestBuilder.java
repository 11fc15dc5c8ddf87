// Stand-in for PRDownloader's com.downloader.request.DownloadRequestBuilder (not served here).
package com.downloader.request;

/**
 * Keeps only the URL, folder and file name, unlike PRDownloader's builder, which also takes
 * headers, a tag and a priority.
 */
public class DownloadRequestBuilder {

    protected final String url;
    protected final String dirPath;
    protected final String fileName;

    public DownloadRequestBuilder(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public DownloadRequest build() {
        return new DownloadRequest(url, dirPath, fileName);
    }
}
