/*
 * Shows and edits the signed-in user's profile: email, display name, password, club and photo.
 * onCreate fills the shared GeneralClass.perameters list and starts GetProfileTask, which posts it
 * to load the profile into GeneralClass fields and preferences, then loads the club list into
 * GeneralClass.clubsItems and fills the spinner. The save button compares the form with those
 * loaded values and, when something differs, starts UpdateProfileTask, which sends a multipart
 * POST with the fields, the club id at select_club_pos and, if isProfilePhoto is set, the file at
 * ProfileImagePath. A context menu on the photo starts the camera or a gallery picker, and
 * onActivityResult decodes, rotates and shows the chosen picture. A Facebook UiLifecycleHelper
 * follows the activity lifecycle, and a Facebook login shows the Facebook profile picture in place
 * of the local one.
 */
package com.cyravo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.crittercism.app.Crittercism;
import com.facebook.AppEventsLogger;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.ProfilePictureView;
import com.cyravo.quiz.GeneralClass;
import com.cyravo.quiz.QlubList;
import com.cyravo.quiz.SpinAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Userprofile_screen extends ActionBarActivity {

	/**
	 * Shared loader instance; GetProfileTask uses it to show the server-side profile image in
	 * p_image with the options built in onCreate.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Set only on the camera branch for devices below Honeycomb; galleryAddPic builds its URI from
	 * this file.
	 */
	private File photoFile;
	/**
	 * Becomes true once a picked or captured picture is shown. It makes the save button count as
	 * an edit and makes UpdateProfileTask attach the file. No code here sets it back to false.
	 */
	boolean isProfilePhoto = false;
	/**
	 * Static, so it is shared by every instance of this screen. ProfileImagePath holds the local
	 * file that UpdateProfileTask uploads when isProfilePhoto is set.
	 */
	static String ProfileImage = "", ProfileImagePath;
	private EditText ptxt_email, ptxt_name, ptxt_pswd, ptxt_cpswd;
	private Spinner ptxt_club;
	private ImageView p_image;
	/**
	 * Request codes for startActivityForResult. The context menu item ids 1 and 2 are separate
	 * literals that happen to use the same numbers.
	 */
	private static final int REQ_CODE_PICK_IMAGE = 2;
	static final int TAKE_PICTURE_CAMERA = 1;
	Typeface Roboto_Regular;
	private SharedPreferences prefManager;

	private DisplayImageOptions options;
	/**
	 * File URI given to the camera app on Honeycomb and later. It is saved in onSaveInstanceState
	 * and restored in onCreate, so the camera result can still find the file if this activity is
	 * recreated while the camera is open.
	 */
	private Uri mCapturedImageURI;

	/**
	 * Index into GeneralClass.clubsItems. Index 0 is the "No club" entry that GetProfileTask
	 * inserts; the listener follows every selection, that entry too.
	 */
	int select_club_pos = 0;
	/**
	 * isEditedEmail is set when the typed email differs from GeneralClass.EmailId;
	 * isChangePassword tells UpdateProfileTask whether to send the password part.
	 */
	boolean isEditedEmail = false, isChangePassword = false;

	/**
	 * Most recent downsampled, rotated preview that is shown in p_image.
	 */
	Bitmap bitmap;
	private ProfilePictureView profilePictureView;
	private GraphUser user;
	/**
	 * Package name used to build the store page link for the rate button.
	 */
	private static final String APP_PNAME = "com.cyravo";

	/**
	 * Facebook action waiting on a session with new permissions; onSaveInstanceState stores its
	 * name under PENDING_ACTION_BUNDLE_KEY.
	 */
	private enum PendingAction {
		NONE, POST_PHOTO, POST_STATUS_UPDATE
	}

	private UiLifecycleHelper uiHelper;
	private PendingAction pendingAction = PendingAction.NONE;
	private final String PENDING_ACTION_BUNDLE_KEY = "com.facebook.samples.hellofacebook:PendingAction";

	/**
	 * Forwards each Facebook session state change to onSessionStateChange.
	 */
	private Session.StatusCallback callback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			onSessionStateChange(session, state, exception);
		}
	};

	/**
	 * Passed to uiHelper.onActivityResult for results that do not belong to the photo requests;
	 * both handlers ignore the outcome.
	 */
	private FacebookDialog.Callback dialogCallback = new FacebookDialog.Callback() {
		@Override
		public void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data) {
		}

		@Override
		public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The helper is created with the session callback, and its onCreate, onResume, onPause,
		// onSaveInstanceState and onDestroy calls mirror the activity's own lifecycle methods
		// below.
		uiHelper = new UiLifecycleHelper(this, callback);
		uiHelper.onCreate(savedInstanceState);
		setContentView(R.layout.userprofile_screen);
		if (savedInstanceState != null) {
			mCapturedImageURI = savedInstanceState.getParcelable("mCapturedImageURI");
		}

		// Starts the crash reporting library with the app id kept in FooballApp.
		Crittercism.initialize(getApplicationContext(), "" + FooballApp.crittercismID);
		// Replaces the standard action bar with a custom layout holding a back button and the
		// action_title text, so the default title, logo and home icon are turned off.
		ActionBar actionbar = getSupportActionBar();
		actionbar.setCustomView(R.layout.actionbar_back_btn);
		actionbar.setDisplayShowTitleEnabled(false);
		actionbar.setDisplayShowCustomEnabled(true);
		actionbar.setDisplayUseLogoEnabled(false);
		actionbar.setDisplayShowHomeEnabled(false);

		prefManager = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		Roboto_Regular = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");

		((TextView) findViewById(R.id.action_title)).setText("" + getResources().getString(R.string.user_profile_p));
		((TextView) findViewById(R.id.action_title)).setTypeface(Roboto_Regular);

		ptxt_email = ((EditText) findViewById(R.id.ptxt_email));
		ptxt_name = ((EditText) findViewById(R.id.ptxt_name));
		ptxt_pswd = ((EditText) findViewById(R.id.ptxt_pswd));
		ptxt_cpswd = ((EditText) findViewById(R.id.ptxt_cpswd));
		ptxt_club = ((Spinner) findViewById(R.id.ptxt_club));
		p_image = ((ImageView) findViewById(R.id.p_image));

		ptxt_email.setTypeface(Roboto_Regular);
		ptxt_name.setTypeface(Roboto_Regular);
		ptxt_pswd.setTypeface(Roboto_Regular);
		ptxt_cpswd.setTypeface(Roboto_Regular);
		// Removing the key listener keeps the name visible but stops typing into it.
		ptxt_name.setKeyListener(null);

		((TextView) findViewById(R.id.btn_save)).setTypeface(Roboto_Regular);
		((TextView) findViewById(R.id.btn_feedback)).setTypeface(Roboto_Regular);
		((TextView) findViewById(R.id.btn_rateapp)).setTypeface(Roboto_Regular);
		((TextView) findViewById(R.id.btn_info)).setTypeface(Roboto_Regular);

		// Caches in memory and on disk, applies EXIF rotation, shows the default user icon for an
		// empty URI, and decodes as RGB_565, which takes two bytes per pixel in place of four.
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
				.showImageForEmptyUri(R.drawable.image_user_icon).bitmapConfig(Bitmap.Config.RGB_565).build();

		// Lets a long press, and the openContextMenu call in mClick, show the camera and gallery
		// choices.
		registerForContextMenu(p_image);

		profilePictureView = (ProfilePictureView) findViewById(R.id.profilePicture);

		ptxt_club.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int pos, long arg3) {
				// Tracks the spinner index; mClick and UpdateProfileTask read it to find the
				// chosen QlubList entry.
				select_club_pos = pos;
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		// GeneralClass.perameters is a shared list. It must be filled here, before GetProfileTask
		// starts, because that task sends it for the profile request and then clears it for the
		// club request.
		GeneralClass.perameters.clear();
		GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.upro_param1, GeneralClass.upro_param_val1));
		GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.upro_param2, (prefManager.getString(GeneralClass.isUserID, ""))));

		// A Facebook login shows the Facebook profile picture view and hides p_image; other logins
		// show p_image.
		if (FooballApp.checkUserLogin()) {
			if (FooballApp.checkUserFBLogin()) {
				p_image.setVisibility(View.GONE);
				profilePictureView.setVisibility(View.VISIBLE);
				try {
					// Any exception from setting the id is printed and the screen carries on
					// without the picture.
					profilePictureView.setProfileId(prefManager.getString(GeneralClass.isFbID, ""));
				} catch (Exception e) {
					e.printStackTrace();
				}
				Session session = Session.getActiveSession();
				boolean enableButtons = (session != null && session.isOpened());
				// Name and email come from the Facebook user only when a session is open and user
				// holds a loaded user; otherwise GetProfileTask fills them later.
				if (enableButtons && user != null) {
					ptxt_name.setText("" + user.getFirstName() + " " + user.getLastName());
					ptxt_name.setEnabled(false);
					ptxt_email.setText("" + user.asMap().get("email"));
					profilePictureView.setVisibility(View.VISIBLE);
					profilePictureView.setProfileId(user.getId());
				}
			} else {
				p_image.setVisibility(View.VISIBLE);
				profilePictureView.setVisibility(View.GONE);
			}
		}

		// Without a connection the profile is never loaded, so the fields stay empty and the club
		// spinner has no adapter.
		if (GeneralClass.isHaveInternet) {
			new GetProfileTask().execute();
		} else
			GeneralClass.showToast("" + getResources().getString(R.string.notconnect), getApplicationContext());

	}

	/**
	 * Returns true without inflating anything, so no option items are shown.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	public void mClick(View v) {
		// Dispatches by view id for the back, photo, save, feedback, rate and info views.
		switch (v.getId()) {

		case R.id.btn_back:
			this.finish();
			break;
		case R.id.p_image:
			openContextMenu(v);
			break;

		// Save checks the email first, then the optional password, and sends a request only when
		// at least one value differs from what GetProfileTask loaded.
		case R.id.btn_save: {

			boolean isValid = true;
			String _Email = ptxt_email.getText().toString().trim();
			boolean isEdited = false;

			if (isValid) {
				if (_Email.equalsIgnoreCase("") || !isValid) {
					GeneralClass.showToast("" + getResources().getString(R.string.please_enter_email_p), this);
					isValid = false;
				} else {
					// validEmail decides the format; only a failing address shows a message and
					// stops the save.
					if (GeneralClass.validEmail(_Email)) {
					} else {
						GeneralClass.showToast("" + getResources().getString(R.string.enter_valid_email_p), this);
						isValid = false;
					}
				}
			}

			String _password = ptxt_pswd.getText().toString().trim();

			// An empty password field means the password stays unchanged and the confirm field is
			// never read.
			if (!_password.equalsIgnoreCase("") && isValid) {
				if (_password.length() > 0) {
				} else {
				}
				String _cpassword = ptxt_cpswd.getText().toString().trim();
				if (isValid) {
					// The comparison is case-sensitive, so "Abc1" and "abc1" are rejected as a
					// mismatch.
					if (!_password.equals(_cpassword)) {
						GeneralClass.showToast("" + getResources().getString(R.string.confirm_ps_p), this);
						isValid = false;
					} else {
						isEdited = true;
						// Stays true until UpdateProfileTask has added the password part, which then
						// resets it.
						isChangePassword = true;
					}
				}
			}

			if (isValid) {

				// equalsIgnoreCase means a change of letter case alone, such as "ana" to "Ana", is
				// not counted as an edit.
				if (!GeneralClass.Name.equalsIgnoreCase(ptxt_name.getText().toString())) {
					isEdited = true;
				}

				// Same case-insensitive rule as the name; only a real change of address sets
				// isEditedEmail.
				if (!GeneralClass.EmailId.equalsIgnoreCase(_Email)) {
					isEdited = true;
					isEditedEmail = true;
				}

				// An empty club list (its request failed) has no club to compare; UpdateProfileTask
				// then fails and says so.
				if (select_club_pos < GeneralClass.clubsItems.size() && !GeneralClass.ClubName.equalsIgnoreCase(GeneralClass.clubsItems.get(select_club_pos).getclubname())) {
					isEdited = true;
				}

				// A newly chosen photo counts as an edit even when every text field is unchanged.
				if (isProfilePhoto) {
					isEdited = true;
				}
				// When nothing changed, no request is sent and no message is shown.
				if (isEdited) {

					if (GeneralClass.isHaveInternet) {
						new UpdateProfileTask().execute();
					} else
						Toast.makeText(getApplicationContext(), getResources().getString(R.string.notconnect), Toast.LENGTH_LONG).show();
				}
			}
			break;
		}
		case R.id.btn_feedback:
			startActivity(new Intent(this, feedbackActivity.class));
			break;
		case R.id.btn_rateapp:
			// Opens the store page for APP_PNAME through the market URI scheme.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + APP_PNAME)));
			break;
		case R.id.btn_info:
			startActivity(new Intent(this, InfoActivity.class));
			break;
		default:
			break;

		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		String cam = getResources().getString(R.string.take_camera_p);
		String gal = getResources().getString(R.string.take_gallary_p);
		// Item id 1 is the camera and item id 2 the gallery; onContextItemSelected switches on
		// these same ids.
		menu.add(0, 1, 0, "" + cam);
		menu.add(0, 2, 0, "" + gal);
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			// On Honeycomb and later the camera writes to a new file whose URI is kept in
			// mCapturedImageURI for onActivityResult.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				File photo = null;
				try {
					photo = createImageFile();
				} catch (IOException e) {
					e.printStackTrace();
					Toast.makeText(this, "Failed to load", Toast.LENGTH_SHORT).show();
					// Leaves the switch without starting the camera when no file could be created.
					break;
				}
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
				mCapturedImageURI = Uri.fromFile(photo);
				startActivityForResult(intent, TAKE_PICTURE_CAMERA);
			} else {
				Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

				// The older branch starts the camera only if some app can handle the capture
				// intent.
				if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
					try {

						photoFile = createImageFile();

					} catch (IOException ex) {
						ex.printStackTrace();
					}
					// The file is also published in GeneralClass.photoFile, and galleryAddPic
					// stores its URI in GeneralClass.photoFileUri, which the older branch of
					// onActivityResult reads.
					if (photoFile != null) {
						GeneralClass.photoFile = photoFile;
						takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
						startActivityForResult(takePictureIntent, TAKE_PICTURE_CAMERA);
						// Runs right after the camera starts, so the media scan is requested
						// before the camera has written the picture.
						galleryAddPic();
					}
				}

			}
			break;

		case 2:
			// Opens any app that can return an image through a chooser titled "Select Picture";
			// the result comes back under REQ_CODE_PICK_IMAGE.
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(Intent.createChooser(intent, "Select Picture"), REQ_CODE_PICK_IMAGE);
			break;
		default:
			break;
		}
		return super.onContextItemSelected(item);
	}

	/**
	 * Creates an empty JPEG file in the public Pictures directory. The name is "JPEG_" plus a
	 * yyyyMMdd_HHmmss timestamp; createTempFile adds its own unique part before ".jpg", so two
	 * shots in the same second still get distinct files.
	 */
	private File createImageFile() throws IOException {
		// Create an image file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		String imageFileName = "JPEG_" + timeStamp + "_";
		File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

		File image = File.createTempFile(imageFileName, // prefix
				".jpg", // suffix
				storageDir // directory
		);

		return image;
	}

	/**
	 * Asks the media scanner to index photoFile and stores its file URI in
	 * GeneralClass.photoFileUri; any exception is printed and ignored.
	 */
	private void galleryAddPic() {
		try {
			Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			Uri contentUri = Uri.fromFile(photoFile);
			GeneralClass.photoFileUri = contentUri;
			mediaScanIntent.setData(contentUri);
			sendBroadcast(mediaScanIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Photo results are handled in the switch; every other request code is passed to the
		// Facebook helper at the end.
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case REQ_CODE_PICK_IMAGE:
			if (resultCode == Activity.RESULT_OK && requestCode == REQ_CODE_PICK_IMAGE) {

				// Reads the file path from the MediaStore DATA column; the picture is then loaded
				// straight from that path.
				Uri targetUri = data.getData();
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				try (Cursor cursor = getContentResolver().query(targetUri, filePathColumn, null, null, null)) {
				cursor.moveToFirst();
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				ProfileImagePath = cursor.getString(columnIndex);
				cursor.close();

				File f = new File(ProfileImagePath);
				int orien = 0;
				ExifInterface exif;
				try {
					exif = new ExifInterface(f.getPath());
					// A missing tag defaults to ORIENTATION_NORMAL. Flip and transpose values
					// also leave degrees at 0.
					orien = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
				} catch (IOException e1) {
					e1.printStackTrace();
				}

				// Maps the EXIF orientation to a clockwise rotation, for example
				// ORIENTATION_ROTATE_90 gives 90 degrees; any other value keeps 0.
				int degrees = 0;
				if (orien == ExifInterface.ORIENTATION_NORMAL) {
					degrees = 0;
				} else if (orien == ExifInterface.ORIENTATION_ROTATE_90) {
					degrees = 90;
				} else if (orien == ExifInterface.ORIENTATION_ROTATE_180) {
					degrees = 180;
				} else if (orien == ExifInterface.ORIENTATION_ROTATE_270) {
					degrees = 270;
				}
				// ProfileImage keeps only the file name, so "/a/b/photo.jpg" gives "photo.jpg".
				ProfileImage = ProfileImagePath.substring(ProfileImagePath.lastIndexOf("/") + 1, ProfileImagePath.length());
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inPreferredConfig = Bitmap.Config.ARGB_4444;
				// A sample size of 8 decodes every eighth pixel in each direction, so a 4000x3000
				// photo becomes a 500x375 bitmap with 1/64 of the pixels; ARGB_4444 uses two bytes
				// per pixel.
				options.inSampleSize = 8;
				bitmap = BitmapFactory.decodeFile(ProfileImagePath, options);
				Matrix matrix = new Matrix();
				matrix.postRotate(degrees);
				// Applies the rotation with filtering; at 90 degrees a 500x375 bitmap becomes
				// 375x500.
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

				p_image.setImageBitmap(bitmap);
				isProfilePhoto = true;
				} catch (Exception e) {
					// No file path (a provider without one) or a picture that does not decode.
					e.printStackTrace();
					Toast.makeText(this, "Failed to load", Toast.LENGTH_SHORT).show();
				}
			}

		// The pick case above has no break, so a gallery result also reaches this case; the second
		// requestCode test keeps it from being handled as a camera shot.
		case TAKE_PICTURE_CAMERA:
			if (resultCode == Activity.RESULT_OK && requestCode == TAKE_PICTURE_CAMERA) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					Uri targetUri = mCapturedImageURI;
					// Tells observers of the captured file's URI that its content changed.
					getContentResolver().notifyChange(targetUri, null);
					ContentResolver cr = getContentResolver();
					try {
						// mCapturedImageURI is a file URI, so its path is the file path on
						// storage.
						ProfileImagePath = targetUri.getPath();
						File f = new File(ProfileImagePath);
						int orien = 0;
						ExifInterface exif;
						try {
							exif = new ExifInterface(f.getPath());
							orien = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
						} catch (IOException e1) {
							e1.printStackTrace();
						}

						int degrees = 0;
						if (orien == ExifInterface.ORIENTATION_NORMAL) {
							degrees = 0;
						} else if (orien == ExifInterface.ORIENTATION_ROTATE_90) {
							degrees = 90;
						} else if (orien == ExifInterface.ORIENTATION_ROTATE_180) {
							degrees = 180;
						} else if (orien == ExifInterface.ORIENTATION_ROTATE_270) {
							degrees = 270;
						}

						ProfileImage = ProfileImagePath.substring(ProfileImagePath.lastIndexOf("/") + 1, ProfileImagePath.length());

						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inPreferredConfig = Bitmap.Config.ARGB_4444;
						options.inSampleSize = 8;
						bitmap = BitmapFactory.decodeFile(ProfileImagePath, options);
						Matrix matrix = new Matrix();
						matrix.postRotate(degrees);
						bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
						// Overwrites the captured file with the rotated, downsampled bitmap. This
						// rewritten file is what UpdateProfileTask uploads from ProfileImagePath. PNG is
						// lossless, so the quality value 85 has no effect.
						File file = new File(ProfileImagePath);
						try {
							FileOutputStream fOut = new FileOutputStream(file);
							bitmap.compress(Bitmap.CompressFormat.PNG, 85, fOut);
							fOut.flush();
							fOut.close();
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}

						p_image.setImageBitmap(bitmap);
						isProfilePhoto = true;
					} catch (Exception e) {
						Toast.makeText(this, "Failed to load", Toast.LENGTH_SHORT).show();
					}
				} else {
					// The pre-Honeycomb branch reads the URI set in galleryAddPic and shows the
					// picture downsampled but without EXIF rotation, leaving the file on disk as
					// the camera wrote it.
					Uri targetUri = GeneralClass.photoFileUri;
					getContentResolver().notifyChange(targetUri, null);
					try {
						ProfileImagePath = targetUri.getPath();
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inPreferredConfig = Bitmap.Config.ARGB_4444;
						options.inSampleSize = 8;
						bitmap = BitmapFactory.decodeFile(ProfileImagePath, options);
						p_image.setImageBitmap(bitmap);
						isProfilePhoto = true;
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

			}
			break;
		}

		// Results with other request codes, such as Facebook login or share dialogs, go to the
		// helper with dialogCallback.
		if (requestCode != REQ_CODE_PICK_IMAGE && requestCode != TAKE_PICTURE_CAMERA) {

			uiHelper.onActivityResult(requestCode, resultCode, data, dialogCallback);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		uiHelper.onResume();
		// Records an app activation event for Facebook app event logging each time the screen
		// resumes.
		AppEventsLogger.activateApp(this);
		updateUI("onResume");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		uiHelper.onSaveInstanceState(outState);
		// The pending action is stored by enum name.
		outState.putString(PENDING_ACTION_BUNDLE_KEY, pendingAction.name());
		outState.putParcelable("mCapturedImageURI", mCapturedImageURI);
	}

	@Override
	public void onPause() {
		super.onPause();
		uiHelper.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		uiHelper.onDestroy();
	}

	/**
	 * When an action was waiting and the session change failed with a cancel or authorization
	 * error, the user is told the permission was not granted and the action is dropped; a token
	 * update runs the waiting action instead.
	 */
	private void onSessionStateChange(Session session, SessionState state, Exception exception) {
		if (pendingAction != PendingAction.NONE
				&& (exception instanceof FacebookOperationCanceledException || exception instanceof FacebookAuthorizationException)) {
			new AlertDialog.Builder(this).setTitle(R.string.cancelled).setMessage(R.string.permission_not_granted).setPositiveButton(R.string.ok, null).show();
			pendingAction = PendingAction.NONE;
		} else if (state == SessionState.OPENED_TOKEN_UPDATED) {
			handlePendingAction();
		}
		updateUI("onSessionStateChange");
	}

	private void updateUI(String fromWhere) {
		// An active session counts only when it exists and is open.
		Session session = Session.getActiveSession();
		boolean enableButtons = (session != null && session.isOpened());

		if (enableButtons) {
		}
	}

	/**
	 * The pending action is cleared before the switch, so a session change that arrives while it
	 * runs does not run it a second time.
	 */
	private void handlePendingAction() {
		PendingAction previouslyPendingAction = pendingAction;
		pendingAction = PendingAction.NONE;

		switch (previouslyPendingAction) {
		case NONE:
			break;
		}
	}

	/**
	 * Sends two requests in order on a background thread, profile first and clubs second, and
	 * reports "true" only if both succeed.
	 */
	public class GetProfileTask extends AsyncTask<Void, Void, String> {// Loads the profile data and the club list
		private MyProgressDialog pDialog;
		public String sMessage = "" + getResources().getString(R.string.notconnect_extra_p);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new MyProgressDialog(Userprofile_screen.this);
			// The dialog cannot be cancelled, so the form stays blocked until both requests
			// finish.
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			String isProfileData = "", isclubData = "";

			try {
				// Any exception in this block, including a null response, is caught below and
				// marks the profile part as failed.
				JSONObject res = GeneralClass.makeHttpRequest(GeneralClass.AppUrl, "POST", GeneralClass.perameters);

				String result = "";

				// A missing "result" keeps "extra". Boolean.parseBoolean is true only for "true"
				// in any letter case, so "false", "extra" or any other text skips the data.
				result = "extra";
				if (!res.isNull("result")) {
					result = res.getString("result");

				}

				if (Boolean.parseBoolean(result)) {
					JSONArray Data = res.getJSONArray("Data");
					// Each element overwrites the shared GeneralClass fields, so with several
					// elements the last one wins; a null field keeps the value from earlier.
					// Preferences are rewritten after every element.
					for (int i = 0; i < Data.length(); i++) {

						JSONObject d = Data.getJSONObject(i);

						if (!d.isNull("User Id")) {
							GeneralClass.UserId = d.getString("User Id");
						}

						if (!d.isNull("Club Name")) {
							GeneralClass.ClubName = d.getString("Club Name");
						}

						if (!d.isNull("Name")) {
							GeneralClass.Name = d.getString("Name");
						}

						if (!d.isNull("Email Id")) {
							GeneralClass.EmailId = d.getString("Email Id");
						}

						if (!d.isNull("Fb Id")) {
							GeneralClass.FbId = d.getString("Fb Id");
						}

						if (!d.isNull("Profile Image")) {
							GeneralClass.ProfileImage = d.getString("Profile Image");
						}

						SharedPreferences.Editor editor = prefManager.edit();
						editor.putString(GeneralClass.temp_UserId, GeneralClass.UserId);
						editor.putString(GeneralClass.temp_ClubName, GeneralClass.ClubName);
						editor.putString(GeneralClass.temp_Name, GeneralClass.Name);
						editor.putString(GeneralClass.temp_EmailId, GeneralClass.EmailId);
						editor.putString(GeneralClass.temp_FbId, GeneralClass.FbId);
						editor.putString(GeneralClass.temp_ProfileImage, GeneralClass.ProfileImage);
						editor.commit();
					}
				}
				// Holds the server's own result text, so a "false" answer is kept as "false"
				// rather than "extra".
				isProfileData = result;
			} catch (Exception e) {
				e.printStackTrace();
				isProfileData = "extra";
			}

			/* ............. Get Clubs details............... */

			GeneralClass.perameters.clear();
			String URL = GeneralClass.AppUrl + "?method=clubs_list";
			// Sent with the now-empty parameter list; a null response makes res.isNull throw
			// inside the try, which marks the club part as failed.
			JSONObject res = GeneralClass.makeHttpRequest(URL, "POST", GeneralClass.perameters);

			try {
				String result = "";

				result = "extra";
				if (!res.isNull("result")) {
					result = res.getString("result");

				}

				if (Boolean.parseBoolean(result)) {

					// The list is cleared only on success and starts with a "No club" entry, so
					// server club i lands at index i+1 and index 0 sends an empty club id.
					GeneralClass.clubsItems.clear();
					QlubList noClub = new QlubList();
					noClub.setclubid("");
					noClub.setclubname("No club");
					noClub.setclubLogo("");
					GeneralClass.clubsItems.add(noClub);

					JSONArray DATA = res.getJSONArray("DATA");
					// Absent "Club ID", "Club Name" or "Logo" values become empty strings.
					for (int i = 0; i < DATA.length(); i++) {
						JSONObject _data = DATA.getJSONObject(i);

						String clubid = "";
						if (!_data.isNull("Club ID")) {
							clubid = _data.getString("Club ID");
						}
						String clubname = "";
						if (!_data.isNull("Club Name")) {
							clubname = _data.getString("Club Name");
						}

						String clubLogo = "";
						if (!_data.isNull("Logo")) {
							clubLogo = _data.getString("Logo");
						}

						QlubList Qlist = new QlubList();
						Qlist.setclubid(clubid);
						Qlist.setclubname(clubname);
						Qlist.setclubLogo(clubLogo);
						GeneralClass.clubsItems.add(Qlist);

					}
				}
				isclubData = result;
			} catch (Exception e) {
				e.printStackTrace();
				isclubData = "extra";
			}

			// Both parts must be "true" in any letter case; any single failure leads to the one
			// generic error toast in onPostExecute.
			if (isProfileData.equalsIgnoreCase("true") && isclubData.equalsIgnoreCase("true")) {
				return "true";
			} else {
				return "extra";
			}

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (pDialog != null)
				pDialog.dismiss();

			if (Boolean.parseBoolean(result)) {

				ptxt_name.setText("" + GeneralClass.Name);

				// A Facebook login shows the email stored in preferences, disabled and without a
				// key listener so it cannot be edited, in the profile text color; other logins
				// show the email from the server.
				if (!GeneralClass.EmailId.equalsIgnoreCase("")) {

					if (FooballApp.checkUserFBLogin()) {
						ptxt_email.setText("" + prefManager.getString(GeneralClass.isUserEmail, ""));
						ptxt_email.setEnabled(false);
						ptxt_email.setKeyListener(null);
						ptxt_email.setTextColor(getResources().getColor(R.color.text_color_profile));
					} else
						ptxt_email.setText("" + GeneralClass.EmailId);
				} else {
					if (FooballApp.checkUserFBLogin()) {
						ptxt_email.setText("" + prefManager.getString(GeneralClass.isUserEmail, ""));
						ptxt_email.setEnabled(false);
						ptxt_email.setKeyListener(null);
						ptxt_email.setTextColor(getResources().getColor(R.color.text_color_profile));
					}
				}
				// For other logins the server image is loaded from AppImagesUrl plus the stored
				// file name, and FIT_XY stretches it to fill the view.
				if (!FooballApp.checkUserFBLogin()) {

					p_image.setVisibility(View.VISIBLE);
					profilePictureView.setVisibility(View.GONE);
					ProfileImage = GeneralClass.ProfileImage;
					if (!ProfileImage.equalsIgnoreCase("")) {
						imageLoader.displayImage(GeneralClass.AppImagesUrl + ProfileImage, p_image, options);
						p_image.setScaleType(ImageView.ScaleType.FIT_XY);
					}
				} else {
					p_image.setVisibility(View.GONE);
					profilePictureView.setVisibility(View.VISIBLE);
				}
				// Selects the first club whose name matches GeneralClass.ClubName ignoring case;
				// with no match the spinner stays at index 0, the "No club" entry. The selection
				// listener then updates select_club_pos.
				if (GeneralClass.clubsItems.size() > 0) {
					SpinAdapter spinAdp = new SpinAdapter(getApplicationContext(), GeneralClass.clubsItems);
					ptxt_club.setAdapter(spinAdp);

					for (int i = 0; i < GeneralClass.clubsItems.size(); i++) {
						if (GeneralClass.clubsItems.get(i).getclubname().equalsIgnoreCase(GeneralClass.ClubName)) {
							ptxt_club.setSelection(i);
							break;
						}
					}
				}

			} else {
				Toast.makeText(getApplicationContext(), "" + getResources().getString(R.string.notconnect_extra_p), Toast.LENGTH_LONG).show();
			}

		}
	}

	/**
	 * Sends the form as one multipart POST and turns the server's answer into "true", "false" or
	 * "extra" for onPostExecute.
	 */
	public class UpdateProfileTask extends AsyncTask<Void, Void, String> {// UPDATE
																	// PROFILE
																	// API
		private MyProgressDialog pDialog;
		boolean isConnectionTimeOut = false;
		/**
		 * mMessage starts as the generic error text and is replaced by the server's "message" when
		 * one is sent.
		 */
		String responseBody = "", FLAG_result = "", mMessage = getResources().getString(R.string.notconnect_extra_p);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new MyProgressDialog(Userprofile_screen.this);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			try {

				HttpClient httpClient = new DefaultHttpClient();
				HttpContext localContext = new BasicHttpContext();
				HttpPost httpPost = new HttpPost(GeneralClass.AppUrl);

				// Email, password and name are encoded as UTF-8; the other parts use StringBody's
				// default charset.
				MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
				entity.addPart(GeneralClass._upro_param1, new StringBody(GeneralClass._upro_param_val1));

				entity.addPart(GeneralClass._upro_param8, new StringBody((prefManager.getString(GeneralClass.isUserID, ""))));

				entity.addPart(GeneralClass._upro_param2, new StringBody((ptxt_email.getText().toString()), Charset.forName("UTF-8")));
				// GeneralClass.EmailId takes the typed value before the server answers;
				// onPostExecute copies it into preferences only on success.
				GeneralClass.EmailId = ptxt_email.getText().toString();
				if (isChangePassword) {
					entity.addPart(GeneralClass._upro_param3, new StringBody(("" + ptxt_pswd.getText().toString()), Charset.forName("UTF-8")));
					// Cleared after the part is added, so the next save sends a password only if
					// one is entered again.
					isChangePassword = false;
				}

				entity.addPart(GeneralClass._upro_param4, new StringBody(GeneralClass.registrationId_));
				// The club id comes from the current spinner index; an empty club list makes get
				// throw, which the catch below turns into "extra".
				entity.addPart(GeneralClass._upro_param5, new StringBody((GeneralClass.clubsItems.get(select_club_pos).getclubid())));
				entity.addPart(GeneralClass._upro_param6, new StringBody(ptxt_name.getText().toString(), Charset.forName("UTF-8")));

				if (isProfilePhoto) {
					// Uploads the file at ProfileImagePath, which for camera shots on Honeycomb
					// and later is the rewritten PNG.
					entity.addPart(GeneralClass._upro_param7, new FileBody(new File(ProfileImagePath)));
				}

				ByteArrayOutputStream output = new ByteArrayOutputStream((int) entity.getContentLength());
				entity.writeTo(output);
				String entityContentAsString = new String(output.toByteArray());
				httpPost.setEntity(entity);
				HttpResponse response = httpClient.execute(httpPost, localContext);
				HttpEntity resEntity = response.getEntity();

				if (resEntity != null) {
					responseBody = EntityUtils.toString(resEntity);
				}

			} catch (IOException e) {
				e.printStackTrace();
				isConnectionTimeOut = true;
			} catch (Exception e) {
				e.printStackTrace();
				isConnectionTimeOut = true;
			}

			String isProfileData = "";
			if (!isConnectionTimeOut) {
				try {
					// A body without "result" leaves FLAG_result empty, so onPostExecute matches
					// none of its branches and shows no message.
					JSONObject jObj = new JSONObject(responseBody);
					if (!jObj.isNull("result")) {
						FLAG_result = jObj.getString("result");
						if (!jObj.isNull("message")) {
							mMessage = jObj.getString("message");
						}
						String ImageName = "";
						if (!jObj.isNull("ImageName")) {
							ImageName = jObj.getString("ImageName");
						}

						// A non-empty ImageName from the server is saved under isUserImage.
						if (!ImageName.equalsIgnoreCase("")) {

							SharedPreferences.Editor pEdit = prefManager.edit();
							pEdit.putString(GeneralClass.isUserImage, ImageName);
							pEdit.commit();

						}

					}
					isProfileData = FLAG_result;

				} catch (JSONException e) {
					isProfileData = "extra";
					e.printStackTrace();
				}
			} else {
				// The flag is cleared so a later run of this same object starts fresh.
				isConnectionTimeOut = false;
				isProfileData = "extra";
			}
			return isProfileData;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (pDialog != null)
				pDialog.dismiss();

			// Results are compared ignoring case; only success stores the email in preferences.
			if (result.equalsIgnoreCase("true")) {
				prefManager.edit().putString(GeneralClass.isUserEmail, GeneralClass.EmailId).commit();
				Toast.makeText(getApplicationContext(), "perfil atualizado", Toast.LENGTH_LONG).show();

			} else if (result.equalsIgnoreCase("false")) {
				Toast.makeText(getApplicationContext(), "" + mMessage, Toast.LENGTH_LONG).show();

			} else if (result.equalsIgnoreCase("extra")) {
				Toast.makeText(getApplicationContext(), "" + getResources().getString(R.string.notconnect_extra_p), Toast.LENGTH_LONG).show();
			}

		}
	}

	/**
	 * Loads only the club list. Unlike GetProfileTask, it adds no "No club" entry, so the indexes
	 * here are one lower than after GetProfileTask.
	 */
	public class GetClubTask extends AsyncTask<Void, Void, String> { // Get
																		// Clubs
																		// api.
		private MyProgressDialog pDialog;
		public String sMessage = "" + getResources().getString(R.string.notconnect_extra_p);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new MyProgressDialog(Userprofile_screen.this);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			// Clears the shared parameter list, so the clubs request carries no parameters.
			GeneralClass.perameters.clear();
			String URL = GeneralClass.AppUrl + "?method=clubs_list";
			JSONObject res = GeneralClass.makeHttpRequest(URL, "POST", GeneralClass.perameters);

			try {

				String result = "";

				result = "extra";
				if (!res.isNull("result")) {
					result = res.getString("result");

				}

				if (Boolean.parseBoolean(result)) {

					GeneralClass.clubsItems.clear();

					// On success the list is rebuilt with no "No club" entry, so spinner indexes
					// line up directly with the server's DATA order.
					JSONArray DATA = res.getJSONArray("DATA");
					for (int i = 0; i < DATA.length(); i++) {
						JSONObject _data = DATA.getJSONObject(i);

						String clubid = "";
						if (!_data.isNull("Club ID")) {
							clubid = _data.getString("Club ID");
						}
						String clubname = "";
						if (!_data.isNull("Club Name")) {
							clubname = _data.getString("Club Name");
						}
						String clubLogo = "";
						if (!_data.isNull("Logo")) {
							clubLogo = _data.getString("Logo");
						}

						QlubList Qlist = new QlubList();
						Qlist.setclubid(clubid);
						Qlist.setclubname(clubname);
						Qlist.setclubLogo(clubLogo);
						GeneralClass.clubsItems.add(Qlist);

					}
				}
				// Returns the server's result text, for example "false", as is; a missing result
				// returns "extra".
				return result;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return "extra";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (pDialog != null)
				pDialog.dismiss();

			// Success shows nothing; the clubs stay in GeneralClass.clubsItems and no adapter is
			// set here. Any other result shows sMessage.
			if (result.equalsIgnoreCase("TRUE")) {
			} else {
				Toast.makeText(getApplicationContext(), "" + sMessage, Toast.LENGTH_LONG).show();
			}

		}
	}
}
