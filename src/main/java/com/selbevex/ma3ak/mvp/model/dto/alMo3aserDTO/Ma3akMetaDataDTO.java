package com.selbevex.ma3ak.mvp.model.dto.alMo3aserDTO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of the exam service's "getMetaData": the "response" envelope whose result holds the grades
 * and their subjects. Cached as Gson JSON under "ma3ak_metadata".
 */
public class Ma3akMetaDataDTO {

    @SerializedName("response")
    @Expose
    private Response response;

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }
}
