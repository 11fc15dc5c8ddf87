// Stand-in for com.radaee.pdf.Document (Radaee PDF SDK; not served here). Only the members the app's
// code uses. It opens a PDF file or stream, reads its pages and their sizes (MediaBox) from the file's
// text, and keeps the annotations the app adds in memory. It renders nothing. Save writes the
// annotations (page, rectangle, name) beside the file, in "<file>.annots", and Open reads them back,
// so what was saved is there on the next opening, as with the SDK (which writes them into the PDF).
// Open and OpenStream answer as the SDK does: 0 opened, -1 a password is needed, -2 unknown
// encryption, -3 not a PDF, -10 the file cannot be read.
package com.radaee.pdf;

import android.graphics.Bitmap;
import android.os.Bundle;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Document {

    /** A source a document reads from (the SDK's Document.PDFStream). */
    public interface PDFStream {
        boolean writeable();

        int get_size();

        int read(byte[] data);

        int write(byte[] data);

        void seek(int pos);

        int tell();
    }

    /** An image made for the document, placed on a page by Page.AddAnnotBitmap. */
    public static class DocImage {
        final Bitmap bitmap;

        DocImage(Bitmap bitmap) {
            this.bitmap = bitmap;
        }
    }

    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");
    private static final Pattern MEDIA_BOX = Pattern.compile("/MediaBox\\s*\\[\\s*([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s*\\]");
    private static final Pattern COUNT = Pattern.compile("/Count\\s+(\\d+)");

    /** Documents kept in a saved instance state, by the number written into the bundle. */
    private static final Map<Integer, Document> bundled = new HashMap<>();
    private static int lastBundled;

    private final List<Page> pages = new ArrayList<>();
    private String path;
    boolean modified;

    public int Open(String path, String password) {
        byte[] data;
        try {
            data = Files.readAllBytes(new File(path).toPath());
        } catch (IOException | RuntimeException e) {
            return -10;
        }
        int ret = parse(data, password);
        if (ret == 0) {
            this.path = path;
            readAnnotations();
        }
        return ret;
    }

    public int OpenStream(PDFStream stream, String password) {
        int size = stream.get_size();
        if (size <= 0)
            return -10;
        byte[] data = new byte[size];
        stream.seek(0);
        if (stream.read(data) != size)
            return -10;
        return parse(data, password);
    }

    private int parse(byte[] data, String password) {
        String text = new String(data, StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF-"))
            return -3;
        if (text.contains("/Encrypt"))
            return password == null || password.isEmpty() ? -1 : -2;
        Matcher first = MEDIA_BOX.matcher(text);
        float[] inherited = first.find() ? box(first) : new float[]{612, 792};
        Matcher page = PAGE.matcher(text);
        while (page.find()) {
            int start = text.lastIndexOf(" obj", page.start());
            int end = text.indexOf("endobj", page.end());
            Matcher box = MEDIA_BOX.matcher(text.substring(Math.max(start, 0), end < 0 ? text.length() : end));
            float[] size = box.find() ? box(box) : inherited;
            pages.add(new Page(this, pages.size(), size[0], size[1]));
        }
        if (pages.isEmpty()) {
            // pages kept in compressed object streams: only the page tree's count can be read
            int count = 0;
            Matcher m = COUNT.matcher(text);
            while (m.find())
                count = Math.max(count, Integer.parseInt(m.group(1)));
            for (int i = 0; i < Math.max(count, 1); i++)
                pages.add(new Page(this, i, inherited[0], inherited[1]));
        }
        return 0;
    }

    private static float[] box(Matcher m) {
        return new float[]{
                Math.abs(Float.parseFloat(m.group(3)) - Float.parseFloat(m.group(1))),
                Math.abs(Float.parseFloat(m.group(4)) - Float.parseFloat(m.group(2)))};
    }

    public int GetPageCount() {
        return pages.size();
    }

    /** The page, or null when there is no such page. */
    public Page GetPage(int pageno) {
        return pageno >= 0 && pageno < pages.size() ? pages.get(pageno) : null;
    }

    /** The width and height of the largest page. */
    public float[] GetPagesMaxSize() {
        float[] size = new float[2];
        for (Page p : pages) {
            size[0] = Math.max(size[0], p.width);
            size[1] = Math.max(size[1], p.height);
        }
        return size;
    }

    public float GetPageWidth(int pageno) {
        return pages.get(pageno).width;
    }

    public float GetPageHeight(int pageno) {
        return pages.get(pageno).height;
    }

    public DocImage NewImage(Bitmap bitmap, boolean hasAlpha) {
        return new DocImage(bitmap);
    }

    /** Only a document opened from a file can be saved. */
    public boolean CanSave() {
        return path != null;
    }

    /** Whether annotations changed since it was opened or last saved. */
    public boolean IsModified() {
        return modified;
    }

    public boolean Save() {
        if (path == null)
            return false;
        StringBuilder out = new StringBuilder();
        for (Page p : pages)
            for (Page.Annotation a : p.annots) {
                float[] r = a.rect;
                out.append(p.index).append('\t').append(r[0]).append(',').append(r[1]).append(',').append(r[2]).append(',').append(r[3])
                        .append('\t').append(a.name == null ? "" : a.name.replace('\t', ' ').replace('\n', ' ')).append('\n');
            }
        try {
            Files.write(annotationsFile().toPath(), out.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            return false;
        }
        modified = false;
        return true;
    }

    private File annotationsFile() {
        return new File(path + ".annots");
    }

    private void readAnnotations() {
        File file = annotationsFile();
        if (!file.isFile())
            return;
        try {
            for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                String[] f = line.split("\t", -1);
                Page page = f.length == 3 ? GetPage(Integer.parseInt(f[0])) : null;
                if (page == null)
                    continue;
                String[] r = f[1].split(",");
                Page.Annotation a = page.add(null, new float[]{Float.parseFloat(r[0]), Float.parseFloat(r[1]), Float.parseFloat(r[2]), Float.parseFloat(r[3])});
                a.name = f[2].isEmpty() ? null : f[2];
            }
        } catch (IOException | RuntimeException ignored) {
        }
        modified = false;
    }

    public void Close() {
        pages.clear();
        path = null;
    }

    public static void BundleSave(Bundle bundle, Document doc) {
        synchronized (bundled) {
            bundled.put(++lastBundled, doc);
            bundle.putInt("com.radaee.pdf.Document", lastBundled);
        }
    }

    public static Document BundleRestore(Bundle bundle) {
        synchronized (bundled) {
            return bundled.remove(bundle.getInt("com.radaee.pdf.Document"));
        }
    }
}
