// Stand-in for com.radaee.reader.PDFLayoutView (Radaee PDF reader module; not served here): the view a
// document is read in. Only the members the app's code uses. It renders no page content: it draws
// each page as a white sheet with the bitmaps of its annotations, scrolls with a drag, and reports to
// its listener as the SDK's view does: pages shown (onPDFPageRendered, as each page comes into view,
// the page in the middle last), the page in the middle changing, a tap on an annotation or on blank
// space, a double tap and a long press. Text cannot be selected, so no markup is made.
package com.radaee.reader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.radaee.pdf.Document;
import com.radaee.pdf.Page;
import com.radaee.view.PDFLayout;
import com.radaee.view.VPage;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Reports a tap only as a tap on an annotation or on blank space. Tapping a link calls no
 * OnPDFOpenURI or other OnPDFOpen callback, unlike the SDK's view, which passes the link's target
 * through them.
 */
public class PDFLayoutView extends View {

    /** What the view reports to the screen that shows it. */
    public interface PDFLayoutListener {
        void onPDFPageRendered(int pageno);

        void onPDFCacheRendered(int pageno);

        void OnPDFPageChanged(int pageno);

        boolean OnPDFDoubleTapped(PDFLayout layout, float x, float y);

        void OnPDFOpen3D(String path);

        void OnPDFOpenAttachment(String path);

        void OnPDFOpenJS(String script);

        void OnPDFOpenMovie(String path);

        void OnPDFOpenSound(int[] snd, String path);

        void OnPDFOpenURI(String uri);

        void OnPDFBlankTapped();

        void OnPDFSelectEnd(String text);

        void OnPDFZoomEnd();

        void OnPDFZoomStart();

        void OnPDFAnnotTapped(VPage vpage, Page.Annotation annot);

        void OnPDFLongPressed(PDFLayout layout, float x, float y);

        void OnPDFPageModified(int pageno);

        void onPDFSearchFinished(boolean found);

        void onPDFPageDisplayed(Canvas canvas, VPage vpage);
    }

    private Document doc;
    private PDFLayoutListener listener;
    private PDFLayout layout;
    private boolean readOnly;
    private Bitmap.Config bmpFormat = Bitmap.Config.ARGB_8888;
    private Bundle pendingPos;
    private final Set<Integer> shown = new HashSet<>();
    private int currPage = -1;
    private final Paint paint = new Paint();
    private final GestureDetector gestures;

    public PDFLayoutView(Context context) {
        this(context, null);
    }

    public PDFLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                tapped(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (listener != null && layout != null)
                    listener.OnPDFDoubleTapped(layout, e.getX(), e.getY());
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (listener != null && layout != null)
                    listener.OnPDFLongPressed(layout, e.getX(), e.getY());
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (layout != null)
                    layout.vScrollBy(dx, dy);
                return true;
            }
        });
    }

    public void PDFOpen(Document doc, PDFLayoutListener listener) {
        this.doc = doc;
        this.listener = listener;
        shown.clear();
        currPage = -1;
        layout = new PDFLayout(doc, this::changed);
        layout.vResize(getWidth(), getHeight());
        if (pendingPos != null) {
            BundleRestorePos(pendingPos);
            pendingPos = null;
        }
        post(this::changed);
    }

    public Document PDFGetDoc() {
        return doc;
    }

    public void PDFClose() {
        doc = null;
        listener = null;
        layout = null;
        invalidate();
    }

    public PDFLayout getM_layout() {
        return layout;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public void PDFSetBmpFormat(Bitmap.Config format) {
        // The format is kept but no bitmap is made with it, unlike the SDK's view, which renders
        // pages into bitmaps of this format.
        bmpFormat = format;
    }

    public void PDFGotoPage(int pageno) {
        if (layout != null)
            layout.vGotoPage(pageno);
    }

    public float PDFGetScale() {
        return layout == null ? 1 : layout.vGetScale();
    }

    public float PDFGetMinScale() {
        return layout == null ? 1 : layout.vGetMinScale();
    }

    public int PDFGetCurrPage() {
        return layout == null ? 0 : layout.vGetCurrPage();
    }

    public boolean PDFCanSave() {
        return doc != null && !readOnly && doc.CanSave();
    }

    /** Marks up the selected text; the stand-in selects no text, so nothing is marked. */
    public boolean PDFSetSelMarkup(int type) {
        return false;
    }

    /** Ends editing an annotation; the stand-in edits none. */
    public void PDFEndAnnot() {
    }

    public void BundleSavePos(Bundle bundle) {
        if (layout == null)
            return;
        float[] scroll = layout.vGetScroll();
        bundle.putFloat("com.radaee.reader.zoom", layout.vGetZoom());
        bundle.putFloat("com.radaee.reader.x", scroll[0]);
        bundle.putFloat("com.radaee.reader.y", scroll[1]);
    }

    public void BundleRestorePos(Bundle bundle) {
        if (!bundle.containsKey("com.radaee.reader.zoom"))
            return;
        if (layout == null) {
            pendingPos = bundle;
            return;
        }
        layout.vSetZoom(bundle.getFloat("com.radaee.reader.zoom"));
        layout.vSetScroll(bundle.getFloat("com.radaee.reader.x"), bundle.getFloat("com.radaee.reader.y"));
    }

    private void tapped(float x, float y) {
        if (listener == null || layout == null)
            return;
        PDFLayout.PDFPos pos = layout.vGetPos((int) x, (int) y);
        Page.Annotation annot = pos == null ? null : doc.GetPage(pos.pageno).GetAnnotFromPoint(pos.x, pos.y);
        if (annot != null)
            listener.OnPDFAnnotTapped(layout.vGetPage(pos.pageno), annot);
        else
            listener.OnPDFBlankTapped();
    }

    /** After a move or zoom: reports the pages that came into view and a change of the current page. */
    private void changed() {
        invalidate();
        if (listener == null || layout == null || getWidth() == 0)
            return;
        int current = layout.vGetCurrPage();
        if (current != currPage) {
            currPage = current;
            listener.OnPDFPageChanged(current);
        }
        Set<Integer> visible = new HashSet<>();
        boolean currentCame = false;
        for (VPage page : layout.vGetVisiblePages()) {
            int pageno = page.GetPageNo();
            visible.add(pageno);
            if (!shown.contains(pageno)) {
                if (pageno == current)
                    currentCame = true;
                else
                    listener.onPDFPageRendered(pageno);
            }
        }
        if (currentCame)
            listener.onPDFPageRendered(current);
        shown.clear();
        shown.addAll(visible);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (layout != null) {
            layout.vResize(w, h);
            changed();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only drags, taps, double taps and long presses are recognised. A pinch does not zoom,
        // and OnPDFZoomStart and OnPDFZoomEnd are never called, unlike the SDK's view.
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.GRAY);
        if (layout == null)
            return;
        List<VPage> pages = layout.vGetVisiblePages();
        for (VPage vp : pages) {
            Page page = doc.GetPage(vp.GetPageNo());
            paint.setColor(Color.WHITE);
            canvas.drawRect(vp.GetVX(0), vp.GetVY(doc.GetPageHeight(vp.GetPageNo())), vp.GetVX(doc.GetPageWidth(vp.GetPageNo())), vp.GetVY(0), paint);
            for (int i = 0; i < page.GetAnnotCount(); i++) {
                Page.Annotation annot = page.GetAnnot(i);
                float[] r = annot.GetRect();
                RectF dst = new RectF(vp.GetVX(r[0]), vp.GetVY(r[3]), vp.GetVX(r[2]), vp.GetVY(r[1]));
                if (annot.GetBitmap() != null) {
                    canvas.drawBitmap(annot.GetBitmap(), null, dst, null);
                } else {
                    paint.setColor(0x80148EC9);
                    canvas.drawRect(dst, paint);
                }
            }
            if (listener != null)
                listener.onPDFPageDisplayed(canvas, vp);
        }
    }
}
