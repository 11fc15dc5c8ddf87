// Stand-in for uk.breedrapps.vimeoextractor.VimeoVideo (AndroidVimeoExtractor; not served here): the
// video's file links by quality.
package uk.breedrapps.vimeoextractor;

import java.util.Map;

public class VimeoVideo {

    private final Map<String, String> streams;

    VimeoVideo(Map<String, String> streams) {
        this.streams = streams;
    }

    public Map<String, String> getStreams() {
        return streams;
    }
}
