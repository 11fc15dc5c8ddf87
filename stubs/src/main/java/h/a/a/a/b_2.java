// Stand-in for ir.mahdi.mzip.rar.RarArchive (MZip-Android, JitPack; not served here) under the
// obfuscated name the app's code uses: d(archive, dest) = extractArchive(String, String).
// No RAR decoder is served, so nothing is extracted: the call only makes the destination folder,
// and content packed as RAR finds no index.html there.
package h.a.a.a;

import java.io.File;

public class b_2 {

    /** extractArchive(archive, destination) */
    public static void d(String archive, String destination) {
        new File(destination).mkdirs();
    }
}
