// Stand-in for the Facebook Android SDK 3.x com.facebook.UiLifecycleHelper: keeps an active local Session
// and tells the activity's callback of its state changes while the activity is resumed.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.widget.FacebookDialog;

public class UiLifecycleHelper {

	private final Session.StatusCallback callback;
	private Session trackedSession;

	public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
		this.callback = callback;
	}

	/** A new Session becomes the active one when there is none, or the last one was closed. */
	public void onCreate(Bundle savedInstanceState) {
		Session session = Session.getActiveSession();
		if (session == null || session.isClosed()) {
			Session.setActiveSession(new Session());
		}
	}

	public void onResume() {
		trackedSession = Session.getActiveSession();
		if (trackedSession != null && callback != null) {
			trackedSession.addCallback(callback);
		}
	}

	public void onPause() {
		if (trackedSession != null) {
			trackedSession.removeCallback(callback);
			trackedSession = null;
		}
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onDestroy() {
	}

	/** Sign-in and permissions never start another activity here, so there is no result to pass on. */
	public void onActivityResult(int requestCode, int resultCode, Intent data, FacebookDialog.Callback callback) {
	}

	/** A stand-in dialog call never completes, so there is nothing to track. */
	public void trackPendingDialogCall(FacebookDialog.PendingCall pendingCall) {
	}
}
