/*
 * Shows the stored user's lead history in a list. onCreate lays out the screen, wires the
 * navigation and logout buttons, then starts a background task that posts a history request and
 * hands the raw reply to the parser on the UI thread. The request is built in the static
 * CommanFunction.postParameters, which getHistoricalData replaces on each call, so that list holds
 * whichever request built it last. Parsed rows go into the static list field and a new
 * HistoryAdapter. Each navigation button and the back key start another screen and finish this
 * one.
 */
package com.ralviren.pestcontrol;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.sysatec.adapter.HistoryAdapter;
import com.sysatec.commanfunction.SharedPreference;
import com.sysatec.dbservices.UserControllerServiceClass;
import com.sysatec.dto.OutboxDto;
import com.sysatec.dto.UserDto;
import com.ralviren.backgroundservices.UploadingService;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class HistoricalDataActivity  extends Activity{
	ProgressDialog progDailog;
	ListView outBoxListView;
	/**
	 * Static, so it is shared by every instance of this screen; each parse replaces it with a new
	 * list.
	 */
	static ArrayList<OutboxDto> list=null;
	HistoryAdapter ad;
	TextView headerTxtview;
	ImageView btnFeedbackBack;
	Button btnimgLogOut,btnOutbox,btnHome,helpBtn;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.historical_data);
		// Must follow setContentView, because findViewById only finds views once the layout is
		// set.
		initialise();
		// Started after initialise so that outBoxListView is already bound when the task's result
		// is parsed.
		new DownloadHistoricalData().execute("");
	}

	private void initialise() {
		outBoxListView=(ListView)findViewById(R.id.outBoxListView);
		headerTxtview=(TextView)findViewById(R.id.headerTxtview);
		headerTxtview.setText("History   ");
		btnimgLogOut=(Button)findViewById(R.id.btnimgLogOut);
		btnimgLogOut.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				confirmLogoutDialogBox();
			}

		});

		btnOutbox=(Button)findViewById(R.id.btnOutbox);
		btnOutbox.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent i=new Intent(HistoricalDataActivity.this,SettingsActivity.class);
				startActivity(i);
				// Finishing here keeps this screen out of the back stack; the other buttons do the
				// same.
				HistoricalDataActivity.this.finish();
			}
		});
		btnHome=(Button)findViewById(R.id.btnHome);
		btnHome.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent i=new Intent(HistoricalDataActivity.this,TabBarActivity.class);
				startActivity(i);
				HistoricalDataActivity.this.finish();
			}
		});
		
		btnFeedbackBack=(ImageView)findViewById(R.id.btnFeedbackBack);
		btnFeedbackBack.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				HistoricalDataActivity.this.onBackPressed();
			
			}
		});
		helpBtn = (Button)findViewById(R.id.helpBtn);
		// This help button is given the outbox image and acts as the outbox button.
		helpBtn.setBackgroundResource(R.drawable.outbox_out);
		helpBtn.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// The upload service is started only when it is not already running, but the
				// outbox screen opens in both cases.
				if(CommanFunction.isMyServiceRunning(HistoricalDataActivity.this) == true)
				{
					Log.e("Service allready running ", "Service allready running ");
				}
				else
				{
					Log.e("Service not running ", "Service not running ");					
					Intent serviceIntent = new Intent(HistoricalDataActivity.this,  UploadingService.class);
					startService(serviceIntent);
				}
				
				Intent i = new Intent(HistoricalDataActivity.this,OutBox1.class);
				startActivity(i);
				HistoricalDataActivity.this.finish();
			}
		});
	}
	/**
	 * doInBackground runs the network call off the UI thread; onPreExecute and onPostExecute run
	 * on the UI thread, so they may touch the dialog and the list view.
	 */
	class DownloadHistoricalData extends AsyncTask<String, String, String>{

		@Override
		protected String doInBackground(String... params) {
			String strJsonResponse = getHistoricalData();
			return strJsonResponse;
		}

		@Override
		protected void onPostExecute(String result) {
			// The dialog is created in onPreExecute, which always runs before this method, so it
			// is not null here.
			progDailog.dismiss();
			
			parseHistoricalData(result);
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			progDailog = new ProgressDialog(HistoricalDataActivity.this);
			progDailog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progDailog.setMessage("Please wait...");
			progDailog.show();
			// The dialog cannot be cancelled, so the user cannot leave it while the request is
			// still running.
			progDailog.setCancelable(false);
			super.onPreExecute();
		}
	}
	public void parseHistoricalData(String result){
		// The list is replaced before parsing, so after an error it holds only the rows read
		// before the failing one.
		list=new ArrayList<OutboxDto>();
		try{
			// The response must be a JSON array. Anything else, including the "{}" returned when
			// the request fails, throws here, the list view keeps its previous adapter and the
			// user is told.
			JSONArray jsonArray=new JSONArray(result);
			for(int i=0;i<jsonArray.length();i++){
				OutboxDto dto=new OutboxDto();
				JSONObject jsonObject=jsonArray.getJSONObject(i);
				// getString throws when a key is missing, so one incomplete row aborts the whole
				// load and goes to the catch below.
				String auto_Id=jsonObject.getString("AutoID");
				String accountNo=jsonObject.getString("AccountNo");
				String fName=jsonObject.getString("FName");
				String lName=jsonObject.getString("LName");
				String serviceId=jsonObject.getString("Service_Id");
				String serviceName=jsonObject.getString("Sevice_Name");
				String status=jsonObject.getString("Status");
				String date =jsonObject.getString("SendDateTime");
				String comment=jsonObject.getString("Comment");
				dto.setAccNo(accountNo);
				dto.setAutoId(auto_Id);
				dto.setFname(fName);
				dto.setLname(lName);
				dto.setStatus(status);
				dto.setSendDate(date);
				dto.setComment(comment);
				list.add(dto);
			}
			// The adapter is set only after every row has been parsed, so the view never shows a
			// partial result.
			ad=new HistoryAdapter(this, list);
			outBoxListView.setAdapter(ad);
		}catch(Exception e){
			Log.e("history not read", ""+e);
			Toast.makeText(this, "Could not load the history, please try again.", Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * Runs on the background thread; it returns "{}" unless the post succeeds.
	 */
	public String getHistoricalData(){
		UserControllerServiceClass usc=new UserControllerServiceClass(this);
		String host=usc.getHandler();
		String company_Key=usc.getCompanyKey();
		String username=usc.getUserName();
		String strJsonResponse="{}";
		// The shared parameter list is replaced, then filled in the order Key, Uname, cKey, ndays.
		CommanFunction.postParameters=new ArrayList<>();
		CommanFunction.postParameters.add(new BasicNameValuePair("Key", "getleadhistory"));
		CommanFunction.postParameters.add(new BasicNameValuePair("Uname",username));
		CommanFunction.postParameters.add(new BasicNameValuePair("cKey", company_Key));
		SharedPreferences pref = this.getSharedPreferences("MessagePref", Context.MODE_APPEND);
		String strNoOfDays = pref.getString("message", "100");			// Number of days of history, 100 by default.

		CommanFunction.postParameters.add(new BasicNameValuePair("ndays", strNoOfDays));

		prepairURL(host);
		try{	
			
			Log.e("Url",""+host );
			// On any exception the response keeps its "{}" value, which the parser rejects as not
			// being an array.
			strJsonResponse= CustomHttpClient.executeHttpPost(host.trim(), CommanFunction.postParameters);	
			Log.e("response",strJsonResponse);

		}
		catch(Exception ex){
			Log.e("Exception Transporter List response",""+ex);
		}	

		return strJsonResponse;
	}
	/**
	 * Joins the shared parameters into a query string after the given URL, with each name and
	 * value added as it is. For example, the parameters Key=getleadhistory and ndays=100 with host
	 * h give "h?Key=getleadhistory&ndays=100".
	 */
	public String prepairURL(String urlIn)
	{
		String strURL="";
		Log.e("POST PARAMETERS", ""+CommanFunction.postParameters .size());
		for(int i=0;i<CommanFunction.postParameters.size();i++)
		{
			strURL =strURL + CommanFunction.postParameters .get(i).getName() +"="+ CommanFunction.postParameters.get(i).getValue()+"&";
		} 
		// Drops the trailing "&". With no parameters the string stays empty and the result is just
		// urlIn followed by "?".
		strURL=strURL.length()>0?strURL.substring(0, strURL.length()-1):strURL;
		strURL=urlIn+"?"+strURL;
		return strURL;
	}
	@Override
	public void onBackPressed() {
		// Back always opens the tab bar screen, whatever screen came before.
		startActivity(new Intent(this,TabBarActivity.class));
		finish();
		
	}
	public void confirmLogoutDialogBox() {
		// A translucent dialog without a title, with its content taken from the yes/no layout.
		final Dialog alert = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);

		alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alert.getWindow().setGravity(Gravity.CENTER);
		alert.getWindow().setContentView(R.layout.custom_dialog_yes_no);
		TextView msgText = (TextView)alert.getWindow().findViewById(R.id.txtDialogMsg);
		Button btnOk=(Button)alert.getWindow().findViewById(R.id.btndilogOk);
		Button btnNo=(Button)alert.getWindow().findViewById(R.id.btndialogCancel);
		msgText.setText("Are you sure you want to Logout?");

		btnNo.setText("No");
		btnOk.setText("Yes");
		btnOk.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View view) {
				alert.dismiss();
				
				
				// The user row is overwritten with empty handler, uploader, user name and password
				// values, so only the company key is kept.
				UserControllerServiceClass userControllerServiceClass=new UserControllerServiceClass(HistoricalDataActivity.this);
				
				String company_key =userControllerServiceClass.getCompanyKey();
				
				UserDto  userDto=new UserDto();
				userDto.setHandler("");
				userDto.setImageUploader("");
				userDto.setAudioUploader("");
				userDto.setUser_Name("");
				userDto.setPassword("");
				userDto.setKeep_Me_Logged_In("False");
				// The user row is written with id 1.
				userDto.setUser_Info_Id(1);
				userDto.setCompany_Key(company_key);
				
				userControllerServiceClass.UpdateUserTable(userDto);
				
				
			
		    	// The company id preference is cleared as well as the user row.
		    	SharedPreference.putStringPreferences( HistoricalDataActivity.this.getApplicationContext(), "COMPANY_ID","");
				Intent login = new Intent(HistoricalDataActivity.this,LoginActivity.class);
				// The login screen receives "from" set to "splash".
				login.putExtra("from","splash");
				startActivity(login);
				HistoricalDataActivity.this.finish();
				

			}

		});

		btnNo.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View view) {

				alert.cancel();
				alert.dismiss();
			}
		});
		alert.show();

	}
	/**
	 * Builds a help dialog with the text inside a ScrollView. The count is fixed at "1", so
	 * parsing always succeeds and (1-1)%10 is 0, which means the dialog is shown on every call.
	 */
	private void About()
	{
		TextView txt = new TextView(this);
		ImageView imgTab1 = new ImageView(this);;	
		ImageView imgTab2 = new ImageView(this);;
		ImageView imgTab3 = new ImageView(this);;
		ImageView imgTab4= new ImageView(this);;
		ImageView imgTab5= new ImageView(this);;

		
		
		String strTextContent = "You can view the historical lead details here.";
		txt.setGravity(Gravity.CENTER);
		txt.setText(strTextContent);
		txt.setTextSize(12);
		ScrollView scroll = new ScrollView(this);
		
		// The scroll view fills its parent in both directions.
		scroll.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));	
		scroll.addView(txt);
		
		String strCount = "1";
		int ncount;
		try {
			ncount = Integer.parseInt(strCount);

			if((ncount-1)%10==0)
			{
				new AlertDialog.Builder(this)
				.setTitle("History Help")
				.setView(scroll)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();         
					}
				})
				.show();
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}	
		
	}
}
