// Stand-in for PRDownloader's com.downloader.Error (not served here) under its obfuscated name d.b.a.
package d.b;

public class a extends com.downloader.Error {

    public a(com.downloader.Error error) {
        super(error);
    }
}
