/*
 * Screen for composing a multiple-choice question with up to four options, marking one as correct,
 * and posting it to the server. onCreate must run setupUI before any click arrives, because the
 * click handlers use the views it looks up. Clicking a checkbox records the chosen position in
 * CorrectAnswerFinal and in the four one-hot flags. The submit button validates the text, copies
 * it into the Answer fields, and starts AddQuestion, which reads those fields and flags on a
 * background thread. On a "true" result the screen closes; otherwise it stays open and shows a
 * message.
 */
package com.cyravo;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.crittercism.app.Crittercism;
import com.cyravo.quiz.GeneralClass;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class AddquestionActivity extends ActionBarActivity implements View.OnClickListener {
	private SharedPreferences prefManager;
	String question;
	String userId;
	CheckBox chk_ans1, chk_ans2, chk_ans3, chk_ans4;
	EditText edt_answer1, edt_answer2, edt_answer3, edt_answer4, edit_question;
	TextView img_ans1, img_ans2, img_ans3, img_ans4;
	String correctAnswer = "";
	String correctAnsList = "";
	/**
	 * One-hot flags for the correct option. After any checkbox click exactly one is 1; before the
	 * first click all are 0. They are sent to the server as a comma-joined list.
	 */
	private int CorrectAnswerFinal1 = 0, CorrectAnswerFinal2 = 0,
			CorrectAnswerFinal3 = 0, CorrectAnswerFinal4 = 0;
	/**
	 * Position of the correct option, 1 to 4; 0 means none chosen yet, and submit refuses to save
	 * in that case.
	 */
	int CorrectAnswerFinal = 0;
	private Typeface Roboto_Regular;
	Button btn_add_fav_que;
	/**
	 * Trimmed option text, captured at submit time and read later by AddQuestion.doInBackground.
	 */
	private String Answer1, Answer2, Answer3, Answer4;
	static String[] audienceList = { "1", "2", "3", "4" };
	String ansList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addque_screen);
		
		// The id is concatenated to an empty string, so a non-string value is passed as its text
		// form.
		Crittercism.initialize(getApplicationContext(), ""+FooballApp.crittercismID);
		
		ActionBar actionBar = getSupportActionBar();
		actionBar.setCustomView(R.layout.actionbar_back_user_profile);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		Roboto_Regular = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Regular.ttf");
		((TextView) findViewById(R.id.action_title)).setText(""
				+ getResources().getString(R.string.add_question_p));
		((TextView) findViewById(R.id.action_title))
				.setTypeface(Roboto_Regular);

		prefManager = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		// Falls back to an empty string when no id has been stored.
		userId = prefManager.getString(GeneralClass.temp_UserId, "");
		System.out.println("user iod===" + userId);
		setupUI();
		// Chooses which shared GeneralClass refresh flag to raise: "FAV" sets isRefreshFav, "FAVA"
		// sets isRefreshFav_, and any other value sets neither. The comparison ignores case.
		String isFav = getIntent().getStringExtra("isFav");
		if (isFav.equalsIgnoreCase("FAV")) {
			GeneralClass.isRefreshFav = 1;
		} else if (isFav.equalsIgnoreCase("FAVA")) {
			GeneralClass.isRefreshFav_ = 1;
		}

		((TextView) findViewById(R.id.btn_back))
				.setTypeface(Roboto_Regular);
		((TextView) findViewById(R.id.btn_back))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}

	/**
	 * Must run after setContentView so findViewById can resolve the layout's views. The activity
	 * itself listens to the four checkboxes and the submit button.
	 */
	private void setupUI() {
		edit_question = (EditText) findViewById(R.id.edit_question);
		edit_question.setTypeface(Roboto_Regular);

		chk_ans1 = (CheckBox) findViewById(R.id.chk_ans1);
		chk_ans2 = (CheckBox) findViewById(R.id.chk_ans2);
		chk_ans3 = (CheckBox) findViewById(R.id.chk_ans3);
		chk_ans4 = (CheckBox) findViewById(R.id.chk_ans4);

		edt_answer1 = (EditText) findViewById(R.id.edt_answer1);
		edt_answer2 = (EditText) findViewById(R.id.edt_answer2);
		edt_answer3 = (EditText) findViewById(R.id.edt_answer3);
		edt_answer4 = (EditText) findViewById(R.id.edt_answer4);

		edt_answer1.setTypeface(Roboto_Regular);
		edt_answer2.setTypeface(Roboto_Regular);
		edt_answer3.setTypeface(Roboto_Regular);
		edt_answer4.setTypeface(Roboto_Regular);

		img_ans1 = (TextView) findViewById(R.id.img_ans1);
		img_ans2 = (TextView) findViewById(R.id.img_ans2);
		img_ans3 = (TextView) findViewById(R.id.img_ans3);
		img_ans4 = (TextView) findViewById(R.id.img_ans4);

		btn_add_fav_que = (Button) findViewById(R.id.btn_add_fav_que);
		btn_add_fav_que.setTypeface(Roboto_Regular);
		chk_ans1.setOnClickListener(this);
		chk_ans2.setOnClickListener(this);
		chk_ans3.setOnClickListener(this);
		chk_ans4.setOnClickListener(this);

		btn_add_fav_que.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		// Each checkbox case clears the other three, so the boxes behave as a single-choice group.
		// It gives the chosen field a green background with white text, resets the other fields to
		// white with black text, and moves the selected marker.
		case R.id.chk_ans1: {
			chk_ans2.setChecked(false);
			chk_ans3.setChecked(false);
			chk_ans4.setChecked(false);
			edt_answer1.setBackgroundResource(R.drawable.greentag);
			edt_answer1.setTextColor(Color.WHITE);
			edt_answer2.setBackgroundResource(R.drawable.whitetag);
			edt_answer2.setTextColor(Color.BLACK);

			edt_answer3.setBackgroundResource(R.drawable.whitetag);
			edt_answer3.setTextColor(Color.BLACK);

			edt_answer4.setBackgroundResource(R.drawable.whitetag);
			edt_answer4.setTextColor(Color.BLACK);

			img_ans1.setBackgroundResource(R.drawable.image_add_que_rad_selected);
			img_ans2.setBackgroundResource(R.drawable.image_add_que_rad_normal);
			img_ans3.setBackgroundResource(R.drawable.image_add_que_rad_normal);
			img_ans4.setBackgroundResource(R.drawable.image_add_que_rad_normal);
			CorrectAnswerFinal1 = 1;
			CorrectAnswerFinal2 = 0;
			CorrectAnswerFinal3 = 0;
			CorrectAnswerFinal4 = 0;
			CorrectAnswerFinal = 1;
		}

			break;
		case R.id.chk_ans2: {
			chk_ans1.setChecked(false);
			chk_ans3.setChecked(false);
			chk_ans4.setChecked(false);
			edt_answer2.setBackgroundResource(R.drawable.greentag);
			edt_answer1.setBackgroundResource(R.drawable.whitetag);
			edt_answer3.setBackgroundResource(R.drawable.whitetag);
			edt_answer4.setBackgroundResource(R.drawable.whitetag);
			edt_answer1.setTextColor(Color.BLACK);
			edt_answer2.setTextColor(Color.WHITE);
			edt_answer3.setTextColor(Color.BLACK);
			edt_answer4.setTextColor(Color.BLACK);

			img_ans1.setBackgroundResource(R.drawable.image_add_que_rad_normal);
			img_ans2.setBackgroundResource(R.drawable.image_add_que_rad_selected);
			img_ans3.setBackgroundResource(R.drawable.image_add_que_rad_normal);
			img_ans4.setBackgroundResource(R.drawable.image_add_que_rad_normal);

			CorrectAnswerFinal2 = 1;
			CorrectAnswerFinal1 = 0;
			CorrectAnswerFinal3 = 0;
			CorrectAnswerFinal4 = 0;
			CorrectAnswerFinal = 2;
		}

			break;
		case R.id.chk_ans3: {
			chk_ans2.setChecked(false);
			chk_ans1.setChecked(false);
			chk_ans4.setChecked(false);
			edt_answer3.setBackgroundResource(R.drawable.greentag);
			edt_answer2.setBackgroundResource(R.drawable.whitetag);
			edt_answer1.setBackgroundResource(R.drawable.whitetag);
			edt_answer4.setBackgroundResource(R.drawable.whitetag);

			edt_answer1.setTextColor(Color.BLACK);
			edt_answer3.setTextColor(Color.WHITE);
			edt_answer2.setTextColor(Color.BLACK);
			edt_answer4.setTextColor(Color.BLACK);

			img_ans1.setBackgroundResource(R.drawable.image_add_que_rad_normal);
			img_ans2.setBackgroundResource(R.drawable.image_add_que_rad_normal);
			img_ans3.setBackgroundResource(R.drawable.image_add_que_rad_selected);
			img_ans4.setBackgroundResource(R.drawable.image_add_que_rad_normal);

			CorrectAnswerFinal3 = 1;
			CorrectAnswerFinal1 = 0;
			CorrectAnswerFinal2 = 0;
			CorrectAnswerFinal4 = 0;
			CorrectAnswerFinal = 3;
		}

			break;
		case R.id.chk_ans4: {
			chk_ans2.setChecked(false);
			chk_ans3.setChecked(false);
			chk_ans1.setChecked(false);
			edt_answer4.setBackgroundResource(R.drawable.greentag);
			edt_answer2.setBackgroundResource(R.drawable.whitetag);
			edt_answer3.setBackgroundResource(R.drawable.whitetag);
			edt_answer1.setBackgroundResource(R.drawable.whitetag);
			edt_answer1.setTextColor(Color.BLACK);
			edt_answer3.setTextColor(Color.BLACK);
			edt_answer2.setTextColor(Color.BLACK);
			edt_answer4.setTextColor(Color.WHITE);

			img_ans1.setBackgroundResource(R.drawable.image_add_que_rad_normal);
			img_ans2.setBackgroundResource(R.drawable.image_add_que_rad_normal);
			img_ans3.setBackgroundResource(R.drawable.image_add_que_rad_normal);
			img_ans4.setBackgroundResource(R.drawable.image_add_que_rad_selected);
			CorrectAnswerFinal4 = 1;
			CorrectAnswerFinal1 = 0;
			CorrectAnswerFinal2 = 0;
			CorrectAnswerFinal3 = 0;
			CorrectAnswerFinal = 4;
		}

			break;

		// Validation runs in a fixed order, and each check only fires while isSave is still true,
		// so only the first failing rule shows a toast. The question and options A and B are
		// required. Options C and D may stay empty unless one of them is marked correct.
		case R.id.btn_add_fav_que: {

			question = edit_question.getText().toString().trim();
			Answer1 = edt_answer1.getText().toString().trim();
			Answer2 = edt_answer2.getText().toString().trim();
			Answer3 = edt_answer3.getText().toString().trim();
			Answer4 = edt_answer4.getText().toString().trim();

			boolean isSave = true;
			if (question.equals("")) {
				GeneralClass.showToast("Por favor Entre Pergunta", getApplicationContext());
				isSave = false;
			}

			if (Answer1.equals("") && isSave) {
				isSave = false;
				GeneralClass.showToast("Por favor Entre Opção A",
						getApplicationContext());
			}

			if (Answer2.equals("") && isSave) {
				isSave = false;
				GeneralClass.showToast("Por favor, digite a opção B",
						getApplicationContext());
			}
			// No checkbox has been clicked yet, so CorrectAnswerFinal is still 0.
			if (CorrectAnswerFinal == 0 && isSave) {
				isSave = false;
				GeneralClass.showToast("Seleccione resposta correta", getApplicationContext());
			}

			// Rejects a correct-answer mark placed on an empty option. For example, marking option
			// 3 while C is blank gives a = "C" and the toast "Por favor Entre Opção C".
			if (!checkSelectedAnswer(CorrectAnswerFinal) && isSave) {
				isSave = false;
				String a = "";
				if (CorrectAnswerFinal == 1) {
					a = "A";
				} else if (CorrectAnswerFinal == 2) {
					a = "B";
				} else if (CorrectAnswerFinal == 3) {
					a = "C";
				} else if (CorrectAnswerFinal == 4) {
					a = "D";
				}

				GeneralClass.showToast("Por favor Entre Opção " + a,getApplicationContext());
			}

			if (isSave) {
				// The upload starts only when the shared connectivity flag is set; otherwise the
				// screen shows the not-connected message and stays open.
				if (GeneralClass.isHaveInternet) {
					new AddQuestion().execute("");
				} else {
					GeneralClass.showToast(getResources().getString(R.string.notconnect), getApplicationContext());
				}
			}

		}
			break;

		default:
			break;
		}

	}

	/**
	 * Returns true only when the position is 1 to 4 and that option's trimmed text is non-empty.
	 * Any other position, including 0, returns false. It reads the EditText fields directly rather
	 * than the Answer fields.
	 */
	private Boolean checkSelectedAnswer(int CorrectAnsPos) {
		Boolean status = false;
		switch (CorrectAnsPos) {
		case 1: {
			if (!edt_answer1.getText().toString().trim().equalsIgnoreCase("")) {
				status = true;
			}
		}
			break;
		case 2: {
			if (!edt_answer2.getText().toString().trim().equalsIgnoreCase("")) {
				status = true;
			}
		}
			break;
		case 3: {
			if (!edt_answer3.getText().toString().trim().equalsIgnoreCase("")) {
				status = true;
			}
		}
			break;
		case 4: {
			if (!edt_answer4.getText().toString().trim().equalsIgnoreCase("")) {
				status = true;
			}
		}
			break;

		default:
			break;
		}
		return status;
	}

	/**
	 * Finishes the activity when the clicked view is the back button; any other id is ignored.
	 */
	public void mClick(View v) {
		switch (v.getId()) {

		case R.id.btn_back: {
			finish();
		}
			break;
		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Shows a non-cancelable progress dialog, posts the question in the background, then either
	 * closes the screen or shows a message.
	 */
	class AddQuestion extends AsyncTask<String, String, String> {
		private MyProgressDialog pDialog;
		/**
		 * Starts as the not-connected text and is replaced by the server's "message" whenever one
		 * is present.
		 */
		String mMessage = getResources().getString(R.string.notconnect_extra_p);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new MyProgressDialog(AddquestionActivity.this);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			// Stays "extra" unless the response carries a non-null "result", so any failure path
			// ends as a non-true result.
			String status = "extra";
			try {
				// perameters is a shared static list, so it is cleared first; otherwise entries
				// from an earlier request would be sent again.
				GeneralClass.perameters.clear();
				GeneralClass.perameters.add(new BasicNameValuePair(
						GeneralClass.addQues_param1,
						GeneralClass.addQuesMethodVal));
				GeneralClass.perameters.add(new BasicNameValuePair(
						GeneralClass.addQues_param2, prefManager.getString(
								GeneralClass.isUserID, "")));
				GeneralClass.perameters.add(new BasicNameValuePair(
						GeneralClass.addQues_param3, ""  + question));
				GeneralClass.perameters.add(new BasicNameValuePair(
						GeneralClass.addQues_param4, Answer1));
				GeneralClass.perameters.add(new BasicNameValuePair(
						GeneralClass.addQues_param5, Answer2));
				GeneralClass.perameters.add(new BasicNameValuePair(
						GeneralClass.addQues_param6, Answer3));
				GeneralClass.perameters.add(new BasicNameValuePair(
						GeneralClass.addQues_param7, Answer4));
				// Encodes the one-hot flags in option order; for example, option 3 marked correct
				// gives "0,0,1,0".
				String ans = CorrectAnswerFinal1 + "," + CorrectAnswerFinal2
						+ "," + CorrectAnswerFinal3 + "," + CorrectAnswerFinal4;
				GeneralClass.perameters.add(new BasicNameValuePair(
						GeneralClass.addQues_param8, ans));

				JSONObject res = GeneralClass.makeHttpRequest(
						GeneralClass.AppUrl, "POST",
						GeneralClass.perameters);

				// An exception while reading the JSON resets the status to "extra". The outer
				// catch covers failures while building or sending the request. Either way
				// onPostExecute shows mMessage.
				try {

					if (!res.isNull("result"))
						status = res.getString("result");

					if (!res.isNull("message")) {
						mMessage = res.getString("message");
					}
				} catch (Exception e) {
					e.printStackTrace();
					status = "extra";
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return status;
		}

		@Override
		protected void onPostExecute(String response) {

			super.onPostExecute(response);
			// The dialog is dismissed before the outcome is handled, on success as well as
			// failure.
			if (pDialog != null) {
				pDialog.dismiss();
			}

			// parseBoolean is true only for "true", ignoring case. Anything else, including
			// "extra", keeps the screen open and shows mMessage.
			if (Boolean.parseBoolean(response)) {
				finish();
			} else {
				GeneralClass.showToast(mMessage, getApplicationContext());
			}

		}

	}
}
