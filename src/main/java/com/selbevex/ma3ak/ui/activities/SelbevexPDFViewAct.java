/*
 * Shows a PDF book with the Radaee reader and overlays the app's own icon annotations, fetched per
 * book, onto its pages. onCreate opens the document from a pending instance, a URL, an asset or a
 * file path, and an OpenDocumentTask attaches it to the layout view. If a book id was passed,
 * BookApi loads the annotations, and showBookAnnotations groups them by page. Each debounced page
 * render then stamps that page's icons as named bitmap annotations and saves the document. Tapping
 * one of those icons starts a content download, whose progress drives the download bar while the
 * screen is visible. Annotation names carry a mode digit that flips on every onCreate, so each
 * session removes the icons written by the previous one.
 */
package com.selbevex.ma3ak.ui.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.radaee.pdf.Document;
import com.radaee.pdf.Global;
import com.radaee.pdf.Page;
import com.radaee.pdf.PageContent;
import com.radaee.reader.PDFLayoutView;
import com.radaee.reader.PDFViewController;
import com.radaee.util.PDFAssetStream;
import com.radaee.util.PDFHttpStream;
import com.radaee.util.RadaeePluginCallback;
import com.radaee.view.PDFLayout;
import com.radaee.view.VPage;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;
import com.selbevex.ma3ak.App;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.presenter.BookApi;
import com.selbevex.ma3ak.view.BookView;
import com.selbevex.ma3ak.mvp.model.dto.BookAnnotationDTO;
import com.selbevex.ma3ak.mvp.model.dto.BookDetailsDTO;
import com.selbevex.ma3ak.mvp.model.dto.BooksDTO;
import com.selbevex.ma3ak.mvp.model.dto.ContentDTO;
import com.selbevex.ma3ak.utilities.AppUtils;
import com.selbevex.ma3ak.utilities.AppConstants;
import com.selbevex.ma3ak.utilities.ContentHelper;
import com.selbevex.ma3ak.utilities.PrefsCache;
import com.selbevex.ma3ak.utilities.shared.state.BookAnnotationsListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelbevexPDFViewAct extends BaseActivity implements PDFLayoutView.PDFLayoutListener, View.OnTouchListener , BookView, BookAnnotationsListener {

    /**
     * True between onResume and onPause or onStop; download progress updates skip the views while
     * it is false.
     */
    private boolean visible;
    /** Set when the storage prompt was last answered without a grant, so onResume does not ask again. */
    private boolean storagePermissionDenied;
    /**
     * Last search term reported to the plugin callback, so a repeated search for the same term is
     * reported once.
     */
    private String findQuery = "";
    /**
     * Guards didShowReader so it fires on the first rendered page only.
     */
    private boolean readerShown = false;

    /**
     * Zero-based page index from the latest render, used by the delayed refresh to pick the page
     * to decorate.
     */
    private int currentPage = 0;
    /**
     * Request code for the storage prompt; onRequestPermissionsResult compares against the literal
     * 1, which matches this value as long as it stays 1.
     */
    private int permissionRequestCode = 1;

    /**
     * Annotations not yet drawn, keyed by zero-based page index as a Long; a page's entry is
     * removed once its icons are stamped, so each list is drawn once.
     */
    private Map<Long, List<BookAnnotationDTO>> pageAnnotations = new HashMap<>();

    /**
     * Full annotation list from the last load, kept so a tapped icon's id can be matched back to
     * its content.
     */
    private List<BookAnnotationDTO> annotations = new ArrayList<>();

    /**
     * Rounded 256 by 256 solid-colour disc drawn under each icon, or alone when the icon fails to
     * load.
     */
    private Bitmap highlightBitmap;

    /**
     * Attaches an already opened Document to the layout view off the main thread's critical path,
     * and shows a progress dialog only if attaching takes longer than a second.
     */
    private class OpenDocumentTask extends AsyncTask<Void, Integer, Integer> {
        private boolean restoring;
        private ProgressDialog progressDialog;
        private Handler delayHandler;
        private Runnable showDialogRunnable;

        OpenDocumentTask(boolean restoring) {
            this.restoring = restoring;
        }

        @Override
        protected void onPreExecute() {
            // The handler is created in onPreExecute, which runs on the main thread, so the
            // delayed dialog also runs there.
            delayHandler = new Handler();
            // The runnable is stored so onPostExecute can cancel it when loading finishes before
            // the one-second delay.
            delayHandler.postDelayed(showDialogRunnable = new Runnable() {
                @Override
                public void run() {
                    Activity context = getOuterActivity();
                    progressDialog = ProgressDialog.show(context, context.getString(R.string.please_wait), getString(R.string.loading_pdf), true);
                }
            }, 1000);
        }

        @Override
        protected Integer doInBackground(Void... arg0) {
            // Queries page sizes on the worker thread so the main thread is not blocked before
            // PDFOpen; the return value is unused.
            document.GetPagesMaxSize();
            return null;
        }

        @Override
        protected void onPostExecute(Integer ret) {
            final SelbevexPDFViewAct activity = getOuterActivity();
            pdfView.PDFOpen(document, activity);
            // READ_ONLY defaults to false, so the view is editable unless the caller asks
            // otherwise.
            pdfView.setReadOnly(getIntent().getBooleanExtra("READ_ONLY", false));
            viewController = new PDFViewController(rootLayout, pdfView, activity);
            viewController.lang = AppUtils.isRtl();
            // Recorded so onSaveInstanceState bundles the document only for an activity whose
            // document came from pendingDocument.
            activity.restored = restoring;
            // Either the dialog was shown and is dismissed, or it was still pending and its
            // runnable is removed; without this a dialog could appear after loading.
            if (progressDialog != null)
                progressDialog.dismiss();
            else
                delayHandler.removeCallbacks(showDialogRunnable);
            // Only values above zero jump; the default of -1 and 0 leave the view where PDFOpen
            // placed it.
            int nPage = getIntent().getIntExtra("GOTO_PAGE", -1);
            if (nPage > 0) {
                pdfView.PDFGotoPage(nPage);
            }
        }

        /**
         * Gives the nested task a typed reference to the enclosing activity.
         */
        final SelbevexPDFViewAct getOuterActivity() {
            return SelbevexPDFViewAct.this;
        }
    }

    /**
     * Shared handler that debounces refreshRunnable across page renders.
     */
    public static Handler mainHandler = new Handler();

    @Override
    public void onPDFPageRendered(int pageno) {
        // Renders arrive once per page drawn, so the flag keeps the plugin notification to the
        // first one.
        if (!readerShown) {
            RadaeePluginCallback.getInstance().didShowReader();
            readerShown = true;
        }
        currentPage = pageno;
        // Removing the pending run before posting means a burst of renders triggers one annotation
        // refresh, 100 ms after the last of them.
        mainHandler.removeCallbacks(refreshRunnable);
        mainHandler.postDelayed(refreshRunnable, 100);
    }

    @Override
    public void onPDFCacheRendered(int pageno) {
        // Hides the spinner once the page cache has rendered; onCreate hides it up front when
        // caching is off.
        findViewById(R.id.progress).setVisibility(View.GONE);
    }

    @Override
    public void OnPDFPageChanged(int nPageNo) {
        if (viewController != null)
            viewController.OnPageChanged(nPageNo);
        RadaeePluginCallback.getInstance().didChangePage(nPageNo);
    }

    @Override
    public boolean OnPDFDoubleTapped(PDFLayout pdfLayout, final float x, final float y) {
        // The zoom step moves zoom up by Global.zoomStep per double tap and reverses at the
        // limits.
        float sale = pdfLayout.vGetZoom();
        // At or below the minimum scale the step is reset to +1, so the next tap always zooms in.
        if (pdfView.PDFGetScale() <= pdfView.PDFGetMinScale())
            Global.zoomStep = 1f;
        // Above Global.zoomLevel while zooming in, the step turns negative; back at zoom 1 while
        // zooming out, it turns positive, so repeated taps cycle in and out.
        if ((sale > Global.zoomLevel && Global.zoomStep > 0) || (sale == 1 && Global.zoomStep < 0))
            Global.zoomStep *= -1;
        int bx = (int) x, by = (int) y;
        // Zooms around the tapped point, truncated to whole pixels, to the current zoom plus the
        // step.
        pdfLayout.vZoomSet(bx, by, pdfLayout.vGetPos(bx, by), sale + Global.zoomStep);
        RadaeePluginCallback.getInstance().onDoubleTapped(pdfView.PDFGetCurrPage(), x, y);
        return true;
    }

    @Override
    public void OnPDFOpen3D(final String path) {
        Toast toast = Toast.makeText(this, R.string.todo_3d, Toast.LENGTH_SHORT);
        toast.show();
    }

    @Override
    public void OnPDFOpenAttachment(final String path) {
        Toast toast = Toast.makeText(this, R.string.todo_attachment, Toast.LENGTH_SHORT);
        toast.show();
    }

    @Override
    public void OnPDFOpenJS(String script) {
        Toast toast = Toast.makeText(this, R.string.todo_java_script, Toast.LENGTH_SHORT);
        toast.show();
    }

    @Override
    public void OnPDFOpenMovie(String path) {
        Toast toast = Toast.makeText(this, R.string.todo_play_movie, Toast.LENGTH_SHORT);
        toast.show();
    }

    @Override
    public void OnPDFOpenSound(int[] snd, String path) {
        Toast toast = Toast.makeText(this, R.string.todo_play_sound, Toast.LENGTH_SHORT);
        toast.show();
    }

    @Override
    public void OnPDFOpenURI(String url) {
        // Without an app that handles the URI, startActivity throws and the URL is shown in a
        // toast instead.
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } catch (Exception e) {
            Toast toast = Toast.makeText(this, getString(R.string.todo_open_url) + url, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    @Override
    public void OnPDFBlankTapped() {
        if (viewController != null)
            viewController.OnBlankTapped();
        RadaeePluginCallback.getInstance().onBlankTapped(pdfView.PDFGetCurrPage());
    }

    @Override
    public void OnPDFSelectEnd(final String sel_text)//when selection on text ends
    {
        LayoutInflater inflater = LayoutInflater.from(this);
        // dlg_text supplies the radio group that chooses between copying and the markup kinds.
        final LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.dlg_text, null);
        final RadioGroup group = (RadioGroup) ll.findViewById(R.id.rad_group);
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                Toast toast;
                // Copy works on any document; every other choice needs a writable document,
                // checked through PDFCanSave.
                if (group.getCheckedRadioButtonId() == R.id.rad_copy) {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Activity.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Radaee", sel_text);
                    clipboard.setPrimaryClip(clip);
                    toast = Toast.makeText(SelbevexPDFViewAct.this, getString(R.string.copy_text, sel_text), Toast.LENGTH_SHORT);
                    toast.show();
                } else {
                    if (pdfView.PDFCanSave()) {
                        boolean isDone = false;
                        // Markup codes passed to the view: 0 highlight, 1 underline, 2 strikeout,
                        // 4 squiggly. With no matching choice isDone stays false and the failure
                        // toast shows.
                        if (group.getCheckedRadioButtonId() == R.id.rad_highlight)
                            isDone = pdfView.PDFSetSelMarkup(0);
                        else if (group.getCheckedRadioButtonId() == R.id.rad_underline)
                            isDone = pdfView.PDFSetSelMarkup(1);
                        else if (group.getCheckedRadioButtonId() == R.id.rad_strikeout)
                            isDone = pdfView.PDFSetSelMarkup(2);
                        else if (group.getCheckedRadioButtonId() == R.id.rad_squiggly)
                            isDone = pdfView.PDFSetSelMarkup(4);
                        if (!isDone) {
                            toast = Toast.makeText(SelbevexPDFViewAct.this, R.string.annotation_failed, Toast.LENGTH_SHORT);
                            toast.show();
                        }
                    } else {
                        toast = Toast.makeText(SelbevexPDFViewAct.this, R.string.cannot_write_or_encrypted, Toast.LENGTH_SHORT);
                        toast.show();
                    }
                }
                // Only OK ends the selection in the controller; Cancel just closes the dialog.
                arg0.dismiss();
                if (viewController != null)
                    viewController.OnSelectEnd();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
            }
        });
        builder.setTitle(R.string.process_selected_text);
        // Not cancelable, so the dialog closes only through one of its two buttons.
        builder.setCancelable(false);
        builder.setView(ll);
        AlertDialog ab = builder.create();
        ab.show();
        // Buttons exist only after show(), so the styling must follow it.
        ab.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.WHITE);
        ab.getButton(AlertDialog.BUTTON_POSITIVE).setBackgroundResource(R.drawable.blue_button);
        ab.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
    }

    @Override
    public void OnPDFZoomEnd() {
    }

    @Override
    public void OnPDFZoomStart() {
    }

    @Override
    public void OnPDFAnnotTapped(VPage vpage, Page.Annotation annot) {
        // Any exception here, for example a prefixed name without a colon, is swallowed and the
        // tap does nothing more.
        try {

            String name = annot.GetName();
            if (name == null)
                name = "";
            // Names containing the app prefix mark icons stamped by addPageAnnotations; every
            // other annotation goes to the reader's normal handling.
            if (name.contains(AppConstants.ANNOTATION_PREFIX)) {

                // Ends the reader's annotation handling so the icon is not selected or edited.
                pdfView.PDFEndAnnot();

                for (BookAnnotationDTO annotationDTO : annotations) {
                    // annotation names are "<prefix><mode>:<annotation id>"
                    Long annotationId = Long.parseLong(name.split(":")[1]);
                    // Example: a name of the prefix followed by "1:42" splits to "42", which
                    // matches the annotation whose id is 42.
                    if (annotationDTO.getId() == annotationId) {
                        ContentDTO contentDTO = annotationDTO.getContentDTO();
                        // Downloads start only once storage access has been confirmed; otherwise
                        // the permission is requested again.
                        if (App.isReady) {

                            // The data path is stored relative, so the site's base address is
                            // prepended unless it is already there.
                            if (contentDTO.getDataPath().startsWith("https://ma3aklive.com/")) {

                            } else {
                                contentDTO.setDataPath("https://ma3aklive.com/" + contentDTO.getDataPath());
                            }
                            // Returns after the first match, so only one download starts per tap.
                            App.sessionHolder.startDownload(contentDTO);
                            return;
                        } else {


                            requestStoragePermission();
                            AppUtils.showMessage("You Have Denied The Permission", AppConstants.noSelectionIndex);

                        }
                    }
                }

            } else {
                // Runs for non-app annotations only; the plugin callback also skips a null
                // annotation.
                if (viewController != null) {
                    viewController.OnAnnotTapped(annot);
                }
                if (annot != null)
                    RadaeePluginCallback.getInstance().onAnnotTapped(annot);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void OnPDFLongPressed(PDFLayout pdfLayout, float x, float y) {
        RadaeePluginCallback.getInstance().onLongPressed(pdfView.PDFGetCurrPage(), x, y);
    }

    @Override
    public void OnPDFPageModified(int pageno) {
        if (viewController != null) {
            viewController.onPageModified(pageno);
        }
    }

    @Override
    public void onPDFSearchFinished(boolean found) {
        // Assumes the controller exists, which holds once the document has been opened.
        if (!findQuery.equals(viewController.getFindQuery())) {
            findQuery = viewController.getFindQuery();
            RadaeePluginCallback.getInstance().didSearchTerm(findQuery, found);
        }
    }

    @Override
    public void onPDFPageDisplayed(Canvas canvas, VPage current) {
    }

    /**
     * Refreshes the current page only after annotations have loaded or the load has ended with an
     * error, so early renders do not consume pending page lists.
     */
    Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (needsRefresh) addPageAnnotations(currentPage);
        }
    };

    @Override
    public void showBooks(List<BooksDTO> books) {

    }

    @Override
    public void showBookDetails(BookDetailsDTO bookDetailsDTO) {

    }

    @Override
    public void showError(String error) {
        AppUtils.showLoading(this, false, "");
        // Set even on failure, so later renders still clear stale icons on each page.
        needsRefresh = true;
    }

    @Override
    public void showBookAnnotations(List<BookAnnotationDTO> annotations) {

        try {
            // Walks every page, going backwards through annotations so removals do not shift
            // indices not yet visited.
            for (int i = 0; i < document.GetPageCount(); i++) {
                Page page = document.GetPage(i);
                for (int x = page.GetAnnotCount() - 1; x >= 0; x--) {
                    try {
                        Page.Annotation annot = page.GetAnnot(x);
                        // Clears icons tagged with this session's mode, which the previous session
                        // wrote, before the new set is added.
                        if (annot.GetName().startsWith(AppConstants.ANNOTATION_PREFIX + annotationTagMode)) {
                            annot.RemoveFromPage();
                            renderPage(i);
                        }

                    } catch (Exception ee) {
                    }
                }
            }
            // Saves once after the sweep; a failure on any page ends the sweep early.
            document.Save();
        } catch (Exception ee) {
        }

        try {

            AppUtils.showLoading(this, false, "");

            // Server page numbers are one-based; page 5 is stored under key 4.
            if (annotations != null) {
                this.annotations = annotations;
                for (BookAnnotationDTO bookAnnotationDTO : annotations) {
                    long pageNumber = bookAnnotationDTO.getPageNumber();
                    addPageAnnotation(pageNumber - 1, bookAnnotationDTO);
                }
            }
        } catch (Exception ex) {
        }

        // Draws the current page right away, since it may already be on screen and will not render
        // again.
        needsRefresh = true;
        addPageAnnotations(currentPage);
    }

    @Override
    public void onNoInternet() {
        AppUtils.showLoading(this, false, "");
        needsRefresh = true;
    }

    @Override
    public void onNetworkError() {
        AppUtils.showLoading(this, false, "");
        AppUtils.showMessage(getString(R.string.try_again_later), AppConstants.noSelectionIndex);
    }

    public void addPageAnnotation(long pageIndex, BookAnnotationDTO annotation) {
        // Lists are created on first use; an annotation already equal to one in the page's list is
        // skipped.
        List<BookAnnotationDTO> list = pageAnnotations.get(pageIndex);
        if (list == null) {
            List<BookAnnotationDTO> newList = new ArrayList<>();
            newList.add(annotation);
            pageAnnotations.put(pageIndex, newList);
        } else if (!list.contains(annotation)) {
            list.add(annotation);
        }
    }

    /**
     * False until the annotation request finishes one way or another; refreshRunnable does nothing
     * before that.
     */
    private boolean needsRefresh = false;
    /** The icon loads in flight: Picasso holds a Target only weakly, so one nothing else holds may never be called. */
    private final List<Target> iconTargets = new ArrayList<>();
    private LinearLayout downloadLayout;
    private TextView downloadSizeText;
    private ProgressBar downloadProgress;

    /**
     * onContentUpdated runs first, even when the screen is hidden.
     */
    @Override
    public void onDownloadProgress(ContentDTO content) {
        String textSize = "";
        onContentUpdated(content);

        try {
            if (!visible) {
                return;
            }

            // Shows the bar again on progress, since finishing or failing hides it.
            if (downloadLayout.getVisibility() == View.INVISIBLE || downloadLayout.getVisibility() == View.GONE) {
                downloadLayout.setVisibility(View.VISIBLE);
            }

            float percentage = 0.0f;
            try {
                // Example: 512 of 2048 bytes gives 25%. A total of zero makes the float division
                // NaN or infinity rather than throw, and the range check below leaves the bar
                // unchanged.
                percentage = ((float) content.getFileDownloadedSize() / (float) content.getFileTotalSize() * 100.0f);
            } catch (Exception e) {
                percentage = 0;
            }
            // A zero or out-of-range value leaves the bar as it was; exactly 100% hides the bar.
            if (percentage > 0 && percentage <= 100) {
                downloadProgress.setProgress((int) percentage);
                if (percentage == 100.0f) {
                    downloadLayout.setVisibility(View.INVISIBLE);
                }
            }

            try {
                // When both sizes are equal the text stays empty, clearing the label on
                // completion.
                if (content.getFileTotalSize() != content.getFileDownloadedSize()) {
                    textSize = AppUtils.toMegabytes(content.getFileDownloadedSize()) + "M/" + AppUtils.toMegabytes(content.getFileTotalSize()) + "M";
                }
            } catch (Exception ee) {
            }

            downloadSizeText.setText(textSize);
        } catch (Exception ignored) {
        }


    }

    private void onContentUpdated(ContentDTO content) {

    }

    @Override
    public void onDownloadFailed(ContentDTO content) {
        AppUtils.showMessage(getString(R.string.download_faild), AppConstants.noSelectionIndex);
        onContentUpdated(content);
        downloadLayout.setVisibility(View.GONE);

    }

    @Override
    public void onDownloadFinished(ContentDTO content) {

        AppUtils.showMessage(getString(R.string.download_finished), AppConstants.defaultIndex);
        onContentUpdated(content);
        // The content is reset with setUnitOrLessOnId(0) before it is handed to ContentHelper.
        content.setUnitOrLessOnId(0);
        ContentHelper.onContentDownloaded(content, this);
        downloadLayout.setVisibility(View.GONE);

    }

    @Override
    public void onContentReady(ContentDTO content) {
        onContentUpdated(content);
        content.setUnitOrLessOnId(0);
        ContentHelper.onContentCancelled(content, this);
        downloadLayout.setVisibility(View.GONE);
    }

    @Override
    public void onDownloadStarted(ContentDTO content) {
        onContentUpdated(content);
        downloadLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        AppUtils.showLoading(this, false, "");
        needsRefresh = true;
    }

    private void closeWithError(String msg) {
        // Assumes document is non-null, which holds because handleOpenResult is only called right
        // after a Document is created.
        document.Close();
        document = null;

        Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        toast.show();
        this.finish();
    }

    // maps the result code of opening a document to a message, or starts loading on success
    private void handleOpenResult(int ret) {
        // Every nonzero code ends the activity through closeWithError; unlisted codes use the
        // generic message.
        int resId;
        switch (ret) {
            case -10:
                resId = R.string.failed_invalid_path;
                break;
            case -3:
                resId = R.string.failed_invalid_format;
                break;
            case -2:
                resId = R.string.failed_encryption;
                break;
            case -1:
                resId = R.string.failed_invalid_password;
                break;
            // Zero means the open succeeded; the task then attaches the document to the view.
            case 0:
                (new OpenDocumentTask(false)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                return;
            default:
                resId = R.string.failed_unknown;
        }
        closeWithError(getString(resId));
    }

    private void renderPage(final int idx) {
        // Re-renders the page synchronously so a removed or added annotation shows at once.
        VPage vp = pdfView.getM_layout().vGetPage(idx);
        pdfView.getM_layout().vRenderSync(vp);
        pdfView.invalidate();
    }

    private Target keep(Target target) {
        // Holds each Picasso target strongly for the activity's lifetime, so its callback can
        // still arrive.
        iconTargets.add(target);
        return target;
    }

    private void addPageAnnotations(final int pageIndex) {


        int reversedMode;
        // New icons are named with the opposite digit, which the next session, whose mode is
        // flipped, will clear.
        if (annotationTagMode == 0) {
            reversedMode = 1;
        } else {
            reversedMode = 0;
        }


        try

        {

            final Page page = document.GetPage(pageIndex);


            // Old icons are removed on every call, even when the page has nothing pending and
            // returns below.
            for (int i = page.GetAnnotCount() - 1; i >= 0; i--) {
                try {
                    final Page.Annotation annot = page.GetAnnot(i);
                    // Uses contains where showBookAnnotations uses startsWith; both match names
                    // that begin with the prefix and digit.
                    if (annot.GetName().contains(AppConstants.ANNOTATION_PREFIX + annotationTagMode)) {
                        annot.RemoveFromPage();
                        renderPage(pageIndex);
                    }

                } catch (Exception ee) {
                }
            }


            // The int index is widened to long so the boxed key is a Long; an Integer key would
            // never equal the stored Long keys.
            if (!pageAnnotations.containsKey((long) pageIndex)) {
                return;
            }
        } catch (Exception e) {

        }

        List<BookAnnotationDTO> annotations = new ArrayList<>();

        try {
            // Taking the list and removing it together stops later renders of the page from
            // stamping the same icons twice.
            annotations = pageAnnotations.get((long) pageIndex);
            pageAnnotations.remove((long) pageIndex);
        } catch (Exception e) {
        }

        if (annotations == null) {
            annotations = new ArrayList<>();
        }

        for (final BookAnnotationDTO bookAnnotationDTO : annotations) {
            try {

                // Icon rectangle in page coordinates, 30 units square from the truncated position;
                // x 12.7 and y 40.2 give 12, 40, 42, 70.
                final float[] recf = new float[]{(int) bookAnnotationDTO.getXcordinate(), (int) bookAnnotationDTO.getYcordinate(), (int) bookAnnotationDTO.getXcordinate() + 30, (int) bookAnnotationDTO.getYcordinate() + 30};
                final long id = bookAnnotationDTO.getId();
                // Icon paths are relative to the site base address and resolved through
                // StoragePaths.fileUrl.
                RequestCreator requestCreator = Picasso.get().load(com.selbevex.ma3ak.utilities.storage.files.StoragePaths.fileUrl("https://ma3aklive.com/" + bookAnnotationDTO.getIconPath()));
                requestCreator.placeholder(R.drawable.ic_more);
                final int finalReversedMode = reversedMode;
                // Both callbacks capture pageIndex, the rectangle and the id, and run later, after
                // the page list has been removed.
                requestCreator.into(keep(new Target() {
                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                    }

                    @Override
                    public void onBitmapFailed(Exception e, Drawable errorDrawable) {

                        // Skips pages that no longer have a view page or document page.
                        final VPage vp = pdfView.getM_layout().vGetPage(pageIndex);
                        if (vp == null) return;
                        Page page = document.GetPage(pageIndex);
                        if (page == null) return;

                        // On failure the bare highlight disc is used, so the annotation is still
                        // tappable.
                        Bitmap bitmap1 = highlightBitmap;

                        PageContent pageContent = new PageContent();
                        pageContent.Create();
                        pageContent.GSSave();
                        page.AddAnnotBitmap(document.NewImage(bitmap1, true), recf);
                        Page.Annotation annotation2 = page.GetAnnot(page.GetAnnotCount() - 1);

                        pdfView.getM_layout().vRenderSync(vp);
                        pdfView.invalidate();
                        document.Save();
                        annotation2 = page.GetAnnot(page.GetAnnotCount()-1);
                        annotation2.SetName(AppConstants.ANNOTATION_PREFIX + finalReversedMode + ":" + id);


                    }

                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        try {
                            // Scales the icon with AppUtils.scaleBitmap to 200 before
                            // AppUtils.overlayBitmap combines it with the highlight disc.
                            bitmap = AppUtils.scaleBitmap(bitmap, 200);

                            final VPage vp = pdfView.getM_layout().vGetPage(pageIndex);
                            if (vp == null) return;
                            Page page = document.GetPage(pageIndex);
                            if (page == null) return;
                            final Bitmap bitmap1 = AppUtils.overlayBitmap(highlightBitmap, bitmap);

                            PageContent pageContent = new PageContent();
                            pageContent.Create();
                            pageContent.GSSave();
                            page.AddAnnotBitmap(document.NewImage(bitmap1, true), recf);
                            Page.Annotation annotation2 = page.GetAnnot(page.GetAnnotCount() - 1);

                            pdfView.getM_layout().vRenderSync(vp);
                            pdfView.invalidate();
                            document.Save();
                            annotation2 = page.GetAnnot(page.GetAnnotCount()-1);
                            // The newest annotation is named with the mode digit and id, which
                            // OnPDFAnnotTapped parses and the next session's sweep matches.
                            annotation2.SetName( AppConstants.ANNOTATION_PREFIX + finalReversedMode + ":" + id);


                        } catch (Exception ee) {
                        }


                    }
                }));

            } catch (Exception ee) {

            }
        }


    }


    /**
     * Hand-off slot for an already opened document; onCreate takes it once and clears it, giving
     * it priority over any intent source.
     */
    public static Document pendingDocument = null;

    /**
     * State 1 means unsaved changes, as onBackPressed checks.
     */
    public static int getReaderFileState() {
        return PDFViewController.getFileState();
    }

    private PDFAssetStream assetStream = null;
    private PDFHttpStream httpStream = null;
    private Document document = null;

    private RelativeLayout rootLayout = null;
    private PDFLayoutView pdfView = null;
    private PDFViewController viewController = null;
    private boolean restored = false;
    /**
     * Mode digit read in onCreate from preferences, which is then flipped for the next session; it
     * defaults to 0 when the preference is missing or not a number.
     */
    private int annotationTagMode = 0;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every touch that reaches the activity itself.
        return true;
    }

    private void dispatchTouch(MotionEvent event) {
        this.onTouchEvent(event);
    }

    private void postTouchOnUiThread(final MotionEvent event) {
        runOnUiThread(new Runnable() {
            public void run() {
                dispatchTouch(event);
            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Each finished gesture on the page view saves through the controller, then replays the
        // event to the activity 50 ms later.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (viewController != null)
                viewController.savePDF();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    postTouchOnUiThread(event);
                }
            }, 50);
        }
        // Returning false leaves the gesture to the page view's own handling.
        return false;
    }

    public void requestStoragePermission() {
        // Only read access is checked, though both read and write are requested.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE}, permissionRequestCode);
        } else {
            // Already granted: mark the app ready without prompting.
            App.isReady = true;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {

        // An empty result, as from a dismissed prompt, counts as denied.
        if (requestCode == 1)
            storagePermissionDenied = grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED;
        if (requestCode == 1 && grantResults.length > 0) {

            // Only the first result, for write access, decides readiness.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                App.isReady = true;
            } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE);
                App.isReady = false;


            }
        }
    }

    @Override
    public void onBackPressed() {

        try {
            // Hides any loading overlay before deciding whether to leave.
            AppUtils.showLoading(this, false, "");
        } catch (Exception e) {

        }

        if (viewController != null) {
            // A false result means the controller handled Back itself, such as closing one of its
            // panels, so the activity stays.
            if (!viewController.OnBackPressed()) return;
        }

        // 1: the document has unsaved changes
        if (getReaderFileState() == 1) {
            // AUTOMATIC_SAVE saves silently and then falls through to leave; otherwise the dialog
            // decides, and both answers leave.
            if (getIntent().getBooleanExtra("AUTOMATIC_SAVE", false))
                viewController.savePDF();
            else {
                TextView textView_message = new TextView(this);
                textView_message.setText(R.string.save_msg);

                new AlertDialog.Builder(this)
                        .setTitle(R.string.exiting)
                        .setView(textView_message)
                        .setPositiveButton(R.string.yes,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        viewController.savePDF();
                                        // Calls the superclass directly, since calling this
                                        // override would run the save check again.
                                        SelbevexPDFViewAct.super.onBackPressed();
                                    }

                                }).setNegativeButton(R.string.no,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                SelbevexPDFViewAct.super.onBackPressed();
                            }
                        }).show();
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Assumes the controller exists, which holds once a document has been opened.
        viewController.onConfigChanged();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    @SuppressLint("InlinedApi")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fills the highlight disc with a solid opaque colour before rounding it; it must exist
        // before any annotation is drawn.
        highlightBitmap = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
        highlightBitmap.eraseColor(0xFF148EC9);
        highlightBitmap = AppUtils.roundBitmap(highlightBitmap);

        App.setCurrentUser(this);

        // With no book id, no annotations are requested, needsRefresh stays false and page renders
        // add nothing.
        long bookId = getIntent().getLongExtra("book_id", 0);

        if (bookId > 0) {
            AppUtils.showLoading(this, true, this.getString(R.string.loading));
            new BookApi().loadBookAnnotations(this, bookId);
        }

        // Global must be initialised before the layout view is inflated and documents are opened.
        Global.Init(this);
        if (AppUtils.isRtl()) Global.rtol = true;
        else Global.rtol = false;

        // View
        LayoutInflater inflater = LayoutInflater.from(this);
        rootLayout = (RelativeLayout) inflater.inflate(R.layout.activity_selbevex_pdfview, null);
        pdfView = rootLayout.findViewById(R.id.pdf_view);

        RadaeePluginCallback.getInstance().willShowReader();

        // Without the page cache no cache-rendered callback will come, so the spinner is hidden
        // right away.
        if (!Global.cacheEnabled) {

            rootLayout.findViewById(R.id.progress).setVisibility(View.GONE);

        }
        Intent intent = getIntent();
        String bmp_format = intent.getStringExtra("BMPFormat");
        // Only RGB_565 and ARGB_4444 are recognised; anything else keeps the view's default
        // format.
        if (bmp_format != null) {
            if (bmp_format.compareTo("RGB_565") == 0)
                pdfView.PDFSetBmpFormat(Bitmap.Config.RGB_565);
            else if (bmp_format.compareTo("ARGB_4444") == 0)
                pdfView.PDFSetBmpFormat(Bitmap.Config.ARGB_4444);
        }

        // A pending document skips opening and goes straight to the task with restoring set.
        if (pendingDocument != null) // Document
        {
            document = pendingDocument;
            pendingDocument = null;
            (new OpenDocumentTask(true)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            String assetName = intent.getStringExtra("PDFAsset");
            String filePath = intent.getStringExtra("PDFPath");
            String password = intent.getStringExtra("PDFPswd");
            String httpUrl = intent.getStringExtra("PDFHttp");

            int ret;

            // Source priority is URL, then asset, then file path; with none of them the document
            // stays null and nothing opens.
            if (!TextUtils.isEmpty(httpUrl)) {
                httpStream = new PDFHttpStream();
                httpStream.open(httpUrl);
                document = new Document();
                ret = document.OpenStream(httpStream, password);
                handleOpenResult(ret);
            } else if (!TextUtils.isEmpty(assetName)) {
                assetStream = new PDFAssetStream();
                assetStream.open(getAssets(), assetName);
                document = new Document();
                ret = document.OpenStream(assetStream, password);
                handleOpenResult(ret);
            } else if (!TextUtils.isEmpty(filePath)) {
                document = new Document();
                ret = document.Open(filePath, password);
                handleOpenResult(ret);
            }
        }

        // Content
        setContentView(rootLayout);
        downloadLayout = this.findViewById(R.id.download_parent);
        downloadSizeText = this.findViewById(R.id.contentDownsize);
        downloadProgress = this.findViewById(R.id.contentDownProgressBar);


        // The activity listens to the page view to save after each gesture.
        pdfView.setOnTouchListener(this);
        try {

            // Reads this session's mode and stores the opposite: a stored 1 gives mode 1 and
            // writes 0, and the next session reads 0.
            annotationTagMode = Integer.parseInt(PrefsCache.getInstance().getString(AppConstants.ANNOTATION_MODE_KEY));
            if (annotationTagMode == 0) {
                PrefsCache.getInstance().putString(AppConstants.ANNOTATION_MODE_KEY, "1");
            } else {
                PrefsCache.getInstance().putString(AppConstants.ANNOTATION_MODE_KEY, "0");
            }
        } catch (Exception ee) {
            // A missing or unreadable value starts at mode 0 and stores 1 for next time.
            annotationTagMode = 0;
            PrefsCache.getInstance().putString(AppConstants.ANNOTATION_MODE_KEY, "1");
        }


    }

    @Override
    @SuppressLint("InlinedApi")
    protected void onDestroy() {
        RadaeePluginCallback.getInstance().willCloseReader();

        if (viewController != null)
            viewController.onDestroy();

        // The view is closed before the document it displays.
        if (document != null) {
            pdfView.PDFClose();
            document.Close();
            document = null;
        }
        if (assetStream != null) {
            assetStream.close();
            assetStream = null;
        }
        if (httpStream != null) {
            httpStream.close();
            httpStream = null;
        }

        // Runs after the document and streams are closed.
        Global.RemoveTmp();
        super.onDestroy();
        RadaeePluginCallback.getInstance().didCloseReader();
    }

    @Override
    protected void onPause() // app moved to background
    {
        super.onPause();
        visible = false;
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        visible = false;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The scroll position is saved for every activity, whatever the document's origin.
        pdfView.BundleSavePos(outState);
        // Only a document that came from pendingDocument is moved into the bundle.
        if (restored) {
            if (document != null) {
                Document.BundleSave(outState, document);
                // With the field cleared, onDestroy skips closing the bundled document.
                document = null;
            }
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // A null document here means it went into the bundle, so it is restored and the view and
        // controller are rebuilt around it.
        if (document == null) {
            document = Document.BundleRestore(savedInstanceState);
            pdfView.PDFOpen(document, this);
            viewController = new PDFViewController(rootLayout, pdfView, this);
            restored = true;
        }
        // The position is restored after the document is reattached so it applies to the open
        // document.
        pdfView.BundleRestorePos(savedInstanceState);
    }

    @Override
    public void onResume() // app moved to foreground
    {
        super.onResume();
        App.appContext = this;
        // Recovers the document from the view when the field was cleared by onSaveInstanceState.
        if (document == null)
            document = pdfView.PDFGetDoc();
        visible = true;
        // Checked on every resume until the prompt is denied, so a permission granted in the
        // system settings sets App.isReady; after a denial a tapped icon asks again.
        if (!storagePermissionDenied)
            requestStoragePermission();
        // Reports the screen view on every resume.
        trackScreen("PDF Reader Screen");
    }
}
