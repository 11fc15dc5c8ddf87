/*
 * Pairs an integer Code with a TeacherModel, mapped by Gson from the JSON keys "Code" and
 * "Teacher".
 */
package com.selbevex.ma3ak.mvp.model.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selbevex.ma3ak.mvp.model.TeacherModel;

public class AddAndBuyTeacherBookDTO {

    @SerializedName("Code")
    @Expose
    private int code;

    @SerializedName("Teacher")
    @Expose
    private TeacherModel teacherModel;

    public int getCode() {
        return code;
    }

    public TeacherModel getTeacherModel() {
        return teacherModel;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setTeacherModel(TeacherModel teacherModel) {
        this.teacherModel = teacherModel;
    }
}
