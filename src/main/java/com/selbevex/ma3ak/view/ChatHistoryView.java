/*
 * Callback that receives a list of ChatDTO; ChatPresenter2 feeds it through showChats.
 */
package com.selbevex.ma3ak.view;

import com.selbevex.ma3ak.mvp.model.dto.ChatDTO;
import com.selbevex.ma3ak.network.BaseView;

import java.util.List;

public interface ChatHistoryView extends BaseView {
    void showChats(List<ChatDTO> chats);
}
