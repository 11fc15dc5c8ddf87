/*
 * Splash screen that loads remote metadata, checks whether a forced update is required, restores
 * the locale and any saved login, and then routes to the language, welcome, sign-up, force-update
 * or home screen. onCreate records startTime and starts the metadata load. onMetaDataLoaded then
 * either opens the update screen or calls proceedToNextScreen, which keeps the splash up for at
 * least 4000 ms on the paths it delays. A saved phone number triggers a login whose reply arrives
 * in showLogin, which sets the role, saves the user and registers for Firebase messaging. The
 * token callbacks either send the token through AccountPresenter.fetchRawResponse or call
 * showRawData, which opens HomeActivity; connection failures show a dialog whose reconnect button
 * reloads the metadata.
 */
package com.selbevex.ma3ak.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;
import com.selbevex.ma3ak.App;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.presenter.AccountPresenter;
import com.selbevex.ma3ak.presenter.MetaDataPresenter;
import com.selbevex.ma3ak.view.MetaDataView;
import com.selbevex.ma3ak.view.UserProfileView;
import com.selbevex.ma3ak.mvp.model.LoginModel;
import com.selbevex.ma3ak.mvp.model.MetaDataModel;
import com.selbevex.ma3ak.mvp.model.ParentModel;
import com.selbevex.ma3ak.mvp.model.StudentModel;
import com.selbevex.ma3ak.mvp.model.TeacherModel;
import com.selbevex.ma3ak.mvp.model.dto.SettingsDTO;
import com.selbevex.ma3ak.utilities.AppConstants;
import com.selbevex.ma3ak.utilities.LocaleHelper;
import com.selbevex.ma3ak.utilities.MessageDialog;
import com.selbevex.ma3ak.utilities.PrefsCache;

import com.google.firebase.FirebaseApp;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SplashActivity extends BaseActivity implements MetaDataView, UserProfileView {
    /**
     * Customer id from the last accepted login; it stays 0 until showLogin stores it, and
     * onFirebaseTokenReceived sends the token only when it is positive.
     */
    private long userId;
    /**
     * Millisecond timestamp set in onCreate, from which every 4000 ms minimum display wait is
     * measured.
     */
    private double startTime = 0;
    /**
     * Both error dialogs share these two listeners, so Reconnect and Cancel behave the same in
     * either dialog.
     */
    MessageDialog.DialogClickListener reconnectListener = (dialog) -> onReconnectClicked(dialog);
    MessageDialog.DialogClickListener cancelListener = (dialog) -> onCancelClicked(dialog);

    /**
     * Storing "arabic" here means the next launch finds a language and takes the saved-login path
     * in proceedToNextScreen.
     */
    private void selectArabicAndOpenLanguage(){
        PrefsCache.getInstance().putString("language","arabic");
        LocaleHelper.updateLocale(SplashActivity.this, "ar");
        startActivity(new Intent(SplashActivity.this, InterfaceLanguageActivity.class));
        finish();
    }

    /**
     * Reads two settings and requires both: a version above 18 and a nonzero enable flag. Values
     * "20" and "1" give true, while "18" and "1" give false. An entry whose value fails to parse
     * is skipped, a repeated key keeps its last parsed value, and a null list throws into the
     * outer catch and yields false.
     */
    private boolean isForcedUpdateRequired(List<SettingsDTO> list) {
        try{
            int version = 0;
            boolean enableUpdate = false;
            for (SettingsDTO dto : list){
                try {
                    if(dto == null)
                        continue;
                    if(dto.getKey().contentEquals("AndroidAppVersionKey"))
                        version = Integer.parseInt(dto.getValue().trim());
                    if(dto.getKey().contentEquals("AndroidAppEnableUpdate")){
                        // Any nonzero integer counts as enabled, so "2" behaves like "1".
                        enableUpdate = Integer.parseInt(dto.getValue().trim()) == 0 ? false : true;
                    }
                }
                catch (Exception ex){

                }
            }
            return version > 18 && enableUpdate;
        }
        catch (Exception ex){

        }
        return false;
    }

    private void openWelcomeActivity(){
        Intent intent = new Intent(this, WelcomActivity.class);
        intent.putExtra("activity","splash");
        startActivity(intent);
        finish();
    }

    private void registerFirebaseMessaging(){
        FirebaseApp.initializeApp(getApplicationContext());
        // The activity-scoped success listener is dropped when the activity stops, while the
        // failure and cancel listeners have no such scope.
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(SplashActivity.this, task -> onFirebaseTokenReceived(task));
        FirebaseInstanceId.getInstance().getInstanceId().addOnFailureListener(e -> onFirebaseTokenFailed(e));
        FirebaseInstanceId.getInstance().getInstanceId().addOnCanceledListener(() -> onFirebaseTokenCanceled());

        FirebaseMessaging.getInstance().subscribeToTopic("Ma3ak");
        FirebaseInstanceId.getInstance().getId();
    }

    private void openForceUpdateActivity(){
        Intent intent = new Intent(this, ForceUpdateActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * The wait before navigating is 4000 minus the elapsed time: after 1500 ms the next screen
     * opens 2500 ms later, and after 4500 ms it opens at once.
     */
    private void proceedToNextScreen() {
        double endTime = System.currentTimeMillis();
        String language = PrefsCache.getInstance().getString("language");
        // No stored language means the language has never been chosen, so Arabic is applied and
        // the language screen follows.
        if (language == null) {
            if(endTime - startTime > 4000){
                selectArabicAndOpenLanguage();
                return;
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Show Language
                    if (!isFinishing())
                        selectArabicAndOpenLanguage();
                }
            }, 4000L - (long) (endTime - startTime));
        } else {
            // Any stored value other than "arabic" selects English.
            LocaleHelper.updateLocale(SplashActivity.this, language.contentEquals("arabic") ? "ar" : "en");
            try {
                //region Welcome Activity
                LoginModel model = PrefsCache.getInstance().getObject("user_data", LoginModel.class);
                // With no saved user, model is null, this call throws, and the catch below takes
                // the welcome route after the same minimum wait.
                if(!TextUtils.isEmpty(model.getPhoneNumber())){
                    // The login path does not wait for the 4000 ms minimum; navigation continues
                    // in showLogin.
                    new AccountPresenter().loginUser(this, model.getPhoneNumber());
                }
                else if(endTime - startTime > 4000){
                    openWelcomeActivity();
                }
                else{
                    // The delayed callbacks check isFinishing, so a splash already closed does not
                    // open the welcome screen.
                    new Handler().postDelayed(this::openWelcomeAfterDelay,
                            4000L - (long)(endTime - startTime));
                }
                //endregion
            } catch (Exception ex) {
                if(endTime - startTime > 4000){
                    openWelcomeActivity();
                }
                else{
                    new Handler().postDelayed(this::openWelcomeOnTimeout,
                            4000L - (long)(endTime - startTime));
                }
            }
        }
    }

    @Override
    public void onDataCleared() {

    }

    @Override
    public void showParentData(ParentModel model) {
    }

    @Override
    public void showParentAccount(ParentModel model) {
    }

    @Override
    public void showParentDetails(ParentModel model) {
    }

    @Override
    public void showParentInfo(ParentModel model) {

    }

    @Override
    public void showParentSummary(ParentModel model) {

    }

    /**
     * msg is not shown; the same reconnect dialog as in showConnectionError appears.
     */
    @Override
    public void showErrorDialog(String msg) {
        if(!isFinishing()){
            MessageDialog dialog = new MessageDialog(this, 3);
            dialog.setTitleText(getString(R.string.error));
            dialog.setContentText(getString(R.string.try_again_later));
            dialog.setCancelText(getString(R.string.cancel));
            dialog.setConfirmText(getString(R.string.reconnect));
            dialog.setShowCancelButton(true);
            dialog.setCancelClickListener(cancelListener);
            dialog.setConfirmClickListener(reconnectListener);
            dialog.show();
        }
    }

    @Override
    public void onMetaDataLoaded(MetaDataModel metaDataModel) {
        // The metadata is stored under "meta_data" on both branches before leaving the splash; a
        // null model offers a reconnect instead.
        if(metaDataModel != null){
            if(isForcedUpdateRequired(metaDataModel.getSettingsDTOS())){
                PrefsCache.getInstance().putObject(metaDataModel, "meta_data");
                openForceUpdateActivity();
            }
            else{
                PrefsCache.getInstance().putObject(metaDataModel, "meta_data");
                proceedToNextScreen();
            }
        }
        else{
            // Show error dialog
            showConnectionError();
        }



    }

    @Override
    public void showLogin(LoginModel model) {
        // Checks run in order: disabled account, then parent, student and teacher. The first role
        // present decides the route, and a model with no role goes to the welcome screen.
        if(model != null){
            if(!model.isEnabled()){
                try{
                    Toast.makeText(SplashActivity.this, getString(R.string.your_account_is_disabled), Toast.LENGTH_SHORT).show();
                    // Removing the saved user makes the next launch read a null model and go to
                    // the welcome screen.
                    PrefsCache.getInstance().remove("user_data");
                    Intent welcomeActivity = new Intent(SplashActivity.this, WelcomActivity.class);
                    welcomeActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(welcomeActivity);
                    finish();
                }
                catch (Exception ex){
                }
                return;
            }
            if(model.getParent() != null){
                if(model.getParent().getId() == 0){
                    openWelcomeActivity();
                    return;
                }
                else{
                    // A parent with no students is sent to sign-up with its customer id and parent
                    // id, and the user data is not saved.
                    if(model.getParent().getStudentModels().size() == 0){
                        SignUpLauncher launcher = new SignUpLauncher(this, this);
                        launcher.launchSignUp(model.getParent().getCustomerId(), model.getParent().getId(), "");
                        return;
                    }
                }
                App.globalListener = AppConstants.UserRole.PARENT;
            }
            else if(model.getStudent() != null){
                if(model.getStudent().getId() == 0){
                    openWelcomeActivity();
                    return;
                }
                App.globalListener = AppConstants.UserRole.STUDENT;
            }
            else if(model.getTeacher() != null){
                // Teachers are validated by customer id, whereas parents and students are
                // validated by id.
                if(model.getTeacher().getCustomerId() == 0){
                    openWelcomeActivity();
                    return;
                }
                else{
                    App.globalListener = AppConstants.UserRole.TEACHER;
                }
            }
            else{
                openWelcomeActivity();
                return;
            }
            // Only a login that passed the checks above replaces the stored user; its id becomes
            // userId for the token request.
            PrefsCache.getInstance().putObject(model, "user_data");
            userId = model.getId();
            // No screen opens here; navigation continues from the Firebase token callbacks.
            registerFirebaseMessaging();

        }
        else{
            openWelcomeActivity();
        }
    }

    @Override
    public void showTeacherData(TeacherModel model) {
    }

    @Override
    public void showStudentData(StudentModel model) {

    }

    @Override
    public void showStudentAccount(StudentModel model) {

    }

    @Override
    public void showTeacherAccount(TeacherModel model) {
    }

    @Override
    public void showTeacherInfo(TeacherModel model) {

    }

    @Override
    public void showTeacherDetails(TeacherModel model) {

    }

    @Override
    public void showStudentDetails(StudentModel model) {

    }

    @Override
    public void showConnectionError() {
        if(!isFinishing()){
            MessageDialog dialog = new MessageDialog(this, 3);
            dialog.setTitleText(getString(R.string.error));
            dialog.setContentText(getString(R.string.try_again_later));
            dialog.setCancelText(getString(R.string.cancel));
            dialog.setConfirmText(getString(R.string.reconnect));
            dialog.setShowCancelButton(true);
            dialog.setCancelClickListener(cancelListener);
            dialog.setConfirmClickListener(reconnectListener);
            dialog.show();
        }
    }

    @Override
    public void showServerError() {

    }

    @Override
    public void showRawData(Object data) {
        // The data argument is ignored, and the home screen replaces the whole task so back does
        // not return to the splash.
        Intent homeActivity = new Intent(this, HomeActivity.class);
        homeActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(homeActivity);
        finish();
    }

    // region Methods

    private void onFirebaseTokenReceived(InstanceIdResult task) {
        try {
            Map<String, Object> request = new HashMap<>();
            // A userId of 0 skips the server call and goes straight home.
            if(userId > 0){
                request.put("CustomerId", userId);
                request.put("Token", task.getToken());
                request.put("OS", "android");
                // Sends the customer id, token and OS to the server, with this activity passed as
                // the view.
                new AccountPresenter().fetchRawResponse(this, request);
            }
            else{
                showRawData(new Object());
            }
        }
        catch (Exception ex){
            // Any failure while building the request, such as reading the token, still leads home.
            showRawData(new Object());
        }
    }
    private void onFirebaseTokenFailed(Exception e) {
        showRawData(new Object());
    }
    private void onFirebaseTokenCanceled() {
        showRawData(new Object());
    }

    private void openWelcomeAfterDelay(){
        if (!isFinishing())
            openWelcomeActivity();
    }
    private void openWelcomeOnTimeout(){
        if (!isFinishing())
            openWelcomeActivity();
    }
    public void initScreenMetrics() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        App.thumbnailSize = 120;
        App.pageSize = 200;
    }

    // endregion

    // region Activity

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Init globals
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        App.appContext = this;
        // The no-title feature and fullscreen flag are set before super.onCreate and
        // setContentView, because window features must be requested before content is added.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        startTime = System.currentTimeMillis();

        // This activity is passed as the MetaDataView that receives the loaded metadata.
        new MetaDataPresenter().loadMetaData(this);
        initScreenMetrics();
    }

    @Override
    protected void onResume() {
        super.onResume();
        trackScreen("Splash Screen");
    }

    // endregion

    // region Callbacks

    private void onReconnectClicked(MessageDialog dialog) {
        // startTime is not reset, so after a reconnect the 4000 ms minimum may already have passed
        // and navigation can follow at once.
        new MetaDataPresenter().loadMetaData(SplashActivity.this);
        dialog.dismissAnimated();
    }

    private void onCancelClicked(MessageDialog dialog) {
        // Cancel closes the splash and so leaves the app at this point.
        finish();
        dialog.cancel();
    }

    // endregion
}
