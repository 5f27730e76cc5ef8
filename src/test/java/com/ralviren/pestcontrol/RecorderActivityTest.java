/*
 * Follows a voice note from the lead form through RecorderActivity and back into the saved service
 * row. The intent the record button starts is reused to build the recorder. Its stop button
 * finishes with RESULT_OK plus the file name and path. Feeding that result to the lead form and
 * saving with a picked service must store the name on the selected-service row.
 */
package com.ralviren.pestcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.sysatec.dbservices.SelctedServiceControllerClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RecorderActivityTest extends LeadTestBase {

	@Test
	public void stopReturnsRecordingToTheLead() {
		logIn();
		AddLeadActivity lead = AddLeadActivityTest.openLead();
		lead.findViewById(R.id.btnRecord).performClick();
		Intent record = shadowOf(lead).getNextStartedActivityForResult().intent;
		RecorderActivity recorder = Robolectric.buildActivity(RecorderActivity.class, record).setup().get();
		recorder.findViewById(R.id.btnStopRecording).performClick();

		assertTrue(recorder.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(recorder).getResultCode());
		Intent data = shadowOf(recorder).getResultIntent();
		String name = data.getStringExtra("AudioFileName");
		// The name is AUD_, then digits, then .3gp, for example AUD_12345.3gp.
		assertTrue(name, name.matches("AUD_\\d+\\.3gp"));
		// The path extra must be the location CommanFunction.getFileLocation gives for that same
		// name.
		assertEquals(CommanFunction.getFileLocation(recorder, name).getAbsolutePath(), data.getStringExtra("AudioString"));

		shadowOf(lead).receiveResult(record, Activity.RESULT_OK, data);
		assertEquals("Audio recorded successfully", ShadowToast.getTextOfLatestToast());
		// A service is picked before saving because the audio name is stored on the
		// selected-service row.
		AddLeadActivityTest.pick(lead, R.id.btnService, 0);
		AddLeadActivityTest.save(lead);
		assertEquals(name, new SelctedServiceControllerClass(lead)
				.getAllSelectedServices(AddLeadActivityTest.AUTO_ID).get(0).getAudioName());
	}
}
