/*
 * Holds the "QuesTypes" object and a "message" string taken from a result object. Either one is
 * null when its key is absent.
 */
package com.selbevex.ma3ak.mvp.model.dto.alMo3aserDTO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QuestionTyperesult {
    @SerializedName("QuesTypes")
    @Expose
    private QuesTypes QuesTypes;
    @SerializedName("message")
    @Expose
    private String message;

    public String getMessage() {
        return message;
    }

    public QuesTypes getQuesTypes() {
        return QuesTypes;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setQuesTypes(QuesTypes quesTypes) {
        // As in the reply wrapper, the unqualified name here refers to the field and not to the
        // type it shares its name with.
        QuesTypes = quesTypes;
    }
}
