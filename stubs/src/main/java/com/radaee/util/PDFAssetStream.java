// Stand-in for com.radaee.util.PDFAssetStream (Radaee PDF SDK; not served here): a document read from
// the app's assets. Only the members the app's code uses.
package com.radaee.util;

import android.content.res.AssetManager;

import java.io.IOException;

public class PDFAssetStream extends PDFMemoryStream {

    public boolean open(AssetManager assets, String name) {
        try {
            return load(assets.open(name));
        } catch (IOException e) {
            return false;
        }
    }
}
