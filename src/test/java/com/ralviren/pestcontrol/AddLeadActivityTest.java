/*
 * Drives the lead form AddLeadActivity through Robolectric: it opens the form with a customer's
 * extras, picks a service and an urgency from list dialogs, attaches gallery and camera photos,
 * and saves. The saved rows are then read back through MasterControllerClass and
 * SelctedServiceControllerClass under the auto id. openLead has to run after a login and before
 * any pick or save, because it stores the auto id and waits until the form's service download is
 * done. Each save returns the review screen's intent, and the test hands it back through
 * receiveResult to act as the review closing.
 */
package com.ralviren.pestcontrol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.EditText;

import com.devsmart.android.ui.HorizontalListView;
import com.sysatec.dbservices.MasterControllerClass;
import com.sysatec.dbservices.SelctedServiceControllerClass;
import com.sysatec.dto.SelectedServiceDto;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddLeadActivityTest extends LeadTestBase {

	/**
	 * Auto id written to the autoIdPref preference by openLead; the tests look up master entries
	 * and selected-service rows by this same value, and the review intent carries it as autoId.
	 */
	static final String AUTO_ID = "123456789";
	/**
	 * Absolute folder used both as the external storage root and as the public Pictures folder; it
	 * is set once when the class loads, so every test in the run gets the same path.
	 */
	static final Path CARD = Paths.get("target", "sdcard").toAbsolutePath();

	/** Opens the lead form as ExistingCustomerActivity does and waits for the service download. */
	static AddLeadActivity openLead() {
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("autoIdPref", Context.MODE_APPEND).edit().putString("auto_id", AUTO_ID).commit();
		// Account number 10045 comes back later as the review intent's accNo and as each saved
		// row's account number.
		Intent intent = new Intent(app, AddLeadActivity.class).putExtra("accNo", "10045").putExtra("fname", "Jane")
				.putExtra("lname", "Doe").putExtra("Phno", "5550100").putExtra("email", "").putExtra("zipCode", "30301");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the device's card
		// as on a device, the public Pictures folder lies on the card; one card for the whole run,
		// since the FileProvider keeps the card it first sees
		ShadowEnvironment.setExternalStorageDirectory(CARD);
		ShadowEnvironment.setExternalStoragePublicDirectory(CARD);
		AddLeadActivity lead = Robolectric.buildActivity(AddLeadActivity.class, intent).setup().get();
		// The form shows a dialog while it downloads services; waiting until the latest dialog is
		// hidden means the service list is ready before anything is picked.
		idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		// starts made before (the login's next screen) are recorded too; drop them
		while (shadowOf(lead).getNextStartedActivityForResult() != null) {
		}
		return lead;
	}

	/** Clicks the button and picks the item of the list dialog it opens. */
	static void pick(Activity screen, int button, int item) {
		screen.findViewById(button).performClick();
		// clickOnItem takes a zero-based position; for example, item 2 of the service list is
		// Termite Inspection.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	static String text(Activity screen, int id) {
		// The service and urgency pickers show the current choice as the button's label, which is
		// why the view is cast to Button.
		return ((Button) screen.findViewById(id)).getText().toString();
	}

	static CharSequence alertAfterSave(Activity screen) {
		screen.findViewById(R.id.saveLeadBtn).performClick();
		// If the click shows no alert, the message of an alert shown earlier is read instead.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage();
	}

	/** Saves the form and returns the review screen it opens. */
	static Intent save(AddLeadActivity lead) {
		lead.findViewById(R.id.saveLeadBtn).performClick();
		// The caller passes this intent back to receiveResult to act as the review screen
		// returning.
		return shadowOf(lead).getNextStartedActivityForResult().intent;
	}

	@Test
	public void servicesDownloadedForPickerAndKeptForOffline() {
		logIn();
		AddLeadActivity lead = openLead();
		assertEquals("Warm", text(lead, R.id.btnUrgency));
		lead.findViewById(R.id.btnService).performClick();
		String[] services = { "General Pest Control", "Rodent Exclusion", "Termite Inspection" };
		// The items appear in the order the form lists them; position 2 is picked next.
		assertArrayEquals(services, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems());
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		assertEquals("Termite Inspection", text(lead, R.id.btnService));
		// Position 2 of the urgency list is Hot, which replaces the Warm default.
		pick(lead, R.id.btnUrgency, 2);
		assertEquals("Hot", text(lead, R.id.btnUrgency));

		// With no active network, the second open finds the device offline.
		shadowOf((ConnectivityManager) lead.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		int dialogs = ShadowDialog.getShownDialogs().size();
		AddLeadActivity offline = openLead();
		// The shown-dialog count does not change, so no download dialog appeared, and the services
		// listed next must come from what the first open stored.
		assertEquals("no download offline", dialogs, ShadowDialog.getShownDialogs().size());
		offline.findViewById(R.id.btnService).performClick();
		assertArrayEquals(services, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems());
	}

	@Test
	public void galleryPhotosTwoAtMostAndLongPressDeletes() {
		logIn();
		AddLeadActivity lead = openLead();
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		Uri uri = Uri.parse("content://media/external/images/media/7");
		// Each read of the content uri gets a fresh stream of a 40x30 PNG, so every gallery result
		// decodes a real image.
		shadowOf(lead.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png.toByteArray()));
		// Two rounds of pick and return fill the form's limit of two photos.
		for (int i = 0; i < 2; i++) {
			lead.findViewById(R.id.btnGallery).performClick();
			Intent pickIntent = shadowOf(lead).getNextStartedActivityForResult().intent;
			assertEquals(Intent.ACTION_GET_CONTENT, pickIntent.getAction());
			// receiveResult matches the pick intent and delivers the uri as if the gallery had
			// returned it.
			shadowOf(lead).receiveResult(pickIntent, Activity.RESULT_OK, new Intent().setData(uri));
		}
		HorizontalListView strip = lead.findViewById(R.id.listImg);
		assertEquals(2, strip.getAdapter().getCount());

		lead.findViewById(R.id.btnGallery).performClick();
		assertEquals("You have alredy attached max limit of Photo", ShadowToast.getTextOfLatestToast());
		// At the limit, the gallery button shows a toast and starts nothing.
		assertNull(shadowOf(lead).getNextStartedActivityForResult());

		// A long press on the first thumbnail deletes it, so the strip's adapter count drops from
		// 2 to 1.
		assertTrue(strip.getChildAt(0).performLongClick());
		assertEquals(1, strip.getAdapter().getCount());

		// saved, back from the review without a result, saved again: still one row with one photo
		pick(lead, R.id.btnService, 0);
		Intent review = save(lead);
		// RESULT_CANCELED leaves the form as it was, unlike RESULT_OK in the save test below, so
		// the second save reuses the same service choice without a new pick.
		shadowOf(lead).receiveResult(review, Activity.RESULT_CANCELED, null);
		save(lead);
		List<SelectedServiceDto> rows = new SelctedServiceControllerClass(lead).getAllSelectedServices(AUTO_ID);
		assertEquals(1, rows.size());
		String photo = rows.get(0).getImageName();
		// The saved name must be IMG_ followed by hex digits and dashes with a jpg extension, for
		// example IMG_3f2a-01.jpg.
		assertTrue(photo, photo.matches("IMG_[-0-9a-f]+\\.jpg"));
		// CommanFunction.getFileLocation turns the stored name into a file, which must exist on
		// disk.
		assertTrue(CommanFunction.getFileLocation(lead, photo).exists());
	}

	@Test
	public void cameraPhotoKeptWhenFormIsRecreatedMeanwhile() {
		logIn();
		// The controller is kept instead of just the activity so the form can be recreated later;
		// the intent is taken from a form opened by openLead, so it carries the same extras.
		ActivityController<AddLeadActivity> form = Robolectric.buildActivity(AddLeadActivity.class,
				openLead().getIntent()).setup();
		idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		form.get().findViewById(R.id.btnCamera1).performClick();
		// EXTRA_OUTPUT on the camera intent is the uri the photo should be written to.
		Uri photo = shadowOf(form.get()).getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		form.recreate(); // the system closed the form while the camera was open
		idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		// The result arrives at the recreated instance with no data, so the form has to recover
		// the output uri on its own after recreation.
		shadowOf(form.get()).callOnActivityResult(2, Activity.RESULT_OK, null);
		pick(form.get(), R.id.btnService, 0);
		save(form.get());
		// The stored image name is the uri's last path segment, so the form saves the file name
		// and not the whole uri.
		assertEquals(photo.getLastPathSegment(),
				new SelctedServiceControllerClass(form.get()).getAllSelectedServices(AUTO_ID).get(0).getImageName());
	}

	@Test
	public void saveChecksServiceThenUrgencyWritesMasterOnceAndResetsForm() {
		logIn();
		AddLeadActivity lead = openLead();
		// With no service chosen, the form refuses to save and checks nothing else.
		assertEquals("Please Select Service", alertAfterSave(lead));
		pick(lead, R.id.btnService, 2);
		((EditText) lead.findViewById(R.id.commentsEdt)).setText("Mud tubes by the garage");
		// An audio recording result is given directly; its file name is saved with this service's
		// row.
		shadowOf(lead).callOnActivityResult(AddLeadActivity.REQUEST_AUDIO_RECORD, Activity.RESULT_OK,
				new Intent().putExtra("AudioFileName", "AUD_1.3gp"));
		Intent review = save(lead);
		assertEquals(SelectedServicesDisplayClass.class.getName(), review.getComponent().getClassName());
		assertEquals("10045", review.getStringExtra("accNo"));
		assertEquals(AUTO_ID, review.getStringExtra("autoId"));

		// RESULT_OK from the review resets the form: the service button goes back to its prompt
		// and the comments are cleared.
		shadowOf(lead).receiveResult(review, Activity.RESULT_OK, null);
		assertEquals("--- Choose Service ---", text(lead, R.id.btnService));
		assertEquals("", ((EditText) lead.findViewById(R.id.commentsEdt)).getText().toString());
		assertEquals("Please Select Service", alertAfterSave(lead));
		pick(lead, R.id.btnService, 0);
		// After the reset the urgency has to be picked again, while the first save used the Warm
		// default.
		assertEquals("Please select urgency", alertAfterSave(lead));
		pick(lead, R.id.btnUrgency, 2);
		save(lead);

		// Two saves under one auto id make one master entry ready for upload but one
		// selected-service row each.
		assertEquals(1, new MasterControllerClass(lead).getAllMasterEntryForUploading().size());
		assertEquals(AUTO_ID, new MasterControllerClass(lead).getAllMasterEntryForUploading().get(0).getAuto_id());
		List<SelectedServiceDto> rows = new SelctedServiceControllerClass(lead).getAllSelectedServices(AUTO_ID);
		assertEquals(2, rows.size());
		SelectedServiceDto first = rows.get(0);
		// The fields are joined with slashes so one comparison covers them all; getService_Id
		// gives 1 for Termite Inspection here.
		assertEquals("Termite Inspection/1/Warm/Mud tubes by the garage/10045", first.getServiceName() + "/"
				+ first.getService_Id() + "/" + first.getUrgency() + "/" + first.getComment() + "/" + first.getAcNo());
		assertEquals("AUD_1.3gp", first.getAudioName());
		// The trailing empty part shows that the second row has no audio name and does not take
		// the first row's.
		assertEquals("General Pest Control/Hot/", rows.get(1).getServiceName() + "/" + rows.get(1).getUrgency() + "/"
				+ rows.get(1).getAudioName());
	}
}
