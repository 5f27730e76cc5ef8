/*
 * Tests the forgot-password screen, which takes either a user name or an email but not both: its
 * three validation alerts, then a request whose server answer shows as a toast before the screen
 * finishes.
 */
package com.ralviren.pestcontrol;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest extends LeadTestBase {

	/** Fills the two fields, clicks Submit and returns the screen. */
	static ForgotPassword submit(String userName, String email) {
		// Each call builds a new screen, so nothing typed carries over between calls.
		ForgotPassword screen = Robolectric.buildActivity(ForgotPassword.class).setup().get();
		((EditText) screen.findViewById(R.id.userNameEdt)).setText(userName);
		((EditText) screen.findViewById(R.id.emailEdt)).setText(email);
		screen.findViewById(R.id.submitBtnForgotPassword).performClick();
		return screen;
	}

	static String alert() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void needsExactlyOneValidField() {
		submit("demo", "demo@example.com");
		// Both fields filled is refused, both empty is refused, and an email given alone must be
		// well formed.
		assertEquals("Please select either of the two options", alert());
		submit("", "");
		assertEquals("Please select atleast one of the two options", alert());
		submit("", "demo@example");
		assertEquals("Enter a valid email id.", alert());
	}

	@Test
	public void postsToServerAndShowsItsAnswer() {
		ForgotPassword byName = submit("demo", "");
		// Once the screen is finishing, the server's reply has come back and its toast has been
		// shown.
		idleUntil(byName::isFinishing);
		assertEquals("Credentials sent to your mail box", ShadowToast.getTextOfLatestToast());

		ForgotPassword byEmail = submit("", "nobody@example.com");
		idleUntil(byEmail::isFinishing);
		// An email that matches no account gets the server's refusal text as the toast.
		assertEquals("No account matches that user name or email", ShadowToast.getTextOfLatestToast());
	}
}
