// Stand-in for PRDownloader's DownloadRequestBuilder (not served here) under its obfuscated name
// d.b.r.b_2: a = build.
package d.b.r;

import com.downloader.request.DownloadRequestBuilder;

public class b_2 extends DownloadRequestBuilder {

    public b_2(String url, String dirPath, String fileName) {
        super(url, dirPath, fileName);
    }

    /** build() */
    public a a() {
        return new a(url, dirPath, fileName);
    }
}
