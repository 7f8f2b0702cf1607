/*
 * Collects a challenge name and a per-question time limit, then opens
 * FavoriteQueActivityChallenge. On create, GetTimeListTask asks the server for the allowed time
 * range and stores its min and max seconds in preferences. stupSpinItem then fills the spinner
 * with one row per whole second in that range. saveQuizDetails writes the chosen name, time and
 * spinner position to preferences, and onResume and stupSpinItem read them back to restore an
 * earlier choice.
 */
package com.cyravo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.crittercism.app.Crittercism;
import com.cyravo.quiz.GeneralClass;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class addQuizActivity extends ActionBarActivity {
	private Typeface Roboto_Regular;
	private Spinner spin_seconds;
	private Button btn_next;
	private SharedPreferences prefManager;
	private EditText edit_quiz_name;
	
	/**
	 * Parallel lists: index i holds the shown label and the raw seconds string for the same
	 * spinner row.
	 */
	ArrayList<String> secondLabels = new ArrayList<String>();
	ArrayList<String> secondValues = new ArrayList<String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addquiz_screen);
		Crittercism.initialize(getApplicationContext(), ""+FooballApp.crittercismID);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setCustomView(R.layout.actionbar_back_user_profile);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		prefManager = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		Roboto_Regular = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
		((TextView) findViewById(R.id.action_title)).setText(""+getResources().getString(R.string.challenge_p));
		((TextView) findViewById(R.id.action_title)).setTypeface(Roboto_Regular);
		((TextView) findViewById(R.id.btn_back)).setTypeface(Roboto_Regular);
		((TextView) findViewById(R.id.btn_back)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btn_next = (Button) findViewById(R.id.btn_next);
		btn_next.setTypeface(Roboto_Regular);
		edit_quiz_name = (EditText) findViewById(R.id.edit_quiz_name);
		edit_quiz_name.setTypeface(Roboto_Regular);
		spin_seconds = (Spinner) findViewById(R.id.spin_seconds);
		//	next button click
		btn_next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				saveQuizDetails();
			}
		});
		
		// Without internet the spinner gets no rows, which saveQuizDetails detects through a
		// negative selected position.
		if(GeneralClass.isHaveInternet) {
			new GetTimeListTask().execute();
		} else {
			GeneralClass.showToast(""+getResources().getString(R.string.notconnect), getApplicationContext());
		}
	}
	
	@Override
	protected void onResume() {
		// An empty saved name or time means nothing was saved, so the fields keep their layout
		// defaults; the saved position is applied only when a time was saved too.
		String SaveQname = prefManager.getString(GeneralClass.isTempQuizSaveName, "");
		if(!SaveQname.equalsIgnoreCase("")) {
			edit_quiz_name.setText(""+SaveQname);
		}
		String SaveQtime = prefManager.getString(GeneralClass.isTempQuizSaveTime, "");
		final int SaveQPos = prefManager.getInt(GeneralClass.isTempQuizSavePos, 0);
		if(!SaveQtime.equalsIgnoreCase("")) {
			spin_seconds.setSelection(SaveQPos);
		}
		super.onResume();
	}

	private void stupSpinItem() {
		secondLabels.clear();
		secondValues.clear();
		// Both bounds default to 0, so with nothing stored the list has the single row "0
		// segundos". With min 3 and max 60 the loop adds 58 rows: row 0 is "3" and row 57 is "60".
		// If max is below min, no rows are added.
		final int min = prefManager.getInt(GeneralClass.min_time_per_question, 0);
		final int max = prefManager.getInt(GeneralClass.max_time_per_question, 0);
		for (int i = min; i <= max; i++) {
			secondLabels.add(i+" segundos");
			secondValues.add(""+i);//  saveitem
		}
		spin_seconds.setAdapter(new SpinAdapter1(getApplicationContext(), secondLabels));
		// On first open onResume runs before this task finishes, so the saved position is applied
		// again here once rows exist.
		String SaveQtime = prefManager.getString(GeneralClass.isTempQuizSaveTime, "");
		final int SaveQPos = prefManager.getInt(GeneralClass.isTempQuizSavePos, 0);
		if(!SaveQtime.equalsIgnoreCase("")) {
			spin_seconds.setSelection(SaveQPos);
		}
	}
	
	public class GetTimeListTask extends AsyncTask<Void, Void, String> {
		public String sMessage = ""+getResources().getString(R.string.notconnect_extra_p);
		private MyProgressDialog pDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new MyProgressDialog(addQuizActivity.this);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		/**
		 * Returns the server's "result" string, or "extra" on any exception, including a null
		 * response or a non-numeric bound that makes Integer.parseInt throw.
		 */
		protected String doInBackground(Void... param) {
			String s;
			try {
				GeneralClass.perameters.clear();
				GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.minmax_param1, GeneralClass.minmax_val1));
				JSONObject res = GeneralClass.makeHttpRequest(GeneralClass.AppUrl, "POST",GeneralClass.perameters);
				s = "extra";
				try {
					if(res.isNull("result") != true) {
						s = res.getString("result");
					}
					if(Boolean.parseBoolean(s)) 
					{
						JSONArray data = res.getJSONArray("DATA");
						// Each DATA element commits its own pair, so with several elements the
						// last complete one decides the stored range.
						for(int i = 0; i<data.length(); i++) 
						{
							JSONObject d = data.getJSONObject(i);
							// The defaults 3 and 60 are used when the server sends the field as
							// null.
							String min_time_per_question = "3";
							if(d.isNull("min_time_per_question") != true) {
								min_time_per_question = d.getString("min_time_per_question");
							}
							String max_time_per_question = "60";
							if(d.isNull("max_time_per_question") != true) {
								max_time_per_question = d.getString("max_time_per_question");
							}
							// An empty string from the server skips the write, keeping the
							// previously stored bounds.
							if(!min_time_per_question.equalsIgnoreCase("") && !max_time_per_question.equalsIgnoreCase(""))
							{
								SharedPreferences.Editor editor = prefManager.edit();
								editor.putInt(GeneralClass.min_time_per_question, Integer.parseInt(min_time_per_question));
								editor.putInt(GeneralClass.max_time_per_question, Integer.parseInt(max_time_per_question));
								editor.commit();
							}
						}
					} else {
						try {
							if(res.isNull("message") != true) {
								sMessage = res.getString("message");
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					s = "extra";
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
			if(Boolean.parseBoolean(result)) {
				// Rows are built only after the new bounds are committed, so the spinner reflects
				// this response.
				stupSpinItem();
			} else {
				Toast.makeText(getApplicationContext(), ""+sMessage, Toast.LENGTH_LONG).show();
			}
		}
	}
	
	/**
	 * View holder kept in a row's tag so a recycled row skips findViewById.
	 */
	static class ListContent {
		TextView clubname;
	}

	/**
	 * Shows each label with the Roboto font; the label list is shared by reference with the
	 * activity.
	 */
	public class SpinAdapter1 extends BaseAdapter {
		private LayoutInflater mInflater;
		private ArrayList<String> labels;
		private Typeface Roboto_Regular;

		public SpinAdapter1(Context con, ArrayList<String> labels) {
			mInflater = LayoutInflater.from(con);
			this.labels = labels;
			Roboto_Regular = Typeface.createFromAsset(con.getAssets(),
					"fonts/Roboto-Regular.ttf");

		}

		public int getCount() {
			return labels.size();
		}

		/**
		 * Returns the position rather than the label, so callers index secondValues themselves.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Inflates and tags a holder only when there is no recycled view; otherwise it reuses the
		 * holder from the tag and just resets the text.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			ListContent holder;
			if (v == null) {
				v = mInflater.inflate(R.layout.club_name_row, null);
				holder = new ListContent();
				holder.clubname = (TextView) v
						.findViewById(R.id.text_row_clubname);
				holder.clubname.setTypeface(Roboto_Regular);
				v.setTag(holder);
			} else {
				holder = (ListContent) v.getTag();
			}
			holder.clubname.setText(""+labels.get(position));
			return v;
		}
	}
	
	/**
	 * Validates the name first, then checks that the spinner has a selection; only when both pass
	 * does it save and move on.
	 */
	protected void saveQuizDetails() {
		boolean isSave = true;
		String quizname = edit_quiz_name.getText().toString().trim();
		if(quizname.equalsIgnoreCase("")) {
			GeneralClass.showToast("por favor introduza o seu nome questionário", getApplicationContext());
			isSave = false;
		} else if(spin_seconds.getSelectedItemPosition() < 0) {
			// The time list did not load (offline or a failed request), so no time can be read.
			GeneralClass.showToast(""+getResources().getString(R.string.notconnect_extra_p), getApplicationContext());
			isSave = false;
		}
		if(isSave) {
			// Lists and spinner share one order, so the position maps straight to seconds; for
			// example position 2 with min 3 gives "5".
			String Qtime = secondValues.get(spin_seconds.getSelectedItemPosition());
			int QtimePos = spin_seconds.getSelectedItemPosition();
			SharedPreferences.Editor editor = prefManager.edit();
			editor.putString(GeneralClass.isTempQuizSaveName, quizname);
			editor.putString(GeneralClass.isTempQuizSaveTime, Qtime);
			editor.putInt(GeneralClass.isTempQuizSavePos, QtimePos);
			// The same name and time are also written under the temp_challenge keys, alongside the
			// temp-save keys used to restore this form.
			editor.putString(GeneralClass.temp_challenge_name, quizname);
			editor.putString(GeneralClass.temp_challenge_allowtime, Qtime);
			editor.commit();
			startActivity(new Intent(getApplicationContext(), FavoriteQueActivityChallenge.class));
		}
	}
}
