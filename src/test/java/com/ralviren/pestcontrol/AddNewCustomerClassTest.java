/*
 * Tests the new-customer form: the fixed order of its required-field checks, the email a company
 * setting makes required, the handoff to the lead form with account number 0, and a saved draft
 * that fills the form again until Home clears it.
 */
package com.ralviren.pestcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.EditText;

import com.sysatec.commanfunction.SharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AddNewCustomerClassTest extends LeadTestBase {

	static AddNewCustomerClass start() {
		return Robolectric.buildActivity(AddNewCustomerClass.class).setup().get();
	}

	static void type(AddNewCustomerClass form, int id, String text) {
		((EditText) form.findViewById(id)).setText(text);
	}

	/** Clicks Save and returns the alert's message, or null when none was shown. */
	static String save(AddNewCustomerClass form) {
		// Without this reset, an alert from an earlier save would be read as the answer to this
		// click.
		ShadowAlertDialog.reset();
		form.findViewById(R.id.btnsaveAddedCustomer).performClick();
		return ShadowAlertDialog.getLatestAlertDialog() == null ? null
				: shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void saveRequiresNamesAndPhoneInOrderAndOpensAddLeadWithAccountZero() {
		logIn();
		AddNewCustomerClass form = start();
		// a tap with nothing focused, as when the form is opened on its own
		form.findViewById(R.id.btnsaveAddedCustomer).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		// The checks run in a fixed order: first name, then last name, then phone, then the format
		// of any email that was typed.
		assertEquals("Please Enter First Name", save(form));
		type(form, R.id.fNameEdt, "Ann");
		assertEquals("Please Enter Last Name", save(form));
		type(form, R.id.lNameEdt, "Lee");
		assertEquals("Please Enter Phone Number", save(form));
		type(form, R.id.phnoEdt, "5551234");
		type(form, R.id.emailEdt, "ann@");
		// ann@ is refused as a bad format, and no screen is started.
		assertEquals("Please Enter a valid email id", save(form));
		assertNull(shadowOf(form).peekNextStartedActivity());

		type(form, R.id.emailEdt, "");
		// An empty email is accepted for this company, so saving shows no alert and starts the
		// lead form.
		assertNull(save(form));
		Intent next = shadowOf(form).getNextStartedActivity();
		assertEquals(AddLeadActivity.class.getName(), next.getComponent().getClassName());
		// New customers reach the lead form with accNo "0".
		assertEquals("0", next.getStringExtra("accNo"));
		assertEquals("Ann", next.getStringExtra("fname"));
		// Saving also stores a nine-character auto id in autoIdPref, the same length as the
		// AUTO_ID used by the lead tests.
		assertEquals(9, form.getSharedPreferences("autoIdPref", Context.MODE_PRIVATE).getString("auto_id", "").length());
	}

	@Test
	public void emailRequiredByCompanySetting() {
		// Logging in as ACME makes the email required.
		logIn("ACME", "demo", "acme123");
		AddNewCustomerClass form = start();
		type(form, R.id.fNameEdt, "Ann");
		type(form, R.id.lNameEdt, "Lee");
		type(form, R.id.phnoEdt, "5551234");
		assertEquals("Please Enter Email", save(form));
		type(form, R.id.emailEdt, "ann@acme");
		assertEquals("Please Enter a valid email id", save(form));
		type(form, R.id.emailEdt, "ann@acme.example");
		assertNull(save(form));
		Intent next = shadowOf(form).getNextStartedActivity();
		assertEquals("0", next.getStringExtra("accNo"));
		assertEquals("ann@acme.example", next.getStringExtra("email"));
	}

	@Test
	public void savedDraftRefillsFormAndHomeClearsIt() {
		logIn();
		AddNewCustomerClass form = start();
		type(form, R.id.fNameEdt, "Ann");
		type(form, R.id.lNameEdt, "Lee");
		type(form, R.id.phnoEdt, "5551234");
		save(form);
		// acc_new is set by hand here; Home later clears it to an empty string, as the last
		// assertion checks.
		SharedPreference.putStringPreferences(form, SharedPreference.acc_new, "10045");

		// A new instance fills its fields from the earlier save.
		AddNewCustomerClass again = start();
		assertEquals("Ann", ((EditText) again.findViewById(R.id.fNameEdt)).getText().toString());
		assertEquals("5551234", ((EditText) again.findViewById(R.id.phnoEdt)).getText().toString());
		again.findViewById(R.id.btnHome).performClick();
		assertEquals(TabBarActivity.class.getName(),
				shadowOf(again).getNextStartedActivity().getComponent().getClassName());
		// After Home, a new instance starts with empty fields.
		assertEquals("", ((EditText) start().findViewById(R.id.fNameEdt)).getText().toString());
		assertEquals("", SharedPreference.getStringPreferences_new(again, SharedPreference.acc_new));
	}
}
