// Stand-in for com.radaee.pdf.Page (Radaee PDF SDK; not served here): one page of a Document, its
// size in PDF units and the annotations on it (kept by the stand-in's Document). Only the members the
// app's code and the stand-in's view use. Coordinates are PDF ones: origin at the bottom left.
package com.radaee.pdf;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class Page {

    /** An annotation on the page. */
    public class Annotation {
        String name;
        final float[] rect;
        final Bitmap bitmap;

        Annotation(Bitmap bitmap, float[] rect) {
            this.bitmap = bitmap;
            this.rect = rect;
        }

        /** The name, or null when it has none. */
        public String GetName() {
            return name;
        }

        public boolean SetName(String name) {
            this.name = name;
            doc.modified = true;
            return true;
        }

        public boolean RemoveFromPage() {
            if (!annots.remove(this))
                return false;
            doc.modified = true;
            return true;
        }

        /** left, bottom, right, top */
        public float[] GetRect() {
            return rect.clone();
        }

        /** The image of a bitmap annotation (null when it has none or was read back from a save). */
        public Bitmap GetBitmap() {
            return bitmap;
        }
    }

    final Document doc;
    final int index;
    final float width, height;
    final List<Annotation> annots = new ArrayList<>();

    Page(Document doc, int index, float width, float height) {
        this.doc = doc;
        this.index = index;
        this.width = width;
        this.height = height;
    }

    Annotation add(Bitmap bitmap, float[] rect) {
        Annotation a = new Annotation(bitmap, new float[]{Math.min(rect[0], rect[2]), Math.min(rect[1], rect[3]), Math.max(rect[0], rect[2]), Math.max(rect[1], rect[3])});
        annots.add(a);
        doc.modified = true;
        return a;
    }

    public int GetAnnotCount() {
        return annots.size();
    }

    /** The annotation, or null when there is no such one. */
    public Annotation GetAnnot(int index) {
        return index >= 0 && index < annots.size() ? annots.get(index) : null;
    }

    /** The topmost annotation at the point (PDF coordinates), or null. */
    public Annotation GetAnnotFromPoint(float x, float y) {
        for (int i = annots.size() - 1; i >= 0; i--) {
            float[] r = annots.get(i).rect;
            if (x >= r[0] && x <= r[2] && y >= r[1] && y <= r[3])
                return annots.get(i);
        }
        return null;
    }

    /** Adds an image annotation over the rectangle (left, bottom, right, top). */
    public boolean AddAnnotBitmap(Document.DocImage image, float[] rect) {
        if (image == null || rect == null || rect.length < 4)
            return false;
        add(image.bitmap, rect);
        return true;
    }
}
