/*
 * Lets a teacher search students by name, phone and grade, page through the results, and send or
 * cancel invitations. Typing in the name or phone field schedules a debounced search, and each
 * search goes to SearchPresenter. Its callbacks (showSearchResults, showError, onNoInternet,
 * onNetworkError) either append a page or re-enable paging, and they ignore replies that
 * pageRequests marks stale. A new grade, a settled name or phone entry, pull-to-refresh or a
 * successful barcode invite each clears the adapter, resets paging and starts again from page 0.
 * Invite and cancel actions first store the chosen student and row position in fields that
 * showResponse and showResponseMessage read later to update that row.
 */
package com.selbevex.ma3ak.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import androidx.fragment.app.Fragment;

import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.presenter.SearchPresenter;
import com.selbevex.ma3ak.view.StudentSearchResultView;
import com.selbevex.ma3ak.customViews.SelectionDialog;
import com.selbevex.ma3ak.mvp.adapters.SearchStudentAdapter;
import com.selbevex.ma3ak.mvp.model.LoginModel;
import com.selbevex.ma3ak.mvp.model.StudentModel;
import com.selbevex.ma3ak.mvp.model.dto.GeneralResponceDTO;
import com.selbevex.ma3ak.mvp.model.dto.StudentSearchDTO;
import com.selbevex.ma3ak.ui.dialogs.AddStudentUsingBarcodeFragment;
import com.selbevex.ma3ak.utilities.AppConstants;
import com.selbevex.ma3ak.utilities.MessageDialog;
import com.selbevex.ma3ak.utilities.EndlessScrollListener;
import com.selbevex.ma3ak.utilities.ScreenUtils;
import com.selbevex.ma3ak.utilities.PrefsCache;
import com.selbevex.ma3ak.utilities.AppUtils;
import com.selbevex.ma3ak.utilities.PageRequests;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InviteStudentFragment extends Fragment implements StudentSearchResultView, AddStudentUsingBarcodeFragment.StudentSelectListener {

    SearchPresenter presenter = new SearchPresenter(this);
    Unbinder unbinder;
    SearchStudentAdapter studentAdapter;
    @BindView(R.id.gradeEt)
    EditText gradeEt;
    @BindView(R.id.phoneEt)
    EditText phoneEt;
    @BindView(R.id.nameEt)
    EditText nameEt;
    @BindView(R.id.myStudent)
    RecyclerView myStudent;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Gate for the endless-scroll listener. It is false while a page request is in flight and for
     * one second after a page arrives, and it becomes true again after an error so that scrolling
     * can retry.
     */
    private boolean loadMoreReady = false;
    private StudentSearchDTO cancelInvite;
    private int cancelPosition;
    private StudentSearchDTO pendingInvite;
    private int pendingPosition;
    private Long selectedGrade;
    /**
     * Index of the last page received, where -1 means none. search() asks for pageIndex + 1, so
     * page 0 is requested first, page 1 after the first reply, and so on.
     */
    int pageIndex = -1;
    /**
     * Set to false once a reply returns fewer than 30 students, or returns nothing while the list
     * is empty. It is reset to true whenever the search restarts.
     */
    private boolean hasMorePages = true;
    /**
     * Runs the delayed enableLoadMore. Its pending callbacks are removed on every restart so that
     * a timer left over from an old list cannot reopen paging on a new one.
     */
    private final Handler loadMoreHandler = new Handler();
    /**
     * sent() is called before each request and reload() on each restart. showSearchResults and the
     * error callbacks drop any reply for which isStale() is true.
     */
    private final PageRequests pageRequests = new PageRequests();
    private LoginModel loginUser;

    TextWatcher nameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Each keystroke cancels the search queued by the previous one, so only the last edit
            // in a burst ends up scheduling a run.
            nameHandler.removeCallbacks(nameSearchTask);
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The edit time is recorded so that searchByName can check the pause since the last
            // change.
            lastNameChangeTime = System.currentTimeMillis();
            nameHandler.postDelayed(nameSearchTask, nameDelayMs);
        }
    };

    TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Same debounce as the name field, but with its own handler, task and timestamp, so
            // the two fields never cancel each other's pending searches.
            phoneHandler.removeCallbacks(phoneSearchTask);
        }

        @Override
        public void afterTextChanged(Editable s) {
            lastPhoneChangeTime = System.currentTimeMillis();
            phoneHandler.postDelayed(phoneSearchTask, phoneDelayMs);
        }
    };

    long nameDelayMs = 1500; // delay 1.5 seconds
    long lastNameChangeTime = 0;
    Handler nameHandler = new Handler();
    private Runnable nameSearchTask = () -> searchByName();

    long phoneDelayMs = 1500; // delay 1.5 seconds
    long lastPhoneChangeTime = 0;
    Handler phoneHandler = new Handler();
    private Runnable phoneSearchTask = () -> searchByPhone();
    private AddStudentUsingBarcodeFragment barcodeDialog;


    public static InviteStudentFragment newInstance() {
        InviteStudentFragment fragment = new InviteStudentFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                   Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View source = inflater.inflate(R.layout.fragment_invite_student, container, false);
        // Fills the @BindView fields from this view tree. The returned unbinder is released in
        // onDestroyView.
        unbinder = ButterKnife.bind(this, source);
        // Supplies the teacher id for every search and invitation request. It is read from the
        // cache each time the view is created.
        loginUser = PrefsCache.getInstance().getObject("user_data", LoginModel.class);
        return source;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Queued debounced searches are removed before unbinding, because they read the EditText
        // fields that unbind() sets to null.
        nameHandler.removeCallbacks(nameSearchTask);
        phoneHandler.removeCallbacks(phoneSearchTask);
        unbinder.unbind();
    }

    @Override
    public void showSearchResults(List<StudentSearchDTO> students) {
        // A reply to a request made before the latest restart is ignored, so it cannot append old
        // results to the new list.
        if (pageRequests.isStale()) {
            return;
        }
        try {
            AppUtils.showProgress(getContext(), false, "");
            // No list at all, or an empty first page, ends paging without advancing pageIndex. An
            // empty later page falls through instead and ends paging through the size check below.
            if (students == null || (students.size() == 0 && studentAdapter.getItemCount() == 0)) {
                hasMorePages = false;
                return;
            }
            pageIndex++;
            loadMoreReady = false;
            // 30 is the page size this check assumes. A full page of 30 leaves paging on, while 12
            // results, for example, mark this as the last page.
            if (students.size() < 30) {
                hasMorePages = false;

            }
            // loadMoreReady stays false for 1000 ms after a page arrives, so scrolling cannot
            // request the next page until one second after this one.
            loadMoreHandler.postDelayed(() -> {
                enableLoadMore();
            }, 1000);
            studentAdapter.addStudents(students);
        } catch (Exception e) {
            AppUtils.showToast(getString(R.string.try_again), AppConstants.TOAST_ERROR);
        }
    }

    @Override
    public void showResponse(GeneralResponceDTO response) {
        try {
            AppUtils.showProgress(getContext(), false, "");
            if (response.code == 200) {
                // onStudentChosen sets -1 for a barcode invite, which has no list row, so the
                // whole search is rerun. Otherwise only the stored row is updated, with status
                // false.
                if (pendingPosition == -1) {

                    AppUtils.showToast(getString(R.string.invitation_sent_successfully), AppConstants.TOAST_SUCCESS);

                    resetAndSearch();
                } else {
                    studentAdapter.updateStatus(pendingInvite, pendingPosition,
                            false);

                    AppUtils.showToast(getString(R.string.invitation_sent_successfully), AppConstants.TOAST_SUCCESS);
                }
            } else {

                AppUtils.showToast(getString(R.string.try_again), AppConstants.TOAST_ERROR);
            }
        } catch (Exception e) {
            AppUtils.showToast(getString(R.string.try_again), AppConstants.TOAST_ERROR);
        }
    }

    @Override
    public void showResponseMessage(GeneralResponceDTO response) {
        try {
            AppUtils.showProgress(getContext(), false, "");
            if (response.code == 200) {

                // Sets the status of the row stored by confirmCancelInvitation back to null.
                studentAdapter.updateStatus(cancelInvite, cancelPosition,
                        null);
                AppUtils.showToast(getString(R.string.invitation_canceled), AppConstants.TOAST_SUCCESS);
            } else {

                AppUtils.showToast(getString(R.string.try_again), AppConstants.TOAST_ERROR);
            }
        } catch (Exception e) {
            AppUtils.showToast(getString(R.string.try_again), AppConstants.TOAST_ERROR);
        }
    }

    @Override
    public void showError(String errorMessage) {
        if (pageRequests.isStale()) {
            return;
        }
        AppUtils.showProgress(getContext(), false, "");
        // Paging is re-enabled immediately, and pageIndex is not advanced, so the next scroll to
        // the end requests the same page again.
        loadMoreReady = true;
    }

    @Override
    public void hideProgress() {
        AppUtils.showProgress(getContext(), false, "");
    }

    @Override
    public void onNoInternet() {
        if (pageRequests.isStale()) {
            return;
        }
        AppUtils.showProgress(getContext(), false, "");
        loadMoreReady = true;
    }

    @Override
    public void onNetworkError() {
        if (pageRequests.isStale()) {
            return;
        }
        AppUtils.showProgress(getContext(), false, "");
        loadMoreReady = true;
        AppUtils.showToast(getString(R.string.try_again_later), AppConstants.TOAST_ERROR);
    }

    private void onRefresh() {
        resetAndSearch();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            myStudent.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
            // Two columns on screens larger than 6 inches, one column otherwise.
            int cols = 1;
            double screenSize = ScreenUtils.getScreenSizeInches(getActivity());
            if (screenSize > 6) {
                cols = 2;
            }
            GridLayoutManager mLayoutManager = new GridLayoutManager(getContext(), cols);
            myStudent.setLayoutManager(mLayoutManager);
            studentAdapter = new SearchStudentAdapter(this, new ArrayList<>());
            myStudent.setAdapter(studentAdapter);
            swipeRefreshLayout.setOnRefreshListener(this::onRefresh);
            swipeRefreshLayout.setBackgroundColor(Color.TRANSPARENT);
            swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                    android.R.color.holo_green_light,
                    android.R.color.holo_orange_light,
                    android.R.color.holo_red_light);
            gradeEt.setOnClickListener(e -> showGradePicker(e));
            nameEt.addTextChangedListener(nameWatcher);
            phoneEt.addTextChangedListener(phoneWatcher);
            myStudent.addOnScrollListener(new EndlessScrollListener(mLayoutManager) {
                // These overrides report no last page and no loading in progress, which leaves
                // loadMore to gate requests itself with loadMoreReady and hasMorePages.
                @Override
                public int getVisibleThreshold() {
                    return 0;
                }

                @Override
                public boolean isLastPage() {
                    return false;
                }

                @Override
                public boolean isLoading() {
                    return false;
                }

                @Override
                protected void loadMore() {
                    if (loadMoreReady && hasMorePages) {
                        search();
                    }
                }
            });
            // Sends nothing unless a name or phone is already entered, because search() returns
            // when both fields are empty.
            search();
        } catch (Exception e) {

        }
    }

    /**
     * Stops the pull-to-refresh spinner, then follows the same restart steps as onGradeSelected,
     * searchByName and searchByPhone. It cancels the delayed enableLoadMore, marks earlier
     * requests stale, empties the list, resets paging to page 0 and searches.
     */
    private void resetAndSearch() {
        try {
            swipeRefreshLayout.setRefreshing(false);
            loadMoreHandler.removeCallbacksAndMessages(null);
            pageRequests.reload();
            studentAdapter.clearStudents();
            loadMoreReady = false;
            hasMorePages = true;
            pageIndex = -1;
            search();
        } catch (Exception e) {

        }
    }

    private void enableLoadMore() {
        loadMoreReady = true;
    }

    /**
     * The chosen name is written to gradeEt, and search() reads it back from there through
     * AppUtils.getGradeId.
     */
    private void onGradeSelected(String choice, int whichOne) {
        gradeEt.setText(choice);
        loadMoreHandler.removeCallbacksAndMessages(null);
        pageRequests.reload();
        studentAdapter.clearStudents();
        loadMoreReady = false;
        hasMorePages = true;
        pageIndex = -1;
        search();
        AppUtils.hideKeyboard(getActivity());
    }

    private void showGradePicker(View view) {
        ArrayList<String> LocationSet = AppUtils.getGradeNames();
        SelectionDialog selectionDialog = new SelectionDialog(getActivity(), LocationSet,
                getString(R.string.select_grade),
                getString(R.string.cancel));
        selectionDialog.setSelectionListener((choice, position) -> {
            onGradeSelected(choice, position);
        });
        selectionDialog.showDialog();
    }

    private void search() {
        try {
            // With both fields empty no request is sent and no progress dialog appears; a grade on
            // its own never triggers a search.
            if (phoneEt.getText().toString().isEmpty() && nameEt.getText().toString().isEmpty()) {
                return;
            }
            // A grade id of 0 is sent as null rather than 0.
            selectedGrade = AppUtils.getGradeId(gradeEt.getText().toString());
            if (selectedGrade == 0) {
                selectedGrade = null;
            }
            loadMoreReady = false;
            AppUtils.showProgress(getContext(), true, getString(R.string.loading));

            pageRequests.sent();
            // A phone number shorter than 11 characters is sent as an empty string, so a partial
            // entry such as 0100 is dropped while the name filter still applies.
            presenter.searchStudents(nameEt.getText().toString(),
                    loginUser.getTeacher().getId(),
                    phoneEt.getText().toString().length() >= 11 ? phoneEt.getText().toString() : "",
                    selectedGrade, (pageIndex + 1));


        } catch (Exception e) {
            // Any exception while building the request hides the progress dialog again.
            AppUtils.showProgress(getContext(), false, "");
        }
    }


    private void searchByPhone() {
        // The task is posted 1500 ms after the last edit and only searches if more than 1000 ms
        // (1500 - 500) have passed since then. For example, an edit at t=0 runs at about t=1500,
        // which is past the 1000 cutoff.
        if (System.currentTimeMillis() > (lastPhoneChangeTime + phoneDelayMs - 500)) {

            // Fewer than 11 characters never triggers a restart, so a partial or cleared number
            // leaves the current list in place.
            if (this.phoneEt.getText().toString().length() >= 11) {
                loadMoreHandler.removeCallbacksAndMessages(null);
                pageRequests.reload();
                studentAdapter.clearStudents();
                loadMoreReady = false;
                hasMorePages = true;
                pageIndex = -1;
                search();
            }
        }
    }

    private void searchByName() {
        // Unlike the phone search, this restarts even when the name has been emptied. The list is
        // cleared, and search() then sends nothing if the phone field is also empty.
        if (System.currentTimeMillis() > (lastNameChangeTime + nameDelayMs - 500)) {
            loadMoreHandler.removeCallbacksAndMessages(null);
            pageRequests.reload();
            studentAdapter.clearStudents();
            loadMoreReady = false;
            hasMorePages = true;
            pageIndex = -1;
            search();
        }
    }


    public void confirmCancelInvitation(StudentSearchDTO student,
                                        int position) {
        // Stored for showResponseMessage, which updates this row when the cancellation succeeds.
        cancelInvite = student;
        cancelPosition = position;

        MessageDialog dialog = new MessageDialog(getActivity(), 3);
        dialog.setTitleText(getString(R.string.cancel_invitation));
        dialog.setContentText(getString(R.string.cancel_invitation_message));
        dialog.setCancelText(getString(R.string.cancel));
        dialog.setConfirmText(getString(R.string.ok));
        dialog.setShowCancelButton(true);
        dialog.setCancelClickListener(alert -> alert.cancel());
        dialog.setConfirmClickListener(alert -> cancelInvitation(student, alert));
        dialog.show();

    }

    private void cancelInvitation(StudentSearchDTO currentStudent,
                                  MessageDialog dialog) {

        AppUtils.showProgress(getContext(), true, getString(R.string.please_wait));
        Map<String, Object> model = new HashMap<>();
        // Type 1, StudentId and TeacherId make up the request body. Cancelling goes through
        // postStudentRequest, while inviting goes through postStudentUpdate.
        model.put("Type", 1);
        model.put("StudentId", currentStudent.getId());
        model.put("TeacherId", loginUser.getTeacher().getId());


        presenter.postStudentRequest(model);
        // The dialog closes as soon as the request is handed to the presenter, without waiting for
        // the reply.
        dialog.dismissAnimated();
    }

    public void confirmInvitation(StudentSearchDTO student,
                                  int position) {
        // Stored for showResponse, which marks this row once the invitation succeeds.
        pendingInvite = student;
        pendingPosition = position;

        MessageDialog dialog = new MessageDialog(getActivity(), 3);
        dialog.setTitleText(getString(R.string.invite_student));
        dialog.setContentText(getString(R.string.invite_student_message));
        dialog.setCancelText(getString(R.string.cancel));
        dialog.setConfirmText(getString(R.string.invite));
        dialog.setShowCancelButton(true);
        dialog.setCancelClickListener(alert -> alert.cancel());
        dialog.setConfirmClickListener(alert -> sendInvitation(student, alert));
        dialog.show();

    }

    private void sendInvitation(StudentSearchDTO currentStudent, MessageDialog dialog) {
        try {
            AppUtils.showProgress(getContext(), true, getString(R.string.please_wait));
            Map<String, Object> model = new HashMap<>();
            model.put("Type", 1);
            model.put("StudentId", currentStudent.getId());
            model.put("TeacherId", loginUser.getTeacher().getId());

            presenter.postStudentUpdate(model);
        } catch (Exception e) {
            hideProgress();
        }
        // Dismissed even if building the request threw an exception.
        dialog.dismissAnimated();
    }

    @Override
    public void onStudentChosen(StudentModel student) {
        // Marks the coming reply as a barcode invite with no row to update, so showResponse reruns
        // the search instead.
        pendingPosition = -1;
        MessageDialog dialog = new MessageDialog(getActivity(), 3);
        dialog.setTitleText(getString(R.string.invite_student));
        dialog.setContentText(getString(R.string.invite_student_message));
        dialog.setCancelText(getString(R.string.cancel));
        dialog.setConfirmText(getString(R.string.invite));
        dialog.setShowCancelButton(true);
        dialog.setCancelClickListener(alert -> alert.cancel());
        dialog.setConfirmClickListener(alert -> sendInvitationFromModel(student, alert));
        dialog.show();
    }

    private void sendInvitationFromModel(StudentModel currentStudent, MessageDialog dialog) {
        try {
            AppUtils.showProgress(getContext(), true, getString(R.string.please_wait));
            Map<String, Object> model = new HashMap<>();
            model.put("Type", 1);
            model.put("StudentId", currentStudent.getId());
            model.put("TeacherId", loginUser.getTeacher().getId());

            presenter.postStudentUpdate(model);
        } catch (Exception e) {
            hideProgress();
        }
        dialog.dismissAnimated();
    }

    @OnClick(R.id.addUsingBarCode)
    public void onViewClicked() {
        try {
            // The dialog receives this fragment both as its StudentSelectListener and as its
            // target fragment, and a chosen student comes back through onStudentChosen.
            barcodeDialog = AddStudentUsingBarcodeFragment.newInstance(this);
            barcodeDialog.setTargetFragment(this, 0);
            barcodeDialog.show(getActivity().getSupportFragmentManager(), "addStudent");

        } catch (Exception e) {

        }
    }
}
