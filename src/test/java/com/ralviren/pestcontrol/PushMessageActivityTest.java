/*
 * Opens PushMessageActivity with a msg extra, checks that the text appears in txtMsg unchanged,
 * and checks that pressing Ok finishes the screen.
 */
package com.ralviren.pestcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushMessageActivityTest {

	@Test
	public void showsMessageAndOkCloses() {
		PushMessageActivity screen = Robolectric.buildActivity(PushMessageActivity.class,
				new Intent().putExtra("msg", "Lead 1001 scheduled")).setup().get();
		assertEquals("Lead 1001 scheduled", ((TextView) screen.findViewById(R.id.txtMsg)).getText().toString());
		screen.findViewById(R.id.btnOk).performClick();
		assertTrue(screen.isFinishing());
	}
}
