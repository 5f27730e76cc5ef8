/*
 * Checks the lead history screen: with a 3-day span saved first, the list shows the logged-in
 * user's two leads with name, status and office note, and the help button starts UploadingService
 * and opens the outbox.
 */
package com.ralviren.pestcontrol;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralviren.backgroundservices.UploadingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HistoricalDataActivityTest extends LeadTestBase {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void showsUsersLeadHistoryForSettingsDaysAndHelpOpensOutbox() {
		logIn();
		// where SettingsActivity keeps the history days
		app.getSharedPreferences("MessagePref", Context.MODE_PRIVATE).edit().putString("message", "3").commit();
		HistoricalDataActivity history = Robolectric.buildActivity(HistoricalDataActivity.class).setup().get();
		ListView list = history.findViewById(R.id.outBoxListView);
		// The adapter is set only once the history has loaded, so its presence means the rows are
		// ready.
		idleUntil(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		// A lead with no office note shows N/A.
		assertRow(list, 0, "Jane Doe", "New", "N/A");
		assertRow(list, 1, "John Smith", "Scheduled", "Technician booked for Thursday morning");

		history.findViewById(R.id.helpBtn).performClick();
		// The help button does both things: it starts the upload service and it opens the outbox
		// screen.
		assertEquals(UploadingService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals(OutBox1.class.getName(), shadowOf(history).getNextStartedActivity().getComponent().getClassName());
	}

	private static void assertRow(ListView list, int position, String name, String status, String note) {
		// getView with a null convertView inflates a new row, so each call checks only the binding
		// for that position.
		View row = list.getAdapter().getView(position, null, list);
		assertEquals(name, ((TextView) row.findViewById(R.id.txtname)).getText().toString());
		assertEquals(status, ((TextView) row.findViewById(R.id.txtstatus)).getText().toString());
		assertEquals(note, ((TextView) row.findViewById(R.id.txtOfficeNote)).getText().toString());
	}
}
