/*
 * Shows the text from the launching intent's "msg" extra on a plain screen and closes when OK is
 * pressed.
 */
package com.ralviren.pestcontrol;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class PushMessageActivity extends Activity {
	TextView txtMsg;
	Button btnOk;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.leadpushpage);
		
		txtMsg=(TextView)findViewById(R.id.txtMsg);
		btnOk=(Button)findViewById(R.id.btnOk);
		
		// Callers must put a "msg" extra, because getExtras() returns null for an intent without
		// extras.
		String msg=getIntent().getExtras().getString("msg");
		txtMsg.setText(msg);
		
		btnOk.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				finish();
			}
		});
	}
}
