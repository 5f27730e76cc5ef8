/*
 * Holds one shared bright-screen wake lock that also wakes the device. acquire releases any
 * earlier lock before taking a new one, and release drops the lock and clears the reference.
 */
package com.ralviren.pestcontrol;

import android.content.Context;
import android.os.PowerManager;

public abstract class WakeLocker {
	public static void acquire(Context context) {
		if (wakeLock != null)
			wakeLock.release();
		PowerManager pm = (PowerManager) context
				.getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
				| PowerManager.ACQUIRE_CAUSES_WAKEUP
				| PowerManager.ON_AFTER_RELEASE, "WakeLock");
		wakeLock.acquire();
	}

	public static void release() {
		if (wakeLock != null)
			wakeLock.release();
		wakeLock = null;
	}

	private static PowerManager.WakeLock wakeLock;
}
