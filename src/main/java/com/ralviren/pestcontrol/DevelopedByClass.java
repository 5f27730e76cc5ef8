/*
 * Shows the about-us screen with a header whose buttons lead elsewhere: the back image closes it,
 * the outbox and history buttons start OutBox1 and HistoricalDataActivity on top of it, and the
 * logout button opens a yes/no dialog. Confirming the dialog wipes the saved login preferences and
 * the user table's login fields, then starts LoginActivity and closes this screen. All wiring
 * happens once in initialise, right after the layout is set.
 */
package com.ralviren.pestcontrol;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysatec.commanfunction.SharedPreference;
import com.sysatec.dbservices.UserControllerServiceClass;
import com.sysatec.dto.UserDto;

public class DevelopedByClass extends Activity{
	ImageView imgFeedbackBack;
	Button btnimgLogOut,btnOutbox;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature must be requested before setContentView, or Android throws because the
		// window is already set up.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.aboutus);
		initialise();

	}

	private void initialise() {
		// Each lookup expects its id in the aboutus layout; a view that is not found comes back
		// null, and setting its listener would then throw.
		imgFeedbackBack = (ImageView)findViewById(R.id.btnFeedbackBack);
		imgFeedbackBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		
		btnimgLogOut = (Button)findViewById(R.id.btnimgLogOut);
		btnimgLogOut.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				confirmLogoutDialogBox();
			}
		});
		
		btnOutbox=(Button)findViewById(R.id.btnOutbox);
		btnOutbox.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// This screen stays on the back stack, so pressing back in OutBox1 returns here.
				Intent intent=new Intent(DevelopedByClass.this,OutBox1.class);
				startActivity(intent);
				
				
			}
		});
		
		Button btnHistory=(Button)findViewById(R.id.btnhistory);
		btnHistory.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent=new Intent(DevelopedByClass.this,HistoricalDataActivity.class);
				startActivity(intent);
				
			}
		});
		
	}
	
	
	@Override
	public void onBackPressed() {
		// Both finish and the default back handling end this activity, so back always closes this
		// screen.
		finish();
		super.onBackPressed();
	}
	/**
	 * Shows the logout confirmation dialog
	 */
	public void confirmLogoutDialogBox() {

		// The translucent no-title theme shows the custom layout set below over a see-through
		// background instead of a standard dialog frame.
		final Dialog alert = new Dialog(this,
				android.R.style.Theme_Translucent_NoTitleBar);
		alert.requestWindowFeature(Window.FEATURE_NO_TITLE);// for hide title
															// bar
		alert.getWindow().setGravity(Gravity.CENTER);
		// The layout is set on the dialog's window, and its views are found through that same
		// window.
		alert.getWindow().setContentView(R.layout.custom_dialog_yes_no);
		TextView txt = (TextView) alert.getWindow().findViewById(
				R.id.txtDialogMsg);
		Button okBtn = (Button) alert.getWindow().findViewById(R.id.btndilogOk);
		Button cancelBtn = (Button) alert.getWindow().findViewById(R.id.btndialogCancel);
		// These texts are set in code, so they replace whatever the shared yes/no layout holds.
		txt.setText("Are you sure you want to Logout?");
		cancelBtn.setText("No");
		okBtn.setText("Yes");

		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alert.dismiss(); // dismiss the dialog
				// Logout order: clear the stored user name preferences, set the login state to
				// "false", clear the login in the user table (company key kept) as every other
				// screen's logout does, blank COMPANY_ID, then open login. The login flag is
				// stored as the string "false", so readers must compare strings rather than read
				// a boolean.
				SharedPreferences preferences2 = getSharedPreferences("userNamePref",
						Context.MODE_APPEND);
				// clear removes every key in userNamePref, and commit writes the change
				// synchronously before the next step runs.
				SharedPreferences.Editor editor = preferences2.edit();
				editor.clear();
				editor.commit();
				SharedPreferences sharedPreferences = getSharedPreferences("checkedLoginState", Context.MODE_APPEND);
				SharedPreferences.Editor editor2=sharedPreferences.edit();
				editor2.putString("IsUserLoggedIn", "false");
				editor2.commit();
				UserControllerServiceClass ucsc = new UserControllerServiceClass(DevelopedByClass.this);
				// Every login field is blanked, and keep-me-logged-in becomes the string "False"
				// with a capital F, unlike the lowercase "false" flag written above.
				UserDto ud = new UserDto();
				ud.setHandler("");
				ud.setImageUploader("");
				ud.setAudioUploader("");
				ud.setUser_Name("");
				ud.setPassword("");
				ud.setKeep_Me_Logged_In("False");
				ud.setCompany_Key(ucsc.getCompanyKey());
				ucsc.UpdateUserTable(ud);
		        SharedPreference.putStringPreferences(getApplicationContext(),
						"COMPANY_ID", "");
				Intent i=new Intent(DevelopedByClass.this, LoginActivity.class);
				i.putExtra("from", "splash");
				startActivity(i);
				// Finishing here means back from the login screen cannot return to this logged-out
				// screen.
				finish();
			}
		});
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel and dismiss both just close the dialog; choosing No changes nothing.
				alert.cancel();// cancel dialog
				alert.dismiss();
			}
		});
		alert.show();// show dialog
	}
}
