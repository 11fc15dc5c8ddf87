/*
 * Holds the lookup lists that Gson parses from one metadata JSON object, with one list per key.
 * The keys cover exam types, cities, terms, teacher channel content types, time units, grades,
 * genders, school types, governorates, administrations and settings. The class only stores and
 * hands back these lists, with no lookup or filtering. Getters return the stored list reference
 * itself and setters keep the reference they are given, so a caller that changes a returned list
 * changes this model too.
 */
package com.selbevex.ma3ak.mvp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selbevex.ma3ak.mvp.model.dto.AdministrationDTO;
import com.selbevex.ma3ak.mvp.model.dto.CityDTO;
import com.selbevex.ma3ak.mvp.model.dto.ExamTypesDTO;
import com.selbevex.ma3ak.mvp.model.dto.GendersDTO;
import com.selbevex.ma3ak.mvp.model.dto.GovernoratDTO;
import com.selbevex.ma3ak.mvp.model.dto.GradesDTO;
import com.selbevex.ma3ak.mvp.model.dto.SchoolTypesDTO;
import com.selbevex.ma3ak.mvp.model.dto.SettingsDTO;
import com.selbevex.ma3ak.mvp.model.dto.TeacherChannelContentTypeDTO;
import com.selbevex.ma3ak.mvp.model.dto.TermDTO;
import com.selbevex.ma3ak.mvp.model.dto.TimeUnitDTO;

import java.util.List;

public class MetaDataModel {

    /**
     * The JSON key is examTyps, which differs from the field name. Parsing depends on that exact
     * key string, so renaming the field does not change it.
     */
    @SerializedName("examTyps")
    @Expose
    private List<ExamTypesDTO> examTypesDTOS;

    /**
     * The explicit null initializers match Java's default. Any list whose key is missing from the
     * JSON stays null, not empty, so callers must null-check before iterating.
     */
    @SerializedName("cities")
    @Expose
    private List<CityDTO> cityDTOS = null;

    @SerializedName("terms")
    @Expose
    private List<TermDTO> termDTOS = null;

    @SerializedName("teacherChannelContentType")
    @Expose
    private List<TeacherChannelContentTypeDTO> teacherChannelContentTypeDTOS = null;

    @SerializedName("timeUnits")
    @Expose
    private List<TimeUnitDTO> timeUnitDTOS = null;
    @SerializedName("grades")
    @Expose
    private List<GradesDTO> gradesDTOS = null;
    @SerializedName("genders")
    @Expose
    private List<GendersDTO> gendersDTOS = null;
    @SerializedName("schoolTypes")
    @Expose
    private List<SchoolTypesDTO> schoolTypesDTOS = null;
    @SerializedName("governorates")
    @Expose
    private List<GovernoratDTO> governoratDTOS = null;
    @SerializedName("administrations")
    @Expose
    private List<AdministrationDTO> administrationDTOS = null;
    @SerializedName("settings")
    @Expose
    private List<SettingsDTO> settingsDTOS = null;

    /**
     * Returns the live list, or null if it was never set or parsed.
     */
    public List<AdministrationDTO> getAdministrationDTOS() {
        return administrationDTOS;
    }

    public List<CityDTO> getCityDTOS() {
        return cityDTOS;
    }

    public List<ExamTypesDTO> getExamTypesDTOS() {
        return examTypesDTOS;
    }

    public List<GendersDTO> getGendersDTOS() {
        return gendersDTOS;
    }

    public List<GovernoratDTO> getGovernoratDTOS() {
        return governoratDTOS;
    }

    public List<GradesDTO> getGradesDTOS() {
        return gradesDTOS;
    }

    public List<SchoolTypesDTO> getSchoolTypesDTOS() {
        return schoolTypesDTOS;
    }

    public List<SettingsDTO> getSettingsDTOS() {
        return settingsDTOS;
    }

    public List<TeacherChannelContentTypeDTO> getTeacherChannelContentTypeDTOS() {
        return teacherChannelContentTypeDTOS;
    }

    public List<TermDTO> getTermDTOS() {
        return termDTOS;
    }

    public List<TimeUnitDTO> getTimeUnitDTOS() {
        return timeUnitDTOS;
    }

    /**
     * Stores the given list as is, with no copy and no null check. The same holds for the other
     * setters below.
     */
    public void setAdministrationDTOS(List<AdministrationDTO> administrationDTOS) {
        this.administrationDTOS = administrationDTOS;
    }

    public void setCityDTOS(List<CityDTO> cityDTOS) {
        this.cityDTOS = cityDTOS;
    }

    public void setExamTypesDTOS(List<ExamTypesDTO> examTypesDTOS) {
        this.examTypesDTOS = examTypesDTOS;
    }

    public void setGendersDTOS(List<GendersDTO> gendersDTOS) {
        this.gendersDTOS = gendersDTOS;
    }

    public void setGovernoratDTOS(List<GovernoratDTO> governoratDTOS) {
        this.governoratDTOS = governoratDTOS;
    }

    public void setGradesDTOS(List<GradesDTO> gradesDTOS) {
        this.gradesDTOS = gradesDTOS;
    }

    public void setSchoolTypesDTOS(List<SchoolTypesDTO> schoolTypesDTOS) {
        this.schoolTypesDTOS = schoolTypesDTOS;
    }

    public void setSettingsDTOS(List<SettingsDTO> settingsDTOS) {
        this.settingsDTOS = settingsDTOS;
    }

    public void setTeacherChannelContentTypeDTOS(List<TeacherChannelContentTypeDTO> teacherChannelContentTypeDTOS) {
        this.teacherChannelContentTypeDTOS = teacherChannelContentTypeDTOS;
    }

    public void setTermDTOS(List<TermDTO> termDTOS) {
        this.termDTOS = termDTOS;
    }

    public void setTimeUnitDTOS(List<TimeUnitDTO> timeUnitDTOS) {
        this.timeUnitDTOS = timeUnitDTOS;
    }
}
