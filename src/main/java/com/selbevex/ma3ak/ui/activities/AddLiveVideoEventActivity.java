/*
 * Keeps the event window in two Calendars that the date and time pickers edit in place and that
 * showTimes copies into the two text fields. The schedule button checks the form, shows a progress
 * dialog and hands the first request to YoutubeStreamPresenter. From then on, control moves
 * through the view callbacks. Each one stores what the next step needs in a field (broadcastId,
 * streamId, streamKey) before calling the presenter again. A failed step, an error or a network
 * callback hides the progress and shows a toast, and the form stays as it was so the user can
 * schedule again.
 */
package com.selbevex.ma3ak.ui.activities;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.mvp.model.LoginModel;
import com.selbevex.ma3ak.mvp.model.dto.TeacherChannelContentTypeDTO;
import com.selbevex.ma3ak.mvp.model.dto.TeacherChannelContentDTO;
import com.selbevex.ma3ak.mvp.model.dto.youtube.AddStreamDTO;
import com.selbevex.ma3ak.mvp.model.dto.youtube.StreamCdn;
import com.selbevex.ma3ak.mvp.model.dto.youtube.StreamContentDetails;
import com.selbevex.ma3ak.mvp.model.dto.youtube.StreamSnippet;
import com.selbevex.ma3ak.mvp.model.dto.youtube.YoutubeAddBroadCastDTO;
import com.selbevex.ma3ak.presenter.YoutubeStreamPresenter;
import com.selbevex.ma3ak.utilities.AppConstants;
import com.selbevex.ma3ak.utilities.AppUtils;
import com.selbevex.ma3ak.utilities.CustomTimePickerDialog;
import com.selbevex.ma3ak.utilities.PrefsCache;
import com.selbevex.ma3ak.view.TeacherContentJsonView;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The teacher schedules a live event: a title, a start and an end. Opened from MyChannelActivity with
 * the channel's YouTube token ("access_token"). Scheduling runs four steps, each started by the
 * previous one's reply: a YouTube broadcast is created for the title and window, then a stream (its
 * key is what the camera publishes to), the stream is bound to the broadcast, and the event is saved
 * to the teacher's channel as a broadcast item carrying the broadcast id, the stream and its key, and
 * the window. YouTube's error replies arrive as JSON objects without an "id".
 */
public class AddLiveVideoEventActivity extends BaseActivity implements TeacherContentJsonView {

    private EditText eventTitle;
    private TextView eventStart, eventEnd;
    private final Calendar startCalendar = Calendar.getInstance();
    private final Calendar endCalendar = Calendar.getInstance();
    /**
     * These are filled one at a time as replies arrive. Each later step reads the values earlier
     * steps stored, so the steps must run in this order.
     */
    private String accessToken, broadcastId, streamId, streamKey;
    /**
     * The presenter gets this activity as its view, so its replies come back to the
     * TeacherContentJsonView methods below.
     */
    private final YoutubeStreamPresenter presenter = new YoutubeStreamPresenter(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_live_video_event);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_home_up);
        getSupportActionBar().setTitle(R.string.add_live_event);
        accessToken = getIntent().getStringExtra("access_token");
        eventTitle = findViewById(R.id.eventTitle);
        eventStart = findViewById(R.id.eventStart);
        eventEnd = findViewById(R.id.eventEnd);
        // The event starts now and lasts an hour unless other times are picked.
        startCalendar.set(Calendar.SECOND, 0);
        startCalendar.set(Calendar.MILLISECOND, 0);
        // The end copies the start after its seconds are cleared, then adds an hour: a start of
        // 10:17:00 gives an end of 11:17:00.
        endCalendar.setTimeInMillis(startCalendar.getTimeInMillis());
        endCalendar.add(Calendar.HOUR_OF_DAY, 1);
        showTimes();
        // Both fields share pickDate. The flag chooses which Calendar is edited and which lower
        // bound applies.
        eventStart.setOnClickListener(view -> pickDate(true));
        eventEnd.setOnClickListener(view -> pickDate(false));
        findViewById(R.id.scheduleEvent).setOnClickListener(this::onScheduleClicked);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    private void showTimes() {
        eventStart.setText(AppUtils.formatDateWithDay(AppUtils.formatDateTimeSeconds(startCalendar.getTime())));
        eventEnd.setText(AppUtils.formatDateWithDay(AppUtils.formatDateTimeSeconds(endCalendar.getTime())));
    }

    /**
     * The start may not be picked before now, the end not before the start: the date picker starts
     * at that day and the time picker, on that day, at that time.
     */
    private void pickDate(boolean isStart) {
        Calendar picked = isStart ? startCalendar : endCalendar;
        // For the start, the bound is a fresh Calendar of the current moment. For the end, it is
        // startCalendar itself, so it follows the latest start.
        Calendar min = isStart ? Calendar.getInstance() : startCalendar;
        // Choosing a date only opens the time picker with that date. The Calendar changes in the
        // time callback, so cancelling the time picker leaves the event unchanged.
        DatePickerDialog dialog = new DatePickerDialog(this, (view, year, month, day) -> pickTime(isStart, year, month, day),
                picked.get(Calendar.YEAR), picked.get(Calendar.MONTH), picked.get(Calendar.DAY_OF_MONTH));
        // The bound is set one second before the minimum instant. The picker greys out the days
        // before the bound's day.
        dialog.getDatePicker().setMinDate(min.getTimeInMillis() - 1000);
        dialog.show();
    }

    private void pickTime(boolean isStart, int year, int month, int day) {
        Calendar picked = isStart ? startCalendar : endCalendar;
        Calendar min = isStart ? Calendar.getInstance() : startCalendar;
        // minDay is true only when the chosen date is the bound's own date. On any later day,
        // every time is allowed.
        boolean minDay = min.get(Calendar.YEAR) == year && min.get(Calendar.MONTH) == month && min.get(Calendar.DAY_OF_MONTH) == day;
        int hour = picked.get(Calendar.HOUR_OF_DAY);
        int minute = picked.get(Calendar.MINUTE);
        // The time picker opens at the Calendar's stored time, raised to the bound when the stored
        // time is earlier. With now at 14:30 and a stored start of today 13:00, it opens at 14:30.
        if (minDay && (hour < min.get(Calendar.HOUR_OF_DAY) || (hour == min.get(Calendar.HOUR_OF_DAY) && minute < min.get(Calendar.MINUTE)))) {
            hour = min.get(Calendar.HOUR_OF_DAY);
            minute = min.get(Calendar.MINUTE);
        }
        CustomTimePickerDialog dialog = new CustomTimePickerDialog(this, (view, hourOfDay, minuteOfHour) -> {
            // Length and old start are read before the Calendar changes, so both describe the
            // window as it was.
            long length = endCalendar.getTimeInMillis() - startCalendar.getTimeInMillis();
            long oldStart = startCalendar.getTimeInMillis();
            picked.set(year, month, day, hourOfDay, minuteOfHour, 0);
            // A later start moves the end with it, keeping the event's length.
            if (isStart && (startCalendar.getTimeInMillis() > oldStart || !endCalendar.after(startCalendar)))
                endCalendar.setTimeInMillis(startCalendar.getTimeInMillis() + (length > 0 ? length : 60 * 60 * 1000L));
            showTimes();
        }, hour, minute, DateFormat.is24HourFormat(this));
        // On the bound's own day, the time picker also refuses times before the bound.
        if (minDay)
            dialog.setMinTime(min.get(Calendar.HOUR_OF_DAY), min.get(Calendar.MINUTE));
        dialog.show();
    }

    private void onScheduleClicked(View view) {
        // Only the trimmed title is checked and used, so a title of spaces alone counts as empty.
        String title = eventTitle.getText().toString().trim();
        if (title.isEmpty()) {
            eventTitle.setError(getString(R.string.enter_event_title));
            return;
        }
        // A zero-length window can still be picked, for example an end at the start's own minute.
        // This check stops it.
        if (!endCalendar.after(startCalendar)) {
            AppUtils.showToast(getString(R.string.end_after_start), AppConstants.noSelectionIndex);
            return;
        }
        try {
            // This progress stays up through all four steps. Only the last reply or a failure
            // hides it.
            AppUtils.showProgress(this, true, getString(R.string.please_wait));
            YoutubeAddBroadCastDTO broadcast = new YoutubeAddBroadCastDTO();
            broadcast.getSnippet().setTitle(title);
            broadcast.getSnippet().setScheduledStartTime(youtubeTime(startCalendar));
            broadcast.getSnippet().setScheduledEndTime(youtubeTime(endCalendar));
            // Only the first step starts here. Building the stream continues in
            // showContentDetails.
            presenter.createBroadcast(broadcast, accessToken);
        } catch (Exception e) {
            // Anything thrown while building the request clears the progress, so the form can be
            // used again.
            hideProgress();
            AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
        }
    }

    /** YouTube's form of a time: ISO 8601 in UTC. */
    private static String youtubeTime(Calendar calendar) {
        // Example: with the device at UTC+3, a local 15:30 is written as 12:30:00Z.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(calendar.getTime());
    }

    /** A YouTube reply without an id is an error: the form stays for another try. */
    private boolean failed(JSONObject reply) {
        // optString gives an empty string for a missing id, so both a null reply and a reply
        // without an id count as failed.
        if (reply != null && reply.optString("id").length() > 0)
            return false;
        hideProgress();
        AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
        return true;
    }

    @Override
    public void showContentDetails(JSONObject result) {
        if (failed(result))
            return;
        // Step two: the broadcast id is kept for binding and saving, and a stream named after the
        // title is requested.
        broadcastId = result.optString("id");
        AddStreamDTO stream = new AddStreamDTO();
        StreamSnippet snippet = new StreamSnippet();
        snippet.setTitle(eventTitle.getText().toString().trim());
        stream.setSnippet(snippet);
        stream.setCdn(new StreamCdn("variable", "rtmp", "variable"));
        stream.setContentDetails(new StreamContentDetails(false));
        presenter.createStream(stream, accessToken);
    }

    @Override
    public void showContentSummary(JSONObject result) {
        if (failed(result))
            return;
        // Step three: the stream id and key are kept, and the stream is bound to the stored
        // broadcast.
        streamId = result.optString("id");
        // The stream key is what the camera publishes to (cdn.ingestionInfo.streamName).
        JSONObject cdn = result.optJSONObject("cdn");
        JSONObject ingestion = cdn == null ? null : cdn.optJSONObject("ingestionInfo");
        // A reply without cdn or ingestion info still continues, and an empty key is saved.
        streamKey = ingestion == null ? "" : ingestion.optString("streamName");
        presenter.bindStreamToBroadcast(streamId, broadcastId, accessToken);
    }

    @Override
    public void showContentStatus(JSONObject result) {
        // Step four: the bind reply passed, so the event is saved to the teacher's channel.
        if (failed(result))
            return;
        try {
            // The teacher id comes from the cached user. A missing user or teacher throws here and
            // ends in the catch below with a toast.
            LoginModel user = PrefsCache.getInstance().getObject("user_data", LoginModel.class);
            TeacherChannelContentDTO content = new TeacherChannelContentDTO();
            content.setTeacherId(user.getTeacher().getId());
            content.setFileName(eventTitle.getText().toString().trim());
            // The item plays as https://www.youtube.com/embed/<FileUrl>.
            content.setFileUrl(broadcastId);
            // The broadcast id serves as both the played URL part and the event id.
            content.setEventId(broadcastId);
            content.setStreamId(streamId);
            content.setVideoRtmpKey(streamKey);
            // Start and end are saved in the app's own date format, not in the UTC form sent to
            // YouTube.
            content.setStartDate(AppUtils.formatDateTimeSeconds(startCalendar.getTime()));
            content.setEndDate(AppUtils.formatDateTimeSeconds(endCalendar.getTime()));
            content.setPrivate(false);
            content.setContentTypeIsMedia(true);
            content.setContentTypeIsBroadCastedVideo(true);
            // The item takes the id of the broadcast-video type from the app's type list. If
            // several types match, the last one wins; if none matches, the id stays unset.
            for (TeacherChannelContentTypeDTO type : AppUtils.getTeacherChannelContentTypes())
                if (type.isBroadCastedVideo())
                    content.setTeacherChanelContentTypeId(type.getId());
            presenter.saveTeacherContent(content);
        } catch (Exception e) {
            hideProgress();
            AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
        }
    }

    @Override
    public void showTeacherContent(TeacherChannelContentDTO result) {
        // The save reply ends the chain: the progress is hidden and the screen closes.
        hideProgress();
        AppUtils.showToast(getString(R.string.event_scheduled), AppConstants.defaultIndex);
        finish();
    }

    @Override
    public void showError(String msg) {
        hideProgress();
        AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
    }

    @Override
    public void onNetworkError() {
        hideProgress();
        AppUtils.showToast(getString(R.string.try_again_later), AppConstants.noSelectionIndex);
    }

    @Override
    public void onNoInternet() {
        // Having no connection is reported exactly like a network error.
        onNetworkError();
    }

    @Override
    public void hideProgress() {
        AppUtils.showProgress(this, false, "");
    }
}
