/*
 * Lists a selected student's pending teacher links in a one- or two-column grid, loading pages as
 * the user scrolls, and handles accept, reject and opening a teacher's channel. StudentPresenter
 * makes the requests and calls back through PendingTeachersView. Paging follows the same scheme as
 * the channel fragment: pageIndex, hasMore and isLoading are advanced by onTeachersLoaded and
 * reset by refresh. The accept and reject dialogs store the chosen row so the result callbacks can
 * remove it.
 */
package com.selbevex.ma3ak.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import androidx.fragment.app.Fragment;

import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.presenter.StudentPresenter;
import com.selbevex.ma3ak.view.PendingTeachersView;
import com.selbevex.ma3ak.mvp.adapters.PendingTeachersAdapter;
import com.selbevex.ma3ak.mvp.model.dto.GeneralResponceDTO;
import com.selbevex.ma3ak.mvp.model.dto.StudentTeacherDTO;
import com.selbevex.ma3ak.ui.activities.MyTeachersActivity;
import com.selbevex.ma3ak.ui.activities.TeacherChannelActivity;
import com.selbevex.ma3ak.utilities.AppConstants;
import com.selbevex.ma3ak.utilities.MessageDialog;
import com.selbevex.ma3ak.utilities.EndlessScrollListener;
import com.selbevex.ma3ak.utilities.ScreenUtils;
import com.selbevex.ma3ak.utilities.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PendingTeachersFragment extends Fragment implements PendingTeachersView {
    @BindView(R.id.teachersRC)
    RecyclerView teachersRC;
    PendingTeachersAdapter adapter;
    StudentPresenter presenter = new StudentPresenter(this);
    /**
     * Read from the arguments in onCreate, so instances need a bundle from newInstance; with null
     * arguments getBoolean throws.
     */
    private boolean finishAfterOpen;

    public static PendingTeachersFragment newInstance(boolean finishAfterOpen) {

        PendingTeachersFragment fragment = new PendingTeachersFragment();
        Bundle args = new Bundle();
        args.putBoolean("finish_after_open", finishAfterOpen);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finishAfterOpen = getArguments().getBoolean("finish_after_open");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pending_teatcher, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        teachersRC.setItemAnimator(new DefaultItemAnimator());
        /*
        Check for tablets
         */
        int columns = 1;
        // Screens wider than 6 inches diagonally get two columns, smaller ones one.
        if (ScreenUtils.getScreenSizeInches(getActivity()) > 6) {
            columns = 2;
        }
        GridLayoutManager manager = new GridLayoutManager(getContext(), columns);
        teachersRC.setLayoutManager(manager);
        adapter = new PendingTeachersAdapter(this, new ArrayList<>());
        teachersRC.setAdapter(adapter);
        // The listener's own flags are fixed, so only the fragment's isLoading and hasMore fields
        // decide whether another page is fetched.
        teachersRC.addOnScrollListener(new EndlessScrollListener(manager) {
            @Override
            protected void loadMore() {
                if (isLoading && hasMore)
                    loadTeachers();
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
            public int getVisibleThreshold() {
                return 0;
            }
        });
        loadTeachers();
    }

    private boolean isLoading = false;
    int pageIndex = -1;
    private boolean hasMore = true;

    /**
     * Closes the gate and asks for the page after the last one received. The host must be
     * MyTeachersActivity with a selected student; otherwise the catch only hides the progress.
     */
    private void loadTeachers() {
        try {
            isLoading = false;
            AppUtils.showProgress(getContext(), true, getString(R.string.loading));
            presenter.loadStudents(((MyTeachersActivity) getActivity()).getSelectedStudent().getId(), 0, pageIndex + 1);
        } catch (Exception ignored) {
            AppUtils.showProgress(getContext(), false, "");
        }
    }

    @Override
    public void onTeachersLoaded(List<StudentTeacherDTO> teachers) {
        try {
            AppUtils.showProgress(getContext(), false, "");
            // An empty first page ends paging and returns with the gate still closed. An empty
            // later page goes on below, where 0 < 30 also ends paging.
            if (teachers == null || (teachers.size() == 0 && adapter.getItemCount() == 0)) {
                hasMore = false;
                return;
            }
            pageIndex++;
            isLoading = false;
            // Thirty is taken as the full page size: a first page of 30 rows moves pageIndex from
            // -1 to 0 and keeps hasMore true, and a shorter page stops further loads.
            if (teachers.size() < 30) {
                hasMore = false;
            }
            // The gate reopens one second after each page, through a new Handler that refresh does
            // not cancel.
            new Handler().postDelayed(this::allowNextLoad, 1000L);
            adapter.addTeachers(teachers);
        } catch (Exception ex) {
            AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
        }
    }

    private StudentTeacherDTO selectedTeacher;
    private int selectedPosition;

    /**
     * Starts the channel screen with both ids, then finishes the host activity only when the
     * fragment was created with finishAfterOpen true.
     */
    public void openTeacherChannel(StudentTeacherDTO studentDTO) {
        Intent channelIntent = new Intent(getContext(), TeacherChannelActivity.class);
        channelIntent.putExtra("student_id", studentDTO.getStudentId());
        channelIntent.putExtra("teacher_id", studentDTO.getTeacherId());
        startActivity(channelIntent);
        try {
            if (finishAfterOpen)
                getActivity().finish();
        } catch (Exception ignored) {
        }
    }

    /**
     * Sends the same body as acceptTeacher, type 2 and the link id. The two differ only in the
     * presenter call, updateStudent here and submitForm there.
     */
    private void rejectTeacher(StudentTeacherDTO teacher, MessageDialog pDialog) {
        AppUtils.showProgress(getContext(), true, getString(R.string.please_wait));
        Map<String, Object> body = new HashMap<>();
        body.put("Type", 2);
        body.put("Id", teacher.getId());
        presenter.updateStudent(body);
        pDialog.dismissAnimated();
    }

    private void acceptTeacher(StudentTeacherDTO teacher, MessageDialog pDialog) {
        AppUtils.showProgress(getContext(), true, getString(R.string.please_wait));
        Map<String, Object> body = new HashMap<>();
        body.put("Type", 2);
        body.put("Id", teacher.getId());
        presenter.submitForm(body);
        pDialog.dismissAnimated();
    }

    /**
     * These error callbacks only hide the progress. They leave isLoading false, so scrolling loads
     * nothing more until refresh().
     */
    @Override
    public void onError(String error) {
        AppUtils.showProgress(getContext(), false, "");
    }

    @Override
    public void onNetworkError() {
        AppUtils.showProgress(getContext(), false, "");
        AppUtils.showToast(getString(R.string.try_again_later), AppConstants.noSelectionIndex);
    }

    @Override
    public void onRequestComplete() {
        AppUtils.showProgress(getContext(), false, "");
    }

    @Override
    public void onApiUnavailable() {
        AppUtils.showProgress(getContext(), false, "");
    }

    @Override
    public void onRejectResult(GeneralResponceDTO responceDTO) {
        try {
            AppUtils.showProgress(getContext(), false, "");
            String message;
            int msgType;
            // Only code 200 removes the row, at the position stored by showRejectDialog; any other
            // code leaves the list as it was.
            if (responceDTO.code == 200) {
                adapter.removeTeacher(selectedTeacher, selectedPosition);
                message = getString(R.string.rejected_successfully);
                msgType = AppConstants.defaultIndex;
            } else {
                message = getString(R.string.try_again);
                msgType = AppConstants.noSelectionIndex;
            }
            AppUtils.showToast(message, msgType);
        } catch (Exception ex) {
            AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
        }
    }

    @Override
    public void onAcceptResult(GeneralResponceDTO responceDTO) {
        try {
            AppUtils.showProgress(getContext(), false, "");
            String message;
            int msgType;
            // On success the row stored by showAcceptDialog is removed, because an accepted link
            // is no longer pending.
            if (responceDTO.code == 200) {
                adapter.removeTeacher(selectedTeacher, selectedPosition);
                message = getString(R.string.accepted_successfully);
                msgType = AppConstants.defaultIndex;
            } else {
                message = getString(R.string.try_again);
                msgType = AppConstants.noSelectionIndex;
            }
            AppUtils.showToast(message, msgType);
        } catch (Exception ex) {
            AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
        }
    }

    private void allowNextLoad() {
        isLoading = true;
    }

    /**
     * Stores the row before the dialog opens because onAcceptResult reads it from these fields
     * after the request returns.
     */
    public void showAcceptDialog(StudentTeacherDTO studentTeacherDTO, int position) {
        selectedTeacher = studentTeacherDTO;
        selectedPosition = position;
        MessageDialog pDialog = new MessageDialog(getActivity(), 0);
        pDialog.setTitleText(getString(R.string.accept_teacher));
        pDialog.setContentText(getString(R.string.accept_teacher_message));
        pDialog.setCancelText(getString(R.string.cancel));
        pDialog.setConfirmText(getString(R.string.accept));
        pDialog.setShowCancelButton(true);
        pDialog.setCancelClickListener(MessageDialog::cancel);
        pDialog.setConfirmClickListener((dialog -> {
            acceptTeacher(studentTeacherDTO, dialog);
        }));
        pDialog.show();
    }

    public void showRejectDialog(StudentTeacherDTO studentTeacherDTO, int position) {
        selectedTeacher = studentTeacherDTO;
        selectedPosition = position;
        MessageDialog pDialog = new MessageDialog(getActivity(), 3);
        pDialog.setTitleText(getString(R.string.reject_teacher));
        pDialog.setContentText(getString(R.string.reject_teacher_message));
        pDialog.setCancelText(getString(R.string.cancel));
        pDialog.setConfirmText(getString(R.string.reject));
        pDialog.setShowCancelButton(true);
        pDialog.setCancelClickListener(MessageDialog::cancel);
        pDialog.setConfirmClickListener((dialog -> {
            rejectTeacher(studentTeacherDTO, dialog);
        }));
        pDialog.show();
    }

    /**
     * Clears the rows and resets paging to its first-load state, so the next load asks for page 0.
     */
    public void refresh() {
        adapter.clearTeachers();
        isLoading = false;
        hasMore = true;
        pageIndex = -1;
        loadTeachers();
    }
}
