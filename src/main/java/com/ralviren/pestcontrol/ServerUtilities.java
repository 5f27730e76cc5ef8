package com.ralviren.pestcontrol;

import android.content.Context;
import android.util.Log;

import com.sysatec.dbservices.UserControllerServiceClass;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Tells the lead server which push token belongs to this device and user.
 */
public final class ServerUtilities {

	static void register(Context context, String deviceId, String registrationId) {
		post(context, "registerDevice", deviceId, registrationId);
	}

	static void unregister(Context context, String registrationId) {
		// No DeviceId is sent when unregistering.
		post(context, "unregisterDevice", null, registrationId);
	}

	/**
	 * A failure is logged, not thrown: the callers move on to the next screen either way.
	 */
	private static void post(Context context, String key, String deviceId, String registrationId) {
		UserControllerServiceClass ucsc = new UserControllerServiceClass(context);
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("key", key));
		// The user name and company key come from the stored login.
		params.add(new BasicNameValuePair("Uname", ucsc.getUserName()));
		params.add(new BasicNameValuePair("cKey", ucsc.getCompanyKey()));
		// DeviceId is left out rather than sent empty.
		if (deviceId != null) {
			params.add(new BasicNameValuePair("DeviceId", deviceId));
		}
		params.add(new BasicNameValuePair("RegId", registrationId));
		try {
			// The handler URL is trimmed before use; the server's answer is only logged.
			Log.e("ServerUtilities", key + ": " + CustomHttpClient.executeHttpPost(ucsc.getHandler().trim(), params));
		} catch (Exception e) {
			Log.e("ServerUtilities", key + " failed: " + e);
		}
	}
}
