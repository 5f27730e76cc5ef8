/*
 * Runs the login screen. onCreate blanks the cached customer-form preferences and requests a
 * Firebase instance token into firebase_token, while Initialise wires the views and reads the
 * stored user from the local database, either auto-logging in, jumping straight to the next screen
 * when offline, or just prefilling the company key. doLogin validates the three fields and starts
 * LoginCheckAsyncTask, which posts them through the static CommanFunction.postParameters list and
 * parses the JSON reply. On success it saves company settings to SharedPreference and the user to
 * the database, then deviceRegistration registers the token in the background and opens the next
 * screen, chosen by the "from" extra.
 */
package com.ralviren.pestcontrol;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.sysatec.commanfunction.SharedPreference;
import com.sysatec.dbservices.UserControllerServiceClass;
import com.sysatec.dto.UserDto;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class LoginActivity extends Activity {
	Button btnLogin;
	EditText edtCompanyKey, edtUserName, edtPassword;
	ProgressDialog pg;
	TextView tv_error;
	CheckBox check_Save;
	/**
	 * Raw server reply from the last login attempt; written on the AsyncTask's background thread.
	 */
	String res = "";
	String imei;
	/**
	 * The "from" intent extra; "splash" sends a successful login to CompanySplashActivity,
	 * anything else to TabBarActivity.
	 */
	private String strFrom;
	/**
	 * Stays empty until the token listener in onCreate fires; deviceRegistration skips server
	 * registration while it is still empty, so a login that finishes before the token arrives
	 * registers nothing.
	 */
	String firebase_token="";
	TextView forgetPassTxt;
	/**
	 * Holds the registration task while it runs and is set back to null in its onPostExecute.
	 */
	AsyncTask<Void, Void, Void> mRegisterTask;
	static final String EXTRA_MESSAGE = "message";
	private String sharedPrefTokenId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.loginactivity);
		Initialise();

		setupUI(findViewById(R.id.headLinearLayout));
		// The Settings.Secure ANDROID_ID serves as the device id sent along with the push token at
		// registration.
		imei = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		Log.e("imei No. is", "imei No. is " + imei);

		FirebaseApp.initializeApp(this);

		// The token arrives asynchronously on the main thread; the listener is scoped to this
		// activity, so it is dropped if the activity stops first.
		FirebaseInstanceId.getInstance().getInstanceId()
				.addOnSuccessListener(this, new OnSuccessListener<InstanceIdResult>() {
					@Override
					public void onSuccess(InstanceIdResult instanceIdResult) {
						firebase_token = instanceIdResult. getToken();

						// The connectivity check only decides between logging the token and
						// showing a toast; the token is kept in either case.
						if (CommanFunction.haveInternet(LoginActivity.this)) {

							Log.e("firebase_token-----------", firebase_token);

						} else {
							Toast.makeText(LoginActivity.this, "Please Check Internet Connection.",
									Toast.LENGTH_SHORT).show();
						}
					}
				});

		// Every time this screen is created the saved customer details, both the existing and
		// "_new" sets, are blanked, and casestr is reset to "0" rather than to an empty string.
		SharedPreference.putStringPreferences(LoginActivity.this,
				SharedPreference.fname, "");
		SharedPreference.putStringPreferences(LoginActivity.this,
				SharedPreference.lname, "");
		SharedPreference.putStringPreferences(LoginActivity.this,
				SharedPreference.Phno, "");
		SharedPreference.putStringPreferences(LoginActivity.this,
				SharedPreference.email, "");
		SharedPreference.putStringPreferences(LoginActivity.this,
				SharedPreference.accNo, "");
		SharedPreference.putStringPreferences(LoginActivity.this,
				SharedPreference.zipCode, "");
		SharedPreference.putStringPreferences(LoginActivity.this,
				SharedPreference.comment, "");
		SharedPreference.putStringPreferences(LoginActivity.this,
				SharedPreference.addressOne, "");
		SharedPreference.putStringPreferences(LoginActivity.this,
				SharedPreference.addressTwo, "");
		SharedPreference.putStringPreferences(LoginActivity.this,
				SharedPreference.city, "");
		SharedPreference.putStringPreferences(LoginActivity.this,
				SharedPreference.state, "");
		SharedPreference.putStringPreferences(LoginActivity.this,
				SharedPreference.acc_new, "");
		SharedPreference.putStringPreferences(LoginActivity.this,
				SharedPreference.zipCode_new, "");
		SharedPreference.putStringPreferences(LoginActivity.this,
				SharedPreference.fname_new, "");
		SharedPreference.putStringPreferences(LoginActivity.this,
				SharedPreference.lname_new, "");
		SharedPreference.putStringPreferences(LoginActivity.this,
				SharedPreference.phone_new, "");
		SharedPreference.putStringPreferences(LoginActivity.this,
				SharedPreference.email_new, "");
		SharedPreference.putStringPreferences(LoginActivity.this,
				SharedPreference.casestr, "0");

	}

	private void Initialise() {
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		strFrom = getIntent().getStringExtra("from");
		btnLogin = (Button) findViewById(R.id.btnLogin);
		edtCompanyKey = (EditText) findViewById(R.id.edtCompanyKey);
		edtUserName = (EditText) findViewById(R.id.edtUserName);
		edtPassword = (EditText) findViewById(R.id.edtPassword);
		btnLogin.setOnClickListener(new ButtonClickListener());
		tv_error = (TextView) findViewById(R.id.tv_error);
		check_Save = (CheckBox) findViewById(R.id.check_Save);
		forgetPassTxt = (TextView) findViewById(R.id.forgetPassTxt);
		forgetPassTxt.setOnClickListener(new ButtonClickListener());
		UserControllerServiceClass userController = new UserControllerServiceClass(
				LoginActivity.this);
		// Compared case-insensitively with "True", the string written by parseResponse when the
		// save checkbox was ticked.
		String keepMeLoggedId = userController.getKeepMeLoggedId();
		Log.e("keepMeLoggedIn from database", "keepMeLoggedIn from database"
				+ keepMeLoggedId);
		// Prefills the company key from preferences; the branches below may overwrite it with the
		// database value.
		edtCompanyKey.setText(SharedPreference.getCompanyKey("",
				SharedPreference.companykey, getApplicationContext()));

		String userName = userController.getUserName();
		if (keepMeLoggedId.equalsIgnoreCase("True")) {
			// haveInternet treats roaming as offline, so a remembered user who is roaming takes
			// the offline branch below.
			boolean isConnected = haveInternet(getApplicationContext());
			if(isConnected){
				edtUserName.setText(userName);
				String compnayKey = userController.getCompanyKey();
				edtCompanyKey.setText(compnayKey);
				String pwd = userController.getPassword();
				edtPassword.setText(pwd);
				check_Save.setChecked(true);
				// Fills the fields from the database first, because doLogin reads its input from
				// these views.
				doLogin();
			}else{
				// Offline with a remembered user: skip the login and open the app directly
				if (!userName.equals("")) {
					if (strFrom.equals("splash")) {
						Intent intent = new Intent(LoginActivity.this,
								CompanySplashActivity.class);
						intent.putExtra("from", "login");
						startActivity(intent);
						finish();
					} else {
						Intent intent = new Intent(LoginActivity.this,
								TabBarActivity.class);
						intent.putExtra("from", "login");
						startActivity(intent);
						finish();
					}
				}

			}

		} else {
			String compnayKey = userController.getCompanyKey();
			Log.e("companyKeyFromDb---", "companyKeyFromDb---" + compnayKey);
			// A blank key, or the literal text "null", leaves the preference value from above in
			// place; only a real key from the database replaces it.
			if (compnayKey.equalsIgnoreCase("") || compnayKey == null
					|| compnayKey.toString().length() < 1
					|| compnayKey.toString().equalsIgnoreCase("null")) {

			} else {
				edtCompanyKey.setText(compnayKey);
			}
		}
	}

	public static boolean haveInternet(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager
				.getActiveNetworkInfo();
		// True only with an active network that is connected and not roaming.
		return networkInfo != null && networkInfo.isConnected()
				&& !networkInfo.isRoaming();
	}

	/**
	 * Joins postParameters into a query string, e.g. [Uname=a, Pwd=b] gives "Uname=a&Pwd=b" after
	 * the trailing "&" is cut; an empty list gives a URL ending in "?".
	 */
	public String prepairURL()
	{
		String url = "";
		String Comp = "";
		Log.e("POST PARAMETERS", CommanFunction.postParameters.size() + "");
		for (int i = 0; i < CommanFunction.postParameters.size(); i++)
		{
			Comp = Comp + (CommanFunction.postParameters.get(i).getName() + "="
					+ CommanFunction.postParameters.get(i).getValue() + "&");

		}
		if(Comp.length()>0){
			Comp=Comp.substring(0, Comp.length()-1);
		}
		url = "https://www.leadservice.example/ServiceHandler.ashx?" + Comp;
		return url;
	}

	/**
	 * Recurses through the view tree so every view except an EditText hides the keyboard on touch;
	 * returning false lets the touch reach the view's normal handling too.
	 */
	public void setupUI(View view) {

		// Set up touch listener for non-text box views to hide keyboard.
		if (!(view instanceof EditText)) {
			view.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					hideSoftKeyboard(getApplicationContext());
					return false;
				}

			});
		}
		// If a layout container, iterate over children and seed recursion.

		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

				View innerView = ((ViewGroup) view).getChildAt(i);

				setupUI(innerView);

			}

		}

	}

	public void hideSoftKeyboard(Context context) {
		// Hide soft keyboard
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Any field's window token works here because all the fields live in the same window.
		imm.hideSoftInputFromWindow(edtCompanyKey.getWindowToken(), 0);
	}

	/**
	 * Checks in order: connectivity, company key, user name, password; the first failure shows its
	 * message and no request is sent.
	 */
	public void doLogin() {
		if (haveInternet(LoginActivity.this)) {

			if (!edtCompanyKey.getText().toString().equalsIgnoreCase("")
					&& edtCompanyKey.getText().toString().length() >= 1
					&& edtCompanyKey.getText() != null) {
				if (!edtUserName.getText().toString().equalsIgnoreCase("")) {
					if (!edtPassword.getText().toString().equalsIgnoreCase("")) {
						LoginCheckAsyncTask loginCheckAsyncTask = new LoginCheckAsyncTask();
						loginCheckAsyncTask.execute("");
					} else {
						CommanFunction.AlertBox("Please Enter Password",
								LoginActivity.this);
					}
				} else {
					CommanFunction.AlertBox("Please Enter User Name",
							LoginActivity.this);
				}
			} else {
				CommanFunction.AlertBox("Please Enter Company Key",
						LoginActivity.this);
			}
		} else {
				Log.e("No Internet connectivity found",
						"No Internet connectivity found");
				Toast.makeText(LoginActivity.this, "No Internet connectivity found",
						Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * onPreExecute shows a non-cancelable progress dialog on the UI thread, doInBackground does
	 * the network call and parsing, and onPostExecute closes the dialog whatever the outcome.
	 */
	private class LoginCheckAsyncTask extends AsyncTask<String, String, String>
	{
		@Override
		protected void onPreExecute()
		{
			pg = new ProgressDialog(LoginActivity.this);
			pg.show();
			pg.setCancelable(false);
			pg.setMessage("Please Wait...");
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... urls)
		{
			// A new list replaces the shared static one on each attempt, so parameters never carry
			// over from an earlier login.
			CommanFunction.postParameters = new ArrayList<>();
			CommanFunction.postParameters.add(new BasicNameValuePair("Uname",
					edtUserName.getText().toString()));
			CommanFunction.postParameters.add(new BasicNameValuePair("Pwd",
					edtPassword.getText().toString()));
			CommanFunction.postParameters.add(new BasicNameValuePair("cKey",
					edtCompanyKey.getText().toString()));
			CommanFunction.postParameters.add(new BasicNameValuePair("key",
					"loginnew"));
			Log.e("Url i am hitting for login check is:",
					"Url i am hitting for login check is: "
							+ "https://www.leadservice.example/ServiceHandler.ashx?key=login&Uname="
							+ edtUserName.getText().toString());
			try
			{
				res = CustomHttpClient.executeHttpPost(
						"https://www.leadservice.example/ServiceHandler.ashx",
						CommanFunction.postParameters).toString();
				// parseResponse runs on this background thread, which is why its UI updates go
				// through runOnUiThread.
				prepairURL();
				parseResponse(res);
			}

			catch (Exception e) {
				Log.e("exception in login", e.toString());
				// Any network or parsing exception ends here; the dialog is still closed by
				// onPostExecute.
				runOnUiThread(new Runnable() {
					public void run() {
						tv_error.setText("Login failed, please try again.");
					}
				});
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				// An exception from dismiss is only printed, so onPostExecute always finishes.
				pg.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.onPostExecute(result);
		}
		public void parseResponse(String res) {
			try {
				// Only the first object of the reply array is read; an empty array changes
				// nothing, so the dialog closes with no message shown.
				JSONArray jsonarray = new JSONArray(res);
				if (jsonarray.length() > 0) {
					JSONObject jsonObject1 = jsonarray.getJSONObject(0);
					Log.e("response login------alex here", res);
					String loginStatus;
					try {
						// A "loginStatus" field means the login was rejected
						loginStatus = jsonObject1.getString("loginStatus");
						Log.e("inside the else part user name and password not match",
								"inside the else part user name and password not match");
						runOnUiThread(new Runnable() {
							public void run() {
								tv_error.setText(loginStatus.toString());
							}
						});

					} catch (Exception e) {
						Log.e("error..", e.toString());
						// All fields are read before anything is saved, so a reply missing any of
						// them throws to the outer catch, which only logs it, and nothing is
						// stored.
						String Logo = jsonObject1.getString("Logo");
						String zipCode = jsonObject1.getString("AD_ZipCode");
						String comment = jsonObject1.getString("AD_Commnet");
						String Company_Id = jsonObject1
								.getString("Company_Id");
						String Handler = jsonObject1.getString("WebURL");
						String AD_Customer_Detail = jsonObject1
								.getString("AD_Customer_Detail");
						String Is_Address = jsonObject1.getString("Is_Address");

						String AD_Existing_Customer = jsonObject1
								.getString("AD_Existing_Customer");
						String AD_New_Customer = jsonObject1
								.getString("AD_New_Customer");
						String AD_Both = jsonObject1.getString("AD_Both");
						String AD_Default_Urgency = jsonObject1
								.getString("AD_Default_Urgency");
						String Company_Name = jsonObject1
								.getString("Company_Name");
						String AD_Is_Email_Req = jsonObject1
								.getString("AD_Is_Email_Req");

						Log.v("AD_Existing_Customer", AD_Existing_Customer);
						Log.v("AD_New_Customer", AD_New_Customer);

						SharedPreference.putStringPreferences(
								getApplicationContext(),
								"COMPANY_ID", Company_Id);
						SharedPreference.putStringPreferences(
								getApplicationContext(),
								SharedPreference.COMPANY_LOGO, Logo);
						SharedPreference.putStringPreferences(
								getApplicationContext(),
								SharedPreference.AD_Existing_Customer,
								AD_Existing_Customer);
						SharedPreference.putStringPreferences(
								getApplicationContext(),
								SharedPreference.AD_New_Customer,
								AD_New_Customer);
						SharedPreference.putStringPreferences(
								getApplicationContext(), SharedPreference.AD_Both, AD_Both);
						SharedPreference.putStringPreferences(
								getApplicationContext(),
								SharedPreference.AD_Default_Urgency,
								AD_Default_Urgency);

						SharedPreference.putStringPreferences(
								getApplicationContext(),
								SharedPreference.Company_Name, Company_Name);
						SharedPreference.putStringPreferences(
								getApplicationContext(),
								SharedPreference.AD_Is_Email_Req,
								AD_Is_Email_Req);

						UserDto user = new UserDto();
						user.setHandler(Handler);
						// Upload endpoints are derived from the handler URL, e.g.
						// ".../ServiceHandler.ashx" becomes ".../ImageUploader.ashx" and
						// ".../AudioHandler.ashx".
						user.setImageUploader(Handler.replace("ServiceHandler.ashx", "ImageUploader.ashx"));
						user.setAudioUploader(Handler.replace("ServiceHandler.ashx", "AudioHandler.ashx"));
						user.setAD_Customer_Detail(AD_Customer_Detail);
						user.setUser_Name(edtUserName.getText().toString());
						user.setPassword(edtPassword.getText().toString());
						user.setAD_ZipCode(zipCode);
						user.setAD_Commnet(comment);
						user.setCompany_Id(Company_Id);
						user.setIs_Address(Is_Address);
						SharedPreference.setCompanyKey(edtCompanyKey.getText()
										.toString(), SharedPreference.companykey,
								getApplicationContext());
						SharedPreference.putStringPreferences(
								getApplicationContext(),
								SharedPreference.USER_NAME, edtUserName
										.getText().toString());
						// Stored as the text "True" or "False"; Initialise auto-logs in on the
						// next launch only when it reads "True".
						if (check_Save.isChecked()) {
							user.setKeep_Me_Logged_In("True");
						} else {
							user.setKeep_Me_Logged_In("False");
						}
						user.setCompany_Key(edtCompanyKey.getText().toString());
						UserControllerServiceClass controller = new UserControllerServiceClass(
								LoginActivity.this);
						// delet runs before addUserMethod, and Initialise later reads the user
						// name, password and company key back from this same controller.
						controller.delet();
						controller.addUserMethod(user);
						// Navigation to the next screen happens only in the registration task's
						// onPostExecute, so a rejected or failed login stays on this screen.
						deviceRegistration();

					}

				}

			} catch (Exception e) {
				Log.e("error..", e.toString());
			}

		}

		public void deviceRegistration() {
			imei = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
			Log.e("imei No. is---alex", "imei No. is " + imei);
			final Context context = LoginActivity.this;

			// Register on a background thread, then move on to the next screen. Without a push
			// token yet there is nothing to register, and the next screen opens all the same.
			mRegisterTask = new AsyncTask<Void, Void, Void>() {

				@Override
				protected Void doInBackground(Void... params) {
					if (!firebase_token.equalsIgnoreCase("")) {
						ServerUtilities.register(context, imei, firebase_token);
					}
					return null;

				}

				@Override
				protected void onPostExecute(Void result) {
					// Cleared before navigating, marking that no registration is in flight.
					mRegisterTask = null;

					// Same destination rule as the offline branch in Initialise; finish removes
					// the login screen from the back stack.
					if (strFrom.equals("splash")) {
						Intent intent = new Intent(
								LoginActivity.this,
								CompanySplashActivity.class);
						intent.putExtra("from", "login");
						startActivity(intent);
						finish();
					} else {
						Intent intent = new Intent(
								LoginActivity.this,
								TabBarActivity.class);
						intent.putExtra("from", "login");
						startActivity(intent);
						finish();
					}
				}

			};
			mRegisterTask.execute(null, null, null);
		}
	}

	private class ButtonClickListener implements View.OnClickListener {
		public void onClick(View v) {
			// One listener class serves both the login button and the forgot-password text,
			// dispatching on the clicked view's id.
			switch (v.getId()) {
			case R.id.btnLogin:
				doLogin();
				break;
			case R.id.forgetPassTxt:
				// Hands the signup page to whatever app handles ACTION_VIEW, normally the browser.
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri
						.parse("http://leadservice.example/Signup.aspx"));
				startActivity(browserIntent);
				break;
			}

		}
	}

}
