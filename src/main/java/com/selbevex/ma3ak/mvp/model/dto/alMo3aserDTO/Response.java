/*
 * The top-level reply, holding a "result" object and an int "status". Gson leaves result null and
 * status 0 when those keys are missing.
 */
package com.selbevex.ma3ak.mvp.model.dto.alMo3aserDTO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Response {
    @SerializedName("result")
    @Expose
    private Result result;
    /**
     * This status is an int, while the question-type wrapper reads its status as a long.
     */
    @SerializedName("status")
    @Expose
    private int status;

    public Result getResult() {
        return result;
    }

    public int getStatus() {
        return status;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
