package com.cyravo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cyravo.quiz.GeneralClass;
import com.facebook.Session;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import quizserver.QuizServer;
import quizserver.Store;

/**
 * Drives the app under Robolectric as a user would: starts the screens the app starts, runs the
 * services it starts, lets time pass, and reads what a screen shows.
 */
public class AppDriver {
	private static QuizServer server;
	private static final Map<Activity, ActivityController<?>> controllers = new WeakHashMap<>();

	/** The web service's replacement, started once per test JVM. */
	public static QuizServer server() throws Exception {
		if (server == null) {
			server = QuizServer.start(0);
		}
		pointAt("http://127.0.0.1:" + server.port());
		return server;
	}

	/** The setting that points the app at the web service. */
	public static void pointAt(String base) {
		GeneralClass.AppUrl = base + "/web/webservices/index.php";
		GeneralClass.AppImagesUrl = base + "/web";
		// Background work runs as soon as it is started; its result still goes through the main looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/** A request to the web service as the app sends one: keys and values in turn. */
	public static JSONObject post(String... keysAndValues) {
		List<NameValuePair> form = new ArrayList<>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			form.add(new BasicNameValuePair(keysAndValues[i], keysAndValues[i + 1]));
		}
		return GeneralClass.makeHttpRequest(GeneralClass.AppUrl, "POST", form);
	}

	/** An account registered through the web service from another device: sign-up fields, the e-mail or Facebook id first. */
	public static Store.User register(String... fields) throws Exception {
		List<String> form = new ArrayList<>(List.of("method", "registration", "device_id", "other-device"));
		form.addAll(List.of(fields));
		assertEquals("true", post(form.toArray(new String[0])).optString("result"));
		return user(fields[1]);
	}

	/** The server's account of that e-mail or Facebook id. */
	public static Store.User user(String emailOrFacebookId) throws Exception {
		Store store = server().store();
		synchronized (store) {
			for (Store.User user : store.users.values()) {
				if (user.email.equals(emailOrFacebookId) || user.fbId.equals(emailOrFacebookId)) {
					return user;
				}
			}
		}
		return null;
	}

	/** The app as a login leaves it (as the sign-in screen stores it), the help screens already seen. */
	public static Store.User logIn(Store.User user) throws Exception {
		String email;
		synchronized (server().store()) {
			email = user.email;
		}
		PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean(GeneralClass.isUserLogin, true)
				.putString(GeneralClass.isUserID, "" + user.id).putString(GeneralClass.isUserEmail, email)
				.putString(GeneralClass.isUserName, user.name).putBoolean(GeneralClass.HELP_SCREEN_APP_HOME, true)
				.putBoolean(GeneralClass.HELP_SCREEN_QUIZ_HOME, true).commit();
		return user;
	}

	/** The user asks the other to be friends (by e-mail or Facebook id), and the other accepts. */
	public static void befriend(Store.User user, Store.User friend) {
		post("method", "friend_request", "user_id", "" + user.id, "email", friend.email, "fb_id", friend.fbId);
		post("method", "accept_friend_request", "user_id", "" + friend.id, "friend_id", "" + user.id, "flag", "1");
	}

	/** The Facebook session outlives a test: none stays open. */
	public static void signOutOfFacebook() {
		Session session = Session.getActiveSession();
		if (session != null && !session.isClosed()) {
			session.closeAndClearTokenInformation();
		}
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Lets the given time pass on the main thread, and runs the services started meanwhile. */
	public static void idle(long millis) throws Exception {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		Intent service;
		while ((service = shadowOf(app()).getNextStartedService()) != null) {
			Class<?> cls = Class.forName(service.getComponent().getClassName());
			Robolectric.buildIntentService(cls.asSubclass(android.app.IntentService.class), service).create().handleIntent();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	public static void idle() throws Exception {
		idle(0);
	}

	/** Starts an activity as the system would, from an intent. */
	public static <T extends Activity> T launch(Intent intent) throws Exception {
		Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
		ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
		controllers.put(controller.get(), controller);
		idle();
		return controller.get();
	}

	/** Comes back to a screen once the screens it started have closed: stopped, restarted and resumed as the system does. */
	public static void back(Activity activity) throws Exception {
		controllers.get(activity).pause().stop().restart().resume();
		idle();
	}

	/** Ends a screen that has finished, as the system does: paused, stopped and destroyed. */
	public static void close(Activity activity) throws Exception {
		controllers.get(activity).pause().stop().destroy();
		idle();
	}

	/** The system ends a screen and makes it anew from its saved state (turned, or its process ended while another app was in front): the new one. */
	public static Activity recreate(Activity activity) throws Exception {
		ActivityController<?> controller = controllers.get(activity).recreate();
		controllers.put(controller.get(), controller);
		idle();
		return controller.get();
	}

	public static <T extends Activity> T launch(Class<T> cls) throws Exception {
		return launch(new Intent(app(), cls));
	}

	/** Starts the manifest's launcher activity, as the home screen of the device does. */
	public static Activity launcher() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
		android.content.pm.ActivityInfo info = app().getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo;
		return launch(main.setClassName(info.packageName, info.name));
	}

	/** The next screen the app started, or null. */
	public static Activity next() throws Exception {
		Intent intent = shadowOf(app()).getNextStartedActivity();
		return intent == null ? null : launch(intent);
	}

	/** The app started from its launcher icon as a logged-in user left it: the splash screen, then the quiz list. */
	public static Activity appHome() throws Exception {
		launcher();
		idle(3000);
		Activity home = next();
		assertEquals(AppHomeActivity.class, home.getClass());
		return home;
	}

	/** Lets the countdown screen's clock run (real seconds: it uses a java.util.Timer) until it opens the next screen. */
	public static Activity afterCountdown() throws Exception {
		for (int i = 0; i < 60; i++) {
			Thread.sleep(200);
			idle();
			Activity next = next();
			if (next != null) {
				return next;
			}
		}
		throw new AssertionError("the countdown did not end");
	}

	/** From the quiz list: a quiz button, the message screen, the countdown, then the quiz. */
	public static QuizHomeScreen startQuiz(Activity home, int button) throws Exception {
		tap(home, button);
		Activity message = next();
		assertEquals(ShowMassage_Screen.class, message.getClass());
		tap(message, R.id.btn_goHome);
		assertEquals(CountdownActivity.class, next().getClass());
		return (QuizHomeScreen) afterCountdown();
	}

	/** Taps a view of the screen (the action bar's too). */
	public static void tap(Activity activity, int id) throws Exception {
		View view = activity.findViewById(id);
		if (view == null) {
			throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id));
		}
		view.performClick();
		idle();
	}

	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** What the screen shows: its texts, [buttons] and <fields>, a line each. */
	public static String screen(Activity activity) {
		StringBuilder out = new StringBuilder("== " + activity.getClass().getSimpleName() + "\n");
		collect(activity.getWindow().getDecorView(), out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			String text = ((TextView) view).getText().toString().trim();
			if (view instanceof EditText) {
				out.append("<").append(text.isEmpty() ? ((TextView) view).getHint() : text).append(">\n");
			} else if (!text.isEmpty()) {
				out.append(view instanceof Button ? "[" + text + "]" : text).append("\n");
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
