// Stand-in for LightCompressor's VideoCompressor (com.abedelazizshe.lightcompressorlibrary, not
// served here). No served package compresses video, so "compressing" hands back the original: the
// source file is copied to the destination path and the listener is told it succeeded.
package com.abedelazizshe.lightcompressorlibrary;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public final class VideoCompressor {

    private VideoCompressor() {
    }

    public static void start(String srcPath, String destPath, CompressionListener listener,
                             VideoQuality quality, boolean isMinBitRateEnabled, boolean keepOriginalResolution) {
        listener.onStart();
        try {
            File dest = new File(destPath);
            if (dest.getParentFile() != null)
                dest.getParentFile().mkdirs();
            Files.copy(new File(srcPath).toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException | RuntimeException e) {
            listener.onFailure(String.valueOf(e.getMessage()));
            return;
        }
        listener.onProgress(100f);
        listener.onSuccess();
    }

    public static void cancel() {
    }
}
