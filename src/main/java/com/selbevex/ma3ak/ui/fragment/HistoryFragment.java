/*
 * Shows the signed-in user's history as a vertical list, with an empty-state layout when there is
 * nothing to show. onCreateView binds the views and at once starts loadHistory, which reads the
 * cached user and asks HistoryPresenter for that user's entries. Results come back through the
 * HistoryView callbacks. Each list that arrives is stored in PrefsCache under historyKey, and
 * showError reuses that stored list when a later load fails.
 */
package com.selbevex.ma3ak.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import androidx.fragment.app.Fragment;

import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.presenter.HistoryPresenter;
import com.selbevex.ma3ak.view.HistoryView;
import com.selbevex.ma3ak.mvp.adapters.HistoryAdapter;
import com.selbevex.ma3ak.mvp.model.HistoryModel;
import com.selbevex.ma3ak.mvp.model.LoginModel;
import com.selbevex.ma3ak.mvp.model.dto.HistoryDTO;
import com.selbevex.ma3ak.utilities.AppConstants;
import com.selbevex.ma3ak.utilities.AppUtils;
import com.selbevex.ma3ak.utilities.PrefsCache;

import java.util.List;

public class HistoryFragment extends Fragment implements HistoryView {
    @BindView(R.id.history_recycle_view)
    RecyclerView mhistoryRecyleView;
    /**
     * Shown while there is no history; showHistory and loadHistory always swap its visibility with
     * mhistoryLyt.
     */
    @BindView(R.id.empty_history)
    ConstraintLayout empty_history;
    @BindView(R.id.view_history_activity)
    LinearLayout mhistoryLyt;

    public HistoryFragment() {
    }

    private void setupRecycler() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        mhistoryRecyleView.setLayoutManager(linearLayoutManager);
        // Called from onCreateView after binding, so the views loadHistory touches already exist.
        loadHistory();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history, container, false);
        ButterKnife.bind(this, view);
        setupRecycler();
        return view;
    }


    /**
     * Shows the list when it has entries and the empty state otherwise, and caches the list in
     * both cases, so an empty result also replaces an earlier cached list. A null list throws
     * inside the try, which skips both the display and the caching.
     */
    @Override
    public void showHistory(List<HistoryDTO> historyDTOSList) {
        AppUtils.showProgress(getContext(), false, "");
        try {

            if (historyDTOSList.size() > 0) {
                empty_history.setVisibility(View.GONE);
                mhistoryLyt.setVisibility(View.VISIBLE);
                HistoryAdapter historyAdapter = new HistoryAdapter(historyDTOSList, getContext());
                mhistoryRecyleView.setAdapter(historyAdapter);
            } else {
                empty_history.setVisibility(View.VISIBLE);
                mhistoryLyt.setVisibility(View.GONE);
            }

            // cache the list so it can be shown when loading fails later
            HistoryModel historyModel = new HistoryModel();
            historyModel.setHistoryDTOS(historyDTOSList);
            PrefsCache.getInstance().putObject(historyModel, AppConstants.historyKey);
        } catch (Exception ignored) {

        }

    }

    /**
     * Hides the progress dialog before trying the cached fallback, so the dialog closes even when
     * the fallback fails.
     */
    @Override
    public void showError(String title) {
        AppUtils.showProgress(getContext(), false, "");
        try {
            HistoryModel historyModel = PrefsCache.getInstance().getObject(AppConstants.historyKey, HistoryModel.class);
            // Falls back to the last cached list; if nothing usable is cached, the error title
            // is shown instead.
            if (historyModel.getHistoryDTOS().size() > 0) {
                HistoryAdapter historyAdapter = new HistoryAdapter(historyModel.getHistoryDTOS(), getContext());
                mhistoryRecyleView.setAdapter(historyAdapter);
            } else {
                AppUtils.showToast(title, AppConstants.noSelectionIndex);
            }
        } catch (Exception ignored) {
            AppUtils.showToast(title, AppConstants.noSelectionIndex);
        }
    }

    @Override
    public void onNetworkError() {
        AppUtils.showProgress(getContext(), false, "");
        AppUtils.showToast(getString(R.string.try_again_later), AppConstants.noSelectionIndex);
    }

    @Override
    public void hideProgress() {
        AppUtils.showProgress(getContext(), false, "");
    }

    /**
     * Only closes the progress dialog; unlike onNetworkError it shows no message.
     */
    @Override
    public void onNoInternet() {
        AppUtils.showProgress(getContext(), false, "");
    }


    /**
     * Reads the stored LoginModel under user_data, shows the empty state until results arrive,
     * starts the request with the user's id and then shows progress. If reading the user or
     * starting the request throws, a try-later toast is shown instead.
     */
    public void loadHistory() {
        try {
            LoginModel loginModel;
            loginModel = PrefsCache.getInstance().getObject("user_data", LoginModel.class);
            mhistoryLyt.setVisibility(View.GONE);
            empty_history.setVisibility(View.VISIBLE);
            new HistoryPresenter().loadHistory(this, loginModel.getId());
            AppUtils.showProgress(getContext(), true, getString(R.string.loading));

        } catch (Exception ignored) {
            AppUtils.showToast(getString(R.string.try_again_later), AppConstants.noSelectionIndex);
        }

    }
}
