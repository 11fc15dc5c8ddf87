/*
 * Holds one customer record for Gson to read and write. It pairs the customer's id and phone
 * number with nested parent and student models and a verification value, each reached through a
 * plain getter and setter with no checks.
 */
package com.selbevex.ma3ak.mvp.model.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selbevex.ma3ak.mvp.model.ParentModel;
import com.selbevex.ma3ak.mvp.model.StudentModel;

public class CustomerDTO {

    @Expose
    @SerializedName("Id")
    private long Id;

    @Expose
    @SerializedName("Parent")
    private ParentModel parentModel;

    @Expose
    @SerializedName("PhoneNumber")
    private String PhoneNumber;

    @Expose
    @SerializedName("Student")
    private StudentModel Student;

    /**
     * Verified is kept as a String exactly as the JSON carries it, so callers compare its text
     * rather than test a boolean.
     */
    @Expose
    @SerializedName("Verified")
    private String Verified;


    public long getId() {
        return Id;
    }

    public ParentModel getParentModel() {
        return parentModel;
    }

    public String getPhoneNumber() {
        return PhoneNumber;
    }

    public StudentModel getStudent() {
        return Student;
    }

    public String getVerified() {
        return Verified;
    }

    public void setId(long id) {
        Id = id;
    }

    public void setParentModel(ParentModel parentModel) {
        this.parentModel = parentModel;
    }

    public void setPhoneNumber(String phoneNumber) {
        PhoneNumber = phoneNumber;
    }

    public void setStudent(StudentModel student) {
        Student = student;
    }

    public void setVerified(String verified) {
        Verified = verified;
    }
}
