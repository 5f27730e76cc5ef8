/*
 * Shows each selected service as a row with its name, description and urgency, plus buttons to
 * edit or delete it. Edit packs the row's fields into Intent extras for UpdateFeedBackClass and
 * starts it with startActivityForResult under request code 121, so the context passed in must be
 * an Activity. Delete first asks for confirmation in a custom dialog; on Yes it removes the record
 * from the database by _id, removes the entry from the in-memory list and calls
 * notifyDataSetChanged so the list redraws.
 */
package com.sysatec.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.sysatec.dbservices.SelctedServiceControllerClass;
import com.sysatec.dbservices.ServiceControllerClass;
import com.sysatec.dto.SelectedServiceDto;
import com.sysatec.dto.ServiceDto;
import com.ralviren.pestcontrol.R;
import com.ralviren.pestcontrol.SelectedServicesDisplayClass;
import com.ralviren.pestcontrol.UpdateFeedBackClass;

import java.util.ArrayList;

/**
 * The Adapter class for the Selected Service Part of Selected Services
 * 
 */
public class SelectedServiceAdapter extends BaseAdapter {
	/**
	 * Held by reference; the delete path removes entries from it, so the caller's list shrinks
	 * too.
	 */
	ArrayList<SelectedServiceDto> list;
	Context con;

	/**
	 * Parameterized Constructer
	 * 
	 * @param list
	 * @param con
	 */
	public SelectedServiceAdapter(ArrayList<SelectedServiceDto> list,
			Context con) {
		super();
		this.list = list;
		this.con = con;

	}

	/**
	 * Returns # selected services
	 */
	public int getCount() {
		return list.size();
	}

	/**
	 * Not in use return null
	 */
	public Object getItem(int arg0) {
		return null;
	}

	/**
	 * Not in use return 0
	 */
	public long getItemId(int arg0) {
		return 0;
	}

	/**
	 * Sets the overridden view of each row in Selected Services
	 */
	public View getView(final int position, View convertView, ViewGroup arg2) {

		// Inflate the holder view
		LayoutInflater inflater = LayoutInflater.from(con);
		View v = inflater.inflate(R.layout.sevice_holder_layout_new, null);

		// Get the textviews to show the items of list
		TextView serviceType = (TextView) v.findViewById(R.id.serviceType);
		TextView serviceDescription = (TextView) v
				.findViewById(R.id.serviceDescription);
		TextView urgencyLevl = (TextView) v.findViewById(R.id.levelOfUrge);

		// Buttons
		Button btnUpdate = (Button) v.findViewById(R.id.btnUpdate);
		Button btnDelete = (Button) v.findViewById(R.id.btnDelete);

		// Take one item from list
		final SelectedServiceDto dto = list.get(position);

		// Set the texts
		serviceType.setText("" + dto.getServiceName());
		// The description is found in two steps: a ServiceDto carrying only the service name is
		// resolved to an id with getServiceId, then that id is used to read the description.
		ServiceControllerClass scc = new ServiceControllerClass(con);
		ServiceDto sDto = new ServiceDto(); // Took an Obj to fetch the
		// Description of selected service

		sDto.setLead_Service_Name("" + dto.getServiceName());
		serviceDescription.setText(scc.getServiceDescription(scc
				.getServiceId(sDto)));
		urgencyLevl.setText("" + dto.getUrgency());

		// For Update BTN
		btnUpdate.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Re-reads the entry through the position captured when this row was built.
				SelectedServiceDto dto = list.get(position);
				Intent intent = new Intent(con, UpdateFeedBackClass.class);
				// ---set the intent---

				Log.e("_id of clicked item from Adapter is:",
						"_id of clicked item from Adapter is:" + dto.get_id());
				// _id and auto_id are appended to an empty string, so the receiving screen reads
				// them as String extras.
				intent.putExtra("_id", dto.get_id() + "");

				Log.e("auto_id of clicked item from Adapter from Adapter is:",
						"auto_id of clicked item from Adapter is:"
								+ dto.getAuto_id());
				intent.putExtra("auto_id", dto.getAuto_id() + "");

				Log.e("serviceName of clicked item from Adapter is:",
						"serviceName of clicked item from Adapter is:"
								+ dto.getServiceName());
				intent.putExtra("serviceName", dto.getServiceName());

				Log.e("comment of clicked item from Adapter is:",
						"comment of clicked item from Adapter is:"
								+ dto.getComment());
				intent.putExtra("comment", dto.getComment());

				Log.e("urgency of clicked item from Adapter is:",
						"urgency of clicked item from Adapter is:"
								+ dto.getUrgency());
				intent.putExtra("urgency", dto.getUrgency());

				Log.e("imageName of clicked item from Adapter is:",
						"imageName of clicked item from Adapter is:"
								+ dto.getImageName());
				intent.putExtra("imageName", dto.getImageName());

				Log.e("audioName of clicked item from Adapter is:",
						"audioName of clicked item from Adapter is:"
								+ dto.getAudioName());
				intent.putExtra("audioName", dto.getAudioName());

				Log.e("acNo of clicked item from Adapter is:",
						"acNo of clicked item from Adapter is:"
								+ dto.getAcNo());
				intent.putExtra("acNo", dto.getAcNo());

				// An account number of "0" marks a customer without an account; the contact
				// details then come from static fields on SelectedServicesDisplayClass, which must
				// already hold this customer's values, and accNo is sent as "0".
				if (dto.getAcNo().equalsIgnoreCase("0")) {
					
					
					intent.putExtra("fname",
							SelectedServicesDisplayClass.fname);
					intent.putExtra("lname",
							SelectedServicesDisplayClass.lname);
					intent.putExtra("Phno",
							SelectedServicesDisplayClass.phno);
					intent.putExtra("email",
							SelectedServicesDisplayClass.email);
					intent.putExtra("accNo", "0");

				}
				// FLAG_ACTIVITY_CLEAR_TOP makes Android reuse an existing UpdateFeedBackClass
				// instance in the task by clearing the activities above it instead of stacking a
				// new one; the cast to Activity needs an Activity context, and the result comes
				// back to that activity's onActivityResult under code 121.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				((Activity) con).startActivityForResult(intent, 121);

			}
		});

		// For Delete BTN
		btnDelete.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Nothing is removed until the user presses Yes in the confirmation dialog.
				confirmDeleteDialogBox(position);

			}

		});

		return v;
	}

	/**
	 * Asks user for permission to delete an idem
	 * 
	 * @param position
	 *            of selected item from list
	 */
	public void confirmDeleteDialogBox(final int position) {
		// The translucent no-title theme with centred gravity makes the dialog float over the
		// screen; its layout supplies the message text and the two buttons, relabelled here as Yes
		// and No.
		final Dialog alert = new Dialog(con,
				android.R.style.Theme_Translucent_NoTitleBar);
		alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alert.getWindow().setGravity(Gravity.CENTER);
		alert.getWindow().setContentView(R.layout.custom_dialog_yes_no);

		TextView txtDialog = (TextView) alert.getWindow().findViewById(
				R.id.txtDialogMsg);
		Button btndilogOk = (Button) alert.getWindow().findViewById(
				R.id.btndilogOk);
		Button btndialogCancel = (Button) alert.getWindow().findViewById(
				R.id.btndialogCancel);
		txtDialog
				.setText("Are you sure you want to delete the selected service?");
		btndialogCancel.setText("No");
		btndilogOk.setText("Yes");

		btndilogOk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				alert.dismiss();
				SelectedServiceDto dto = list.get(position);
				SelctedServiceControllerClass sscc = new SelctedServiceControllerClass(
						con);
				// The database row is removed by _id first, then the same position is removed from
				// the list and notifyDataSetChanged redraws; with three rows and position 1
				// deleted, the former row 2 becomes position 1 and getCount drops to 2.
				sscc.deleteRecordMethod(dto.get_id());
				list.remove(position);
				notifyDataSetChanged();

			}
		});
		btndialogCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// No only closes the dialog; the list and database stay unchanged.
				alert.cancel();
				alert.dismiss();

			}
		});
		alert.show();

	}

}
