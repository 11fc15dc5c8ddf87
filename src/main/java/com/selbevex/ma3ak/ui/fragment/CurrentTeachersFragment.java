/*
 * Shows the teachers of the student selected in the host MyTeachersActivity as a paged grid, and
 * lets the user open a teacher's channel or chat, or remove the teacher. StudentTeacherPresenter
 * sends each page request and calls back into the StudentTeacherListView methods here.
 * showStudentTeachers appends each page and advances page, while loading and hasMore decide
 * whether scrolling may ask for another page. showRemoveDialog stores the chosen teacher and row,
 * so showResponseMessage can drop that row when the server answers with code 200.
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

import com.google.gson.Gson;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.presenter.StudentTeacherPresenter;
import com.selbevex.ma3ak.view.StudentTeacherListView;
import com.selbevex.ma3ak.mvp.adapters.CurrentTeachersAdapter;
import com.selbevex.ma3ak.mvp.model.dto.ChatDTO;
import com.selbevex.ma3ak.mvp.model.dto.GeneralResponceDTO;
import com.selbevex.ma3ak.mvp.model.dto.StudentTeacherDTO;
import com.selbevex.ma3ak.ui.activities.ChatActivity;
import com.selbevex.ma3ak.ui.activities.MyTeachersActivity;
import com.selbevex.ma3ak.ui.activities.TeacherChannelActivity;
import com.selbevex.ma3ak.utilities.AppConstants;
import com.selbevex.ma3ak.utilities.AppUtils;
import com.selbevex.ma3ak.utilities.EndlessScrollListener;
import com.selbevex.ma3ak.utilities.MessageDialog;
import com.selbevex.ma3ak.utilities.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CurrentTeachersFragment extends Fragment implements StudentTeacherListView {
    @BindView(R.id.teachersRC)
    RecyclerView teachersRC;
    /**
     * Created in onViewCreated; refresh and the presenter callbacks use it, so they depend on the
     * view having been created first.
     */
    CurrentTeachersAdapter adapter;

    /**
     * True means the scroll listener may request the next page. markLoadAllowed sets it, and
     * loadNextPage and each arriving page clear it, so scrolling starts at most one request until
     * a result or error comes back.
     */
    private boolean loading = false;
    /**
     * Index of the last page received; -1 means none yet, so the first request asks for page 0.
     */
    int page = -1;
    /**
     * Cleared when a page returns fewer than 30 items or nothing comes back for an empty list;
     * only refresh sets it again.
     */
    private boolean hasMore = true;
    /**
     * Read from the arguments in onCreate; when true, opening a chat also finishes the host
     * activity.
     */
    private boolean closeAfterChat;

    StudentTeacherPresenter presenter = new StudentTeacherPresenter(this);

    /**
     * Clears the load flag, then requests page + 1 for the host activity's selected student. Any
     * exception, such as the host not being a MyTeachersActivity, only hides the progress dialog,
     * and the flag stays cleared.
     */
    private void loadNextPage() {
        try {
            loading = false;
            AppUtils.showProgress(getContext(), true, getString(R.string.loading));
            presenter.loadStudentTeachers(((MyTeachersActivity) getActivity()).getSelectedStudent().getId(), 1, page + 1);
        } catch (Exception ignored) {
            AppUtils.showProgress(getContext(), false, "");
        }
    }

    /**
     * Called one second after a page arrives, and at once from the error callbacks, so a failed
     * request can be retried by scrolling.
     */
    private void markLoadAllowed() {
        loading = true;
    }

    /**
     * Teacher and row from the latest showRemoveDialog call. showResponseMessage removes exactly
     * these, so a second dialog opened before the first answer replaces them.
     */
    private StudentTeacherDTO selectedTeacher;
    private int selectedPosition;

    /**
     * Sends a form with Type 2 and the teacher's id through the presenter and closes the dialog;
     * the outcome arrives later in showResponseMessage.
     */
    private void confirmRemove(StudentTeacherDTO teacher, MessageDialog messageDialog) {
        AppUtils.showProgress(getContext(), true, getString(R.string.please_wait));
        Map<String, Object> params = new HashMap<>();
        params.put("Type", 2);
        params.put("Id", teacher.getId());
        presenter.submitStudentTeacherForm(params);
        messageDialog.dismissAnimated();
    }

    public CurrentTeachersFragment() {
    }

    public static CurrentTeachersFragment newInstance(boolean closeAfterChat) {
        CurrentTeachersFragment f = new CurrentTeachersFragment();
        // Kept in the arguments, so an instance made again by the system has it too.
        Bundle args = new Bundle();
        args.putBoolean("close_after_chat", closeAfterChat);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        closeAfterChat = getArguments().getBoolean("close_after_chat");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_teachers, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * A null result, or an empty one while the list is still empty, stops paging without touching
     * page. Otherwise page advances, the items are appended and loading is allowed again after one
     * second. Example: a first page of 30 items sets page to 0 and keeps hasMore, so the next
     * scroll asks for page 1; a page of 12 sets hasMore to false. An empty page after earlier
     * pages also ends paging, because its size is below 30.
     */
    @Override
    public void showStudentTeachers(List<StudentTeacherDTO> studentTeacherDTOS) {
        try {
            AppUtils.showProgress(getContext(), false, "");
            if (studentTeacherDTOS == null || (studentTeacherDTOS.size() == 0 && adapter.getItemCount() == 0)) {
                hasMore = false;
                return;
            }
            page++;
            loading = false;
            if (studentTeacherDTOS.size() < 30) hasMore = false;
            // the next page may only be requested after a short pause
            new Handler().postDelayed(() -> markLoadAllowed(), 1000);
            adapter.addTeachers(studentTeacherDTOS);
        } catch (Exception ignored) {
            AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);

        }
    }

    @Override
    public void showError(String title) {
        AppUtils.showProgress(getContext(), false, "");
        markLoadAllowed();
    }

    /**
     * Answer to the removal form: code 200 removes the stored teacher row and shows a success
     * toast; any other code, or an exception, shows a retry toast.
     */
    @Override
    public void showResponseMessage(GeneralResponceDTO generalResponceDTO) {
        try {
            AppUtils.showProgress(getContext(), false, "");
            if (generalResponceDTO.code == 200) {
                adapter.removeTeacher(selectedTeacher, selectedPosition);
                AppUtils.showToast(getString(R.string.removed_successfully), AppConstants.defaultIndex);
            } else {
                AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
            }
        } catch (Exception ignored) {
            AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
        }
    }

    /**
     * Like showError it hides progress and allows another load, but it also tells the user to try
     * later.
     */
    @Override
    public void onNetworkError() {
        AppUtils.showProgress(getContext(), false, "");
        markLoadAllowed();
        AppUtils.showToast(getString(R.string.try_again_later), AppConstants.noSelectionIndex);
    }

    @Override
    public void onNoInternet() {
        AppUtils.showProgress(getContext(), false, "");
        markLoadAllowed();

    }

    @Override
    public void hideProgress() {
        AppUtils.showProgress(getContext(), false, "");

    }

    /**
     * Uses two grid columns when the screen is larger than 6 inches, else one. It then attaches a
     * new adapter and the endless scroll listener, and requests the first page.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        teachersRC.setItemAnimator(new DefaultItemAnimator());

        int spanCount = ScreenUtils.getScreenSizeInches(getActivity()) > 6 ? 2 : 1;
        GridLayoutManager manager = new GridLayoutManager(getContext(), spanCount);
        teachersRC.setLayoutManager(manager);

        adapter = new CurrentTeachersAdapter(this, new ArrayList<>());
        teachersRC.setAdapter(adapter);

        // The listener's own threshold, last-page and loading hooks are fixed at 0, false and
        // false, so only loading and hasMore, checked in loadMore, decide whether a page is
        // fetched.
        teachersRC.addOnScrollListener(new EndlessScrollListener(
                manager) {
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
                if (loading && hasMore)
                    loadNextPage();
            }
        });
        loadNextPage();
    }

    public void openTeacherChannel(StudentTeacherDTO teacherDTO) {
        Intent intent = new Intent(getContext(), TeacherChannelActivity.class);
        intent.putExtra("student_id", teacherDTO.getStudentId());
        intent.putExtra("teacher_id", teacherDTO.getTeacherId());
        startActivity(intent);
    }

    /**
     * Copies the teacher's and student's ids, names and photos into a ChatDTO. It passes the DTO
     * as JSON under chat_dto with open_as_student set to true, and finishes the host when
     * closeAfterChat is set. Any exception is ignored.
     */
    public void openChat(StudentTeacherDTO teacherDTO) {
        try {
            ChatDTO chatDTO = new ChatDTO();
            chatDTO.setTeacherId(teacherDTO.getTeacherId());
            chatDTO.setTeacherName(teacherDTO.getTeacherName());
            chatDTO.setTeacherPhoto(teacherDTO.getTeacherPhoto());

            chatDTO.setStudentId(teacherDTO.getStudentId());
            chatDTO.setStudentName(teacherDTO.getStudentName());
            chatDTO.setStudentPhoto(teacherDTO.getStudentPhoto());

            Intent intent = new Intent(getContext(), ChatActivity.class);
            intent.putExtra("chat_dto", new Gson().toJson(chatDTO));
            intent.putExtra("open_as_student", true);
            startActivity(intent);
            if (closeAfterChat) getActivity().finish();
        } catch (Exception ignored) {

        }
    }

    /**
     * Empties the adapter and resets paging to its start, so the next request is page 0 again. The
     * load flag stays cleared until that page arrives.
     */
    public void refresh() {
        adapter.clear();
        loading = false;
        hasMore = true;
        page = -1;
        loadNextPage();
    }

    /**
     * Stores the teacher and position for showResponseMessage, then shows a confirm dialog. Its
     * confirm button starts the removal and its cancel button only closes the dialog.
     */
    public void showRemoveDialog(StudentTeacherDTO teacher, int position) {
        selectedTeacher = teacher;
        selectedPosition = position;

        MessageDialog messageDialog = new MessageDialog(getActivity(), 3);
        messageDialog.setTitleText(getString(R.string.remove_teacher));
        messageDialog.setContentText(getString(R.string.remove_teacher_message));
        messageDialog.setCancelText(getString(R.string.cancel));
        messageDialog.setConfirmText(getString(R.string.remove));
        messageDialog.setShowCancelButton(true);
        messageDialog.setCancelClickListener(MessageDialog::cancel);
        messageDialog.setConfirmClickListener(dialog -> confirmRemove(teacher, dialog));
        messageDialog.show();
    }
}
