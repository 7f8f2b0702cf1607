// Stand-in for the Facebook Android SDK 3.x com.facebook.widget.LoginButton: a click signs in one local user
// (no network) or, when signed in, signs out. The user comes from the Java system properties
// facebook.user.id, facebook.user.name ("First Last") and facebook.user.email.
package com.facebook.widget;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.Session;
import com.facebook.model.GraphUser;

public class LoginButton extends Button {

	public interface UserInfoChangedCallback {
		void onUserInfoFetched(GraphUser user);
	}

	private List<String> readPermissions = Collections.emptyList();
	private UserInfoChangedCallback userInfoChangedCallback;

	public LoginButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Session session = Session.getActiveSession();
				if (session.isOpened()) {
					session.closeAndClearTokenInformation();
					userInfoChanged(null);
				} else {
					session.open(readPermissions);
					userInfoChanged(new LocalUser());
				}
				showSessionState();
			}
		});
		showSessionState();
	}

	public void setReadPermissions(List<String> permissions) {
		readPermissions = permissions;
	}

	public void setUserInfoChangedCallback(UserInfoChangedCallback callback) {
		userInfoChangedCallback = callback;
	}

	/** A session already open when the button appears hands its user over, as a fresh sign-in does. */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		Session session = Session.getActiveSession();
		if (session != null && session.isOpened()) {
			userInfoChanged(new LocalUser());
		}
		showSessionState();
	}

	private void userInfoChanged(GraphUser user) {
		if (userInfoChangedCallback != null) {
			userInfoChangedCallback.onUserInfoFetched(user);
		}
	}

	private void showSessionState() {
		Session session = Session.getActiveSession();
		setText(session != null && session.isOpened() ? "Sair do Facebook" : "Entrar com o Facebook");
	}

	/** The one local user, read from the system properties. */
	private static class LocalUser implements GraphUser {

		private final Map<String, Object> fields = new HashMap<String, Object>();

		LocalUser() {
			String name = System.getProperty("facebook.user.name", "Local User");
			int space = name.indexOf(' ');
			fields.put("id", System.getProperty("facebook.user.id", "1000"));
			fields.put("name", name);
			fields.put("first_name", space < 0 ? name : name.substring(0, space));
			fields.put("last_name", space < 0 ? "" : name.substring(space + 1));
			fields.put("email", System.getProperty("facebook.user.email", "local.user@example.com"));
		}

		@Override
		public String getId() {
			return (String) fields.get("id");
		}

		/** The user's name stands for the username. */
		@Override
		public String getUsername() {
			return (String) fields.get("name");
		}

		@Override
		public String getFirstName() {
			return (String) fields.get("first_name");
		}

		@Override
		public String getLastName() {
			return (String) fields.get("last_name");
		}

		@Override
		public Map<String, Object> asMap() {
			return fields;
		}

		@Override
		public JSONObject getInnerJSONObject() {
			return new JSONObject(fields);
		}
	}
}
