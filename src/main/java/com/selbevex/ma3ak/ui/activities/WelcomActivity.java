/*
 * Phone-number sign-in screen. onProcessed normalizes the typed number with the picked country
 * code and asks LoginPresenter to check it. onUserLoaded receives the answer and sends the user to
 * verification, sign-up or adding a student; for a known parent, student or teacher it caches the
 * user, records the role and starts push setup. Push setup gets a Firebase token, and
 * sendDeviceToken registers it through AccountPresenter with the customerId saved earlier. Token
 * failure or cancellation goes straight to showRawData, which opens HomeActivity in a cleared
 * task.
 */
package com.selbevex.ma3ak.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;
import com.hbb20.CountryCodePicker;
import com.selbevex.ma3ak.App;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.presenter.AccountPresenter;
import com.selbevex.ma3ak.presenter.LoginPresenter;
import com.selbevex.ma3ak.view.LoginView;
import com.selbevex.ma3ak.view.UserProfileView;
import com.selbevex.ma3ak.mvp.model.LoginModel;
import com.selbevex.ma3ak.mvp.model.ParentModel;
import com.selbevex.ma3ak.mvp.model.StudentModel;
import com.selbevex.ma3ak.mvp.model.TeacherModel;
import com.selbevex.ma3ak.utilities.AppConstants;
import com.selbevex.ma3ak.utilities.PrefsCache;
import com.selbevex.ma3ak.utilities.AppUtils;

import com.google.firebase.FirebaseApp;

import java.util.HashMap;
import java.util.Map;

public class WelcomActivity extends BaseActivity implements LoginView, UserProfileView {

    @BindView(R.id.user_phone)
    AppCompatEditText mPhoneET;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.country_code_lable)
    TextView country_code_lable;
    @BindView(R.id.country_code)
    CountryCodePicker mCountryCodeET;
    private Unbinder unbinder;
    private String phoneNumber;
    /**
     * Set by onUserLoaded before setupPushNotifications runs, because sendDeviceToken reads it
     * later from the asynchronous token callback; 0 means no customer and skips registration.
     */
    private long customerId;
    // Hides the keyboard when Enter is pressed in the phone field.
    private View.OnKeyListener enterKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View view, int i, KeyEvent keyEvent) {
            // 66 is KeyEvent.KEYCODE_ENTER. Any other key returns false so typing goes through,
            // while returning true consumes Enter.
            if (keyEvent.getKeyCode() != 66) {
                return false;
            }
            AppUtils.hideKeyboard(WelcomActivity.this);
            return true;
        }
    };

    @Override
    public void showLogin(LoginModel user) {

    }

    @Override
    public void onLoginSuccess(LoginModel user) {
        AppUtils.showProgress(this, false, "");

    }

    @Override
    public void showStudentData(StudentModel student) {

    }

    @Override
    public void showParentData(ParentModel parent) {

    }

    @Override
    public void showTeacherInfo(TeacherModel teacher) {

    }

    @Override
    public void showParentInfo(ParentModel parent) {

    }

    @Override
    public void onErrorCode(int code) {

    }

    @Override
    public void onApiUnavailable() {
        AppUtils.showProgress(this, false, "");

    }

    @Override
    public void onUserLoaded(LoginModel userModel) {
        AppUtils.showProgress(this, false, "");
        if (userModel != null) {
            // A disabled account drops the cached "user_data" entry and restarts this screen in a
            // fresh task, so no earlier screen stays on the back stack.
            if (!userModel.isEnabled())
                try {
                    Toast.makeText(WelcomActivity.this, getString(R.string.your_account_is_disabled), Toast.LENGTH_SHORT).show();
                    PrefsCache.getInstance().remove("user_data");
                    Intent intent = new Intent(this, WelcomActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                    return;
                } catch (Exception e) {
                }
            // An unverified number goes to AccountVerificationActivity with that number, and no
            // role or cache is recorded; this screen stays open under it.
            if (!userModel.getVerified()) {
                Intent intent = new Intent(this, AccountVerificationActivity.class);
                intent.putExtra("mobile", userModel.getPhoneNumber());
                startActivity(intent);
            } else {

                AppConstants.UserRole userRole;

                // Roles are checked in the order parent, student, teacher, so a user holding a
                // parent record is treated as a parent even if other records are set.
                if (userModel.getParent() != null) {
                    // A parent with no students is stored as the cached user and sent to add one
                    // before the role is set.
                    if (userModel.getParent().getStudentModels().size() == 0) {
                        PrefsCache.getInstance().putObject(userModel, "user_data");
                        new SignUpLauncher(this, this).launchSignUp(userModel.getParent().getCustomerId(), userModel.getParent().getId(), "");
                        return;
                    }
                    userRole = AppConstants.UserRole.PARENT;
                } else if (userModel.getStudent() != null) {
                    userRole = AppConstants.UserRole.STUDENT;
                } else if (userModel.getTeacher() != null) {
                    userRole = AppConstants.UserRole.TEACHER;
                } else {
                    // No role record means a new customer: sign-up opens with the account id as
                    // customer id and parent id 0, not in add-student mode.
                    Intent intent = new Intent(this, SignUpActivity.class);
                    intent.putExtra("mobile", userModel.getPhoneNumber());
                    intent.putExtra("customerid", userModel.getId());
                    intent.putExtra("parentid", 0);
                    intent.putExtra("isaddstudent", false);
                    intent.putExtra("activity_mode", getString(R.string.sign_up_for));
                    startActivity(intent);
                    return;
                }
                // The global role, the cached user and customerId are all set before push setup
                // starts, since its callbacks lead off this screen.
                App.globalListener = userRole;
                PrefsCache.getInstance().putObject(userModel, "user_data");
                this.customerId = userModel.getId();
                setupPushNotifications();

            }
        } else {
            // A null result ends the flow with a retry message, and the user stays on this screen.
            AppUtils.showToast(getString(R.string.try_login_again), AppConstants.noSelectionIndex);
        }

    }

    @Override
    public void onNetworkError() {
        AppUtils.showProgress(this, false, "");
        AppUtils.showToast(getString(R.string.try_again_later), AppConstants.noSelectionIndex);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcom);
        this.unbinder = ButterKnife.bind(this);
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_home_up);
        getSupportActionBar().setTitle(R.string.title_activity_welcom);
        this.mCountryCodeET.resetToDefaultCountry();
        this.mCountryCodeET.setCountryForNameCode("EG");
        this.country_code_lable.setText(this.mCountryCodeET.getSelectedCountryCodeWithPlus());
        this.country_code_lable.setOnClickListener(this::openCountryPicker);
        setupCountryPicker();
        this.mPhoneET.setOnKeyListener(this.enterKeyListener);

    }

    @OnClick(R.id.guest_btn)
    public void onGuestAccess(View view) {
        startActivity(new Intent(this, LoginAsVisitorActivity.class));

    }

    @OnClick(R.id.welcom_procced_btn)
    public void onProcessed(View view) {

        String selectedCountryCode = this.mCountryCodeET.getSelectedCountryCode();
        // validateMobile judges the field against the country code; on failure nothing is sent and
        // no dialog opens.
        if (AppUtils.validateMobile(selectedCountryCode, this.mPhoneET, this)) {
            // Normalize to country code followed by the national number without its leading zero.
            this.phoneNumber = this.mPhoneET.getText().toString();
            // With country code "20", both "01012345678" and "201012345678" become "1012345678"
            // here and "201012345678" once the code is prefixed; only a leading "01" loses its
            // zero, so "0212345678" keeps it.
            if (phoneNumber.startsWith(selectedCountryCode)) {
                this.phoneNumber = phoneNumber.substring(selectedCountryCode.length());
            }

            if (phoneNumber.startsWith("01")) {
                this.phoneNumber = phoneNumber.substring(1);
            }

            this.phoneNumber = selectedCountryCode + this.phoneNumber;

            // The login result, the error callbacks or hideProgress close this dialog.
            AppUtils.showProgress(this, true, getString(R.string.signing_in));
            // This screen is passed as the view that receives the outcome.
            new LoginPresenter().checkUser(this, this.phoneNumber);

        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate, so the tracker set by BaseActivity.onCreate is available.
        trackScreen("Welcome Screen");
    }


    @Override
    public void onError(String s) {
        AppUtils.showProgress(this, false, "");

    }

    @Override
    public void showRawData(Object o) {
        // The argument is ignored; clearing the task means back from home cannot return to
        // sign-in.
        Intent intent = new Intent(this, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void showStudentDetails(StudentModel student) {

    }

    @Override
    public void showTeacherAccount(TeacherModel teacher) {

    }

    @Override
    public void showStudentAccount(StudentModel student) {

    }

    @Override
    public void showParentAccount(ParentModel parent) {

    }

    @Override
    public void showTeacherData(TeacherModel teacher) {

    }

    @Override
    public void showParentDetails(ParentModel parentModel) {

    }

    @Override
    public void showTeacherDetails(TeacherModel teacherModel) {

    }

    @Override
    public void showParentSummary(ParentModel parent) {

    }

    @Override
    public void hideProgress() {
        AppUtils.showProgress(this, false, "");
    }

    private void setupPushNotifications() {
        // Firebase is initialized explicitly before its instance id is requested.
        FirebaseApp.initializeApp(getApplicationContext());
        // The success listener is tied to this activity, so it is removed when the screen stops;
        // the failure and cancel listeners have no such tie.
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(this, result -> sendDeviceToken(result));
        FirebaseInstanceId.getInstance().getInstanceId().addOnFailureListener(e -> onTokenError(e));
        FirebaseInstanceId.getInstance().getInstanceId().addOnCanceledListener(() -> onTokenCanceled());

        // Each device that reaches this point is subscribed to the "Ma3ak" topic alongside the
        // token registration.
        FirebaseMessaging.getInstance().subscribeToTopic("Ma3ak");
        FirebaseInstanceId.getInstance().getId();
    }

    private void setupCountryPicker() {
        try {
            // A missing "activity" extra makes this call throw; the catch then skips both the
            // up-button setting and the label refresh, which onCreate already did.
            if (getIntent().getStringExtra("activity").equalsIgnoreCase("splash")) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            } else {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }

            this.country_code_lable.setText(this.mCountryCodeET.getSelectedCountryCodeWithPlus());
        } catch (Exception e) {

        }
        // Registered outside the try so the label follows the picker even when the extra is
        // missing.
        this.mCountryCodeET.setOnCountryChangeListener(this::updateCountryCodeLabel);
    }

    // Registers the push token for the signed-in customer, then opens the home screen.
    private void sendDeviceToken(InstanceIdResult result) {
        try {
            Map<String, Object> hashMap = new HashMap<>();
            long id = this.customerId;
            // A customer id of 0 or less, or any exception while building the request, skips
            // registration and opens the home screen at once.
            if (id > 0) {
                hashMap.put("CustomerId", id);
                hashMap.put("Token", result.getToken());
                hashMap.put("OS", "android");
                // The keys "CustomerId", "Token" and "OS" form the registration body, and this
                // screen is passed as the view.
                new AccountPresenter().fetchRawResponse(this, hashMap);
            } else {
                showRawData(new Object());
            }
        } catch (Exception e) {
            showRawData(new Object());
        }
    }

    private void onTokenError(Exception exc) {
        showRawData(new Object());
    }

    private void onTokenCanceled() {
        showRawData(new Object());
    }


    private void updateCountryCodeLabel() {
        this.country_code_lable.setText(this.mCountryCodeET.getSelectedCountryCodeWithPlus());
    }

    private void openCountryPicker(View view) {
        // The label is the tap target; the picker's own dialog does the choosing and
        // updateCountryCodeLabel refreshes the label afterwards.
        this.mCountryCodeET.launchCountrySelectionDialog();
    }
}
