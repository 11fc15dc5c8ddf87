package com.selbevex.ma3ak.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.mvp.model.LoginModel;
import com.selbevex.ma3ak.ui.activities.MyChannelActivity;
import com.selbevex.ma3ak.ui.activities.rtmb.RtmbPublisherActivity;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

import host.Host;

/** Job 2: the teacher broadcasts a scheduled event from the camera (RtmbPublisherActivity), only inside its window. */
@RunWith(RobolectricTestRunner.class)
public class BroadcastTest {

    private static final long MINUTE = 60_000, HOUR = 60 * MINUTE, DAY = 24 * HOUR;

    @Before
    public void installProviders() {
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @Test
    public void theEventGoesLiveFromTheCameraAndIsEndedOnTheService() throws Exception {
        LoginModel teacher = LiveTestSupport.signedInTeacher("Hala Biology");
        long now = System.currentTimeMillis();
        String event = LiveTestSupport.schedule(teacher.getTeacher().getId(), "Cells live", new Date(now - 5 * MINUTE), new Date(now + HOUR));
        LiveTestSupport.schedule(teacher.getTeacher().getId(), "Genetics live", new Date(now + DAY), new Date(now + DAY + HOUR));
        MyChannelActivity channel = Robolectric.buildActivity(MyChannelActivity.class).setup().get();
        RecyclerView broadcasts = LiveTestSupport.broadcastTab(channel);

        // before its start: refused
        LiveTestSupport.click(LiveTestSupport.row(broadcasts, "Genetics live").findViewById(R.id.start_streaming));
        assertTrue(ShadowToast.showedToast(channel.getString(R.string.you_cant_start)));
        Host.idleUntil(() -> false, 500);
        assertNull(Host.nextStarted());

        // inside its window: the camera screen opens
        LiveTestSupport.click(LiveTestSupport.row(broadcasts, "Cells live").findViewById(R.id.start_streaming));
        RtmbPublisherActivity camera = (RtmbPublisherActivity) Host.follow(10000);

        // the service will not end a broadcast that never went live
        LiveTestSupport.click(camera.findViewById(R.id.end_broadCast));
        assertTrue(LiveTestSupport.waitWithoutTime(() -> ShadowToast.showedToast(camera.getString(R.string.invalidstat)), 10000));
        assertEquals("ready", LiveTestSupport.broadcastStatus(event));

        // three seconds after it shows, the screen starts streaming: the camera connects and the broadcast goes live
        assertTrue(Host.idleUntil(() -> ShadowToast.showedToast(camera.getString(R.string.conn_success)), 10000));
        assertEquals("live", LiveTestSupport.broadcastStatus(event));

        // stop streaming, then end the broadcast: the screen closes
        LiveTestSupport.click(camera.findViewById(R.id.b_start_stop));
        assertTrue(Host.idleUntil(() -> ShadowToast.showedToast(camera.getString(R.string.disconnectedd)), 10000));
        LiveTestSupport.click(camera.findViewById(R.id.end_broadCast));
        assertTrue(Host.idleUntil(camera::isFinishing, 10000));
        assertEquals("complete", LiveTestSupport.broadcastStatus(event));
    }
}
