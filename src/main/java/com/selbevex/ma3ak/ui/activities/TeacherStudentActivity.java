/*
 * Hosts two swipeable tabs, "invite students" and "my students", each backed by a fragment in a
 * SectionsPagerAdapter. The boolean extra "adding_new_chat" both picks which tab opens first and
 * is passed to the students fragment. Switching to the second tab hides the soft keyboard. After
 * setup, each tab view is stretched to full height and given padding from dimension resources.
 */
package com.selbevex.ma3ak.ui.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.KeyboardUtils;
import com.google.android.material.tabs.TabLayout;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.mvp.adapters.SectionsPagerAdapter;
import com.selbevex.ma3ak.ui.fragment.InviteStudentFragment;
import com.selbevex.ma3ak.ui.fragment.TeacherStudentsFragment;

public class TeacherStudentActivity extends BaseActivity {
    SectionsPagerAdapter pagerAdapter;
    @BindView(R.id.book_details_container)
    ViewPager mViewPager;
    @BindView(R.id.term_tab)
    TabLayout tabLayout;
    /**
     * Read from the "adding_new_chat" extra, false if absent; true opens the "my students" tab and
     * is handed to that fragment.
     */
    private boolean addingNewChat;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_student);
        ButterKnife.bind(this);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_home_up);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        addingNewChat = getIntent().getBooleanExtra("adding_new_chat", false);
        pagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        // Tabs and pager pages are added in matching order at positions 0 and 1;
        // setupWithViewPager later links the tab strip to the pager's pages.
        tabLayout.addTab(tabLayout.newTab(), 0);
        // Gravity value 1 is TabLayout's center gravity.
        tabLayout.setTabGravity(1);
        tabLayout.getTabAt(0).setText(getString(R.string.invite_students));
        pagerAdapter.addFragment(InviteStudentFragment.newInstance(),
                getString(R.string.invite_students));
        tabLayout.addTab(tabLayout.newTab(), 1);
        tabLayout.setTabGravity(1);
        tabLayout.getTabAt(1).setText(getString(R.string.my_students));
        pagerAdapter.addFragment(TeacherStudentsFragment.newInstance(addingNewChat),
                getString(R.string.my_students));

        mViewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(mViewPager);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                try {

                    // Position 1 is the "my students" tab; the keyboard is hidden there because
                    // that tab has no text input of this activity to keep focused.
                    if (tab.getPosition() == 1) {
                        KeyboardUtils.hideSoftInput(TeacherStudentActivity.this);
                    }
                } catch (Exception e) {

                }
            }
        });

        try {
            // Chooses the first tab to show from addingNewChat; a missing tab only skips the
            // selection.
            TabLayout.Tab tab = addingNewChat ? tabLayout.getTabAt(1) : tabLayout.getTabAt(0);
            tab.select();
        } catch (Exception e) {

        }
        try {
            // The TabLayout's first child holds one view per tab. Each tab view gets full height,
            // a zero start margin, and padding of _10sdp at the sides, _1sdp at the top and _3sdp
            // at the bottom. Any cast or lookup failure stops the loop silently.
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                View tab = ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(i);
                ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) tab.getLayoutParams();
                ViewGroup.LayoutParams params = tab.getLayoutParams();
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                p.setMarginStart(0);
                tab.setPadding((int) getResources().getDimension(R.dimen._10sdp), (int) getResources().getDimension(R.dimen._1sdp), (int) getResources().getDimension(R.dimen._10sdp), (int) getResources().getDimension(R.dimen._3sdp));
                tab.requestLayout();
            }
        } catch (Exception ex) {

        }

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
