/*
 * Runs UploadingService against the test server from LeadTestBase after logIn, with leads written
 * straight into the local tables by storeLead. One test waits for the real timer. One runs a
 * single pass of the timer task by reflection, to check what was sent and what was kept. One
 * drives the connectivity receiver. serverLead reads the server's lead history to see what
 * arrived, and each service is destroyed in a finally block so its timer does not outlive the
 * test.
 */
package com.ralviren.backgroundservices;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.ralviren.pestcontrol.CommanFunction;
import com.ralviren.pestcontrol.CustomHttpClient;
import com.ralviren.pestcontrol.LeadTestBase;
import com.ralviren.pestcontrol.OutBox1;
import com.sysatec.dbservices.MasterControllerClass;
import com.sysatec.dbservices.SelctedServiceControllerClass;
import com.sysatec.dto.MasterDto;
import com.sysatec.dto.SelectedServiceDto;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowConnectivityManager;

@RunWith(RobolectricTestRunner.class)
public class UploadingServiceTest extends LeadTestBase {

	private final Application app = RuntimeEnvironment.getApplication();
	private final SelctedServiceControllerClass details = new SelctedServiceControllerClass(app);

	@Test
	public void timerUploadsReadyLeadWithPhotoAndVoiceNote() throws Exception {
		logIn();
		// The files go where getFileLocation puts them, which is the folder the upload reads the
		// stored names from; their bytes are later compared with what the server received.
		Files.write(CommanFunction.getFileLocation(app, "IMG_1.jpg").toPath(), new byte[] { 1, 2, 3 });
		Files.write(CommanFunction.getFileLocation(app, "voice1.3gp").toPath(), new byte[] { 4, 5 });
		String autoId = storeLead(app, "demo", "1", "IMG_1.jpg", "voice1.3gp", 1, true);
		ServiceController<UploadingService> service = Robolectric.buildService(UploadingService.class).create();
		try {
			// the service's timer makes its first pass 10 s after creation
			long end = System.currentTimeMillis() + 25000;
			// The 25 s deadline leaves 15 s beyond the first pass; polling every 200 ms ends the
			// wait as soon as no master is left for upload.
			while (!new MasterControllerClass(app).getAllMasterEntryForUploading().isEmpty()) {
				if (System.currentTimeMillis() > end) {
					fail("no upload");
				}
				Thread.sleep(200);
			}
		} finally {
			service.destroy();
		}
		// An uploaded lead loses its service rows from the local table as well as its master.
		assertTrue(details.getAllSelectedServices().isEmpty());
		JSONObject lead = serverLead(autoId);
		assertEquals("1", lead.getString("Service_Id"));
		// The server's JSON key is spelled Sevice_Name, and the assertion must use that spelling.
		assertEquals("Termite Inspection", lead.getString("Sevice_Name"));
		assertArrayEquals(new byte[] { 1, 2, 3 }, server.uploads().get("image/IMG_1.jpg"));
		assertArrayEquals(new byte[] { 4, 5 }, server.uploads().get("audio/voice1.3gp"));
		// Success is also announced by a broadcast aimed explicitly at OutBox1's receiver, so the
		// match is on the component, not on an action.
		assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> i.getComponent() != null
				&& i.getComponent().getClassName().equals(OutBox1.OutBoxReciever.class.getName())));
	}

	@Test
	public void refusedServicesUnsentPhotosAndLeadsUnderReviewStayInLocalTables() throws Exception {
		logIn();
		// insertMaster refuses the user; detailinsert refuses an AutoID under another company id
		String unknownUser = storeLead(app, "nobody", "1", "", "", 1, true);
		String otherCompany = storeLead(app, "demo", "2", "", "", 1, true);
		String underReview = storeLead(app, "demo", "1", "", "", 1, false);
		// the photo uploader is down
		Files.write(CommanFunction.getFileLocation(app, "IMG_2.jpg").toPath(), new byte[] { 1 });
		String photoNotSent = storeLead(app, "demo", "1", "IMG_2.jpg", "", 1, true);
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("DB_PestControl").getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
		// Changes the image uploader URL on every row of tbl_USER_INFO; the handle is closed
		// before the service opens the same database.
		db.execSQL("update tbl_USER_INFO set imageUploader=?", new Object[] { server.url() + "/Down.ashx" });
		db.close();
		ServiceController<UploadingService> service = Robolectric.buildService(UploadingService.class).create();
		try {
			// one pass of the service's timer task, without its 10 s delay
			Field task = UploadingService.class.getDeclaredField("updateTask");
			// Running the task on the test thread makes the pass synchronous, so the tables can be
			// checked as soon as run returns.
			task.setAccessible(true);
			((TimerTask) task.get(service.get())).run();
		} finally {
			service.destroy();
		}
		ArrayList<SelectedServiceDto> left = details.getAllSelectedServices();
		// The no-argument query returns rows in insertion order and leaves out underReview's
		// service, which is still "false"; the per-lead query at the end still finds it.
		assertEquals(3, left.size());
		assertEquals(unknownUser, left.get(0).getAuto_id());
		assertEquals(otherCompany, left.get(1).getAuto_id());
		assertEquals(photoNotSent, left.get(2).getAuto_id());
		assertNull(serverLead(unknownUser));
		// otherCompany's master reached the server but its service did not, so the server lead has
		// an empty Service_Id.
		assertEquals("", serverLead(otherCompany).getString("Service_Id"));
		// photoNotSent's service reached the server, yet its local row stays because its photo
		// upload failed.
		assertEquals("1", serverLead(photoNotSent).getString("Service_Id"));
		assertNull(serverLead(underReview));
		ArrayList<MasterDto> waiting = new MasterControllerClass(app).getAllMasterEntryForUploading();
		assertEquals(4, waiting.size()); // each lead keeps its master until all its services are sent
		// Index 2 follows insertion order: unknownUser, otherCompany, underReview, photoNotSent.
		assertEquals(underReview, waiting.get(2).getAuto_id());
		assertEquals(1, details.getAllSelectedServices(underReview).size());
	}

	@Test
	public void networkChangeStartsUploadOnlyWithNetwork() {
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// Idling the main looper delivers the broadcast to the receiver before the assertion runs.
		shadowOf(Looper.getMainLooper()).idle();
		// getNextStartedService removes the entry it returns, so the later null check sees only
		// starts caused by the second broadcast.
		assertEquals(UploadingService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
		ShadowConnectivityManager network = shadowOf(app.getSystemService(ConnectivityManager.class));
		// With no Wi-Fi or mobile network info, the receiver finds no network and starts nothing.
		network.setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		network.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedService());
	}

	/** Stores a lead the way AddLeadActivity saves it (and Submit readies it); returns its auto id. */
	public static String storeLead(Context app, String user, String companyId, String image, String audio,
			int services, boolean ready) {
		MasterControllerClass masters = new MasterControllerClass(app);
		String autoId = masters.getNewAutoId();
		MasterDto m = new MasterDto();
		m.setAuto_id(autoId);
		m.setFname("Ann");
		m.setLname("Lee");
		m.setPhno("5550100");
		m.setEmail_id("");
		m.setAccNo("0");
		m.setStatus("new");
		m.setAcomment("");
		m.setSendDate(new SimpleDateFormat("M/d/yyyy h:m a", Locale.US).format(new Date()));
		m.setIsOffline("False");
		masters.addMaterEntryMethod(m, user);
		SelctedServiceControllerClass details = new SelctedServiceControllerClass(app);
		// Adds one service row per count, each with the same auto id; a count of 0 stores a master
		// with no services.
		for (int i = 1; i <= services; i++) {
			SelectedServiceDto s = new SelectedServiceDto();
			s.setAuto_id(autoId);
			s.setServiceName("Termite Inspection");
			s.setService_Id("1");
			s.setComment("");
			s.setUrgency("Hot");
			s.setImageName(image);
			s.setAudioName(audio);
			s.setAcNo("0");
			s.setStatus("false");
			s.setCompany_Id(companyId);
			s.setZipcode("");
			details.addSlectedServicesMethod(s, user);
		}
		if (ready) {
			// Left unset, the services stay "false", which is how the underReview lead is built.
			details.setStatusTrue(autoId);
		}
		return autoId;
	}

	/** The lead of that auto id in demo's server history, or null. */
	private JSONObject serverLead(String autoId) throws Exception {
		ArrayList<NameValuePair> p = new ArrayList<>();
		p.add(new BasicNameValuePair("key", "getleadhistory"));
		p.add(new BasicNameValuePair("Uname", "demo"));
		p.add(new BasicNameValuePair("cKey", "DEMO"));
		p.add(new BasicNameValuePair("ndays", "10"));
		// The answer must parse as a JSON array; anything else throws JSONException and fails the
		// test.
		JSONArray leads = new JSONArray(CustomHttpClient.executeHttpPost(server.url() + "/ServiceHandler.ashx", p));
		for (int i = 0; i < leads.length(); i++) {
			// A linear scan matches on AutoID, and the first match wins.
			if (leads.getJSONObject(i).getString("AutoID").equals(autoId)) {
				return leads.getJSONObject(i);
			}
		}
		return null;
	}
}
