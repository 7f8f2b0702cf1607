/*
 * Serves as the start screen, offering sign-up, sign-in and a demo quiz. The demo path writes a
 * placeholder quiz into the shared GeneralClass.items, then runs two background requests in
 * sequence. GetDemoQuizeDetailTask fetches the demo quiz header and replaces items with it. On
 * success, GetQuizDetailsTask requests that quiz's questions by the id in items.get(0) and fills
 * GeneralClass.QuestionItems. CountdownActivity starts only when the second request succeeds with
 * at least one question; each task shows a non-cancellable progress dialog while it runs and a
 * connection-error toast on failure.
 */
package com.cyravo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cyravo.quiz.GeneralClass;
import com.cyravo.quiz.QuizQuestions;
import com.cyravo.quiz.Quizdetails;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class HomeScreen extends Activity {

	private Typeface Roboto_Regular, Roboto_Bold;

	@SuppressLint("NewApi") @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getActionBar exists only from Honeycomb on, so this check keeps older devices from
		// calling it; the NewApi lint suppression relies on this guard.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			getActionBar().hide();
		}

		setContentView(R.layout.home_screen);

		// Both fonts are loaded from the app's assets each time the screen is created, then
		// applied to the static texts below.
		Roboto_Regular = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
		Roboto_Bold = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");

		((TextView) findViewById(R.id.textView1)).setTypeface(Roboto_Bold);
		((TextView) findViewById(R.id.text1)).setTypeface(Roboto_Regular);
		((TextView) findViewById(R.id.text2)).setTypeface(Roboto_Bold);
		((TextView) findViewById(R.id.text3)).setTypeface(Roboto_Regular);
		((TextView) findViewById(R.id.text4)).setTypeface(Roboto_Bold);
	}

	/**
	 * Dispatches by the id of the clicked view; ids not listed here do nothing.
	 */
	public void btnsclick(View v)
	{
		switch (v.getId()) {
		case R.id.btn_sign_up:
		{
			Intent in = new Intent(HomeScreen.this, Signup_Activity.class);
			in.putExtra("isSaveQuiz", false);
			startActivity(in);
		}
		break;

		case R.id.btn_sign_in:
		{
			startActivity(new Intent(HomeScreen.this, SigninActivity.class));
		}
		break;


		case R.id.btn_demo:
		{
			// The shared list is reset and seeded with one placeholder quiz, so items.get(0)
			// exists before any request finishes. The demo task replaces that placeholder only on
			// success.
			GeneralClass.items.clear();
			
			Quizdetails item = new Quizdetails();
			item.setQuizID("10");
			item.setClubID("1");
			item.setQuizName("General 3");
			item.setTimePerQuestion("45");
			item.setDemoQuiz("0");
			item.setSystemQuiz("1");
			item.setIsPlayed(Boolean.parseBoolean("false"));
			item.setFutureQuiz(false);
			GeneralClass.items.add(item);
			
			// No request is made while GeneralClass.isHaveInternet is false; a not-connected toast
			// is shown instead.
			if (GeneralClass.isHaveInternet) {
				new GetDemoQuizeDetailTask().execute();
			}
			else {
				GeneralClass.showToast(""+getResources().getString(R.string.notconnect), getApplicationContext());
			}
		}
		break;
		}
	}

	@Override
	protected void onRestart() {

		super.onRestart();
		// When FooballApp.checkUserLogin() reports true on return to this screen, the screen
		// finishes itself instead of showing again.
		if (FooballApp.checkUserLogin()) {
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * First stage of the demo flow. It posts the demoquiz action with quiz id 10, rebuilds
	 * GeneralClass.items from the response header, fills QuestionItems from the DATA array and
	 * returns the server's result text.
	 */
	public class GetDemoQuizeDetailTask extends AsyncTask<Void, Void, String>{

		private MyProgressDialog pDialog;

		/**
		 * Built at construction from a string resource; it is the toast text for every failed
		 * outcome of this task.
		 */
		public String sMessage = ""+getResources().getString(R.string.notconnect_extra_p);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pDialog = new MyProgressDialog(HomeScreen.this);
			// The user cannot dismiss the dialog, so it stays until onPostExecute dismisses it.
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(Void... params) {

			// Boolean.parseBoolean treats anything other than a case-insensitive "true" as false.
			// This default therefore means failure when the response has no result key.
			String result = "extra";

			// GeneralClass.perameters is shared, so parameters from an earlier request are cleared
			// before the two for this call are added.
			GeneralClass.perameters.clear();
			GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.qdetails_param1, "demoquiz"));
			GeneralClass.perameters.add(new BasicNameValuePair("quiz_id", "10"));

			// If the request yields null, the first call on res throws inside the try, and the
			// task returns "extra", which is read as failure.
			JSONObject res = GeneralClass.makeHttpRequest(GeneralClass.AppUrl, "POST", GeneralClass.perameters);

			try {
				if (!res.isNull("result")) {
					result = res.getString("result");
				}

				if (Boolean.parseBoolean(result)) {

					GeneralClass.items.clear();

					String quiz_id = "";
					if (!res.isNull("Quiz Id")) {
						quiz_id = res.getString("Quiz Id");
					}
					String start_text = "";
					if (!res.isNull("Start_text")) {
						start_text = res.getString("Start_text");
					}
					String QuizName = "";
					if (!res.isNull("Quiz Name")) {
						QuizName = res.getString("Quiz Name");
					}
					String score_date = "";
					boolean FUTureQuiz = false;
					// Any value other than "no" (case-insensitive) marks a future quiz, and only
					// then is score_date read.
					if (!res.isNull("Future Quiz")) {

						String FutureQuiz = res.getString("Future Quiz");
						if (FutureQuiz.equalsIgnoreCase("no")) {
							FUTureQuiz = false;
						}
						else {
							FUTureQuiz = true;
							try {
								if (!res.isNull("score_date")) {
									score_date = res.getString("score_date");
									// Keeps the text before the first space, so "A B" becomes "A".
									// An exception here is printed and does not fail the response.
									if (score_date.contains(" ")) {
										String[] splits = score_date.split(" ");
										score_date = splits[0];
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					
					String TimePerQuestion = "";
					if (!res.isNull("Time Per Question")) {
						TimePerQuestion = res.getString("Time Per Question");
					}
					// Defaults to "0" so parseInt succeeds when the key is absent. A non-numeric
					// value throws, and the whole response is then treated as failed.
					String PointDeduction = "0";
					if (!res.isNull("Point Deduction")) {
						PointDeduction = res.getString("Point Deduction");
					}
					
					Quizdetails quize = new Quizdetails();
					quize.setQuizID(quiz_id);
					quize.setQuizName(QuizName);
					quize.setTimePerQuestion(TimePerQuestion);
					quize.setStartTex(start_text);
					quize.setIsPlayed(Boolean.parseBoolean("false"));
					quize.setFutureQuiz(FUTureQuiz);
					quize.setPointDeduction(Integer.parseInt(PointDeduction));
					quize.setFutureQuizDate(score_date);
					GeneralClass.items.add(quize);

					// Questions from this response replace any held from a previous quiz.
					// GetQuizDetailsTask clears and refills them again afterwards.
					GeneralClass.QuestionItems.clear();
					
					JSONArray DATA = res.getJSONArray("DATA");
					for (int j = 0; j < DATA.length(); j++) {

						JSONObject _data = DATA.getJSONObject(j);
						String QuestionId = "";
						if (!_data.isNull("Question Id")) {
							QuestionId = _data.getString("Question Id");
						}
						String Question = "";
						if (!_data.isNull("Question")) {
							Question = _data.getString("Question");
						}
						String CorrectAnswer = "";
						if (!_data.isNull("Correct Answer")) {
							CorrectAnswer = _data.getString("Correct Answer");
						}

						String op1 = "", op2 = "", op3 = "", op4 = "";
						String op_id1 = "", op_id2 = "", op_id3 = "", op_id4 = "";
						// Starts at four and loses one for each missing answer. For example, an
						// Answer object with only Answer 1 and Answer 2 yields 2. An absent Answer
						// object leaves 4, with all option texts empty.
						int options = 4;
						if (!_data.isNull("Answer")) {

							JSONObject ans = _data.getJSONObject("Answer");

							if (!ans.isNull("Answer 1")) {
								op1 = ans.getString("Answer 1");
							}
							else {
								options--;
							}

							if (!ans.isNull("Answer 2")) {
								op2 = ans.getString("Answer 2");
							}
							else {
								options--;
							}
							// Answers 3 and 4 are each wrapped, so an exception while reading them
							// lowers the count instead of aborting the response as it would for
							// answers 1 and 2.
							try {
								if (!ans.isNull("Answer 3")) {
									op3 = ans.getString("Answer 3");
								}
								else {
									options--;
								}
							} catch (Exception e) {
								options--;
							}
							try {
								if (!ans.isNull("Answer 4")) {
									op4 = ans.getString("Answer 4");
								}
								else {
									options--;
								}
							} catch (Exception e) {
								options--;
							}
							if (!ans.isNull("Answer Id 1")) {
								op_id1 = ans.getString("Answer Id 1");
							}
							if (!ans.isNull("Answer Id 2")) {
								op_id2 = ans.getString("Answer Id 2");
							}
							try {
								if (!ans.isNull("Answer Id 3")) {
									op_id3 = ans.getString("Answer Id 3");
								}
							} catch (Exception e) {

							}
							try {
								if (!ans.isNull("Answer Id 4")) {
									op_id4 = ans.getString("Answer Id 4");
								}
							} catch (Exception e) {

							}
						}

						String a_ratio1 = "", a_ratio2 = "", a_ratio3 = "", a_ratio4 = "";
						// Audience ratios default to empty strings. Each one is read inside its
						// own try, so an error on one ratio leaves the others intact.
						if (!_data.isNull("Audience Ratio")) {

							JSONObject ans = _data.getJSONObject("Audience Ratio");
							try {
								if (!ans.isNull("Audience Ratio1")) {
									a_ratio1 = ans.getString("Audience Ratio1");
								}
							} catch (Exception e) {
							}
							try {
								if (!ans.isNull("Audience Ratio2")) {
									a_ratio2 = ans.getString("Audience Ratio2");
								}
							} catch (Exception e) {
							}
							try {
								if (!ans.isNull("Audience Ratio3")) {
									a_ratio3 = ans.getString("Audience Ratio3");
								}
							} catch (Exception e) {
							}
							try {
								if (!ans.isNull("Audience Ratio4")) {
									a_ratio4 = ans.getString("Audience Ratio4");
								}
							} catch (Exception e) {
							}
						}

						QuizQuestions iquestion = new QuizQuestions();
						iquestion.setQuestionId(QuestionId);
						iquestion.setQuestion(Question);
						iquestion.setCorrectAnswer(CorrectAnswer);
						iquestion.setoption_one(op1);
						iquestion.setoption_two(op2);
						iquestion.setoption_three(op3);
						iquestion.setoption_four(op4);
						iquestion.setoption_one_id(op_id1);
						iquestion.setoption_two_id(op_id2);
						iquestion.setoption_three_id(op_id3);
						iquestion.setoption_four_id(op_id4);
						iquestion.setaud_rat_one(a_ratio1);
						iquestion.setaud_rat_two(a_ratio2);
						iquestion.setaud_rat_three(a_ratio3);
						iquestion.setaud_rat_four(a_ratio4);
						iquestion.setTotalQuizOptions(options);
						// Per-question timing starts at zero for every question built here.
						iquestion.setTimePerQue(0);
						iquestion.setTimeCalSeconds(0L);
						GeneralClass.QuestionItems.add(iquestion);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				result = "extra";
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (pDialog != null) {
				pDialog.dismiss();
			}

			// Success chains the question request, which reuses the quiz id now stored in
			// items.get(0).
			if (Boolean.parseBoolean(result)) {
				
				if (GeneralClass.isHaveInternet) {
					new GetQuizDetailsTask().execute();
				}
				else {
					GeneralClass.showToast(""+getResources().getString(R.string.notconnect), getApplicationContext());
				}
			}
			else {
				Toast.makeText(getApplicationContext(), ""+sMessage, Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Second stage of the demo flow. It requests the questions for the quiz at items.get(0) and
	 * refills GeneralClass.QuestionItems, parsing each entry the same way GetDemoQuizeDetailTask
	 * does.
	 */
	public class GetQuizDetailsTask extends AsyncTask<Void, Void, String>{

		private MyProgressDialog pDialog;

		public String sMessage = ""+getResources().getString(R.string.notconnect_extra_p);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pDialog = new MyProgressDialog(HomeScreen.this);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(Void... arg0) {

			String result = "extra";

			GeneralClass.perameters.clear();
			// Questions are cleared before the request, so a failed response leaves the shared
			// list empty.
			GeneralClass.QuestionItems.clear();
			System.out.println("quize Id 77 " + GeneralClass.items.get(0).getQuizID());
			GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.qdetails_param1, "quiz_details"));
			// Requires items to hold at least one quiz. On the demo path that is either the quiz
			// added by the previous task or the placeholder.
			GeneralClass.perameters.add(new BasicNameValuePair("quiz_id", GeneralClass.items.get(0).getQuizID()));
			JSONObject res = GeneralClass.makeHttpRequest(GeneralClass.AppUrl, "POST", GeneralClass.perameters);
			Log.e("result--->", "" + res);

			try {

				if (!res.isNull("result")) {
					result = res.getString("result");
				}

				if (Boolean.parseBoolean(result)) {

					GeneralClass.QuestionItems.clear();
					JSONArray DATA = res.getJSONArray("DATA");
					for (int j = 0; j < DATA.length(); j++) {

						JSONObject _data = DATA.getJSONObject(j);
						String QuestionId = "";
						if (!_data.isNull("Question Id")) {
							QuestionId = _data.getString("Question Id");
						}
						String Question = "";
						if (!_data.isNull("Question")) {
							Question = _data.getString("Question");
						}
						String CorrectAnswer = "";
						if (!_data.isNull("Correct Answer")) {
							CorrectAnswer = _data.getString("Correct Answer");
						}

						String op1 = "", op2 = "", op3 = "", op4 = "";
						String op_id1 = "", op_id2 = "", op_id3 = "", op_id4 = "";
						// The count works as in the demo task: four minus one for each missing
						// answer.
						int options = 4;
						if (!_data.isNull("Answer")) {

							JSONObject ans = _data.getJSONObject("Answer");

							if (!ans.isNull("Answer 1")) {
								op1 = ans.getString("Answer 1");
							}
							else {
								options--;
							}

							if (!ans.isNull("Answer 2")) {
								op2 = ans.getString("Answer 2");
							}
							else {
								options--;
							}
							try {
								if (!ans.isNull("Answer 3")) {
									op3 = ans.getString("Answer 3");
								}
								else {
									options--;
								}
							} catch (Exception e) {
								options--;
							}
							try {
								if (!ans.isNull("Answer 4")) {
									op4 = ans.getString("Answer 4");
								}
								else {
									options--;
								}
							} catch (Exception e) {
								options--;
							}
							if (!ans.isNull("Answer Id 1")) {
								op_id1 = ans.getString("Answer Id 1");
							}
							if (!ans.isNull("Answer Id 2")) {
								op_id2 = ans.getString("Answer Id 2");
							}
							try {
								if (!ans.isNull("Answer Id 3")) {
									op_id3 = ans.getString("Answer Id 3");
								}
							} catch (Exception e) {

							}
							try {
								if (!ans.isNull("Answer Id 4")) {
									op_id4 = ans.getString("Answer Id 4");
								}
							} catch (Exception e) {

							}
						}

						String a_ratio1 = "", a_ratio2 = "", a_ratio3 = "", a_ratio4 = "";
						if (!_data.isNull("Audience Ratio")) {

							JSONObject ans = _data.getJSONObject("Audience Ratio");
							try {
								if (!ans.isNull("Audience Ratio1")) {
									a_ratio1 = ans.getString("Audience Ratio1");
								}
							} catch (Exception e) {
							}
							try {
								if (!ans.isNull("Audience Ratio2")) {
									a_ratio2 = ans.getString("Audience Ratio2");
								}
							} catch (Exception e) {
							}
							try {
								if (!ans.isNull("Audience Ratio3")) {
									a_ratio3 = ans.getString("Audience Ratio3");
								}
							} catch (Exception e) {
							}
							try {
								if (!ans.isNull("Audience Ratio4")) {
									a_ratio4 = ans.getString("Audience Ratio4");
								}
							} catch (Exception e) {
							}
						}

						QuizQuestions iquestion = new QuizQuestions();
						iquestion.setQuestionId(QuestionId);
						iquestion.setQuestion(Question);
						iquestion.setCorrectAnswer(CorrectAnswer);
						iquestion.setoption_one(op1);
						iquestion.setoption_two(op2);
						iquestion.setoption_three(op3);
						iquestion.setoption_four(op4);
						iquestion.setoption_one_id(op_id1);
						iquestion.setoption_two_id(op_id2);
						iquestion.setoption_three_id(op_id3);
						iquestion.setoption_four_id(op_id4);
						iquestion.setaud_rat_one(a_ratio1);
						iquestion.setaud_rat_two(a_ratio2);
						iquestion.setaud_rat_three(a_ratio3);
						iquestion.setaud_rat_four(a_ratio4);
						iquestion.setTotalQuizOptions(options);
						iquestion.setTimePerQue(0);
						iquestion.setTimeCalSeconds(0L);
						GeneralClass.QuestionItems.add(iquestion);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				result = "extra";
			}

			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (pDialog != null) {
				pDialog.dismiss();
			}

			if (Boolean.parseBoolean(result)) {
				// A successful response with an empty DATA array starts nothing and shows no
				// message.
				if (GeneralClass.QuestionItems.size() > 0) {
					
					Intent inte = new Intent(HomeScreen.this, CountdownActivity.class);
					inte.putExtra("QUIZTYPE", 0);
					inte.putExtra("isWhichQuiz", "DEMO");	
					startActivity(inte);
				}
			}
			else {
				Toast.makeText(getApplicationContext(), ""+sMessage, Toast.LENGTH_LONG).show();
			}
		}
	}
}
