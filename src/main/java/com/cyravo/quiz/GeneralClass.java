/*
 * Holds app-wide static state for a quiz client: parameter names and method values for a
 * form-based web service at AppUrl, the signed-in user's fields, cached result lists and screen
 * flags. makeHttpRequest sends the given name/value pairs by POST or GET with connect and socket
 * timeouts, keeps the raw body in a shared static field and turns it into a JSONObject. It signals
 * a network failure through a shared flag and returns a fixed fallback object in that case.
 * Helpers check the connection type, validate names and email addresses, show toasts, pick a
 * random answer option and save a screenshot JPEG to external storage. Because the response body,
 * the parsed object and the failure flag are static, concurrent request calls share and overwrite
 * them.
 */
package com.cyravo.quiz;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.util.Patterns;
import android.view.View;
import android.widget.Toast;

import com.cyravo.FooballApp;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member except myMap is static, so a value set from one screen is seen by every other part
 * of the app for the life of the process.
 */
public class GeneralClass {

	/**
	 * Both start as null and nothing in this class assigns them, so they hold whatever other code
	 * last stored.
	 */
	public static Uri photoFileUri = null;
	public static File photoFile = null;

	public static String FLAG_custom = "custom";
	public static String FLAG_score_update = "score_update";
	public static String FLAG_quiz_invitation = "quiz_invitation";

	public static int isRefreshFav = 0;
	public static int isRefreshFav_ = 0;

	public static float rat1 = 0;
	public static float rat2 = 0;
	public static float rat3 = 0;
	public static float rat4 = 0;

	/**
	 * Session fields for the signed-in user; they start as empty strings and are not filled in
	 * this class.
	 */
	public static String UserId = "";
	public static String ClubName = "";
	public static String Name = "";
	public static String EmailId = "";
	public static String FbId = "";
	public static String ProfileImage = "";

	// For forgot password
	public static String forgot_pswd_param1 = "method";
	public static String forgot_pswd_param2 = "email";
	public static String forgot_pswd_method = "forgot_password";

	/**
	 * Unlike the session fields above, each of these holds its own field name as its value, so
	 * they are fixed labels, not user data.
	 */
	public static String temp_UserId = "temp_UserId";
	public static String temp_ClubName = "temp_ClubName";
	public static String temp_Name = "temp_Name";
	public static String temp_EmailId = "temp_EmailId";
	public static String temp_FbId = "temp_FbId";
	public static String temp_ProfileImage = "temp_ProfileImage";

	// App base url
	public static String AppUrl = "http://www.quizserver.example/web/webservices/index.php";

	// Base url for images
	public static String AppImagesUrl = "http://www.quizserver.example/web";

	// For Login
	public static String login_param1 = "method";
	/**
	 * Sent together with login_param_val1, giving a request such as
	 * method=login&email=...&password=...&device_id=....
	 */
	public static String login_param2 = "email";
	public static String login_param3 = "password";
	public static String login_param4 = "device_id";

	public static String login_param_val1 = "login";

	/**
	 * Starts as true and is not updated in this class; the connectivity helpers below compute a
	 * fresh answer on each call instead.
	 */
	public static boolean isHaveInternet = true;

	// Device id
	public static String DeviceImei = "";

	// Set when a request fails
	protected static boolean isConnectionTimeOut = false;

	// For Registration
	public static String reg_param1 = "method";
	/**
	 * Every request group in this class starts with a parameter named method whose value picks the
	 * server action; for this group that value is registration, held in reg_param_val1.
	 */
	public static String reg_param2 = "email";
	public static String reg_param3 = "password";
	public static String reg_param4 = "device_id";
	public static String reg_param5 = "club_id";
	public static String reg_param6 = "name";
	public static String reg_param7 = "profile_image";
	public static String reg_param8 = "fb_id";
	public static String reg_param9 = "profile_link";
	public static String reg_param_val1 = "registration";

	// For User Profile
	public static String upro_param1 = "method";
	public static String upro_param2 = "user_id";
	public static String upro_param_val1 = "profile_info";

	// For Update Profile
	public static String _upro_param1 = "method";
	public static String _upro_param2 = "email";
	public static String _upro_param3 = "newpassword";
	public static String _upro_param4 = "device_id";
	public static String _upro_param5 = "club_id";
	public static String _upro_param6 = "name";
	public static String _upro_param7 = "profile_image";
	public static String _upro_param8 = "user_id";
	public static String _upro_param_val1 = "update_profile";

	// For Check Is face id is Already in use
	public static String cfb_param1 = "method";
	public static String cfb_param2 = "fb_id";
	public static String cfb_param_val1 = "check_fbid";

	// For Logout
	public static String logout_param1 = "method";
	public static String logout_param2 = "user_id";
	public static String logout_param3 = "device_id";

	public static String logout_param_val1 = "logout";

	// For Quiz List
	public static String quizlist_param1 = "method";
	/**
	 * There is no quizlist_param_val2, so the user_id value is not fixed here; demoquiz and
	 * systemquiz are both sent as the string 1.
	 */
	public static String quizlist_param2 = "user_id";
	public static String quizlist_param3 = "demoquiz";
	public static String quizlist_param4 = "systemquiz";

	public static String quizlist_param_val1 = "quiz_list";
	public static String quizlist_param_val3 = "1";
	public static String quizlist_param_val4 = "1";

	// For Quiz Details
	public static String qdetails_param1 = "method";
	public static String qdetails_param2 = "quiz_id";
	public static String qdetails_param3 = "demoquiz_id";
	public static String qdetails_param4 = "user_id";
	public static String qdetails_param_val1 = "quiz_details";

	public static String demoquize = "demoquiz";

	// For submitfriend Request
	public static String addf_param1 = "method";
	public static String addf_param2 = "user_id";
	public static String addf_param3 = "email";
	public static String addf_param4 = "fb_id";
	public static String addf_param_val1 = "friend_request";

	// For getfriendlist
	public static String getf_param1 = "method";
	public static String getf_param2 = "user_id";
	public static String getf_param_val1 = "friends_list";

	// For get friend request list
	public static String getfreq_param1 = "method";
	public static String getfreq_param2 = "user_id";
	public static String getfreq_param_val1 = "friend_request_list";

	// For send feedback
	public static String sendfeed_param1 = "method";
	public static String sendfeed_param2 = "user_id";
	public static String sendfeed_param3 = "feedback";
	public static String sendfeed_param_val1 = "user_feedback";

	// For delete friend
	public static String delf_param1 = "method";
	public static String delf_param2 = "user_id";
	public static String delf_param3 = "friend_id";
	public static String delf_param_val1 = "delete_friends";

	// For Response friend request
	public static String freq_param1 = "method";
	public static String freq_param2 = "user_id";
	public static String freq_param3 = "friend_id";
	public static String freq_param4 = "flag";
	public static String freq_param_val1 = "accept_friend_request";

	// For Share Question
	public static String shareq_param1 = "method";
	/**
	 * This group names its user parameter user rather than user_id, as most other groups do, so
	 * the two names are not interchangeable.
	 */
	public static String shareq_param2 = "user";
	public static String shareq_param3 = "quiz_id";
	public static String shareq_param4 = "question_id";
	public static String shareq_param5 = "email";
	public static String shareq_param6 = "text";

	public static String shareq_param_val1 = "share_question";

	// For info (Help)
	public static String info_param1 = "method";
	public static String info_param_val1 = "info";

	// For Send Score
	public static String send_score_param1 = "method";
	/**
	 * After method come sixteen data parameter names for one answer submission, sent with
	 * method=user_answer from send_score_param_val1.
	 */
	public static String send_score_param2 = "user_id";
	public static String send_score_param3 = "quiz_id";
	public static String send_score_param4 = "question_id";
	public static String send_score_param5 = "answer_id";
	public static String send_score_param6 = "time";
	public static String send_score_param7 = "helper";
	public static String send_score_param8 = "totalscore";

	public static String send_score_param9 = "best_time";
	public static String send_score_param10 = "correct_answer";
	public static String send_score_param11 = "continues5";
	public static String send_score_param12 = "continues3";
	public static String send_score_param13 = "max_in_row";
	public static String send_score_param14 = "penalty_used";
	public static String send_score_param15 = "penalty_score";
	public static String send_score_param16 = "total_time_for_quiz";

	public static String send_score_param17 = "correct_score";
	public static String send_score_param18 = "time_score";

	public static String send_score_param_val1 = "user_answer";

	// For Add_favroutie
	public static String add_fav_param1 = "method";
	public static String add_fav_param_val1 = "add_favourites";
	public static String add_fav_param2 = "user_id";
	public static String add_fav_param3 = "question_id";
	public static String add_fav_param4 = "quiz_id";

	// For fetch Favroutie
	public static String fetchFavParam1 = "method";
	public static String fetchFavParam2 = "user_id";
	public static String fetchFavMethodVal = "fetch_favourites";

	public static String his_que_Param1 = "method";
	public static String his_que_Param2 = "user_id";
	public static String his_que_Param_Val1 = "question_history";

	// For delete favourite question

	public static String delFavParam1 = "method";
	public static String delFavParam2 = "question_id";
	public static String delFavParam3 = "user_id";
	public static String delFavParamVal1 = "delete_favourites_question";

	// For add user question

	public static String addQues_param1 = "method";
	public static String addQues_param2 = "user_id";
	public static String addQues_param3 = "question";
	public static String addQues_param4 = "answer1";
	public static String addQues_param5 = "answer2";
	public static String addQues_param6 = "answer3";
	public static String addQues_param7 = "answer4";
	public static String addQues_param8 = "correct_answer";
	public static String addQuesMethodVal = "question_insert";

	// for Create my quiz

	public static String myquiz_param_1 = "method";
	public static String myquiz_param_2 = "user_id";
	public static String myquiz_param_3 = "user";
	public static String myquiz_param_4 = "quiz_name";
	public static String myquiz_param_5 = "time_per_question";
	public static String myquiz_param_6 = "question_id";
	public static String myquiz_param_7 = "friend_email";
	public static String myquiz_param_8 = "friend_fbid";

	public static String myquiz_param_val_1 = "myquiz";

	// For myInvitation
	public static String myinv_param1 = "method";
	public static String myinv_param2 = "user_id";
	public static String myinv_param_val1 = "quiz_invitation_list";

	// For myCreateQuiz List
	public static String myquiz_list_param1 = "method";
	public static String myquiz_list_param2 = "user_id";
	public static String myquiz_list_val1 = "myquiz_list";

	public static String rate_quiz_param1 = "method";
	public static String rate_quiz_param2 = "user_id";
	public static String rate_quiz_param3 = "rating";
	public static String rate_quiz_param4 = "quiz_id";
	public static String rate_quiz_val1 = "quiz_rate";

	// For myCreateQuiz List details
	public static String myquiz_detail_param1 = "method";
	public static String myquiz_detail_param2 = "user_id";
	public static String myquiz_detail_param3 = "user";
	public static String myquiz_detail_param4 = "quiz_id";
	public static String myquiz_detail_val1 = "myquiz_score";

	// For Min and Max
	public static String minmax_param1 = "method";
	public static String minmax_val1 = "time_list";

	// For Compare_Friend
	public static String compare_friend_param1 = "method";
	public static String compare_friend_param2 = "user_id";
	public static String compare_friend_param3 = "friend_id";
	public static String compare_friend_val1 = "friend_score_comparisions";

	// For Compare_Clubes
	public static String compare_clubes_param1 = "method";
	public static String compare_clubes_val1 = "club_score";

	// For View Friend Badges
	public static String viewBadges_friend_param1 = "method";
	public static String viewBadges_friend_param2 = "user_id";
	public static String viewBadges_friend_param3 = "friend_id";
	public static String viewBadges_friend_val1 = "user_friend_scoredetails";

	// For All Quiz
	public static String all_quiz_param1 = "method";
	public static String all_quiz_param2 = "user_id";
	public static String all_quiz_val1 = "user_completed_quiz";

	// For Download Score
	public static String get_score_param1 = "method";
	public static String get_score_param2 = "user_id";
	public static String get_score_param3 = "quiz_id";
	public static String get_score_val1 = "future_quiz_score_generate";

	// App Term And Condition
	public static String AppTermConditions = "AppTermConditions";
	/**
	 * From here on, the strings again equal their own field names and act as fixed labels rather
	 * than values.
	 */
	public static String notificationID = "notificationID";

	public static String isUserLogin = "isUserLogin";

	public static String isUserName = "isUserName";
	public static String isUserEmail = "isUserEmail";
	public static String isUserPswd = "isUserPswd";
	public static String isUserID = "isUserID";
	public static String isUserImage = "isUserImage";
	public static String isFbLogin = "isFbLogin";
	public static String isFbLoginShare = "isFbLoginShare";
	public static String isFbID = "isFbID";

	public static boolean isRefreshFriends = false;

	// Is Quiz Run
	public static String isQuizRun = "isQuizRun";

	// que last time
	public static String QueLastTime = "QueLastTime";
	public static String QuizLastTime = "QuizLastTime";

	public static String QuizLastTimeSecond = "QuizLastTimeSecond";

	// export folder image
	public static String isExportImagePath = "isExportImagePath";

	// quiz save
	public static String isSavequiz = "isSavequiz";
	public static String isSavequiz_id = "isSavequiz_id";
	public static String isSaveuser_id = "isSaveuser_id";
	public static String isSavequestion_id = "isSavequestion_id";

	// Check use Fifty Options
	public static String isUsedFOptions = "isUsedFOptions";
	public static String isUsedFOptionsquiz_id = "isUsedFOptionsquiz_id";
	public static String isUsedFOptions_uid = "isUsedFOptions_uid";

	// Check use Audience Options
	public static String isUsedAOptions = "isUsedAOptions";
	public static String isUsedAOptionsquiz_id = "isUsedAOptionsquiz_id";
	public static String isUsedAOptions_uid = "isUsedAOptions_uid";

	// save temp quiz
	public static String isTempQuizSaveName = "isTempQuizSaveName";
	public static String isTempQuizSaveTime = "isTempQuizSaveTime";
	public static String isTempQuizSavePos = "isTempQuizSavePos";
	public static String isTempQuizSaveQuestion = "isTempQuizSaveQuestion";

	// use min max time per question
	public static String min_time_per_question = "min_time_per_question";
	public static String max_time_per_question = "max_time_per_question";

	public static String Total_F_Request = "Total_F_Request";

	public static String Total_Q_Invitation = "Total_Q_Invitation";

	// To Share Question
	public static String Share_QUE_QUE_ID = "Share_QUE_QUE_ID";
	public static String Share_QUE_currentQue = "Share_QUE_currentQue";
	public static String Share_QUE_QUIZ_ID = "Share_QUE_QUIZ_ID";

	// use for help screen dynamic set
	public static String HELP_SCREEN_APP_HOME = "HELP_SCREEN_APP_HOME";
	public static String HELP_SCREEN_QUIZ_HOME = "HELP_SCREEN_QUIZ_HOME";

	// challenge name and allow time per question
	public static String temp_challenge_name = "temp_challenge_name";
	public static String temp_challenge_allowtime = "temp_challenge_allowtime";

	public static String temp_challenge_QID = "temp_challenge_QID";
	public static String temp_challenge_FID = "temp_challenge_FID";
	public static String temp_challenge_FacebookID = "temp_challenge_FacebookID";

	// Perameter use By Array

	public static ArrayList<NameValuePair> perameters = new ArrayList<NameValuePair>();

	// For Registration Perameters
	public static ArrayList<NameValuePair> perameters_reg = new ArrayList<NameValuePair>();

	/**
	 * Screen-state flags, all false at start; being static, each stays set until some code clears
	 * it.
	 */
	public static boolean isOpenFifty = false;
	public static boolean isAudiancePoll = false;
	public static boolean isDeleteFriend = false;
	public static boolean isFromUserChallenges = false;

	public static boolean isFromLogoutUser = false;

	public static boolean isSubmitRatings = false;

	public static boolean isSaveQuiz = false;

	
	public static boolean usScoreUpdateNotification = false;

	// Array For Club
	public static ArrayList<QlubList> clubsItems = new ArrayList<QlubList>();

	/**
	 * Shared result lists created once per process; since ArrayList.add appends, code that refills
	 * one must clear it first or old rows remain.
	 */
	public static ArrayList<UserRank> RankItems = new ArrayList<UserRank>();

	public static ArrayList<Quizdetails> items = new ArrayList<Quizdetails>();

	public static ArrayList<QuizQuestions> QuestionItems = new ArrayList<QuizQuestions>();

	public static ArrayList<MyInvitations> invitationsItems = new ArrayList<MyInvitations>();

	public static ArrayList<MyQuizList> MyQuizListItems = new ArrayList<MyQuizList>();

	public static ArrayList<MyQuizListRank> MyQuizListRankItems = new ArrayList<MyQuizListRank>();

	public static ArrayList<ClubesCompare> CompareClubesItems = new ArrayList<ClubesCompare>();

	public static ArrayList<MyAllQuiz> myAllQuizItems = new ArrayList<MyAllQuiz>();

	public static int myQuizDetailSort = 0;

	// Make final object for expandablelistview
	public static HashMap<String, List<Integer>> totalopfav = new HashMap<String, List<Integer>>();
	/**
	 * listDataHeader holds header strings and listDataChild maps each header to its child strings,
	 * so a header missing from the map yields null when its children are looked up.
	 */
	public static List<String> listDataHeader = new ArrayList<String>();
	public static HashMap<String, List<String>> listDataChild = new HashMap<String, List<String>>();

	// Get Favorite Items

	public static List<String> favQuesListItem = new ArrayList<String>();

	public static HashMap<String, List<String>> FavAnwersItem = new HashMap<String, List<String>>();

	// HistoryQuesItem

	public static ArrayList<UserHistory> HisQuesItem = new ArrayList<UserHistory>();

	public static ArrayList<FavQuesItemClass> FavQuesItem = new ArrayList<FavQuesItemClass>();

	// Get Connection Time Out
	static int timeoutConnection = 3000;
	// Set Socket Time Out

	static int timeoutSocket = 5000;

	// for Responce
	private static String responseBody;

	// FOR JSON Parshing

	private static JSONObject jObj = null;

	/**
	 * Codes returned by getConnectivityStatus; 0 also covers any active network type other than
	 * Wi-Fi or mobile.
	 */
	public static int TYPE_WIFI = 1;
	public static int TYPE_MOBILE = 2;
	public static int TYPE_NOT_CONNECTED = 0;

	public static int progress = 0;

	public static String registrationId_ = "";

	/**
	 * The only instance field; every method here is static, so it is reachable only through a
	 * GeneralClass instance.
	 */
	HashMap<Integer, UserRank> myMap = new HashMap<Integer, UserRank>();

	// This is new method for webservice
	public static JSONObject makeHttpRequest(String url, String method,
			List<NameValuePair> params) {

		// Sends params as a form-encoded POST body or as a query string on a GET, then parses the
		// reply; the caller always gets a non-null JSONObject back. A reply that is not a JSON
		// object yields an empty object, and any caught network error yields
		// {"k2":{"DATA":"NOTFOUND"}}, which callers can test for instead of catching exceptions.
		try {

			// TCP parameters
			HttpParams httpParameters = new BasicHttpParams();
			// Connecting gives up after 3000 ms and reading after 5000 ms without data, so an
			// unresponsive server ends in the IOException branch rather than blocking
			// indefinitely.
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					timeoutConnection);
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

			// method selects the branch; a value that takes neither branch sends no request, and
			// responseBody keeps what the previous call stored.
			if (method == "POST") {
				// Making HTTP Request
				DefaultHttpClient httpClient = new DefaultHttpClient(
						httpParameters);
				HttpPost httpPost = new HttpPost(url);
				// UrlEncodedFormEntity encodes the pairs as a=b&c=d in the body; its constructor
				// can throw UnsupportedEncodingException, which is caught below.
				httpPost.setEntity(new UrlEncodedFormEntity(params));

				HttpResponse httpResponse = httpClient.execute(httpPost);
				HttpEntity httpEntity = httpResponse.getEntity();
				// Stored in the static responseBody, which the parse step after the try block
				// reads.
				responseBody = EntityUtils.toString(httpEntity);
			} else if (method == "GET") {
				// request method is GET
				DefaultHttpClient httpClient = new DefaultHttpClient(
						httpParameters);
				// For GET the same pairs are UTF-8 encoded onto the URL, so a single pair
				// method=info turns AppUrl into index.php?method=info.
				String paramString = URLEncodedUtils.format(params, "utf-8");
				url += "?" + paramString;
				HttpGet httpGet = new HttpGet(url);

				HttpResponse httpResponse = httpClient.execute(httpGet);
				HttpEntity httpEntity = httpResponse.getEntity();
				responseBody = EntityUtils.toString(httpEntity);

			}

		} catch (UnsupportedEncodingException e) {

			// Each failure branch sets the shared flag, which sends control to the fallback branch
			// below instead of parsing.
			isConnectionTimeOut = true;

			e.printStackTrace();
		} catch (ClientProtocolException e) {

			isConnectionTimeOut = true;
			e.printStackTrace();
		} catch (IOException e) {

			isConnectionTimeOut = true;
			e.printStackTrace();
		}

		// try parse the string to a JSON object

		if (isConnectionTimeOut == false) {

			// Starting from an empty object means a body that does not parse still gives the
			// caller a usable, empty result.
			jObj = new JSONObject();
			// isJSONValid parses once only to test the body; it is then parsed a second time to
			// build the object that is returned.
			if (isJSONValid(responseBody)) {

				try {
					jObj = new JSONObject(responseBody);
				} catch (JSONException e) {
				}

			}

			return jObj;

		}

		else {

			// Fallback shape: key k2 holding {DATA: NOTFOUND}, so callers detect a failed request
			// by reading this nested value.
			JSONObject jb = new JSONObject();
			try {
				JSONObject j2 = new JSONObject();
				j2.put("DATA", "NOTFOUND");

				jb.put("k2", j2);
			} catch (Exception e) {
				e.printStackTrace();
			}

			jObj = jb;
			// The flag is cleared here so the next call starts clean; without this, every later
			// request would return the fallback even after the network recovers.
			isConnectionTimeOut = false;

			return jObj;

		}

	}

	// OLD Logic

	public static JSONObject _makeHttpRequest(String url, String method,
			List<NameValuePair> params) {

		// Same request steps as makeHttpRequest but with the client's default timeouts and no
		// failure flag. responseBody is cleared first, so a failed request leaves an empty string;
		// parsing it throws JSONException, and the method returns an empty JSONObject.
		responseBody = "";
		try {

			if (method == "POST") {
				// Making HTTP Request
				DefaultHttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(url);
				httpPost.setEntity(new UrlEncodedFormEntity(params));

				HttpResponse httpResponse = httpClient.execute(httpPost);
				HttpEntity httpEntity = httpResponse.getEntity();
				responseBody = EntityUtils.toString(httpEntity);
			} else if (method == "GET") {
				// request method is GET
				DefaultHttpClient httpClient = new DefaultHttpClient();
				String paramString = URLEncodedUtils.format(params, "utf-8");
				url += "?" + paramString;
				HttpGet httpGet = new HttpGet(url);

				HttpResponse httpResponse = httpClient.execute(httpGet);
				HttpEntity httpEntity = httpResponse.getEntity();
				responseBody = EntityUtils.toString(httpEntity);

			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// try parse the string to a JSON object
		jObj = new JSONObject();
		try {
			jObj = new JSONObject(responseBody);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jObj;
	}

	/**
	 * Only the JSONObject constructor is tried, so a JSON array such as [1] or plain text returns
	 * false just as malformed JSON does.
	 */
	public static boolean isJSONValid(String test) {
		try {
			new JSONObject(test);
		} catch (JSONException ex) {
			return false;
		}
		return true;
	}

	// This methos chaeck Intenet is avaliable or not

	public static int getConnectivityStatus(Context context) {
		// No active network and any active type other than Wi-Fi or mobile, such as Ethernet, both
		// fall through to TYPE_NOT_CONNECTED (0).
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		if (null != activeNetwork) {
			if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI)
				return TYPE_WIFI;

			if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE)
				return TYPE_MOBILE;
		}
		return TYPE_NOT_CONNECTED;
	}

	/**
	 * Maps the code from getConnectivityStatus to true for 1 or 2 and false for 0; isConnected
	 * starts false, so any other code also gives false.
	 */
	public static boolean getConnectivityStatusString(Context context) {
		int conn = GeneralClass.getConnectivityStatus(context);

		boolean isConnected = false;
		if (conn == GeneralClass.TYPE_WIFI) {
			isConnected = true;
		} else if (conn == GeneralClass.TYPE_MOBILE) {
			isConnected = true;
		} else if (conn == GeneralClass.TYPE_NOT_CONNECTED) {
			isConnected = false;
		}
		return isConnected;
	}

	// Check that the value has only letters, spaces and underscores

	public static boolean charvalidition(String value2) {

		// Each character is matched on its own against ASCII letters, space and underscore. flag1
		// becomes 1 on a match, and the loop stops at the first miss with flag1 at 0. Example:
		// Real_Madrid returns true, while R2 stops at 2 and returns false, and so does a string
		// holding an accented letter. An empty string never enters the loop, leaves flag1 at 0 and
		// returns false; a null value throws NullPointerException at value2.length().
		int flag1 = 0;
		for (int i = 0; i < value2.length(); i++) {
			Pattern pattern = Pattern.compile("[ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz _]*");
			Matcher matcher = pattern.matcher(String.valueOf(value2.charAt(i)));
			if (matcher.matches()) {
				flag1 = 1;
			} else {
				flag1 = 0;
				break;
			}
		}
		if (flag1 == 1) {
			return true;
		} else {
			return false;
		}
	}

	// preety email extension check
	public static boolean validEmail(String email) {
		// Uses Android's built-in Patterns.EMAIL_ADDRESS with matches(), so the whole string must
		// fit the pattern and leading or trailing spaces make it fail.
		Pattern pattern = Patterns.EMAIL_ADDRESS;
		return pattern.matcher(email).matches();
	}

	// showToast

	public static void showToast(String text, Context con) {

		// Prepending an empty string turns a null text into the word null rather than passing null
		// to makeText.
		Toast.makeText(con, "" + text, Toast.LENGTH_LONG).show();

	}

	/**
	 * Appends perameters to url after a ? exactly as given, so they must already be in query form;
	 * for example, method=info gives url?method=info. The raw body is returned, and on any
	 * exception the trace is printed and an empty string comes back, so an empty reply and a
	 * failure look the same to the caller.
	 */
	public static String callHttoGet(String url, String perameters) {

		String responseBody = "";

		try {

			DefaultHttpClient httpClient = new DefaultHttpClient();

			String encodeperameters = URLEncoder.encode(perameters, "UTF-8");

			url = url + "?" + perameters;

			System.out.println("url is" + url);

			HttpGet httpGet = new HttpGet(url);

			HttpResponse httpResponse = httpClient.execute(httpGet);
			HttpEntity httpEntity = httpResponse.getEntity();
			responseBody = EntityUtils.toString(httpEntity);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return responseBody;
	}

	// Find Random Value

	public static int randInt(int[] array, int Correctans) {

		// Draws a random index into array and, if it equals Correctans, draws again, at most
		// twice; the third draw is kept even if it still matches. Correctans is compared with the
		// index, not with the array's values. Example: for a 4-element array with Correctans 2,
		// array[2] still comes back with probability 1/4 × 1/4 × 1/4 = 1/64. An empty array makes
		// nextInt(0) throw IllegalArgumentException.
		Random ranGen = new Random();
		int randomNum = ranGen.nextInt(array.length);

		if (randomNum == Correctans) {// Check for randomnumer same as
										// correctans
			randomNum = ranGen.nextInt(array.length);

		}

		if (randomNum == Correctans) {// Check for randomnumer same as
										// correctans
			randomNum = ranGen.nextInt(array.length);

		}

		return array[randomNum];

	}

	// Capture a screenshot of the view and save it as a JPEG

	public static void SaveScreenSort(View rootView, Context con) {

		// Save Photo Start

		String _mPath = Environment.getExternalStorageDirectory().toString()
				+ "/" + "Football_Quiz";
		// Writes a JPEG of the whole window to the Football_Quiz folder under external storage,
		// named image- followed by the current time in milliseconds; isSavePhoto tracks whether
		// the write succeeded.
		boolean isSavePhoto = true;
		File f = new File(_mPath);
		// If the folder cannot be made, opening the FileOutputStream below throws
		// FileNotFoundException and the export step is skipped.
		if (!f.exists()) {
			f.mkdirs();
		}
		String mImage;
		mImage = _mPath + "/image-" + System.currentTimeMillis() + ".jpg";

		// getRootView climbs to the top of the view hierarchy, so the image covers the whole
		// window, not just rootView.
		View v1 = rootView.getRootView();

		// The drawing cache is enabled only long enough to copy it; the bitmap from createBitmap
		// is the one compressed after the cache is turned off again.
		v1.setDrawingCacheEnabled(true);
		Bitmap bitmap = Bitmap.createBitmap(v1.getDrawingCache());
		v1.setDrawingCacheEnabled(false);

		File imageFile = new File(mImage);

		try {
			OutputStream fout = new FileOutputStream(imageFile);
			// 90 is the JPEG quality on the 0 to 100 scale.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fout);
			fout.flush();
			fout.close();
		} catch (FileNotFoundException e) {
			// Either failure clears isSavePhoto, so the file path is not passed on below.
			isSavePhoto = false;
			e.printStackTrace();
		} catch (IOException e) {
			isSavePhoto = false;
			e.printStackTrace();
		}

		// Only when no exception occurred is the image path handed to FooballApp.SaveExport.
		if (isSavePhoto == true) {

			FooballApp.SaveExport(imageFile.toString());

		}

		// Save Photo ends

	}

}
