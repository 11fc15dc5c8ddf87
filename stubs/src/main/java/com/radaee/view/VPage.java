// Stand-in for com.radaee.view.VPage (Radaee PDF SDK; not served here): a page as it lies in the
// reader's view. GetVX/GetVY turn PDF coordinates into view pixels and GetPDFX/GetPDFY back.
package com.radaee.view;

public class VPage {

    private final PDFLayout layout;
    private final int pageno;

    VPage(PDFLayout layout, int pageno) {
        this.layout = layout;
        this.pageno = pageno;
    }

    public int GetPageNo() {
        return pageno;
    }

    public float GetVX(float pdfX) {
        return layout.pageLeft(pageno) + pdfX * layout.vGetScale();
    }

    public float GetVY(float pdfY) {
        return layout.pageTop(pageno) + (layout.doc().GetPageHeight(pageno) - pdfY) * layout.vGetScale();
    }

    public float GetPDFX(float vx) {
        return (vx - layout.pageLeft(pageno)) / layout.vGetScale();
    }

    public float GetPDFY(float vy) {
        return layout.doc().GetPageHeight(pageno) - (vy - layout.pageTop(pageno)) / layout.vGetScale();
    }
}
