/*
 * Picks a path by the Uri's scheme and, for document Uris, by the provider authority; provider
 * cases go through dataColumn, which reads the first row's _data column. An exception in either
 * method gives null rather than propagating.
 */
package com.selbevex.ma3ak.utilities;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Turns a picked file's Uri into a path on the device: a file Uri gives its path; a document from
 * the external storage, downloads or media providers, or any content Uri, gives the file its
 * provider records (the _data column). Null when no path can be found.
 */
public class DocumentPathResolver {

    public static String getPathFromUri(Context context, Uri uri) {
        try {
            if (uri == null) return null;
            if ("file".equalsIgnoreCase(uri.getScheme())) return uri.getPath();
            if (DocumentsContract.isDocumentUri(context, uri)) {
                String docId = DocumentsContract.getDocumentId(uri);
                // A document id such as "primary:Download/a.pdf" splits into the volume or media
                // type (split[0]) and the rest (split[1]).
                String[] split = docId.split(":");
                switch (uri.getAuthority()) {
                    case "com.android.externalstorage.documents":
                        // Only the primary volume maps to a path; other volumes give null.
                        if ("primary".equalsIgnoreCase(split[0]) && split.length > 1)
                            return Environment.getExternalStorageDirectory() + "/" + split[1];
                        return null;
                    case "com.android.providers.downloads.documents":
                        // A "raw:" id already holds the path after its four-character prefix.
                        if (docId.startsWith("raw:")) return docId.substring(4);
                        // Other download ids must be numeric; parseLong throws otherwise, which
                        // ends in null.
                        return dataColumn(context, ContentUris.withAppendedId(
                                Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId)), null, null);
                    case "com.android.providers.media.documents":
                        // Types other than image, video or audio fall back to the general files
                        // table.
                        Uri contentUri = "image".equals(split[0]) ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                                : "video".equals(split[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                                : "audio".equals(split[0]) ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                                : MediaStore.Files.getContentUri("external");
                        // An id without a colon part throws on split[1], which ends in null.
                        return dataColumn(context, contentUri, "_id=?", new String[]{split[1]});
                    default:
                        return null;
                }
            }
            if ("content".equalsIgnoreCase(uri.getScheme())) return dataColumn(context, uri, null, null);
        } catch (Exception e) {
        }
        return null;
    }

    private static String dataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, selection, selectionArgs, null)) {
            // An empty result or a missing _data column gives null; the cursor is closed by
            // try-with-resources.
            if (cursor != null && cursor.moveToFirst()) return cursor.getString(cursor.getColumnIndexOrThrow("_data"));
        } catch (Exception e) {
        }
        return null;
    }
}
