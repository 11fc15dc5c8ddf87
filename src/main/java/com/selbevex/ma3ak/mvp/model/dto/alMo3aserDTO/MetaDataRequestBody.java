/*
 * A request envelope holding a name and a MetaDataParams payload, which Gson writes under the name
 * and params keys.
 */
package com.selbevex.ma3ak.mvp.model.dto.alMo3aserDTO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Has only the implicit no-args constructor, so both fields start null and must be filled through
 * the setters.
 */
public class MetaDataRequestBody {
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("params")
    @Expose
    private MetaDataParams params;

    /**
     * @return The name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name The name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return The params
     */
    public MetaDataParams getParams() {
        return params;
    }

    /**
     * @param params The params
     */
    public void setParams(MetaDataParams params) {
        this.params = params;
    }
}
