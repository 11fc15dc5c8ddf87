/*
 * Signs in a teacher, opens TeacherExamsActivity and reaches AddNewExamActivity through its add
 * menu item. The test then fills the builder: a grade, a ticked unit, the loaded question types,
 * question counts, duration, name, and start and end dates. Saved exams are read back from the
 * server with examsOf and found again in the reloaded list. Refusals are checked by the latest
 * toast and by the stored count staying the same. The shared steps openBuilder, chooseMotionUnit
 * and pickDate must run in order, since units appear only after a grade is picked and question
 * types only after a unit is ticked.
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

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.selbevex.ma3ak.AppTest;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.customViews.SelectionDialog;
import com.selbevex.ma3ak.mvp.model.LoginModel;
import com.selbevex.ma3ak.ui.activities.AddNewExamActivity;
import com.selbevex.ma3ak.ui.activities.TeacherExamsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import host.Host;

/** Job 1: a teacher builds an exam from the question bank (AddNewExamActivity) and it is listed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class CreateExamTest extends AppTest {

    /** Opens the builder from the teacher's exams, as the add button does, with the bank's grades loaded. */
    private static AddNewExamActivity openBuilder(TeacherExamsActivity exams) {
        // Opens the builder the way the add item does and starts it from that same intent, so it
        // receives whatever extras the list passes.
        shadowOf(exams).clickMenuItem(R.id.add_new_exam);
        Intent next = Host.nextStarted();
        assertEquals(AddNewExamActivity.class.getName(), next.getComponent().getClassName());
        AddNewExamActivity builder = Host.start(next);
        EditText grade = builder.findViewById(R.id.gradET);
        // A filled grade field shows that the grades have arrived. The later steps pick from them,
        // so this waits up to 10 s first.
        assertTrue(Host.idleUntil(() -> grade.getText().length() > 0, 10000));
        return builder;
    }

    /** Chooses Second Secondary (Physics, first term), ticks its first unit and loads the question types. */
    private static RecyclerView chooseMotionUnit(AddNewExamActivity builder) {
        pick(builder.findViewById(R.id.gradET), "Second Secondary");
        // Picking the grade fills in the subject by itself; Physics is expected here.
        assertEquals("Physics", ((EditText) builder.findViewById(R.id.subjectET)).getText().toString());
        RecyclerView units = builder.findViewById(R.id.unitRC);
        View motion = waitForRow(units, R.id.itemCategoryName, "Unit 1: Motion");
        // Ticks the unit's own box, then requests the question types for the ticked units.
        click(motion.findViewById(R.id.itemCategorySelected));
        click(builder.findViewById(R.id.getQuestionTypes));
        RecyclerView types = builder.findViewById(R.id.questionTypsRC);
        waitForRow(types, R.id.typeName, "Multiple choice");
        return types;
    }

    private static void pickDate(int viewId, AddNewExamActivity builder) {
        builder.findViewById(viewId).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Accepts the date the dialog opens on, without changing it.
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void aTeacherBuildsAnExamFromTheBankAndFindsItInTheList() throws Exception {
        LoginModel teacher = signIn(newTeacher("Mona Teacher"), TEACHER, STORAGE);
        // The controller is kept so the list can be paused and resumed after the save.
        ActivityController<TeacherExamsActivity> list = Robolectric.buildActivity(TeacherExamsActivity.class).setup();
        AddNewExamActivity builder = openBuilder(list.get());
        RecyclerView types = chooseMotionUnit(builder);
        // the bank has multiple-choice (easy, medium) and true-or-false (easy) questions on motion
        assertNotNull(find(types, R.id.typeName, "True or false"));
        View mcq = row(types, R.id.typeName, "Multiple choice");
        assertEquals(View.VISIBLE, mcq.findViewById(R.id.medium).getVisibility());
        // A level with no bank questions is hidden rather than removed; INVISIBLE keeps its space
        // in the row.
        assertEquals(View.INVISIBLE, mcq.findViewById(R.id.hard).getVisibility());
        click(mcq.findViewById(R.id.select_plus));
        click(row(types, R.id.typeName, "True or false").findViewById(R.id.select_plus));

        pick(builder.findViewById(R.id.durationInMin), "Minutes");
        ((EditText) builder.findViewById(R.id.examName)).setText("Motion check");
        pickDate(R.id.startDate, builder);
        pickDate(R.id.endDate, builder);
        click(builder.findViewById(R.id.BuildExam));

        // The builder finishing is the sign the save went through; the toast then confirms it.
        assertTrue(Host.idleUntil(builder::isFinishing, 10000));
        assertEquals(builder.getString(R.string.saved_successfully), ShadowToast.getTextOfLatestToast());
        // Read from the server, not the screen: exactly one exam, with the entered name and the
        // grade's subject.
        JsonArray stored = examsOf(teacher);
        assertEquals(1, stored.size());
        assertEquals("Motion check", stored.get(0).getAsJsonObject().get("ExamName").getAsString());
        assertEquals("Physics", stored.get(0).getAsJsonObject().get("Material").getAsString());

        // back on the list, which reloads
        list.pause().resume();
        RecyclerView exams = list.get().findViewById(R.id.teacherExamRC);
        View row = waitForRow(exams, R.id.examName, "Motion check");
        // The row names the grade chosen in the builder.
        assertEquals("Second Secondary", text(row, R.id.gradeName));
    }

    @Test
    public void anExamWithoutQuestionsOrWithoutANameIsRefused() throws Exception {
        LoginModel teacher = signIn(newTeacher("Rania Teacher"), TEACHER, STORAGE);
        AddNewExamActivity builder = openBuilder(Robolectric.buildActivity(TeacherExamsActivity.class).setup().get());
        chooseMotionUnit(builder);

        // Nothing is counted yet and the name is also empty, yet the questions message is the one
        // shown. Questions are therefore checked before the name.
        click(builder.findViewById(R.id.BuildExam));
        assertEquals(builder.getString(R.string.select_questions_difficulty_and_count), ShadowToast.getTextOfLatestToast());

        RecyclerView types = builder.findViewById(R.id.questionTypsRC);
        click(row(types, R.id.typeName, "Multiple choice").findViewById(R.id.select_plus));
        pick(builder.findViewById(R.id.durationInMin), "Minutes");
        pickDate(R.id.startDate, builder);
        pickDate(R.id.endDate, builder);
        // Questions, duration and dates are set, but the name is left empty.
        click(builder.findViewById(R.id.BuildExam));
        assertEquals(builder.getString(R.string.enter_exam_name_validation), ShadowToast.getTextOfLatestToast());
        // A short wait, so that a save, had one been sent, would reach the server before the count
        // is read.
        Host.idleUntil(() -> false, 500);
        assertEquals(0, examsOf(teacher).size());
    }

    @Test
    public void theEndDatePickerStartsNoEarlierThanTheChosenStartDay() throws Exception {
        signIn(newTeacher("Salma Teacher"), TEACHER, STORAGE);
        AddNewExamActivity builder = openBuilder(Robolectric.buildActivity(TeacherExamsActivity.class).setup().get());
        // Five days after today, so a minimum left at today would not pass the check below.
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DATE, 5);
        builder.findViewById(R.id.startDate).performClick();
        DatePickerDialog startPicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Moves the start picker to that day before confirming.
        startPicker.getDatePicker().updateDate(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
        click(startPicker.getButton(DialogInterface.BUTTON_POSITIVE));

        builder.findViewById(R.id.endDate).performClick();
        DatePicker endPicker = ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker();
        // Compared by day only, because the minimum date may carry a time of day.
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        assertEquals(day.format(start.getTime()), day.format(endPicker.getMinDate()));
    }

    @Test
    public void tappingTheLaterOfTwoEqualNamesReportsThatItemsPosition() throws Exception {
        signIn(newTeacher("Nadia Teacher"), TEACHER, STORAGE);
        AddNewExamActivity builder = openBuilder(Robolectric.buildActivity(TeacherExamsActivity.class).setup().get());
        // a grade's subjects are its books, and two school types may each have a "Physics"; the
        // builder takes the subject at the reported position
        int[] reported = {-1};
        // Two equal names sit at positions 0 and 2. A lookup by name would give 0, so only the
        // position reported by the dialog tells them apart.
        SelectionDialog picker = new SelectionDialog(builder, new ArrayList<>(Arrays.asList("Physics", "Chemistry", "Physics")), builder.getString(R.string.select));
        picker.setOnItemSelectedListener((name, position) -> reported[0] = position);
        picker.showDialog();
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.selection_list);
        // Clicks position 2, with id 2 and no view.
        list.performItemClick(null, 2, 2);
        assertEquals(2, reported[0]);
    }

    @Test
    public void pastItsQuotaATeacherIsToldItsLimit() throws Exception {
        LoginModel teacher = signIn(newTeacher("Hoda Teacher"), TEACHER, STORAGE);
        // five exams are a new teacher's quota
        for (int i = 1; i <= 5; i++)
            addExam(teacher, "Quiz " + i);
        // The builder is filled in completely, so the quota is the only reason left for a refusal.
        AddNewExamActivity builder = openBuilder(Robolectric.buildActivity(TeacherExamsActivity.class).setup().get());
        RecyclerView types = chooseMotionUnit(builder);
        click(row(types, R.id.typeName, "Multiple choice").findViewById(R.id.select_plus));
        pick(builder.findViewById(R.id.durationInMin), "Minutes");
        ((EditText) builder.findViewById(R.id.examName)).setText("One too many");
        pickDate(R.id.startDate, builder);
        pickDate(R.id.endDate, builder);
        click(builder.findViewById(R.id.BuildExam));

        assertTrue(toastShown(R.string.you_have_exceeded_limit));
        // Still five: the refused exam was not stored.
        assertEquals(5, examsOf(teacher).size());
    }

    @Test
    public void aTickedLessonStaysTickedWhenItsUnitRowIsBoundAgain() throws Exception {
        // the lesson's box shows the builder's selection, not a fresh unticked box
        signIn(newTeacher("Dina Teacher"), TEACHER, STORAGE);
        AddNewExamActivity builder = openBuilder(Robolectric.buildActivity(TeacherExamsActivity.class).setup().get());
        // Only the grade is picked here; no unit is ticked.
        pick(builder.findViewById(R.id.gradET), "Second Secondary");
        RecyclerView units = builder.findViewById(R.id.unitRC);
        View motion = waitForRow(units, R.id.itemCategoryName, "Unit 1: Motion");
        // The indicator opens the unit to show its lessons.
        click(motion.findViewById(R.id.itemIndicator));
        // The lesson row itself is the check box, as the cast below shows; clicking it ticks the
        // lesson.
        click(waitForRow(motion.findViewById(R.id.itemLessonRc), R.id.lessonName, "Lesson 1: Speed"));

        // the unit list binds the row again (no tap does: every unit row is laid out at once); it comes back closed
        units.getAdapter().notifyItemChanged(units.getChildAdapterPosition(motion));
        View again = waitForRow(units, R.id.itemCategoryName, "Unit 1: Motion");
        // Opens the unit again, since a rebound row comes back closed.
        click(again.findViewById(R.id.itemIndicator));
        CheckBox speed = (CheckBox) waitForRow(again.findViewById(R.id.itemLessonRc), R.id.lessonName, "Lesson 1: Speed");
        // Still ticked after the rebind.
        assertTrue(speed.isChecked());
    }
}
