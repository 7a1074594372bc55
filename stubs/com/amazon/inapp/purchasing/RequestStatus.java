/*
 * Stand-in for the Amazon in-app purchasing SDK, which can't be had here: only what the app calls.
 * With no store and no account behind it, every request answers FAILED (unpaid).
 */
package com.amazon.inapp.purchasing;

/** How a request to the store ended. */
public enum RequestStatus {
	SUCCESSFUL, FAILED
}
