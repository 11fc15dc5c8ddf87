// Stand-in for uk.breedrapps.vimeoextractor.VimeoVideo (AndroidVimeoExtractor; not served here) under
// the obfuscated name the app's code uses: a() = getStreams(), the video's file links by quality.
package q;

import java.util.Map;

public class g_2 {

    private final Map<String, String> streams;

    g_2(Map<String, String> streams) {
        this.streams = streams;
    }

    /** getStreams() */
    public Map<String, String> a() {
        return streams;
    }
}
