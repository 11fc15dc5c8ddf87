/*
 * Wraps an integer Code and an ExamDTO read from the JSON keys "Code" and "Exam". The getter name
 * getExamDTO has no effect on the mapping, since Gson binds each field through its annotation.
 */
package com.selbevex.ma3ak.mvp.model.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddExamResponseDTO {

    @SerializedName("Code")
    @Expose
    private int code;

    @SerializedName("Exam")
    @Expose
    private ExamDTO examDTO;

    public int getCode() {
        return code;
    }

    public ExamDTO getExamDTO() {
        return examDTO;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setExamDTO(ExamDTO examDTO) {
        this.examDTO = examDTO;
    }
}
