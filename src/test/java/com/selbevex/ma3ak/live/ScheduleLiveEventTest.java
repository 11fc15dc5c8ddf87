/*
 * Drives the live-event flow end to end under Robolectric. A signed-in teacher opens the
 * scheduling screen from the channel, and the tests check both what the screens show and what
 * LiveTestSupport reads back from the backend and its YouTube-style records. The first test walks
 * the form in order: an empty submit, then the date picker that leads into the time picker, then a
 * titled submit, and finally compares the channel's broadcast tab with the saved item. The second
 * test points the ma3ak.server system property at a port with no listener for the length of one
 * click, so creating the broadcast cannot connect.
 */
package com.selbevex.ma3ak.live;

import static com.selbevex.ma3ak.TestAccounts.*;
import static com.selbevex.ma3ak.TestScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.selbevex.ma3ak.AppTest;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.mvp.model.LoginModel;
import com.selbevex.ma3ak.utilities.AppConstants;
import com.selbevex.ma3ak.ui.activities.AddLiveVideoEventActivity;
import com.selbevex.ma3ak.ui.activities.MyChannelActivity;
import com.selbevex.ma3ak.utilities.AppUtils;
import com.selbevex.ma3ak.utilities.CustomTimePickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.Calendar;

import host.Host;

/** Job 1: the teacher schedules a live event (MyChannelActivity's live button, AddLiveVideoEventActivity). */
@RunWith(RobolectricTestRunner.class)
public class ScheduleLiveEventTest extends AppTest {

    @Test
    public void aTitledEventIsCreatedOnYoutubeAndShowsInTheBroadcastTab() throws Exception {
        LoginModel teacher = signIn(newTeacher("Omar Chemistry"), AppConstants.UserRole.TEACHER, MEDIA);
        ActivityController<MyChannelActivity> channel = Robolectric.buildActivity(MyChannelActivity.class).setup();
        // The tab-2 list is taken before leaving the channel, so the same view can be watched for
        // the new row after the channel resumes.
        RecyclerView broadcasts = tabList(channel.get(), 2);

        click(channel.get().findViewById(R.id.addLiveVideo));
        AddLiveVideoEventActivity screen = (AddLiveVideoEventActivity) Host.follow(10000);
        // The channel is paused while the scheduling screen is in front, as the platform would do,
        // so the later resume() is a real return to it.
        channel.pause();

        // no title: refused, nothing is sent
        click(screen.findViewById(R.id.scheduleEvent));
        EditText title = screen.findViewById(R.id.eventTitle);
        // String.valueOf turns a null error into "null", so a missing error fails the comparison
        // instead of throwing.
        assertEquals(screen.getString(R.string.enter_event_title), String.valueOf(title.getError()));
        // The condition never holds, so the whole 500 ms is spent letting queued work run before
        // the test checks that nothing was finished or sent.
        Host.idleUntil(() -> false, 500);
        assertFalse(screen.isFinishing());
        assertEquals(0, LiveTestSupport.broadcastItems(teacher.getTeacher().getId()).size());

        // the end: tomorrow at 10:30, from the date and the time pickers
        Calendar end = Calendar.getInstance();
        // Calendar.add rolls over month and year, so on the 31st of a month the end lands on the
        // 1st of the next.
        end.add(Calendar.DAY_OF_MONTH, 1);
        end.set(Calendar.HOUR_OF_DAY, 10);
        end.set(Calendar.MINUTE, 30);
        // Seconds are cleared because the pickers set only hour and minute, and endDate is later
        // formatted with seconds.
        end.set(Calendar.SECOND, 0);
        click(screen.findViewById(R.id.eventEnd));
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MONTH is zero-based, which is the form DatePickerDialog.updateDate expects.
        date.updateDate(end.get(Calendar.YEAR), end.get(Calendar.MONTH), end.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the date opens the time picker, so the test waits until the latest dialog is
        // that picker.
        assertTrue(Host.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof CustomTimePickerDialog, 2000));
        CustomTimePickerDialog time = (CustomTimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(10, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The main looper is idled so the work posted by the confirm click fills the end field
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        String endDate = AppUtils.formatDateTimeSeconds(end.getTime());
        // The field shows formatDateWithDay of the same string that must later be stored as
        // EndDate.
        assertEquals(AppUtils.formatDateWithDay(endDate), ((TextView) screen.findViewById(R.id.eventEnd)).getText().toString());

        // The title is set only now, so the earlier submit met an empty field.
        title.setText("Chemistry live revision");
        click(screen.findViewById(R.id.scheduleEvent));
        assertTrue(Host.idleUntil(screen::isFinishing, 10000));

        // back on the channel: the event shows, with its start-streaming button
        channel.resume();
        View row = waitForRow(broadcasts, R.id.fileName, "Chemistry live revision");
        assertEquals(View.VISIBLE, row.findViewById(R.id.start_streaming).getVisibility());

        // on the service: a broadcast ready with its stream bound, saved to the channel with the stream key and window
        com.google.gson.JsonArray items = LiveTestSupport.broadcastItems(teacher.getTeacher().getId());
        // Exactly one item: the refused submit must not have added one.
        assertEquals(1, items.size());
        JsonObject item = items.get(0).getAsJsonObject();
        assertEquals(endDate, item.get("EndDate").getAsString());
        // EventId links the channel's saved item to its liveBroadcasts record.
        JsonObject broadcast = LiveTestSupport.youtube("liveBroadcasts", item.get("EventId").getAsString());
        assertEquals("ready", broadcast.getAsJsonObject("status").get("lifeCycleStatus").getAsString());
        assertEquals("Chemistry live revision", broadcast.getAsJsonObject("snippet").get("title").getAsString());
        // The broadcast's bound stream must be the one saved with the item.
        assertEquals(item.get("StreamId").getAsString(), broadcast.getAsJsonObject("contentDetails").get("boundStreamId").getAsString());
        // The saved RTMP key must equal the stream's ingestion streamName.
        assertEquals(item.get("VideoRtmpKey").getAsString(), LiveTestSupport.youtube("liveStreams", item.get("StreamId").getAsString())
                .getAsJsonObject("cdn").getAsJsonObject("ingestionInfo").get("streamName").getAsString());
    }

    @Test
    public void aYoutubeCallThatCannotConnectIsReportedOnce() throws Exception {
        // YouTube unreachable while the broadcast is created: one try-again toast, the form stays
        signIn(newTeacher("Huda Physics"), AppConstants.UserRole.TEACHER, MEDIA);
        ActivityController<MyChannelActivity> channel = Robolectric.buildActivity(MyChannelActivity.class).setup();
        click(channel.get().findViewById(R.id.addLiveVideo));
        AddLiveVideoEventActivity screen = (AddLiveVideoEventActivity) Host.follow(10000);
        channel.pause();
        ((EditText) screen.findViewById(R.id.eventTitle)).setText("Physics live revision");

        String server = System.getProperty("ma3ak.server");
        int closedPort;
        // Port 0 binds a free port, and try-with-resources closes the socket at once, so the port
        // is free with no listener on it.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // Toasts are reset so only those from this click are counted.
        ShadowToast.reset();
        System.setProperty("ma3ak.server", "http://127.0.0.1:" + closedPort + "/");
        try {
            click(screen.findViewById(R.id.scheduleEvent));
        } finally {
            // The finally block restores the address even if the click throws, so later tests
            // reach the configured server.
            System.setProperty("ma3ak.server", server);
        }
        assertTrue(Host.idleUntil(() -> ShadowToast.shownToastCount() > 0, 10000));
        // After the first toast, another 500 ms lets a repeated report appear, so the count of
        // exactly 1 below catches duplicates.
        Host.idleUntil(() -> false, 500);
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(screen.getString(R.string.try_again), ShadowToast.getTextOfLatestToast());
        // The failure must leave the form open for another try.
        assertFalse(screen.isFinishing());
    }
}
