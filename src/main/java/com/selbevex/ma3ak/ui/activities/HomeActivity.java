/*
 * Builds the main screen around a drawer and one fragment container. onCreate wires the toolbar,
 * drawer, children list and header. It then calls loadUserAndShow, which reads the cached user and
 * sets the menu groups, header and children row for the role, and showHome, which puts the books
 * fragment in the container. A drawer choice either swaps the fragment or starts an activity from
 * the screens map. Child rows call the public methods below, which send requests through
 * AccountPresenter. Their replies arrive as UserProfileView callbacks, which write changes to the
 * "user_data" cache before the screen is redrawn from it.
 */
package com.selbevex.ma3ak.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.selbevex.ma3ak.App;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.mvp.adapters.ChilderenAdapter;
import com.selbevex.ma3ak.mvp.model.LoginModel;
import com.selbevex.ma3ak.mvp.model.ParentModel;
import com.selbevex.ma3ak.mvp.model.StudentModel;
import com.selbevex.ma3ak.mvp.model.TeacherModel;
import com.selbevex.ma3ak.presenter.AccountPresenter;
import com.selbevex.ma3ak.ui.ItemClickSupport;
import com.selbevex.ma3ak.ui.dialogs.WebTermsAndConditionsFragment;
import com.selbevex.ma3ak.ui.fragment.AboutFragment;
import com.selbevex.ma3ak.ui.fragment.AccountAndProfileFragment;
import com.selbevex.ma3ak.ui.fragment.ContactUsFragment;
import com.selbevex.ma3ak.ui.fragment.HomeFragment;
import com.selbevex.ma3ak.utilities.AppConstants;
import com.selbevex.ma3ak.utilities.AppUtils;
import com.selbevex.ma3ak.utilities.MessageDialog;
import com.selbevex.ma3ak.utilities.PrefsCache;
import com.selbevex.ma3ak.view.UserProfileView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * The screen every sign-in path ends on. It reads the role from App.globalListener and the user
 * from the "user_data" cache, hosts the books (HomeFragment), the account and wallet
 * (AccountAndProfileFragment), contact us and about, shows a parent's children above the books,
 * and holds the drawer menu that opens the other screens for the user's role.
 */
public class HomeActivity extends BaseActivity implements UserProfileView, NavigationView.OnNavigationItemSelectedListener {

    /**
     * Set after a book is bought or scanned; the next resume reloads the user from the server so
     * the new book shows.
     */
    public static boolean shouldReloadOnResume = false;

    /**
     * These request codes let onActivityResult pick out the two sign-up results that need a
     * reload.
     */
    private static final int EDIT_ACCOUNT_REQUEST = 102;
    private static final int ADD_STUDENT_REQUEST = 103;

    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private RecyclerView childrenList;
    private CircleImageView headerAvatar;
    private TextView headerName;
    private TextView headerBalance;

    private HomeFragment homeFragment;
    private LoginModel user;
    /**
     * True between onStart and onStop. openAddStudent and the children adapter check it before
     * opening another screen.
     */
    private boolean started;

    /**
     * Drawer entries that open another screen: menu item id to activity. A screen joins the menu
     * with an item in res/menu/menu_home_drawer.xml, placed in the group of the roles that may
     * open it (nav_group_members, nav_group_student, nav_group_parent, nav_group_teacher), and one
     * line in registerScreens().
     */
    private final Map<Integer, Class<? extends Activity>> screens = new HashMap<>();

    /**
     * Called once in onCreate, before any drawer item can be chosen. A menu id missing here makes
     * its item only close the drawer.
     */
    private void registerScreens() {
        screens.put(R.id.nav_notifications, NotificationsActivity.class);
        screens.put(R.id.nav_student_chats, StudentAllChatActivity.class);
        // The student and parent items for the same feature map to one activity. The role groups
        // decide which of the two is visible.
        screens.put(R.id.nav_parent_chats, StudentAllChatActivity.class);
        screens.put(R.id.nav_teacher_chats, TeacherAllChatActivity.class);
        screens.put(R.id.nav_my_teachers, MyTeachersActivity.class);
        screens.put(R.id.nav_my_teachers_parent, MyTeachersActivity.class);
        screens.put(R.id.nav_my_students, TeacherStudentActivity.class);
        screens.put(R.id.nav_student_exams, StudentExamsActivity.class);
        screens.put(R.id.nav_parent_exams, StudentExamsActivity.class);
        screens.put(R.id.nav_student_created_exams, StudentCreatedExamsActivity.class);
        screens.put(R.id.nav_parent_created_exams, StudentCreatedExamsActivity.class);
        screens.put(R.id.nav_student_progress, StudentProgressActivity.class);
        screens.put(R.id.nav_parent_progress, StudentProgressActivity.class);
        screens.put(R.id.nav_teacher_exams, TeacherExamsActivity.class);
        screens.put(R.id.nav_my_channel, MyChannelActivity.class);
        screens.put(R.id.nav_teacher_books, TeatcherBookActivity.class);
    }

    /**
     * The avatar in the drawer header; kept in a field because Picasso holds targets weakly.
     */
    private final Target avatarTarget = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            // The loaded bitmap replaces the default picture set in showHeader.
            headerAvatar.setImageBitmap(bitmap);
        }

        // On failure, the default picture set before the load stays.
        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        childrenList = findViewById(R.id.children_list);
        childrenList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // The adapter handles the buttons of a child's row; its last row, the "add account" tile,
        // is handled here.
        ItemClickSupport.from(childrenList).setOnItemClickListener((recyclerView, position, v) -> {
            // The tile is the adapter's last row. With two children the adapter has three rows,
            // and only position 2 opens sign-up.
            if (position == recyclerView.getAdapter().getItemCount() - 1)
                openAddStudent();
        });
        View header = navigationView.getHeaderView(0);
        headerAvatar = header.findViewById(R.id.nav_header_avatar);
        headerName = header.findViewById(R.id.nav_header_name);
        headerBalance = header.findViewById(R.id.nav_header_balance);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);
        registerScreens();

        // Order matters here. loadUserAndShow runs while homeFragment is still null, so it hides
        // the children list. showHome then runs showChildren again with the books fragment in
        // place, and for a parent the list appears.
        loadUserAndShow();
        showHome();
        // A teacher with no books yet is sent to choose them.
        if (user != null && user.getTeacher() != null && (user.getTeacher().getmBooksDTOS() == null || user.getTeacher().getmBooksDTOS().isEmpty()))
            startActivity(new Intent(this, TeatcherBookActivity.class));
    }

    @Override
    protected void onStart() {
        super.onStart();
        started = true;
    }

    @Override
    protected void onStop() {
        started = false;
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // App.appContext points at whichever activity resumed last, so it is set again on each
        // resume.
        App.appContext = this;
        if (shouldReloadOnResume) {
            // The flag is cleared before reloading, so one change causes one reload. It is static,
            // so another screen can set it before the user returns here.
            shouldReloadOnResume = false;
            reloadUserFromServer();
        }
    }

    /**
     * Rereads the cached user and shows it: the role's menu entries, the drawer header, a
     * parent's children and, when it is showing, the books.
     */
    public void loadUserAndShow() {
        user = PrefsCache.getInstance().getObject("user_data", LoginModel.class);
        // The role is derived only when none is set. A role already in App.globalListener wins
        // over what the cached user holds.
        if (App.globalListener == null) {
            App.globalListener = roleOf(user);
        }
        AppConstants.UserRole role = App.globalListener;

        Menu menu = navigationView.getMenu();
        // The account item and the members group are hidden only for guests. Each role group is
        // shown for its one role.
        menu.findItem(R.id.nav_account).setVisible(role != AppConstants.UserRole.GUEST);
        menu.setGroupVisible(R.id.nav_group_members, role != AppConstants.UserRole.GUEST);
        menu.setGroupVisible(R.id.nav_group_student, role == AppConstants.UserRole.STUDENT);
        menu.setGroupVisible(R.id.nav_group_parent, role == AppConstants.UserRole.PARENT);
        menu.setGroupVisible(R.id.nav_group_teacher, role == AppConstants.UserRole.TEACHER);

        showHeader(role);
        showChildren();

        // isAdded skips a books fragment that has been replaced in the container.
        if (homeFragment != null && homeFragment.isAdded()) {
            homeFragment.reload();
        }
    }

    private AppConstants.UserRole roleOf(LoginModel model) {
        // Checks run parent, then student, then teacher, so a model holding both a parent and a
        // student counts as a parent. A model holding none of them is a guest.
        if (model == null)
            return AppConstants.UserRole.GUEST;
        if (model.getParent() != null)
            return AppConstants.UserRole.PARENT;
        if (model.getStudent() != null)
            return AppConstants.UserRole.STUDENT;
        if (model.getTeacher() != null)
            return AppConstants.UserRole.TEACHER;
        return AppConstants.UserRole.GUEST;
    }

    private void showHeader(AppConstants.UserRole role) {
        String name = getString(R.string.guest_account);
        String photo = null;
        // A guest, or a missing cached user, shows the guest name and hides the balance.
        if (role != AppConstants.UserRole.GUEST && user != null) {
            // Name and photo are picked in the same parent, student, teacher order as roleOf.
            if (user.getParent() != null) {
                name = user.getParent().getFullName();
                photo = user.getParent().getPhoto();
            } else if (user.getStudent() != null) {
                name = user.getStudent().getFullName();
                photo = user.getStudent().getPhoto();
            } else if (user.getTeacher() != null) {
                name = user.getTeacher().getFullName();
                photo = user.getTeacher().getPhoto();
            }
            // The balance is shown with two decimals: a wallet of 12.5 reads 12.50.
            headerBalance.setText(getString(R.string.wallet_balance, String.format("%.2f", user.getWallet())));
            headerBalance.setVisibility(View.VISIBLE);
        } else {
            headerBalance.setVisibility(View.GONE);
        }
        headerName.setText(name);
        // The default picture is set first, so the previous user's photo is replaced at once and a
        // failed load leaves the default.
        headerAvatar.setImageResource(R.drawable.img_default_user);
        if (photo != null) {
            Picasso.get().load("https://media.example/" + photo)
                    .error(R.drawable.img_default_user)
                    .into(avatarTarget);
        }
    }

    /**
     * A parent's children, with the "add account" tile last, shown above the books.
     */
    private void showChildren() {
        // The list shows only for a parent while the books fragment is the one in the container.
        // Any other fragment hides it.
        boolean parent = App.globalListener == AppConstants.UserRole.PARENT && user != null && user.getParent() != null;
        boolean onHome = homeFragment != null && homeFragment == currentFragment();
        if (parent && onHome) {
            // A new adapter is built on each call, so the row shows the cached parent's current
            // children.
            ChilderenAdapter adapter = new ChilderenAdapter(user.getParent().getStudentModels(), this, this);
            childrenList.setAdapter(adapter);
            childrenList.setVisibility(View.VISIBLE);
        } else {
            childrenList.setVisibility(View.GONE);
        }
    }

    private Fragment currentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.home_container);
    }

    private void showFragment(Fragment fragment, String tag) {
        // commitNow applies the swap before showChildren runs, so currentFragment() already
        // returns the new fragment.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.home_container, fragment, tag)
                .commitNow();
        showChildren();
    }

    private void showHome() {
        // A new books fragment is made each time. homeFragment holds the latest one, which
        // showChildren and onBackPressed compare against.
        homeFragment = HomeFragment.newInstance();
        showFragment(homeFragment, "home");
        getSupportActionBar().setTitle(R.string.app_name);
        navigationView.setCheckedItem(R.id.nav_home);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        drawerLayout.closeDrawer(GravityCompat.START);
        int id = item.getItemId();
        if (id == R.id.nav_home) {
            showHome();
        } else if (id == R.id.nav_account) {
            showFragment(AccountAndProfileFragment.newInstance(), "account");
        } else if (id == R.id.nav_contact_us) {
            showFragment(new ContactUsFragment(), "contact_us");
        } else if (id == R.id.nav_about) {
            showFragment(AboutFragment.newInstance(), "about");
        } else if (id == R.id.nav_terms) {
            new WebTermsAndConditionsFragment().show(getSupportFragmentManager(), "terms");
            // Returning false leaves the drawer's checked item on the fragment still showing,
            // because the terms dialog and the other screens open over it.
            return false;
        } else if (screens.containsKey(id)) {
            startActivity(new Intent(this, screens.get(id)));
            return false;
        } else {
            // An id with no handler is ignored, and the drawer just closes.
            return false;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back first closes the drawer, then returns from any other fragment to the books, and
        // leaves the activity only from the books.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (homeFragment == null || homeFragment != currentFragment()) {
            showHome();
        } else {
            super.onBackPressed();
        }
    }

    // ---- what HomeFragment's book rows (BooksAdapter) ask ----

    public boolean areTermsEnabled() {
        // With no books fragment, terms count as disabled.
        return homeFragment != null && homeFragment.hasTerms();
    }

    public long getTermId() {
        // With no books fragment, AppConstants.firstNotificationId is returned in place of a
        // selected term.
        return homeFragment != null ? homeFragment.getSelectedTerm() : AppConstants.firstNotificationId;
    }

    // ---- what the children list (ChilderenAdapter) asks ----

    public boolean isStarted() {
        return started;
    }

    public void selectStudent(Long studentId) {
        AppUtils.showProgress(this, true, getString(R.string.loading));
        // The progress stays up until one of the UserProfileView callbacks below hides it.
        new AccountPresenter().loadParentRecord(this, user.getParent().getId(), studentId);
    }

    public void openEditAccount(Long studentId) {
        Intent intent = new Intent(this, SignUpActivity.class);
        intent.putExtra("activity_mode", getString(R.string.edit_account));
        intent.putExtra("iseditaccount", true);
        // The boxed id is sent as a primitive long extra. Its result reaches onActivityResult
        // under EDIT_ACCOUNT_REQUEST.
        intent.putExtra("account_id", (long) studentId);
        startActivityForResult(intent, EDIT_ACCOUNT_REQUEST);
    }

    public void confirmDeleteStudent(Long studentId) {
        MessageDialog messageDialog = new MessageDialog(this, 3);
        messageDialog.setTitleText(getString(R.string.delete_student_title));
        messageDialog.setContentText(getString(R.string.delete_student_message));
        messageDialog.setCancelText(getString(R.string.cancel));
        messageDialog.setConfirmText(getString(R.string.delete));
        messageDialog.setShowCancelButton(true);
        messageDialog.setCancelClickListener(MessageDialog::cancel);
        // The delete request starts only after confirmation. Cancel just closes the dialog.
        messageDialog.setConfirmClickListener(dialog -> {
            dialog.dismiss();
            AppUtils.showProgress(this, true, getString(R.string.loading));
            new AccountPresenter().loadParentStats(this, user.getParent().getId(), studentId);
        });
        messageDialog.show();
    }

    /**
     * The "add account" tile: sign-up in add-student mode for this parent. SignUp stores the
     * updated parent and finishes.
     */
    private void openAddStudent() {
        // Ignored while the screen is stopped, or when the cached user is not a parent.
        if (!started || user == null || user.getParent() == null)
            return;
        Intent intent = new Intent(this, SignUpActivity.class);
        intent.putExtra("mobile", "");
        // An empty mobile and a zero customer id are sent. Only the parent id comes from the
        // cached user.
        intent.putExtra("customerid", 0L);
        intent.putExtra("parentid", user.getParent().getId());
        intent.putExtra("activity_mode", getString(R.string.add_student));
        intent.putExtra("isaddstudent", true);
        intent.putExtra("addstudentfromhome", true);
        startActivityForResult(intent, ADD_STUDENT_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SignUp answers 0 on success too, so the cache is reread whatever the result.
        if (requestCode == EDIT_ACCOUNT_REQUEST || requestCode == ADD_STUDENT_REQUEST) {
            loadUserAndShow();
        }
    }

    private void reloadUserFromServer() {
        // Guests and a missing user have no phone number to sign in with, so nothing is requested.
        if (user != null && App.globalListener != AppConstants.UserRole.GUEST) {
            new AccountPresenter().loginUser(this, user.getPhoneNumber());
        }
    }

    /**
     * A parent with the selection or the child list changed on the server.
     */
    private void onParentChanged(ParentModel parentModel) {
        AppUtils.showProgress(this, false, "");
        // A null parent, or one with id 0, counts as a failure, and only a toast is shown.
        if (parentModel != null && parentModel.getId() != 0) {
            LoginModel cached = PrefsCache.getInstance().getObject("user_data", LoginModel.class);
            // Only the parent part of the cached user is replaced. loadUserAndShow then redraws
            // everything from the updated cache.
            cached.setParent(parentModel);
            PrefsCache.getInstance().putObject(cached, "user_data");
            loadUserAndShow();
        } else {
            AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
        }
    }

    // ---- UserProfileView ----

    @Override
    public void showParentAccount(ParentModel parentData) {
        // parents/SelectStudent
        onParentChanged(parentData);
    }

    @Override
    public void showParentDetails(ParentModel parentData) {
        // students/deleteStudent
        onParentChanged(parentData);
    }

    @Override
    public void showLogin(LoginModel tempLogin) {
        // A null reply or one with id 0 is dropped, leaving the cache and the screen as they were.
        if (tempLogin != null && tempLogin.getId() != 0) {
            PrefsCache.getInstance().putObject(tempLogin, "user_data");
            loadUserAndShow();
        }
    }

    @Override
    public void onNoInternet() {
        // With no connection, the progress just goes away, with no toast, unlike onNetworkError.
        AppUtils.showProgress(this, false, "");
    }

    @Override
    public void onNetworkError() {
        AppUtils.showProgress(this, false, "");
        AppUtils.showToast(getString(R.string.try_again_later), AppConstants.noSelectionIndex);
    }

    @Override
    public void showError(String msg) {
        AppUtils.showProgress(this, false, "");
        AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
    }

    @Override
    public void hideProgress() {
        AppUtils.showProgress(this, false, "");
    }

    /**
     * The remaining UserProfileView callbacks do nothing on this screen.
     */
    @Override
    public void showParentData(ParentModel parentData) {
    }

    @Override
    public void showParentInfo(ParentModel parentData) {
    }

    @Override
    public void showTeacherData(TeacherModel teacher) {
    }

    @Override
    public void showStudentData(StudentModel student) {
    }

    @Override
    public void showStudentAccount(StudentModel student) {
    }

    @Override
    public void showStudentDetails(StudentModel student) {
    }

    @Override
    public void showParentSummary(ParentModel parentData) {
    }

    @Override
    public void showTeacherAccount(TeacherModel teacher) {
    }

    @Override
    public void showRawData(Object data) {
    }

    @Override
    public void showTeacherInfo(TeacherModel teacher) {
    }

    @Override
    public void showTeacherDetails(TeacherModel teacher) {
    }
}
