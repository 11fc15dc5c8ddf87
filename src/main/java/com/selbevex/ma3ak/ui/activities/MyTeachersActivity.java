/*
 * Shows a student's teachers in two switchable panes, current teachers and pending invitations,
 * with a student picker and avatar above them. The students come from the cached user_data login:
 * the logged-in student alone, or a parent's children. Intent extras choose the mode. With
 * adding_new_chat, the student matching student_id is fixed, the picker is hidden and the
 * current-teachers pane opens. Otherwise the first student is preselected, the picker is shown and
 * the invitations pane opens. Changing the student or pulling to refresh reloads the avatar and
 * refreshes both panes.
 */
package com.selbevex.ma3ak.ui.activities;

import android.app.ActivityManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import androidx.fragment.app.FragmentTransaction;

import com.squareup.picasso.Picasso;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.mvp.model.LoginModel;
import com.selbevex.ma3ak.mvp.model.StudentModel;
import com.selbevex.ma3ak.ui.fragment.CurrentTeachersFragment;
import com.selbevex.ma3ak.ui.fragment.PendingTeachersFragment;
import com.selbevex.ma3ak.utilities.AppConstants;
import com.selbevex.ma3ak.utilities.PrefsCache;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class MyTeachersActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.studentsSPR)
    AppCompatSpinner studentsSPR;
    @BindView(R.id.studentAvatar)
    CircleImageView studentAvatar;
    private LoginModel loggedInUser;
    /**
     * Filled once in loadStudents. Spinner positions index straight into this list, so its order
     * must match the order of the names given to the spinner.
     */
    List<StudentModel> students=new ArrayList<>();
    private StudentModel selectedStudent;
    @BindView(R.id.myteatchersRB)
    AppCompatRadioButton myteatchersRB;
    @BindView(R.id.invitationRB)
    AppCompatRadioButton invitationRB;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.main_container3)
    FrameLayout mainContainer2;
    /**
     * fragmentsAdded means both panes were created. invitationAdded and myTeachersAdded record
     * whether each pane is already in the container, so each is added once and later switches only
     * hide or show it. addingNewChat comes from the intent.
     */
    private boolean fragmentsAdded,invitationAdded,myTeachersAdded,addingNewChat;
    private CurrentTeachersFragment currentTeachersFragment;
    private PendingTeachersFragment pendingTeachersFragment;
    /**
     * Read from the student_id extra, defaulting to 0. It is used only in new-chat mode, to find
     * the preselected student.
     */
    private long studentId;
    /**
     * Holds a radio button id, not a tab index.
     */
    private int selectedTabId;

    /**
     * Takes a radio button id; an argument of 0 finishes the activity. Both panes are created on
     * the first call with the addingNewChat flag. For example, in the default mode the first call
     * adds and shows the pending pane. Checking my-teachers later adds the current pane and hides
     * pending. Switching back after that only toggles visibility, so each pane keeps its state.
     */
    private void showTab(int selectedTab) {
        if(selectedTab==0){
            finish();
        }
        selectedTabId=selectedTab;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.fade_out);

        if (!fragmentsAdded) {
            currentTeachersFragment = CurrentTeachersFragment.newInstance(addingNewChat);
            pendingTeachersFragment = PendingTeachersFragment.newInstance(addingNewChat);
            fragmentsAdded = true;
        }
        switch (selectedTab){
            case R.id.invitationRB:
                if (!invitationAdded) {
                    ft.add(R.id.main_container3, pendingTeachersFragment);
                    invitationAdded = true;
                }
                ft.hide(currentTeachersFragment);
                ft.show(pendingTeachersFragment);
                break;
            case R.id.myteatchersRB:
                if (!myTeachersAdded) {
                    ft.add(R.id.main_container3, currentTeachersFragment);
                    myTeachersAdded = true;
                }
                ft.show(currentTeachersFragment);
                ft.hide(pendingTeachersFragment);
                break;
        }
        // commit only schedules the transaction; the fragments change on a later pass of the main
        // thread.
        ft.commit();


    }

    /**
     * Screen height in pixels, measured in loadStudents and again in onStart.
     */
    private int screenHeight;
    private void loadStudents() {
        try {
            loggedInUser =PrefsCache.getInstance().getObject("user_data", LoginModel.class);
                // A student login yields one entry; otherwise the parent's children are listed.
                if (loggedInUser.getStudent() != null ) {
                    students.add(loggedInUser.getStudent());
                } else
                    students.addAll(loggedInUser.getParent().getStudentModels());
                // In new-chat mode, the last student whose id equals studentId wins. If none
                // matches, selectedStudent stays null, and loadStudentAvatar swallows the
                // resulting failure. In the other mode, an empty list makes get(0) throw, which is
                // caught here.
                if (addingNewChat) {
                    for (StudentModel student : students)
                        if (studentId == student.getId())
                            selectedStudent = student;
                } else
                    selectedStudent = students.get(0);
        } catch (Exception e) {
        }
        try {
            DisplayMetrics metrics=new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            screenHeight= metrics.heightPixels;
            // The container is set to the screen height minus 60dp converted to pixels. For
            // example, a 1920px screen at density 3 gives 1920 - 180 = 1740px.
            mainContainer2.getLayoutParams().height=screenHeight- com.blankj.utilcode.util.ConvertUtils.dp2px(60);
        }catch (Exception e){
        }
        try {
            // These are checked before the listener is attached below, so they do not fire
            // onTabCheckChanged; showTab is called explicitly instead.
            invitationRB.setChecked(!addingNewChat);
            myteatchersRB.setChecked(addingNewChat);
            if(addingNewChat) selectedTabId=R.id.myteatchersRB;
            else  selectedTabId=R.id.invitationRB;
            showTab(selectedTabId);
            // Only the invitation button is observed. Checked selects the invitations pane and
            // unchecked selects current teachers, so this one listener covers both directions.
            invitationRB.setOnCheckedChangeListener((buttonView, isChecked) -> onTabCheckChanged(buttonView, isChecked));
            List<String> studentsNames = new ArrayList<>();
            for (StudentModel s : students)
                studentsNames.add(s.getFullName());
            if(!addingNewChat) {
                studentsSPR.setAdapter(new ArrayAdapter<>(this, R.layout.simple_spinner_item_center, studentsNames));
                studentsSPR.setPopupBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.white_rounded_bg));
                studentsSPR.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // The position indexes students directly, because studentsNames was built
                        // from that list in the same order.
                        selectedStudent = students.get(position);
                        loadStudentAvatar();
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            }else {
                // In new-chat mode the student is fixed, so the picker is hidden and the avatar
                // and panes are loaded once here.
                studentsSPR.setVisibility(View.GONE);
                loadStudentAvatar();
            }
        // The refresh spinner is stopped at once, and the reload runs without waiting for it.
        swipeRefreshLayout.setOnRefreshListener(() -> onRefresh());
        swipeRefreshLayout.setBackgroundColor(Color.TRANSPARENT);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        }catch (Exception e){}
    }
    private void onTabCheckChanged(CompoundButton buttonView, boolean isChecked) {
        showTab(isChecked ? R.id.invitationRB : R.id.myteatchersRB);
    }
    private void onRefresh() {
        swipeRefreshLayout.setRefreshing(false);
        loadStudentAvatar();
    }
    /**
     * Set from the startFromNotificationKey extra. When it is set and this is the only activity in
     * its task, Back restarts SplashActivity instead of leaving the app.
     */
    private boolean returnToSplash;
    /**
     * Reloads the avatar and refreshes both fragments for the current selection, which
     * getSelectedStudent exposes. A null student is swallowed; a fragment whose list is not built
     * yet (its tab never opened) is skipped and the other is still refreshed.
     */
    private void loadStudentAvatar() {
        try {
            com.squareup.picasso.RequestCreator onlineSectionImageRequest = Picasso.get().load("https://media-host.example/" + selectedStudent.getPhoto());
            onlineSectionImageRequest.error(R.drawable.img_default_user);
            onlineSectionImageRequest.placeholder(R.drawable.img_default_user);
            onlineSectionImageRequest.into(studentAvatar);
            try {
                currentTeachersFragment.refresh();
            } catch (Exception e) {
            }
            pendingTeachersFragment.refresh();
        } catch (Exception e) {
        }
    }
    public StudentModel getSelectedStudent(){
        return selectedStudent;
    }
    @Override
    public void onBackPressed() {
        if(returnToSplash){
            ActivityManager mngr = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            // Only the first task is checked: it must hold a single activity whose top is this
            // class. The flags then start the splash screen in a fresh task that replaces the
            // current one.
            List< ActivityManager.RunningTaskInfo > taskList = mngr.getRunningTasks(10);
            if(taskList.get(0).numActivities == 1 &&
                    taskList.get(0).topActivity.getClassName().equals(this.getClass().getName())) {
                Intent intent = new Intent(this, SplashActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_teachers);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_home_up);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // All three extras are read before loadStudents, because the mode, the preselected student
        // and the first pane all depend on them.
        returnToSplash=getIntent().getBooleanExtra(AppConstants.startFromNotificationKey,false);
        addingNewChat=getIntent().getBooleanExtra("adding_new_chat",false);
        studentId=getIntent().getLongExtra("student_id",0);
        loadStudents();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int menuId=menuItem.getItemId();
        if(menuId== android.R.id.home){
            onBackPressed();
            return true;
        }else{
            return super.onOptionsItemSelected(menuItem);
        }
    }
    @Override
    protected void onStart() {
        try {
            // Only the stored height is refreshed here; the container keeps the height set in
            // loadStudents.
            DisplayMetrics metrics=new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            screenHeight= metrics.heightPixels;
        }catch (Exception e){
        }
        super.onStart();
    }
}
