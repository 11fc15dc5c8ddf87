package com.selbevex.ma3ak.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.mvp.adapters.SectionsPagerAdapter;
import com.selbevex.ma3ak.ui.fragment.TeacherBroadCastedVideosFragment;
import com.selbevex.ma3ak.ui.fragment.TeacherMediaAndDocsFragment;
import com.selbevex.ma3ak.utilities.AppConstants;

/**
 * A student's read-only view of one teacher's channel: media, documents and broadcasted videos,
 * in the same tab order as MyChannelActivity (so "selected_tab_position" 2 opens the broadcasts).
 * The lists show only what the teacher added this student to. Opened from a teacher row
 * ("student_id", "teacher_id") or from a notification ("selected_tab_position",
 * "start_from_notification"); in the latter case Back from the task's only screen goes to the
 * splash screen.
 */
public class TeacherChannelActivity extends BaseActivity {
    ViewPager viewPager;
    TabLayout tabLayout;
    SectionsPagerAdapter pagerAdapter;
    private long studentId;
    private long teacherId;
    private boolean returnToSplash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_channel);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_home_up);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        viewPager = findViewById(R.id.course_details_viewpager);
        tabLayout = findViewById(R.id.tablayout);

        studentId = getIntent().getLongExtra("student_id", 0);
        teacherId = getIntent().getLongExtra("teacher_id", 0);
        returnToSplash = getIntent().getBooleanExtra(AppConstants.startFromNotificationKey, false);
        int selectedTab = getIntent().getIntExtra("selected_tab_position", 0);

        // The fragments' "channelId" is the student whose view of the channel is loaded.
        pagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(TeacherMediaAndDocsFragment.newInstance(1, studentId, teacherId), getString(R.string.media));
        pagerAdapter.addFragment(TeacherMediaAndDocsFragment.newInstance(2, studentId, teacherId), getString(R.string.document));
        pagerAdapter.addFragment(TeacherBroadCastedVideosFragment.newInstance(teacherId, studentId), getString(R.string.broadcasted));
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        if (selectedTab > 0 && selectedTab < pagerAdapter.getCount())
            viewPager.setCurrentItem(selectedTab);
    }

    @Override
    public void onBackPressed() {
        if (returnToSplash && isTaskRoot()) {
            Intent intent = new Intent(this, SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
