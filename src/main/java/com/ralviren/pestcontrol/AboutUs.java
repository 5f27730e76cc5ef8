/*
 * Displays the about screen with its back button hidden, and closes it when the hardware back key
 * is pressed.
 */
package com.ralviren.pestcontrol;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

public class AboutUs extends Activity {

	Button btnExit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutus);

		btnExit = (Button) findViewById(R.id.btnBack);
		btnExit.setVisibility(View.GONE);

	}

	@Override
	public boolean onKeyDown(int key, KeyEvent event) {
		switch (key) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			return true;
		default:
			// Every other key is reported as unhandled by returning false.
			return false;
		}

	}

}
