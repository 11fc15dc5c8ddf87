/*
 * Lists chat conversations for one student and loads them page by page through a ChatPresenter.
 * The students come from the cached login data: either the logged-in student or all of a parent's
 * students. Choosing one in the spinner clears the list and requests page 0. The presenter answers
 * through showChats, onNetworkError or showError. The flags canLoadMore, hasMore and currentPage
 * are shared by the scroll listener, pull-to-refresh, student selection and onResume, and each of
 * these resets them the same way before reloading.
 */
package com.selbevex.ma3ak.ui.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.presenter.ChatPresenter;
import com.selbevex.ma3ak.view.ChatListView;
import com.selbevex.ma3ak.ui.ItemClickSupport;
import com.selbevex.ma3ak.mvp.adapters.StudentAllChatAdapter;
import com.selbevex.ma3ak.mvp.model.LoginModel;
import com.selbevex.ma3ak.mvp.model.StudentModel;
import com.selbevex.ma3ak.mvp.model.dto.ChatDTO;
import com.selbevex.ma3ak.utilities.AppConstants;
import com.selbevex.ma3ak.utilities.AppUtils;
import com.selbevex.ma3ak.utilities.EndlessScrollListener;
import com.selbevex.ma3ak.utilities.PrefsCache;
import com.selbevex.ma3ak.utilities.ScreenUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class StudentAllChatActivity extends BaseActivity implements ChatListView {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.studentAvatar)
    CircleImageView studentAvatar;
    @BindView(R.id.studentsSPR)
    AppCompatSpinner studentsSPR;
    @BindView(R.id.allChat)
    RecyclerView allChat;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.emptyView)
    FrameLayout emptyView;
    @BindView(R.id.networkErroreView)
    ConstraintLayout networkErroreView;
    @BindView(R.id.noDataMessage)
    TextView noDataMessage;

    /**
     * Read from preferences in setupViews; it supplies the students shown in the spinner.
     */
    private LoginModel loginModel;
    private StudentModel selectedStudent;
    StudentAllChatAdapter adapter;
    /**
     * Built as a field initializer with this activity as its view, so presenter callbacks land on
     * the methods below.
     */
    ChatPresenter presenter = new ChatPresenter(this);
    /**
     * canLoadMore is false while a request is in flight and for one second after a page arrives.
     * hasMore turns false once a page comes back short, so scrolling stops asking for more.
     */
    private boolean canLoadMore = false;
    /**
     * -1 means no page is loaded yet; loadChats asks for currentPage + 1, so the first request is
     * for page 0.
     */
    int currentPage = -1;
    private boolean hasMore = true;
    /**
     * Set by the first showChats; onResume reloads only after that.
     */
    private boolean hasLoaded = false;
    private void loadChats() {
        try {
            // Cleared before the request so further scroll events cannot start a duplicate load
            // while this one runs.
            canLoadMore = false;
            AppUtils.showProgress(this, true, getString(R.string.loading));
            presenter.loadChat(selectedStudent.getId(), currentPage + 1);
        } catch (Exception e) {
            // For example, when selectedStudent is still null, the exception lands here and only
            // the progress indicator is hidden.
            AppUtils.showProgress(this, false, "");
        }
    }

    @Override
    public void onNoInternet() {
        AppUtils.showProgress(this, false, "");

    }

    @Override
    public void showChats(List<ChatDTO> chatModels) {
        try {
            AppUtils.showProgress(this, false, "");
            hasLoaded = true;
            // A null result, or an empty first page, ends paging without touching currentPage. An
            // empty later page takes the else branch, where its size of 0 is below 30 and ends
            // paging.
            if (chatModels == null || (chatModels.size() == 0 && adapter.getItemCount() == 0)) {
                hasMore = false;
            } else {
                currentPage++;
                canLoadMore = false;
                // Pages are treated as 30 items. Exactly 30 keeps hasMore true, while 12 marks the
                // last page.
                if (chatModels.size() < 30) {
                    hasMore = false;
                }
                // allow the next page only after a short delay
                new Handler().postDelayed(this::enableLoadMore, 1000);
                adapter.addChats(chatModels);
            }
        } catch (Exception e) {
            AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
        }
        // Any state other than 2 shows the list when it has items and the empty view when it has
        // none.
        updateEmptyState(3);
    }

    // an empty list with state 2 shows the network error view instead of the empty view
    private void updateEmptyState(int emptyState) {
        // Exceptions fall back to showing the list with both placeholder views hidden.
        try {
            if (adapter.getItemCount() > 0) {
                allChat.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            } else {
                if (emptyState == 2) {
                    allChat.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    networkErroreView.setVisibility(View.VISIBLE);

                    return;
                }
                allChat.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
            // Reached whenever the network error view should not show: the list has items, or the
            // state is not 2.
            networkErroreView.setVisibility(View.GONE);
        } catch (Exception e) {
            allChat.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            networkErroreView.setVisibility(View.GONE);
        }
    }

    private void setupViews() {
        try {
            noDataMessage.setText(getString(R.string.no_chat_found));
            // A missing cached object or parent makes a call here throw; the catch then shows a
            // retry toast and the rest of setup is skipped.
            loginModel = PrefsCache.getInstance().getObject("user_data", LoginModel.class);
            if (loginModel.getStudent() != null) {
                students.add(loginModel.getStudent());
            } else {
                students.addAll(loginModel.getParent().getStudentModels());
            }
            // The first student is the default selection. An empty list throws here and is caught
            // below.
            selectedStudent = students.get(0);
            List<String> studentNames = new ArrayList<>();
            for (StudentModel student : students) {
                studentNames.add(student.getFullName());
            }
            ArrayAdapter<String> adp = new ArrayAdapter<>(this, R.layout.simple_spinner_item_center, studentNames);
            studentsSPR.setAdapter(adp);
            studentsSPR.setPopupBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.white_rounded_bg));
            // Setting the adapter leads the spinner to report its initial selection, so the first
            // chat load is started from here through selectStudent.
            studentsSPR.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    selectStudent(students.get(position));
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            allChat.setItemAnimator(new DefaultItemAnimator());
            final double inches = ScreenUtils.getScreenSizeInches(this);
            final int span;
            // Screens larger than 6 inches show chats in two columns; others show one.
            if (inches > 6)
                span = 2;
            else
                span = 1;
            GridLayoutManager layoutManager = new GridLayoutManager(this, span);
            allChat.setLayoutManager(layoutManager);
            adapter = new StudentAllChatAdapter(this, new ArrayList<>());
            allChat.addOnScrollListener(new EndlessScrollListener(layoutManager) {
                @Override
                protected void loadMore() {
                    // Both flags must allow it, so no request starts during an active load or
                    // after the last page.
                    if (canLoadMore && hasMore) {
                        loadChats();
                    }
                }

                @Override
                public boolean isLastPage() {
                    // These overrides return constants, so the end of paging is tracked by hasMore
                    // and canLoadMore instead.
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
            ItemClickSupport.from(allChat).setOnItemClickListener(this::openChat);

            allChat.setAdapter(adapter);
            swipeRefreshLayout.setOnRefreshListener(() -> refreshChats());
            swipeRefreshLayout.setBackgroundColor(Color.TRANSPARENT);
            swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        } catch (Exception e) {
            AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
        }
    }

    List<StudentModel> students = new ArrayList<>();

    private void openChat(RecyclerView recyclerView, int position, View v) {
        ChatDTO model = adapter.getItem(position);
        Intent intent = new Intent(this, ChatActivity.class);
        // The chat is passed to ChatActivity as JSON, and the flag marks that it is opened from
        // the student side.
        intent.putExtra("chat_dto", new Gson().toJson(model));
        intent.putExtra("open_as_student", true);
        startActivity(intent);
    }

    private void refreshChats() {
        // The swipe spinner is stopped at once because loadChats shows its own progress indicator.
        swipeRefreshLayout.setRefreshing(false);
        adapter.clear();
        canLoadMore = false;
        hasMore = true;
        // Resetting to -1 makes the reload start again from page 0.
        currentPage = -1;
        loadChats();
    }

    private void enableLoadMore() {
        canLoadMore = true;
    }

    private void selectStudent(StudentModel student) {
        // Replaced before the reset so that loadChats requests chats for the new student.
        this.selectedStudent = student;

        swipeRefreshLayout.setRefreshing(false);
        adapter.clear();
        canLoadMore = false;
        hasMore = true;
        currentPage = -1;
        // The photo path is appended to a fixed base address, and the default user image serves as
        // both placeholder and error image.
        RequestCreator requestCreator = Picasso.get().load("https://school-app.example/" + student.getPhoto());
        requestCreator.error(R.drawable.img_default_user);
        requestCreator.placeholder(R.drawable.img_default_user);
        requestCreator.into(studentAvatar);
        loadChats();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_all_chat);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_home_up);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setupViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add_chat, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        // The new-chat action works only once a student is selected; the student id is passed on
        // to the teacher list.
        if (item.getItemId() == R.id.add_new_chat && selectedStudent != null) {
            Intent intent = new Intent(this, MyTeachersActivity.class);
            intent.putExtra("student_id", selectedStudent.getId());
            intent.putExtra("adding_new_chat", true);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skipped until the first page has arrived, so the first resume does not start a second
        // load next to the spinner's initial one. Later resumes, such as returning from a chat,
        // reload from page 0.
        if (hasLoaded) {
            swipeRefreshLayout.setRefreshing(false);
            adapter.clear();
            canLoadMore = false;
            hasMore = true;
            currentPage = -1;
            loadChats();
        }
    }

    @Override
    public void onNetworkError() {
        AppUtils.showProgress(this, false, "");
        AppUtils.showToast(getString(R.string.try_again_later), AppConstants.noSelectionIndex);
        // State 2 swaps an empty list for the network error view.
        updateEmptyState(2);
    }

    @Override
    public void hideProgress() {
        AppUtils.showProgress(this, false, "");
    }

    @Override
    public void showError(String error) {
        AppUtils.showProgress(this, false, "");
        // State 1 shows the plain empty view if no chats are loaded.
        updateEmptyState(1);
    }
}
