// Stand-in for uk.breedrapps.vimeoextractor.OnVimeoExtractionListener (AndroidVimeoExtractor; not
// served here).
package uk.breedrapps.vimeoextractor;

public interface OnVimeoExtractionListener {

    void onFailure(Throwable throwable);

    void onSuccess(VimeoVideo video);
}
