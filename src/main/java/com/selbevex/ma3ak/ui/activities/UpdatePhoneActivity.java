/*
 * Takes a new phone number with a country code picker that starts on the EG name code, normalizes
 * the number, and sends both the stored and the new number through LoginPresenter. On success it
 * opens NewPhoneVerificationActivity with both numbers. Each failure callback hides the progress,
 * and most show a toast as well. The label beside the picker mirrors the selected dial code and
 * opens the picker's dialog when clicked.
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

import com.hbb20.CountryCodePicker;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.mvp.model.LoginModel;
import com.selbevex.ma3ak.mvp.model.ParentModel;
import com.selbevex.ma3ak.mvp.model.StudentModel;
import com.selbevex.ma3ak.mvp.model.TeacherModel;
import com.selbevex.ma3ak.presenter.LoginPresenter;
import com.selbevex.ma3ak.view.LoginView;
import com.selbevex.ma3ak.view.UserProfileView;
import com.selbevex.ma3ak.utilities.AppConstants;
import com.selbevex.ma3ak.utilities.AppUtils;
import com.selbevex.ma3ak.utilities.PrefsCache;

public class UpdatePhoneActivity extends BaseActivity implements LoginView, UserProfileView {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.country_code)
    CountryCodePicker mCountryCodeET;
    @BindView(R.id.user_phone)
    AppCompatEditText mPhoneET;
    @BindView(R.id.country_code_lable)
    TextView country_code_lable;
    /**
     * Set in onProcessed and read in onUserLoaded, so it must survive until the reply arrives.
     */
    private String newPhone;
    private View.OnKeyListener keyListener = (view, keyCode, event) -> onPhoneKey(view, keyCode, event);

    private void setupCountryPicker() {
        try {
            country_code_lable.setText(mCountryCodeET.getSelectedCountryCodeWithPlus());
        } catch (Exception ignored) {
        }
        mCountryCodeET.setOnCountryChangeListener(() -> updateCountryLabel());
    }

    private void updateCountryLabel() {
        country_code_lable.setText(mCountryCodeET.getSelectedCountryCodeWithPlus());
    }

    /**
     * Consumes any event whose key is Enter, whether pressed or released, and hides the keyboard;
     * other keys pass through.
     */
    private boolean onPhoneKey(View view, int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            AppUtils.hideKeyboard(UpdatePhoneActivity.this);
            return true;
        }
        return false;
    }

    private void onCountryLabelClicked(View view) {
        mCountryCodeET.launchCountrySelectionDialog();
    }


    @Override
    public void showLogin(LoginModel user) {

    }

    @Override
    public void showParentData(ParentModel parentModel) {

    }

    @Override
    public void showParentAccount(ParentModel parentModel) {

    }

    @Override
    public void showParentDetails(ParentModel parentModel) {

    }

    @Override
    public void showParentInfo(ParentModel parentModel) {

    }

    @Override
    public void onLoginSuccess(LoginModel user) {
        AppUtils.showProgress(UpdatePhoneActivity.this, false, "");
    }

    @Override
    public void showTeacherData(TeacherModel teacherModel) {

    }

    @Override
    public void showStudentData(StudentModel studentModel) {

    }

    @Override
    public void showStudentAccount(StudentModel studentModel) {

    }

    /**
     * Code 800 gets the phone_already_exists message; every other code gets try_again.
     */
    @Override
    public void onErrorCode(int code) {
        AppUtils.showProgress(UpdatePhoneActivity.this, false, "");
        AppUtils.showToast(getString(code == 800 ? R.string.phone_already_exists : R.string.try_again), AppConstants.noSelectionIndex);
    }

    @Override
    public void onNoInternet() {
        AppUtils.showProgress(UpdatePhoneActivity.this, false, "");
    }

    @Override
    public void showStudentDetails(StudentModel studentModel) {

    }

    @Override
    public void showParentSummary(ParentModel parentModel) {

    }

    /**
     * The current number passed on comes from the returned user, while the new number is the one
     * normalized in onProcessed.
     */
    @Override
    public void onUserLoaded(LoginModel user) {
        AppUtils.showProgress(UpdatePhoneActivity.this, false, "");
        try {
            Intent intent = new Intent(UpdatePhoneActivity.this, NewPhoneVerificationActivity.class);
            intent.putExtra("mobile", user.getPhoneNumber());
            intent.putExtra("new_mobile", newPhone);
            startActivity(intent);
        } catch (Exception ignored) {
            AppUtils.showToast(getString(R.string.try_again_later), AppConstants.noSelectionIndex);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_phone);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_home_up);
        getSupportActionBar().setTitle(R.string.title_activity_update_phone);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The picker is reset and then fixed to EG, and the label is filled right away so it is
        // not empty before any change.
        mCountryCodeET.resetToDefaultCountry();
        mCountryCodeET.setCountryForNameCode("EG");
        country_code_lable.setText(mCountryCodeET.getSelectedCountryCodeWithPlus());
        country_code_lable.setOnClickListener(this::onCountryLabelClicked);
        setupCountryPicker();
        mPhoneET.setOnKeyListener(keyListener);
    }

    @OnClick(R.id.welcom_procced_btn)
    public void onProcessed(View view) {
        // getSelectedCountryCode returns the dial code without the plus sign, and the number is
        // sent only if AppUtils.validateMobile accepts it.
        String code = mCountryCodeET.getSelectedCountryCode();
        if (AppUtils.validateMobile(code, mPhoneET, this)) {
            newPhone = mPhoneET.getText().toString();
            // For example, with code "20" the input "201012345678" loses "20" and becomes
            // "1012345678", while "01012345678" is kept as it is here.
            if (newPhone.startsWith(code))
                newPhone = newPhone.substring(code.length());
            // A leading zero before 1 is dropped, so "01012345678" becomes "1012345678", and
            // either example ends as "201012345678" after the code is put back.
            if (newPhone.startsWith("01")) {
                newPhone = newPhone.substring(1);
            }
            LoginModel user = PrefsCache.getInstance().getObject("user_data", LoginModel.class);
            newPhone = code + newPhone;
            AppUtils.showProgress(UpdatePhoneActivity.this, true, getString(R.string.please_wait));
            // The request carries the stored number and the new one. The result comes back through
            // onUserLoaded or onErrorCode.
            new LoginPresenter().socialLogin(this, user.getPhoneNumber(), newPhone);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        trackScreen("Welcome Screen");
    }

    @Override
    public void showTeacherAccount(TeacherModel userModel) {

    }

    @Override
    public void onNetworkError() {
        AppUtils.showProgress(UpdatePhoneActivity.this, false, "");
        AppUtils.showToast(getString(R.string.try_again_later), AppConstants.noSelectionIndex);
    }

    @Override
    public void showRawData(Object data) {

    }

    @Override
    public void showTeacherInfo(TeacherModel teacherModel) {

    }

    @Override
    public void showTeacherDetails(TeacherModel teacherModel) {

    }

    @Override
    public void hideProgress() {
        AppUtils.showProgress(UpdatePhoneActivity.this, false, "");
    }

    @Override
    public void showError(String error) {
        AppUtils.showProgress(UpdatePhoneActivity.this, false, "");
        AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
    }

    /**
     * Both error callbacks share one handling path: progress is hidden and a try_again toast is
     * shown.
     */
    @Override
    public void onError(String error) {
        showError(error);
    }

    @Override
    public void onApiUnavailable() {
        onNetworkError();
    }
}
