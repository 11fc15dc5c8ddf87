package com.selbevex.ma3ak.teachers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.mvp.model.LoginModel;
import com.selbevex.ma3ak.ui.activities.MyTeachersActivity;
import com.selbevex.ma3ak.ui.activities.QrReaderActivity;
import com.selbevex.ma3ak.ui.activities.TeacherStudentActivity;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import host.Host;

/** Job 3: a teacher invites a student found by name or phone, or by the student's barcode. */
@RunWith(RobolectricTestRunner.class)
public class InviteStudentTest {

    /** Seeded: the card of student 1 ("Ahmed Student"), scanned by that student. */
    private static final String AHMEDS_CARD = "ST-000001";

    @Before
    public void installProviders() {
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    private LoginModel teacher;

    /** A new teacher signed in, on the "invite students" tab; returns that tab's page. */
    private View invitePage(TeacherStudentActivity[] screen) throws Exception {
        teacher = Accounts.newTeacher("Amal English");
        Accounts.signIn(teacher);
        screen[0] = Robolectric.buildActivity(TeacherStudentActivity.class, new Intent()).setup().get();
        ViewPager pager = screen[0].findViewById(R.id.book_details_container);
        assertEquals(0, pager.getCurrentItem());
        View[] page = new View[1];
        assertTrue(Host.idleUntil(() -> (page[0] = pager.findViewById(R.id.nameEt) == null ? null
                : (View) pager.findViewById(R.id.nameEt).getParent().getParent()) != null, 5000));
        return page[0];
    }

    /** Types into the field and lets the search's typing pause pass. */
    private static void type(View page, int field, String text) throws Exception {
        ((EditText) page.findViewById(field)).setText(text);
        Thread.sleep(1100);
        Host.idleUntil(() -> false, 2000);
    }

    @Test
    public void aStudentFoundByNameIsInvitedAndTheInvitationIsPendingOnBothSides() throws Exception {
        String name = "Zeina " + System.nanoTime() % 100000000L;
        LoginModel student = Accounts.newStudent(name);
        TeacherStudentActivity[] screen = new TeacherStudentActivity[1];
        View page = invitePage(screen);
        RecyclerView results = page.findViewById(R.id.myStudent);

        type(page, R.id.nameEt, name.toLowerCase().substring(2));
        Accounts.waitForRows(results, 1);
        View row = Accounts.row(results, R.id.studentName, name);
        assertEquals(View.GONE, row.findViewById(R.id.cancelInviteStudent).getVisibility());
        row.findViewById(R.id.inviteStudent).performClick();
        Accounts.confirm();
        assertTrue(Host.idleUntil(() -> Accounts.shows(results, R.id.studentName, name, R.id.cancelInviteStudent), 10000));

        // the teacher's students list it as invited
        TeacherStudentActivity again = Robolectric.buildActivity(TeacherStudentActivity.class, new Intent()).setup().get();
        assertTrue(Host.idleUntil(() -> Accounts.texts(again).contains(name), 10000));
        JsonArray mine = Accounts.studentsOf(teacher.getTeacher().getId());
        assertEquals(1, mine.size());
        assertEquals(0, mine.get(0).getAsJsonObject().get("Status").getAsInt());

        // the student sees the teacher among its invitations
        Accounts.signIn(student);
        MyTeachersActivity invited = Robolectric.buildActivity(MyTeachersActivity.class, new Intent()).setup().get();
        assertTrue(Host.idleUntil(() -> Accounts.texts(invited).contains("Amal English"), 10000));
    }

    @Test
    public void aPhoneSearchStartsAtElevenDigits() throws Exception {
        LoginModel student = Accounts.newStudent("Rana Phone");
        TeacherStudentActivity[] screen = new TeacherStudentActivity[1];
        View page = invitePage(screen);
        RecyclerView results = page.findViewById(R.id.myStudent);

        type(page, R.id.phoneEt, student.getPhoneNumber().substring(0, 10));
        assertEquals(0, results.getAdapter().getItemCount());
        type(page, R.id.phoneEt, student.getPhoneNumber());
        Accounts.waitForRows(results, 1);
        Accounts.row(results, R.id.studentName, "Rana Phone");
    }

    private static View barcodeDialog(TeacherStudentActivity screen, View page) {
        page.findViewById(R.id.addUsingBarCode).performClick();
        DialogFragment[] dialog = new DialogFragment[1];
        assertTrue(Host.idleUntil(() -> (dialog[0] = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("addStudent")) != null
                && dialog[0].getView() != null, 5000));
        return dialog[0].getView();
    }

    @Test
    public void aStudentScannedByBarcodeIsInvited() throws Exception {
        TeacherStudentActivity[] screen = new TeacherStudentActivity[1];
        View page = invitePage(screen);
        View dialog = barcodeDialog(screen[0], page);
        long teacherId = teacher.getTeacher().getId();

        // the scan goes through QrReaderActivity, which answers the code it read
        dialog.findViewById(R.id.scanncode).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(screen[0]).getNextStartedActivityForResult();
        assertEquals(QrReaderActivity.class.getName(), scan.intent.getComponent().getClassName());
        shadowOf(screen[0]).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("code", AHMEDS_CARD));
        assertEquals(AHMEDS_CARD, ((EditText) dialog.findViewById(R.id.video_name_in_english)).getText().toString());
        shadowOf(Looper.getMainLooper()).idle(); // the frame after the scan (ButterKnife takes one click per frame)

        dialog.findViewById(R.id.searchBarCod).performClick();
        assertTrue(Host.idleUntil(() -> dialog.findViewById(R.id.studentFounded).getVisibility() == View.VISIBLE, 10000));
        assertEquals("Ahmed Student", ((TextView) dialog.findViewById(R.id.studentName)).getText().toString());
        dialog.findViewById(R.id.addBarCod).performClick();
        Accounts.confirm();
        assertTrue(Host.idleUntil(() -> Accounts.invited(teacherId, 1), 10000));
    }

    @Test
    public void aBarcodeSearchTellsAnUnknownCodeAndAStudentAlreadyAdded() throws Exception {
        TeacherStudentActivity[] screen = new TeacherStudentActivity[1];
        View page = invitePage(screen);
        Accounts.invite(teacher.getTeacher().getId(), 1);
        View dialog = barcodeDialog(screen[0], page);
        EditText code = dialog.findViewById(R.id.video_name_in_english);

        code.setText("ST-NOSUCH");
        dialog.findViewById(R.id.searchBarCod).performClick();
        assertTrue(Host.idleUntil(() -> screen[0].getString(R.string.invalid_bar_code).equals(ShadowToast.getTextOfLatestToast()), 10000));

        code.setText(AHMEDS_CARD);
        dialog.findViewById(R.id.searchBarCod).performClick();
        assertTrue(Host.idleUntil(() -> screen[0].getString(R.string.student_already_added).equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(View.GONE, dialog.findViewById(R.id.studentFounded).getVisibility());
    }
}
