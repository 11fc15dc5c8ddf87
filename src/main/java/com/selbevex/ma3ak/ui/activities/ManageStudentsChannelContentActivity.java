package com.selbevex.ma3ak.ui.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.mvp.adapters.SectionsPagerAdapter;
import com.selbevex.ma3ak.mvp.model.dto.TeacherChannelContentDTO;
import com.selbevex.ma3ak.ui.fragment.StudentsChannelContentFragment;

/**
 * The teacher chooses who may see one channel item (extra "channel_content", the item as JSON):
 * tab 0 lists the students already added (each can be removed), tab 1 the teacher's students not
 * added yet (tick some or all, then save). Opening a tab reloads it, so a student moved on the
 * other tab shows up.
 */
public class ManageStudentsChannelContentActivity extends BaseActivity {
    ViewPager viewPager;
    TabLayout tabLayout;
    SectionsPagerAdapter pagerAdapter;
    private StudentsChannelContentFragment addedFragment, notAddedFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_students_channel_content);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_home_up);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        viewPager = findViewById(R.id.course_details_viewpager);
        tabLayout = findViewById(R.id.tablayout);

        TeacherChannelContentDTO channelContent = new Gson().fromJson(getIntent().getStringExtra("channel_content"), TeacherChannelContentDTO.class);
        getSupportActionBar().setTitle(channelContent.getFileName());

        // true: the students already added (remove mode); false: the students not added yet.
        addedFragment = StudentsChannelContentFragment.newInstance(true, channelContent);
        notAddedFragment = StudentsChannelContentFragment.newInstance(false, channelContent);
        pagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(addedFragment, getString(R.string.students_can_see));
        pagerAdapter.addFragment(notAddedFragment, getString(R.string.students_cannot_see));
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                try {
                    (position == 0 ? addedFragment : notAddedFragment).reloadContent();
                } catch (Exception ignored) {
                }
            }
        });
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
