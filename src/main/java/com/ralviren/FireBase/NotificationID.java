package com.ralviren.FireBase;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A new id on each call, for notifications and their pending intents.
 */
public class NotificationID {
	/**
	 * Atomic, so two threads calling getID at once still get different ids.
	 */
	private static final AtomicInteger next = new AtomicInteger(1);

	public static int getID() {
		return next.getAndIncrement();
	}
}
