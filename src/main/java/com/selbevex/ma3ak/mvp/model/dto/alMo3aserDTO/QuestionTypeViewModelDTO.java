/*
 * Holds one question type for display: a name, its text, a list of type ids, a count and a
 * selected type value. It carries no Gson annotations.
 */
package com.selbevex.ma3ak.mvp.model.dto.alMo3aserDTO;

import java.util.ArrayList;
import java.util.List;

public class QuestionTypeViewModelDTO {
    private String Name, NameText;
    private List<Long> Types;
    private int Count;
    /**
     * The constructor does not set this, so it is 0 until setSelectedType is called.
     */
    private long SelectedType;

    public QuestionTypeViewModelDTO(String name, String nameText, List<Long> types, int count) {
        // Turns a null types list into an empty one, so getTypes starts out non-null; setTypes has
        // no such guard.
        if (types == null) {
            types = new ArrayList<>();
        }
        Name = name;
        NameText = nameText;
        Types = types;
        Count = count;
    }

    public int getCount() {
        return Count;
    }

    public void setCount(int count) {
        Count = count;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getNameText() {
        return NameText;
    }

    public void setNameText(String nameText) {
        NameText = nameText;
    }

    public long getSelectedType() {
        return SelectedType;
    }

    public void setSelectedType(long selectedType) {
        SelectedType = selectedType;
    }

    public List<Long> getTypes() {
        return Types;
    }

    public void setTypes(List<Long> types) {
        Types = types;
    }
}
