/*
 * Tests the review screen that lists the services chosen for the open lead and lets the user add
 * more, delete or submit. review picks an entry from the service picker, sets the comment and
 * saves through the AddLeadActivityTest helpers. It then builds the review from the intent that
 * the save starts. row asks the adapter to draw a row directly, so its buttons can be clicked
 * without a layout pass. Stored rows are read back with SelctedServiceControllerClass under
 * AddLeadActivityTest.AUTO_ID.
 */
package com.ralviren.pestcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralviren.backgroundservices.UploadingService;
import com.sysatec.dbservices.SelctedServiceControllerClass;
import com.sysatec.dbservices.ServiceControllerClass;
import com.sysatec.dto.OutboxDto;
import com.sysatec.dto.SelectedServiceDto;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SelectedServicesDisplayClassTest extends LeadTestBase {

	/** Saves "Termite Inspection" (comment given) on the open lead and opens the review it leads to. */
	static SelectedServicesDisplayClass review(AddLeadActivity lead, String comment) {
		// Index 2 of the service picker is Termite Inspection in the server's demo list, as the
		// row check in the first test shows.
		AddLeadActivityTest.pick(lead, R.id.btnService, 2);
		((TextView) lead.findViewById(R.id.commentsEdt)).setText(comment);
		Intent review = AddLeadActivityTest.save(lead);
		return Robolectric.buildActivity(SelectedServicesDisplayClass.class, review).setup().get();
	}

	/** The list row at that position, as the review's adapter draws it. */
	static View row(Activity review, int position) {
		ListView list = review.findViewById(R.id.selectedServiceList);
		// With a null convertView the adapter builds a fresh row from its current data, so calling
		// this again after a change shows the new content.
		return list.getAdapter().getView(position, null, list);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void addMoreReturnsOkAndDeleteAsksFirst() {
		logIn();
		AddLeadActivity lead = AddLeadActivityTest.openLead();
		SelectedServicesDisplayClass first = review(lead, "");
		first.findViewById(R.id.btnAddMore).performClick();
		assertTrue(first.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(first).getResultCode());
		// Handing the result back brings the lead form up again, so a second service is added
		// under the same lead.
		shadowOf(lead).receiveResult(first.getIntent(), shadowOf(first).getResultCode(), null);
		// Second pass: service 0, General Pest Control, with urgency 2. The termite row had no
		// urgency picked and shows Warm, the value login stores as the company's default urgency.
		AddLeadActivityTest.pick(lead, R.id.btnService, 0);
		AddLeadActivityTest.pick(lead, R.id.btnUrgency, 2);
		SelectedServicesDisplayClass review = Robolectric.buildActivity(SelectedServicesDisplayClass.class,
				AddLeadActivityTest.save(lead)).setup().get();
		ListView list = review.findViewById(R.id.selectedServiceList);
		// Both saves belong to one lead, so the review lists two rows, with termite first.
		assertEquals(2, list.getAdapter().getCount());
		View termite = row(review, 0);
		assertEquals("Termite Inspection|Full inspection for termites and wood damage|Warm", text(termite, R.id.serviceType)
				+ "|" + text(termite, R.id.serviceDescription) + "|" + text(termite, R.id.levelOfUrge));

		termite.findViewById(R.id.btnDelete).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("Are you sure you want to delete the selected service?",
				((TextView) confirm.findViewById(R.id.txtDialogMsg)).getText().toString());
		// Cancel must leave both stored rows in place.
		confirm.findViewById(R.id.btndialogCancel).performClick();
		assertEquals(2, new SelctedServiceControllerClass(review).getAllSelectedServices(AddLeadActivityTest.AUTO_ID).size());
		termite.findViewById(R.id.btnDelete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btndilogOk).performClick();
		List<SelectedServiceDto> rows = new SelctedServiceControllerClass(review).getAllSelectedServices(AddLeadActivityTest.AUTO_ID);
		assertEquals(1, rows.size());
		assertEquals("General Pest Control", rows.get(0).getServiceName());
		// Confirming the delete also updates the adapter behind the open list, not only the store.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("General Pest Control", text(row(review, 0), R.id.serviceType));

		// a service the company has since taken off its list still shows, with no description
		new ServiceControllerClass(review).addServiceMethod(new ArrayList<>());
		assertEquals("General Pest Control|", text(row(review, 0), R.id.serviceType) + "|"
				+ text(row(review, 0), R.id.serviceDescription));
	}

	@Test
	public void submitMarksLeadReadyStartsUploadClosesLeadOpensTabs() {
		logIn();
		AddLeadActivity lead = AddLeadActivityTest.openLead();
		// Instrumentation runs the lead form's real pause and resume callbacks.
		Instrumentation device = ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation();
		for (int i = 0; i < 2; i++) { // round trips from the form: a photo, the voice note
			device.callActivityOnPause(lead);
			device.callActivityOnResume(lead);
		}
		SelectedServicesDisplayClass review = review(lead, "");
		review.findViewById(R.id.btnSubmit).performClick();
		// Runs the work that submit posts to the main looper before the store is read.
		shadowOf(Looper.getMainLooper()).idle();

		// After submit the lead is in demo's upload list exactly once, and its selected-service
		// rows have been cleared.
		List<OutboxDto> ready = new SelctedServiceControllerClass(review).getAllToBeUploded("demo");
		assertEquals(1, ready.size());
		assertEquals(AddLeadActivityTest.AUTO_ID, ready.get(0).getAutoId());
		assertTrue(new SelctedServiceControllerClass(review).getAllSelectedServices(AddLeadActivityTest.AUTO_ID).isEmpty());
		assertEquals(UploadingService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
		// Submit finishes the lead form as well as leaving the review, and opens the tabs.
		assertTrue(lead.isFinishing());
		assertEquals(TabBarActivity.class.getName(), shadowOf(review).getNextStartedActivity().getComponent().getClassName());
	}
}
