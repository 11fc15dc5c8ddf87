/*
 * The first page loads in onCreate, and each later page loads when scrolling reaches the end while
 * canLoadMore and hasMore both allow it. ChatPresenter2 answers through the ChatHistoryView
 * callbacks. showChats adds the items and advances currentPage, and the other callbacks end the
 * progress and choose between the list, the empty view and the network-error view. Pull-to-refresh
 * and every return to the screen after the first answer clear the list and restart from page 0.
 */
package com.selbevex.ma3ak.ui.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.mvp.adapters.TeacherAllChatAdapter;
import com.selbevex.ma3ak.mvp.model.LoginModel;
import com.selbevex.ma3ak.mvp.model.dto.ChatDTO;
import com.selbevex.ma3ak.presenter.ChatPresenter2;
import com.selbevex.ma3ak.ui.ItemClickSupport;
import com.selbevex.ma3ak.utilities.AppConstants;
import com.selbevex.ma3ak.utilities.AppUtils;
import com.selbevex.ma3ak.utilities.EndlessScrollListener;
import com.selbevex.ma3ak.utilities.PrefsCache;
import com.selbevex.ma3ak.utilities.ScreenUtils;
import com.selbevex.ma3ak.view.ChatHistoryView;

import java.util.ArrayList;
import java.util.List;

/**
 * The teacher's inbox: one row per student the teacher has a conversation with, showing its last
 * message, in pages of 30 (Chat/GetAllChatForTeacher). A row opens the conversation; the menu's
 * "new chat" opens the teacher's students, where picking one opens a new conversation. Teacher
 * mirror of StudentAllChatActivity.
 */
public class TeacherAllChatActivity extends BaseActivity implements ChatHistoryView {
    Toolbar toolbar;
    RecyclerView allChat;
    SwipeRefreshLayout swipeRefreshLayout;
    FrameLayout emptyView;
    ConstraintLayout networkErroreView;
    TextView noDataMessage;

    private LoginModel loginModel;
    TeacherAllChatAdapter adapter;
    /**
     * Built with this activity as its view, so every answer comes back through the callbacks
     * below.
     */
    ChatPresenter2 presenter = new ChatPresenter2(this);
    /**
     * Turned off when a request starts and turned on again one second after a page arrives, so one
     * scroll cannot ask for the same page twice.
     */
    private boolean canLoadMore = false;
    /**
     * Holds the last page received; -1 means none yet, so the first request asks for page 0.
     */
    int currentPage = -1;
    /**
     * Turned off by a null answer, an empty first answer, or a page with fewer than 30 items; only
     * refreshChats turns it on again.
     */
    private boolean hasMore = true;
    /**
     * Set by the first showChats, so onResume does not reload while onCreate's first request is
     * still running.
     */
    private boolean hasLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_all_chat);
        toolbar = findViewById(R.id.toolbar);
        allChat = findViewById(R.id.allChat);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        emptyView = findViewById(R.id.emptyView);
        networkErroreView = findViewById(R.id.networkErroreView);
        noDataMessage = findViewById(R.id.noDataMessage);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_home_up);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setupViews();
        loadChats();
    }

    private void setupViews() {
        noDataMessage.setText(getString(R.string.no_chat_found));
        // loadChats reads the teacher id from this cached login; if it is absent, the exception is
        // caught there and only the progress is hidden.
        loginModel = PrefsCache.getInstance().getObject("user_data", LoginModel.class);
        allChat.setItemAnimator(new DefaultItemAnimator());
        // Screens larger than 6 inches get two columns.
        GridLayoutManager layoutManager = new GridLayoutManager(this, ScreenUtils.getScreenSizeInches(this) > 6 ? 2 : 1);
        allChat.setLayoutManager(layoutManager);
        adapter = new TeacherAllChatAdapter(this, new ArrayList<>());
        // The next page loads only once the previous one has arrived and was full.
        allChat.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            protected void loadMore() {
                if (canLoadMore && hasMore) {
                    loadChats();
                }
            }

            @Override
            public boolean isLastPage() {
                // These overrides return constants; paging is controlled only by canLoadMore and
                // hasMore in loadMore.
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
        swipeRefreshLayout.setOnRefreshListener(this::refreshChats);
        swipeRefreshLayout.setBackgroundColor(Color.TRANSPARENT);
    }

    private void loadChats() {
        try {
            canLoadMore = false;
            AppUtils.showProgress(this, true, getString(R.string.loading));
            // The page number asked for is one past the last page received; currentPage advances
            // only in showChats, once that page arrives.
            presenter.loadChats(loginModel.getTeacher().getId(), currentPage + 1);
        } catch (Exception e) {
            AppUtils.showProgress(this, false, "");
        }
    }

    private void refreshChats() {
        // The swipe spinner stops at once, and the progress dialog shown by loadChats takes its
        // place.
        swipeRefreshLayout.setRefreshing(false);
        adapter.clearItems();
        canLoadMore = false;
        hasMore = true;
        // The reset to -1 makes the next request ask for page 0 again, matching the cleared
        // adapter.
        currentPage = -1;
        loadChats();
    }

    private void enableLoadMore() {
        canLoadMore = true;
    }

    private void openChat(RecyclerView recyclerView, int position, View v) {
        Intent intent = new Intent(this, ChatActivity.class);
        // The clicked row's chat is passed as JSON, and open_as_student false opens the
        // conversation as the teacher.
        intent.putExtra("chat_dto", new Gson().toJson(adapter.getItem(position)));
        intent.putExtra("open_as_student", false);
        startActivity(intent);
    }

    @Override
    public void showChats(List<ChatDTO> chats) {
        try {
            AppUtils.showProgress(this, false, "");
            hasLoaded = true;
            // A null answer, or an empty first page, stops paging without advancing currentPage.
            // An empty later page falls to the else branch and stops paging because it has fewer
            // than 30 items.
            if (chats == null || (chats.size() == 0 && adapter.getItemCount() == 0)) {
                hasMore = false;
            } else {
                currentPage++;
                // A page under 30 items is the last one.
                if (chats.size() < 30) {
                    hasMore = false;
                }
                // Loading is re-enabled only after a one-second delay, giving the new rows time to
                // settle before the next end-of-list check.
                new Handler().postDelayed(this::enableLoadMore, 1000);
                adapter.addItems(chats);
            }
        } catch (Exception e) {
            AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
        }
        // Runs even when adding the items threw; any state other than 2 shows the empty view when
        // nothing is listed.
        updateEmptyState(3);
    }

    // An empty list shows the network view for state 2 and the empty view otherwise.
    private void updateEmptyState(int emptyState) {
        // With any rows listed, the list always wins over both the empty view and the network
        // view.
        if (adapter.getItemCount() > 0) {
            allChat.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else if (emptyState == 2) {
            allChat.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            networkErroreView.setVisibility(View.VISIBLE);
            return;
        } else {
            allChat.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
        networkErroreView.setVisibility(View.GONE);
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
        if (item.getItemId() == R.id.add_new_chat) {
            // The students screen opens on "my students" and closes once a chat is opened.
            Intent intent = new Intent(this, TeacherStudentActivity.class);
            intent.putExtra("adding_new_chat", true);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        // On the first resume hasLoaded is still false, so only onCreate's request runs.
        super.onResume();
        // Every return after the first answer reloads from page 0.
        if (hasLoaded) {
            refreshChats();
        }
    }

    @Override
    public void onNoInternet() {
        // Only the progress is hidden; the list and its empty state stay as they were.
        AppUtils.showProgress(this, false, "");
    }

    @Override
    public void onNetworkError() {
        AppUtils.showProgress(this, false, "");
        AppUtils.showToast(getString(R.string.try_again_later), AppConstants.noSelectionIndex);
        // The network view appears only when no rows are listed; otherwise the list stays visible.
        updateEmptyState(2);
    }

    @Override
    public void hideProgress() {
        AppUtils.showProgress(this, false, "");
    }

    @Override
    public void showError(String error) {
        AppUtils.showProgress(this, false, "");
        // The error text is ignored; with no rows listed, the empty view is shown.
        updateEmptyState(1);
    }
}
