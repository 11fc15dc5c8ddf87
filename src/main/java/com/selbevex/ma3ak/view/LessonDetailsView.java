package com.selbevex.ma3ak.view;

import com.selbevex.ma3ak.mvp.model.dto.LessonsDTO;
import com.selbevex.ma3ak.network.BaseView;

import java.util.List;

/**
 * Receives the lessons of a lesson-details request.
 */
public interface LessonDetailsView extends BaseView {
    void showLessons(List<LessonsDTO> lessons);
}
