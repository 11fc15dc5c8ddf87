/*
 * A generic request body that Gson writes as a "name" string next to a "params" value whose shape
 * comes from the type argument T. Either question-type parameter class is an example of such a T.
 */
package com.selbevex.ma3ak.mvp.model.dto.alMo3aserDTO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QuestionTypsRequestBody<T> {

    @SerializedName("params")
    @Expose
    private T QuestionTypeparamsDTO;
    @SerializedName("name")
    @Expose
    private String name;

    /**
     * Both values are stored exactly as given, with no null checks, so a null params is serialized
     * or left out according to the Gson settings in use.
     */
    public QuestionTypsRequestBody(T QuestionTypeparamsDTO, String name){
        this.QuestionTypeparamsDTO = QuestionTypeparamsDTO;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public T getQuestionTypeparamsDTO() {
        return QuestionTypeparamsDTO;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setQuestionTypeparamsDTO(T questionTypeparamsDTO) {
        QuestionTypeparamsDTO = questionTypeparamsDTO;
    }
}
