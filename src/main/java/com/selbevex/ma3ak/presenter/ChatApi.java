package com.selbevex.ma3ak.presenter;

import com.selbevex.ma3ak.mvp.model.dto.ChatDTO;
import com.selbevex.ma3ak.mvp.model.dto.GeneralResponceDTO;
import com.selbevex.ma3ak.network.ApiClient;
import com.selbevex.ma3ak.view.ChatMessageView;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * One conversation between a teacher and a student: its pages of older messages, the messages
 * newer than the last one shown, sending text and files, and removing a message. Lists arrive
 * newest first; a sent message comes back as the server stored it.
 */
public class ChatApi extends ApiClient {

    ChatMessageView view;

    public ChatApi(ChatMessageView view) {
        this.view = view;
    }

    /**
     * Chat/GetChatWithPartner: the newest page when messageId is null, otherwise the page just
     * before that message. The page goes to showNewChats.
     */
    public void loadChatHistory(long teacherId, long studentId, Long messageId) {
        if (liveApi() != null) {
            subscribe(liveApi().getChatWithPartner(teacherId, studentId, messageId), new ViewObserver<List<ChatDTO>>(view) {
                @Override
                public void onNext(List<ChatDTO> result) {
                    view.showNewChats(result);
                }
            });
        } else {
            view.onNoInternet();
        }
    }

    /**
     * Chat/GetChatWithPartnerFromId: every message after lastMessageId (all of them when null),
     * to showChatList.
     */
    public void loadChatMessages(long teacherId, long studentId, Long lastMessageId) {
        if (liveApi() != null) {
            subscribe(liveApi().getChatWithPartnerFromId(teacherId, studentId, lastMessageId), new ViewObserver<List<ChatDTO>>(view) {
                @Override
                public void onNext(List<ChatDTO> result) {
                    view.showChatList(result);
                }
            });
        } else {
            view.onNoInternet();
        }
    }

    /**
     * Chat/SendChatTextMessage. Once stored, the message box is cleared and the stored message
     * shown.
     */
    public void postChat(ChatDTO chat) {
        if (liveApi() != null) {
            subscribe(liveApi().sendChatTextMessage(chat), new ViewObserver<ChatDTO>(view) {
                @Override
                public void onNext(ChatDTO result) {
                    view.clearChat();
                    view.showChatMessage(result);
                }
            });
        } else {
            view.onNoInternet();
        }
    }

    /**
     * Chat/RemoveMessage with the message and who removes it; the answer's code goes to
     * showResponse.
     */
    public void postChatStatus(ChatDTO chat) {
        if (liveApi() != null) {
            subscribe(liveApi().removeMessage(chat), new ViewObserver<GeneralResponceDTO>(view) {
                @Override
                public void onNext(GeneralResponceDTO result) {
                    view.showResponse(result);
                }
            });
        } else {
            view.onNoInternet();
        }
    }

    /**
     * A voice note: Chat/SendFileMessage with its duration in milliseconds.
     */
    public void uploadChatMedia(MultipartBody.Part file, RequestBody teacherId, RequestBody studentId,
                                RequestBody sentByTeacher, RequestBody duration) {
        if (liveApiWithLongTimeout() != null) {
            subscribe(liveApiWithLongTimeout().sendVoiceMessage(file, teacherId, studentId, sentByTeacher, duration),
                    new MessageObserver(view));
        } else {
            view.onNoInternet();
        }
    }

    /**
     * A picture or a video: Chat/SendFileMessage.
     */
    public void uploadChatAttachment(MultipartBody.Part file, RequestBody teacherId, RequestBody studentId,
                                     RequestBody sentByTeacher) {
        if (liveApiWithLongTimeout() != null) {
            subscribe(liveApiWithLongTimeout().sendFileMessage(file, teacherId, studentId, sentByTeacher),
                    new MessageObserver(view));
        } else {
            view.onNoInternet();
        }
    }

    /**
     * A picked file: Chat/SendFileMessage. The name the caller passes is the file part's own name,
     * which the server keeps as the message's FileName, so it is not sent twice.
     */
    public void uploadChatAttachmentWithThumbnail(MultipartBody.Part file, RequestBody teacherId, RequestBody studentId,
                                                  RequestBody sentByTeacher, RequestBody fileName) {
        uploadChatAttachment(file, teacherId, studentId, sentByTeacher);
    }

    private static class MessageObserver extends ViewObserver<ChatDTO> {
        private final ChatMessageView view;

        MessageObserver(ChatMessageView view) {
            super(view);
            this.view = view;
        }

        @Override
        public void onNext(ChatDTO result) {
            view.showChatMessage(result);
        }
    }
}
