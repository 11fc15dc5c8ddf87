/*
 * Target of StudentContentPresenter: two Boolean outcomes, one student-content list and one
 * Integer count each come through a separate method.
 */
package com.selbevex.ma3ak.view;

import com.selbevex.ma3ak.mvp.model.dto.StudentChannelContentDTO;
import com.selbevex.ma3ak.network.BaseView;

import java.util.List;

public interface StudentContentView extends BaseView {
    void showSubmitResult(Boolean result);

    void showStatusResult(Boolean result);

    void showStudentContent(List<StudentChannelContentDTO> studentChannelContentDTOS);

    void showStudentCount(Integer integer);
}
