package com.selbevex.ma3ak.utilities.shared.state;

import com.selbevex.ma3ak.mvp.model.dto.ContentDTO;

/**
 * Listener of content downloads (App.currentUser): the screen shown (a book's units, a lesson's
 * sections, the PDF reader) is told when a download starts, moves on, finishes or fails, and
 * when content asked for is already on the device. Calls come on the main thread.
 */
public interface BookAnnotationsListener {

    void onDownloadStarted(ContentDTO content);

    /** getFileDownloadedSize() of getFileTotalSize() bytes have arrived. */
    void onDownloadProgress(ContentDTO content);

    void onDownloadFinished(ContentDTO content);

    void onDownloadFailed(ContentDTO content);

    /** The content is already downloaded (its current version): it can open at once. */
    void onContentReady(ContentDTO content);
}
