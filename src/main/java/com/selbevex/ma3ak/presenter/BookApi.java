package com.selbevex.ma3ak.presenter;

import com.selbevex.ma3ak.mvp.model.dto.BookAnnotationDTO;
import com.selbevex.ma3ak.mvp.model.dto.BookDetailsDTO;
import com.selbevex.ma3ak.mvp.model.dto.BooksDTO;
import com.selbevex.ma3ak.network.ApiClient;
import com.selbevex.ma3ak.view.BookView;


import java.util.List;

/**
 * Holds no view. Each call takes its own BookView: a book's details (books/GetBookDetails, with or
 * without the customer), the books of a grade, school type and term (books/GetBooks), and a
 * book's annotation points (books/getpoints).
 */
public class BookApi extends ApiClient {

    /**
     * Guest form: only the book id is sent, so the answer carries no purchase state.
     */
    public void loadBookDetails(BookView view, long bookId) {
        if (liveApi() != null) {
            subscribe(liveApi().getBookDetailsById(bookId), new ViewObserver<BookDetailsDTO>(view) {
                @Override
                public void onNext(BookDetailsDTO result) {
                    view.showBookDetails(result);
                }
            });
        } else {
            view.onNoInternet();
        }
    }

    /**
     * Signed-in form: the customer id and the teacher flag let the server mark purchased units
     * and a scanned book.
     */
    public void loadBookDetailsSince(BookView view, long bookId, long customerId, boolean isTeacher) {
        if (liveApi() != null) {
            subscribe(liveApi().getBookDetails(bookId, customerId, isTeacher), new ViewObserver<BookDetailsDTO>(view) {
                @Override
                public void onNext(BookDetailsDTO result) {
                    view.showBookDetails(result);
                }
            });
        } else {
            view.onNoInternet();
        }
    }

    public void loadBooks(BookView view, Long gradeId, Long schoolTypeId, long termId) {
        if (liveApi() != null) {
            subscribe(liveApi().getBooks(gradeId, schoolTypeId, termId), new ViewObserver<List<BooksDTO>>(view) {
                @Override
                public void onNext(List<BooksDTO> result) {
                    view.showBooks(result);
                }
            });
        } else {
            view.onNoInternet();
        }
    }

    public void loadBookAnnotations(BookView view, long pdfId) {
        if (liveApi() != null) {
            subscribe(liveApi().getBookAnnotationPoints(pdfId), new ViewObserver<List<BookAnnotationDTO>>(view) {
                @Override
                public void onNext(List<BookAnnotationDTO> result) {
                    view.showBookAnnotations(result);
                }
            });
        } else {
            view.onNoInternet();
        }
    }
}
