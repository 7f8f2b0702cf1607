/*
 * Robolectric tests that play the app's quiz screens against the in-process server and check both
 * what the screens show and what the Store recorded. Server-side helpers create accounts, post a
 * fixed play of a quiz, and copy question ids or read an attempt under the store's lock. Screen
 * helpers tap an option after letting the question clock run, read the score wheel's private text
 * by reflection, and read backgrounds, badges and visibility. A typical test logs a fresh player
 * in, opens the home screen, starts a quiz and taps through it. Scores depend on how long the
 * scheduler is idled before each tap, so the idle times are part of each expected number.
 */
package com.cyravo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cyravo.quiz.GeneralClass;
import com.todddavies.components.progressbar.ProgressWheel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.imageio.ImageIO;

import quizserver.Store;

/**
 * The quiz jobs from the app's screens against the web service's replacement: demo, quiz list, playing, leaving and
 * resuming, lifelines, scores, rating, future quiz, favourite and share a question, and a question's web link.
 */
@RunWith(RobolectricTestRunner.class)
public class QuizTest {
	/**
	 * Static, so numbering continues across the tests of this class and each player gets its own
	 * name.
	 */
	private static int users;

	@Before
	public void setUp() throws Exception {
		AppDriver.server();
	}

	// ------------------------------------------------------------------ input made through the server

	/** A new account "Jogador N" on the server. */
	private static Store.User player() throws Exception {
		// The nanoTime part keeps each email distinct on the shared server.
		return AppDriver.register("email", "quiz." + System.nanoTime() + "@example.com", "name", "Jogador " + (++users), "password", "senha1");
	}

	/** The user's play of the quiz as the app sends it: the first two questions right, one lifeline, 240 points. */
	private static void play(int quiz, Store.User user) throws Exception {
		// This builds comma-prefixed lists, and substring(1) drops the leading comma, so a quiz
		// with no questions makes substring throw. The fixed totals are consistent with one
		// another: 200 correct + 50 time − 10 penalty = 240.
		List<Integer> ids = questions(quiz);
		String questions = "", answers = "", times = "", helpers = "";
		synchronized (store()) {
			for (int i = 0; i < ids.size(); i++) {
				Store.Question q = store().questions.get(ids.get(i));
				questions += "," + q.id;
				// correct is 1-based and optionIds 0-based, hence the −1. Questions after the
				// second are sent as the literal "null".
				answers += "," + (i < 2 ? q.optionIds.get(q.correct - 1) : "null");
				// The first two answers take 3 and 4 seconds; the rest take 0.
				times += "," + (i < 2 ? 3 + i : 0);
				// Only the first question is marked with a lifeline, matching penalty_used 1 and
				// penalty_score 10.
				helpers += "," + (i == 0 ? 1 : 0);
			}
		}
		AppDriver.post("method", "user_answer", "user_id", "" + user.id, "quiz_id", "" + quiz, "question_id", questions.substring(1),
				"answer_id", answers.substring(1), "time", times.substring(1), "helper", helpers.substring(1), "totalscore", "240",
				"best_time", " 3.10", "correct_answer", "2", "continues5", "0", "continues3", "0", "max_in_row", "2",
				"penalty_used", "1", "penalty_score", "10", "total_time_for_quiz", "7", "correct_score", "200", "time_score", "50");
	}

	private static Store store() throws Exception {
		return AppDriver.server().store();
	}

	private static List<Integer> questions(int quiz) throws Exception {
		synchronized (store()) {
			// This copies the list while holding the lock, so callers can iterate it afterwards
			// without holding it.
			return new ArrayList<>(store().quizzes.get(quiz).questions);
		}
	}

	/** What the server recorded for the user's play of the quiz. */
	private static Store.Attempt attempt(int quiz, Store.User user) throws Exception {
		synchronized (store()) {
			return store().quizzes.get(quiz).attempts.get(user.id);
		}
	}

	// ------------------------------------------------------------------ the screens

	/** Taps an option (1-4) after the given seconds on the question's clock. */
	private static void answer(Activity quiz, int seconds, int option) throws Exception {
		// The extra 100 ms makes the clock pass the whole second. For example, answer(quiz, 2, 2)
		// taps the second row after 2.1 s, and answer(quiz, 0, 1) taps after 0.1 s. An option
		// outside 1-4 throws.
		AppDriver.idle(seconds * 1000L + 100);
		AppDriver.tap(quiz, new int[] { R.id.line_op1, R.id.line_op2, R.id.line_op3, R.id.line_op4 }[option - 1]);
	}

	/** The total drawn in the middle of the score wheel. */
	private static String wheel(Activity score) throws Exception {
		// ProgressWheel keeps the centre text only in its private field "text", so reflection
		// reads it.
		java.lang.reflect.Field text = ProgressWheel.class.getDeclaredField("text");
		text.setAccessible(true);
		return (String) text.get(score.findViewById(R.id.pw_spinner));
	}

	private static int background(Activity activity, int id) {
		// This gives the resource id the background was created from, which is compared with
		// R.drawable constants.
		return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
	}

	/** The badge drawn over a view. */
	private static String badge(Activity activity, int id) {
		// The badge is taken to be the second child of the view's parent.
		return ((TextView) ((ViewGroup) activity.findViewById(id).getParent()).getChildAt(1)).getText().toString();
	}

	private static boolean shown(Activity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private static int optionsShown(Activity quiz) {
		// This counts the visible option rows: 4 normally, 2 after 50/50, 3 on a three-option
		// question.
		int n = 0;
		for (int id : new int[] { R.id.text_option_one, R.id.text_option_two, R.id.text_option_three, R.id.text_option_four }) {
			if (shown(quiz, id)) n++;
		}
		return n;
	}

	// ------------------------------------------------------------------ jobs

	@Test
	public void demoQuizTakesAGuestToItsScoreScreenAndSignUpFromThere() throws Exception {
		AppDriver.launcher();
		// Waiting 3 s lets the splash hand over to the first screen.
		AppDriver.idle(3000);
		Activity start = AppDriver.next();
		assertEquals(HomeScreen.class, start.getClass());
		AppDriver.tap(start, R.id.btn_demo);
		Activity countdown = AppDriver.next();
		assertEquals("\"Quiz de demonstração\" tem 3 perguntas. Tens 20 segundos para responder a cada pergunta. Esta quiz no conta para os pontos do clube",
				AppDriver.text(countdown, R.id.text2));
		Activity help = AppDriver.afterCountdown(); // first run: the quiz help screen
		assertEquals(QuizHomeHelpActivity.class, help.getClass());
		AppDriver.tap(help, R.id.btn_got_it);
		Activity quiz = AppDriver.next();
		assertEquals("Quiz de demonstração", AppDriver.text(quiz, R.id.action_title));
		// The first answer, right, comes after about 1.05 s and scores 175. A wrong and a
		// timed-out answer follow, giving 175 and 1/3.
		AppDriver.idle(1050);
		AppDriver.tap(quiz, R.id.line_op1);
		AppDriver.tap(quiz, R.id.btn_next_que);
		answer(quiz, 1, 1); // wrong
		AppDriver.tap(quiz, R.id.btn_next_que);
		AppDriver.idle(21000); // timed out
		AppDriver.tap(quiz, R.id.btn_next_que);

		Activity score = AppDriver.next();
		assertEquals(QuizScoreDemoActivity.class, score.getClass());
		assertEquals("175", wheel(score));
		assertEquals("Corretas: 1/3", AppDriver.text(score, R.id.text_total_correct));
		assertTrue(AppDriver.screen(score), AppDriver.screen(score).contains("Pergunta mais rápida:  1.08s\n"));
		AppDriver.tap(score, R.id.btn_register);
		Activity signup = AppDriver.next();
		assertEquals(Signup_Activity.class, signup.getClass());
		assertFalse(GeneralClass.isSaveQuiz); // the demo's score is not one to keep
	}

	@Test
	public void guestsScoreOnTheFirstQuizIsKeptThroughSignUp() throws Exception {
		AppDriver.signOutOfFacebook();
		// The quiz-home help is marked as seen, so starting the quiz skips the help screen the
		// demo test meets on first run.
		PreferenceManager.getDefaultSharedPreferences(AppDriver.app()).edit().putBoolean(GeneralClass.HELP_SCREEN_QUIZ_HOME, true).commit();
		Activity home = AppDriver.launch(AppHomeActivity.class);
		Activity quiz = AppDriver.startQuiz(home, R.id.btn_quiz1);
		// Each answer is tapped after 1.1 s. The four right ones score 175 each, giving 700.
		for (int option : new int[] { 2, 2, 1, 1, 1 }) { // the fourth is wrong
			answer(quiz, 1, option);
			AppDriver.tap(quiz, R.id.btn_next_que);
		}
		Activity score = AppDriver.next();
		assertEquals(QuizScoreDemoActivity.class, score.getClass());
		assertEquals("Corretas: 4/5", AppDriver.text(score, R.id.text_total_correct));
		String total = wheel(score);
		assertEquals("700", total);

		AppDriver.tap(score, R.id.btn_register);
		Activity signup = AppDriver.next();
		String email = "convidado." + System.nanoTime() + "@example.com";
		AppDriver.type(signup, R.id.reg_edit_name, "Convidado");
		AppDriver.type(signup, R.id.reg_edit_email, email);
		AppDriver.type(signup, R.id.reg_edit_pswd, "senha1");
		((CheckBox) signup.findViewById(R.id.term_condition)).setChecked(true);
		AppDriver.next(); // the terms
		AppDriver.tap(signup, R.id.btn_register);
		assertEquals(AppHomeHelpActivity.class, AppDriver.next().getClass());
		assertEquals("Resultado gravado", ShadowToast.getTextOfLatestToast()); // the server's message
		// The attempt under the new account holds the guest's 700 and 4 right, so the guest score
		// was sent after sign-up.
		Store.Attempt kept = attempt(11, AppDriver.user(email));
		assertEquals(total, kept.v.get("totalscore"));
		assertEquals("4", kept.v.get("correct_answer"));
	}

	@Test
	public void quizListShowsPlayedExpiredAndGuestLockedQuizzesAndTheBadges() throws Exception {
		Activity guest = AppDriver.launch(AppHomeActivity.class);
		assertEquals("Rodada do Brasileirão", AppDriver.text(guest, R.id.btn_quiz1));
		// As a guest, only the first quiz is white. Tapping the dark second quiz leads to
		// RegDiaActivity instead of the quiz.
		assertEquals(R.drawable.white_button, background(guest, R.id.btn_quiz1));
		assertEquals(R.drawable.dark_button, background(guest, R.id.btn_quiz2));
		AppDriver.tap(guest, R.id.btn_quiz2);
		assertEquals(RegDiaActivity.class, AppDriver.next().getClass());

		Store.User me = player(), friend = player();
		// A friend request and a custom quiz from the friend produce the two badges of 1 checked
		// below.
		AppDriver.post("method", "friend_request", "user_id", "" + friend.id, "email", me.email);
		AppDriver.post("method", "myquiz", "user_id", "" + friend.id, "quiz_name", "Desafio", "time_per_question", "10",
				"question_id", "" + questions(13).get(0), "friend_email", me.email);
		// Having played quiz 13 makes its button dark and opens the score screen rather than the
		// quiz.
		play(13, me);
		AppDriver.logIn(me);

		Activity home = AppDriver.appHome();
		assertEquals("Seleção Brasileira", AppDriver.text(home, R.id.btn_quiz3));
		assertEquals(R.drawable.dark_button, background(home, R.id.btn_quiz3)); // played
		assertEquals(R.drawable.white_button, background(home, R.id.btn_quiz2));
		assertEquals("1", badge(home, R.id.btn_user_profile));
		assertEquals("1", badge(home, R.id._btn_left));
		// An expired quiz shows a toast and opens nothing.
		AppDriver.tap(home, R.id.btn_quiz4);
		assertEquals("Quiz is Expired", ShadowToast.getTextOfLatestToast());
		assertNull(AppDriver.next());
		AppDriver.tap(home, R.id.btn_quiz3);
		assertEquals(QuizScoreActivity.class, AppDriver.next().getClass());
	}

	@Test
	public void playingAQuizScoresRightWrongAndTimedOutAnswersAndRecordsTheRanking() throws Exception {
		Store.User me = player(), friend = player();
		AppDriver.befriend(me, friend);
		// The friend's fixed play of 240 makes them second, below this player's 500.
		play(11, friend);
		AppDriver.logIn(me);
		Activity home = AppDriver.appHome();
		AppDriver.tap(home, R.id.btn_quiz1);
		Activity message = AppDriver.next();
		// A message screen comes before the countdown for this quiz.
		assertEquals("Nova rodada no ar! Boa sorte no quiz.", AppDriver.text(message, R.id.text_details));
		AppDriver.tap(message, R.id.btn_goHome);
		Activity countdown = AppDriver.next();
		assertEquals("\"Rodada do Brasileirão\" tem 5 perguntas. Tens 20 segundos para responder a cada pergunta. Esta quiz conta para os pontos do clube",
				AppDriver.text(countdown, R.id.text2));
		Activity quiz = AppDriver.afterCountdown();
		assertEquals("1/5", AppDriver.text(quiz, R.id.quiz_total_que_show));
		answer(quiz, 2, 2); // right in the first quarter of 20 s: 100 + 75
		assertEquals("175", AppDriver.text(quiz, R.id.text_score));
		AppDriver.tap(quiz, R.id.btn_next_que);
		answer(quiz, 1, 1); // wrong: red, and the right one shown
		assertEquals(R.drawable.image_ans_back_select_red, background(quiz, R.id.line_op1));
		assertEquals(R.drawable.image_ans_back_select, background(quiz, R.id.line_op2));
		AppDriver.tap(quiz, R.id.btn_next_que);
		assertEquals("175", AppDriver.text(quiz, R.id.text_score));
		AppDriver.idle(21000); // timed out: the right one shown
		assertEquals("0s", AppDriver.text(quiz, R.id.text_que_time));
		assertEquals(R.drawable.image_ans_back_select, background(quiz, R.id.line_op1));
		AppDriver.tap(quiz, R.id.btn_next_que);
		answer(quiz, 7, 2); // right in the second quarter: 100 + 50
		AppDriver.tap(quiz, R.id.btn_next_que);
		// Tapping after 50 ms makes this the fastest answer, stored as best_time "0.05".
		AppDriver.idle(50);
		AppDriver.tap(quiz, R.id.line_op1); // 100 + 75, the fastest
		// Totals: 175 + 0 + 0 + 150 + 175 = 500, of which 300 is for correct answers and 200 for
		// time (75 + 50 + 75).
		assertEquals("500", AppDriver.text(quiz, R.id.text_score));
		AppDriver.tap(quiz, R.id.btn_next_que);

		Activity score = AppDriver.next();
		assertEquals("500", wheel(score));
		String screen = AppDriver.screen(score);
		assertTrue(screen, screen.contains("300\nCorretas: 3/5\n200\nTempo: 7s\n0\nPenalidades: 0x\n"));
		assertTrue(screen, screen.contains("Pergunta mais rápida:  0.05s\nAcertos seguidos: 2\n"));
		assertTrue(screen, screen.contains(me.name + "\n1\n" + friend.name + "\n2\n")); // the ranking of me and my friend
		Store.Attempt a = attempt(11, me);
		assertEquals("500", a.v.get("totalscore"));
		assertEquals("0.05", a.v.get("best_time"));
		assertEquals("200", a.v.get("time_score"));
		assertEquals(0, a.answers.get(2)[1]); // timed out: no answer
	}

	@Test
	public void aLeftQuizResumesAtItsQuestionWithItsRunningScoreAndAnswers() throws Exception {
		Store.User me = AppDriver.logIn(player());
		Activity home = AppDriver.appHome();
		Activity quiz = AppDriver.startQuiz(home, R.id.btn_quiz1);
		answer(quiz, 2, 2);
		AppDriver.tap(quiz, R.id.btn_next_que);
		answer(quiz, 2, 2);
		AppDriver.tap(quiz, R.id.btn_next_que);
		AppDriver.idle(21000); // a question timed out before the quiz is left
		AppDriver.tap(quiz, R.id.btn_next_que);
		// Two right answers at 2.1 s each: 175 + 175.
		assertEquals("350", AppDriver.text(quiz, R.id.text_score));
		AppDriver.tap(quiz, R.id.btn_back); // leaves at question 4
		// The quiz screen is closed and the home screen resumed before the same quiz is started
		// again.
		AppDriver.close(quiz);
		AppDriver.back(home);

		quiz = AppDriver.startQuiz(home, R.id.btn_quiz1);
		// The quiz resumes at the question it was left on, with its running score.
		assertEquals("4/5", AppDriver.text(quiz, R.id.quiz_total_que_show));
		assertEquals("350", AppDriver.text(quiz, R.id.text_score));
		// Both remaining answers are right, so 350 + 175 + 175 = 700 and 4/5 including the
		// timed-out one.
		for (int option : new int[] { 2, 1 }) {
			answer(quiz, 2, option);
			AppDriver.tap(quiz, R.id.btn_next_que);
		}
		Activity score = AppDriver.next();
		assertEquals("Corretas: 4/5", AppDriver.text(score, R.id.text_total_correct));
		assertEquals("700", wheel(score));
		Store.Attempt a = attempt(11, me);
		assertEquals("700", a.v.get("totalscore"));
		assertEquals(5, a.answers.size());
		assertEquals(0, a.answers.get(2)[1]); // timed out: no answer
		synchronized (store()) {
			for (int[] x : a.answers) {
				Store.Question q = store().questions.get(x[0]);
				// Each stored answer id must sit at the correct 1-based position. No answer is 0,
				// which must not be an option id, so indexOf gives −1 and the sum is 0.
				assertEquals(x[1] == 0 ? 0 : q.correct, q.optionIds.indexOf(x[1]) + 1);
			}
		}
	}

	@Test
	public void aQuizFinishedWhileTheServiceWasUnreachableStartsAgainAtItsFirstQuestion() throws Exception {
		AppDriver.logIn(player());
		QuizHomeScreen quiz = AppDriver.startQuiz(AppDriver.appHome(), R.id.btn_quiz1);
		for (int question = 1; question <= 5; question++) {
			answer(quiz, 2, 1);
			if (question == 5) AppDriver.pointAt("http://127.0.0.1:9"); // the score cannot be sent
			AppDriver.tap(quiz, R.id.btn_next_que);
		}
		assertEquals(QuizScoreActivity.class, AppDriver.next().getClass());
		AppDriver.close(quiz);
		AppDriver.server(); // the user leaves the score screen open and comes back later

		quiz = AppDriver.startQuiz(AppDriver.appHome(), R.id.btn_quiz1);
		// The unsent finish leaves no resumable progress, so the quiz starts again at its first
		// question.
		assertEquals("1/5", AppDriver.text(quiz, R.id.quiz_total_que_show));
	}

	@Test
	public void aQuizRebuiltAfterTheProcessEndedKeepsItsOptionsAndClubFlag() throws Exception {
		Store.User me = AppDriver.logIn(player());
		Activity home = AppDriver.appHome();
		QuizHomeScreen quiz = AppDriver.startQuiz(home, R.id.btn_quiz1);
		answer(quiz, 2, 2);
		AppDriver.tap(quiz, R.id.btn_next_que);
		answer(quiz, 2, 2);
		AppDriver.tap(quiz, R.id.btn_next_que);
		answer(quiz, 2, 1); // the 3-option question
		Bundle state = new Bundle();
		// The state is saved, then the static question lists are cleared, so the rebuilt screen
		// must restore everything from the bundle alone.
		quiz.onSaveInstanceState(state);
		GeneralClass.items.clear(); // the process ends
		GeneralClass.QuestionItems.clear();

		// setup(state) hands the bundle to the new activity, as the system would after the process
		// ended.
		Activity rebuilt = Robolectric.buildActivity(QuizHomeScreen.class, quiz.getIntent()).setup(state).get();
		AppDriver.idle();
		assertEquals("Em qual cidade fica o estádio do Maracanã?", AppDriver.text(rebuilt, R.id.text_question));
		// Three right answers at 2.1 s each: 3 × 175 = 525. Two more right answers later make 875.
		assertEquals("525", AppDriver.text(rebuilt, R.id.text_score));
		assertTrue(shown(rebuilt, R.id.text_option_three));
		assertFalse(shown(rebuilt, R.id.text_option_four)); // three options stay three
		// The first item's club-score and future flags must be restored too, not just the
		// questions.
		assertTrue(GeneralClass.items.get(0).getIsAddClubScore());
		assertFalse(GeneralClass.items.get(0).getFutureQuiz());

		AppDriver.tap(rebuilt, R.id.btn_next_que);
		answer(rebuilt, 2, 2);
		AppDriver.tap(rebuilt, R.id.btn_next_que);
		answer(rebuilt, 2, 1);
		AppDriver.tap(rebuilt, R.id.btn_next_que);
		assertEquals("875", wheel(AppDriver.next()));
		assertEquals("875", attempt(11, me).v.get("totalscore"));
	}

	@Test
	public void eachLifelineIsAskedForAndAppliedOnlyWhenConfirmedAndOnlyOncePerQuiz() throws Exception {
		Store.User me = AppDriver.logIn(player());
		Activity home = AppDriver.appHome();
		Activity quiz = AppDriver.startQuiz(home, R.id.btn_quiz3);
		// Idling 1 s first gives the question time to be on screen before the lifeline buttons are
		// tapped.
		AppDriver.idle(1000);

		AppDriver.tap(quiz, R.id.btn_addf_ex);
		Activity ask = AppDriver.next();
		assertEquals("Are you sure want to use 50/50 options?", AppDriver.text(ask, R.id.tvmessagedialogtext));
		AppDriver.tap(ask, R.id.btnDialogYes); // labelled "No"
		AppDriver.back(quiz);
		assertEquals(4, optionsShown(quiz));
		AppDriver.tap(quiz, R.id.btn_addf_ex);
		AppDriver.tap(AppDriver.next(), R.id.btnDialogNo); // labelled "Yes"
		AppDriver.back(quiz);
		// The accepted 50/50 hides two options and leaves two shown.
		assertEquals(2, optionsShown(quiz));
		assertTrue(shown(quiz, R.id.text_option_one)); // the right one stays
		AppDriver.tap(quiz, R.id.btn_addf_ex);
		assertNull(AppDriver.next()); // once a quiz

		AppDriver.tap(quiz, R.id.btn_addf);
		Activity poll = AppDriver.next();
		assertEquals("Are you sure want to use Audience poll options?", AppDriver.text(poll, R.id.tvmessagedialogtext));
		// As with 50/50, this button declines, so no poll figures appear.
		AppDriver.tap(poll, R.id.btnDialogYes);
		AppDriver.back(quiz);
		assertEquals("", AppDriver.text(quiz, R.id.text_option_poll_1));
		AppDriver.tap(quiz, R.id.btn_addf);
		AppDriver.tap(AppDriver.next(), R.id.btnDialogNo);
		AppDriver.back(quiz);
		// After acceptance, the poll rows show percentages.
		assertTrue(AppDriver.text(quiz, R.id.text_option_poll_1).endsWith("%"));
		AppDriver.tap(quiz, R.id.btn_addf);
		assertNull(AppDriver.next());

		answer(quiz, 0, 1);
		AppDriver.tap(quiz, R.id.btn_next_que);
		AppDriver.tap(quiz, R.id.btn_addf);
		assertNull(AppDriver.next()); // still used on the next question
		for (int option : new int[] { 2, 1, 1 }) {
			answer(quiz, 1, option);
			AppDriver.tap(quiz, R.id.btn_next_que);
		}
		Activity score = AppDriver.next();
		// Each lifeline costs 10, as in play()'s single lifeline, so two give 2x and 20.
		assertEquals("Penalidades: 2x", AppDriver.text(score, R.id.text_total_pen));
		assertEquals("20", AppDriver.text(score, R.id.text_correct_penalty));
		Store.Attempt a = attempt(13, me);
		assertEquals(3, a.answers.get(0)[3]); // both lifelines on the first question
		assertEquals("20", a.v.get("penalty_score"));
	}

	/** The icon buttons set by the code show their word (audience poll and 50/50 told apart): more than one colour in each. */
	@Test
	public void iconButtonsShowTheirWord() throws Exception {
		for (int id : new int[] { R.drawable.app_audiance_icon_new, R.drawable.app_half_icon_new, R.drawable.app_icon_export,
				R.drawable.btn_app_add_que, R.drawable.add_user_icon, R.drawable.image_user_score_icon_rank }) {
			// The raw drawable is decoded with ImageIO. An unreadable image would come back null
			// and fail at getWidth.
			BufferedImage image = ImageIO.read(AppDriver.app().getResources().openRawResource(id));
			Set<Integer> colours = new HashSet<>();
			for (int x = 0; x < image.getWidth(); x++) {
				for (int y = 0; y < image.getHeight(); y++) colours.add(image.getRGB(x, y));
			}
			// A single colour means a blank image; the resource name identifies which one failed.
			assertTrue(AppDriver.app().getResources().getResourceEntryName(id), colours.size() > 1);
		}
	}

	@Test
	public void aPlayedQuizShowsItsStoredScoreAndRanking() throws Exception {
		Store.User me = AppDriver.logIn(player());
		play(13, me);
		Activity home = AppDriver.appHome();
		AppDriver.tap(home, R.id.btn_quiz3);
		Activity score = AppDriver.next();
		assertEquals("240", wheel(score));
		String screen = AppDriver.screen(score);
		// These figures come from play()'s fixed post: 200 correct, 50 time, 10 penalty, best time
		// " 3.10" and a streak of 2. The 2/4 shows that quiz 13 has four questions.
		assertTrue(screen, screen.contains("200\nCorretas: 2/4\n50\nTempo: 7s\n10\nPenalidades: 1x\n"));
		assertTrue(screen, screen.contains("Pergunta mais rápida: 3.10s\nAcertos seguidos: 2\n"));
		assertTrue(screen, screen.contains(me.name + "\n1\n"));
	}

	@Test
	public void aQuizIsRatedOnceAndTheRatingStaysLocked() throws Exception {
		Store.User me = AppDriver.logIn(player());
		play(13, me);
		Activity home = AppDriver.appHome();
		AppDriver.tap(home, R.id.btn_quiz3);
		Activity score = AppDriver.next();
		RatingBar stars = (RatingBar) score.findViewById(R.id.ratingBar1);
		// Before rating, the bar accepts input. After the first rating it becomes an indicator and
		// ignores a second value.
		assertFalse(stars.isIndicator());
		stars.setRating(4);
		AppDriver.idle();
		synchronized (store()) {
			assertEquals(4, (int) store().quizzes.get(13).ratings.get(me.id));
		}
		stars.setRating(2); // a second rating is not taken
		AppDriver.idle();
		assertEquals(4, stars.getRating(), 0);
		assertTrue(stars.isIndicator());

		// Another player's rating changes what the server has for the quiz as a whole. The
		// reopened screen must still show this player's own 4.
		AppDriver.post("method", "quiz_rate", "user_id", "" + player().id, "rating", "1", "quiz_id", "13"); // the quiz's own rating is no longer mine

		AppDriver.tap(score, R.id.btn_back); // the list again, from the server
		AppDriver.tap(AppDriver.next(), R.id.btn_quiz3);
		stars = (RatingBar) AppDriver.next().findViewById(R.id.ratingBar1);
		assertEquals(4, stars.getRating(), 0);
		assertTrue(stars.isIndicator());
		synchronized (store()) {
			assertEquals(4, (int) store().quizzes.get(13).ratings.get(me.id));
		}
	}

	@Test
	public void aFutureQuizKeepsItsAnswersUnscoredUntilItsDate() throws Exception {
		Store.User me = AppDriver.logIn(player());
		Activity home = AppDriver.appHome();
		Activity quiz = AppDriver.startQuiz(home, R.id.btn_quiz2);
		assertEquals("Palpites do fim de semana", AppDriver.text(quiz, R.id.action_title));
		AppDriver.idle(30000); // no clock
		assertEquals(3, optionsShown(quiz)); // no empty rows to choose
		answer(quiz, 0, 1);
		// A future quiz marks the pick blue, without right or wrong, and adds no score.
		assertEquals(R.drawable.image_ans_back_select_blue, background(quiz, R.id.line_op1));
		assertEquals("0", AppDriver.text(quiz, R.id.text_score));
		AppDriver.tap(quiz, R.id.btn_next_que);
		assertEquals(2, optionsShown(quiz));
		answer(quiz, 0, 2);
		AppDriver.tap(quiz, R.id.btn_next_que);
		answer(quiz, 0, 1);
		AppDriver.tap(quiz, R.id.btn_next_que);
		Activity result = AppDriver.next();
		assertEquals(QuizScoreFutureActivity.class, result.getClass());
		// The result date is read from the loaded item. Both the screen text and the toast must
		// quote it.
		String date = GeneralClass.items.get(1).getFutureQuizDate();
		assertEquals("Este quiz é sobre jogos que ainda vão acontecer. O resultado sai em " + date, AppDriver.text(result, R.id.text_fquiz_1));
		assertEquals("Respostas gravadas. O resultado sai em " + date, ShadowToast.getTextOfLatestToast());
		Store.Attempt a = attempt(12, me);
		// The server keeps all three answers but does not score the attempt yet.
		assertFalse(a.scored);
		assertEquals(3, a.answers.size());
	}

	@Test
	public void anAnsweredQuestionIsFavouritedOnce() throws Exception {
		Store.User me = AppDriver.logIn(player());
		Activity home = AppDriver.appHome();
		Activity quiz = AppDriver.startQuiz(home, R.id.btn_quiz3);
		AppDriver.tap(quiz, R.id.btn_fav_que); // not before answering
		answer(quiz, 1, 1);
		AppDriver.tap(quiz, R.id.btn_fav_que);
		int question = questions(13).get(0);
		synchronized (store()) {
			assertTrue(store().users.get(me.id).favourites.contains(question));
		}
		// A second tap on the same question only shows a toast.
		AppDriver.tap(quiz, R.id.btn_fav_que);
		assertEquals("Esta pergunta já está nos favoritos", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aQuestionIsSharedByEmailWithItsOwnOptions() throws Exception {
		AppDriver.logIn(player());
		Activity home = AppDriver.appHome();
		Activity quiz = AppDriver.startQuiz(home, R.id.btn_quiz3);
		answer(quiz, 1, 1);
		AppDriver.tap(quiz, R.id.btn_next_que);
		answer(quiz, 1, 2); // the 3-option question
		AppDriver.tap(quiz, R.id.btn_share_que);
		Activity share = AppDriver.next();
		assertEquals(ShareQuestionActivity.class, share.getClass());
		String text = AppDriver.text(share, R.id.text_message);
		// The message lists options A-C only, since this question has three.
		assertTrue(text, text.startsWith("pergunta: Em que ano o Brasil conquistou o tetracampeonato mundial?\n\nA. 1990\nB. 1994\nC. 1998\n\n"));
		assertFalse(text, text.contains("D."));

		// "amigo@" fails the email check and nothing is sent.
		AppDriver.type(share, R.id.to_email, "amigo@");
		AppDriver.tap(share, R.id.btn_share_que);
		assertEquals("Por favor, digite um e-mail válido.", ShadowToast.getTextOfLatestToast());
		AppDriver.type(share, R.id.to_email, "amigo@example.com");
		AppDriver.tap(share, R.id.btn_share_que);
		assertEquals("Pergunta compartilhada com amigo@example.com", ShadowToast.getTextOfLatestToast());
		synchronized (store()) {
			String mail = store().mails.get(store().mails.size() - 1);
			// The server's mail log must name the recipient and the id of quiz 13's second
			// question.
			assertTrue(mail, mail.contains("to amigo@example.com question " + questions(13).get(1) + ": pergunta: Em que ano"));
		}
	}

	@Test
	public void aQuestionIsSharedOnFacebookThroughItsSignIn() throws Exception {
		// Signing out first makes the invite button start hidden. The finally block signs out
		// again so a login cannot carry into later tests.
		AppDriver.signOutOfFacebook();
		AppDriver.logIn(player());
		Activity home = AppDriver.appHome();
		Activity quiz = AppDriver.startQuiz(home, R.id.btn_quiz3);
		answer(quiz, 1, 1);
		AppDriver.tap(quiz, R.id.btn_share_que);
		Activity share = AppDriver.next();
		assertFalse(shown(share, R.id.btn_send_inv_fb));
		try {
			AppDriver.tap(share, R.id.btn_fb_login);
			assertTrue(shown(share, R.id.btn_send_inv_fb));
			AppDriver.tap(share, R.id.btn_send_inv_fb);
			assertEquals("Pergunta compartilhado no Facebook", ShadowToast.getTextOfLatestToast());
		} finally {
			AppDriver.signOutOfFacebook();
		}
	}

	@Test
	public void aQuestionWithAWebLinkOpensTheLinkAndSharesTheQuestion() throws Exception {
		String link = GeneralClass.AppImagesUrl + "/images/mensagem.png";
		int question = questions(13).get(1);
		synchronized (store()) {
			// The link is set on the shared store, so the finally block resets it to "" even if an
			// assertion fails.
			store().questions.get(question).link = link;
		}
		try {
			AppDriver.logIn(player());
			Activity home = AppDriver.appHome();
			Activity quiz = AppDriver.startQuiz(home, R.id.btn_quiz3);
			answer(quiz, 1, 1);
			AppDriver.tap(quiz, R.id.btn_next_que);
			answer(quiz, 1, 2);
			// With a link set, sharing opens the web page instead of ShareQuestionActivity.
			AppDriver.tap(quiz, R.id.btn_share_que);
			Activity web = AppDriver.next();
			assertEquals(OpenWebLinkActivity.class, web.getClass());
			assertEquals(link, AppDriver.text(web, R.id.action_title));
			assertEquals(link, shadowOf((WebView) web.findViewById(R.id.webview_link)).getLastLoadedUrl());
			AppDriver.tap(web, R.id.btn_share_link);
			Intent chooser = shadowOf(AppDriver.app()).getNextStartedActivity();
			// The chooser carries the real send intent in EXTRA_INTENT, and the shared question
			// text is read from that intent.
			Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			String text = send.getStringExtra(Intent.EXTRA_TEXT);
			assertTrue(text, text.startsWith("pergunta: Em que ano o Brasil conquistou o tetracampeonato mundial?\n\nA. 1990\nB. 1994\nC. 1998\n\n"));
			assertFalse(text, text.contains("D."));
		} finally {
			synchronized (store()) {
				store().questions.get(question).link = "";
			}
		}
	}
}
