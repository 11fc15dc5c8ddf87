/*
 * The guest's grade and school type are chosen from picker dialogs that write the chosen name into
 * each field. The button checks that both fields are filled, maps the names back to ids through
 * AppUtils, and asks BooksPresenter for the books. The presenter answers through the BookListView
 * callbacks: showBooks on success, and the other three to end the wait with a message. The grade
 * id is kept in a field between the request and that answer, because showBooks receives only the
 * list.
 */
package com.selbevex.ma3ak.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.selbevex.ma3ak.App;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.customViews.SelectionDialog;
import com.selbevex.ma3ak.mvp.model.BooksModel;
import com.selbevex.ma3ak.mvp.model.dto.BooksDTO;
import com.selbevex.ma3ak.presenter.BooksPresenter;
import com.selbevex.ma3ak.utilities.AppConstants;
import com.selbevex.ma3ak.utilities.AppUtils;
import com.selbevex.ma3ak.utilities.PrefsCache;
import com.selbevex.ma3ak.view.BookListView;

import java.util.List;

/**
 * Guest entry, opened from the welcome screen. The guest picks a grade and a school type, the
 * grade's guest books are loaded and cached under AppConstants.guestBooksKey, the grade id is kept
 * in App.startTime (read by the home screen as the guest's grade), the role becomes GUEST, and the
 * home screen opens on a cleared task.
 */
public class LoginAsVisitorActivity extends BaseActivity implements BookListView {

    Toolbar toolbar;
    EditText gradeET;
    EditText schoolTypeET;
    /**
     * Set just before the books request and read in showBooks, so it always holds the grade of the
     * latest request.
     */
    private long gradeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_as_visitor);
        toolbar = findViewById(R.id.toolbar);
        gradeET = findViewById(R.id.visitor_grade_et);
        schoolTypeET = findViewById(R.id.visitor_schooltype_et);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_home_up);
        getSupportActionBar().setTitle(R.string.title_activity_login_as_visitor);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // These fields are filled through the dialogs opened by these handlers; the button handler
        // reads whatever text they hold.
        gradeET.setOnClickListener(this::onGradeClicked);
        schoolTypeET.setOnClickListener(this::onSchoolTypeClicked);
        findViewById(R.id.visitor_show_books_btn).setOnClickListener(this::onShowBooksClicked);
    }

    @Override
    protected void onResume() {
        super.onResume();
        trackScreen("Guest Screen");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow behaves like the back button, going back to the screen this one was
            // opened from.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void onGradeClicked(View view) {
        SelectionDialog dialog = new SelectionDialog(this, AppUtils.getGradeNames(), getString(R.string.select_grade), getString(R.string.cancel));
        // Only the name is kept and the position is dropped; onShowBooksClicked maps the name back
        // to an id with AppUtils.getGradeId.
        dialog.setItemClickListener((name, position) -> gradeET.setText(name));
        dialog.showDialog();
    }

    private void onSchoolTypeClicked(View view) {
        SelectionDialog dialog = new SelectionDialog(this, AppUtils.getSchoolTypeNames(), getString(R.string.select_school_type));
        dialog.setItemClickListener((name, position) -> schoolTypeET.setText(name));
        dialog.showDialog();
    }

    private void onShowBooksClicked(View view) {
        // Both choices are required; with either field empty, a toast is shown and no request is
        // made.
        if (gradeET.getText().toString().isEmpty() || schoolTypeET.getText().toString().isEmpty()) {
            AppUtils.showToast(getString(R.string.complete_data), AppConstants.noSelectionIndex);
            return;
        }
        gradeId = AppUtils.getGradeId(gradeET.getText().toString());
        long schoolTypeId = AppUtils.getSchoolTypeId(schoolTypeET.getText().toString());
        // The progress stays up until one of the callbacks below hides it.
        AppUtils.showProgress(this, true, getString(R.string.loading_books));
        new BooksPresenter().loadBooks(this, gradeId, schoolTypeId);
    }

    @Override
    public void showBooks(List<BooksDTO> result) {
        AppUtils.showProgress(this, false, "");
        BooksModel booksModel = new BooksModel();
        booksModel.setmBooksDTOS(result);
        // The cache write and the role change happen before HomeActivity starts, so the home
        // screen can read both as soon as it opens.
        PrefsCache.getInstance().putObject(booksModel, AppConstants.guestBooksKey);
        App.startTime = gradeId;
        App.globalListener = AppConstants.UserRole.GUEST;
        Intent intent = new Intent(this, HomeActivity.class);
        // NEW_TASK with CLEAR_TASK empties the back stack, so back from the home screen does not
        // return to the guest screens; finish() then closes this one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onNoInternet() {
        AppUtils.showProgress(this, false, "");
        AppUtils.showToast(getString(R.string.try_again_later), AppConstants.noSelectionIndex);
    }

    @Override
    public void onNetworkError() {
        AppUtils.showProgress(this, false, "");
        AppUtils.showToast(getString(R.string.try_again_later), AppConstants.noSelectionIndex);
    }

    @Override
    public void showError(String msg) {
        AppUtils.showProgress(this, false, "");
        // The server's message is ignored here, and a generic retry toast is shown instead.
        AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
    }

    @Override
    public void hideProgress() {
        AppUtils.showProgress(this, false, "");
    }
}
