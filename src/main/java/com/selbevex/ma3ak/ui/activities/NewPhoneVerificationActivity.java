/*
 * Screen where the user enters the code sent to a new phone number. The old and new numbers arrive
 * as the intent extras "mobile" and "new_mobile". Verify sends the cached user's phone, the new
 * number and the typed code to LoginPresenter.login, and resend passes both extras to
 * LoginPresenter.socialLogin. Results come back through the LoginView and UserProfileView
 * callbacks. onLoginSuccess saves the number and restarts at HomeActivity, onUserLoaded may open
 * another copy of this screen, and the error callbacks hide the progress dialog and show a toast;
 * the other callbacks are empty.
 */
package com.selbevex.ma3ak.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.presenter.LoginPresenter;
import com.selbevex.ma3ak.view.LoginView;
import com.selbevex.ma3ak.view.UserProfileView;
import com.selbevex.ma3ak.mvp.model.LoginModel;
import com.selbevex.ma3ak.mvp.model.ParentModel;
import com.selbevex.ma3ak.mvp.model.StudentModel;
import com.selbevex.ma3ak.mvp.model.TeacherModel;
import com.selbevex.ma3ak.utilities.AppConstants;
import com.selbevex.ma3ak.utilities.AppUtils;
import com.selbevex.ma3ak.utilities.LocaleHelper;
import com.selbevex.ma3ak.utilities.PrefsCache;

public class NewPhoneVerificationActivity extends BaseActivity implements LoginView, UserProfileView {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.verification_current_phone)
    TextView current_number;

    @BindView(R.id.verification_vcode)
    AppCompatEditText Et_Vcode;

    /**
     * mobile holds the "mobile" extra and is sent only by resend. newMobile holds the "new_mobile"
     * extra; it is displayed, sent by both presenter calls and forwarded when this screen reopens
     * itself.
     */
    private String mobile;
    private String newMobile;
    private Unbinder unbinder;

    /**
     * Only the enter key is consumed, by returning true; other keys return false so the edit text
     * still handles them. onKey fires for both the press and the release, so the keyboard is
     * hidden on each.
     */
    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // The enter key closes the keyboard
            if ((event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                AppUtils.hideKeyboard(NewPhoneVerificationActivity.this);
                return true;
            }
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_phone_verification);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_home_up);
        getSupportActionBar().setTitle(R.string.title_activity_new_phone_verification);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        unbinder = ButterKnife.bind(this);
        // The stored "language" preference selects "ar" only when it equals "arabic"; any other
        // value selects "en".
        String lang = PrefsCache.getInstance().getString("language").contentEquals("arabic") ? "ar" : "en";
        LocaleHelper.updateLocale(this, lang);
        loadMobileNumbers();
        Et_Vcode.setOnKeyListener(keyListener);
    }

    private void loadMobileNumbers() {
        try {
            // A missing bundle or key throws inside the try. If only "new_mobile" is missing,
            // mobile is already set, newMobile stays null and the number text keeps its layout
            // value.
            mobile = getIntent().getExtras().get("mobile").toString();
            newMobile = getIntent().getExtras().get("new_mobile").toString();
            current_number.setText(newMobile);
        } catch (Exception ex) {
        }
    }

    @Override
    public void showParentData(ParentModel data) {

    }

    @Override
    public void showParentAccount(ParentModel data) {

    }

    @Override
    public void showParentDetails(ParentModel data) {

    }

    @Override
    public void showParentInfo(ParentModel data) {

    }

    @Override
    public void showLogin(LoginModel data) {

    }

    @Override
    public void onLoginSuccess(LoginModel data) {
        try {
            AppUtils.showProgress(this, false, "");
            // An unverified result shows the retry toast and keeps the user here. A verified one
            // copies only the returned phone number into the cached "user_data" object and writes
            // it back, so the rest of the cached login is kept.
            if (!data.isVerified()) {
                AppUtils.showToast(getString(R.string.try_again), AppConstants.TOAST_TYPE);
            } else {
                LoginModel model = PrefsCache.getInstance().getObject("user_data", LoginModel.class);
                model.setPhoneNumber(data.getPhoneNumber());
                PrefsCache.getInstance().putObject(model, "user_data");
                Intent intent = new Intent(this, HomeActivity.class);
                // CLEAR_TASK with NEW_TASK empties the whole task, including this and any earlier
                // verification screens, so back from HomeActivity cannot return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        } catch (Exception ex) {
            AppUtils.showToast(getString(R.string.try_again), AppConstants.TOAST_TYPE);
        }
    }


    @Override
    public void showTeacherData(TeacherModel data) {

    }

    @Override
    public void showStudentData(StudentModel data) {

    }

    @Override
    public void showStudentAccount(StudentModel data) {

    }

    @Override
    public void onErrorCode(int errorCode) {
        AppUtils.showProgress(this, false, "");
        // Error code 800 gets the phone-already-exists message; every other code gets the generic
        // retry toast.
        if (errorCode == 800) {
            AppUtils.showToast(getString(R.string.phone_already_exists), AppConstants.TOAST_TYPE);
        } else {
            AppUtils.showToast(getString(R.string.try_again), AppConstants.TOAST_TYPE);
        }
    }

    @Override
    public void onNoInternet() {
        AppUtils.showProgress(this, false, "");
    }

    @Override
    public void showStudentDetails(StudentModel data) {

    }

    @Override
    public void showParentSummary(ParentModel data) {

    }

    @Override
    public void onUserLoaded(LoginModel data) {

        AppUtils.showProgress(this, false, "");
        try {
            // An unverified result with no customer type opens another copy of this screen. It
            // carries the returned number as "mobile" and the new number as "new_mobile".
            if(!data.getVerified() && data.getCustomerType() == null) {
                Intent intent = new Intent(NewPhoneVerificationActivity.this, NewPhoneVerificationActivity.class);
                intent.putExtra("mobile", data.getPhoneNumber());
                intent.putExtra("new_mobile", newMobile);
                startActivity(intent);
            }
            else{
                // Any other result, whether verified or carrying a customer type, only asks the
                // user to check the phone number.
                AppUtils.showToast(getString(R.string.check_phone_and_try_again), AppConstants.TOAST_TYPE);
            }
        } catch (Exception ex) {
            AppUtils.showToast(getString(R.string.try_again_later), AppConstants.TOAST_TYPE);
        }
    }

    @Override
    public void showTeacherAccount(TeacherModel data) {

    }

    @Override
    public void onNetworkError() {
        AppUtils.showProgress(this, false, "");
        AppUtils.showToast(getString(R.string.try_again_later), AppConstants.TOAST_TYPE);
    }

    @Override
    public void showRawData(Object data) {

    }

    @Override
    public void showTeacherInfo(TeacherModel data) {

    }

    @Override
    public void showTeacherDetails(TeacherModel data) {

    }

    @Override
    public void hideProgress() {
        AppUtils.showProgress(this, false, "");
    }

    @Override
    public void showError(String error) {
        AppUtils.showProgress(this, false, "");
        // Only a blank message shows the invalid-code toast; a non-empty message just hides the
        // progress dialog.
        if (error.trim().isEmpty()) {
            AppUtils.showToast(getString(R.string.invalid_vcode), AppConstants.TOAST_TYPE);
        }

    }

    @Override
    public void onError(String error) {
        // onError shares showError's handling, and onApiUnavailable below shares onNetworkError's.
        showError(error);
    }

    @Override
    public void onApiUnavailable() {
        onNetworkError();
    }

    @OnClick(R.id.verification_change_phone)
    public void onChangeNumberClicked(View view) {
        onBackPressed();
    }

    @OnClick(R.id.resend_message)
    public void onResendMessageClicked(View view) {
        AppUtils.showProgress(this, true, getString(R.string.resend));
        LoginPresenter presenter = new LoginPresenter();
        // Resend uses the two extras, not the cached user, so a null mobile from missing extras is
        // passed through as is.
        presenter.socialLogin(this, mobile, newMobile);
    }

    @Override
    protected void onResume() {
        super.onResume();
        trackScreen("new phone verification");
    }

    @OnClick(R.id.verify_btn)
    public void onVerifyClicked(View view) {
        // Only an exactly empty string is rejected; a code made of spaces is still sent.
        if (Et_Vcode.getText().toString().equals("")) {
            AppUtils.showToast(getString(R.string.enter_vcode), AppConstants.TOAST_TYPE);
            return;
        }
        // The current number sent to login comes from the cached "user_data", not from the
        // "mobile" extra that resend uses.
        LoginModel data = PrefsCache.getInstance().getObject("user_data", LoginModel.class);
        try {
            // Showing the progress dialog is wrapped in its own try, so a failure there still lets
            // the login request go out.
            AppUtils.showProgress(this, true, getString(R.string.verfiying));
        }catch (Exception e){}
        // A new presenter is made on each click, and its result comes back through this activity's
        // callbacks.
        LoginPresenter presenter = new LoginPresenter();
        presenter.login(this, data.getPhoneNumber(), newMobile, Et_Vcode.getText().toString());
    }
}
