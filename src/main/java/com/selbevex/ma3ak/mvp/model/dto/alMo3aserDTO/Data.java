/*
 * Holds one grade from a JSON reply: a numeric id, a title and its list of Subjects.
 */
package com.selbevex.ma3ak.mvp.model.dto.alMo3aserDTO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Data {

    /**
     * Primitive long, so a missing GradeID reads 0.
     */
    @SerializedName("GradeID")
    @Expose
    private long GradeID;
    @SerializedName("GradeTitle")
    @Expose
    private String GradeTitle;
    /**
     * Has no initializer, so the list stays null when the reply omits Subjects. The field shares
     * its name with its element type, and Java tells them apart by context.
     */
    @SerializedName("Subjects")
    @Expose
    private List<Subjects> Subjects;

    /**
     * @return The GradeID
     */
    public long getGradeID() {
        return GradeID;
    }

    /**
     * @param GradeID The GradeID
     */
    public void setGradeID(long GradeID) {
        this.GradeID = GradeID;
    }

    /**
     * @return The GradeTitle
     */
    public String getGradeTitle() {
        return GradeTitle;
    }

    /**
     * @param GradeTitle The GradeTitle
     */
    public void setGradeTitle(String GradeTitle) {
        this.GradeTitle = GradeTitle;
    }

    /**
     * @return The Subjects
     */
    public List<Subjects> getSubjects() {
        return Subjects;
    }

    /**
     * @param Subjects The Subjects
     */
    public void setSubjects(List<Subjects> Subjects) {
        this.Subjects = Subjects;
    }

}
