// Stand-in for tus-android-client's TusAndroidUpload (io.tus.android.client, not served here):
// a TusUpload reading a content or file Uri, with its size, file name metadata and a fingerprint for
// resuming.
package io.tus.android.client;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import io.tus.java.client.TusUpload;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

/**
 * Opens a file Uri directly or queries a content Uri for its size and display name, failing when
 * no size is found, then sets the size, a uri-and-size fingerprint and filename metadata.
 */
public class TusAndroidUpload extends TusUpload {

    public TusAndroidUpload(Uri uri, Context context) throws FileNotFoundException {
        long size = -1;
        String name = null;
        if ("file".equals(uri.getScheme())) {
            File file = new File(uri.getPath());
            size = file.length();
            name = file.getName();
            setInputStream(new FileInputStream(file));
        } else {
            ContentResolver resolver = context.getContentResolver();
            Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.SIZE, OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        size = cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE));
                        name = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                    }
                } finally {
                    cursor.close();
                }
            }
            if (size < 0)
                throw new FileNotFoundException("no size for " + uri);
            setInputStream(resolver.openInputStream(uri));
        }
        setSize(size);
        setFingerprint(uri + "-" + size);
        Map<String, String> metadata = new HashMap<>();
        if (name != null)
            metadata.put("filename", name);
        setMetadata(metadata);
    }
}
