// Stand-in for ir.mahdi.mzip.zip.ZipArchive (MZip-Android, JitPack; not served here) under the
// obfuscated name the app's code uses: a(zip, dest, password) = unzip(String, String, String).
// It extracts the archive with java.util.zip; a password-protected archive is not supported (the
// app passes "" everywhere). Like the library, it reports failures on the log and returns.
package h.a.a.b;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class a {

    /** unzip(targetZipFilePath, destinationFolderPath, password) */
    public static void a(String zip, String dest, String password) {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            File root = new File(dest);
            root.mkdirs();
            byte[] buffer = new byte[8192];
            for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
                File out = new File(root, entry.getName());
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    for (int n; (n = in.read(buffer)) > 0; ) os.write(buffer, 0, n);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
