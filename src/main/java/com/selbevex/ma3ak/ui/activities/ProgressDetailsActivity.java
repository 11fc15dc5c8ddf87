/*
 * Shows a student's progress in two tabs: a progress history and a content-exercise history. Each
 * tab is a fragment built from the same StudentProgressDTO and student id. Both arrive as the
 * intent extras "progress_details" (JSON) and "student_id", and the DTO's name becomes the title.
 * checkStoragePermissions asks for storage access through EasyPermissions and reports whether it
 * was already held; the grant and denial callbacks do nothing.
 */
package com.selbevex.ma3ak.ui.activities;

import android.Manifest;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.mvp.adapters.SectionsPagerAdapter;
import com.selbevex.ma3ak.mvp.model.dto.StudentProgressDTO;
import com.selbevex.ma3ak.ui.fragment.ContentExerciseHistoryFragment;
import com.selbevex.ma3ak.ui.fragment.ContentProgressDetailsFragment;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

public class ProgressDetailsActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.book_details_container)
    ViewPager mViewPager;

    @BindView(R.id.term_tab)
    TabLayout tabLayout;

    SectionsPagerAdapter pagerAdapter;

    private StudentProgressDTO progressDetails;
    /**
     * Defaults to 0 when the "student_id" extra is absent.
     */
    private long studentId;
    String[] storagePermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pogress_details);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_home_up);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setupTabs();
    }

    private void setupTabs() {
        try {
            // A missing or malformed "progress_details" extra makes a call below throw. The catch
            // then leaves the pager without an adapter and the screen without a title.
            studentId = getIntent().getLongExtra("student_id", 0L);
            String data = getIntent().getStringExtra("progress_details");
            Gson gson = new Gson();
            progressDetails = gson.fromJson(data, StudentProgressDTO.class);
            getSupportActionBar().setTitle(progressDetails.getName());
            pagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
            // setupWithViewPager, called further down, removes these tabs and rebuilds them from
            // the pager adapter. The tab texts finally shown are therefore the page titles the
            // adapter reports for its fragments, not these strings.
            tabLayout.addTab(tabLayout.newTab(), 0);
            // 1 is TabLayout's GRAVITY_CENTER value, so the tabs are centred rather than stretched
            // across the width.
            tabLayout.setTabGravity(1);
            tabLayout.getTabAt(0).setText(getString(R.string.add_to_content));
            ContentProgressDetailsFragment overallProgressFragment = ContentProgressDetailsFragment.newInstance(progressDetails, studentId);
            pagerAdapter.addFragment(overallProgressFragment, getString(R.string.progress_history));
            tabLayout.addTab(tabLayout.newTab(), 1);
            tabLayout.setTabGravity(1);
            tabLayout.getTabAt(1).setText(getString(R.string.content_exercise_history));
            ContentExerciseHistoryFragment reportsFragment = ContentExerciseHistoryFragment.newInstance(progressDetails, studentId);
            pagerAdapter.addFragment(reportsFragment, getString(R.string.content_exercise_history));
            // The adapter must be on the pager before setupWithViewPager, which builds the tabs
            // from the pager's pages.
            mViewPager.setAdapter(pagerAdapter);
            tabLayout.setupWithViewPager(mViewPager);
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                // Child 0 of the TabLayout is the strip holding the tab views. Each tab gets a
                // zero start margin, full height, and padding of 10, 1, 10 and 3 sdp.
                View tab = ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(i);
                ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) tab.getLayoutParams();
                // p and tablayoutparms are the same params object, so the margin and height
                // changes land together; requestLayout then applies them.
                ViewGroup.LayoutParams tablayoutparms = tab.getLayoutParams();
                p.setMarginStart(0);
                tablayoutparms.height = ViewGroup.LayoutParams.MATCH_PARENT;
                tab.setPadding((int) getResources().getDimension(R.dimen._10sdp),
                        (int) getResources().getDimension(R.dimen._1sdp),
                        (int) getResources().getDimension(R.dimen._10sdp),
                        (int) getResources().getDimension(R.dimen._3sdp));
                tab.requestLayout();
            }

        } catch (Exception ex) {

        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    public boolean checkStoragePermissions() {
        // Returns true only when every listed permission is already held. Otherwise it starts a
        // request with code 1000 and a rationale dialog and returns false; the answer comes later
        // through onRequestPermissionsResult.
        if (!EasyPermissions.hasPermissions(this, storagePermissions)) {
            PermissionRequest.Builder builder =
                    new PermissionRequest.Builder(
                            this,
                            1000,
                            storagePermissions);
            builder.setRationale(getString(R.string.fils_perms));
            builder.setPositiveButtonText(R.string.dialog_ok);
            builder.setNegativeButtonText(R.string.dialog_cancel);
            EasyPermissions.requestPermissions(builder.build());
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to EasyPermissions is what turns the system result into the
        // onPermissionsGranted or onPermissionsDenied callbacks below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow is routed through onBackPressed, so it behaves exactly like the back
            // key.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
