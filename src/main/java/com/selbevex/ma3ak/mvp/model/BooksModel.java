/*
 * Wraps a list of BooksDTO entries. It has no Gson annotations, so any mapping to JSON keys relies
 * on the field name.
 */
package com.selbevex.ma3ak.mvp.model;

import com.selbevex.ma3ak.mvp.model.dto.BooksDTO;

import java.util.ArrayList;
import java.util.List;

public class BooksModel {

    /**
     * The list starts empty rather than null, so getmBooksDTOS returns a usable list until
     * setmBooksDTOS is given null.
     */
    private List<BooksDTO> mBooksDTOS = new ArrayList<>();

    public List<BooksDTO> getmBooksDTOS() {
        return mBooksDTOS;
    }

    public void setmBooksDTOS(List<BooksDTO> mBooksDTOS) {
        this.mBooksDTOS = mBooksDTOS;
    }
}
