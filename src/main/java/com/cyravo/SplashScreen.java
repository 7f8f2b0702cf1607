/*
 * Shows the splash layout for SPLASH_TIME_OUT milliseconds and then routes the user. With the
 * stored login flag set, the user goes to AppHomeHelpActivity until the help-seen flag is set, and
 * to AppHomeActivity after that; without it, the user goes to HomeScreen. Startup also gets a GCM
 * registration id and the device id into GeneralClass statics. LoginTask posts the stored email,
 * password and registration id to the server, and on a true result routes the same way. Before
 * routing, it calls saveData, which writes the login flag that onCreate reads on the next start.
 */
package com.cyravo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.cyravo.quiz.GeneralClass;
import com.google.android.gcm.GCMRegistrar;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class SplashScreen extends ActionBarActivity {
	// Splash screen timer
	private static int SPLASH_TIME_OUT = 3000;
	private TelephonyManager TelManager;
	
	private SharedPreferences prefManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().hide();
		checkNotNull("http://www.quizserver.example/web/webservices/index.php", "SERVER_URL");
		checkNotNull("YOUR_GCM_SENDER_ID", "SENDER_ID");
		// Checks that the device and manifest support GCM before any registration call is made.
		GCMRegistrar.checkDevice(this);
		GCMRegistrar.checkManifest(this);
		setContentView(R.layout.splash_screen);
		final String regId = GCMRegistrar.getRegistrationId(this);
		// An empty id means no stored registration, so registration is started instead, and
		// GeneralClass.registrationId_ is left unchanged in that branch.
		if (regId.equals("")) {
			GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
		} else {
			GeneralClass.registrationId_ = regId;
		}
		TelManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		GeneralClass.DeviceImei = TelManager.getDeviceId();
		prefManager = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// The login flag defaults to false, so a fresh install takes the simpleSplash path to
		// HomeScreen.
		if(prefManager.getBoolean(GeneralClass.isUserLogin, false)) {
			new Handler().postDelayed(new Runnable() {
				/*
				 * Showing splash screen with a timer. This will be useful when
				 * you want to show case your app logo / company
				 */
				@Override
				public void run() {
					// The help screen keeps being chosen until HELP_SCREEN_APP_HOME is stored as
					// true; the flag is read when the timer fires, not when it is posted.
					if(!prefManager.getBoolean(GeneralClass.HELP_SCREEN_APP_HOME, false))
					{
						Intent ia = new Intent(SplashScreen.this, AppHomeHelpActivity.class);
						// CLEAR_TOP together with finish() keeps the splash screen out of the back
						// stack.
						ia.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(ia);
						finish();
					}
					else
					{
						Intent ia = new Intent(SplashScreen.this, AppHomeActivity.class);
						ia.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(ia);
						finish();
					}
				}
			}, SPLASH_TIME_OUT);
		} else {
			simpleSplash();
		}
	}
	
	/**
	 * Same timed routing as the logged-in branch of onCreate, without checking the login flag.
	 */
	private void fbsimpleSplash() {
		new Handler().postDelayed(new Runnable() {
			/*
			 * Showing splash screen with a timer. This will be useful when
			 * you want to show case your app logo / company
			 */
			@Override
			public void run() {
				if(!prefManager.getBoolean(GeneralClass.HELP_SCREEN_APP_HOME, false))
				{
					Intent ia = new Intent(SplashScreen.this, AppHomeHelpActivity.class);
					ia.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(ia);
					finish();
				}
				else
				{
					Intent ia = new Intent(SplashScreen.this, AppHomeActivity.class);
					ia.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(ia);
					finish();
				}
			}
		}, SPLASH_TIME_OUT);
	}
	
	/**
	 * Starts HomeScreen without CLEAR_TOP; finish() alone removes the splash from the back stack.
	 */
	private void simpleSplash() {
		new Handler().postDelayed(new Runnable() {
			/*
			 * Showing splash screen with a timer. This will be useful when
			 * you want to show case your app logo / company
			 */
			@Override
			public void run() {
				Intent i = new Intent(getApplicationContext(), HomeScreen.class);
				startActivity(i);
				// close this activity
				finish();
			}
		}, SPLASH_TIME_OUT);
	}
	
	/**
	 * Throws NullPointerException with the notconnect string formatted with name when reference is
	 * null, and otherwise returns without effect.
	 */
	private void checkNotNull(Object reference, String name) {
		if (reference == null) {
			throw new NullPointerException(getString(R.string.notconnect, name));
		}
	}
	
	public class LoginTask extends AsyncTask<Void, Void, String> {
		/**
		 * Fallback text shown when the server sends no message or the request fails.
		 */
		public String sMessage = ""+getResources().getString(R.string.notconnect_extra_p);
		private String UserId, email, password;
		private MyProgressDialog pDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new MyProgressDialog(SplashScreen.this);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		/**
		 * Returns the server's "result" string, or "extra" when it is missing or parsing throws
		 * (including a null response). The email and password are kept in fields so onPostExecute
		 * can save them.
		 */
		protected String doInBackground(Void... param) {
			// The parameter list is a shared GeneralClass static, so it is cleared first to drop
			// values from any earlier request.
			GeneralClass.perameters.clear();
			GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.login_param1, GeneralClass.login_param_val1));
			email = prefManager.getString(GeneralClass.isUserEmail, "");
			GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.login_param2, ""+email));
			password = prefManager.getString(GeneralClass.isUserPswd, "");
			GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.login_param3, ""+password));
			GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.login_param4, GeneralClass.registrationId_));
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
				if(res.isNull("User Id") != true) {
					UserId = res.getString("User Id");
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
			// Only a case-insensitive "true" counts as success; for example "false", "1" or
			// "extra" just show the message and leave the splash open.
			if(Boolean.parseBoolean(result)) {
				Toast.makeText(getApplicationContext(), ""+sMessage, Toast.LENGTH_LONG).show();
				// Passes false so saveData takes the email and password branch.
				saveData(UserId,email, password, false);
				if(!prefManager.getBoolean(GeneralClass.HELP_SCREEN_APP_HOME, false))
				{
					Intent ia = new Intent(SplashScreen.this, AppHomeHelpActivity.class);
					ia.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(ia);
					finish();
				}
				else
				{
					Intent ia = new Intent(SplashScreen.this, AppHomeActivity.class);
					ia.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(ia);
					finish();
				}
			} else {
				Toast.makeText(getApplicationContext(), ""+sMessage, Toast.LENGTH_LONG).show();
			}
		}
	}
	
	/**
	 * Both branches store the user id and set isUserLogin. The true branch also stores an empty
	 * Facebook id and the Facebook flag, while the false branch stores email and password.
	 * commit() writes synchronously.
	 */
	public void saveData(String userId, String EmailId, String Password, boolean isloginfb) {
		SharedPreferences.Editor editior = prefManager.edit();
		if(isloginfb) {
			editior.putString(GeneralClass.isFbID, "");
			editior.putBoolean(GeneralClass.isFbLogin, true);
			editior.putString(GeneralClass.isUserID, userId);
		} else {
			editior.putString(GeneralClass.isUserEmail, EmailId);
			editior.putString(GeneralClass.isUserPswd, Password);
			editior.putString(GeneralClass.isUserID, userId);
		}
		editior.putBoolean(GeneralClass.isUserLogin, true);
		editior.commit();
	}
}
