/*
 * Wraps a reply body as a "result" object plus a numeric "status". Gson fills both, and an absent
 * status reads as 0.
 */
package com.selbevex.ma3ak.mvp.model.dto.alMo3aserDTO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QuestionTyperesponse {
    @SerializedName("result")
    @Expose
    private QuestionTyperesult QuestionTyperesult;

    @SerializedName("status")
    @Expose
    private long status;

    public QuestionTyperesult getQuestionTyperesult() {
        return QuestionTyperesult;
    }

    public long getStatus() {
        return status;
    }

    public void setQuestionTyperesult(QuestionTyperesult questionTyperesult) {
        // The bare name on the left resolves to the field, because in an expression a variable
        // name takes precedence over the type of the same name.
        QuestionTyperesult = questionTyperesult;
    }

    public void setStatus(long status) {
        this.status = status;
    }
}
