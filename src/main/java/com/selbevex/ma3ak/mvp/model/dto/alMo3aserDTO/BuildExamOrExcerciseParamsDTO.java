/*
 * Carries the settings for building an exam or exercise, which Gson serializes under snake_case
 * keys. Every scalar is held as a String, even numeric ones such as grade, term and duration, so
 * callers format values before setting them, and nothing here parses or checks them. The three
 * ques_type lists are independent fields, and nothing keeps their lengths or order in step. An
 * instance fits the T slot of BuildExamOrExcerciseRequestBody, which nests it under the params
 * key.
 */
package com.selbevex.ma3ak.mvp.model.dto.alMo3aserDTO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BuildExamOrExcerciseParamsDTO {
    /**
     * All fields start null, and by default Gson leaves null fields out when it serializes, so
     * unset values never reach the request.
     */
    @SerializedName("grade_num")
    @Expose
    private String grade_num;
    @SerializedName("subject_name")
    @Expose
    private String subject_name;
    @SerializedName("term_num")
    @Expose
    private String term_num;
    @SerializedName("unit_num_txt")
    @Expose
    private String unit_num_txt;
    @SerializedName("lesson_num_txt")
    @Expose
    private String lesson_num_txt;
    /**
     * Written as a JSON array of strings, in the same order as the list.
     */
    @SerializedName("ques_type_arr")
    @Expose
    private List<String> ques_type_arr;
    /**
     * Kept apart from ques_type_arr; no code here ties its entries to that list by index.
     */
    @SerializedName("ques_type_count_arr")
    @Expose
    private List<String> ques_type_count_arr;
    @SerializedName("ques_type_difficulty_arr")
    @Expose
    private List<String> ques_type_difficulty_arr;
    @SerializedName("subject_unit_lesson_build_type")
    @Expose
    private String subject_unit_lesson_build_type;
    @SerializedName("exam_duration")
    @Expose
    private String exam_duration;
    @SerializedName("exam_title")
    @Expose
    private String exam_title;
    @SerializedName("limit_ques_num")
    @Expose
    private String limit_ques_num;
    @SerializedName("random_ques_disp")
    @Expose
    private String random_ques_disp;
    @SerializedName("lang")
    @Expose
    private String lang;
    /**
     * A single id string. BuildExamOrExcerciseParamsListDTO uses the same id key but holds a list
     * of strings.
     */
    @SerializedName("id")
    @Expose
    private String id;

    /**
     * @return The grade_num
     */
    public String getGrade_num() {
        return grade_num;
    }

    /**
     * @param grade_num The grade_num
     */
    public void setGrade_num(String grade_num) {
        this.grade_num = grade_num;
    }

    /**
     * @return The subject_name
     */
    public String getSubject_name() {
        return subject_name;
    }

    /**
     * @param subject_name The subject_name
     */
    public void setSubject_name(String subject_name) {
        this.subject_name = subject_name;
    }

    /**
     * @return The term_num
     */
    public String getTerm_num() {
        return term_num;
    }

    /**
     * @param term_num The term_num
     */
    public void setTerm_num(String term_num) {
        this.term_num = term_num;
    }

    /**
     * @return The unit_num_txt
     */
    public String getUnit_num_txt() {
        return unit_num_txt;
    }

    /**
     * @param unit_num_txt The unit_num_txt
     */
    public void setUnit_num_txt(String unit_num_txt) {
        this.unit_num_txt = unit_num_txt;
    }

    /**
     * @return The lesson_num_txt
     */
    public String getLesson_num_txt() {
        return lesson_num_txt;
    }

    /**
     * @param lesson_num_txt The lesson_num_txt
     */
    public void setLesson_num_txt(String lesson_num_txt) {
        this.lesson_num_txt = lesson_num_txt;
    }

    /**
     * @return The ques_type_arr
     */
    public List<String> getQues_type_arr() {
        return ques_type_arr;
    }

    /**
     * @param ques_type_arr The ques_type_arr
     */
    public void setQues_type_arr(List<String> ques_type_arr) {
        // Stores the caller's list reference without copying, so later changes to that list show
        // up in this DTO and in what it serializes.
        this.ques_type_arr = ques_type_arr;
    }

    /**
     * @return The ques_type_count_arr
     */
    public List<String> getQues_type_count_arr() {
        return ques_type_count_arr;
    }

    /**
     * @param ques_type_count_arr The ques_type_count_arr
     */
    public void setQues_type_count_arr(List<String> ques_type_count_arr) {
        this.ques_type_count_arr = ques_type_count_arr;
    }

    /**
     * @return The ques_type_difficulty_arr
     */
    public List<String> getQues_type_difficulty_arr() {
        return ques_type_difficulty_arr;
    }

    /**
     * @param ques_type_difficulty_arr The ques_type_difficulty_arr
     */
    public void setQues_type_difficulty_arr(List<String> ques_type_difficulty_arr) {
        this.ques_type_difficulty_arr = ques_type_difficulty_arr;
    }

    /**
     * @return The subject_unit_lesson_build_type
     */
    public String getSubject_unit_lesson_build_type() {
        return subject_unit_lesson_build_type;
    }

    /**
     * @param subject_unit_lesson_build_type The subject_unit_lesson_build_type
     */
    public void setSubject_unit_lesson_build_type(String subject_unit_lesson_build_type) {
        this.subject_unit_lesson_build_type = subject_unit_lesson_build_type;
    }

    /**
     * Kept as text, so the caller must convert a duration to a String before storing it.
     */
    public String getExam_duration() {
        return exam_duration;
    }

    public void setExam_duration(String exam_duration) {
        this.exam_duration = exam_duration;
    }

    public String getExam_title() {
        return exam_title;
    }

    public void setExam_title(String exam_title) {
        this.exam_title = exam_title;
    }

    /**
     * Text like the other scalars; no numeric range is checked here.
     */
    public String getLimit_ques_num() {
        return limit_ques_num;
    }

    public void setLimit_ques_num(String limit_ques_num) {
        this.limit_ques_num = limit_ques_num;
    }

    /**
     * Held as a String like every flag here, so Gson writes it as a JSON string, not as a boolean
     * or a number.
     */
    public String getRandom_ques_disp() {
        return random_ques_disp;
    }

    public void setRandom_ques_disp(String random_ques_disp) {
        this.random_ques_disp = random_ques_disp;
    }

    /**
     * Passed through untouched; this class derives no language value from AppUtils or from the
     * device.
     */
    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
