/*
 * Tests the splash screen's timed permission request and where it goes next. answerPermissions
 * advances the main looper 2900 ms to prove nothing is asked early, then 100 ms more to reach 3 s.
 * It checks the five requested permissions in order, drops the permission screen's intent and
 * feeds back the given results. Results follow the request order, with 0 meaning granted. When all
 * are granted the splash opens LoginActivity, or CompanySplashActivity if a kept login was stored
 * first.
 */
package com.ralviren.pestcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest extends LeadTestBase {

	/** Lets the 3 s pass and answers the permission request with the given results; returns the screen. */
	private static SplashScreen answerPermissions(int... results) {
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(2900, TimeUnit.MILLISECONDS);
		assertNull(shadowOf(splash).getLastRequestedPermission());
		shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
		PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
		assertEquals(Arrays.asList("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE",
				"android.permission.READ_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO",
				"android.permission.READ_PHONE_STATE"), Arrays.asList(request.requestedPermissions));
		// Clearing this intent leaves only the screen opened after the answer for the tests to
		// read.
		shadowOf(splash).getNextStartedActivity(); // the system's permission screen
		splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
		shadowOf(Looper.getMainLooper()).idle();
		return splash;
	}

	@Test
	public void permissionsGrantedAfterThreeSecondsOpenLogin() {
		SplashScreen splash = answerPermissions(0, 0, 0, 0, 0);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("splash", next.getStringExtra("from"));
	}

	@Test
	public void keptLoginWithCompanyIdOpensCompanySplash() {
		LoginActivityTest.logInKept();
		// The kept login seeded by logInKept makes the splash skip the login screen.
		Intent next = shadowOf(answerPermissions(0, 0, 0, 0, 0)).getNextStartedActivity();
		assertEquals(CompanySplashActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void refusedPermissionShowsPermissionDeniedAndStays() {
		// refused once, the system lets the app explain and ask again
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setShouldShowRequestPermissionRationale("android.permission.RECORD_AUDIO", true);
		SplashScreen splash = answerPermissions(0, 0, 0, PackageManager.PERMISSION_DENIED, 0);
		TextView snackbar = splash.findViewById(com.google.android.material.R.id.snackbar_text);
		assertTrue(snackbar.getText().toString().startsWith("Permission Denied"));
		// While a permission is refused the app must not move on; it shows the snackbar and an
		// alert asking for every permission.
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertEquals("You need to allow access to all the permissions",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
