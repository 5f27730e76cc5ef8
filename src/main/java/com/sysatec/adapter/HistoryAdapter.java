/*
 * Turns a list of OutboxDto records into history rows showing customer name, account number, send
 * date, status and office note. The list given to the constructor is kept by reference and read by
 * index, so getCount and getView follow its current contents. For each row it also asks
 * SelctedServiceControllerClass for the entry's service count by auto id and logs it.
 */
package com.sysatec.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sysatec.dbservices.SelctedServiceControllerClass;
import com.sysatec.dto.OutboxDto;
import com.ralviren.pestcontrol.R;

import java.util.ArrayList;

public class HistoryAdapter extends BaseAdapter{
	Context con;
	ArrayList<OutboxDto> list;

	public HistoryAdapter(Context con, ArrayList<OutboxDto> list) {
		this.con = con;
		this.list = list;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Inflates a new row on every call instead of reusing convertView, so every field is set fresh
	 * for this position.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(con);
		View v = inflater.inflate(R.layout.historical_data_adapter, null);
		TextView txtname = (TextView) v.findViewById(R.id.txtname);
		TextView txtaccnumber = (TextView) v.findViewById(R.id.txtaccNumber);
		TextView txtwhen = (TextView) v.findViewById(R.id.txtwhen);

		TextView txtstatus = (TextView) v.findViewById(R.id.txtstatus);
		TextView txtOfficeNote = (TextView) v.findViewById(R.id.txtOfficeNote);
		txtname.setText("Customer Name:");
		// A first name that is blank after trimming shows a prompt text instead of the name;
		// getFname must not return null here.
		if (list.get(position).getFname().trim().equals("")) {
			txtname.setText("Look in PestPac");
		} else {
			txtname.setText(list.get(position).getFname() + " "
					+ list.get(position).getLname());
		}

		// The account label is filled only for a non-blank number; otherwise it keeps the text the
		// layout gives it.
		if (!list.get(position).getAccNo().trim().equals("")) {
			txtaccnumber.setText("Acct #" + list.get(position).getAccNo());
		}

		String whenstr = list.get(position).getSendDate();
		Log.e("date", "" + whenstr);
		txtwhen.setText(whenstr);
		txtstatus.setText(list.get(position).getStatus());
		String officeNote = list.get(position).getComment();
		if (officeNote == null || officeNote.equals("")) {
			txtOfficeNote.setText("N/A");
		} else {
			txtOfficeNote.setText(officeNote);
		}
		int count = new SelctedServiceControllerClass(con)
				.getServiceCount(list.get(position).getAutoId());
		Log.e("No of services of " + list.get(position).getAutoId(),
				"No of services of " + list.get(position).getAutoId() + " --- "
						+ count);
		return v;
	}

}
