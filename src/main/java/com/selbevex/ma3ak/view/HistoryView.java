/*
 * Callback that receives a list of HistoryDTO, plus the BaseView callbacks.
 */
package com.selbevex.ma3ak.view;

import com.selbevex.ma3ak.mvp.model.dto.HistoryDTO;
import com.selbevex.ma3ak.network.BaseView;

import java.util.List;

public interface HistoryView extends BaseView {
    void showHistory(List<HistoryDTO> history);
}
