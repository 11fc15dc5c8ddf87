/*
 * Loads a book list for a teacher and student pair through liveApi() and passes it to a
 * BookListView. Its one method builds an RxJava Observer that shows the list on success, sends
 * timeouts and unknown hosts to onNetworkError, shows other failures' messages, and hides progress
 * on completion. When liveApi() is null, the view gets onNoInternet.
 */
package com.selbevex.ma3ak.presenter;

import com.selbevex.ma3ak.network.ApiClient;
import com.selbevex.ma3ak.view.BookListView;
import com.selbevex.ma3ak.mvp.model.dto.BooksDTO;

import io.reactivex.Observer;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;

public class BooksPresenter extends ApiClient {

    /**
     * Both ids are boxed Longs and either may be null. They are forwarded as given to getGuestbooks in
     * (teacherId, studentId) order.
     */
    public void loadBooks(BookListView bookListView, Long teacherId, Long studentId){
        Observer<List<BooksDTO>> booksResponse = new Observer<List<BooksDTO>>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
            }

            @Override
            public void onNext(List<BooksDTO> booksDTOS) {
                // The list is passed on unchanged; nothing checks it for null or emptiness, so an
                // empty list reaches showBooks like any other.
                bookListView.showBooks(booksDTOS);
            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof SocketTimeoutException) {
                    bookListView.onNetworkError();
                } else if (e instanceof UnknownHostException) {
                    bookListView.onNetworkError();
                } else {
                    bookListView.showError(e.getMessage());
                }
            }

            @Override
            public void onComplete() {
                bookListView.hideProgress();
            }
        };

        if(liveApi() != null)
            subscribe2(liveApi().getGuestbooks(teacherId, studentId), booksResponse);
        else
            bookListView.onNoInternet();
    }
}
