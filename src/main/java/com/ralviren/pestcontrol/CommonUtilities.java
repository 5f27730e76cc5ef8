package com.ralviren.pestcontrol;

import android.content.Context;
import android.content.Intent;

/**
 * Small helpers for the push messages and for strings that may be null.
 */
public final class CommonUtilities {

	/**
	 * Receivers must register for exactly this action to get displayMessage's broadcasts.
	 */
	static final String DISPLAY_MESSAGE_ACTION = "com.ralviren.pestcontrol.DISPLAY_MESSAGE";

	public static String checkString(String value, String fallback) {
		// Only null is replaced; "" is returned as it is.
		return value == null ? fallback : value;
	}

	/**
	 * Broadcasts the message; ExistingCustomerActivity shows it.
	 */
	static void displayMessage(Context context, String message) {
		Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
		intent.putExtra(ExistingCustomerActivity.EXTRA_MESSAGE, message);
		context.sendBroadcast(intent);
	}
}
