/*
 * Covers the existing-customer home screen: twelve lead-count rows filled from the server and
 * shown or hidden by default settings, N/A when the server does not answer, layouts hidden by
 * company flags, the Add Lead checks before the lead form opens, the message toast, and the
 * settings menu. COUNTS, DEMO_COUNTS, ROWS and SHOWN_BY_DEFAULT are read by the same index, so
 * they must keep the same length and row order.
 */
package com.ralviren.pestcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExistingCustomerActivityTest extends LeadTestBase {

	/** The 12 count views in row order, with the demo user's counts from the stand-in's data. */
	static final int[] COUNTS = {R.id.txtnumberofleads, R.id.txtnewleads, R.id.txtScheduledleads,
			R.id.txtfirstattemptleads, R.id.txtsecondattemptleads, R.id.txtnotreachedleads, R.id.txtTotalOpen,
			R.id.txtTotalComplete, R.id.txtNotInterested, R.id.txtSold, R.id.txtCompleteProposed, R.id.txtInvalid};
	/**
	 * Each expected count is paired by index with the view in COUNTS.
	 */
	static final String[] DEMO_COUNTS = {"6", "1", "1", "1", "0", "0", "3", "2", "1", "1", "1", "0"};
	/** The rows in the same order, and whether each shows before Settings changes it. */
	static final int[] ROWS = {R.id.llnumberofleads, R.id.llnewleads, R.id.llScheduledleads,
			R.id.llfirstattemptleads, R.id.llsecondattemptleads, R.id.llnotreachedleads, R.id.llTotalOpen,
			R.id.llTotalComplete, R.id.llNotInterested, R.id.llSold, R.id.llCompleteProposed, R.id.llInvalid};
	/**
	 * Paired by index with ROWS; for example, index 3, the first-attempt row, is hidden by default
	 * even though its count is 1.
	 */
	static final boolean[] SHOWN_BY_DEFAULT = {true, true, true, false, false, true, true, false, true, false,
			false, false};

	static ExistingCustomerActivity start() {
		return Robolectric.buildActivity(ExistingCustomerActivity.class).setup().get();
	}

	static String text(View screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void leadCountsFromServerFillRowsShownPerDefaults() {
		logIn();
		ExistingCustomerActivity screen = start();
		View root = screen.getWindow().getDecorView();
		// The test waits until the last row's count has text, taken as the sign that the server's
		// answer has been applied.
		idleUntil(() -> text(root, R.id.txtInvalid).length() > 0);
		for (int i = 0; i < COUNTS.length; i++) {
			assertEquals(DEMO_COUNTS[i], text(root, COUNTS[i]));
			assertEquals(SHOWN_BY_DEFAULT[i] ? View.VISIBLE : View.GONE, root.findViewById(ROWS[i]).getVisibility());
		}
		// For the demo company the zip and first-name layouts stay visible, unlike the ACME case
		// below.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.zip_code_layout).getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.fname_layout).getVisibility());
	}

	@Test
	public void backInsideTheHomeTabsClosesThem() {
		logIn();
		TabBarActivity tabs = TabBarActivityTest.openTabs();
		// The current tab's view belongs to the activity running inside the tabs, so the context
		// of one of its views is that ExistingCustomerActivity.
		ExistingCustomerActivity screen = (ExistingCustomerActivity) tabs.getTabHost().getCurrentView()
				.findViewById(R.id.txtInvalid).getContext();
		screen.onBackPressed();
		assertTrue(tabs.isFinishing());
	}

	@Test
	public void countsShowNAWhenServerDoesNotAnswer() {
		logIn();
		// Stopping the server before the screen starts makes every count request fail.
		server.stop();
		View root = start().getWindow().getDecorView();
		idleUntil(() -> text(root, R.id.txtInvalid).length() > 0);
		for (int id : COUNTS) {
			assertEquals("N/A", text(root, id));
		}
	}

	@Test
	public void companyFlagsHideZipAndCustomerDetail() {
		logIn("ACME", "demo", "acme123");
		ExistingCustomerActivity screen = start();
		assertEquals(View.GONE, screen.findViewById(R.id.zip_code_layout).getVisibility());
		for (int id : new int[] {R.id.fname_layout, R.id.lname_layout, R.id.phno_layout, R.id.email_layout}) {
			assertEquals(View.GONE, screen.findViewById(id).getVisibility());
		}
	}

	@Test
	public void addLeadChecksAccountAndEmailThenOpensAddLead() {
		logIn();
		ExistingCustomerActivity screen = start();
		EditText account = screen.findViewById(R.id.acountNoEdt);
		EditText email = screen.findViewById(R.id.emailEdt);
		// An empty account and an account of 0 are refused with the same message.
		for (String refused : new String[] {"", "0"}) {
			account.setText(refused);
			screen.findViewById(R.id.addlead).performClick();
			assertEquals("Please Enter Account Number.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		}
		account.setText("10045");
		email.setText("jane@example");
		screen.findViewById(R.id.addlead).performClick();
		assertEquals("Please Enter a valid email id", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// A refused email starts nothing.
		assertEquals(null, shadowOf(screen).peekNextStartedActivity());

		email.setText("jane@example.com");
		screen.findViewById(R.id.addlead).performClick();
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(AddLeadActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("10045", next.getStringExtra("accNo"));
		assertEquals("jane@example.com", next.getStringExtra("email"));
		String autoId = screen.getSharedPreferences("autoIdPref", Context.MODE_PRIVATE).getString("auto_id", "");
		// The auto id stored on success is exactly nine digits.
		assertTrue(autoId, autoId.matches("\\d{9}"));
	}

	@Test
	public void displayMessageShowsToast() {
		logIn();
		ExistingCustomerActivity screen = start();
		CommonUtilities.displayMessage(screen.getApplicationContext(), "Lead 7 scheduled");
		// The toast shows only after the main looper runs, so the test waits for the New Message
		// prefix before comparing the full text.
		idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("New Message"));
		assertEquals("New Message: Lead 7 scheduled", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void settingsMenuItemOpensSettings() {
		logIn();
		ExistingCustomerActivity screen = start();
		// assertTrue fails if clickMenuItem finds no item with this id in the options menu.
		assertTrue(shadowOf(screen).clickMenuItem(R.id.action_settings));
		assertEquals(SettingsActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}
}
