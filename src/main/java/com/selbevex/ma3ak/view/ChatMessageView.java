/*
 * Chat callback: a general response, a clear signal, one ChatDTO message, and two ChatDTO list
 * methods, showChatList and showNewChats.
 */
package com.selbevex.ma3ak.view;

import com.selbevex.ma3ak.mvp.model.dto.ChatDTO;
import com.selbevex.ma3ak.mvp.model.dto.GeneralResponceDTO;
import com.selbevex.ma3ak.network.BaseView;

import java.util.List;

public interface ChatMessageView extends BaseView {
    void showResponse(GeneralResponceDTO generalResponceDTO);

    void clearChat();

    void showChatMessage(ChatDTO chatMessage);

    void showChatList(List<ChatDTO> chatDTOS);

    void showNewChats(List<ChatDTO> chatDTOS);
}
