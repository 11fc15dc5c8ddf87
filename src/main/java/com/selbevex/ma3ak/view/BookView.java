/*
 * Book callback: one BookDetailsDTO, a BookAnnotationDTO list and a BooksDTO list each arrive
 * through their own method.
 */
package com.selbevex.ma3ak.view;

import com.selbevex.ma3ak.mvp.model.dto.BookAnnotationDTO;
import com.selbevex.ma3ak.mvp.model.dto.BookDetailsDTO;
import com.selbevex.ma3ak.mvp.model.dto.BooksDTO;
import com.selbevex.ma3ak.network.BaseView;

import java.util.List;

public interface BookView extends BaseView {
    void showBookDetails(BookDetailsDTO result);

    void showBookAnnotations(List<BookAnnotationDTO> result);

    void showBooks(List<BooksDTO> result);
}
