/*
 * Runs one quiz session on screen. It shows the question at currentQue from the shared
 * GeneralClass.QuestionItems list and times the answer with a once-per-second CountDownTimer plus
 * a 10 ms stopwatch runnable. A tap is scored through checkTimePhase and checkCorrectans, and the
 * Next button moves on until the list runs out and a result screen opens. Results are written back
 * onto the shared question items, and for a logged-in first play also through DBHelper. Shared
 * preferences carry the resume point, the used lifelines and a snapshot of an answered question,
 * which onCreate reads back when the activity is recreated with saved state. Fifty-fifty and
 * audience-poll lifelines are confirmed in ShowMessageActivity and applied in onResume through
 * static GeneralClass flags.
 */
package com.cyravo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.crittercism.app.Crittercism;
import com.cyravo.quiz.GeneralClass;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class QuizHomeScreen extends ActionBarActivity {

	private FrameLayout progress_frame;
	private ProgressBar myProgress;
	/**
	 * Built once in onCreate from the semi_left, semi_right and semi_top integer resources; the
	 * Next button and the restore path build their own local semi objects for demo's background.
	 */
	private semi semi_2;
	private ImageView demo;

	/**
	 * The four option labels; rows 1 to 4 of the answer list map to these in order, and the same
	 * numbering is used by every pos argument below.
	 */
	private TextView text_option_one, text_option_two, text_option_three,
			text_option_four;

	/**
	 * Audience-poll percentage labels, one per option row, blanked for each new question and for
	 * rows removed by fifty-fifty.
	 */
	private TextView text_option_poll_1, text_option_poll_2,
			text_option_poll_3, text_option_poll_4;

	/**
	 * Zero-based index into GeneralClass.QuestionItems of the question on screen. Next increments
	 * it before checking the list size, so after the last question it equals the size, which is
	 * what makes saveDATA skip writing a resume point.
	 */
	public int currentQue = 0;
	/**
	 * Index into GeneralClass.items of the quiz being played, from the QUIZTYPE extra or, on
	 * restore, from SaveStateQUIZTYPE_POS; quiz name, id, played flag and time per question are
	 * all read through it.
	 */
	private int QUIZTYPE_POS;

	/**
	 * True while the current question can still be answered. Answering, timing out, reviewing a
	 * played quiz or restoring an answered question sets it false; Next sets it true again before
	 * loading the next question, and favourite, share and Next check it to act only on an answered
	 * question.
	 */
	private boolean isSelectionEnable = true;
	private SharedPreferences prefManager;

	/**
	 * Clickable rows for the four options; removeOptions makes a row unclickable and
	 * setQuestionDetails makes all four clickable again.
	 */
	private LinearLayout line_op1, line_op2, line_op3, line_op4;
	private ImageView btn_fav_que, btn_addf, btn_addf_ex;

	/**
	 * Quiz id as a string; compared numerically with the saved quiz id in onCreate and stored with
	 * the lifeline-used flags.
	 */
	private String quiz_id;

	private boolean isOpenExActivity = false;
	private boolean isOpenRegDiaActivity = false;

	int OScurrentapiVersion;

	/**
	 * Per-question countdown; every stop path cancels it and removes updateTimerMethod alongside,
	 * and mClick uses its presence as a sign that a live question has been timed.
	 */
	private CountDownTimer mCountDown;

	private String cqueID = "";

	private String isWhichQuiz;

	/**
	 * selectedAnsPos is the 1–4 row the player tapped, 0 before any tap; correctAnsPos is only set
	 * after a wrong answer, to the correct row. Both are saved on a configuration change so the
	 * answer colours can be repainted.
	 */
	private int correctAnsPos = 0, selectedAnsPos = 0;
	private FrameLayout scroll_back;

	/**
	 * Running score shown in text_score; recounted from earlier questions whenever a live question
	 * loads, then raised in checkCorrectans.
	 */
	private int UserPoints = 0;

	private TextView quiz_total_que_show;

	/**
	 * Lifelines used on the current question as a code: 0 none, 1 fifty-fifty, 2 audience poll, 3
	 * both. manageFifty steps it 0→1 or 2→3, manageAudiancePoll 0→2 or 1→3, checkCorrectans stores
	 * it with setWhichOptions, and Next resets it to 0.
	 */
	private int isUsedOptions = 0;
	/**
	 * Speed bonus set by checkTimePhase right before checkCorrectans adds it: 75, 50, 25 or 0.
	 */
	private int Plush_Points = 0;

	private Typeface Roboto_Regular, Roboto_Bold;

	private TextView text_best_score;

	private TextView text_question;

	private boolean isSaveCurrentQuestionDetails = false;

	/**
	 * Whole seconds left on the question countdown, updated on each tick; checkTimePhase turns it
	 * into seconds spent.
	 */
	long queLastTime;

	/**
	 * Seconds allowed per question, parsed from the quiz item when a live question loads. It
	 * divides the seconds left for the progress bar, so it must not be zero while the countdown
	 * ticks.
	 */
	private int Que_totaltime = 0;

	/**
	 * Cumulative seconds-spent bounds for the bonus steps, each a quarter of Que_totaltime; PHASE4
	 * is not read by checkTimePhase.
	 */
	private int PHASE1, PHASE2, PHASE3, PHASE4;
	private String isSaveuser_id;

	// options removed by the fifty-fifty help
	int firstoption = 0, secondoption = 0;
	/**
	 * Round markers beside each option; they switch between the normal and selected drawables
	 * together with their rows.
	 */
	private TextView rad1, rad2, rad3, rad4;

	/**
	 * A played quiz is shown in review mode: no timer, no selection, lifelines dimmed, and Next
	 * first reveals the answer. A future quiz records the tap without scoring it and also runs
	 * without a countdown.
	 */
	private boolean isQuizPlaied = false;
	private boolean isQuizFuture = false;
	private boolean isHaveWebLink = false;
	private String WebLink = "";
	/**
	 * Number of options the current question has; 2 or 3 hides the unused rows and blocks
	 * fifty-fifty.
	 */
	private int totalop;
	Animation myFadeInAnimation;
	private DBHelper _DBHelper;
	private Animation myFadeInAnimation1;

	// -------------------------------------------------timer
	private Handler myHandler = new Handler();
	/**
	 * Uptime in ms when the stopwatch was last started; updateTimerMethod measures from it, so it
	 * is set right before each post of the runnable.
	 */
	private long startTime = 0L;
	long timeInMillies = 0L;
	long timeSwap = 0L;
	long finalTime = 0L;
	/**
	 * Stopwatch time carried from before the screen was left, read from QuizLastTimeSecond when
	 * the timers restart; checkTimePhase adds it to finalTime, and Next resets it to 0.
	 */
	long finalTime_last = 0L;
	/**
	 * Seconds-left value at which a tick vibrates: 5 for questions longer than 10 s, otherwise 3.
	 */
	int isQuizLastSecVibrate = 0;

	/**
	 * Quiz-wide Timer created by startQuizTimer; the favourite, share, last-question and destroy
	 * paths cancel it together with the countdown.
	 */
	Timer Quizt;

	/**
	 * Stopwatch for the current question: each run sets finalTime to timeSwap plus the uptime
	 * since startTime, and checkTimePhase stores that value in ms as the answer time.
	 */
	private Runnable updateTimerMethod = new Runnable() {
		public void run() {
			timeInMillies = SystemClock.uptimeMillis() - startTime;
			finalTime = timeSwap + timeInMillies;
			int seconds = (int) (finalTime / 1000);
			int minutes = seconds / 60;
			seconds = seconds % 60;
			int milliseconds = (int) (finalTime % 1000);
			// Reposts itself every 10 ms (the hundredths the fastest time shows), so finalTime
			// keeps tracking uptime until removeCallbacks is called, without keeping the main
			// thread busy. Every cancel of mCountDown below is paired with removing this runnable.
			myHandler.postDelayed(this, 10);
		}
	};

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quizhome_screen_new);

		// A non-null bundle means the activity is being recreated, so state comes from the
		// preferences and the table written in onSaveInstanceState rather than from the intent.
		if (savedInstanceState != null) {
			LoadQuizFromdb = true;
		} else {
			LoadQuizFromdb = false;
		}

		Crittercism.initialize(getApplicationContext(), ""
				+ FooballApp.crittercismID);

		// The custom action bar layout supplies action_title, btn_back and the two lifeline
		// buttons that are looked up below.
		ActionBar actionBar = getSupportActionBar();
		actionBar.setCustomView(R.layout.actionbar_back_btn);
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

		_DBHelper = new DBHelper(getApplicationContext());

		// Read once; every alpha change branches on it because View.setAlpha(float) exists only
		// from Honeycomb. Older devices use ImageView.setAlpha(int) on a 0–255 scale, where 100 is
		// about 39% and 255 is opaque.
		OScurrentapiVersion = android.os.Build.VERSION.SDK_INT;

		// -------------------------- actionbar
		// ----------------------------------

		((TextView) findViewById(R.id.action_title)).setText("QuizName");
		((TextView) findViewById(R.id.action_title))
				.setTypeface(Roboto_Regular);
		((ImageView) findViewById(R.id.btn_back))
				.setImageResource(R.drawable.app_home_icon);
		((ImageView) findViewById(R.id.btn_addf))
				.setImageResource(R.drawable.app_audiance_icon_new);

		btn_addf = ((ImageView) findViewById(R.id.btn_addf));
		btn_addf_ex = ((ImageView) findViewById(R.id.btn_addf_ex));

		((ImageView) findViewById(R.id.btn_addf_ex))
				.setImageResource(R.drawable.app_half_icon_new);

		((TextView) findViewById(R.id.text_score)).setTypeface(Roboto_Bold);
		((TextView) findViewById(R.id.text_que_time)).setTypeface(Roboto_Bold);

		text_best_score = (TextView) findViewById(R.id.text_best_score);
		quiz_total_que_show = (TextView) findViewById(R.id.quiz_total_que_show);
		text_best_score.setTypeface(Roboto_Bold);

		text_question = (TextView) findViewById(R.id.text_question);
		text_question.setTypeface(Roboto_Regular);

		text_option_one = (TextView) findViewById(R.id.text_option_one);
		text_option_two = (TextView) findViewById(R.id.text_option_two);
		text_option_three = (TextView) findViewById(R.id.text_option_three);
		text_option_four = (TextView) findViewById(R.id.text_option_four);

		text_option_one.setTypeface(Roboto_Regular);
		text_option_two.setTypeface(Roboto_Regular);
		text_option_three.setTypeface(Roboto_Regular);
		text_option_four.setTypeface(Roboto_Regular);

		text_option_poll_1 = (TextView) findViewById(R.id.text_option_poll_1);
		text_option_poll_2 = (TextView) findViewById(R.id.text_option_poll_2);
		text_option_poll_3 = (TextView) findViewById(R.id.text_option_poll_3);
		text_option_poll_4 = (TextView) findViewById(R.id.text_option_poll_4);

		final int left = getResources().getInteger(R.integer.semi_left);
		final int right = getResources().getInteger(R.integer.semi_right);
		final int top = getResources().getInteger(R.integer.semi_top);
		semi_2 = new semi(Color.BLUE, semi.Direction.TOP, left, right, top);

		// Poll labels start empty; they are filled only when the audience poll is used.
		setPollTextNull();
		text_option_poll_1.setTypeface(Roboto_Regular);
		text_option_poll_2.setTypeface(Roboto_Regular);
		text_option_poll_3.setTypeface(Roboto_Regular);
		text_option_poll_4.setTypeface(Roboto_Regular);

		line_op1 = (LinearLayout) findViewById(R.id.line_op1);
		line_op2 = (LinearLayout) findViewById(R.id.line_op2);
		line_op3 = (LinearLayout) findViewById(R.id.line_op3);
		line_op4 = (LinearLayout) findViewById(R.id.line_op4);

		rad1 = (TextView) findViewById(R.id.rad1);
		rad2 = (TextView) findViewById(R.id.rad2);
		rad3 = (TextView) findViewById(R.id.rad3);
		rad4 = (TextView) findViewById(R.id.rad4);

		btn_fav_que = (ImageView) findViewById(R.id.btn_fav_que);
		demo = (ImageView) findViewById(R.id.demo);

		scroll_back = (FrameLayout) findViewById(R.id.scroll_back);

		myFadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.tween);
		myFadeInAnimation1 = AnimationUtils.loadAnimation(this, R.anim.tween);

		myProgress = (ProgressBar) findViewById(R.id.myProgress);

		if (!LoadQuizFromdb) {
			// ---------------------------------code for normal
			// questions---------------------------------------//

			QUIZTYPE_POS = getIntent().getIntExtra("QUIZTYPE", 0);
			isWhichQuiz = getIntent().getStringExtra("isWhichQuiz");

			((TextView) findViewById(R.id.action_title)).setText(""
					+ GeneralClass.items.get(QUIZTYPE_POS).getQuizName());

			quiz_id = GeneralClass.items.get(QUIZTYPE_POS).getQuizID();
			isSaveuser_id = prefManager.getString(GeneralClass.isSaveuser_id,
					"");
			isQuizPlaied = GeneralClass.items.get(QUIZTYPE_POS).getIsPlayed();
			isQuizFuture = GeneralClass.items.get(QUIZTYPE_POS)
					.getFutureQuiz();

			// A played quiz starts with both lifeline buttons dimmed; setQuestionDetails dims them
			// again for each question.
			if (isQuizPlaied) {

				scroll_back.setBackgroundResource(R.drawable.scroll_back);

				if (OScurrentapiVersion >= Build.VERSION_CODES.HONEYCOMB) {
					btn_addf_ex.setAlpha(0.5f);
					((ImageView) findViewById(R.id.btn_addf)).setAlpha(0.5f);
				} else {
					btn_addf_ex.setAlpha(100);
					((ImageView) findViewById(R.id.btn_addf)).setAlpha(100);
				}

			} else {
				scroll_back.setBackgroundResource(R.drawable.scroll_back);
			}

			// With an empty question list nothing loads, so currentQue stays 0 and no question is
			// shown.
			if (GeneralClass.QuestionItems.size() > 0) {
				// A saved session is resumed only when it belongs to both this quiz and the
				// current user. saveDATA writes isSavequiz_id together with isSavequiz, so the id
				// is numeric whenever the flag is set; ids compare as integers, so "07" matches
				// "7".
				if (prefManager.getBoolean(GeneralClass.isSavequiz, false)) {

					if (Integer.parseInt(quiz_id) == Integer.parseInt(prefManager
							.getString(GeneralClass.isSavequiz_id, ""))
							&& isSaveuser_id.equalsIgnoreCase(prefManager
									.getString(GeneralClass.isUserID, ""))) {

						// resume from the saved question index, with the answers stored so far
						currentQue = Integer
								.parseInt(prefManager.getString(
										GeneralClass.isSavequestion_id, ""));
						// This call comes before setQuestionDetails, which recounts the running
						// score and fastest time from the earlier questions' items.
						_DBHelper.getdatabyid(quiz_id, isSaveuser_id);
						setQuestionDetails(currentQue, false);
					} else {
						currentQue = 0;
						setQuestionDetails(currentQue, false);
					}

				} else {
					currentQue = 0;
					setQuestionDetails(currentQue, false);
				}
			}

		} else {
			// False means saveQuizQuestiondata snapshotted an answered question, which is rebuilt
			// from the table; if the question was still open, the screen closes instead of
			// restoring a half-timed question.
			if (!prefManager.getBoolean("SaveStateisSelectionEnable", false)) {
				currentQue = prefManager.getInt("SaveStateCQuePos", 0);
				QUIZTYPE_POS = prefManager.getInt("SaveStateQUIZTYPE_POS", 0);
				isWhichQuiz = prefManager.getString("SaveStateisWhichQuiz", "");

				getQuestionDetailsFromDB();
			} else {
				finish();
			}
		}
	}

	/**
	 * Creates a new Quizt timer whose task first runs after _quizLastTime ms and then every 1000
	 * ms, each run posting to the UI thread; callers pass the QuizLastTime preference.
	 */
	@SuppressLint("DefaultLocale")
	private void startQuizTimer(int _quizLastTime) {
		Quizt = new Timer();
		Quizt.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					public void run() {
					}
				});
			}
		}, _quizLastTime, 1000);
	}

	/**
	 * Loads question _currentQue into the views and sets its mode. For a live question (neither
	 * played nor future) loaded fresh, it also recounts the score and best time from earlier
	 * questions and starts both timers. With isFromSave true the restore path has already painted
	 * the answer, so no timer starts.
	 */
	@SuppressLint("NewApi")
	private void setQuestionDetails(int _currentQue, boolean isFromSave) {
		// Fifty-fifty picks and row clickability are reset for each question; rows hidden on the
		// previous question are shown again by enableSelection, which Next calls first.
		firstoption = 0;
		secondoption = 0;
		line_op1.setClickable(true);
		line_op2.setClickable(true);
		line_op3.setClickable(true);
		line_op4.setClickable(true);

		// One-based number for the counter; index 2 of 10 shows "3/10".
		int Play_que = _currentQue + 1;

		quiz_total_que_show.setText("" + Play_que + "/"
				+ GeneralClass.QuestionItems.size());

		int progress = Play_que * 100 / GeneralClass.QuestionItems.size();

		cqueID = GeneralClass.QuestionItems.get(_currentQue).getQuestionId();
		totalop = GeneralClass.QuestionItems.get(_currentQue)
				.getTotalQuizOptions();

		// A failure while reading the link is only printed, leaving the share icon and WebLink as
		// they were.
		try {
			isHaveWebLink = GeneralClass.QuestionItems.get(_currentQue)
					.getisHaveWebLink();

			if (isHaveWebLink) {
				WebLink = ""
						+ GeneralClass.QuestionItems.get(_currentQue)
								.getWebLink();
				((ImageView) findViewById(R.id.btn_share_que))
						.setImageResource(R.drawable.read_btn);
			} else {
				WebLink = "";
				((ImageView) findViewById(R.id.btn_share_que))
						.setImageResource(R.drawable.app_share_icon);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		text_question.setText(""
				+ GeneralClass.QuestionItems.get(_currentQue).getQuestion());

		text_option_one.setText(""
				+ GeneralClass.QuestionItems.get(_currentQue).getoption_one());

		text_option_two.setText(""
				+ GeneralClass.QuestionItems.get(_currentQue).getoption_two());

		text_option_three
				.setText(""
						+ GeneralClass.QuestionItems.get(_currentQue)
								.getoption_three());

		text_option_four
				.setText(""
						+ GeneralClass.QuestionItems.get(_currentQue)
								.getoption_four());

		// Whether fifty-fifty was already spent in this quiz; once spent, the button keeps its
		// dimmed look and the per-question enabling below is skipped.
		boolean isusedF = prefManager.getBoolean(GeneralClass.isUsedFOptions,
				false);

		// Future quizzes hide the unused rows the same way but never touch the fifty-fifty button
		// here.
		if (isQuizFuture && (totalop == 2 || totalop == 3)) {
			removeOptions(4);
			if (totalop == 2) {
				removeOptions(3);
			}
		}
		// On a 3-option question row 4 is hidden, on a 2-option one rows 3 and 4. If fifty-fifty
		// is still unused it is dimmed and made unclickable there, because it removes two wrong
		// options. On a 4-option question it is re-enabled.
		if (!isQuizFuture) {
			if (totalop == 3) {
				// remove one options
				removeOptions(4);

				if (!isusedF) {
					if (OScurrentapiVersion >= Build.VERSION_CODES.HONEYCOMB) {
						btn_addf_ex.setAlpha(0.5f);
					} else {
						btn_addf_ex.setAlpha(100);
					}
					btn_addf_ex.setClickable(false);
				}

			} else if (totalop == 2) {
				// remove two option
				removeOptions(3);
				removeOptions(4);

				if (!isusedF) {
					if (OScurrentapiVersion >= Build.VERSION_CODES.HONEYCOMB) {
						btn_addf_ex.setAlpha(0.5f);
					} else {
						btn_addf_ex.setAlpha(100);
					}
					btn_addf_ex.setClickable(false);
				}

			} else {
				if (!isusedF) {
					if (OScurrentapiVersion >= Build.VERSION_CODES.HONEYCOMB) {
						btn_addf_ex.setAlpha(1f);
					} else {
						btn_addf_ex.setAlpha(255);
					}
					btn_addf_ex.setClickable(true);
				}
			}
		}

		if (isQuizPlaied || isQuizFuture) {
			if (!isQuizFuture) {
				// Played quiz: review only, so selection closes before any tap and both lifelines
				// are dimmed.
				isSelectionEnable = false;
				if (OScurrentapiVersion >= Build.VERSION_CODES.HONEYCOMB) {
					btn_addf_ex.setAlpha(0.5f);
					((ImageView) findViewById(R.id.btn_addf)).setAlpha(0.5f);
				} else {
					btn_addf_ex.setAlpha(100);
					((ImageView) findViewById(R.id.btn_addf)).setAlpha(100);
				}

			} else {
				// Future quiz: taps are still recorded, but the score, time and best-score views
				// are greyed; each view has its own try so one failing lookup does not skip the
				// others.
				if (OScurrentapiVersion >= Build.VERSION_CODES.HONEYCOMB) {
					btn_addf_ex.setAlpha(0.5f);
				} else {
					btn_addf_ex.setAlpha(100);
				}
				try {
					((TextView) findViewById(R.id.text_score))
							.getBackground().setAlpha(100);
					((TextView) findViewById(R.id.text_score))
							.setTextColor(getResources().getColor(
									R.color.color_greay));
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					((TextView) findViewById(R.id.text_que_time))
							.getBackground().setAlpha(100);
					((TextView) findViewById(R.id.text_que_time))
							.setTextColor(getResources().getColor(
									R.color.color_greay));
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					((TextView) findViewById(R.id.text_best_score))
							.getBackground().setAlpha(100);
					((TextView) findViewById(R.id.text_best_score))
							.setTextColor(getResources().getColor(
									R.color.color_greay));
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		} else {

			if (!isFromSave) {
				// The time per question is stored as a string on the quiz item; a non-numeric
				// value throws out of this method.
				Que_totaltime = Integer.parseInt(GeneralClass.items.get(
						QUIZTYPE_POS).getTimePerQuestion());

				myProgress.setProgress(100);

				// the question time is split into four bonus phases
				int PhaseQue = Math.round(Que_totaltime / 4);

				// Integer division runs before Math.round, so the phases are whole seconds rounded
				// down: 20 s gives 5/10/15/20 and 10 s gives 2/4/6/8.
				PHASE1 = 0 + PhaseQue;
				PHASE2 = PHASE1 + PhaseQue;
				PHASE3 = PHASE2 + PhaseQue;
				PHASE4 = PHASE3 + PhaseQue;

				if (Que_totaltime > 10) {
					isQuizLastSecVibrate = 5;
				} else {
					isQuizLastSecVibrate = 3;
				}

				// The running score is recounted from the points of the questions before this one.
				int r, f = 0;
				UserPoints = 0;
				// For earlier totals "175", "0" and "150" the loop gives 325. The first total that
				// does not parse ends the loop, so later questions are not counted.
				for (r = 0; r < _currentQue; r++) {
					try {
						f = UserPoints;

						UserPoints = Integer
								.parseInt(GeneralClass.QuestionItems.get(
										r).getUserScoreTotal())
								+ f;
					} catch (Exception e) {
						e.printStackTrace();
						break;
					}
				}
				((TextView) findViewById(R.id.text_score))
						.setText(UserPoints + "");

				// fastest correct answer so far
				long FAST_QUE_Long = 0;

				if (_currentQue > 0) {
					for (int i = 0; i < _currentQue; i++) {
						long fastq_l = GeneralClass.QuestionItems.get(i)
								.getTimeCalSeconds();

						int iscorrect = GeneralClass.QuestionItems.get(i)
								.getIsCorrectAns();

						// Only correct answers count; wrong or timed-out ones carry correct flag
						// 0. For example, correct times of 4200 and 3900 ms with a wrong 3100 ms
						// between them give 3900.
						if (iscorrect == 1) {
							if (i == 0) {
								FAST_QUE_Long = fastq_l;
							} else {

								if (FAST_QUE_Long == 0) {
									FAST_QUE_Long = fastq_l;
								} else {
									if (fastq_l <= FAST_QUE_Long) {
										FAST_QUE_Long = fastq_l;
									}
								}
							}
						}
					}
				}

				// Zero means no correct answer yet, shown as "0.0". Otherwise %2d pads seconds
				// below 10 with a space, so 3900 ms shows " 3.900".
				if (FAST_QUE_Long != 0) {
					int seconds = (int) (FAST_QUE_Long / 1000);
					int minutes = seconds / 60;
					seconds = seconds % 60;
					int milliseconds = (int) (FAST_QUE_Long % 1000);

					text_best_score.setText(String.format("%2d", seconds)
							+ "." + String.format("%02d", milliseconds));

				} else {
					text_best_score.setText("0.0");
				}

				// One extra second is added so the first tick still reports close to the full
				// time: 20 s gives a 21000 ms countdown whose first tick sees about 20 s left and
				// a nearly full bar.
				int currentQueMillis = ((Que_totaltime + 1) * 1000);

				startTimmer(currentQueMillis);
				// startTime must be set before the runnable first runs, because each run subtracts
				// it from the current uptime.
				startTime = SystemClock.uptimeMillis();
				myHandler.postDelayed(updateTimerMethod, 0);
			}
		}

	}

	/**
	 * Starts a new countdown of currentQueMillis that ticks once per second and stores it in
	 * mCountDown. Each tick updates queLastTime, the seconds label, the progress bar and the
	 * last-seconds vibration; the finish handler treats the question as timed out.
	 */
	public void startTimmer(int currentQueMillis) {
		mCountDown = new CountDownTimer(currentQueMillis, 1000) {

			public void onFinish() {
				((TextView) findViewById(R.id.text_que_time)).setText("0s");
				myProgress.setProgress(0);
				// The stopwatch stops before finishQTime, so finalTime keeps its timeout value.
				myHandler.removeCallbacks(updateTimerMethod);

				finishQTime();
			}

			public void onTick(long millisUntilFinished) {
				// The label shows only the seconds part, 0–59. The bar is the share of time left:
				// with Que_totaltime 20 and 10 s left it shows 50.
				queLastTime = millisUntilFinished / 1000;
				int seconds = (int) (millisUntilFinished / 1000) % 60;

				if (seconds == isQuizLastSecVibrate) {
					vibrateDevice();
				}

				int minutes = (int) ((millisUntilFinished / (1000 * 60)) % 60);
				int hours = (int) ((millisUntilFinished / (1000 * 60 * 60)) % 24);
				((TextView) findViewById(R.id.text_que_time))
						.setText(seconds + "s");

				int progress = (int) (queLastTime * 100) / Que_totaltime;
				myProgress.setProgress(progress);
			}
		}.start();
	}

	/**
	 * Handles a timeout. The correct row is highlighted through selectAnsBack, and the question's
	 * time and score fields are zeroed so it counts as wrong and stays out of the best-time
	 * search. Selection then closes and both lifeline buttons are dimmed. Nothing is written
	 * through _DBHelper here.
	 */
	@SuppressLint("NewApi")
	protected void finishQTime() {

		try {

			if (mCountDown != null) {
				mCountDown.cancel();
			}

			scroll_back.setBackgroundResource(R.drawable.scroll_back);

			// ------------------------------code for selected correct answer
			// ------------------------//

			String CansPos = GeneralClass.QuestionItems.get(currentQue)
					.getCorrectAnswer();

			// CansPos is the 1–4 row of the correct answer as a string; a non-numeric value
			// throws, and the catch then leaves the question's fields untouched.
			selectAnsBack(Integer.parseInt(CansPos));

			GeneralClass.QuestionItems.get(currentQue).setTimeCalSeconds(0L);
			GeneralClass.QuestionItems.get(currentQue).setTimePerQue(0);

			GeneralClass.QuestionItems.get(currentQue).setUserScoreTotal("0");
			GeneralClass.QuestionItems.get(currentQue).setUserScoreQue("0");
			GeneralClass.QuestionItems.get(currentQue).setUserScoreTime("0");
			GeneralClass.QuestionItems.get(currentQue).setIsCorrectAns(0);

			isSelectionEnable = false;

			if (OScurrentapiVersion >= Build.VERSION_CODES.HONEYCOMB) {
				btn_addf_ex.setAlpha(0.5f);
			} else {
				btn_addf_ex.setAlpha(100);
			}

			if (OScurrentapiVersion >= Build.VERSION_CODES.HONEYCOMB) {
				((ImageView) findViewById(R.id.btn_addf)).setAlpha(0.5f);
			} else {
				((ImageView) findViewById(R.id.btn_addf)).setAlpha(100);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * True while a highlight or favourite animation with a listener is running; favourite and
	 * share ignore taps then, and Next clears the animation first.
	 */
	boolean isAnimationWorking = false;
	/**
	 * Views whose animation is running, kept so stopAnimation can clear them.
	 */
	View CurrentAnim_View = null;
	View CurrentAnim_View1 = null;

	/**
	 * onClick handler of the four option rows; each case takes the same steps in order.
	 * checkTimePhase sets Plush_Points and the times from values frozen at the tap, then
	 * selectAnsBack stops the timers and highlights the row. The option id is stored as the user's
	 * answer, and selectedAnsPos is set before checkCorrectans compares it. Taps after the
	 * question has closed are ignored.
	 */
	public void selectAnswer(View v) {

		switch (v.getId()) {
		case R.id.line_op1:
			if (isSelectionEnable) {
				checkTimePhase((int) queLastTime, finalTime);
				selectAnsBack(1);
				GeneralClass.QuestionItems.get(currentQue).setUserAns(
						GeneralClass.QuestionItems.get(currentQue)
								.getoption_one_id());
				selectedAnsPos = 1;
				checkCorrectans(currentQue,true);
			}
			break;
		case R.id.line_op2:
			if (isSelectionEnable) {
				checkTimePhase((int) queLastTime, finalTime);
				selectAnsBack(2);
				GeneralClass.QuestionItems.get(currentQue).setUserAns(
						GeneralClass.QuestionItems.get(currentQue)
								.getoption_two_id());
				selectedAnsPos = 2;
				checkCorrectans(currentQue,true);
			}
			break;
		case R.id.line_op3:
			if (isSelectionEnable) {
				checkTimePhase((int) queLastTime, finalTime);
				selectAnsBack(3);
				GeneralClass.QuestionItems.get(currentQue).setUserAns(
						GeneralClass.QuestionItems.get(currentQue)
								.getoption_three_id());
				selectedAnsPos = 3;
				checkCorrectans(currentQue,true);
			}
			break;
		case R.id.line_op4:
			if (isSelectionEnable) {
				checkTimePhase((int) queLastTime, finalTime);
				selectAnsBack(4);
				GeneralClass.QuestionItems.get(currentQue).setUserAns(
						GeneralClass.QuestionItems.get(currentQue)
								.getoption_four_id());
				selectedAnsPos = 4;
				checkCorrectans(currentQue,true);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Turns seconds left into seconds spent and picks the bonus. With Que_totaltime 20 (phases
	 * 5/10/15), an answer with 17 s left has spent 3 s and gets 75. One with 8 s left has spent 12
	 * s and gets 25, and anything past PHASE3 gets 0. Seconds spent go to setTimePerQue; the
	 * stopwatch value in ms goes to setTimeCalSeconds.
	 */
	private void checkTimePhase(int _quizLastTime, long finalTime) {

		int sec = (Que_totaltime - (_quizLastTime));

		// the faster the answer, the bigger the bonus
		if (sec <= (PHASE1)) {
			Plush_Points = 75;
		} else if (sec <= PHASE2) {
			Plush_Points = 50;
		} else if (sec <= PHASE3) {
			Plush_Points = 25;
		} else {
			Plush_Points = 0;
		}

		GeneralClass.QuestionItems.get(currentQue).setTimePerQue(sec);

		long mytime = 0;

		// finalTime_last is non-zero only after the timers were restarted from preferences; for
		// example, 6000 ms carried plus 2500 ms measured since then stores 8500.
		if (finalTime_last != 0) {
			mytime = finalTime + finalTime_last;
		} else {
			mytime = finalTime;
		}

		GeneralClass.QuestionItems.get(currentQue).setTimeCalSeconds(mytime);

		Log.e("Plush_Points--->", "--->" + Plush_Points);
	}

	/**
	 * onClick handler for the favourite, next and share buttons. Favourite and share act only on
	 * an answered question with no animation running. Each stops both timers and clears isQuizRun
	 * and QueLastTime so the restart hooks do not resume the countdown. Each also needs a
	 * logged-in user; otherwise RegDiaActivity opens for login.
	 */
	@SuppressLint("NewApi")
	public void mBtnsClicks(View v) {
		switch (v.getId()) {
		case R.id.btn_fav_que:
			if (!isSelectionEnable && !isAnimationWorking) {
				if (mCountDown != null) {
					mCountDown.cancel();
					myHandler.removeCallbacks(updateTimerMethod);
				}

				if (Quizt != null) {
					Quizt.cancel();
				}

				if (FooballApp.checkUserLogin()) {
					prefManager.edit()
							.putBoolean(GeneralClass.isQuizRun, false).commit();
					prefManager.edit()
							.putInt(GeneralClass.QueLastTime, 0)
							.commit();

					// Without a connection only a toast is shown and the question stays answered
					// on screen.
					if (GeneralClass.isHaveInternet) {
						new addFavTask().execute();
					} else {
						GeneralClass.showToast(""
								+ getResources().getString(
										R.string.notconnect),
								getApplicationContext());
					}
				} else {
					prefManager.edit()
							.putBoolean(GeneralClass.isQuizRun, false).commit();
					prefManager.edit()
							.putInt(GeneralClass.QueLastTime, 0)
							.commit();
					Intent i = new Intent(QuizHomeScreen.this,
							RegDiaActivity.class);
					i.putExtra("isFrom", "login");
					startActivity(i);
				}
			} else {

				// A tap while the question is still open or animating only clears the two run
				// preferences.
				prefManager.edit().putBoolean(GeneralClass.isQuizRun, false)
						.commit();
				prefManager.edit()
						.putInt(GeneralClass.QueLastTime,
								0).commit();
			}
			break;

		case R.id.btn_next_que:

			// On a played quiz with nothing chosen yet, the first press reveals the correct answer
			// and sets selectedAnsPos to its position. The next press then advances.
			if (selectedAnsPos == 0 && isQuizPlaied) {
				isSelectionEnable = false;

				if (mCountDown != null) {
					mCountDown.cancel();
					myHandler.removeCallbacks(updateTimerMethod);
				}

				String ans = GeneralClass.QuestionItems.get(currentQue)
						.getCorrectAnswer();
				int cPos = Integer.parseInt(ans);

				selectCorrectAnsBack(cPos);

				GeneralClass.QuestionItems.get(currentQue).setUserScoreTotal(
						"0");
				GeneralClass.QuestionItems.get(currentQue).setUserScoreQue("0");
				GeneralClass.QuestionItems.get(currentQue).setUserScoreTime(
						"0");
				GeneralClass.QuestionItems.get(currentQue).setIsCorrectAns(0);
				selectedAnsPos = Integer.parseInt(ans);

			} else {
				// While a live question is still open Next does nothing; it advances only after an
				// answer, a timeout or the review reveal.
				if (!isSelectionEnable) {

					if (isAnimationWorking) {
						stopAnimation();
					}

					if (!isQuizFuture) {
						myProgress.setProgress(100);
					}

					currentQue += 1;

					if (!isQuizPlaied) {
						// Bottom progress on a 180-unit scale: after moving to index 3 of 10,
						// 3*180/10 = 54. It is set before a new semi is built and set as demo's
						// background.
						GeneralClass.progress = ((currentQue) * 180)
								/ GeneralClass.QuestionItems.size();

						final int left = getResources().getInteger(
								R.integer.semi_left);
						final int right = getResources().getInteger(
								R.integer.semi_right);
						final int top = getResources().getInteger(
								R.integer.semi_top);

						semi semi_2 = new semi(Color.BLUE, semi.Direction.TOP,
								left, right, top);
                        demo.setBackgroundDrawable(semi_2);

					}
					

					if ((GeneralClass.QuestionItems.size()) > currentQue) {

						isSaveCurrentQuestionDetails = false;

						if (mCountDown != null) {
							mCountDown.cancel();
							myHandler.removeCallbacks(updateTimerMethod);
						}

						Log.e("currentQue", "currentQue : " + currentQue);

						Log.e("GeneralClass.QuestionItems.size()", "-- : "
								+ GeneralClass.QuestionItems.size());

						// Lifeline buttons return to full opacity for the new question unless that
						// lifeline is already spent or the quiz is in review.
						boolean isused = prefManager.getBoolean(
								GeneralClass.isUsedFOptions, false);

						if (!isused) {
							if (!isQuizPlaied) {
								if (OScurrentapiVersion >= Build.VERSION_CODES.HONEYCOMB) {
									btn_addf_ex.setAlpha(1f);
								} else {
									btn_addf_ex.setAlpha(255);
								}
							}
						}

						boolean isused1 = prefManager.getBoolean(
								GeneralClass.isUsedAOptions, false);

						if (!isused1) {
							if (!isQuizPlaied) {
								if (OScurrentapiVersion >= Build.VERSION_CODES.HONEYCOMB) {
									((ImageView) findViewById(R.id.btn_addf))
											.setAlpha(1f);
								} else {
									((ImageView) findViewById(R.id.btn_addf))
											.setAlpha(255);
								}

							}
						}

						// Poll labels and row styles are reset and selection reopens before
						// setQuestionDetails, which closes it again for a played quiz.
						// finalTime_last is cleared so a carried time is not added to the next
						// answer.
						setPollTextNull();
						enableSelection();

						isSelectionEnable = true;
						isUsedOptions = 0;

						selectedAnsPos = 0;

						finalTime_last = 0;

						setQuestionDetails(currentQue, false);

						if (!isQuizPlaied) {
							scroll_back
									.setBackgroundResource(R.drawable.scroll_back);
						}
					} else {

						// no questions left: move to the next page

						if (mCountDown != null) {
							mCountDown.cancel();
							myHandler.removeCallbacks(updateTimerMethod);
						}

						if (Quizt != null) {
							Quizt.cancel();
						}

						// The destination depends on login and quiz kind. A logged-in user goes to
						// QuizScoreActivity for a new quiz, QuizScoreFutureActivity for an
						// unplayed future quiz, and AppHomeActivity for a played one. A guest goes
						// to QuizScoreDemoActivity with the quiz kind in extras. Each clears the
						// stack above the target and finishes this screen.
						if (FooballApp.checkUserLogin()) {
							if (!isQuizPlaied && !isQuizFuture) {
								Intent ScoreIn = new Intent(QuizHomeScreen.this,
										QuizScoreActivity.class);
								ScoreIn.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								ScoreIn.putExtra("QUIZTYPE_POS", QUIZTYPE_POS);
								startActivity(ScoreIn);
								finish();
							} else if (!isQuizPlaied && isQuizFuture) {
								Intent ScoreIn = new Intent(QuizHomeScreen.this,
										QuizScoreFutureActivity.class);
								ScoreIn.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								ScoreIn.putExtra("QUIZTYPE_POS", QUIZTYPE_POS);
								startActivity(ScoreIn);
								finish();
							} else {
								Intent ScoreIn = new Intent(QuizHomeScreen.this,
										AppHomeActivity.class);
								ScoreIn.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(ScoreIn);
								finish();
							}
						} else {
							Intent ScoreIn = new Intent(QuizHomeScreen.this,
									QuizScoreDemoActivity.class);
							ScoreIn.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							ScoreIn.putExtra("QUIZTYPE_POS", QUIZTYPE_POS);
							ScoreIn.putExtra("isWhichQuiz", isWhichQuiz);
							ScoreIn.putExtra("isQuizFuture", isQuizFuture);
							startActivity(ScoreIn);
							finish();
						}
					}
				}
			}
			break;

		case R.id.btn_share_que:
			if (!isSelectionEnable && !isAnimationWorking) {

				if (mCountDown != null) {
					mCountDown.cancel();
					myHandler.removeCallbacks(updateTimerMethod);
				}

				if (Quizt != null) {
					Quizt.cancel();
				}

				if (FooballApp.checkUserLogin()) {
					prefManager.edit()
							.putBoolean(GeneralClass.isQuizRun, false).commit();
					prefManager.edit()
							.putInt(GeneralClass.QueLastTime, 0)
							.commit();

					// The question, index and quiz ids are kept in preferences alongside the
					// intent extras.
					prefManager
							.edit()
							.putString(GeneralClass.Share_QUE_QUE_ID, cqueID)
							.putString(GeneralClass.Share_QUE_currentQue,
									"" + currentQue)
							.putString(
									GeneralClass.Share_QUE_QUIZ_ID,
									""
											+ GeneralClass.items
													.get(QUIZTYPE_POS)
													.getQuizID()).commit();

					if (isHaveWebLink) {
						try {
							String ShareText = "";
							String Question = GeneralClass.QuestionItems.get(
									currentQue).getQuestion();

							String op1 = GeneralClass.QuestionItems.get(
									currentQue).getoption_one();

							String op2 = GeneralClass.QuestionItems.get(
									currentQue).getoption_two();

							String op3 = GeneralClass.QuestionItems.get(
									currentQue).getoption_three();

							String op4 = GeneralClass.QuestionItems.get(
									currentQue).getoption_four();

							int totalop = GeneralClass.QuestionItems.get(
									currentQue).getTotalQuizOptions();

							// A 2- or 3-option question lists only its options; any other count
							// lists all four, lettered A to D, followed by a fixed invitation
							// line.
							switch (totalop) {
							case 2:
								ShareText = "pergunta: " + Question + "<br><br>"
										+ "A. " + op1 + "<br>" + "B. " + op2
										+ "<br>";
								break;
							case 3:
								ShareText = "pergunta: " + Question + "<br><br>"
										+ "A. " + op1 + "<br>" + "B. " + op2
										+ "<br>" + "C. " + op3 + "<br>";
								break;
							default:
								ShareText = "pergunta: " + Question + "<br><br>"
										+ "A. " + op1 + "<br>" + "B. " + op2
										+ "<br>" + "C. " + op3 + "<br>"
										+ "D. " + op4;
								break;
							}

							ShareText += "<br><br>"
									+ " Por favor, confira a app Game7. Podes envontrar a aplica\u00e7\u00e3o nest link: - <br>"
									+ " https://play.google.com/store/apps/details?id=com.cyravo";

							Intent in = new Intent(QuizHomeScreen.this,
									OpenWebLinkActivity.class);
							in.putExtra(
									"WEBLINK",
									""
											+ GeneralClass.QuestionItems.get(
													currentQue).getWebLink());

							// Html.fromHtml turns the <br> markup into line breaks, and
							// concatenating with "" drops the spans, so plain text is passed.
							in.putExtra("QUESTION",
									""
											+ Html.fromHtml(ShareText));

							startActivity(in);

						} catch (Exception e) {
							e.printStackTrace();
						}

					} else {
						// Without a web link the share screen gets only the question, index and
						// quiz ids.
						Intent in = new Intent(QuizHomeScreen.this,
								ShareQuestionActivity.class);

						in.putExtra("QUE_ID", cqueID);
						in.putExtra("currentQue", "" + currentQue);
						in.putExtra("QUIZ_ID", GeneralClass.items
								.get(QUIZTYPE_POS).getQuizID());

						startActivity(in);
					}
				} else {
					prefManager.edit()
							.putBoolean(GeneralClass.isQuizRun, false).commit();
					prefManager.edit()
							.putInt(GeneralClass.QueLastTime, 0)
							.commit();
					Intent i = new Intent(QuizHomeScreen.this,
							RegDiaActivity.class);
					i.putExtra("isFrom", "login");
					startActivity(i);
				}
			} else {
				prefManager.edit().putBoolean(GeneralClass.isQuizRun, false)
						.commit();
				prefManager.edit()
						.putInt(GeneralClass.QueLastTime,
								0).commit();
			}

			break;

		default:
			break;
		}
	}

	/**
	 * Undoes what a previous question did to the rows: normal backgrounds, black text and visible
	 * labels, including rows hidden by removeOptions. Clickability is restored separately by
	 * setQuestionDetails.
	 */
	private void enableSelection() {

		line_op1.setBackgroundResource(R.drawable.image_ans_back);
		rad1.setBackgroundResource(R.drawable.image_ans_normal);
		text_option_one.setTextColor(Color.BLACK);
		rad1.setVisibility(TextView.VISIBLE);
		text_option_one.setVisibility(TextView.VISIBLE);

		line_op2.setBackgroundResource(R.drawable.image_ans_back);
		rad2.setBackgroundResource(R.drawable.image_ans_normal);
		text_option_two.setTextColor(Color.BLACK);
		rad2.setVisibility(TextView.VISIBLE);
		text_option_two.setVisibility(TextView.VISIBLE);

		line_op3.setBackgroundResource(R.drawable.image_ans_back);
		rad3.setBackgroundResource(R.drawable.image_ans_normal);
		text_option_three.setTextColor(Color.BLACK);
		rad3.setVisibility(TextView.VISIBLE);
		text_option_three.setVisibility(TextView.VISIBLE);

		line_op4.setBackgroundResource(R.drawable.image_ans_back);
		rad4.setBackgroundResource(R.drawable.image_ans_normal);
		text_option_four.setTextColor(Color.BLACK);
		rad4.setVisibility(TextView.VISIBLE);
		text_option_four.setVisibility(TextView.VISIBLE);
	}

	/**
	 * Scores the tapped answer against the correct position and closes the question. Afterwards it
	 * refreshes the score and fastest time over questions 0 to the current one and dims both
	 * lifelines. It also stores the lifeline code and, for a logged-in first play, writes the
	 * answer row through _DBHelper. With isFromone false the stored score fields are left
	 * unchanged.
	 */
	@SuppressLint("NewApi")
	private void checkCorrectans(int _currentQue, boolean isFromone) {

		if (!isQuizFuture) {
			String ans = GeneralClass.QuestionItems.get(_currentQue)
					.getCorrectAnswer();

			// selectedAnsPos holds the tapped position (1–4), and it is compared with the correct
			// position parsed from the question.
			if (selectedAnsPos == Integer.parseInt(ans)) {
				if (isFromone) {
					// A correct answer scores 100 plus the speed bonus, kept as this question's
					// UserScoreTotal.
					UserPoints += 100 + Plush_Points;

					GeneralClass.QuestionItems.get(_currentQue)
							.setUserScoreTotal("" + (100 + Plush_Points));
					GeneralClass.QuestionItems.get(_currentQue)
							.setUserScoreQue("100");
					GeneralClass.QuestionItems.get(_currentQue)
							.setUserScoreTime("" + Plush_Points);
					GeneralClass.QuestionItems.get(_currentQue)
							.setIsCorrectAns(1);
				}
			} else {

				// A wrong answer gets zero points and zero time, so it can never become the
				// fastest answer.
				if (isFromone) {
					UserPoints += 0;

					GeneralClass.QuestionItems.get(_currentQue)
							.setUserScoreTotal("0");
					GeneralClass.QuestionItems.get(_currentQue).setUserScoreQue(
							"0");
					GeneralClass.QuestionItems.get(_currentQue).setUserScoreTime(
							"0");
					GeneralClass.QuestionItems.get(_currentQue)
							.setIsCorrectAns(0);

					GeneralClass.QuestionItems.get(_currentQue)
							.setTimeCalSeconds(0L);
					GeneralClass.QuestionItems.get(_currentQue).setTimePerQue(0);

				}
				correctAnsPos = Integer.parseInt(ans);

				// The tapped row is passed first and painted red, and the correct row is painted
				// with the selected style; for example, tapped 2 with correct 4 gives row 2 red
				// and row 4 highlighted.
				setCorrectIncorrect(selectedAnsPos, Integer.parseInt(ans));
			}

			((TextView) findViewById(R.id.text_score)).setText(UserPoints + "");

			long FAST_QUE_Long = 0;

			// Unlike the search in setQuestionDetails, this one includes the question just
			// answered, so a fast correct answer shows at once.
			for (int i = 0; i <= _currentQue; i++) {

				long fastq = GeneralClass.QuestionItems.get(i)
						.getTimeCalSeconds();

				int iscorrect = GeneralClass.QuestionItems.get(i)
						.getIsCorrectAns();

				if (iscorrect == 1) {
					if (i == 0) {
						FAST_QUE_Long = fastq;
					} else {

						if (FAST_QUE_Long == 0) {
							FAST_QUE_Long = fastq;
						} else {
							if (fastq <= FAST_QUE_Long) {
								FAST_QUE_Long = fastq;
							}
						}
					}
				}
			}

			if (FAST_QUE_Long != 0) {
				int seconds = (int) (FAST_QUE_Long / 1000);
				int minutes = seconds / 60;
				seconds = seconds % 60;
				int milliseconds = (int) (FAST_QUE_Long % 1000);

				// Shown as seconds.milliseconds with minutes dropped. For example, 4250 ms shows "
				// 4.250" and 65050 ms shows " 5.050".
				text_best_score.setText(String.format("%2d", seconds) + "."
						+ String.format("%03d", milliseconds));
			} else {
				text_best_score.setText("0.0");
			}

			isSelectionEnable = false;

			if (OScurrentapiVersion >= Build.VERSION_CODES.HONEYCOMB) {
				btn_addf_ex.setAlpha(0.5f);
				((ImageView) findViewById(R.id.btn_addf)).setAlpha(0.5f);
			} else {
				btn_addf_ex.setAlpha(100);
				((ImageView) findViewById(R.id.btn_addf)).setAlpha(100);
			}

			GeneralClass.QuestionItems.get(_currentQue).setWhichOptions(
					isUsedOptions);

			// Only a logged-in user's first play is written. Each field is passed as a string,
			// with the user id from preferences and the time in ms last; an insert failure is only
			// logged.
			if (FooballApp.checkUserLogin() && !isQuizPlaied) {
				try {
					_DBHelper
							.insertData(
									""
											+ GeneralClass.items.get(QUIZTYPE_POS)
													.getQuizID(),
									""
											+ GeneralClass.QuestionItems.get(
													_currentQue).getQuestionId(),
									""
											+ GeneralClass.QuestionItems.get(
													_currentQue)
													.getIsCorrectAns(),
									""
											+ GeneralClass.QuestionItems.get(
													_currentQue).getTimePerQue(),
									""
											+ GeneralClass.QuestionItems.get(
													_currentQue)
													.getWhichOptions(),
									"" + GeneralClass.QuestionItems.get(_currentQue).getUsedOptions(),
									""
											+ GeneralClass.QuestionItems.get(
													_currentQue)
													.getUserScoreTime(),
									""
											+ GeneralClass.QuestionItems.get(
													_currentQue)
													.getUserScoreQue(),
									""
											+ GeneralClass.QuestionItems.get(
													_currentQue)
													.getUserScoreTotal(),
									""
											+ GeneralClass.QuestionItems.get(
													_currentQue).getUserAns(),
									prefManager.getString(GeneralClass.isUserID, ""),
									GeneralClass.QuestionItems.get(_currentQue).getTimeCalSeconds());
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("error insert", "error insert");
				}
				isSaveCurrentQuestionDetails = true;
			}

		} else {
			// Future quizzes are not scored yet: the answer id stored by selectAnswer is kept,
			// every score and time field is zeroed, and the lifeline code is recorded.
			isSelectionEnable = false;

			GeneralClass.QuestionItems.get(_currentQue).setUserScoreTotal("0");
			GeneralClass.QuestionItems.get(_currentQue).setUserScoreQue("0");
			GeneralClass.QuestionItems.get(_currentQue).setUserScoreTime("0");
			GeneralClass.QuestionItems.get(_currentQue).setIsCorrectAns(0);

			GeneralClass.QuestionItems.get(_currentQue).setTimeCalSeconds(0L);
			GeneralClass.QuestionItems.get(_currentQue).setTimePerQue(0);

			GeneralClass.QuestionItems.get(_currentQue).setWhichOptions(
					isUsedOptions);
		}
	}

	/**
	 * Walks rows 1 to 4, painting cpos red with an animation and spos with the selected style. A
	 * row matching neither is left as it is, and equal arguments paint only red.
	 */
	private void setCorrectIncorrect(int cpos, int spos) {
		for (int i = 1; i <= 4; i++) {
			if (i == cpos) {
				selectInAnsBack(i);
			} else if (i == spos) {
				selectCorrectAnsBack(i);
			}
		}
	}

	/**
	 * Each block restarts the timers when isQuizRun is still set. The countdown runs from
	 * QueLastTime seconds, the stopwatch from zero with finalTime_last holding the time measured
	 * before leaving, and Quizt from QuizLastTime. The lifeline blocks then apply the fifty-fifty
	 * or poll chosen through askLifeline. Each static flag is cleared first so it is applied only
	 * once.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (isOpenRegDiaActivity) {
			isOpenRegDiaActivity = false;

			if (prefManager.getBoolean(GeneralClass.isQuizRun, false)) {
				// onScreen - each question
				finalTime_last = prefManager.getLong(
						GeneralClass.QuizLastTimeSecond, 0);

				startTimmer(prefManager.getInt(
						GeneralClass.QueLastTime, 0) * 1000);
				startTime = SystemClock.uptimeMillis();
				myHandler.postDelayed(updateTimerMethod, 0);

				// -onScreen - each quiz
				startQuizTimer(prefManager
						.getInt(GeneralClass.QuizLastTime, 0));
			}
		}

		if (GeneralClass.isOpenFifty) {
			GeneralClass.isOpenFifty = false;

			if (prefManager.getBoolean(GeneralClass.isQuizRun, false)) {
				// onScreen - each question
				finalTime_last = prefManager.getLong(
						GeneralClass.QuizLastTimeSecond, 0);

				startTimmer(prefManager.getInt(
						GeneralClass.QueLastTime, 0) * 1000);
				startTime = SystemClock.uptimeMillis();
				myHandler.postDelayed(updateTimerMethod, 0);

				// -onScreen - each quiz
				startQuizTimer(prefManager
						.getInt(GeneralClass.QuizLastTime, 0));
			}

			manageFifty();
		}

		if (GeneralClass.isAudiancePoll) {

			GeneralClass.isAudiancePoll = false;

			if (prefManager.getBoolean(GeneralClass.isQuizRun, false)) {
				// onScreen - each question
				finalTime_last = prefManager.getLong(
						GeneralClass.QuizLastTimeSecond, 0);

				startTimmer(prefManager.getInt(
						GeneralClass.QueLastTime, 0) * 1000);
				startTime = SystemClock.uptimeMillis();
				myHandler.postDelayed(updateTimerMethod, 0);

				// -onScreen - each quiz
				startQuizTimer(prefManager
						.getInt(GeneralClass.QuizLastTime, 0));
			}

			manageAudiancePoll();
		}
	}

	/**
	 * Runs on returning to a stopped screen, before onResume, and restarts the timers the same way
	 * when isQuizRun is set.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		isOpenExActivity = false;
		
		if(prefManager.getBoolean(GeneralClass.isQuizRun, false)){
			isOpenRegDiaActivity = false;

			// onScreen - each question
			finalTime_last = prefManager.getLong(
					GeneralClass.QuizLastTimeSecond, 0);

			startTimmer(prefManager.getInt(
					GeneralClass.QueLastTime, 0) * 1000);
			startTime = SystemClock.uptimeMillis();
			myHandler.postDelayed(updateTimerMethod, 0);

			// -onScreen - each quiz
			startQuizTimer(prefManager.getInt(GeneralClass.QuizLastTime, 0));
				
		}
	}

	// ShowMessageActivity asks first; onResume applies the lifeline if it was confirmed.
	private void askLifeline(String isFrom) {
		// Any value other than "FIF" counts as the audience poll; the static flag is set before
		// the dialog starts so it is in place when onResume runs on return.
		if (isFrom.equals("FIF")) {
			GeneralClass.isOpenFifty = true;
		} else {
			GeneralClass.isAudiancePoll = true;
		}
		startActivity(new Intent(this, ShowMessageActivity.class).putExtra("isFrom", isFrom));
	}

	/**
	 * onClick handler for back and the two lifeline buttons. A lifeline can be asked for only on
	 * an unplayed quiz and only once per quiz, tracked by the isUsed preferences that onDestroy
	 * clears.
	 */
	public void mClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		case R.id.btn_addf:
			if (!isQuizPlaied) {
				boolean isused1 = prefManager.getBoolean(
						GeneralClass.isUsedAOptions, false);

				if (!isused1) {
					// A countdown with the question still open means a live, unanswered question.
					// Future quizzes have no countdown, so the poll has its own branch for them;
					// fifty-fifty has none.
					if (mCountDown != null && isSelectionEnable) {
						askLifeline("AUD");
					} else {
						if (isQuizFuture && !isQuizPlaied) {
							askLifeline("AUD");
						} else {
							prefManager.edit()
									.putBoolean(GeneralClass.isQuizRun, false)
									.commit();
							prefManager.edit()
									.putInt(GeneralClass.QueLastTime,
											0).commit();
						}
					}
				}
			}

			break;

		case R.id.btn_addf_ex:
			if (!isQuizPlaied) {
				boolean isused2 = prefManager.getBoolean(
						GeneralClass.isUsedFOptions, false);

				// Fifty-fifty also needs at least three options on the question.
				if (!isused2 && totalop != 1 && totalop != 2) {
					if (mCountDown != null && isSelectionEnable) {
						askLifeline("FIF");
					} else {
						prefManager.edit()
								.putBoolean(GeneralClass.isQuizRun, false)
								.commit();
						prefManager.edit()
								.putInt(GeneralClass.QueLastTime,
										0).commit();
					}
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Lifeline-used flags are cleared so the next quiz starts with both lifelines available; a
		// screen rebuilt for a new configuration keeps them.
		if (!isChangingConfigurations()) prefManager.edit().remove(GeneralClass.isUsedAOptions)
				.remove(GeneralClass.isUsedAOptionsquiz_id)
				.remove(GeneralClass.isUsedAOptions_uid)
				.remove(GeneralClass.isUsedFOptions)
				.remove(GeneralClass.isUsedFOptionsquiz_id)
				.remove(GeneralClass.isUsedFOptions_uid).commit();

		// saveDATA runs before the timers are cancelled; it writes a resume point only for a
		// logged-in user on an unplayed quiz with a question left.
		saveDATA();

		if (mCountDown != null) {
			mCountDown.cancel();
			myHandler.removeCallbacks(updateTimerMethod);
		}
		if (Quizt != null) {
			Quizt.cancel();
		}

	}

	/**
	 * Stops both question timers first, so any highlight freezes the clock. Row pos is then
	 * painted as chosen, with the blue variant on future quizzes, and the other three rows are
	 * reset. The row is animated with the listener that sets isAnimationWorking. A pos outside 1–4
	 * only stops the timers.
	 */
	public void selectAnsBack(int pos) {

		if (mCountDown != null) {
			mCountDown.cancel();
			myHandler.removeCallbacks(updateTimerMethod);
		}

		switch (pos) {
		case 1:
			if (isQuizFuture) {
				line_op1.setBackgroundResource(R.drawable.image_ans_back_select_blue);
			} else {
				line_op1.setBackgroundResource(R.drawable.image_ans_back_select);
			}
			rad1.setBackgroundResource(R.drawable.image_ans_selected);

			line_op2.setBackgroundResource(R.drawable.image_ans_back);
			rad2.setBackgroundResource(R.drawable.image_ans_normal);

			line_op3.setBackgroundResource(R.drawable.image_ans_back);
			rad3.setBackgroundResource(R.drawable.image_ans_normal);

			line_op4.setBackgroundResource(R.drawable.image_ans_back);
			rad4.setBackgroundResource(R.drawable.image_ans_normal);

			text_option_one.setTextColor(Color.WHITE);
			text_option_two.setTextColor(Color.BLACK);
			text_option_three.setTextColor(Color.BLACK);
			text_option_four.setTextColor(Color.BLACK);
			startAnimation(line_op1, R.anim.tween, true);
			break;
		case 2:
			line_op1.setBackgroundResource(R.drawable.image_ans_back);
			rad1.setBackgroundResource(R.drawable.image_ans_normal);

			if (isQuizFuture) {
				line_op2.setBackgroundResource(R.drawable.image_ans_back_select_blue);
			} else {
				line_op2.setBackgroundResource(R.drawable.image_ans_back_select);
			}
			rad2.setBackgroundResource(R.drawable.image_ans_selected);

			line_op3.setBackgroundResource(R.drawable.image_ans_back);
			rad3.setBackgroundResource(R.drawable.image_ans_normal);

			line_op4.setBackgroundResource(R.drawable.image_ans_back);
			rad4.setBackgroundResource(R.drawable.image_ans_normal);

			text_option_one.setTextColor(Color.BLACK);
			text_option_two.setTextColor(Color.WHITE);
			text_option_three.setTextColor(Color.BLACK);
			text_option_four.setTextColor(Color.BLACK);
			startAnimation(line_op2, R.anim.tween, true);
			break;
		case 3:
			line_op1.setBackgroundResource(R.drawable.image_ans_back);
			rad1.setBackgroundResource(R.drawable.image_ans_normal);

			line_op2.setBackgroundResource(R.drawable.image_ans_back);
			rad2.setBackgroundResource(R.drawable.image_ans_normal);

			if (isQuizFuture) {
				line_op3.setBackgroundResource(R.drawable.image_ans_back_select_blue);
			} else {
				line_op3.setBackgroundResource(R.drawable.image_ans_back_select);
			}
			rad3.setBackgroundResource(R.drawable.image_ans_selected);

			line_op4.setBackgroundResource(R.drawable.image_ans_back);
			rad4.setBackgroundResource(R.drawable.image_ans_normal);

			text_option_one.setTextColor(Color.BLACK);
			text_option_two.setTextColor(Color.BLACK);
			text_option_three.setTextColor(Color.WHITE);
			text_option_four.setTextColor(Color.BLACK);
			startAnimation(line_op3, R.anim.tween, true);
			break;

		case 4:
			line_op1.setBackgroundResource(R.drawable.image_ans_back);
			rad1.setBackgroundResource(R.drawable.image_ans_normal);

			line_op2.setBackgroundResource(R.drawable.image_ans_back);
			rad2.setBackgroundResource(R.drawable.image_ans_normal);

			line_op3.setBackgroundResource(R.drawable.image_ans_back);
			rad3.setBackgroundResource(R.drawable.image_ans_normal);

			if (isQuizFuture) {
				line_op4.setBackgroundResource(R.drawable.image_ans_back_select_blue);
			} else {
				line_op4.setBackgroundResource(R.drawable.image_ans_back_select);
			}
			rad4.setBackgroundResource(R.drawable.image_ans_selected);

			text_option_one.setTextColor(Color.BLACK);
			text_option_two.setTextColor(Color.BLACK);
			text_option_three.setTextColor(Color.BLACK);
			text_option_four.setTextColor(Color.WHITE);
			startAnimation(line_op4, R.anim.tween, true);
			break;

		default:
			break;
		}

	}

	/**
	 * Paints only row pos with the selected style and white text, without touching the other rows
	 * or starting an animation; an out-of-range pos does nothing.
	 */
	public void selectCorrectAnsBack(int pos) {
		switch (pos) {
		case 1:
			line_op1.setBackgroundResource(R.drawable.image_ans_back_select);
			rad1.setBackgroundResource(R.drawable.image_ans_selected);
			text_option_one.setTextColor(Color.WHITE);
			break;
		case 2:
			line_op2.setBackgroundResource(R.drawable.image_ans_back_select);
			rad2.setBackgroundResource(R.drawable.image_ans_selected);
			text_option_two.setTextColor(Color.WHITE);
			break;
		case 3:
			line_op3.setBackgroundResource(R.drawable.image_ans_back_select);
			rad3.setBackgroundResource(R.drawable.image_ans_selected);
			text_option_three.setTextColor(Color.WHITE);
			break;

		case 4:
			line_op4.setBackgroundResource(R.drawable.image_ans_back_select);
			rad4.setBackgroundResource(R.drawable.image_ans_selected);
			text_option_four.setTextColor(Color.WHITE);
			break;

		default:
			break;
		}
	}

	/**
	 * Paints row pos red with white text and animates it; the other rows are left as they are.
	 */
	public void selectInAnsBack(int pos) {
		switch (pos) {
		case 1:
			line_op1.setBackgroundResource(R.drawable.image_ans_back_select_red);
			rad1.setBackgroundResource(R.drawable.image_ans_selected);
			text_option_one.setTextColor(Color.WHITE);
			startAnimation(line_op1, R.anim.tween, true);
			break;
		case 2:
			line_op2.setBackgroundResource(R.drawable.image_ans_back_select_red);
			rad2.setBackgroundResource(R.drawable.image_ans_selected);
			text_option_two.setTextColor(Color.WHITE);
			startAnimation(line_op2, R.anim.tween, true);
			break;
		case 3:
			line_op3.setBackgroundResource(R.drawable.image_ans_back_select_red);
			rad3.setBackgroundResource(R.drawable.image_ans_selected);
			text_option_three.setTextColor(Color.WHITE);
			startAnimation(line_op3, R.anim.tween, true);
			break;

		case 4:
			line_op4.setBackgroundResource(R.drawable.image_ans_back_select_red);
			rad4.setBackgroundResource(R.drawable.image_ans_selected);
			text_option_four.setTextColor(Color.WHITE);
			startAnimation(line_op4, R.anim.tween, true);
			break;

		default:
			break;
		}

	}

	// hides the given option
	public void removeOptions(int pos) {
		// Only the label views go GONE, so the row remains as an empty, unclickable box. A pos of
		// 0, as left by an unset fifty-fifty pick, does nothing.
		switch (pos) {
		case 1:
			line_op1.setBackgroundResource(R.drawable.image_ans_back);
			line_op1.setClickable(false);
			rad1.setVisibility(TextView.GONE);
			text_option_one.setVisibility(TextView.GONE);
			break;
		case 2:
			line_op2.setBackgroundResource(R.drawable.image_ans_back);
			line_op2.setClickable(false);
			rad2.setVisibility(TextView.GONE);
			text_option_two.setVisibility(TextView.GONE);
			break;
		case 3:
			line_op3.setBackgroundResource(R.drawable.image_ans_back);
			line_op3.setClickable(false);
			rad3.setVisibility(TextView.GONE);
			text_option_three.setVisibility(TextView.GONE);
			break;
		case 4:
			line_op4.setBackgroundResource(R.drawable.image_ans_back);
			line_op4.setClickable(false);
			rad4.setVisibility(TextView.GONE);
			text_option_four.setVisibility(TextView.GONE);
			break;

		default:
			break;
		}

	}

	// ----------save data---------------

	public void saveDATA() {

		// Save the quiz progress to shared preferences, while a question is left to resume at
		if (FooballApp.checkUserLogin() && !isQuizPlaied && currentQue < GeneralClass.QuestionItems.size()) {

			// Values are written as strings; onCreate reads them back with Integer.parseInt for
			// the index and quiz id and compares the user id.
			SharedPreferences.Editor editior = prefManager.edit();
			editior.putBoolean(GeneralClass.isSavequiz, true);
			editior.putString(GeneralClass.isSavequestion_id, currentQue + "");
			editior.putString(GeneralClass.isSavequiz_id,
					"" + GeneralClass.items.get(QUIZTYPE_POS).getQuizID());
			editior.putString(GeneralClass.isSaveuser_id,
					"" + prefManager.getString(GeneralClass.isUserID, ""));
			editior.commit();
		}
	}

	/**
	 * Removes two wrong options of the current question and records fifty-fifty as spent. k lists
	 * the three wrong positions; for example, correct 3 gives {1, 2, 4}. randInt is asked for two
	 * picks up to ten times, and the loop stops at the first pair that differs.
	 */
	@SuppressLint("NewApi")
	public void manageFifty() {

		int[] k = null;
		int CorrectAns = Integer.parseInt(GeneralClass.QuestionItems.get(
				currentQue).getCorrectAnswer());

		switch (CorrectAns) {
		case 1:
			int[] withoutOne = { 2, 3, 4 };
			k = withoutOne;
			break;
		case 2:
			int[] withoutTwo = { 1, 3, 4 };
			k = withoutTwo;
			break;
		case 3:
			int[] withoutThree = { 1, 2, 4 };
			k = withoutThree;
			break;
		case 4:
			int[] withoutFour = { 1, 2, 3 };
			k = withoutFour;
			break;
		default:
			break;
		}

		for (int i = 0; i < 10; i++) {

			firstoption = GeneralClass.randInt(k, CorrectAns);
			secondoption = GeneralClass.randInt(k, CorrectAns);
			if (firstoption != secondoption) {
				break;
			}
		}

		removeOptions(firstoption);
		removeOptions(secondoption);

		setPollTextNull_fif(firstoption);
		setPollTextNull_fif(secondoption);

		// The used-options flag is false on the first question and true on any later one.
		if (currentQue == 0) {
			GeneralClass.QuestionItems.get(currentQue).setUsedOptions(false);
		} else {
			GeneralClass.QuestionItems.get(currentQue).setUsedOptions(true);
		}
		if (isUsedOptions == 0) {
			isUsedOptions = 1;
		} else if (isUsedOptions == 2) {
			isUsedOptions = 3;
		}

		if (OScurrentapiVersion >= Build.VERSION_CODES.HONEYCOMB) {
			btn_addf_ex.setAlpha(0.5f);
		} else {
			btn_addf_ex.setAlpha(100);
		}

		// The spent flag and its quiz and user ids are removed again in onDestroy.
		// SaveStateisUsedFOptions and the two picks are kept for the restore path, which clears
		// the flag once applied.
		Editor edit = prefManager.edit();

		edit.putBoolean(GeneralClass.isUsedFOptions, true);

		edit.putBoolean("SaveStateisUsedFOptions", true);

		edit.putInt("SaveState50option1", firstoption);
		edit.putInt("SaveState50option2", secondoption);

		edit.putString(GeneralClass.isUsedFOptionsquiz_id, quiz_id);
		edit.putString(GeneralClass.isUsedFOptions_uid,
				prefManager.getString(GeneralClass.isUserID, ""));

		edit.commit();

	}

	/**
	 * Shows the stored audience percentages next to the visible options. If every rating for the
	 * question's option count is "0%", an even split is shown instead: 50% for two options, 33%
	 * for three, 25% for four.
	 */
	@SuppressLint("NewApi")
	public void manageAudiancePoll() {

		if (currentQue == 0) {
			GeneralClass.QuestionItems.get(currentQue).setUsedOptions(false);
		} else {
			GeneralClass.QuestionItems.get(currentQue).setUsedOptions(true);
		}
		if (isUsedOptions == 0) {
			isUsedOptions = 2;
		} else if (isUsedOptions == 1) {
			isUsedOptions = 3;
		}

		GeneralClass.rat1 = 0;
		GeneralClass.rat2 = 0;
		GeneralClass.rat3 = 0;
		GeneralClass.rat4 = 0;

		String rat1, rat2, rat3, rat4;

		rat1 = GeneralClass.QuestionItems.get(currentQue).getaud_rat_one();
		rat2 = GeneralClass.QuestionItems.get(currentQue).getaud_rat_two();

		if (totalop == 3) {
			rat3 = GeneralClass.QuestionItems.get(currentQue).getaud_rat_three();

			if (rat1.equalsIgnoreCase("0%") && rat2.equalsIgnoreCase("0%")
					&& rat3.equalsIgnoreCase("0%")) {

				text_option_poll_1.setText("33%");
				text_option_poll_2.setText("33%");
				text_option_poll_3.setText("33%");
			} else {
				text_option_poll_1.setText("" + rat1);
				text_option_poll_2.setText("" + rat2);
				text_option_poll_3.setText("" + rat3);
			}

		} else if (totalop == 2) {
			if (rat1.equalsIgnoreCase("0%") && rat2.equalsIgnoreCase("0%")) {

				text_option_poll_1.setText("50%");
				text_option_poll_2.setText("50%");

			} else {
				text_option_poll_1.setText("" + rat1);
				text_option_poll_2.setText("" + rat2);
			}

		} else {
			rat3 = GeneralClass.QuestionItems.get(currentQue).getaud_rat_three();
			rat4 = GeneralClass.QuestionItems.get(currentQue).getaud_rat_four();

			if (rat1.equalsIgnoreCase("0%") && rat2.equalsIgnoreCase("0%")
					&& rat3.equalsIgnoreCase("0%") && rat4.equalsIgnoreCase("0%")) {

				text_option_poll_1.setText("25%");
				text_option_poll_2.setText("25%");
				text_option_poll_3.setText("25%");
				text_option_poll_4.setText("25%");

			} else {

				text_option_poll_1.setText("" + rat1);
				text_option_poll_2.setText("" + rat2);
				text_option_poll_3.setText("" + rat3);
				text_option_poll_4.setText("" + rat4);
			}
		}

		// Labels of options already removed by fifty-fifty on this question are blanked again;
		// setQuestionDetails resets both picks to 0 for each question.
		if (firstoption != 0 && secondoption != 0) {
			// remove two option

			setPollTextNull_fif(firstoption);
			setPollTextNull_fif(secondoption);

		}

		if (OScurrentapiVersion >= Build.VERSION_CODES.HONEYCOMB) {
			((ImageView) findViewById(R.id.btn_addf)).setAlpha(0.5f);
		} else {
			((ImageView) findViewById(R.id.btn_addf)).setAlpha(100);
		}

		Editor edit = prefManager.edit();

		edit.putBoolean(GeneralClass.isUsedAOptions, true);

		edit.putBoolean("SaveStateAudianceUse", true);

		edit.putString(GeneralClass.isUsedAOptionsquiz_id, quiz_id);
		edit.putString(GeneralClass.isUsedAOptions_uid,
				prefManager.getString(GeneralClass.isUserID, ""));

		edit.commit();

	}

	/**
	 * Blanks all four poll labels; used at start-up and before each new question.
	 */
	public void setPollTextNull() {
		text_option_poll_1.setText("");
		text_option_poll_2.setText("");
		text_option_poll_3.setText("");
		text_option_poll_4.setText("");
	}

	public void setPollTextNull_fif(int i) {
		switch (i) {
		case 1:
			text_option_poll_1.setText("");
			break;
		case 2:
			text_option_poll_2.setText("");
			break;
		case 3:
			text_option_poll_3.setText("");
			break;
		case 4:
			text_option_poll_4.setText("");
			break;

		default:
			break;
		}
	}

	/**
	 * hasVibrator exists only from Honeycomb, so older devices vibrate without the check; each
	 * call vibrates for 700 ms.
	 */
	@SuppressLint("NewApi")
	protected void vibrateDevice() {
		Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		if (OScurrentapiVersion >= Build.VERSION_CODES.HONEYCOMB) {
			if (v.hasVibrator()) {
				v.vibrate(700);
			}
		} else {
			v.vibrate(700);
		}

	}

	/**
	 * Starts resId on v and remembers v for stopAnimation. With nextPuzzleOnEnd the listener holds
	 * isAnimationWorking true for the run, then resets the scroll background and forgets the view.
	 * A null v only clears the remembered view.
	 */
	public void startAnimation(View v, int resId, Boolean nextPuzzleOnEnd) {
		CurrentAnim_View = v;
		if (v != null) {
			Animation anim = AnimationUtils.loadAnimation(
					getApplicationContext(), resId);

			anim.setFillAfter(false);

			v.setAnimation(anim);

			if (nextPuzzleOnEnd) {
				anim.setAnimationListener(new AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
						isAnimationWorking = true;
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						Log.e("enable next question button",
								"enable next question button");
						isAnimationWorking = false;
						scroll_back
								.setBackgroundResource(R.drawable.scroll_back);
						CurrentAnim_View = null;
					}
				});
			}
			v.startAnimation(anim);
		}
	}

	/**
	 * Clears any highlight or favourite animation still tracked; Next calls it before moving to
	 * another question.
	 */
	public void stopAnimation() {
		if (CurrentAnim_View != null) {
			CurrentAnim_View.clearAnimation();
		}

		if (CurrentAnim_View1 != null) {
			CurrentAnim_View1.clearAnimation();
		}
	}

	/**
	 * Like startAnimation but for the favourite icon: during the run the icon shows its green
	 * variant and isAnimationWorking is true, and afterwards the normal icon returns.
	 */
	public void startAnimation1(View v, int resId, Boolean nextPuzzleOnEnd) {
		CurrentAnim_View1 = v;
		if (v != null) {
			Animation anim1 = AnimationUtils.loadAnimation(
					getApplicationContext(), resId);

			anim1.setFillAfter(false);

			v.setAnimation(anim1);

			if (nextPuzzleOnEnd) {
				anim1.setAnimationListener(new AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
						btn_fav_que
								.setBackgroundResource(R.drawable.app_like_icon_green);
						isAnimationWorking = true;
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						btn_fav_que
								.setBackgroundResource(R.drawable.app_like_icon);
						isAnimationWorking = false;
						CurrentAnim_View1 = null;
					}
				});
			}
			v.startAnimation(anim1);
		}
	}

	// --------------------------Code for savedinstance state----//
	@Override
	protected void onSaveInstanceState(Bundle outState) {

		// Only an answered question is snapshotted; the SaveStateisSelectionEnable flag tells
		// onCreate whether to rebuild it or to close the screen.
		SharedPreferences.Editor pedit = prefManager.edit();

		if (!isSelectionEnable) {
			saveQuizQuestiondata();
			pedit.putBoolean("SaveStateisSelectionEnable", false);
		} else {
			pedit.putBoolean("SaveStateisSelectionEnable", true);
		}
		pedit.commit();

		// Always call the superclass so it can save the view hierarchy state
		super.onSaveInstanceState(outState);
	}

	/**
	 * Clears the saved-question table and rewrites every question in the list with its answer,
	 * score and lifeline fields, then stores the screen state in preferences.
	 * SaveStateIsCorrectAns holds selectedAnsPos and SaveStateIsUserSelectAns holds correctAnsPos,
	 * and the restore path reads them the same way.
	 */
	private void saveQuizQuestiondata() {
		_DBHelper.deleteQuizQuestion_master();

		SharedPreferences.Editor pedit = prefManager.edit();
		pedit.putInt("SaveStateCQuePos", currentQue);
		pedit.putInt("SaveStateQUIZTYPE_POS", QUIZTYPE_POS);
		pedit.putString("SaveStateisWhichQuiz", isWhichQuiz);

		pedit.putString("SaveStatetext_best_score",
				text_best_score.getText().toString());

		pedit.putString("SaveStateUserPoints", "" + UserPoints);
		pedit.putString("SaveStatemyProgress", "" + myProgress.getProgress());

		pedit.putBoolean("SaveStateisQuizFuture", isQuizFuture);

		pedit.putString(
				"SaveStatetext_que_time",
				""
						+ ((TextView) findViewById(R.id.text_que_time))
								.getText().toString());

		pedit.putInt("SaveStateIsUserSelectAns", correctAnsPos);
		pedit.putInt("SaveStateIsCorrectAns", selectedAnsPos);

		pedit.putInt("SaveStateBottomProg", GeneralClass.progress);

		pedit.commit();

		if ((GeneralClass.QuestionItems.size()) > 0) {
			for (int j = 0; j < GeneralClass.QuestionItems.size(); j++) {
				// Each row is inserted in its own try, so one failing question does not stop the
				// others.
				try {
					_DBHelper.insertQuisquestions(
							GeneralClass.QuestionItems.get(j).getQuestionId(),
							GeneralClass.QuestionItems.get(j).getQuestion(),
							GeneralClass.QuestionItems.get(j)
									.getCorrectAnswer(), GeneralClass.QuestionItems
									.get(j).getWebLink(), GeneralClass.QuestionItems
									.get(j).getisHaveWebLink(),
							GeneralClass.QuestionItems.get(j).getoption_one(),
							GeneralClass.QuestionItems.get(j).getoption_two(),
							GeneralClass.QuestionItems.get(j).getoption_three(),
							GeneralClass.QuestionItems.get(j).getoption_four(),
							GeneralClass.QuestionItems.get(j)
									.getoption_one_id(),
							GeneralClass.QuestionItems.get(j)
									.getoption_two_id(),
							GeneralClass.QuestionItems.get(j)
									.getoption_three_id(),
							GeneralClass.QuestionItems.get(j)
									.getoption_four_id(), GeneralClass.QuestionItems
									.get(j).getaud_rat_one(),
							GeneralClass.QuestionItems.get(j).getaud_rat_two(),
							GeneralClass.QuestionItems.get(j)
									.getaud_rat_three(),
							GeneralClass.QuestionItems.get(j).getaud_rat_four(),
							GeneralClass.QuestionItems.get(j)
									.getTotalQuizOptions(),
							GeneralClass.QuestionItems.get(j).getTimePerQue(),
							"" + GeneralClass.QuestionItems.get(j).getTimeCalSeconds(),
							GeneralClass.QuestionItems.get(j).getUserAns(),
							GeneralClass.QuestionItems.get(j)
									.getUserScoreTotal(), GeneralClass.QuestionItems
									.get(j).getUserScoreQue(),
							GeneralClass.QuestionItems.get(j)
									.getUserScoreTime(),
							GeneralClass.QuestionItems.get(j).getUsedOptions(),
							GeneralClass.QuestionItems.get(j).getWhichOptions());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	private void getQuestionDetailsFromDB() {
		new LoadSavedQuizTask().execute();
	}

	/**
	 * Set in onCreate from whether a saved bundle exists; it selects the restore path.
	 */
	public boolean LoadQuizFromdb = false;

	/**
	 * Reloads the saved quiz through _DBHelper off the UI thread behind a non-cancelable dialog.
	 * onPostExecute then rebuilds the answered question: header, score, time label, answer
	 * colours, used lifelines and bottom progress.
	 */
	private class LoadSavedQuizTask extends AsyncTask<String, Void, String> {
		private MyProgressDialog pDialog;

		@Override
		protected String doInBackground(String... params) {

			String masterLoaded;
			// A failure in either load is only printed; the task still returns "true", so
			// onPostExecute takes the restore branch.
			try {
				_DBHelper.getQuizTable_master();
				masterLoaded = "true";
			} catch (Exception e) {
				masterLoaded = "false";
				e.printStackTrace();
			}

			String questionsLoaded;
			try {
				_DBHelper.getQuizQuestionDetails();
				questionsLoaded = "true";
			} catch (Exception e) {
				questionsLoaded = "false";
				e.printStackTrace();
			}

			if (questionsLoaded.equalsIgnoreCase("true")
					&& masterLoaded.equalsIgnoreCase("true")) {

			}
			return "true";
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(String result) {

			if (pDialog != null) {
				pDialog.dismiss();
			}

			if (result.equalsIgnoreCase("true")) {

				((TextView) findViewById(R.id.action_title)).setText(""
						+ GeneralClass.items.get(QUIZTYPE_POS).getQuizName());

				quiz_id = GeneralClass.items.get(QUIZTYPE_POS).getQuizID();
				isSaveuser_id = prefManager.getString(
						GeneralClass.isSaveuser_id, "");

				isQuizPlaied = GeneralClass.items.get(QUIZTYPE_POS)
						.getIsPlayed();

				// Future status comes from the snapshot, played status from the quiz item.
				isQuizFuture = prefManager.getBoolean(
						"SaveStateisQuizFuture", false);

				if (!isQuizFuture) {
					if (isQuizPlaied) {

						scroll_back
								.setBackgroundResource(R.drawable.scroll_back);

						if (OScurrentapiVersion >= Build.VERSION_CODES.HONEYCOMB) {
							btn_addf_ex.setAlpha(0.5f);
							((ImageView) findViewById(R.id.btn_addf))
									.setAlpha(0.5f);
						} else {
							btn_addf_ex.setAlpha(100);
							((ImageView) findViewById(R.id.btn_addf))
									.setAlpha(100);
						}

					} else {
						scroll_back
								.setBackgroundResource(R.drawable.scroll_back);
					}
				}

				// ------------------set score--------------------------------//
				try {
					String SaveStatetext_best_score = prefManager.getString(
							"SaveStatetext_best_score", "");

					if (!SaveStatetext_best_score.equalsIgnoreCase("")) {
						text_best_score.setText(""
								+ SaveStatetext_best_score);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					String SaveStateUserPoints = prefManager.getString(
							"SaveStateUserPoints", "");

					if (!SaveStateUserPoints.equalsIgnoreCase("")) {
						((TextView) findViewById(R.id.text_score))
								.setText(""
										+ SaveStateUserPoints);
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}

				try {
					String SaveStatetext_que_time = prefManager.getString(
							"SaveStatetext_que_time", "");

					if (!SaveStatetext_que_time.equalsIgnoreCase("")) {
						((TextView) findViewById(R.id.text_que_time))
								.setText(""
										+ SaveStatetext_que_time);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (!isQuizFuture) {

					// The user's answer id is compared with the id of the correct option. Equal
					// ids repaint the correct row as chosen. Otherwise the tapped row is shown red
					// and the saved correct row as selected, matching the look after a wrong tap.
					String correct = GeneralClass.QuestionItems
							.get(currentQue).getCorrectAnswer();

					String coreectqueid = "0";
					int selection = 0;

					switch (Integer.parseInt(correct)) {
					case 1:
						selection = 1;
						coreectqueid = GeneralClass.QuestionItems.get(currentQue)
								.getoption_one_id();
						break;

					case 2:
						selection = 2;
						coreectqueid = GeneralClass.QuestionItems.get(currentQue)
								.getoption_two_id();
						break;

					case 3:
						selection = 3;
						coreectqueid = GeneralClass.QuestionItems.get(currentQue)
								.getoption_three_id();
						break;

					case 4:
						selection = 4;
						coreectqueid = GeneralClass.QuestionItems.get(currentQue)
								.getoption_four_id();
						break;

					default:
						break;
					}

					String userans = GeneralClass.QuestionItems.get(currentQue)
							.getUserAns();

					selectedAnsPos = prefManager.getInt("SaveStateIsCorrectAns", 0);

					isSelectionEnable = false;

					if (Integer.parseInt(coreectqueid) == Integer
							.parseInt(userans)) {
						selectAnsBack(selection);
					} else {
						selectInAnsBack(prefManager.getInt(
								"SaveStateIsCorrectAns", 0));

						selectCorrectAnsBack(prefManager.getInt(
								"SaveStateIsUserSelectAns", 0));
					}

					// SaveStateUserPoints is written with every snapshot, so it parses to a number
					// here.
					UserPoints = Integer.parseInt(prefManager.getString(
							"SaveStateUserPoints", ""));

					// isFromSave true keeps setQuestionDetails from starting timers or recounting
					// the score for an already answered question.
					setQuestionDetails(currentQue, true);

					if (prefManager.getBoolean("SaveStateisUsedFOptions", false)) {
						// remove two option
						try {

							removeOptions(prefManager.getInt(
									"SaveState50option1", 0));
							removeOptions(prefManager.getInt(
									"SaveState50option2", 0));

							setPollTextNull_fif(prefManager.getInt(
									"SaveState50option1", 0));
							setPollTextNull_fif(prefManager.getInt(
									"SaveState50option2", 0));

							firstoption = prefManager.getInt(
									"SaveState50option1", 0);
							secondoption = prefManager.getInt(
									"SaveState50option2", 0);

							// The flag is cleared once applied, so a later restore without a new
							// fifty-fifty does not remove options again.
							prefManager.edit()
									.putBoolean("SaveStateisUsedFOptions",
											false).commit();

						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						firstoption = 0;
						secondoption = 0;
					}

					// The poll is rebuilt with the same even-split rule as manageAudiancePoll,
					// then its flag is cleared.
					if (prefManager.getBoolean("SaveStateAudianceUse", false)) {

						String rat1 = GeneralClass.QuestionItems
								.get(currentQue).getaud_rat_one();
						String rat2 = GeneralClass.QuestionItems
								.get(currentQue).getaud_rat_two();

						if (totalop == 3) {

							String rat3 = GeneralClass.QuestionItems
									.get(currentQue).getaud_rat_three();

							if (rat1.equalsIgnoreCase("0%")
									&& rat2.equalsIgnoreCase("0%")
									&& rat3.equalsIgnoreCase("0%")) {

								text_option_poll_1.setText("33%");
								text_option_poll_2.setText("33%");
								text_option_poll_3.setText("33%");
							} else {
								text_option_poll_1.setText("" + rat1);
								text_option_poll_2.setText("" + rat2);
								text_option_poll_3.setText("" + rat3);
							}

						} else if (totalop == 2) {
							if (rat1.equalsIgnoreCase("0%")
									&& rat2.equalsIgnoreCase("0%")) {

								text_option_poll_1.setText("50%");
								text_option_poll_2.setText("50%");

							} else {
								text_option_poll_1.setText("" + rat1);
								text_option_poll_2.setText("" + rat2);
							}

						} else {

							String rat3 = GeneralClass.QuestionItems
									.get(currentQue).getaud_rat_three();
							String rat4 = GeneralClass.QuestionItems
									.get(currentQue).getaud_rat_four();

							if (rat1.equalsIgnoreCase("0%")
									&& rat2.equalsIgnoreCase("0%")
									&& rat3.equalsIgnoreCase("0%")
									&& rat4.equalsIgnoreCase("0%")) {

								text_option_poll_1.setText("25%");
								text_option_poll_2.setText("25%");
								text_option_poll_3.setText("25%");
								text_option_poll_4.setText("25%");

							} else {

								text_option_poll_1.setText("" + rat1);
								text_option_poll_2.setText("" + rat2);
								text_option_poll_3.setText("" + rat3);
								text_option_poll_4.setText("" + rat4);
							}
						}

						if (firstoption != 0 && secondoption != 0) {
							// remove two option
							setPollTextNull_fif(firstoption);
							setPollTextNull_fif(secondoption);

						}

						prefManager.edit()
								.putBoolean("SaveStateAudianceUse", false)
								.commit();

					}

					// The restored question is already answered, so both lifeline buttons are
					// dimmed.
					if (OScurrentapiVersion >= Build.VERSION_CODES.HONEYCOMB) {
						btn_addf.setAlpha(0.5f);
						btn_addf_ex.setAlpha(0.5f);
					} else {
						btn_addf.setAlpha(100);
						btn_addf_ex.setAlpha(100);
					}

					if (!isQuizPlaied) {

						GeneralClass.progress = ((currentQue) * 180)
								/ GeneralClass.QuestionItems.size();

						final int left = getResources().getInteger(
								R.integer.semi_left);
						final int right = getResources().getInteger(
								R.integer.semi_right);
						final int top = getResources().getInteger(
								R.integer.semi_top);

						semi semi_2 = new semi(Color.BLUE, semi.Direction.TOP,
								left, right, top);
                        demo.setBackgroundDrawable(semi_2);

					}

				} else {
					// Future quiz: the saved tap is repainted as chosen; with no saved tap (0),
					// selectAnsBack only stops the timers.
					Log.e("is future quiz", "is future quiz");

					setQuestionDetails(currentQue, true);

					isSelectionEnable = false;

					selectedAnsPos = prefManager.getInt("SaveStateIsCorrectAns",
							0);

					selectAnsBack(selectedAnsPos);

					if (!isQuizPlaied) {

						GeneralClass.progress = ((currentQue) * 180)
								/ GeneralClass.QuestionItems.size();

						final int left = getResources().getInteger(
								R.integer.semi_left);
						final int right = getResources().getInteger(
								R.integer.semi_right);
						final int top = getResources().getInteger(
								R.integer.semi_top);

						semi semi_2 = new semi(Color.BLUE, semi.Direction.TOP,
								left, right, top);
                        demo.setBackgroundDrawable(semi_2);

					}

					if (OScurrentapiVersion >= Build.VERSION_CODES.HONEYCOMB) {
						btn_addf.setAlpha(0.5f);
						btn_addf_ex.setAlpha(0.5f);
					} else {
						btn_addf.setAlpha(100);
						btn_addf_ex.setAlpha(100);
					}

				}
			} else {
				Log.e("error while get data from db", "error while get data from db");
			}
		}

		@Override
		protected void onPreExecute() {
			// A non-cancelable dialog covers the screen until onPostExecute dismisses it.
			pDialog = new MyProgressDialog(QuizHomeScreen.this);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected void onProgressUpdate(Void... values) {
		}
	}

	// -------- Service task that adds the question to the favourites -------- //

	public class addFavTask extends AsyncTask<Void, Void, String> {
		private MyProgressDialog pDialog;
		/**
		 * Starts as the connection message from resources and is replaced by the server's message
		 * when the response has one.
		 */
		public String sMessage = "" + getResources().getString(R.string.notconnect_extra_p);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new MyProgressDialog(QuizHomeScreen.this);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			// result stays "extra" unless the response carries a result field; a null response
			// throws inside the try and is caught, also giving "extra".
			String result = "extra";

			// GeneralClass.perameters is a shared static list, cleared and refilled with four
			// pairs before the POST: a fixed value, the user id, the question id and the quiz id.
			GeneralClass.perameters.clear();
			GeneralClass.perameters.add(new BasicNameValuePair(
					GeneralClass.add_fav_param1,
					GeneralClass.add_fav_param_val1));
			GeneralClass.perameters.add(new BasicNameValuePair(
					GeneralClass.add_fav_param2, prefManager.getString(
							GeneralClass.isUserID, "")));
			GeneralClass.perameters.add(new BasicNameValuePair(
					GeneralClass.add_fav_param3,
					GeneralClass.QuestionItems.get(currentQue).getQuestionId()));
			GeneralClass.perameters
					.add(new BasicNameValuePair(
							GeneralClass.add_fav_param4, GeneralClass.items
									.get(QUIZTYPE_POS).getQuizID()));

			JSONObject res = GeneralClass.makeHttpRequest(GeneralClass.AppUrl,
					"POST", GeneralClass.perameters);

			try {
				if (!res.isNull("result")) {
					result = res.getString("result");
				}

				if (!res.isNull("message")) {
					sMessage = res.getString("message");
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

			// Boolean.parseBoolean is true only for "true" in any letter case. Success animates
			// the favourite icon; "extra" or any other result shows sMessage as a toast.
			if (Boolean.parseBoolean(result)) {
				startAnimation1(btn_fav_que, R.anim.tween, true);
			} else {
				Toast.makeText(getApplicationContext(), "" + sMessage,
						Toast.LENGTH_LONG).show();
			}
		}
	}
}
