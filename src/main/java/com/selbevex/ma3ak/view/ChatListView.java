/*
 * Callback that receives a list of ChatDTO, the same shape as ChatHistoryView.
 */
package com.selbevex.ma3ak.view;

import com.selbevex.ma3ak.mvp.model.dto.ChatDTO;
import com.selbevex.ma3ak.network.BaseView;

import java.util.List;

public interface ChatListView extends BaseView {
    void showChats(List<ChatDTO> chats);
}
