/*
 * Edits one saved lead, passed in through intent extras, and writes the changes back to the local
 * database. initialise fills the service and urgency buttons, the comment box and a horizontal
 * strip of image thumbnails from those extras. The user can pick another service or urgency, add
 * camera photos, record audio and long-press a thumbnail to remove it; Save builds a
 * SelectedServiceDto, hands it to SelctedServiceControllerClass.updateDetailedRecord and finishes
 * with the lead's identifiers as the result. Three lists are shared across these paths:
 * tempStoreImageName holds the attached file names that get saved, listImg holds the thumbnails
 * the adapter shows, and tempImagList records names whose files are not to be recompressed.
 * TacPicture must set ImageName before the camera returns, because onActivityResult appends that
 * name and rebuilds the thumbnails.
 */
package com.ralviren.pestcontrol;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager.NameNotFoundException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.devsmart.android.ui.HorizontalListView;
import com.sysatec.adapter.MyListAdapter;
import com.sysatec.commanfunction.SharedPreference;
import com.sysatec.dbhelper.DBHelper;
import com.sysatec.dbservices.SelctedServiceControllerClass;
import com.sysatec.dbservices.ServiceControllerClass;
import com.sysatec.dbservices.UserControllerServiceClass;
import com.sysatec.dto.ImgDto;
import com.sysatec.dto.SelectedServiceDto;
import com.sysatec.dto.ServiceDto;
import com.sysatec.dto.UserDto;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Needs string extras "_id", "auto_id", "serviceName", "comment", "urgency", "imageName",
 * "audioName" and "acNo"; "_id" must parse as an int, and "acNo" and "urgency" are dereferenced
 * without a null check.
 */
public class UpdateFeedBackClass extends Activity {

	/**
	 * imageUri is the FileProvider URI given to the camera as EXTRA_OUTPUT in TacPicture.
	 */
	Uri imageUri, vedioUri;
	EditText commentsEdt;
	HorizontalListView imageListView;
	private ServiceControllerClass objService;

	TextView headerTxtview, account_No_Lable_In_Feedback, account_No_In_Feedback;

	/**
	 * Request code for the camera intent, matched in onActivityResult.
	 */
	int REQUEST_ACTIVITY_CAPTURE = 2;

	/**
	 * Comma-joined image names from the "imageName" extra; null when the extra is absent.
	 */
	String imageNameToBeUpdated = "";
	static int lastCount, resNewCount;

	ImageView btnFeedbackBack;

	public static final int REQUEST_Gallery_ACTIVITY_CODE = 149;

	/**
	 * Request code for RecorderActivity, matched in onActivityResult to pick up the recorded file
	 * name.
	 */
	public static final int REQUEST_AUDIO_RECORD = 150;

	String VedioPATH;
	Button helpBtn, btnService, btnUrgency;
	MyListAdapter adapter;
	/**
	 * Row id of the lead, parsed from the "_id" extra and copied into the DTO on save.
	 */
	int _idToBeUpdated;
	/**
	 * Values read from the extras; the four customer fields are filled only when acNo is "0", and
	 * are otherwise "".
	 */
	String auto_IdToUpadated, serviceNameToBeUpdated,
			commentToBeUpdated, urgencyToBeUpdated, acNoToBeUpdated,
			audioNameToBeUpdated, fnameToBeUpdated,
			lnameToBeUpdated, phnoToBeUpdated, emailToBeUpdated;
	/**
	 * Both come from the recorder's result extras; AudioFileName becomes audioName, which is what
	 * gets saved.
	 */
	String AudioString, AudioFileName;

	SharedPreferences preferences;
	Button btnOutbox, btnCamera1, saveLeadBtn, btnHistory, btnRecord,
			btnGallery, btnimgLogOut;
	/**
	 * Static, so the last chosen service name and id are shared by every instance of this class
	 * and outlive the activity.
	 */
	public static String SelectedService_Name;
	public static int SelectedService_Id;
	Document doc;
	NodeList nodes;
	LinearLayout fotterLayout;
	ProgressDialog progDailog;
	/**
	 * Services loaded from the database; their names, sorted, become the items of the service
	 * dialog.
	 */
	ArrayList<ServiceDto> DwnServiceList;
	String[] ServiceArrayForSpinner;
	Bitmap photo, bitmapFromG;
	/**
	 * File names attached to the lead, in display order; Save joins them into ImageNameString and
	 * camera results append to it.
	 */
	ArrayList<String> tempStoreImageName = new ArrayList<String>();
	/**
	 * Filled only on Save; initialise resets it to "" so the join starts empty.
	 */
	public String ImageNameString = "";
	/**
	 * Thumbnails backing MyListAdapter; initialise and both RefreshImage methods add one entry per
	 * name in tempStoreImageName, or a single no_image placeholder.
	 */
	ArrayList<ImgDto> listImg = new ArrayList<ImgDto>();
	/**
	 * Names checked by the RefreshImage methods: a name found here is not passed to CompressImage
	 * again.
	 */
	ArrayList<String> tempImagList = new ArrayList<String>();

	/**
	 * ImageName is the file the camera was last told to write; audioName is the audio file saved
	 * with the lead.
	 */
	String ImageName = "", audioName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature must be requested before setContentView, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.add_lead_layout1);
		// The app's version code is used as the database version; if the lookup fails it stays 0.
		int versionCodeToBeUpdated = 0;
		try {
			versionCodeToBeUpdated = getPackageManager().getPackageInfo(
					getPackageName(), 0).versionCode;

		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		// Opening the database once lets the helper create or upgrade it
		DBHelper db = new DBHelper(UpdateFeedBackClass.this, "DB_PestControl",
				null, versionCodeToBeUpdated);
		SQLiteDatabase newdb = db.getWritableDatabase();
		newdb.close();
		// initialise and hideFooter look up views, so both must run after setContentView.
		initialise();
		hideFooter();

	}

	/**
	 * Hides the footer while the soft keyboard is likely open by comparing the full root height
	 * with the visible window frame on every layout pass; fotterLayout is assigned here and is
	 * used only by that listener.
	 */
	public void hideFooter() {
		fotterLayout = (LinearLayout) findViewById(R.id.fotterLayout);
		final View activityRootView = findViewById(R.id.headLinearLayout);
		activityRootView
				.getViewTreeObserver()
				.addOnGlobalLayoutListener(
						new OnGlobalLayoutListener() {

							@Override
							public void onGlobalLayout() {
								// r will be populated with the coordinates of your view that
								// area still visible.
								Rect r = new Rect();

								activityRootView.getWindowVisibleDisplayFrame(r);

								// For example, a root height of 1920 and a visible frame of 1100
								// give a difference of 820, which is over 275, so the footer goes
								// GONE; with no keyboard only bars such as the status bar differ
								// and it shows again.
								int heightDiff = activityRootView.getRootView()
										.getHeight()
										- (r.bottom - r.top);
								if (heightDiff > 275) { // if more than 275 pixels,
														// its probably a keyboard
									fotterLayout.setVisibility(View.GONE);
								} else {
									fotterLayout.setVisibility(View.VISIBLE);
								}
							}
						});
	}

	private void initialise() {
		account_No_Lable_In_Feedback = (TextView) findViewById(R.id.account_No_Lable_In_Feedback);
		account_No_In_Feedback = (TextView) findViewById(R.id.account_No_In_Feedback);
		btnService = (Button) findViewById(R.id.btnService);
		// Every button gets its own AllButtonClickListener, which dispatches on the clicked view's
		// id.
		btnService.setOnClickListener(new AllButtonClickListener());
		btnCamera1 = (Button) findViewById(R.id.btnCamera1);
		btnCamera1.setOnClickListener(new AllButtonClickListener());

		btnRecord = (Button) findViewById(R.id.btnRecord);
		btnRecord.setOnClickListener(new AllButtonClickListener());

		saveLeadBtn = (Button) findViewById(R.id.saveLeadBtn);
		saveLeadBtn.setOnClickListener(new AllButtonClickListener());

		btnOutbox = (Button) findViewById(R.id.btnOutbox);
		btnHistory = (Button) findViewById(R.id.btnhistory);
		btnHistory.setOnClickListener(new AllButtonClickListener());

		btnOutbox.setOnClickListener(new AllButtonClickListener());
		btnimgLogOut = (Button) findViewById(R.id.btnimgLogOut);
		btnimgLogOut.setOnClickListener(new AllButtonClickListener());

		btnFeedbackBack = (ImageView) findViewById(R.id.btnFeedbackBack);

		btnFeedbackBack.setOnClickListener(new AllButtonClickListener());
		commentsEdt = (EditText) findViewById(R.id.commentsEdt);
		btnUrgency = (Button) findViewById(R.id.btnUrgency);
		btnUrgency.setOnClickListener(new AllButtonClickListener());

		imageListView = (HorizontalListView) findViewById(R.id.listImg);
		headerTxtview = (TextView) findViewById(R.id.headerTxtview);
		headerTxtview.setText("Update Lead");

		helpBtn = (Button) findViewById(R.id.helpBtn);
		helpBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				About();

			}
		});

		imageListView.setOnItemLongClickListener(new OnGalleryClick());

		// getExtras() and Integer.parseInt make a missing or non-numeric "_id" extra fail here,
		// before the screen is usable.
		_idToBeUpdated = Integer.parseInt(getIntent().getExtras().getString("_id"));
		Log.e("_idToBeUpdated from intent in updateFeedBack class ",
				"_idToBeUpdated from intent in updateFeedBack class "
						+ _idToBeUpdated);
		auto_IdToUpadated = getIntent().getExtras().getString("auto_id");
		Log.e("auto_IdToUpadated from intent in updateFeedBack class ",
				"auto_IdToUpadated from intent in updateFeedBack class "
						+ auto_IdToUpadated);
		serviceNameToBeUpdated = getIntent().getExtras().getString(
				"serviceName");
		Log.e("serviceNameToBeUpdated from intent in updateFeedBack class ",
				"serviceNameToBeUpdated from intent in updateFeedBack class "
						+ serviceNameToBeUpdated);
		commentToBeUpdated = getIntent().getExtras().getString("comment");
		Log.e("commentToBeUpdated from intent in updateFeedBack class ",
				"commentToBeUpdated from intent in updateFeedBack class "
						+ commentToBeUpdated);
		urgencyToBeUpdated = getIntent().getExtras().getString("urgency");
		Log.e("urgencyToBeUpdated from intent in updateFeedBack class ",
				"urgencyToBeUpdated from intent in updateFeedBack class "
						+ urgencyToBeUpdated);
		imageNameToBeUpdated = getIntent().getExtras().getString("imageName");
		Log.e("imageNameToBeUpdated from intent in updateFeedBack class ",
				"imageNameToBeUpdated from intent in updateFeedBack class "
						+ imageNameToBeUpdated);
		audioNameToBeUpdated = getIntent().getExtras().getString("audioName");
		Log.e("audioNameToBeUpdated from intent in updateFeedBack class ",
				"audioNameToBeUpdated from intent in updateFeedBack class "
						+ audioNameToBeUpdated);
		acNoToBeUpdated = getIntent().getExtras().getString("acNo");
		Log.e("acNoToBeUpdated from intent in updateFeedBack class ",
				"acNoToBeUpdated from intent in updateFeedBack class "
						+ acNoToBeUpdated);
		// An account number of "0" marks a lead stored by customer name, so the name, phone and
		// email are taken from the extras and later passed back on save.
		if (acNoToBeUpdated.equalsIgnoreCase("0")) {
			fnameToBeUpdated = getIntent().getExtras().getString("fname");
			Log.e("acNoToBeUpdated found to be 0 and fnameToBeUpdated from intent is:",
					"acNoToBeUpdated found to be 0 and fnameToBeUpdated from intent is: "
							+ fnameToBeUpdated);
			lnameToBeUpdated = getIntent().getExtras().getString("lname");
			Log.e("acNoToBeUpdated found to be 0 and lnameToBeUpdated from intent is:",
					"acNoToBeUpdated found to be 0 and lnameToBeUpdated from intent is: "
							+ lnameToBeUpdated);
			phnoToBeUpdated = getIntent().getExtras().getString("Phno");
			Log.e("acNoToBeUpdated found to be 0 and phnoToBeUpdated from intent is:",
					"acNoToBeUpdated found to be 0 and phnoToBeUpdated from intent is: "
							+ phnoToBeUpdated);
			emailToBeUpdated = getIntent().getExtras().getString("email");
			Log.e("acNoToBeUpdated found to be 0 and emailToBeUpdated from intent is:",
					"acNoToBeUpdated found to be 0 and emailToBeUpdated from intent is: "
							+ emailToBeUpdated);
		} else {
			fnameToBeUpdated = "";
			lnameToBeUpdated = "";
			phnoToBeUpdated = "";
			emailToBeUpdated = "";
		}

		// For such leads the label becomes "Customer Name:" and shows "first last"; otherwise the
		// label keeps its layout text and the number is shown.
		if (acNoToBeUpdated.equalsIgnoreCase("0")) {
			account_No_Lable_In_Feedback.setText("Customer Name:");
			account_No_In_Feedback.setText(fnameToBeUpdated + " "
					+ lnameToBeUpdated);
		} else {
			account_No_In_Feedback.setText(acNoToBeUpdated);
		}

		btnService.setText(serviceNameToBeUpdated);
		commentsEdt.setText(commentToBeUpdated);

		// The stored urgency is matched ignoring case; a value matching none of the four leaves
		// the button with its layout text.
		if (urgencyToBeUpdated.equalsIgnoreCase("hot")) {
			Log.e("inside enabling hot radio", "inside enabling hot radio");
			btnUrgency.setText("Hot");
		} else if (urgencyToBeUpdated.equalsIgnoreCase("cold")) {
			Log.e("inside enabling cold radio", "inside enabling cold radio");
			btnUrgency.setText("cold");
		} else if (urgencyToBeUpdated.equalsIgnoreCase("Warm")) {
			Log.e("inside enabling Warm radio", "inside enabling Warm radio");
			btnUrgency.setText("Warm");
		} else if (urgencyToBeUpdated.equalsIgnoreCase("Service Issue")) {
			Log.e("inside enabling Service Issue radio",
					"inside enabling Service Issue radio");
			btnUrgency.setText("Service Issue");
		}
		// "imageName" holds the stored image names joined by commas, for example "a.jpg,b.jpg". An
		// empty entry, such as the one produced by splitting "", or one whose file cannot be
		// decoded is shown as the no_image placeholder, so listImg keeps step with
		// tempStoreImageName.
		if (imageNameToBeUpdated != null) {
			String[] previouslyCapturedImageArray = imageNameToBeUpdated
					.split(",");

			for (int i = 0; i < previouslyCapturedImageArray.length; i++) {
				if (i != previouslyCapturedImageArray.length) {
					Log.e("imageNameToBeUpdated from previouslyCapturedImageArray are:",
							"imageNameToBeUpdated from previouslyCapturedImageArray are:"
									+ previouslyCapturedImageArray[i]);
				}
			}

			for (int i = 0; i < previouslyCapturedImageArray.length; i++) {
				if (i != previouslyCapturedImageArray.length) {
					// Every split entry is recorded, including empty ones, so tempStoreImageName
					// and listImg get one entry each per position.
					tempStoreImageName.add(previouslyCapturedImageArray[i]);
					Log.e("tempStoreImageName main jo image add kari hai wo ",
							"tempStoreImageName main jo image add kari hai wo "
									+ tempStoreImageName.get(i));
					ImgDto dto = new ImgDto();
					if (!"".equals(previouslyCapturedImageArray[i])) {
						Log.e("image name not equals empty string",
								"image name not equals empty string and the image name is "
										+ previouslyCapturedImageArray[i]);
						// The name is resolved to a file by CommanFunction.getFileLocation, and
						// the file is read through the content resolver.
						File file = CommanFunction.getFileLocation(this,
								previouslyCapturedImageArray[i]);

						Bitmap bitmap, bitmap1=null;
						try {
							InputStream in = getContentResolver()
									.openInputStream(Uri.fromFile(file));
							bitmap = BitmapFactory.decodeStream(in);
							in.close();
							// The decoded bitmap goes through CommanFunction.scaleBitmap with 100
							// and 100 before it is shown.
							bitmap1 = CommanFunction.scaleBitmap(bitmap, 100, 100);
							dto.setImageBitMap(bitmap1);
							listImg.add(dto);
						} catch (Exception e) {
							Log.e("image could not be read", "" + e);
							dto.setImagedrawable(R.drawable.no_image);
							listImg.add(dto);
						}

					} else {
						Log.e("image name equals empty string",
								"image name equals empty string and the image name is "
										+ previouslyCapturedImageArray[i]);
						ImgDto drawable_dto = new ImgDto();
						drawable_dto.setImagedrawable(R.drawable.no_image);
						listImg.add(drawable_dto);
					}
					// This copies the whole of tempStoreImageName into tempImagList on each pass,
					// so every name loaded here is one that RefreshImage will not recompress.
					for (String imgName : tempStoreImageName) {
						tempImagList.add(imgName);
					}
				}

			}
			for (ImgDto dto_list : listImg) {
				Log.e("image bitmaps added in listImg List are:",
						"image bitmaps added in listImg List are: "
								+ dto_list.getImageBitMap());
			}

		} else {
			// With no "imageName" extra only the placeholder is shown and tempStoreImageName stays
			// empty.
			ImgDto dto = new ImgDto();
			dto.setImagedrawable(R.drawable.no_image);
			listImg.add(dto);
		}
		// The adapter wraps listImg itself, so later changes to that list show after
		// notifyDataSetChanged.
		adapter = new MyListAdapter(UpdateFeedBackClass.this, listImg);
		imageListView.setAdapter(adapter);
		// A null extra keeps audioName at "", which Save stores as an empty audio name.
		if (audioNameToBeUpdated != null) {
			audioName = audioNameToBeUpdated;
		}

		objService = new ServiceControllerClass(getApplicationContext());
		DwnServiceList = objService.AllServiceList();
		ServiceArrayForSpinner = new String[DwnServiceList.size()];
		for (int i = 0; i < DwnServiceList.size(); i++) {
			ServiceArrayForSpinner[i] = DwnServiceList.get(i)
					.getLead_Service_Name();
		}
		// Names are sorted by String's natural order, which is case-sensitive: "Bee" comes before
		// "apple". Dialog positions therefore do not match DwnServiceList order.
		Arrays.sort(ServiceArrayForSpinner);
		ImageNameString = "";

	}

	/**
	 * Shows the help text for this screen in a scrollable dialog with one OK button.
	 */
	private void About() {

		TextView tvload = new TextView(this);
		ImageView iv = new ImageView(this);
		ImageView iv1 = new ImageView(this);
		ImageView iv2 = new ImageView(this);
		ImageView iv3 = new ImageView(this);
		ImageView iv4 = new ImageView(this);
		tvload.setGravity(Gravity.CENTER);

		// Constructors never return null, so this condition always holds and the text is always
		// set.
		if ((iv != null) && (iv1 != null) && (iv2 != null) && (iv3 != null)
				&& (iv4 != null)) {
			tvload.setText("Select services for the lead from the drop down displayed.\n\n Select level of urgency for the lead. \n\nYou can even capture image or record a voice up to 60 seconds.\n\n Click on the respective option to capture or record. \n\n Once the image is captured it is displayed here.\n\n To delete the captured image, press long on the image. \n\nClick Save.");
		}
		tvload.setTextSize(12);
		ScrollView sv = new ScrollView(this);
		sv.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
		sv.addView(tvload);
		try {
			// parseInt("1") gives 1, so result is (1 - 1) % 10 = 0 and the dialog is always shown.
			int result = (Integer.parseInt("1") - 1) % 10;
			if (result == 0) {
				new AlertDialog.Builder(this)
						.setTitle("Update Lead Help").setView(sv)
						.setPositiveButton("OK", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).show();

			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// ImageName was set in TacPicture, or restored in onRestoreInstanceState if the activity
		// was recreated while the camera ran; it is appended as the newest attachment.
		if (requestCode == REQUEST_ACTIVITY_CAPTURE
				&& resultCode == RESULT_OK) {
			Toast.makeText(UpdateFeedBackClass.this, "Picture is  taken", Toast.LENGTH_SHORT)
					.show();
			Log.e("After Image Taken ", " After Image Taken " + ImageName);
			ArrayList<String> imageNames = new ArrayList<String>();
			tempStoreImageName.add(ImageName);
			Log.e("tempStoreImageName size in onActivity result is:",
					"tempStoreImageName size in onActivity result is: "
							+ tempStoreImageName.size());
			for (int i = 0; i < tempStoreImageName.size(); i++) {
				Log.e("images name in onActivity result of position" + i,
						"images name in onActivity result of position " + i
								+ " is:" + tempStoreImageName.get(i));
				// Empty names, such as the "" added by splitting an empty "imageName" extra, are
				// dropped here; the list is then rebuilt from what is left.
				if (tempStoreImageName.get(i).toString()
						.equalsIgnoreCase("")
						|| tempStoreImageName.get(i) == null) {
					Log.e("images name in onActivity result of position" + i
							+ " found to be null",
							"images name in onActivity result of position "
									+ i + "found to be null ");
				} else {
					Log.e("images name in onActivity result of position" + i
							+ "not found to be null",
							"images name in onActivity result of position "
									+ i + "not found to be null ");
					imageNames.add(tempStoreImageName.get(i));
				}
			}
			tempStoreImageName.clear();
			tempStoreImageName.addAll(imageNames);
			// Passing "" as the name means every remaining non-empty name is read from its file
			// rather than taken from the null bitmap.
			RefreshImage(null, "");
		}

		if (requestCode == REQUEST_AUDIO_RECORD && resultCode == RESULT_OK) {
			// Assumes the recorder returned an intent with extras; the file name it reports
			// replaces any earlier audio name.
			Bundle bundle = data.getExtras();
			AudioString = bundle.getString("AudioString");
			AudioFileName = bundle.getString("AudioFileName");
			Log.e("audio file name from recorder is :", AudioFileName + "");
			Log.e("Return on Record Activity", AudioString);
			audioName = AudioFileName;

		}

	}

	/**
	 * Rebuilds the thumbnails after a long-press removal. A failed read leaves bitmap null, which
	 * is still handed to scaleBitmap; any other exception is logged and stops the rebuild part
	 * way.
	 */
	private void RefreshImage() {
		try {

			listImg.clear();

			for (int i = 0; i < tempStoreImageName.size(); i++) {
				Bitmap bitmap = null, bitmap1;
				ImgDto dto = new ImgDto();
				try {
					Log.e("Image Name in refresh",
							tempStoreImageName.get(i));
					InputStream in = getContentResolver().openInputStream(
							Uri.fromFile(CommanFunction.getFileLocation(
									UpdateFeedBackClass.this,
									tempStoreImageName.get(i))));
					bitmap = BitmapFactory.decodeStream(in);
					in.close();

				} catch (IOException e) {
					e.printStackTrace();
				}
				bitmap1 = CommanFunction.scaleBitmap(bitmap, 100, 100);
				dto.setImageBitMap(bitmap1);
				// Only a bitmap whose name is new to tempImagList is compressed, and CompressImage
				// always writes the file named by ImageName, the latest capture.
				if (!tempImagList.contains(tempStoreImageName.get(i)))
					if (bitmap != null) {
						CompressImage(bitmap);
					}
				dto.setImageUri(Uri.fromFile(CommanFunction.getFileLocation(
						UpdateFeedBackClass.this, tempStoreImageName.get(i))));
				// Recording the name after each pass means a file is compressed at most once
				// across rebuilds.
				tempImagList.add(tempStoreImageName.get(i));
				listImg.add(dto);
			}
			Log.e("List Size", "" + listImg.size());
			// With nothing left a placeholder is added; the existing adapter already wraps
			// listImg, so the notify below shows it without a new adapter.
			if (listImg.size() == 0) {
				ImgDto dto_drawable = new ImgDto();
				dto_drawable.setImagedrawable(R.drawable.no_image);
				listImg.add(dto_drawable);
			} else {
				adapter = new MyListAdapter(getApplicationContext(), listImg);
				imageListView.setAdapter(adapter);
			}

			adapter.notifyDataSetChanged();

		} catch (Exception e) {
			Log.e("Exception in Refresh Image", "" + e);

		}

	}

	/**
	 * Same rebuild as RefreshImage(), except that a name equal to imgName uses selectedBitmap
	 * instead of reading its file; the code here calls it with null and "".
	 */
	private void RefreshImage(Bitmap selectedBitmap, String imgName) {

		listImg.clear();

		for (int i = 0; i < tempStoreImageName.size(); i++) {
			Log.e("images name in RefreshImage method in tempStoreImageName of position"
					+ i,
					"images name in RefreshImage method in tempStoreImageName of position"
							+ i + " is:" + tempStoreImageName.get(i));
		}

		for (int i = 0; i < tempStoreImageName.size(); i++) {
			Bitmap bitmap = null, bitmap1;
			ImgDto dto = new ImgDto();
			try {
				if (!imgName.equals(tempStoreImageName.get(i))) {
					InputStream in = getContentResolver().openInputStream(
							Uri.fromFile(CommanFunction.getFileLocation(
									UpdateFeedBackClass.this,
									tempStoreImageName.get(i))));
					bitmap = BitmapFactory.decodeStream(in);
					in.close();
					Log.e("images name "
							+ tempStoreImageName.get(i)
							+ " in RefreshImage method of does not equals null value",
							"images name "
									+ tempStoreImageName.get(i)
									+ " in RefreshImage method of does not equals null value");
				} else {
					bitmap = selectedBitmap;
				}

			} catch (IOException e) {
				e.printStackTrace();
			}
			// When the file read failed, bitmap is still null at this point and is passed on to
			// scaleBitmap.
			bitmap1 = CommanFunction.scaleBitmap(bitmap, 100, 100);
			dto.setImageBitMap(bitmap1);
			if (!tempImagList.contains(tempStoreImageName.get(i))) {
				Log.e("tempImagList does not contains "
						+ tempStoreImageName.get(i),
						"tempImagList does not contains "
								+ tempStoreImageName.get(i));
				if (bitmap != null) {
					CompressImage(bitmap);
				}
			}

			tempImagList.add(tempStoreImageName.get(i));
			listImg.add(dto);
			for (ImgDto list_dto : listImg) {
				Log.e("Bitmap of listimage objects are:",
						"Bitmap of listimage objects are: "
								+ list_dto.getImageBitMap());
			}
			Log.e("listImg size after adding img dto is: ",
					"listImg size after adding img dto is: " + listImg.size());
			Log.e("bitmap which i set in ListImg dto is: ",
					"bitmap which i set in ListImg dto is: "
							+ dto.getImageBitMap() + "===="
							+ dto.getImagedrawable());
		}
		// A new adapter is set on every call, so the strip always shows the rebuilt listImg.
		adapter = new MyListAdapter(getApplicationContext(), listImg);
		imageListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Rescales a bitmap and rewrites the ImageName file as JPEG at quality 75. Landscape images
	 * are scaled to 1024 wide and others to 595 wide, keeping the aspect ratio; exceptions are
	 * only printed.
	 */
	private void CompressImage(Bitmap compressimg) {
		File f = new File(CommanFunction.getFileLocation(
				UpdateFeedBackClass.this, ImageName).toString());

		try {
			double width1 = Double.valueOf(compressimg.getWidth());
			double height1 = Double.valueOf(compressimg.getHeight());
			double rate = 0.0f;
			if (width1 > height1) {
				// Example: 4096x3072 gives a rate of 1024 / 4096 = 0.25, so the result is
				// 1024x768.
				rate = (Double.valueOf(1024.0)) / width1;
			} else
				rate = 595 / width1;
			int newwidth = (int) (rate * width1);
			int newhight = (int) (rate * height1);
			Bitmap compressedImg = Bitmap.createScaledBitmap(compressimg,
					newwidth, newhight, true);
			// createNewFile does nothing if the camera already wrote the file; the stream below
			// overwrites it either way.
			f.createNewFile();

			FileOutputStream fos = new FileOutputStream(f);
			compressedImg.compress(CompressFormat.JPEG, 75, fos);
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The file the camera may still be writing, so that its name outlives this screen
		outState.putString(AddLeadActivity.STATE_CAPTURE_NAME, ImageName);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Restoring the name lets a camera result delivered after recreation append the right
		// file.
		ImageName = savedInstanceState.getString(AddLeadActivity.STATE_CAPTURE_NAME);
	}

	@Override
	public void onBackPressed() {
		// The result is set to RESULT_OK even when the user leaves without saving. It is set
		// before the default handling finishes the activity.
		setResult(RESULT_OK, new Intent());
		super.onBackPressed();
		finish();

	}

	/**
	 * Removes the long-pressed item from listImg and the same index from tempImagList and
	 * tempStoreImageName, then rebuilds the strip.
	 */
	class OnGalleryClick implements OnItemLongClickListener {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			Log.e("listImg size in OnItemLongClickListener",
					"listImg size in OnItemLongClickListener is:"
							+ listImg.size());
			Log.e("tempImagList size in OnItemLongClickListener",
					"tempImagList size in OnItemLongClickListener is:"
							+ tempImagList.size());
			// Long-pressing the lone placeholder removes it, and RefreshImage() then finds no
			// names and adds it back.
			if (listImg.size() > 0) {
				listImg.remove(position);
				if (tempImagList.size() > 0)
					tempImagList.remove(position);
				if (tempStoreImageName.size() > 0)
					tempStoreImageName.remove(position);
				RefreshImage();
			}
			// Returning false reports the long press as not consumed.
			return false;

		}
	}

	private class AllButtonClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.btnCamera1:

				for (int i = 0; i < tempStoreImageName.size(); i++) {
					Log.e("image name in tempStoreImageName in  " + i
							+ "th itteration is",
							"image name in tempStoreImageName in  " + i
									+ "th itteration is: "
									+ tempStoreImageName.get(i));
				}
				// The camera is offered only while the attachment count is not 2; with two images
				// already attached a toast reports the limit.
				if (tempStoreImageName.size() != 2) {
					Log.e("tempStoreImageName size before clicking camera",
							"tempStoreImageName size before clicking camera is: "
									+ tempStoreImageName.size());
					// Capture needs external storage, as reported by CommanFunction.isSdPresent.
					if (CommanFunction.isSdPresent()) {
						TacPicture();
					} else {
						Toast.makeText(UpdateFeedBackClass.this,
								"SdCard Not Present", Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(UpdateFeedBackClass.this,
							"Max number of upload image exceeded.",
							Toast.LENGTH_LONG).show();
				}
				break;

			case R.id.btnRecord:
				Intent recorderIntent = new Intent(UpdateFeedBackClass.this,
						RecorderActivity.class);
				startActivityForResult(recorderIntent, REQUEST_AUDIO_RECORD);
				break;
			case R.id.btnService:
				AlertDialog.Builder builder = new AlertDialog.Builder(
						UpdateFeedBackClass.this);
				builder.setTitle("Select Service");

				// Items come from the sorted array, so `which` indexes ServiceArrayForSpinner, not
				// DwnServiceList.
				builder.setItems(ServiceArrayForSpinner,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								btnService
										.setText(ServiceArrayForSpinner[which]);
								ServiceControllerClass objService = new ServiceControllerClass(
										getApplicationContext());

								ServiceDto dto = new ServiceDto();

								dto.setLead_Service_Name(ServiceArrayForSpinner[which]);

								// The id is looked up by service name and kept in the static
								// fields with the name.
								SelectedService_Id = objService.getServiceId(dto);
								SelectedService_Name = ServiceArrayForSpinner[which];
							}
						});
				builder.create().show();
				break;

			case R.id.btnUrgency:
				AlertDialog.Builder builder1 = new AlertDialog.Builder(
						UpdateFeedBackClass.this);
				builder1.setTitle("Select Urgency");

				final String[] urgency_set = { "Hot", "Cold", "Warm",
						"Service Issue" };
				// The chosen label becomes the button text, and that text is what Save stores as
				// the urgency.
				builder1.setItems(urgency_set,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								btnUrgency.setText(urgency_set[which]);

							}
						});
				builder1.create().show();

				break;
			
			
			// Opens SettingsActivity and finishes this screen without setting a result.
			case R.id.btnOutbox:
				Intent outboxIntent = new Intent(UpdateFeedBackClass.this,
						SettingsActivity.class);
				startActivity(outboxIntent);
				UpdateFeedBackClass.this.finish();
				break;

			// Leaves without saving and without setting a result.
			case R.id.btnFeedbackBack:
				finish();
				break;

			case R.id.btnimgLogOut:
				confirmLogoutDialogBox();

				break;

			case R.id.btnhistory:
				Intent leadIntent = new Intent(getApplicationContext(),
						HistoricalDataActivity.class);
				startActivity(leadIntent);
				UpdateFeedBackClass.this.finish();

				break;
			case R.id.saveLeadBtn: {

				// "--- Choose Service ---" is the placeholder text, so Save is refused until a
				// real service is on the button.
				if (!btnService.getText()
						.equals("--- Choose Service ---")) {
					// The saving user's name comes from the "userNamePref" preferences and is ""
					// if none is stored.
					SharedPreferences preferences = getSharedPreferences(
							"userNamePref", MODE_APPEND);
					String Selected_User = preferences.getString(
							"User_Name", "");
					Date d = new Date();

					// Month/day/year as the lead form writes it: getMonth counts from 0 and
					// getYear counts years since 1900, so 18 March 2015 gives "3/18/2015".
					String DATE = (d.getMonth() + 1) + "/" + d.getDate() + "/"
							+ (d.getYear() + 1900);
					SelectedServiceDto dto = new SelectedServiceDto();
					dto.set_id(_idToBeUpdated);
					dto.setAuto_id(auto_IdToUpadated);
					dto.setServiceName(btnService.getText().toString());
					ServiceDto serviceDto = new ServiceDto();
					ServiceControllerClass objServiceNameController = new ServiceControllerClass(
							UpdateFeedBackClass.this);
					serviceDto
							.setLead_Service_Name(btnService.getText()
									.toString());
					// The service id is looked up again from the button text at save time, not
					// taken from SelectedService_Id.
					dto.setService_Id(""
							+ objServiceNameController.getServiceId(serviceDto));
					dto.setComment(commentsEdt.getText().toString());
					dto.setUrgency(btnUrgency.getText().toString());
					// Example: names "a.jpg" and " b.jpg" build "a.jpg,b.jpg,", which is then
					// handed to CommanFunction.removeLastChar with ','.
					for (int i = 0; i < tempStoreImageName.size(); i++) {
						ImageNameString += tempStoreImageName.get(i).trim() + ",";
					}
					ImageNameString = CommanFunction.removeLastChar(
							ImageNameString, ',');
					dto.setImageName(ImageNameString);
					if (audioName == null
							|| audioName.equalsIgnoreCase("")) {
						dto.setAudioName("");
					} else {
						dto.setAudioName(audioName);
					}
					// A lead with an account number keeps the displayed number; a name-only lead
					// stays "0".
					if (!acNoToBeUpdated.equalsIgnoreCase("0")) {
						dto.setAcNo(account_No_In_Feedback.getText()
								.toString());
					} else {
						dto.setAcNo("0");
					}
					// Each update stores the status "false" and the current date.
					dto.setStatus("false");
					dto.setDate(DATE);

					SelctedServiceControllerClass ServicedetailsController = new SelctedServiceControllerClass(
							UpdateFeedBackClass.this);
					ServicedetailsController
							.updateDetailedRecord(
									dto, Selected_User);

					// The caller gets back the account number, or the customer fields for a
					// name-only lead, plus the auto id.
					Intent intent = new Intent(UpdateFeedBackClass.this,
							SelectedServicesDisplayClass.class);
					if (acNoToBeUpdated.equalsIgnoreCase("0")) {
						intent.putExtra("accNo", "0");
						intent.putExtra("fname", fnameToBeUpdated);
						intent.putExtra("lname", lnameToBeUpdated);
						intent.putExtra("Phno", phnoToBeUpdated);
						intent.putExtra("email", emailToBeUpdated);
					} else {
						intent.putExtra("accNo", account_No_In_Feedback
								.getText().toString());
					}
					intent.putExtra("autoId", (auto_IdToUpadated)
							+ "");
					commentsEdt.setText("");
					btnService.setText("--- Choose Service ---");

					setResult(RESULT_OK, intent);
					UpdateFeedBackClass.this.finish();
				} else {
					// Without a service nothing is saved and the activity stays open.
					CommanFunction.AboutBox("Please Select Service !",
							UpdateFeedBackClass.this);
					break;
				}
			}

			// A completed save falls through into this case, which only breaks.
			default:
				break;
			}

		}
	}

	/**
	 * Starts the camera and has it write straight into a new file; ImageName must be set before
	 * the result arrives, because onActivityResult appends it.
	 */
	public void TacPicture() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		ImageName = CommanFunction.CreateImageName();
		Log.e("Image name from CreateImageName is","Image name from CreateImageName is "+ImageName);
		// The file is shared through the FileProvider, as the lead form does; a plain file URI
		// may not leave the app.
		imageUri = FileProvider.getUriForFile(this, "com.ralviren.pestcontrol.provider",
				CommanFunction.getFileLocation(UpdateFeedBackClass.this, ImageName));
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);// 0-low quality/1-high quality
		startActivityForResult(intent, REQUEST_ACTIVITY_CAPTURE);
	}

	/*
	 * Shows a Yes/No dialog confirming logout; Yes clears the stored login
	 * and opens the login screen
	 */
	public void confirmLogoutDialogBox() {
		// A translucent, untitled dialog built from the custom Yes/No layout, with the message and
		// button labels set in code.
		final Dialog dialog = new Dialog(UpdateFeedBackClass.this,
				android.R.style.Theme_Translucent_NoTitleBar);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.getWindow().setContentView(R.layout.custom_dialog_yes_no);

		TextView txtDialogMsg = (TextView) dialog.getWindow().findViewById(
				R.id.txtDialogMsg);
		Button okButton = (Button) dialog.getWindow().findViewById(
				R.id.btndilogOk);
		Button cancleButton = (Button) dialog.getWindow().findViewById(
				R.id.btndialogCancel);
		txtDialogMsg.setText("Are you sure you want to Logout?");
		cancleButton.setText("No");
		okButton.setText("Yes");

		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				UserControllerServiceClass userController = new UserControllerServiceClass(
						UpdateFeedBackClass.this);
				// The company key is read before the user row is overwritten so that it is written
				// back unchanged.
				String companyKey = userController.getCompanyKey();
				UserDto dto = new UserDto();
				dto.setHandler("");
				dto.setImageUploader("");
				dto.setAudioUploader("");
				dto.setUser_Name("");
				dto.setPassword("");
				dto.setKeep_Me_Logged_In("False");
				// Credentials and uploader fields are blanked, "keep me logged in" becomes
				// "False", and the row with user info id 1 is updated.
				dto.setUser_Info_Id(1);
				dto.setCompany_Key(companyKey);
				userController.UpdateUserTable(dto);
				// The stored COMPANY_ID preference is also set to "".
				SharedPreference.putStringPreferences(getApplicationContext(),
						"COMPANY_ID", "");

				Intent loginIntent = new Intent(UpdateFeedBackClass.this,
						LoginActivity.class);
				// The login screen is opened with "from" set to "splash", and this activity
				// finishes.
				loginIntent.putExtra("from", "splash");
				startActivity(loginIntent);
				UpdateFeedBackClass.this.finish();

			}
		});
		cancleButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// No closes the dialog and changes nothing.
				dialog.cancel();
				dialog.dismiss();

			}
		});
		dialog.show();

	}
}
