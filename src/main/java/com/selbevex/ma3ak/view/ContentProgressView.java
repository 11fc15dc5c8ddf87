/*
 * Callback that receives a list of ContentProgressDTO, plus the callbacks inherited from BaseView.
 */
package com.selbevex.ma3ak.view;

import com.selbevex.ma3ak.mvp.model.dto.ContentProgressDTO;
import com.selbevex.ma3ak.network.BaseView;

import java.util.List;

public interface ContentProgressView extends BaseView {
    void showContentProgress(List<ContentProgressDTO> contentProgressDTOS);
}
