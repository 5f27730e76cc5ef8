/*
 * Recording starts as soon as the screen opens. The Stop button and the recorder's max-duration
 * event both end in stopRecording, so reaching 60 s also returns RESULT_OK. If the screen is left
 * any other way, onDestroy releases the recorder and no result is set, so the caller gets
 * RESULT_CANCELED.
 */
package com.ralviren.pestcontrol;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import java.io.File;

/**
 * Records a voice note of up to 60 s from the microphone into the album folder. Stop returns
 * RESULT_OK with the file's name (AudioFileName) and path (AudioString).
 */
public class RecorderActivity extends Activity {

	MediaRecorder recorder;
	String fileName;
	File file;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.recorder_layout);
		fileName = "AUD_" + System.currentTimeMillis() + ".3gp";
		file = CommanFunction.getFileLocation(this, fileName);
		try {
			recorder = new MediaRecorder();
			// MediaRecorder needs the source, then the output format, then the encoder and the
			// file, all set in this order before prepare and start.
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(file.getAbsolutePath());
			recorder.setMaxDuration(60000);
			recorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
				public void onInfo(MediaRecorder mr, int what, int extra) {
					if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
						stopRecording();
					}
				}
			});
			recorder.prepare();
			recorder.start();
		} catch (Exception e) {
			Log.e("RecorderActivity", e.toString());
			Toast.makeText(this, "Recording failed", Toast.LENGTH_SHORT).show();
			finish();
			// Returning here keeps the Stop listener off a screen that is already finishing.
			return;
		}
		findViewById(R.id.btnStopRecording).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				stopRecording();
			}
		});
	}

	void stopRecording() {
		if (recorder == null) {
			return;
		}
		recorder.stop();
		recorder.release();
		// Clearing the field makes a second call, such as the button and the duration event
		// together, return at the guard above, and it tells onDestroy there is nothing left to
		// release.
		recorder = null;
		Intent data = new Intent();
		data.putExtra("AudioFileName", fileName);
		data.putExtra("AudioString", file.getAbsolutePath());
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	protected void onDestroy() {
		if (recorder != null) {
			recorder.release();
			recorder = null;
		}
		super.onDestroy();
	}
}
