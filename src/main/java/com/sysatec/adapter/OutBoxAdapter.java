/*
 * Builds outbox rows from OutboxDto entries, showing the account number or customer name, the send
 * date and the number of services stored for the entry. The list is kept by reference from the
 * constructor; each getView inflates a new row and queries SelctedServiceControllerClass with the
 * entry's auto id for its service count.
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

public class OutBoxAdapter extends BaseAdapter {
	Context con;
	ArrayList<OutboxDto> list;

	public OutBoxAdapter(Context con, ArrayList<OutboxDto> list) {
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

	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(con);
		View v = inflater.inflate(R.layout.outbox_holder_layout, null);

		TextView tvfirstText = (TextView) v
				.findViewById(R.id.accountNoOrCustomerNameTxt);
		TextView tvSecondText = (TextView) v
				.findViewById(R.id.account_No_Txt);
		TextView tvThirdText = (TextView) v.findViewById(R.id.date_Txt);
		TextView tvFourthText = (TextView)v.findViewById(R.id.serviceNumberTxt);
		
		// An account number of "0" marks an entry without an account: the caption becomes a name
		// label and the value shows first and last name. Any other number is shown as is, with the
		// caption left as the layout sets it.
		if (list.get(position).getAccNo().equalsIgnoreCase("0")) {
			tvfirstText.setText("Customer Name:");
			tvSecondText.setText(list.get(position).getFname() + " "
					+ list.get(position).getLname());
		} else {
			tvSecondText.setText(list.get(position).getAccNo());
		}
		String whenstr = list.get(position).getSendDate();
		Log.e("date", "" + whenstr);
		tvThirdText.setText(whenstr);
		
		// This database lookup runs on every row draw; a count of 3 is shown as "No Of
		// Services:3".
		int count = new SelctedServiceControllerClass(con)
				.getServiceCount(list.get(position).getAutoId());
		Log.e("No of services of " + list.get(position).getAutoId(),
				"No of services of " + list.get(position).getAutoId() + " --- "
						+ count);
		tvFourthText.setText("No Of Services:" + count);
		
		

		return v;
	}

}
