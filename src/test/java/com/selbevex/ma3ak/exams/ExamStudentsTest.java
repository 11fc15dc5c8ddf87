/*
 * Tests how a teacher gives an exam to their students from the exam details screen. The menu opens
 * the add-students dialog, rows are picked by their check box, and the add-all button plus a
 * confirm send them; the details list then reloads. openAddStudents clicks the menu and passes on
 * to addStudentsList, which finds the dialog among the screen's fragments and waits for an exact
 * student count. The rotation test calls addStudentsList alone after a recreate to reach the
 * rebuilt dialog, and backend state is checked through studentsOf alongside what the screen shows.
 */
package com.selbevex.ma3ak.exams;

import static com.selbevex.ma3ak.TestAccounts.*;
import static com.selbevex.ma3ak.TestScreens.*;
import static com.selbevex.ma3ak.exams.ExamsTestSupport.*;
import static com.selbevex.ma3ak.utilities.AppConstants.UserRole.TEACHER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.selbevex.ma3ak.AppTest;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.mvp.model.LoginModel;
import com.selbevex.ma3ak.ui.activities.ExamDetailsActivity;
import com.selbevex.ma3ak.ui.fragment.AddStudentsToExamFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import host.Host;

/** Job 3: adding the teacher's students to an exam (ExamDetailsActivity, AddStudentsToExamFragment) and removing one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class ExamStudentsTest extends AppTest {

    /** Opens the add-students dialog from the details screen's menu and waits for the teacher's students. */
    private static RecyclerView openAddStudents(ExamDetailsActivity details, int students) {
        // Robolectric's shadow fires the options item as if it were chosen from the menu, without
        // opening the menu itself.
        shadowOf(details).clickMenuItem(R.id.invite_student);
        return addStudentsList(details, students);
    }

    /** The add-students dialog shown on the details screen, once it lists this many of the teacher's students. */
    private static RecyclerView addStudentsList(ExamDetailsActivity details, int students) {
        // The dialog is found by type among the screen's fragments rather than kept from the
        // click, so the same lookup also finds a dialog rebuilt by a recreate; a dialog with no
        // view yet is skipped because its list is needed next.
        AddStudentsToExamFragment[] dialog = new AddStudentsToExamFragment[1];
        assertTrue(Host.idleUntil(() -> {
            for (Fragment f : details.getSupportFragmentManager().getFragments())
                if (f instanceof AddStudentsToExamFragment && f.getView() != null)
                    dialog[0] = (AddStudentsToExamFragment) f;
            return dialog[0] != null;
        }, 5000));
        RecyclerView list = dialog[0].getView().findViewById(R.id.studetsInvitRc);
        // Waiting for an exact child count, not just a non-empty list, returns the list only after
        // all expected students are bound; a count that never matches fails the assert.
        assertTrue(Host.idleUntil(() -> list.getChildCount() == students, 10000));
        return list;
    }

    @Test
    public void aTeacherAddsAStudentToAnExamAndRemovesHim() throws Exception {
        LoginModel teacher = signIn(newTeacher("Nadia Teacher"), TEACHER, STORAGE);
        long karim = newStudentOf(teacher.getTeacher().getId(), "Karim Student", 32).getStudent().getId();
        // A second student makes the list hold two, so the name search has something to filter
        // out.
        newStudentOf(teacher.getTeacher().getId(), "Laila Student", 32);
        long exam = addExam(teacher, "Forces quiz");
        String examJson = examsOf(teacher).get(0).toString();
        ExamDetailsActivity details = Host.start(new Intent(RuntimeEnvironment.getApplication(), ExamDetailsActivity.class).putExtra("exam", examJson));

        RecyclerView students = openAddStudents(details, 2);
        ((EditText) ((View) students.getParent().getParent()).findViewById(R.id.nameEt)).setText("karim");
        // Real time has to pass after the text change, as with the search on the exams screen,
        // before waiting for the filtered list of one.
        Thread.sleep(1200);
        assertTrue(Host.idleUntil(() -> students.getChildCount() == 1, 10000));
        View row = find(students, R.id.studentName, "Karim Student");
        assertNotNull(row);
        click(row.findViewById(R.id.selectCK));
        // After the check box is ticked, add-all is pressed and the confirmation it raises is
        // accepted.
        click(((View) students.getParent().getParent()).findViewById(R.id.addAll));
        confirm();

        // the dialog closes and the exam's students are reloaded
        RecyclerView given = details.findViewById(R.id.examsRC);
        View karimRow = waitForRow(given, R.id.studentName, "Karim Student");
        // The backend must now hold exactly one student under the exam, the one ticked.
        assertEquals(1, studentsOf(teacher, exam).size());
        assertEquals(karim, studentsOf(teacher, exam).get(0).getAsJsonObject().get("StudentId").getAsLong());
        // not taken yet: it can be taken back, and there is no report
        assertEquals(View.VISIBLE, karimRow.findViewById(R.id.removeBTN).getVisibility());
        assertEquals(View.GONE, karimRow.findViewById(R.id.viewReport).getVisibility());

        // a student who has the exam cannot be chosen again
        RecyclerView again = openAddStudents(details, 2);
        assertEquals(View.GONE, row(again, R.id.studentName, "Karim Student").findViewById(R.id.selectCK).getVisibility());
        assertEquals(View.VISIBLE, row(again, R.id.studentName, "Laila Student").findViewById(R.id.selectCK).getVisibility());
        // Tapping the outer view three levels above the list leaves the dialog, so the details row
        // underneath can be pressed next.
        click(((View) again.getParent().getParent().getParent()).findViewById(R.id.parent));

        click(karimRow.findViewById(R.id.removeBTN));
        confirm();
        // The adapter's count is read because it follows the reloaded data rather than the rows
        // currently laid out.
        assertTrue(Host.idleUntil(() -> given.getAdapter().getItemCount() == 0, 10000));
        assertEquals(0, studentsOf(teacher, exam).size());
    }

    @Test
    public void afterARotationTheAddStudentsDialogAddsToTheSameExamAndRefreshesTheList() throws Exception {
        // the dialog made again keeps its exam and reports back to the screen made again
        LoginModel teacher = signIn(newTeacher("Amal Teacher"), TEACHER, STORAGE);
        long karim = newStudentOf(teacher.getTeacher().getId(), "Karim Student", 32).getStudent().getId();
        long exam = addExam(teacher, "Waves quiz");
        // The screen is built through a controller instead of Host.start so it can be recreated
        // below, as in a rotation.
        ActivityController<ExamDetailsActivity> screen = Robolectric.buildActivity(ExamDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ExamDetailsActivity.class).putExtra("exam", examsOf(teacher).get(0).toString())).setup();
        openAddStudents(screen.get(), 1);

        // recreate destroys and rebuilds the activity; screen.get() now returns the new instance,
        // and the dialog is found again on it with its one student listed.
        screen.recreate();
        RecyclerView students = addStudentsList(screen.get(), 1);
        click(row(students, R.id.studentName, "Karim Student").findViewById(R.id.selectCK));
        click(((View) students.getParent().getParent()).findViewById(R.id.addAll));
        confirm();

        // The toast and the backend row show that the rebuilt dialog still adds to this exam, and
        // the row on the new screen shows the list was refreshed after the rotation.
        assertTrue(toastShown(R.string.students_added_successfully));
        assertEquals(karim, studentsOf(teacher, exam).get(0).getAsJsonObject().get("StudentId").getAsLong());
        waitForRow(screen.get().findViewById(R.id.examsRC), R.id.studentName, "Karim Student");
    }
}
