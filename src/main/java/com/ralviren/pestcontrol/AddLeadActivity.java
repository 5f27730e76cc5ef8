/*
 * Runs the Add Lead screen, where the user picks a service and an urgency, attaches up to two
 * photos and an optional voice note, and saves the lead to local storage before going on to the
 * selected-services screen. At startup, initialise reads the customer details from the launching
 * intent and loads the service list, from the server through DownloadServiceList when online or
 * from the local table otherwise. Camera, gallery and recorder results come back through
 * onActivityResult, which adds file names to tempStoreImageName; RefreshImage then rebuilds the
 * thumbnail strip from that list. The save handler writes a master record if needed and a
 * selected-service row, remembers that row in lastEntry, and opens the next screen with
 * ADD_SERVICES. A RESULT_OK from that screen resets the form for the next lead. Attached image
 * names and the pending camera file name are kept across recreation through the saved instance
 * state.
 */
package com.ralviren.pestcontrol;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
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
import com.sysatec.dbservices.MasterControllerClass;
import com.sysatec.dbservices.SelctedServiceControllerClass;
import com.sysatec.dbservices.ServiceControllerClass;
import com.sysatec.dbservices.UserControllerServiceClass;
import com.sysatec.dto.ImgDto;
import com.sysatec.dto.MasterDto;
import com.sysatec.dto.SelectedServiceDto;
import com.sysatec.dto.ServiceDto;
import com.sysatec.dto.UserDto;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AddLeadActivity extends Activity {

	Button btnService, btnUrgency, saveLeadBtn, btnCamera1,
			helpBtn;
	Uri vedioUri, imageUri;

	String AudioFileName = "";
	/**
	 * Request code for the camera intent started by TacPicture; onActivityResult matches on it to
	 * add the captured file to the image list.
	 */
	int REQUEST_ACTIVITY_CAPTURE = 2;

	String[] ServiceArrayForSpinner;

	Document doc;
	NodeList nodes;
	ArrayList<ServiceDto> DwnServiceList;
	SharedPreferences preferences;
	Button btnGallery;
	Button btnRecord;
	/**
	 * Request codes for the gallery picker, the RecorderActivity and the selected-services screen;
	 * each selects its own branch in onActivityResult.
	 */
	public static final int REQUEST_Gallery_ACTIVITY_CODE = 149;
	public static final int REQUEST_AUDIO_RECORD = 150;
	public static final int ADD_SERVICES = 151;
	String fname;
	String lname;
	String phno;
	String email;
	String accNo;
	String comment;
	TextView account_No_Lable_In_Feedback;
	TextView account_No_In_Feedback;
	TextView headerTxtview;
	SharedPreferences autoIdPref;
	Button btnhistory, btnimgLogOut;
	ImageView btnFeedbackBack;
	Button btnOutbox;
	EditText commentsEdt;
	Button btnHome;
	ProgressDialog progDailog;
	
	LinearLayout fotterLayout;
	
	/**
	 * Row id returned by addSlectedServicesMethod for the most recent save; while it is non-zero,
	 * a repeat save deletes that row first, so editing and saving again replaces the row instead
	 * of adding a second one. It goes back to 0 when the services screen returns RESULT_OK.
	 */
	long lastEntry;

	// Getting the object of services and master controller classes
	ServiceControllerClass selectedServicescontrollerObj;
	MasterControllerClass masterControllerObject;
	/**
	 * Names of the image files attached to the current lead, in display order; capped at two by
	 * the camera and gallery handlers and joined with commas on save and in the saved state.
	 */
	ArrayList<String> tempStoreImageName = new ArrayList<String>();
	private ServiceControllerClass objService;
	Bitmap photo;
	HorizontalListView imageListView;
	MyListAdapter adapter;
	static final String STATE_IMAGE_NAME = "imageNames";
	static final String STATE_CAPTURE_NAME = "captureName";
	static final String STATE_LEVEL = "playerLevel";

	/**
	 * Set when a service is chosen in the service dialog, holding the id looked up by name and the
	 * display name; being static, they stay set beyond this instance.
	 */
	public static int SelectedService_Id;
	public static String SelectedService_Name;

	String previousAutoId;
	String autoId;
	static int resNewCount;
	static int lastCount;
	// variables created to save image and vedios data
	String ImageName;
	String VedioPATH;
	public String ImageNameString = "";
	/**
	 * Comma-joined attached image names, as written to and read from the saved state under
	 * STATE_IMAGE_NAME.
	 */
	String imageName;

	// Arraylist for adding the Image Name and Image list
	ArrayList<ImgDto> listImg = new ArrayList<ImgDto>();

	/**
	 * Image names appended by RefreshImage on every rebuild; long-press removal takes the same
	 * position out of it as out of the other two lists.
	 */
	ArrayList<String> tempImagList = new ArrayList<String>();


	String addressOne, addressTwo, city, state, zipCode;

	/**
	 * Broadcast action that LOGOUT_Reciver is registered for in onCreate.
	 */
	public static String FINSIH_ACTION = "finish.action";
	public BroadcastReceiver LOGOUT_Reciver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The activity closes only when the FINISH extra equals "ACTION.FINISH", ignoring
			// case; the receiver unregisters itself at once, which is why onDestroy tolerates an
			// IllegalArgumentException on a second unregister.
			String finish = intent.getStringExtra("FINISH");
			if (finish.equalsIgnoreCase("ACTION.FINISH")) {
				finish();
				unregisterReceiver(LOGOUT_Reciver);
			}
		}
	};


	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.add_lead_layout1);
		// Registered before anything else so that a finish broadcast sent while the screen is up
		// closes it; paired with the unregister in onDestroy.
		registerReceiver(LOGOUT_Reciver, new IntentFilter(FINSIH_ACTION));


		//The below code is to save the imageName if the activity goes to background

		if (savedInstanceState != null) {
			// Only the name string is restored here; the thumbnails themselves are rebuilt from it
			// later in onRestoreInstanceState through reloadPriviousBeforeImage.
			imageName = savedInstanceState.getString(STATE_IMAGE_NAME);
		}

		// Stays 0 if the package lookup fails, and is then passed unchanged as the database
		// version.
		int cVersion = 0;

		try {

			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			cVersion = pInfo.versionCode;

		} catch (PackageManager.NameNotFoundException e) {
			Log.e("Exception", e.toString());
		}
		// Opening and closing a writable database named DB_PestControl at the app's version code
		// lets the helper set up the database at that version before the controllers created in
		// initialise read from it.
		DBHelper mydb = new DBHelper(this, "DB_PestControl", null, cVersion);
		mydb.getWritableDatabase().close();

		initialise();

		//setting the default urgency

		String urgency=SharedPreference.getStringPreferences(getApplicationContext(), SharedPreference.AD_Default_Urgency);
		// A stored default urgency replaces the placeholder text only when it is non-empty;
		// otherwise the button keeps its layout text and saving still asks for an urgency.
		if (!CommonUtilities.checkString(urgency, "").equals("")) {

			btnUrgency.setText(urgency);

		} 
		
		// The strip stays hidden until the first image comes back from the camera or gallery.
		imageListView.setVisibility(View.GONE);
		hideFooter();
		
		setupUI(findViewById(R.id.headLinearLayout));

	}

	/**
	 * Keeps the footer out of the way of the on-screen keyboard by checking, on every layout pass,
	 * how much of the root view's height is not visible.
	 */
	public void hideFooter() {
	
		fotterLayout=(LinearLayout)findViewById(R.id.fotterLayout);		
		// Test the height between the root view and its root. It's going to be
		// 0 or the height of the virtual keyboard
		final View activityRootView=findViewById(R.id.headLinearLayout);
		activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {


			@Override
			public void onGlobalLayout() {
				Rect r = new Rect();
				//r will be populated with the coordinates of your view that area still visible.

				activityRootView.getWindowVisibleDisplayFrame(r);
				// Root height minus the visible frame height; for example a root of 1920 px with a
				// visible frame of 1100 px gives 820, which is above 275 and hides the footer,
				// while a difference of 0 shows it again.
				int heightDiff = activityRootView.getRootView().getHeight() - (r.bottom - r.top);
				
				if (heightDiff > 275) { // if more than 275 pixels, its probably a keyboard...
					fotterLayout.setVisibility(View.GONE);
				}else
				{
					fotterLayout.setVisibility(View.VISIBLE);
				}

			}
		});
	}
	/**
	 * Walks the view tree recursively from the given view, so every descendant that is not an
	 * EditText gets a listener that closes the keyboard when touched.
	 */
	public void setupUI(View view) {

		//Set up touch listener for non-text box views to hide keyboard.
		if(!(view instanceof EditText)) {

			view.setOnTouchListener(new View.OnTouchListener() {

				public boolean onTouch(View v, MotionEvent event) {
					hideSoftKeyboard(getApplicationContext());
					// Returning false leaves the touch unconsumed, so buttons and lists still get
					// their normal click and scroll handling after the keyboard is hidden.
					return false;
				}

			});
		}

		//If a layout container, iterate over children and seed recursion.
		if (view instanceof ViewGroup) {

			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

				View innerView = ((ViewGroup) view).getChildAt(i);

				setupUI(innerView);
			}
		}
	}

	/**
	 * Uses the service button's window token, which is valid for any view in this window, so the
	 * keyboard closes whatever field had focus.
	 */
	public void hideSoftKeyboard(Context context) {

		InputMethodManager imm = (InputMethodManager) 
				getSystemService(Activity.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(btnService.getWindowToken(), 0);

	}
	@SuppressLint("ShowToast")
	private void initialise() {
		account_No_Lable_In_Feedback = (TextView) findViewById(R.id.account_No_Lable_In_Feedback);
		account_No_In_Feedback = (TextView) findViewById(R.id.account_No_In_Feedback);
		btnService = (Button) findViewById(R.id.btnService);
		// All main buttons share AllButtonClickListener, which dispatches on the view id.
		btnService.setOnClickListener(new AllButtonClickListener());
		btnUrgency = (Button) findViewById(R.id.btnUrgency);
		btnUrgency.setOnClickListener(new AllButtonClickListener());

		btnCamera1 = (Button) findViewById(R.id.btnCamera1);
		btnCamera1.setOnClickListener(new AllButtonClickListener());

		// setting the header text
		headerTxtview = (TextView) findViewById(R.id.headerTxtview);
		headerTxtview.setText("Add Lead");

		btnGallery = (Button) findViewById(R.id.btnGallery);
		btnGallery.setOnClickListener(new AllButtonClickListener());

		btnRecord = (Button) findViewById(R.id.btnRecord);
		btnRecord.setOnClickListener(new AllButtonClickListener());

		saveLeadBtn = (Button) findViewById(R.id.saveLeadBtn);
		saveLeadBtn.setOnClickListener(new AllButtonClickListener());

		btnHome = (Button) findViewById(R.id.btnHome);
		btnHome.setOnClickListener(new AllButtonClickListener());

		btnOutbox = (Button) findViewById(R.id.btnOutbox);
		btnOutbox.setOnClickListener(new AllButtonClickListener());

		btnhistory = (Button) findViewById(R.id.btnhistory);
		btnhistory.setOnClickListener(new AllButtonClickListener());
		btnimgLogOut = (Button) findViewById(R.id.btnimgLogOut);
		btnimgLogOut.setOnClickListener(new AllButtonClickListener());
		btnFeedbackBack = (ImageView) findViewById(R.id.btnFeedbackBack);
		btnFeedbackBack.setOnClickListener(new AllButtonClickListener());
		commentsEdt = (EditText) findViewById(R.id.commentsEdt);
		helpBtn = (Button)findViewById(R.id.helpBtn);

		helpBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				About();
			}
		});

		imageListView = (HorizontalListView) findViewById(R.id.listImg);
		imageListView.setOnItemLongClickListener(new OnGalleryClick());

		// Getting the master controller object
		// Getting all the values from intent

		masterControllerObject = new MasterControllerClass(AddLeadActivity.this);
		selectedServicescontrollerObj = new ServiceControllerClass(AddLeadActivity.this);

		// An account number of "0" marks a new customer, who is shown by first name; any other
		// value is an existing customer, shown by account number. This choice is repeated on save
		// to set the master status and the extras for the next screen.
		accNo = getIntent().getExtras().getString("accNo");
		zipCode = getIntent().getExtras().getString("zipCode");
		addressOne = getIntent().getExtras().getString("addressOne");
		addressTwo = getIntent().getExtras().getString("addressTwo");
		city = getIntent().getExtras().getString("city");
		state = getIntent().getExtras().getString("state");
		if (accNo.equalsIgnoreCase("0")) {
			account_No_Lable_In_Feedback.setText("Customer Name:");
			fname = getIntent().getExtras().getString("fname");
			lname = getIntent().getExtras().getString("lname");
			phno = getIntent().getExtras().getString("Phno");
			email = getIntent().getExtras().getString("email");
			zipCode = getIntent().getExtras().getString("zipCode");
			// Only the new-customer branch takes the free-text comment from the intent; for an
			// existing customer it stays null and is stored that way in the master record.
			comment = getIntent().getExtras().getString("comment");
			account_No_In_Feedback.setText(fname);

		} else {
			fname = getIntent().getExtras().getString("fname");
			lname = getIntent().getExtras().getString("lname");
			phno = getIntent().getExtras().getString("Phno");
			email = getIntent().getExtras().getString("email");
			accNo = getIntent().getExtras().getString("accNo");
			zipCode = getIntent().getExtras().getString("zipCode");

			Log.e("Existing customer accno from intent in feedbakActivity",
					"Existing customer " + accNo);
			account_No_In_Feedback.setText(accNo);

		}

		// Online, the list is filled asynchronously and the sorted name array is built in
		// onPostExecute; offline, the stored services are used at once and their names sorted for
		// the picker.
		if (CommanFunction.haveInternet(AddLeadActivity.this)) {

			Log.e("Download Service", "Going To  download Service");

			DwnServiceList = new ArrayList<ServiceDto>();			
			new DownloadServiceList().execute("");

		} else {
			objService = new ServiceControllerClass(AddLeadActivity.this);
			DwnServiceList = objService.AllServiceList();
			ServiceArrayForSpinner = new String[DwnServiceList.size()];
			for (int i = 0; i < DwnServiceList.size(); i++) {
				ServiceArrayForSpinner[i] = DwnServiceList
						.get(i).getLead_Service_Name();

			}
			Arrays.sort(ServiceArrayForSpinner);
		}

		autoIdPref = getSharedPreferences("autoIdPref", Context.MODE_APPEND);
		// The auto id is read from the autoIdPref file; the save handler reads it again and writes
		// the same value back before opening the services screen.
		previousAutoId = autoIdPref.getString("auto_id", "");
		Log.e("previousAutoId from shared pref on save lead btn click",
				"FEEDBACK Activeity " + previousAutoId);
		// An adapter over the empty listImg is set now so the strip has an adapter before
		// RefreshImage replaces it.
		adapter = new MyListAdapter(AddLeadActivity.this, listImg);
		imageListView.setAdapter(adapter);
		ImageNameString = "";

	}
	/**
	 * displaying the alert on button click
	 * **/
	private void About(){
		TextView msgView = new TextView(this);
		ImageView imgSlow = new ImageView(this);
		ImageView btnMediumView = new ImageView(this);
		ImageView btnSlowView = new ImageView(this);
		ImageView btnSlowestView = new ImageView(this);
		ImageView btnPausedView = new ImageView(this);

		msgView.setGravity(Gravity.CENTER);
		msgView.setText("Select services for the lead from the drop down displayed.\n\n Select level of urgency for the lead. \n\nYou can even capture image or record a voice up to 60 seconds.\n\n Click on the respective option to capture or record. \n\n Once the image is captured it is displayed here.\n\n To delete the captured image, press long on the image. \n\nClick Save.");
		msgView.setTextSize(12);


		ScrollView sv = new ScrollView(this);

		ViewGroup.LayoutParams layoutParams1 = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		sv.setLayoutParams(layoutParams1);
		sv.addView(msgView);

		int count = 0;

		try {
			// The count is parsed from the literal "1", so (1 - 1) % 10 is 0 and the dialog is
			// shown on every call.
			count = Integer.parseInt("1");
			int alrTxt = (count - 1) % 10;
			if (alrTxt == 0) {
				new AlertDialog.Builder(this)
				.setTitle("Add Lead Help")
				.setView(sv)
				.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int whichButton) {
						dialog.dismiss();
					}
				}).show();
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a query URL from the shared CommanFunction.postParameters for logging: the pairs
	 * key=getServices and comKey=K, for example, give url + "?key=getServices&comKey=K" after the
	 * trailing '&' is cut off. With no pairs the result is url + "?".
	 */
	public String prepairURL(String url) {

		String paramString = "";

		Log.e("POST PARAMETERS", "" + CommanFunction.postParameters.size());

		for (int index = 0; index < CommanFunction.postParameters.size(); index++) {
			paramString += CommanFunction.postParameters.get(index).getName()
					+ "="
					+ CommanFunction.postParameters.get(index).getValue()
					+ "&";
		}
		paramString = paramString.length() > 0 ? paramString.substring(0,
				paramString.length() - 1) : paramString;
		String fullUrl = url + "?" + paramString;
		Log.e("url", fullUrl);
		return fullUrl;
	}


	/**
	 * Returns to the tab screen and closes this one, the same as the back key and the home and
	 * back buttons.
	 */
	public void btnExitClick(View v) {
		Intent intent = new Intent(AddLeadActivity.this, TabBarActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent(AddLeadActivity.this, TabBarActivity.class);
		startActivity(intent);
		finish();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The camera writes to the file named by ImageName, which TacPicture set before launching
		// it, so on success only the name is recorded; a cancel does nothing and any other result
		// shows a failure toast.
		if (requestCode == REQUEST_ACTIVITY_CAPTURE) {

			if (resultCode == Activity.RESULT_OK) {

				CommanFunction.getFileLocation(getApplicationContext(), ImageName);
				Log.e("After Image Taken ", " After Image Taken " + ImageName);
				tempStoreImageName.add(ImageName);
				Log.e("tempStoreImageName size in onActivity result is:", "tempStoreImageName size in onActivity result is: " + tempStoreImageName.size());
				for (int i = 0; i < tempStoreImageName.size(); i++) {
					Log.e("images name in onActivity result of position"+i, "images name in onActivity result of position "+i+" is:" + tempStoreImageName.get(i));
				}
				RefreshImage();
				imageListView.setVisibility(View.VISIBLE);
			} else if (resultCode != Activity.RESULT_CANCELED) {

				Toast.makeText(getApplicationContext(),
						"Sorry! Failed to capture image", Toast.LENGTH_SHORT)
						.show();
			}

		}

		if (requestCode == REQUEST_Gallery_ACTIVITY_CODE) {
			if (resultCode == RESULT_OK) {
				Toast.makeText(this, "Picture is  taken from gallery",
						Toast.LENGTH_SHORT).show();

				// The picked image is decoded at full size and saved under a freshly generated
				// name, so the attachment becomes an app-owned copy rather than a reference to the
				// picked content.
				imageUri = data.getData();

				Bitmap bitmapImage;
				InputStream selectedimg;
				try {
					selectedimg = getContentResolver().openInputStream(
							imageUri);
					bitmapImage = BitmapFactory.decodeStream(selectedimg);
					selectedimg.close();
					String fileName = CommanFunction.CreateImageName();
					CommanFunction.saveBitmap(bitmapImage,
							getApplicationContext(), fileName);
					tempStoreImageName.add(fileName);
				} catch (IOException e) {
					// On a read or save failure the name is not added, but the strip is still
					// refreshed and shown below.
					e.printStackTrace();
				}

				RefreshImage();
				imageListView.setVisibility(View.VISIBLE);
			} else if (resultCode == RESULT_CANCELED) {
				RefreshImage();

			} else {
				Toast.makeText(getApplicationContext(),
						"Sorry! Failed to capture image", Toast.LENGTH_SHORT)
						.show();
			}
		}
		if (requestCode == REQUEST_AUDIO_RECORD) {
			if (resultCode == RESULT_OK) {

				// RecorderActivity returns the recorded file name in the AudioFileName extra; only
				// one voice note is kept, and a new recording replaces the previous name.
				AudioFileName = data.getExtras().getString("AudioFileName");
				Log.e("audio file name from recorder is :", ""
						+ AudioFileName);
				Toast.makeText(AddLeadActivity.this,
						"Audio recorded successfully", Toast.LENGTH_SHORT)
						.show();

			}
		}

		// RESULT_OK from the services screen clears the images, comment, voice note and both
		// pickers for the next lead. Any other result leaves the form as it was so it can be
		// edited and saved again.
		if(requestCode==ADD_SERVICES)
		{
			// Resetting lastEntry to 0 means the next save inserts a fresh row instead of
			// replacing the one just handed to the services screen.
			if (resultCode == RESULT_OK) {

				//this code for removing all the services added to the list

				tempStoreImageName.clear();
				AddLeadActivity.this.ImageNameString = "";

				listImg.clear();
				adapter.notifyDataSetChanged();
				tempImagList.clear();

				commentsEdt.setText("");
				AudioFileName = "";

				btnService.setText("--- Choose Service ---");
				btnUrgency.setText("--- Select Urgency ---");

				lastEntry=0;
			}
		}

	}
	// recursive method to copy the directory
	/**
	 * this method will copy all files from the [source] to [destination] *
	 */

	public void copyDirectory(File sourceLocation, File targetLocation)
			throws IOException {
		// Copies a file or a whole directory tree, creating missing target directories and
		// throwing IOException when one cannot be made.
		if (sourceLocation.isDirectory()) {
			if (!targetLocation.exists()) {
				boolean result = targetLocation.mkdirs();
				if (!result) {
					throw new IOException("Cannot create dir "
							+ targetLocation.getAbsolutePath());
				}
			}
			String[] children = sourceLocation.list();
			// Each child is copied under the same name inside the target, so the tree structure is
			// kept.
			for (int i = 0; i < children.length; i++) {
				copyDirectory(new File(sourceLocation, children[i]), new File(targetLocation, children[i]));
			}
		} else {
			// make sure the parent directory of the target exists
			File f = targetLocation.getParentFile();
			if (f != null && !f.exists() && !f.mkdirs()) {
				throw new IOException("Cannot create dir "
						+ f.getAbsolutePath());
			}

			InputStream in = new FileInputStream(sourceLocation);
			OutputStream out = new FileOutputStream(targetLocation);
			// Copy the bits from instream to outstream
			byte[] buf = new byte[1024];
			int len;
			// Streams through a 1024-byte buffer until read reports end of stream; the streams are
			// closed only after the loop ends normally.
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			in.close();
			out.close();
		}
	}

	@SuppressLint("InlinedApi")
	public void TacPicture() {
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		Uri uriToImage;
		int currentapiVersion = android.os.Build.VERSION.SDK_INT;

		// Both branches pick the same file; they differ only in how the URI for it is built.
		if (currentapiVersion >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			ImageName = CommanFunction.CreateImageName();
			Log.e("Image name from CreateImageName is", "Image name from CreateImageName is " + ImageName);
			// From Lollipop on, the file is shared through the FileProvider with the authority
			// "com.ralviren.pestcontrol.provider". Older versions pass a plain file URI.
			uriToImage= FileProvider.getUriForFile(this, "com.ralviren.pestcontrol.provider", CommanFunction.getFileLocation(AddLeadActivity.this,ImageName));
		} else {
			ImageName = CommanFunction.CreateImageName();
			Log.e("Image name from CreateImageName is", "Image name from CreateImageName is " + ImageName);
			uriToImage= Uri.fromFile(CommanFunction.getFileLocation(AddLeadActivity.this,ImageName));
		}		
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uriToImage);
		cameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
		// The result arrives in onActivityResult under REQUEST_ACTIVITY_CAPTURE.
		startActivityForResult(cameraIntent, REQUEST_ACTIVITY_CAPTURE);
		Log.e("Image Url", "" + uriToImage);
	}


	/**
	 * Opens a picker for any openable image; the chosen URI comes back under
	 * REQUEST_Gallery_ACTIVITY_CODE.
	 */
	public void pickImage() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		startActivityForResult(intent, REQUEST_Gallery_ACTIVITY_CODE);
	}

	/***
	 * Rebuilds the thumbnail list from the stored image names; shows a
	 * placeholder image when there are none.
	 ***/

	private void RefreshImage() {
		// Every call clears listImg and decodes each stored file again, so the thumbnails always
		// follow tempStoreImageName in order; any exception is logged and the strip keeps its
		// previous adapter.
		try {

			listImg.clear();

			for (int j = 0; j < tempStoreImageName.size(); j++) {
				ImgDto objImgdto = new ImgDto();

				File file = CommanFunction.getFileLocation(AddLeadActivity.this, tempStoreImageName.get(j));

				BitmapFactory.Options optionSize = new BitmapFactory.Options();
				optionSize.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(file.getAbsolutePath(), optionSize);
				int imageHeight = optionSize.outHeight;
				int imageWidth = optionSize.outWidth;
				int scaleVal = 100;
				// Samples the image down by the smaller of width/100 and height/100: a 3000 x 4000
				// photo gives min(30, 40) = 30. An image under 100 px on a side gives 0, which the
				// decoder treats as no sampling.
				int scale = Math.min((imageWidth / scaleVal),
						(imageHeight / scaleVal));
				optionSize.inJustDecodeBounds = false;
				optionSize.inSampleSize = scale;
				optionSize.inPurgeable = true;

				objImgdto.setImageBitMap(BitmapFactory.decodeFile(
						file.getAbsolutePath(), optionSize));

				tempImagList.contains(tempStoreImageName.get(j));
				tempImagList.add(tempStoreImageName.get(j));

				listImg.add(objImgdto);
			}

			// With no attachments, one placeholder entry is shown; its position has no matching
			// name, so a long press on it removes nothing.
			if (listImg.size() == 0) {
				ImgDto objImgdto = new ImgDto();
				objImgdto.setImagedrawable(R.drawable.no_image);
				listImg.add(objImgdto);
			}

			adapter = new MyListAdapter(getApplicationContext(), listImg);
			imageListView.setAdapter(adapter);


		} catch (Exception ex) {
			Log.e("Exception in Refresh Image", "" + ex);
		}
	}

	/**
	 * This task is used for downloading services
	 * from server database 
	 * 
	 */
	public class DownloadServiceList extends
	AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {

			// The progress dialog cannot be cancelled, so the screen is blocked until
			// onPostExecute dismisses it.
			progDailog = new ProgressDialog(AddLeadActivity.this);
			progDailog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progDailog.setMessage("Please wait...");
			progDailog.show();
			progDailog.setCancelable(false);

			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... param) {

			UserControllerServiceClass ucsc = new UserControllerServiceClass(
					AddLeadActivity.this);
			String handlerUrl = ucsc.getHandler();
			String comKey = ucsc.getCompanyKey();
			String userName = ucsc.getUserName();
			Log.e("User_Name", "User_Name---" + comKey);

			// The request pairs live in a static list on CommanFunction, shared with any other
			// code that posts through it, and are rebuilt from scratch here.
			CommanFunction.postParameters = new ArrayList<NameValuePair>();
			CommanFunction.postParameters.add(new BasicNameValuePair(
					"key", "getServices"));

			// every handler except this one also takes the company key and user name
			if (!handlerUrl.trim().toString()
					.contains("legacy-handler.example")) {
				CommanFunction.postParameters.add(new BasicNameValuePair(
						"comKey", comKey));
				CommanFunction.postParameters.add(new BasicNameValuePair(
						"Uname", userName));
			}
			try {

				Log.e("url which i am hitting in downloading services is:", handlerUrl+"?key=getServices&comKey="+comKey);
				
				for(NameValuePair it:CommanFunction.postParameters){
					Log.e("it name and it pair", "it name and it pair---"+it.getName()+"---"+it.getValue());
				}
				
				prepairURL(handlerUrl);
				String response = CustomHttpClient.executeHttpPost(
						handlerUrl.trim(),
						CommanFunction.postParameters);
				Log.e("SERVICE Response", response);

				// Each Table1 element in the XML reply becomes one ServiceDto with id, name and
				// description; a non-numeric Lead_Service_ID throws, and the catch below ends
				// parsing, keeping the rows read so far in the list but leaving the table
				// unchanged.
				if (response != null) {
					String res = response.toString();
					doc = XMLfunctions.XMLfromString(res);
					nodes = doc.getElementsByTagName("Table1");
					for (int i = 0; i < nodes.getLength(); i++) {

						Element element = (Element) nodes.item(i);

						ServiceDto objDto = new ServiceDto();
						objDto.setLead_Service_ID(Integer.parseInt(XMLfunctions.getValue(element,
								"Lead_Service_ID")));
						objDto.setLead_Service_Name(XMLfunctions.getValue(element,
								"Lead_Service_Name"));
						objDto.setLead_Service_Desc(XMLfunctions.getValue(element,
								"Lead_Service_Desc"));
						DwnServiceList.add(objDto);


					}

					ServiceControllerClass scc=new ServiceControllerClass(AddLeadActivity.this);
					// When rows were downloaded, the stored table is cleared before the new rows
					// are added; when none were, the list falls back to the stored services.
					if(DwnServiceList.size()>0){
						scc.deleteAllService();

					}else{
						objService = new ServiceControllerClass(AddLeadActivity.this);
						DwnServiceList = objService.AllServiceList();

						ServiceArrayForSpinner = new String[DwnServiceList.size()];
						for (int i = 0; i < DwnServiceList.size(); i++) {

							ServiceArrayForSpinner[i] = DwnServiceList.get(i)
									.getLead_Service_Name();
						}
						Arrays.sort(ServiceArrayForSpinner);
					}
					scc.addServiceMethod(DwnServiceList);
				}

			} catch (Exception ex) {
				Log.e("Exception in downloading services is:", "Exception in downloading services is:"+ex.toString());
			}
			// The result is always empty; errors are only logged, and onPostExecute runs either
			// way.
			return "";
		}

		@Override
		protected void onPostExecute(String file_url) {

			// Rebuilt on the UI thread from whatever DwnServiceList holds after the download, then
			// sorted so the picker lists names alphabetically.
			ServiceArrayForSpinner = new String[DwnServiceList.size()];
			for (int i = 0; i < DwnServiceList.size(); i++) {

				ServiceArrayForSpinner[i] = DwnServiceList.get(i)
						.getLead_Service_Name();
			}
			Arrays.sort(ServiceArrayForSpinner);
			progDailog.dismiss();
			super.onPostExecute(file_url);
		}
	}

	/**
	 * Decodes an image URI in two passes: first only its bounds, then the pixels with a
	 * power-of-two sample size.
	 */
	private Bitmap decodeUri(Uri selectedImage) throws FileNotFoundException {

		// Decode image size
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(getContentResolver().openInputStream(selectedImage),
				null, o);

		// The new size we want to scale to
		final int REQUIRED_SIZEX = 800;
		final int REQUIRED_SIZEY = 800;

		// Find the correct scale value. It should be the power of 2.
		int width_tmp = o.outWidth, height_tmp = o.outHeight;
		int scale = 1;
		// Halves both sides while both halves stay at least 800: a 4000 x 3000 image goes to 2000
		// x 1500 with scale 2, then stops because 1500 / 2 = 750 is under 800.
		while (true) {
			if (width_tmp / 2 < REQUIRED_SIZEX
					|| height_tmp / 2 < REQUIRED_SIZEY) {
				break;
			}
			width_tmp /= 2;
			height_tmp /= 2;
			scale *= 2;
		}

		// Decode with inSampleSize
		BitmapFactory.Options o2 = new BitmapFactory.Options();
		o2.inSampleSize = scale;
		return BitmapFactory.decodeStream(getContentResolver().openInputStream(selectedImage),
				null, o2);

	}

	// scales the bitmap to 768x1024 and writes it as JPEG to the current image file
	private void CompressImage(Bitmap bitmap) {
		Log.e("Bitmap in Compress image method is:", "Bitmap in Compress image method is: " + bitmap);
		String filePath = CommanFunction.getFileLocation(this, ImageName).toString();
		File file = new File(filePath);
		try {
			double width = Double.valueOf(bitmap.getWidth());
			double height = Double.valueOf(bitmap.getHeight());
			int orientation = width > height ? 1 : width == height ? 0 : -1;
			Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, 768, 1024, true);
			file.createNewFile();
			FileOutputStream out = new FileOutputStream(file);
			scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 75, out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Adding click listener to all buttons
	private class AllButtonClickListener implements OnClickListener {

		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.btnService: {

				objService = new ServiceControllerClass(
						AddLeadActivity.this);
				// The service list is reloaded from local storage on every click, so the picker
				// shows what the latest download stored.
				DwnServiceList = objService.AllServiceList();

				ServiceArrayForSpinner = new String[DwnServiceList.size()];
				for (int i = 0; i < DwnServiceList.size(); i++) {

					ServiceArrayForSpinner[i] = DwnServiceList.get(i)
							.getLead_Service_Name();
				}
				Arrays.sort(ServiceArrayForSpinner);

				if (DwnServiceList.size() > 0) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							AddLeadActivity.this);
					builder.setTitle("Select Service");
					// list of services will appear as dialog
					builder.setItems(ServiceArrayForSpinner,
							new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int item) {
							btnService.setText(ServiceArrayForSpinner[item]);
							ServiceControllerClass service = new ServiceControllerClass(
									getApplicationContext());
							ServiceDto objDto = new ServiceDto();
							objDto.setLead_Service_Name(ServiceArrayForSpinner[item]);
							int serviceId = service.getServiceId(objDto);
							SelectedService_Id = serviceId;
							SelectedService_Name = ServiceArrayForSpinner[item];
						}
					});
					AlertDialog alert = builder.create();

					alert.show();

				} else {

					// With no stored services, an offline user gets an alert whose OK starts a
					// fresh download, and an online user is told to finish the setup on the
					// website instead.
					if (!CommanFunction.haveInternet(AddLeadActivity.this)) {

						new AlertDialog.Builder(
								AddLeadActivity.this)
						.setTitle("Alert!")
						.setMessage(
								"Services are not loaded properly. \n "
										+ "please check your internet connection and try again")
										.setPositiveButton("OK",
												new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
												new DownloadServiceList()
												.execute("");
												dialog.dismiss();
											}
										}).show();

					} else {
						TextView textToLink = new TextView(AddLeadActivity.this);

						SpannableString linkText = new SpannableString("Services have not been added. Please login to www.sales-portal.example/login/ and complete your setup.");
						Linkify.addLinks(linkText, Linkify.WEB_URLS);
						textToLink.setText(linkText);
						textToLink.setMovementMethod(LinkMovementMethod.getInstance());
						new AlertDialog.Builder(AddLeadActivity.this)
						.setTitle("Alert!")
						.setView(textToLink)
						.setPositiveButton("OK",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {

								dialog.dismiss();
							}
						}).show();

					}
				}

				break;
			}

			case R.id.btnUrgency: {

				AlertDialog.Builder builder = new AlertDialog.Builder(
						AddLeadActivity.this);

				builder.setTitle("Select Urgency");

				// These four labels are the only values the urgency button can take apart from its
				// placeholder or a stored default.
				final String UrgencyArray[] = { "Cold", "Warm", "Hot","Service Issue" };

				// list of dialog will appear as dialog
				builder.setItems(UrgencyArray,
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int item) {
								btnUrgency.setText(UrgencyArray[item]);
							}
						});
				AlertDialog alert = builder.create();

				alert.show();
				break;
			}

			case R.id.btnCamera1: {
				// Two attachments is the limit: at exactly two the camera and gallery refuse with
				// a toast.
				if (tempStoreImageName.size() != 2) {
					Log.e("tempStoreImageName size before clicking camera","tempStoreImageName size before clicking camera is: "+tempStoreImageName.size());

					if (CommanFunction.isSdPresent()) {

						TacPicture();

					} else {
						Toast.makeText(AddLeadActivity.this,
								"SdCard Not Present", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(AddLeadActivity.this,"You have alredy attached max limit of Photo",
							Toast.LENGTH_SHORT).show();
				}
				break;
			}

			case R.id.btnGallery: {
				if (tempStoreImageName.size() != 2) {
					if (CommanFunction.isSdPresent()) {
						pickImage();
					} else {
						Toast.makeText(AddLeadActivity.this,
								"SdCard Not Present", Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(AddLeadActivity.this,
							"You have alredy attached max limit of Photo",
							Toast.LENGTH_LONG).show();
				}
				break;
			}

			case R.id.saveLeadBtn: {

				// Saving goes ahead only when both buttons no longer show their placeholder texts;
				// otherwise an alert asks for the missing choice.
				if (!btnService.getText().toString().equals("--- Choose Service ---")) {
					if (!btnUrgency.getText().toString()
							.equalsIgnoreCase("--- Select Urgency ---")) {
						autoId = autoIdPref.getString("auto_id", "");
						Log.e("Auto id from shared pref are",
								"Auto id from shared pref are " + autoId);
						UserControllerServiceClass ucsc = new UserControllerServiceClass(
								AddLeadActivity.this);
						String userName = ucsc.getUserName();
						// An empty stored user name is treated as an expired session: the user is
						// sent to login and nothing is saved.
						if (userName.trim().toString()	.equals("")) {
							Toast.makeText(AddLeadActivity.this,"Your Session Expired, Please Login Again",
									Toast.LENGTH_SHORT).show();

							Intent intent = new Intent(AddLeadActivity.this,LoginActivity.class);
							startActivity(intent);
							finish();
						} else {
							Calendar c = Calendar.getInstance();
							// Calendar.MONTH is zero-based, hence month + 1, and Calendar.HOUR
							// runs 0 to 11 with no zero-padding of minutes, so 12:05 in the
							// afternoon becomes the date followed by " 0:5 PM".
							int month = c.get(Calendar.MONTH);
							int date = c.get(Calendar.DATE);
							int year = c.get(Calendar.YEAR);
							int hour = c.get(Calendar.HOUR);
							int min = c.get(Calendar.MINUTE);
							int timing = c.get(Calendar.AM_PM);

							String currentDate = String.valueOf(month + 1)
									+ "/" + String.valueOf(date) + "/"
									+ String.valueOf(year);
							String currentTimeWithDate = "";
							if (timing == Calendar.PM) {
								currentTimeWithDate = currentDate
										+ " "
										+ String.valueOf(hour) + ":"
										+ String.valueOf(min) + " PM";
								
							} else {
								currentTimeWithDate = currentDate
										+ " "
										+ String.valueOf(hour) + ":"
										+ String.valueOf(min) + " AM";
							}
							Log.e("date from calender class",
									"date from calender class"
											+ currentTimeWithDate);

							
							// A master record with the customer details, addresses, send date and
							// offline flag is written only when chechAutoId does not report the
							// current auto id; otherwise the existing master is reused and only
							// the detail row below is added.
							if (!masterControllerObject
									.chechAutoId(autoId)) {
								// creating dto for master record
								MasterDto masterDto = new MasterDto();
								masterDto
								.setFname(CommonUtilities.checkString(fname, ""));
								masterDto
								.setLname(CommonUtilities.checkString(lname, ""));
								masterDto
								.setPhno(CommonUtilities.checkString(phno, ""));
								masterDto
								.setEmail_id(CommonUtilities.checkString(email,
										""));
								masterDto.setAuto_id(String.valueOf(autoId));
								masterDto.setAccNo(accNo);
								masterDto.setAcomment(comment);
								// Status follows the new-customer rule: account "0" is stored as
								// "new", anything else as "old".
								if (accNo.equals("0")) {
									masterDto.setStatus("new");
								} else {
									masterDto.setStatus("old");
								}
								Log.e("date while creating master dto in feedback activity ", "date while creating master dto in feedback activity  is:"+currentTimeWithDate);
								masterDto.setSendDate(currentTimeWithDate);
								masterDto.setUserName(userName);
								masterDto.setAddressOne(addressOne);
								masterDto.setAddressTwo(addressTwo);
								masterDto.setCity(city);
								masterDto.setState(state);

								if (CommanFunction
										.haveInternet(getApplicationContext())) {
									masterDto.setIsOffline("False");
									Log.e("IsOffline------------------------->",
											"True");
								} else {
									masterDto.setIsOffline("True");
									Log.e("IsOffline------------------------->",
											"False");
								}
								masterControllerObject.addMaterEntryMethod(
										masterDto, userName);

							}

							SelectedServiceDto objdto = new SelectedServiceDto();
							objdto.setAuto_id(autoId);
							objdto.setServiceName(btnService.getText().toString());

							ServiceDto objDto = new ServiceDto();
							objDto.setLead_Service_Name(btnService.getText().toString());
							selectedServicescontrollerObj = new ServiceControllerClass(AddLeadActivity.this);
							// The service id is looked up again by the button text, so it matches
							// the name shown even if the static SelectedService_Id was set on
							// another screen.
							objdto.setService_Id(""+ selectedServicescontrollerObj.getServiceId(objDto));
							objdto.setComment(commentsEdt.getText().toString());

							objdto.setCompany_Id(ucsc.getCompany_Id());
							objdto.setZipcode(zipCode);
							if (!btnUrgency.getText().toString()
									.equalsIgnoreCase(
											"--- Select Urgency ---")) {
								objdto.setUrgency(btnUrgency.getText()
										.toString());
							}

							ImageNameString = "";
							// Null or empty names are skipped and the rest are trimmed and joined:
							// ["a.jpg", "b.jpg"] becomes "a.jpg,b.jpg" once the trailing comma is
							// removed.
							for (int i = 0; i < tempStoreImageName.size(); i++) {
								if (tempStoreImageName.get(i) == null
										|| tempStoreImageName.get(i).equals("")) {

								} else {
									ImageNameString += tempStoreImageName
											.get(i).trim() + ",";
								}
							}

							ImageNameString = CommanFunction.removeLastChar(
									ImageNameString, ',');
							objdto.setImageName(ImageNameString);

							if (AudioFileName == null
									|| AudioFileName
									.equalsIgnoreCase("")) {
								objdto.setAudioName("");
							} else {
								Log.e("AudioFileName not null and the AudioFileName while saving in dto is", "AudioFileName not null and the AudioFileName while saving in dto is "+ AudioFileName);
								objdto.setAudioName(AudioFileName);
								
							}
							if (accNo.equalsIgnoreCase("0")) {
								objdto.setAcNo("0");

							} else {
								objdto.setAcNo(account_No_In_Feedback
										.getText().toString());
							}
							// Every new detail row starts with status "false".
							objdto.setStatus("false");
							objdto.setDate(currentTimeWithDate);
							Log.e("date while creating detailed dto in feedback activity is:", "date while creating detailed dto in feedback activity is: "+currentTimeWithDate);
							SelctedServiceControllerClass addServiceObj = new SelctedServiceControllerClass(AddLeadActivity.this);

							// Deleting the previous row before inserting keeps one row per lead
							// when the user comes back from the services screen without RESULT_OK
							// and saves again.
							if(lastEntry!=0){
								addServiceObj.deleteRecordMethod((int)lastEntry);

							}		

							lastEntry= addServiceObj.addSlectedServicesMethod(
									objdto, userName);



							Intent intent = new Intent(AddLeadActivity.this,SelectedServicesDisplayClass.class);
							// The customer fields held in shared preferences, both the plain set
							// and the _new set, are blanked after a save, and casestr is set to
							// "0".
							SharedPreference.putStringPreferences(AddLeadActivity.this, SharedPreference.fname,"");
							SharedPreference.putStringPreferences(AddLeadActivity.this, SharedPreference.lname,"");
							SharedPreference.putStringPreferences(AddLeadActivity.this, SharedPreference.Phno, "");
							SharedPreference.putStringPreferences(AddLeadActivity.this, SharedPreference.email, "");
							SharedPreference.putStringPreferences(AddLeadActivity.this, SharedPreference.accNo, "");
							SharedPreference.putStringPreferences(AddLeadActivity.this, SharedPreference.zipCode, "");
							SharedPreference.putStringPreferences(AddLeadActivity.this, SharedPreference.comment, "");
							SharedPreference.putStringPreferences(AddLeadActivity.this, SharedPreference.addressOne, "");
							SharedPreference.putStringPreferences(AddLeadActivity.this, SharedPreference.addressTwo, "");
							SharedPreference.putStringPreferences(AddLeadActivity.this, SharedPreference.city, "");
							SharedPreference.putStringPreferences(AddLeadActivity.this, SharedPreference.state, "");

							SharedPreference.putStringPreferences(AddLeadActivity.this, SharedPreference.acc_new, "");
							SharedPreference.putStringPreferences(AddLeadActivity.this, SharedPreference.zipCode_new, "");
							SharedPreference.putStringPreferences(AddLeadActivity.this, SharedPreference.fname_new, "");
							SharedPreference.putStringPreferences(AddLeadActivity.this, SharedPreference.lname_new,"");
							SharedPreference.putStringPreferences(AddLeadActivity.this, SharedPreference.phone_new,"");
							SharedPreference.putStringPreferences(AddLeadActivity.this, SharedPreference.email_new,"");
							SharedPreference.putStringPreferences(AddLeadActivity.this, SharedPreference.casestr,"0");

							// A new customer is passed on by first name, last name, phone and
							// email with accNo "0"; an existing one only by the account number
							// shown on screen.
							if (accNo.equalsIgnoreCase("0")) {
								intent.putExtra("accNo", "0");
								intent.putExtra("fname",account_No_In_Feedback.getText()
										.toString());
								intent.putExtra("lname", lname);
								intent.putExtra("Phno", phno);
								intent.putExtra("email", email);
							} else {
								intent.putExtra("accNo",
										account_No_In_Feedback.getText()
										.toString());
							}
							intent.putExtra("autoId", "" + autoId);
							// The same auto id that was read at the start of the save is written
							// back and passed as the autoId extra, so the services screen and
							// later saves use one id.
							autoIdPref = getSharedPreferences("autoIdPref", Context.MODE_APPEND);
							Editor edt = autoIdPref.edit();
							edt.putString("auto_id", "" + autoId);
							edt.commit();
							// Opened for a result so that onActivityResult can clear the form when
							// this screen returns RESULT_OK.
							startActivityForResult(intent, ADD_SERVICES);
							
						}

					} else {
						CommanFunction.AlertBox(
								"Please select urgency",
								AddLeadActivity.this);
					}
				} else {
					CommanFunction.AlertBox(
							"Please Select Service", AddLeadActivity.this);
				}
				break;
			}

			case R.id.btnRecord: {
				Intent intent = new Intent(AddLeadActivity.this,
						RecorderActivity.class);
				// The recorder's file name comes back under REQUEST_AUDIO_RECORD.
				startActivityForResult(intent, REQUEST_AUDIO_RECORD);
				break;
			}

			case R.id.btnFeedbackBack: {
				Intent intent = new Intent(AddLeadActivity.this,
						TabBarActivity.class);
				startActivity(intent);
				finish();
				break;
			}

			case R.id.btnOutbox: {
				Intent intent = new Intent(AddLeadActivity.this,
						SettingsActivity.class);

				startActivity(intent);
				finish();
				break;
			}

			case R.id.btnHome: {
				Intent intent = new Intent(AddLeadActivity.this,
						TabBarActivity.class);
				startActivity(intent);
				finish();
				break;
			}

			case R.id.btnhistory: {
				Intent intent = new Intent(AddLeadActivity.this,
						HistoricalDataActivity.class);
				startActivity(intent);
				finish();
				break;
			}

			case R.id.btnimgLogOut: {
				confirmLogoutDialogBox();
				break;
			}
			}
		}
	}

	// dialog box to ask user for logout
	public void confirmLogoutDialogBox() {
		final Dialog alert = new Dialog(AddLeadActivity.this,
				android.R.style.Theme_Translucent_NoTitleBar);
		alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alert.getWindow().setGravity(Gravity.CENTER);
		alert.getWindow().setContentView(R.layout.custom_dialog_yes_no);
		TextView dialogText = (TextView) alert.getWindow().findViewById(
				R.id.txtDialogMsg);
		Button dialogBtnYes = (Button) alert.getWindow().findViewById(
				R.id.btndilogOk);
		Button dialogBtnNo = (Button) alert.getWindow().findViewById(
				R.id.btndialogCancel);

		dialogText.setText("Are you sure you want to Logout?");
		dialogBtnNo.setText("No");
		dialogBtnYes.setText("Yes");
		dialogBtnYes.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				alert.dismiss();

				UserControllerServiceClass ucsc = new UserControllerServiceClass(
						AddLeadActivity.this);
				String comKey = ucsc.getCompanyKey();
				UserDto dto = new UserDto();
				// Handler, uploader URLs, user name and password are blanked and keep-logged-in
				// turned off on user row 1, while the company key is written back unchanged.
				dto.setHandler("");
				dto.setImageUploader("");
				dto.setAudioUploader("");
				dto.setUser_Name("");
				dto.setPassword("");
				dto.setKeep_Me_Logged_In("False");
				dto.setUser_Info_Id(1);
				dto.setCompany_Key(comKey);
				ucsc.UpdateUserTable(dto);
				SharedPreference.putStringPreferences(getApplicationContext(),
						"COMPANY_ID", "");
				Intent intent = new Intent(AddLeadActivity.this,
						LoginActivity.class);
				// CLEAR_TOP with the "from" extra set to "splash" starts login on top of a cleared
				// stack, and this screen finishes as well.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("from", "splash");
				startActivity(intent);
				finish();
			}
		});

		dialogBtnNo.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				alert.cancel();
				alert.dismiss();
			}
		});
		alert.show();
	}


	//inner class to ondelete image
	class OnGalleryClick implements OnItemLongClickListener{

		@Override
		public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
				int pos, long arg3) {
			// Long press removes the attachment at the pressed position from all three lists and
			// rebuilds the strip; when no images are attached, as with the placeholder, nothing
			// happens.
			if (listImg.size() > 0 && tempImagList.size() > 0
					&& tempStoreImageName.size() > 0) {
				listImg.remove(pos);
				tempImagList.remove(pos);
				tempStoreImageName.remove(pos);
				RefreshImage();
			}
			// Returning false leaves the long press unconsumed.
			return false;
		}
	}
	
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {

		super.onRestoreInstanceState(savedInstanceState);
		// Restores both the attached names and the pending camera file name, so a photo taken
		// while the activity was recreated still finds its file in onActivityResult.
		imageName = savedInstanceState.getString(STATE_IMAGE_NAME);
		// The file the camera may still be writing, named before the form was closed
		ImageName = savedInstanceState.getString(STATE_CAPTURE_NAME);
		reloadPriviousBeforeImage();
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// Save the names of the attached images
		if (tempStoreImageName.size() > 0) {
			imageName = "";
			for (int i = 0; i < tempStoreImageName.size(); i++) {
				imageName = imageName + tempStoreImageName.get(i).trim() + ",";
			}
			if (imageName.length() > 0) {
				imageName = imageName.substring(0, imageName.length() - 1);
			}
			savedInstanceState.putString(STATE_IMAGE_NAME, imageName);
		}
		savedInstanceState.putString(STATE_CAPTURE_NAME, ImageName);
		super.onSaveInstanceState(savedInstanceState);
	}

	//The below funtion is to retrive the image after activity goes to background

	public void reloadPriviousBeforeImage() {
		// Splits the saved comma-joined names and adds each non-empty one back, refreshing the
		// strip after each; an empty or null string restores nothing.
		if (!(CommonUtilities.checkString(imageName, "")).equals("")) {
			String str[] = imageName.split(",");
			for (int i = 0; i < str.length; i++) {
				if (!str[i].equals("")) {
					tempStoreImageName.add(str[i]);
					RefreshImage();
				}
			}
		}
	}

	/**
	 * Resolves a content URI to the file path in its MediaStore DATA column, taking the first row
	 * of the managed query.
	 */
	public String getRealPathFromURI(Uri contentUri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(contentUri, proj, null, null, null);
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}
	@Override
	protected void onDestroy() {
		// The receiver may already have unregistered itself when the finish broadcast arrived, and
		// a second unregister throws IllegalArgumentException, which is ignored here.
		try {
			unregisterReceiver(LOGOUT_Reciver);
		} catch (IllegalArgumentException e) {

		}
		super.onDestroy();
	}
}
