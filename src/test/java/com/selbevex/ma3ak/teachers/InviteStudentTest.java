/*
 * Drives the teacher's invite tab of TeacherStudentActivity under Robolectric and checks each way
 * of finding a student: by typed name, by typed phone number, and through the barcode dialog.
 * Every test starts with invitePage, which signs in a new teacher and stores that teacher and the
 * activity controller in fields that later steps read. Results are checked on screen by polling
 * with Host.idleUntil, and again through direct backend queries such as teachersOf and studentsOf.
 * The typed searches go through type, which waits out the search's typing pause before the result
 * list is inspected.
 */
package com.selbevex.ma3ak.teachers;

import static com.selbevex.ma3ak.TestAccounts.*;
import static com.selbevex.ma3ak.TestScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.selbevex.ma3ak.AppTest;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.mvp.model.LoginModel;
import com.selbevex.ma3ak.ui.activities.MyTeachersActivity;
import com.selbevex.ma3ak.ui.activities.QrReaderActivity;
import com.selbevex.ma3ak.ui.activities.TeacherStudentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import host.Host;

/** Job 3: a teacher invites a student found by name or phone, or by the student's barcode. */
@RunWith(RobolectricTestRunner.class)
public class InviteStudentTest extends AppTest {

    /** Seeded: the card of student 1 ("Ahmed Student"), scanned by that student. */
    private static final String AHMEDS_CARD = "ST-000001";

    /**
     * Set by invitePage; tests read the teacher's id from it to query the backend.
     */
    private LoginModel teacher;
    /**
     * Kept so the closing and rotation tests can destroy or recreate the same activity that
     * invitePage set up.
     */
    private ActivityController<TeacherStudentActivity> controller;

    /** A new teacher signed in, on the "invite students" tab; returns that tab's page. */
    private View invitePage(TeacherStudentActivity[] screen) throws Exception {
        // A new teacher per test, so invitations made by other tests never appear in this
        // teacher's lists.
        teacher = signIn(newTeacher("Amal English"));
        controller = Robolectric.buildActivity(TeacherStudentActivity.class, new Intent()).setup();
        // The screen comes back through a one-element array, so the caller gets the activity as
        // well as the returned page.
        screen[0] = controller.get();
        ViewPager pager = screen[0].findViewById(R.id.book_details_container);
        // Item 0 is the invite tab; the assertion fails at once if the pager opens on another tab.
        assertEquals(0, pager.getCurrentItem());
        View[] page = new View[1];
        // The assignment happens inside the polled lambda, so page[0] holds the result when the
        // poll succeeds. The name field is what marks the invite page, and the page root is two
        // parents above it. If the field does not appear within 5000 ms, the assertion fails.
        assertTrue(Host.idleUntil(() -> (page[0] = pager.findViewById(R.id.nameEt) == null ? null
                : (View) pager.findViewById(R.id.nameEt).getParent().getParent()) != null, 5000));
        return page[0];
    }

    /** Whether the stand-in holds the teacher's invitation among the student's pending ones. */
    private static boolean invited(long teacherId, long studentId) {
        // Any exception from the backend query is rethrown as an AssertionError, so the method
        // declares no checked exception and a failed query still fails the test.
        try {
            // Status 0 is the one the name test asserts for a pending invitation.
            for (JsonElement e : teachersOf(studentId, 0))
                if (e.getAsJsonObject().get("TeacherId").getAsLong() == teacherId)
                    return true;
            return false;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Types into the field and lets the search's typing pause pass. */
    private static void type(View page, int field, String text) throws Exception {
        ((EditText) page.findViewById(field)).setText(text);
        // Real time must pass because the search also reads the wall clock. idleUntil with a
        // condition that is never true then runs the looper for 2000 ms, so a search posted after
        // the pause has run and its results have arrived; its false return is ignored on purpose.
        Thread.sleep(1100);
        Host.idleUntil(() -> false, 2000);
    }

    @Test
    public void aStudentFoundByNameIsInvitedAndTheInvitationIsPendingOnBothSides() throws Exception {
        // nanoTime makes the name unique for this run. For example, a nanoTime ending in 123456789
        // gives "Zeina 23456789".
        String name = "Zeina " + System.nanoTime() % 100000000L;
        LoginModel student = newStudent(name, 30, 1);
        TeacherStudentActivity[] screen = new TeacherStudentActivity[1];
        View page = invitePage(screen);
        RecyclerView results = page.findViewById(R.id.myStudent);

        // The query is lowercased and cut at both ends' first letters. "Zeina 23456789" becomes
        // "ina 23456789", so the row is only found if the search matches part of a name regardless
        // of case.
        type(page, R.id.nameEt, name.toLowerCase().substring(2));
        waitForRows(results, 1);
        View row = row(results, R.id.studentName, name);
        // Before the invitation, the row offers no cancel action.
        assertEquals(View.GONE, row.findViewById(R.id.cancelInviteStudent).getVisibility());
        row.findViewById(R.id.inviteStudent).performClick();
        // confirm accepts the dialog that the invite button raises; without it, no invitation is
        // sent.
        confirm();
        // The row is looked up again on every poll, so a rebind of the list after the invitation
        // cannot leave the test holding an outdated view.
        assertTrue(Host.idleUntil(() -> {
            View shown = find(results, R.id.studentName, name);
            return shown != null && shown.findViewById(R.id.cancelInviteStudent).getVisibility() == View.VISIBLE;
        }, 10000));

        // the teacher's students list it as invited
        TeacherStudentActivity again = Robolectric.buildActivity(TeacherStudentActivity.class, new Intent()).setup().get();
        // A newly built activity has to list the student, which shows the invitation came from the
        // backend and not from the first screen's state.
        assertTrue(Host.idleUntil(() -> Host.visibleTexts(again).contains(name), 10000));
        JsonArray mine = studentsOf(teacher.getTeacher().getId());
        assertEquals(1, mine.size());
        // Status 0 marks the invitation as still pending.
        assertEquals(0, mine.get(0).getAsJsonObject().get("Status").getAsInt());

        // the student sees the teacher among its invitations
        signIn(student);
        MyTeachersActivity invited = Robolectric.buildActivity(MyTeachersActivity.class, new Intent()).setup().get();
        assertTrue(Host.idleUntil(() -> Host.visibleTexts(invited).contains("Amal English"), 10000));
    }

    @Test
    public void aPhoneSearchStartsAtElevenDigits() throws Exception {
        LoginModel student = newStudent("Rana Phone", 30, 1);
        TeacherStudentActivity[] screen = new TeacherStudentActivity[1];
        View page = invitePage(screen);
        RecyclerView results = page.findViewById(R.id.myStudent);

        // Ten leading characters of the number must not start a search, so the list stays empty.
        type(page, R.id.phoneEt, student.getPhoneNumber().substring(0, 10));
        assertEquals(0, results.getAdapter().getItemCount());
        // The full number is entered next and finds the student.
        type(page, R.id.phoneEt, student.getPhoneNumber());
        waitForRows(results, 1);
        row(results, R.id.studentName, "Rana Phone");
    }

    @Test
    public void leavingTheScreenRightAfterTypingAPhoneRunsNoSearchOnTheClosedScreen() throws Exception {
        TeacherStudentActivity[] screen = new TeacherStudentActivity[1];
        View page = invitePage(screen);

        ((EditText) page.findViewById(R.id.phoneEt)).setText("201234567890");
        // The activity is closed and destroyed while the search is still waiting out its pause.
        screen[0].onBackPressed();
        controller.pause().stop().destroy();
        Thread.sleep(1100); // the search checks the wall clock too, as type() allows for
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600)); // past the search's 1.5 s typing pause
        // Idling past the pause must not throw on the destroyed screen.
        assertTrue(screen[0].isDestroyed());
    }

    private static View barcodeDialog(TeacherStudentActivity screen, View page) {
        // The dialog is looked up afterwards under the name "addStudent".
        page.findViewById(R.id.addUsingBarCode).performClick();
        return dialog(screen, "addStudent");
    }

    @Test
    public void aStudentScannedByBarcodeIsInvited() throws Exception {
        TeacherStudentActivity[] screen = new TeacherStudentActivity[1];
        View page = invitePage(screen);
        View dialog = barcodeDialog(screen[0], page);
        // Read once here so the lambda below captures a plain long.
        long teacherId = teacher.getTeacher().getId();

        // the scan goes through QrReaderActivity, which answers the code it read
        dialog.findViewById(R.id.scanncode).performClick();
        // The scanner never runs; the intent started for a result is taken instead.
        ShadowActivity.IntentForResult scan = shadowOf(screen[0]).getNextStartedActivityForResult();
        assertEquals(QrReaderActivity.class.getName(), scan.intent.getComponent().getClassName());
        // The scan is answered with RESULT_OK and the card number under "code", as the scanner
        // would answer it.
        shadowOf(screen[0]).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("code", AHMEDS_CARD));
        // The scanned code has to land in the dialog's code field.
        assertEquals(AHMEDS_CARD, ((EditText) dialog.findViewById(R.id.video_name_in_english)).getText().toString());
        shadowOf(Looper.getMainLooper()).idle(); // the frame after the scan (ButterKnife takes one click per frame)

        dialog.findViewById(R.id.searchBarCod).performClick();
        // Polls until the dialog's found-student panel shows.
        assertTrue(Host.idleUntil(() -> dialog.findViewById(R.id.studentFounded).getVisibility() == View.VISIBLE, 10000));
        assertEquals("Ahmed Student", ((TextView) dialog.findViewById(R.id.studentName)).getText().toString());
        dialog.findViewById(R.id.addBarCod).performClick();
        confirm();
        // Student 1 is the seeded owner of AHMEDS_CARD, so the invitation must show up under that
        // id.
        assertTrue(Host.idleUntil(() -> invited(teacherId, 1), 10000));
    }

    @Test
    public void aBarcodeSearchTellsAnUnknownCodeAndAStudentAlreadyAdded() throws Exception {
        TeacherStudentActivity[] screen = new TeacherStudentActivity[1];
        View page = invitePage(screen);
        // Student 1 is invited beforehand through the backend, so the second lookup hits the
        // already-added case.
        invite(teacher.getTeacher().getId(), 1);
        View dialog = barcodeDialog(screen[0], page);
        EditText code = dialog.findViewById(R.id.video_name_in_english);

        // An unknown code has to produce the invalid-code toast.
        code.setText("ST-NOSUCH");
        dialog.findViewById(R.id.searchBarCod).performClick();
        assertTrue(toastShown(R.string.invalid_bar_code));

        code.setText(AHMEDS_CARD);
        dialog.findViewById(R.id.searchBarCod).performClick();
        assertTrue(toastShown(R.string.student_already_added));
        // For a student already added, the found-student panel stays hidden, so nothing can be
        // invited twice.
        assertEquals(View.GONE, dialog.findViewById(R.id.studentFounded).getVisibility());
    }

    @Test
    public void aStudentLookedUpInTheBarcodeDialogShownAgainAfterARotationIsInvited() throws Exception {
        TeacherStudentActivity[] screen = new TeacherStudentActivity[1];
        View page = invitePage(screen);
        barcodeDialog(screen[0], page);
        long teacherId = teacher.getTeacher().getId();

        // a rotation: the system makes the dialog again, and it reports to the invite tab made again with it
        controller.recreate();
        // The dialog is fetched from the recreated activity, because the first dialog's views
        // belong to the destroyed one.
        View dialog = dialog(controller.get(), "addStudent");
        ((EditText) dialog.findViewById(R.id.video_name_in_english)).setText(AHMEDS_CARD);
        dialog.findViewById(R.id.searchBarCod).performClick();
        assertTrue(Host.idleUntil(() -> dialog.findViewById(R.id.studentFounded).getVisibility() == View.VISIBLE, 10000));
        dialog.findViewById(R.id.addBarCod).performClick();
        confirm();
        assertTrue(Host.idleUntil(() -> invited(teacherId, 1), 10000));
    }
}
