/*
 * Checks two simple screens under Robolectric: the about screen finishes on a back key press, and
 * the screen built by DevelopedByClass opens the outbox and history screens from its buttons and
 * logs out through a confirm dialog.
 */
package com.ralviren.pestcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutScreensTest extends LeadTestBase {

	@Test
	public void aboutUsOpensAndBackCloses() {
		AboutUs about = Robolectric.buildActivity(AboutUs.class).setup().get();
		// onKeyDown is called directly with a back key-down event instead of going through the
		// window, so only the activity's own key handling is tested.
		about.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(about.isFinishing());
	}

	@Test
	public void developedByButtonsOpenOutboxHistoryAndLogout() {
		LoginActivityTest.logInKept();
		DevelopedByClass screen = Robolectric.buildActivity(DevelopedByClass.class).setup().get();
		screen.findViewById(R.id.btnOutbox).performClick();
		assertEquals(OutBox1.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		// getNextStartedActivity removes each recorded start as it returns it, so this check sees
		// only the history screen's start and not the outbox one.
		screen.findViewById(R.id.btnhistory).performClick();
		assertEquals(HistoricalDataActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		LogOutTest.askLogout(screen).findViewById(R.id.btndilogOk).performClick();
		LogOutTest.assertLoggedOut(screen);
	}
}
