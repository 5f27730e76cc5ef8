package com.ralviren.pestcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.sysatec.dbservices.SelctedServiceControllerClass;
import com.sysatec.dto.SelectedServiceDto;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpdateFeedBackClassTest extends LeadTestBase {

	@Test
	public void updateRewritesRowAndReviewReloads() {
		logIn();
		SelectedServicesDisplayClass review = SelectedServicesDisplayClassTest.review(AddLeadActivityTest.openLead(), "Mud tubes");
		SelectedServicesDisplayClassTest.row(review, 0).findViewById(R.id.btnUpdate).performClick();
		Intent update = shadowOf(review).getNextStartedActivityForResult().intent;
		UpdateFeedBackClass edit = Robolectric.buildActivity(UpdateFeedBackClass.class, update).setup().get();
		EditText comment = edit.findViewById(R.id.commentsEdt);
		assertEquals("Termite Inspection|Warm|Mud tubes", AddLeadActivityTest.text(edit, R.id.btnService) + "|"
				+ AddLeadActivityTest.text(edit, R.id.btnUrgency) + "|" + comment.getText());

		AddLeadActivityTest.pick(edit, R.id.btnService, 1);
		AddLeadActivityTest.pick(edit, R.id.btnUrgency, 0);
		comment.setText("Traps under the deck");
		edit.findViewById(R.id.saveLeadBtn).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
		assertTrue(edit.isFinishing());
		List<SelectedServiceDto> rows = new SelctedServiceControllerClass(edit).getAllSelectedServices(AddLeadActivityTest.AUTO_ID);
		assertEquals(1, rows.size());
		SelectedServiceDto row = rows.get(0);
		assertEquals("Rodent Exclusion/3/Hot/Traps under the deck/10045", row.getServiceName() + "/" + row.getService_Id()
				+ "/" + row.getUrgency() + "/" + row.getComment() + "/" + row.getAcNo());

		shadowOf(review).receiveResult(update, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
		assertEquals("Rodent Exclusion",
				SelectedServicesDisplayClassTest.text(SelectedServicesDisplayClassTest.row(review, 0), R.id.serviceType));
	}
}
