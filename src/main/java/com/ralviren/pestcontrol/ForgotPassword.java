/*
 * Lets a user ask the server to email their login credentials, given either a user name or an
 * email address but not both. The submit listener checks connectivity and that exactly one field
 * is filled, and validates an email, before it starts CheckEmailOrUserNameAsyncTask. That task
 * posts key, userName and email to the service and shows the outcome as a toast. The screen closes
 * after every finished request, whether it succeeded or not, and the help button opens a short
 * explanation dialog.
 */
package com.ralviren.pestcontrol;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ForgotPassword extends Activity {

	EditText userNameEdt, emailEdt;
	Button submitBtnForgotPassword,btnOutbox,btnimgLogOut,btnHome,helpBtn;
	ImageView btnBack;
	TextView headerTxtview;
	/**
	 * Created in onPreExecute and dismissed in onPostExecute of the request task; it is kept in a
	 * field so both callbacks reach the same dialog.
	 */
	ProgressDialog progDailog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The keyboard stays hidden until the user taps a field.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.forgot_password_layout);
		init();
	}

	private void init() {
		userNameEdt = (EditText) findViewById(R.id.userNameEdt);
		emailEdt = (EditText) findViewById(R.id.emailEdt);
		submitBtnForgotPassword = (Button) findViewById(R.id.submitBtnForgotPassword);
		submitBtnForgotPassword
				.setOnClickListener(new FeedBackButtonClickListener());
		btnOutbox = (Button)findViewById(R.id.btnOutbox);
		btnimgLogOut = (Button)findViewById(R.id.btnimgLogOut);
		btnBack = (ImageView) findViewById(R.id.btnFeedbackBack);
		btnBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		btnHome = (Button)findViewById(R.id.btnHome);
		
		headerTxtview = (TextView)findViewById(R.id.headerTxtview);
		headerTxtview.setText("Forgot Password");
		
		helpBtn = (Button)findViewById(R.id.helpBtn);
		helpBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				About();
				
			}
		});

	}
	
	private void About() {
		
		TextView textView = new TextView(this);
		textView.setGravity(Gravity.CENTER);
		
		textView.setText("You can retrieve your login credentials by submitting your password or user name here. \n\n The credentials will be sent to your email Id.");
		textView.setTextSize(12f);
		ScrollView sv = new ScrollView(this);
		// The scroll view wraps the text so that long help text fits inside the dialog.
		sv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		sv.addView(textView);

		try {
			int number;
			// The string "1" parses to 1, 1 - 1 is 0, and 0 % 10 is 0, so the check below holds
			// and the dialog shows on every tap.
			number = (Integer.parseInt("1") - 1) % 10;

			if (number == 0) {
				new AlertDialog.Builder(this)
						.setTitle("Forgot Password Help")
						.setView(sv)
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								}).show();
			}// end if
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	/**
	 * For Internet connection checking
	 */
	@SuppressWarnings("null")
	public static boolean haveInternet(final Context context) {
		ConnectivityManager conMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = conMgr.getActiveNetworkInfo();
		// Roaming counts as offline, so a roaming device is told there is no connectivity even
		// while it is connected.
		if ((info == null || !info.isConnected() || info.isRoaming())) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Setting Onclick for buttons
	 * 
	 */
	private class FeedBackButtonClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// Clicks from any other view are ignored.
			if (v.getId() == R.id.submitBtnForgotPassword) {
				// check the connectivity of the device
				if (haveInternet(ForgotPassword.this) == true) {
					// Both-filled and both-empty inputs are rejected first, so the else branch
					// below always sees exactly one non-empty field.
					if (!userNameEdt.getText().toString()
							.equalsIgnoreCase("")
							&& !emailEdt.getText().toString()
									.equalsIgnoreCase("")) {

						CommanFunction.AlertBox(
								"Please select either of the two options",
								ForgotPassword.this);
					} else if (userNameEdt.getText().toString()
							.equalsIgnoreCase("")
							&& emailEdt.getText().toString()
									.equalsIgnoreCase("")) {

						CommanFunction
								.AlertBox(
										"Please select atleast one of the two options",
										ForgotPassword.this);

					} else {

						if (!emailEdt.getText().toString()
								.equalsIgnoreCase("")) {

							// An email that fails CommanFunction.eMailValidation only shows an
							// alert, and no request is sent.
							if (!CommanFunction.eMailValidation(emailEdt
									.getText().toString())) {

								CommanFunction
										.AlertBox(
												"Enter a valid email id.",
												ForgotPassword.this);
							} else {
								new CheckEmailOrUserNameAsyncTask()
								.execute("");
							}
						
					}
					// This is reached only in the else branch, where the email is empty whenever
					// the user name is filled, so at most one task starts per tap.
					if (!userNameEdt.getText().toString()
							.equalsIgnoreCase("")) {
						
							new CheckEmailOrUserNameAsyncTask()
									.execute("");
						}
					}
				} else {
					CommanFunction.AlertBox("No Internet Connectivity.",
							ForgotPassword.this);
				}
			}

		}
	}

	/**
	 * Forgot password request async task
	 * 
	 */
	private class CheckEmailOrUserNameAsyncTask extends
			AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			progDailog = new ProgressDialog(ForgotPassword.this);
			progDailog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progDailog.setMessage("Please wait...");
			progDailog.show();
			// Making the dialog non-cancelable stops the user from dismissing the wait dialog
			// while the request runs.
			progDailog.setCancelable(false);
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			// postParameters is a static list on CommanFunction; it is replaced with a new list
			// for every request before the fields are added.
			CommanFunction.postParameters = new ArrayList<NameValuePair>();
			CommanFunction.postParameters.add(new BasicNameValuePair("key",
					"forgotPassword"));
			String response = "";

			// An empty field is still sent as an empty value, so the server always receives both
			// userName and email.
			if (!userNameEdt.getText().toString().equalsIgnoreCase("")
					&& !userNameEdt.getText().toString().equals(null)) {
				CommanFunction.postParameters.add(new BasicNameValuePair(
						"userName", userNameEdt.getText().toString()));
			} else {
				CommanFunction.postParameters.add(new BasicNameValuePair(
						"userName", ""));
			}

			if (!emailEdt.getText().toString().equalsIgnoreCase("")
					&& !emailEdt.getText().toString().equals(null)) {
				CommanFunction.postParameters.add(new BasicNameValuePair(
						"email", emailEdt.getText().toString()));
			} else {
				CommanFunction.postParameters.add(new BasicNameValuePair(
						"email", ""));
			}

			// Any exception puts a failure message in response, which onPostExecute shows as the
			// toast text.
			try {
				// The server's reply comes back as a string and becomes the task's result.
				response = CustomHttpClient.executeHttpPost("https://www.service-host.example/ServiceHandler.ashx", CommanFunction.postParameters);
				Log.e("Response of forgot password url hitting is:",
						"Response of forgot password url hitting is: "
								+ response);
			} catch (Exception e) {
				e.printStackTrace();
				response = "The request could not be sent, please try again.";
			}

			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			progDailog.dismiss();

			// Success is any reply whose lowercase text contains ok anywhere, such as OK or ok;
			// the outcome is judged only by this substring.
			if (result.toString().toLowerCase().contains("ok")) {
				Toast.makeText(ForgotPassword.this,
						"Credentials sent to your mail box", Toast.LENGTH_SHORT)
						.show();
				finish();
			} else {

				// Any other reply is shown word for word in a long toast.
				Toast.makeText(ForgotPassword.this, result,
						Toast.LENGTH_LONG).show();
				// The screen also closes on failure, so the user must reopen it to try again.
				finish();
			}

			super.onPostExecute(result);
		}

	}

}
