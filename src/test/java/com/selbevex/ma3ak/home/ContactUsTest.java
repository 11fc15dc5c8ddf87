/*
 * Tests the contact page reached from the home menu. A signed-in student sees the contact details;
 * a send with only a title is refused; a send with both title and details succeeds, appears in
 * what the backend writes to standard output, and empties both fields. A guest who sends is shown
 * the not-logged-in dialog, and confirming it starts the welcome screen.
 */
package com.selbevex.ma3ak.home;

import static com.selbevex.ma3ak.TestScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.selbevex.ma3ak.AppTest;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.mvp.model.LoginModel;
import com.selbevex.ma3ak.ui.activities.HomeActivity;
import com.selbevex.ma3ak.ui.activities.WelcomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import host.Host;

/** Job 5: contact us shows the contact details and sends a titled message; a guest is asked to sign in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class ContactUsTest extends AppTest {

	@Test
	public void aMemberSendsAMessageOnlyWithTitleAndDetails() throws Exception {
		LoginModel student = HomeTestSupport.newStudent("Contact Student", 30, 1);
		HomeActivity home = HomeTestSupport.startHome();
		HomeTestSupport.tapMenu(home, R.id.nav_contact_us);
		assertTrue(Host.visibleTexts(home).containsAll(List.of("12 Example Street, Nasr City, Cairo", "+20 2 0000 0001", "support@ma3ak.example")));

		EditText title = home.findViewById(R.id.message_title);
		EditText details = home.findViewById(R.id.message_body);
		title.setText("Wallet question");
		home.findViewById(R.id.send_message).performClick();
		assertTrue(toastShown(R.string.complete_first));

		details.setText("How do I top up my wallet?");
		// the stand-in logs each message it stores
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		PrintStream out = System.out;
		System.setOut(new PrintStream(log, true, "UTF-8"));
		try {
			home.findViewById(R.id.send_message).performClick();
			assertTrue(toastShown(R.string.success));
		} finally {
			System.setOut(out);
		}
		// The logged line holds the customer id and then the title and details joined by a slash,
		// which shows that both fields reached the backend for this student.
		assertTrue(log.toString("UTF-8").contains("from customer " + student.getId() + ": Wallet question / How do I top up my wallet?"));
		assertEquals("", title.getText().toString());
		assertEquals("", details.getText().toString());
	}

	@Test
	public void aGuestIsAskedToSignIn() throws Exception {
		HomeTestSupport.guest();
		HomeActivity home = HomeTestSupport.startHome();
		HomeTestSupport.tapMenu(home, R.id.nav_contact_us);
		((EditText) home.findViewById(R.id.message_title)).setText("Hello");
		((EditText) home.findViewById(R.id.message_body)).setText("A question");
		home.findViewById(R.id.send_message).performClick();

		// The dialog that confirm answers must carry the not-logged-in title, and accepting it
		// must lead to the welcome screen.
		assertEquals(home.getString(R.string.you_are_not_logged), titleOf(confirm()));
		assertEquals(WelcomActivity.class.getName(), HomeTestSupport.started());
	}
}
