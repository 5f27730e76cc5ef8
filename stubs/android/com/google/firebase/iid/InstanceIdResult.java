// Stand-in for the Firebase client's InstanceIdResult, because the real Firebase needs Google
// Play services, which do not exist here.
package com.google.firebase.iid;

public interface InstanceIdResult {
	/**
	 * Lacks Firebase's getId().
	 */
	String getToken();
}
