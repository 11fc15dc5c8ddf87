/*
 * Checks what a student sees on a teacher's channel. The teacher and two students are created, and
 * items of each kind are seeded as public, shared with this student, shared with another, or
 * private to nobody. The student then signs in and opens the channel with the student and teacher
 * ids as extras. Each tab must list only the public items and the private ones shared with this
 * student. The cases also check that a video row starts the player with a vimeo/ link, that a
 * document opens through a viewer intent, and that all three tabs reload after recreation.
 */
package com.selbevex.ma3ak.channels;

import static com.selbevex.ma3ak.TestAccounts.*;
import static com.selbevex.ma3ak.TestScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.MimeTypeMap;

import androidx.recyclerview.widget.RecyclerView;

import com.selbevex.ma3ak.AppTest;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.mvp.model.LoginModel;
import com.selbevex.ma3ak.ui.activities.ExoMediaPlayerActivity;
import com.selbevex.ma3ak.ui.activities.TeacherChannelActivity;
import com.selbevex.ma3ak.utilities.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import host.Host;

/** Job 4: a student's view of a teacher's channel: per tab, the public items and the private ones shared with the student; a video plays. */
@RunWith(RobolectricTestRunner.class)
public class StudentChannelTest extends AppTest {

    @Test
    public void theStudentSeesWhatWasSharedPerTabAndPlaysAVideo() throws Exception {
        LoginModel teacher = newTeacher("Walid History");
        long teacherId = teacher.getTeacher().getId();
        // Both students are created with grade 30.
        LoginModel student = newStudentOf(teacherId, "Nour Student", 30);
        long studentId = student.getStudent().getId();
        long otherId = newStudentOf(teacherId, "Other Student", 30).getStudent().getId();
        // documents: public, shared with the student, shared with another student
        ChannelTestSupport.saveFile(teacherId, "Timeline", "timeline.pdf", 5, false, "%PDF timeline".getBytes());
        // The id saveFile returns goes straight to share, so the item is private yet visible to
        // this student.
        ChannelTestSupport.share(teacherId, ChannelTestSupport.saveFile(teacherId, "Quiz answers", "quiz.pdf", 5, true, "%PDF quiz".getBytes()), studentId);
        // Shared only with the other student, this document must stay off this student's documents
        // tab.
        ChannelTestSupport.share(teacherId, ChannelTestSupport.saveFile(teacherId, "Others' answers", "others.pdf", 5, true, "%PDF others".getBytes()), otherId);
        // media: shared with the student, private to nobody; videos: shared, not shared
        ChannelTestSupport.share(teacherId, ChannelTestSupport.saveFile(teacherId, "Narration", "narration.mp3", 4, true, "mp3".getBytes()), studentId);
        // Private and shared with nobody, so it is left out of the media tab, as is the private
        // unshared video below.
        ChannelTestSupport.saveFile(teacherId, "Revision", "revision.mp3", 4, true, "mp3".getBytes());
        ChannelTestSupport.share(teacherId, ChannelTestSupport.saveVideo(teacherId, "Pharaohs lesson", true), studentId);
        ChannelTestSupport.saveVideo(teacherId, "Private review", true);
        // Signing in comes after all seeding, which is done for the teacher through backend calls.
        signIn(student, AppConstants.UserRole.STUDENT, MEDIA);

        // opened from the student's teacher row (CurrentTeachersFragment.openTeacherChannel)
        TeacherChannelActivity screen = Host.start(new Intent(RuntimeEnvironment.getApplication(), TeacherChannelActivity.class)
                .putExtra("student_id", studentId).putExtra("teacher_id", teacherId));

        RecyclerView media = tabList(screen, 0);
        ChannelTestSupport.waitForRows(media, R.id.fileName, "Narration");
        RecyclerView documents = tabList(screen, 1);
        // Timeline is public and Quiz answers shared, so both appear while Others' answers does
        // not.
        ChannelTestSupport.waitForRows(documents, R.id.fileName, "Quiz answers", "Timeline");
        RecyclerView videos = tabList(screen, 2);
        ChannelTestSupport.waitForRows(videos, R.id.fileName, "Pharaohs lesson");

        // Clicking a video row must start ExoMediaPlayerActivity, flagged for Vimeo, with a url
        // under the backend's vimeo/ path.
        click(row(videos, R.id.fileName, "Pharaohs lesson"));
        Intent play = Host.nextStarted();
        assertEquals(ExoMediaPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertTrue(play.getBooleanExtra(AppConstants.forVimeoKey, false));
        assertTrue(play.getStringExtra("videourl").startsWith(Host.backend().url() + "vimeo/"));

        // a document is downloaded from the server and handed to a viewer
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf");
        oneExternalCache();
        click(row(tabList(screen, 1), R.id.fileName, "Timeline"));
        assertEquals("application/pdf", waitForView().getType());
    }

    @Test
    public void theChannelTabsMadeAgainByARotationShowTheSameTeachersItems() throws Exception {
        long teacherId = newTeacher("Walid History").getTeacher().getId();
        LoginModel student = newStudentOf(teacherId, "Nour Student", 30);
        long studentId = student.getStudent().getId();
        ChannelTestSupport.saveFile(teacherId, "Timeline", "timeline.pdf", 5, false, "%PDF timeline".getBytes());
        ChannelTestSupport.share(teacherId, ChannelTestSupport.saveFile(teacherId, "Narration", "narration.mp3", 4, true, "mp3".getBytes()), studentId);
        ChannelTestSupport.share(teacherId, ChannelTestSupport.saveVideo(teacherId, "Pharaohs lesson", true), studentId);
        signIn(student, AppConstants.UserRole.STUDENT, MEDIA);
        ActivityController<TeacherChannelActivity> screen = Robolectric.buildActivity(TeacherChannelActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TeacherChannelActivity.class)
                        .putExtra("student_id", studentId).putExtra("teacher_id", teacherId)).setup();
        // Tab 0 loads before the recreation, so the rebuilt tabs are compared against a screen
        // that had already shown items.
        ChannelTestSupport.waitForRows(tabList(screen.get(), 0), R.id.fileName, "Narration");

        // a rotation: the three tabs are made again by the system and load this teacher's items for the student again
        screen.recreate();
        // Each rebuilt tab must load the same teacher's items for the same student again; this
        // fails if a restored tab loses the ids passed in the intent.
        ChannelTestSupport.waitForRows(restoredTabList(screen.get(), 0), R.id.fileName, "Narration");
        ChannelTestSupport.waitForRows(restoredTabList(screen.get(), 1), R.id.fileName, "Timeline");
        ChannelTestSupport.waitForRows(restoredTabList(screen.get(), 2), R.id.fileName, "Pharaohs lesson");
    }
}
