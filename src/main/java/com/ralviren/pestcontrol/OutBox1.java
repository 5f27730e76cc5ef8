/*
 * Lists the current user's records still waiting for upload, with their count, and lets the user
 * toggle an offline mode that is saved in the "OfflineMode" preferences and stops or starts
 * UploadingService. The list view and the count and feedback labels sit in static fields so the
 * nested OutBoxReciever, which holds no activity reference, can rebuild the list from the database
 * when a broadcast arrives. onDestroy clears those fields only when they still belong to the
 * instance being destroyed. Buttons lead to other screens, a help dialog or a logout confirmation,
 * and back returns to TabBarActivity after sending FINSIH_ACTION.
 */
package com.ralviren.pestcontrol;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sysatec.adapter.OutBoxAdapter;
import com.sysatec.commanfunction.SharedPreference;
import com.sysatec.dbservices.SelctedServiceControllerClass;
import com.sysatec.dbservices.UserControllerServiceClass;
import com.sysatec.dto.OutboxDto;
import com.sysatec.dto.UserDto;
import com.ralviren.backgroundservices.UploadingService;

import java.util.ArrayList;

public class OutBox1 extends Activity
{
	Button btnhistory,btnHome,btnOutbox,btnimgLogOut,helpBtn;
	/**
	 * Static so OutBoxReciever can reach the open screen's list; it is null before any outbox runs
	 * initialise and after that outbox is destroyed.
	 */
	static ListView outBoxListView;

	 CheckBox check_offline_mode;
	/**
	 * Shared by initialise and OutBoxReciever; each one replaces it with a fresh query result
	 * rather than changing the old list.
	 */
	static ArrayList<OutboxDto> list;
	OutBoxAdapter ad;
	TextView headerTxtview,empty;
	/**
	 * feedBackMsg starts hidden and becomes visible only after a receiver refresh.
	 */
	static TextView outBoxCount,feedBackMsg;
	/**
	 * Action of the broadcast sent from onBackPressed, with the extra FINISH set to
	 * "ACTION.FINISH".
	 */
	public static String FINSIH_ACTION = "finish.action";
	ImageView btnFeedbackBack;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android refuses window features once content
		// has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.outbox);
		initialise();
	}
	
	private void initialise()
	{
		outBoxListView=(ListView)findViewById(R.id.outBoxListView);
		outBoxCount=(TextView)findViewById(R.id.outBoxCount);
		check_offline_mode=(CheckBox)findViewById(R.id.check_offline_mode);

		btnhistory=(Button)findViewById(R.id.btnhistory);
		btnhistory.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(OutBox1.this,HistoricalDataActivity.class);				
				startActivity(intent);
				// Each navigation button finishes this screen so the outbox does not stay on the
				// back stack under the screen it opens.
				finish();	
				
			}
		});
		
		empty=(TextView)findViewById(R.id.empty);
		feedBackMsg=(TextView)findViewById(R.id.feedBackMsg);
		feedBackMsg.setVisibility(View.GONE);
		headerTxtview=(TextView)findViewById(R.id.headerTxtview);
		headerTxtview.setText("Outbox   ");
		btnimgLogOut=(Button)findViewById(R.id.btnimgLogOut);
		btnimgLogOut.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				confirmLogoutDialogBox();
				
			}
		});
		
		btnOutbox=(Button)findViewById(R.id.btnOutbox);
		btnOutbox.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				Intent intent = new Intent(OutBox1.this,SettingsActivity.class);    			
    			startActivity(intent);
    			finish();
			}
		});
				
		btnHome=(Button)findViewById(R.id.btnHome);
		btnHome.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				Intent intent = new Intent(OutBox1.this,TabBarActivity.class);    			
    			startActivity(intent);
    			finish();
			}
		});
				
		btnFeedbackBack = (ImageView) findViewById(R.id.btnFeedbackBack);
		btnFeedbackBack.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				onBackPressed();		
			}
		});
		
		helpBtn=(Button)findViewById(R.id.helpBtn);
		helpBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				About();
			}
		});
		
		 // The stored offline mode value is applied to the checkbox before its listener is attached
		 SharedPreferences sharedPref = getSharedPreferences("OfflineMode",Context.MODE_APPEND);
		 String isOfflineModeChecked=sharedPref.getString("IsOfflineModeChecked", "");
		 
		 // An empty string means the mode was never saved, so the checkbox keeps its layout
		 // default; any other value except "false" in any case, for example "TRUE", checks it.
		 if(!isOfflineModeChecked.equalsIgnoreCase(""))
		 {
			 if(isOfflineModeChecked.equalsIgnoreCase("false"))
			 {
				 check_offline_mode.setChecked(false);
			 }
			 else
			 {
				 check_offline_mode.setChecked(true);
			 }
		 }
		 
		 // Attached only after the saved state is applied, so restoring the checkbox does not stop
		 // or start the upload service.
		 check_offline_mode.setOnCheckedChangeListener(new OnCheckedChangeListener()
		    {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
				{
					
					// Checked means offline: the upload service is stopped if isMyServiceRunning
					// reports it running, then "true" is saved.
					if (isChecked)
					{
						boolean isServiceRunning = CommanFunction.isMyServiceRunning(OutBox1.this);
						if(isServiceRunning)
						{
							stopService(new Intent(OutBox1.this,UploadingService.class));
						}
						SharedPreferences sharedPref = getSharedPreferences("OfflineMode",Context.MODE_APPEND);
						SharedPreferences.Editor editor = sharedPref.edit();
						editor.putString("IsOfflineModeChecked", "true");
						// commit writes synchronously, so the value is on disk before the handler
						// returns.
						editor.commit();
					}
					else
					{
						// Unchecked means online: UploadingService is started and "false" is
						// saved, which the next onCreate reads back.
						boolean isServiceRunning = CommanFunction.isMyServiceRunning(OutBox1.this);
						if(!isServiceRunning)
						{
							startService(new Intent(OutBox1.this,UploadingService.class));
						}
						
						startService(new Intent(OutBox1.this,UploadingService.class));
						SharedPreferences sharedPref = getSharedPreferences("OfflineMode",Context.MODE_APPEND);
						SharedPreferences.Editor editor = sharedPref.edit();
						editor.putString("IsOfflineModeChecked", "false");
						editor.commit();
						
					}
				}
			});
		
		
		String userName=new UserControllerServiceClass(OutBox1.this).getUserName();
		// Only rows for the user name stored by UserControllerServiceClass are shown, and their
		// count fills outBoxCount.
		list=new SelctedServiceControllerClass(OutBox1.this).getAllToBeUploded(userName);
		outBoxCount.setText(""+list.size());
		ad=new OutBoxAdapter(OutBox1.this,list);
		outBoxListView.setAdapter(ad);
		// The empty label is shown only for zero rows, so the list and the label never appear
		// together.
		if(list.size()==0)
		{
			empty.setVisibility(View.VISIBLE);
		}
		else
		{
			empty.setVisibility(View.GONE);
		}
	}
	
	
	
	
	@Override
	protected void onDestroy()
	{
		// A closed outbox is no longer refreshed; a newer one may already hold the fields
		if(outBoxListView != null && outBoxListView.getContext() == this)
		{
			outBoxListView = null;
			// Both labels are cleared together with the list, since the receiver uses all three
			// only after the list passes its null check.
			outBoxCount = feedBackMsg = null;
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed()
	{
		// Sent through the application context before this screen finishes, so the broadcast does
		// not depend on this activity staying alive.
		Intent intent = new Intent(FINSIH_ACTION);
		intent.putExtra("FINISH","ACTION.FINISH");
		getApplicationContext().sendBroadcast(intent);
	    
		Intent i=new Intent(OutBox1.this,TabBarActivity.class);
		// CLEAR_TOP removes any activities above an existing TabBarActivity in the task and brings
		// that one to the front.
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		finish();
		super.onBackPressed();
	}




	/**
	 * Shows a yes/no dialog; Yes overwrites the stored user row with blank login fields and opens
	 * LoginActivity, while No only closes the dialog.
	 */
	public void confirmLogoutDialogBox()
	{
    	final Dialog dialogCustom = new Dialog(OutBox1.this, android.R.style.Theme_Translucent_NoTitleBar);
		dialogCustom.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogCustom.getWindow().setGravity(Gravity.CENTER);
    	dialogCustom.getWindow().setContentView(R.layout.custom_dialog_yes_no);
    	
		TextView txtDialogMsg = (TextView)dialogCustom.getWindow().findViewById(R.id.txtDialogMsg);
		final Button btndilogOk = (Button)dialogCustom.getWindow().findViewById(R.id.btndilogOk);
		Button btndialogCancel = (Button)dialogCustom.getWindow().findViewById(R.id.btndialogCancel);
    	
    	txtDialogMsg.setText("Are you sure you want to Logout?");
    	btndialogCancel.setText("No");
    	btndilogOk.setText("Yes");
    	btndilogOk.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0)
			{
				dialogCustom.dismiss();
				
				UserControllerServiceClass ucsc=new UserControllerServiceClass(OutBox1.this);
				
				// The company key is read before the update and written back into the dto, so it
				// is kept while user name, password, handler and uploader fields are blanked.
				String companyKey=ucsc.getCompanyKey();
				
				UserDto dto=new UserDto();
				dto.setHandler("");
				dto.setImageUploader("");
				dto.setAudioUploader("");
				dto.setUser_Name("");
				dto.setPassword("");
				dto.setKeep_Me_Logged_In("False");
			    // The dto is fixed to User_Info_Id 1, the row UpdateUserTable receives.
			    dto.setUser_Info_Id(1);
			    dto.setCompany_Key(companyKey);
				ucsc.UpdateUserTable(dto);
				
				// The COMPANY_ID preference is emptied as well, separately from the user table.
				SharedPreference.putStringPreferences(getApplicationContext(), "COMPANY_ID", "");
				
				Intent logInIntent=new Intent(OutBox1.this,LoginActivity.class);
				logInIntent.putExtra("from", "splash");
	        	startActivity(logInIntent);
				finish();
	        	
			}
		});
    	
    	btndialogCancel.setOnClickListener(new OnClickListener() {
    		
    		@Override
    		public void onClick(View arg0) 
    		{
    			dialogCustom.cancel();
    			dialogCustom.dismiss();
    		}
		});
    	dialogCustom.show();
	}
	
	
	/**
	 * Builds the help text in a centred TextView inside a ScrollView and shows it in an
	 * AlertDialog titled "Outbox Help".
	 */
	private void About()
	{
		TextView tv=new TextView(this);
		ImageView imgg=new ImageView(this);
		ImageView imgg3=new ImageView(this);
		ImageView imgg4=new ImageView(this);
		ImageView imgg5=new ImageView(this);
		ImageView imgg6=new ImageView(this);
		tv.setGravity(Gravity.CENTER);
		
		StringBuilder sb = new StringBuilder();
		sb.append("The details saved through the application is sent to the server via 'Outbox'. \n\n ");
		sb.append("You can view the saved lead details in outbox until it is sent to the server.\n\n ");
		sb.append("The option also helps you to stay on with lead management at an off-line mode. \n\n ");
		sb.append("Click on 'Outbox' option Enable off-line mode once you are back with internet connectivity, disable off-line mode.\n\n ");
		sb.append("The data saved is sent on server automatically");
		
		String ss=sb.toString();
		
		tv.setText(ss);
		tv.setTextSize(12);
		
		// The ScrollView lets the long help text scroll inside the dialog instead of being cut
		// off.
		ScrollView scroll = new ScrollView(this);
		scroll.setLayoutParams(new ViewGroup.LayoutParams(
		ViewGroup.LayoutParams.MATCH_PARENT,
		ViewGroup.LayoutParams.MATCH_PARENT));
		scroll.addView(tv);
		
		try
		{
			// Always true, so the help dialog is shown on every press
			if((Integer.parseInt("1") - 1) % 10 == 0)
				{	
					new AlertDialog.Builder(this).setTitle("Outbox Help").setView(scroll)
					.setPositiveButton("OK",new DialogInterface.OnClickListener()
					{
					   public void onClick(DialogInterface dialog,int which) 																									
					   {
						   		dialog.dismiss();
					   }
					   
					}).show();
				}
		}
		catch(NumberFormatException n)
		{
			n.printStackTrace();
		}
	}
	
	
	/**
	 * Refreshes the outbox from the database on any broadcast it receives. If no outbox is open,
	 * outBoxListView is null and only a log line is written. An exception is logged, and a failed
	 * refresh leaves the screen unchanged.
	 */
	public static class OutBoxReciever extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent) 
		{
			try 
			{
				// The database is queried before the null check, so the shared list is refreshed
				// even when no outbox is open to show it.
				String user_name=new UserControllerServiceClass(context).getUserName();
				list=new SelctedServiceControllerClass(context).getAllToBeUploded(user_name);
				final OutBoxAdapter ad=new OutBoxAdapter(context,list);
				
				if(outBoxListView == null)
				{
					Log.e("inside if condition", "inside if condition--------------------------alex here");
					Log.e("outBoxListView found to be null", "outBoxListView found to be null");
				}
				else
				{
					Log.e("inside else condition", "inside else condition--------------------------alex here");
					// A new adapter replaces the old one on each broadcast, so the screen shows
					// the latest query result.
					outBoxListView.setAdapter(ad);
					ad.notifyDataSetChanged();
					outBoxCount.setText(""+list.size());
					// The empty label is reached through the root view because it is an instance
					// field the static receiver cannot see; with 0 rows it is shown, otherwise
					// hidden.
					outBoxListView.getRootView().findViewById(R.id.empty).setVisibility(list.size()==0 ? View.VISIBLE : View.GONE);
					// The feedback label stays visible after the first refresh, as nothing in this
					// class hides it again.
					feedBackMsg.setVisibility(View.VISIBLE);
				}
				
			} 
			catch (Exception e) 
			{
				Log.e("outbox not refreshed", ""+e);
			}
		}
	}
}
