/*
 * Runs one screen that registers a new student, parent or teacher account, adds a student under a
 * parent, or edits an existing account, with the case chosen by the extras of the starting Intent.
 * onCreate binds the views and calls loadIntentData, which picks the account type and, in edit
 * mode, fills the form from the LoginModel cached under "user_data" in PrefsCache. Picker dialogs
 * fill the lookup fields, and the avatar goes through the image cropper into a Base64 JPEG string.
 * onCreatAccountClick validates the form, builds a parameter map and hands it to a new
 * AccountPresenter. The outcome returns through the UserProfileView callbacks, which update the
 * cached user and App.globalListener and then finish, recreate the screen, or start push
 * registration.
 */
package com.selbevex.ma3ak.ui.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.selbevex.ma3ak.App;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.customViews.SelectionDialog;
import com.selbevex.ma3ak.presenter.AccountPresenter;
import com.selbevex.ma3ak.view.UserProfileView;
import com.selbevex.ma3ak.mvp.model.LoginModel;
import com.selbevex.ma3ak.mvp.model.ParentModel;
import com.selbevex.ma3ak.mvp.model.StudentModel;
import com.selbevex.ma3ak.mvp.model.TeacherModel;
import com.selbevex.ma3ak.utilities.AppConstants;
import com.selbevex.ma3ak.utilities.AppUtils;
import com.selbevex.ma3ak.utilities.PrefsCache;

import com.google.firebase.FirebaseApp;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import in.galaxyofandroid.spinerdialog.OnSpinerItemClick;

/**
 * Acts as the UserProfileView for every AccountPresenter it creates, because each call passes
 * this, so each request's result arrives in one of the callbacks below.
 */
public class SignUpActivity extends BaseActivity implements UserProfileView {
    @BindView(R.id.signup_student_selected)
    TextView tvSignupStudent;
    @BindView(R.id.signup_parent_selected)
    TextView tvSignupParent;
    @BindView(R.id.signup_teacher_selected)
    TextView tvSignupTeacher;
    @BindView(R.id.signup_avatar)
    CircleImageView IM_Avatar;

    @BindView(R.id.signup_adminstration_et)
    EditText ET_Administration;
    @BindView(R.id.signup_city_et)
    EditText ET_City;
    @BindView(R.id.signup_email_et)
    EditText ET_Email;
    @BindView(R.id.signup_gender_et)
    EditText ET_Gender;
    @BindView(R.id.signup_govrn_et)
    EditText ET_Governurate;
    @BindView(R.id.signup_grade_et)
    EditText ET_Grade;
    @BindView(R.id.signup_et_name)
    EditText ET_Name;
    @BindView(R.id.signup_schoolname_et)
    EditText ET_SchoolName;
    @BindView(R.id.signup_schooltype_et)
    EditText ET_SchoolType;
    /**
     * Label naming the selected account type; only selectUserType changes it.
     */
    @BindView(R.id.signup_account_type)
    TextView accountType;
    @BindView(R.id.signup_title)
    TextView signupTitle2;
    @BindView(R.id.select_type_parent)
    LinearLayout parent;
    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;
    @BindView(R.id.emptyMidView1)
    View emptyMidView1;
    @BindView(R.id.emptyMidView2)
    View emptyMidView2;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.signup_create_account)
    Button create_accountBTN;
    @BindView(R.id.signup_phone)
    TextView tvphone;

    /**
     * Holds the most recently opened selection dialog; each picker handler replaces it with a new
     * instance.
     */
    SelectionDialog pickerDialog;

    private Unbinder unbinder;
    private String mobile;

    /**
     * Stays empty until a crop succeeds; in edit mode an empty value makes the request send
     * photoUrl instead.
     */
    private String photoBase64 = "";
    private String imagePath;
    /**
     * Selected account type: 1 student, 2 parent, 3 teacher. Only selectUserType assigns it, and
     * loadIntentData always selects 1 first, so the starting 0 does not survive onCreate.
     */
    private int userType = 0;
    /**
     * customerId and parentId come from Intent extras defaulting to 0. accountId defaults to -1;
     * in edit mode 0 means the signed-in user's own account, and a positive value is the id of one
     * of the cached parent's students.
     */
    private long customerId, parentId = 0, accountId;
    private Uri imageUri;
    /**
     * Both come from Intent extras; editAccountMode is checked first, so addStudentMode only
     * matters when not editing.
     */
    private boolean addStudentMode, editAccountMode;
    private String activityMode;
    /**
     * Id of the record being edited, sent as "Id" in edit requests; stays 0 outside edit mode.
     */
    private long userId;
    private ParentModel parentModel = null;
    private TeacherModel teacherModel;
    private StudentModel studentModel = null;
    /**
     * Stored photo value of the edited account, reused as the "Photo" parameter when no new image
     * was cropped.
     */
    private String photoUrl = "";

    /**
     * Blanks the phone label and most text fields; governorate and administration are not touched
     * here.
     */
    private void clearFields() {
        tvphone.setText("");
        ET_SchoolType.setText("");
        ET_SchoolName.setText("");
        ET_Grade.setText("");
        ET_City.setText("");
        ET_Gender.setText("");
        ET_Name.setText("");
        ET_Email.setText("");
    }

    /**
     * Hides both spacer views and every type tab except the one for type, so the account type can
     * no longer be switched. A type other than 1, 2 or 3 only hides the spacers.
     */
    private void hideTypeViews(int type) {
        emptyMidView1.setVisibility(View.GONE);
        emptyMidView2.setVisibility(View.GONE);
        switch (type) {
            case 1:
                tvSignupParent.setVisibility(View.GONE);
                tvSignupTeacher.setVisibility(View.GONE);
                break;
            case 2:
                tvSignupStudent.setVisibility(View.GONE);
                tvSignupTeacher.setVisibility(View.GONE);
                break;
            case 3:
                tvSignupParent.setVisibility(View.GONE);
                tvSignupStudent.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Requests the Firebase instance id token and subscribes to the "Ma3ak" topic. A successful
     * token goes to sendDeviceToken for customerId. A failure or cancellation skips the upload and
     * goes straight to showRawData, which opens HomeActivity. The listeners fire asynchronously,
     * possibly after the calling callback has already called finish.
     */
    private void registerForPush(long customerId) {
        FirebaseApp.initializeApp(this.getApplicationContext());
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(instanceIdResult -> sendDeviceToken(customerId, instanceIdResult));
        FirebaseInstanceId.getInstance().getInstanceId().addOnFailureListener(e -> onTokenError(e));
        FirebaseInstanceId.getInstance().getInstanceId().addOnCanceledListener(() -> onTokenFailure());
        FirebaseMessaging.getInstance().subscribeToTopic("Ma3ak");
        FirebaseInstanceId.getInstance().getId();
    }

    /**
     * Reads the Intent extras and prepares the form for a new sign-up, for adding a student under
     * parentId, or for editing an account. It runs from onCreate after the action bar is set, so a
     * non-empty activity_mode extra overrides the default title. It runs again after recreate() in
     * showParentData, which rewrites the extras first.
     */
    private void loadIntentData() {
        clearFields();
        // Student is the default type; the edit and add-student branches below may reselect and
        // lock it.
        selectUserType(1);
        mobile = getIntent().getStringExtra("mobile");
        customerId = getIntent().getLongExtra("customerid", 0);
        parentId = getIntent().getLongExtra("parentid", 0);
        addStudentMode = getIntent().getBooleanExtra("isaddstudent", false);
        activityMode = getIntent().getStringExtra("activity_mode");
        editAccountMode = getIntent().getBooleanExtra("iseditaccount", false);
        // -1 when the extra is missing, which sends edit mode into the early return below without
        // filling any field.
        accountId = getIntent().getLongExtra("account_id", -1);
        if (activityMode != null && !activityMode.isEmpty()) {
            getSupportActionBar().setTitle(activityMode);
            signupTitle2.setText(activityMode);
        }
        tvphone.setText(mobile);
        if (editAccountMode) {
            ET_Grade.setEnabled(true);
            create_accountBTN.setText(getString(R.string.edit_account));
            // 0 means the signed-in user edits their own profile; the role in App.globalListener
            // picks which cached model fills the form.
            if (accountId == 0) {
                if (App.globalListener == AppConstants.UserRole.PARENT) {
                    parentModel = PrefsCache.getInstance().getObject(
                            "user_data", LoginModel.class).getParent();
                    photoUrl = parentModel.getPhoto();
                    selectUserType(2);
                    // Locks the form to the parent tab, and setTabState hides all school-related
                    // fields for that tab.
                    hideTypeViews(2);
                    ET_Email.setText((parentModel.getEmail() != null ? parentModel.getEmail() : ""));
                    userId = parentModel.getId();
                    ET_Name.setText(parentModel.getFullName());
                    ET_City.setText(AppUtils.getCityName(parentModel.getCityId()));
                    // Loads the stored photo path appended to the image host prefix; if loading
                    // fails, Picasso shows the default user drawable instead.
                    RequestCreator picasso = Picasso.get().load("https://images.example/" + parentModel.getPhoto());
                    picasso.error(R.drawable.img_default_user);
                    picasso.into(IM_Avatar);
                    ET_Gender.setText(AppUtils.getGenderName(parentModel.getGenderId()));
                } else if (App.globalListener == AppConstants.UserRole.STUDENT) {
                    studentModel = PrefsCache.getInstance().getObject(
                            "user_data", LoginModel.class).getStudent();
                    ET_Email.setText((studentModel.getEmail() != null ? studentModel.getEmail() : ""));
                    photoUrl = studentModel.getPhoto();
                    selectUserType(1);
                    hideTypeViews(1);
                    ET_Governurate.setText(AppUtils.getGovernoratName(studentModel.getGovernorateId()));
                    ET_Administration.setText(AppUtils.getAdministrationName(studentModel.getAdministrationId()));
                    userId = studentModel.getId();
                    ET_Name.setText(studentModel.getFullName());
                    ET_City.setText(AppUtils.getCityName(studentModel.getCityId()));
                    ET_Gender.setText(AppUtils.getGenderName(studentModel.getGenderId()));
                    ET_SchoolName.setText(studentModel.getSchoolName());
                    ET_Grade.setText(AppUtils.getGradeName(studentModel.getGradeId()));
                    RequestCreator picasso = Picasso.get().load("https://images.example/" + studentModel.getPhoto());
                    picasso.error(R.drawable.img_default_user);
                    picasso.into(IM_Avatar);
                    ET_SchoolType.setText(AppUtils.getSchoolTypeName(studentModel.getSchoolTypeId()));
                } else if (App.globalListener == AppConstants.UserRole.TEACHER) {
                    teacherModel = PrefsCache.getInstance().getObject(
                            "user_data", LoginModel.class).getTeacher();
                    ET_Email.setText((teacherModel.getEmail() != null ? teacherModel.getEmail() : ""));
                    photoUrl = teacherModel.getPhoto();
                    selectUserType(3);
                    hideTypeViews(3);
                    ET_Governurate.setText(AppUtils.getGovernoratName(teacherModel.getGovernorateId()));
                    ET_Administration.setText(AppUtils.getAdministrationName(teacherModel.getAdministrationId()));
                    userId = teacherModel.getId();
                    ET_Name.setText(teacherModel.getFullName());
                    RequestCreator picasso = Picasso.get().load("https://images.example/" + teacherModel.getPhoto());
                    picasso.error(R.drawable.img_default_user);
                    picasso.into(IM_Avatar);
                    ET_City.setText(AppUtils.getCityName(teacherModel.getCityId()));
                    ET_Gender.setText(AppUtils.getGenderName(teacherModel.getGenderId()));
                    ET_SchoolName.setText(teacherModel.getSchoolName());
                }
            } else if (accountId > 0) {
                ParentModel accountParent = PrefsCache.getInstance().getObject(
                        "user_data", LoginModel.class).getParent();
                // Starts from an empty StudentModel so the fields below still have an object to
                // read when no child id matches accountId.
                studentModel = new StudentModel();
                for (StudentModel stdModel : accountParent.getStudentModels()) {
                    // An exception from a single entry is swallowed, so the search continues with
                    // the next student.
                    try {
                        if (stdModel.getId() == accountId) {
                            studentModel = stdModel;
                            break;
                        }
                    } catch (Exception e) {
                    }
                }
                photoUrl = studentModel.getPhoto();
                selectUserType(1);
                hideTypeViews(1);
                ET_Governurate.setText(AppUtils.getGovernoratName(studentModel.getGovernorateId()));
                userId = studentModel.getId();
                RequestCreator picasso = Picasso.get().load("https://images.example/" + studentModel.getPhoto());
                picasso.error(R.drawable.img_default_user);
                picasso.into(IM_Avatar);
                ET_Email.setText(studentModel.getEmail());
                ET_Name.setText(studentModel.getFullName());
                ET_Administration.setText(AppUtils.getAdministrationName(studentModel.getAdministrationId()));
                ET_City.setText(AppUtils.getCityName(studentModel.getCityId()));
                ET_Gender.setText(AppUtils.getGenderName(studentModel.getGenderId()));
                ET_SchoolName.setText(studentModel.getSchoolName());
                ET_Grade.setText(AppUtils.getGradeName(studentModel.getGradeId()));
                ET_SchoolType.setText(AppUtils.getSchoolTypeName(studentModel.getSchoolTypeId()));
            } else {
                // A negative accountId, such as the -1 default, returns with only the student tab
                // selected, grade enabled and the button relabeled; no fields are filled.
                return;
            }
        } else if (addStudentMode) {
            // Adding a student locks the form to the student type and replaces any activity_mode
            // title with the add-student title.
            getSupportActionBar().setTitle(getString(R.string.add_student));
            signupTitle2.setText(getString(R.string.add_student));
            selectUserType(1);
            hideTypeViews(1);
        }
    }

    /**
     * Uploads the push token with CustomerId and OS through AccountPresenter.fetchRawResponse when
     * customerId is positive. A zero or negative customerId, or any exception while building or
     * sending, skips the upload and calls showRawData directly. The progress dialog is shown
     * first, and errors showing it are ignored.
     */
    private void sendDeviceToken(long customerId, InstanceIdResult instanceIdResult) {
        try {
            AppUtils.showProgress(this, true, getString(R.string.saving));
        } catch (Exception e) {
        }
        try {
            Map<String, Object> params = new HashMap<>();
            if (customerId > 0) {
                params.put("CustomerId", customerId);
                params.put("Token", instanceIdResult.getToken());
                params.put("OS", "android");
                new AccountPresenter().fetchRawResponse(this, params);
            } else {
                showRawData(new Object());
            }
        } catch (Exception e) {
            showRawData(new Object());
        }
    }

    /**
     * Token errors are not reported; the user moves on to HomeActivity as if registration had
     * finished.
     */
    private void onTokenError(Exception e) {
        showRawData(new Object());
    }

    /**
     * A cancelled token request takes the same route as an error and opens HomeActivity.
     */
    private void onTokenFailure() {
        showRawData(new Object());
    }

    /**
     * Called after a short delay from onCreate so the form opens at its top.
     */
    private void scrollToTop() {
        nestedScrollView.scrollTo(0, 0);
    }

    /**
     * Highlights the tab for type and sets the account-type label; 1 is student, 2 parent, 3
     * teacher. The teacher case returns early because it has already activated the teacher tab,
     * while cases 1 and 2 break out to deactivate it below. Any other value changes nothing,
     * including userType.
     */
    private void selectUserType(int type) {
        switch (type) {
            case 1:
                userType = type;
                tvSignupStudent.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_selected_tab, R.drawable.icon_su_student_selected, 0, 0);
                tvSignupTeacher.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_non_selected_tab, R.drawable.icon_su_teacher_selected, 0, 0);
                tvSignupParent.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_non_selected_tab, R.drawable.icon_su_parent_selected, 0, 0);
                accountType.setText(getString(R.string.student_account));
                setTabState(tvSignupStudent, true);
                setTabState(tvSignupParent, false);
                break;
            case 2:
                userType = type;
                tvSignupStudent.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_non_selected_tab, R.drawable.icon_su_student_selected, 0, 0);
                tvSignupTeacher.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_non_selected_tab, R.drawable.icon_su_teacher_selected, 0, 0);
                tvSignupParent.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_selected_tab, R.drawable.icon_su_parent_selected, 0, 0);
                accountType.setText(getString(R.string.parent_account));
                setTabState(tvSignupStudent, false);
                setTabState(tvSignupParent, true);
                break;
            case 3:
                userType = type;
                tvSignupStudent.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_non_selected_tab, R.drawable.icon_su_student_selected, 0, 0);
                tvSignupTeacher.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_selected_tab, R.drawable.icon_su_teacher_selected, 0, 0);
                tvSignupParent.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_non_selected_tab, R.drawable.icon_su_parent_selected, 0, 0);
                accountType.setText(getString(R.string.teacher_account));
                setTabState(tvSignupStudent, false);
                setTabState(tvSignupParent, false);
                setTabState(tvSignupTeacher, true);
                return;
            default:
                return;
        }
        // Reached only from cases 1 and 2, deselecting the teacher tab.
        setTabState(tvSignupTeacher, false);
    }

    /**
     * Colors the tab text. Only when a tab is activated does it show or hide the containing view
     * of each type-specific field: parents see none of the five, students see all five, and
     * teachers see school name, governorate and administration. Deactivating only recolors the
     * text, so field visibility always follows the most recently activated tab.
     */
    private void setTabState(TextView textView, boolean state) {
        if (state) {
            textView.setTextColor(Color.parseColor("#0090d6"));
            if (textView.getId() == R.id.signup_parent_selected) {
                ((View) ET_Grade.getParent()).setVisibility(View.GONE);
                ((View) ET_Governurate.getParent()).setVisibility(View.GONE);
                ((View) ET_Administration.getParent()).setVisibility(View.GONE);
                ((View) ET_SchoolName.getParent()).setVisibility(View.GONE);
                ((View) ET_SchoolType.getParent()).setVisibility(View.GONE);
            } else if (textView.getId() == R.id.signup_student_selected) {
                ((View) ET_Grade.getParent()).setVisibility(View.VISIBLE);
                ((View) ET_SchoolName.getParent()).setVisibility(View.VISIBLE);
                ((View) ET_SchoolType.getParent()).setVisibility(View.VISIBLE);
                ((View) ET_Governurate.getParent()).setVisibility(View.VISIBLE);
                ((View) ET_Administration.getParent()).setVisibility(View.VISIBLE);
            } else if (textView.getId() == R.id.signup_teacher_selected) {
                ((View) ET_Grade.getParent()).setVisibility(View.GONE);
                ((View) ET_SchoolType.getParent()).setVisibility(View.GONE);
                ((View) ET_SchoolName.getParent()).setVisibility(View.VISIBLE);
                ((View) ET_Governurate.getParent()).setVisibility(View.VISIBLE);
                ((View) ET_Administration.getParent()).setVisibility(View.VISIBLE);
            }
        } else {
            textView.setTextColor(Color.parseColor("#000000"));
        }
    }

    /**
     * Opens the cropper for uri; its result returns to onActivityResult with
     * CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    private void startCrop(Uri uri) {
        CropImage.activity(uri).start(this);
    }

    /**
     * If the cropper library says camera permission must be requested explicitly, it asks for that
     * permission and the flow continues in onRequestPermissionsResult. Otherwise it opens the
     * image chooser, whose result arrives in onActivityResult.
     */
    private void startImagePicker() {
        if (CropImage.isExplicitCameraPermissionRequired(this)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CropImage.CAMERA_CAPTURE_PERMISSIONS_REQUEST_CODE);
        } else {
            CropImage.startPickImageActivity(this);
        }
    }

    @Override
    public void showParentData(ParentModel parentModel) {
        AppUtils.showProgress(this, false, "");
        if (parentModel != null && parentModel.getId() != 0) {
            if (parentModel.getStudentModels() == null || parentModel.getStudentModels().size() == 0) {
                getIntent().putExtra("mobile", "");
                // The long literal keeps the extra a long so getLongExtra in loadIntentData reads
                // it; an int extra would be read back as the default.
                getIntent().putExtra("customerid", 0L);
                getIntent().putExtra("parentid", parentModel.getId());
                getIntent().putExtra("isaddstudent", true);
                clearFields();
                recreate();
            } else {
                App.globalListener = AppConstants.UserRole.PARENT;
                LoginModel user;
                user = PrefsCache.getInstance().getObject("user_data", LoginModel.class);
                user.setParent(parentModel);
                PrefsCache.getInstance().putObject(user, "user_data");
                registerForPush(user.getId());
                finish();
            }
        } else {
            Toast.makeText(this, getString(R.string.try_again), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void showParentAccount(ParentModel parentModel) {

    }

    @Override
    public void showParentDetails(ParentModel parentModel) {

    }

    @Override
    public void showParentInfo(ParentModel parentModel) {
        AppUtils.showProgress(this, false, "");
        if (parentModel != null && parentModel.getId() != 0) {
            LoginModel user;
            user = PrefsCache.getInstance().getObject("user_data", LoginModel.class);
            user.setParent(parentModel);
            PrefsCache.getInstance().putObject(user, "user_data");
            setResult(0, new Intent());
            finish();
        } else {
            AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
        }
    }

    @Override
    public void showLogin(LoginModel loginModel) {

    }

    @OnClick({R.id.signup_parent_selected, R.id.signup_student_selected, R.id.signup_teacher_selected})
    public void OnUserTypeClicked(View view) {
        switch (view.getId()) {
            case R.id.signup_student_selected:
                selectUserType(1);
                break;
            case R.id.signup_parent_selected:
                selectUserType(2);
                break;
            case R.id.signup_teacher_selected:
                selectUserType(3);
                break;
        }
    }

    @Override
    public void showTeacherData(TeacherModel teacherModel) {

    }

    @Override
    public void showStudentData(StudentModel studentModel) {
        AppUtils.showProgress(this, false, "");
        if (studentModel != null && studentModel.getId() != 0) {
            if (studentModel.getParentId() == 0) {
                App.globalListener = AppConstants.UserRole.STUDENT;
                LoginModel user;
                user = PrefsCache.getInstance().getObject("user_data", LoginModel.class);
                user.setStudent(studentModel);
                PrefsCache.getInstance().putObject(user, "user_data");
                setResult(0, new Intent());
                finish();
            } else {
                AppUtils.showProgress(this, true, getString(R.string.saving));
                new AccountPresenter().loadParentById(this, studentModel.getParentId());
            }
        } else {
            AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
        }
    }

    @Override
    public void showStudentAccount(StudentModel studentModel) {

    }

    @Override
    public void onNoInternet() {
        AppUtils.showProgress(this, false, "");
    }

    @Override
    public void showStudentDetails(StudentModel studentModel) {
        AppUtils.showProgress(this, false, "");
        if (studentModel != null && studentModel.getId() != 0) {
            if (studentModel.getParentId() == 0) {
                App.globalListener = AppConstants.UserRole.STUDENT;
                LoginModel user;
                user = PrefsCache.getInstance().getObject("user_data", LoginModel.class);
                user.setStudent(studentModel);
                PrefsCache.getInstance().putObject(user, "user_data");
                registerForPush(user.getId());
            } else {
                AppUtils.showProgress(this, true, getString(R.string.saving));
                new AccountPresenter().loadParentById(this, studentModel.getParentId());
            }
        } else {
            AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
        }
    }

    @Override
    public void showParentSummary(ParentModel parentModel) {
        if (parentModel != null) {
            if (parentModel.getStudentModels() == null || parentModel.getStudentModels().size() == 0) {
                AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
                recreate();
            } else if (getIntent().getBooleanExtra("addstudentfromhome", false) && !editAccountMode) {
                App.globalListener = AppConstants.UserRole.PARENT;
                LoginModel user;
                user = PrefsCache.getInstance().getObject("user_data", LoginModel.class);
                user.setParent(parentModel);
                PrefsCache.getInstance().putObject(user, "user_data");
                setResult(0, new Intent());
                finish();
            } else {
                App.globalListener = AppConstants.UserRole.PARENT;
                LoginModel user;
                user = PrefsCache.getInstance().getObject("user_data", LoginModel.class);
                user.setParent(parentModel);
                PrefsCache.getInstance().putObject(user, "user_data");
                registerForPush(user.getId());
                finish();
            }
        } else {
            AppUtils.showToast(getString(R.string.complete_data), AppConstants.noSelectionIndex);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE && resultCode == RESULT_OK) {
            // This local shadows the field; the field is written only when the permission request
            // needs it later.
            Uri imageUri = CropImage.getPickImageResultUri(this, data);
            if (CropImage.isReadExternalStoragePermissionsRequired(this, imageUri)) {
                this.imageUri = imageUri;
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, CropImage.PICK_IMAGE_PERMISSIONS_REQUEST_CODE);
            } else {
                startCrop(imageUri);
            }
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImageView.CropResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                imagePath = resultUri.getPath();
                Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // Quality 25 of 100 trades image detail for a smaller upload string.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 25, byteArrayOutputStream);
                byte byteArray[] = byteArrayOutputStream.toByteArray();
                try {
                    // Base64.DEFAULT inserts line breaks into the output; an encoding error leaves
                    // photoBase64 at its previous value.
                    photoBase64 = Base64.encodeToString(byteArray, Base64.DEFAULT);
                } catch (Exception e) {
                }
                IM_Avatar.setImageBitmap(bitmap);
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                result.getError();
            }
        }
    }

    @OnClick(R.id.signup_adminstration_et)
    public void onAdministrationDropClicked(View view) {
        if (ET_Governurate.getText().toString().contentEquals("")) {
            AppUtils.showToast(getString(R.string.choose_govern_first), 0);
            return;
        }
        ArrayList<String> administrationNames = AppUtils.getAdministrationNamesByGovernorate(AppUtils.getGovernoratId(ET_Governurate.getText().toString()));
        pickerDialog = new SelectionDialog(this, administrationNames, getString(R.string.select_administration));
        pickerDialog.setItemClickListener(new OnSpinerItemClick() {
            @Override
            public void onClick(String v, int i) {
                ET_Administration.setText(v);
                AppUtils.hideKeyboard(SignUpActivity.this);
            }
        });
        pickerDialog.showDialog();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @OnClick(R.id.signup_city_et)
    public void onCityDropClicked(View view) {
        if (ET_Governurate.getText().toString().contentEquals("") && userType != 2) {
            AppUtils.showToast(getString(R.string.choose_govern_first), 0);
            return;
        }
        ArrayList<String> cityNames = new ArrayList<>();
        // Looked up for every type, but only used when userType is not 2.
        long governoratId = AppUtils.getGovernoratId(ET_Governurate.getText().toString());
        if (userType != 2) {
            cityNames = AppUtils.getCityNamesByGovernorate(governoratId);
        } else {
            cityNames = AppUtils.getCityNames();
        }
        pickerDialog = new SelectionDialog(this, cityNames, getString(R.string.select_city));
        pickerDialog.setItemClickListener(new OnSpinerItemClick() {
            @Override
            public void onClick(String v, int i) {
                ET_City.setText(v);
                AppUtils.hideKeyboard(SignUpActivity.this);
            }
        });
        pickerDialog.showDialog();
    }

    @OnClick(R.id.signup_create_account)
    public void onCreatAccountClick(View view) {
        List<EditText> editTexts = new ArrayList<>();
        editTexts.add(ET_Gender);
        editTexts.add(ET_Name);
        editTexts.add(ET_Email);
        if (userType == 1) {
            editTexts.add(ET_SchoolType);
            editTexts.add(ET_Grade);
            editTexts.add(ET_SchoolName);
            editTexts.add(ET_Administration);
        } else if (userType == 3) {
            editTexts.add(ET_SchoolName);
            editTexts.add(ET_Administration);
        }
        // The first empty required field stops the submit with one complete_data toast. Email is
        // always required, so an empty email stops here.
        for (EditText editText : editTexts) {
            if (editText.getText().toString().equals("")) {
                AppUtils.showToast(getString(R.string.complete_data), AppConstants.noSelectionIndex);
                return;
            }
        }
        //validate email
        AppUtils appUtils = new AppUtils();
        boolean validEmail = appUtils.isValidEmail(ET_Email.getText().toString());
        // The lenient branch rejects only an email that is both non-empty and invalid. It applies
        // to students whenever accountId is not 0, which includes the -1 default of a new sign-up;
        // every other case rejects any invalid email.
        if (accountId != 0 && userType == 1) {
            if ((userType == 1 && accountId != 0 && !validEmail && !ET_Email.getText().toString().equals(""))) {
                AppUtils.showToast(getString(R.string.invalid_email), AppConstants.noSelectionIndex);
                return;
            }
        } else {
            if (!validEmail) {
                AppUtils.showToast(getString(R.string.invalid_email), AppConstants.noSelectionIndex);
                return;
            } else if (ET_Email.getText().toString().equals("")) {
                AppUtils.showToast(getString(R.string.complete_data), AppConstants.noSelectionIndex);
                return;
            }
        }

        // Lookup ids are derived from the displayed names through AppUtils; parents send only the
        // common keys.
        HashMap<String, Object> params = new HashMap<>();
        params.put("FullName", ET_Name.getText().toString());
        params.put("CityId", AppUtils.getCityId(ET_City.getText().toString()));
        params.put("Email", ET_Email.getText().toString());
        params.put("GenderId", AppUtils.getGenderId(ET_Gender.getText().toString()));
        params.put("ParentId", parentId);
        // When a parent id is set, the student belongs to that parent and CustomerId goes out as
        // 0. The Object cast keeps the int 0 from being widened, so the map holds Integer 0 or the
        // Long customerId. Example: parentId 7 and customerId 12 give ParentId 7 and CustomerId 0.
        params.put("CustomerId", parentId > 0 ? (Object) 0 : customerId);
        params.put("Photo", photoBase64);
        if (userType == 1) {
            params.put("SchoolName", ET_SchoolName.getText().toString());
            params.put("GradeId", AppUtils.getGradeId(ET_Grade.getText().toString()));
            params.put("SchoolTypeId", AppUtils.getSchoolTypeId(ET_SchoolType.getText().toString()));
            params.put("GovernorateId", AppUtils.getGovernoratId(ET_Governurate.getText().toString()));
            params.put("AdministrationId", AppUtils.getAdministrationId(ET_Administration.getText().toString()));
        } else if (userType == 3) {
            params.put("SchoolName", ET_SchoolName.getText().toString());
            // Teachers send zero for grade and school type because those fields are hidden for
            // them.
            params.put("GradeId", 0);
            params.put("SchoolTypeId", 0);
            params.put("GovernorateId", AppUtils.getGovernoratId(ET_Governurate.getText().toString()));
            params.put("AdministrationId", AppUtils.getAdministrationId(ET_Administration.getText().toString()));
        }

        // Edit requests carry the record Id and keep the stored photo unless a new one was
        // cropped. Own-account edits choose the presenter call by the signed-in role; a nonzero
        // accountId always goes to the student update.
        if (editAccountMode) {
            if (photoBase64 == "") {
                params.put("Photo", photoUrl);
            }
            params.put("Id", userId);
            AppUtils.showProgress(this, true, getString(R.string.saving));
            if (accountId == 0) {
                if (App.globalListener == AppConstants.UserRole.PARENT) {
                    new AccountPresenter().loadParentData(this, params);
                } else if (App.globalListener == AppConstants.UserRole.TEACHER) {
                    new AccountPresenter().loadTeacherData(this, params);
                } else {
                    new AccountPresenter().loadStudentData(this, params);
                }
            } else {
                new AccountPresenter().loadStudentData(this, params);
            }
        } else {
            // New accounts dispatch on the selected tab: 2 is parent, 1 is student, and anything
            // else is teacher.
            AppUtils.showProgress(this, true, getString(R.string.saving));
            if (userType == 2) {
                new AccountPresenter().loadParentProfile(this, params);
            } else if (userType == 1) {
                new AccountPresenter().loadStudentProfile(this, params);
            } else {
                new AccountPresenter().loadTeacherProfile(this, params);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        unbinder = ButterKnife.bind(this);

        setSupportActionBar(toolbar);

        // enable home support
        getSupportActionBar().setTitle(R.string.title_activity_sign_up);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_home_up);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        loadIntentData();

        if (AppUtils.isArabic()) {
            ET_Name.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        } else {
            ET_Name.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }

        ET_Governurate.setOnKeyListener(enterKeyListener);
        ET_Administration.setOnKeyListener(enterKeyListener);
        ET_Grade.setOnKeyListener(enterKeyListener);
        ET_Gender.setOnKeyListener(enterKeyListener);
        ET_SchoolType.setOnKeyListener(enterKeyListener);
        ET_Email.setOnKeyListener(enterKeyListener);
        ET_City.setOnKeyListener(enterKeyListener);
        ET_Name.setOnKeyListener(enterKeyListener);
        ET_SchoolName.setOnKeyListener(enterKeyListener);
        try {
            // The 200 ms delay lets the first layout pass settle so the scroll is not undone;
            // exceptions from posting are ignored.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollToTop();
                }
            }, 200);
        } catch (Exception e) {
        }
    }

    @OnClick(R.id.signup_gender_et)
    public void onGenderDropClicked(View view) {
        ArrayList<String> genderNames = AppUtils.getGenderNames();
        pickerDialog = new SelectionDialog(this, genderNames, getString(R.string.select_gender));
        pickerDialog.setItemClickListener(new OnSpinerItemClick() {
            @Override
            public void onClick(String v, int i) {
                ET_Gender.setText(v);
                AppUtils.hideKeyboard(SignUpActivity.this);
            }
        });
        pickerDialog.showDialog();
    }

    @OnClick(R.id.signup_govrn_et)
    public void onGovernDropClicked(View view) {
        ArrayList<String> governoratNames = AppUtils.getGovernoratNames();
        pickerDialog = new SelectionDialog(this, governoratNames, getString(R.string.select_governurat));
        pickerDialog.setItemClickListener(new OnSpinerItemClick() {
            @Override
            public void onClick(String v, int i) {
                AppUtils.hideKeyboard(SignUpActivity.this);
                if (ET_Governurate.getText().toString().contentEquals(v)) {
                    return;
                }
                ET_Governurate.setText(v);
                ET_City.setText("");
                ET_Administration.setText("");
            }
        });
        pickerDialog.showDialog();
    }

    @OnClick(R.id.signup_grade_et)
    public void onGradeDropClicked(View view) {
        ArrayList<String> gradeNames = AppUtils.getGradeNames();
        pickerDialog = new SelectionDialog(this, gradeNames, getString(R.string.select_grade), getString(R.string.cancel));
        pickerDialog.setItemClickListener(new OnSpinerItemClick() {
            @Override
            public void onClick(String v, int i) {
                ET_Grade.setText(v);
                AppUtils.hideKeyboard(SignUpActivity.this);
            }
        });
        pickerDialog.showDialog();
    }

    @OnClick(R.id.signup_avatar)
    protected void onProfileClicked(View view) {
        startImagePicker();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (requestCode == CropImage.CAMERA_CAPTURE_PERMISSIONS_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                CropImage.startPickImageActivity(this);
            } else {
                Toast.makeText(getApplicationContext(), "Cancelling, required permissions are not granted", Toast.LENGTH_LONG).show();
            }
        }
        if (requestCode == CropImage.PICK_IMAGE_PERMISSIONS_REQUEST_CODE) {
            if (imageUri != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startCrop(imageUri);
            } else {
                Toast.makeText(getApplicationContext(), "Cancelling, required permissions are not granted", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        trackScreen("Signup Screen");
    }

    @OnClick(R.id.signup_schooltype_et)
    public void onSchoolTypeClicked(View view) {
        ArrayList<String> schoolTypeNames = AppUtils.getSchoolTypeNames();
        pickerDialog = new SelectionDialog(this, schoolTypeNames, getString(R.string.select_school_type));
        pickerDialog.setItemClickListener(new OnSpinerItemClick() {
            @Override
            public void onClick(String v, int i) {
                ET_SchoolType.setText(v);
                try {
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(ET_SchoolType.getWindowToken(), 0);
                } catch (Exception e) {
                }
            }
        });
        pickerDialog.showDialog();
    }

    @Override
    public void showTeacherAccount(TeacherModel teacherModel) {
        AppUtils.showProgress(this, false, "");
        if (teacherModel != null && teacherModel.getId() != 0) {
            App.globalListener = AppConstants.UserRole.TEACHER;
            LoginModel user;
            user = PrefsCache.getInstance().getObject("user_data", LoginModel.class);
            user.setTeacher(teacherModel);
            PrefsCache.getInstance().putObject(user, "user_data");
            registerForPush(user.getId());
        } else {
            AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
        }
    }

    @Override
    public void onNetworkError() {
        AppUtils.showProgress(this, false, "");
        AppUtils.showToast(getString(R.string.try_again_later), AppConstants.noSelectionIndex);
    }

    @Override
    public void showRawData(Object obj) {
        AppUtils.showProgress(this, false, "");
        Intent intent = new Intent(this, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void showTeacherInfo(TeacherModel teacherModel) {

    }

    @Override
    public void showTeacherDetails(TeacherModel teacherModel) {
        AppUtils.showProgress(this, false, "");
        if (teacherModel != null && teacherModel.getId() != 0) {
            App.globalListener = AppConstants.UserRole.TEACHER;
            LoginModel user;
            user = PrefsCache.getInstance().getObject("user_data", LoginModel.class);
            user.setTeacher(teacherModel);
            PrefsCache.getInstance().putObject(user, "user_data");
            setResult(RESULT_OK, new Intent());
            finish();
        } else {
            AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
        }
    }

    @Override
    public void hideProgress() {
        AppUtils.showProgress(this, false, "");
    }

    @Override
    public void showError(String error) {
        AppUtils.showProgress(this, false, "");
        String errorMessage = error.contains("404")
                ? error
                : getString(R.string.try_again);
        AppUtils.showToast(errorMessage, AppConstants.noSelectionIndex);
    }

    /**
     * Consumes Enter on both key down and key up and hides the keyboard; other keys return false
     * so normal typing goes through. It is created at field initialization, before onCreate
     * attaches it to the fields.
     */
    private View.OnKeyListener enterKeyListener = (view, i, keyEvent) -> {
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            AppUtils.hideKeyboard(this);
            return true;
        }
        return false;
    };
}
