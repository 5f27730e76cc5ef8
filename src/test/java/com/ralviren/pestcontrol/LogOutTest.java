/*
 * Exercises the logout confirmation on the existing-customer screen against the lead server that
 * LeadTestBase starts. A kept login is made first through LoginActivityTest.logInKept. askLogout
 * then opens the Yes/No dialog. The No path must leave the stored login untouched and open
 * nothing. The Yes path is checked by assertLoggedOut against the user store, the shared
 * preferences and the next started activity.
 */
package com.ralviren.pestcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.sysatec.commanfunction.SharedPreference;
import com.sysatec.dbservices.UserControllerServiceClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LogOutTest extends LeadTestBase {

	/** Taps the screen's logout button and checks the question; returns the Yes/No dialog. */
	static Dialog askLogout(Activity screen) {
		screen.findViewById(R.id.btnimgLogOut).performClick();
		// getLatestDialog returns the most recently shown dialog, so this must run straight after
		// the click and before any other dialog appears.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Are you sure you want to Logout?",
				((TextView) dialog.findViewById(R.id.txtDialogMsg)).getText().toString());
		return dialog;
	}

	/** Checks the stored login is cleared (company key kept) and the login screen opens. */
	static void assertLoggedOut(Activity screen) {
		UserControllerServiceClass users = new UserControllerServiceClass(RuntimeEnvironment.getApplication());
		assertEquals("", users.getPassword());
		assertEquals("", users.getHandler());
		assertEquals("False", users.getKeepMeLoggedId());
		// The company key survives logout so the form can be refilled. Only the password, the
		// handler, the kept flag and COMPANY_ID are wiped.
		assertEquals("DEMO", users.getCompanyKey());
		assertEquals("", SharedPreference.getStringPreferences(RuntimeEnvironment.getApplication(), "COMPANY_ID"));
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		// The login screen is opened as from splash. LoginActivityTest shows that from splash a
		// kept login logs in by itself, so the kept flag must already read False.
		assertEquals("splash", next.getStringExtra("from"));
	}

	@Test
	public void existingCustomerLogoutNoStaysYesClearsLoginAndOpensLogin() {
		LoginActivityTest.logInKept();
		ExistingCustomerActivity screen = Robolectric.buildActivity(ExistingCustomerActivity.class).setup().get();
		Dialog dialog = askLogout(screen);
		dialog.findViewById(R.id.btndialogCancel).performClick();
		assertFalse(dialog.isShowing());
		// No must only dismiss: nothing is started, and the kept flag below stays True.
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertEquals("True", new UserControllerServiceClass(screen).getKeepMeLoggedId());

		// A fresh askLogout is needed because the first dialog was dismissed; this second one is
		// confirmed with Ok.
		askLogout(screen).findViewById(R.id.btndilogOk).performClick();
		assertLoggedOut(screen);
	}
}
