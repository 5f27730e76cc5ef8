/*
 * Drives LoginActivity in Robolectric against the server from LeadTestBase. It covers a good
 * login, the empty-field alerts, a refused password, the kept-login paths from the splash screen
 * online and offline, and the forgot-password link. Each test builds the activity with a from
 * extra of login or splash, which changes what it does on start. After the click the login
 * finishes asynchronously, so tests wait with idleUntil for a started activity or for text in the
 * error view. logInKept is also used by other tests in this package to seed a kept login.
 */
package com.ralviren.pestcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.sysatec.commanfunction.SharedPreference;
import com.sysatec.dbservices.UserControllerServiceClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends LeadTestBase {

	/** Logs in as the demo user with "keep me logged in" ticked; returns the screen it opens. */
	static Intent logInKept() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
				new Intent().putExtra("from", "login")).setup().get();
		fill(login, "DEMO", "demo", "demo123");
		((CheckBox) login.findViewById(R.id.check_Save)).setChecked(true);
		login.findViewById(R.id.btnLogin).performClick();
		// peek rather than get, so the wait does not consume the intent that the next line
		// returns.
		idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
		return shadowOf(login).getNextStartedActivity();
	}

	private static void fill(LoginActivity login, String companyKey, String user, String password) {
		((EditText) login.findViewById(R.id.edtCompanyKey)).setText(companyKey);
		((EditText) login.findViewById(R.id.edtUserName)).setText(user);
		((EditText) login.findViewById(R.id.edtPassword)).setText(password);
	}

	/**
	 * Reads application-wide shared preferences, so values written during login are visible
	 * without any activity.
	 */
	private static String pref(String key) {
		return SharedPreference.getStringPreferences(RuntimeEnvironment.getApplication(), key);
	}

	@Test
	public void goodLoginStoresUserAndCompanySettingsAndOpensTabs() {
		Intent next = logIn();
		assertEquals(TabBarActivity.class.getName(), next.getComponent().getClassName());
		UserControllerServiceClass users = new UserControllerServiceClass(RuntimeEnvironment.getApplication());
		assertEquals("demo", users.getUserName());
		assertEquals("", users.getPassword()); // kept only for "keep me logged in"
		assertEquals("DEMO", users.getCompanyKey());
		assertEquals("False", users.getKeepMeLoggedId());
		// The handler and uploader URLs are built from the server address that LeadTestBase puts
		// in the system property, so they follow its free port.
		assertEquals(server.url() + "/ServiceHandler.ashx", users.getHandler());
		assertEquals(server.url() + "/ImageUploader.ashx", users.getImageUploader());
		assertEquals("1", pref("COMPANY_ID"));
		assertEquals("Demo Pest Control", pref(SharedPreference.Company_Name));
		assertEquals(server.url() + "/logo.png", pref(SharedPreference.COMPANY_LOGO));
		assertEquals("true", pref(SharedPreference.AD_Both));
		assertEquals("Warm", pref(SharedPreference.AD_Default_Urgency));
		assertEquals("DEMO", SharedPreference.getCompanyKey("", SharedPreference.companykey,
				RuntimeEnvironment.getApplication()));
		// The push token is the Firebase instance id token. The server's device map must hold the
		// logged-in user name under that token.
		String token = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
		assertEquals("demo", server.devices().get(token).get("Uname"));
	}

	@Test
	public void emptyFieldsAlertInOrderCompanyKeyUserNamePassword() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
				new Intent().putExtra("from", "login")).setup().get();
		// Each case fills one more field than the last, so the alert names the first empty field
		// in the order company key, user name, password. The same activity is reused across the
		// cases.
		String[][] cases = {{"", "", "", "Please Enter Company Key"},
				{"DEMO", "", "", "Please Enter User Name"}, {"DEMO", "demo", "", "Please Enter Password"}};
		for (String[] c : cases) {
			fill(login, c[0], c[1], c[2]);
			login.findViewById(R.id.btnLogin).performClick();
			assertEquals(c[3], shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		}
		// None of the three refused attempts may leave the login form.
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void rejectedLoginShowsServerLoginStatus() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
				new Intent().putExtra("from", "login")).setup().get();
		fill(login, "DEMO", "demo", "wrong");
		login.findViewById(R.id.btnLogin).performClick();
		TextView error = login.findViewById(R.id.tv_error);
		// A refused login shows the server's status text in tv_error rather than an alert, and the
		// wait ends as soon as any text appears.
		idleUntil(() -> error.getText().length() > 0);
		assertEquals("Invalid user name or password", error.getText().toString());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void keepMeLoggedInLogsInByItselfFromSplashToCompanySplash() {
		logInKept();
		UserControllerServiceClass users = new UserControllerServiceClass(RuntimeEnvironment.getApplication());
		assertEquals("True", users.getKeepMeLoggedId());
		assertEquals("demo123", users.getPassword());
		// the server answers before the push token has reached the main thread
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		LoginActivity login;
		// Running AsyncTasks inline during setup produces the ordering described above. The
		// finally resets the executor override so the idle loop below and later tests run tasks
		// normally.
		try {
			login = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("from", "splash")).setup().get();
		} finally {
			ShadowPausedAsyncTask.overrideExecutor(null);
		}
		idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
		assertEquals(CompanySplashActivity.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		// The remembered user name is put back into the form during the automatic login.
		assertEquals("demo", ((EditText) login.findViewById(R.id.edtUserName)).getText().toString());
	}

	@Test
	public void offlineWithRememberedUserOpensAppDirectly() {
		logInKept();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the app cannot reach the server. With a kept login it opens
		// CompanySplashActivity straight from setup, so no idle wait is needed before reading the
		// intent.
		shadowOf(cm).setActiveNetworkInfo(null);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
				new Intent().putExtra("from", "splash")).setup().get();
		assertEquals(CompanySplashActivity.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void forgotPasswordLinkOpensSignUpPageInBrowser() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
				new Intent().putExtra("from", "login")).setup().get();
		login.findViewById(R.id.forgetPassTxt).performClick();
		Intent browser = shadowOf(login).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		// The link leaves the app through an ACTION_VIEW intent carrying the sign-up URL.
		assertEquals("http://leadservice.example/Signup.aspx", browser.getDataString());
	}
}
