/*
 * Checks the outbox screen, which lists the logged-in user's leads waiting to upload, and its
 * offline-mode switch, which stops or starts UploadingService. Leads are seeded with
 * UploadingServiceTest.storeLead. The assertions show its user argument decides whose leads
 * appear, its number gives the row's service count, and its last flag decides whether the lead is
 * listed. A broadcast to OutBox1.OutBoxReciever makes the open screen reload. The offline choice
 * is saved in the OfflineMode preferences and read back when the screen opens again.
 */
package com.ralviren.pestcontrol;

import static com.ralviren.backgroundservices.UploadingServiceTest.storeLead;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.ralviren.backgroundservices.UploadingService;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OutBox1Test extends LeadTestBase {

	/**
	 * The one application context used for storing leads, sending the broadcast and checking
	 * started or stopped services.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void listsUsersReadyLeadsWithServiceCountsAndRefreshesOnBroadcast() {
		logIn();
		storeLead(app, "demo", "1", "", "", 2, true);
		storeLead(app, "demo", "1", "", "", 1, false);
		storeLead(app, "sam", "1", "", "", 1, true);
		OutBox1 outbox = Robolectric.buildActivity(OutBox1.class).setup().get();
		// Only the first seeded lead counts: the second belongs to demo but has its flag false,
		// and the third belongs to sam.
		assertEquals("1", ((TextView) outbox.findViewById(R.id.outBoxCount)).getText().toString());
		ListView list = outbox.findViewById(R.id.outBoxListView);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		// The row shows the customer name that storeLead writes, in the account_No_Txt view.
		assertEquals("Ann Lee", ((TextView) row.findViewById(R.id.account_No_Txt)).getText().toString());
		assertEquals("No Of Services:2", ((TextView) row.findViewById(R.id.serviceNumberTxt)).getText().toString());

		storeLead(app, "demo", "1", "", "", 1, true);
		// The intent names the receiver class directly. The main-looper idle below runs its
		// handling before the count is read.
		app.sendBroadcast(new Intent(app, OutBox1.OutBoxReciever.class));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2", ((TextView) outbox.findViewById(R.id.outBoxCount)).getText().toString());
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, outbox.findViewById(R.id.feedBackMsg).getVisibility());
	}

	@Test
	public void offlineModeStopsAndRestartsUploadAndIsShownOnReopen() {
		OutBox1 outbox = Robolectric.buildActivity(OutBox1.class).setup().get();
		// Registers UploadingService as running, so ticking offline mode finds it and stops it.
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(app, UploadingService.class);
		shadowOf(app.getSystemService(ActivityManager.class)).setServices(List.of(running));
		SharedPreferences prefs = app.getSharedPreferences("OfflineMode", 0);
		CheckBox offline = outbox.findViewById(R.id.check_offline_mode);

		offline.performClick();
		assertEquals(UploadingService.class.getName(),
				shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertEquals("true", prefs.getString("IsOfflineModeChecked", ""));

		// Reopening must restore the checked state from preferences. The two null checks show that
		// opening the screen alone neither stops nor starts the service.
		offline = Robolectric.buildActivity(OutBox1.class).setup().get().findViewById(R.id.check_offline_mode);
		assertTrue(offline.isChecked());
		assertNull(shadowOf(app).getNextStoppedService());
		assertNull(shadowOf(app).getNextStartedService());
		// Unticking starts the upload service again and stores "false".
		offline.performClick();
		assertEquals(UploadingService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals("false", prefs.getString("IsOfflineModeChecked", ""));
	}
}
