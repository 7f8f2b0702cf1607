/*
 * Robolectric tests that drive the app through push registration, push messages and network
 * changes, against the test server reached through AppDriver. The helpers build shared fixtures.
 * friends registers two befriended users in different clubs, and future posts answers for quiz 12
 * straight to the server. push broadcasts a message and returns the newest notification, open
 * launches what that notification would start, and rating reads a stored rating.
 * GeneralClass.isHaveInternet is static and outlives each test, so setUp and tearDown both force
 * it back to true. Server state is read only inside blocks synchronized on the store.
 */
package com.cyravo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;

import com.cyravo.quiz.GeneralClass;
import com.google.android.gcm.GCMRegistrar;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import quizserver.Store;

/** Push registration and messages (GCM), and the network state the app keeps. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
	/**
	 * Set by friends(). The registration test sets ana by itself, and tests that call neither
	 * leave both null.
	 */
	Store.User ana, beto;

	@Before
	public void setUp() throws Exception {
		AppDriver.server();
		// The network test clears this flag through a connectivity broadcast, so each test starts
		// with the app believing it is online.
		GeneralClass.isHaveInternet = true;
	}

	@After
	public void tearDown() {
		// This is restored even when a test fails midway, so a cleared flag cannot leak into the
		// next test.
		GeneralClass.isHaveInternet = true;
	}

	void friends() throws Exception {
		// The nanoTime suffix makes each email distinct, so registering again on the same server
		// never repeats an address; the two users get different club ids.
		ana = AppDriver.register("email", "ana" + System.nanoTime() + "@x.br", "name", "Ana", "club_id", "1", "password", "senha1");
		beto = AppDriver.register("email", "beto" + System.nanoTime() + "@x.br", "name", "Beto", "club_id", "2", "password", "senha1");
		AppDriver.befriend(ana, beto);
	}

	/** Answers of the future quiz 12 as QuizScoreFutureActivity sends them (null: no answer): nothing scored yet. */
	static void future(Store.User user, Boolean... right) throws Exception {
		// This fetches the questions of quiz 12. The loop below needs right to have at least
		// qs.length() entries, or right[i] throws.
		JSONArray qs = AppDriver.post("method", "quiz_details", "quiz_id", "12").getJSONArray("DATA");
		String qids = "", aids = "", zeros = "";
		for (int i = 0; i < qs.length(); i++) {
			JSONObject q = qs.getJSONObject(i);
			// A wrong answer takes Correct Answer % 2 + 1, which maps 1→2, 2→1, 3→2 and 4→1, so it
			// always differs from the correct position.
			int pos = Boolean.TRUE.equals(right[i]) ? q.getInt("Correct Answer") : q.getInt("Correct Answer") % 2 + 1;
			// There is no separator before the first item, so three questions give "q1,q2,q3".
			String sep = i == 0 ? "" : ",";
			qids += sep + q.getString("Question Id");
			// A null entry leaves its slot empty: (null, true, false) gives ",a2,a3".
			aids += sep + (right[i] == null ? "" : q.getJSONObject("Answer").getString("Answer Id " + pos));
			// This keeps one zero per question in the time and helper lists, e.g. "0,0,0" for
			// three questions.
			zeros += sep + "0";
		}
		// Every total is sent as 0, so any score the app shows later must come from the server's
		// own scoring; the post must answer result "true".
		assertEquals("true", AppDriver.post("method", "user_answer", "user_id", "" + user.id, "quiz_id", "12", "question_id", qids, "answer_id", aids,
				"time", zeros, "helper", zeros, "totalscore", "0", "best_time", "0", "correct_answer", "0", "continues5", "0", "continues3", "0",
				"max_in_row", "0", "penalty_used", "0", "penalty_score", "0", "total_time_for_quiz", "0", "correct_score", "0", "time_score", "0")
				.getString("result"));
	}

	/** The push service hands a message to the device: a c2dm RECEIVE intent to the app's receiver, which starts its service. */
	static Notification push(String flag, String message, String quizId) throws Exception {
		// The category and package aim the broadcast at the app's own receiver only.
		Intent receive = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory("com.cyravo").setPackage("com.cyravo");
		AppDriver.app().sendBroadcast(receive.putExtra("flag", flag).putExtra("message", message).putExtra("quiz_id", quizId));
		// Idling lets the receiver and the service it starts run before the notifications are
		// read.
		AppDriver.idle();
		List<Notification> shown = shadowOf((NotificationManager) AppDriver.app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		// This takes the latest notification posted. If none was posted, get(-1) throws; otherwise
		// its text must equal the message sent.
		Notification last = shown.get(shown.size() - 1);
		assertEquals(message, shadowOf(last).getContentText());
		return last;
	}

	/** The user taps the notification. */
	static Activity open(Notification notification) throws Exception {
		// The saved intent is the one inside the notification's pending intent, so launching it
		// acts as a tap.
		return AppDriver.launch(shadowOf(notification.contentIntent).getSavedIntent());
	}

	static int rating(String quiz, Store.User user) throws Exception {
		Store store = AppDriver.server().store();
		synchronized (store) {
			// getOrDefault yields 0 for a user who never rated the quiz.
			return store.quizzes.get(Integer.parseInt(quiz)).ratings.getOrDefault(user.id, 0);
		}
	}

	@Test
	public void newDeviceRegistersAtTheSplashAndSendsItsIdWithLogin() throws Exception {
		ana = AppDriver.register("email", "ana" + System.nanoTime() + "@x.br", "name", "Ana", "club_id", "1", "password", "senha1");
		// Clearing the cached id means the test checks that the splash itself stores the id
		// GCMRegistrar reports.
		GeneralClass.registrationId_ = "";
		AppDriver.launcher();
		String id = GCMRegistrar.getRegistrationId(AppDriver.app());
		assertFalse(id.isEmpty());
		assertEquals(id, GeneralClass.registrationId_);

		// Waiting 3 s lets the splash move on to the home screen.
		AppDriver.idle(3000);
		Activity home = AppDriver.next();
		AppDriver.tap(home, R.id.btn_sign_in);
		Activity signin = AppDriver.next();
		AppDriver.type(signin, R.id.reg_edit_email, ana.email);
		AppDriver.type(signin, R.id.reg_edit_pswd, "senha1");
		AppDriver.tap(signin, R.id.reg_btn_signin);
		Store store = AppDriver.server().store();
		synchronized (store) {
			// After sign-in, the server must hold the same id on the user's record, so login sends
			// it.
			assertEquals(id, ana.device);
		}
	}

	@Test
	public void scoreUpdateNotificationOpensTheScoreTheServerComputed() throws Exception {
		friends();
		// Ana answers right, right, wrong and Beto answers blank, right, wrong. This yields Ana
		// 200 points with 2/3 and a streak of 2, ranked above Beto.
		future(ana, true, true, false);
		future(beto, null, true, false);
		AppDriver.logIn(ana);

		Notification note = push("score_update", "Saiu o resultado dos Palpites!", "12");
		Activity score = open(note);
		assertEquals(QuizScoreActivity.class, score.getClass());
		String screen = AppDriver.screen(score);
		assertTrue(screen, screen.contains("\n200\nCorretas: 2/3\n") && screen.contains("Acertos seguidos: 2\n"));
		assertTrue(screen, screen.contains("Ana\n1\nBeto\n2\n"));
		synchronized (AppDriver.server().store()) {
			assertEquals("1", AppDriver.server().store().quizzes.get(12).attempts.get(beto.id).v.get("correct_answer")); // a blank answer shifts none
		}

		((RatingBar) score.findViewById(R.id.ratingBar1)).setRating(4);
		AppDriver.idle();
		assertEquals(4, rating("12", ana));
	}

	@Test
	public void invitationAndCustomMessagesOpenTheirScreens() throws Exception {
		friends();
		// This stores a challenge from Ana to Beto, which the challenges screen opened below lists
		// as "Desafio da Ana".
		LeaderboardTest.challenge(ana, beto);
		AppDriver.logIn(beto);
		// An invitation carries no quiz id.
		Notification invitation = push("quiz_invitation", "Ana desafiou você!", null);
		Activity challenges = open(invitation);
		assertEquals(UserChallengesActivity.class, challenges.getClass());
		assertTrue(AppDriver.screen(challenges), AppDriver.screen(challenges).contains("Desafio da Ana"));

		Notification custom = push("custom", "Nova rodada no ar!", null);
		// A custom message opens the splash, which moves on after 3 s to the home screen of the
		// logged-in user.
		assertEquals(SplashScreen.class, open(custom).getClass());
		AppDriver.idle(3000);
		assertEquals(AppHomeActivity.class, AppDriver.next().getClass());
	}

	@Test
	public void networkChangesTurnTheNoInternetBranchesOnAndOff() throws Exception {
		friends();
		Activity board = LeaderboardTest.leaderboard(ana);
		ConnectivityManager cm = (ConnectivityManager) AppDriver.app().getSystemService(Context.CONNECTIVITY_SERVICE);

		// A null active network means offline. The broadcast makes the app's receiver recompute
		// isHaveInternet.
		shadowOf(cm).setActiveNetworkInfo(null);
		AppDriver.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		AppDriver.idle();
		assertFalse(GeneralClass.isHaveInternet);
		AppDriver.tap(board, R.id.btn_clubes);
		assertEquals("Sem conexão com a internet.", ShadowToast.getTextOfLatestToast());
		// While offline the tap shows a toast and loads nothing, so the list stays empty.
		assertEquals(0, ((ListView) board.findViewById(R.id.list_compare_clubes)).getCount());

		// A connected mobile network turns the flag back on, and the same tap then loads the four
		// club rows.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true,
				NetworkInfo.State.CONNECTED));
		AppDriver.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		AppDriver.idle();
		assertTrue(GeneralClass.isHaveInternet);
		AppDriver.tap(board, R.id.btn_clubes);
		assertEquals(4, ((ListView) board.findViewById(R.id.list_compare_clubes)).getCount());
	}

	@Test
	public void scoreUpdateOpenedLaterStillShowsAndRatesItsOwnQuiz() throws Exception {
		friends();
		// Ana plays quiz 11 with four of five right and rates it 3 directly on the server, so quiz
		// 11 has a rating distinct from quiz 12.
		LeaderboardTest.play(ana, "11", 20, new boolean[] { true, true, true, true, false }, new int[] { 1, 2, 3, 6, 0 }, " 1.20");
		AppDriver.post("method", "quiz_rate", "user_id", "" + ana.id, "rating", "3", "quiz_id", "11");
		future(ana, true, false, true);
		AppDriver.logIn(ana);
		Activity home = AppDriver.launch(AppHomeActivity.class);

		// The notification arrives while home is open and is not tapped until after quiz 11's
		// score has been viewed.
		Notification note = push("score_update", "Saiu o resultado dos Palpites!", "12");
		// Before tapping it, the user looks at the score of quiz 11 from the home screen.
		AppDriver.tap(home, R.id.btn_quiz1);
		Activity played = AppDriver.next();
		assertTrue(AppDriver.screen(played), AppDriver.screen(played).contains("\n400\nCorretas: 4/5\n"));
		assertEquals(3f, ((RatingBar) played.findViewById(R.id.ratingBar1)).getRating(), 0);

		Activity score = open(note);
		assertTrue(AppDriver.screen(score), AppDriver.screen(score).contains("\n200\nCorretas: 2/3\n"));
		RatingBar stars = score.findViewById(R.id.ratingBar1);
		// The quiz 12 screen starts at 0 stars rather than carrying over quiz 11's 3. The 5 stars
		// then land on quiz 12 only.
		assertEquals(0f, stars.getRating(), 0);
		stars.setRating(5);
		AppDriver.idle();
		assertEquals(5, rating("12", ana));
		assertEquals(3, rating("11", ana));
	}
}
