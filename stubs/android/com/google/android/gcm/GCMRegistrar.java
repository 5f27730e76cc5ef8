// Stand-in for GCMRegistrar from Google's old GCM client jar, because no registry serves it.
// This stand-in keeps no receivers or other resources, so there is nothing to release.
package com.google.android.gcm;

import android.content.Context;

public final class GCMRegistrar {
	private GCMRegistrar() {}

	public static void onDestroy(Context context) {}
}
