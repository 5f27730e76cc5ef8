/*
 * Shows a start screen for three seconds and then decides which screen comes next. On Android 6.0
 * and later it first asks for camera, storage, audio and phone-state permissions, and it routes
 * only once camera, both storage permissions and audio are granted; earlier versions route at
 * once. Routing reads the keep-logged-in flag through UserControllerServiceClass and the stored
 * COMPANY_ID. A company id of "0" or a flag other than "True" opens LoginActivity; otherwise
 * CompanySplashActivity opens, and the splash finishes either way.
 */
package com.ralviren.pestcontrol;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;

import androidx.core.app.ActivityCompat;

import com.google.android.material.snackbar.Snackbar;
import com.sysatec.commanfunction.SharedPreference;
import com.sysatec.dbservices.UserControllerServiceClass;

public class SplashScreen extends Activity {

	/**
	 * Tags both permission requests so that onRequestPermissionsResult can recognise their
	 * answers.
	 */
	private static final int PERMISSION_REQUEST_CODE = 200;
	/**
	 * Anchor view for the Snackbar messages.
	 */
	private View mLayout;
	private String keepMeLoggedIn = "false";
	private String strCompanyId="";
	
	/**
	 * Acts on message 0, which onCreate posts with a 3000 ms delay; any other message code is
	 * ignored.
	 */
	Handler splashHandler = new Handler()
	{
		public void handleMessage(Message msg) 
		{
			if(msg.what == 0)
			{
			      // Below Android 6.0, permissions are granted at install, so this branch routes
			      // right away without a prompt.
			      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					
					requestPermission();
				}
			      else
			      {
			    	  UserControllerServiceClass ucsc = new UserControllerServiceClass(SplashScreen.this);
						keepMeLoggedIn = ucsc.getKeepMeLoggedId();
						// equalsIgnoreCase accepts "True", "true" or "TRUE"; any other value,
						// including the "false" field default, goes to login.
						if (SharedPreference.getStringPreferences(getApplicationContext(), "COMPANY_ID").equals("0") || !keepMeLoggedIn.equalsIgnoreCase("True")) 
						{
				        	Intent intent = new Intent(SplashScreen.this,LoginActivity.class);
				        	intent.putExtra("from", "splash");
				        	startActivity(intent);
				        	finish();
						} 
						else {
							Intent intent = new Intent(SplashScreen.this,CompanySplashActivity.class);
				        	intent.putExtra("from", "splash");
				        	startActivity(intent);
				        	finish();
						}
			      }
			}
		}
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.startscreen);
		mLayout = findViewById(R.id.mLayout);
		splashHandler.sendEmptyMessageDelayed(0, 3000);
	}

	@Override
	protected void onDestroy() {
		// Leaving within the 3 s drops the pending start
		splashHandler.removeMessages(0);
		super.onDestroy();
	}
	
	
	 /**
	  * The order of this array fixes the grantResults indexes read below: 0 camera, 1 write
	  * storage, 2 read storage, 3 audio, 4 phone state.
	  */
	 private void requestPermission() {
			ActivityCompat.requestPermissions(this, new String[] {
					android.Manifest.permission.CAMERA,
					android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
					android.Manifest.permission.READ_EXTERNAL_STORAGE,
					android.Manifest.permission.RECORD_AUDIO,
					android.Manifest.permission.READ_PHONE_STATE,
					
					 }, PERMISSION_REQUEST_CODE);
		}
	 
	 @Override
		public void onRequestPermissionsResult(final int requestCode, final String permissions[],final int[] grantResults) {
			switch (requestCode) {
			case PERMISSION_REQUEST_CODE:
				// An empty result means the request was interrupted; nothing routes then, and the
				// splash stays on screen.
				if (grantResults.length > 0) {
					boolean ReadSdcard = grantResults[2] == PackageManager.PERMISSION_GRANTED;
					boolean camera = grantResults[0] == PackageManager.PERMISSION_GRANTED;
					boolean WriteSdcard = grantResults[1] == PackageManager.PERMISSION_GRANTED;
					boolean phoneState = grantResults[4] == PackageManager.PERMISSION_GRANTED;
					boolean audio = grantResults[3] == PackageManager.PERMISSION_GRANTED;
					
					// Phone state is not part of this condition, so denying only that permission
					// still lets the app route onward.
					if (camera && ReadSdcard && WriteSdcard && audio) {
						Snackbar.make(
								mLayout,
								"Permission Granted, Now you can access location data, sd card, sms and camera.",
								Snackbar.LENGTH_LONG).show();
						
						UserControllerServiceClass ucsc = new UserControllerServiceClass(SplashScreen.this);
						keepMeLoggedIn = ucsc.getKeepMeLoggedId();
						strCompanyId = SharedPreference.getStringPreferences(getApplicationContext(), "COMPANY_ID");
						Log.e("shared pref company ID..", ""+SharedPreference.getStringPreferences(getApplicationContext(), "COMPANY_ID"));
						
						if (strCompanyId.equals("0") || !keepMeLoggedIn.equalsIgnoreCase("True")) {
							Intent intent = new Intent(SplashScreen.this,LoginActivity.class);
				        	intent.putExtra("from", "splash");
				        	startActivity(intent);
				        	finish();
						} else {
							Intent intent = new Intent(SplashScreen.this,CompanySplashActivity.class);
				        	intent.putExtra("from", "splash");
				        	startActivity(intent);
				        	finish();
						}
					} else 
					{
						Snackbar.make(
								mLayout,
								"Permission Denied, You cannot access location data, sd card, sms and camera.",
								Snackbar.LENGTH_LONG).show();
						
						
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
							// The dialog appears when the system allows a rationale for any of
							// the permissions that were denied.
							boolean rationale = false;
							for (int i = 0; i < permissions.length; i++) {
								rationale |= grantResults[i] != PackageManager.PERMISSION_GRANTED && shouldShowRequestPermissionRationale(permissions[i]);
							}
							if (rationale) {
								showMessageOKCancel(
										"You need to allow access to all the permissions",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												// OK asks for the same five permissions again, and
												// the answer comes back into this method with the
												// same request code.
												if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
													requestPermissions(
															new String[] {
																android.Manifest.permission.CAMERA,
																android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
																android.Manifest.permission.READ_EXTERNAL_STORAGE,
																android.Manifest.permission.RECORD_AUDIO,
																android.Manifest.permission.READ_PHONE_STATE,
																
																 },
															PERMISSION_REQUEST_CODE);
												}
											}
										});
								
								
							}
						}
					}
				}
				break;
			}
		}
		
		/**
		 * Cancel has no listener, so it only closes the dialog and the user stays on the splash.
		 */
		private void showMessageOKCancel(String message,
				DialogInterface.OnClickListener okListener) {
			new AlertDialog.Builder(this).setMessage(message)
					.setPositiveButton("OK", okListener)
					.setNegativeButton("Cancel", null).create().show();
	
		}
}
