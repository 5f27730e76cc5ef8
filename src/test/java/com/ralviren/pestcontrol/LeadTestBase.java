package com.ralviren.pestcontrol;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.sysatec.commanfunction.SharedPreference;

import java.util.function.BooleanSupplier;

import leadserver.LeadServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

/**
 * Starts the lead server stand-in on a free port and points the app's server setting at it.
 */
public abstract class LeadTestBase {

	protected LeadServer server;

	@Before
	public void startServer() throws Exception {
		// Cleared so a value held statically from an earlier test does not carry into this one.
		SharedPreference.sPreference = null;
		// Port 0 lets the system pick any free port; url() then carries the port actually chosen.
		server = LeadServer.start(0);
		System.setProperty(CustomHttpClient.SERVER_SETTING, server.url());
	}

	@After
	public void stopServer() {
		// Cleared so a later test never inherits the address of a server that is about to stop.
		System.clearProperty(CustomHttpClient.SERVER_SETTING);
		server.stop();
	}

	/** Runs main-looper work until the condition holds; background tasks get up to 10 s. */
	protected static void idleUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Idling first on each pass runs results that background work has posted, before the
			// condition is checked.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			try {
				// The short pause gives background threads time to finish between checks.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Logs in through LoginActivity as the stand-in's demo user; returns the screen it opens. */
	protected Intent logIn(String companyKey, String user, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
				new Intent().putExtra("from", "login")).setup().get();
		((EditText) login.findViewById(R.id.edtCompanyKey)).setText(companyKey);
		((EditText) login.findViewById(R.id.edtUserName)).setText(user);
		((EditText) login.findViewById(R.id.edtPassword)).setText(password);
		login.findViewById(R.id.btnLogin).performClick();
		// The login answer arrives through background work, so wait until some screen has been
		// started.
		idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
		return shadowOf(login).getNextStartedActivity();
	}

	protected Intent logIn() {
		return logIn("DEMO", "demo", "demo123");
	}
}
