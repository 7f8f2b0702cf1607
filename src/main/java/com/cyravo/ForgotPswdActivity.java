/*
 * Lets a user ask for a password reset by email. The button checks the email's format and the
 * connectivity flag, then runs the ForgotPassword task, which posts the method name and email and
 * reads the server's "result" and "message". The screen closes only when the result equals "TRUE",
 * and the message is shown as a toast either way.
 */
package com.cyravo;

import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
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

public class ForgotPswdActivity extends ActionBarActivity {

	private EditText edit_email;
	private Button btn_sent_email;
	private Typeface Roboto_Regular;
	String email;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgotpswd_screen);
		Crittercism.initialize(getApplicationContext(), "" + FooballApp.crittercismID);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setCustomView(R.layout.actionbar_back_user_profile);

		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);

		Roboto_Regular = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Regular.ttf");
		((TextView) findViewById(R.id.action_title))
				.setText(""
						+ getResources().getString(R.string.fotgot_password_p));
		((TextView) findViewById(R.id.action_title))
				.setTypeface(Roboto_Regular);
		((TextView) findViewById(R.id.btn_back)).setTypeface(Roboto_Regular);
		((TextView) findViewById(R.id.btn_back))
				.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btn_sent_email = (Button) findViewById(R.id.btn_sent_email);
		btn_sent_email.setTypeface(Roboto_Regular);
		edit_email = (EditText) findViewById(R.id.edit_quiz_name);
		edit_email.setTypeface(Roboto_Regular);

		btn_sent_email.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Kept in a field because the background task reads it when building the request.
				email = edit_email.getText().toString();
				if (GeneralClass.validEmail(email)) {
					if (GeneralClass.isHaveInternet) {
						new ForgotPassword().execute();
					} else {
						Toast.makeText(
								getApplicationContext(),
								getResources().getString(
										R.string.notconnect), Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(
							getApplicationContext(),
							""
									+ getResources().getString(
											R.string.enter_valid_email_p), Toast.LENGTH_LONG)
							.show();
				}

			}
		});
	}

	/**
	 * Runs the reset request off the UI thread and reports back on it.
	 */
	class ForgotPassword extends AsyncTask<String, String, String> {
		private MyProgressDialog pDialog;
		/**
		 * Fallback text, shown when the response has no "message" or an exception occurs before
		 * one is read.
		 */
		String mMessage = ""
				+ getResources().getString(R.string.notconnect_extra_p);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new MyProgressDialog(ForgotPswdActivity.this);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				GeneralClass.perameters.clear();
				GeneralClass.perameters
						.add(new BasicNameValuePair(
								GeneralClass.forgot_pswd_param1,
								GeneralClass.forgot_pswd_method));
				GeneralClass.perameters.add(new BasicNameValuePair(
						GeneralClass.forgot_pswd_param2, email));
				for (int i = 0; i < GeneralClass.perameters.size(); i++) {
				}
				JSONObject res = GeneralClass.makeHttpRequest(
						GeneralClass.AppUrl, "POST",
						GeneralClass.perameters);
				// Stays "extra" when the response has no "result" key.
				String result = "extra";

				if (!res.isNull("result")) {
					result = res.getString("result");
				}
				if (!res.isNull("message")) {
					mMessage = res.getString("message");
				}
				return result;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return "extra";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (pDialog != null) {
				pDialog.dismiss();
			}
			// The comparison is exact and case-sensitive, so "true" or "True" does not close the
			// screen.
			if (result.equals("TRUE")) {
				finish();
			}
			// The toast uses the application context, so it still appears after finish.
			Toast.makeText(getApplicationContext(), mMessage, Toast.LENGTH_LONG).show();
		}
	}

}
