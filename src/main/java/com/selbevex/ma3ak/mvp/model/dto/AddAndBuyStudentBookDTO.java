/*
 * Pairs an integer Code with a StudentModel, mapped by Gson from the JSON keys "Code" and
 * "Student".
 */
package com.selbevex.ma3ak.mvp.model.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selbevex.ma3ak.mvp.model.StudentModel;

public class AddAndBuyStudentBookDTO {

    @SerializedName("Code")
    @Expose
    private int code;

    @SerializedName("Student")
    @Expose
    private StudentModel studentModel;

    public int getCode() {
        return code;
    }

    public StudentModel getStudentModel() {
        return studentModel;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setStudentModel(StudentModel studentModel) {
        this.studentModel = studentModel;
    }
}
