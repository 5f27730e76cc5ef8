/*
 * Reads the company name and logo URL from shared preferences and shows the name at once. It
 * fetches the logo off the main thread while a 2 s handler delay runs. When the delay fires,
 * TabBarActivity opens and the splash finishes, whether or not the logo has arrived.
 */
package com.ralviren.pestcontrol;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.widget.TextView;

import com.sysatec.commanfunction.ScalableImageView;
import com.sysatec.commanfunction.SharedPreference;

import java.io.InputStream;
import java.net.URL;

/**
 * Shows the company's logo and name, then opens the tabs.
 */
public class CompanySplashActivity extends Activity {

	ScalableImageView companyLogo;
	Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.company_splash);
		((TextView) findViewById(R.id.companyNameTxt)).setText(SharedPreference
				.getStringPreferences(this, SharedPreference.Company_Name));
		companyLogo = (ScalableImageView) findViewById(R.id.companyLogo);
		new DownloadLogo().execute(SharedPreference.getStringPreferences(this,
				SharedPreference.COMPANY_LOGO));
		handler.postDelayed(new Runnable() {
			public void run() {
				startActivity(new Intent(CompanySplashActivity.this, TabBarActivity.class));
				finish();
			}
		}, 2000);
	}

	private class DownloadLogo extends AsyncTask<String, Void, Bitmap> {
		@Override
		protected Bitmap doInBackground(String... url) {
			try {
				InputStream in = new URL(url[0]).openStream();
				try {
					// decodeStream returns null for data it cannot decode; onPostExecute treats
					// that like a failed download and leaves the layout's image in place.
					return BitmapFactory.decodeStream(in);
				} finally {
					in.close();
				}
			} catch (Exception e) {
				Log.e("Company logo", e.toString());
				return null;
			}
		}

		@Override
		protected void onPostExecute(Bitmap logo) {
			if (logo != null) {
				companyLogo.setImageBitmap(logo);
			}
		}
	}
}
