/*
 * Fetches one page of chats for a channel from getAllChatForTeacher on the inherited ApiClient and
 * reports the outcome to a ChatHistoryView. loadChats builds an RxJava observer that sends the
 * list to showChats. Timeouts and unknown hosts go to onNetworkError, and any other error goes to
 * showError. Completion calls hideProgress.
 */
package com.selbevex.ma3ak.presenter;

import com.selbevex.ma3ak.network.ApiClient;
import com.selbevex.ma3ak.view.ChatHistoryView;
import com.selbevex.ma3ak.mvp.model.dto.ChatDTO;

import io.reactivex.Observer;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;

public class ChatPresenter2 extends ApiClient {
    ChatHistoryView view;

    public ChatPresenter2(ChatHistoryView view) {
        this.view = view;
    }

    public void loadChats(long channelId, int page) {
        Observer<List<ChatDTO>> observer = new Observer<List<ChatDTO>>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {

            }

            @Override
            public void onNext(List<ChatDTO> chatDTOS) {
                view.showChats(chatDTOS);
            }

            @Override
            public void onError(Throwable e) {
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
        // When liveApi() returns null, no request is built and the view only gets onNoInternet.
        if (liveApi() != null) {
            subscribe2(liveApi().getAllChatForTeacher(channelId, page), observer);
        } else {
            view.onNoInternet();
        }
    }
}
