/*
 * Lets the user pick friends from a server-fetched grid and send them a quiz challenge. On create,
 * getFriendTask posts the user id, fills friend_list from the JSON "Friend List" array and binds
 * it to the grid through FriendChallangeListAdapter. Each tap toggles a friend, and the submit
 * button is shown only while at least one friend is selected. sendChallenge splits the selected
 * friends into comma-joined e-mail and Facebook id lists and stores both in default preferences.
 * saveQuizTask then reads them back with the quiz name, time and question ids and posts
 * everything; on success it removes the temporary quiz keys and opens UserChallengesActivity.
 */
package com.cyravo;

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
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.crittercism.app.Crittercism;
import com.cyravo.quiz.FriendList;
import com.cyravo.quiz.GeneralClass;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class Add_friend_challange extends ActionBarActivity implements AdapterView.OnItemClickListener {
	
	/**
	 * Filled by getFriendTask on a background thread, then read on the UI thread in onPostExecute
	 * and sendChallenge; the adapter is given this same list instance.
	 */
	ArrayList<FriendList> friend_list=new ArrayList<FriendList>();
	/**
	 * Created only in getFriendTask.onPostExecute when the fetched list is non-empty; until then
	 * the grid has no items to tap.
	 */
	FriendChallangeListAdapter friendChallangeListAdapter;
	private GridView friend_grid;
	private Button btn_submitQuiz;
	private DisplayImageOptions options;
	private TextView text_nolist;
	private Typeface Roboto_Regular;
	private SharedPreferences pref;
	private ActionMode mActionMode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_friend_challange);
		Crittercism.initialize(getApplicationContext(), ""+FooballApp.crittercismID);
		
		final ActionBar actionBar = getSupportActionBar();
		actionBar.setCustomView(R.layout.actionbar_back_user_profile);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);

		pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		Roboto_Regular = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
		((TextView) findViewById(R.id.action_title)).setText(""+getResources().getString(R.string.challenge_p));
		((TextView) findViewById(R.id.action_title)).setTypeface(Roboto_Regular);
		((TextView) findViewById(R.id.btn_back)).setTypeface(Roboto_Regular);

		friend_grid = (GridView) findViewById(R.id.gridView1);
		btn_submitQuiz = (Button) findViewById(R.id.btn_submitQuiz);
		btn_submitQuiz.setTypeface(Roboto_Regular);
		// Stays hidden until onItemClick sees at least one selected friend.
		btn_submitQuiz.setVisibility(View.GONE);
		
		text_nolist = (TextView) findViewById(R.id.text_nolist);
		text_nolist.setTypeface(Roboto_Regular);
		
		friend_grid.setOnItemClickListener(this);
		// Returning true consumes the long press, so it does not also fire onItemClick and toggle
		// the selection.
		friend_grid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				return true;
			}
		});
		
		// Shows the default user icon for an empty image URI. Images are cached in memory and on
		// disc, and RGB_565 uses 2 bytes per pixel instead of 4.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.image_user_icon)
				.cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		
		((TextView) findViewById(R.id.btn_back)).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		
		// Only the cached connectivity flag is checked; when it is false the user gets a toast and
		// no fetch is started.
		if (GeneralClass.isHaveInternet) {
			new getFriendTask().execute();
		} else {
			GeneralClass.showToast(""+ getResources().getString(R.string.notconnect), getApplicationContext());
		}
	}

	/**
	 * Only the submit button id has an action; any other view id is ignored.
	 */
	public void onButtonClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submitQuiz:
			sendChallenge();
			break;
		}	
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (mActionMode != null) {
            onListItemSelect(position);
        }
        
        // The selection is toggled first and then counted. For example, a first tap on position 3
        // gives a count of 1 and shows submit; a second tap on 3 gives 0 and hides it.
        friendChallangeListAdapter.toggleSelection(position);
        boolean hasCheckedItems = friendChallangeListAdapter.getSelectedCount() > 0;
        
        if (hasCheckedItems) {
			btn_submitQuiz.setVisibility(View.VISIBLE);
		} else {
			btn_submitQuiz.setVisibility(View.GONE);
		}
	}
	
	private void onListItemSelect(int position) {
		friendChallangeListAdapter.toggleSelection(position);	// Toggle the selection
		boolean hasCheckedItems = friendChallangeListAdapter.getSelectedCount() > 0;	// Check if any items are already selected or not

		if (hasCheckedItems && mActionMode == null) {
		} else if (!hasCheckedItems && mActionMode != null) {
		}
	}
	
	public void sendChallenge(){
		// With an empty friend list nothing happens and no message is shown.
		if(friend_list.size()>0){
			String FriendEmails="";
			String FriendFBIDs="";
			// Keys are grid positions; valueAt is checked because an entry may be stored as false.
			SparseBooleanArray selected = friendChallangeListAdapter.getSelectedIds();
	        if (selected.size() > 0) {
	            for (int i = 0; i < selected.size(); i++) {
	                if (selected.valueAt(i)) {
	                	FriendList selecteditem = friendChallangeListAdapter.getItem(selected.keyAt(i));
	                	// friends without a Facebook id ("-") are challenged by e-mail
	                	if(selecteditem.getFaceBookId().equalsIgnoreCase("-")){
	                		// The first value is stored alone and each later one gets a leading
	                		// comma, so "a@x" then "b@y" gives "a@x,b@y".
	                		if(FriendEmails.equalsIgnoreCase("")){
	                			FriendEmails=selecteditem.getFemail();
		    				}else{
		    					FriendEmails=FriendEmails+","+selecteditem.getFemail();
		    				}	
	                	}else {
	                		if(FriendFBIDs.equalsIgnoreCase("")){
	                			FriendFBIDs=selecteditem.getFaceBookId();
		    				}else{
		    					FriendFBIDs=FriendFBIDs+","+selecteditem.getFaceBookId();
		    				}	
						}
	                	
	                }
	            }
	            
	            // Both lists are saved before the task starts because saveQuizTask reads them from
	            // preferences rather than taking arguments. commit writes synchronously, so the
	            // values are there when doInBackground runs.
	            SharedPreferences.Editor editor = pref.edit();
	            editor.putString(GeneralClass.temp_challenge_FID, FriendEmails);
	            editor.putString(GeneralClass.temp_challenge_FacebookID, FriendFBIDs);
				editor.commit();
				if (GeneralClass.isHaveInternet) {
					new saveQuizTask().execute();
				} else {
					Toast.makeText(getApplicationContext(),
							getResources().getString(R.string.notconnect),
							Toast.LENGTH_LONG).show();
				}
	        }else{
	        	// Reached when the adapter reports no selected ids.
	        	GeneralClass.showToast(""+ getResources().getString(R.string.sel_friend_p), getApplicationContext());
	        }
		}
		
	}
	
	/**
	 * Removes the four temporary quiz keys after a successful send; the temp_challenge keys
	 * written by sendChallenge are left in place.
	 */
	public void DeleteTempSaved() {
		pref.edit().remove(GeneralClass.isTempQuizSaveName).
		remove(GeneralClass.isTempQuizSaveTime).
		remove(GeneralClass.isTempQuizSavePos).
		remove(GeneralClass.isTempQuizSaveQuestion).commit();
	}

	public class getFriendTask extends AsyncTask<Void, Void, String> {
		private MyProgressDialog pDialog;
		/**
		 * Default text used unless the server response carries a "message".
		 */
		public String sMessage = ""+getResources().getString(R.string.notconnect_extra_p);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog cannot be cancelled, so it blocks the screen until onPostExecute
			// dismisses it.
			pDialog = new MyProgressDialog(Add_friend_challange.this);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			// The parameter list is a shared static, so it is cleared first; otherwise the
			// parameters of an earlier request would be sent again.
			GeneralClass.perameters.clear();
			GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.getf_param1, GeneralClass.getf_param_val1));
			GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.getf_param2, pref.getString(GeneralClass.isUserID, "")));
			
			JSONObject res = GeneralClass.makeHttpRequest(GeneralClass.AppUrl, "POST", GeneralClass.perameters);
			// "extra" parses as false. A missing result, a JSON error or any exception therefore
			// counts as failure.
			String result = "extra";
			try {
				if (!res.isNull("result")) {
					result = res.getString("result");
				}

				if (Boolean.parseBoolean(result)) {
					// Cleared only on success, so a failed fetch leaves the earlier contents
					// untouched.
					friend_list.clear();
					JSONArray flist=res.getJSONArray("Friend List");
					for (int i=0;i<flist.length();i++) {
						JSONObject inOb =flist.getJSONObject(i);
						String FId = "";
						if (!inOb.isNull("Friend Id")) {
							FId = inOb.getString("Friend Id");
						}
						String Fphoto = "";
						if (!inOb.isNull("Profile Image")) {
							Fphoto = inOb.getString("Profile Image");
							// An image value without a dot is treated as no image, so the loader
							// shows the default icon instead.
							if (!Fphoto.contains(".")) {
								Fphoto="";
							}
						}
						String Femail = "";
						if (!inOb.isNull("Email Id")) {
							Femail = inOb.getString("Email Id");
						}
						String Fname = "";
						if (!inOb.isNull("Friend Name")) {
							Fname = inOb.getString("Friend Name");
						}
						// "-" is the marker for a friend without a Facebook id. sendChallenge
						// relies on it to send that friend's challenge by e-mail.
						String Fid_facebook = "-";
						// The inner try means a bad FbId only keeps the "-" marker for that friend
						// instead of aborting the whole list.
						try {
							if (!inOb.isNull("FbId")) {
								Fid_facebook = inOb.getString("FbId");
							}
						} catch (Exception e) {
						}
						
						FriendList fl= new FriendList();
						fl.setFemail(Femail);
						fl.setFname(Fname);
						fl.setFphoto(Fphoto);
						fl.setFriendId(FId);
						fl.setFaceBookId(Fid_facebook);
						friend_list.add(fl);	
					}
				}
				
				// The message is read whatever the result, but this task never displays it.
				if (!res.isNull("message")) {
					sMessage = res.getString("message");
				}
				return result;
			} catch (Exception e) {
				e.printStackTrace();
				result = "extra";
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (pDialog != null) {
				pDialog.dismiss();
			}

			// A failed fetch and an empty list both hide the grid and show the no-list text.
			if (Boolean.parseBoolean(result)) {
				if(friend_list.size()>0){
					friendChallangeListAdapter=new FriendChallangeListAdapter(Add_friend_challange.this, R.layout.friend_challange_grid_item, friend_list, options);
		            friend_grid.setAdapter(friendChallangeListAdapter);
				}else{
					text_nolist.setVisibility(View.VISIBLE);
					friend_grid.setVisibility(View.GONE);
				}
			} else {
				text_nolist.setVisibility(View.VISIBLE);
				friend_grid.setVisibility(View.GONE);
			}
		}
	}
	
	public class saveQuizTask extends AsyncTask<Void, Void, String> {
		private MyProgressDialog pDialog;
		public String sMessage = ""+getResources().getString(R.string.notconnect_extra_p);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new MyProgressDialog(Add_friend_challange.this);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			
			// The quiz name, allowed time and question ids come from preferences alongside the two
			// friend lists stored by sendChallenge.
			String quizname = pref.getString(GeneralClass.temp_challenge_name, "");
			String quiztime = pref.getString(GeneralClass.temp_challenge_allowtime, "");
			String quizQueId = pref.getString(GeneralClass.temp_challenge_QID, "");
			String FriendEmails=pref.getString(GeneralClass.temp_challenge_FID, "");
			String FriendFBIDs=pref.getString(GeneralClass.temp_challenge_FacebookID, "");
			
			// Clears the same shared static parameter list as getFriendTask before adding the
			// eight challenge parameters.
			GeneralClass.perameters.clear();
			GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.myquiz_param_1, GeneralClass.myquiz_param_val_1));
			GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.myquiz_param_2, pref.getString(GeneralClass.isUserID, "")));
			GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.myquiz_param_3, pref.getString(GeneralClass.isUserEmail, "")));
			GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.myquiz_param_4, ""+quizname));
			GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.myquiz_param_5, ""+quiztime));
			GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.myquiz_param_6, ""+quizQueId));
			GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.myquiz_param_7, ""+FriendEmails));
			GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.myquiz_param_8, ""+FriendFBIDs));
			
			JSONObject res = GeneralClass.makeHttpRequest(GeneralClass.AppUrl, "POST", GeneralClass.perameters);
			String result = "extra";
			try {
				if(!res.isNull("result")){
					result=res.getString("result");
				}
				
				// sMessage is replaced only when the result is true.
				if(Boolean.parseBoolean(result)){
					if (!res.isNull("message")) {
						sMessage = res.getString("message");
					}
				}
				
				return result;
			} catch (Exception e) {
				e.printStackTrace();
				result = "extra";
			}
			return result;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (pDialog != null) {
				pDialog.dismiss();
			}
			
			// On success the temporary quiz is deleted and UserChallengesActivity is opened.
			// CLEAR_TOP removes activities above an existing instance of it, and finish drops this
			// screen.
			if (Boolean.parseBoolean(result)) {
				DeleteTempSaved();
				
				Intent intent=new Intent(Add_friend_challange.this,UserChallengesActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}else {
				// sMessage changes only on success, so this failure toast always shows the default
				// notconnect_extra_p text.
				Toast.makeText(getApplicationContext(),""+sMessage, Toast.LENGTH_LONG).show();
			}
		}
	}
	
}
