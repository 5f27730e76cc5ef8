package com.ralviren.pestcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.sysatec.commanfunction.SharedPreference;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own shadows of TabActivity, TabHost and TabSpec keep tabs in a list and add no tab
 * views; the empty shadows below replace them so the framework's real tab code runs, as on a device.
 * Robolectric cannot launch a tab's activity through the framework's ActivityThread, so
 * TabContentStarter starts it with Robolectric, as LocalActivityManager would, and hands its window
 * to the real TabHost.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TabBarActivityTest.RealTabActivity.class, TabBarActivityTest.RealTabHost.class,
		TabBarActivityTest.RealTabSpec.class, TabBarActivityTest.TabContentStarter.class})
public class TabBarActivityTest extends LeadTestBase {

	@Implements(TabActivity.class)
	public static class RealTabActivity extends ShadowActivityGroup {
	}

	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	@Implements(LocalActivityManager.class)
	public static class TabContentStarter {
		private final Map<String, Window> windows = new HashMap<>();

		@Implementation
		protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
			if (!windows.containsKey(id)) {
				Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName())
						.asSubclass(Activity.class);
				windows.put(id, Robolectric.buildActivity(screen, intent).create().start().resume().get().getWindow());
			}
			return windows.get(id);
		}
	}

	private static TabBarActivity openTabs() {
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
		tabs.btnExitClick(null);
		assertEquals(0, tabs.getTabHost().getCurrentTab());
		assertFalse(tabs.isFinishing());
		tabs.btnExitClick(null);
		assertTrue(tabs.isFinishing());
	}

	@Test
	public void companyFlagsChooseTheTabs() {
		logIn("ACME", "demo", "acme123");
		TabBarActivity existingOnly = openTabs();
		assertEquals(0, existingOnly.getTabHost().getCurrentTab());
		assertEquals(View.GONE, existingOnly.getTabWidget().getChildTabViewAt(1).getVisibility());

		put(SharedPreference.AD_Existing_Customer, "false");
		put(SharedPreference.AD_New_Customer, "true");
		TabBarActivity newOnly = openTabs();
		assertEquals(1, newOnly.getTabHost().getCurrentTab());
		assertEquals(View.GONE, newOnly.findViewById(R.id.layoutTabWidget).getVisibility());
	}
}
