/*
 * Callback receiving a list of StudentContentExerciseSolutionDTO and, separately, a
 * SaveExamResultDTO, each through its own method on top of BaseView.
 */
package com.selbevex.ma3ak.view;

import com.selbevex.ma3ak.mvp.model.dto.StudentContentExerciseSolutionDTO;
import com.selbevex.ma3ak.mvp.model.dto.alMo3aserDTO.SaveExamResultDTO;
import com.selbevex.ma3ak.network.BaseView;

import java.util.List;

public interface ExerciseSolutionView extends BaseView {
    void showExerciseSolutions(List<StudentContentExerciseSolutionDTO> studentContentExerciseSolutionDTOS);

    void showSaveExamResult(SaveExamResultDTO saveExamResultDTO);
}
