/*
 * Shows the result screen after a quiz. For a finished quiz, onCreate walks the shared
 * GeneralClass.QuestionItems list once. It totals question points, time points and helper
 * deductions into a score, and tracks correct-answer streaks and the fastest answer. It then fills
 * the views through setValues and, for SYSTEM quizzes, loads the totals into the shared
 * GeneralClass.perameters_reg list through savedata. A quiz flagged as future only shows the
 * future layout with its date. Both paths read the quiz at QUIZTYPE_POS from GeneralClass.items.
 */
package com.cyravo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.crittercism.app.Crittercism;
import com.cyravo.quiz.GeneralClass;
import com.todddavies.components.progressbar.ProgressWheel;

import org.apache.http.message.BasicNameValuePair;

public class QuizScoreDemoActivity extends ActionBarActivity {

	private SharedPreferences prefManager;

	private int QUIZTYPE_POS;
	private boolean isQuizFuture;
	private Typeface Roboto_Regular, Roboto_Bold;

	private TextView text_correct_que, text_correct_time, text_correct_penalty,
			text_total_correct, text_total_time, text_total_pen, text_fast_ans,
			text_max_raw;
	private TextView text_fquiz_1, text_fquiz_2, text_fquiz_3;

	private ProgressWheel pw_spinner;

	private int total_score;

	private LinearLayout line_demo_future, line_demo_nofuture;


	/**
	 * Number of questions whose parsed question score is nonzero; shown as correct/total and used
	 * for the wheel's arc.
	 */
	private int TOTAL_CORRECT_ANS = 0;
	/**
	 * Count of helpers used, where option 3 counts as 2; shown with an "x" suffix, while
	 * TOTAL_Penalty holds the points deducted for them.
	 */
	private int TOTAL_Penanty = 0;
	/**
	 * Sum of the nonzero per-question scores.
	 */
	private int TOTAL_QUE = 0;
	/**
	 * Sum of the parsed per-question time scores.
	 */
	private int TOTAL_TIME = 0;
	/**
	 * Sum of getTimePerQue over all questions, shown with an "s" suffix.
	 */
	private int TOTAL_Sec = 0;

	private int FAST_QUE = 0;

	/**
	 * Points deducted: one getPointDeduction of the current quiz per helper used, subtracted from
	 * the score.
	 */
	private int TOTAL_Penalty = 0;

	/**
	 * Length of the current run of correct answers; reset to 0 by any other answer.
	 */
	private int total_correct_row = 0;
	/**
	 * Runs that reached 5; each such run is moved here out of total_correct_row3.
	 */
	private int total_correct_row5 = 0;
	private int total_correct_row3 = 0;
	/**
	 * Longest run of correct answers seen.
	 */
	private int total_max_row = 0;
	/**
	 * Fastest answer time in milliseconds from calculateFastQue, 0 when none was found.
	 */
	long FAST_QUE_Long = 0;
	/**
	 * Formatted fastest-time text set by setTextspan1 and sent by savedata.
	 */
	String last_FAST_QUE_Long = "0";

	private String isSaveuser_id;
	private String isWhichQuiz;

	private String quiz_id;
	/**
	 * Comma-joined per-question values built in onCreate and sent by savedata; they stay null when
	 * the question list is empty.
	 */
	private String Question_ids, Answer_ids, Answer_times, helper_ids;

	private DBHelper _DBHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quizscoredemo_screen);
		Crittercism.initialize(getApplicationContext(), ""
				+ FooballApp.crittercismID);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setCustomView(R.layout.actionbar_home);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);

		Roboto_Regular = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Regular.ttf");
		Roboto_Bold = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Bold.ttf");

		prefManager = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());

		// Defaults to 0 when the extra is absent; GeneralClass.items must already hold a quiz at
		// this position.
		QUIZTYPE_POS = getIntent().getIntExtra("QUIZTYPE_POS", 0);
		isWhichQuiz = getIntent().getStringExtra("isWhichQuiz");
		isQuizFuture = getIntent().getBooleanExtra("isQuizFuture", false);

		_DBHelper = new DBHelper(getApplicationContext());

		((TextView) findViewById(R.id.action_title)).setText(""
				+ getResources().getString(R.string.scorescreen_p));
		((TextView) findViewById(R.id.action_title))
				.setTypeface(Roboto_Regular);

		((ImageView) findViewById(R.id.btn_addf))
				.setImageResource(android.R.color.transparent);

		((TextView) findViewById(R.id.text1)).setTypeface(Roboto_Regular);
		((android.widget.Button) findViewById(R.id.btn_register))
				.setTypeface(Roboto_Regular);
		((TextView) findViewById(R.id.text_ans_1)).setTypeface(Roboto_Regular);
		((TextView) findViewById(R.id.text_ans_2)).setTypeface(Roboto_Regular);

		((Button) findViewById(R.id.btn_register))
				.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent in = new Intent(QuizScoreDemoActivity.this,
								Signup_Activity.class);
						// equalsIgnoreCase lets any case of SYSTEM set isSaveQuiz to true;
						// finish() below drops the score screen from the stack.
						if (isWhichQuiz.equalsIgnoreCase("SYSTEM")) {
							in.putExtra("isSaveQuiz", true);
						} else {
							in.putExtra("isSaveQuiz", false);
						}
						startActivity(in);
						finish();
					}
				});

		((TextView) findViewById(R.id.textView1)).setTypeface(Roboto_Regular);

		text_correct_que = (TextView) findViewById(R.id.text_correct_que);
		text_correct_que.setTypeface(Roboto_Bold);

		text_correct_time = (TextView) findViewById(R.id.text_correct_time);
		text_correct_time.setTypeface(Roboto_Bold);

		text_correct_penalty = (TextView) findViewById(R.id.text_correct_penalty);
		text_correct_penalty.setTypeface(Roboto_Bold);

		text_total_correct = (TextView) findViewById(R.id.text_total_correct);
		text_total_correct.setTypeface(Roboto_Regular);

		text_total_time = (TextView) findViewById(R.id.text_total_time);
		text_total_time.setTypeface(Roboto_Regular);
		text_total_pen = (TextView) findViewById(R.id.text_total_pen);
		text_total_pen.setTypeface(Roboto_Regular);

		text_fast_ans = (TextView) findViewById(R.id.text_fast_ans);
		text_max_raw = (TextView) findViewById(R.id.text_max_raw);
		text_fast_ans.setTypeface(Roboto_Regular);
		text_max_raw.setTypeface(Roboto_Regular);

		pw_spinner = (ProgressWheel) findViewById(R.id.pw_spinner);
		// Starts the wheel empty; in the future-quiz path it stays that way.
		pw_spinner.setBarLength(0);

		quiz_id = GeneralClass.items.get(QUIZTYPE_POS).getQuizID();
		isSaveuser_id = prefManager.getString(GeneralClass.isSaveuser_id, "");

		line_demo_future = (LinearLayout) findViewById(R.id.demo_future);
		line_demo_nofuture = (LinearLayout) findViewById(R.id.demo_notfuture);

		// Only a finished quiz is scored here; a future quiz skips scoring, the preference cleanup
		// and savedata.
		if (isQuizFuture == false) {

			line_demo_future.setVisibility(View.GONE);
			line_demo_nofuture.setVisibility(View.VISIBLE);

			// Needs only the raw times, so it can run before the loop; its result is formatted
			// later in setValues.
			calculateFastQue();

			// Joins per-question fields into four comma-separated strings in list order, so the
			// nth entry of each belongs to the same question; ids 11 and 12 give "11,12". The
			// first item starts each string, which avoids a leading comma.
			for (int i = 0; i < GeneralClass.QuestionItems.size(); i++) {
				int sectotal = GeneralClass.QuestionItems.get(i)
						.getTimePerQue();
				if (i == 0) {
					Question_ids = GeneralClass.QuestionItems.get(i)
							.getQuestionId();
					Answer_ids = GeneralClass.QuestionItems.get(i).getUserAns();
					Answer_times = ""
							+ GeneralClass.QuestionItems.get(i).getTimePerQue();
					helper_ids = ""
							+ GeneralClass.QuestionItems.get(i)
									.getWhichOptions();
				} else {
					Question_ids = Question_ids
							+ ","
							+ GeneralClass.QuestionItems.get(i)
									.getQuestionId();
					Answer_ids = Answer_ids + ","
							+ GeneralClass.QuestionItems.get(i).getUserAns();
					Answer_times = Answer_times
							+ ","
							+ GeneralClass.QuestionItems.get(i)
									.getTimePerQue();
					helper_ids = helper_ids
							+ ","
							+ GeneralClass.QuestionItems.get(i)
									.getWhichOptions();
				}

				TOTAL_Sec = TOTAL_Sec + sectotal;

				// getUserScoreQue and getUserScoreTime hold numbers as strings; each must parse as
				// a decimal int or parseInt throws and onCreate fails. A nonzero question score
				// both adds points and counts as one correct answer.
				int quetotal = Integer.parseInt(GeneralClass.QuestionItems
						.get(i).getUserScoreQue());
				if (quetotal != 0) {
					TOTAL_QUE = TOTAL_QUE + quetotal;
					TOTAL_CORRECT_ANS++;
				}

				TOTAL_TIME = TOTAL_TIME
						+ Integer.parseInt(GeneralClass.QuestionItems.get(i)
								.getUserScoreTime());

				int option = GeneralClass.QuestionItems.get(i)
						.getWhichOptions();

				// Option 3 counts as two used helpers, each with its own deduction
				if (option != 0) {
					if (option == 3) {
						TOTAL_Penalty = TOTAL_Penalty
								+ GeneralClass.items.get(QUIZTYPE_POS)
										.getPointDeduction();
						TOTAL_Penalty = TOTAL_Penalty
								+ GeneralClass.items.get(QUIZTYPE_POS)
										.getPointDeduction();
						TOTAL_Penanty = TOTAL_Penanty + 2;
					} else {
						TOTAL_Penalty = TOTAL_Penalty
								+ GeneralClass.items.get(QUIZTYPE_POS)
										.getPointDeduction();
						TOTAL_Penanty++;
					}
				}

				// Streaks use getIsCorrectAns equal to 1, not the question score counted in
				// TOTAL_CORRECT_ANS; any other value resets the run.
				if (GeneralClass.QuestionItems.get(i).getIsCorrectAns() == 1) {
					total_correct_row++;
					if (total_max_row < total_correct_row) {
						total_max_row = total_correct_row;
					}
					// A run counts once as a 3-run when it reaches 3; if it reaches 5, it moves to
					// the 5-run count by undoing that 3-run, and longer runs add nothing more. For
					// seven correct in a row: at 3, row3=1; at 5, row5=1 and row3=0; the max run
					// is 7.
					if (total_correct_row == 3) {
						total_correct_row3++;
					}
					if (total_correct_row == 5) {
						total_correct_row5++;
						total_correct_row3--;
					}
				} else {
					total_correct_row = 0;
				}

			}

			// With question points 40, time points 25 and two deductions of 5, the score is 40 +
			// 25 - 10 = 55; it goes negative when deductions exceed the points.
			total_score = (TOTAL_QUE + TOTAL_TIME) - TOTAL_Penalty;
			pw_spinner.setText("" + total_score);

			// Maps the correct count to degrees of a full circle in integer math: 7 of 10 correct
			// gives 7*360/10 = 252.
			int finalProgress = (TOTAL_CORRECT_ANS * 360)
					/ GeneralClass.QuestionItems.size();
			pw_spinner.setBarLength(finalProgress);
			setValues();

			// Clear the stored helper-option usage
			prefManager
					.edit()
					.remove(GeneralClass.isUsedAOptions)
					.remove(GeneralClass.isUsedAOptionsquiz_id)
					.remove(GeneralClass.isUsedAOptions_uid)
					.remove(GeneralClass.isUsedFOptions)
					.remove(GeneralClass.isUsedFOptionsquiz_id)
					.remove(GeneralClass.isUsedFOptions_uid).commit();

			// Runs after setValues so the formatted fastest time is already in last_FAST_QUE_Long;
			// only SYSTEM quizzes, compared ignoring case, fill the submission list.
			if (isWhichQuiz.equalsIgnoreCase("SYSTEM")) {
				savedata();
			}

		} else {

			line_demo_future.setVisibility(View.VISIBLE);
			line_demo_nofuture.setVisibility(View.GONE);

			text_fquiz_1 = (TextView) findViewById(R.id.text_fquiz_1);
			text_fquiz_2 = (TextView) findViewById(R.id.text_fquiz_2);
			text_fquiz_3 = (TextView) findViewById(R.id.text_fquiz_3);
			text_fquiz_1.setTypeface(Roboto_Regular);
			text_fquiz_2.setTypeface(Roboto_Regular);
			text_fquiz_3.setTypeface(Roboto_Regular);

			String futureQuizText = getResources().getString(
					R.string.future_quix_t1_p)
					+ " " + GeneralClass.items.get(QUIZTYPE_POS).getFutureQuizDate();
			text_fquiz_1.setText(Html.fromHtml(futureQuizText));

		}

	}
	
	/**
	 * Builds the score submission parameters.
	 * */
	private void savedata() {

		// Clears the shared list first so values from an earlier call don't remain; this method
		// only fills the list and makes no request itself.
		GeneralClass.perameters_reg.clear();
		GeneralClass.perameters_reg.add(new BasicNameValuePair(
				GeneralClass.send_score_param1,
				GeneralClass.send_score_param_val1));
		GeneralClass.perameters_reg.add(new BasicNameValuePair(
				GeneralClass.send_score_param3,
				GeneralClass.items.get(QUIZTYPE_POS).getQuizID()));
		GeneralClass.perameters_reg.add(new BasicNameValuePair(
				GeneralClass.send_score_param4, Question_ids));
		GeneralClass.perameters_reg.add(new BasicNameValuePair(
				GeneralClass.send_score_param5, Answer_ids));
		GeneralClass.perameters_reg.add(new BasicNameValuePair(
				GeneralClass.send_score_param6, Answer_times));
		GeneralClass.perameters_reg.add(new BasicNameValuePair(
				GeneralClass.send_score_param7, helper_ids));
		GeneralClass.perameters_reg.add(new BasicNameValuePair(
				GeneralClass.send_score_param8, "" + total_score));
		// Carries the display text from setTextspan1, such as " 2.34", not the millisecond value.
		GeneralClass.perameters_reg.add(new BasicNameValuePair(
				GeneralClass.send_score_param9, "" + last_FAST_QUE_Long));
		GeneralClass.perameters_reg.add(new BasicNameValuePair(
				GeneralClass.send_score_param10, "" + TOTAL_CORRECT_ANS));
		GeneralClass.perameters_reg.add(new BasicNameValuePair(
				GeneralClass.send_score_param11, "" + total_correct_row5));
		GeneralClass.perameters_reg.add(new BasicNameValuePair(
				GeneralClass.send_score_param12, "" + total_correct_row3));
		GeneralClass.perameters_reg.add(new BasicNameValuePair(
				GeneralClass.send_score_param13, "" + total_max_row));
		GeneralClass.perameters_reg.add(new BasicNameValuePair(
				GeneralClass.send_score_param14, "" + TOTAL_Penanty));
		GeneralClass.perameters_reg.add(new BasicNameValuePair(
				GeneralClass.send_score_param15, "" + TOTAL_Penalty));
		GeneralClass.perameters_reg.add(new BasicNameValuePair(
				GeneralClass.send_score_param16, "" + TOTAL_Sec));
		GeneralClass.perameters_reg.add(new BasicNameValuePair(
				GeneralClass.send_score_param17, "" + TOTAL_QUE));
		GeneralClass.perameters_reg.add(new BasicNameValuePair(
				GeneralClass.send_score_param18, "" + TOTAL_TIME));
	}

	/**
	 * Picks the smallest nonzero getTimeCalSeconds value, which setTextspan1 treats as
	 * milliseconds. For times 0, 4000, 3000, 0 the result is 3000. If every time is 0, or the list
	 * is empty, it stays 0 and the screen shows "0s".
	 */
	private void calculateFastQue() {
		long fastQue = 0;

		for (int i = 0; i < GeneralClass.QuestionItems.size(); i++) {
			Long lastfast = GeneralClass.QuestionItems.get(i).getTimeCalSeconds();
			// While the best is still 0, the next value is taken as is, so a leading zero time
			// doesn't block later ones.
			if (fastQue == 0) {
				fastQue = lastfast;
			} else {
				if (lastfast <= fastQue && lastfast != 0) {
					fastQue = lastfast;
				}
			}
		}

		FAST_QUE_Long = fastQue;
	}

	/**
	 * Writes the totals computed in onCreate to the views, then the two colored lines; it must run
	 * after the loop so the fields hold their final values.
	 */
	private void setValues() {

		text_total_correct.setText(getResources().getString(R.string.Correct_p)+" "+ TOTAL_CORRECT_ANS
				+ "/" + GeneralClass.QuestionItems.size());
		text_total_pen.setText(getResources().getString(R.string.Penalty_p)+" " +TOTAL_Penanty + "x");

		text_correct_que.setText("" + TOTAL_QUE);
		text_correct_time.setText("" + TOTAL_TIME);
		text_correct_penalty.setText("" + TOTAL_Penalty);

		text_total_time.setText(getResources().getString(R.string.Time_p)+" " +TOTAL_Sec + "s");

		setTextspan1();
		setTextspan2();
	}

	/**
	 * Formats FAST_QUE_Long as seconds.milliseconds and stores that text; a zero time is shown as
	 * "0".
	 */
	public void setTextspan1() {

		String fastquetext = "0";
		if (FAST_QUE_Long != 0) {
			int seconds = (int) (FAST_QUE_Long / 1000);
			int minutes = seconds / 60;
			seconds = seconds % 60;
			int milliseconds = (int) (FAST_QUE_Long % 1000);

			fastquetext = ""
					+ String.format("%2d", seconds)
					+ "."
					+ String.format("%03d", milliseconds);

			// "%2d" and "%03d" always give at least 6 characters, so this branch always drops the
			// last digit. For 2345 ms: " 2.345" becomes " 2.34"; for 50 ms: " 0.050" becomes "
			// 0.05". Whole minutes are dropped, so 61234 ms shows " 1.23".
			if (fastquetext.length() >= 5) {
				fastquetext = fastquetext.substring(0,
						fastquetext.length() - 1);
			} else if (fastquetext.length() <= 4) {
				fastquetext = fastquetext + "0";
			}

		}

		// savedata reads this field, so setValues must run before savedata, as onCreate does;
		// otherwise the field would still hold its initial "0".
		last_FAST_QUE_Long = fastquetext;

		String f = getResources().getString(R.string.Fastest_Question_p)+": " + fastquetext + "s";
		SpannableString text = new SpannableString(f);

		// Colors everything after the last colon, which is the space and value appended above, so
		// a colon inside the resource text doesn't shift the span.
		text.setSpan(new ForegroundColorSpan(getResources().getColor(
				R.color.text_orange)), f.lastIndexOf(":") + 1, f.length(), 0);
		text_fast_ans.setText(text, TextView.BufferType.SPANNABLE);

	}

	public void setTextspan2() {

		String k = getResources().getString(R.string.max_in_a_row_p)+": " + total_max_row;
		SpannableString text1 = new SpannableString(k);
		text1.setSpan(new ForegroundColorSpan(getResources().getColor(
				R.color.text_orange)), k.lastIndexOf(":") + 1, k.length(), 0);
		text_max_raw.setText(text1, TextView.BufferType.SPANNABLE);

	}

	/**
	 * Recomputes the wheel's text and arc from the stored totals the same way onCreate does. It
	 * looks the view up again, and an empty question list makes the division throw
	 * ArithmeticException, which is caught and printed.
	 */
	public void setprogressWheel() {
		pw_spinner = (ProgressWheel) findViewById(R.id.pw_spinner);

		try {
			pw_spinner.setText("" + total_score);
			int finalProgress = (TOTAL_CORRECT_ANS * 360)
					/ GeneralClass.QuestionItems.size();
			pw_spinner.setBarLength(finalProgress);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * For btn_back, an unset or false HELP_SCREEN_APP_HOME preference opens AppHomeHelpActivity,
	 * otherwise AppHomeActivity. CLEAR_TOP removes activities above an existing instance, and
	 * finish() closes this screen.
	 */
	public void mClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:

			if (prefManager.getBoolean(
					GeneralClass.HELP_SCREEN_APP_HOME, false) == false) {
				Intent ia = new Intent(QuizScoreDemoActivity.this,
						AppHomeHelpActivity.class);
				ia.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(ia);
				finish();
			} else {
				Intent ia = new Intent(QuizScoreDemoActivity.this,
						AppHomeActivity.class);
				ia.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(ia);
				finish();
			}

			break;

		default:
			break;
		}
	}

	/**
	 * Unlike mClick, this always opens AppHomeActivity regardless of the help preference, after
	 * the default back handling has run.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();

		Intent i = new Intent(QuizScoreDemoActivity.this,
				AppHomeActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);

	}

	/**
	 * Calls the helper's deletedbTable whenever this activity is destroyed, including after the
	 * finish() calls in the register button and mClick.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		_DBHelper.deletedbTable();
	}

}
