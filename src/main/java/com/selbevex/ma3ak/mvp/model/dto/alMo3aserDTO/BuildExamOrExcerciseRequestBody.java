/*
 * A generic request envelope that pairs a name with a params payload of any type T; Gson writes
 * them under the name and params keys.
 */
package com.selbevex.ma3ak.mvp.model.dto.alMo3aserDTO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BuildExamOrExcerciseRequestBody<T> {
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("params")
    @Expose
    private T params;


    /**
     * Takes params first and name second, the reverse of the field order, so argument order
     * matters at call sites.
     */
    public BuildExamOrExcerciseRequestBody(T params, String name) {
        this.params = params;
        this.name = name;
    }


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
    public T getParams() {
        return params;
    }

    /**
     * @param params The params
     */
    public void setParams(T params) {
        this.params = params;
    }
}
