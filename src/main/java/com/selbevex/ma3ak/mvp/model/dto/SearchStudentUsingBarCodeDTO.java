/*
 * Pairs a numeric Code with a nested StudentModel read from the Student key.
 */
package com.selbevex.ma3ak.mvp.model.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selbevex.ma3ak.mvp.model.StudentModel;

public class SearchStudentUsingBarCodeDTO {

    @Expose
    @SerializedName("Student")
    private StudentModel studentModel;

    /**
     * Code is a primitive int, so an absent key reads as 0, and this class assigns its values no
     * meaning.
     */
    @Expose
    @SerializedName("Code")
    private int Code;

    public int getCode() {
        return Code;
    }

    public StudentModel getStudentModel() {
        return studentModel;
    }

    public void setCode(int code) {
        Code = code;
    }

    public void setStudentModel(StudentModel studentModel) {
        this.studentModel = studentModel;
    }
}
