/*
 * Wraps the response key of a question-type reply in a single QuestionTyperesponse field.
 */
package com.selbevex.ma3ak.mvp.model.dto.alMo3aserDTO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QuestionTypeResultDTO {

    @SerializedName("response")
    @Expose
    private QuestionTyperesponse QuestionTyperesponse;

    /**
     * @return The QuestionTyperesponse
     */
    public QuestionTyperesponse getQuestionTyperesponse() {
        return QuestionTyperesponse;
    }

    /**
     * @param typeresponse The response
     */
    public void setQuestionTyperesponse(QuestionTyperesponse typeresponse) {
        // Assigns the field, which shares its name with its type. There is no null check, so
        // passing null clears it.
        QuestionTyperesponse = typeresponse;
    }

}
