package com.selbevex.ma3ak.mvp.model.dto.alMo3aserDTO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The params of a getMetaData request, sent as {"get": "all"}.
 */
public class MetaDataParams {
    @SerializedName("get")
    @Expose
    private String get;

    public String getGet() {
        return get;
    }

    public void setGet(String get) {
        this.get = get;
    }
}
