package com.selbevex.ma3ak.view;

import com.selbevex.ma3ak.mvp.model.dto.GeneralResponceDTO;
import com.selbevex.ma3ak.mvp.model.dto.StudentTeacherDTO;
import com.selbevex.ma3ak.network.BaseView;

import java.util.List;

/**
 * Callbacks of StudentPresenter: a student's pending teacher invitations and the replies to
 * accepting or rejecting one.
 */
public interface PendingTeachersView extends BaseView {
    void onAcceptResult(GeneralResponceDTO response);

    void onRejectResult(GeneralResponceDTO response);

    void onTeachersLoaded(List<StudentTeacherDTO> teachers);

    void onError(String error);

    void onRequestComplete();

    void onApiUnavailable();
}
