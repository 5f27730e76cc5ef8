/*
 * Covers two parts of SettingsActivity. The first is the history-days field, whose saved value
 * limits which past leads HistoricalDataActivity lists. The second is the lead-status switches,
 * which decide which count rows the existing-customer screen shows. SWITCHES and KEYS are parallel
 * arrays in the same order as ExistingCustomerActivityTest.ROWS and SHOWN_BY_DEFAULT, so index i
 * names one status in all four.
 */
package com.ralviren.pestcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.sysatec.commanfunction.SharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest extends LeadTestBase {

	/** The switches in the order of ExistingCustomerActivityTest.ROWS, with the keys they save. */
	static final int[] SWITCHES = {R.id.checkTotalLead, R.id.checkNewLead, R.id.checkScheduled,
			R.id.checkFirstAttempt, R.id.checkSecond_Attempt, R.id.checkNot_Reached, R.id.checkTotalOpen,
			R.id.checkTotalComplete, R.id.checkNotInterested, R.id.checkSold, R.id.checkComplete_proposed,
			R.id.checkInvalid};
	/**
	 * Each key is the preference that the switch at the same index writes. Reordering one array
	 * without the others breaks the switch test.
	 */
	static final String[] KEYS = {SharedPreference.TOTALLEAD, SharedPreference.NEWLEAD, SharedPreference.SCHEDULED,
			SharedPreference.FIRST_ATTEMPT, SharedPreference.SECOND_ATTEMPT, SharedPreference.NOT_REACHED,
			SharedPreference.TOTALOPEN, SharedPreference.TOTALCOMPLETE, SharedPreference.NOTINTERESTED,
			SharedPreference.SOLD, SharedPreference.COMPLETE_PROPOSED, SharedPreference.INVALID};

	static SettingsActivity start() {
		return Robolectric.buildActivity(SettingsActivity.class).setup().get();
	}

	@Test
	public void historyDaysRefusesBadValuesAndSavesOneHistoryUses() {
		logIn();
		SettingsActivity settings = start();
		settings.findViewById(R.id.historydayLinearClick).performClick();
		EditText days = settings.findViewById(R.id.setCustomMessage);
		// An empty value is refused with an alert dialog, while a non-number or a value above 100
		// is refused with a toast. That is why the read below chooses by c[0].isEmpty().
		String[][] refused = {{"", "Please enter days to save"}, {"abc", "Invalid Number"},
				{"101", "Number of days must be less or equals to 100"}};
		for (String[] c : refused) {
			days.setText(c[0]);
			settings.findViewById(R.id.btnSave).performClick();
			String shown = c[0].isEmpty()
					? shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
					: ShadowToast.getTextOfLatestToast();
			assertEquals(c[1], shown);
		}
		// None of the refused values may reach the message key of MessagePref.
		assertNull(settings.getSharedPreferences("MessagePref", Context.MODE_PRIVATE).getString("message", null));

		days.setText("5");
		settings.findViewById(R.id.btnSave).performClick();
		assertEquals("Saved Successfully", ShadowToast.getTextOfLatestToast());
		// Of the demo user's leads, those sent 1, 2 and 4 days ago are within 5 days; 9, 20, 150 are not.
		HistoricalDataActivity history = Robolectric.buildActivity(HistoricalDataActivity.class).setup().get();
		// The history list loads asynchronously, so the wait ends once the list first has an
		// adapter.
		idleUntil(() -> history.outBoxListView.getAdapter() != null);
		assertEquals(3, history.outBoxListView.getAdapter().getCount());
	}

	@Test
	public void eachSwitchIsSavedAtOnceAndCountRowsFollow() {
		logIn();
		SettingsActivity settings = start();
		settings.findViewById(R.id.llleadstatusClick).performClick();
		for (int i = 0; i < SWITCHES.length; i++) {
			CheckBox box = settings.findViewById(SWITCHES[i]);
			boolean shown = ExistingCustomerActivityTest.SHOWN_BY_DEFAULT[i];
			// Each switch starts in its row's default state; KEYS[i] labels any failure.
			assertEquals(KEYS[i], shown, box.isChecked());
			box.performClick();
			// read with the row's own default, so a key left unwritten reads as not switched
			assertEquals(KEYS[i], !shown, shown ? SharedPreference.getIsPreferencesValue(KEYS[i], settings)
					: SharedPreference.getIsPreferencesValueFirst(KEYS[i], settings));
		}
		View counts = ExistingCustomerActivityTest.start().getWindow().getDecorView();
		for (int i = 0; i < SWITCHES.length; i++) {
			// Every switch was flipped once, so rows shown by default are now GONE and the rest
			// are VISIBLE.
			assertEquals(ExistingCustomerActivityTest.SHOWN_BY_DEFAULT[i] ? View.GONE : View.VISIBLE,
					counts.findViewById(ExistingCustomerActivityTest.ROWS[i]).getVisibility());
		}
	}
}
