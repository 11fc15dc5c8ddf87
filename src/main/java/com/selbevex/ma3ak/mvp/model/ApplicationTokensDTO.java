/*
 * Holds one token record that Gson fills from the JSON keys Id, Name and Value. It has plain
 * getters and setters, with no validation or defaults beyond Java's 0 for Id and null for the
 * strings when a key is missing.
 */
package com.selbevex.ma3ak.mvp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApplicationTokensDTO {

    @SerializedName("Id")
    @Expose
    private long Id;

    @SerializedName("Name")
    @Expose
    private String Name;

    @SerializedName("Value")
    @Expose
    private String Value;


    public long getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public String getValue() {
        return Value;
    }

    public void setId(long id) {
        Id = id;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setValue(String value) {
        Value = value;
    }
}
