/*
 * Maps a login response from JSON through Gson. It holds account flags, a phone number, a wallet
 * balance and a customer type string, plus three nested profiles: ParentModel, StudentModel and
 * TeacherModel. Each nested profile is parsed with that class's own mappings. Nothing here checks
 * which profile is filled, so callers must null-check the one they read. Every field carries
 * @SerializedName and @Expose, so the JSON keys stay fixed even if field names change.
 */
package com.selbevex.ma3ak.mvp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginModel {

    @SerializedName("CustomerType")
    @Expose
    private String CustomerType;

    /**
     * A primitive boolean, so a missing or null Enabled key reads as false rather than as unknown.
     */
    @SerializedName("Enabled")
    @Expose
    private boolean Enabled;

    /**
     * The JSON key Id lands in a lowercase field named id. When the key is absent it stays 0.
     */
    @SerializedName("Id")
    @Expose
    private long id;

    /**
     * These nested objects have no initializer. Any of Parent, Student or Teacher that the JSON
     * omits stays null.
     */
    @SerializedName("Parent")
    @Expose
    private ParentModel Parent;

    @SerializedName("PhoneNumber")
    @Expose
    private String PhoneNumber;

    @SerializedName("Student")
    @Expose
    private StudentModel Student;

    @SerializedName("Teacher")
    @Expose
    private TeacherModel Teacher;

    @SerializedName("Verified")
    @Expose
    private boolean Verified;

    /**
     * Kept as a double. A missing key gives 0.0, the same as a real zero balance.
     */
    @SerializedName("Wallet")
    @Expose
    private double Wallet;

    public String getCustomerType() {
        return CustomerType;
    }

    public long getId() {
        return id;
    }

    public ParentModel getParent() {
        return Parent;
    }

    public String getPhoneNumber() {
        return PhoneNumber;
    }

    public StudentModel getStudent() {
        return Student;
    }

    public TeacherModel getTeacher() {
        return Teacher;
    }

    /**
     * Reads the same Verified field as isVerified, so the two getters always agree.
     */
    public boolean getVerified() {
        return Verified;
    }

    public double getWallet() {
        return Wallet;
    }

    public boolean isEnabled() {
        return Enabled;
    }

    public boolean isVerified() {
        return Verified;
    }

    public void setCustomerType(String customerType) {
        CustomerType = customerType;
    }

    public void setEnabled(boolean enabled) {
        Enabled = enabled;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setParent(ParentModel parent) {
        Parent = parent;
    }

    public void setPhoneNumber(String phoneNumber) {
        PhoneNumber = phoneNumber;
    }

    public void setStudent(StudentModel student) {
        Student = student;
    }

    public void setTeacher(TeacherModel teacher) {
        Teacher = teacher;
    }

    public void setVerified(boolean verified) {
        Verified = verified;
    }

    public void setWallet(double wallet) {
        Wallet = wallet;
    }
}
