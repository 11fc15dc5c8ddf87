/*
 * Lists the students linked to the logged-in teacher in a one- or two-column grid, loaded page by
 * page through StudentTeacherLinkPresenter, which answers through the StudentTeacherView
 * callbacks. loadStudents asks for page pageIndex + 1 and blocks further loads. A successful page
 * advances pageIndex, appends rows and reopens loading after one second; errors reopen loading at
 * once, so the next scroll retries the same page. Pull-to-refresh clears the list and paging state
 * and starts again from page 0. The cancel-invitation and remove-student dialogs remember the
 * chosen row and submit a link form, and showResponseMessage removes that row on HTTP 200.
 */
package com.selbevex.ma3ak.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import androidx.fragment.app.Fragment;

import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.presenter.StudentTeacherLinkPresenter;
import com.selbevex.ma3ak.view.StudentTeacherView;
import com.selbevex.ma3ak.mvp.adapters.TeacherStudentsAdapter;
import com.selbevex.ma3ak.mvp.model.LoginModel;
import com.selbevex.ma3ak.mvp.model.dto.GeneralResponceDTO;
import com.selbevex.ma3ak.mvp.model.dto.StudentTeacherDTO;
import com.selbevex.ma3ak.utilities.AppConstants;
import com.selbevex.ma3ak.utilities.AppUtils;
import com.selbevex.ma3ak.utilities.EndlessScrollListener;
import com.selbevex.ma3ak.utilities.MessageDialog;
import com.selbevex.ma3ak.utilities.PrefsCache;
import com.selbevex.ma3ak.utilities.ScreenUtils;
import com.selbevex.ma3ak.utilities.PageRequests;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TeacherStudentsFragment extends Fragment implements StudentTeacherView {

    @BindView(R.id.myStudent)
    RecyclerView myStudent;
    Unbinder unbinder;
    TeacherStudentsAdapter adapter;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    StudentTeacherLinkPresenter presenter = new StudentTeacherLinkPresenter(this);
    private LoginModel loginModel;
    /**
     * False while a request is in flight and for one second after a page arrives; loadMore
     * requests a page only when this and hasMore are both true.
     */
    private boolean canLoadMore = false;
    /**
     * Index of the last page received; -1 means none yet, so the first request asks for page 0.
     */
    int pageIndex = -1;
    private boolean hasMore = true;
    /**
     * Posts enableLoadMore after each page; refreshStudents removes pending posts so an old delay
     * cannot reopen loading during the new first load.
     */
    private final Handler loadMoreHandler = new Handler();
    /**
     * loadStudents marks each request as sent; refreshStudents calls reload() first, and the
     * callbacks return early whenever isStale() is true.
     */
    private final PageRequests pageRequests = new PageRequests();
    /**
     * Set by the two dialog methods and read later by showResponseMessage to remove the right row.
     */
    private StudentTeacherDTO selectedStudent;
    private int selectedPosition;
    private boolean teacherMode;

    private void loadStudents() {
        try {
            // Closing the gate first keeps further scroll events from requesting the same page
            // while this one is loading.
            canLoadMore = false;
            AppUtils.showProgress(getContext(), true, getString(R.string.loading));
            pageRequests.sent();
            // After pages 0 and 1 have arrived, pageIndex is 1, so this asks for page 2.
            presenter.loadLinkedTeachers(loginModel.getTeacher().getId(), pageIndex + 1);
        } catch (Exception ex) {
            // If setting up the request throws, only the progress is hidden; canLoadMore stays
            // false.
            AppUtils.showProgress(getContext(), false, "");
        }
    }

    public void showCancelInvitationDialog(StudentTeacherDTO selectedStudent, int position) {
        this.selectedStudent = selectedStudent;
        selectedPosition = position;
        MessageDialog dialog = new MessageDialog(getActivity(), 3);
        dialog.setTitleText(getString(R.string.cancel_invitation));
        dialog.setContentText(getString(R.string.cancel_invitation_message));
        dialog.setCancelText(getString(R.string.cancel));
        dialog.setConfirmText(getString(R.string.ok));
        dialog.setShowCancelButton(true);
        dialog.setCancelClickListener(MessageDialog::cancel);
        dialog.setConfirmClickListener(messageDialog -> cancelInvitation(selectedStudent, messageDialog));
        dialog.show();
    }

    private void cancelInvitation(StudentTeacherDTO selectedStudent, MessageDialog messageDialog) {
        AppUtils.showProgress(getContext(), true, getString(R.string.please_wait));
        Map<String, Object> formData = new HashMap<>();
        // Both dialogs send this same form, Type 1 with the student's Id; the result arrives in
        // showResponseMessage.
        formData.put("Type", 1);
        formData.put("Id", selectedStudent.getId());
        presenter.submitLinkForm(formData);
        messageDialog.dismissAnimated();
    }

    public void showRemoveStudentDialog(StudentTeacherDTO selectedStudent, int position) {
        this.selectedStudent = selectedStudent;
        selectedPosition = position;
        MessageDialog dialog = new MessageDialog(getActivity(), 3);
        dialog.setTitleText(getString(R.string.remove_student));
        dialog.setContentText(getString(R.string.remove_student_message));
        dialog.setCancelText(getString(R.string.cancel));
        dialog.setConfirmText(getString(R.string.remove));
        dialog.setShowCancelButton(true);
        dialog.setCancelClickListener(MessageDialog::cancel);
        dialog.setConfirmClickListener(messageDialog -> removeStudent(selectedStudent, messageDialog));
        dialog.show();
    }

    private void removeStudent(StudentTeacherDTO selectedStudent, MessageDialog messageDialog) {
        AppUtils.showProgress(getContext(), true, getString(R.string.please_wait));
        Map<String, Object> formData = new HashMap<>();
        formData.put("Type", 1);
        formData.put("Id", selectedStudent.getId());
        presenter.submitLinkForm(formData);
        messageDialog.dismissAnimated();
    }

    public static TeacherStudentsFragment newInstance(boolean teacherMode) {
        TeacherStudentsFragment fragment = new TeacherStudentsFragment();
        Bundle args = new Bundle();
        args.putBoolean("teacher_mode", teacherMode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null, so create the fragment through newInstance.
        teacherMode = getArguments().getBoolean("teacher_mode");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_teacher_students, container, false);
        unbinder = ButterKnife.bind(this, root);
        // Read here so that the loadStudents call in onViewCreated can use the teacher id.
        loginModel = PrefsCache.getInstance().getObject("user_data", LoginModel.class);
        return root;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void showStudentTeachers(List<StudentTeacherDTO> students) {
        // Responses flagged stale are dropped, so a page requested before a refresh is not
        // appended to the new list.
        if (pageRequests.isStale()) {
            return;
        }
        try {
            AppUtils.showProgress(getContext(), false, "");
            // A null list, or an empty first page, stops paging without advancing pageIndex. An
            // empty later page falls through, advances pageIndex and stops paging through the size
            // check below.
            if (students == null || (students.size() == 0 && adapter.getItemCount() == 0)) {
                hasMore = false;
                return;
            }
            pageIndex++;
            canLoadMore = false;
            // A full page of 30 keeps hasMore true; a page of 12 sets it false.
            if (students.size() < 30) {
                // a short page means there are no further pages
                hasMore = false;
            }
            // Loading reopens one second after the rows are added, which spaces out
            // scroll-triggered requests.
            loadMoreHandler.postDelayed(() ->
                    enableLoadMore(), 1000L);
            adapter.addStudents(students);
        } catch (Exception ex) {
            AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
        }
    }

    private void enableLoadMore() {
        canLoadMore = true;
    }

    @Override
    public void showResponseMessage(GeneralResponceDTO responseText) {
        try {
            String message = "";
            int code = AppConstants.noSelectionIndex;
            AppUtils.showProgress(getContext(), false, "");
            // On HTTP 200 the remembered row is removed and a success toast with defaultIndex is
            // shown; any other code, or an exception, gives a try-again toast with
            // noSelectionIndex.
            if (responseText.code == HttpURLConnection.HTTP_OK) {
                adapter.removeStudent(selectedStudent, selectedPosition);
                message = getString(R.string.removed_successfully);
                code = AppConstants.defaultIndex;
            } else {
                message = getString(R.string.try_again);
            }
            AppUtils.showToast(message, code);
        } catch (Exception ex) {
            AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
        }
    }

    @Override
    public void onNoInternet() {
        // Reopens loading without a toast; pageIndex is unchanged, so the next scroll asks for the
        // same page again.
        if (pageRequests.isStale()) {
            return;
        }
        AppUtils.showProgress(getContext(), false, "");
        canLoadMore = true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        myStudent.setItemAnimator(new DefaultItemAnimator());
        // A 7-inch screen gets 2 columns; 6.0 inches or less gets 1.
        int numberOfColumns = ScreenUtils.getScreenSizeInches(getActivity()) > 6.0 ? 2 : 1;
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), numberOfColumns);
        myStudent.setLayoutManager(layoutManager);
        adapter = new TeacherStudentsAdapter(this, new ArrayList<>(), teacherMode);
        // The threshold is 0 and the listener never reports loading or a last page, so all gating
        // is done by canLoadMore and hasMore in loadMore.
        myStudent.addOnScrollListener(new EndlessScrollListener(layoutManager) {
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
                if (!canLoadMore || !hasMore) return;
                loadStudents();
            }
        });
        myStudent.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(() -> refreshStudents());
        swipeRefreshLayout.setBackgroundColor(Color.TRANSPARENT);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // Runs only after the adapter is attached, because showStudentTeachers appends rows to it.
        loadStudents();
    }

    private void refreshStudents() {
        // The swipe spinner stops at once; the progress dialog shown by loadStudents shows the
        // reload instead.
        swipeRefreshLayout.setRefreshing(false);
        loadMoreHandler.removeCallbacksAndMessages(null);
        // Reloading before clearing the rows makes any response still in flight stale, so it
        // cannot land in the emptied list.
        pageRequests.reload();
        adapter.clearStudents();
        canLoadMore = false;
        hasMore = true;
        pageIndex = -1;
        loadStudents();
    }

    @Override
    public void onNetworkError() {
        if (pageRequests.isStale()) {
            return;
        }
        AppUtils.showProgress(getContext(), false, "");
        canLoadMore = true;
        // Same as onNoInternet, plus a try-again-later toast.
        AppUtils.showToast(getString(R.string.try_again_later), AppConstants.noSelectionIndex);
    }

    @Override
    public void hideProgress() {
        AppUtils.showProgress(getContext(), false, "");
    }

    @Override
    public void showError(String error) {
        if (pageRequests.isStale()) {
            return;
        }
        AppUtils.showProgress(getContext(), false, "");
        // Like onNoInternet, an error reopens loading without a toast; the error text is not
        // shown.
        canLoadMore = true;
    }
}
