/*
 * Shows the book list for whoever is signed in: a guest, a teacher, a student, or a parent's
 * selected child. It also shows the grade name, an optional term toggle and a welcome popup at
 * most once per process. onViewCreated marks the view ready and runs loadUserData, which reads the
 * role from App.globalListener and the cached LoginModel and decides whether terms apply. It then
 * builds the toggle and the books adapter, in that order. Later resumes and reload repeat the same
 * pass, and the chosen term is kept in selectedTerm.
 */
package com.selbevex.ma3ak.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selbevex.ma3ak.App;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.mvp.adapters.StudentBooksListAdapter;
import com.selbevex.ma3ak.mvp.model.BooksModel;
import com.selbevex.ma3ak.mvp.model.LoginModel;
import com.selbevex.ma3ak.mvp.model.StudentModel;
import com.selbevex.ma3ak.mvp.model.TeacherModel;
import com.selbevex.ma3ak.ui.dialogs.user_welcom_popup;
import com.selbevex.ma3ak.utilities.AppConstants;
import com.selbevex.ma3ak.utilities.AppUtils;
import com.selbevex.ma3ak.utilities.PrefsCache;

public class HomeFragment extends TrackedFragment {

    @BindView(R.id.books_container)
    RecyclerView recyclerView;
    @BindView(R.id.user_grade)
    TextView user_grade;
    @BindView(R.id.toggleTerms)
    RadioGroup toggleTerms;

    private user_welcom_popup welcomePopup;
    @BindView(R.id.empty_container)
    ConstraintLayout empty_container;

    /**
     * True for teachers and for any grade id other than 34; recomputed on every loadUserData pass.
     */
    private boolean termsEnabled;
    private boolean viewCreated;

    /**
     * Built by loadGuestBooks and the show*Books methods; onTermChanged asks it to reload.
     */
    StudentBooksListAdapter booksAdapter;

    private LoginModel loginModel;
    /**
     * Static, so the popup appears at most once per process across all HomeFragment instances,
     * unless setWelcomeShown resets it.
     */
    static boolean welcomeShown = false;

    public static HomeFragment newInstance() {
        HomeFragment homeFragment = new HomeFragment();
        return homeFragment;
    }

    public HomeFragment() {
    }

    public static void setWelcomeShown(boolean welcomeShown) {
        HomeFragment.welcomeShown = welcomeShown;
    }

    /**
     * Guests get the grade name from App.startTime. The popup is shown once and dismissed after 4
     * seconds; dismissing a popup that is already gone is ignored.
     */
    private void showWelcomeForGuest() {
        user_welcom_popup welcomePopup = user_welcom_popup.newInstance();
        user_grade.setText(AppUtils.getGradeName(App.startTime));
        if (!welcomeShown) {
            welcomePopup.show(getFragmentManager(), getString(R.string.title_activity_welcom));
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        welcomePopup.dismiss();
                    } catch (Exception ignored) {
                    }
                }
            }, 4000);
            welcomeShown = true;
        }
    }

    /**
     * Same as the guest path, but uses the student's grade and the activity's support fragment
     * manager. welcomeShown is set even when show throws, so a failed popup is not tried again.
     */
    private void showWelcomeForStudent(StudentModel student) {
        user_welcom_popup welcomePopup = user_welcom_popup.newInstance();
        user_grade.setText(AppUtils.getGradeName(student.getGradeId()));
        if (!welcomeShown) {
            try {
                welcomePopup.show(getActivity().getSupportFragmentManager(), getString(R.string.title_activity_welcom));
            } catch (Exception ignored) {
            }
            new Handler().postDelayed(() -> {
                try {
                    welcomePopup.dismiss();
                } catch (Exception ignored) {
                }
            }, 4000);
            welcomeShown = true;
        }
    }

    /**
     * Clears the grade text and keeps the popup in a field, so dismissWelcomePopup can close it
     * after 4 seconds. The flag is set before showing, so a failed show is not tried again.
     */
    private void showWelcomeForTeacher(TeacherModel teacher) {
        welcomePopup = user_welcom_popup.newInstance();
        user_grade.setText("");
        if (!welcomeShown) {
            try {
                welcomeShown = true;
                welcomePopup.show(getActivity().getSupportFragmentManager(), getString(R.string.title_activity_welcom));
                new Handler().postDelayed(() -> dismissWelcomePopup(), 4000);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Guests use the cached guest books, and a login with neither parent nor student is handled as
     * a teacher. A non-student role searches the parent's children for the selected one and falls
     * back to the first child; a student uses its own record. The resulting adapter is then
     * attached.
     */
    private void loadBooksForUser() {
        if (App.globalListener != AppConstants.UserRole.GUEST) {
            if (loginModel.getParent() == null && loginModel.getStudent() == null) {
                showTeacherBooks();
            } else {
                if (App.globalListener != AppConstants.UserRole.STUDENT) {
                    boolean booksFound = false;
                    // An exception from one child is ignored and the loop moves on to the next.
                    for (StudentModel student : loginModel.getParent().getStudentModels())
                        try {
                            if (student.isSelected()) {
                                booksFound = true;
                                showStudentBooks(student);
                                break;
                            }
                        } catch (Exception ignored) {
                        }
                    if (!booksFound) {
                        // Throws when the parent has no children; loadUserData's catch then ends
                        // the whole pass.
                        StudentModel student = loginModel.getParent().getStudentModels().get(0);
                        showStudentBooks(student);
                    }
                } else {
                    StudentModel student = loginModel.getStudent();
                    showStudentBooks(student);
                }
            }
        } else {
            loadGuestBooks();
        }
        try {
            recyclerView.setAdapter(booksAdapter);
        } catch (Exception ignored) {
        }
    }

    /**
     * The three empty cases (nothing cached, no list, empty list) each show the empty container.
     * Only a non-empty list creates an adapter, with 0 where the other paths pass a user id.
     */
    private void loadGuestBooks() {
        BooksModel booksModel = PrefsCache.getInstance().getObject(AppConstants.guestBooksKey, BooksModel.class);
        if (booksModel == null) {
            empty_container.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else if (booksModel.getmBooksDTOS() == null) {
            empty_container.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else if (booksModel.getmBooksDTOS().size() == 0) {
            empty_container.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            empty_container.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            booksAdapter = new StudentBooksListAdapter(this, booksModel.getmBooksDTOS(), 0, recyclerView);
        }

    }

    /**
     * A null student, or a missing or empty book list, shows the empty container; otherwise the
     * adapter gets the student's books and id.
     */
    private void showStudentBooks(StudentModel student) {
        if (student == null) {
            empty_container.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else if (student.getmBooksDTOS() == null) {
            empty_container.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else if (student.getmBooksDTOS().size() == 0) {
            empty_container.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            empty_container.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            booksAdapter = new StudentBooksListAdapter(this, student.getmBooksDTOS(), student.getId(), recyclerView);
        }
    }

    /**
     * Same pattern for the login's teacher record, passing the teacher's id to the adapter.
     */
    private void showTeacherBooks() {
        TeacherModel teacher = loginModel.getTeacher();
        if (teacher == null) {
            empty_container.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else if (teacher.getmBooksDTOS() == null) {
            empty_container.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else if (teacher.getmBooksDTOS().size() == 0) {
            empty_container.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            empty_container.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            booksAdapter = new StudentBooksListAdapter(this, teacher.getmBooksDTOS(), teacher.getId(), recyclerView);
        }
    }

    /**
     * Hidden unless termsEnabled. When shown, the change listener is attached before the
     * first-term button is checked, so a change to that button goes through onTermChanged.
     */
    private void setupTermToggle() {
        try {
            if (!termsEnabled)
                toggleTerms.setVisibility(View.GONE);
            else {
                toggleTerms.setVisibility(View.VISIBLE);
                toggleTerms.setOnCheckedChangeListener((group, checkedId) -> onTermChanged(group, checkedId));
                btn_firstTerm.setChecked(true);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Runs the whole setup in order: decide the role and termsEnabled, show the welcome popup,
     * call setupTermToggle, then loadBooksForUser, and finally set a new vertical layout manager.
     * Any exception silently stops the rest of the pass; for example, a parent with no children
     * leaves the screen as it was.
     */
    private void loadUserData() {
        try {
            // viewCreated is set in onViewCreated, and calls made before that do nothing.
            if (!viewCreated) return;

            boolean gradeFound = false;
            termsEnabled = false;
            if (App.globalListener != AppConstants.UserRole.GUEST) {
                loginModel = PrefsCache.getInstance().getObject("user_data", LoginModel.class);
                if (loginModel.getStudent() != null) {
                    termsEnabled = loginModel.getStudent().getGradeId() != 34;
                    showWelcomeForStudent(loginModel.getStudent());
                } else if (loginModel.getTeacher() != null) {
                    termsEnabled = true;
                    showWelcomeForTeacher(loginModel.getTeacher());
                } else {
                    // For a parent, the selected child decides terms and the welcome; with no
                    // child selected, the first child does.
                    for (StudentModel student : loginModel.getParent().getStudentModels()) {
                        try {
                            if (student.isSelected()) {
                                gradeFound = true;
                                try {
                                    termsEnabled = student.getGradeId() != 34;
                                    showWelcomeForStudent(student);
                                    break;
                                } catch (Exception ignored) {
                                }
                            }
                        } catch (Exception ignored) {
                        }
                    }
                    if (!gradeFound) {
                        termsEnabled = loginModel.getParent().getStudentModels().get(0).getGradeId() != 34;
                        showWelcomeForStudent(loginModel.getParent().getStudentModels().get(0));
                    }
                }
            } else {
                // Guests compare App.startTime, the same value used for their grade name, against
                // 34.
                termsEnabled = App.startTime != 34;
                showWelcomeForGuest();
            }

            setupTermToggle();
            loadBooksForUser();
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
            ((LinearLayoutManager) layoutManager).setOrientation(RecyclerView.VERTICAL);
            if (recyclerView != null)
                recyclerView.setLayoutManager(layoutManager);
        } catch (Exception ignored) {

        }

    }

    private void dismissWelcomePopup() {
        try {
            welcomePopup.dismiss();
        } catch (Exception ignored) {
        }
    }

    @BindView(R.id.btn_firstTerm)
    RadioButton btn_firstTerm;

    @BindView(R.id.btn_secondTerm)
    RadioButton btn_secondTerm;

    /**
     * The first-term button maps to AppConstants.firstNotificationId and any other checked id to
     * AppConstants.unitLongValue. The current adapter is then reloaded if one exists.
     */
    private void onTermChanged(RadioGroup group, int checkedId) {
        try {
            if (btn_firstTerm.getId() == checkedId)
                selectedTerm = AppConstants.firstNotificationId;
            else
                selectedTerm = AppConstants.unitLongValue;

            if (booksAdapter != null)
                booksAdapter.reload();
        } catch (Exception ignored) {
        }
    }

    /**
     * Reruns loadUserData; it does nothing until onViewCreated has run.
     */
    public void reload() {
        try {
            loadUserData();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    private boolean firstResume = true;

    @Override
    public void onResume() {
        super.onResume();
        // the first load happens in onViewCreated, later resumes reload the data
        if (!firstResume)
            reload();
        else
            firstResume = false;
        // Tracked on every resume, including the first.
        trackScreen("Home Screen");
    }

    /**
     * Starts at the first term; setupTermToggle checks the first-term button again whenever the
     * toggle is shown.
     */
    private long selectedTerm = AppConstants.firstNotificationId;

    public long getSelectedTerm() {
        return selectedTerm;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        loadUserData();
    }

    /**
     * Reflects the last loadUserData pass, and is false before the view is created.
     */
    public boolean hasTerms() {
        return termsEnabled;
    }
}
