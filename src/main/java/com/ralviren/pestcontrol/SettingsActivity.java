/*
 * Shows a settings screen where the user picks which lead-status checkboxes are on, sets a number
 * of history days, and can log out. onCreate builds the view, then initialise loads the saved days
 * text and checkbox states, setButtonHandler wires the navigation buttons and the two collapsible
 * sections, and hideFooter watches layout passes to hide the footer while the soft keyboard is up.
 * Each checkbox change is written at once through SharedPreference, while the days value is
 * written only when Save passes validation. Leaving by system back, the back image, Home or
 * History starts another activity and finishes this one.
 */
package com.ralviren.pestcontrol;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sysatec.commanfunction.SharedPreference;
import com.sysatec.dbservices.UserControllerServiceClass;
import com.sysatec.dto.UserDto;

public class SettingsActivity extends Activity 
{   
		/**
		 * One checkbox per lead status; each gets its own OnCheckedChange listener, which stores
		 * its state under a matching SharedPreference key.
		 */
		CheckBox NewLead,TotalLead,Scheduled,NotInterested,FirstAttempt,SecondAttempt,NotReached,TotalOpen,TotalComplete;
		CheckBox checkSold,checkComplete_proposed,checkInvalid;
		Button btnSave;
		EditText setCustomMessage;
		public static String FINSIH_ACTION="finish.action";
		/**
		 * llleadstatus and historydayLinear are the collapsible section bodies, and the two
		 * ...Click layouts are the headers that toggle them; fotterLayout is filled in by
		 * hideFooter.
		 */
		LinearLayout llleadstatus,historydayLinear,historydayLinearClick,llleadstatusClick, fotterLayout;
		
		@Override
	    protected void onCreate(Bundle savedInstanceState) 
	    { 
	        super.onCreate(savedInstanceState);
	        // The no-title feature has to be requested before setContentView, otherwise Android
	        // throws when it is asked for.
	        requestWindowFeature(Window.FEATURE_NO_TITLE); 
	        // Keeps the keyboard closed on entry, so the days field does not raise it as soon as
	        // the screen opens.
	        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	        setContentView(R.layout.settings_layout);	      
	        // initialise has to run before setButtonHandler, because the handlers use the layouts
	        // and the days field that it looks up.
	        initialise();
	        setBackandTitle();
	        setButtonHandler();
	        Button btnHelp =(Button) findViewById(R.id.helpBtn);
	        btnHelp.setVisibility(View.INVISIBLE);
	        
	        hideFooter();
	    }
		
	/**
	 * Registers a global layout listener that runs on every layout pass for the life of the
	 * screen, so the footer follows the keyboard each time it opens or closes.
	 */
	public void hideFooter() {
		fotterLayout = (LinearLayout) findViewById(R.id.fotterLayout);

		final View activityRootView = findViewById(R.id.headLinearLayout);
		activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(
		    new ViewTreeObserver.OnGlobalLayoutListener() {
		        @Override
		        public void onGlobalLayout() {
		            Rect r = new Rect();
		            activityRootView.getWindowVisibleDisplayFrame(r);
		           
		            // The root view height is the full window; subtracting the visible frame
		            // height leaves the strip covered by the keyboard or system bars.
		            int screenHeight = activityRootView.getRootView().getHeight();
		            
		            // r.bottom is the position above soft keypad or device button.
		            // if keypad is shown, the r.bottom is smaller than that before.
		            int keypadHeight = screenHeight - (r.bottom - r.top);
		            // Example: a 1920 px root with a visible frame from 0 to 1100 gives 820, so
		            // the footer is hidden; with only a 63 px top bar the frame runs 63 to 1920,
		            // giving 63, and the footer stays.
		            if (keypadHeight > 275) {
		                // keyboard is opened
		            	fotterLayout.setVisibility(View.GONE);
		            } else {
		               // keyboard is closed
		            	fotterLayout.setVisibility(View.VISIBLE);
		            }
		        }
		    });
		
		
	}
		/**
		 * Finishes directly, unlike onBackPressed, which opens TabBarActivity before finishing.
		 */
		public void btnExitClick(View v) {
			finish();
		}
		/**
		 * Looks up the views that the listeners and handlers use, then fills the days field and
		 * every checkbox from storage.
		 */
		private void initialise()
		{
			llleadstatus	=(LinearLayout)findViewById(R.id.llleadstatus);
			historydayLinear=(LinearLayout)findViewById(R.id.historydayLinear);
			llleadstatusClick	=(LinearLayout)findViewById(R.id.llleadstatusClick);
			historydayLinearClick=(LinearLayout)findViewById(R.id.historydayLinearClick);
			setCustomMessage=	(EditText)findViewById(R.id.setCustomMessage);
			btnSave	=	(Button)findViewById(R.id.btnSave);
			// The days value lives in its own MessagePref file under the key "message"; when
			// nothing has been saved, the field starts empty here.
			SharedPreferences mSharedPreferences = getSharedPreferences("MessagePref",MODE_APPEND);
			String message = mSharedPreferences.getString("message", "");
			setCustomMessage.setText(message);
			
			NewLead			= (CheckBox)findViewById(R.id.checkNewLead);
			TotalLead		= (CheckBox)findViewById(R.id.checkTotalLead);
			Scheduled		= (CheckBox)findViewById(R.id.checkScheduled);
			NotInterested	= (CheckBox)findViewById(R.id.checkNotInterested);
				
			FirstAttempt	= (CheckBox)findViewById(R.id.checkFirstAttempt);
			SecondAttempt	= (CheckBox)findViewById(R.id.checkSecond_Attempt);
			NotReached		= (CheckBox)findViewById(R.id.checkNot_Reached);
			TotalOpen		= (CheckBox)findViewById(R.id.checkTotalOpen);
			
			TotalComplete	= (CheckBox)findViewById(R.id.checkTotalComplete);
			checkSold		= (CheckBox)findViewById(R.id.checkSold);
			checkComplete_proposed	= (CheckBox)findViewById(R.id.checkComplete_proposed);
			checkInvalid	= (CheckBox)findViewById(R.id.checkInvalid);
			
			// Listeners are attached before the saved states are loaded below, so any setChecked
			// that changes a box fires OnCheckedChange and writes the loaded value straight back.
			TotalLead.setOnCheckedChangeListener(new OnCheckedChange());
			NewLead.setOnCheckedChangeListener(new OnCheckedChange());
			Scheduled.setOnCheckedChangeListener(new OnCheckedChange());
			NotInterested.setOnCheckedChangeListener(new OnCheckedChange());
			FirstAttempt.setOnCheckedChangeListener(new OnCheckedChange());
			SecondAttempt.setOnCheckedChangeListener(new OnCheckedChange());
			NotReached.setOnCheckedChangeListener(new OnCheckedChange());
			TotalOpen.setOnCheckedChangeListener(new OnCheckedChange());
			TotalComplete.setOnCheckedChangeListener(new OnCheckedChange());
			NotInterested.setOnCheckedChangeListener(new OnCheckedChange());
			checkSold.setOnCheckedChangeListener(new OnCheckedChange());
			checkComplete_proposed.setOnCheckedChangeListener(new OnCheckedChange());
			checkInvalid.setOnCheckedChangeListener(new OnCheckedChange());
			
			//Getting Boolean Value of checked status of checkbox from SharedPreference
			TotalLead.setChecked(SharedPreference.getIsPreferencesValue(SharedPreference.TOTALLEAD, getApplicationContext()));
			NewLead.setChecked(SharedPreference.getIsPreferencesValue(SharedPreference.NEWLEAD, getApplicationContext()));
			Scheduled.setChecked(SharedPreference.getIsPreferencesValue(SharedPreference.SCHEDULED, getApplicationContext()));
			NotReached.setChecked(SharedPreference.getIsPreferencesValue(SharedPreference.NOT_REACHED, getApplicationContext()));
			// First attempt, second attempt, total complete, sold, complete proposed and invalid
			// are read with getIsPreferencesValueFirst; the other boxes use getIsPreferencesValue.
			FirstAttempt.setChecked(SharedPreference.getIsPreferencesValueFirst(SharedPreference.FIRST_ATTEMPT, getApplicationContext()));
			SecondAttempt.setChecked(SharedPreference.getIsPreferencesValueFirst(SharedPreference.SECOND_ATTEMPT, getApplicationContext()));
			TotalOpen.setChecked(SharedPreference.getIsPreferencesValue(SharedPreference.TOTALOPEN, getApplicationContext()));
			TotalComplete.setChecked(SharedPreference.getIsPreferencesValueFirst(SharedPreference.TOTALCOMPLETE, getApplicationContext()));
			NotInterested.setChecked(SharedPreference.getIsPreferencesValue(SharedPreference.NOTINTERESTED, getApplicationContext()));
			checkSold.setChecked(SharedPreference.getIsPreferencesValueFirst(SharedPreference.SOLD, getApplicationContext()));

			checkComplete_proposed.setChecked(SharedPreference.getIsPreferencesValueFirst(SharedPreference.COMPLETE_PROPOSED, getApplicationContext()));
			checkInvalid.setChecked(SharedPreference.getIsPreferencesValueFirst(SharedPreference.INVALID, getApplicationContext()));
	
		}
		
		private void setButtonHandler()
		{
			// Both section headers share the customMessageDropDown class, which tells them apart
			// by the clicked view's id.
			historydayLinearClick.setOnClickListener(new customMessageDropDown());
			
			btnSave.setOnClickListener(new saveCustomMessageClick());
			
			llleadstatusClick.setOnClickListener(new customMessageDropDown());
			
			
			Button btnimgLogOut =(Button) findViewById(R.id.btnimgLogOut);
			btnimgLogOut.setOnClickListener(new OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					// Logout itself happens only after the user confirms in the dialog.
					confirmLogoutDialogBox();
				}
			});
			
			Button btnOutbox =(Button) findViewById(R.id.btnOutbox);
			btnOutbox.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					Intent intent = new Intent(SettingsActivity.this, SettingsActivity.class);
				}
			});
			
	        Button btnHome =(Button) findViewById(R.id.btnHome);
	        btnHome.setOnClickListener(new OnClickListener() {
			
				@Override
				public void onClick(View v) {
	                // Home replaces this screen with the tab bar, and finish keeps Settings off
	                // the back stack.
	                Intent intent = new Intent(SettingsActivity.this,TabBarActivity.class);
	                startActivity(intent);
					finish();
				}
			});
			
			ImageView imgBack = (ImageView) findViewById(R.id.btnFeedbackBack);
			imgBack.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

	                // Goes through the overridden onBackPressed, so the back image and the system
	                // back button both lead to TabBarActivity.
	                onBackPressed();
					
				}
			});
	        
	        Button btnhistory =(Button) findViewById(R.id.btnhistory);
	        btnhistory.setOnClickListener(new OnClickListener() 
	        {
			
				@Override
				public void onClick(View v) 
				{
					// History replaces Settings in the same way Home does, finishing this screen
					// after the start.
					Intent intent =new Intent(SettingsActivity.this,HistoricalDataActivity.class);
					startActivity(intent);
					finish();
				}
			});
			
		}
		/**
		 * Shows a Yes/No dialog on a translucent theme; only Yes clears the login, while No closes
		 * the dialog and changes nothing.
		 */
		public void confirmLogoutDialogBox()
		{
			final Dialog alert = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
			alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
			alert.getWindow().setGravity(Gravity.CENTER);
			alert.getWindow().setContentView(R.layout.custom_dialog_yes_no);
			TextView txtDialogMsg = (TextView) alert.getWindow().findViewById(R.id.txtDialogMsg);
			Button btndilogOk = (Button) alert.getWindow().findViewById(R.id.btndilogOk);
			Button btndialogCancel = (Button) alert.getWindow().findViewById(R.id.btndialogCancel);
			txtDialogMsg.setText("Are you sure you want to Logout?");
			btndialogCancel.setText("No");
			btndilogOk.setText("Yes");
			
			btndilogOk.setOnClickListener(new OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					alert.dismiss();
					// The company key is read before the user row is rewritten, so that it can be
					// carried into the new row.
					UserControllerServiceClass ucsc = new UserControllerServiceClass(SettingsActivity.this);
					String strCompnyKey = ucsc.getCompanyKey();
					
					// The replacement row has blank handler, uploader, name and password values
					// and Keep_Me_Logged_In set to "False", and keeps user id 1 and the company
					// key read above.
					UserDto userDto = new UserDto();
					
					userDto.setHandler("");
					userDto.setImageUploader("");
					userDto.setAudioUploader("");
					userDto.setUser_Name("");
					userDto.setPassword("");
					userDto.setKeep_Me_Logged_In("False");
					userDto.setUser_Info_Id(1);
					userDto.setCompany_Key(strCompnyKey);
					
					ucsc.UpdateUserTable(userDto);
					
					// Clears the stored company id before control goes back to the login screen.
					SharedPreference.putStringPreferences(getApplicationContext(), "COMPANY_ID", "");
					Intent intent = new Intent(SettingsActivity.this,LoginActivity.class);
		        	// Passes the same "from" extra that SplashScreen sends, so LoginActivity is
		        	// entered the same way it is on app start.
		        	intent.putExtra("from", "splash");
		        	startActivity(intent);
		        	finish();
					
				}
			});
			btndialogCancel.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					alert.cancel();
					alert.dismiss();
				}
			});
			alert.show();	
		}
		public void setBackandTitle()
		{
			TextView txtTitle = (TextView)findViewById(R.id.headerTxtview);
			txtTitle.setText("Settings");
		}
		
		/**
		 * Back always opens TabBarActivity and finishes Settings, instead of returning to whatever
		 * screen started it.
		 */
		@Override
		public void onBackPressed() 
		{
			Intent intent = new Intent(SettingsActivity.this, TabBarActivity.class);
			startActivity(intent);
			finish();
		}
		
		/**
		 * Each click flips a section between VISIBLE and GONE; a section that is INVISIBLE matches
		 * neither branch and is left as it is.
		 */
		class customMessageDropDown implements OnClickListener
		{
			@Override
			public void onClick(View v) 
			{		
				if(v.getId()==R.id.historydayLinearClick)
				{
				int status = historydayLinear.getVisibility();
				if (status == View.VISIBLE)
					historydayLinear.setVisibility(View.GONE);
				else if (status == View.GONE)
				{
					historydayLinear.setVisibility(View.VISIBLE);
					SharedPreferences mSharedPreferences = getSharedPreferences("MessagePref",MODE_APPEND);
					// Reopening the days section reloads the saved value and shows "100" when
					// nothing has been saved, which differs from the empty default used in
					// initialise.
					String message = mSharedPreferences.getString("message", "100");
					setCustomMessage.setText(message);
					Log.e("message while setting in edittext from sp", "message while setting in edittext from sp--"+message);
					}
				
				}
				// The two ids are tested separately, but a view carries only one id, so at most
				// one block runs per click.
				if(v.getId()==R.id.llleadstatusClick)
				{
					int status1 = llleadstatus.getVisibility();
					if (status1 == View.VISIBLE)
						llleadstatus.setVisibility(View.GONE);
					else if (status1 == View.GONE)
					{
						llleadstatus.setVisibility(View.VISIBLE);
						}
					
				}
			}
		}
	
		class OnButtonClick implements OnClickListener
		{			
			@Override
			public void onClick(View v) 
			{				
				int status = historydayLinear.getVisibility();
				if (status == View.VISIBLE)
					historydayLinear.setVisibility(View.GONE);
				else if (status == View.GONE)
				{
					historydayLinear.setVisibility(View.VISIBLE);
					SharedPreferences mSharedPreferences = getSharedPreferences("MessagePref",MODE_APPEND);
					String message = mSharedPreferences.getString("message", "");
					setCustomMessage.setText(message);
					Log.e("message while setting in edittext from sp", "message while setting in edittext from sp--"+message);
				}
			}
		}	
		
		
		/**
		 * Validates the days field and stores it only when it parses to an integer from 1 to 100.
		 */
		class saveCustomMessageClick implements OnClickListener
		{
			@Override
			public void onClick(View v) 
			{
				// Text that is blank or only whitespace, or the word "null" in any letter case,
				// raises the alert and returns focus to the field.
				if(setCustomMessage.getText().toString().trim().length()==0||setCustomMessage.getText()==null||setCustomMessage.getText().toString().equalsIgnoreCase("null"))
				{
					CommanFunction.AlertBox("Please enter days to save", SettingsActivity.this);
					setCustomMessage.requestFocus();
				}
				else
				{
					SharedPreferences mSharedPreferences = getSharedPreferences("MessagePref",MODE_APPEND);
				
					SharedPreferences.Editor editor = mSharedPreferences.edit();
					String message = setCustomMessage.getText().toString();
					try
					{
						// Only the check above trims the text, so " 50 " with spaces fails
						// parseInt and lands in the catch, as "abc" and "1.5" do.
						int intMessage = Integer.parseInt(message);			
						
						// 1 to 100 days are saved; "0" and negative numbers such as "-5" are
						// invalid. "007" is stored as "7" because the parsed value is what gets
						// written.
						if(intMessage > 0 && intMessage <= 100)
						{
							editor.putString("message", String.valueOf(intMessage));
							// commit writes to storage before it returns, so the value logged two
							// lines below is the one just stored.
							editor.commit();
							Toast.makeText(SettingsActivity.this, "Saved Successfully", Toast.LENGTH_SHORT).show();
							Log.e("message in edit text", "message in edit text"+setCustomMessage.getText().toString());
							Log.e("message after saving in sp", "message after saving in sp--"+mSharedPreferences.getString("message", "100"));				
							// A successful save collapses the days section.
							historydayLinear.setVisibility(View.GONE);
						}
						else
							Toast.makeText(getApplicationContext(), intMessage > 0 ? "Number of days must be less or equals to 100" : "Invalid Number",Toast.LENGTH_LONG).show();
					}
					catch (Exception e)
					{
						// Also reached for digits beyond int range, such as "99999999999", which
						// parseInt rejects.
						Toast.makeText(getApplicationContext(), "Invalid Number",Toast.LENGTH_LONG).show();
					}					
				}				
			}
		}
		
		
		//Attaching click listener to checkbox
		class OnCheckedChange implements CompoundButton.OnCheckedChangeListener
		{
			
			/**
			 * Maps each box id to its own SharedPreference key and stores the new state at once,
			 * since checkboxes have no Save step; an id not listed here is ignored.
			 */
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				
				switch (buttonView.getId())
				{
				case R.id.checkNewLead:
					SharedPreference.setPreferences(isChecked, SharedPreference.NEWLEAD, getApplicationContext());
					break;
					
				case R.id.checkTotalLead:
					SharedPreference.setPreferences(isChecked, SharedPreference.TOTALLEAD, getApplicationContext());
					break;
					
				case R.id.checkScheduled:
					SharedPreference.setPreferences(isChecked, SharedPreference.SCHEDULED, getApplicationContext());
					break;
					
				case R.id.checkNotInterested:
					SharedPreference.setPreferences(isChecked, SharedPreference.NOTINTERESTED, getApplicationContext());
					break;
					
				case R.id.checkFirstAttempt:
					SharedPreference.setPreferences(isChecked, SharedPreference.FIRST_ATTEMPT, getApplicationContext());
					break;
					
				case R.id.checkSecond_Attempt:
					SharedPreference.setPreferences(isChecked, SharedPreference.SECOND_ATTEMPT, getApplicationContext());
					break;
					
				case R.id.checkNot_Reached:
					SharedPreference.setPreferences(isChecked, SharedPreference.NOT_REACHED, getApplicationContext());
					break;
					
				case R.id.checkTotalOpen:
					SharedPreference.setPreferences(isChecked, SharedPreference.TOTALOPEN, getApplicationContext());
					break;
					
				case R.id.checkTotalComplete:
					SharedPreference.setPreferences(isChecked, SharedPreference.TOTALCOMPLETE, getApplicationContext());
					break; 
					
				case R.id.checkSold:
					SharedPreference.setPreferences(isChecked, SharedPreference.SOLD, getApplicationContext());
					break; 
					
				case R.id.checkComplete_proposed:
					SharedPreference.setPreferences(isChecked, SharedPreference.COMPLETE_PROPOSED, getApplicationContext());
					break;
					
				case R.id.checkInvalid:
					SharedPreference.setPreferences(isChecked, SharedPreference.INVALID, getApplicationContext());
					break;
					
				}
				
			}
			
		}
}
