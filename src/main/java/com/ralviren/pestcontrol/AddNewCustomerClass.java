/*
 * Collects a new customer's name, phone and email and, depending on stored settings, address, zip
 * code and comment, then hands them to the lead screen. onCreate inflates the form, binds the
 * views and pre-fills them from saved preference values. It then shows or hides the optional field
 * groups according to flags read through UserControllerServiceClass. One dispatching listener
 * routes the header, footer, save and cancel buttons by view id. The save path validates in a
 * fixed order, writes the values and a fresh auto id to preferences, and starts AddLeadActivity
 * with the same values as extras. Helper methods hide the footer while the soft keyboard takes
 * screen height, and close the keyboard when a non-text view is touched.
 */
package com.ralviren.pestcontrol;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sysatec.commanfunction.SharedPreference;
import com.sysatec.dbservices.UserControllerServiceClass;
import com.sysatec.dto.UserDto;

public class AddNewCustomerClass extends Activity {
	/**
	 * Form inputs: initialise fills them from preferences, and the save path reads them back.
	 */
	EditText emailEdt, fNameEdt, lNameEdt, phnoEdt, addressOneEdt,
			addressTwoEdt, cityEdt, stateEdt, zipCodeEdt, commentEdt;
	/**
	 * All of these except helpBtn share the dispatching listener set in setButtonHandlers; helpBtn
	 * gets its own listener in initialise.
	 */
	Button btnsaveAddedCustomer, btncancel, btnimgLogOut, btnHome, helpBtn,
			btnhistory;
	TextView headerTxtview;
	/**
	 * Bound to the btnFeedbackBack id, which is the id the click dispatcher tests for this view.
	 */
	ImageView btnBack;
	Button btnOutbox;
	/**
	 * fotterLayout is looked up in hideFooter, not in initialise; the other layouts are bound in
	 * initialise and toggled by the flags read in onCreate.
	 */
	LinearLayout addressOneLayout, addressTwoLayout, cityLayout, stateLayout,
			zipCodeLayout, commentLayout, fotterLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView, because requesting a window feature after content has
		// been added throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Keeps the keyboard closed when the screen opens, even though the form has text fields.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		setContentView(R.layout.add_customer_layout);
		// Runs before the visibility checks and setButtonHandlers, which use the views it binds;
		// calling them earlier would hit null fields.
		initialise();
				UserControllerServiceClass controllerServiceClass = new UserControllerServiceClass(
						getApplicationContext());
				// A blank or non-"true" zip flag hides the zip field. Only the trimmed value
				// "true" shows it, so " true " shows the field but "TRUE" does not.
				if(!controllerServiceClass.getAD_ZipCode().trim().equals(""))
				{
					if(controllerServiceClass.getAD_ZipCode().trim().equals("true"))
					{
						zipCodeLayout.setVisibility(View.VISIBLE);
					}
					else
					{
						zipCodeLayout.setVisibility(View.GONE);
					}
				}
				else
				{
					zipCodeLayout.setVisibility(View.GONE);
				}
				// Unlike the zip flag, this one is compared without trimming. It shows or hides
				// the two address lines, city and state as one group.
				if(controllerServiceClass.getIs_Address().equals("true"))
				{
					addressOneLayout.setVisibility(View.VISIBLE);
					addressTwoLayout.setVisibility(View.VISIBLE);
					cityLayout.setVisibility(View.VISIBLE);
					stateLayout.setVisibility(View.VISIBLE);
				}
				else
				{
					addressOneLayout.setVisibility(View.GONE);
					addressTwoLayout.setVisibility(View.GONE);
					cityLayout.setVisibility(View.GONE);
					stateLayout.setVisibility(View.GONE);
				}
				
				// The comment row appears only for the exact, case-sensitive string "true".
				if(controllerServiceClass.getAD_Commnet().equals("true"))
				{
					commentLayout.setVisibility(View.VISIBLE);
				}
				else
				{
					commentLayout.setVisibility(View.GONE);
				}
		
		// Listener setup comes after binding because it needs the bound buttons. setupUI walks the
		// inflated tree from the root layout, so every non-text view in the form dismisses the
		// keyboard on touch.
		setButtonHandlers();
		hideFooter();
		setupUI(findViewById(R.id.headLinearLayout));
	}

	/**
	 * Binds each view by id, sets the header title and wires the help button. It pre-fills the
	 * inputs by reading, through getStringPreferences_new, the same key constants that the save
	 * and home paths write.
	 */
	private void initialise() {
		fNameEdt = (EditText) findViewById(R.id.fNameEdt);
		lNameEdt = (EditText) findViewById(R.id.lNameEdt);
		phnoEdt = (EditText) findViewById(R.id.phnoEdt);
		emailEdt = (EditText) findViewById(R.id.emailEdt);
		commentEdt = (EditText) findViewById(R.id.commentEdt);
		addressOneEdt = (EditText) findViewById(R.id.addressOneEdt);
		addressTwoEdt = (EditText) findViewById(R.id.addressTwoEdt);
		cityEdt = (EditText) findViewById(R.id.cityEdt);
		stateEdt = (EditText) findViewById(R.id.stateEdt);
		zipCodeEdt = (EditText) findViewById(R.id.zipCodeEdt);
		
		zipCodeLayout = (LinearLayout) findViewById(R.id.zipCodeLayout);
		commentLayout = (LinearLayout) findViewById(R.id.commentLayout);
		
		addressOneLayout = (LinearLayout) findViewById(R.id.addressOneLayout);
		addressTwoLayout = (LinearLayout) findViewById(R.id.addressTwoLayout);
		cityLayout = (LinearLayout) findViewById(R.id.cityLayout);
		stateLayout = (LinearLayout) findViewById(R.id.stateLayout);

		btnsaveAddedCustomer = (Button) findViewById(R.id.btnsaveAddedCustomer);
		btncancel = (Button) findViewById(R.id.btncancel);
		btnOutbox = (Button) findViewById(R.id.btnOutbox);
		btnimgLogOut = (Button) findViewById(R.id.btnimgLogOut);
		btnBack = (ImageView) findViewById(R.id.btnFeedbackBack);

		btnHome = (Button) findViewById(R.id.btnHome);
		btnhistory = (Button) findViewById(R.id.btnhistory);

		headerTxtview = (TextView) findViewById(R.id.headerTxtview);

		headerTxtview.setText("New Customer");

		helpBtn = (Button) findViewById(R.id.helpBtn);

		helpBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				About();
			}
		});

	// These key constants match those written on save and cleared to empty by the home button.
	fNameEdt.setText(SharedPreference.getStringPreferences_new(this,
				SharedPreference.fname));
		lNameEdt.setText(SharedPreference.getStringPreferences_new(this,
				SharedPreference.lname));
		phnoEdt.setText(SharedPreference.getStringPreferences_new(this,
				SharedPreference.Phno));
		emailEdt.setText(SharedPreference.getStringPreferences_new(this,
				SharedPreference.email));
		zipCodeEdt.setText(SharedPreference.getStringPreferences_new(this,
				SharedPreference.zipCode));
		commentEdt.setText(SharedPreference.getStringPreferences_new(this,
				SharedPreference.comment));
		addressOneEdt.setText(SharedPreference.getStringPreferences_new(this, SharedPreference.addressOne));
		addressTwoEdt.setText(SharedPreference.getStringPreferences_new(this, SharedPreference.addressTwo));
		cityEdt.setText(SharedPreference.getStringPreferences_new(this, SharedPreference.city));
		stateEdt.setText(SharedPreference.getStringPreferences_new(this, SharedPreference.state));
		// The hint only signals the rule. The save path rechecks the same flag, compared ignoring
		// case, to decide whether an empty email is rejected.
		if(SharedPreference.getStringPreferences(getApplicationContext(), SharedPreference.AD_Is_Email_Req).equalsIgnoreCase("true"))
		{
			emailEdt.setHint("Required");
		}
		else
		{
			emailEdt.setHint("");
		}
	
	}

	/**
	 * Builds a help dialog whose message sits inside a ScrollView, so longer text can scroll
	 * within the dialog.
	 */
	private void About() {

		TextView text = new TextView(this);
		ImageView imageView = new ImageView(this);
		ImageView imageView1 = new ImageView(this);
		ImageView imageView2 = new ImageView(this);
		ImageView imageView3 = new ImageView(this);
		ImageView imageView4 = new ImageView(this);

		text.setGravity(Gravity.CENTER);
		text.setText("Add details of the Customer. \n \n Click 'SAVE' and proceed to Add Lead in it.");
		text.setTextSize(12.0f);
		ScrollView sView = new ScrollView(this);
		sView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		sView.addView(text);

		// m parses to 1, so (1 - 1) % 10 is 0 and the dialog is shown on every call.
		int m;
		try {
			m = Integer.parseInt("1");
			int dividable = (m - 1) % 10;
			if (dividable == 0) {
				new AlertDialog.Builder(this)
						.setTitle("Add New Customer Help").setView(sView)
						.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							// OK only dismisses the dialog; nothing is stored.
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
	 * Each button gets its own listener instance, but every instance runs the same dispatcher
	 * keyed on the clicked view's id. Adding a button therefore needs a case in the dispatcher as
	 * well as a call here.
	 */
	private void setButtonHandlers() {
		btnsaveAddedCustomer
				.setOnClickListener(new AddNewCustomerClassButtonClickListene());
		btncancel
				.setOnClickListener(new AddNewCustomerClassButtonClickListene());
		btnOutbox.setOnClickListener(new AddNewCustomerClassButtonClickListene());
		btnimgLogOut
				.setOnClickListener(new AddNewCustomerClassButtonClickListene());
		btnBack.setOnClickListener(new AddNewCustomerClassButtonClickListene());
		btnHome.setOnClickListener(new AddNewCustomerClassButtonClickListene());
		btnhistory
				.setOnClickListener(new AddNewCustomerClassButtonClickListene());

	}

	/**
	 * Dispatches clicks by view id. An id with no case below falls to default and does nothing.
	 */
	private class AddNewCustomerClassButtonClickListene implements
			View.OnClickListener {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.btnimgLogOut:

				confirmLogoutDialogBox();

				break;

			// Opens TabBarActivity and closes this screen. The form values already stored in
			// preferences stay untouched.
			case R.id.btnFeedbackBack:

				Intent inObj = new Intent(AddNewCustomerClass.this,
						TabBarActivity.class);
				startActivity(inObj);
				finish();

				break;

			// Clears every stored draft customer value, both the plain keys and the _new keys plus
			// accNo, so the next form opens blank; it then returns to TabBarActivity. casestr is
			// not reset here.
			case R.id.btnHome:
				SharedPreference.putStringPreferences(
						AddNewCustomerClass.this, SharedPreference.fname, "");
				SharedPreference.putStringPreferences(
						AddNewCustomerClass.this, SharedPreference.lname, "");
				SharedPreference.putStringPreferences(
						AddNewCustomerClass.this, SharedPreference.Phno, "");
				SharedPreference.putStringPreferences(
						AddNewCustomerClass.this, SharedPreference.email, "");
				SharedPreference.putStringPreferences(
						AddNewCustomerClass.this, SharedPreference.accNo, "");
				SharedPreference.putStringPreferences(
						AddNewCustomerClass.this, SharedPreference.zipCode, "");
				SharedPreference.putStringPreferences(
						AddNewCustomerClass.this, SharedPreference.comment, "");
				SharedPreference.putStringPreferences(AddNewCustomerClass.this,
						SharedPreference.addressOne, "");
				SharedPreference.putStringPreferences(AddNewCustomerClass.this,
						SharedPreference.addressTwo, "");
				SharedPreference.putStringPreferences(AddNewCustomerClass.this,
						SharedPreference.city, "");
				SharedPreference.putStringPreferences(AddNewCustomerClass.this,
						SharedPreference.state, "");
				
				SharedPreference.putStringPreferences(AddNewCustomerClass.this,
						SharedPreference.acc_new, "");
				SharedPreference.putStringPreferences(AddNewCustomerClass.this,
						SharedPreference.zipCode_new, "");
				SharedPreference.putStringPreferences(AddNewCustomerClass.this,
						SharedPreference.fname_new, "");
				SharedPreference.putStringPreferences(AddNewCustomerClass.this,
						SharedPreference.lname_new, "");
				SharedPreference.putStringPreferences(AddNewCustomerClass.this,
						SharedPreference.phone_new, "");
				SharedPreference.putStringPreferences(AddNewCustomerClass.this,
						SharedPreference.email_new, "");

				Intent intent = new Intent(AddNewCustomerClass.this,
						TabBarActivity.class);
				startActivity(intent);
				finish();

				break;

			// Opens SettingsActivity and closes this screen.
			case R.id.btnOutbox:

				Intent intent1 = new Intent(AddNewCustomerClass.this,
						SettingsActivity.class);
				startActivity(intent1);
				finish();

				break;

			// Closes without saving or clearing anything, returning to whichever activity lies
			// below in the back stack.
			case R.id.btncancel:
				finish();
				break;

			// Checks run in the order first name, last name, phone, then email. The first failure
			// shows one alert and stops, and nothing is stored. Phone is checked only for being
			// empty, not for its format.
			case R.id.btnsaveAddedCustomer:
				
				if (fNameEdt.getText().toString().equalsIgnoreCase("")
						|| fNameEdt.getText().toString() == null) {

					CommanFunction.AlertBox("Please Enter First Name",
							AddNewCustomerClass.this);

				} else if (lNameEdt.getText().toString()
						.equalsIgnoreCase("")
						|| lNameEdt.getText().toString() == null) {

					CommanFunction.AlertBox("Please Enter Last Name",
							AddNewCustomerClass.this);

				} else if (phnoEdt.getText().toString()
						.equalsIgnoreCase("")
						|| phnoEdt.getText().toString() == null) {

					CommanFunction.AlertBox("Please Enter Phone Number",
							AddNewCustomerClass.this);

				} 
				
				else {
					
					// When the flag is set, in any case such as "TRUE", an empty email is
					// rejected. In the else branch below, an empty email passes and only a
					// non-empty one is format-checked.
					if(SharedPreference.getStringPreferences(getApplicationContext(), SharedPreference.AD_Is_Email_Req).equalsIgnoreCase("true"))
					{
						if (emailEdt.getText().toString().equals("") ) 
						{
							CommanFunction.AlertBox("Please Enter Email",
									AddNewCustomerClass.this);
							
						}
						else if(emailEdt.getText().toString().length() > 0)
						{
							// Validation uses the trimmed text, but the values stored and passed
							// on are the untrimmed field text.
							if (!CommanFunction.eMailValidation(emailEdt.getText().toString().trim())) {
								CommanFunction.AlertBox("Please Enter a valid email id",
										AddNewCustomerClass.this);
							}
							else
							{
								// A fresh auto id is generated and committed synchronously to the
								// autoIdPref file under auto_id before the customer values are
								// stored.
								String autoId = CommanFunction
										.creatAutoId();
								SharedPreferences autoid_SP = getSharedPreferences(
										"autoIdPref", MODE_APPEND);
								SharedPreferences.Editor autoidEditor = autoid_SP.edit();
								autoidEditor.putString("auto_id",
										autoId);
								autoidEditor.commit();

								// Stores the current form as the draft customer that initialise
								// reads back. accNo is fixed at "0" and casestr is set to "1".
								SharedPreference.putStringPreferences(
										AddNewCustomerClass.this,
										SharedPreference.fname, fNameEdt.getText()
												.toString());
								SharedPreference.putStringPreferences(
										AddNewCustomerClass.this,
										SharedPreference.lname, lNameEdt.getText()
												.toString());
								SharedPreference.putStringPreferences(
										AddNewCustomerClass.this,
										SharedPreference.Phno, phnoEdt.getText()
												.toString());
								SharedPreference.putStringPreferences(
										AddNewCustomerClass.this,
										SharedPreference.email, emailEdt.getText()
												.toString());
								SharedPreference.putStringPreferences(
										AddNewCustomerClass.this,
										SharedPreference.accNo, "0");
								SharedPreference.putStringPreferences(
										AddNewCustomerClass.this,
										SharedPreference.zipCode, zipCodeEdt.getText()
												.toString());
								SharedPreference.putStringPreferences(
										AddNewCustomerClass.this,
										SharedPreference.comment, commentEdt.getText()
												.toString());
								SharedPreference.putStringPreferences(
										AddNewCustomerClass.this,
										SharedPreference.addressOne, addressOneEdt.getText()
												.toString());
								SharedPreference.putStringPreferences(
										AddNewCustomerClass.this,
										SharedPreference.addressTwo, addressTwoEdt.getText()
												.toString());
								SharedPreference.putStringPreferences(
										AddNewCustomerClass.this,
										SharedPreference.city, cityEdt.getText()
												.toString());
								SharedPreference.putStringPreferences(
										AddNewCustomerClass.this,
										SharedPreference.state, stateEdt.getText()
												.toString());
								SharedPreference.putStringPreferences(
										AddNewCustomerClass.this,
										SharedPreference.casestr, "1");

										// The same values are also passed to AddLeadActivity as
										// intent extras, keyed by plain names rather than by the
										// preference key constants.
										Intent i1 = new Intent(
												AddNewCustomerClass.this,
												AddLeadActivity.class);
										i1.putExtra("fname", fNameEdt.getText()
												.toString());
										i1.putExtra("lname", lNameEdt.getText()
												.toString());
										i1.putExtra("Phno", phnoEdt.getText()
												.toString());
										
									// Both branches put the field's text, which is the empty
									// string when the field is blank.
									if (emailEdt.getText().toString().equalsIgnoreCase("")
									|| emailEdt.getText().toString() == null) {
									i1.putExtra("email",
									"");
	    } else {
		i1.putExtra("email",
				emailEdt.getText().toString());
	}
										i1.putExtra("accNo", "0");
										i1.putExtra("zipCode", zipCodeEdt.getText()
												.toString());
										i1.putExtra("comment", commentEdt.getText()
												.toString());
										i1.putExtra("addressOne", addressOneEdt.getText()
												.toString());
										i1.putExtra("addressTwo", addressTwoEdt.getText()
												.toString());
										i1.putExtra("city", cityEdt.getText()
												.toString());
										i1.putExtra("state", stateEdt.getText()
												.toString());


										
										Log.e("Values which i am passing after creating new customer are", fNameEdt.getText().toString()+"---"+lNameEdt.getText().toString()+"---"+phnoEdt.getText().toString()+"---"+ "0");
										// Finishing after the start removes this form from the
										// back stack, so pressing back on the lead screen does not
										// return here.
										startActivity(i1);
										finish();
							}
						}

					}
				
					else
					{
						// Optional-email branch: with the flag at "false" and an empty field, the
						// customer is saved with email "". A non-empty value must pass
						// eMailValidation.
						if (emailEdt.getText().toString().length() > 0
								&& !CommanFunction.eMailValidation(emailEdt.getText().toString().trim())) {
							CommanFunction.AlertBox("Please Enter a valid email id",
									AddNewCustomerClass.this);
						}
						else
						{
							// From here the save mirrors the required-email branch step for step,
							// so any change to the stored keys or extras has to be made in both
							// branches.
							String autoId = CommanFunction.creatAutoId();
							SharedPreferences autoid_SP = getSharedPreferences("autoIdPref", MODE_APPEND);
							SharedPreferences.Editor autoidEditor = autoid_SP.edit();
							autoidEditor.putString("auto_id", autoId);
							autoidEditor.commit();

							SharedPreference.putStringPreferences(AddNewCustomerClass.this,
									SharedPreference.fname, fNameEdt.getText().toString());
							SharedPreference.putStringPreferences(AddNewCustomerClass.this,
									SharedPreference.lname, lNameEdt.getText().toString());
							SharedPreference.putStringPreferences(AddNewCustomerClass.this,
									SharedPreference.Phno, phnoEdt.getText().toString());
							SharedPreference.putStringPreferences(AddNewCustomerClass.this,
									SharedPreference.email, emailEdt.getText().toString());
							SharedPreference.putStringPreferences(AddNewCustomerClass.this,
									SharedPreference.accNo, "0");
							SharedPreference.putStringPreferences(AddNewCustomerClass.this,
									SharedPreference.zipCode, zipCodeEdt.getText().toString());
							
							SharedPreference.putStringPreferences(AddNewCustomerClass.this,
									SharedPreference.comment, commentEdt.getText().toString());
							SharedPreference.putStringPreferences(AddNewCustomerClass.this,
									SharedPreference.addressOne, addressOneEdt.getText().toString());
							SharedPreference.putStringPreferences(AddNewCustomerClass.this,
									SharedPreference.addressTwo, addressTwoEdt.getText().toString());
							SharedPreference.putStringPreferences(AddNewCustomerClass.this,
									SharedPreference.city, cityEdt.getText().toString());
							SharedPreference.putStringPreferences(AddNewCustomerClass.this,
									SharedPreference.state, stateEdt.getText().toString());
							SharedPreference.putStringPreferences(AddNewCustomerClass.this,
									SharedPreference.casestr, "1");

									Intent i1 = new Intent(AddNewCustomerClass.this,
											AddLeadActivity.class);
									i1.putExtra("fname", fNameEdt.getText().toString());
									i1.putExtra("lname", lNameEdt.getText().toString());
									i1.putExtra("Phno", phnoEdt.getText().toString());
									
							if (emailEdt.getText().toString().equalsIgnoreCase("")
							|| emailEdt.getText().toString() == null) {
							i1.putExtra("email",
							"");
}else {
i1.putExtra("email",
emailEdt.getText().toString());
}
									i1.putExtra("accNo", "0");
									i1.putExtra("zipCode", zipCodeEdt.getText().toString());
									i1.putExtra("comment", commentEdt.getText().toString());
									i1.putExtra("addressOne", addressOneEdt.getText().toString());
									i1.putExtra("addressTwo", addressTwoEdt.getText().toString());
									i1.putExtra("city", cityEdt.getText().toString());
									i1.putExtra("state", stateEdt.getText().toString());
									
									Log.e("Values which i am passing after creating new customer are", fNameEdt.getText().toString()+"---"+lNameEdt.getText().toString()+"---"+phnoEdt.getText().toString()+"---"+ "0");
									startActivity(i1);
									finish();
						}
						
					}
				}

				break;

			// This intent is built from the application context rather than the activity, unlike
			// the other screen changes here.
			case R.id.btnhistory:
				Intent intent4 = new Intent(getApplicationContext(),
						HistoricalDataActivity.class);
				startActivity(intent4);
				finish();
				break;

			default:
				break;
			}

		}
	}

	/**
	 * Shows a full-screen translucent Yes/No dialog built from the custom_dialog_yes_no layout.
	 * Only the Yes button changes any state.
	 */
	public void confirmLogoutDialogBox() {

		final Dialog alert = new Dialog(AddNewCustomerClass.this,
				android.R.style.Theme_Translucent_NoTitleBar);
		alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alert.getWindow().setGravity(Gravity.CENTER);
		alert.getWindow().setContentView(R.layout.custom_dialog_yes_no);

		TextView txtDialogMsg = (TextView) alert.getWindow().findViewById(
				R.id.txtDialogMsg);
		Button btndilogOk = (Button) alert.getWindow().findViewById(
				R.id.btndilogOk);
		Button btndialogCancel = (Button) alert.getWindow().findViewById(
				R.id.btndialogCancel);

		txtDialogMsg.setText("Are you sure you want to Logout?");
		btndialogCancel.setText("No");
		btndilogOk.setText("Yes");

		btndilogOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alert.dismiss();

				// The company key is read before the user row is overwritten, so the row keeps it.
				// Login name, password, handler and uploader values are blanked and
				// Keep_Me_Logged_In becomes "False" on the row with User_Info_Id 1.
				UserControllerServiceClass controllerServiceObject = new UserControllerServiceClass(
						AddNewCustomerClass.this);
				String sCompanyKey = controllerServiceObject.getCompanyKey();
				UserDto objUserDto = new UserDto();
				objUserDto.setHandler("");
				objUserDto.setImageUploader("");
				objUserDto.setAudioUploader("");
				objUserDto.setUser_Name("");
				objUserDto.setPassword("");
				objUserDto.setKeep_Me_Logged_In("False");
				objUserDto.setUser_Info_Id(1);
				objUserDto.setCompany_Key(sCompanyKey);
				controllerServiceObject.UpdateUserTable(objUserDto);

				// After the user row update, the stored COMPANY_ID preference is also cleared.
				SharedPreference.putStringPreferences(getApplicationContext(),
						"COMPANY_ID", "");

				// Login is opened with the extra from=splash, and then this screen finishes.
				Intent inObj = new Intent(AddNewCustomerClass.this,
						LoginActivity.class);
				inObj.putExtra("from", "splash");
				startActivity(inObj);

				finish();

			}
		});

		btndialogCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// No only closes the dialog; nothing is written.
				alert.cancel();

				alert.dismiss();

			}
		});
		alert.show();
	}

	/**
	 * Back goes to TabBarActivity only when the AD_Both preference is exactly "true",
	 * case-sensitive. Any other value simply finishes. super is not called, so finish() alone
	 * closes the screen.
	 */
	public void onBackPressed() {
		if (SharedPreference.getStringPreferences(getApplicationContext(),
				SharedPreference.AD_Both).equals("true")) {
			Intent intent1 = new Intent(AddNewCustomerClass.this,
					TabBarActivity.class);
			startActivity(intent1);
			finish();
		} else {
			finish();
		}
	}

	/**
	 * Registers the layout listener once. It then runs on every layout pass of the root view for
	 * as long as the screen lives.
	 */
	public void hideFooter() {
		fotterLayout = (LinearLayout) findViewById(R.id.fotterLayout);

		// Hide Footer on keyboard pop up start
		final View activityRootView = findViewById(R.id.headLinearLayout);

		activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// r will be populated with the coordinates of your
						// view that area still visible.
						Rect r = new Rect();
						activityRootView.getWindowVisibleDisplayFrame(r);

						// Example: a root view 1920 px tall with a visible frame from 0 to 1100
						// gives 820, which is above 275, so the footer hides. A frame from 0 to
						// 1800 gives 120, so the footer shows.
						int heightDiff = activityRootView.getRootView()
								.getHeight() - (r.bottom - r.top);
						if (heightDiff > 275) { // if more than 275 pixels, its
												// probably a keyboard...
							fotterLayout.setVisibility(View.GONE);
						} else {
							fotterLayout.setVisibility(View.VISIBLE);
						}
					}
				});
	}

	/**
	 * Recursively walks the tree from the given view. Every view that is not an EditText,
	 * ViewGroups included, gets a touch listener that closes the keyboard. Returning false leaves
	 * the touch unconsumed, so the views' normal click and scroll handling still runs. Views added
	 * after this call get no listener.
	 */
	public void setupUI(View view) {
		if (!(view instanceof EditText)) {
			view.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					hideSoftKeyboard(getApplicationContext());
					return false;
				}
			});
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View innerView = ((ViewGroup) view).getChildAt(i);
				setupUI(innerView);
			}
		}
	}

	/**
	 * Uses the window token of the focused view. With no view in focus it does nothing.
	 */
	public void hideSoftKeyboard(Context context) {
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
		if (getCurrentFocus() != null)
		inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
				.getWindowToken(), 0);
	}

}
