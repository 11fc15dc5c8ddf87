/*
 * Holds four staff-pick flags, which Gson reads from snake-case keys into camel-case fields. Each
 * is a plain boolean, so an absent key and an explicit false both read false. The class sets no
 * rule on how many of the flags may be true at once.
 */
package com.selbevex.ma3ak.mvp.model.dto.vimeo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StaffPick {

    /**
     * Gson fills this field from the "best_of_the_month" key; its sibling reads
     * "best_of_the_year".
     */
    @SerializedName("best_of_the_month")
    @Expose
    private boolean bestOfTheMonth;
    @SerializedName("best_of_the_year")
    @Expose
    private boolean bestOfTheYear;
    @SerializedName("normal")
    @Expose
    private boolean normal;
    @SerializedName("premiere")
    @Expose
    private boolean premiere;

    public boolean getBestOfTheMonth() {
        return bestOfTheMonth;
    }

    public boolean getBestOfTheYear() {
        return bestOfTheYear;
    }

    public boolean getNormal() {
        return normal;
    }

    public boolean getPremiere() {
        return premiere;
    }

    public void setBestOfTheMonth(boolean bestOfTheMonth) {
        this.bestOfTheMonth = bestOfTheMonth;
    }

    public void setBestOfTheYear(boolean bestOfTheYear) {
        this.bestOfTheYear = bestOfTheYear;
    }

    public void setNormal(boolean normal) {
        this.normal = normal;
    }

    public void setPremiere(boolean premiere) {
        this.premiere = premiere;
    }
}
