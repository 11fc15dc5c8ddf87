/*
 * Callback taking one typed TeacherChannelContentDTO and three org.json JSONObject results for
 * details, summary and status.
 */
package com.selbevex.ma3ak.view;

import com.selbevex.ma3ak.mvp.model.dto.TeacherChannelContentDTO;
import com.selbevex.ma3ak.network.BaseView;

import org.json.JSONObject;

public interface TeacherContentJsonView extends BaseView {
    void showTeacherContent(TeacherChannelContentDTO result);

    void showContentDetails(JSONObject result);

    void showContentSummary(JSONObject result);

    void showContentStatus(JSONObject result);
}
