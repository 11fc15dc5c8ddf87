// Stand-in for PRDownloader's OnCancelListener (not served here) under its obfuscated name d.b.b_2. The
// app's only implementors are R8's empty-lambda classes (ui/fragment/ConstantEmpty*), which carry no
// method: onCancel() does nothing, as their lambda () -> {} did.
package d.b;

public interface b_2 extends com.downloader.OnCancelListener {

    @Override
    default void onCancel() {
    }
}
