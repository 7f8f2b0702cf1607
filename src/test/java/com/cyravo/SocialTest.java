/*
 * Robolectric tests that drive the app's favourites, own-question, friends and challenge screens
 * against the test server behind AppDriver, checking both the text each screen renders and what
 * the server's Store holds afterwards. Each test signs fresh users up through the service API,
 * logs one in, opens a screen from the home screen and then taps, types and scrolls through small
 * helpers that idle the main looper so lists can lay out. Screens share static state on
 * GeneralClass, so setUp resets it before every test. Direct reads and writes of the Store are
 * done inside synchronized(store).
 */
package com.cyravo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.cyravo.quiz.GeneralClass;

import java.net.ServerSocket;
import java.time.Duration;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import quizserver.Store;

/** Favourites, own questions, friends and challenges (jobs 14, 15, 17 to 20), between users who become friends. */
@RunWith(RobolectricTestRunner.class)
public class SocialTest {
	/**
	 * The server's Store, fetched again in each setUp; tests read it to check what the screens
	 * sent.
	 */
	private Store store;
	private List<Integer> q11; // questions of the seeded quiz 11

	@Before
	public void setUp() throws Exception {
		store = AppDriver.server().store();
		synchronized (store) {
			// A copy taken under the lock, so indexes 0 to 2 used by addFavourites and challenge
			// keep pointing at the same question ids.
			q11 = new ArrayList<>(store.quizzes.get(11).questions);
		}
		// These GeneralClass fields are static and outlive any activity, so each test starts from
		// the same state: no pending refreshes, the default sort and a reachable network (one test
		// turns isHaveInternet off).
		GeneralClass.isRefreshFriends = false;
		GeneralClass.isDeleteFriend = false;
		GeneralClass.isRefreshFav = 0;
		GeneralClass.isRefreshFav_ = 0;
		GeneralClass.myQuizDetailSort = 0;
		GeneralClass.isHaveInternet = true;
	}

	/** A user signed up with an e-mail through the service's API. */
	private static Store.User signUp(String name) throws Exception {
		// The lower-cased name plus System.nanoTime makes each address unique, so two users both
		// named "Ana" never share an e-mail.
		return AppDriver.register("email", name.toLowerCase() + System.nanoTime() + "@example.com", "name", name, "password", "pw");
	}

	/** A user signed up with Facebook through the service's API. */
	private static Store.User facebookUser(String name) throws Exception {
		// The Facebook id is System.nanoTime as text, unique per call; the invite test types this
		// id to reach the user.
		return AppDriver.register("fb_id", "" + System.nanoTime(), "name", name, "profile_link", "");
	}

	/** The user, logged in, starts the app and opens the screen behind one of the home screen's buttons. */
	private static Activity fromHome(Store.User user, int button) throws Exception {
		// Logging in comes before launching the app home, and the screen returned is whatever the
		// button tap started, after its lists have had time to lay out.
		AppDriver.logIn(user);
		AppDriver.tap(AppDriver.appHome(), button);
		return shown(AppDriver.next());
	}

	/** Lets the screen lay its lists out. */
	private static Activity shown(Activity activity) throws Exception {
		AppDriver.idle(100);
		return activity;
	}

	/** A row of a list, scrolled into view. */
	private static View row(AdapterView<?> list, int position) throws Exception {
		// Only rows in the visible range have child views; otherwise the list is scrolled to the
		// row and idled so the adapter can build it.
		if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()) {
			list.setSelection(position);
			AppDriver.idle(100);
		}
		// Children are indexed from the first visible row, e.g. position 5 with rows 3 to 8 shown
		// is child 2.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	private static void tapRow(Activity activity, int listId, int position) throws Exception {
		AdapterView<?> list = activity.findViewById(listId);
		// Passes the row view, its position and the adapter's id, as a real tap on the row would.
		list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position));
		AppDriver.idle(100);
	}

	/** Ticks the check box of a row of the expandable list lvExp. */
	private static void tick(Activity activity, int position) throws Exception {
		// The row's first child is taken as its check box; the assertion also fails if the row was
		// already ticked, since a click then clears it.
		CheckBox box = (CheckBox) ((ViewGroup) row(activity.findViewById(R.id.lvExp), position)).getChildAt(0);
		box.performClick();
		assertTrue(box.isChecked());
	}

	private void addFavourites(Store.User user, int... questionIndexes) {
		// One add_favourites call per index, each with a question of quiz 11; e.g. indexes 0 and 2
		// add its first and third questions.
		for (int i : questionIndexes) AppDriver.post("method", "add_favourites", "user_id", "" + user.id, "question_id", "" + q11.get(i), "quiz_id", "11");
	}

	/** The id of option `position` (1-based) of a question. */
	private int option(int question, int position) {
		synchronized (store) {
			// Positions are 1-based, so position 1 reads optionIds index 0.
			return store.questions.get(question).optionIds.get(position - 1);
		}
	}

	/** A challenge made through the service: questions 1 and 3 of quiz 11, 10 s each; returns the quiz. */
	private Store.Quiz challenge(Store.User by, String name, Store.User... friends) {
		String emails = "";
		// Joins the e-mails with commas and no leading comma, e.g. Beto and Caio give
		// "beto…,caio…"; friend_fbid is sent empty.
		for (Store.User f : friends) emails += (emails.isEmpty() ? "" : ",") + f.email;
		AppDriver.post("method", "myquiz", "user_id", "" + by.id, "user", by.email, "quiz_name", name, "time_per_question", "10",
				"question_id", q11.get(0) + "," + q11.get(2), "friend_email", emails, "friend_fbid", "");
		return made(by, name);
	}

	private Store.Quiz made(Store.User by, String name) {
		synchronized (store) {
			// Matches on name and creator id and returns the first match in the map's order; a
			// missing quiz fails the test here with an AssertionError instead of a null later.
			for (Store.Quiz q : store.quizzes.values()) if (q.name.equals(name) && q.creator == by.id) return q;
		}
		throw new AssertionError("no challenge " + name);
	}

	private static String screen(Activity activity) {
		return AppDriver.screen(activity);
	}

	/** The screen shows each text (several lines each, in that order). */
	private static void assertShows(Activity activity, String... texts) {
		// The screen text is also the failure message. Each text is matched as one substring, so
		// lines inside a text must be adjacent and in order, while separate texts are checked
		// independently.
		String shown = AppDriver.screen(activity);
		for (String text : texts) assertTrue(shown, shown.contains(text));
	}

	// ------------------------------------------------------------------ job 14

	@Test
	public void favouritesAndHistoryShowDeleteCheckedAndOpenWebLinks() throws Exception {
		Store.User ana = signUp("Ana");
		// Ana's favourites start as the first and third questions of quiz 11.
		addFavourites(ana, 0, 2);
		// question_insert with only two answers filled; the favourites list after it shows three
		// rows, so the new question also becomes a favourite.
		AppDriver.post("method", "question_insert", "user_id", "" + ana.id, "question", "Quem fez o gol?", "answer1", "Pelé", "answer2", "Zico",
				"answer3", "", "answer4", "", "correct_answer", "0,1,0,0");
		List<Integer> q13;
		int own = 0;
		synchronized (store) {
			// Keeps the last favourite id in iteration order, which is the question just inserted;
			// the link is then written straight into the Store.
			for (int id : store.users.get(ana.id).favourites) own = id;
			store.questions.get(own).link = "https://example.com/gol";
			q13 = store.quizzes.get(13).questions;
		}
		// Ana answers quiz 13, picking option 1 of its first question and 0 for the second; the
		// history view later lists both of those questions.
		AppDriver.post("method", "user_answer", "user_id", "" + ana.id, "quiz_id", "13", "question_id", q13.get(0) + "," + q13.get(1),
				"answer_id", option(q13.get(0), 1) + ",0", "time", "3,0", "helper", "0,0", "totalscore", "175");

		Activity fav = fromHome(ana, R.id.btn_fav_que);
		assertShows(fav, "1. Quantos títulos mundiais tem a Seleção Brasileira?\n2. Em qual cidade fica o estádio do Maracanã?\n3. Quem fez o gol?");

		// Row 2 is Ana's own question; expanding it shows the answers, the author and the link.
		tapRow(fav, R.id.lvExp, 2);
		assertShows(fav, "3. Quem fez o gol?\nQuem fez o gol?\n[Pelé]\n[Zico]\n(From: Ana)\nhttps://example.com/gol");
		assertTrue(((android.widget.RadioButton) fav.findViewById(R.id.radio1)).isChecked());
		// The link text opens OpenWebLinkActivity with the URL in WEBLINK and the question with
		// lettered answers in QUESTION.
		AppDriver.tap(fav, R.id.textWeb);
		Activity web = AppDriver.next();
		assertEquals(OpenWebLinkActivity.class, web.getClass());
		assertEquals("https://example.com/gol", web.getIntent().getStringExtra("WEBLINK"));
		assertTrue(web.getIntent().getStringExtra("QUESTION").startsWith("pergunta: Quem fez o gol?\n\nA. Pelé\nB. Zico\n"));

		// Ticking the two quiz-11 rows and deleting leaves only the own question, both on screen
		// and in the Store.
		tick(fav, 0);
		tick(fav, 1);
		AppDriver.tap(fav, R.id.btn_delete);
		assertShows(shown(fav), "[Excluir]\n1. Quem fez o gol?\n< Voltar");
		synchronized (store) {
			assertEquals(List.of(own), new ArrayList<>(store.users.get(ana.id).favourites));
		}

		// The history tab lists the questions of quiz 13 and has no delete button.
		AppDriver.tap(fav, R.id.btn_user_his);
		String shown = screen(shown(fav));
		assertTrue(shown, shown.contains("Desafiar\n1. Qual jogador é conhecido como o Rei do Futebol?\n2. Em que ano o Brasil conquistou o tetracampeonato mundial?\n"));
		assertFalse(shown, shown.contains("[Excluir]"));
	}

	/** A reload of the favourites kept the rows ticked before it, so delete took them too. */
	@Test
	public void deleteAfterAReloadTakesOnlyTheRowsTickedSince() throws Exception {
		Store.User ana = signUp("Ana");
		addFavourites(ana, 0, 1, 2);
		Activity fav = fromHome(ana, R.id.btn_fav_que);
		tick(fav, 0);
		// Tapping btn_fav_que reloads the list between the two ticks. The Store must end up
		// missing only q11[1], so the tick made before the reload must not survive it.
		AppDriver.tap(fav, R.id.btn_fav_que);
		tick(shown(fav), 1);
		AppDriver.tap(fav, R.id.btn_delete);
		synchronized (store) {
			assertEquals(List.of(q11.get(0), q11.get(2)), new ArrayList<>(store.users.get(ana.id).favourites));
		}
	}

	/** A two-answer question listed after a four-answer one took that one's third and fourth answers. */
	@Test
	public void twoAnswerQuestionAfterAFourAnswerOneHasNoOtherAnswers() throws Exception {
		Store.User ana = signUp("Ana");
		addFavourites(ana, 0);
		AppDriver.post("method", "question_insert", "user_id", "" + ana.id, "question", "Quem fez o gol?", "answer1", "Pelé", "answer2", "Zico",
				"answer3", "", "answer4", "", "correct_answer", "0,1,0,0");
		int own = 0;
		synchronized (store) {
			for (int id : store.users.get(ana.id).favourites) own = id;
		}
		// Answering quiz 11 with q11[0] and the own question puts the two-answer question in the
		// history list as well.
		AppDriver.post("method", "user_answer", "user_id", "" + ana.id, "quiz_id", "11", "question_id", q11.get(0) + "," + own,
				"answer_id", "0,0", "time", "0,0", "helper", "0,0", "totalscore", "0");
		// The two empty strings fill the unused answer slots. The same static listDataChild entry
		// is checked after the favourites, the history and the challenge picker each load.
		List<String> two = List.of("Pelé", "Zico", "", "");
		Activity fav = fromHome(ana, R.id.btn_fav_que);
		assertEquals(two, GeneralClass.listDataChild.get("Quem fez o gol?"));
		AppDriver.tap(fav, R.id.btn_user_his);
		assertEquals(two, GeneralClass.listDataChild.get("Quem fez o gol?"));
		AppDriver.launch(FavoriteQueActivityChallenge.class);
		assertEquals(two, GeneralClass.listDataChild.get("Quem fez o gol?"));
	}

	// ------------------------------------------------------------------ job 15

	@Test
	public void ownQuestionAddedFromFavouritesAndFromChallengePickerRefreshesTheList() throws Exception {
		Store.User ana = signUp("Ana");
		Activity fav = fromHome(ana, R.id.btn_fav_que);
		// With no favourites yet the list shows only its empty message.
		assertShows(fav, "Você ainda não tem perguntas favoritas.");

		AppDriver.tap(fav, R.id.btn_addf);
		Activity add = AppDriver.next();
		AppDriver.type(add, R.id.edit_question, "Quem foi o artilheiro de 2002?");
		AppDriver.type(add, R.id.edt_answer1, "Ronaldo");
		AppDriver.type(add, R.id.edt_answer2, "Rivaldo");
		// chk_ans1 marks the first answer correct; the Store keeps it as correct 1, and chk_ans3
		// later gives 3.
		AppDriver.tap(add, R.id.chk_ans1);
		AppDriver.tap(add, R.id.btn_add_fav_que);
		assertTrue(add.isFinishing());
		// Going back to the favourites must reload them, so the new question appears without a
		// restart.
		AppDriver.back(fav);
		assertShows(shown(fav), "1. Quem foi o artilheiro de 2002?\n");

		Activity picker = shown(AppDriver.launch(FavoriteQueActivityChallenge.class));
		AppDriver.tap(picker, R.id.btn_addf);
		add = AppDriver.next();
		AppDriver.type(add, R.id.edit_question, "Qual clube é o Verdão?");
		AppDriver.type(add, R.id.edt_answer1, "Santos");
		AppDriver.type(add, R.id.edt_answer2, "São Paulo");
		AppDriver.type(add, R.id.edt_answer3, "Palmeiras");
		AppDriver.tap(add, R.id.chk_ans3);
		AppDriver.tap(add, R.id.btn_add_fav_que);
		assertTrue(add.isFinishing());
		AppDriver.back(picker);
		assertShows(shown(picker), "1. Quem foi o artilheiro de 2002?\n2. Qual clube é o Verdão?\n[Próximo]");

		synchronized (store) {
			List<String> saved = new ArrayList<>();
			for (int id : store.users.get(ana.id).favourites) {
				Store.Question q = store.questions.get(id);
				saved.add(q.text + " " + q.options + " " + q.correct + " " + q.author);
			}
			// Each saved question records only the filled answers, the 1-based correct answer and
			// the author's name.
			assertEquals(List.of("Quem foi o artilheiro de 2002? [Ronaldo, Rivaldo] 1 Ana", "Qual clube é o Verdão? [Santos, São Paulo, Palmeiras] 3 Ana"), saved);
		}
	}

	@Test
	public void ownQuestionNeedsTextAndAFilledCorrectOption() throws Exception {
		Store.User ana = signUp("Ana");
		AppDriver.logIn(ana);
		// AddquestionActivity is opened as the favourites screen opens it, with the extra isFav
		// set to "FAV".
		Activity add = AppDriver.launch(new android.content.Intent(AppDriver.app(), AddquestionActivity.class).putExtra("isFav", "FAV"));
		// Validation runs in a fixed order: question text first, then a correct answer chosen,
		// then that chosen option filled. Ticking D while D is empty gives the third toast, and
		// nothing is saved.
		AppDriver.tap(add, R.id.btn_add_fav_que);
		assertEquals("Por favor Entre Pergunta", ShadowToast.getTextOfLatestToast());
		AppDriver.type(add, R.id.edit_question, "Quem?");
		AppDriver.type(add, R.id.edt_answer1, "A");
		AppDriver.type(add, R.id.edt_answer2, "B");
		AppDriver.tap(add, R.id.btn_add_fav_que);
		assertEquals("Seleccione resposta correta", ShadowToast.getTextOfLatestToast());
		AppDriver.tap(add, R.id.chk_ans4);
		AppDriver.tap(add, R.id.btn_add_fav_que);
		assertEquals("Por favor Entre Opção D", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
		synchronized (store) {
			assertTrue(store.users.get(ana.id).favourites.isEmpty());
		}
	}

	// ------------------------------------------------------------------ job 20

	@Test
	public void invitedFriendAcceptsAnotherRefusesAndTheGridShowsTheFriend() throws Exception {
		Store.User ana = signUp("Ana"), beto = signUp("Beto"), caio = facebookUser("Caio");
		Activity friends = fromHome(ana, R.id.btn_user_profile);
		assertShows(friends, "Você ainda não tem amigos.");
		// Beto is invited by e-mail, Caio by Facebook id, both through the same field.
		for (Store.User who : new Store.User[] { beto, caio }) {
			AppDriver.tap(friends, R.id.btn_addf);
			Activity invite = AppDriver.next();
			AppDriver.type(invite, R.id.edit_friend, who == beto ? beto.email : caio.fbId); // an e-mail, a Facebook id
			AppDriver.tap(invite, R.id.btn_send_invite);
			assertEquals("Pedido de amizade enviado", ShadowToast.getTextOfLatestToast());
			assertTrue(invite.isFinishing());
			// The invite screen sets isRefreshFriends when it succeeds; the friends screen clears
			// it on return, which is how it knows to reload.
			assertTrue(GeneralClass.isRefreshFriends);
			AppDriver.back(friends);
			assertFalse(GeneralClass.isRefreshFriends);
		}

		friends = fromHome(beto, R.id.btn_user_profile);
		// btn_list_friend switches the grid to incoming requests.
		AppDriver.tap(friends, R.id.btn_list_friend);
		assertShows(shown(friends), "[Pedidos]\nAna\nAceitar\nRecusar\n");
		AppDriver.tap(friends, R.id.btn_req_yes);
		assertShows(shown(friends), "Nenhum pedido de amizade.");

		friends = fromHome(caio, R.id.btn_user_profile);
		AppDriver.tap(friends, R.id.btn_list_friend);
		AppDriver.tap(shown(friends), R.id.btn_req_no);
		assertShows(shown(friends), "Nenhum pedido de amizade.");

		friends = fromHome(ana, R.id.btn_user_profile);
		String shown = screen(friends);
		// After Beto accepts and Caio refuses, Ana sees only Beto.
		assertTrue(shown, shown.contains("[Pedidos]\nBeto\n") && !shown.contains("Caio"));
		synchronized (store) {
			// The friendship is stored on both sides, and a refused request leaves nothing on
			// Caio's side.
			assertEquals(List.of(beto.id), new ArrayList<>(store.users.get(ana.id).friends));
			assertEquals(List.of(ana.id), new ArrayList<>(store.users.get(beto.id).friends));
			assertTrue(store.users.get(caio.id).friends.isEmpty());
			assertTrue(store.users.get(caio.id).requests.isEmpty());
		}
	}

	@Test
	public void invitationsTheServiceRefusesAreShownAndNothingReloads() throws Exception {
		Store.User ana = signUp("Ana"), beto = signUp("Beto");
		AppDriver.befriend(ana, beto);
		AppDriver.logIn(ana);
		Activity invite = AppDriver.launch(InviteFriends.class);
		// Three refusals in turn: an empty field, an unknown e-mail, then a user who is already a
		// friend. Each only shows a toast, keeping the screen open and the refresh flag off.
		AppDriver.tap(invite, R.id.btn_send_invite);
		assertEquals("Por favor, digite o e-mail.", ShadowToast.getTextOfLatestToast());
		AppDriver.type(invite, R.id.edit_friend, "ninguem@example.com");
		AppDriver.tap(invite, R.id.btn_send_invite);
		assertEquals("Usuário não encontrado", ShadowToast.getTextOfLatestToast());
		AppDriver.type(invite, R.id.edit_friend, beto.email);
		AppDriver.tap(invite, R.id.btn_send_invite);
		assertEquals("Vocês já são amigos", ShadowToast.getTextOfLatestToast());
		assertFalse(invite.isFinishing());
		assertFalse(GeneralClass.isRefreshFriends);
	}

	@Test
	public void selectedFriendIsDeletedOnlyAfterSimInTheAlert() throws Exception {
		Store.User ana = signUp("Ana"), beto = signUp("Beto"), caio = signUp("Caio");
		AppDriver.befriend(ana, beto);
		AppDriver.befriend(ana, caio);
		Activity friends = fromHome(ana, R.id.btn_user_profile);
		assertShows(friends, "[Pedidos]\nBeto\nCaio\nVoltar");
		// Selects Caio, the second tile of the grid.
		tapRow(friends, R.id.gridView1, 1);
		AppDriver.tap(friends, R.id.btn_del_friend);
		Activity alert = AppDriver.next();
		assertEquals(ShowAlertActivity.class, alert.getClass());
		assertShows(alert, "Você tem certeza que deseja remover os 1 amigos da sua lista de amigo\n[não]\n[sim]");

		// Refusing in the alert removes no one from the Store.
		AppDriver.tap(alert, R.id.btnDialogYes); // "não"
		AppDriver.back(friends);
		synchronized (store) {
			assertEquals(2, store.users.get(ana.id).friends.size());
		}

		AppDriver.tap(friends, R.id.btn_del_friend);
		// Confirming removes Caio from Ana's list and Ana from Caio's.
		AppDriver.tap(AppDriver.next(), R.id.btnDialogNo); // "sim"
		AppDriver.back(friends);
		assertShows(shown(friends), "[Pedidos]\nBeto\nVoltar");
		synchronized (store) {
			assertEquals(List.of(beto.id), new ArrayList<>(store.users.get(ana.id).friends));
			assertTrue(store.users.get(caio.id).friends.isEmpty());
		}
	}

	/** The requests view of a user with no friends has no friends adapter; a tap on a request row crashed. */
	@Test
	public void tappingARequestRowOfAUserWithNoFriendsSelectsNothing() throws Exception {
		Store.User dani = signUp("Dani"), eva = signUp("Eva");
		// Eva's request goes through the API, so Dani has a pending request and no friends.
		AppDriver.post("method", "friend_request", "user_id", "" + eva.id, "email", dani.email, "fb_id", "");
		Activity friends = fromHome(dani, R.id.btn_user_profile);
		AppDriver.tap(friends, R.id.btn_list_friend);
		// Tapping the request row leaves the requests view unchanged.
		tapRow(shown(friends), R.id.gridView1, 0);
		assertShows(friends, "[Pedidos]\nEva\nAceitar\nRecusar\nVoltar");
	}

	// ------------------------------------------------------------------ job 17

	@Test
	public void challengeMadeFromNameSecondsFavouritesAndFriends() throws Exception {
		Store.User ana = signUp("Ana"), beto = signUp("Beto"), fabi = facebookUser("Fabi");
		AppDriver.befriend(ana, beto);
		AppDriver.befriend(ana, fabi);
		addFavourites(ana, 0, 1, 2);
		// _btn_left opens the challenges screen; My Quiz starts empty.
		Activity challenges = fromHome(ana, R.id._btn_left);
		AppDriver.tap(challenges, R.id.btn_my_quiz);
		assertShows(shown(challenges), "Você ainda não criou nenhum quiz.");
		AppDriver.tap(challenges, R.id.btn_addf);

		Activity name = AppDriver.next();
		AppDriver.type(name, R.id.edit_quiz_name, "Desafio da Ana");
		((Spinner) name.findViewById(R.id.spin_seconds)).setSelection(7);
		assertShows(shown(name), "10 segundos");
		AppDriver.tap(name, R.id.btn_next);

		Activity pick = shown(AppDriver.next());
		assertShows(pick, "1. Quantos títulos mundiais tem a Seleção Brasileira?\n2. Em que ano o Brasil ganhou sua primeira Copa do Mundo?\n3. Em qual cidade fica o estádio do Maracanã?\n[Próximo]");
		// Ticking rows 0 and 2 picks q11[0] and q11[2], the first and third favourites.
		tick(pick, 0);
		tick(pick, 2);
		AppDriver.tap(pick, R.id.btn_next);

		Activity pickFriends = shown(AppDriver.next());
		assertShows(pickFriends, "Beto\nFabi\n< Voltar");
		// Both friends are tapped; the Store lists them as invited in grid order.
		tapRow(pickFriends, R.id.gridView1, 0);
		tapRow(pickFriends, R.id.gridView1, 1);
		AppDriver.tap(pickFriends, R.id.btn_submitQuiz);
		assertTrue(pickFriends.isFinishing());

		// Submitting closes the friend picker and returns to UserChallengesActivity, where the
		// quiz shows as Published.
		challenges = shown(AppDriver.next());
		assertEquals(UserChallengesActivity.class, challenges.getClass());
		AppDriver.tap(challenges, R.id.btn_my_quiz);
		assertShows(shown(challenges), "1.\nDesafio da Ana\nPublished");
		Store.Quiz made = made(ana, "Desafio da Ana");
		synchronized (store) {
			assertEquals(10, made.time);
			assertEquals(List.of(q11.get(0), q11.get(2)), made.questions);
			assertEquals(List.of(beto.id, fabi.id), made.invited); // by e-mail, by Facebook id
		}
	}

	@Test
	public void challengeNeedsFriendsANameAndQuestions() throws Exception {
		Store.User ana = signUp("Ana"), beto = signUp("Beto");
		addFavourites(ana, 0);
		Activity challenges = fromHome(ana, R.id._btn_left);
		AppDriver.tap(challenges, R.id.btn_my_quiz);
		AppDriver.tap(challenges, R.id.btn_addf);
		// Without friends the add button only shows a toast and starts nothing.
		assertEquals("Você precisa ter amigos para criar um desafio.", ShadowToast.getTextOfLatestToast());
		assertNull(AppDriver.next());

		AppDriver.befriend(ana, beto);
		AppDriver.tap(challenges, R.id.btn_my_quiz);
		AppDriver.tap(challenges, R.id.btn_addf);
		Activity name = shown(AppDriver.next());
		// An empty name is refused on the name screen, then no ticked question is refused in the
		// picker.
		AppDriver.tap(name, R.id.btn_next);
		assertEquals("por favor introduza o seu nome questionário", ShadowToast.getTextOfLatestToast());
		AppDriver.type(name, R.id.edit_quiz_name, "Sem perguntas");
		AppDriver.tap(name, R.id.btn_next);
		Activity pick = shown(AppDriver.next());
		AppDriver.tap(pick, R.id.btn_next);
		assertEquals("por favor selecione perguntas", ShadowToast.getTextOfLatestToast());
		assertNull(AppDriver.next());
	}

	/** A challenge started from the favourites takes a name and questions, and no position saved before favourites were deleted. */
	@Test
	public void challengeStartedFromFavouritesIsMadeWholeAfterFavouritesWereDeleted() throws Exception {
		Store.User ana = signUp("Ana"), beto = signUp("Beto");
		AppDriver.befriend(ana, beto);
		addFavourites(ana, 0, 1, 2);
		Activity fav = fromHome(ana, R.id.btn_fav_que);
		AppDriver.tap(fav, R.id.btn_AddFriendChallange);
		Activity name = AppDriver.next();
		assertEquals(addQuizActivity.class, name.getClass());
		AppDriver.type(name, R.id.edit_quiz_name, "Rascunho");
		AppDriver.tap(name, R.id.btn_next);
		Activity pick = shown(AppDriver.next());
		tick(pick, 0);
		tick(pick, 2);
		// This first draft stores picker positions, here 0 and 2, and is then left unsent.
		AppDriver.tap(pick, R.id.btn_next); // saves positions 0 and 2
		assertEquals(Add_friend_challange.class, AppDriver.next().getClass()); // left without sending
		// Deleting q11[1] and q11[2] through the API leaves only q11[0], so saved position 2 no
		// longer exists in the next load.
		AppDriver.post("method", "delete_favourites_question", "user_id", "" + ana.id, "question_id", q11.get(1) + "," + q11.get(2));

		AppDriver.tap(fav, R.id.btn_AddFriendChallange);
		name = AppDriver.next();
		AppDriver.type(name, R.id.edit_quiz_name, "Desafio dos favoritos");
		AppDriver.tap(name, R.id.btn_next);
		pick = shown(AppDriver.next());
		assertShows(pick, "1. Quantos títulos mundiais tem a Seleção Brasileira?\n[Próximo]");
		assertTrue(((CheckBox) ((ViewGroup) row(pick.findViewById(R.id.lvExp), 0)).getChildAt(0)).isChecked()); // saved row 0 stays ticked
		AppDriver.tap(pick, R.id.btn_next);
		Activity pickFriends = shown(AppDriver.next());
		tapRow(pickFriends, R.id.gridView1, 0);
		AppDriver.tap(pickFriends, R.id.btn_submitQuiz);
		Store.Quiz made = made(ana, "Desafio dos favoritos");
		synchronized (store) {
			// The second challenge holds just q11[0]: the stale position 2 adds nothing.
			assertEquals(List.of(q11.get(0)), made.questions);
			assertEquals(List.of(beto.id), made.invited);
		}
	}

	/** Offline, next on the name screen and in the picker crashed on the lists that never loaded. */
	@Test
	public void challengeScreensOfflineAskAgainOnNext() throws Exception {
		AppDriver.logIn(signUp("Ana"));
		// checked is the picker's static saved selection; null is its state before any pick.
		FavoriteQueActivityChallenge.checked = null; // as a new app process has it
		GeneralClass.isHaveInternet = false;
		// With isHaveInternet false, next on the name screen shows the server toast, and the
		// picker with nothing loaded refuses with "por favor selecione perguntas" and starts
		// nothing.
		Activity name = AppDriver.launch(addQuizActivity.class);
		AppDriver.type(name, R.id.edit_quiz_name, "Desafio");
		AppDriver.tap(name, R.id.btn_next);
		assertEquals("Não foi possível falar com o servidor. Tente novamente.", ShadowToast.getTextOfLatestToast());
		AppDriver.tap(AppDriver.launch(FavoriteQueActivityChallenge.class), R.id.btn_next);
		assertEquals("por favor selecione perguntas", ShadowToast.getTextOfLatestToast());
		assertNull(AppDriver.next());
	}

	/** A failed fetch in the challenge picker showed the favourites of the last fetch as if current. */
	@Test
	public void challengePickerShowsNoStaleFavouritesWhenTheFetchFails() throws Exception {
		Store.User ana = signUp("Ana");
		addFavourites(ana, 0);
		AppDriver.logIn(ana);
		assertShows(shown(AppDriver.launch(FavoriteQueActivityChallenge.class)), "1. Quantos títulos");

		int closed;
		// Binding port 0 takes a free port, and closing the socket leaves it unused, so the app's
		// requests to it are refused.
		try (ServerSocket s = new ServerSocket(0)) {
			closed = s.getLocalPort();
		}
		AppDriver.pointAt("http://127.0.0.1:" + closed);
		String shown = screen(shown(AppDriver.launch(FavoriteQueActivityChallenge.class)));
		// After the failed fetch the picker shows the empty message, no next button and the retry
		// toast.
		assertTrue(shown, shown.contains("Você ainda não tem perguntas favoritas.") && !shown.contains("Quantos títulos"));
		assertFalse(shown, shown.contains("[Próximo]"));
		assertEquals("Please Try Again", ShadowToast.getTextOfLatestToast());
	}

	// ------------------------------------------------------------------ job 18

	@Test
	public void friendPlaysTheInvitationThroughTheQuizAndScoreScreens() throws Exception {
		Store.User ana = signUp("Ana"), beto = signUp("Beto");
		AppDriver.befriend(ana, beto);
		Activity challenges = fromHome(beto, R.id._btn_left);
		assertShows(challenges, "Nenhum convite para quiz.");
		// With no invitations the play button is not clickable.
		assertFalse(challenges.findViewById(R.id.btn_play_now).isClickable()); // no row to play
		Store.Quiz made = challenge(ana, "Desafio da Ana", beto);
		// Switching tabs fetches again, so the challenge made after the screen opened now shows
		// up.
		AppDriver.tap(challenges, R.id.btn_my_quiz); // a later fetch of the tabs shows the list again
		AppDriver.tap(challenges, R.id.btn_my_invitation);
		assertShows(shown(challenges), "Desafio da Ana\nAna / ");
		tapRow(challenges, R.id.list_invitation, 0);
		String details = AppDriver.text(challenges, R.id.text_quiz_details); // a week to play, less the time since it was made
		// A challenge gets a week to play; depending on how much time has passed since it was
		// made, this reads 7 days 0 hours or 6 days 23 hours.
		assertTrue(details, details.matches("2 Perguntas, 10 Seg, (7 dias 0|6 dias 23) horas esquerda"));

		AppDriver.tap(challenges, R.id.btn_play_now);
		assertEquals(CountdownActivity.class, AppDriver.next().getClass());
		Activity quiz = AppDriver.afterCountdown();
		assertEquals(QuizHomeScreen.class, quiz.getClass());
		assertShows(quiz, "Quantos títulos mundiais tem a Seleção Brasileira?");
		AppDriver.idle(1000);
		AppDriver.tap(quiz, R.id.line_op2); // right in the first of four 2 s phases: 100 + 75
		AppDriver.tap(quiz, R.id.btn_next_que);
		// After about 10.1 s more the second answer falls past all four bonus phases.
		AppDriver.idle(10100);
		AppDriver.tap(quiz, R.id.line_op1); // right in the last seconds, past the four phases: 100, no bonus
		AppDriver.tap(quiz, R.id.btn_next_que);
		Activity score = shown(AppDriver.next());
		assertEquals(QuizScoreActivity.class, score.getClass());
		assertShows(score, "Corretas: 2/2", "Classificação do quiz\nBeto\n1\n");
		synchronized (store) {
			Store.Attempt played = made.attempts.get(beto.id);
			assertEquals("2", played.v.get("correct_answer"));
			// 175 for the first answer plus 100 for the second gives 275, with 2 correct.
			assertEquals("275", played.v.get("totalscore"));
		}
	}

	@Test
	public void futureAndExpiredInvitationsCannotBePlayed() throws Exception {
		Store.User ana = signUp("Ana"), beto = signUp("Beto");
		AppDriver.befriend(ana, beto);
		Store.Quiz expired = challenge(ana, "Desafio antigo", beto);
		String scoreDate;
		synchronized (store) {
			// The new challenge is set to have expired one second ago.
			expired.expires = System.currentTimeMillis() - 1000;
			// Beto is also invited to seeded quiz 12, which lists first and is a quiz about games
			// still to be played.
			store.quizzes.get(12).invited.add(beto.id);
			// The date is formatted as yyyy-MM-dd to match the text the dialog shows.
			scoreDate = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(store.quizzes.get(12).scoreDate));
		}
		Activity challenges = fromHome(beto, R.id._btn_left);
		assertShows(challenges, "Palpites do fim de semana\n");
		assertFalse(challenges.findViewById(R.id.btn_play_now).isClickable()); // no row chosen yet

		// Tapping the future quiz opens ShowFutureQuizDialog and still leaves play disabled.
		tapRow(challenges, R.id.list_invitation, 0);
		Activity dialog = AppDriver.next();
		assertEquals(ShowFutureQuizDialog.class, dialog.getClass());
		assertTrue(AppDriver.text(dialog, R.id.text_fquiz_1).startsWith("Este quiz é sobre jogos que ainda vão acontecer. O resultado sai em " + scoreDate));
		assertFalse(challenges.findViewById(R.id.btn_play_now).isClickable());
		AppDriver.tap(dialog, R.id.btn_close);
		assertTrue(dialog.isFinishing());

		tapRow(challenges, R.id.list_invitation, 1);
		// The expired row shows Quiz Expirou, and play only toasts without starting anything.
		assertEquals("2 Perguntas, 10 Seg, Quiz Expirou", AppDriver.text(challenges, R.id.text_quiz_details));
		AppDriver.tap(challenges, R.id.btn_play_now);
		assertEquals("Quiz is expired", ShadowToast.getTextOfLatestToast());
		assertNull(AppDriver.next());
	}

	/** Days left were counted with both dates a month on, wrong where the months differ in length. */
	@Test
	public void daysLeftAreCountedAcrossMonthsOfDifferentLengths() throws Exception {
		Store.User ana = signUp("Ana"), beto = signUp("Beto");
		AppDriver.befriend(ana, beto);
		Store.Quiz made = challenge(ana, "Desafio longo", beto);
		ZonedDateTime now = ZonedDateTime.now(); // expires on the 10th of the next February (of March in February)
		// The expiry is day 10 of next February, or of March when now is February. E.g. in May (14
		// − 5) % 12 = 9 months on from May 10 gives February 10; in January 13 % 12 = 1 gives
		// February 10; in December 2 gives February 10. Thirty minutes are added on top.
		ZonedDateTime expiry = now.withDayOfMonth(10).plusMonths(now.getMonthValue() == 2 ? 1 : (14 - now.getMonthValue()) % 12).plusMinutes(30);
		synchronized (store) {
			made.expires = expiry.toInstant().toEpochMilli();
		}
		Activity challenges = fromHome(beto, R.id._btn_left);
		tapRow(challenges, R.id.list_invitation, 0);
		String details = AppDriver.text(challenges, R.id.text_quiz_details);
		// The expected count is Duration.between in whole days, the real time elapsed, so months
		// of 28, 30 and 31 days each count their own length.
		assertTrue(details, details.startsWith("2 Perguntas, 10 Seg, " + Duration.between(now, expiry).toDays() + " dias "));
	}

	// ------------------------------------------------------------------ job 19

	@Test
	public void myQuizResultsAreRankedAndSortedThroughTheSlider() throws Exception {
		Store.User ana = signUp("Ana"), beto = signUp("Beto"), caio = signUp("Caio");
		AppDriver.befriend(ana, beto);
		AppDriver.befriend(ana, caio);
		Store.Quiz made = challenge(ana, "Desafio da Ana", beto, caio);
		String ids = q11.get(0) + "," + q11.get(2);
		// Beto gets both answers right (250 points, times 8 and 9 s); Caio gets one right (175
		// points, times 1 and 0 s).
		AppDriver.post("method", "user_answer", "user_id", "" + beto.id, "quiz_id", "" + made.id, "question_id", ids, "answer_id",
				option(q11.get(0), 2) + "," + option(q11.get(2), 1), "time", "8,9", "helper", "0,0", "totalscore", "250", "correct_answer", "2");
		AppDriver.post("method", "user_answer", "user_id", "" + caio.id, "quiz_id", "" + made.id, "question_id", ids, "answer_id",
				option(q11.get(0), 2) + "," + option(q11.get(2), 2), "time", "1,0", "helper", "0,0", "totalscore", "175", "correct_answer", "1");

		Activity challenges = fromHome(ana, R.id._btn_left);
		AppDriver.tap(challenges, R.id.btn_my_quiz);
		tapRow(shown(challenges), R.id.list_myquiz, 0);
		Activity results = shown(AppDriver.next());
		assertEquals(MyQuizDetailActivity.class, results.getClass());
		// Results are ranked by score by default: Beto 1st with 250, then Caio 2nd with 175.
		assertShows(results, "[Ordenar]\n1\nBeto\n250\n2\nCaio\n175\n< Voltar\nDesafio da Ana");

		AppDriver.tap(results, R.id.image_sort);
		Activity slider = AppDriver.next();
		assertEquals(showSliderActivity.class, slider.getClass());
		// Sorting by time in the slider closes it. The list is reordered with Caio, the faster
		// player, on top while each keeps the rank from the score.
		AppDriver.tap(slider, R.id.btn_sort_time);
		assertTrue(slider.isFinishing());
		AppDriver.back(results);
		assertShows(shown(results), "[Ordenar]\n2\nCaio\n175\n1\nBeto\n250\n");
		// The static sort choice reads 0 once the results screen has applied the time sort.
		assertEquals(0, GeneralClass.myQuizDetailSort);
	}
}
