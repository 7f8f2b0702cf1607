/*
 * Sends a friend request for whatever the user types into one field. The send button checks for
 * empty input and for the shared connectivity flag, then runs sendRequestTask. The task posts to
 * GeneralClass.AppUrl and toasts the server's message. A "true" result sets
 * GeneralClass.isRefreshFriends and closes the screen.
 */
package com.cyravo;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.crittercism.app.Crittercism;
import com.cyravo.quiz.GeneralClass;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Sends a friend request to the user with the given email, or else Facebook id. On success the
 * friends screen reloads its list when it comes back.
 */
public class InviteFriends extends ActionBarActivity {
	private Typeface Roboto_Regular;
	private EditText edit_friend;
	private SharedPreferences prefManager;
	/**
	 * Written by the send button on the UI thread before the task starts, then read in
	 * doInBackground; it holds the trimmed input.
	 */
	String friend;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invitefriends_screen);
		Crittercism.initialize(getApplicationContext(), ""+FooballApp.crittercismID);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setCustomView(R.layout.actionbar_back_user_profile);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		prefManager = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		Roboto_Regular = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
		((TextView) findViewById(R.id.action_title)).setText(getResources().getString(R.string.invite_friend_p));
		((TextView) findViewById(R.id.action_title)).setTypeface(Roboto_Regular);
		((TextView) findViewById(R.id.btn_back)).setTypeface(Roboto_Regular);
		((TextView) findViewById(R.id.btn_back)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		edit_friend = (EditText) findViewById(R.id.edit_friend);
		edit_friend.setTypeface(Roboto_Regular);
		Button btn_send_invite = (Button) findViewById(R.id.btn_send_invite);
		btn_send_invite.setTypeface(Roboto_Regular);
		btn_send_invite.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				friend = edit_friend.getText().toString().trim();
				// The input is trimmed first, so a field of only spaces counts as empty.
				if (friend.equalsIgnoreCase("")) {
					GeneralClass.showToast(getResources().getString(R.string.please_enter_email), getApplicationContext());
				} else if (GeneralClass.isHaveInternet) {
					new sendRequestTask().execute();
				} else {
					GeneralClass.showToast(""+getResources().getString(R.string.notconnect), getApplicationContext());
				}
			}
		});
	}

	public class sendRequestTask extends AsyncTask<Void, Void, String> {
		/**
		 * This default is what gets toasted when the response has no "message" field or the
		 * request fails.
		 */
		public String sMessage = ""+getResources().getString(R.string.notconnect_extra_p);
		private MyProgressDialog pDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new MyProgressDialog(InviteFriends.this);
			// The dialog cannot be cancelled, so the screen stays blocked until onPostExecute
			// dismisses it.
			pDialog.setCancelable(false);
			pDialog.show();
		}

		protected String doInBackground(Void... param) {
			boolean isEmail = GeneralClass.validEmail(friend);
			// perameters is a shared static list; clearing it first keeps values from an earlier
			// request out of this one.
			GeneralClass.perameters.clear();
			GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.addf_param1, GeneralClass.addf_param_val1));
			GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.addf_param2, prefManager.getString(GeneralClass.isUserID, "")));
			GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.addf_param3, isEmail ? friend : ""));
			GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.addf_param4, isEmail ? "" : friend));
			JSONObject res = GeneralClass.makeHttpRequest(GeneralClass.AppUrl, "POST", GeneralClass.perameters);
			// "extra" is the fallback result; it parses as false in onPostExecute, so the screen
			// stays open.
			String s = "extra";
			try {
				if (!res.isNull("result")) {
					s = res.getString("result");
				}
				if (!res.isNull("message")) {
					sMessage = res.getString("message");
				}
			} catch (Exception e) {
				e.printStackTrace();
				s = "extra";
			}
			return s;
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (pDialog != null) {
				pDialog.dismiss();
			}
			Toast.makeText(getApplicationContext(), ""+sMessage, Toast.LENGTH_LONG).show();
			// parseBoolean is true only for "true" in any case, so "false", "extra" or any other
			// text keeps the screen open.
			if (Boolean.parseBoolean(result)) {
				GeneralClass.isRefreshFriends = true;
				finish();
			}
		}
	}
}
