/*
 * Robolectric tests for UpdateFeedBackClass, the screen that opens when Update is clicked on a
 * review row and edits one stored selected service. Each test saves a lead with one service using
 * the helpers of the other lead tests, clicks Update on the first review row, and builds the edit
 * screen from the intent the review started for a result. One test checks that the edits reach
 * tbl_Selected_Service and the reloaded review. The other checks that a camera photo survives the
 * screen being recreated before the camera result arrives.
 */
package com.ralviren.pestcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

import com.sysatec.dbservices.SelctedServiceControllerClass;
import com.sysatec.dto.SelectedServiceDto;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class UpdateFeedBackClassTest extends LeadTestBase {

	/** Saves a lead with one service and taps its Update on the review; returns the review. */
	private SelectedServicesDisplayClass reviewAndUpdate() {
		logIn();
		SelectedServicesDisplayClass review = SelectedServicesDisplayClassTest.review(AddLeadActivityTest.openLead(), "Mud tubes");
		SelectedServicesDisplayClassTest.row(review, 0).findViewById(R.id.btnUpdate).performClick();
		return review;
	}

	@Test
	public void updateRewritesRowAndReviewReloads() {
		SelectedServicesDisplayClass review = reviewAndUpdate();
		// getNextStartedActivityForResult takes the intent off the shadow's queue, so it is read
		// once here and kept; the same intent is passed back later as the request in
		// receiveResult.
		Intent update = shadowOf(review).getNextStartedActivityForResult().intent;
		// setup() runs the activity through create, start, post-create, resume and visible, so its
		// views exist and are filled before they are read.
		UpdateFeedBackClass edit = Robolectric.buildActivity(UpdateFeedBackClass.class, update).setup().get();
		EditText comment = edit.findViewById(R.id.commentsEdt);
		assertEquals("Termite Inspection|Warm|Mud tubes", AddLeadActivityTest.text(edit, R.id.btnService) + "|"
				+ AddLeadActivityTest.text(edit, R.id.btnUrgency) + "|" + comment.getText());

		// Index 1 of the service choices and index 0 of the urgency choices; the row assertion
		// below shows these resolve to "Rodent Exclusion" with service id 3 and to "Hot".
		AddLeadActivityTest.pick(edit, R.id.btnService, 1);
		AddLeadActivityTest.pick(edit, R.id.btnUrgency, 0);
		comment.setText("Traps under the deck");
		edit.findViewById(R.id.saveLeadBtn).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
		assertTrue(edit.isFinishing());
		// Exactly one row shows that saving rewrote the existing row instead of adding a second
		// one for the same lead.
		List<SelectedServiceDto> rows = new SelctedServiceControllerClass(edit).getAllSelectedServices(AddLeadActivityTest.AUTO_ID);
		assertEquals(1, rows.size());
		SelectedServiceDto row = rows.get(0);
		assertEquals("Rodent Exclusion/3/Hot/Traps under the deck/10045", row.getServiceName() + "/" + row.getService_Id()
				+ "/" + row.getUrgency() + "/" + row.getComment() + "/" + row.getAcNo());
		// The database file is opened read-only so the test reads raw column values directly,
		// apart from the DTO getters.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(edit.getDatabasePath("DB_PestControl").getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
		// The date column holds today's date in M/d/yyyy with no zero padding, for example
		// 3/7/2024.
		assertEquals(new SimpleDateFormat("M/d/yyyy", Locale.US).format(new Date()),
				DatabaseUtils.stringForQuery(db, "select date from tbl_Selected_Service", null));

		// The edit screen's result goes back to the review as if the system had delivered it; the
		// review must then show the new service name in its first row.
		shadowOf(review).receiveResult(update, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
		assertEquals("Rodent Exclusion",
				SelectedServicesDisplayClassTest.text(SelectedServicesDisplayClassTest.row(review, 0), R.id.serviceType));

		row.setAudioName(null); // a field with no value is stored as none, not as the text "null"
		new SelctedServiceControllerClass(edit).updateDetailedRecord(row, "demo");
		// DatabaseUtils.stringForQuery gives Java null only when the column holds SQL NULL, so a
		// stored text "null" would fail this check.
		assertNull(DatabaseUtils.stringForQuery(db, "select audioName from tbl_Selected_Service", null));
		db.close();
	}

	@Test
	public void cameraPhotoKeptWhenScreenIsRecreatedMeanwhile() {
		Intent update = shadowOf(reviewAndUpdate()).getNextStartedActivityForResult().intent;
		ActivityController<UpdateFeedBackClass> form = Robolectric.buildActivity(UpdateFeedBackClass.class, update).setup();
		form.get().findViewById(R.id.btnCamera1).performClick();
		// The camera intent carries the photo's target location in EXTRA_OUTPUT; its last path
		// segment is the file name the saved row must hold.
		Uri photo = shadowOf(form.get()).getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertEquals("content", photo.getScheme()); // a file URI may not leave the app
		// recreate() destroys the activity and rebuilds it from its saved instance state, so the
		// photo location must be restored from that state.
		form.recreate(); // the system closed the screen while the camera was open
		// Request code 2 is the code this test expects for the first camera button. The data
		// intent is null, so the screen must use the location it kept, not anything in the result.
		shadowOf(form.get()).callOnActivityResult(2, Activity.RESULT_OK, null);
		form.get().findViewById(R.id.saveLeadBtn).performClick();
		assertEquals(photo.getLastPathSegment(), new SelctedServiceControllerClass(form.get())
				.getAllSelectedServices(AddLeadActivityTest.AUTO_ID).get(0).getImageName());
	}
}
