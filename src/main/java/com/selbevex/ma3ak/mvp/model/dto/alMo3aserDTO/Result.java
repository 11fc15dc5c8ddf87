package com.selbevex.ma3ak.mvp.model.dto.alMo3aserDTO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The "result" of a Response: the grades for getMetaData, the file url for the build and report
 * calls. The key a reply lacks stays null.
 */
public class Result {
    @SerializedName("data")
    @Expose
    private List<Data> data;
    @SerializedName("url")
    @Expose
    private String url;

    public List<Data> getData() {
        return data;
    }

    public String getUrl() {
        return url;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
