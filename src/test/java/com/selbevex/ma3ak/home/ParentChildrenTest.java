/*
 * Exercises a parent's children list on the home screen against accounts created on the backend
 * through HomeTestSupport. Each test makes a new parent with Adam in grade 30 and Laila in grade
 * 34, starts HomeActivity, finds rows by child name, and checks both the screen and the profile
 * read back with TestAccounts.profile. Selecting a child changes the books shown. The edit button
 * and the trailing add tile each ask for SignUpActivity with their own extras. Deleting goes
 * through a confirm dialog and is refused for the last child.
 */
package com.selbevex.ma3ak.home;

import static com.selbevex.ma3ak.home.HomeTestSupport.assertBooks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selbevex.ma3ak.AppTest;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.TestAccounts;
import com.selbevex.ma3ak.TestScreens;
import com.selbevex.ma3ak.mvp.model.LoginModel;
import com.selbevex.ma3ak.mvp.model.StudentModel;
import com.selbevex.ma3ak.ui.activities.HomeActivity;
import com.selbevex.ma3ak.ui.activities.SignUpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import host.Host;

/** Job 2: a parent's children above the books: select one (books follow), edit, delete, add. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h1600dp")
public class ParentChildrenTest extends AppTest {

	private static RecyclerView children(HomeActivity home) {
		return home.findViewById(R.id.children_list);
	}

	/** The row of the child with this name. */
	private static View child(HomeActivity home, String name) {
		RecyclerView list = children(home);
		// getChildCount counts only attached rows, so this waits up to five seconds until every
		// adapter item has one; the timeout result is ignored and the search below reports a
		// missing name.
		Host.idleUntil(() -> list.getChildCount() == list.getAdapter().getItemCount(), 5000);
		// Compares the whole name text exactly against each row's child_itm_name2 label.
		for (int i = 0; i < list.getChildCount(); i++)
			if (name.equals(((TextView) list.getChildAt(i).findViewById(R.id.child_itm_name2)).getText().toString()))
				return list.getChildAt(i);
		// Throws with the name instead of returning null, so a missing child fails at the lookup
		// and not later at a findViewById.
		throw new AssertionError("no child " + name);
	}

	private static List<StudentModel> childrenOnServer(LoginModel parent) throws Exception {
		// Reads the children fresh from the server profile on each call, so assertions see stored
		// state, not what the screen shows.
		return TestAccounts.profile(parent.getPhoneNumber()).getParent().getStudentModels();
	}

	@Test
	public void selectingAChildShowsItsBooks() throws Exception {
		// Children are given as name and grade pairs: Adam in grade 30, Laila in grade 34.
		LoginModel parent = HomeTestSupport.newParent("Home Parent", "Adam", 30, "Laila", 34);
		HomeActivity home = HomeTestSupport.startHome();
		assertEquals(View.VISIBLE, children(home).getVisibility());
		// Three items for two children: the list ends with the add tile that the edit test clicks
		// as its last row.
		assertEquals(3, children(home).getAdapter().getItemCount());
		// no child selected yet: the first child's books
		assertBooks(home, "اللغة العربية", "الرياضيات");

		// Tapping toggle_account on Laila's row selects her.
		child(home, "Laila").findViewById(R.id.toggle_account).performClick();
		// grade 34 has one whole-year term: no toggle, all its books
		assertTrue(Host.idleUntil(() -> home.findViewById(R.id.toggleTerms).getVisibility() == View.GONE, 5000));
		// assertBooks idles up to five seconds until the shown titles equal these, in this order.
		assertBooks(home, "الفيزياء", "اللغة العربية");
		assertEquals(View.VISIBLE, child(home, "Laila").findViewById(R.id.student_selected_indicator).getVisibility());
		// The selection is also stored on the server: Laila's StudentModel in the profile reports
		// isSelected.
		assertTrue(childrenOnServer(parent).stream().anyMatch(s -> s.getFullName().equals("Laila") && s.isSelected()));
	}

	@Test
	public void editingAChildOpensSignUpInEditModeAndTheAddTileInAddMode() throws Exception {
		LoginModel parent = HomeTestSupport.newParent("Home Parent", "Adam", 30, "Laila", 34);
		HomeActivity home = HomeTestSupport.startHome();
		// Index 1 relies on the server keeping the children in the order given, Adam then Laila.
		long laila = childrenOnServer(parent).get(1).getId();

		child(home, "Laila").findViewById(R.id.edit_account).performClick();
		// nextStarted gives the intent the click asked for; the test starts it itself below to see
		// the form.
		Intent edit = Host.nextStarted();
		assertEquals(SignUpActivity.class.getName(), edit.getComponent().getClassName());
		assertTrue(edit.getBooleanExtra("iseditaccount", false));
		// The default 0 for a missing extra makes the equality fail rather than pass.
		assertEquals(laila, edit.getLongExtra("account_id", 0));
		// Started with these extras, the sign-up form shows the child's name.
		assertTrue(Host.visibleTexts(Host.start(edit)).contains("Laila"));

		RecyclerView list = children(home);
		// The last row is the add tile, which comes after the children.
		list.getChildAt(list.getChildCount() - 1).performClick();
		Intent add = Host.nextStarted();
		assertEquals(SignUpActivity.class.getName(), add.getComponent().getClassName());
		assertTrue(add.getBooleanExtra("isaddstudent", false));
		assertTrue(add.getBooleanExtra("addstudentfromhome", false));
		// parentid must be the id of the parent record from the sign-in answer.
		assertEquals(parent.getParent().getId(), add.getLongExtra("parentid", 0));
	}

	@Test
	public void aChildIsDeletedAfterTheConfirmDialogButNotTheLastOne() throws Exception {
		LoginModel parent = HomeTestSupport.newParent("Home Parent", "Adam", 30, "Laila", 34);
		HomeActivity home = HomeTestSupport.startHome();

		// The delete button must raise a confirm dialog titled delete_student_title before
		// anything is removed.
		child(home, "Laila").findViewById(R.id.remov_account).performClick();
		assertEquals(home.getString(R.string.delete_student_title), TestScreens.titleOf(TestScreens.confirm()));
		// Two items afterwards: Adam and the add tile; the server keeps only Adam.
		assertTrue(Host.idleUntil(() -> children(home).getAdapter().getItemCount() == 2, 5000));
		assertEquals(1, childrenOnServer(parent).size());
		assertEquals("Adam", childrenOnServer(parent).get(0).getFullName());

		// Adam is now the only child, so the tap shows the you_cant_delete toast and the server
		// still holds one child.
		child(home, "Adam").findViewById(R.id.remov_account).performClick();
		assertTrue(TestScreens.toastShown(R.string.you_cant_delete));
		assertEquals(1, childrenOnServer(parent).size());
	}
}
