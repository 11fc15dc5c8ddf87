/*
 * Drives the screen that controls which students may see a private channel item, reaching it the
 * way a teacher does: from the share button on a document row of the teacher's own channel. Each
 * case creates a teacher, signs in as them, and seeds students and a private document through the
 * backend. It then acts through the UI and checks both the on-screen lists and the server's
 * record. On that screen, tab 0 lists the students already allowed to see the item and tab 1 those
 * not yet allowed, and the helper added reads the server's side so each UI step is confirmed
 * against stored state.
 */
package com.selbevex.ma3ak.channels;

import static com.selbevex.ma3ak.TestAccounts.*;
import static com.selbevex.ma3ak.TestScreens.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.selbevex.ma3ak.AppTest;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.mvp.model.LoginModel;
import com.selbevex.ma3ak.ui.activities.ManageStudentsChannelContentActivity;
import com.selbevex.ma3ak.ui.activities.MyChannelActivity;
import com.selbevex.ma3ak.utilities.AppConstants;
import com.selbevex.ma3ak.utilities.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import host.Host;

/** Job 3: who may see a private item: add one student, add all the rest, remove one. */
@RunWith(RobolectricTestRunner.class)
public class ManageStudentsTest extends AppTest {

    /**
     * Returns the names the server holds as allowed for this item and teacher, in the order it
     * sends them; the empty StudentName filter and Page=0 ask for the first unfiltered page.
     * assertEquals on lists compares order, so the cases rely on that order as well as on the
     * contents.
     */
    private static List<String> added(long contentId, long teacherId) throws Exception {
        List<String> names = new ArrayList<>();
        for (JsonElement e : get("SocialChannel/GetStudentsAddedToContent?ContentId=" + contentId
                + "&TeacherId=" + teacherId + "&StudentName=&Page=0").getAsJsonArray())
            names.add(e.getAsJsonObject().get("StudentName").getAsString());
        return names;
    }

    /** The grade the students' list starts on, whose students the cases add. */
    private static long startingGrade() {
        // The students are created in the grade the list opens on, so they show without touching
        // the grade filter; when the first grade name resolves to id 0 the helper falls back to
        // 30, the grade number the other channel tests pass directly.
        long gradeId = AppUtils.getGradeId(AppUtils.getGradeNames().get(0));
        return gradeId == 0 ? 30 : gradeId;
    }

    @Test
    public void theTeacherAddsOneStudentThenAllThenRemovesOne() throws Exception {
        LoginModel teacher = newTeacher("Mona Arabic");
        long teacherId = teacher.getTeacher().getId();
        signIn(teacher, AppConstants.UserRole.TEACHER, MEDIA);
        long gradeId = startingGrade();
        newStudentOf(teacherId, "Adam First", gradeId);
        newStudentOf(teacherId, "Basma Second", gradeId);
        newStudentOf(teacherId, "Chadi Third", gradeId);
        // 5 is the content type MyChannelTest checks a saved document carries, so the item lands
        // on the documents tab, tab 1; true makes it private, which is what gives its row the
        // share button clicked below.
        long contentId = ChannelTestSupport.saveFile(teacherId, "Grammar test", "grammar.pdf", 5, true, "%PDF-1.4 grammar".getBytes());

        // from the teacher's channel: the private item's "who may see it" button
        MyChannelActivity channel = Robolectric.buildActivity(MyChannelActivity.class, new Intent()).setup().get();
        RecyclerView documents = tabList(channel, 1);
        ChannelTestSupport.waitForRows(documents, R.id.fileName, "Grammar test");
        click(row(documents, R.id.fileName, "Grammar test").findViewById(R.id.shareFile));
        Activity screen = Host.follow(5000);
        // Fails if the share click started a different screen or none at all.
        assertEquals(ManageStudentsChannelContentActivity.class, screen.getClass());

        // tab 1, the students who cannot see it yet: tick one, add
        View page = tab(screen, 1);
        RecyclerView notAdded = page.findViewById(R.id.contentRc);
        // All three students start on the not-allowed tab because nothing has been shared yet.
        ChannelTestSupport.waitForRows(notAdded, R.id.studentName, "Adam First", "Basma Second", "Chadi Third");
        ((CheckBox) row(notAdded, R.id.studentName, "Basma Second").findViewById(R.id.selectCK)).setChecked(true);
        click(page.findViewById(R.id.saveAll));
        confirm();
        // The list must shrink to the two unticked students once the add is confirmed, showing the
        // screen reloads after saving; the server check then proves only the ticked student was
        // stored.
        ChannelTestSupport.waitForRows(notAdded, R.id.studentName, "Adam First", "Chadi Third");
        assertEquals(List.of("Basma Second"), added(contentId, teacherId));

        // select all, add
        ((CheckBox) page.findViewById(R.id.itemSelectAll)).setChecked(true);
        click(page.findViewById(R.id.saveAll));
        confirm();
        // With no names given, the wait is for the not-allowed list to become empty.
        ChannelTestSupport.waitForRows(notAdded, R.id.studentName);
        assertEquals(List.of("Adam First", "Basma Second", "Chadi Third"), added(contentId, teacherId));

        // tab 0, the students who can see it: remove one
        RecyclerView addedList = tabList(screen, 0);
        ChannelTestSupport.waitForRows(addedList, R.id.studentName, "Adam First", "Basma Second", "Chadi Third");
        click(row(addedList, R.id.studentName, "Adam First").findViewById(R.id.removeStudent));
        confirm();
        // Removing Adam must drop him from the allowed tab and from the server, leaving the other
        // two in the same order.
        ChannelTestSupport.waitForRows(addedList, R.id.studentName, "Basma Second", "Chadi Third");
        assertEquals(List.of("Basma Second", "Chadi Third"), added(contentId, teacherId));
    }

    @Test
    public void bothTabsMadeAgainByARotationListTheSameItemsStudents() throws Exception {
        LoginModel teacher = newTeacher("Mona Arabic");
        long teacherId = teacher.getTeacher().getId();
        signIn(teacher, AppConstants.UserRole.TEACHER, MEDIA);
        long gradeId = startingGrade();
        // Adam's id is kept so he can be shared before the screen opens, which gives each tab a
        // different student.
        long adam = newStudentOf(teacherId, "Adam First", gradeId).getStudent().getId();
        newStudentOf(teacherId, "Basma Second", gradeId);
        long contentId = ChannelTestSupport.saveFile(teacherId, "Grammar test", "grammar.pdf", 5, true, "%PDF-1.4 grammar".getBytes());
        ChannelTestSupport.share(teacherId, contentId, adam);
        MyChannelActivity channel = Robolectric.buildActivity(MyChannelActivity.class, new Intent()).setup().get();
        RecyclerView documents = tabList(channel, 1);
        ChannelTestSupport.waitForRows(documents, R.id.fileName, "Grammar test");
        click(row(documents, R.id.fileName, "Grammar test").findViewById(R.id.shareFile));
        // The screen is built from the intent the share click started, through a controller,
        // because only a controller can recreate the activity below.
        ActivityController<ManageStudentsChannelContentActivity> screen = Robolectric.buildActivity(ManageStudentsChannelContentActivity.class, Host.nextStarted()).setup();

        // a rotation: both tabs are made again by the system, each in its own mode for the same item
        screen.recreate();
        // After recreation, restored tab 0 must still load the allowed student and tab 1 the other
        // one; this fails if a rebuilt tab loses which item it is for or which of the two lists it
        // shows.
        ChannelTestSupport.waitForRows(restoredTabList(screen.get(), 0), R.id.studentName, "Adam First");
        ChannelTestSupport.waitForRows(restoredTabList(screen.get(), 1), R.id.studentName, "Basma Second");
    }
}
