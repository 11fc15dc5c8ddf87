// Stand-in for com.radaee.util.RadaeePluginCallback (Radaee PDF SDK; not served here): the reader's
// events for a host plugin (Cordova, Xamarin). The app sets no plugin listener, so the events go
// nowhere. Only the members the app's code uses.
package com.radaee.util;

import com.radaee.pdf.Page;

public class RadaeePluginCallback {

    private static final RadaeePluginCallback instance = new RadaeePluginCallback();

    public static RadaeePluginCallback getInstance() {
        return instance;
    }

    public void willShowReader() {
    }

    public void didShowReader() {
    }

    public void willCloseReader() {
    }

    public void didCloseReader() {
    }

    public void didChangePage(int pageno) {
    }

    public void didSearchTerm(String query, boolean found) {
    }

    public void onBlankTapped(int pageno) {
    }

    public void onDoubleTapped(int pageno, float x, float y) {
    }

    public void onLongPressed(int pageno, float x, float y) {
    }

    public void onAnnotTapped(Page.Annotation annot) {
    }
}
