// Part of the stand-in for Radaee's com.radaee.util streams (Radaee PDF SDK; not served here): a
// document source held in memory, read by the stand-in's Document.OpenStream.
package com.radaee.util;

import com.radaee.pdf.Document;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Holds a whole stream's bytes in memory for read-only access: read copies from pos onward, seek
 * clamps into the data and write stores nothing.
 */
abstract class PDFMemoryStream implements Document.PDFStream {

    private byte[] data = new byte[0];
    private int pos;

    boolean load(InputStream in) {
        try (InputStream s = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = s.read(buffer)) > 0; )
                out.write(buffer, 0, n);
            data = out.toByteArray();
            pos = 0;
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    public void close() {
        data = new byte[0];
        pos = 0;
    }

    @Override
    public boolean writeable() {
        return false;
    }

    @Override
    public int get_size() {
        return data.length;
    }

    @Override
    public int read(byte[] buffer) {
        int n = Math.min(buffer.length, data.length - pos);
        System.arraycopy(data, pos, buffer, 0, n);
        pos += n;
        return n;
    }

    @Override
    public int write(byte[] buffer) {
        return 0;
    }

    @Override
    public void seek(int pos) {
        this.pos = Math.max(0, Math.min(pos, data.length));
    }

    @Override
    public int tell() {
        return pos;
    }
}
