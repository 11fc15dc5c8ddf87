/*
 * Opens the history screen from the account page twice for one student. The first time, before any
 * transaction, the empty view must show and the list must be hidden. The second time, after a
 * wallet credit of 40, the list must hold one row. openHistory clicks the history button, follows
 * to the started activity and fails if it is not the history screen.
 */
package com.selbevex.ma3ak.home;

import static com.selbevex.ma3ak.TestScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.selbevex.ma3ak.AppTest;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.mvp.model.LoginModel;
import com.selbevex.ma3ak.ui.activities.HistoryActivity;
import com.selbevex.ma3ak.ui.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import host.Host;

/** Job 4: the account screen opens the history, which lists the customer's transactions from the backend. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class HistoryTest extends AppTest {

	private static Activity openHistory(HomeActivity home) {
		home.findViewById(R.id.go_to_history).performClick();
		Activity history = Host.follow(5000);
		assertEquals(HistoryActivity.class, history.getClass());
		return history;
	}

	@Test
	public void theHistoryListsTheCustomersTransactions() throws Exception {
		LoginModel student = HomeTestSupport.newStudent("History Student", 30, 1);
		HomeActivity home = HomeTestSupport.startHome();
		HomeTestSupport.tapMenu(home, R.id.nav_account);

		Activity none = openHistory(home);
		// The predicate never holds, so this just lets the screen idle for the full second before
		// the empty state is checked, since there is no row to wait for.
		Host.idleUntil(() -> false, 1000);
		assertEquals(View.VISIBLE, none.findViewById(R.id.empty_history).getVisibility());
		assertEquals(View.GONE, none.findViewById(R.id.view_history_activity).getVisibility());

		Host.backend().creditWallet(student.getId(), 40);
		Activity history = openHistory(home);
		RecyclerView list = history.findViewById(R.id.history_recycle_view);
		assertTrue(Host.idleUntil(() -> list.getChildCount() == 1, 5000));
		List<String> row = texts(list.getChildAt(0));
		assertTrue(row.toString(), row.containsAll(List.of("Wallet top-up", "40.0")));
		// The transaction reference is checked only by its prefix, because the rest of it is not
		// fixed by the test.
		assertTrue(row.toString(), row.stream().anyMatch(t -> t.startsWith("TOPUP-")));
		assertEquals(View.GONE, history.findViewById(R.id.empty_history).getVisibility());
	}
}
