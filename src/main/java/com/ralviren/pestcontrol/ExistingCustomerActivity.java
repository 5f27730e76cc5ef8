/*
 * Shows a lead dashboard with counts per lead status, and a form where the user enters an existing
 * customer's account number to start adding a lead. On create, resume and restart, mangeView sets
 * which count rows are visible from stored preferences. When a connection is available, a new
 * GetTotalLeadCount task posts to the stored handler URL on a background thread and passes the XML
 * reply to parseStatusResponse on the UI thread. That method fills the int count fields and
 * signals updateStatus, which writes either the numbers or "N/A" into the text views. Form values
 * are saved to shared preferences when Add Lead is clicked and restored in initialise; other
 * buttons navigate, log out or show help. A broadcast receiver toasts pushed messages, a layout
 * listener hides the footer while the keyboard takes up space, and touches outside text fields
 * hide the keyboard.
 */
package com.ralviren.pestcontrol;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;
import com.sysatec.commanfunction.SharedPreference;
import com.sysatec.dbservices.UserControllerServiceClass;
import com.sysatec.dto.UserDto;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ExistingCustomerActivity extends Activity {

	TextView headerTxtview;
	/**
	 * autoID receives the id generated on a successful Add Lead click before it is stored in
	 * preferences.
	 */
	String autoID, imei;
	Button helpBtn, addLeadBtn, btnHome,addNewCustomerBtn, btnOutbox,
			btnhistory, btnimgLogOut;

	TextView txtnumberofleads, txtnewleads, txtfirstattemptleads,
			txtsecondattemtleads, txtscheduledleads, txtnotreached,
			txttotalOpen, txttotalComplete, txtNotInterested, txtSold,
			txtCompleteProposed, txtInvalid;

	TableRow llnumberofleads, llnewleads, llfirstattemptleads,
			llsecondattemtleads, llscheduledleads, llnotreached, lltotalOpen,
			lltotalComplete, llInvalid, llNotInterested, llSold,
			llCompleteProposed;

	/**
	 * Counts filled by parseStatusResponse and shown by updateStatus; as int fields they start at
	 * 0 until the first successful parse.
	 */
	int totalLead = 0, newlead, firstAttemptlead, secondAttemptlead, notReachedLead,
		 scheduledlead, totalComplete, totalOpen, notInterested,
				sold, completeProposed, invalid;
	/**
	 * The parsed document and its Table1 elements are kept from the most recent response.
	 */
	NodeList nodes;
	Document doc;
	EditText acountNoEdt, zipCodeEdt, fNameEdt, lNameEdt, phnoEdt, emailEdt;

	LinearLayout zip_code_layout, fname_layout, lname_layout, email_layout,
			phno_layout;
	
	LinearLayout fotterLayout;

	/**
	 * Cancelled in onDestroy only when it is non-null.
	 */
	AsyncTask<Void, Void, Void> mRegisterTask;
	/**
	 * Key of the string extra that mHandleMessageReceiver reads from each broadcast.
	 */
	static final String EXTRA_MESSAGE = "message";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.green_lead_first_page_layout);
		// Paired with unregisterReceiver in onDestroy, so the receiver is active for this
		// activity's whole lifetime.
		registerReceiver(mHandleMessageReceiver, new IntentFilter(
				CommonUtilities.DISPLAY_MESSAGE_ACTION));
		// Must run before setButtonHandler, which sets listeners on addLeadBtn and
		// addNewCustomerBtn, both found in initialise.
		initialise();

	
		setButtonHandler();

		// Without a connection no request is made, and the count views keep whatever text the
		// layout gives them.
		if (CommanFunction.haveInternet(getApplicationContext())) {
			new GetTotalLeadCount().execute("");
		}
		// Both calls look up views by id, so they must come after setContentView.
		hideFooter();
		setupUI(findViewById(R.id.headLinearLayout));

	}

	/**
	 * Finds every view, wires the navigation buttons, applies the row and field visibility
	 * settings, and refills the form from saved preferences.
	 */
	private void initialise() {

		acountNoEdt = (EditText) findViewById(R.id.acountNoEdt);
		zipCodeEdt = (EditText) findViewById(R.id.zipCodeEdt);
		fNameEdt = (EditText) findViewById(R.id.fNameEdt);
		lNameEdt = (EditText) findViewById(R.id.lNameEdt);
		phnoEdt = (EditText) findViewById(R.id.phnoEdt);
		emailEdt = (EditText) findViewById(R.id.emailEdt);

		txtnumberofleads = (TextView) findViewById(R.id.txtnumberofleads);
		txtnewleads = (TextView) findViewById(R.id.txtnewleads);

		txtscheduledleads = (TextView) findViewById(R.id.txtScheduledleads);
		txtfirstattemptleads = (TextView) findViewById(R.id.txtfirstattemptleads);
		txtsecondattemtleads = (TextView) findViewById(R.id.txtsecondattemptleads);
		txtnotreached = (TextView) findViewById(R.id.txtnotreachedleads);
		txttotalOpen = (TextView) findViewById(R.id.txtTotalOpen);
		txttotalComplete = (TextView) findViewById(R.id.txtTotalComplete);
		txtNotInterested = (TextView) findViewById(R.id.txtNotInterested);
		txtSold = (TextView) findViewById(R.id.txtSold);
		txtCompleteProposed = (TextView) findViewById(R.id.txtCompleteProposed);
		txtInvalid = (TextView) findViewById(R.id.txtInvalid);

		fname_layout = (LinearLayout) findViewById(R.id.fname_layout);
		lname_layout = (LinearLayout) findViewById(R.id.lname_layout);
		phno_layout = (LinearLayout) findViewById(R.id.phno_layout);
		email_layout = (LinearLayout) findViewById(R.id.email_layout);
		zip_code_layout = (LinearLayout) findViewById(R.id.zip_code_layout);
		
		llnumberofleads = (TableRow) findViewById(R.id.llnumberofleads);
		llnewleads = (TableRow) findViewById(R.id.llnewleads);

		llscheduledleads = (TableRow) findViewById(R.id.llScheduledleads);
		llfirstattemptleads = (TableRow) findViewById(R.id.llfirstattemptleads);
		llsecondattemtleads = (TableRow) findViewById(R.id.llsecondattemptleads);
		llnotreached = (TableRow) findViewById(R.id.llnotreachedleads);
		lltotalOpen = (TableRow) findViewById(R.id.llTotalOpen);
		lltotalComplete = (TableRow) findViewById(R.id.llTotalComplete);
		llNotInterested = (TableRow) findViewById(R.id.llNotInterested);
		llSold = (TableRow) findViewById(R.id.llSold);
		llCompleteProposed = (TableRow) findViewById(R.id.llCompleteProposed);
		llInvalid = (TableRow) findViewById(R.id.llInvalid);
		addLeadBtn = (Button) findViewById(R.id.addlead);
		addNewCustomerBtn = (Button) findViewById(R.id.addNewCustomerBtn);

		btnOutbox = (Button) findViewById(R.id.btnOutbox);
		btnOutbox
				.setOnClickListener(new GreenLeadFisrtPageOnClickListener());

		btnhistory = (Button) findViewById(R.id.btnhistory);
		btnhistory
				.setOnClickListener(new GreenLeadFisrtPageOnClickListener());
		btnimgLogOut = (Button) findViewById(R.id.btnimgLogOut);
		btnimgLogOut
				.setOnClickListener(new GreenLeadFisrtPageOnClickListener());

		helpBtn = (Button) findViewById(R.id.helpBtn);
		helpBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				About();

			}
		});
		btnHome = (Button) findViewById(R.id.btnHome);
		btnHome.setOnClickListener(new GreenLeadFisrtPageOnClickListener());

		// Needs the TableRow fields found above, or setVisibility would be called on null.
		mangeView();

		UserControllerServiceClass ucsc = new UserControllerServiceClass(
				getApplicationContext());
		// The zip flag is trimmed before comparison and the customer-detail flag is not, so a
		// stored "true " shows the zip field but hides the four detail fields.
		if (ucsc.getAD_ZipCode().trim().equals("true")) {
			zip_code_layout.setVisibility(View.VISIBLE);
		} else {
			zip_code_layout.setVisibility(View.GONE);
		}
		if (ucsc.getAD_Customer_Detail().equals("true")) {
			fname_layout.setVisibility(View.VISIBLE);
			lname_layout.setVisibility(View.VISIBLE);
			phno_layout.setVisibility(View.VISIBLE);
			email_layout.setVisibility(View.VISIBLE);
		} else {
			fname_layout.setVisibility(View.GONE);
			lname_layout.setVisibility(View.GONE);
			phno_layout.setVisibility(View.GONE);
			email_layout.setVisibility(View.GONE);

		}
		// These values are the ones written by the Add Lead click, so text typed before leaving
		// the screen reappears on return.
		Log.v("acc_new", SharedPreference.getStringPreferences_new(this,SharedPreference.
				acc_new));
		acountNoEdt.setText(SharedPreference.getStringPreferences_new(this,SharedPreference.
				acc_new));
		zipCodeEdt.setText(SharedPreference.getStringPreferences_new(this,SharedPreference.
				zipCode_new));
		fNameEdt.setText(SharedPreference.getStringPreferences_new(this,SharedPreference.
				fname_new));
		lNameEdt.setText(SharedPreference.getStringPreferences_new(this,SharedPreference.
				lname_new));
		phnoEdt.setText(SharedPreference.getStringPreferences_new(this,SharedPreference.
				phone_new));
		emailEdt.setText(SharedPreference.getStringPreferences_new(this,SharedPreference.
				email_new));
	}

	/**
	 * Each TableRow gets the int visibility returned for its preference key; six rows use
	 * getPreferencesValue and six use getPreferencesValueFirst. It runs from initialise, onResume
	 * and onRestart, so a visibility change stored elsewhere takes effect when the user comes
	 * back.
	 */
	public void mangeView() {
		llnumberofleads.setVisibility(SharedPreference
				.getPreferencesValue(SharedPreference.TOTALLEAD,
						getApplicationContext()));
		llnewleads.setVisibility(SharedPreference.getPreferencesValue(
				SharedPreference.NEWLEAD, getApplicationContext()));
		lltotalOpen.setVisibility(SharedPreference.getPreferencesValue(
				SharedPreference.TOTALOPEN, getApplicationContext()));
		llnotreached.setVisibility(SharedPreference.getPreferencesValue(
				SharedPreference.NOT_REACHED, getApplicationContext()));
		llNotInterested.setVisibility(SharedPreference.getPreferencesValue(
				SharedPreference.NOTINTERESTED, getApplicationContext()));

		llscheduledleads.setVisibility(SharedPreference.getPreferencesValue(
				SharedPreference.SCHEDULED, getApplicationContext()));

		llfirstattemptleads.setVisibility(SharedPreference
				.getPreferencesValueFirst(SharedPreference.FIRST_ATTEMPT,
						getApplicationContext()));
		llsecondattemtleads.setVisibility(SharedPreference
				.getPreferencesValueFirst(SharedPreference.SECOND_ATTEMPT,
						getApplicationContext()));
		lltotalComplete.setVisibility(SharedPreference
				.getPreferencesValueFirst(SharedPreference.TOTALCOMPLETE,
						getApplicationContext()));
		llSold.setVisibility(SharedPreference.getPreferencesValueFirst(
				SharedPreference.SOLD, getApplicationContext()));
		llCompleteProposed
				.setVisibility(SharedPreference.getPreferencesValueFirst(
						SharedPreference.COMPLETE_PROPOSED,
						getApplicationContext()));
		llInvalid.setVisibility(SharedPreference.getPreferencesValueFirst(
				SharedPreference.INVALID, getApplicationContext()));
	}

	// Parses the lead count response from the webservice

	public void parseStatusResponse(String response) {
		// Any exception, such as malformed XML or a non-numeric value, sends message 1 so every
		// count shows "N/A". For example, a TotalLead of "12" parses to 12, but "12.0" or ""
		// throws NumberFormatException and discards the whole update.
		try {
			doc = XMLfunctions.XMLfromString(response.toString());
			nodes = doc.getElementsByTagName("Table1");
			// Every Table1 element overwrites the same fields, so with several elements the last
			// one wins. With none, the fields keep their earlier values and message 0 is still
			// sent.
			for (int i = 0; i < nodes.getLength(); i++) {
				Element e = (Element) nodes.item(i);
				totalLead = Integer.parseInt(XMLfunctions.getValue(e,
						"TotalLead"));
				newlead = Integer.parseInt(XMLfunctions
						.getValue(e, "TotalNew"));
				firstAttemptlead = Integer.parseInt(XMLfunctions
						.getValue(e, "FirstAttempt"));
				secondAttemptlead = Integer.parseInt(XMLfunctions.getValue(
						e, "SecondAttemp"));
				notReachedLead = Integer.parseInt(XMLfunctions.getValue(e,
						"NeaverReach"));
				scheduledlead = Integer.parseInt(XMLfunctions.getValue(e,
						"Scheduled"));
				totalComplete = Integer.parseInt(XMLfunctions.getValue(e,
						"TotalComplete"));
				totalOpen = Integer.parseInt(XMLfunctions.getValue(e,
						"TotalOpen"));
				notInterested = Integer.parseInt(XMLfunctions.getValue(e,
						"NotInterested"));
				sold = Integer.parseInt(XMLfunctions.getValue(e, "Sold"));
				completeProposed = Integer.parseInt(XMLfunctions.getValue(
						e, "Completeproposed"));
				invalid = Integer.parseInt(XMLfunctions.getValue(e,
						"Invalid"));

			}

			// Only reached when all twelve values of every element parsed.
			updateStatus.sendEmptyMessage(0);
		} catch (Exception e) {
			Log.e("Exception", e.toString());
			updateStatus.sendEmptyMessage(1);

		}
	}

	/**
	 * Runs on the GetTotalLeadCount worker thread. The handler URL, company key and user name come
	 * from UserControllerServiceClass. If the post throws, the exception is logged and the initial
	 * "{}" is returned and then passed to parseStatusResponse.
	 */
	public String getTotalLeadCount() {
		UserControllerServiceClass ucsc = new UserControllerServiceClass(this);
		String handler = ucsc.getHandler();

		String companyKey = ucsc.getCompanyKey();

		String userName = ucsc.getUserName();

		String response = "{}";
		// Replaces the shared static list on every call; prepairURL reads the same list, so the
		// three pairs must be added before it runs.
		CommanFunction.postParameters = new ArrayList<NameValuePair>();
		CommanFunction.postParameters.add(new BasicNameValuePair("Key",
				"getleadcount"));
		CommanFunction.postParameters.add(new BasicNameValuePair("Uname",
				userName));
		CommanFunction.postParameters.add(new BasicNameValuePair("cKey",
				companyKey));
		try {
			response = CustomHttpClient.executeHttpPost(handler.trim(),
					CommanFunction.postParameters);
			Log.e("response", response);
			prepairURL(handler);
		} catch (Exception e) {
			Log.e("Exception Transporter List response", "" + e);
		}
		return response;
	}

	/**
	 * Joins the shared post parameters into a query string. For example, Key=getleadcount,
	 * Uname=u1 and cKey=k1 give "handler?Key=getleadcount&Uname=u1&cKey=k1".
	 */
	public String prepairURL(String handler) {
		String paramString = "";

		Log.e("POST PARAMETERS", "" + CommanFunction.postParameters.size());
		for (int index = 0; index < CommanFunction.postParameters.size(); index++) {
			paramString += CommanFunction.postParameters.get(index).getName()
					+ "=" + CommanFunction.postParameters.get(index).getValue()
					+ "&";

		}
		// With an empty list paramString stays "", nothing is cut, and the result ends in a bare
		// "?".
		String urlPram = (paramString.length() > 0) ? paramString.substring(0,
				paramString.length() - 1) : paramString; // this to remove last &
		String url = handler + "?" + urlPram;
		Log.e("url", url);
		return url;
	}

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and may touch views. what 0 shows the parsed counts, what 1 shows "N/A" in all twelve views,
	 * and other values do nothing.
	 */
	Handler updateStatus = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:

				txtnumberofleads.setText(String.valueOf(totalLead));
				txtnewleads.setText(String.valueOf(newlead));
				txtfirstattemptleads.setText(String.valueOf(firstAttemptlead));
				txtsecondattemtleads.setText(String.valueOf(secondAttemptlead));
				txtscheduledleads.setText(String.valueOf(scheduledlead));
				txtnotreached.setText(String.valueOf(notReachedLead));
				txttotalComplete.setText(String.valueOf(totalComplete));
				txttotalOpen.setText(String.valueOf(totalOpen));
				txtNotInterested.setText(String.valueOf(notInterested));
				txtSold.setText(String.valueOf(sold));
				txtCompleteProposed.setText(String.valueOf(completeProposed));
				txtInvalid.setText(String.valueOf(invalid));

				break;

			case 1:
				txtnumberofleads.setText("N/A");
				txtnewleads.setText("N/A");
				txtfirstattemptleads.setText("N/A");
				txtsecondattemtleads.setText("N/A");
				txtscheduledleads.setText("N/A");
				txtnotreached.setText("N/A");
				txttotalComplete.setText("N/A");
				txttotalOpen.setText("N/A");
				txtNotInterested.setText("N/A");
				txtSold.setText("N/A");
				txtCompleteProposed.setText("N/A");
				txtInvalid.setText("N/A");
				break;
			}
		}
	};

	/**
	 * A fresh instance is created for each refresh because an AsyncTask can only be executed once.
	 * The string argument passed to execute is not read.
	 */
	class GetTotalLeadCount extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... args) {
			String xml = getTotalLeadCount();
			return xml;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected void onPostExecute(String xml) {

			// onPostExecute runs on the UI thread, so the parse and the handler message both
			// happen there.
			parseStatusResponse(xml);
			super.onPostExecute(xml);
		}

	}

	private void setButtonHandler() {
		addLeadBtn.setOnClickListener(new GreenLeadFisrtPageOnClickListener());
		addNewCustomerBtn.setOnClickListener(new GreenLeadFisrtPageOnClickListener());
	}

	/**
	 * One listener class serves several buttons and picks the action by view id. Each navigation
	 * case finishes this activity after starting the next one.
	 */
	private class GreenLeadFisrtPageOnClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.addlead:
				// All six fields and casestr "2" are saved before validation, so even a rejected
				// attempt keeps the typed values for the next visit.
				SharedPreference.putStringPreferences(
						ExistingCustomerActivity.this,
						SharedPreference.acc_new, acountNoEdt.getText()
								.toString());
				SharedPreference.putStringPreferences(
						ExistingCustomerActivity.this,
						SharedPreference.zipCode_new, zipCodeEdt.getText()
								.toString());
				SharedPreference.putStringPreferences(
						ExistingCustomerActivity.this,
						SharedPreference.fname_new, fNameEdt.getText()
								.toString());
				SharedPreference.putStringPreferences(
						ExistingCustomerActivity.this,
						SharedPreference.lname_new, lNameEdt.getText()
								.toString());
				SharedPreference.putStringPreferences(
						ExistingCustomerActivity.this,
						SharedPreference.phone_new, phnoEdt.getText()
								.toString());
				SharedPreference.putStringPreferences(
						ExistingCustomerActivity.this,
						SharedPreference.email_new, emailEdt.getText()
								.toString());
				SharedPreference.putStringPreferences(
						ExistingCustomerActivity.this, SharedPreference.casestr,
						"2");

				
				String accNo = acountNoEdt.getText().toString();
				String zipCode = zipCodeEdt.getText().toString();
				// Only an empty string or "0" is rejected. "00" or a single space passes as an
				// account number.
				if (accNo.equalsIgnoreCase("")||accNo.equalsIgnoreCase("0")) {
					CommanFunction.AlertBox("Please Enter Account Number.",
							ExistingCustomerActivity.this);
				} else {
					new UserControllerServiceClass(
							ExistingCustomerActivity.this);
					// Email is optional. When it is non-empty it must pass eMailValidation, and on
					// failure break leaves the switch with the activity still open.
					if (!emailEdt.getText().toString().equals("")) {
						if (!CommanFunction.eMailValidation(emailEdt.getText()
								.toString())) {
							CommanFunction.AlertBox(
									"Please Enter a valid email id",
									ExistingCustomerActivity.this);

							break;
						} else {
							// A new auto id is written under "auto_id" in the "autoIdPref" file
							// before AddLeadActivity starts.
							autoID = CommanFunction.creatAutoId();
							SharedPreferences autoId = getSharedPreferences(
									"autoIdPref", MODE_APPEND);
							Editor autoEditor = autoId.edit();
							autoEditor.putString("auto_id", autoID);
							autoEditor.commit();
							// AddLeadActivity receives the extras accNo, fname, lname, Phno, email
							// and zipCode.
							Intent customerIntent = new Intent(
									ExistingCustomerActivity.this,
									AddLeadActivity.class);
							customerIntent.putExtra("accNo", accNo);
							customerIntent.putExtra("fname", fNameEdt.getText()
									.toString());
							customerIntent.putExtra("lname", lNameEdt.getText()
									.toString());
							customerIntent.putExtra("Phno", phnoEdt.getText()
									.toString());

							if (!emailEdt.getText().toString()
									.equalsIgnoreCase("")
									&& emailEdt.getText().toString() != null) {
								customerIntent.putExtra("email", emailEdt
										.getText().toString());
							} else {
								customerIntent.putExtra("email", "");
							}

							customerIntent.putExtra("zipCode", zipCode);
							// Clears only the visible field; the copy saved to preferences above
							// is still there and is restored by initialise.
							acountNoEdt.setText("");
							ExistingCustomerActivity.this
									.startActivity(customerIntent);
							finish();
						}
					} else {
						// Same launch sequence as the valid-email branch, taken when the email
						// field is empty.
						autoID = CommanFunction.creatAutoId();
						SharedPreferences autoId = getSharedPreferences(
								"autoIdPref", MODE_APPEND);
						Editor autoEditor = autoId.edit();
						autoEditor.putString("auto_id", autoID);
						autoEditor.commit();
						Intent customerIntent = new Intent(
								ExistingCustomerActivity.this,
								AddLeadActivity.class);
						customerIntent.putExtra("accNo", accNo);
						customerIntent.putExtra("fname", fNameEdt.getText()
								.toString());
						customerIntent.putExtra("lname", lNameEdt.getText()
								.toString());
						customerIntent.putExtra("Phno", phnoEdt.getText()
								.toString());

						if (!emailEdt.getText().toString()
								.equalsIgnoreCase("")
								&& emailEdt.getText().toString() != null) {
							customerIntent.putExtra("email",
									emailEdt.getText().toString());
						} else {
							customerIntent.putExtra("email", "");
						}

						customerIntent.putExtra("zipCode", zipCode);
						acountNoEdt.setText("");
						ExistingCustomerActivity.this.startActivity(customerIntent);
						finish();
					}
					
					
				}

				break;

			case R.id.addNewCustomerBtn:
				Intent intent = new Intent(ExistingCustomerActivity.this,
						AddNewCustomerClass.class);
				ExistingCustomerActivity.this.startActivity(intent);
				finish();

				break;
			case R.id.btnimgLogOut:
				confirmLogoutDialogBox();
				break;
			// Opens the history screen and closes this one.
			case R.id.btnhistory:
				intent = new Intent(getApplicationContext(),
						HistoricalDataActivity.class);
				ExistingCustomerActivity.this.startActivity(intent);
				finish();
				break;
			// The outbox button opens SettingsActivity.
			case R.id.btnOutbox:
				intent = new Intent(ExistingCustomerActivity.this,
						SettingsActivity.class);
				ExistingCustomerActivity.this.startActivity(intent);
				finish();
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Builds a centred help text inside a ScrollView and shows it in an OK dialog.
	 */
	private void About() {

		TextView tv = new TextView(ExistingCustomerActivity.this);
		ImageView image1 = new ImageView(ExistingCustomerActivity.this);
		ImageView image2 = new ImageView(ExistingCustomerActivity.this);
		ImageView image3 = new ImageView(ExistingCustomerActivity.this);
		ImageView image4 = new ImageView(ExistingCustomerActivity.this);
		ImageView image5 = new ImageView(ExistingCustomerActivity.this);
		tv.setGravity(Gravity.CENTER);
		tv.setText("Enter account number of the existing customer to add a new lead.\n \n Click 'Add Lead' \n \n OR \n \n Click on 'Plus' option at top right corner to add a new customer");
		tv.setTextSize(12);
		ScrollView sv = new ScrollView(ExistingCustomerActivity.this);
		sv.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
		sv.addView(tv);

		try {
			// With the literal "1", numOfHelp is 0 and 0 % 10 is 0, so the dialog is shown on
			// every call.
			int numOfHelp = Integer.parseInt("1") - 1;
			if (numOfHelp % 10 == 0) {
				new AlertDialog.Builder(
						ExistingCustomerActivity.this)
						.setTitle("Lead Now Help")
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

	@Override
	public void onBackPressed() {

		// Hands the back key to CommanFunction.AppExit instead of the default behaviour, which
		// would finish the activity.
		CommanFunction.AppExit(ExistingCustomerActivity.this);

	}

	/*
	 * This will confirm the Log out from User.
	 */

	public void confirmLogoutDialogBox() {

		final Dialog alert = new Dialog(this,
				android.R.style.Theme_Translucent_NoTitleBar);
		alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alert.getWindow().setGravity(Gravity.CENTER);
		alert.getWindow().setContentView(R.layout.custom_dialog_yes_no);

		TextView alertDialogMsg = (TextView) alert.getWindow().findViewById(
				R.id.txtDialogMsg);
		Button yesButton = (Button) alert.getWindow()
				.findViewById(R.id.btndilogOk);
		Button noButton = (Button) alert.getWindow().findViewById(
				R.id.btndialogCancel);
		alertDialogMsg.setText("Are you sure you want to Logout?");
		noButton.setText("No");
		yesButton.setText("Yes");
		yesButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				alert.dismiss();

				// "Yes" overwrites the stored user row with blank credentials and
				// Keep_Me_Logged_In set to "False", then clears COMPANY_ID.
				UserControllerServiceClass ucsc = new UserControllerServiceClass(
						ExistingCustomerActivity.this);

				String companyKey = ucsc.getCompanyKey();

				UserDto ud = new UserDto();
				ud.setHandler("");

				ud.setImageUploader("");
				ud.setAudioUploader("");

				ud.setUser_Name("");
				ud.setPassword("");
				ud.setKeep_Me_Logged_In("False");
				ud.setUser_Info_Id(1);

				// The company key is read before the update and written back, so it survives
				// logout while the user name and password are blanked.
				ud.setCompany_Key(companyKey);

				ucsc.UpdateUserTable(ud);

				// Clearing the company id on logout
				SharedPreference.putStringPreferences(getApplicationContext(),
						"COMPANY_ID", "");

				Intent i = new Intent(ExistingCustomerActivity.this,
						LoginActivity.class);
				// CLEAR_TOP finishes any activities above an existing LoginActivity in the task,
				// and the "from" extra tells it the launch came from "splash".
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.putExtra("from", "splash");
				ExistingCustomerActivity.this.startActivity(i);
				finish();

			}
		});
		noButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Either call closes the dialog; "No" changes nothing else.
				alert.cancel();
				alert.dismiss();
			}
		});

		alert.show();
	}

	@Override
	protected void onDestroy() {
		// Cancel AsyncTask
		if (mRegisterTask != null) {
			mRegisterTask.cancel(true);
		}
		// A failure to unregister or to clean up GCM is only logged, so super.onDestroy still
		// runs.
		try {
			// Unregister Broadcast Receiver
			unregisterReceiver(mHandleMessageReceiver);

			// Clear internal resources.
			GCMRegistrar.onDestroy(this);

		} catch (Exception e) {
			Log.e("UnRegister Receiver Error", "> " + e.getMessage());
		}
		super.onDestroy();
	}

	/*
	 * Create a broadcast receiver to get message and show on screen
	 */
	private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			// The wake lock is acquired before the toast and released right after it.
			String newMessage = intent.getExtras().getString(EXTRA_MESSAGE);

			// Waking up mobile if it is sleeping
			WakeLocker.acquire(getApplicationContext());

			// Showing received message
			Toast.makeText(getApplicationContext(),
					"New Message: " + newMessage, Toast.LENGTH_LONG).show();

			// Releasing wake lock
			WakeLocker.release();
		}
	};

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();

		// The settings menu item opens SettingsActivity without finishing this screen, unlike the
		// footer buttons.
		if (id == R.id.action_settings) {
			Intent intent = new Intent(ExistingCustomerActivity.this,
					SettingsActivity.class);
			startActivity(intent);
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Refreshes row visibility and counts each time the screen returns to the foreground.
	 */
	@Override
	protected void onResume() {
		mangeView();
		if (CommanFunction.haveInternet(getApplicationContext())) {
			new GetTotalLeadCount().execute("");
		}

		super.onResume();
	}

	@Override
	protected void onRestart() {
		// Android calls onRestart, then onStart and onResume, when a stopped activity comes back,
		// so each refresh here is followed by the one in onResume.
		mangeView();
		if (CommanFunction.haveInternet(getApplicationContext())) {
			new GetTotalLeadCount().execute("");
		}

		super.onRestart();
	}
	
	
/**
 * Watches layout changes of the root view to hide the footer while the soft keyboard takes up
 * screen space.
 */
public void hideFooter(){
		
		fotterLayout=(LinearLayout)findViewById(R.id.fotterLayout);
		// activityRootView --> root layout of the screen
				final View activityRootView = findViewById(R.id.headLinearLayout);

				activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(

				new OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {

						// r will be populated with the coordinates of the
						// area of the window that is still visible.

						Rect r = new Rect();

						activityRootView.getWindowVisibleDisplayFrame(r);

						// The height difference is the root view's height minus the height of the
						// visible window frame.
						int heightDiff = activityRootView.getRootView()

						.getHeight() - (r.bottom - r.top);

						// For example, with a root height of 1920 and a visible frame 1100 tall,
						// the difference is 820, so the footer is hidden. With a 1845-tall frame
						// the difference is 75, and the footer is shown.
						if (heightDiff > 275) { // if more than 275 pixels, the

						// soft keyboard is probably shown

							fotterLayout.setVisibility(View.GONE);

						} else {

							fotterLayout.setVisibility(View.VISIBLE);

						}

					}

				});
	}

/**
 * Walks the view tree from the given view once, during onCreate, so views added later get no
 * listener.
 */
public void setupUI(View view) {

	// Set up touch listener for non-text box views to hide keyboard.
	if (!(view instanceof EditText)) {

		// Returning false leaves the touch unconsumed, so the view's normal click handling still
		// runs after the keyboard is hidden.
		view.setOnTouchListener(new OnTouchListener() {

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
	InputMethodManager inputMethodManager = (InputMethodManager)
			getSystemService(Activity.INPUT_METHOD_SERVICE);
			// The keyboard is hidden only when some view has focus; otherwise nothing happens.
			View focusedView = getCurrentFocus();
			if (focusedView != null) {
				inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
			}
			}
}
