/*
 * Pairs a lesson id with its name, read from JSON under LessonID and LessonName.
 */
package com.selbevex.ma3ak.mvp.model.dto.alMo3aserDTO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Lessons {
    /**
     * Primitive long, so an absent LessonID reads 0, while an absent LessonName stays null.
     */
    @SerializedName("LessonID")
    @Expose
    private long LessonID;
    @SerializedName("LessonName")
    @Expose
    private String LessonName;

    /**
     * @return The LessonID
     */
    public long getLessonID() {
        return LessonID;
    }

    /**
     * @param LessonID The LessonID
     */
    public void setLessonID(long LessonID) {
        this.LessonID = LessonID;
    }

    /**
     * @return The LessonName
     */
    public String getLessonName() {
        // Returned as sent; unlike the DTOs that pick a name with AppUtils.isArabic(), this getter
        // makes no language choice.
        return LessonName;
    }

    /**
     * @param LessonName The LessonName
     */
    public void setLessonName(String LessonName) {
        this.LessonName = LessonName;
    }

}
