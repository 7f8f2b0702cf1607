/*
 * Robolectric tests of app start-up: the splash screen hands over after three seconds either to
 * the home screen with sign-up, log-in and demo buttons, or, when the default preferences mark the
 * user as logged in, to the help screen. Once the help flag is also set, start-up goes to the quiz
 * list instead. setUp only makes sure the test server is running.
 */
package com.cyravo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.cyravo.quiz.GeneralClass;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() throws Exception {
		AppDriver.server();
	}

	@Test
	public void newUserGoesFromSplashToHomeScreen() throws Exception {
		Activity splash = AppDriver.launcher();
		assertTrue(splash instanceof SplashScreen);
		assertTrue(AppDriver.app() instanceof FooballApp);
		// At 2900 ms nothing has started yet; the handover happens by 3000 ms.
		AppDriver.idle(2900);
		assertNull(AppDriver.next());
		AppDriver.idle(100);
		Activity home = AppDriver.next();
		assertEquals(HomeScreen.class, home.getClass());
		assertTrue(splash.isFinishing());
		String screen = AppDriver.screen(home);
		assertTrue(screen, screen.contains("[Cadastrar]") && screen.contains("[Entrar]") && screen.contains("[Jogar demonstração]"));
		assertNotNull(((TextView) home.findViewById(R.id.textView1)).getTypeface());
	}

	@Test
	public void loggedInUserSeesTheHelpScreenOnceThenTheQuizList() throws Exception {
		// The logged-in flag is written straight into the default SharedPreferences, which is what
		// the splash screen reads.
		PreferenceManager.getDefaultSharedPreferences(AppDriver.app()).edit().putBoolean(GeneralClass.isUserLogin, true).commit();
		AppDriver.launcher();
		AppDriver.idle(3000);
		Activity help = AppDriver.next();
		assertEquals(AppHomeHelpActivity.class, help.getClass());

		PreferenceManager.getDefaultSharedPreferences(AppDriver.app()).edit().putBoolean(GeneralClass.HELP_SCREEN_APP_HOME, true).commit();
		AppDriver.launcher();
		AppDriver.idle(3000);
		assertEquals(AppHomeActivity.class, AppDriver.next().getClass());
	}
}
