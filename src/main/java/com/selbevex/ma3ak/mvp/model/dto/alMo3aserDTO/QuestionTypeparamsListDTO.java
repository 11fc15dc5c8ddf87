/*
 * Carries the same four JSON fields as the single-id parameters class, except that "id" holds a
 * list of longs, so one request can carry several ids. The accessors store and return the list
 * reference as given, with no checks.
 */
package com.selbevex.ma3ak.mvp.model.dto.alMo3aserDTO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QuestionTypeparamsListDTO {
    /**
     * Unlike the primitive id in the single-id class, this field is null when the key is absent.
     * Because getId hands out the stored list itself, any change a caller makes to it shows up
     * here.
     */
    @SerializedName("id")
    @Expose
    private List<Long> id ;
    @SerializedName("subject_name")
    @Expose
    private String subject_name;
    @SerializedName("subject_unit_lesson_build_type")
    @Expose
    private String subject_unit_lesson_build_type;
    @SerializedName("term_num")
    @Expose
    private String term_num;

    public List<Long> getId() {
        return id;
    }

    public String getSubject_name() {
        return subject_name;
    }

    public String getSubject_unit_lesson_build_type() {
        return subject_unit_lesson_build_type;
    }

    public String getTerm_num() {
        return term_num;
    }

    public void setId(List<Long> id) {
        this.id = id;
    }

    public void setSubject_name(String subject_name) {
        this.subject_name = subject_name;
    }

    public void setSubject_unit_lesson_build_type(String subject_unit_lesson_build_type) {
        this.subject_unit_lesson_build_type = subject_unit_lesson_build_type;
    }

    public void setTerm_num(String term_num) {
        this.term_num = term_num;
    }
}
