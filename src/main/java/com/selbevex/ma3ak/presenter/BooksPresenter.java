package com.selbevex.ma3ak.presenter;

import com.selbevex.ma3ak.network.ApiClient;
import com.selbevex.ma3ak.view.BookListView;
import com.selbevex.ma3ak.mvp.model.dto.BooksDTO;

import g.b.s;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;

public class BooksPresenter extends ApiClient {

    /**
     * Both ids are boxed Longs and either may be null. They are forwarded as given to getBooks in
     * (teacherId, studentId) order.
     */
    public void loadBooks(BookListView bookListView, Long teacherId, Long studentId){
        s<List<BooksDTO>> booksResponse = new s<List<BooksDTO>>() {
            @Override
            public void onSubscribe(g.b.y.b_2 disposable) {
            }

            @Override
            public void onNext(List<BooksDTO> booksDTOS) {
                bookListView.showBooks(booksDTOS);
            }

            @Override
            public void onError(Throwable e) {
                // Timeouts and unknown hosts are network errors. Other failures show their
                // message, which may be null.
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
            subscribe2(liveApi().getBooks(teacherId, studentId), booksResponse);
        else
            bookListView.onNoInternet();
    }
}
