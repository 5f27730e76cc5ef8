package com.ralviren.pestcontrol;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.ralviren.backgroundservices.UploadingService;
import com.sysatec.adapter.SelectedServiceAdapter;
import com.sysatec.dbservices.SelctedServiceControllerClass;

/**
 * Lists the services of the lead in progress. "Add More" returns RESULT_OK so that the lead form
 * clears for another service; "Submit" marks the services ready and hands them to the upload.
 * Back leaves with no result, so the form stays as it was.
 */
public class SelectedServicesDisplayClass extends Activity {

	/**
	 * Static, so they keep the last lead's values after this screen closes.
	 */
	public static String fname, lname, phno, email;
	String autoId;
	ListView selectedServiceList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.selected_services_layout);
		// getExtras is null when the caller passes no extras, and then these lines throw.
		Bundle extras = getIntent().getExtras();
		fname = extras.getString("fname");
		lname = extras.getString("lname");
		phno = extras.getString("Phno");
		email = extras.getString("email");
		autoId = extras.getString("autoId");
		selectedServiceList = (ListView) findViewById(R.id.selectedServiceList);
		loadServices();

		findViewById(R.id.btnAddMore).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setResult(RESULT_OK);
				finish();
			}
		});
		findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The services must be marked ready before the upload starts, or the service does
				// not pick them up.
				new SelctedServiceControllerClass(SelectedServicesDisplayClass.this).setStatusTrue(autoId);
				// Started only when not already running, so one upload service works at a time.
				if (!CommanFunction.isMyServiceRunning(SelectedServicesDisplayClass.this)) {
					startService(new Intent(SelectedServicesDisplayClass.this, UploadingService.class));
				}
				// AddLeadActivity listens for this action to close the lead form.
				Intent finishLead = new Intent(AddLeadActivity.FINSIH_ACTION);
				finishLead.putExtra("FINISH", "ACTION.FINISH");
				sendBroadcast(finishLead);
				// The flow restarts at the tabs rather than going back through the stack.
				startActivity(new Intent(SelectedServicesDisplayClass.this, TabBarActivity.class));
				finish();
			}
		});
	}

	/**
	 * The services still in progress ('false') of this lead.
	 */
	private void loadServices() {
		selectedServiceList.setAdapter(new SelectedServiceAdapter(
				new SelctedServiceControllerClass(this).getAllSelectedServices(autoId), this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 121: a row came back from UpdateFeedBackClass.
		if (requestCode == 121) {
			// Reloads the list so a row edited in UpdateFeedBackClass shows its new values.
			loadServices();
		}
	}
}
