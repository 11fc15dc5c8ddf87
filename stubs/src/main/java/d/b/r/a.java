// Stand-in for PRDownloader's DownloadRequest (not served here) under its obfuscated name d.b.r.a, with
// the member names the app calls: F = setOnStartOrResumeListener, D = setOnPauseListener,
// C = setOnCancelListener, E = setOnProgressListener, K = start.
package d.b.r;

import com.downloader.OnCancelListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.request.DownloadRequest;

import d.b.c_2;

public class a extends DownloadRequest {

    a(String url, String dirPath, String fileName) {
        super(url, dirPath, fileName);
    }

    public a F(OnStartOrResumeListener listener) {
        setOnStartOrResumeListener(listener);
        return this;
    }

    public a D(OnPauseListener listener) {
        setOnPauseListener(listener);
        return this;
    }

    public a C(OnCancelListener listener) {
        setOnCancelListener(listener);
        return this;
    }

    public a E(OnProgressListener listener) {
        setOnProgressListener(listener);
        return this;
    }

    public int K(c_2 listener) {
        return start(listener);
    }
}
