/*
 * Target of StudentSearchPresenter: search results arrive as a list, and the add request's Integer
 * arrives via showAddedCount.
 */
package com.selbevex.ma3ak.view;

import com.selbevex.ma3ak.mvp.model.dto.StudentSearchDTO;
import com.selbevex.ma3ak.network.BaseView;

import java.util.List;

public interface StudentSearchView extends BaseView {
    void showAddedCount(Integer integer);

    void showSearchResults(List<StudentSearchDTO> studentSearchDTOS);
}
