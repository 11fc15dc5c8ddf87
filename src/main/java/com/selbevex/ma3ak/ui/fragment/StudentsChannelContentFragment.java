/*
 * Lists the students of one channel content item in a two-column grid, page by page through
 * StudentContentPresenter, filtered by a debounced name search and a grade picker. Each load
 * either resets or advances pageIndex and hasMore. The presenter answers through the
 * StudentContentView callbacks, which grow the adapter, switch the empty and network error views
 * and re-arm paging. Ticked student ids live in selectedStudentIds, which the public select
 * methods change and saveAll sends in one bulk request guarded by isAddPending. The per-student
 * add and remove dialogs save the tapped item in selectedStudent and selectedPosition, so that the
 * result callbacks can drop that item from the list.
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
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.presenter.StudentContentPresenter;
import com.selbevex.ma3ak.view.StudentContentView;
import com.selbevex.ma3ak.customViews.SelectionDialog;
import com.selbevex.ma3ak.mvp.adapters.StudentChannelContentAdapter;
import com.selbevex.ma3ak.mvp.model.LoginModel;
import com.selbevex.ma3ak.mvp.model.dto.AddStudentsToContentViewModelDTO;
import com.selbevex.ma3ak.mvp.model.dto.StudentChannelContentDTO;
import com.selbevex.ma3ak.mvp.model.dto.TeacherChannelContentDTO;
import com.selbevex.ma3ak.utilities.AppConstants;
import com.selbevex.ma3ak.utilities.MessageDialog;
import com.selbevex.ma3ak.utilities.EndlessScrollListener;
import com.selbevex.ma3ak.utilities.PrefsCache;
import com.selbevex.ma3ak.utilities.AppUtils;
import com.selbevex.ma3ak.utilities.PageRequests;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StudentsChannelContentFragment extends Fragment implements StudentContentView {

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.noDataMessage)
    TextView noDataMessage;
    @BindView(R.id.emptyView)
    FrameLayout emptyView;
    @BindView(R.id.networkErroreView)
    ConstraintLayout networkErroreView;
    @BindView(R.id.studentName)
    EditText studentName;
    @BindView(R.id.contentRc)
    RecyclerView contentRc;
    @BindView(R.id.gradeEt)
    EditText gradeEt;
    @BindView(R.id.gradeSpace)
    Space gradeSpace;
    @BindView(R.id.itemSelectAll)
    AppCompatCheckBox itemSelectAll;
    @BindView(R.id.saveAll)
    TextView saveAll;
    @BindView(R.id.addingParent)
    LinearLayout addingParent;
    /**
     * Ids ticked in the grid. selectStudent keeps out duplicates, and the list is cleared after a
     * successful bulk add or when select-all is unchecked.
     */
    private List<Long> selectedStudentIds = new ArrayList<>();
    private StudentChannelContentAdapter adapter;
    private ArrayList<String> gradeNames;
    private LoginModel loginModel;
    private TeacherChannelContentDTO channelContent;
    /**
     * Despite the name, true means the next page may be requested. A page request sets it false,
     * enableLoadMore sets it true one second after a page arrives, and the error callbacks set it
     * true so that a later scroll retries.
     */
    private boolean isLoading = false;
    /**
     * Index of the last page shown, where -1 means none yet. loadStudents asks for pageIndex + 1,
     * so a fresh load asks for page 0.
     */
    int pageIndex = -1;
    /**
     * Cleared when a page returns fewer than 30 items or the first page is empty, which stops
     * scroll loads until reloadContent sets it again.
     */
    private boolean hasMore = true;
    /**
     * Carries the delayed enableLoadMore posts. reloadContent removes them so that an old page
     * cannot re-enable paging for a new query.
     */
    private final Handler loadMoreHandler = new Handler();
    /**
     * Marked on each load and each reload. The list and error callbacks return at once while its
     * isStale() is true.
     */
    private final PageRequests pageRequests = new PageRequests();
    /**
     * Grade filter sent with each page request. It is null when the picked name maps to id 0.
     */
    private Long gradeId;
    /**
     * Item and adapter position from the last add or remove dialog that was opened. The result
     * callbacks read them, and opening another dialog before a reply arrives replaces them.
     */
    private StudentChannelContentDTO selectedStudent;
    private int selectedPosition;
    /**
     * Read from the arguments. It hides addingParent, is passed to the adapter and chooses which
     * presenter load call is used.
     */
    private boolean isTeacherMode;
    /**
     * True from the moment the bulk add dialog opens until it is cancelled or a result or error
     * arrives. The error callbacks use it to tell a failed bulk add, which only shows a toast,
     * from a failed page load, which also updates the empty state.
     */
    private boolean isAddPending;

    /**
     * The mode and content (as JSON) go into the arguments, so they survive the fragment being
     * made again.
     */
    public static StudentsChannelContentFragment newInstance(boolean isTeacherMode, TeacherChannelContentDTO channelContent) {
        StudentsChannelContentFragment myFragment = new StudentsChannelContentFragment();
        Bundle args = new Bundle();
        // onCreate reads back these same two keys, so the names must stay in step with it.
        args.putBoolean("teacher_mode", isTeacherMode);
        args.putString("channel_content", new Gson().toJson(channelContent));
        myFragment.setArguments(args);
        return myFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isTeacherMode = getArguments().getBoolean("teacher_mode");
        channelContent = new Gson().fromJson(getArguments().getString("channel_content"), TeacherChannelContentDTO.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                   Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_students_channel_content, container, false);
        // Fills the @BindView fields, which onViewCreated uses straight away.
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // An exception anywhere in this setup ends it silently, and the steps after it are
        // skipped.
        try {
            if (isTeacherMode) {
                addingParent.setVisibility(View.GONE);
            }
            itemSelectAll.setOnCheckedChangeListener((buttonView, isChecked) -> onSelectAllChanged(buttonView, isChecked));
            gradeNames = AppUtils.getGradeNames();
            gradeEt.setOnClickListener(this::showGradePicker);
            studentName.addTextChangedListener(nameWatcher);
            noDataMessage.setText(getString(R.string.no_students_found));
            // Supplies the teacher id for bulk adds.
            loginModel = PrefsCache.getInstance().getObject("user_data", LoginModel.class);
            contentRc.setItemAnimator(new DefaultItemAnimator());
            // The same manager is handed to EndlessScrollListener below.
            GridLayoutManager linearLayoutManager = new GridLayoutManager(getContext(), 2);
            contentRc.setLayoutManager(linearLayoutManager);
            // The adapter starts empty and holds a reference to this fragment.
            adapter = new StudentChannelContentAdapter(new ArrayList<>(), this, isTeacherMode);
            // The overrides report no last page, no loading and a threshold of 0. This leaves the
            // gating to loadMore, which requests a page only while the loading flag and hasMore
            // are both true.
            EndlessScrollListener endlessScrollListener = new EndlessScrollListener(linearLayoutManager) {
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

                @Override
                protected void loadMore() {
                    if (isLoading && hasMore) {
                        loadStudents();
                    }
                }
            };
            contentRc.addOnScrollListener(endlessScrollListener);
            contentRc.setAdapter(adapter);
            swipeRefreshLayout.setOnRefreshListener(this::onRefresh);
            swipeRefreshLayout.setBackgroundColor(Color.TRANSPARENT);
            swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                    android.R.color.holo_green_light,
                    android.R.color.holo_orange_light,
                    android.R.color.holo_red_light);
            // The first grade name is shown before the first load because loadStudents reads the
            // grade from this field.
            gradeEt.setText(gradeNames.get(0));
            // First request: pageIndex is -1, so this asks for page 0.
            loadStudents();
        } catch (Exception e) {
        }
    }

    @OnClick(R.id.saveAll)
    public void onViewClicked() {
        try {
            // With nothing ticked, only a toast is shown and no dialog opens.
            if (!selectedStudentIds.isEmpty()) {
                // Set as soon as the dialog opens. Cancelling clears it, and confirming leaves it
                // set until showStudentCount or an error callback clears it.
                isAddPending = true;
                MessageDialog messageDialog = new MessageDialog(getActivity(), 3);
                messageDialog.setTitleText(getString(R.string.add_students_content));
                messageDialog.setContentText(getString(R.string.add_students_content_message));
                messageDialog.setCancelText(getString(R.string.cancel));
                messageDialog.setConfirmText(getString(R.string.add));
                messageDialog.setShowCancelButton(true);
                messageDialog.setCancelClickListener(dialog -> {
                    isAddPending = false;
                    dialog.cancel();
                });
                messageDialog.setConfirmClickListener(this::addStudentsToContent);
                messageDialog.show();
            } else {
                AppUtils.showToast(getString(R.string.select_students_first), AppConstants.noSelectionIndex);
            }
        } catch (Exception e) {
        }
    }

    private void addStudentsToContent(MessageDialog dialog) {
        try {
            AppUtils.showProgress(getContext(), true, getString(R.string.please_wait));
            AddStudentsToContentViewModelDTO addStudentsToContentViewModelDTO = new AddStudentsToContentViewModelDTO();
            addStudentsToContentViewModelDTO.setStudentId(selectedStudentIds);
            // shouldNotify follows whether the content is a broadcast video.
            addStudentsToContentViewModelDTO.setShouldNotify(channelContent.isContentTypeIsBroadCastedVideo());
            addStudentsToContentViewModelDTO.setTeacherId(loginModel.getTeacher().getId());
            addStudentsToContentViewModelDTO.setTeacherChanelContentId(channelContent.getId());
            presenter.addStudentsToContent(addStudentsToContentViewModelDTO);
        } catch (Exception e) {
            // Reached only if building or sending the request throws. The flag is cleared so that
            // later errors are handled as list failures again.
            hideProgress();
            isAddPending = false;
            AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
        }
        // The dialog closes whether or not the request was sent.
        dialog.dismissAnimated();
    }

    private void onSelectAllChanged(CompoundButton buttonView, boolean isChecked) {
        try {
            // Unchecking clears every selection, including students ticked one by one.
            if (!isChecked) {
                selectedStudentIds.clear();
            } else {
                // Checking adds each id the adapter currently holds. selectStudent skips ids
                // already present, so no duplicates arise.
                for (long id : adapter.getStudentIds()) {
                    selectStudent(id);
                }
            }
            // The adapter refreshes so that its items pick up the new selection.
            adapter.refresh();
        } catch (Exception e) {

        }
    }

    private void showGradePicker(View v) {
        SelectionDialog dialog = new SelectionDialog(getActivity(), gradeNames, getString(R.string.select_grade), getString(R.string.cancel));
        dialog.setOnItemSelectedListener(this::onGradeSelected);
        dialog.showDialog();
    }

    /**
     * Any grade choice restarts paging from page 0 with the new filter. The position is unused
     * because loadStudents maps the shown name back to an id.
     */
    private void onGradeSelected(String name, int position) {
        gradeEt.setText(name);
        reloadContent();
    }

    private void onRefresh() {
        reloadContent();
    }

    /**
     * Built with this fragment as its view, so results come back through the StudentContentView
     * methods below.
     */
    StudentContentPresenter presenter = new StudentContentPresenter(this);
    /**
     * Debounces the name field. Each change cancels the pending search, and each finished edit
     * records the time and schedules performSearch searchDelay ms later, so only the last edit of
     * a burst leads to a load.
     */
    TextWatcher nameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            searchHandler.removeCallbacks(searchRunnable);
        }

        @Override
        public void afterTextChanged(Editable s) {
            lastTypeTime = System.currentTimeMillis();
            searchHandler.postDelayed(searchRunnable, searchDelay);
        }
    };
    /**
     * Wait after the last edit, in milliseconds.
     */
    long searchDelay = 1500;
    long lastTypeTime = 0;
    Handler searchHandler = new Handler();
    private Runnable searchRunnable = () -> performSearch();

    // Searches only once typing has paused for roughly the search delay
    private void performSearch() {
        // Runs only when more than searchDelay minus 500 ms, that is 1000 ms, has passed since the
        // last edit. For example, an edit at t = 0 posts a run at t = 1500, which passes because
        // 1500 > 1000.
        if ((System.currentTimeMillis() > (lastTypeTime + searchDelay - 500))) {
            // reloadContent repeats these resets, and it also restarts pageRequests and cancels
            // pending load-more posts.
            adapter.clear();
            isLoading = false;
            hasMore = true;
            pageIndex = -1;
            reloadContent();
        }
    }

    public void reloadContent() {
        // Stops the pull-to-refresh spinner at once; the progress dialog from loadStudents shows
        // the wait instead.
        swipeRefreshLayout.setRefreshing(false);
        // Drops every pending enableLoadMore post, so a late one cannot allow a scroll load for
        // the old query.
        loadMoreHandler.removeCallbacksAndMessages(null);
        pageRequests.reload();
        adapter.clear();
        isLoading = false;
        hasMore = true;
        pageIndex = -1;
        loadStudents();
        try {
            // A failure here is ignored because the reload is already under way.
            AppUtils.hideKeyboard(getActivity());
        } catch (Exception e) {
        }
    }

    private void loadStudents() {
        try {
            pageRequests.sent();
            gradeId = AppUtils.getGradeId(gradeEt.getText().toString());
            // A grade id of 0 is sent as null.
            if (gradeId == 0) {
                gradeId = null;
            }
            // Blocks scroll loads until this page arrives and enableLoadMore runs.
            isLoading = false;
            AppUtils.showProgress(getContext(), true, getString(R.string.loading));
            // Both calls get the same content id, teacher id, name text, page number and grade;
            // only the presenter method differs.
            if (isTeacherMode) {
                presenter.loadStudentChannelContentPage(channelContent.getId(), channelContent.getTeacherId(), studentName.getText().toString(), pageIndex + 1, gradeId);
            } else {
                presenter.loadStudentChannelContent(channelContent.getId(), channelContent.getTeacherId(), studentName.getText().toString(), pageIndex + 1, gradeId);
            }
        } catch (Exception e) {
            // Hides the progress shown above and sets the loading flag so that the next scroll
            // retries.
            onNoInternet();
        }
    }

    /**
     * Mode 2 shows networkErroreView when the list is empty, and any other mode shows the plain
     * empty view in that case. When items are present, the list shows and both overlays hide,
     * whatever the mode.
     */
    private void updateEmptyState(int showMode) {
        try {
            if (adapter.getItemCount() > 0) {
                contentRc.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            } else if (showMode == 2) {
                contentRc.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                networkErroreView.setVisibility(View.VISIBLE);
                // Returns early so that the shared line below does not hide the error view again.
                return;
            } else {
                contentRc.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
            networkErroreView.setVisibility(View.GONE);
        } catch (Exception e) {
            // On failure, the list is shown and both overlays are hidden.
            contentRc.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            networkErroreView.setVisibility(View.GONE);
        }
    }

    private void enableLoadMore() {
        isLoading = true;
    }

    @Override
    public void showStudentContent(List<StudentChannelContentDTO> r) {
        // Returns at once while pageRequests reports stale, which skips even the progress hide and
        // the empty-state update.
        if (pageRequests.isStale()) {
            return;
        }
        try {
            AppUtils.showProgress(getContext(), false, "");
            // A null list or an empty first page goes to the else branch. An empty later page
            // still enters here, advances pageIndex and ends paging, since 0 < 30.
            if (r != null && (r.size() != 0 || adapter.getItemCount() != 0)) {
                pageIndex++;
                isLoading = false;
                // A page shorter than 30 is taken as the last one. For example, 12 items sets
                // hasMore false.
                if (r.size() < 30) {
                    hasMore = false;
                }
                // Paging is re-enabled one second later rather than at once.
                loadMoreHandler.postDelayed(() -> enableLoadMore(), 1000);
                adapter.addItems(r);
            } else {
                hasMore = false;
            }
        } catch (Exception e) {
            AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
        }
        // Mode 3 is not 2, so with no items the plain empty view shows.
        updateEmptyState(3);
    }

    @Override
    public void showStudentCount(Integer count) {
        try {
            AppUtils.showProgress(getContext(), false, "");
        } catch (Exception e) {

        }
        try {
            // A count above zero counts as success. A null count throws when unboxed and ends in
            // the retry toast.
            if (count > 0) {
                isAddPending = false;
                AppUtils.showToast(getString(R.string.students_added_successfully), AppConstants.defaultIndex);
                // Unchecking fires onSelectAllChanged, which also clears the selection and
                // refreshes the adapter.
                itemSelectAll.setChecked(false);
                selectedStudentIds.clear();
                // Reloads from page 0 so that the grid reflects the students just added.
                reloadContent();
            } else if (isAddPending) {
                isAddPending = false;
                AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
            }
        } catch (Exception e) {
            AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
        }
    }

    @Override
    public void showStatusResult(Boolean result) {
        try {
            AppUtils.showProgress(getContext(), false, "");
            // On success, the item saved by the last add or remove dialog is taken out of the
            // list. A null result throws when unboxed and ends in the retry toast.
            if (result) {
                adapter.removeItem(selectedStudent, selectedPosition);
                AppUtils.showToast(getString(R.string.added_successfully), AppConstants.defaultIndex);
            } else {
                AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
            }
        } catch (Exception e) {
            AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
        }
    }

    @Override
    public void showSubmitResult(Boolean result) {
        try {
            AppUtils.showProgress(getContext(), false, "");
            if (result) {
                // Removes the item at the position saved by the last add or remove dialog.
                adapter.removeItem(selectedStudent, selectedPosition);
                AppUtils.showToast(getString(R.string.removed_successfully), AppConstants.defaultIndex);
            } else {
                AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
            }
        } catch (Exception e) {
            AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
        }
    }

    @Override
    public void onNetworkError() {
        if (pageRequests.isStale()) {
            return;
        }
        AppUtils.showProgress(getContext(), false, "");
        // A failure during a bulk add only shows a toast and leaves the list as it is. Otherwise,
        // paging is re-armed and, if the list is empty, the network error view appears.
        if (isAddPending) {
            isAddPending = false;
            AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
        } else {
            isLoading = true;
            AppUtils.showToast(getString(R.string.try_again_later), AppConstants.noSelectionIndex);
            updateEmptyState(2);
        }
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
        if (isAddPending) {
            isAddPending = false;
            AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
        } else {
            // Mode 1 shows the plain empty view when no items are loaded.
            isLoading = true;
            AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
            updateEmptyState(1);
        }
    }

    @Override
    public void onNoInternet() {
        if (pageRequests.isStale()) {
            return;
        }
        // Also the fallback when loadStudents fails to send a request.
        AppUtils.showProgress(getContext(), false, "");
        // Lets the next scroll retry the page.
        isLoading = true;
    }

    public boolean isStudentSelected(long studentId) {
        // contains boxes the long, so the match is by value.
        return selectedStudentIds.contains(studentId);
    }

    public void deselectStudent(long studentId) {
        // Long.valueOf makes this List.remove(Object), which removes the id by value; removing an
        // absent id does nothing.
        selectedStudentIds.remove(Long.valueOf(studentId));
    }

    public void selectStudent(long studentId) {
        // Keeps the list free of duplicates, so a single deselect fully clears an id.
        if (!selectedStudentIds.contains(studentId)) {
            selectedStudentIds.add(studentId);
        }
    }

    public void showRemoveDialog(StudentChannelContentDTO studentContent, int position) {
        // Saved for the result callbacks, which remove this item from the list on success.
        this.selectedStudent = studentContent;
        this.selectedPosition = position;
        MessageDialog messageDialog = new MessageDialog(getActivity(), 3);
        messageDialog.setTitleText(getString(R.string.remove_student_from_content));
        messageDialog.setContentText(getString(R.string.remove_student_from_content_message));
        messageDialog.setCancelText(getString(R.string.cancel));
        messageDialog.setConfirmText(getString(R.string.remove));
        messageDialog.setShowCancelButton(true);
        // Cancel only closes the dialog. selectedStudent stays set, but nothing is sent.
        messageDialog.setCancelClickListener(MessageDialog::cancel);
        messageDialog.setConfirmClickListener(dialog -> removeStudent(studentContent, dialog));
        messageDialog.show();
    }

    private void removeStudent(StudentChannelContentDTO studentContent, MessageDialog dialog) {
        AppUtils.showProgress(getContext(), true, getString(R.string.please_wait));
        Map<String, Object> param = new HashMap<>();
        // Same three keys as addStudent; only the presenter call differs.
        param.put("StudentId", studentContent.getStudentId());
        param.put("TeacherChanelContentId", channelContent.getId());
        param.put("TeacherId", channelContent.getTeacherId());
        presenter.submitStudentContent(param);
        // Closes the dialog right after sending without waiting for the reply; the progress dialog
        // covers the wait.
        dialog.dismissAnimated();
    }

    public void showAddDialog(StudentChannelContentDTO studentContent, int position) {
        this.selectedStudent = studentContent;
        this.selectedPosition = position;
        MessageDialog messageDialog = new MessageDialog(getActivity(), 3);
        messageDialog.setTitleText(getString(R.string.add_student_to_content));
        messageDialog.setContentText(getString(R.string.add_student_to_content_message));
        messageDialog.setCancelText(getString(R.string.cancel));
        messageDialog.setConfirmText(getString(R.string.add));
        messageDialog.setShowCancelButton(true);
        messageDialog.setCancelClickListener(MessageDialog::cancel);
        messageDialog.setConfirmClickListener(dialog -> addStudent(studentContent, dialog));
        messageDialog.show();
    }

    private void addStudent(StudentChannelContentDTO studentContent, MessageDialog dialog) {
        AppUtils.showProgress(getContext(), true, getString(R.string.please_wait));
        Map<String, Object> param = new HashMap<>();
        param.put("StudentId", studentContent.getStudentId());
        param.put("TeacherChanelContentId", channelContent.getId());
        param.put("TeacherId", channelContent.getTeacherId());
        // Sends the same parameters as removeStudent, but through loadStudentContentStatus.
        presenter.loadStudentContentStatus(param);
        dialog.dismissAnimated();
    }
}
