// Stand-in for com.radaee.pdf.PageContent (Radaee PDF SDK; not served here): a content stream being
// built for a page. The app creates one and saves the graphics state but adds nothing to it, so the
// stand-in keeps nothing.
package com.radaee.pdf;

public class PageContent {

    public void Create() {
    }

    public void GSSave() {
    }
}
