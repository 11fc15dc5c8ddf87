/*
 * Tests the teacher's video flow on the broadcasts tab of the channel screen. A picked file is
 * uploaded through the add dialog and saved as a BroadCasted item whose link serves back the exact
 * bytes; it is later renamed and made private through the edit dialog without a new upload.
 * Durations are supplied through Robolectric's ShadowMediaMetadataRetriever, so a file with none
 * registered shows how the dialog copes without metadata. The last case recreates the activity
 * while the edit dialog is open and checks that the rebuilt dialog still edits the same video and
 * closes on save.
 */
package com.selbevex.ma3ak.channels;

import static com.selbevex.ma3ak.TestAccounts.*;
import static com.selbevex.ma3ak.TestScreens.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.selbevex.ma3ak.AppTest;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.mvp.model.LoginModel;
import com.selbevex.ma3ak.ui.activities.MyChannelActivity;
import com.selbevex.ma3ak.utilities.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;

import host.Host;

/** Job 2: a picked video goes to the Vimeo stand-in over tus and becomes a broadcast item; then its name and privacy change. */
@RunWith(RobolectricTestRunner.class)
public class UploadVideoTest extends AppTest {

    @Test
    public void aPickedVideoIsUploadedOverTusAndSavedAsABroadcastItem() throws Exception {
        LoginModel teacher = newTeacher("Karim Chemistry");
        long teacherId = teacher.getTeacher().getId();
        signIn(teacher, AppConstants.UserRole.TEACHER, MEDIA);
        MyChannelActivity screen = Robolectric.buildActivity(MyChannelActivity.class, new Intent()).setup().get();
        RecyclerView videos = tabList(screen, 2);

        // 2.5 MB, so the upload takes three tus chunks (1 MB, 1 MB, the rest)
        byte[] data = new byte[2500 * 1024];
        // The buffer holds 2500 × 1024 = 2,560,000 bytes. Multiplying each index by 31 and
        // truncating to a byte gives a changing pattern: index 1 holds 31, and index 9 gives 279,
        // stored as 23. Chunks that are dropped or joined out of order would therefore fail the
        // final byte comparison.
        for (int i = 0; i < data.length; i++)
            data[i] = (byte) (i * 31);
        File video = ChannelTestSupport.deviceFile("experiment.mp4", data);
        // 65000 is a duration in milliseconds, 65 seconds, reported for this file's uri.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(video)),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "65000");

        click(screen.findViewById(R.id.btnAddContent));
        // The add-video dialog's tag is "sd", while the edit dialog uses "ss".
        View dialog = dialog(screen, "sd");
        ((EditText) dialog.findViewById(R.id.video_name_in_english)).setText("Acids experiment");
        click(dialog.findViewById(R.id.upload_video));
        ChannelTestSupport.pick(screen, video);
        // The delete-thumbnail control appears once a video has been picked.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.delete_video_thumb).getVisibility());
        click(dialog.findViewById(R.id.upload_video_btn));

        ChannelTestSupport.waitForRows(videos, R.id.fileName, "Acids experiment");
        JsonObject saved = ChannelTestSupport.item("BroadCasted", teacherId, "Acids experiment");
        String link = saved.get("FileUrl").getAsString();
        // The link must sit under the backend's vimeo/ path, and downloading it must give back
        // every uploaded byte.
        assertTrue(link, link.startsWith(Host.backend().url() + "vimeo/"));
        assertArrayEquals(data, download(link));
        // The privacy box was never ticked, so the item is stored as public.
        assertFalse(saved.get("IsPrivate").getAsBoolean());

        // edit: name and privacy (no new upload)
        click(row(videos, R.id.fileName, "Acids experiment").findViewById(R.id.editFile));
        View edit = dialog(screen, "ss");
        // The pick button is hidden in edit mode, so only the name and privacy can change.
        assertEquals(View.GONE, edit.findViewById(R.id.upload_video).getVisibility());
        ((EditText) edit.findViewById(R.id.video_name_in_english)).setText("Acids and bases experiment");
        ((CheckBox) edit.findViewById(R.id.video_privacy)).setChecked(true);
        click(edit.findViewById(R.id.upload_video_btn));
        ChannelTestSupport.waitForRows(videos, R.id.fileName, "Acids and bases experiment");
        JsonObject edited = ChannelTestSupport.item("BroadCasted", teacherId, "Acids and bases experiment");
        assertTrue(edited.get("IsPrivate").getAsBoolean());
        // An unchanged link shows the edit did not upload the video again.
        assertEquals(link, edited.get("FileUrl").getAsString());
    }

    @Test
    public void aPickedFileWithoutAReadableDurationStillLeavesTheDialogReadyToUpload() throws Exception {
        signIn(newTeacher("Karim Chemistry"), AppConstants.UserRole.TEACHER, MEDIA);
        MyChannelActivity screen = Robolectric.buildActivity(MyChannelActivity.class, new Intent()).setup().get();
        // Switches to the broadcasts tab; its list is not needed because this case only works with
        // the dialog.
        tab(screen, 2);
        // no metadata is known for this file, so it has no duration
        File notAVideo = ChannelTestSupport.deviceFile("notes.mp4", "not a video".getBytes(StandardCharsets.UTF_8));

        click(screen.findViewById(R.id.btnAddContent));
        View dialog = dialog(screen, "sd");
        click(dialog.findViewById(R.id.upload_video));
        ChannelTestSupport.pick(screen, notAVideo);
        // With no duration known, the dialog found under "sd" must still be showing, with the
        // thumbnail and its delete control visible.
        assertTrue(((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("sd")).getDialog().isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.video_thumb).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.delete_video_thumb).getVisibility());
    }

    @Test
    public void theEditDialogMadeAgainByARotationStillEditsTheSameVideoAndClosesOnSave() throws Exception {
        LoginModel teacher = newTeacher("Karim Chemistry");
        long teacherId = teacher.getTeacher().getId();
        signIn(teacher, AppConstants.UserRole.TEACHER, MEDIA);
        ChannelTestSupport.saveVideo(teacherId, "Acids experiment", false);
        ActivityController<MyChannelActivity> screen = Robolectric.buildActivity(MyChannelActivity.class, new Intent()).setup();
        RecyclerView videos = tabList(screen.get(), 2);
        ChannelTestSupport.waitForRows(videos, R.id.fileName, "Acids experiment");
        click(row(videos, R.id.fileName, "Acids experiment").findViewById(R.id.editFile));
        // The edit dialog is opened before recreation; its view is looked up again afterwards
        // because this one belongs to the destroyed activity.
        dialog(screen.get(), "ss");

        // a rotation: the dialog is shown again in edit mode for the same video, and its save reports to the new screen
        screen.recreate();
        View edit = dialog(screen.get(), "ss");
        assertEquals(View.GONE, edit.findViewById(R.id.upload_video).getVisibility());
        EditText name = edit.findViewById(R.id.video_name_in_english);
        // The rebuilt dialog must be prefilled with the video's current name.
        assertEquals("Acids experiment", name.getText().toString());
        name.setText("Acids and bases experiment");
        click(edit.findViewById(R.id.upload_video_btn));
        // The dialog leaves the new activity's fragment manager within 10000 ms only if the save
        // result reaches the rebuilt screen; the server must then hold the new name.
        assertTrue("the edit dialog stays open", Host.idleUntil(() -> screen.get().getSupportFragmentManager().findFragmentByTag("ss") == null, 10000));
        assertNotNull(ChannelTestSupport.item("BroadCasted", teacherId, "Acids and bases experiment"));
    }
}
