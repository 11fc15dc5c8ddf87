/*
 * One unit of a subject, with its id, its name and its list of "Lessons", all read from JSON by
 * Gson. The lessons getter sits above the id and name fields but works like the other accessors.
 */
package com.selbevex.ma3ak.mvp.model.dto.alMo3aserDTO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Units {
    @SerializedName("Lessons")
    @Expose
    private List<Lessons> Lessons ;

    public List<Lessons> getLessons() {
        return Lessons;
    }

    @SerializedName("UnitID")
    @Expose
    private long UnitID;
    @SerializedName("UnitName")
    @Expose
    private String UnitName;

    public long getUnitID() {
        return UnitID;
    }

    public String getUnitName() {
        return UnitName;
    }

    public void setLessons(List<Lessons> lessons) {
        Lessons = lessons;
    }

    public void setUnitID(long unitID) {
        UnitID = unitID;
    }

    public void setUnitName(String unitName) {
        UnitName = unitName;
    }
}
