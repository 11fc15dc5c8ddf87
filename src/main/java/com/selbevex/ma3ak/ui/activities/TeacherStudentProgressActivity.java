/*
 * Shows one student's results in two tabs, "exam scores" and "progress", whose fragments both
 * receive the "student_id" extra. The "studentName" extra becomes the toolbar title.
 * checkStoragePermissions asks for storage access through EasyPermissions. The system's answer is
 * passed back to EasyPermissions, but the granted and denied callbacks do nothing, so a caller
 * must check again later to learn the outcome.
 */
package com.selbevex.ma3ak.ui.activities;

import android.Manifest;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.mvp.adapters.SectionsPagerAdapter;
import com.selbevex.ma3ak.ui.fragment.TeacherStudentExamsFragment;
import com.selbevex.ma3ak.ui.fragment.TeacherStudentProgressFragment;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

public class TeacherStudentProgressActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {


    SectionsPagerAdapter pagerAdapter;
    @BindView(R.id.book_details_container)
    ViewPager mViewPager;
    @BindView(R.id.term_tab)
    TabLayout tabLayout;

    /**
     * Defaults to 0 when the "student_id" extra is absent, and is passed to both fragments.
     */
    private long studentId;
    private String studentName;
    /**
     * The set checked and requested together by checkStoragePermissions.
     */
    String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE",
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};


    /**
     * Returns true only if all listed permissions are already held. Otherwise it starts a request
     * with code 1000 and the rationale text, then returns false at once, without waiting for the
     * user's answer.
     */
    public boolean checkStoragePermissions() {
        if (!EasyPermissions.hasPermissions(this, permissions)) {
            PermissionRequest.Builder builder = new PermissionRequest.Builder(this, 1000, permissions);
            builder.setRationale(getString(R.string.fils_perms));
            builder.setPositiveButtonText(R.string.dialog_ok);
            builder.setNegativeButtonText(R.string.dialog_cancel);
            EasyPermissions.requestPermissions(builder.build());
            return false;
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_student_progress);
        ButterKnife.bind(this);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_home_up);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        studentId = getIntent().getLongExtra("student_id", 0);
        studentName = getIntent().getStringExtra("studentName");
        // A missing "studentName" extra gives a null title.
        getSupportActionBar().setTitle(studentName);

        pagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        // Tabs and pages are added in the same order, so tab 0 matches the exam scores fragment
        // and tab 1 matches the progress fragment.
        tabLayout.addTab(tabLayout.newTab(), 0);
        tabLayout.setTabGravity(1);
        tabLayout.getTabAt(0).setText(getString(R.string.exam_scores));
        pagerAdapter.addFragment(TeacherStudentExamsFragment.newInstance(studentId),
                getString(R.string.exam_scores));
        tabLayout.addTab(tabLayout.newTab(), 1);
        tabLayout.setTabGravity(1);
        tabLayout.getTabAt(1).setText(getString(R.string.progress));
        pagerAdapter.addFragment(TeacherStudentProgressFragment.newInstance(studentId),
                getString(R.string.progress));

        mViewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(mViewPager);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Passes the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Left empty: a grant starts no action here.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    /**
     * Left empty: a denial is not reported to the user here.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }
}
