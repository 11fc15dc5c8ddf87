// Stand-in for com.radaee.view.PDFLayout (Radaee PDF SDK; not served here): where the pages of a
// document lie in the reader's view. Pages are laid out one under the other, the widest fitting the
// view's width at zoom 1, and the view scrolls over them. Only the members the app's code and the
// stand-in's view use. Nothing is rendered: vRenderSync only asks the view to draw again.
package com.radaee.view;

import com.radaee.pdf.Document;

import java.util.ArrayList;
import java.util.List;

public class PDFLayout {

    /** A point on a page, in PDF coordinates (origin at the page's bottom left). */
    public static class PDFPos {
        public int pageno;
        public float x, y;
    }

    /** Pixels around and between the pages. */
    private static final int GAP = 8;
    private static final float MAX_ZOOM = 10;

    private final Document doc;
    private final Runnable changed;
    private int width, height;
    private float zoom = 1;
    private float scrollX, scrollY;

    /** changed runs whenever the layout moves or is zoomed. */
    public PDFLayout(Document doc, Runnable changed) {
        this.doc = doc;
        this.changed = changed;
    }

    public void vResize(int width, int height) {
        this.width = width;
        this.height = height;
        clamp();
    }

    /** Pixels per PDF unit at zoom 1. */
    public float vGetMinScale() {
        float max = doc.GetPagesMaxSize()[0];
        return width > 2 * GAP && max > 0 ? (width - 2 * GAP) / max : 1;
    }

    public float vGetScale() {
        return vGetMinScale() * zoom;
    }

    public float vGetZoom() {
        return zoom;
    }

    float pageLeft(int pageno) {
        float contentWidth = Math.max(width, doc.GetPagesMaxSize()[0] * vGetScale() + 2 * GAP);
        return (contentWidth - doc.GetPageWidth(pageno) * vGetScale()) / 2 - scrollX;
    }

    float pageTop(int pageno) {
        float top = GAP;
        for (int i = 0; i < pageno; i++)
            top += doc.GetPageHeight(i) * vGetScale() + GAP;
        return top - scrollY;
    }

    private float contentHeight() {
        return pageTop(doc.GetPageCount()) + scrollY;
    }

    private float contentWidth() {
        return Math.max(width, doc.GetPagesMaxSize()[0] * vGetScale() + 2 * GAP);
    }

    private void clamp() {
        scrollX = Math.max(0, Math.min(scrollX, contentWidth() - width));
        scrollY = Math.max(0, Math.min(scrollY, contentHeight() - height));
    }

    /** The page, or null when there is no such page. */
    public VPage vGetPage(int pageno) {
        if (pageno < 0 || pageno >= doc.GetPageCount())
            return null;
        return new VPage(this, pageno);
    }

    /** The page point under the view point, or null when no page is there. */
    public PDFPos vGetPos(int vx, int vy) {
        for (int i = 0; i < doc.GetPageCount(); i++) {
            VPage page = new VPage(this, i);
            float x = page.GetPDFX(vx), y = page.GetPDFY(vy);
            if (x >= 0 && x <= doc.GetPageWidth(i) && y >= 0 && y <= doc.GetPageHeight(i)) {
                PDFPos pos = new PDFPos();
                pos.pageno = i;
                pos.x = x;
                pos.y = y;
                return pos;
            }
        }
        return null;
    }

    /** Zooms so that the page point pos stays under the view point (vx, vy). */
    public void vZoomSet(int vx, int vy, PDFPos pos, float zoom) {
        this.zoom = Math.max(1, Math.min(zoom, MAX_ZOOM));
        if (pos != null && vGetPage(pos.pageno) != null) {
            scrollX = 0;
            scrollY = 0;
            VPage page = new VPage(this, pos.pageno);
            scrollX = page.GetVX(pos.x) - vx;
            scrollY = page.GetVY(pos.y) - vy;
        }
        clamp();
        changed.run();
    }

    public void vScrollBy(float dx, float dy) {
        scrollX += dx;
        scrollY += dy;
        clamp();
        changed.run();
    }

    /** Scrolls so that the page's top is at the view's top. */
    public void vGotoPage(int pageno) {
        if (vGetPage(pageno) == null)
            return;
        scrollY += pageTop(pageno) - GAP;
        clamp();
        changed.run();
    }

    /** The page at the middle of the view. */
    public int vGetCurrPage() {
        int current = 0;
        for (int i = 0; i < doc.GetPageCount(); i++)
            if (pageTop(i) <= height / 2f)
                current = i;
        return current;
    }

    /** The pages that show in the view, top to bottom. */
    public List<VPage> vGetVisiblePages() {
        List<VPage> visible = new ArrayList<>();
        for (int i = 0; i < doc.GetPageCount(); i++) {
            float top = pageTop(i);
            if (top < height && top + doc.GetPageHeight(i) * vGetScale() > 0)
                visible.add(new VPage(this, i));
        }
        return visible;
    }

    /** Pages are not rendered by the stand-in; the view draws again. */
    public void vRenderSync(VPage page) {
        changed.run();
    }

    public float[] vGetScroll() {
        return new float[]{scrollX, scrollY};
    }

    public void vSetScroll(float x, float y) {
        scrollX = x;
        scrollY = y;
        clamp();
        changed.run();
    }

    public void vSetZoom(float zoom) {
        this.zoom = Math.max(1, Math.min(zoom, MAX_ZOOM));
        clamp();
        changed.run();
    }

    Document doc() {
        return doc;
    }
}
