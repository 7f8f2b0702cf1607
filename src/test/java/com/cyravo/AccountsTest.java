/*
 * Drives the account screens end to end under Robolectric against a local quiz server. AppDriver
 * launches and taps activities. Each test checks the toasts, the next screen started, the default
 * SharedPreferences and the server's Store. setUp gives every test a fresh fake registration id,
 * so an id found on the server shows that registration replaced it. Helpers act as the camera, the
 * gallery and context menus by answering the activity's result requests directly.
 */
package com.cyravo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import com.cyravo.quiz.GeneralClass;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.function.Supplier;

import quizserver.Store;

/** Accounts: sign up (e-mail, Facebook), log in, forgot password, profile, feedback, info, rating, log out, guest gate, help. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
	/**
	 * Static, so the numbering carries on across the tests of one run and every test gets a
	 * distinct device id.
	 */
	private static int count;
	private Store store;
	private SharedPreferences prefs;

	@Before
	public void setUp() throws Exception {
		store = AppDriver.server().store();
		prefs = PreferenceManager.getDefaultSharedPreferences(AppDriver.app());
		AppDriver.signOutOfFacebook();
		// The "device-" prefix marks the value as set here; the sign-up test asserts that it has
		// been replaced after a real registration.
		GeneralClass.registrationId_ = "device-" + (++count);
		GeneralClass.isFromLogoutUser = false;
	}

	@After
	public void tearDown() {
		AppDriver.signOutOfFacebook();
		for (String key : new String[] { "id", "name", "email" }) {
			System.clearProperty("facebook.user." + key);
		}
	}

	private static String email() {
		return "user" + System.nanoTime() + "@example.com";
	}

	/** Reads the server's data (its requests are answered on other threads). */
	private <T> T read(Supplier<T> value) {
		// The supplier runs while holding the store's monitor, so the read cannot interleave with
		// writers that lock the same object.
		synchronized (store) {
			return value.get();
		}
	}

	/** What the server keeps of an account. */
	private String account(Store.User u) {
		// The five fields are joined with "|" so that one assertEquals checks them all; a cleared
		// device shows as a trailing bar.
		return read(() -> u.name + "|" + u.email + "|" + u.password + "|" + u.club + "|" + u.device);
	}

	private Activity profile(Store.User u) throws Exception {
		// The profile is reached the way a user gets there: log in, open home, tap settings;
		// next() returns the screen that the tap started.
		AppDriver.logIn(u);
		Activity home = AppDriver.launch(AppHomeActivity.class);
		AppDriver.tap(home, R.id.btn_setting);
		return AppDriver.next();
	}

	/** Picks an entry of the context menu the view opens (the photo: camera or gallery). */
	private static void contextMenu(Activity activity, int viewId, String item) throws Exception {
		AppDriver.tap(activity, viewId);
		// The menu is taken from the latest dialog, so the tap must have opened an AlertDialog
		// with a list, or the cast fails.
		ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		for (int i = 0; i < list.getCount(); i++) {
			// Items are matched by their visible label, such as "Tirar foto"; if no label matches,
			// nothing is clicked and later assertions fail.
			if (list.getAdapter().getItem(i).toString().equals(item)) {
				list.performItemClick(list.getChildAt(i), i, i);
			}
		}
		AppDriver.idle();
	}

	private static void picture(File file, int color) throws Exception {
		// A solid 64x64 bitmap saved as JPEG at quality 90; the two colours only keep camera and
		// gallery pictures apart.
		Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	/** The camera: it writes a photo where the app asked and reports success. */
	private static File camera(Activity activity) throws Exception {
		return camera(activity, activity);
	}

	/** The camera, asked by a screen and answering to the screen that took its place meanwhile. */
	private static File camera(Activity asked, Activity activity) throws Exception {
		// The request is taken from the screen that asked, while the result goes to activity,
		// which may be a rebuilt instance.
		ShadowActivity.IntentForResult request = shadowOf(asked).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
		// The fake photo is written at exactly the path the app named in EXTRA_OUTPUT, so the
		// later byte comparison checks that the app uploads that file.
		File photo = new File(((Uri) request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		picture(photo, 0xFF2E7D32);
		// The result data is null, as with a camera given EXTRA_OUTPUT, so the app has to read the
		// file it named.
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
		AppDriver.idle();
		return photo;
	}

	/** The device's media store, as far as the app asks it: the file of a picked picture. */
	public static class MediaStoreProvider extends ContentProvider {
		/**
		 * Set by pick before each use; a null path gives a row holding null, which is a picture
		 * with no file.
		 */
		static String path;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The row holds one value, so it fits only a one-column projection; more columns would
			// make addRow throw.
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] { path });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** The gallery: the user picks a picture, the app gets its content URI. */
	private static File gallery(Activity activity) throws Exception {
		// Written to the cache directory; this path is what the provider hands back to the app.
		File photo = new File(AppDriver.app().getCacheDir(), "beach.jpg");
		picture(photo, 0xFFF9A825);
		pick(activity, photo.getPath());
		return photo;
	}

	/** The user picks a picture in the gallery; its provider gives the file of that path (null: none). */
	private static void pick(Activity activity, String path) throws Exception {
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		shadowOf(activity).getNextStartedActivity(); // the same chooser: answered here, not a screen to open later
		Intent pick = request.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		// Action and type are joined so that one assertion reports both on failure.
		assertEquals(Intent.ACTION_GET_CONTENT + " image/*", pick.getAction() + " " + pick.getType());
		MediaStoreProvider.path = path;
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		AppDriver.idle();
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void signUpWithEmailClubTermsAndPhotoThenLogsIn() throws Exception {
		AppDriver.launcher();
		// Time is advanced three seconds so the launch screen can start the next one before next()
		// takes it.
		AppDriver.idle(3000);
		Activity home = AppDriver.next();
		AppDriver.tap(home, R.id.btn_sign_up);
		Activity signup = AppDriver.next();
		String email = email();
		AppDriver.type(signup, R.id.reg_edit_name, "João Conceição");
		AppDriver.type(signup, R.id.reg_edit_email, email);
		AppDriver.type(signup, R.id.reg_edit_pswd, "Coração1909");
		((Spinner) signup.findViewById(R.id.spin_club)).setSelection(2);
		AppDriver.idle(50);
		assertTrue(AppDriver.screen(signup).contains("Flamengo"));
		contextMenu(signup, R.id.user_image, "Tirar foto");
		File photo = camera(signup);
		AppDriver.tap(signup, R.id.term_condition);
		Activity terms = AppDriver.next();
		assertTrue(AppDriver.screen(terms).contains("Não compartilhamos seu e-mail com terceiros."));
		terms.finish();
		AppDriver.tap(signup, R.id.btn_register);
		assertEquals(AppHomeHelpActivity.class, AppDriver.next().getClass());
		Store.User u = AppDriver.user(email);
		// The setUp id has been replaced, so a registration took place before the sign-up was
		// sent.
		assertFalse(GeneralClass.registrationId_.startsWith("device-"));
		// The server keeps the password exactly as typed, accents included, and the device id that
		// the app sent.
		assertEquals("João Conceição|" + email + "|Coração1909|2|" + GeneralClass.registrationId_, account(u));
		// The uploaded image matches the camera's file byte for byte.
		assertArrayEquals(Files.readAllBytes(photo.toPath()), read(() -> store.images.get(u.image)));
		assertEquals(u.id + "|" + u.image + "|João Conceição", prefs.getString(GeneralClass.isUserID, "") + "|"
				+ prefs.getString(GeneralClass.isUserImage, "") + "|" + prefs.getString(GeneralClass.isUserName, ""));
		assertTrue(prefs.getBoolean(GeneralClass.isUserLogin, false));
	}

	@Test
	public void signUpRefusalsAreShownAndNothingIsRegistered() throws Exception {
		String taken = email();
		// Made directly on the server, so the last tap below hits the duplicate check.
		AppDriver.register("email", taken, "password", "x", "name", "Bia");
		int users = read(() -> store.users.size());
		Activity signup = AppDriver.launch(Signup_Activity.class);
		// Each later tap fixes one more field, which shows the order of checks: name, email
		// format, password, terms, then the server's duplicate refusal.
		AppDriver.tap(signup, R.id.btn_register);
		assertEquals("Por favor, digite seu nome.", toast());
		AppDriver.type(signup, R.id.reg_edit_name, "Bia");
		AppDriver.type(signup, R.id.reg_edit_email, "bia@");
		AppDriver.tap(signup, R.id.btn_register);
		assertEquals("Por favor, digite um e-mail válido.", toast());
		AppDriver.type(signup, R.id.reg_edit_email, taken);
		AppDriver.tap(signup, R.id.btn_register);
		assertEquals("Por favor, digite a senha.", toast());
		AppDriver.type(signup, R.id.reg_edit_pswd, "abc");
		AppDriver.tap(signup, R.id.btn_register);
		assertEquals("Você precisa aceitar os termos e condições.", toast());
		AppDriver.tap(signup, R.id.term_condition);
		// Opening the terms page counts as accepting them; closing it returns to sign-up.
		AppDriver.next().finish();
		AppDriver.tap(signup, R.id.btn_register);
		assertEquals("Este e-mail já está cadastrado", toast());
		// next() is null: no screen was started after the refusal.
		assertNull(AppDriver.next());
		assertEquals(users, (int) read(() -> store.users.size()));
		assertFalse(prefs.getBoolean(GeneralClass.isUserLogin, false));
	}

	@Test
	public void facebookUserUnknownToTheServerIsSentToSignUpAndRegisters() throws Exception {
		// These properties script what the Facebook login reports; tearDown clears them.
		String fbId = "fb" + System.nanoTime();
		System.setProperty("facebook.user.id", fbId);
		System.setProperty("facebook.user.name", "Carlos Lima");
		System.setProperty("facebook.user.email", "carlos@example.com");
		Activity home = AppDriver.launch(HomeScreen.class);
		AppDriver.tap(home, R.id.btn_sign_in);
		Activity signin = AppDriver.next();
		AppDriver.tap(signin, R.id.btn_fb_login);
		assertEquals("Esta conta do Facebook ainda não está cadastrada. Complete seu cadastro.", toast());
		Activity signup = AppDriver.next();
		assertEquals(Signup_Activity.class, signup.getClass());
		// Name and email are filled from Facebook, and the email field is locked.
		assertTrue(AppDriver.screen(signup).contains("<Carlos Lima>\n<carlos@example.com>"));
		assertFalse(signup.findViewById(R.id.reg_edit_email).isEnabled());
		((Spinner) signup.findViewById(R.id.spin_club)).setSelection(1);
		AppDriver.tap(signup, R.id.term_condition);
		AppDriver.next().finish();
		AppDriver.tap(signup, R.id.btn_register);
		assertEquals(AppHomeHelpActivity.class, AppDriver.next().getClass());
		Store.User u = AppDriver.user(fbId);
		// The account is keyed by the Facebook id, with empty email and password and club 1 from
		// the spinner.
		assertEquals("Carlos Lima|||1|" + GeneralClass.registrationId_, account(u));
		assertEquals(u.id + "|" + fbId, prefs.getString(GeneralClass.isUserID, "") + "|" + prefs.getString(GeneralClass.isFbID, ""));
		assertTrue(prefs.getBoolean(GeneralClass.isFbLogin, false) && prefs.getBoolean(GeneralClass.isUserLogin, false));
	}

	@Test
	public void facebookUserKnownToTheServerLogsIn() throws Exception {
		String fbId = "fb" + System.nanoTime();
		Store.User u = AppDriver.register("fb_id", fbId, "name", "Davi Rocha");
		System.setProperty("facebook.user.id", fbId);
		System.setProperty("facebook.user.name", "Davi Rocha");
		// With the home help already dismissed, the login goes straight to AppHomeActivity instead
		// of the help screen.
		prefs.edit().putBoolean(GeneralClass.HELP_SCREEN_APP_HOME, true).commit();
		Activity signin = AppDriver.launch(SigninActivity.class);
		AppDriver.tap(signin, R.id.btn_fb_login);
		Activity home = AppDriver.next();
		assertEquals(AppHomeActivity.class, home.getClass());
		assertTrue(AppDriver.screen(home).contains("Davi Rocha\n[Sair]"));
		assertEquals("" + u.id, prefs.getString(GeneralClass.isUserID, ""));
		assertTrue(prefs.getBoolean(GeneralClass.isFbLogin, false));
	}

	@Test
	public void emailLogInRefusesAWrongPasswordThenLetsTheMemberIn() throws Exception {
		String email = email();
		Store.User u = AppDriver.register("email", email, "password", "certa", "name", "Edu");
		Activity home = AppDriver.launch(HomeScreen.class);
		AppDriver.tap(home, R.id.btn_sign_in);
		Activity signin = AppDriver.next();
		AppDriver.type(signin, R.id.reg_edit_email, email);
		AppDriver.type(signin, R.id.reg_edit_pswd, "errada");
		AppDriver.tap(signin, R.id.reg_btn_signin);
		assertEquals("E-mail ou senha incorretos", toast());
		assertNull(AppDriver.next());
		assertFalse(prefs.getBoolean(GeneralClass.isUserLogin, false));
		AppDriver.type(signin, R.id.reg_edit_pswd, "certa");
		AppDriver.tap(signin, R.id.reg_btn_signin);
		// The help flag is not set in this test, so the login lands on the help screen.
		assertEquals(AppHomeHelpActivity.class, AppDriver.next().getClass());
		assertEquals(u.id + "|Edu|" + email, prefs.getString(GeneralClass.isUserID, "") + "|"
				+ prefs.getString(GeneralClass.isUserName, "") + "|" + prefs.getString(GeneralClass.isUserEmail, ""));
		// Club 0 because register was given no club_id.
		assertEquals("Edu|" + email + "|certa|0|" + GeneralClass.registrationId_, account(u));
	}

	@Test
	public void logInFieldChecks() throws Exception {
		Activity signin = AppDriver.launch(SigninActivity.class);
		AppDriver.tap(signin, R.id.reg_btn_signin);
		assertEquals("Por favor, digite seu e-mail.", toast());
		AppDriver.type(signin, R.id.reg_edit_email, "edu.example.com");
		AppDriver.tap(signin, R.id.reg_btn_signin);
		assertEquals("Por favor, digite um e-mail válido.", toast());
		AppDriver.type(signin, R.id.reg_edit_email, "edu@example.com");
		AppDriver.tap(signin, R.id.reg_btn_signin);
		assertEquals("Por favor, digite a senha.", toast());
		assertNull(AppDriver.next());
	}

	@Test
	public void forgotPasswordSendsTheReminder() throws Exception {
		String email = email();
		AppDriver.register("email", email, "password", "x", "name", "Fabi");
		Activity signin = AppDriver.launch(SigninActivity.class);
		AppDriver.tap(signin, R.id.reg_btn_forgot);
		Activity forgot = AppDriver.next();
		AppDriver.type(forgot, R.id.edit_quiz_name, email);
		AppDriver.tap(forgot, R.id.btn_sent_email);
		assertEquals("Enviamos as instruções para " + email, toast());
		// A successful send closes the screen by itself.
		assertTrue(forgot.isFinishing());
		// The newest mail recorded by the server names the address.
		assertTrue(read(() -> store.mails.get(store.mails.size() - 1)).contains(email));
	}

	@Test
	public void forgotPasswordRefusalsKeepTheScreenOpen() throws Exception {
		int mails = read(() -> store.mails.size());
		Activity forgot = AppDriver.launch(ForgotPswdActivity.class);
		AppDriver.type(forgot, R.id.edit_quiz_name, "ninguem");
		AppDriver.tap(forgot, R.id.btn_sent_email);
		assertEquals("Por favor, digite um e-mail válido.", toast());
		AppDriver.type(forgot, R.id.edit_quiz_name, email());
		AppDriver.tap(forgot, R.id.btn_sent_email);
		// A well-formed but unknown address passes the app's check and is refused by the server.
		assertEquals("E-mail não cadastrado", toast());
		assertFalse(forgot.isFinishing());
		assertEquals(mails, (int) read(() -> store.mails.size()));
	}

	@Test
	public void profileEditChangesEmailPasswordClubAndPhoto() throws Exception {
		Store.User u = AppDriver.register("email", email(), "password", "velha", "name", "Lívia Conceição", "club_id", "1");
		Activity profile = profile(u);
		assertTrue(AppDriver.screen(profile).contains("<Lívia Conceição>\n<" + u.email + ">"));
		// The account was made with club 1, which the spinner shows as Palmeiras.
		assertTrue(AppDriver.screen(profile).contains("Palmeiras"));
		String email = email();
		AppDriver.type(profile, R.id.ptxt_email, email);
		AppDriver.type(profile, R.id.ptxt_pswd, "Coração1909");
		AppDriver.type(profile, R.id.ptxt_cpswd, "Coração1909");
		((Spinner) profile.findViewById(R.id.ptxt_club)).setSelection(3);
		AppDriver.idle(50);
		contextMenu(profile, R.id.p_image, "Escolher da galeria");
		File photo = gallery(profile);
		AppDriver.tap(profile, R.id.btn_save);
		assertEquals("perfil atualizado", toast());
		assertEquals("Lívia Conceição|" + email + "|Coração1909|3|" + GeneralClass.registrationId_, account(u));
		assertArrayEquals(Files.readAllBytes(photo.toPath()), read(() -> store.images.get(u.image)));
		// The prefs hold the image id the server has for the user after the save.
		assertEquals(u.image, prefs.getString(GeneralClass.isUserImage, ""));
		String again = AppDriver.screen(AppDriver.launch(Userprofile_screen.class));
		assertTrue(again, again.contains("<" + email + ">") && again.contains("Corinthians"));

		// A question shared afterwards is sent from the new e-mail, which the server knows
		Activity quiz = AppDriver.startQuiz(AppDriver.launch(AppHomeActivity.class), R.id.btn_quiz3);
		// One second lets the quiz load its question before option 1 is tapped.
		AppDriver.idle(1000);
		AppDriver.tap(quiz, R.id.line_op1);
		AppDriver.tap(quiz, R.id.btn_share_que);
		Activity share = AppDriver.next();
		AppDriver.type(share, R.id.to_email, "amigo@example.com");
		AppDriver.tap(share, R.id.btn_share_que);
		assertEquals("Pergunta compartilhada com amigo@example.com", toast());
	}

	@Test
	public void profileRefusals() throws Exception {
		String taken = email();
		AppDriver.register("email", taken, "password", "x", "name", "Hugo");
		String email = email();
		Store.User u = AppDriver.register("email", email, "password", "velha", "name", "Iara");
		Activity profile = profile(u);
		AppDriver.type(profile, R.id.ptxt_pswd, "nova");
		AppDriver.type(profile, R.id.ptxt_cpswd, "outra");
		AppDriver.tap(profile, R.id.btn_save);
		assertEquals("As senhas não conferem.", toast());
		// Case counts: "nova" against "Nova" is still a mismatch.
		AppDriver.type(profile, R.id.ptxt_cpswd, "Nova");
		AppDriver.tap(profile, R.id.btn_save);
		assertEquals("As senhas não conferem.", toast());
		// The password is cleared so that the next refusal comes from the email check.
		AppDriver.type(profile, R.id.ptxt_pswd, "");
		AppDriver.type(profile, R.id.ptxt_email, "iara@");
		AppDriver.tap(profile, R.id.btn_save);
		assertEquals("Por favor, digite um e-mail válido.", toast());
		AppDriver.type(profile, R.id.ptxt_email, taken);
		AppDriver.tap(profile, R.id.btn_save);
		assertEquals("Este e-mail já está em uso", toast());
		// None of the refused saves changed the account on the server.
		assertEquals("Iara|" + email + "|velha|0|other-device", account(u));
	}

	@Test
	public void profileClubSetBackToNone() throws Exception {
		Store.User u = AppDriver.register("email", email(), "password", "x", "name", "Otto", "club_id", "1");
		Activity profile = profile(u);
		((Spinner) profile.findViewById(R.id.ptxt_club)).setSelection(0);
		AppDriver.idle(50);
		AppDriver.tap(profile, R.id.btn_save);
		assertEquals("perfil atualizado", toast());
		assertEquals("Otto|" + u.email + "|x|0|" + GeneralClass.registrationId_, account(u));
	}

	@Test
	public void profileSavedWhileTheServiceIsOutOfReachSaysSo() throws Exception {
		Store.User u = AppDriver.register("email", email(), "password", "x", "name", "Pia");
		GeneralClass.clubsItems.clear(); // the app's first run
		AppDriver.logIn(u);
		// Nothing listens on port 1 of localhost, so every request fails to connect.
		AppDriver.pointAt("http://127.0.0.1:1");
		Activity profile = AppDriver.launch(Userprofile_screen.class);
		// The failure already shows at launch, when the screen's first request fails.
		assertEquals("Não foi possível falar com o servidor. Tente novamente.", toast());
		AppDriver.type(profile, R.id.ptxt_email, email());
		AppDriver.tap(profile, R.id.btn_save);
		assertEquals("Não foi possível falar com o servidor. Tente novamente.", toast());
	}

	@Test
	public void pictureWithoutAFileOrCameraWithoutStorageIsRefused() throws Exception {
		Activity signup = AppDriver.launch(Signup_Activity.class);
		contextMenu(signup, R.id.user_image, "Escolher da galeria");
		// A null path gives the app a picture with no file, which both screens must refuse.
		pick(signup, null);
		assertEquals("Failed to load", toast());
		Activity profile = profile(AppDriver.register("email", email(), "password", "x", "name", "Rui"));
		// Toasts are reset so that the next assertion cannot pass on the earlier toast.
		ShadowToast.reset();
		contextMenu(profile, R.id.p_image, "Escolher da galeria");
		pick(profile, null);
		assertEquals("Failed to load", toast());

		// The pictures folder is emptied and removed so that a link can take its place.
		File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		for (File f : pictures.listFiles()) {
			f.delete();
		}
		pictures.delete();
		Files.createSymbolicLink(pictures.toPath(), new File("/proc/self").toPath()); // a folder that takes no file: the storage is not writable
		ShadowToast.reset();
		contextMenu(signup, R.id.user_image, "Tirar foto");
		assertEquals("Failed to load", toast());
		ShadowToast.reset();
		contextMenu(profile, R.id.p_image, "Tirar foto");
		assertEquals("Failed to load", toast());
		// Deleting the link gives later tests a usable pictures folder again.
		pictures.delete();
	}

	@Test
	public void cameraPhotoReachesTheScreenMadeAnewMeanwhile() throws Exception {
		Activity signup = AppDriver.launch(Signup_Activity.class);
		contextMenu(signup, R.id.user_image, "Tirar foto");
		// The screen is rebuilt while the camera is open; the photo must reach the new instance.
		Activity again = AppDriver.recreate(signup);
		camera(signup, again);
		// -1 means the drawable was not made from a resource, so the placeholder image was
		// replaced by the photo.
		assertEquals(-1, shadowOf(((ImageView) again.findViewById(R.id.user_image)).getDrawable()).getCreatedFromResId());
		Store.User u = AppDriver.register("email", email(), "password", "x", "name", "Sol");
		Activity profile = profile(u);
		contextMenu(profile, R.id.p_image, "Tirar foto");
		again = AppDriver.recreate(profile);
		File photo = camera(profile, again);
		AppDriver.tap(again, R.id.btn_save);
		assertEquals("perfil atualizado", toast());
		assertArrayEquals(Files.readAllBytes(photo.toPath()), read(() -> store.images.get(u.image)));
	}

	@Test
	public void logInAnsweredWithAPageThatIsNoJsonSaysSo() throws Exception {
		String email = email();
		AppDriver.register("email", email, "password", "certa", "name", "Tom");
		// The account first logs in through the real endpoint, so the later failure comes only
		// from the changed URL.
		assertEquals("true", AppDriver.post("method", "login", "email", email, "password", "certa").optString("result"));
		GeneralClass.AppUrl = "http://127.0.0.1:" + AppDriver.server().port() + "/web/missing.php"; // an error page
		Activity signin = AppDriver.launch(SigninActivity.class);
		AppDriver.type(signin, R.id.reg_edit_email, email);
		AppDriver.type(signin, R.id.reg_edit_pswd, "errada");
		AppDriver.tap(signin, R.id.reg_btn_signin);
		// The page cannot be parsed as JSON, and the app shows the same message as for a lost
		// connection.
		assertEquals("Não foi possível falar com o servidor. Tente novamente.", toast());
		assertNull(AppDriver.next());
		assertFalse(prefs.getBoolean(GeneralClass.isUserLogin, false));
	}

	@Test
	public void feedbackTakesOnlyLettersAndReachesTheServer() throws Exception {
		Store.User u = AppDriver.register("email", email(), "password", "x", "name", "Juca");
		AppDriver.tap(profile(u), R.id.btn_feedback);
		Activity feedback = AppDriver.next();
		int sent = read(() -> store.feedback.size());
		AppDriver.tap(feedback, R.id.btn_send);
		assertEquals("Por favor, escreva sua mensagem.", toast());
		// Digits and "!" are refused; only letters and spaces pass.
		AppDriver.type(feedback, R.id.edit_feedback, "Nota 10!");
		AppDriver.tap(feedback, R.id.btn_send);
		assertEquals("A mensagem só pode conter letras e espaços.", toast());
		assertEquals(sent, (int) read(() -> store.feedback.size()));
		AppDriver.type(feedback, R.id.edit_feedback, "Gostei muito do quiz");
		AppDriver.tap(feedback, R.id.btn_send);
		assertEquals("Obrigado pelo seu comentário", toast());
		assertTrue(feedback.isFinishing());
		// The server records the sender's id followed by the text.
		assertEquals(u.id + ": Gostei muito do quiz", read(() -> store.feedback.get(store.feedback.size() - 1)));
	}

	@Test
	public void infoShowsTheServersHelpText() throws Exception {
		AppDriver.tap(profile(AppDriver.register("email", email(), "password", "x", "name", "Lia")), R.id.btn_info);
		Activity info = AppDriver.next();
		assertTrue(AppDriver.screen(info).contains("Informações"));
		// The screen shows the server's "info" setting exactly as stored.
		assertEquals(read(() -> store.settings.get("info")), AppDriver.text(info, R.id.textView1));
	}

	@Test
	public void rateAppOpensTheStorePage() throws Exception {
		AppDriver.tap(profile(AppDriver.register("email", email(), "password", "x", "name", "Mia")), R.id.btn_rateapp);
		Intent page = shadowOf(AppDriver.app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW + " market://details?id=com.cyravo", page.getAction() + " " + page.getData());
	}

	@Test
	public void logOutAnsweredNoKeepsTheUserAndYesWipesTheDataAndGoesHome() throws Exception {
		Store.User u = AppDriver.register("email", email(), "password", "x", "name", "Nina");
		AppDriver.logIn(u);
		Activity home = AppDriver.launch(AppHomeActivity.class);
		SQLiteDatabase db = AppDriver.app().openOrCreateDatabase(DBHelper.DB_NAME, 0, null);
		// The home screen has filled the local quiz table, so the empty table later shows that
		// logout wipes it.
		assertTrue(DatabaseUtils.queryNumEntries(db, DBHelper.QuizTable_master) > 0);
		AppDriver.tap(home, R.id.btn_right);
		Activity dialog = AppDriver.next();
		assertTrue(AppDriver.screen(dialog).contains("Tem certeza de que deseja sair?\n[Não]\n[Sim]"));
		// In this dialog btnDialogYes leaves the user logged in; the log-out happens on
		// btnDialogNo below.
		AppDriver.tap(dialog, R.id.btnDialogYes);
		AppDriver.back(home);
		assertNull(AppDriver.next());
		assertTrue(prefs.getBoolean(GeneralClass.isUserLogin, false));
		assertEquals("Nina|" + u.email + "|x|0|other-device", account(u));

		AppDriver.tap(home, R.id.btn_right);
		AppDriver.tap(AppDriver.next(), R.id.btnDialogNo);
		AppDriver.back(home);
		assertEquals(HomeScreen.class, AppDriver.next().getClass());
		assertTrue(home.isFinishing());
		// The log-out cleared the device id on the server.
		assertEquals("Nina|" + u.email + "|x|0|", account(u));
		assertFalse(prefs.getBoolean(GeneralClass.isUserLogin, false) || prefs.contains(GeneralClass.isUserID));
		assertTrue(prefs.getBoolean(GeneralClass.HELP_SCREEN_QUIZ_HOME, false));
		// The quiz table is now empty, so the local quiz data went with the log-out.
		assertEquals(0, DatabaseUtils.queryNumEntries(db, DBHelper.QuizTable_master));
		db.close();
	}

	@Test
	public void guestTappingAMemberFeatureIsOfferedSignUp() throws Exception {
		Activity home = AppDriver.launch(AppHomeActivity.class);
		AppDriver.tap(home, R.id.btn_setting);
		Activity gate = AppDriver.next();
		assertTrue(AppDriver.screen(gate).contains("Deseja se cadastrar agora?\n[Não]\n[Cadastrar]"));
		AppDriver.tap(gate, R.id.btnDialogNo);
		// On this gate, btnDialogNo is the button that opens sign-up.
		assertEquals(Signup_Activity.class, AppDriver.next().getClass());
	}

	@Test
	public void helpScreensGotItRemembersTheCheckbox() throws Exception {
		// Only the login flag is set, which is enough for the help screen to continue to home.
		prefs.edit().putBoolean(GeneralClass.isUserLogin, true).commit();
		Activity help = AppDriver.launch(AppHomeHelpActivity.class);
		AppDriver.tap(help, R.id.checkBox1);
		AppDriver.tap(help, R.id.btn_got_it);
		assertEquals(AppHomeActivity.class, AppDriver.next().getClass());
		// The box was ticked, so "got it" stored true.
		assertTrue(prefs.getBoolean(GeneralClass.HELP_SCREEN_APP_HOME, false));

		Activity quizHelp = AppDriver.launch(new Intent(AppDriver.app(), QuizHomeHelpActivity.class)
				.putExtra("QUIZTYPE", 2).putExtra("isWhichQuiz", "SYSTEM"));
		AppDriver.tap(quizHelp, R.id.btn_got_it);
		Intent quiz = shadowOf(AppDriver.app()).getNextStartedActivity();
		assertEquals(QuizHomeScreen.class.getName() + " 2 SYSTEM", quiz.getComponent().getClassName() + " "
				+ quiz.getIntExtra("QUIZTYPE", 0) + " " + quiz.getStringExtra("isWhichQuiz"));
		// The box was left unticked; with true as the default, a false here shows that "got it"
		// wrote false.
		assertFalse(prefs.getBoolean(GeneralClass.HELP_SCREEN_QUIZ_HOME, true));
	}
}
