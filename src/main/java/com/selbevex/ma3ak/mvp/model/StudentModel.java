/*
 * Maps a student profile from JSON through Gson. It holds location ids (administration, city,
 * governorate), school and grade ids, contact fields, a photo string and the owning ParentId. It
 * also holds a nested CustomerDTO, a Selected flag and a list of BooksDTO. Numeric ids are
 * primitive longs and read as 0 when missing, so 0 cannot be told apart from an absent value. The
 * object and list fields stay null when their keys are absent. ParentModel nests a list of this
 * class under Students, and LoginModel holds one directly under Student.
 */
package com.selbevex.ma3ak.mvp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selbevex.ma3ak.mvp.model.dto.BooksDTO;
import com.selbevex.ma3ak.mvp.model.dto.CustomerDTO;

import java.util.List;

public class StudentModel {

    @SerializedName("AdministrationId")
    @Expose
    private long AdministrationId;

    @SerializedName("CityId")
    @Expose
    private long CityId;

    /**
     * Holds the object under the JSON key Customer. It stays null if the key is missing.
     */
    @SerializedName("Customer")
    @Expose
    private CustomerDTO customer = null;

    @SerializedName("CustomerId")
    @Expose
    private long CustomerId;

    @SerializedName("Email")
    @Expose
    private String Email;

    @SerializedName("FullName")
    @Expose
    private String FullName;

    @SerializedName("GenderId")
    @Expose
    private long GenderId;

    @SerializedName("GovernorateId")
    @Expose
    private long GovernorateId;

    @SerializedName("GradeId")
    @Expose
    private long GradeId;

    @SerializedName("Id")
    @Expose
    private long Id;

    /**
     * A primitive long, so a student with no ParentId key reads as 0.
     */
    @SerializedName("ParentId")
    @Expose
    private long ParentId;

    @SerializedName("Photo")
    @Expose
    private String Photo;

    @SerializedName("SchoolName")
    @Expose
    private String SchoolName;

    @SerializedName("SchoolTypeId")
    @Expose
    private long SchoolTypeId;

    /**
     * Read from the JSON key Selected, and can also be changed through setSelected. Because the
     * field is annotated, Gson writes the current value back under Selected when this object is
     * serialized.
     */
    @SerializedName("Selected")
    @Expose
    private boolean Selected;

    /**
     * The JSON key Books fills mBooksDTOS. Unlike BooksModel's list, this one starts as null, so
     * the getter returns null when the key is absent.
     */
    @SerializedName("Books")
    @Expose
    private List<BooksDTO> mBooksDTOS = null;


    public long getAdministrationId() {
        return AdministrationId;
    }

    public long getCityId() {
        return CityId;
    }

    public CustomerDTO getCustomer() {
        return customer;
    }

    public long getCustomerId() {
        return CustomerId;
    }

    public String getEmail() {
        return Email;
    }

    public String getFullName() {
        return FullName;
    }

    public long getGenderId() {
        return GenderId;
    }

    public long getGovernorateId() {
        return GovernorateId;
    }

    public long getGradeId() {
        return GradeId;
    }

    public long getId() {
        return Id;
    }

    public long getParentId() {
        return ParentId;
    }

    public String getPhoto() {
        return Photo;
    }

    public String getSchoolName() {
        return SchoolName;
    }

    public long getSchoolTypeId() {
        return SchoolTypeId;
    }

    /**
     * Returns the stored list reference itself, not a copy.
     */
    public List<BooksDTO> getmBooksDTOS() {
        return mBooksDTOS;
    }

    public boolean isSelected() {
        return Selected;
    }

    public void setAdministrationId(long administrationId) {
        AdministrationId = administrationId;
    }

    public void setCityId(long cityId) {
        CityId = cityId;
    }

    public void setCustomer(CustomerDTO customer) {
        this.customer = customer;
    }

    public void setCustomerId(long customerId) {
        CustomerId = customerId;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public void setFullName(String fullName) {
        FullName = fullName;
    }

    public void setGenderId(long genderId) {
        GenderId = genderId;
    }

    public void setGovernorateId(long governorateId) {
        GovernorateId = governorateId;
    }

    public void setGradeId(long gradeId) {
        GradeId = gradeId;
    }

    public void setId(long id) {
        Id = id;
    }

    public void setParentId(long parentId) {
        ParentId = parentId;
    }

    public void setPhoto(String photo) {
        Photo = photo;
    }

    public void setSchoolName(String schoolName) {
        SchoolName = schoolName;
    }

    public void setSchoolTypeId(long schoolTypeId) {
        SchoolTypeId = schoolTypeId;
    }

    public void setSelected(boolean selected) {
        Selected = selected;
    }

    public void setmBooksDTOS(List<BooksDTO> mBooksDTOS) {
        this.mBooksDTOS = mBooksDTOS;
    }
}
