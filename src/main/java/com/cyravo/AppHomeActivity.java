/*
 * Home screen of the quiz app: it sets up login-dependent chrome and fetches up to four quizzes in
 * the background with GetQuizTask, then labels the four quiz buttons. The quizzes go into the
 * shared list GeneralClass.items and the local database. Tapping a quiz either opens its score
 * screen or runs GetQuizDetailsTask, which fills GeneralClass.QuestionItems and starts the
 * countdown or message screen. Every request is sent from the static list GeneralClass.perameters,
 * which is cleared and refilled right before each call. Logout is split across calls: mClick sets
 * GeneralClass.isFromLogoutUser and opens a dialog, and onResume later consumes that flag and runs
 * LogoutTask.
 */
package com.cyravo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crittercism.app.Crittercism;
import com.facebook.Session;
import com.cyravo.quiz.GeneralClass;
import com.cyravo.quiz.QuizQuestions;
import com.cyravo.quiz.Quizdetails;
import com.readystatesoftware.viewbadger.BadgeView;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The click handlers mBtnsClicks, mClick and openQuizDetail are public and take a View, so they
 * can be wired to widgets by id. Any id not listed in their switches is ignored.
 */
public class AppHomeActivity extends ActionBarActivity {
	private Button btn_quiz1, btn_quiz2, btn_quiz3, btn_quiz4;

	private Typeface Roboto_Regular, Roboto_Bold;
	private SharedPreferences Pref;
	private LinearLayout line_yeslogin, line_nologin;
	private FrameLayout f_scroll_back;
	private DBHelper dbHelp;
	private Button _btn_left, _btn_right;
	/**
	 * Index into GeneralClass.items of the quiz whose questions are being fetched. It is set
	 * before GetQuizDetailsTask starts and is sent on as the "QUIZTYPE" extra.
	 */
	public int QUIZPOS = 0;
	/**
	 * Written on the background thread by GetQuizTask from the quiz-list response and read later
	 * in GetQuizDetailsTask.onPostExecute. The default "off" means the countdown screen opens
	 * directly unless the server turns the message on.
	 */
	String MessageFlag = "off";
	String MessageImage = "";
	String MessageContent = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apphome_screen);
		// The leading "" turns the configured ID into a String before it is passed in.
		Crittercism.initialize(getApplicationContext(), "" + FooballApp.crittercismID);

		// Replaces the standard title, home icon and logo with the custom action bar layout, whose
		// views are looked up by id below.
		ActionBar mActionBar = getSupportActionBar();
		mActionBar.setCustomView(R.layout.actionbar_right);
		mActionBar.setDisplayShowTitleEnabled(false);
		mActionBar.setDisplayShowCustomEnabled(true);
		mActionBar.setDisplayUseLogoEnabled(false);
		mActionBar.setDisplayShowHomeEnabled(false);

		Roboto_Regular = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
		Roboto_Bold = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
		// The default preferences hold the user name, user ID, login-type flags and the two badge
		// counts that GetQuizTask saves.
		Pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

		dbHelp = new DBHelper(getApplicationContext());

		line_yeslogin = (LinearLayout) findViewById(R.id.line_yeslogin);
		line_nologin = (LinearLayout) findViewById(R.id.line_nologin);
		_btn_left = (Button) findViewById(R.id._btn_left);
		_btn_right = (Button) findViewById(R.id._btn_right);
		_btn_left.setTypeface(Roboto_Regular);
		_btn_right.setTypeface(Roboto_Regular);
		f_scroll_back = (FrameLayout) findViewById(R.id.f_scroll_back);

		// A single login check picks one of two layouts. Logged-in users get the normal
		// background, a logout label and their name. Guests get the demo background, a login label
		// and dark tab buttons.
		if (FooballApp.checkUserLogin()) {
			f_scroll_back.setBackgroundResource(R.drawable.scroll_back);
			((Button) findViewById(R.id.btn_right)).setText("" + getResources().getString(R.string.logout_p));
			((Button) findViewById(R.id.btn_right)).setTypeface(Roboto_Regular);
			line_yeslogin.setVisibility(View.VISIBLE);
			line_nologin.setVisibility(View.GONE);
			// An empty default means a missing name shows as blank text instead of failing.
			String name = Pref.getString(GeneralClass.isUserName, "");
			try {
				if (!name.equalsIgnoreCase("") && name != null) {
					((TextView) findViewById(R.id.action_title_username)).setText("" + Pref.getString(GeneralClass.isUserName, ""));
				} else {
					((TextView) findViewById(R.id.action_title_username)).setText("");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			((TextView) findViewById(R.id.action_title_username)).setTypeface(Roboto_Regular);
			((TextView) findViewById(R.id.action_title)).setText("" + getResources().getString(R.string.welcome_p));
			((TextView) findViewById(R.id.action_title)).setTypeface(Roboto_Regular);
		} else {
			f_scroll_back.setBackgroundResource(R.drawable.scroll_back_demo);
			((Button) findViewById(R.id.btn_right)).setText("" + getResources().getString(R.string.login_p));
			((Button) findViewById(R.id.btn_right)).setTypeface(Roboto_Regular);
			line_yeslogin.setVisibility(View.GONE);
			line_nologin.setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.action_title1)).setText("" + getResources().getString(R.string.welcome_p));
			((TextView) findViewById(R.id.action_title1)).setTypeface(Roboto_Regular);

			// Guests see both tabs dark. Logged-in users get the orange/black highlight only once
			// they tap a tab or the quiz list loads.
			_btn_left.setBackgroundResource(R.drawable.dark_button);
			_btn_right.setBackgroundResource(R.drawable.dark_button);

		}

		((TextView) findViewById(R.id.textView1)).setTypeface(Roboto_Bold);
		((TextView) findViewById(R.id.text1)).setTypeface(Roboto_Bold);
		((TextView) findViewById(R.id.text2)).setTypeface(Roboto_Regular);
		// The four fixed quiz buttons map to positions 0 to 3 of GeneralClass.items. GetQuizTask
		// hides any button beyond the number of quizzes returned.
		btn_quiz1 = (Button) findViewById(R.id.btn_quiz1);
		btn_quiz2 = (Button) findViewById(R.id.btn_quiz2);
		btn_quiz3 = (Button) findViewById(R.id.btn_quiz3);
		btn_quiz4 = (Button) findViewById(R.id.btn_quiz4);
		btn_quiz1.setTypeface(Roboto_Regular);
		btn_quiz2.setTypeface(Roboto_Regular);
		btn_quiz3.setTypeface(Roboto_Regular);
		btn_quiz4.setTypeface(Roboto_Regular);
		// The quiz list is fetched only when the shared connectivity flag is set. Otherwise a
		// toast is shown and the buttons keep their layout defaults.
		if (GeneralClass.isHaveInternet) {
			new GetQuizTask().execute();
		} else {
			GeneralClass.showToast("" + getResources().getString(R.string.notconnect), getApplicationContext());
		}
	}

	private void RateMyApp() {
	}

	/**
	 * Shared fallback for every action that needs login. It opens the registration dialog with
	 * isFrom set to "login".
	 */
	public void showRegDialgo() {
		Intent i = new Intent(AppHomeActivity.this, RegDiaActivity.class);
		i.putExtra("isFrom", "login");
		startActivity(i);
	}

	/**
	 * Each target here needs a logged-in user, and guests get the registration dialog instead. The
	 * two tabs swap the orange highlight before launching their screen, so the highlight marks the
	 * last tab opened.
	 */
	public void mBtnsClicks(View v) {
		switch (v.getId()) {
		case R.id._btn_left:
			if (FooballApp.checkUserLogin()) {
				_btn_left.setBackgroundResource(R.drawable.app_home_btn_orange);
				_btn_right.setBackgroundResource(R.drawable.app_home_btn_black);
				startActivity(new Intent(AppHomeActivity.this, UserChallengesActivity.class));
			} else {
				showRegDialgo();

			}

			break;
		case R.id._btn_right:
			if (FooballApp.checkUserLogin()) {
				_btn_left.setBackgroundResource(R.drawable.app_home_btn_black);
				_btn_right.setBackgroundResource(R.drawable.app_home_btn_orange);
				startActivity(new Intent(AppHomeActivity.this, LeaderBoardActivity.class));
			} else {
				showRegDialgo();

			}

			break;
		case R.id.btn_user_profile:
			if (FooballApp.checkUserLogin()) {
				startActivity(new Intent(AppHomeActivity.this, FriendsActivity.class));
			} else {
				showRegDialgo();

			}
			break;
		case R.id.btn_fav_que:
			if (FooballApp.checkUserLogin()) {
				startActivity(new Intent(AppHomeActivity.this, FavoriteQueActivity.class));
			} else {
				showRegDialgo();

			}
			break;
		case R.id.btn_setting:
			if (FooballApp.checkUserLogin()) {
				startActivity(new Intent(AppHomeActivity.this, Userprofile_screen.class));
			} else {
				showRegDialgo();

			}
			break;
		}
	}

	/**
	 * The right action-bar button logs in or out, depending on the current login state. Guests go
	 * to the sign-in screen.
	 */
	public void mClick(View v) {
		switch (v.getId()) {
		case R.id.btn_right:// login or logout
			if (FooballApp.checkUserLogin()) {
				// For a Facebook login, any open session is closed and its token cleared before
				// the logout dialog opens, and the method returns early. The share-login branch
				// closes the session the same way and then falls through to the shared logout code
				// below. Exceptions while closing are only logged, so logout always continues.
				if (Pref.getBoolean(GeneralClass.isFbLogin, false)) {
					try {
						Session session = Session.getActiveSession();
						if (!session.isClosed()) {
							session.closeAndClearTokenInformation();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					GeneralClass.isFromLogoutUser = true;
					Intent i = new Intent(AppHomeActivity.this, LogoutDialogActivity.class);
					startActivity(i);
					return;
				} else if (Pref.getBoolean(GeneralClass.isFbLoginShare, false)) {
					try {
						Session session = Session.getActiveSession();
						if (!session.isClosed()) {
							session.closeAndClearTokenInformation();
						}
					} catch (Exception e) {
						try {
							e.printStackTrace();
							Log.e("error fb token", "error fb token");
						} catch (Exception e1) {
						}
					}
				}
				// This flag is checked in onResume when this screen comes back to the front, and
				// that check starts the server logout.
				GeneralClass.isFromLogoutUser = true;
				Intent i = new Intent(AppHomeActivity.this, LogoutDialogActivity.class);
				startActivity(i);
			} else {
				startActivity(new Intent(AppHomeActivity.this, SigninActivity.class));
			}

			break;

		}
	}

	/**
	 * Guests may open only the first quiz. Quizzes two to four need login, and guests get the
	 * registration dialog for them.
	 */
	public void openQuizDetail(View v) {
		switch (v.getId()) {
		case R.id.btn_quiz1:
			gotoQuizDetails(0);
			break;
		case R.id.btn_quiz2:
			if (FooballApp.checkUserLogin()) {
				gotoQuizDetails(1);
			} else {
				showRegDialgo();
			}
			break;
		case R.id.btn_quiz3:
			if (FooballApp.checkUserLogin()) {
				gotoQuizDetails(2);
			} else {
				showRegDialgo();
			}
			break;
		case R.id.btn_quiz4:
			if (FooballApp.checkUserLogin()) {
				gotoQuizDetails(3);
			} else {
				showRegDialgo();
			}
			break;
		}
	}

	/**
	 * Uses the counts that GetQuizTask last saved: friend requests go on the profile image and
	 * quiz invitations on the left tab. A count of zero adds no badge. Each call also resets the
	 * left tab to the orange highlight.
	 */
	public void setNumberofRequest() {
		_btn_left.setBackgroundResource(R.drawable.app_home_btn_orange);
		_btn_right.setBackgroundResource(R.drawable.app_home_btn_black);
		int Trequest = Pref.getInt(GeneralClass.Total_F_Request, 0);
		int Tinvitation = Pref.getInt(GeneralClass.Total_Q_Invitation, 0);
		BadgeView badge;
		ImageView btn_user_profile = (ImageView) findViewById(R.id.btn_user_profile);
		// The count is shown as decimal text, for example 3 gives "3".
		if (Trequest != 0) {
			badge = new BadgeView(this, btn_user_profile);
			badge.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
			badge.setText("" + Trequest);
			badge.show();
		}
		if (Tinvitation != 0) {
			badge = new BadgeView(this, _btn_left);
			badge.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
			badge.setText("" + Tinvitation);
			badge.show();
		}
	}

	/**
	 * Does nothing when the list is empty, for example after a failed fetch. Otherwise position
	 * must be below GeneralClass.items.size(), which holds because buttons past the list size are
	 * hidden.
	 */
	private void gotoQuizDetails(int position) {
		if (GeneralClass.items.size() > 0) {
			// The details request is built here before any branch, because GetQuizDetailsTask
			// sends GeneralClass.perameters exactly as it finds them.
			GeneralClass.perameters.clear();
			GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.qdetails_param1, GeneralClass.qdetails_param_val1));
			GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.qdetails_param2, GeneralClass.items.get(position).getQuizID()));
			// A logged-in user who has already played this quiz goes to its score screen instead
			// of replaying it.
			if (FooballApp.checkUserLogin() && GeneralClass.items.get(position).getIsPlayed()) {
				Intent inte = new Intent(AppHomeActivity.this, QuizScoreActivity.class);
				inte.putExtra("QUIZTYPE_POS", position);
				startActivity(inte);
			} else {
				// Only the status "expire" blocks play. GetQuizTask stores "expire" for Quiz
				// Expire "yes", "publish" for any other value and "false" when the key is absent,
				// so the last two can be played.
				if (!GeneralClass.items.get(position).getQuizStatus().equalsIgnoreCase("expire")) {
					QUIZPOS = position;
					if (GeneralClass.isHaveInternet) {
						new GetQuizDetailsTask().execute();
					} else {
						GeneralClass.showToast("" + getResources().getString(R.string.notconnect), getApplicationContext());
					}
				} else {
					GeneralClass.showToast("Quiz is Expired", getApplicationContext());
				}

			}
		}
	}

	/**
	 * View holder that keeps each row's button, so recycled rows skip findViewById.
	 */
	static class ListContent {
		Button text_qame;
	}

	/**
	 * Adapter whose rows are backed directly by GeneralClass.items, so its count follows that
	 * shared list. Every row's button gets mOnTitleClickListener, which always acts on item 0
	 * whatever the row position.
	 */
	public class ListViewAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public ListViewAdapter(Context con) {
			this.mInflater = LayoutInflater.from(con);
		}

		public int getCount() {
			return GeneralClass.items.size();
		}

		/**
		 * Returns the position rather than the quiz object, so callers index GeneralClass.items
		 * themselves.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * A row layout is inflated only when no recycled view is passed in. The holder travels
		 * with the view in its tag.
		 */
		public View getView(final int position, View v, ViewGroup parent) {
			ListContent holder;
			if (v == null) {
				v = this.mInflater.inflate(R.layout.app_home_list_row, null);
				holder = new ListContent();
				holder.text_qame = (Button) v.findViewById(R.id.row_text_qname);
				v.setTag(holder);
			} else {
				holder = (ListContent) v.getTag();

			}
			holder.text_qame.setText("" + GeneralClass.items.get(position).getQuizName());
			holder.text_qame.setTypeface(Roboto_Regular);
			holder.text_qame.setOnClickListener(mOnTitleClickListener);
			return v;
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * GetQuizTask sets this to true when at least one quiz loaded and to false when the server
	 * returned an empty list.
	 */
	public void setButtonsClickable(boolean isClickable) {
		btn_quiz1.setClickable(isClickable);
		btn_quiz2.setClickable(isClickable);
		btn_quiz3.setClickable(isClickable);
		btn_quiz4.setClickable(isClickable);
	}

	/**
	 * Background fetch of the quiz list. onPreExecute shows a non-cancelable progress dialog,
	 * doInBackground fills GeneralClass.items and the database and returns the server's result
	 * string, and onPostExecute labels the buttons and dismisses the dialog.
	 */
	public class GetQuizTask extends AsyncTask<Void, Void, String> {
		/**
		 * The one message shown for any failure. This task never replaces it with a server
		 * message.
		 */
		public String sMessage = "" + getResources().getString(R.string.notconnect_extra_p);
		MyProgressDialog pDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new MyProgressDialog(AppHomeActivity.this);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			// GeneralClass.perameters is a shared static list, so it is cleared first. It then
			// holds the fixed list parameters, plus the user ID only when logged in.
			GeneralClass.perameters.clear();
			GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.quizlist_param1, GeneralClass.quizlist_param_val1));
			if (FooballApp.checkUserLogin()) {
				GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.quizlist_param2, Pref.getString(GeneralClass.isUserID, "")));
			}
			GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.quizlist_param4, GeneralClass.quizlist_param_val4));
			// If the response is null, the isNull call below throws, and the outer catch turns
			// that into "extra".
			JSONObject res = GeneralClass.makeHttpRequest(GeneralClass.AppUrl, "POST", GeneralClass.perameters);
			try {
				// "extra" is the failure marker: Boolean.parseBoolean reads it, like any text
				// other than a case-insensitive "true", as false.
				String result = "extra";
				if (!res.isNull("result")) {
					result = res.getString("result");
				}
				// The message settings are read before the success check, so they are updated even
				// on a failed response. Content and image are read only when the flag is "on".
				try {
					if (!res.isNull("Message Flag")) {
						MessageFlag = res.getString("Message Flag");
						if (MessageFlag.equalsIgnoreCase("on")) {
							if (!res.isNull("Message Content")) {
								MessageContent = res.getString("Message Content");
							}
							if (!res.isNull("Message Image")) {
								MessageImage = res.getString("Message Image");
							}
						}
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				// On failure the task returns before clearing anything, so the previous list and
				// database rows stay in place.
				if (!Boolean.parseBoolean(result)) {
					return result;
				}

				// The badge counts default to "0", and read errors here are ignored. A non-numeric
				// value still fails later at parseInt, which sends the whole task to the outer
				// catch after the quizzes have already been rewritten.
				String FriendRequest = "0";
				try {
					if (!res.isNull("Friend Request")) {
						FriendRequest = res.getString("Friend Request");
					}
				} catch (Exception e1) {
				}
				String QuizRequest = "0";
				try {
					if (!res.isNull("Total Invitation")) {
						QuizRequest = res.getString("Total Invitation");
					}
				} catch (Exception e1) {
				}
				String PointDeduction = "0";
				try {
					if (!res.isNull("Point Deduction")) {
						PointDeduction = res.getString("Point Deduction");
					}
				} catch (Exception e1) {
				}

				// The in-memory list and the quiz and rank tables are wiped before parsing. If
				// parsing throws partway, they keep only the quizzes stored before the error and
				// the task returns "extra".
				GeneralClass.items.clear();
				dbHelp.deleteQuizTable_master();
				dbHelp.DeleteRankScoreTable();
				// A missing DATA key throws here, so the task fails with the list and tables
				// already emptied.
				JSONArray DATA = res.getJSONArray("DATA");
				for (int i = 0; i < DATA.length(); i++) {
					// At most the first four entries, indexes 0 to 3, are kept, one per quiz
					// button. For example, six entries give an items size of 4.
					if (i > 3) {
						break;
					}
					JSONObject _data = DATA.getJSONObject(i);
					// Each text field defaults to "" when its key is absent or JSON null.
					String qid = "";
					if (!_data.isNull("Quiz ID")) {
						qid = _data.getString("Quiz ID");
					}
					String clubid = "";
					if (!_data.isNull("Club ID")) {
						clubid = _data.getString("Club ID");
					}

					String qname = "";
					if (!_data.isNull("Quiz Name")) {
						qname = _data.getString("Quiz Name");
					}
					String start_text = "";
					if (!_data.isNull("Start Text")) {
						start_text = _data.getString("Start Text");
					}
					String TimePerQuestion = "";
					if (!_data.isNull("Time Per Question")) {
						TimePerQuestion = _data.getString("Time Per Question");
					}
					String DemoQuiz = "";
					if (!_data.isNull("Demo Quiz")) {
						DemoQuiz = _data.getString("Demo Quiz");
					}
					String SystemQuiz = "";
					if (!_data.isNull("System Quiz")) {
						SystemQuiz = _data.getString("System Quiz");
					}
					String SystemQuiz_Number = "";
					if (!_data.isNull("System Quiz Number")) {
						SystemQuiz_Number = _data.getString("System Quiz Number");
					}

					String Add_to_club_score = "";
					if (!_data.isNull("Add to Club Score")) {
						Add_to_club_score = _data.getString("Add to Club Score");
					}
					String Add_System = "";
					if (!_data.isNull("Add System")) {
						Add_System = _data.getString("Add System");
					}
					String Add_Type = "";
					if (!_data.isNull("Add Type")) {
						Add_Type = _data.getString("Add Type");
					}

					String Add_Frequency = "";
					if (!_data.isNull("Add Frequency")) {
						Add_Frequency = _data.getString("Add Frequency");
					}
					String Created_Date = "";
					if (!_data.isNull("Created Date")) {
						Created_Date = _data.getString("Created Date");
					}
					String ExpiryDate = "";
					if (!_data.isNull("ExpiryDate")) {
						ExpiryDate = _data.getString("ExpiryDate");
					}

					String ScoreDate = "0";
					try {
						if (!_data.isNull("Score Date")) {
							ScoreDate = _data.getString("Score Date");

							// Only the text before the first space is kept, so "date time" becomes
							// "date". An absent key keeps "0".
							String[] splits = ScoreDate.split(" ");
							ScoreDate = splits[0];
						}
					} catch (Exception e1) {
						e1.printStackTrace();
					}

					String total_score = "";
					if (!_data.isNull("total_score")) {
						total_score = _data.getString("total_score");
					}
					String correct_answer = "";
					if (!_data.isNull("correct_answer")) {
						correct_answer = _data.getString("correct_answer");
					}
					String fastest_time = "";
					if (!_data.isNull("fastest_time")) {
						fastest_time = _data.getString("fastest_time");
					}
					String total_time_for_quiz = "";
					if (!_data.isNull("total_time_for_quiz")) {
						total_time_for_quiz = _data.getString("total_time_for_quiz");
					}
					String max_in_row = "";
					if (!_data.isNull("max_in_row")) {
						max_in_row = _data.getString("max_in_row");
					}
					String correct_score = "";
					if (!_data.isNull("correct_score")) {
						correct_score = _data.getString("correct_score");
					}
					String time_score = "";
					if (!_data.isNull("time_score")) {
						time_score = _data.getString("time_score");
					}
					String penalty_used = "";
					if (!_data.isNull("penalty_used")) {
						penalty_used = _data.getString("penalty_used");
					}
					String penalty_score = "";
					if (!_data.isNull("penalty_score")) {
						penalty_score = _data.getString("penalty_score");
					}
					String total_question = "";
					if (!_data.isNull("total_question")) {
						total_question = _data.getString("total_question");
					}
					String Quiz_rating = "0";
					if (!_data.isNull("Quiz rating")) {
						Quiz_rating = _data.getString("Quiz rating");
					}
					// The played flag stays "false" unless the server sends a value that
					// parseBoolean reads as true.
					String flag = "false";
					if (!_data.isNull("flag")) {
						flag = _data.getString("flag");
					}
					String QuizExpire = "false";
					if (!_data.isNull("Quiz Expire")) {
						QuizExpire = _data.getString("Quiz Expire");
						if (QuizExpire.equalsIgnoreCase("yes")) {
							QuizExpire = "expire";
						} else {
							QuizExpire = "publish";
						}
					}
					// "yes" in any case becomes "true" and any other value becomes "false". An
					// absent key keeps "no", which parseBoolean also reads as false.
					String add_to_club_score = "no";
					try {
						if (!_data.isNull("add_to_club_score")) {
							add_to_club_score = _data.getString("add_to_club_score");
							if (add_to_club_score.equalsIgnoreCase("yes")) {
								add_to_club_score = "true";
							} else {
								add_to_club_score = "false";
							}
						}
					} catch (Exception e1) {
						add_to_club_score = "false";
						e1.printStackTrace();
					}

					// Maps "yes" to true the same way. Absent or other values give false.
					String FutureQuiz = "false";
					if (!_data.isNull("Future Quiz")) {
						FutureQuiz = _data.getString("Future Quiz");
						if (FutureQuiz.equalsIgnoreCase("yes")) {
							FutureQuiz = "true";
						} else {
							FutureQuiz = "false";
						}
					}
					String User_Rating = "0";
					try {
						if (!_data.isNull("User Rating")) {
							User_Rating = _data.getString("User Rating");
						}
					} catch (Exception e1) {
						e1.printStackTrace();
					}

					// Each score comparison becomes one row in the rank-score table, keyed by this
					// quiz ID and the current user's ID. A bad row is logged and skipped, and a
					// bad array is skipped without dropping the quiz itself.
					try {
						if (!_data.isNull("Score Comparisions")) {
							JSONArray _ScoreComparisions = _data.getJSONArray("Score Comparisions");
							for (int j = 0; j < _ScoreComparisions.length(); j++) {
								JSONObject comparison = _ScoreComparisions.getJSONObject(j);
								String ProfileImage = "";
								if (!comparison.isNull("Profile Image")) {
									ProfileImage = comparison.getString("Profile Image");
								}
								String UserId = "";
								if (!comparison.isNull("User Id")) {
									UserId = comparison.getString("User Id");
								}
								String Email = "";
								if (!comparison.isNull("Email")) {
									Email = comparison.getString("Email");
								}
								String Rank = "";
								if (!comparison.isNull("Rank")) {
									Rank = comparison.getString("Rank");
								}
								String Score = "";
								if (!comparison.isNull("Score")) {
									Score = comparison.getString("Score");
								}
								String UserName = "";
								if (!comparison.isNull("User Name")) {
									UserName = comparison.getString("User Name");
								}
								// "-" marks a missing Facebook ID in the stored row.
								String FbId = "-";
								try {
									if (!comparison.isNull("FbId")) {
										FbId = comparison.getString("FbId");
									}

								} catch (Exception e) {
								}

								try {
									dbHelp.insertScoreRank(Rank, UserId, UserName, Email, ProfileImage, Score, qid,
											Pref.getString(GeneralClass.isUserID, ""), FbId);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The in-memory quiz carries the same values that are written to the database
					// below. Fields the response doesn't provide are stored as "" in the database
					// call.
					Quizdetails quizDetails = new Quizdetails();
					quizDetails.setQuizID(qid);
					quizDetails.setClubID(clubid);
					quizDetails.setQuizName(qname);
					quizDetails.setStartTex(start_text);
					quizDetails.setTimePerQuestion(TimePerQuestion);
					quizDetails.setDemoQuiz(DemoQuiz);
					quizDetails.setSystemQuiz(SystemQuiz);
					quizDetails.setTotal_score(total_score);
					quizDetails.setCorrect_answer(correct_answer);
					quizDetails.setFastest_time(fastest_time);
					quizDetails.setTotal_time_for_quiz(total_time_for_quiz);
					quizDetails.setmax_in_row(max_in_row);
					quizDetails.setcorrect_score(correct_score);
					quizDetails.settime_score(time_score);
					quizDetails.setpenalty_used(penalty_used);
					quizDetails.setpenalty_score(penalty_score);
					quizDetails.settotal_question(total_question);
					quizDetails.setIsPlayed(Boolean.parseBoolean(flag));
					quizDetails.setQuizStatus(QuizExpire);
					quizDetails.setFutureQuiz(Boolean.parseBoolean(FutureQuiz));
					quizDetails.setFutureQuizDate(ScoreDate);
					quizDetails.setQuizRating(Quiz_rating);
					// User Rating and Point Deduction must be plain integer strings. A value such
					// as "4.5" makes parseInt throw, which ends the whole loop through the outer
					// catch. Absent keys keep their default "0".
					quizDetails.setUserRating(Integer.parseInt(User_Rating));
					quizDetails.setPointDeduction(Integer.parseInt(PointDeduction));
					quizDetails.setIsAddClubScore(Boolean.parseBoolean(add_to_club_score));
					dbHelp.insertSystemQuiz(qid, clubid, qname, start_text, TimePerQuestion, "", DemoQuiz, SystemQuiz, total_score,
							correct_answer, fastest_time, total_time_for_quiz, max_in_row, correct_score, time_score, penalty_used, penalty_score,
							total_question, "", "", "", "", Boolean.parseBoolean(flag), QuizExpire, Boolean.parseBoolean(FutureQuiz), ScoreDate, "",
							Quiz_rating, Integer.parseInt(User_Rating), Integer.parseInt(PointDeduction), "", Boolean.parseBoolean(add_to_club_score));
					// The quiz is added only after its database insert, so items and the table
					// hold the same quizzes up to any error.
					GeneralClass.items.add(quizDetails);
				}
				// commit writes the badge counts before the task returns, so setNumberofRequest in
				// onPostExecute reads the new values.
				SharedPreferences.Editor edit = Pref.edit();
				edit.putInt(GeneralClass.Total_F_Request, Integer.parseInt(FriendRequest));
				edit.putInt(GeneralClass.Total_Q_Invitation, Integer.parseInt(QuizRequest));
				edit.commit();
				return result;
			} catch (Exception e) {
				e.printStackTrace();
				return "extra";
			}
		}

		/**
		 * Runs on the UI thread. A success with quizzes labels the buttons and sets their
		 * clickability, while any failure shows sMessage as a toast.
		 */
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (pDialog != null) {
				pDialog.dismiss();
			}
			if (Boolean.parseBoolean(result)) {
				if (GeneralClass.items.size() > 0) {

					setButtonsClickable(true);

					// The loop stores at most four quizzes, so the branches for sizes 1 to 4 cover
					// every non-empty list. Unused buttons are hidden.
					if (GeneralClass.items.size() == 1) {
						btn_quiz1.setText(GeneralClass.items.get(0).getQuizName());
						btn_quiz2.setVisibility(View.GONE);
						btn_quiz3.setVisibility(View.GONE);
						btn_quiz4.setVisibility(View.GONE);

						// Played quizzes get a dark background with white text. Unplayed ones get
						// a white background and a text colour selector read from XML, and if that
						// read fails the current text colour stays.
						if (GeneralClass.items.get(0).getIsPlayed()) {
							btn_quiz1.setBackgroundResource(R.drawable.dark_button);
							btn_quiz1.setTextColor(Color.parseColor("#FFFFFF"));

						} else {
							btn_quiz1.setBackgroundResource(R.drawable.white_button);

							try {
								XmlResourceParser xrp = getResources().getXml(R.drawable.apph_screen_list_text_selector);
								ColorStateList csl = ColorStateList.createFromXml(getResources(), xrp);
								btn_quiz1.setTextColor(csl);
							} catch (Exception e) {
							}

						}
					} else if (GeneralClass.items.size() == 2) {
						btn_quiz1.setText(GeneralClass.items.get(0).getQuizName());
						btn_quiz2.setText(GeneralClass.items.get(1).getQuizName());
						btn_quiz3.setVisibility(View.GONE);
						btn_quiz4.setVisibility(View.GONE);

						if (GeneralClass.items.get(0).getIsPlayed()) {
							btn_quiz1.setBackgroundResource(R.drawable.dark_button);
							btn_quiz1.setTextColor(Color.parseColor("#FFFFFF"));

						} else {
							btn_quiz1.setBackgroundResource(R.drawable.white_button);

							try {
								XmlResourceParser xrp = getResources().getXml(R.drawable.apph_screen_list_text_selector);
								ColorStateList csl = ColorStateList.createFromXml(getResources(), xrp);
								btn_quiz1.setTextColor(csl);
							} catch (Exception e) {
							}

						}
						if (GeneralClass.items.get(1).getIsPlayed()) {
							btn_quiz2.setBackgroundResource(R.drawable.dark_button);
							btn_quiz2.setTextColor(Color.parseColor("#FFFFFF"));

						} else {
							btn_quiz2.setBackgroundResource(R.drawable.white_button);

							try {
								XmlResourceParser xrp = getResources().getXml(R.drawable.apph_screen_list_text_selector);
								ColorStateList csl = ColorStateList.createFromXml(getResources(), xrp);
								btn_quiz2.setTextColor(csl);
							} catch (Exception e) {
							}

						}

					} else if (GeneralClass.items.size() == 3) {
						btn_quiz1.setText(GeneralClass.items.get(0).getQuizName());
						btn_quiz2.setText(GeneralClass.items.get(1).getQuizName());
						btn_quiz3.setText(GeneralClass.items.get(2).getQuizName());
						btn_quiz4.setVisibility(View.GONE);

						if (GeneralClass.items.get(0).getIsPlayed()) {
							btn_quiz1.setBackgroundResource(R.drawable.dark_button);
							btn_quiz1.setTextColor(Color.parseColor("#FFFFFF"));

						} else {
							btn_quiz1.setBackgroundResource(R.drawable.white_button);
							try {
								XmlResourceParser xrp = getResources().getXml(R.drawable.apph_screen_list_text_selector);
								ColorStateList csl = ColorStateList.createFromXml(getResources(), xrp);
								btn_quiz1.setTextColor(csl);
							} catch (Exception e) {
							}
						}
						if (GeneralClass.items.get(1).getIsPlayed()) {
							btn_quiz2.setBackgroundResource(R.drawable.dark_button);
							btn_quiz2.setTextColor(Color.parseColor("#FFFFFF"));

						} else {
							btn_quiz2.setBackgroundResource(R.drawable.white_button);
							try {
								XmlResourceParser xrp = getResources().getXml(R.drawable.apph_screen_list_text_selector);
								ColorStateList csl = ColorStateList.createFromXml(getResources(), xrp);
								btn_quiz2.setTextColor(csl);
							} catch (Exception e) {
							}
						}
						if (GeneralClass.items.get(2).getIsPlayed()) {
							btn_quiz3.setBackgroundResource(R.drawable.dark_button);
							btn_quiz3.setTextColor(Color.parseColor("#FFFFFF"));

						} else {
							btn_quiz3.setBackgroundResource(R.drawable.white_button);
							try {
								XmlResourceParser xrp = getResources().getXml(R.drawable.apph_screen_list_text_selector);
								ColorStateList csl = ColorStateList.createFromXml(getResources(), xrp);
								btn_quiz3.setTextColor(csl);
							} catch (Exception e) {
							}
						}
					} else if (GeneralClass.items.size() == 4) {

						btn_quiz1.setText(GeneralClass.items.get(0).getQuizName());
						btn_quiz2.setText(GeneralClass.items.get(1).getQuizName());
						btn_quiz3.setText(GeneralClass.items.get(2).getQuizName());
						btn_quiz4.setText(GeneralClass.items.get(3).getQuizName());

						if (GeneralClass.items.get(0).getIsPlayed()) {
							btn_quiz1.setBackgroundResource(R.drawable.dark_button);
							btn_quiz1.setTextColor(Color.parseColor("#FFFFFF"));
						} else {
							btn_quiz1.setBackgroundResource(R.drawable.white_button);
							try {
								XmlResourceParser xrp = getResources().getXml(R.drawable.apph_screen_list_text_selector);
								ColorStateList csl = ColorStateList.createFromXml(getResources(), xrp);
								btn_quiz1.setTextColor(csl);
							} catch (Exception e) {
							}
						}
						if (GeneralClass.items.get(1).getIsPlayed()) {
							btn_quiz2.setBackgroundResource(R.drawable.dark_button);
							btn_quiz2.setTextColor(Color.parseColor("#FFFFFF"));

						} else {
							btn_quiz2.setBackgroundResource(R.drawable.white_button);
							try {
								XmlResourceParser xrp = getResources().getXml(R.drawable.apph_screen_list_text_selector);
								ColorStateList csl = ColorStateList.createFromXml(getResources(), xrp);
								btn_quiz2.setTextColor(csl);
							} catch (Exception e) {
							}
						}
						if (GeneralClass.items.get(2).getIsPlayed()) {
							btn_quiz3.setBackgroundResource(R.drawable.dark_button);
							btn_quiz3.setTextColor(Color.parseColor("#FFFFFF"));

						} else {
							btn_quiz3.setBackgroundResource(R.drawable.white_button);
							try {
								XmlResourceParser xrp = getResources().getXml(R.drawable.apph_screen_list_text_selector);
								ColorStateList csl = ColorStateList.createFromXml(getResources(), xrp);
								btn_quiz3.setTextColor(csl);
							} catch (Exception e) {
							}
						}
						if (GeneralClass.items.get(3).getIsPlayed()) {
							btn_quiz4.setBackgroundResource(R.drawable.dark_button);
							btn_quiz4.setTextColor(Color.parseColor("#FFFFFF"));

						} else {
							btn_quiz4.setBackgroundResource(R.drawable.white_button);
							try {
								XmlResourceParser xrp = getResources().getXml(R.drawable.apph_screen_list_text_selector);
								ColorStateList csl = ColorStateList.createFromXml(getResources(), xrp);
								btn_quiz4.setTextColor(csl);
							} catch (Exception e) {
							}
						}

						// Only in the four-quiz case, guests see buttons two to four darkened,
						// whatever their played state, to match the login gate in openQuizDetail.
						if (!FooballApp.checkUserLogin()) {
							btn_quiz2.setBackgroundResource(R.drawable.dark_button);
							btn_quiz2.setTextColor(Color.parseColor("#FFFFFF"));
							btn_quiz3.setBackgroundResource(R.drawable.dark_button);
							btn_quiz3.setTextColor(Color.parseColor("#FFFFFF"));
							btn_quiz4.setBackgroundResource(R.drawable.dark_button);
							btn_quiz4.setTextColor(Color.parseColor("#FFFFFF"));
						}
					}

					// Badges are shown only for logged-in users, because only then were counts
					// requested with a user ID.
					if (FooballApp.checkUserLogin()) {
						setNumberofRequest();
					}

				} else {
					// An empty list from a successful call leaves the buttons visible but not
					// clickable.
					setButtonsClickable(false);
				}

			} else {
				Toast.makeText(getApplicationContext(), "" + sMessage, Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Same flow as gotoQuizDetails, but fixed to item 0 and without the empty-list check. It
	 * requires GeneralClass.items to hold at least one quiz.
	 */
	public View.OnClickListener mOnTitleClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// perameters
			GeneralClass.perameters.clear();
			GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.qdetails_param1, GeneralClass.qdetails_param_val1));
			GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.qdetails_param2, GeneralClass.items.get(0).getQuizID()));
			if (FooballApp.checkUserLogin() && GeneralClass.items.get(0).getIsPlayed()) {
				Intent inte = new Intent(AppHomeActivity.this, QuizScoreActivity.class);
				inte.putExtra("QUIZTYPE_POS", 0);
				startActivity(inte);
			} else {
				if (!GeneralClass.items.get(0).getQuizStatus().equalsIgnoreCase("expire")) {
					QUIZPOS = 0;
					if (GeneralClass.isHaveInternet) {
						new GetQuizDetailsTask().execute();
					} else {
						GeneralClass.showToast("" + getResources().getString(R.string.notconnect), getApplicationContext());
					}
				} else {
					GeneralClass.showToast("Quiz is Expired", getApplicationContext());
				}
			}
		}
	};

	/**
	 * Fetches one quiz's questions. It does not build its own request: it sends whatever
	 * GeneralClass.perameters holds, so callers must fill the list first.
	 */
	public class GetQuizDetailsTask extends AsyncTask<Void, Void, String> {
		public String sMessage = "" + getResources().getString(R.string.notconnect_extra_p);
		MyProgressDialog pDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new MyProgressDialog(AppHomeActivity.this);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			JSONObject res = GeneralClass.makeHttpRequest(GeneralClass.AppUrl, "POST", GeneralClass.perameters);
			// The raw response is logged at error level on every call.
			Log.e("result--->", res + "");
			try {
				String result = "extra";
				if (!res.isNull("result")) {
					result = res.getString("result");
				}
				// Questions and their table are wiped only on success. A failed result is returned
				// as is and leaves the previous questions in place.
				if (Boolean.parseBoolean(result)) {
					GeneralClass.QuestionItems.clear();
					dbHelp.deleteQuizQuestion_master();

					JSONArray DATA = res.getJSONArray("DATA");
					for (int i = 0; i < DATA.length(); i++) {

						JSONObject _data = DATA.getJSONObject(i);
						String QuestionId = "";
						if (!_data.isNull("Question Id")) {
							QuestionId = _data.getString("Question Id");
						}

						String Question = "";
						if (!_data.isNull("Question")) {
							Question = _data.getString("Question");
						}
						String CorrectAnswer = "";
						if (!_data.isNull("Correct Answer")) {
							CorrectAnswer = _data.getString("Correct Answer");
						}
						// "-" is the marker for no link: absent, JSON null, empty or unreadable
						// values all become "-", and the link flag below is set from that.
						String web_link = "-";
						try {
							if (!_data.isNull("web_link")) {
								if (!_data.isNull("web_link")) {
									web_link = _data.getString("web_link");
									if (web_link.equalsIgnoreCase("")) {
										web_link = "-";
									}
								}
							}
						} catch (Exception e1) {
							web_link = "-";
						}

						String op1 = "", op2 = "", op3 = "", op4 = "";
						String op_id1 = "", op_id2 = "", op_id3 = "", op_id4 = "";
						// Starts at four options and loses one for each missing Answer 1 to 4. For
						// example, null Answer 3 and Answer 4 give 2. When the Answer object
						// itself is absent, the count stays at 4 with all options empty.
						int optionsFinal = 4;
						if (!_data.isNull("Answer")) {
							JSONObject ans = _data.getJSONObject("Answer");

							if (!ans.isNull("Answer 1")) {
								op1 = ans.getString("Answer 1");
							} else {
								optionsFinal = optionsFinal - 1;
							}
							if (!ans.isNull("Answer 2")) {
								op2 = ans.getString("Answer 2");
							} else {
								optionsFinal = optionsFinal - 1;
							}

							// A read error on Answer 3 also removes exactly one option, through
							// this flag.
							boolean _isNull = false;
							try {
								if (!ans.isNull("Answer 3")) {
									op3 = ans.getString("Answer 3");
								} else {
									optionsFinal = optionsFinal - 1;
								}

							} catch (Exception e1) {
								_isNull = true;
							}
							if (_isNull) {
								optionsFinal = optionsFinal - 1;
							}

							try {
								if (!ans.isNull("Answer 4")) {
									op4 = ans.getString("Answer 4");
								} else {
									optionsFinal = optionsFinal - 1;
								}
							} catch (Exception e1) {
								optionsFinal = optionsFinal - 1;
							}
							if (!ans.isNull("Answer Id 1")) {
								op_id1 = ans.getString("Answer Id 1");
							}
							if (!ans.isNull("Answer Id 2")) {
								op_id2 = ans.getString("Answer Id 2");
							}

							try {
								if (!ans.isNull("Answer Id 3")) {
									op_id3 = ans.getString("Answer Id 3");
								}
							} catch (Exception e1) {
							}
							try {
								if (!ans.isNull("Answer Id 4")) {
									op_id4 = ans.getString("Answer Id 4");
								}
							} catch (Exception e1) {
							}
						}

						// Each audience ratio is read on its own, and any that is missing or fails
						// stays "".
						String a_ratio1 = "", a_ratio2 = "", a_ratio3 = "", a_ratio4 = "";

						if (!_data.isNull("Audience Ratio")) {

							JSONObject ans = _data.getJSONObject("Audience Ratio");

							try {
								if (!ans.isNull("Audience Ratio1")) {
									a_ratio1 = ans.getString("Audience Ratio1");
								}
							} catch (Exception e1) {

							}

							try {
								if (!ans.isNull("Audience Ratio2")) {
									a_ratio2 = ans.getString("Audience Ratio2");
								}
							} catch (Exception e1) {

							}

							try {
								if (!ans.isNull("Audience Ratio3")) {
									a_ratio3 = ans.getString("Audience Ratio3");
								}
							} catch (Exception e1) {

							}

							try {
								if (!ans.isNull("Audience Ratio4")) {
									a_ratio4 = ans.getString("Audience Ratio4");
								}
							} catch (Exception e1) {

							}
						}
						QuizQuestions quizQuestion = new QuizQuestions();
						quizQuestion.setQuestionId(QuestionId);
						quizQuestion.setQuestion(Question);
						quizQuestion.setCorrectAnswer(CorrectAnswer);
						quizQuestion.setWebLink(web_link);
						boolean isHweb = false;
						if (web_link.equalsIgnoreCase("-")) {
							quizQuestion.setisHaveWebLink(false);
							isHweb = false;
						} else {
							quizQuestion.setisHaveWebLink(true);
							isHweb = true;
						}

						quizQuestion.setoption_one(op1);
						quizQuestion.setoption_two(op2);
						quizQuestion.setoption_three(op3);
						quizQuestion.setoption_four(op4);

						quizQuestion.setoption_one_id(op_id1);
						quizQuestion.setoption_two_id(op_id2);
						quizQuestion.setoption_three_id(op_id3);
						quizQuestion.setoption_four_id(op_id4);

						quizQuestion.setaud_rat_one(a_ratio1);
						quizQuestion.setaud_rat_two(a_ratio2);
						quizQuestion.setaud_rat_three(a_ratio3);
						quizQuestion.setaud_rat_four(a_ratio4);
						quizQuestion.setTotalQuizOptions(optionsFinal);

						// Play-progress fields start at zero or false, and the database insert
						// below writes the same starting values.
						quizQuestion.setTimePerQue(0);

						quizQuestion.setTimeCalSeconds(0L);
						quizQuestion.setUsedOptions(false);
						quizQuestion.setUserScoreTotal("0");
						quizQuestion.setUserScoreQue("0");
						quizQuestion.setUserScoreTime("0");
						dbHelp.insertQuisquestions(QuestionId, Question, CorrectAnswer, web_link, isHweb, op1, op2, op3, op4, op_id1, op_id2, op_id3,
								op_id4, a_ratio1, a_ratio2, a_ratio3, a_ratio4, optionsFinal, 0, "", "", "", "", "", false, 0);

						GeneralClass.QuestionItems.add(quizQuestion);
					}
				}
				return result;
			} catch (Exception e) {
				e.printStackTrace();
				return "extra";
			}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (pDialog != null) {
				pDialog.dismiss();
			}

			// A successful response with no questions starts no screen and shows no toast.
			if (Boolean.parseBoolean(result)) {
				if (GeneralClass.QuestionItems.size() > 0) {
					// MessageFlag comes from the last quiz-list fetch. When it is "on", the
					// message screen opens first with that content and image. Both screens get the
					// quiz position and the "SYSTEM" quiz kind.
					if (MessageFlag.equalsIgnoreCase("on")) {
						Intent inte = new Intent(AppHomeActivity.this, ShowMassage_Screen.class);
						inte.putExtra("QUIZTYPE", QUIZPOS);
						inte.putExtra("isWhichQuiz", "SYSTEM");
						inte.putExtra("MessageContent", MessageContent);
						inte.putExtra("MessageImage", MessageImage);
						startActivity(inte);
					} else {
						Intent inte = new Intent(AppHomeActivity.this, CountdownActivity.class);
						inte.putExtra("QUIZTYPE", QUIZPOS);
						inte.putExtra("isWhichQuiz", "SYSTEM");
						startActivity(inte);
					}

				}
			} else {
				Toast.makeText(getApplicationContext(), "" + sMessage, Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Resume is where logout actually runs: mClick sets the flag before opening the logout dialog,
	 * so the flag is found here when this screen returns to the front.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// The flag is cleared first so later resumes don't repeat the logout.
		if (GeneralClass.isFromLogoutUser) {
			GeneralClass.isFromLogoutUser = false;
			try {
				Session session = Session.getActiveSession();
				if (!session.isClosed()) {
					session.closeAndClearTokenInformation();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (GeneralClass.isHaveInternet) {
				new LogoutTask().execute();
			} else {
				GeneralClass.showToast("" + getResources().getString(R.string.notconnect), getApplicationContext());
			}
		}
	}

	/**
	 * Ends the session on the server. Local tables are wiped first, then the logout request is
	 * posted. Success clears the app login state and returns to the home screen.
	 */
	public class LogoutTask extends AsyncTask<Void, Void, String> {
		public String sMessage = "" + getResources().getString(R.string.notconnect_extra_p);
		MyProgressDialog pDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new MyProgressDialog(AppHomeActivity.this);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			// Table wipes happen before the network call, and a failure is only logged. So even
			// when the server logout then fails, the local data is already gone.
			try {
				dbHelp.deletedbTable();
				dbHelp.deleteQuizQuestion_master();
				dbHelp.deleteQuizTable_master();
				dbHelp.DeleteRankScoreTable();
				dbHelp.DeleteRankTable();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The request carries the user ID and the stored registration ID next to the fixed
			// logout parameters.
			GeneralClass.perameters.clear();
			GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.logout_param1, GeneralClass.logout_param_val1));
			GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.logout_param2, Pref.getString(GeneralClass.isUserID, "")));
			GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.logout_param3, GeneralClass.registrationId_));
			JSONObject jObj = GeneralClass.makeHttpRequest(GeneralClass.AppUrl, "POST", GeneralClass.perameters);
			String result = "extra";
			try {
				if (!jObj.isNull("result")) {
					result = jObj.getString("result");
				}

				// Unlike the quiz tasks, this task replaces the failure toast text with the
				// server's message when one is present.
				if (!jObj.isNull("message")) {
					sMessage = jObj.getString("message");
				}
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
			if (Boolean.parseBoolean(result)) {
				FooballApp.AppLogout();
				Intent homeIntent = new Intent(AppHomeActivity.this, HomeScreen.class);
				// CLEAR_TOP removes the activities above an existing home screen in the task.
				// finish() then closes this screen too.
				homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(homeIntent);
				finish();
			} else {
				Toast.makeText(getApplicationContext(), "" + sMessage, Toast.LENGTH_LONG).show();
			}
		}
	}
}
