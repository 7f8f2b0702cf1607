/*
 * Shows the signed-in user's friends and pending friend requests in one GridView, and lets the
 * user delete friends or answer requests. The two tab buttons pick the view: isShowDeleteBtn is
 * true for friends and false for requests, and it decides whether a tap selects a row. Each of the
 * four AsyncTasks POSTs GeneralClass.perameters (a shared static list) to GeneralClass.AppUrl,
 * reads the "result" and "message" keys, and updates the views in onPostExecute. Deleting runs in
 * steps: the delete button sets GeneralClass.isDeleteFriend and opens ShowAlertActivity, onResume
 * then calls DeleteFriend, which starts delFriendTask. A request answer goes through
 * saveFriendRequest and FriendReqTask.
 */
package com.cyravo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.view.ActionMode;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.crittercism.app.Crittercism;
import com.facebook.widget.ProfilePictureView;
import com.cyravo.quiz.FriendList;
import com.cyravo.quiz.FriendListRequest;
import com.cyravo.quiz.GeneralClass;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Also acts as the grid's item-click listener, so onItemClick must handle whichever adapter the
 * grid holds at the time.
 */
public class FriendsActivity extends ActionBarActivity implements
		AdapterView.OnItemClickListener {

	/**
	 * The same grid shows both lists; its adapter is swapped between FriendChallangeListAdapter
	 * and GridViewCustomAdapter.
	 */
	private GridView friend_grid;
	private Button btn_del_friend, btn_list_friend, btn_grid_friend;
	private SharedPreferences pref;
	private TextView text_no_details;
	private Typeface Roboto_Regular;
	/**
	 * Filled by getFriendTask and passed to FriendChallangeListAdapter; it is cleared and refilled
	 * only when the server result is true.
	 */
	ArrayList<FriendList> listFriend = new ArrayList<FriendList>();
	private GridViewCustomAdapter adapterReq;
	/**
	 * Filled by getFriendReqTask. The accept and reject listeners and saveFriendRequest index into
	 * it by grid position.
	 */
	ArrayList<FriendListRequest> listReqFriend = new ArrayList<FriendListRequest>();
	/**
	 * Replaced on each friends load that returns a non-empty list. DeleteFriend reads selection
	 * state from whichever instance is current.
	 */
	FriendChallangeListAdapter friendListAdapter;

	/**
	 * Friend ids of the selected rows, built by DeleteFriend and joined with commas by
	 * delFriendTask.
	 */
	ArrayList<String> Fids = new ArrayList<String>();
	/**
	 * Grid positions matching Fids index by index; filled in step with Fids.
	 */
	ArrayList<Integer> Fidspos = new ArrayList<Integer>();

	Activity activity = this;
	private ActionMode mActionMode;

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	/**
	 * True while the friends tab is shown and false on the requests tab. onItemClick uses it to
	 * skip selection when the grid holds request rows.
	 */
	private boolean isShowDeleteBtn = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friend_screen);

		// The ID is concatenated with an empty string so the call gets a String whatever type
		// crittercismID has.
		Crittercism.initialize(getApplicationContext(), "" + FooballApp.crittercismID);

		// The custom action bar layout must be set here, before findViewById looks up
		// action_title, btn_back and btn_addf.
		ActionBar mActionBar = getSupportActionBar();
		mActionBar.setCustomView(R.layout.actionbar_home);
		mActionBar.setDisplayShowTitleEnabled(false);
		mActionBar.setDisplayShowCustomEnabled(true);
		mActionBar.setDisplayUseLogoEnabled(false);
		mActionBar.setDisplayShowHomeEnabled(false);

		// Holds the stored user id under the GeneralClass.isUserID key, which every request sends.
		// An empty string is sent when no id is stored.
		pref = PreferenceManager.getDefaultSharedPreferences(this
				.getApplicationContext());

		Roboto_Regular = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Regular.ttf");
		((TextView) findViewById(R.id.action_title)).setText("Gerir amigos");
		((TextView) findViewById(R.id.action_title))
				.setTypeface(Roboto_Regular);

		text_no_details = (TextView) findViewById(R.id.text_no_details);
		text_no_details.setTypeface(Roboto_Regular);

		((ImageView) findViewById(R.id.btn_back))
				.setImageResource(R.drawable.app_home_icon);
		((ImageView) findViewById(R.id.btn_addf))
				.setImageResource(R.drawable.add_user_icon);

		((Button) findViewById(R.id.btn_del_friend))
				.setTypeface(Roboto_Regular);
		friend_grid = (GridView) findViewById(R.id.gridView1);
		btn_list_friend = (Button) findViewById(R.id.btn_list_friend);
		btn_grid_friend = (Button) findViewById(R.id.btn_grid_friend);
		btn_del_friend = (Button) findViewById(R.id.btn_del_friend);

		btn_list_friend.setTypeface(Roboto_Regular);
		btn_grid_friend.setTypeface(Roboto_Regular);
		btn_del_friend.setTypeface(Roboto_Regular);
		// The delete button stays hidden until at least one friend is selected.
		btn_del_friend.setVisibility(View.GONE);
		// Orange marks the active tab. The friends tab starts active, matching the getFriends call
		// at the end of onCreate.
		btn_grid_friend
				.setBackgroundResource(R.drawable.app_home_btn_orange);
		btn_list_friend
				.setBackgroundResource(R.drawable.app_home_btn_black);
		friend_grid.setOnItemClickListener(this);
		// Returning true consumes the long press, so onItemClick does not also fire for it.
		friend_grid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				return true;
			}
		});
		// Used for friend and request photos. RGB_565 takes 2 bytes per pixel instead of
		// ARGB_8888's 4, at the cost of no alpha channel. Memory and disc caching avoid
		// downloading the same photo again.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.image_user_icon)
				.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		btn_grid_friend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				btn_del_friend.setVisibility(View.GONE);
				btn_grid_friend
						.setBackgroundResource(R.drawable.app_home_btn_orange);
				btn_list_friend
						.setBackgroundResource(R.drawable.app_home_btn_black);
				// isShowDeleteBtn is set before the reload starts, so taps on the grid are already
				// treated as friend selection.
				isShowDeleteBtn = true;
				getFriends();
			}
		});
		btn_list_friend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				btn_del_friend.setVisibility(View.GONE);
				btn_list_friend
						.setBackgroundResource(R.drawable.app_home_btn_orange);
				btn_grid_friend
						.setBackgroundResource(R.drawable.app_home_btn_black);
				// Set to false so that onItemClick ignores taps while the grid shows request rows.
				isShowDeleteBtn = false;
				getRequests();
			}
		});
		// The screen opens on the friends list.
		getFriends();
	}

	/**
	 * GeneralClass.isHaveInternet is a stored flag and is not checked again here. When it is
	 * false, only a toast is shown and the grid keeps its current content.
	 */
	public void getFriends() {
		if (GeneralClass.isHaveInternet) {
			new getFriendTask().execute();
		} else {
			GeneralClass.showToast(""
					+ getResources().getString(R.string.notconnect),
					getApplicationContext());
		}
	}

	/**
	 * Same connectivity gate as getFriends, but it starts the request-list task.
	 */
	public void getRequests() {
		if (GeneralClass.isHaveInternet) {
			new getFriendReqTask().execute();
		} else {
			GeneralClass.showToast(""
					+ getResources().getString(R.string.notconnect),
					getApplicationContext());
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// When an action mode is active, the position is also passed to onListItemSelect before
		// the isShowDeleteBtn check below.
		if (mActionMode != null) {
			onListItemSelect(position);
		}
		// In the requests view (isShowDeleteBtn false) the grid holds GridViewCustomAdapter and
		// rows are not selected.
		if (!isShowDeleteBtn) {
			return;
		}
		// Selection state is kept by the adapter. The delete button is then shown or hidden from
		// its selected count, for example 2 selected shows it and 0 hides it.
		friendListAdapter.toggleSelection(position);
		boolean hasCheckedItems = friendListAdapter.getSelectedCount() > 0 ? true
				: false;
		if (hasCheckedItems && isShowDeleteBtn) {
			btn_del_friend.setVisibility(View.VISIBLE);
		} else {
			btn_del_friend.setVisibility(View.GONE);
		}
	}

	/**
	 * Adapter for the requests tab. Each row shows the requester's name and photo and two buttons
	 * that share the activity-level accept and reject listeners.
	 */
	public class GridViewCustomAdapter extends BaseAdapter {

		/**
		 * This is the activity's listReqFriend, not a separate list, so refills by
		 * getFriendReqTask appear here too.
		 */
		private ArrayList<FriendListRequest> _listReqFriend = null;

		private LayoutInflater mInflater;

		public GridViewCustomAdapter(Context con,
				ArrayList<FriendListRequest> listReqFriend) {
			mInflater = LayoutInflater.from(con);
			_listReqFriend = listReqFriend;
		}

		@Override
		public int getCount() {
			return _listReqFriend.size();
		}

		/**
		 * Returns the position itself rather than a FriendListRequest. Callers read the list
		 * directly instead.
		 */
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

			View v = convertView;
			ListContent holder;

			// The view-holder pattern: field lookups run only when a row is first inflated, and
			// recycled rows reuse the tag.
			if (v == null) {
				v = mInflater.inflate(R.layout.friend_req_row_layout, null);
				holder = new ListContent();
				holder.name = (TextView) v.findViewById(R.id.grid_name);
				holder.img_p = (ImageView) v.findViewById(R.id.grid_image);
				holder.btn_yes = (ImageView) v.findViewById(R.id.btn_req_yes);
				holder.btn_no = (ImageView) v.findViewById(R.id.btn_req_no);
				holder.profilePicture = (ProfilePictureView)v.findViewById(R.id.profilePicture);
				v.setTag(holder);
			} else {
				holder = (ListContent) v.getTag();
			}

			holder.name.setText("" + _listReqFriend.get(position).getUserName());
			// The parse code stores "-" when the server sent no FbId. Such rows show a server
			// image; other rows show the Facebook profile picture.
			if (_listReqFriend.get(position).getFaceBookId()
					.equalsIgnoreCase("-")) {
				holder.profilePicture.setVisibility(View.GONE);
				holder.img_p.setVisibility(View.VISIBLE);
				// An empty file name falls back to the bundled user icon instead of requesting the
				// bare base URL.
				if (!_listReqFriend.get(position).getProfileImage()
					.equalsIgnoreCase("")) {
					imageLoader.displayImage(GeneralClass.AppImagesUrl +
						_listReqFriend.get(position)
							.getProfileImage(),	holder.img_p, options);
				} else {
					holder.img_p.setImageResource(R.drawable.image_user_icon);
				}
			}else{
				holder.profilePicture.setVisibility(View.VISIBLE);
				holder.img_p.setVisibility(View.GONE);
				// Errors from setProfileId are only printed, so one bad id does not break drawing
				// the rest of the grid.
				try {
				holder.profilePicture.setProfileId(_listReqFriend.get(position).getFaceBookId());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			// Listeners are set again on every bind. They work out their position from the view at
			// click time, so recycled rows need no per-row state.
			holder.btn_yes.setOnClickListener(mOnAcceptClickListener);
			holder.btn_no.setOnClickListener(mOnRejectClickListener);

			return v;
		}

	}

	public View.OnClickListener mOnAcceptClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The button's parent row is passed to getPositionForView to find which request was
			// tapped.
			int position = friend_grid.getPositionForView((View) v.getParent());
			Log.d("you are click on Ratings", "you are click on Ratings");
			// The size check keeps saveFriendRequest from indexing an empty list.
			if (listReqFriend.size() > 0) {
				saveFriendRequest(true, position);
			}
		}
	};
	public View.OnClickListener mOnRejectClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int position = friend_grid.getPositionForView((View) v.getParent());
			Log.d("you are click on Ratings", "you are click on Ratings");
			if (listReqFriend.size() > 0) {
				saveFriendRequest(false, position);
			}
		}
	};

	/**
	 * Used only while an action mode is active.
	 */
	private void onListItemSelect(int position) {
		friendListAdapter.toggleSelection(position);
	}

	/**
	 * Dispatches on the clicked view's id: back goes home, add opens InviteFriends, and delete
	 * asks for confirmation.
	 */
	public void mClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// CLEAR_TOP reuses an existing home activity in the task instead of stacking a new
			// one.
			Intent a = new Intent(FriendsActivity.this, AppHomeActivity.class);
			a.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(a);
			finish();
			break;
		case R.id.btn_addf:
			startActivity(new Intent(FriendsActivity.this, InviteFriends.class));
			break;
		case R.id.btn_del_friend:
			if (listFriend.size() > 0) {
				SparseBooleanArray selected = friendListAdapter
						.getSelectedIds();
				// The confirmation message counts every entry in the SparseBooleanArray.
				if (selected.size() > 0) {
					String m = "Você tem certeza que deseja remover os "
							+ selected.size()
							+ " amigos da sua lista de amigo";
					// The flag carries the pending delete across screens. onResume picks it up
					// when this activity returns to the front.
					GeneralClass.isDeleteFriend = true;
					Intent ii = new Intent(FriendsActivity.this,
							ShowAlertActivity.class);
					ii.putExtra("isFrom", "deletefriend");
					ii.putExtra("isMessage", "" + m);
					startActivity(ii);
				}

			}
			break;

		default:
			break;
		}
	}

	/**
	 * Reads and clears the delete flag, so each confirmation triggers at most one delete. Clearing
	 * it before DeleteFriend stops a later resume from repeating the delete.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		if (GeneralClass.isDeleteFriend) {
			GeneralClass.isDeleteFriend = false;
			DeleteFriend();
		}
	}

	/**
	 * Collects the selected friends and starts the server delete. Nothing is sent if no entry is
	 * marked true.
	 */
	public void DeleteFriend() {
		SparseBooleanArray selected = friendListAdapter.getSelectedIds();
		if (selected.size() > 0) {
			Fids.clear();
			Fidspos.clear();
			// Only entries whose value is true count. For example {2:true, 5:false} adds the
			// friend at position 2 and skips position 5.
			for (int i = 0; i < selected.size(); i++) {
				int position = selected.keyAt(i);
				if (selected.valueAt(i)) {
					FriendList selectedItem = friendListAdapter
							.getItem(position);
					Fids.add(selectedItem.getFriendId());
					Fidspos.add(position);
				}
			}
			// Fids can be empty even when selected is not, if every stored value is false.
			if (Fids.size() > 0) {
				if (GeneralClass.isHaveInternet) {
					new delFriendTask().execute();
				} else {
					GeneralClass.showToast(
							""
									+ getResources().getString(
											R.string.notconnect),
							getApplicationContext());
				}
			}
		}
	}

	/**
	 * Deletes the friends in Fids on the server and reloads the friends list when the server
	 * reports success.
	 */
	public class delFriendTask extends AsyncTask<Void, Void, String> {

		private MyProgressDialog pDialog;
		/**
		 * Default text for the failure toast, used when the response has no "message".
		 */
		public String sMessage = ""
				+ getResources().getString(R.string.notconnect_extra_p);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new MyProgressDialog(FriendsActivity.this);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(Void... params) {

			// "extra" parses to false in Boolean.parseBoolean, so it is the failure value whenever
			// the response has no "result" or can't be read.
			String result = "extra";

			// Building Parameters
			GeneralClass.perameters.clear();
			// The shared parameter list is cleared first so values from an earlier request are not
			// sent again.
			GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.delf_param1,
					GeneralClass.delf_param_val1));
			GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.delf_param2,
					pref.getString(GeneralClass.isUserID, "")));

			// comma-separated list of the selected friend ids
			String fids = "";
			// Joins the ids with commas and no trailing comma, for example ["7", "9", "12"]
			// becomes "7,9,12".
			for (int i = 0; i < Fids.size(); i++) {
				if (i == 0) {
					fids = Fids.get(i);
				} else {
					fids = fids + "," + Fids.get(i);
				}
			}
			GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.delf_param3,
					fids));

			// getting JSON string from URL
			JSONObject json = GeneralClass.makeHttpRequest(GeneralClass.AppUrl,
					"POST", GeneralClass.perameters);

			// If makeHttpRequest returned null, isNull throws, and the catch turns that into the
			// "extra" failure result.
			try {
				// Checking for SUCCESS TAG
				if (!json.isNull("result")) {
					result = json.getString("result");
				}

				if (!json.isNull("message")) {
					sMessage = json.getString("message");
				}
			} catch (Exception e) {
				e.printStackTrace();
				result = "extra";
			}
			return result;
		}

		/**
		 * After completing background task Dismiss the progress dialog
		 * **/
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			if (pDialog != null) {
				pDialog.dismiss();
			}

			// parseBoolean ignores case: "true" and "TRUE" succeed, and anything else, including
			// "extra", shows sMessage.
			boolean blnResult = Boolean.parseBoolean(result);
			if (blnResult) {
				btn_del_friend.setVisibility(View.VISIBLE);
				btn_grid_friend
						.setBackgroundResource(R.drawable.app_home_btn_orange);
				btn_list_friend
						.setBackgroundResource(R.drawable.app_home_btn_black);
				// The reload gives the grid a new adapter when the list isn't empty, so the old
				// selection is not kept.
				getFriends();
			} else {
				Toast.makeText(getApplicationContext(), "" + sMessage,
						Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Loads the user's friends into listFriend and builds a new FriendChallangeListAdapter. An empty list
	 * or a failure shows the no-friends text.
	 */
	public class getFriendTask extends AsyncTask<Void, Void, String> {

		private MyProgressDialog pDialog;
		public String sMessage = ""
				+ getResources().getString(R.string.notconnect_extra_p);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new MyProgressDialog(FriendsActivity.this);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(Void... params) {

			// Stays "extra", which counts as failure, unless the server supplies "result".
			String result = "extra";

			// Building Parameters
			GeneralClass.perameters.clear();
			GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.getf_param1,
					GeneralClass.getf_param_val1));
			GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.getf_param2,
					pref.getString(GeneralClass.isUserID, "")));

			// getting JSON string from URL
			JSONObject json = GeneralClass.makeHttpRequest(GeneralClass.AppUrl,
					"POST", GeneralClass.perameters);

			try {
				// Checking for SUCCESS TAG
				if (!json.isNull("result")) {
					result = json.getString("result");
				}
				boolean bln = Boolean.parseBoolean(result);

				if (bln) {
					// The list is cleared only after a true result, so a failed load leaves the
					// previous friends in memory.
					listFriend.clear();
					// A true result without a "Friend List" array throws here, and the catch marks
					// the load as failed.
					JSONArray flist = json.getJSONArray("Friend List");
					for (int i = 0; i < flist.length(); i++) {
						JSONObject inOb = flist.getJSONObject(i);
						String FriendId = "";
						if (!inOb.isNull("Friend Id")) {
							FriendId = inOb.getString("Friend Id");
						}
						String ProfileImage = "";
						if (!inOb.isNull("Profile Image")) {
							ProfileImage = inOb.getString("Profile Image");
							// A value with no dot is treated as no image, for example "0" becomes
							// "" while "u1.png" is kept.
							if (!ProfileImage.contains(".")) {
								ProfileImage = "";
							}
						}
						String EmailId = "";
						if (!inOb.isNull("Email Id")) {
							EmailId = inOb.getString("Email Id");
						}
						String FriendName = "";
						if (!inOb.isNull("Friend Name")) {
							FriendName = inOb.getString("Friend Name");
						}
						// "-" means no Facebook id. The parse is wrapped on its own so a bad FbId
						// does not fail the whole load.
						String FbId = "-";
						try {
							if (!inOb.isNull("FbId")) {
								FbId = inOb.getString("FbId");
							}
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
				// The message is read even on success, but onPostExecute here only shows the
				// no-friends text and never sMessage.
				if (!json.isNull("message")) {
					sMessage = json.getString("message");
				}
			} catch (Exception e) {
				e.printStackTrace();
				result = "extra";
			}
			return result;
		}

		/**
		 * After completing background task Dismiss the progress dialog
		 * **/
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			if (pDialog != null) {
				pDialog.dismiss();
			}

			// Same test as parseBoolean in the other tasks: only "true" in any case counts as
			// success.
			if (result.equalsIgnoreCase("TRUE")) {
				if (listFriend.size() > 0) {
					// A new adapter is built on each successful non-empty load, which resets
					// selection. onItemClick and DeleteFriend use this instance.
					friendListAdapter = new FriendChallangeListAdapter(FriendsActivity.this, R.layout.friend_gridview_item, listFriend, options);
					friend_grid.setAdapter(friendListAdapter);
					friend_grid.setVisibility(View.VISIBLE);
					text_no_details.setVisibility(View.GONE);
					btn_del_friend.setVisibility(View.GONE);
				} else {
					text_no_details.setVisibility(View.VISIBLE);
					friend_grid.setVisibility(View.GONE);
					text_no_details.setText(""
							+ getResources().getString(R.string.no_friends_p));
					btn_del_friend.setVisibility(View.GONE);
				}
			} else {
				text_no_details.setVisibility(View.VISIBLE);
				friend_grid.setVisibility(View.GONE);
				text_no_details.setText(""
						+ getResources().getString(R.string.no_friends_p));
				btn_del_friend.setVisibility(View.GONE);
			}

		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();

		// Reloads friends only when another screen set the flag. The flag is cleared first so that
		// one request triggers one reload; the friends tab is selected again for it.
		if (GeneralClass.isRefreshFriends) {
			GeneralClass.isRefreshFriends = false;
			isShowDeleteBtn = true;
			btn_grid_friend.setBackgroundResource(R.drawable.app_home_btn_orange);
			btn_list_friend.setBackgroundResource(R.drawable.app_home_btn_black);
			if (GeneralClass.isHaveInternet) {
				new getFriendTask().execute();
			} else {
				GeneralClass.showToast(
						""
								+ getResources()
										.getString(R.string.notconnect),
						getApplicationContext());
			}
		}
	}

	/**
	 * Loads the shared parameter list for FriendReqTask, so this must run before the task starts.
	 * The request list is not reloaded here.
	 */
	public void saveFriendRequest(boolean isAccepted, int pos) {
		int acceptedValue = 0;
		if (isAccepted) {
			acceptedValue = 1;
		}
		// The list is cleared and filled on the UI thread. FriendReqTask then sends it without
		// clearing it.
		GeneralClass.perameters.clear();
		GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.freq_param1,
				GeneralClass.freq_param_val1));
		GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.freq_param2,
				pref.getString(GeneralClass.isUserID, "")));
		GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.freq_param3,
				listReqFriend.get(pos).getUserId()));
		// Accept is sent as "1" and reject as "0".
		GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.freq_param4, ""
				+ acceptedValue));
		if (GeneralClass.isHaveInternet) {
			new FriendReqTask().execute();
		} else {
			GeneralClass.showToast(
					"" + getResources().getString(R.string.notconnect),
					getApplicationContext());
		}
	}

	/**
	 * Sends the accept or reject that saveFriendRequest prepared. On success it reloads the
	 * requests or shows the empty text.
	 */
	public class FriendReqTask extends AsyncTask<Void, Void, String> {

		private MyProgressDialog pDialog;
		public String sMessage = ""
				+ getResources().getString(R.string.notconnect_extra_p);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new MyProgressDialog(FriendsActivity.this);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(Void... params) {

			String result = "extra";

			// Logs every outgoing parameter pair at error level with an empty tag.
			for (int i = 0; i < GeneralClass.perameters.size(); i++) {
				Log.e("", "" + GeneralClass.perameters.get(i));
			}

			// getting JSON string from URL
			JSONObject json = GeneralClass.makeHttpRequest(GeneralClass.AppUrl,
					"POST", GeneralClass.perameters);

			try {
				// Checking for SUCCESS TAG
				if (!json.isNull("result")) {
					result = json.getString("result");
				}
				if (!json.isNull("message")) {
					sMessage = json.getString("message");
				}
			} catch (Exception e) {
				e.printStackTrace();
				result = "extra";
			}
			return result;
		}

		/**
		 * After completing background task Dismiss the progress dialog
		 * **/
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			if (pDialog != null) {
				pDialog.dismiss();
			}

			// Success needs "result" to parse as true, the same rule as the other tasks.
			boolean blnResult = Boolean.parseBoolean(result);
			if (blnResult) {
				// The list still holds the entries loaded before the answer, so it is usually
				// non-empty and the requests are fetched again.
				if (listReqFriend.size() > 0) {
					getRequests();
				} else {
					text_no_details.setVisibility(View.VISIBLE);
					friend_grid.setVisibility(View.GONE);
					text_no_details.setText(""
							+ getResources().getString(R.string.no_fav_que_p));
				}
			} else {
				GeneralClass.showToast(sMessage, getApplicationContext());
			}

		}
	}

	/**
	 * Loads pending friend requests into listReqFriend and shows them with GridViewCustomAdapter,
	 * or the no-requests text.
	 */
	public class getFriendReqTask extends AsyncTask<Void, Void, String> {

		private MyProgressDialog pDialog;
		public String sMessage = ""
				+ getResources().getString(R.string.notconnect_extra_p);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new MyProgressDialog(FriendsActivity.this);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(Void... params) {

			// Building Parameters
			GeneralClass.perameters.clear();
			// Parameters are built inside doInBackground, on the worker thread. saveFriendRequest
			// builds FriendReqTask's parameters before that task starts.
			GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.getfreq_param1,
					GeneralClass.getfreq_param_val1));
			GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.getfreq_param2,
					pref.getString(GeneralClass.isUserID, "")));

			// Defaults to "extra", which is not "true", so a missing "result" counts as failure.
			String result = "extra";
			JSONObject json = GeneralClass.makeHttpRequest(GeneralClass.AppUrl,
					"POST", GeneralClass.perameters);

			try {
				// Checking for SUCCESS TAG
				if (!json.isNull("result")) {
					result = json.getString("result");
				}
				boolean bln = Boolean.parseBoolean(result);

				if (bln) {
					// Cleared only on a true result, so a failed load keeps the previous requests.
					listReqFriend.clear();
					// Requests come under "Data", not "Friend List", and each entry's id key is
					// "Friend Id". It is stored as the requester's user id.
					JSONArray flist = json.getJSONArray("Data");
					for (int i = 0; i < flist.length(); i++) {
						JSONObject inOb = flist.getJSONObject(i);
						String UserId = "";
						if (!inOb.isNull("Friend Id")) {
							UserId = inOb.getString("Friend Id");
						}
						String UserName = "";
						if (!inOb.isNull("User Name")) {
							UserName = inOb.getString("User Name");
						}
						String Email = "";
						if (!inOb.isNull("Email")) {
							Email = inOb.getString("Email");
						}
						String ProfileImage = "";
						if (!inOb.isNull("Profile Image")) {
							ProfileImage = inOb.getString("Profile Image");
						}
						// Same "-" default as the friends parse, which GridViewCustomAdapter
						// checks when choosing a photo view.
						String FbId = "-";
						try {
							if (!inOb.isNull("FbId")) {
								FbId = inOb.getString("FbId");
							}
						} catch (Exception e) {
						}
						FriendListRequest fl = new FriendListRequest();
						fl.setFemail(Email);
						fl.setProfileImage(ProfileImage);
						fl.setUserId(UserId);
						fl.setUserName(UserName);
						fl.setFaceBookId(FbId);
						listReqFriend.add(fl);
					}
				}
				if (!json.isNull("message")) {
					sMessage = json.getString("message");
				}
			} catch (Exception e) {
				e.printStackTrace();
				result = "extra";
			}
			return result;
		}

		/**
		 * After completing background task Dismiss the progress dialog
		 * **/
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			if (pDialog != null) {
				pDialog.dismiss();
			}

			// Failure and an empty list both show the no-requests text and hide the grid.
			if (result.equalsIgnoreCase("TRUE")) {
				if (listReqFriend.size() > 0) {
					// The adapter is given the application context for inflating rows instead of
					// the activity.
					adapterReq = new GridViewCustomAdapter(
							getApplicationContext(), listReqFriend);
					friend_grid.setAdapter(adapterReq);
					text_no_details.setVisibility(View.GONE);
					friend_grid.setVisibility(View.VISIBLE);
				} else {
					text_no_details.setVisibility(View.VISIBLE);
					friend_grid.setVisibility(View.GONE);
					text_no_details.setText(""
							+ getResources().getString(R.string.no_fri_req_p));
				}
			} else {
				text_no_details.setVisibility(View.VISIBLE);
				friend_grid.setVisibility(View.GONE);
				text_no_details.setText(""
						+ getResources().getString(R.string.no_fri_req_p));
			}

		}
	}

	/**
	 * Holds a request row's child views, kept in the row's tag so recycled rows skip findViewById.
	 */
	static class ListContent {
		TextView name;
		ImageView img_p;
		ImageView btn_yes;
		ImageView btn_no;
		ProfilePictureView profilePicture;
	}

	/**
	 * After the default back handling, the home screen is brought forward with CLEAR_TOP and this
	 * activity is finished, the same as the back icon in mClick.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Intent a = new Intent(FriendsActivity.this, AppHomeActivity.class);
		a.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(a);
		finish();
	}
}
