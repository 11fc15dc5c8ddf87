// Stand-in for LightCompressor's CompressionListener (com.abedelazizshe.lightcompressorlibrary,
// not served here).
package com.abedelazizshe.lightcompressorlibrary;

public interface CompressionListener {
    void onStart();

    void onSuccess();

    void onFailure(String failureMessage);

    void onProgress(float percent);

    void onCancelled();
}
