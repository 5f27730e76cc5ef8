package com.ralviren.pestcontrol;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.sysatec.dbservices.UserControllerServiceClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends LeadTestBase {

	@Test
	public void goodLoginStoresUserAndOpensTabs() {
		Intent next = logIn();
		assertEquals(TabBarActivity.class.getName(), next.getComponent().getClassName());
		UserControllerServiceClass users = new UserControllerServiceClass(RuntimeEnvironment.getApplication());
		assertEquals("demo", users.getUserName());
		assertEquals(server.url() + "/ServiceHandler.ashx", users.getHandler());
	}
}
