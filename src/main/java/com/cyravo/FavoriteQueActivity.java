/*
 * Shows a user's favourite quiz questions, or the questions in their history, in an expandable
 * list, and lets the user delete selected favourites. Two tab buttons start background tasks that
 * post to the app server through GeneralClass.makeHttpRequest. Each task parses the JSON reply
 * into GeneralClass.FavQuesItem or HisQuesItem, then calls LoadUI to rebuild the shared header and
 * child lists with a new adapter. The delete button joins the ids of the selected rows into one
 * request and reloads the favourites on success. The selection lives in static fields, and each
 * request fills the shared GeneralClass.perameters list just before it is sent.
 */
package com.cyravo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.crittercism.app.Crittercism;
import com.cyravo.quiz.FavQuesItemClass;
import com.cyravo.quiz.GeneralClass;
import com.cyravo.quiz.UserHistory;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener only for the add-challenge image. The tab buttons and the delete
 * button get their own anonymous listeners in onCreate.
 */
public class FavoriteQueActivity extends ActionBarActivity implements View.OnClickListener{
	/**
	 * Holds one flag per row of the list currently shown. Each LoadUI rebuilds it with every flag
	 * false, and setDeleteButton counts the true entries.
	 */
	public static boolean[] checked;

	ExpandableListAdapter listAdapter;
	ExpandableListView expListView;

	private Button btn_fav_que;
	private Button btn_user_his;
	private Typeface Roboto_Regular;
	private ImageView btn_AddFriendChallange;
	private SharedPreferences prefManager;
	public static Button btn_delete ;
	/**
	 * These two lists hold the current selection. The delete handler reads Position[j] as an index
	 * into GeneralClass.FavQuesItem for each j below favourite's size, so both lists must stay the
	 * same length and in step.
	 */
	public static ArrayList<String> favourite = new ArrayList<String>();
	public static ArrayList<Integer> Position = new ArrayList<Integer>();
	public static ArrayList<Integer> Index = new ArrayList<Integer>();
	/**
	 * Rebuilt on every delete click as the comma-joined list of question ids to remove.
	 */
	static String DeleteQues_id = "";
	/**
	 * Records which list LoadUI last built: 1 for favourites, 2 for history.
	 */
	public int selected = 0;
	private ImageView btn_addf;
	private ImageView btn_back;
	private TextView text_nolist;
	private int OScurrentapiVersion;
	
	public Button btn_add ;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fav_screen);
		Crittercism.initialize(getApplicationContext(), ""
				+ FooballApp.crittercismID);

		{
			// The action bar shows only the custom actionbar_left_right layout. Title, logo and
			// home are turned off, so the action_title text set below is the only visible title.
			ActionBar actionBar = getSupportActionBar();
			actionBar.setCustomView(R.layout.actionbar_left_right);
			actionBar.setDisplayShowTitleEnabled(false);
			actionBar.setDisplayShowCustomEnabled(true);
			actionBar.setDisplayUseLogoEnabled(false);
			actionBar.setDisplayShowHomeEnabled(false);
		}
		{
			prefManager = PreferenceManager
					.getDefaultSharedPreferences(getApplicationContext());

			Roboto_Regular = Typeface.createFromAsset(getAssets(),
					"fonts/Roboto-Regular.ttf");
			((TextView) findViewById(R.id.action_title))
			.setText(""
					+ getResources().getString(
							R.string.favorite_question_p_));
			((TextView) findViewById(R.id.action_title))
			.setTypeface(Roboto_Regular);
			text_nolist=(TextView)findViewById(R.id.text_nolist);
			text_nolist.setTypeface(Roboto_Regular);
			OScurrentapiVersion = Build.VERSION.SDK_INT;
			btn_addf = (ImageView) findViewById(R.id.btn_addf);
			btn_addf.setImageResource(R.drawable.btn_app_add_que);

			btn_AddFriendChallange = (ImageView) findViewById(R.id.btn_AddFriendChallange);
			btn_AddFriendChallange.setOnClickListener(this);
			// favourite and Position are static, so a selection left by an earlier instance of
			// this screen would survive; they are emptied before the first load.
			favourite.clear();
			Position.clear();
			btn_delete=(Button)findViewById(R.id.btn_delete);
			btn_delete.setTypeface((Roboto_Regular));
			expListView = (ExpandableListView) findViewById(R.id.lvExp);
			expListView.setGroupIndicator(null);
			expListView.setChildIndicator(null);
			expListView.setChildDivider(getResources().getDrawable(android.R.color.darker_gray));
			expListView.setDivider(getResources().getDrawable(android.R.color.white));
			expListView.setDividerHeight(-1);


			btn_fav_que=(Button)findViewById(R.id.btn_fav_que);
			btn_user_his=(Button)findViewById(R.id.btn_user_his);
			btn_fav_que.setTypeface(Roboto_Regular);
			btn_user_his.setTypeface(Roboto_Regular);

			btn_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DeleteQues_id = "";

					// With no selection, no request is made and a fixed toast is shown instead.
					if(Position.size()>0)
					{
						Integer[] selected_item_array = Position.toArray(new Integer[0]);
						String[] selected_item_String_array = favourite.toArray(new String[0]);

						// Join the selected question ids into a comma-separated list
						for(int j=0;j<selected_item_String_array.length;j++){
							// For example, with Position [2, 5] and FavQuesItem entries at those
							// indices whose ids are 17 and 42, the loop builds "17,42".
							String j_val = GeneralClass.FavQuesItem.get(selected_item_array[j]).getQuestionId();
							if(j==0)
								DeleteQues_id = j_val;
							else
								DeleteQues_id = DeleteQues_id+","+j_val;
						}
						// The selection is cleared before the request is sent, so it is gone even
						// if the delete later fails.
						favourite.clear();

						Position.clear();
						String delFavQuesID = DeleteQues_id;

						// These three pairs are the whole request body.
						// DeleteFavQuesList.doInBackground sends GeneralClass.perameters as it
						// stands, so nothing may refill that shared list between here and that
						// call.
						GeneralClass.perameters.clear();
						GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.delFavParam1, GeneralClass.delFavParamVal1));
						GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.delFavParam2, delFavQuesID));
						GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.delFavParam3, prefManager.getString(GeneralClass.isUserID, "")));

						// When GeneralClass.isHaveInternet is false, the request is dropped with a
						// toast and the cleared selection is not restored.
						if (GeneralClass.isHaveInternet)
							new DeleteFavQuesList().execute();
						else
							GeneralClass.showToast(""+ getResources().getString(R.string.notconnect),
									getApplicationContext());
					}
					else{
						GeneralClass.showToast("Por favor seleccione perguntas", getApplicationContext());
					}
				}
			});
			
			expListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
				@Override
				public void onGroupExpand(int groupPosition) {
				}
			});

			expListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
				@Override
				public void onGroupCollapse(int groupPosition) {
				}
			});

			btn_fav_que.setTypeface(Roboto_Regular);
			btn_user_his.setTypeface(Roboto_Regular);
			// The orange background marks the active tab. Favourites start active, to match the
			// getFavQuestionDetail call at the end of onCreate.
			btn_fav_que.setBackgroundResource(R.drawable.app_home_btn_orange);
			btn_user_his.setBackgroundResource(R.drawable.app_home_btn_black);
			btn_fav_que.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Switching to favourites shows the delete button again before the reload. The
					// empty and failure paths hide it once the result is known.
					btn_delete.setVisibility(View.VISIBLE);
					btn_fav_que.setBackgroundResource(R.drawable.app_home_btn_orange);
					btn_user_his.setBackgroundResource(R.drawable.app_home_btn_black);
					getFavQuestionDetail();
				}
			});
			btn_user_his.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// History rows can't be deleted, so the delete button is hidden on this tab.
					btn_delete.setVisibility(View.GONE);
					btn_user_his.setBackgroundResource(R.drawable.app_home_btn_orange);
					btn_fav_que.setBackgroundResource(R.drawable.app_home_btn_black);
					getUserHistory();
				}
			});
		}
		getFavQuestionDetail();
	}
	
	/**
	 * Starts FetchHistoryList, or only shows the no-connection toast when the stored connectivity
	 * flag is false.
	 */
	protected void getUserHistory() {
		if (GeneralClass.isHaveInternet)
			new FetchHistoryList().execute();
		else
			GeneralClass.showToast("" + getResources().getString(R.string.notconnect),
					getApplicationContext());
	}


	/**
	 * Starts FetchFavQuesList, guarded by the same connectivity flag. This is also the reload step
	 * after a successful delete and in onRestart.
	 */
	private void getFavQuestionDetail() {
		if (GeneralClass.isHaveInternet)
			new FetchFavQuesList().execute();
		else
			GeneralClass.showToast("" + getResources().getString(R.string.notconnect),
					getApplicationContext());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_AddFriendChallange:
				startActivity(new Intent(getApplicationContext(), addQuizActivity.class));
				break;
	
			default:
				break;
		}
	}	
	
	/**
	 * Handles the back and add images by view id. The add path opens AddquestionActivity with the
	 * extra isFav set to "FAV"; an id matching neither check does nothing.
	 */
	public void mClick(View v) {
		if(v.getId()==R.id.btn_back){
			finish();
		}
		if(v.getId()==R.id.btn_addf){
			Intent i = new Intent(getApplicationContext(),AddquestionActivity.class);
			i.putExtra("isFav", "FAV");
			startActivity(i);
		}
	}
	
	/**
	 * Rebuilds the shared GeneralClass header and child lists from one source: value 1 reads
	 * FavQuesItem, value 2 reads HisQuesItem, and any other value only empties both lists. Each
	 * header is a question's text, and its children are the four option strings, added even when
	 * the item has fewer options. So empty strings from the parser can appear as children. A new
	 * adapter is built on every call.
	 */
	private void LoadUI(int value){
		selected = value;
		GeneralClass.listDataHeader.clear();
		GeneralClass.listDataChild.clear();
		
		if(value == 1){
			List<String> ans;
			if(GeneralClass.FavQuesItem.size() > 0){
				for(int j = 0; j < GeneralClass.FavQuesItem.size(); j++){
					GeneralClass.listDataHeader.add(GeneralClass.FavQuesItem.get(j).getQuestion());
				}

				ArrayList<String> mylist = new ArrayList<String>();
				// Sizes checked to the new header count with every flag false, which drops any
				// earlier selection.
				checked = new boolean[GeneralClass.listDataHeader.size()];
			
				for(int i = 0; i < GeneralClass.listDataHeader.size() ; i++){
					ans = new ArrayList<String>();
					
					ans.add(GeneralClass.FavQuesItem.get(i).getoption_one());
					ans.add(GeneralClass.FavQuesItem.get(i).getoption_two());
					ans.add(GeneralClass.FavQuesItem.get(i).getoption_three());
					ans.add(GeneralClass.FavQuesItem.get(i).getoption_four());
					
					// Child lists are keyed by the header text, so they are found by question
					// wording rather than by row position.
					GeneralClass.listDataChild.put(GeneralClass.listDataHeader.get(i), ans); // Header, Child data
					checked[0] = false;
				}
				listAdapter = new ExpandableListAdapter(FavoriteQueActivity.this, GeneralClass.listDataHeader, expListView, GeneralClass.listDataChild, value, true);

				expListView.setAdapter(listAdapter);
				expListView.setVisibility(View.VISIBLE);
				text_nolist.setVisibility(View.GONE);

			}
			else {
				// With no favourites, the list is replaced by the no-favourites text and delete is
				// hidden, since there is nothing to select.
				expListView.setVisibility(View.GONE);
			        text_nolist.setVisibility(View.VISIBLE);
			        text_nolist.setText(""+ getResources().getString(R.string.no_fav_que_p));
			        btn_delete.setVisibility(View.GONE);
			}
		}
		else if(value == 2){
			List<String> ans;
			
			if(GeneralClass.HisQuesItem.size() > 0){
				
				for(int j = 0; j < GeneralClass.HisQuesItem.size(); j++){
					GeneralClass.listDataHeader.add(GeneralClass.HisQuesItem.get(j).getQuestion());
				}
				
				ArrayList<String> mylist = new ArrayList<String>();
				checked = new boolean[GeneralClass.listDataHeader.size()];
			
				for(int i = 0; i < GeneralClass.listDataHeader.size() ; i++){
					ans = new ArrayList<String>();
					
					ans.add(GeneralClass.HisQuesItem.get(i).getoption_one());
					ans.add(GeneralClass.HisQuesItem.get(i).getoption_two());
					ans.add(GeneralClass.HisQuesItem.get(i).getoption_three());
					ans.add(GeneralClass.HisQuesItem.get(i).getoption_four());
					
					GeneralClass.listDataChild.put(GeneralClass.listDataHeader.get(i), ans); // Header, Child data
					checked[0] = false;
				}
				listAdapter = new ExpandableListAdapter(FavoriteQueActivity.this, GeneralClass.listDataHeader, expListView, GeneralClass.listDataChild, value, false);

				expListView.setAdapter(listAdapter);
				
				expListView.setVisibility(View.VISIBLE);
				text_nolist.setVisibility(View.GONE);
				// History rows are read-only here, so delete stays hidden even when rows exist.
				btn_delete.setVisibility(View.GONE);

			}
			else {
				expListView.setVisibility(View.GONE);
			        text_nolist.setVisibility(View.VISIBLE);
			        text_nolist.setText(""+ getResources().getString(R.string.no_fav_his_p));
			        btn_delete.setVisibility(View.GONE);
			}
			
		}
		
	}

	/**
	 * Acts only when GeneralClass.isRefreshFav is 1. In that case it resets the flag first,
	 * switches the tabs back to favourites and fetches them again. Because the flag is reset, a
	 * later return to the screen with the flag still at 0 does not fetch.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		if (GeneralClass.isRefreshFav == 1) {
			GeneralClass.isRefreshFav = 0;
			btn_delete.setVisibility(View.VISIBLE);
			btn_fav_que.setBackgroundResource(R.drawable.app_home_btn_orange);
			btn_user_his.setBackgroundResource(R.drawable.app_home_btn_black);
			getFavQuestionDetail();
		}
	}

	/**
	 * Counts the true entries of checked and shows delete only when at least one row is ticked.
	 * For checked {true, false, true} the count is 2 and the button is shown; when all flags are
	 * false it is hidden. The method needs LoadUI to have built checked first.
	 */
	public static void setDeleteButton(){
					int i,ii = 0;
					if(checked.length>0){
						for(i=0;i<checked.length;i++){
							if(checked[i])
								ii++;
						}
					}
					if(ii >0){
					btn_delete.setVisibility(View.VISIBLE);}
				   else
				   	btn_delete.setVisibility(View.GONE);
						
	}
	/**
	 * Loads the favourites off the UI thread behind a progress dialog that can't be cancelled and
	 * stays up until onPostExecute dismisses it.
	 */
	private class FetchFavQuesList extends AsyncTask<String, String, String> {
		public String sMessage = "Please Try Again";
		private MyProgressDialog pDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new MyProgressDialog(FavoriteQueActivity.this);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			FavQuesItemClass favQuestions;
			
			JSONObject _data;
			JSONArray DATA;
			
			// result stays "extra" unless the server sends one. Boolean.parseBoolean is true only
			// for "true" in any letter case, so "extra" counts as failure.
			String result = "extra";
			// These locals live across loop iterations. WebLink and the third and fourth answers,
			// ids and ratios are reset for each item; any other field missing from an item keeps
			// the value read for the item before it.
			String question = "", question_id = "", correctAnswer = "0", QuestionsAuthor ="", Answer_1 = "", Answer_2 = "", Answer_3 = "", Answer_4 = "";
			String Answer_Id_1 = "", Answer_Id_2 = "", Answer_Id_3 = "", Answer_Id_4 = "";
			String Audience_Ratio1 = "", Audience_Ratio2 = "", Audience_Ratio3 = "", Audience_Ratio4 = "";
			String WebLink = "";
			// The shared parameter list is cleared and refilled here, on the background thread,
			// right before the request.
			GeneralClass.perameters.clear();
			// LoadUI rebuilds checked with nothing ticked, so the selection made on the list
			// before this reload is cleared with it.
			FavoriteQueActivity.favourite.clear();
			FavoriteQueActivity.Position.clear();
			GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.fetchFavParam1, GeneralClass.fetchFavMethodVal));
			GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.fetchFavParam2, prefManager.getString(GeneralClass.isUserID,"")));
			
			JSONObject res = null;
			// If the reply is null, the isNull call below throws, and the inner catch returns
			// "extra". onPostExecute then shows the no-favourites text.
			res = GeneralClass.makeHttpRequest(GeneralClass.AppUrl, "POST", GeneralClass.perameters);
			try {
				int totalOptions = 4;
				try {
					if (!res.isNull("result")) {
						result = res.getString("result");
					}
				} catch (Exception ex) {
					return result;
				}
				// FavQuesItem is emptied only on a true result, so a failed fetch keeps the
				// earlier items in memory while the screen shows the empty text.
				if (Boolean.parseBoolean(result)) {
					GeneralClass.FavQuesItem.clear();
					if (Boolean.parseBoolean(result)) {
						// A missing Data array or a malformed entry throws a JSONException, which
						// is caught below. Entries parsed before the failure stay in FavQuesItem
						// while result becomes "extra".
						DATA = res.getJSONArray("Data");

						for (int i = 0; i < DATA.length(); i++) {
							_data = DATA.getJSONObject(i);
							// totalOptions starts again at 4 for every entry, so a count lowered
							// by the previous entry doesn't carry over.
							totalOptions = 4;
							Answer_3 = ""; Answer_4 = ""; Answer_Id_3 = ""; Answer_Id_4 = "";
							Audience_Ratio3 = ""; Audience_Ratio4 = "";
							if (!_data.isNull("Question")) {
								 question = _data.getString("Question");
							}
							
							if (!_data.isNull("Question Id")) {
								question_id = _data.getString("Question Id");
							}
							if (!_data.isNull("Web Link")) {
								 WebLink = _data.getString("Web Link");
							}
							else {
								 WebLink = "";
							}
							if (!_data.isNull("Questions Author")) {
								QuestionsAuthor = _data.getString("Questions Author");
							}
							if (!_data.isNull("Correct Answer")) {
								correctAnswer = _data.getString("Correct Answer");
							}							

							if (!_data.isNull("Answer")) {
								JSONObject _dataAnswerObj = _data.getJSONObject("Answer");

								if (!_dataAnswerObj.isNull("Answer Id 1")) {
									Answer_Id_1 = _dataAnswerObj.getString("Answer Id 1");
								}
								if (!_dataAnswerObj.isNull("Answer Id 2")) {
									Answer_Id_2 = _dataAnswerObj.getString("Answer Id 2");
									
								}
								
								// totalOptions drops by one for each of "Answer Id 3" and "Answer
								// Id 4" that is null, absent or unreadable. An entry with ids 1 to
								// 3 ends at 3, and one with only ids 1 and 2 ends at 2. An entry
								// with no Answer object keeps 4, and answer texts 3 and 4 never
								// change the count.
								try{
									if (!_dataAnswerObj.isNull("Answer Id 3")) {
										Answer_Id_3 = _dataAnswerObj.getString("Answer Id 3");
									}
									else{totalOptions = totalOptions - 1;}
									
								}catch(Exception e){totalOptions = totalOptions - 1;}
								try{
									if (!_dataAnswerObj.isNull("Answer Id 4")) {
										Answer_Id_4 = _dataAnswerObj.getString("Answer Id 4");
										}
									else{totalOptions = totalOptions - 1;}
									}catch(Exception e){totalOptions = totalOptions - 1;}
								if (!_dataAnswerObj.isNull("Answer 1")) {
									Answer_1 = _dataAnswerObj.getString("Answer 1");
								}
								if (!_dataAnswerObj.isNull("Answer 2")) {
									Answer_2 = _dataAnswerObj.getString("Answer 2");
								}
								// Failures reading the third and fourth answer texts are
								// swallowed, which leaves them at the empty strings set at the top
								// of the loop.
								try{
									if (!_dataAnswerObj.isNull("Answer 3")) {
										Answer_3 = _dataAnswerObj.getString("Answer 3");
									}
									}catch(Exception e){}
								try{
									if (!_dataAnswerObj.isNull("Answer 4")) {
										Answer_4 = _dataAnswerObj.getString("Answer 4");
									}
									}catch(Exception e){}
							}
							// Audience ratios 1 and 2 keep the previous entry's values when
							// absent, while ratios 3 and 4 fall back to empty.
							if (!_data.isNull("Audience Ratio")) {
								JSONObject _dataAudienceObj = _data.getJSONObject("Audience Ratio");

								if (!_dataAudienceObj.isNull("Audience Ratio1")) {
									Audience_Ratio1 = _dataAudienceObj.getString("Audience Ratio1");
								}
								if (!_dataAudienceObj.isNull("Audience Ratio2")) {
									Audience_Ratio2 = _dataAudienceObj.getString("Audience Ratio2");
								}
								try{
									if (!_dataAudienceObj.isNull("Audience Ratio3")) {
										Audience_Ratio3 = _dataAudienceObj.getString("Audience Ratio3");
									}
									}catch(Exception e){}
								try{
									if (!_dataAudienceObj.isNull("Audience Ratio4")) {
										Audience_Ratio4 = _dataAudienceObj.getString("Audience Ratio4");
									}
									}catch(Exception e){}
							}
							// Each entry gets a new FavQuesItemClass filled from the current
							// locals and is appended in server order. That order is the row index
							// that LoadUI and the delete handler use.
							favQuestions = new FavQuesItemClass();
							favQuestions.setQuestionId(question_id);
							favQuestions.setQuestion(question);
							favQuestions.setCorrectAnswer(correctAnswer);
							favQuestions.setoption_one(Answer_1);
							favQuestions.setoption_two(Answer_2);
							favQuestions.setoption_three(Answer_3);
							favQuestions.setoption_four(Answer_4);
							
							favQuestions.setoption_one_id(Answer_Id_1);
							favQuestions.setoption_two_id(Answer_Id_2);
							favQuestions.setoption_three_id(Answer_Id_3);
							favQuestions.setoption_four_id(Answer_Id_4);
							
							favQuestions.setaud_rat_one(Audience_Ratio1);
							favQuestions.setaud_rat_two(Audience_Ratio2);
							favQuestions.setaud_rat_three(Audience_Ratio3);
							favQuestions.setaud_rat_four(Audience_Ratio4);
							favQuestions.setTotalOptions(totalOptions);
							favQuestions.setQuestionsAuthor(QuestionsAuthor);
							favQuestions.setWeblink(WebLink);
							
							GeneralClass.FavQuesItem.add(favQuestions);
						}
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
				result = "extra";
			}
			return result;
		}

		/**
		 * Runs on the UI thread: it dismisses the dialog, then builds the list from FavQuesItem on
		 * a true result. Any other result shows the no-favourites text and hides delete.
		 */
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (pDialog != null)
				pDialog.dismiss();
			if (Boolean.parseBoolean(result)) {
				LoadUI(1);
			}
			else {
				expListView.setVisibility(View.GONE);
				text_nolist.setVisibility(View.VISIBLE);
				text_nolist.setText(""+ getResources().getString(R.string.no_fav_que_p));
				btn_delete.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Follows the same request-and-parse flow as FetchFavQuesList, using the history parameters,
	 * and fills GeneralClass.HisQuesItem with UserHistory objects.
	 */
	private class FetchHistoryList extends AsyncTask<String, String, String> {
		public String sMessage = "";
		private MyProgressDialog pDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new MyProgressDialog(FavoriteQueActivity.this);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			UserHistory HistoryQuestions;
			
			JSONObject _data;
			JSONArray DATA;

			String result = "extra";
			String question = "", question_id = "", correctAnswer = "", QuestionsAuthor ="", Answer_1 = "", Answer_2 = "", Answer_3 = "", Answer_4 = "";
			String Answer_Id_1 = "", Answer_Id_2 = "", Answer_Id_3 = "", Answer_Id_4 = "";
			String Audience_Ratio1 = "", Audience_Ratio2 = "", Audience_Ratio3 = "", Audience_Ratio4 = "";
			String WebLink = "";
			GeneralClass.perameters.clear();
			// Also clears the favourites selection, because the history list replaces the rows it
			// pointed to.
			FavoriteQueActivity.favourite.clear();
			FavoriteQueActivity.Position.clear();
			GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.his_que_Param1, GeneralClass.his_que_Param_Val1));
			GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.his_que_Param2, prefManager.getString(GeneralClass.isUserID,"")));
			
			JSONObject res = null;
			res = GeneralClass.makeHttpRequest(GeneralClass.AppUrl, "POST", GeneralClass.perameters);
			try {
				int totalOptions = 4;
				
				try {
					if (!res.isNull("result")) {
						result = res.getString("result");
					}
				} catch (Exception ex) {
					return result;
				}
				// Unlike the favourites parser, this clears HisQuesItem before the result is
				// checked, so a false result leaves it empty.
				GeneralClass.HisQuesItem.clear();
				if (Boolean.parseBoolean(result)) {
					DATA = res.getJSONArray("Data");

					for (int i = 0; i < DATA.length(); i++) {
						totalOptions = 4;
						Answer_3 = ""; Answer_4 = ""; Answer_Id_3 = ""; Answer_Id_4 = "";
						Audience_Ratio3 = ""; Audience_Ratio4 = "";
						_data = DATA.getJSONObject(i);
						
						if (!_data.isNull("Question")) {
							 question = _data.getString("Question");
						}
						
						if (!_data.isNull("Question Id")) {
							question_id = _data.getString("Question Id");
						}
						if (!_data.isNull("Web Link")) {
							 WebLink = _data.getString("Web Link");
						}
						else {
							 WebLink = "";
						}
						if (!_data.isNull("Correct Answer")) {
							correctAnswer = _data.getString("Correct Answer");
						}							
						if (!_data.isNull("Questions Author")) {
							QuestionsAuthor = _data.getString("Questions Author");
						}
						
						if (!_data.isNull("Answer")) {
							JSONObject _dataAnswerObj = _data.getJSONObject("Answer");

							if (!_dataAnswerObj.isNull("Answer Id 1")) {
								Answer_Id_1 = _dataAnswerObj.getString("Answer Id 1");
							}
							if (!_dataAnswerObj.isNull("Answer Id 2")) {
								Answer_Id_2 = _dataAnswerObj.getString("Answer Id 2");
								
							}
							
							// Counts options the same way as the favourites parser: 4, minus one
							// for each missing or unreadable third or fourth answer id.
							try{
								if (!_dataAnswerObj.isNull("Answer Id 3")) {
									Answer_Id_3 = _dataAnswerObj.getString("Answer Id 3");
								}
								else{totalOptions = totalOptions - 1;}
								
							}catch(Exception e){totalOptions = totalOptions - 1;}
							try{
								if (!_dataAnswerObj.isNull("Answer Id 4")) {
									Answer_Id_4 = _dataAnswerObj.getString("Answer Id 4");
									}
								else{totalOptions = totalOptions - 1;}
								}catch(Exception e){totalOptions = totalOptions - 1;}
							if (!_dataAnswerObj.isNull("Answer 1")) {
								Answer_1 = _dataAnswerObj.getString("Answer 1");
							}
							if (!_dataAnswerObj.isNull("Answer 2")) {
								Answer_2 = _dataAnswerObj.getString("Answer 2");
							}
							try{
								if (!_dataAnswerObj.isNull("Answer 3")) {
									Answer_3 = _dataAnswerObj.getString("Answer 3");
								}
								}catch(Exception e){}
							try{
								if (!_dataAnswerObj.isNull("Answer 4")) {
									Answer_4 = _dataAnswerObj.getString("Answer 4");
								}
								}catch(Exception e){}
						}
						if (!_data.isNull("Audience Ratio")) {
							JSONObject _dataAudienceObj = _data.getJSONObject("Audience Ratio");

							if (!_dataAudienceObj.isNull("Audience Ratio1")) {
								Audience_Ratio1 = _dataAudienceObj.getString("Audience Ratio1");
							}
							if (!_dataAudienceObj.isNull("Audience Ratio2")) {
								Audience_Ratio2 = _dataAudienceObj.getString("Audience Ratio2");
							}
							try{
								if (!_dataAudienceObj.isNull("Audience Ratio3")) {
									Audience_Ratio3 = _dataAudienceObj.getString("Audience Ratio3");
								}
								}catch(Exception e){}
							try{
								if (!_dataAudienceObj.isNull("Audience Ratio4")) {
									Audience_Ratio4 = _dataAudienceObj.getString("Audience Ratio4");
								}
								}catch(Exception e){}
						}
						
						HistoryQuestions = new UserHistory();
						HistoryQuestions.setQuestionId(question_id);
						HistoryQuestions.setQuestion(question);
						HistoryQuestions.setCorrectAnswer(correctAnswer);
						HistoryQuestions.setoption_one(Answer_1);
						HistoryQuestions.setoption_two(Answer_2);
						HistoryQuestions.setoption_three(Answer_3);
						HistoryQuestions.setoption_four(Answer_4);
						
						HistoryQuestions.setoption_one_id(Answer_Id_1);
						HistoryQuestions.setoption_two_id(Answer_Id_2);
						HistoryQuestions.setoption_three_id(Answer_Id_3);
						HistoryQuestions.setoption_four_id(Answer_Id_4);
						
						HistoryQuestions.setaud_rat_one(Audience_Ratio1);
						HistoryQuestions.setaud_rat_two(Audience_Ratio2);
						HistoryQuestions.setaud_rat_three(Audience_Ratio3);
						HistoryQuestions.setaud_rat_four(Audience_Ratio4);
						HistoryQuestions.setTotalOptions(totalOptions);
						HistoryQuestions.setQuestionsAuthor(QuestionsAuthor);
						HistoryQuestions.setWeblink(WebLink);
						
						GeneralClass.HisQuesItem.add(HistoryQuestions);
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
				result = "extra";
			}
			return result;
		}

		/**
		 * On failure only the list and the empty text are switched, because the history tab click
		 * has already hidden the delete button.
		 */
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (pDialog != null)
				pDialog.dismiss();
			if (Boolean.parseBoolean(result)) {
				LoadUI(2);
			}
			else {
				expListView.setVisibility(View.GONE);
			        text_nolist.setVisibility(View.VISIBLE);
			        text_nolist.setText(""+ getResources().getString(R.string.no_fav_his_p));
			}
		}
	}
	
	/**
	 * Sends the delete request prepared by the delete button's listener and builds no parameters
	 * of its own.
	 */
	private class DeleteFavQuesList extends AsyncTask<String, String, String> {
		/**
		 * Field initialisers run when the task is created on the UI thread. mMessage starts as the
		 * generic resource text and is replaced by any message the server returns.
		 */
		String mMessage = getResources().getString(R.string.notconnect_extra_p);
		private MyProgressDialog pDialog;
		String result = "FALSE";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new MyProgressDialog(FavoriteQueActivity.this);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			String result;
			// Catching Exception here covers a null or malformed reply as well as JSON errors, and
			// every failure path returns "extra".
			try {
				JSONObject res;
				res = GeneralClass.makeHttpRequest(GeneralClass.AppUrl, "POST", GeneralClass.perameters);
				result = "extra";
				if(!res.isNull("result")) {
					result = res.getString("result");
				}
				if(!res.isNull("message")) {
					mMessage = res.getString("message");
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
			if (pDialog != null)
				pDialog.dismiss();
			// A true result starts a new favourites fetch, which rebuilds the list without the
			// deleted rows. Otherwise the server's message, or the default text, is shown as a
			// toast, and the list stays as it was with the selection already cleared.
			if (Boolean.parseBoolean(result)) {
				getFavQuestionDetail();
			}
			else {
				GeneralClass.showToast(mMessage, getApplicationContext());
			}
		}
	}
}
