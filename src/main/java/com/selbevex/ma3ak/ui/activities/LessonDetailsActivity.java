package com.selbevex.ma3ak.ui.activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selbevex.ma3ak.App;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.mvp.adapters.LessonSectionsListAdabter;
import com.selbevex.ma3ak.mvp.model.dto.LessonsDTO;
import com.selbevex.ma3ak.mvp.model.dto.SectionsDTO;
import com.selbevex.ma3ak.presenter.LessonsPresenter;
import com.selbevex.ma3ak.utilities.AppConstants;
import com.selbevex.ma3ak.utilities.AppUtils;
import com.selbevex.ma3ak.view.LessonDetailsView;

import java.util.ArrayList;
import java.util.List;

/**
 * One lesson of a unit: its sections, each with its content items (LessonSectionsListAdabter, which
 * is the download listener while it is shown). Opened from a lesson row of UnitsListAdabter with
 * Lesson_id, book_id, lesson_name, lesson_brife and AppConstants.isPurchasedKey (its NewPath folder
 * extra is not used: downloads go to StoragePaths).
 */
public class LessonDetailsActivity extends BaseActivity implements LessonDetailsView {

    private static final int permissionRequestCode = 12;
    /**
     * Set in onResume, cleared in onPause, and returned by isActivityVisible(): content that
     * finishes opening while the screen is hidden asks first instead of starting its viewer.
     */
    private boolean resumed;
    /** Set when the storage prompt was last answered without a grant, so onResume does not ask again. */
    private boolean storagePermissionDenied;
    Toolbar toolbar;
    TextView lessonBrief;
    RecyclerView sectionsRecycler;
    TextView noDataMessage;
    private long lessonId;
    private long bookId;
    private boolean purchased;
    private final List<SectionsDTO> sections = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson_details);
        toolbar = findViewById(R.id.lesson_details_toolbar);
        lessonBrief = findViewById(R.id.lesson_brief);
        sectionsRecycler = findViewById(R.id.lesson_sections_recycler);
        noDataMessage = findViewById(R.id.lesson_no_content);

        lessonId = getIntent().getLongExtra("Lesson_id", 0);
        bookId = getIntent().getLongExtra("book_id", 0);
        purchased = getIntent().getBooleanExtra(AppConstants.isPurchasedKey, false);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getIntent().getStringExtra("lesson_name"));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_home_up);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        String brief = getIntent().getStringExtra("lesson_brife");
        lessonBrief.setText(brief == null ? "" : brief);
        lessonBrief.setVisibility(brief == null || brief.isEmpty() ? View.GONE : View.VISIBLE);

        sectionsRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        loadLesson();
    }

    private void loadLesson() {
        AppUtils.showProgress(this, true, getString(R.string.loading));
        new LessonsPresenter().loadLessons(this, lessonId, App.globalListener == AppConstants.UserRole.TEACHER);
    }

    /**
     * The sections of every lesson returned are shown in one list; the adapter stamps this lesson's
     * id and the book id on the content it downloads or opens.
     */
    @Override
    public void showLessons(List<LessonsDTO> lessons) {
        AppUtils.showProgress(this, false, "");
        sections.clear();
        if (lessons != null) {
            for (LessonsDTO lesson : lessons) {
                if (lesson != null && lesson.getSections() != null)
                    sections.addAll(lesson.getSections());
            }
        }
        sectionsRecycler.setAdapter(new LessonSectionsListAdabter(this, sections, sectionsRecycler, purchased, lessonId, bookId));
        noDataMessage.setVisibility(sections.isEmpty() ? View.VISIBLE : View.GONE);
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
        AppUtils.showToast(msg == null ? getString(R.string.try_again_later) : msg, AppConstants.noSelectionIndex);
    }

    @Override
    public void hideProgress() {
        AppUtils.showProgress(this, false, "");
    }

    public boolean isActivityVisible() {
        return resumed;
    }

    /**
     * App.isReady becomes true once storage access is granted, here or in
     * onRequestPermissionsResult.
     */
    public void requestStoragePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, permissionRequestCode);
        } else {
            App.isReady = true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == permissionRequestCode && grantResults.length > 0)
            App.isReady = grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (requestCode == permissionRequestCode)
            storagePermissionDenied = grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected void onResume() {
        resumed = true;
        super.onResume();
        if (!storagePermissionDenied)
            requestStoragePermission();
    }

    @Override
    protected void onPause() {
        resumed = false;
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
