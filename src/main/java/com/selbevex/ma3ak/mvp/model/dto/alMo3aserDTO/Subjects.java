/*
 * Describes one subject read from JSON: its id, language, name, term type and units. The units
 * arrive as an array of arrays, so callers walk two levels of lists to reach each unit. Every
 * accessor reads or writes the stored field directly.
 */
package com.selbevex.ma3ak.mvp.model.dto.alMo3aserDTO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Subjects {

    @SerializedName("SubjectID")
    @Expose
    private long SubjectID;
    @SerializedName("SubjectLang")
    @Expose
    private String SubjectLang;
    @SerializedName("SubjectName")
    @Expose
    private String SubjectName;
    @SerializedName("SubjectTermType")
    @Expose
    private String SubjectTermType;
    /**
     * The outer list's items are themselves lists of units; for example, [[u1,u2],[u3]] gives two
     * groups holding three units in total. The field is null when the key is absent, and the
     * setter stores the given list itself.
     */
    @SerializedName("Units")
    @Expose
    private List<List<Units>> Units ;

    public long getSubjectID() {
        return SubjectID;
    }

    public String getSubjectLang() {
        return SubjectLang;
    }

    public String getSubjectName() {
        return SubjectName;
    }

    public String getSubjectTermType() {
        return SubjectTermType;
    }

    public List<List<Units>> getUnits() {
        return Units;
    }

    public void setSubjectID(long subjectID) {
        SubjectID = subjectID;
    }

    public void setSubjectLang(String subjectLang) {
        SubjectLang = subjectLang;
    }

    public void setSubjectName(String subjectName) {
        SubjectName = subjectName;
    }

    public void setSubjectTermType(String subjectTermType) {
        SubjectTermType = subjectTermType;
    }

    public void setUnits(List<List<Units>> units) {
        Units = units;
    }
}
