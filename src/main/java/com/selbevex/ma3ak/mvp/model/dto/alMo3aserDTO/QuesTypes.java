/*
 * Maps a JSON object with fourteen question-type keys, each holding a list of Long values. Every
 * getter returns a new empty ArrayList when its field is null, so callers never receive null, but
 * that list is not stored back into the field. As a result, anything added to the list returned
 * for a null field is lost, and each such call gives a fresh list. When the field is set, the
 * getter returns the stored list itself, so changes to it show in this object.
 */
package com.selbevex.ma3ak.mvp.model.dto.alMo3aserDTO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class QuesTypes {
    /**
     * All fields start null and stay null for keys the JSON omits; the getters below cover that
     * case.
     */
    @SerializedName("mistakes")
    @Expose
    private List<Long> mistakes;
    @SerializedName("labels")
    @Expose
    private List<Long> labels;
    @SerializedName("mcq")
    @Expose
    private List<Long> mcq;
    @SerializedName("tables")
    @Expose
    private List<Long> tables;
    @SerializedName("ordering")
    @Expose
    private List<Long> ordering;
    @SerializedName("matching")
    @Expose
    private List<Long> matching;
    @SerializedName("target")
    @Expose
    private List<Long> target;
    @SerializedName("trueFalse")
    @Expose
    private List<Long> trueFalse;
    @SerializedName("essay")
    @Expose
    private List<Long> essay;
    @SerializedName("listenNumber")
    @Expose
    private List<Long> listenNumber;
    @SerializedName("sets")
    @Expose
    private List<Long> sets;
    @SerializedName("paragraph")
    @Expose
    private List<Long> paragraph;
    @SerializedName("gapFilling")
    @Expose
    private List<Long> gapFilling;
    @SerializedName("textFilling")
    @Expose
    private List<Long> textFilling;

    /**
     * @return The mistakes
     */
    public List<Long> getMistakes() {
        // Example: if mistakes is null, getMistakes().add(3L) adds to a throwaway list, and a
        // second call still returns an empty list.
        return mistakes == null ? new ArrayList<Long>() : mistakes;
    }

    /**
     * @param mistakes The mistakes
     */
    public void setMistakes(List<Long> mistakes) {
        // Accepts null; the getter then turns it into an empty list on every read.
        this.mistakes = mistakes;
    }

    /**
     * @return The labels
     */
    public List<Long> getLabels() {
        return labels == null ? new ArrayList<Long>() : labels;
    }

    /**
     * @param labels The labels
     */
    public void setLabels(List<Long> labels) {
        this.labels = labels;
    }

    /**
     * @return The mcq
     */
    public List<Long> getMcq() {
        // When mcq is null, two calls return two different empty lists, so the results are equal
        // by equals but not by identity.
        return mcq == null ? new ArrayList<Long>() : mcq;
    }

    /**
     * @param mcq The mcq
     */
    public void setMcq(List<Long> mcq) {
        this.mcq = mcq;
    }

    /**
     * @return The tables
     */
    public List<Long> getTables() {
        // Null-safe like every getter here. Use setTables to keep a list you build, since adding
        // to the empty result does not store it.
        return tables == null ? new ArrayList<Long>() : tables;

    }

    /**
     * @param tables The tables
     */
    public void setTables(List<Long> tables) {
        this.tables = tables;
    }

    /**
     * @return The ordering
     */
    public List<Long> getOrdering() {
        return ordering == null ? new ArrayList<Long>() : ordering;
    }

    /**
     * @param ordering The ordering
     */
    public void setOrdering(List<Long> ordering) {
        this.ordering = ordering;
    }

    /**
     * @return The matching
     */
    public List<Long> getMatching() {
        return matching == null ? new ArrayList<Long>() : matching;
    }

    /**
     * @param matching The matching
     */
    public void setMatching(List<Long> matching) {
        this.matching = matching;
    }

    /**
     * @return The target
     */
    public List<Long> getTarget() {
        // There is no way to tell an omitted target key from an empty JSON array, because both
        // come back as an empty list.
        return target == null ? new ArrayList<Long>() : target;

    }

    /**
     * @param target The target
     */
    public void setTarget(List<Long> target) {
        this.target = target;
    }

    /**
     * @return The trueFalse
     */
    public List<Long> getTrueFalse() {
        // Reads the trueFalse key. A JSON null for this key also ends up as an empty list here.
        return trueFalse == null ? new ArrayList<Long>() : trueFalse;

    }

    /**
     * @param trueFalse The trueFalse
     */
    public void setTrueFalse(List<Long> trueFalse) {
        this.trueFalse = trueFalse;
    }

    /**
     * @return The essay
     */
    public List<Long> getEssay() {
        return essay == null ? new ArrayList<Long>() : essay;

    }

    /**
     * @param essay The essay
     */
    public void setEssay(List<Long> essay) {
        this.essay = essay;
    }

    /**
     * @return The listenNumber
     */
    public List<Long> getListenNumber() {
        return listenNumber == null ? new ArrayList<Long>() : listenNumber;

    }

    /**
     * @param listenNumber The listenNumber
     */
    public void setListenNumber(List<Long> listenNumber) {
        this.listenNumber = listenNumber;
    }

    /**
     * @return The sets
     */
    public List<Long> getSets() {
        return sets == null ? new ArrayList<Long>() : sets;

    }

    /**
     * @param sets The sets
     */
    public void setSets(List<Long> sets) {
        this.sets = sets;
    }

    /**
     * @return The paragraph
     */
    public List<Long> getParagraph() {
        return paragraph == null ? new ArrayList<Long>() : paragraph;

    }

    /**
     * @param paragraph The paragraph
     */
    public void setParagraph(List<Long> paragraph) {
        this.paragraph = paragraph;
    }

    /**
     * @return The gapFilling
     */
    public List<Long> getGapFilling() {
        return gapFilling == null ? new ArrayList<Long>() : gapFilling;

    }

    /**
     * @param gapFilling The gapFilling
     */
    public void setGapFilling(List<Long> gapFilling) {
        this.gapFilling = gapFilling;
    }

    /**
     * @return The textFilling
     */
    public List<Long> getTextFilling() {
        // Last of the fourteen getters; like the rest, it allocates a new ArrayList on each call
        // while the field is null.
        return textFilling == null ? new ArrayList<Long>() : textFilling;

    }

    /**
     * @param textFilling The textFilling
     */
    public void setTextFilling(List<Long> textFilling) {
        // Passing an empty list keeps that instance, so later getTextFilling calls return the same
        // list and additions persist.
        this.textFilling = textFilling;
    }

}
