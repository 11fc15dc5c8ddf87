/*
 * Screen where the user enters the verification code sent to their mobile number; verify calls
 * LoginPresenter.loginByCode and resend calls checkUser. onLoginSuccess and onUserLoaded route the
 * returned user. Unverified users, parents without students and users with no role go to other
 * screens. Any other user is cached under "user_data", their id is kept in customerId and a
 * Firebase token is fetched. The token is posted through AccountPresenter with this activity as
 * its view, and every token outcome ends in showRawData, which opens HomeActivity in a fresh task.
 */
package com.selbevex.ma3ak.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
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
import com.selbevex.ma3ak.utilities.LocaleHelper;
import com.selbevex.ma3ak.utilities.PrefsCache;
import com.selbevex.ma3ak.utilities.AppUtils;

import com.google.firebase.FirebaseApp;

import java.util.HashMap;
import java.util.Map;

public class AccountVerificationActivity extends BaseActivity implements LoginView, UserProfileView {

    /**
     * Set from the routed user just before fetchFirebaseToken; onFirebaseTokenReceived posts the
     * token only when this is above 0, otherwise it goes straight to HomeActivity.
     */
    private long customerId;
    /**
     * Read from the "mobile" extra and sent unchanged by both resend and verify; it stays null if
     * the extra was missing.
     */
    private String mobileNumber;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.verification_vcode)
    AppCompatEditText Et_Vcode;
    @BindView(R.id.verification_current_phone)
    TextView current_number;
    private Unbinder unbinder;

    /**
     * Registers success, failure and cancel listeners on getInstanceId, and each of them leads to
     * showRawData. The user therefore reaches HomeActivity whether or not a token arrives. The
     * success listener is scoped to this activity's lifecycle; the other two are not.
     */
    private void fetchFirebaseToken() {
        // Ensures the default Firebase app exists before FirebaseInstanceId is used.
        FirebaseApp.initializeApp(getApplicationContext());
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(this, result ->
                onFirebaseTokenReceived(result));
        FirebaseInstanceId.getInstance().getInstanceId().addOnFailureListener(exception ->
                onFirebaseTokenFailed(exception));
        FirebaseInstanceId.getInstance().getInstanceId().addOnCanceledListener(() ->
                onFirebaseTokenCanceled());
        // The topic subscription and the getId call run without their results being awaited or
        // checked.
        FirebaseMessaging.getInstance().subscribeToTopic("Ma3ak");
        FirebaseInstanceId.getInstance().getId();
    }

    /**
     * A missing extras bundle or "mobile" key throws here and is swallowed, which leaves the
     * number label unchanged and mobileNumber null.
     */
    private void showMobileNumber() {
        try {
            mobileNumber = getIntent().getExtras().get("mobile").toString();
            current_number.setText(mobileNumber);
        } catch (Exception ex) {

        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_verification);
        unbinder = ButterKnife.bind(this);
        // Uses "ar" only when the stored language is exactly "arabic", and "en" for any other
        // value.
        String lang=PrefsCache.getInstance().getString("language").contentEquals("arabic")?"ar":"en";
        LocaleHelper.updateLocale(this,lang);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_home_up);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.title_activity_account_verification));
        showMobileNumber();
        Et_Vcode.setOnKeyListener(enterKeyListener);
    }

    /**
     * Consumes Enter on both key down and key up to hide the keyboard instead of submitting; other
     * keys return false and reach the edit text normally.
     */
    private View.OnKeyListener enterKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                AppUtils.hideKeyboard(AccountVerificationActivity.this);
                return true;
            }
            return false;
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar up arrow opens WelcomActivity without the "activity" extra that
                // onBackPressed adds, then closes this screen.
                Intent intent = new Intent(this, WelcomActivity.class);
                startActivity(intent);
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        trackScreen("Verification Screen");
    }

    /**
     * Replaces the default back behaviour: WelcomActivity is started with "activity" set to
     * "splash" and this screen finishes.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, WelcomActivity.class);
        intent.putExtra("activity","splash");
        startActivity(intent);
        finish();

    }

    /**
     * Changing the number takes the same path as pressing back.
     */
    @OnClick(R.id.verification_change_phone)
    public void onChangeNumberClicked(View v) {
        onBackPressed();
    }

    /**
     * Shows progress and reruns the user check for the same number. The result and error callbacks
     * below hide the progress again, except onErrorCode and showLogin, which do nothing.
     */
    @OnClick(R.id.resend_message)
    public void onResendMessageClicked(View v) {
        AppUtils.showProgress(this, true, getString(R.string.resend));
        new LoginPresenter().checkUser(this, mobileNumber);
    }

    /**
     * Only a completely empty code is rejected; whitespace or any other length still goes to
     * loginByCode.
     */
    @OnClick(R.id.verify_btn)
    public void onVerifyClicked(View v) {
        if (Et_Vcode.getText().toString().equals("")) {
            AppUtils.showToast(getString(R.string.enter_vcode), AppConstants.noSelectionIndex);
            return;
        }
        AppUtils.showProgress(this, true, getString(R.string.verfiying));
        new LoginPresenter().loginByCode(this, mobileNumber, Et_Vcode.getText().toString());

    }

    /**
     * Builds the device body {CustomerId, Token, OS: "android"} only for a known customer. For
     * example, customerId 42 posts CustomerId 42 with the token. When customerId is 0, or when any
     * step throws, no request is sent and showRawData is called with a placeholder object so
     * navigation still happens.
     */
    private void onFirebaseTokenReceived(InstanceIdResult result) {

        try {
            Map<String, Object> deviceTokenParams = new HashMap<>();
            if (customerId > 0) {
                deviceTokenParams.put("CustomerId", customerId);
                deviceTokenParams.put("Token", result.getToken());
                deviceTokenParams.put("OS", "android");
                new AccountPresenter().fetchRawResponse(AccountVerificationActivity.this, deviceTokenParams);
            } else {
                final Object entity = new Object();
                showRawData(entity);
            }

        } catch (Exception e) {
            final Object entity = new Object();
            showRawData(entity);

        }
    }

    /**
     * A failed or cancelled token fetch does not block the user, who still proceeds to
     * HomeActivity.
     */
    private void onFirebaseTokenFailed(Exception exception) {

        final Object entity = new Object();
        showRawData(entity);
    }

    private void onFirebaseTokenCanceled() {

        final Object entity = new Object();
        showRawData(entity);
    }
    /**
     * Ignores its argument. FLAG_ACTIVITY_CLEAR_TASK with NEW_TASK removes this and earlier
     * screens, so back from HomeActivity cannot return to verification or welcome.
     */
    @Override
    public void showRawData(Object rJson) {
        Intent intent = new Intent(this, HomeActivity.class);
        intent. setFlags(Intent. FLAG_ACTIVITY_CLEAR_TASK | Intent. FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void hideProgress() {
        AppUtils.showProgress(this, false, "");
    }

    public void hideLoading() {
        AppUtils.showProgress(this, false, "");
    }

    /**
     * This and the following view callbacks have empty bodies, so a presenter call to any of them
     * has no effect on this screen.
     */
    @Override
    public void showStudentData(StudentModel student) {

    }
    @Override
    public void showParentAccount(ParentModel parent) {

    }

    @Override
    public void showStudentDetails(StudentModel student) {

    }

    @Override
    public void showStudentAccount(StudentModel student) {

    }

    @Override
    public void showParentInfo(ParentModel parent) {

    }

    @Override
    public void showParentDetails(ParentModel parent) {

    }

    @Override
    public void showTeacherAccount(TeacherModel teacher) {

    }

    @Override
    public void showTeacherInfo(TeacherModel teacher) {

    }

    @Override
    public void showTeacherDetails(TeacherModel teacher) {

    }

    @Override
    public void showParentSummary(ParentModel parent) {

    }

    @Override
    public void showTeacherData(TeacherModel teacher) {

    }



    @Override
    public void showParentData(ParentModel parent) {

    }

    /**
     * errorMsg must not be null because it is trimmed. A blank message is shown as the
     * invalid-code text, and any other message is shown as given.
     */
    @Override
    public void showError(String errorMsg) {
        AppUtils.showProgress(this, false, "");
        if (errorMsg.trim().isEmpty()) {
            AppUtils.showToast(getString(R.string.invalid_vcode), AppConstants.noSelectionIndex);
        } else {
            AppUtils.showToast(errorMsg, AppConstants.noSelectionIndex);
        }
    }

    /**
     * Does not check isEnabled. An unverified user gets another verification screen for the
     * returned number without this one finishing. A verified parent, student or teacher sets
     * App.globalListener, checked in that order, so a user with several roles is treated as a
     * parent.
     */
    @Override
    public void onUserLoaded(LoginModel user) {
        AppUtils.showProgress(this, false, "");
        if (user != null) {
            if (!user.getVerified()) {
                Intent intent = new Intent(this, AccountVerificationActivity.class);
                intent.putExtra("mobile", user.getPhoneNumber());
                startActivity(intent);
            } else {
                if (user.getParent() != null) {
                    // A parent with an empty student list goes to SignUpLauncher with
                    // user.getId(); here, unlike onLoginSuccess, nothing is cached first.
                    if (user.getParent().getStudentModels().size() == 0) {
                        SignUpLauncher launcher = new SignUpLauncher(this, this);
                        launcher.launchSignUp(user.getId(), user.getParent().getId(), "");
                        return;
                    }
                    App.globalListener = AppConstants.UserRole.PARENT;
                } else if (user.getStudent() != null) {
                    App.globalListener = AppConstants.UserRole.STUDENT;
                } else if (user.getTeacher() != null) {
                    App.globalListener = AppConstants.UserRole.TEACHER;
                } else {
                    // No role: SignUpActivity opens with parentid 0 and isaddstudent false; this
                    // path also skips caching.
                    Intent intent = new Intent(this, SignUpActivity.class);
                    intent.putExtra("mobile", user.getPhoneNumber());
                    intent.putExtra("customerid", user.getId());
                    intent.putExtra("parentid", 0);
                    intent.putExtra("isaddstudent", false);
                    startActivity(intent);
                    return;
                }
                // customerId is set before fetchFirebaseToken because onFirebaseTokenReceived
                // reads it to decide whether to post the token.
                PrefsCache.getInstance().putObject(user, "user_data");
                customerId = user.getId();
                fetchFirebaseToken();
            }
        } else {
            AppUtils.showToast(getString(R.string.try_login_again), AppConstants.noSelectionIndex);
        }
    }

    @Override
    public void onErrorCode(int errorCode) {

    }

    @Override
    public void onError(String error) {
        showError(error);
    }

    @Override
    public void onApiUnavailable() {
        onNetworkError();
    }


    @Override
    public void showLogin(LoginModel user) {

    }

    @Override
    public void onNetworkError() {
        AppUtils.showProgress(this, false, "");
        AppUtils.showToast(getString(R.string.try_again_later), AppConstants.noSelectionIndex);
    }

    /**
     * A disabled account clears the stored "user_data" and restarts at WelcomActivity in a fresh
     * task. Verified users follow the same routing as onUserLoaded. The difference is that a
     * studentless parent passes the parent's customer id, not user.getId().
     */
    @Override
    public void onLoginSuccess(LoginModel user) {
        AppUtils.showProgress(this, false, "");
        if (user != null) {
            // Checked before verification, so a disabled account is signed out even when verified.
            // If anything in this block throws, the exception is swallowed and the method falls
            // through to the routing below.
            if (!user.isEnabled()) {
                try {
                    Toast.makeText(this, getString(R.string.your_account_is_disabled),
                            Toast.LENGTH_SHORT).show();
                    PrefsCache.getInstance().remove("user_data");
                    Intent i = new Intent(this, WelcomActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                    finish();
                    return;
                } catch (Exception ex) {

                }
            }
            // An enabled user who is not verified gets the generic try-again toast and stays on
            // this screen.
            if (user.getVerified()) {
                if (user.getParent() != null) {
                    if (user.getParent().getStudentModels().size() == 0) {
                        // Unlike onUserLoaded, the studentless parent and no-role paths cache the
                        // user before leaving.
                        PrefsCache.getInstance().putObject(user, "user_data");
                        SignUpLauncher launcher = new SignUpLauncher(this, this);
                        launcher.launchSignUp(user.getParent().getCustomerId(), user.getParent().getId(), "");
                        return;
                    }
                    App.globalListener = AppConstants.UserRole.PARENT;
                } else if (user.getStudent() != null) {
                    App.globalListener = AppConstants.UserRole.STUDENT;
                } else if (user.getTeacher() != null) {
                    App.globalListener = AppConstants.UserRole.TEACHER;
                } else {
                    Intent intent = new Intent(this, SignUpActivity.class);
                    intent.putExtra("mobile", user.getPhoneNumber());
                    PrefsCache.getInstance().putObject(user, "user_data");
                    intent.putExtra("customerid", user.getId());
                    intent.putExtra("parentid", 0);
                    intent.putExtra("isaddstudent", false);
                    startActivity(intent);
                    return;
                }
                // The same final steps as onUserLoaded: cache the user, keep the id, then fetch
                // and post the token.
                PrefsCache.getInstance().putObject(user, "user_data");
                customerId = user.getId();
                fetchFirebaseToken();
                return;
            }
            AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
        } else {
            AppUtils.showToast(getString(R.string.try_login_again), AppConstants.noSelectionIndex);
        }
    }

}
