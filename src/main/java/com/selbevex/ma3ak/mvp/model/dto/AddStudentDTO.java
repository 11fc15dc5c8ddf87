/*
 * Public fields for a teacher id, an exam id and a list of student ids.
 */
package com.selbevex.ma3ak.mvp.model.dto;

import java.util.List;

public class AddStudentDTO {

    public long TeacherId;
    public long ExamID;
    public List<Long> StudentsIds;
}
