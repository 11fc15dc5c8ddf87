// Stand-in for com.radaee.reader.PDFViewController (Radaee PDF reader module, as the app customised it;
// not served here): the reader's bars (search, annotation tools) over a PDFLayoutView. Only the members
// the app's code uses. The stand-in shows no bars, so nothing is searched and the bar events do
// nothing; it saves the document (savePDF) and tells the state of the last opened one
// (getFileState: 0 not modified, 1 modified and not saved, 2 saved since it was opened).
package com.radaee.reader;

import android.content.Context;
import android.widget.RelativeLayout;

import com.radaee.pdf.Document;
import com.radaee.pdf.Page;

public class PDFViewController {

    public static final int NOT_MODIFIED = 0;
    public static final int MODIFIED_NOT_SAVED = 1;
    public static final int MODIFIED_AND_SAVED = 2;

    private static PDFViewController current;

    /** Whether the bars are laid out right to left. */
    public boolean lang;

    private final PDFLayoutView view;
    private boolean saved;

    public PDFViewController(RelativeLayout parent, PDFLayoutView view, Context context) {
        this.view = view;
        current = this;
    }

    public static int getFileState() {
        Document doc = current == null ? null : current.view.PDFGetDoc();
        if (doc == null)
            return NOT_MODIFIED;
        if (doc.IsModified())
            return MODIFIED_NOT_SAVED;
        return current.saved ? MODIFIED_AND_SAVED : NOT_MODIFIED;
    }

    public void savePDF() {
        Document doc = view.PDFGetDoc();
        if (doc != null && view.PDFCanSave() && doc.IsModified() && doc.Save())
            saved = true;
    }

    /** The last searched text; there is no search bar. */
    public String getFindQuery() {
        return "";
    }

    public void OnPageChanged(int pageno) {
    }

    public void OnBlankTapped() {
    }

    public void OnSelectEnd() {
    }

    public void OnAnnotTapped(Page.Annotation annot) {
    }

    public void onPageModified(int pageno) {
    }

    /** Back closes an open bar first; with no bars it is the screen's. */
    public boolean OnBackPressed() {
        return true;
    }

    public void onConfigChanged() {
    }

    public void onDestroy() {
        if (current == this)
            current = null;
    }
}
