// Stand-in for uk.breedrapps.vimeoextractor.OnVimeoExtractionListener (AndroidVimeoExtractor; not
// served here) under the obfuscated name the app's code uses: a(Throwable) = onFailure,
// b(VimeoVideo) = onSuccess.
package q;

public interface a {

    /** onFailure */
    void a(Throwable throwable);

    /** onSuccess */
    void b(g_2 video);
}
