/*
 * Shows a three-tab leaderboard: the user's own achievement grid, a friends tab that lists friends
 * and compares the user with a tapped friend, and a ranked list of clubs. Each tab button makes
 * one of three containers visible and, when GeneralClass reports a connection, starts an
 * AsyncTask. The task fills the shared GeneralClass.perameters list, posts it to
 * GeneralClass.AppUrl and parses the JSON reply on the background thread into activity fields,
 * static strings or a shared list. The matching onPostExecute dismisses the progress dialog and
 * then sets an adapter, or shows a toast or an empty-state text. A share button captures the
 * window as a bitmap, saves it to the media store and offers it through a send intent.
 */
package com.cyravo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.crittercism.app.Crittercism;
import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.widget.ProfilePictureView;
import com.cyravo.quiz.ClubesCompare;
import com.cyravo.quiz.FriendList;
import com.cyravo.quiz.GeneralClass;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * State is split by tab: the inc_ containers with their buttons, the friend grid with the
 * comparison panel, and the club list. Task results land in fields of this activity, in the static
 * eu_ strings or in GeneralClass.CompareClubesItems, and each adapter reads from there when it
 * binds rows, so a task must finish filling its data before its adapter is set.
 */
public class LeaderBoardActivity extends ActionBarActivity {

	private LinearLayout					inc_eu, inc_amigos, inc_clubes;
	private Button							btn_eu, btn_amigos, btn_clubes;
	private GridView						grid_eu;
	private SharedPreferences				prefManager;
	private Typeface						Roboto_Regular, Roboto_Bold;
	private LinearLayout					line_amigos_compare, line_amigos_friend;
	private ListView						list_amigos_compare;
	private Button							btn_amigos_badges, btn_amigos_friend;
	private GridView						grid_amigos_friend;
	private ListView						list_compare_clubes;
	/**
	 * Id of the friend last tapped in the friend grid. It is null until the first tap and is
	 * passed on to the badges screen.
	 */
	private String							friendID;

	/**
	 * Shared image loader instance, used with options for club logos and for header photos that do
	 * not come from Facebook.
	 */
	protected ImageLoader					imageLoader	= ImageLoader.getInstance();

	/**
	 * Built in onCreate before any task starts; it falls back to the default user icon for an
	 * empty URI.
	 */
	private DisplayImageOptions				options;
	private TextView						text_nomessage_compare_clubes;

	/**
	 * Three parallel lists filled by compareFriendTask: index i of each holds the user's value,
	 * the row label and the friend's value for one comparison row. ListViewAdapter counts rows by
	 * valSetOne alone, so all three lists must keep the same length.
	 */
	List<String>							valSetOne	= new ArrayList<String>();
	List<String>							valSetTwo	= new ArrayList<String>();
	List<String>							valSetText	= new ArrayList<String>();

	private ImageView						image_user_me, image_user_friend;
	private ProfilePictureView				image_user_me_fb, image_user_friend_fb;
	ArrayList<FriendList>					listFriend			= new ArrayList<FriendList>();
	ArrayList<CompareFriend>				listCompareFriend	= new ArrayList<CompareFriend>();
	/**
	 * Star ratings of the user and of the compared friend, kept as text. Both are set to "0" at
	 * the start of each successful comparison and parsed as floats for the two rating bars.
	 */
	String									mstar				= "";
	String									FStar				= "";
	FriendChallangeListAdapter						friendListAdapter;
	private TextView						text_eu_total_score;
	ImageView								btn_addf;
	Bitmap									bitmap;
	View									rootView;

	private TextView						text_no_details_amigos_friend;
	private TextView						text_no_details_eu;

	/**
	 * Picture source for the user side of the comparison header. When user_isFb_user is true the
	 * header shows a profile picture for user_fbid; otherwise user_photo_path is appended to
	 * GeneralClass.AppImagesUrl, or the default icon is shown when the path is empty or has no
	 * dot.
	 */
	public String							user_photo_path		= "";
	public boolean							user_isFb_user		= false;
	public String							user_fbid			= "";

	/**
	 * Same scheme for the friend side, set from the FriendList entry that was tapped.
	 */
	public String							friend_photo_path	= "";
	public boolean							friend_isFb_user	= false;
	public String							friend_fbid			= "";
	private boolean							pendingPublishReauthorization	= false;
	private static final String				PENDING_PUBLISH_KEY	= "pendingPublishReauthorization";
	private static final List<String>		PERMISSIONS			= Arrays.asList("publish_actions");
	RatingBar								rating_frd, rating_me, eu_ratingbar;

	TextView								tv_total_points_eu;
	/**
	 * Achievement values of the user, written by getEuDetails and read by ImageAdapter at bind
	 * time. Being static, they outlive this activity instance. Each successful fetch resets every
	 * field to "" before reading its key, so a key missing from the reply shows as blank rather
	 * than as a value from an earlier fetch.
	 */
	public static String					eu_Future;
	public static String					eu_total_point		= "", eu_3_in_rows = "", eu_5_in_rows = "", eu_All_Correct_Answer = "", eu_Make_quiz = "", eu_toptime = "",
			eu_Points_in_quiz = "", eu_Future_master = "", eu_Fast_finger = "", eu_Most_correct = "", eu_Social = "", eu_Session = "", eu_rating_star = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.leaderboard_screen);
		// The crash reporter is started first, before any view setup, with the id held by
		// FooballApp.
		Crittercism.initialize(getApplicationContext(), "" + FooballApp.crittercismID);

		// getSupportActionBar is used without a null check, so the activity theme must provide an
		// action bar; the custom layout is installed before btn_addf and action_title are looked
		// up.
		final android.support.v7.app.ActionBar actionBar = getSupportActionBar();
		actionBar.setCustomView(R.layout.actionbar_left_right);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);

		// The typefaces must be loaded before findIDs runs, because findIDs applies them to the
		// buttons and texts.
		prefManager = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		Roboto_Regular = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
		Roboto_Bold = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");

		btn_addf = (ImageView) findViewById(R.id.btn_addf);
		btn_addf.setImageResource(R.drawable.app_icon_export);

		((TextView) findViewById(R.id.action_title)).setText("" + getResources().getString(R.string.leaderboard_p));

		((TextView) findViewById(R.id.action_title)).setTypeface(Roboto_Regular);

		// RGB_565 stores two bytes per pixel instead of four, halving the memory of decoded
		// images; images are cached both in memory and on disc.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.image_user_icon).cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		// findIDs ends by calling showEU, so the screen opens on the EU tab and fetches its data
		// straight away.
		findIDs();
	}

	/**
	 * Binds all views, wires the tab, share and friend-grid listeners, and finishes by selecting
	 * the EU tab.
	 */
	private void findIDs() {

		rating_frd = (RatingBar) findViewById(R.id.ratingBar_frd);
		rating_me = (RatingBar) findViewById(R.id.ratingBar_me);
		btn_addf = (ImageView) findViewById(R.id.btn_addf);
		btn_eu = (Button) findViewById(R.id.btn_eu);
		btn_amigos = (Button) findViewById(R.id.btn_amigos);
		btn_clubes = (Button) findViewById(R.id.btn_clubes);

		btn_eu.setTypeface(Roboto_Regular);
		btn_amigos.setTypeface(Roboto_Regular);
		btn_clubes.setTypeface(Roboto_Regular);

		inc_eu = (LinearLayout) findViewById(R.id.inc_eu);
		inc_amigos = (LinearLayout) findViewById(R.id.inc_amigos);
		inc_clubes = (LinearLayout) findViewById(R.id.inc_clubes);
		// The capture target for takeScreenshot is the window's root view, not only mainlyt.
		// Enabling the drawing cache here lets buildDrawingCache produce a bitmap later.
		rootView = findViewById(R.id.mainlyt).getRootView();
		rootView.setDrawingCacheEnabled(true);
		tv_total_points_eu = (TextView) findViewById(R.id.text_eu_total_score);
		eu_ratingbar = (RatingBar) findViewById(R.id.ratingBarIndicator_forleaderboard_eu);

		btn_eu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showEU();
			}
		});

		btn_amigos.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showAmigos();
			}
		});

		btn_clubes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showClubes();
			}
		});
		btn_addf.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A new task is created on every tap because an AsyncTask instance can be executed
				// only once.
				new ShareScreenTask().execute();
			}
		});

		/**
		 * Amigos View
		 */

		line_amigos_compare = (LinearLayout) findViewById(R.id.line_amigos_compare);
		line_amigos_friend = (LinearLayout) findViewById(R.id.line_amigos_friend);

		image_user_me = (ImageView) findViewById(R.id.image_user_me);
		image_user_friend = (ImageView) findViewById(R.id.image_user_friend);
		image_user_me_fb = (ProfilePictureView) findViewById(R.id.image_user_me_fb);
		image_user_friend_fb = (ProfilePictureView) findViewById(R.id.image_user_friend_fb);

		list_amigos_compare = (ListView) findViewById(R.id.list_amigos_compare);

		btn_amigos_badges = (Button) findViewById(R.id.btn_amigos_badges);
		btn_amigos_friend = (Button) findViewById(R.id.btn_amigos_friend);

		btn_amigos_badges.setTypeface(Roboto_Regular);
		btn_amigos_friend.setTypeface(Roboto_Regular);

		grid_amigos_friend = (GridView) findViewById(R.id.grid_amigos_friend);
		text_no_details_amigos_friend = (TextView) findViewById(R.id.text_no_details_amigos_friend);
		text_no_details_amigos_friend.setTypeface(Roboto_Regular);

		grid_amigos_friend.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The comparison panel is shown first; the friend is then recorded and the request
				// parameters and picture sources are prepared before compareFriend starts the
				// request.
				showCompare();
				friendID = listFriend.get(position).getFriendId();

				// The shared parameter list is cleared and refilled here, right before
				// compareFriend(), because compareFriendTask reads it as is. The order is user id
				// first, then the tapped friend's id.
				GeneralClass.perameters.clear();
				GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.compare_friend_param1, GeneralClass.compare_friend_val1));
				GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.compare_friend_param2, prefManager.getString(GeneralClass.isUserID, "")));
				GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.compare_friend_param3, friendID));

				// The user's own picture comes from Facebook when FooballApp reports a Facebook
				// login, using the stored Facebook id; otherwise it comes from the stored profile
				// image path.
				if (FooballApp.checkUserFBLogin()) {
					user_photo_path = "";
					user_isFb_user = true;
					user_fbid = prefManager.getString(GeneralClass.isFbID, "");
				} else {
					user_photo_path = prefManager.getString(GeneralClass.isUserImage, "");
					user_isFb_user = false;
					user_fbid = "";
				}

				// getFriendTask stores "-" when a friend has no FbId, so any other value is taken
				// as a Facebook id. With FbId "-" the friend's server photo path is used instead,
				// and friend_fbid stays "".
				if (!listFriend.get(position).getFaceBookId().equalsIgnoreCase("-")) {
					friend_photo_path = "";
					friend_isFb_user = true;
					friend_fbid = listFriend.get(position).getFaceBookId();
				} else {
					friend_photo_path = listFriend.get(position).getFphoto();
					friend_isFb_user = false;
					friend_fbid = "";
				}

				// Without a connection compareFriend only shows a toast, and the comparison panel,
				// already visible, keeps whatever it showed before.
				compareFriend();
			}
		});

		/**
		 * compare clubes
		 */
		list_compare_clubes = (ListView) findViewById(R.id.list_compare_clubes);
		text_nomessage_compare_clubes = (TextView) findViewById(R.id.text_nomessage_compare_clubes);
		text_nomessage_compare_clubes.setTypeface(Roboto_Regular);

		/**
		 * EU View
		 */
		text_eu_total_score = (TextView) findViewById(R.id.text_eu_total_score);
		text_eu_total_score.setTypeface(Roboto_Regular);

		grid_eu = (GridView) findViewById(R.id.grid_eu);
		text_no_details_eu = (TextView) findViewById(R.id.text_no_details_eu);
		text_no_details_eu.setTypeface(Roboto_Regular);

		showEU();

	}

	/**
	 * Captures the current window contents from the drawing cache. A new bitmap is made from the
	 * cache before destroyDrawingCache releases it, so the returned bitmap stays usable
	 * afterwards.
	 */
	public Bitmap takeScreenshot() {
		rootView.buildDrawingCache();
		Bitmap b = Bitmap.createBitmap(rootView.getDrawingCache());
		rootView.destroyDrawingCache();
		System.out.println("b is" + b);
		return b;
	}

	/**
	 * Makes the EU container the only visible one, marks its button orange and the other two
	 * black, and reloads the achievements on every visit when online.
	 */
	public void showEU() {
		inc_eu.setVisibility(View.VISIBLE);
		inc_amigos.setVisibility(View.GONE);
		inc_clubes.setVisibility(View.GONE);

		btn_eu.setBackgroundResource(R.drawable.app_home_btn_orange);
		btn_amigos.setBackgroundResource(R.drawable.app_home_btn_black);
		btn_clubes.setBackgroundResource(R.drawable.app_home_btn_black);

		if (GeneralClass.isHaveInternet)
			new getEuDetails().execute();
		else
			GeneralClass.showToast("" + getResources().getString(R.string.notconnect), getApplicationContext());
	}

	/**
	 * Returns the friends tab to its grid. The two photo paths are cleared, so a badges launch
	 * passes empty paths until a grid tap sets them again; the Facebook flags and ids are left as
	 * they were.
	 */
	public void showFriends() {

		user_photo_path = "";
		friend_photo_path = "";
		line_amigos_compare.setVisibility(View.GONE);
		line_amigos_friend.setVisibility(View.VISIBLE);
	}

	public void showCompare() {
		line_amigos_compare.setVisibility(View.VISIBLE);
		line_amigos_friend.setVisibility(View.GONE);
	}

	/**
	 * Always reopens on the friend grid, not on an earlier comparison, and fetches the friend list
	 * again.
	 */
	public void showAmigos() {
		inc_eu.setVisibility(View.GONE);
		inc_amigos.setVisibility(View.VISIBLE);
		inc_clubes.setVisibility(View.GONE);

		btn_eu.setBackgroundResource(R.drawable.app_home_btn_black);
		btn_amigos.setBackgroundResource(R.drawable.app_home_btn_orange);
		btn_clubes.setBackgroundResource(R.drawable.app_home_btn_black);

		showFriends();
		getFriends();
	}

	/**
	 * Same tab switch for the clubs container; the club ranking is fetched again on each visit
	 * when online.
	 */
	public void showClubes() {
		inc_eu.setVisibility(View.GONE);
		inc_amigos.setVisibility(View.GONE);
		inc_clubes.setVisibility(View.VISIBLE);

		btn_eu.setBackgroundResource(R.drawable.app_home_btn_black);
		btn_amigos.setBackgroundResource(R.drawable.app_home_btn_black);
		btn_clubes.setBackgroundResource(R.drawable.app_home_btn_orange);

		if (GeneralClass.isHaveInternet)
			new getClubesTask().execute();
		else
			GeneralClass.showToast("" + getResources().getString(R.string.notconnect), getApplicationContext());

	}

	/**
	 * Each of these helpers starts a fresh task only when GeneralClass.isHaveInternet is set;
	 * otherwise it shows the not-connected toast and changes nothing else.
	 */
	public void getFriends() {
		if (GeneralClass.isHaveInternet)
			new getFriendTask().execute();
		else
			GeneralClass.showToast("" + getResources().getString(R.string.notconnect), getApplicationContext());
	}

	public void compareFriend() {
		if (GeneralClass.isHaveInternet)
			new compareFriendTask().execute();
		else
			GeneralClass.showToast("" + getResources().getString(R.string.notconnect), getApplicationContext());
	}

	/**
	 * Handles the back and detail buttons. Back opens AppHomeActivity with
	 * FLAG_ACTIVITY_CLEAR_TOP, which removes activities above an existing home instance from the
	 * stack, then finishes this activity.
	 */
	public void mClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			Intent a = new Intent(this, AppHomeActivity.class);
			a.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(a);
			finish();
			break;

		case R.id.btn_addf_ex:
			startActivity(new Intent(this, LeaderBoardQuizDetailActivity.class));
			break;
		}
	}

	public void mclickAmigosBtn(View v) {
		switch (v.getId()) {
		case R.id.btn_amigos_badges:
			// The badges screen gets both picture sources and friendID as they were left by the
			// last friend-grid tap, with the photo paths emptied if showFriends ran since.
			Intent i = new Intent(this, viewBadgesActivity.class);
			i.putExtra("USER_PHOTO", user_photo_path);
			i.putExtra("FRIEDN_PHOTO", friend_photo_path);
			i.putExtra("FRIEND_ID", friendID);

			i.putExtra("user_isFb_user", user_isFb_user);
			i.putExtra("user_fbid", user_fbid);
			i.putExtra("friend_isFb_user", friend_isFb_user);
			i.putExtra("friend_fbid", friend_fbid);

			startActivity(i);
			break;
		case R.id.btn_amigos_friend:
			showFriends();
			break;
		}
	}

	private void publishStory(String pathofBmp) {
		Session session = Session.getActiveSession();

		if (session != null) {

			// Check for publish permissions
			List<String> permissions = session.getPermissions();
			if (!isSubsetOf(PERMISSIONS, permissions)) {
				pendingPublishReauthorization = true;
				Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(this, PERMISSIONS);
				session.requestNewPublishPermissions(newPermissionsRequest);
			} else {
				Bundle postParams = new Bundle();
				postParams.putString("name", "Facebook SDK for Android");
				postParams.putString("caption", "Build great social apps and get more installs.");
				postParams.putString("description", "The Facebook SDK for Android makes it easier and faster to develop Facebook integrated Android apps.");
				postParams.putString("link", "https://developers.facebook.com/android");
				postParams.putString("picture", "" + pathofBmp);

				Request.Callback callback = new Request.Callback() {
					@Override
					public void onCompleted(Response response) {
						JSONObject graphResponse = response.getGraphObject().getInnerJSONObject();
						String postId = null;
						try {
							postId = graphResponse.getString("id");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						FacebookRequestError error = response.getError();
						if (error != null) {
							Toast.makeText(LeaderBoardActivity.this.getApplicationContext(), error.getErrorMessage(), Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(LeaderBoardActivity.this.getApplicationContext(), postId, Toast.LENGTH_LONG).show();
						}
					}
				};

				Request request = new Request(session, "me/feed", postParams, HttpMethod.POST, callback);

				RequestAsyncTask task = new RequestAsyncTask(request);
				task.execute();
			}

		}
	}

	private boolean isSubsetOf(Collection<String> subset, Collection<String> superset) {
		for (String string : subset) {
			if (!superset.contains(string)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Fixed grid of twelve achievement tiles. The position alone picks label, image and value:
	 * position 0 shows eu_3_in_rows with achievements1, position 11 shows eu_Session with
	 * achievements12. Values are read from the static eu_ strings at bind time, so the adapter
	 * must be set after getEuDetails has filled them.
	 */
	public class ImageAdapter extends BaseAdapter {
		private Context			mContext;
		private LayoutInflater	mInflater;

		public ImageAdapter(Context c) {
			mContext = c;
			mInflater = LayoutInflater.from(c);
		}

		@Override
		public int getCount() {
			// Must match the twelve cases in getView, positions 0 to 11; a higher position would
			// fall through the switch and keep whatever text and image the recycled tile showed.
			return 12;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			EuDetails_holder holder;

			// A tile is inflated only when no recycled view is offered; a recycled view carries
			// its holder in its tag, which saves the findViewById calls.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.row_grid_eu, null);
				holder = new EuDetails_holder();
				holder.grid_name = (TextView) convertView.findViewById(R.id.grid_name);
				holder.grid_image = (ImageView) convertView.findViewById(R.id.grid_image);
				holder.score = (TextView) convertView.findViewById(R.id.textview_score_eu_leaderboard);
				convertView.setTag(holder);
			} else {
				holder = (EuDetails_holder) convertView.getTag();
			}

			// The label is sized to the width of the base achievement image's bitmap, so the text
			// column matches the tile picture width.
			BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable(R.drawable.achivmentimageherebase);
			holder.grid_name.getLayoutParams().width = bd.getBitmap().getWidth();
			switch (position) {
			case 0:
				holder.grid_name.setText(getResources().getString(R.string.row_3));
				holder.score.setText(eu_3_in_rows);
				holder.grid_image.setBackgroundResource(R.drawable.achievements1);
				break;

			case 1:
				holder.grid_name.setText(getResources().getString(R.string.row_5));
				holder.score.setText(eu_5_in_rows);
				holder.grid_image.setBackgroundResource(R.drawable.achievements2);
				break;

			case 2:
				holder.grid_name.setText(getResources().getString(R.string.row_allanser_correct));
				holder.score.setText(eu_All_Correct_Answer);
				holder.grid_image.setBackgroundResource(R.drawable.achievements3);
				break;
			case 3:
				holder.grid_name.setText(getResources().getString(R.string.row_make_quize));
				holder.score.setText(eu_Make_quiz);
				holder.grid_image.setBackgroundResource(R.drawable.achievements4);
				break;

			case 4:
				holder.grid_name.setText(getResources().getString(R.string.row_Top_time));
				holder.score.setText(eu_toptime);
				holder.grid_image.setBackgroundResource(R.drawable.achievements5);
				break;

			case 5:
				holder.grid_name.setText(getResources().getString(R.string.row_Points_quiz));
				holder.score.setText(eu_Points_in_quiz);
				holder.grid_image.setBackgroundResource(R.drawable.achievements6);
				break;
			case 6:
				holder.grid_name.setText(getResources().getString(R.string.row_Future));
				holder.score.setText(eu_Future);
				holder.grid_image.setBackgroundResource(R.drawable.achievements7);
				break;

			case 7:
				holder.grid_name.setText(getResources().getString(R.string.row_Future_master));
				holder.score.setText(eu_Future_master);
				holder.grid_image.setBackgroundResource(R.drawable.achievements8);
				break;

			case 8:
				holder.grid_name.setText(getResources().getString(R.string.row_Fast_finger));
				holder.score.setText(eu_Fast_finger);
				holder.grid_image.setBackgroundResource(R.drawable.achievements9);
				break;
			case 9:
				holder.grid_name.setText(getResources().getString(R.string.row_Most_correct));
				holder.score.setText(eu_Most_correct);
				holder.grid_image.setBackgroundResource(R.drawable.achievements10);
				break;

			case 10:
				holder.grid_name.setText(getResources().getString(R.string.row_Social));
				holder.score.setText(eu_Social);
				holder.grid_image.setBackgroundResource(R.drawable.achievements11);
				break;

			case 11:
				holder.grid_name.setText(getResources().getString(R.string.row_Season_player));
				holder.score.setText(eu_Session);
				holder.grid_image.setBackgroundResource(R.drawable.achievements12);
				break;

			}

			// The id is rewritten on every bind because a recycled tile may move to another
			// position. Both listeners read details_holder.id at click time, so a tap on the image
			// or the label opens ShowEuDetailsDialog with the tile's current position as "pos".
			holder.id = position;
			final EuDetails_holder details_holder = holder;

			holder.grid_image.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent(LeaderBoardActivity.this, ShowEuDetailsDialog.class);
					i.putExtra("pos", details_holder.id);
					startActivity(i);
				}
			});

			holder.grid_name.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent(LeaderBoardActivity.this, ShowEuDetailsDialog.class);
					i.putExtra("pos", details_holder.id);
					startActivity(i);
				}
			});

			return convertView;
		}
	}

	/**
	 * Cached child views of one achievement tile, plus the position it was last bound to.
	 */
	static class EuDetails_holder {
		TextView	grid_name;
		ImageView	grid_image;
		TextView	score;
		int			id;
	}

	/**
	 * Shares a screenshot in three steps: capture in onPreExecute, a background step that only
	 * reports whether a bitmap exists, and saving plus the send intent in onPostExecute. sMessage,
	 * the not-connected text, is shown for every failure.
	 */
	public class ShareScreenTask extends AsyncTask<Void, Void, String> {

		private MyProgressDialog	pDialog;
		public String				sMessage	= getResources().getString(R.string.notconnect_extra_p);

		/*
		 * (non-Javadoc)
		 * @see android.os.AsyncTask#onPreExecute()
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The views are drawn on the main thread only. Any exception while capturing leaves
			// no bitmap, which onPostExecute shows as the sMessage toast instead of sharing.
			try {
				bitmap = takeScreenshot();
			} catch (Exception e) {
				e.printStackTrace();
				bitmap = null;
			}
			pDialog = new MyProgressDialog(LeaderBoardActivity.this);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		/*
		 * (non-Javadoc)
		 * @see android.os.AsyncTask#doInBackground(Params[])
		 */
		@Override
		protected String doInBackground(Void... params) {

			// Returns the text "true" or "false" so that onPostExecute can decide with
			// Boolean.parseBoolean.
			return bitmap != null ? "true" : "false";

		}

		/*
		 * (non-Javadoc)
		 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
		 */
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The dialog is dismissed first, so it is gone before the share chooser or the toast
			// appears.
			if (pDialog != null)
				pDialog.dismiss();
			if (Boolean.parseBoolean(result)) {

				// insertImage stores the bitmap in the media store under the title "title" and
				// returns its content URI as a string, or null when it fails.
				String pathofBmp = MediaStore.Images.Media.insertImage(LeaderBoardActivity.this.getContentResolver(), bitmap, "title", null);
				// The media store refuses the picture (no storage, no permission): nothing to share.
				if (pathofBmp == null) {
					Toast.makeText(LeaderBoardActivity.this.getApplicationContext(), "" + sMessage, Toast.LENGTH_LONG).show();
					return;
				}
				Uri bmpUri = Uri.parse(pathofBmp);

				// The URI is sent as EXTRA_STREAM on an ACTION_SEND intent typed image/png, so the
				// system lets the user pick the target app.
				Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
				shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
				shareIntent.setType("image/png");
				LeaderBoardActivity.this.startActivity(shareIntent);

			} else {
				Toast.makeText(LeaderBoardActivity.this.getApplicationContext(), "" + sMessage, Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Friend
	 */

	public class getFriendTask extends AsyncTask<Void, Void, String> {

		/**
		 * getFriendTask loads the user's friends into listFriend and shows them in the friend
		 * grid. The dialog is not cancelable, so the screen stays blocked until the reply is
		 * handled.
		 */
		private MyProgressDialog	pDialog;
		public String				sMessage	= "" + getResources().getString(R.string.notconnect_extra_p);

		/*
		 * (non-Javadoc)
		 * @see android.os.AsyncTask#onPreExecute()
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new MyProgressDialog(LeaderBoardActivity.this);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		/*
		 * (non-Javadoc)
		 * @see android.os.AsyncTask#doInBackground(Params[])
		 */
		@Override
		protected String doInBackground(Void... params) {

			// The returned code takes one of three forms: the server's result text, or "extra"
			// when the key is missing or any parsing step throws. Only a result that
			// Boolean.parseBoolean reads as true, in any letter case, fills the list; a result
			// "false" returns "false" and a missing key returns "extra", and both end in the empty
			// text.
			String code = "false";
			// GeneralClass.perameters is one shared list, so it is cleared and refilled right
			// before the request: the action value and the stored user id, which is "" when none
			// is stored.
			GeneralClass.perameters.clear();
			GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.getf_param1, GeneralClass.getf_param_val1));
			GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.getf_param2, prefManager.getString(GeneralClass.isUserID, "")));

			JSONObject res = GeneralClass.makeHttpRequest(GeneralClass.AppUrl, "POST", GeneralClass.perameters);

			try {
				code = "extra";
				if (!res.isNull("result"))
					code = res.getString("result");

				if (Boolean.parseBoolean(code)) {

					// listFriend is cleared only on a successful reply; after a failure the old
					// entries stay in it, but onPostExecute hides the grid.
					listFriend.clear();
					JSONArray flist = res.getJSONArray("Friend List");
					for (int i = 0; i < flist.length(); i++) {
						JSONObject inOb = flist.getJSONObject(i);

						String FriendId = "";
						if (!inOb.isNull("Friend Id"))
							FriendId = inOb.getString("Friend Id");

						String ProfileImage = "";
						if (!inOb.isNull("Profile Image")) {
							ProfileImage = inOb.getString("Profile Image");

							// A profile image value without a dot counts as no image: "photo.jpg"
							// is kept, while "0" becomes "".
							if (!ProfileImage.contains("."))
								ProfileImage = "";
						}

						String EmailId = "";
						if (!inOb.isNull("Email Id"))
							EmailId = inOb.getString("Email Id");

						String FriendName = "";
						if (!inOb.isNull("Friend Name"))
							FriendName = inOb.getString("Friend Name");

						// FbId defaults to "-", the marker the grid's click handler checks to
						// choose the server photo over a Facebook picture. A failing read of the
						// key also keeps "-".
						String FbId = "-";
						try {
							if (!inOb.isNull("FbId"))
								FbId = inOb.getString("FbId");
						} catch (Exception e) {
						}

						FriendList fl = new FriendList();
						fl.setFemail(EmailId);
						fl.setFname(FriendName);
						fl.setFphoto(ProfileImage);
						fl.setFriendId(FriendId);
						fl.setFaceBookId(FbId);

						listFriend.add(fl);
					}
				}

				// The message is read in both outcomes, but this task's onPostExecute never shows
				// it.
				if (!res.isNull("message"))
					sMessage = res.getString("message");
			} catch (Exception e) {
				e.printStackTrace();
				code = "extra";

			}

			return code;

		}

		/*
		 * (non-Javadoc)
		 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
		 */
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (pDialog != null)
				pDialog.dismiss();

			// A successful reply with zero friends shows the empty text, just as a failed one
			// does.
			if (result.equalsIgnoreCase("TRUE")) {
				if (listFriend.size() > 0) {
					// A new adapter over listFriend is built on every load; options carries the
					// image loading settings.
					friendListAdapter = new FriendChallangeListAdapter(LeaderBoardActivity.this, R.layout.friend_gridview_item, listFriend, options);
					grid_amigos_friend.setAdapter(friendListAdapter);
					grid_amigos_friend.setVisibility(View.VISIBLE);
					text_no_details_amigos_friend.setVisibility(View.GONE);
				} else {
					grid_amigos_friend.setVisibility(View.GONE);
					text_no_details_amigos_friend.setVisibility(View.VISIBLE);
				}
			} else {
				grid_amigos_friend.setVisibility(View.GONE);
				text_no_details_amigos_friend.setVisibility(View.VISIBLE);
			}
		}
	}

	public class compareFriendTask extends AsyncTask<Void, Void, String> {

		/**
		 * compareFriendTask sends GeneralClass.perameters exactly as the friend-grid click left it
		 * and turns the "Data" array into comparison rows for the user and the tapped friend.
		 */
		private MyProgressDialog	pDialog;
		public String				sMessage	= "" + getResources().getString(R.string.notconnect_extra_p);

		/*
		 * (non-Javadoc)
		 * @see android.os.AsyncTask#onPreExecute()
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new MyProgressDialog(LeaderBoardActivity.this);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		/*
		 * (non-Javadoc)
		 * @see android.os.AsyncTask#doInBackground(Params[])
		 */
		@Override
		protected String doInBackground(Void... params) {

			String code = "false";

			// No parameters are set here; running this task without the click handler's refill
			// would post whatever the last task left in the shared list.
			JSONObject res = GeneralClass.makeHttpRequest(GeneralClass.AppUrl, "POST", GeneralClass.perameters);

			try {
				// "extra" stands for an unreadable reply. If "result" is missing, code stays
				// "extra", Boolean.parseBoolean gives false and onPostExecute shows sMessage.
				code = "extra";

				if (!res.isNull("result"))
					code = res.getString("result");

				if (Boolean.parseBoolean(code)) {

					JSONArray flist = res.getJSONArray("Data");

					// The lists are cleared only on success, so a failed comparison leaves the
					// previous rows in them; onPostExecute then only shows a toast and the old
					// list stays on screen.
					valSetText.clear();
					valSetOne.clear();
					valSetTwo.clear();
					mstar = FStar = "0";

					String totalPoints = "";
					String correctans = "";
					String totalquestion = "";
					String maverage_position = "";
					String mlongest_streak = "";
					String mfastest_questions = "";
					String mbest_position = "";
					String mhead_to_head = "";

					String FtotalPoints = "";
					String Fcorrectans = "";
					String Ftotalquestion = "";
					String Faverage_position = "";
					String Flongest_streak = "";
					String Ffastest_questions = "";
					String Fbest_position = "";
					String Fhead_to_head = "";

					// Only entries 0 and 1 are used. Any further entries are parsed but then
					// dropped. If there is a single entry, every friend value stays "" (the star "0").
					for (int i = 0; i < flist.length(); i++) {
						JSONObject inOb = flist.getJSONObject(i);

						String star = "0";
						if (!inOb.isNull("Star")) {
							star = inOb.getString("Star");
						}

						String User_Name = "";
						if (!inOb.isNull("User_Name"))
							User_Name = inOb.getString("User_Name");

						// Numeric stats and the star default to "0" when missing or null, so the
						// comparison row shows 0 rather than being blank. The name defaults to "".
						String total_point = "0";
						if (!inOb.isNull("total_point"))
							total_point = inOb.getString("total_point");

						String correct_answer = "0";
						if (!inOb.isNull("correct_answer"))
							correct_answer = inOb.getString("correct_answer");

						String total_question = "0";
						if (!inOb.isNull("total_question"))
							total_question = inOb.getString("total_question");

						String average_position = "0";
						if (!inOb.isNull("average_position"))
							average_position = inOb.getString("average_position");

						String longest_streak = "0";
						if (!inOb.isNull("longest_streak"))
							longest_streak = inOb.getString("longest_streak");

						String fastest_questions = "0";
						if (!inOb.isNull("fastest_questions"))
							fastest_questions = inOb.getString("fastest_questions");

						String best_position = "0";
						if (!inOb.isNull("best_position"))
							best_position = inOb.getString("best_position");

						String head_to_head = "0";
						if (!inOb.isNull("head_to_head"))
							head_to_head = inOb.getString("head_to_head");

						// first entry is the user, second the compared friend
						if (i == 0) {
							totalPoints = total_point;
							correctans = correct_answer;
							totalquestion = total_question;
							maverage_position = average_position;
							mlongest_streak = longest_streak;
							mfastest_questions = fastest_questions;
							mbest_position = best_position;
							mhead_to_head = head_to_head;
							mstar = star;
						} else if (i == 1) {
							FtotalPoints = total_point;
							Fcorrectans = correct_answer;
							Ftotalquestion = total_question;
							Faverage_position = average_position;
							Flongest_streak = longest_streak;
							Ffastest_questions = fastest_questions;
							Fbest_position = best_position;
							Fhead_to_head = head_to_head;
							FStar = star;
						}

					}

					// The eight stat rows are added in a fixed order, from total points to head to
					// head, with the user's value in valSetOne and the friend's value in
					// valSetTwo.
					valSetText.add("" + getResources().getString(R.string.Total_Points_p));
					valSetOne.add("" + totalPoints);
					valSetTwo.add("" + FtotalPoints);

					valSetText.add("" + getResources().getString(R.string.Total_Questions_p));
					valSetOne.add("" + totalquestion);
					valSetTwo.add("" + Ftotalquestion);

					valSetText.add("" + getResources().getString(R.string.Questions_Correct_p));
					valSetOne.add("" + correctans);
					valSetTwo.add("" + Fcorrectans);

					valSetText.add("" + getResources().getString(R.string.Longest_Streak_p));
					valSetOne.add("" + mlongest_streak);
					valSetTwo.add("" + Flongest_streak);

					valSetText.add("" + getResources().getString(R.string.Fastest_Questions_p));
					valSetOne.add("" + mfastest_questions);
					valSetTwo.add("" + Ffastest_questions);

					valSetText.add("" + getResources().getString(R.string.Average_Position_p));
					valSetOne.add("" + maverage_position);
					valSetTwo.add("" + Faverage_position);

					valSetText.add("" + getResources().getString(R.string.Best_Position_p));
					valSetOne.add("" + mbest_position);
					valSetTwo.add("" + Fbest_position);

					valSetText.add("" + getResources().getString(R.string.Head_To_Head_p));
					valSetOne.add("" + mhead_to_head);
					valSetTwo.add("" + Fhead_to_head);

					// A ninth row of three empty strings closes the list, so a reply that parses
					// fully leaves exactly nine rows.
					valSetText.add("");
					valSetOne.add("");
					valSetTwo.add("");
				}

				// sMessage takes the server's message when present; it is shown as a toast
				// whenever the result is not true.
				if (!res.isNull("message"))
					sMessage = res.getString("message");
			} catch (Exception e) {
				e.printStackTrace();
				code = "extra";

			}

			return code;

		}

		/*
		 * (non-Javadoc)
		 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
		 */
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (pDialog != null)
				pDialog.dismiss();

			if (result.equalsIgnoreCase("TRUE")) {
				// Both stars are parsed as floats, so text such as "3" or "2.5" fills the bars;
				// each is "0" when the reply lacked it.
				rating_frd.setRating(Float.parseFloat(FStar));
				rating_me.setRating(Float.parseFloat(mstar));
				if (valSetOne.size() > 0) {
					// Each header side shows one of two views: the Facebook profile picture for
					// the stored id, or an ImageView loaded from AppImagesUrl plus the path. A
					// path that is empty or lacks a dot shows the default icon.
					if (user_isFb_user) {
						image_user_me_fb.setVisibility(View.VISIBLE);
						image_user_me.setVisibility(View.GONE);

						// A failure here only leaves the Facebook picture unset; the comparison
						// list is still set below.
						try {
							image_user_me_fb.setProfileId(user_fbid);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						image_user_me_fb.setVisibility(View.GONE);
						image_user_me.setVisibility(View.VISIBLE);

						if (!user_photo_path.equalsIgnoreCase("") && user_photo_path.contains(".")) {
							imageLoader.displayImage(GeneralClass.AppImagesUrl + user_photo_path, image_user_me, options);
						} else
							image_user_me.setImageResource(R.drawable.image_user_icon);
					}

					if (friend_isFb_user) {
						image_user_friend_fb.setVisibility(View.VISIBLE);
						image_user_friend.setVisibility(View.GONE);

						try {
							image_user_friend_fb.setProfileId(friend_fbid);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						image_user_friend_fb.setVisibility(View.GONE);
						image_user_friend.setVisibility(View.VISIBLE);

						if (!friend_photo_path.equalsIgnoreCase("") && friend_photo_path.contains(".")) {
							imageLoader.displayImage(GeneralClass.AppImagesUrl + friend_photo_path, image_user_friend, options);
						} else
							image_user_friend.setImageResource(R.drawable.image_user_icon);
					}
					// The adapter reads the three valSet lists directly when rows are bound; the
					// context is used only to inflate rows.
					list_amigos_compare.setAdapter(new ListViewAdapter(getApplicationContext()));
				} else
					GeneralClass.showToast(sMessage, getApplicationContext());
			} else
				GeneralClass.showToast(sMessage, getApplicationContext());
		}
	}

	/**
	 * Row i shows valSetOne[i] on the user side in bold, valSetText[i] as the label and
	 * valSetTwo[i] on the friend side in bold.
	 */
	public class ListViewAdapter extends BaseAdapter {

		private LayoutInflater	mInflater;

		public ListViewAdapter(Context con) {
			mInflater = LayoutInflater.from(con);
		}

		@Override
		public int getCount() {
			return valSetOne.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ListContent holder;

			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.row_compare_score, null);
				holder = new ListContent();

				holder.text_compare_me = (TextView) convertView.findViewById(R.id.text_compare_me);
				holder.text_compare = (TextView) convertView.findViewById(R.id.text_compare);
				holder.text_compare_friend = (TextView) convertView.findViewById(R.id.text_compare_friend);

				convertView.setTag(holder);
			} else {
				holder = (ListContent) convertView.getTag();
			}

			holder.text_compare_me.setText("" + valSetOne.get(position));
			holder.text_compare_me.setTypeface(Roboto_Bold);

			holder.text_compare.setText("" + valSetText.get(position));
			holder.text_compare.setTypeface(Roboto_Regular);

			holder.text_compare_friend.setText("" + valSetTwo.get(position));
			holder.text_compare_friend.setTypeface(Roboto_Bold);

			return convertView;
		}
	}

	/**
	 * Cached text views of one comparison row: user value, label, friend value.
	 */
	static class ListContent {
		TextView	text_compare_me;
		TextView	text_compare;
		TextView	text_compare_friend;
	}

	/**
	 * Clubes
	 */

	public class getClubesTask extends AsyncTask<Void, Void, String> {

		/**
		 * getClubesTask loads every club into the shared GeneralClass.CompareClubesItems list,
		 * which ListViewAdapter_Clubes reads by position.
		 */
		private MyProgressDialog	pDialog;
		public String				sMessage	= "" + getResources().getString(R.string.notconnect_extra_p);

		/*
		 * (non-Javadoc)
		 * @see android.os.AsyncTask#onPreExecute()
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new MyProgressDialog(LeaderBoardActivity.this);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		/*
		 * (non-Javadoc)
		 * @see android.os.AsyncTask#doInBackground(Params[])
		 */
		@Override
		protected String doInBackground(Void... params) {

			String code = "false";
			// Only the action parameter is sent; the club ranking needs no user id.
			GeneralClass.perameters.clear();
			GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.compare_clubes_param1, GeneralClass.compare_clubes_val1));

			JSONObject res = GeneralClass.makeHttpRequest(GeneralClass.AppUrl, "POST", GeneralClass.perameters);

			try {
				code = "extra";
				if (!res.isNull("result"))
					code = res.getString("result");

				if (Boolean.parseBoolean(code)) {

					// The shared list is cleared only once the result is true, right before
					// parsing; a failure leaves the previous clubs in it while onPostExecute hides
					// the list.
					GeneralClass.CompareClubesItems.clear();
					JSONArray flist = res.getJSONArray("DATA");
					for (int i = 0; i < flist.length(); i++) {
						JSONObject inOb = flist.getJSONObject(i);

						String ClubID = "";
						if (!inOb.isNull("Club ID"))
							ClubID = inOb.getString("Club ID");

						String Logo = "";
						if (!inOb.isNull("Logo")) {
							Logo = inOb.getString("Logo");

							// Same rule as for friend photos: a logo value without a dot is stored
							// as "", which later shows the default icon.
							if (!Logo.contains("."))
								Logo = "";
						}

						String ClubName = "";
						if (!inOb.isNull("Club Name"))
							ClubName = inOb.getString("Club Name");

						String Total_Score = "";
						if (!inOb.isNull("Total_Score"))
							Total_Score = inOb.getString("Total_Score");

						ClubesCompare fl = new ClubesCompare();
						fl.setClubID(ClubID);
						fl.setLogo(Logo);
						fl.setClubName(ClubName);
						fl.setTotal_Score(Total_Score);

						GeneralClass.CompareClubesItems.add(fl);
					}
					// Success returns here and skips the message read below. That read has its own
					// catch, so a failing message read keeps the server's result text instead of
					// turning it into "extra".
					return code;
				}

				try {
					if (!res.isNull("message"))
						sMessage = res.getString("message");
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
				code = "extra";

			}

			return code;

		}

		/*
		 * (non-Javadoc)
		 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
		 */
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (pDialog != null)
				pDialog.dismiss();

			// A successful reply with no clubs shows the no-message text, the same as a failure.
			if (result.equalsIgnoreCase("TRUE")) {
				if (GeneralClass.CompareClubesItems.size() > 0) {
					list_compare_clubes.setAdapter(new ListViewAdapter_Clubes(getApplicationContext()));
					list_compare_clubes.setVisibility(View.VISIBLE);
					text_nomessage_compare_clubes.setVisibility(View.GONE);
				} else {
					list_compare_clubes.setVisibility(View.GONE);
					text_nomessage_compare_clubes.setVisibility(View.VISIBLE);
				}
			} else {
				list_compare_clubes.setVisibility(View.GONE);
				text_nomessage_compare_clubes.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Ranks clubs in the order the server sent them: the rank column is position plus one, so the
	 * first entry shows "1" and the tenth shows "10".
	 */
	public class ListViewAdapter_Clubes extends BaseAdapter {

		private LayoutInflater	mInflater;

		public ListViewAdapter_Clubes(Context con) {
			mInflater = LayoutInflater.from(con);
		}

		@Override
		public int getCount() {
			return GeneralClass.CompareClubesItems.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ListContent1 holder;

			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.row_myquiz_details, null);
				holder = new ListContent1();

				holder.row_text_rank = (TextView) convertView.findViewById(R.id.row_text_rank);
				holder.row_text_name = (TextView) convertView.findViewById(R.id.row_text_name);
				holder.row_text_score = (TextView) convertView.findViewById(R.id.row_text_score);
				holder.profilePicture = (ProfilePictureView) convertView.findViewById(R.id.profilePicture);
				holder.row_image = (ImageView) convertView.findViewById(R.id.row_image);

				convertView.setTag(holder);
			} else {
				holder = (ListContent1) convertView.getTag();
			}

			holder.row_text_rank.setText("" + (position + 1));
			holder.row_text_name.setText("" + GeneralClass.CompareClubesItems.get(position).getClubName());
			holder.row_text_score.setText("" + GeneralClass.CompareClubesItems.get(position).getTotal_Score());

			holder.row_text_rank.setTypeface(Roboto_Bold);
			holder.row_text_name.setTypeface(Roboto_Regular);
			holder.row_text_score.setTypeface(Roboto_Bold);
			holder.row_text_score.setTextColor(getResources().getColor(R.color.text_color_orange));

			// profilePicture is hidden in both branches, so every club row uses row_image: the
			// logo loaded from AppImagesUrl plus its path, or the default icon when the logo is
			// "".
			if (!GeneralClass.CompareClubesItems.get(position).getLogo().equalsIgnoreCase("")) {
				holder.profilePicture.setVisibility(View.GONE);
				holder.row_image.setVisibility(View.VISIBLE);
				imageLoader.displayImage(GeneralClass.AppImagesUrl + GeneralClass.CompareClubesItems.get(position).getLogo(), holder.row_image, options);
			} else {
				holder.row_image.setVisibility(View.VISIBLE);
				holder.row_image.setImageResource(R.drawable.image_user_icon);
				holder.profilePicture.setVisibility(View.GONE);
			}

			return convertView;
		}
	}

	/**
	 * Cached child views of one club row.
	 */
	static class ListContent1 {
		ImageView			row_image;
		ProfilePictureView	profilePicture;
		TextView			row_text_rank;
		TextView			row_text_score;
		TextView			row_text_name;
	}

	/**
	 * EU Details
	 */

	public class getEuDetails extends AsyncTask<Void, Void, String> {

		private MyProgressDialog	pDialog;
		/**
		 * getEuDetails loads the user's achievement counts into the static eu_ strings, then sets
		 * the total, the star bar and the tile grid.
		 */
		public String				sMessage	= "" + getResources().getString(R.string.notconnect_extra_p);
		Map							mMap		= new HashMap();

		/*
		 * (non-Javadoc)
		 * @see android.os.AsyncTask#onPreExecute()
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new MyProgressDialog(LeaderBoardActivity.this);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		/*
		 * (non-Javadoc)
		 * @see android.os.AsyncTask#doInBackground(Params[])
		 */
		@Override
		protected String doInBackground(Void... params) {

			String code = "false";
			GeneralClass.perameters.clear();
			// The request carries the action value and the stored user id, so the reply is about
			// the current user only.
			GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.viewBadges_friend_param1, GeneralClass.viewBadges_friend_val1));
			GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.viewBadges_friend_param2, prefManager.getString(GeneralClass.isUserID, "")));

			JSONObject res = GeneralClass.makeHttpRequest(GeneralClass.AppUrl, "POST", GeneralClass.perameters);

			try {
				code = "extra";

				if (!res.isNull("result"))
					code = res.getString("result");

				if (Boolean.parseBoolean(code)) {

					JSONArray data = res.getJSONArray("Data");

					// Only the first element of "Data" is read. An empty array throws here, which
					// the catch turns into "extra" and a toast of sMessage.
					JSONObject inOb = data.getJSONObject(0);

					String User_Name = "";
					if (!inOb.isNull("User_Name"))
						User_Name = inOb.getString("User_Name");

					// Every field is reset before its key is read, so a successful reply never
					// mixes values from an earlier fetch with the new ones.
					eu_total_point = "";
					if (!inOb.isNull("Total_point"))
						eu_total_point = inOb.getString("Total_point");

					eu_3_in_rows = "";
					if (!inOb.isNull("3_in_rows"))
						eu_3_in_rows = inOb.getString("3_in_rows");

					eu_5_in_rows = "";
					if (!inOb.isNull("5_in_rows"))
						eu_5_in_rows = inOb.getString("5_in_rows");

					eu_All_Correct_Answer = "";
					if (!inOb.isNull("All_Correct_Answer"))
						eu_All_Correct_Answer = inOb.getString("All_Correct_Answer");

					eu_Make_quiz = "";
					if (!inOb.isNull("Make_quiz"))
						eu_Make_quiz = inOb.getString("Make_quiz");

					eu_toptime = "";
					if (!inOb.isNull("top_time"))
						eu_toptime = inOb.getString("top_time");

					eu_Points_in_quiz = "";
					if (!inOb.isNull("Point_in_quiz"))
						eu_Points_in_quiz = inOb.getString("Point_in_quiz");

					eu_Future = "";
					if (!inOb.isNull("Future"))
						eu_Future = inOb.getString("Future");

					eu_Future_master = "";
					if (!inOb.isNull("Future_master"))
						eu_Future_master = inOb.getString("Future_master");

					eu_Fast_finger = "";
					if (!inOb.isNull("Fast_Finger"))
						eu_Fast_finger = inOb.getString("Fast_Finger");

					eu_Most_correct = "";
					if (!inOb.isNull("Most_correct_friends_compare"))
						eu_Most_correct = inOb.getString("Most_correct_friends_compare");

					eu_Social = "";
					if (!inOb.isNull("Social"))
						eu_Social = inOb.getString("Social");

					eu_Session = "";
					if (!inOb.isNull("Session_player"))
						eu_Session = inOb.getString("Session_player");

					eu_rating_star = "";
					if (!inOb.isNull("Star"))
						eu_rating_star = inOb.getString("Star");

				}

				if (!res.isNull("message"))
					sMessage = res.getString("message");
			} catch (Exception e) {
				e.printStackTrace();
				code = "extra";

			}

			return code;

		}

		/*
		 * (non-Javadoc)
		 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
		 */
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (pDialog != null)
				pDialog.dismiss();

			if (result.equalsIgnoreCase("TRUE")) {
				// With eu_total_point "120" the text reads the total_point_eu string followed by
				// ": 120".
				tv_total_points_eu.setText(getResources().getString(R.string.total_point_eu) + ": " + eu_total_point);
				// The rating is set only when the reply had a Star value; Integer.parseInt needs a
				// whole-number string such as "3".
				if (!"".equals(eu_rating_star)) {
					eu_ratingbar.setRating(Integer.parseInt(eu_rating_star));
				}
				// A new ImageAdapter is set after the eu_ strings are filled, so every tile binds
				// to this reply's values.
				grid_eu.setAdapter(new ImageAdapter(getApplicationContext()));
			} else {
				GeneralClass.showToast(sMessage, getApplicationContext());

			}
		}
	}

}
