/*
 * Lets the user type feedback and posts it, together with the stored user id, to the server.
 * mClick dispatches on the clicked view's id: the back case returns to AppHomeActivity, and the
 * send case validates the text before starting sendFeedbackTask. That task reads the text from the
 * feedback field set just before it starts. On a true result the server message is shown and the
 * screen closes; otherwise the message is shown and the typed text stays for another try.
 */
package com.cyravo;

import android.content.Intent;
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

public class feedbackActivity extends ActionBarActivity {
	private Typeface Roboto_Regular;
	private EditText edit_feedback;
	private SharedPreferences prefManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_screen);
		Crittercism.initialize(getApplicationContext(), ""+FooballApp.crittercismID);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setCustomView(R.layout.actionbar_back_user_profile);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		prefManager = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		Roboto_Regular = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
		((TextView) findViewById(R.id.action_title)).setText(getResources().getString(R.string.feedback));
		((TextView) findViewById(R.id.action_title)).setTypeface(Roboto_Regular);
		((TextView) findViewById(R.id.btn_back)).setTypeface(Roboto_Regular);
		((TextView) findViewById(R.id.btn_back)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();				
			}
		});
		edit_feedback = (EditText) findViewById(R.id.edit_feedback);
		edit_feedback.setTypeface(Roboto_Regular);
		((Button) findViewById(R.id.btn_send)).setTypeface(Roboto_Regular);
	}
	
	public void mClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			Intent a = new Intent(this, AppHomeActivity.class);
			// CLEAR_TOP plus finish() returns to an existing AppHomeActivity instead of stacking a
			// new one.
			a.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(a);
			finish();
			break;
		case R.id.btn_send:
			// Stored in a field so the background task can read it after execute().
			feedback = edit_feedback.getText().toString().trim();
			// Checks run in order: empty after trimming, then the GeneralClass.charvalidition
			// check, then connectivity, each with its own toast on failure.
			if(!feedback.equalsIgnoreCase("")) {
				if(GeneralClass.charvalidition(feedback)) {
					if(GeneralClass.isHaveInternet) {
						new sendFeedbackTask().execute();
					} else {
						GeneralClass.showToast(""+getResources().getString(R.string.notconnect), getApplicationContext());
					}
				} else {
					GeneralClass.showToast(getResources().getString(R.string.feedback_message_p_1), getApplicationContext());
				}
			} else {
				GeneralClass.showToast(getResources().getString(R.string.feedback_message_p), getApplicationContext());
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Written on the UI thread in mClick before the task starts, then read in doInBackground.
	 */
	String feedback;
	public class sendFeedbackTask extends AsyncTask<Void, Void, String> {
		public String sMessage = ""+getResources().getString(R.string.notconnect_extra_p);
		private MyProgressDialog pDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new MyProgressDialog(feedbackActivity.this);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		/**
		 * Returns the server's "result" string, or "extra" when it is missing or parsing throws,
		 * including a null response.
		 */
		protected String doInBackground(Void... param) {
			// Cleared first because the list is a shared GeneralClass static that other requests
			// also fill.
			GeneralClass.perameters.clear();
			GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.sendfeed_param1, GeneralClass.sendfeed_param_val1));
			// The user id defaults to an empty string when none has been stored.
			GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.sendfeed_param2, prefManager.getString(GeneralClass.isUserID, "")));
			GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.sendfeed_param3, feedback));
			JSONObject res = GeneralClass.makeHttpRequest(GeneralClass.AppUrl, "POST",GeneralClass.perameters);
			String s;
			try {
				s = "extra";
				if(res.isNull("result") != true) {
					s = res.getString("result");
				}
				if(res.isNull("message") != true) {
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
			if(pDialog!=null) {
				pDialog.dismiss();
			}
			// Only a case-insensitive "true" closes the screen; any other result leaves the typed
			// feedback in place.
			if(Boolean.parseBoolean(result)) {
				Toast.makeText(getApplicationContext(), ""+sMessage, Toast.LENGTH_LONG).show();
				finish();
			} else {
				Toast.makeText(getApplicationContext(), ""+sMessage, Toast.LENGTH_LONG).show();
			}
		}
	}
}
