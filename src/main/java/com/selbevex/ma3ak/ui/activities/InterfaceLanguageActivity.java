/*
 * Language picker that stores the chosen language, updates the locale and then routes the user. If
 * a cached "user_data" login has a phone number, AccountPresenter.loginUser runs and its result
 * comes back through showLogin; otherwise, or on any error, the user goes to WelcomActivity.
 * showLogin checks the enabled flag and role, caches the login, records customerId and starts
 * Firebase messaging. The token callback posts the token with that id through fetchRawResponse.
 * The failure, cancel and missing-id paths call showRawData directly, which opens HomeActivity in
 * a cleared task.
 */
package com.selbevex.ma3ak.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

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
import com.selbevex.ma3ak.view.UserProfileView;
import com.selbevex.ma3ak.mvp.model.LoginModel;
import com.selbevex.ma3ak.mvp.model.ParentModel;
import com.selbevex.ma3ak.mvp.model.StudentModel;
import com.selbevex.ma3ak.mvp.model.TeacherModel;
import com.selbevex.ma3ak.utilities.AppConstants;
import com.selbevex.ma3ak.utilities.AppUtils;
import com.selbevex.ma3ak.utilities.LocaleHelper;
import com.selbevex.ma3ak.utilities.PrefsCache;

import com.google.firebase.FirebaseApp;

import java.util.HashMap;
import java.util.Map;

public class InterfaceLanguageActivity extends BaseActivity implements UserProfileView {


    private Unbinder unbinder;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private void checkLoggedInUser() {
        try {
            LoginModel loginModel = (LoginModel) PrefsCache.getInstance().getObject("user_data", LoginModel.class);
            // An empty or null phone number goes to the welcome screen; a null cached object
            // throws and is caught with the same result.
            if (!TextUtils.isEmpty(loginModel.getPhoneNumber())) {
                new AccountPresenter().loginUser(this,loginModel.getPhoneNumber());
            } else {
                goToWelcome();
            }
        } catch (Exception e) {
            goToWelcome();
        }
    }

    private void goToWelcome() {
        Intent intent = new Intent(InterfaceLanguageActivity.this, WelcomActivity.class);
        intent.putExtra("activity", "splash");
        startActivity(intent);
        finish();
    }

    private void initFirebaseMessaging() {
        FirebaseApp.initializeApp(getApplicationContext());
        // Only the success listener is scoped to the activity; the failure and cancel listeners
        // are added without it.
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(this, (result) -> sendTokenToServer(result));
        FirebaseInstanceId.getInstance().getInstanceId().addOnFailureListener((ex) -> onTokenFailed(ex));
        FirebaseInstanceId.getInstance().getInstanceId().addOnCanceledListener(() -> onTokenCanceled());
        // The topic subscription runs regardless of how the token request ends.
        FirebaseMessaging.getInstance().subscribeToTopic("Ma3ak");
        FirebaseInstanceId.getInstance().getId();
    }

    private void onTokenCanceled() {
        showRawData(new Object());
    }

    private void onTokenFailed(Exception ex) {
        showRawData(new Object());
    }

    /**
     * Set in showLogin just before initFirebaseMessaging; while it is 0, no token is sent and
     * showRawData is called instead.
     */
    private long customerId;

    private void sendTokenToServer(InstanceIdResult result) {
        try {
            Map<String, Object> data = new HashMap<>();
            // Example: after a login with id 42, the map becomes CustomerId=42, the token and OS
            // "android"; with id 0, it goes straight to showRawData.
            if (customerId > 0) {
                data.put("CustomerId", customerId);
                data.put("Token", result.getToken());
                data.put("OS", "android");
                new AccountPresenter().fetchRawResponse(this, data);
            } else
                showRawData(new Object());
        } catch (Exception e) {
            showRawData(new Object());
        }
    }


    @Override
    public void showRawData(Object rawData) {
        Intent intent = new Intent(this, HomeActivity.class);
        // NEW_TASK with CLEAR_TASK leaves HomeActivity alone in its task, so back does not return
        // to this picker.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interface_language);
        unbinder = ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.title_activity_interface_language);

        // Clears the saved language each time this screen is created, so only a tap here writes it
        // back.
        PrefsCache.getInstance().remove("language");

    }

    @Override
    public void showError(String ex) {

    }

    @Override
    public void onNetworkError() {
        // Hides any progress indicator before showing the retry toast.
        AppUtils.showProgress(InterfaceLanguageActivity.this, false, "");
        AppUtils.showToast(getString(R.string.try_again_later), AppConstants.noSelectionIndex);
    }

    @Override
    public void showParentData(ParentModel parentModel) {

    }

    @Override
    public void hideProgress() {

    }

    public void showProgress() {

    }

    @Override
    public void showTeacherData(TeacherModel teacherModel) {

    }

    @Override
    public void showTeacherInfo(TeacherModel teacherModel) {

    }

    @Override
    public void showTeacherDetails(TeacherModel teacherModel) {

    }

    @Override
    public void showStudentData(StudentModel studentModel) {

    }

    @Override
    public void showParentDetails(ParentModel parentModel) {

    }

    @Override
    public void showParentInfo(ParentModel parentModel) {

    }

    @Override
    public void showTeacherAccount(TeacherModel teacherModel) {

    }

    @Override
    public void showLogin(LoginModel loginModel) {
        // Checks run in order: disabled account first, then parent, student and teacher; the first
        // role present decides.
        if (loginModel != null) {
            if (!loginModel.isEnabled()) {
                try {
                    Toast.makeText(this, getString(R.string.your_account_is_disabled), Toast.LENGTH_SHORT).show();
                    // Drops the cached login so the next start does not log this account in again.
                    PrefsCache.getInstance().remove("user_data");
                    Intent intent = new Intent(this, WelcomActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();

                } catch (Exception ignored) {
                }
                return;
            }
            if (loginModel.getParent() != null) {
                // An id of 0 is treated as no usable account.
                if (loginModel.getParent().getId() == 0) {
                    goToWelcome();
                    return;
                }
                // A parent with no students goes to SignUpLauncher and stops here, without caching
                // or Firebase setup.
                if (loginModel.getParent().getStudentModels().size() == 0) {
                    new SignUpLauncher(this, this).launchSignUp(loginModel.getParent().getCustomerId(), loginModel.getParent().getId(), "");
                    return;
                }
                App.globalListener = AppConstants.UserRole.PARENT;
            } else if (loginModel.getStudent() != null) {
                if (loginModel.getStudent().getId() == 0) {
                    goToWelcome();
                    return;
                }
                App.globalListener = AppConstants.UserRole.STUDENT;
            } else if (loginModel.getTeacher() != null) {
                // Teachers are validated on customer id, unlike parents and students, which are
                // validated on id.
                if (loginModel.getTeacher().getCustomerId() == 0) {
                    goToWelcome();
                    return;
                }
                App.globalListener = AppConstants.UserRole.TEACHER;
            } else {
                goToWelcome();
                return;
            }

            // The cache is refreshed only after the role check passes.
            PrefsCache.getInstance().putObject(loginModel, "user_data");
            // Takes the login's own id, not a role's customer id, as the CustomerId sent with the
            // token.
            customerId = loginModel.getId();
            initFirebaseMessaging();
        } else {
            goToWelcome();
        }
    }

    @Override
    public void showParentSummary(ParentModel parentModel) {

    }

    @Override
    public void showParentAccount(ParentModel parentModel) {

    }

    @Override
    public void showStudentAccount(StudentModel studentModel) {

    }

    @Override
    public void showStudentDetails(StudentModel studentModel) {

    }

    @OnClick({R.id.inter_lang_arabic_image, R.id.inter_lang_arabic_lable})
    public void onArabicChoosed(View view) {
        // The language is stored before the locale update and the login check, so later screens
        // can read it.
        PrefsCache.getInstance().putString("language", "arabic");
        LocaleHelper.updateLocale(this, "ar");
        checkLoggedInUser();
    }

    @OnClick({R.id.inter_lang_english_image, R.id.inter_lang_english_lable})
    public void onEnglishChoosed(View view) {
        PrefsCache.getInstance().putString("language", "english");
        LocaleHelper.updateLocale(this, "en");
        checkLoggedInUser();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reports the "Language Screen" name each time this screen comes to the foreground.
        trackScreen("Language Screen");
    }
}
