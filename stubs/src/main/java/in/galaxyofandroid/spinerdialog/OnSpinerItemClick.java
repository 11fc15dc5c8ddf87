// Stand-in for in.galaxyofandroid.spinerdialog.OnSpinerItemClick (SpinnerDialog, JitPack; not served here):
// the listener customViews.SelectionDialog calls with the picked item's text and its position in the list.
package in.galaxyofandroid.spinerdialog;

public interface OnSpinerItemClick {

    void onClick(String item, int position);
}
