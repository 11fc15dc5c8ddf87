/*
 * One key/value setting read from JSON, whose getValue picks between two stored values at call
 * time.
 */
package com.selbevex.ma3ak.mvp.model.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selbevex.ma3ak.utilities.AppUtils;

public class SettingsDTO
{
    @SerializedName("Id")
    @Expose
    private long Id;
    @SerializedName("Value")
    @Expose
    private String Value;
    @SerializedName("ValueLT")
    @Expose
    private String ValueLT;
    @SerializedName("Key")
    @Expose
    private String Key;

    public long getId() {
        return Id;
    }

    public void setId(long Id) {
        this.Id = Id;
    }

    public String getValue() {
        // Returns ValueLT when AppUtils.isArabic() is true and Value otherwise, so if only Value
        // is set, a true check yields null. Gson serializes the fields directly, so this choice
        // never shows in JSON.
        return AppUtils.isArabic() ? ValueLT : Value;
    }

    public void setValue(String Value) {
        this.Value = Value;
    }

    public String getValueLT() {
        return ValueLT;
    }

    public void setValueLT(String ValueLT) {
        this.ValueLT = ValueLT;
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String Key) {
        this.Key = Key;
    }

}
