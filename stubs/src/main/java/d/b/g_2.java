// Stand-in for PRDownloader (not served here) under its obfuscated name d.b.g_2, as the app calls it:
// c = initialize, b = download. It hands on to com.downloader.PRDownloader.
package d.b;

import android.content.Context;

import com.downloader.PRDownloader;

public class g_2 {

    private g_2() {
    }

    /** initialize(Context) */
    public static void c(Context context) {
        PRDownloader.initialize(context);
    }

    /** download(String url, String dirPath, String fileName) */
    public static d.b.r.b_2 b(String url, String dirPath, String fileName) {
        return new d.b.r.b_2(url, dirPath, fileName);
    }
}
