// Stand-in for PRDownloader's OnDownloadListener (not served here) under its obfuscated name d.b.c_2:
// a = onDownloadComplete, b = onError (with the error as d.b.a).
package d.b;

import com.downloader.Error;
import com.downloader.OnDownloadListener;

public interface c_2 extends OnDownloadListener {

    /** onDownloadComplete() */
    void a();

    /** onError(Error) */
    void b(a error);

    @Override
    default void onDownloadComplete() {
        a();
    }

    @Override
    default void onError(Error error) {
        b(error instanceof a ? (a) error : new a(error));
    }
}
