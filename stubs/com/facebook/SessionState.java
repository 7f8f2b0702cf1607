// Stand-in for the Facebook Android SDK 3.x com.facebook.SessionState: the states the local Session takes.
package com.facebook;

public enum SessionState {
	CREATED,
	OPENED,
	OPENED_TOKEN_UPDATED,
	CLOSED
}
