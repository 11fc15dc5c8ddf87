/*
 * Search callback with a StudentSearchDTO list and two methods that both take a GeneralResponceDTO
 * and are told apart only by name.
 */
package com.selbevex.ma3ak.view;

import com.selbevex.ma3ak.mvp.model.dto.GeneralResponceDTO;
import com.selbevex.ma3ak.mvp.model.dto.StudentSearchDTO;
import com.selbevex.ma3ak.network.BaseView;

import java.util.List;

public interface StudentSearchResultView extends BaseView {
    void showResponse(GeneralResponceDTO generalResponceDTO);

    void showResponseMessage(GeneralResponceDTO generalResponceDTO);

    void showSearchResults(List<StudentSearchDTO> studentSearchDTOS);
}
