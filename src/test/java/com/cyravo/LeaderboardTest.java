/*
 * Each test sets up accounts through the web service's replacement and posts quiz runs built as
 * the score screen builds them. It then logs in through the stored preferences and walks from the
 * app's start to the leaderboard, reading lists through their adapters. Expected numbers follow
 * from the scoring in play, and position recomputes a rank from the server's stored attempts. The
 * server and its store live on across the tests in the JVM, so accounts get unique e-mails and
 * club totals are compared before and after.
 */
package com.cyravo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cyravo.quiz.GeneralClass;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import quizserver.Store;

/**
 * Leaderboard and badges (job 21) with two friends in two clubs: Ana (Palmeiras) and Beto
 * (Flamengo). Their answers go to the server with the user_answer request the score screen sends.
 */
@RunWith(RobolectricTestRunner.class)
public class LeaderboardTest {
	/**
	 * Short names that keep the answer arrays in plays readable.
	 */
	static final boolean T = true, F = false;

	/**
	 * Set by friends(), with new accounts in every test that calls it.
	 */
	Store.User ana, beto;

	@Before
	public void setUp() throws Exception {
		// Starts the server if needed and points the app's URLs at it, so it must run before any
		// post or screen.
		AppDriver.server();
		GeneralClass.isHaveInternet = true;
	}

	/**
	 * Sends a run of a quiz as QuizScoreActivity does: right[i] answered right in secs[i] whole
	 * seconds (speed bonus by quarter of the time limit), no helpers.
	 */
	static void play(Store.User user, String quiz, int limit, boolean[] right, int[] secs, String best) throws Exception {
		// Question i of the quiz pairs with right[i] and secs[i], so both arrays need at least as
		// many entries as the quiz has questions.
		JSONArray qs = AppDriver.post("method", "quiz_details", "quiz_id", quiz).getJSONArray("DATA");
		String qids = "", aids = "", times = "", helpers = "";
		// phase is a quarter of the limit by integer division: a limit of 20 gives 5, and a limit
		// of 15 gives 3.
		int correct = 0, bonus = 0, row = 0, r3 = 0, r5 = 0, max = 0, total = 0, phase = limit / 4;
		for (int i = 0; i < qs.length(); i++) {
			JSONObject q = qs.getJSONObject(i);
			// A wrong answer picks position 2 when the right one is odd and 1 when it is even, so
			// it never matches the right one: 1 gives 2, 2 gives 1, 3 gives 2.
			int pos = right[i] ? q.getInt("Correct Answer") : q.getInt("Correct Answer") % 2 + 1;
			String sep = i == 0 ? "" : ",";
			qids += sep + q.getString("Question Id");
			aids += sep + q.getJSONObject("Answer").getString("Answer Id " + pos);
			// Wrong answers send time 0 and add nothing to total or bonus.
			times += sep + (right[i] ? secs[i] : 0);
			helpers += sep + "0";
			if (right[i]) {
				correct++;
				total += secs[i];
				// With Beto's quiz 11 (limit 20, phase 5), 2 s and 4 s earn 75 each and 7 s earns
				// 50, so bonus is 200 and his score is 300 + 200 = 500.
				bonus += secs[i] <= phase ? 75 : secs[i] <= 2 * phase ? 50 : secs[i] <= 3 * phase ? 25 : 0;
				max = Math.max(max, ++row);
				// r3 counts streaks that reached 3 but not 5: the third right answer in a row adds
				// one, the fifth takes it back and adds one to r5. Ana's 5/5 ends with r3 0, r5 1
				// and max 5.
				r3 += row == 3 ? 1 : row == 5 ? -1 : 0;
				r5 += row == 5 ? 1 : 0;
			} else {
				// A wrong answer breaks the streak.
				row = 0;
			}
		}
		// totalscore is correct_score plus time_score, and the server must answer with result
		// true.
		assertEquals("true", AppDriver.post("method", "user_answer", "user_id", "" + user.id, "quiz_id", quiz, "question_id", qids, "answer_id", aids, "time", times,
				"helper", helpers, "totalscore", "" + (100 * correct + bonus), "best_time", best, "correct_answer", "" + correct,
				"continues5", "" + r5, "continues3", "" + r3, "max_in_row", "" + max, "penalty_used", "0", "penalty_score", "0",
				"total_time_for_quiz", "" + total, "correct_score", "" + 100 * correct, "time_score", "" + bonus).getString("result"));
	}

	/** Ana (club 1) and Beto (club 2), friends. */
	void friends() throws Exception {
		// The nanoTime suffix keeps e-mails unique in the shared store.
		ana = AppDriver.register("email", "ana" + System.nanoTime() + "@x.br", "name", "Ana", "club_id", "1", "password", "senha1");
		beto = AppDriver.register("email", "beto" + System.nanoTime() + "@x.br", "name", "Beto", "club_id", "2", "password", "senha1");
		// Sends the request from Ana and Beto's acceptance.
		AppDriver.befriend(ana, beto);
	}

	/**
	 * Ana: quiz 11 (5/5 in 0 s, 875) and quiz 13 (4/4 in 0 s, 700); she makes a 3-question challenge
	 * for Beto. Beto: quiz 11 (3/5 in 2, 4, 7 s: 500) and the challenge (3/3 in 1, 3, 5 s of 10: 450).
	 */
	void plays() throws Exception {
		play(ana, "11", 20, new boolean[] { T, T, T, T, T }, new int[] { 0, 0, 0, 0, 0 }, " 0.1");
		play(ana, "13", 15, new boolean[] { T, T, T, T }, new int[] { 0, 0, 0, 0 }, " 0.1");
		play(beto, "11", 20, new boolean[] { T, T, T, F, F }, new int[] { 2, 4, 7, 0, 0 }, " 2.30");
		// Made after Beto's quiz 11 run; he plays it with a limit of 10, the time per question it
		// is created with.
		String challenge = challenge(ana, beto);
		play(beto, challenge, 10, new boolean[] { T, T, T }, new int[] { 1, 3, 5 }, " 1.40");
	}

	/** The user makes a challenge of 3 favourite questions (10 s each) for the friend, as the challenge screens send it; its quiz id. */
	static String challenge(Store.User user, Store.User friend) throws Exception {
		// The first three questions of quiz 14 are marked as favourites before the myquiz request
		// names them.
		JSONArray questions = AppDriver.post("method", "quiz_details", "quiz_id", "14").getJSONArray("DATA");
		String qids = "";
		for (int i = 0; i < 3; i++) {
			String id = questions.getJSONObject(i).getString("Question Id");
			AppDriver.post("method", "add_favourites", "user_id", "" + user.id, "question_id", id, "quiz_id", "14");
			qids += (i == 0 ? "" : ",") + id;
		}
		AppDriver.post("method", "myquiz", "user_id", "" + user.id, "user", user.email, "quiz_name", "Desafio da Ana", "time_per_question", "10",
				"question_id", qids, "friend_email", friend.email, "friend_fbid", "");
		// The first entry of the user's own quiz list is taken as the new challenge; with a fresh
		// account it is the only one.
		return AppDriver.post("method", "myquiz_list", "user_id", "" + user.id).getJSONArray("Data").getJSONObject(0).getString("Quiz Id");
	}

	/** Logged in (as the sign-in screen leaves the app), from the app's start through the home screen to the leaderboard. */
	static Activity leaderboard(Store.User user) throws Exception {
		// The login is stored before the launch, so the splash screen goes on to the quiz list.
		AppDriver.logIn(user);
		// The home screen's right button opens the leaderboard.
		AppDriver.tap(AppDriver.appHome(), R.id._btn_right);
		Activity board = AppDriver.next();
		assertEquals(LeaderBoardActivity.class, board.getClass());
		return board;
	}

	/** What each row (or cell) of a list shows, its texts joined by spaces, also those scrolled away. */
	static List<String> rows(Activity activity, int id) {
		AdapterView<?> list = activity.findViewById(id);
		List<String> rows = new ArrayList<>();
		// Each view comes from the adapter with no view to reuse, so rows scrolled off the screen
		// are read too.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			rows.add(texts(list.getAdapter().getView(i, null, (ViewGroup) list)).replaceAll("\\s+", " ").trim());
		}
		return rows;
	}

	/**
	 * Collects texts depth first, each followed by a space; views that are neither text nor group
	 * add nothing.
	 */
	static String texts(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText() + " ";
		}
		String out = "";
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			out += texts(((ViewGroup) view).getChildAt(i));
		}
		return out;
	}

	/** The user's place on a quiz among all answers recorded: best score first, then least time, then first sent. */
	static int position(String quiz, Store.User user) throws Exception {
		// Attempts from other tests stay in the store, so the rank is computed from them rather
		// than fixed.
		Store store = AppDriver.server().store();
		synchronized (store) {
			Store.Quiz q = store.quizzes.get(Integer.parseInt(quiz));
			// attempts is keyed by user id, so each user has one attempt per quiz here.
			Store.Attempt mine = q.attempts.get(user.id);
			int place = 1;
			// before stays true until the loop reaches the user's own attempt, so on equal score
			// and time only attempts met earlier in the map's order rank ahead.
			boolean before = true;
			for (Store.Attempt a : q.attempts.values()) {
				int score = Integer.parseInt(a.v.get("totalscore")) - Integer.parseInt(mine.v.get("totalscore"));
				int time = Integer.parseInt(a.v.get("total_time_for_quiz")) - Integer.parseInt(mine.v.get("total_time_for_quiz"));
				before &= a != mine;
				// Example: another attempt with 875 and 0 s met before the user's own 875 and 0 s
				// raises place from 1 to 2.
				place += a != mine && (score > 0 || score == 0 && (time < 0 || time == 0 && before)) ? 1 : 0;
			}
			return place;
		}
	}

	@Test
	public void ownBadgesAndStarsWithTheDetailsOfABadge() throws Exception {
		friends();
		plays();
		Activity board = leaderboard(ana);
		// 875 from quiz 11 plus 700 from quiz 13.
		assertEquals("Total de pontos: 1575", AppDriver.text(board, R.id.text_eu_total_score));
		assertEquals(1f, ((RatingBar) board.findViewById(R.id.ratingBarIndicator_forleaderboard_eu)).getRating(), 0);
		// Rows read "count name"; Dedo rápido 9 equals the nine answers Ana sent within the first
		// quarter of the limit.
		assertEquals(List.of("1 3 seguidas", "1 5 seguidas", "2 Tudo certo", "1 Criador", "2 Melhor tempo", "2 Pontos no quiz", "0 Vidente",
				"0 Mestre vidente", "9 Dedo rápido", "1 Mais acertos", "0 Social", "2 Craque da temporada"), rows(board, R.id.grid_eu));

		((ViewGroup) board.findViewById(R.id.grid_eu)).getChildAt(4).findViewById(R.id.grid_image).performClick();
		Activity details = AppDriver.next();
		assertEquals(ShowEuDetailsDialog.class, details.getClass());
		assertEquals("Melhor tempo", AppDriver.text(details, R.id.text_achive_title));
		assertEquals("Fez o melhor tempo em um quiz.", AppDriver.text(details, R.id.dia_achivement_text));
		assertEquals(R.drawable.achievementsbig5,
				shadowOf(((ImageView) details.findViewById(R.id.image_achive_icon)).getDrawable()).getCreatedFromResId());
		AppDriver.tap(details, R.id.image_btn_close);
		assertTrue(details.isFinishing());
	}

	@Test
	public void friendsTabComparesTheUserWithAChosenFriend() throws Exception {
		friends();
		plays();
		Activity board = leaderboard(ana);
		AppDriver.tap(board, R.id.btn_amigos);
		assertEquals(List.of("Beto"), rows(board, R.id.grid_amigos_friend));

		AdapterView<?> grid = board.findViewById(R.id.grid_amigos_friend);
		// Picks Beto, the only friend; the idle lets the comparison's request finish before
		// reading.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		AppDriver.idle();
		// Read from the server because earlier tests' runs of quizzes 11 and 13 change the places.
		int a11 = position("11", ana), a13 = position("13", ana), b11 = position("11", beto);
		// Beto's total is 500 + 450 = 950, and his questions are 5 + 3 = 8 against Ana's 5 + 4 =
		// 9; his average place mixes quiz 11 with place 1 in the challenge.
		assertEquals(List.of("1575 Total de pontos 950", "9 Total de perguntas 8", "9 Perguntas corretas 6", "5 Maior sequência 3",
				"9 Perguntas mais rápidas 3", Math.round((a11 + a13) / 2f) + " Posição média " + Math.round((b11 + 1) / 2f),
				Math.min(a11, a13) + " Melhor posição 1", "1 Confronto direto 0", ""), rows(board, R.id.list_amigos_compare));
		assertEquals(1f, ((RatingBar) board.findViewById(R.id.ratingBar_me)).getRating(), 0);
		assertEquals(0f, ((RatingBar) board.findViewById(R.id.ratingBar_frd)).getRating(), 0);

		// The friend button brings the friend grid back.
		AppDriver.tap(board, R.id.btn_amigos_friend);
		assertEquals(View.VISIBLE, board.findViewById(R.id.grid_amigos_friend).getVisibility());
	}

	@Test
	public void clubsTabAddsWhatTheMembersScoredInClubQuizzes() throws Exception {
		friends();
		Activity board = leaderboard(ana);
		AppDriver.tap(board, R.id.btn_clubes);
		// Totals are read before the plays because other tests' scores stay in the store.
		List<String> before = rows(board, R.id.list_compare_clubes);

		plays();
		// Tapping the tab again reloads the totals from the server.
		AppDriver.tap(board, R.id.btn_clubes);
		List<String> after = rows(board, R.id.list_compare_clubes);
		// Only quiz 11 shows up in the totals: Palmeiras gains Ana's 875 but not her 700, and
		// Flamengo gains Beto's 500 but not the challenge's 450.
		assertEquals(total(before, "Palmeiras") + 875, total(after, "Palmeiras"));
		assertEquals(total(before, "Flamengo") + 500, total(after, "Flamengo"));
		assertEquals(total(before, "Corinthians"), total(after, "Corinthians"));
		int last = Integer.MAX_VALUE;
		// Ranks run 1, 2, 3 in order, and totals never rise down the list.
		for (int i = 0; i < after.size(); i++) {
			String[] row = after.get(i).split(" ");
			assertEquals("" + (i + 1), row[0]);
			assertTrue(after.toString(), Integer.parseInt(row[2]) <= last);
			last = Integer.parseInt(row[2]);
		}
	}

	/** A club's total in the rows "rank name total". */
	private static int total(List<String> clubs, String name) {
		for (String row : clubs) {
			// The name must be one word, and a total may be negative.
			if (row.matches("\\d+ " + name + " -?\\d+")) {
				return Integer.parseInt(row.substring(row.lastIndexOf(' ') + 1));
			}
		}
		throw new AssertionError(name + " not in " + clubs);
	}

	@Test
	public void badgesOfTheUserAndTheFriendWithTheDetailsOfOne() throws Exception {
		friends();
		plays();
		Activity board = leaderboard(ana);
		AppDriver.tap(board, R.id.btn_amigos);
		AdapterView<?> grid = board.findViewById(R.id.grid_amigos_friend);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		AppDriver.idle();
		AppDriver.tap(board, R.id.btn_amigos_badges);
		Activity badges = AppDriver.next();
		assertEquals(viewBadgesActivity.class, badges.getClass());
		assertEquals("Ana", AppDriver.text(badges, R.id.txt_myname));
		assertEquals("Beto", AppDriver.text(badges, R.id.txt_frdname));
		// Each row reads Ana's count, the badge name, then Beto's count.
		assertEquals(List.of("1 3 seguidas 2", "1 5 seguidas 0", "2 Tudo certo 1", "1 Criador 0", "2 Melhor tempo 1", "2 Pontos no quiz 1",
				"0 Vidente 0", "0 Mestre vidente 0", "9 Dedo rápido 3", "1 Mais acertos 0", "0 Social 1", "2 Craque da temporada 1"),
				rows(badges, R.id.list_view_badges));

		AdapterView<?> list = badges.findViewById(R.id.list_view_badges);
		// Row 3 is Criador.
		list.performItemClick(list.getChildAt(3), 3, 3);
		Activity details = AppDriver.next();
		assertEquals(ShowBdagesDetailsDialog.class, details.getClass());
		assertEquals("Criador", AppDriver.text(details, R.id.text_achive_title));
		assertEquals("Criou um desafio para os amigos.", AppDriver.text(details, R.id.dia_achivement_text));
		assertEquals(R.drawable.achievementsbig4,
				shadowOf(((ImageView) details.findViewById(R.id.image_achive_icon)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void completedQuizzesWithRankAndDate() throws Exception {
		friends();
		plays();
		Activity board = leaderboard(beto);
		AppDriver.tap(board, R.id.btn_addf_ex);
		Activity quizzes = AppDriver.next();
		assertEquals(LeaderBoardQuizDetailActivity.class, quizzes.getClass());
		// Dates are compared by day: the challenge was made today, and quiz 11's date comes from
		// the store's creation time.
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		Store store = AppDriver.server().store();
		assertEquals(List.of("Rodada do Brasileirão Posição: " + position("11", beto) + " Data: " + day.format(new Date(store.quizzes.get(11).created)),
				"Desafio da Ana Posição: 1 Data: " + day.format(new Date())), rows(quizzes, R.id.list_quiz_details));
	}

	@Test
	public void screenshotOfTheBoardIsOfferedToOtherApps() throws Exception {
		friends();
		plays();
		Activity board = leaderboard(ana);
		AppDriver.tap(board, R.id.btn_addf);
		Intent send = shadowOf(AppDriver.app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/png", send.getType());
		Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertNotNull(image);
		Bitmap shot = BitmapFactory.decodeStream(board.getContentResolver().openInputStream(image));
		View window = board.getWindow().getDecorView();
		// The shared picture is the whole window, decor view included.
		assertEquals(window.getWidth() + "x" + window.getHeight(), shot.getWidth() + "x" + shot.getHeight());
	}

	@Test
	public void screenshotsTheMediaStoreRefusesAreNotOffered() throws Exception {
		friends();
		Activity board = leaderboard(ana);
		// The provider is set up after the board opens, so only the share is affected.
		Robolectric.setupContentProvider(AccountsTest.MediaStoreProvider.class, "media"); // it stores no picture (no permission)
		AppDriver.tap(board, R.id.btn_addf);
		assertEquals("Não foi possível falar com o servidor. Tente novamente.", ShadowToast.getTextOfLatestToast());
		assertNull(AppDriver.next());
		AppDriver.tap(board, R.id.btn_amigos);
		AdapterView<?> grid = board.findViewById(R.id.grid_amigos_friend);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		AppDriver.idle();
		AppDriver.tap(board, R.id.btn_amigos_badges);
		Activity badges = AppDriver.next();
		// Cleared so the next assertion sees a new toast, not the first one.
		ShadowToast.reset();
		AppDriver.tap(badges, R.id.btn_addf);
		assertEquals("Não foi possível falar com o servidor. Tente novamente.", ShadowToast.getTextOfLatestToast());
		assertNull(AppDriver.next());
	}

	@Test
	public void newMemberWithoutFriendsOrPlayedQuizzesSeesEmptyTabs() throws Exception {
		// A new account in club 3 with no friends and no runs.
		Activity board = leaderboard(AppDriver.register("email", "nova" + System.nanoTime() + "@x.br", "name", "Nova", "club_id", "3", "password", "senha1"));
		assertEquals("Total de pontos: 0", AppDriver.text(board, R.id.text_eu_total_score));
		assertEquals(0f, ((RatingBar) board.findViewById(R.id.ratingBarIndicator_forleaderboard_eu)).getRating(), 0);
		assertTrue(rows(board, R.id.grid_eu).stream().allMatch(cell -> cell.startsWith("0 ")));

		AppDriver.tap(board, R.id.btn_amigos);
		// With no friends the friend grid is hidden and a message shows instead.
		assertEquals(View.GONE, board.findViewById(R.id.grid_amigos_friend).getVisibility());
		assertTrue(AppDriver.screen(board).contains("Você ainda não tem amigos."));

		// Back to the user's own tab, which holds the completed-quizzes button.
		AppDriver.tap(board, R.id.btn_eu);
		AppDriver.tap(board, R.id.btn_addf_ex);
		Activity quizzes = AppDriver.next();
		assertTrue(AppDriver.screen(quizzes).contains("Você ainda não jogou nenhum quiz."));
	}
}
