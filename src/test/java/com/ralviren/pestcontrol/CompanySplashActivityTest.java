/*
 * Checks that the company splash screen, opened after a login, shows the logged-in company's name
 * and logo and moves on to the tab screen only after a delay.
 */
package com.ralviren.pestcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CompanySplashActivityTest extends LeadTestBase {

	@Test
	public void showsCompanyNameAndLogoThenOpensTabs() {
		logIn();
		CompanySplashActivity splash = Robolectric.buildActivity(CompanySplashActivity.class,
				new Intent().putExtra("from", "login")).setup().get();
		assertEquals("Demo Pest Control", ((TextView) splash.findViewById(R.id.companyNameTxt)).getText().toString());
		ImageView logo = splash.findViewById(R.id.companyLogo);
		// The logo is set some time after setup, so the test waits for a drawable; until the clock
		// is advanced, no activity has been started.
		idleUntil(() -> logo.getDrawable() != null);
		assertNull(shadowOf(splash).getNextStartedActivity());
		// Moving the main looper's clock forward by 2 seconds runs the delayed start of
		// TabBarActivity.
		shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
		assertEquals(TabBarActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}
}
