// Stand-in for com.radaee.util.PDFHttpStream (Radaee PDF SDK; not served here): a document read from a
// URL. The SDK reads ranges as they are needed; the stand-in reads the whole file when it opens.
package com.radaee.util;

import java.io.IOException;
import java.net.URL;

public class PDFHttpStream extends PDFMemoryStream {

    public boolean open(String url) {
        try {
            return load(new URL(url).openStream());
        } catch (IOException e) {
            return false;
        }
    }
}
