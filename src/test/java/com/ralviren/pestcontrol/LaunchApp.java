/*
 * Walks the launch from SplashScreen to the first real screen. After the 3 s splash delay it
 * answers the permission request with every permission granted, builds the activity the splash
 * started from its intent, and prints that screen's visible text depth first.
 */
package com.ralviren.pestcontrol;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Starts the app from its launcher screen, as the device would, and prints the screen reached.
 * It does the host's part only: the 3 s pass and the permissions asked for are granted. Not part
 * of `mvn test`; run by stubs/run-app.sh with leadservice.server pointing at the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

	@Test
	public void launch() {
		Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		// The splash asks for permissions only after its delay, so the looper's clock is moved
		// past 3 seconds first.
		shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
		ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
		// Granting on the application makes later permission checks pass; the callback alone would
		// not change them.
		shadowOf(splash.getApplication()).grantPermissions(request.requestedPermissions);
		// The callback needs one result per permission requested, for example three permissions
		// give three PERMISSION_GRANTED entries.
		int[] granted = new int[request.requestedPermissions.length];
		Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
		splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
		// Runs what the splash posted after the grant, including the start of the next screen.
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(splash).getNextStartedActivity();
		// Robolectric records the start but does not launch it, so the target is built from the
		// intent's class name, with the intent passed on for its extras.
		Activity screen = Robolectric.buildActivity(activityClass(next), next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("Screen: " + screen.getClass().getSimpleName());
		print(screen.getWindow().getDecorView());
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> activityClass(Intent intent) {
		try {
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			// Fails the run if the started component's class is not on the test class path.
			throw new IllegalStateException(e);
		}
	}

	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			// A hidden or gone view is skipped together with all its children.
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// Text comes before the hint; an empty field shows its hint in parentheses, for
			// example (User Name).
			String shown = text.getText().length() > 0 ? text.getText().toString()
					: text.getHint() == null ? "" : "(" + text.getHint() + ")";
			if (!shown.isEmpty()) {
				System.out.println("  " + shown);
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
