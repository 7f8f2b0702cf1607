package com.cyravo;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.cyravo.quiz.GeneralClass;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application: keeps the app context for the static login checks on the default
 * SharedPreferences and sets up the image loader before any screen displays an image.
 */
public class FooballApp extends Application {

	// App id of the crash reporting service
	public static String crittercismID = "";

	private static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
	}

	private static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static boolean checkUserLogin() {
		return prefs().getBoolean(GeneralClass.isUserLogin, false);
	}

	public static boolean checkUserFBLogin() {
		return prefs().getBoolean(GeneralClass.isFbLogin, false);
	}

	// Remembers the last exported screenshot
	public static void SaveExport(String path) {
		prefs().edit().putString(GeneralClass.isExportImagePath, path).commit();
	}

	// Wipes the signed-out user's local data; the help screens stay dismissed
	public static void AppLogout() {
		SharedPreferences pref = prefs();
		boolean helpAppHome = pref.getBoolean(GeneralClass.HELP_SCREEN_APP_HOME, false);
		boolean helpQuizHome = pref.getBoolean(GeneralClass.HELP_SCREEN_QUIZ_HOME, false);
		pref.edit().clear().putBoolean(GeneralClass.HELP_SCREEN_APP_HOME, helpAppHome)
				.putBoolean(GeneralClass.HELP_SCREEN_QUIZ_HOME, helpQuizHome).commit();
	}
}
