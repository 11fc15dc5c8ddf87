/*
 * Binds SignUpActivity's views from a root view into the activity's fields and wires its click
 * handlers, then undoes both in unbind. For each clickable view the constructor finds the view
 * once, casts it into the activity's field where there is one, and keeps it in a private field. It
 * then attaches a DebouncingOnClickListener that forwards the click to an activity method. Views
 * without handlers are only looked up and cast. unbind first nulls the activity fields and then
 * detaches the listeners through the private fields, so it must run exactly once after
 * construction.
 */
package com.selbevex.ma3ak.ui.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbevex.ma3ak.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class SignUpActivity_ViewBinding implements Unbinder {
  private SignUpActivity target;

  /**
   * Each of these keeps a clickable view so that unbind can remove its listener after the
   * activity's own fields are nulled.
   */
  private View genderView;
  private View gradeView;
  private View governorateView;
  private View schoolTypeView;
  private View createAccountView;
  private View administrationView;
  private View cityView;
  private View avatarView;
  private View studentSelectedView;
  private View parentSelectedView;
  private View teacherSelectedView;

  /**
   * The signup_edit view has no activity field, so this reference is the only handle on it.
   */
  private View editView;

  public SignUpActivity_ViewBinding(final SignUpActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an exception when the id is absent from source; the description
    // string names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.signup_gender_et, "field 'ET_Gender' and method 'onGenderDropClicked'");
    // castView fails the same way if the found view is not an EditText.
    target.ET_Gender = Utils.castView(view, R.id.signup_gender_et, "field 'ET_Gender'", EditText.class);
    genderView = view;
    // The debouncing listener ignores further clicks on any debouncing listener until a re-enable
    // post runs on the main thread, so a rapid double tap calls onGenderDropClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGenderDropClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.signup_grade_et, "field 'ET_Grade' and method 'onGradeDropClicked'");
    target.ET_Grade = Utils.castView(view, R.id.signup_grade_et, "field 'ET_Grade'", EditText.class);
    gradeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGradeDropClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.signup_govrn_et, "field 'ET_Governurate' and method 'onGovernDropClicked'");
    target.ET_Governurate = Utils.castView(view, R.id.signup_govrn_et, "field 'ET_Governurate'", EditText.class);
    governorateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGovernDropClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.signup_schooltype_et, "field 'ET_SchoolType' and method 'onSchoolTypeClicked'");
    target.ET_SchoolType = Utils.castView(view, R.id.signup_schooltype_et, "field 'ET_SchoolType'", EditText.class);
    schoolTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSchoolTypeClicked(p0);
      }
    });
    // Because of the same debouncing, a quick double tap on the create-account button reaches
    // onCreatAccountClick once.
    view = Utils.findRequiredView(source, R.id.signup_create_account, "field 'create_accountBTN' and method 'onCreatAccountClick'");
    target.create_accountBTN = Utils.castView(view, R.id.signup_create_account, "field 'create_accountBTN'", Button.class);
    createAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCreatAccountClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.signup_adminstration_et, "field 'ET_Administration' and method 'onAdministrationDropClicked'");
    target.ET_Administration = Utils.castView(view, R.id.signup_adminstration_et, "field 'ET_Administration'", EditText.class);
    administrationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAdministrationDropClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.signup_city_et, "field 'ET_City' and method 'onCityDropClicked'");
    target.ET_City = Utils.castView(view, R.id.signup_city_et, "field 'ET_City'", EditText.class);
    cityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCityDropClicked(p0);
      }
    });
    // These four views get no click handler and so need no private reference for unbind.
    target.ET_Name = Utils.findRequiredViewAsType(source, R.id.signup_et_name, "field 'ET_Name'", EditText.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    target.ET_SchoolName = Utils.findRequiredViewAsType(source, R.id.signup_schoolname_et, "field 'ET_SchoolName'", EditText.class);
    target.ET_Email = Utils.findRequiredViewAsType(source, R.id.signup_email_et, "field 'ET_Email'", EditText.class);
    // The avatar and signup_edit both route to onProfileClicked, so tapping either opens the same
    // action.
    view = Utils.findRequiredView(source, R.id.signup_avatar, "field 'IM_Avatar' and method 'onProfileClicked'");
    target.IM_Avatar = Utils.castView(view, R.id.signup_avatar, "field 'IM_Avatar'", CircleImageView.class);
    avatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProfileClicked(p0);
      }
    });
    // Student, parent and teacher labels all call OnUserTypeClicked, which receives the tapped
    // view as p0 and must tell the three apart by that argument.
    view = Utils.findRequiredView(source, R.id.signup_student_selected, "field 'tvSignupStudent' and method 'OnUserTypeClicked'");
    target.tvSignupStudent = Utils.castView(view, R.id.signup_student_selected, "field 'tvSignupStudent'", TextView.class);
    studentSelectedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnUserTypeClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.signup_parent_selected, "field 'tvSignupParent' and method 'OnUserTypeClicked'");
    target.tvSignupParent = Utils.castView(view, R.id.signup_parent_selected, "field 'tvSignupParent'", TextView.class);
    parentSelectedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnUserTypeClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.signup_teacher_selected, "field 'tvSignupTeacher' and method 'OnUserTypeClicked'");
    target.tvSignupTeacher = Utils.castView(view, R.id.signup_teacher_selected, "field 'tvSignupTeacher'", TextView.class);
    teacherSelectedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnUserTypeClicked(p0);
      }
    });
    target.tvphone = Utils.findRequiredViewAsType(source, R.id.signup_phone, "field 'tvphone'", TextView.class);
    target.parent = Utils.findRequiredViewAsType(source, R.id.select_type_parent, "field 'parent'", LinearLayout.class);
    target.signupTitle2 = Utils.findRequiredViewAsType(source, R.id.signup_title, "field 'signupTitle2'", TextView.class);
    // These two are bound as plain View, without a type cast.
    target.emptyMidView1 = Utils.findRequiredView(source, R.id.emptyMidView1, "field 'emptyMidView1'");
    target.emptyMidView2 = Utils.findRequiredView(source, R.id.emptyMidView2, "field 'emptyMidView2'");
    target.accountType = Utils.findRequiredViewAsType(source, R.id.signup_account_type, "field 'accountType'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Only a click handler is bound here, since no activity field takes this view.
    view = Utils.findRequiredView(source, R.id.signup_edit, "method 'onProfileClicked'");
    editView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProfileClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SignUpActivity target = this.target;
    // A repeated unbind finds target already cleared and throws instead of touching null
    // references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ET_Gender = null;
    target.ET_Grade = null;
    target.ET_Governurate = null;
    target.ET_SchoolType = null;
    target.create_accountBTN = null;
    target.ET_Administration = null;
    target.ET_City = null;
    target.ET_Name = null;
    target.nestedScrollView = null;
    target.ET_SchoolName = null;
    target.ET_Email = null;
    target.IM_Avatar = null;
    target.tvSignupStudent = null;
    target.tvSignupParent = null;
    target.tvSignupTeacher = null;
    target.tvphone = null;
    target.parent = null;
    target.signupTitle2 = null;
    target.emptyMidView1 = null;
    target.emptyMidView2 = null;
    target.accountType = null;
    target.toolbar = null;

    // Clearing each listener drops the anonymous listener's reference to target, so the views no
    // longer keep the activity reachable.
    genderView.setOnClickListener(null);
    genderView = null;
    gradeView.setOnClickListener(null);
    gradeView = null;
    governorateView.setOnClickListener(null);
    governorateView = null;
    schoolTypeView.setOnClickListener(null);
    schoolTypeView = null;
    createAccountView.setOnClickListener(null);
    createAccountView = null;
    administrationView.setOnClickListener(null);
    administrationView = null;
    cityView.setOnClickListener(null);
    cityView = null;
    avatarView.setOnClickListener(null);
    avatarView = null;
    studentSelectedView.setOnClickListener(null);
    studentSelectedView = null;
    parentSelectedView.setOnClickListener(null);
    parentSelectedView = null;
    teacherSelectedView.setOnClickListener(null);
    teacherSelectedView = null;
    editView.setOnClickListener(null);
    editView = null;
  }
}
