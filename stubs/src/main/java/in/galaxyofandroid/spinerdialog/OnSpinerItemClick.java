// Stand-in for in.galaxyofandroid.spinerdialog.OnSpinerItemClick (SpinnerDialog, JitPack; not served here)
// under the obfuscated name the app's code uses: the listener customViews.SelectionDialog calls with the
// picked item's text and its position in the list.
package f.a.a;

public interface a {

    /** onClick(String item, int position) */
    void a(String item, int position);
}
