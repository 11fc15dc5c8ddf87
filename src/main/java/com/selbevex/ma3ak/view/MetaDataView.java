package com.selbevex.ma3ak.view;

import com.selbevex.ma3ak.mvp.model.MetaDataModel;
import com.selbevex.ma3ak.network.BaseView;

/**
 * The splash screen's metadata request. Timeouts and unknown hosts go to showConnectionError,
 * other failures to showErrorDialog, a missing client to showServerError, and completion to
 * onDataCleared.
 */
public interface MetaDataView extends BaseView {
    void onMetaDataLoaded(MetaDataModel metaDataModel);

    void showConnectionError();

    void showErrorDialog(String msg);

    void showServerError();

    void onDataCleared();
}
