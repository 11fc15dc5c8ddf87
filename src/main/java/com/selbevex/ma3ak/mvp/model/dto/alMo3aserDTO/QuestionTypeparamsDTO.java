/*
 * Holds the parameters of a question-type query as four JSON fields that Gson maps by their
 * serialized names. There is one numeric id, and the other three values are strings. The getters
 * and setters only read and write these fields, with no checks.
 */
package com.selbevex.ma3ak.mvp.model.dto.alMo3aserDTO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QuestionTypeparamsDTO {
    /**
     * This is a primitive long, so an absent or null "id" key leaves it at 0 rather than null, and
     * that 0 cannot be told apart from a real id of zero.
     */
    @SerializedName("id")
    @Expose
    private long id;
    @SerializedName("subject_name")
    @Expose
    private String subject_name;
    @SerializedName("subject_unit_lesson_build_type")
    @Expose
    private String subject_unit_lesson_build_type;
    /**
     * Stored as a String, so reading accepts a JSON number or string for "term_num" and keeps it
     * as text, while writing always emits a JSON string.
     */
    @SerializedName("term_num")
    @Expose
    private String term_num;

    public long getId() {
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

    public void setId(long id) {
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
