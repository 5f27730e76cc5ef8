/*
 * Tests which tabs TabBarActivity shows and selects. The choice is driven by company settings that
 * login stores in shared preferences and that put overrides before the screen opens. Tab 0 is
 * Existing Customer and tab 1 is Add New Customer. A company allowing both shows both, casestr "1"
 * starts on tab 1, and a company allowing only one hides the other tab or the whole tab bar. The
 * exit button and the back key are checked as well.
 */
package com.ralviren.pestcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TabWidget;
import android.widget.TextView;

import com.sysatec.commanfunction.SharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TabBarActivityTest extends LeadTestBase {

	static TabBarActivity openTabs() {
		return Robolectric.buildActivity(TabBarActivity.class, new Intent().putExtra("from", "login")).setup().get();
	}

	private static void put(String key, String value) {
		SharedPreference.putStringPreferences(RuntimeEnvironment.getApplication(), key, value);
	}

	private static String title(TabWidget tabs, int i) {
		return ((TextView) tabs.getChildTabViewAt(i).findViewById(R.id.title)).getText().toString();
	}

	@Test
	public void showsBothTabsAndCompanyNameWhenCompanyAllowsBoth() {
		logIn();
		TabBarActivity tabs = openTabs();
		TabWidget widget = tabs.getTabWidget();
		assertEquals(2, widget.getTabCount());
		assertEquals("Existing Customer", title(widget, 0));
		assertEquals("Add New Customer", title(widget, 1));
		assertEquals(0, tabs.getTabHost().getCurrentTab());
		assertEquals(View.VISIBLE, widget.getChildTabViewAt(1).getVisibility());
		assertEquals(View.VISIBLE, tabs.findViewById(R.id.layoutTabWidget).getVisibility());
		assertEquals("Demo Pest Control", ((TextView) tabs.findViewById(R.id.headerTxtview)).getText().toString());
	}

	@Test
	public void casestrOneOpensNewCustomerTabAndExitGoesBackThenCloses() {
		logIn();
		put(SharedPreference.casestr, "1");
		put(SharedPreference.AD_New_Customer, "false"); // exit on tab 1 closes only for new-customer-only companies
		TabBarActivity tabs = openTabs();
		assertEquals(1, tabs.getTabHost().getCurrentTab());
		// From tab 1 the first exit goes back to tab 0 and keeps the screen open; the second exit,
		// now on tab 0, finishes it.
		tabs.btnExitClick(null);
		assertEquals(0, tabs.getTabHost().getCurrentTab());
		assertFalse(tabs.isFinishing());
		tabs.btnExitClick(null);
		assertTrue(tabs.isFinishing());
	}

	@Test
	public void backClosesTheTabs() {
		logIn();
		TabBarActivity tabs = openTabs();
		// the up event as the framework hands it on after the tracked down event
		KeyEvent up = new KeyEvent(0, 0, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0, 0, 0, 0, KeyEvent.FLAG_TRACKING);
		// onKeyUp must report the back event as handled and finish the activity.
		assertTrue(tabs.onKeyUp(KeyEvent.KEYCODE_BACK, up));
		assertTrue(tabs.isFinishing());
	}

	@Test
	public void companyFlagsChooseTheTabs() {
		// The assertions show that ACME's login settings allow only existing customers: tab 0 is
		// selected and tab 1 is hidden.
		logIn("ACME", "demo", "acme123");
		TabBarActivity existingOnly = openTabs();
		assertEquals(0, existingOnly.getTabHost().getCurrentTab());
		assertEquals(View.GONE, existingOnly.getTabWidget().getChildTabViewAt(1).getVisibility());

		// Changing the flags in preferences after login is enough for a newly opened screen. It
		// then selects tab 1 and hides the whole tab bar.
		put(SharedPreference.AD_Existing_Customer, "false");
		put(SharedPreference.AD_New_Customer, "true");
		TabBarActivity newOnly = openTabs();
		assertEquals(1, newOnly.getTabHost().getCurrentTab());
		assertEquals(View.GONE, newOnly.findViewById(R.id.layoutTabWidget).getVisibility());
	}
}
