/*
 * Shows an information text fetched from the app's server on a screen with a custom back-button
 * action bar. When GeneralClass reports a connection, onCreate starts getInfoTask, which shows a
 * non-cancelable progress dialog, POSTs one parameter through GeneralClass and hands the outcome
 * back on the UI thread. A "true" result puts the returned DATA text into textView1, and anything
 * else shows sMessage as a toast. The task is kept in a field so onDestroy can cancel it and close
 * its dialog.
 */
package com.cyravo;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.crittercism.app.Crittercism;
import com.cyravo.quiz.GeneralClass;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class InfoActivity extends ActionBarActivity{

	private Typeface Roboto_Regular;
	private getInfoTask task;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_screen);
		Crittercism.initialize(getApplicationContext(), ""+FooballApp.crittercismID);

		ActionBar actionbar = getSupportActionBar();
		actionbar.setCustomView(R.layout.actionbar_back_user_profile);
		actionbar.setDisplayShowTitleEnabled(false);
		actionbar.setDisplayShowCustomEnabled(true);
		actionbar.setDisplayUseLogoEnabled(false);
		actionbar.setDisplayShowHomeEnabled(false);

		Roboto_Regular = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
		((TextView) findViewById(R.id.action_title)).setText(""+getResources().getString(R.string.info_p)); 
		((TextView) findViewById(R.id.action_title)).setTypeface(Roboto_Regular);
		((TextView) findViewById(R.id.btn_back)).setTypeface(Roboto_Regular);
		((TextView) findViewById(R.id.btn_back)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.textView1)).setTypeface(Roboto_Regular);
		// Without a connection no task is created, so task stays null and onDestroy skips the
		// cancel.
		if(GeneralClass.isHaveInternet)
			(task = new getInfoTask()).execute();
		else
			GeneralClass.showToast(""+getResources().getString(R.string.notconnect), getApplicationContext());
	}

	/**
	 * Goes back to the home screen; FLAG_ACTIVITY_CLEAR_TOP makes an existing home instance in the
	 * task come forward with the activities above it removed.
	 */
	public void mClick(View v){
		switch (v.getId()) {
		case R.id.btn_back:
			Intent i = new Intent(InfoActivity.this, AppHomeActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
			startActivity(i);
			finish();
			break;

		default:
			break;
		}
	} 

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The window of its dialog goes with this screen: a request still running is dropped.
		if (task != null) {
			task.cancel(true);
			task.pDialog.dismiss();
		}
	}

	/**
	 * Async task class to get json by making HTTP call
	 * */
	public class getInfoTask extends AsyncTask<Void, Void, String> {

		/**
		 * Fallback text, shown as a toast on any failure; only a successful reply with a non-null
		 * DATA replaces it.
		 */
		public String sMessage = ""+getResources().getString(R.string.notconnect_extra_p);
		private MyProgressDialog pDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new MyProgressDialog(InfoActivity.this);
			// Not cancelable, so it stays up until onPostExecute (or onDestroy) dismisses it.
			pDialog.setCancelable(false);
			pDialog.show();

		}

		@Override
		protected String doInBackground(Void... arg0) {
			// "extra" parses as false under Boolean.parseBoolean, so it marks failure until the
			// server sends a case-insensitive "true".
			String Result = "extra";
			// perameters is a shared static list, cleared first so only this request's single pair
			// is sent.
			GeneralClass.perameters.clear();
			GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.info_param1, GeneralClass.info_param_val1));
			JSONObject json = GeneralClass.makeHttpRequest(GeneralClass.AppUrl, "POST", GeneralClass.perameters);

			// A null reply throws on isNull and lands in the catch, which resets Result to
			// failure. Example: {"result":"true"} without DATA returns "true" and the fallback
			// text is placed in textView1.
			try {
				if(json.isNull("result")==false)
					Result = json.getString("result");
				if(Boolean.parseBoolean(Result)==true){
					if(json.isNull("DATA")==false)
						sMessage = json.getString("DATA");
				}
			} catch (Exception e) {
				e.printStackTrace();
				Result = "extra";
			}
			return Result;
		}

		@Override
		protected void onPostExecute(String ResultGet) {

			super.onPostExecute(ResultGet);

			if (pDialog != null)
				pDialog.dismiss();

			if(Boolean.parseBoolean(ResultGet)==true)
				((TextView) findViewById(R.id.textView1)).setText(sMessage);
			else 
				Toast.makeText(getApplicationContext(), ""+sMessage, Toast.LENGTH_LONG).show();

		}
	}

}
