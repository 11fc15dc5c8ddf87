/*
 * Profile callback where ParentModel has five methods, TeacherModel four and StudentModel three,
 * plus one LoginModel method. Same-typed methods differ only by name, so the method called is what
 * tells the view the data's purpose.
 */
package com.selbevex.ma3ak.view;

import com.selbevex.ma3ak.mvp.model.LoginModel;
import com.selbevex.ma3ak.mvp.model.ParentModel;
import com.selbevex.ma3ak.mvp.model.StudentModel;
import com.selbevex.ma3ak.mvp.model.TeacherModel;
import com.selbevex.ma3ak.network.BaseView;

public interface UserProfileView extends BaseView {
    void showParentData(ParentModel parentData);

    void showParentAccount(ParentModel parentData);

    void showParentDetails(ParentModel parentData);

    void showParentInfo(ParentModel parentData);

    void showLogin(LoginModel tempLogin);

    void showTeacherData(TeacherModel teacher);

    void showStudentData(StudentModel student);

    void showStudentAccount(StudentModel student);

    void showStudentDetails(StudentModel student);

    void showParentSummary(ParentModel parentData);

    void showTeacherAccount(TeacherModel teacher);

    /**
     * Takes a plain Object, so any value compiles here and the parameter type says nothing about
     * what arrives.
     */
    void showRawData(Object data);

    void showTeacherInfo(TeacherModel teacher);

    void showTeacherDetails(TeacherModel teacher);
}
