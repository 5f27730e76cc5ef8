package com.ralviren.pestcontrol;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric's own shadows of TabActivity, TabHost and TabSpec keep tabs in a list and add no tab
 * views; the empty shadows below replace them so the framework's real tab code runs, as on a device.
 * Robolectric cannot launch a tab's activity through the framework's ActivityThread, so
 * TabContentStarter starts it with Robolectric, with the tab activity as its parent, as
 * LocalActivityManager would, and hands its window to the real TabHost.
 * src/test/resources/robolectric.properties names them, so every Robolectric run uses them.
 */
public class TabShadows {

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
		@RealObject
		private LocalActivityManager manager;
		/**
		 * Windows by tab id: a second start for the same id returns the first window, so each
		 * tab's activity is built and resumed only once.
		 */
		private final Map<String, Window> windows = new HashMap<>();

		@Implementation
		protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
			if (!windows.containsKey(id)) {
				// The intent must name a component: without one this throws NullPointerException,
				// and a class that is not an Activity throws ClassCastException.
				Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName())
						.asSubclass(Activity.class);
				ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent);
				// Set before create() so the screen already has its parent during onCreate.
				Shadows.shadowOf(controller.get()).setParent(ReflectionHelpers.getField(manager, "mParent"));
				windows.put(id, controller.create().start().resume().get().getWindow());
			}
			return windows.get(id);
		}
	}
}
