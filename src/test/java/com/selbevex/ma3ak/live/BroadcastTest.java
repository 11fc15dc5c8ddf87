/*
 * Follows a teacher's scheduled live event from the channel list to the camera screen, checking
 * the broadcast's lifeCycleStatus on the backend's YouTube Data API paths at each step. Events are
 * scheduled through LiveTestSupport relative to the current wall clock: one already inside its
 * window, one a day ahead. MyChannelActivity's tab at index 2 lists them. start_streaming on the
 * future event is refused with a toast, while the current one opens RtmbPublisherActivity, whose
 * end, connect, stop and end steps are then checked. The second test only toggles the microphone
 * menu item twice.
 */
package com.selbevex.ma3ak.live;

import static com.selbevex.ma3ak.TestAccounts.*;
import static com.selbevex.ma3ak.TestScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.recyclerview.widget.RecyclerView;

import com.selbevex.ma3ak.AppTest;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.mvp.model.LoginModel;
import com.selbevex.ma3ak.utilities.AppConstants;
import com.selbevex.ma3ak.ui.activities.MyChannelActivity;
import com.selbevex.ma3ak.ui.activities.rtmb.RtmbPublisherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

import host.Host;

/** Job 2: the teacher broadcasts a scheduled event from the camera (RtmbPublisherActivity), only inside its window. */
@RunWith(RobolectricTestRunner.class)
public class BroadcastTest extends AppTest {

    /**
     * Milliseconds: MINUTE is 60,000, HOUR 3,600,000 and DAY 86,400,000.
     */
    private static final long MINUTE = 60_000, HOUR = 60 * MINUTE, DAY = 24 * HOUR;

    @Test
    public void theEventGoesLiveFromTheCameraAndIsEndedOnTheService() throws Exception {
        LoginModel teacher = signIn(newTeacher("Hala Biology"), AppConstants.UserRole.TEACHER, MEDIA);
        // Cells runs from five minutes ago to an hour from now and Genetics starts a day ahead, so
        // only Cells is inside its window.
        long now = System.currentTimeMillis();
        String event = LiveTestSupport.schedule(teacher.getTeacher().getId(), "Cells live", new Date(now - 5 * MINUTE), new Date(now + HOUR));
        LiveTestSupport.schedule(teacher.getTeacher().getId(), "Genetics live", new Date(now + DAY), new Date(now + DAY + HOUR));
        MyChannelActivity channel = Robolectric.buildActivity(MyChannelActivity.class).setup().get();
        RecyclerView broadcasts = tabList(channel, 2);

        // before its start: refused
        click(waitForRow(broadcasts, R.id.fileName, "Genetics live").findViewById(R.id.start_streaming));
        assertTrue(ShadowToast.showedToast(channel.getString(R.string.you_cant_start)));
        // Idles half a second so that an activity started by mistake would already be recorded
        // when nextStarted is checked for none.
        Host.idleUntil(() -> false, 500);
        assertNull(Host.nextStarted());

        // inside its window: the camera screen opens
        click(waitForRow(broadcasts, R.id.fileName, "Cells live").findViewById(R.id.start_streaming));
        // Host.follow yields the activity the click asked for, waiting up to ten seconds; the cast
        // expects the camera screen.
        RtmbPublisherActivity camera = (RtmbPublisherActivity) Host.follow(10000);

        // the service will not end a broadcast that never went live
        click(camera.findViewById(R.id.end_broadCast));
        // waitWithoutTime runs due main-looper work without moving its clock, so the three-second
        // streaming start cannot fire first and the status stays "ready".
        assertTrue(LiveTestSupport.waitWithoutTime(() -> ShadowToast.showedToast(camera.getString(R.string.invalidstat)), 10000));
        assertEquals("ready", LiveTestSupport.broadcastStatus(event));

        // three seconds after it shows, the screen starts streaming: the camera connects and the broadcast goes live
        assertTrue(Host.idleUntil(() -> ShadowToast.showedToast(camera.getString(R.string.conn_success)), 10000));
        // Connecting turns the broadcast live on the backend without a separate call from the
        // test.
        assertEquals("live", LiveTestSupport.broadcastStatus(event));

        // stop streaming, then end the broadcast: the screen closes
        click(camera.findViewById(R.id.b_start_stop));
        // Stopping the stream must come before ending; the disconnectedd toast marks it.
        assertTrue(Host.idleUntil(() -> ShadowToast.showedToast(camera.getString(R.string.disconnectedd)), 10000));
        click(camera.findViewById(R.id.end_broadCast));
        assertTrue(Host.idleUntil(camera::isFinishing, 10000));
        // Ending after a live stream completes the broadcast and closes the screen.
        assertEquals("complete", LiveTestSupport.broadcastStatus(event));
    }

    @Test
    public void mutingTheMicrophoneKeepsTheBroadcastScreenOpen() throws Exception {
        LoginModel teacher = signIn(newTeacher("Hala Biology"), AppConstants.UserRole.TEACHER, MEDIA);
        long now = System.currentTimeMillis();
        LiveTestSupport.schedule(teacher.getTeacher().getId(), "Cells live", new Date(now - 5 * MINUTE), new Date(now + HOUR));
        MyChannelActivity channel = Robolectric.buildActivity(MyChannelActivity.class).setup().get();
        click(waitForRow(tabList(channel, 2), R.id.fileName, "Cells live").findViewById(R.id.start_streaming));
        RtmbPublisherActivity camera = (RtmbPublisherActivity) Host.follow(10000);

        // mute, then unmute: the camera screen stays
        assertTrue(shadowOf(camera).clickMenuItem(R.id.microphone));
        assertFalse(camera.isFinishing());
        // The second click unmutes, and the screen must still not be finishing.
        assertTrue(shadowOf(camera).clickMenuItem(R.id.microphone));
        assertFalse(camera.isFinishing());
    }
}
