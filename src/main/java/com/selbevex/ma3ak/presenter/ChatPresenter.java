/*
 * Requests pages of a student's chat from the live API and routes each outcome to the ChatListView
 * given at construction: data to showChats, timeouts and unknown hosts to onNetworkError, other
 * failures to showError, and completion to hideProgress.
 */
package com.selbevex.ma3ak.presenter;

import com.selbevex.ma3ak.network.ApiClient;
import com.selbevex.ma3ak.view.ChatListView;
import com.selbevex.ma3ak.mvp.model.dto.ChatDTO;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;

public class ChatPresenter extends ApiClient {

    ChatListView view;

    public ChatPresenter(ChatListView view) {
        this.view = view;
    }


    /**
     * Loads one page of one chat. Each page arrives on its own in showChats, and nothing here
     * merges pages.
     */
    public void loadChat(long chatIndex, int page) {
        Observer observer = new Observer<List<ChatDTO>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<ChatDTO> result) {
                view.showChats(result);
            }

            @Override
            public void onError(Throwable e) {
                // Any other exception passes its message to showError, and getMessage can return
                // null.
                if (e instanceof SocketTimeoutException) {
                    view.onNetworkError();
                } else if (e instanceof UnknownHostException) {
                    view.onNetworkError();
                } else {
                    view.showError(e.getMessage());
                }
            }

            @Override
            public void onComplete() {
                view.hideProgress();
            }
        };

        // When liveApi() is null nothing is sent, and the view gets onNoInternet but never
        // hideProgress.
        if (liveApi() != null) {
            subscribe2(liveApi().getAllChatForStudent(chatIndex, page), observer);
        }else {
            view.onNoInternet();
        }


    }


}
