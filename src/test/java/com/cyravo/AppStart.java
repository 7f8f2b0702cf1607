package com.cyravo;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start under Robolectric (see README): the manifest's launcher activity, in the
 * application FooballApp, pointed by the setting quiz.server at the web service's replacement,
 * printing each screen as the app moves on from it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		AppDriver.pointAt(System.getProperty("quiz.server", "http://127.0.0.1:8080"));
		System.out.println("application: " + AppDriver.app().getClass().getName());
		Activity screen = AppDriver.launcher();
		String toast = null;
		for (int steps = 0; screen != null && steps < 5; steps++) {
			System.out.print(AppDriver.screen(screen));
			Activity next = null;
			for (int waited = 0; next == null && waited < 10; waited++) {
				AppDriver.idle(1000);
				if (ShadowToast.getTextOfLatestToast() != null && !ShadowToast.getTextOfLatestToast().equals(toast)) {
					toast = ShadowToast.getTextOfLatestToast();
					System.out.println("(toast) " + toast);
				}
				next = AppDriver.next();
			}
			screen = next;
		}
	}
}
