/*
 * Loads the user's favourite questions from the server in a background task and shows each
 * question as an expandable group with its four answer options as children. The fetched items go
 * into the shared GeneralClass.FavQuesItem list, and row positions index both that list and the
 * static checked array. LoadUI sizes checked to the list and re-ticks rows from positions saved in
 * preferences. The Next button turns the ticked rows into comma-separated question ids and
 * positions, saves both and opens Add_friend_challange. Fetching runs from onCreate, and again
 * from onRestart when GeneralClass.isRefreshFav_ is 1.
 */
package com.cyravo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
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

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteQueActivityChallenge extends ActionBarActivity implements
		View.OnClickListener {
	/**
	 * FONT TYPE
	 **/
	private Typeface Roboto_Bold;
	private Typeface Roboto_Regular;
	/**
	 * DECLARATIONS FOR THE LISTVIEW
	 **/

	String DeleteQues_id = "";
	ExpandableListAdapterChallenge listAdapter;
	ExpandableListView expListView;
	Button btn_add, btn_next;
	private ImageView btn_addf;
	private TextView text_nolist;
	private int OScurrentapiVersion;
	private SharedPreferences prefManager;
	public static ArrayList<String> favourite = new ArrayList<String>();
	/**
	 * One selection flag per question row, at the same index as GeneralClass.FavQuesItem and
	 * GeneralClass.listDataHeader; LoadUI replaces it with an array of the list's size.
	 */
	public static boolean[] checked;
	public static ArrayList<Integer> Position = new ArrayList<Integer>();
	public static ArrayList<Integer> Index = new ArrayList<Integer>();

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fav_screen_for_challange);
		Crittercism.initialize(getApplicationContext(), "" + FooballApp.crittercismID);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setCustomView(R.layout.actionbar_back_user_profile);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);

		/** INITIALIZING VARIABLES **/
		prefManager = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());

		Roboto_Regular = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Regular.ttf");
		Roboto_Bold = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Bold.ttf");
		OScurrentapiVersion = android.os.Build.VERSION.SDK_INT;

		((TextView) findViewById(R.id.action_title)).setText(""
				+ getResources().getString(R.string.favorite_question_p_));
		((TextView) findViewById(R.id.action_title))
				.setTypeface(Roboto_Regular);
		((TextView) findViewById(R.id.btn_back)).setTypeface(Roboto_Regular);

		btn_addf = (ImageView) findViewById(R.id.btn_addf);
		btn_addf.setImageResource(R.drawable.btn_app_add_que);

		text_nolist = (TextView) findViewById(R.id.text_nolist);
		text_nolist.setTypeface(Roboto_Regular);
		text_nolist.setVisibility(View.GONE);
		// These static fields outlive any one instance, so they are reset here; a zero-length
		// checked makes the Next button report no selection until data has loaded.
		favourite.clear();
		Position.clear();
		checked = new boolean[0];

		btn_next = (Button) findViewById(R.id.btn_next);
		btn_next.setTypeface(Roboto_Regular);
		expListView = (ExpandableListView) findViewById(R.id.lvExp);

		// this code required if you have custom group indicator
		expListView.setGroupIndicator(null);
		// this code required if you have custom child indicator
		expListView.setChildIndicator(null);
		expListView.setChildDivider(getResources().getDrawable(
				android.R.color.darker_gray));

		expListView.setDivider(getResources().getDrawable(
				android.R.color.white));
		expListView.setDividerHeight(-1);

		// Collects the index of every true entry in checked: for checked = {true, false, true},
		// SelectPos becomes [0, 2], the saved ids read "idOfRow0,idOfRow2" and the saved positions
		// "0,2".
		btn_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean hasSelection = false;
				final ArrayList<Integer> SelectPos = new ArrayList<Integer>();
				SelectPos.clear();

				for (int i = 0; i < checked.length; i++) {
					if (checked[i]) {
						hasSelection = true;
						SelectPos.add(i);
					}
				}

				if (hasSelection) {

					if (SelectPos.size() > 0) {
						String selected_question_id = "";
						String que_poss = "";
						for (int i = 0; i < SelectPos.size(); i++) {
							// A row index from checked is used directly as an index into
							// FavQuesItem, which relies on LoadUI having sized checked from that
							// same list.
							String qid = GeneralClass.FavQuesItem.get(
									SelectPos.get(i)).getQuestionId();
							selected_question_id += qid;
							que_poss += SelectPos.get(i);

							// The separator is added after every entry except the last, so neither
							// string ends with a comma.
							if (i < SelectPos.size() - 1) {
								selected_question_id += ",";
								que_poss += ",";
							}
						}
						SharedPreferences.Editor editor = prefManager.edit();
						editor.putString(GeneralClass.temp_challenge_QID,
								selected_question_id);
						// This positions string is what LoadUI reads back through
						// getSelectedAnswers to restore the ticks when the list is rebuilt.
						editor.putString(GeneralClass.isTempQuizSaveQuestion,
								que_poss);
						// commit writes synchronously and returns only after the values are
						// stored.
						editor.commit();
						startActivity(new Intent(getApplicationContext(),
								Add_friend_challange.class));
					} else {
						GeneralClass.showToast(
								"por favor selecione perguntas",
								getApplicationContext());
					}
				} else {
					GeneralClass.showToast("por favor selecione perguntas",
							getApplicationContext());
				}

			}
		});

		expListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

			@Override
			public void onGroupExpand(int groupPosition) {
			}

		});

		expListView
				.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

					@Override
					public void onGroupCollapse(int groupPosition) {
					}

				});
		((TextView) findViewById(R.id.btn_back))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}

				});

		// preparing list data
		getFavQuestionDetail();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * The fetch starts only when the GeneralClass.isHaveInternet flag is set; otherwise a toast is
	 * shown and the current list and selection stay as they are.
	 */
	private void getFavQuestionDetail() {
		if (GeneralClass.isHaveInternet) {
			new FetchFavQuesList().execute();
		} else {
			GeneralClass.showToast("" + getResources().getString(
					R.string.notconnect), getApplicationContext());
		}

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// The flag is cleared before fetching, so each time it is set causes one reload on the
		// next restart.
		if (GeneralClass.isRefreshFav_ == 1) {
			GeneralClass.isRefreshFav_ = 0;
			getFavQuestionDetail();
		}

	}

	/**
	 * Shows a non-cancellable progress dialog, posts the fetch method name and the stored user id,
	 * and rebuilds FavQuesItem from the "Data" array. It returns the server's "result" string, or
	 * "extra" when that key is missing or the JSON cannot be read.
	 */
	private class FetchFavQuesList extends AsyncTask<String, String, String> {
		/**
		 * This text is never replaced, so every failure shows the same message.
		 */
		public String sMessage = "Please Try Again";
		String result = "FALSE";
		private MyProgressDialog pDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new MyProgressDialog(FavoriteQueActivityChallenge.this);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			// These values are declared outside the loop. If a key is missing or null, the item
			// keeps the previous item's value. Web Link and the third and fourth answers, ids and
			// ratios are reset to "" for each item.
			String question = "", question_id = "", correctAnswer = "", Web_Link = "";
			String Answer_Id_1 = "", Answer_Id_2 = "", Answer_Id_3 = "", Answer_Id_4 = "";
			String Answer_1 = "", Answer_2 = "", Answer_3 = "", Answer_4 = "";
			String Audience_Ratio1 = "", Audience_Ratio2 = "", Audience_Ratio3 = "", Audience_Ratio4 = "";

			String QuestionsAuthor = "";
			// A shared static parameter list, cleared and refilled with this request's two pairs
			// before the call.
			GeneralClass.perameters.clear();
			GeneralClass.perameters.add(new BasicNameValuePair(
					GeneralClass.fetchFavParam1,
					GeneralClass.fetchFavMethodVal));
			GeneralClass.perameters.add(new BasicNameValuePair(
					GeneralClass.fetchFavParam2, prefManager.getString(
							GeneralClass.isUserID, "")));

			JSONObject res = GeneralClass.makeHttpRequest(
					GeneralClass.AppUrl, "POST", GeneralClass.perameters);
			try {
				if (!res.isNull("result")) {
					result = res.getString("result");

					// The list is cleared whenever a result is present, so a "false" reply leaves
					// it empty.
					GeneralClass.FavQuesItem.clear();
					// Boolean.parseBoolean accepts "true" in any letter case and treats every
					// other value as false.
					if (Boolean.parseBoolean(result)) {
						JSONArray DATA = res.getJSONArray("Data");
						for (int i = 0; i < DATA.length(); i++) {
							JSONObject _data = DATA.getJSONObject(i);
							if (!_data.isNull("Question"))
								question = _data.getString("Question");
							if (!_data.isNull("Question Id"))
								question_id = _data.getString("Question Id");
							if (!_data.isNull("Correct Answer"))
								correctAnswer = _data.getString("Correct Answer");
							if (!_data.isNull("Web Link"))
								Web_Link = _data.getString("Web Link");
							else
								Web_Link = "";

							if (!_data.isNull("Questions Author"))
								QuestionsAuthor = _data.getString("Questions Author");
							// Starts at 4 and drops by one for each of "Answer Id 3" and "Answer
							// Id 4" that is null or absent; ids 1 and 2 alone give 2. The count
							// comes from the ids, not the answer texts, and stays 4 when there is
							// no "Answer" object.
							int totalOptions = 4;
							Answer_3 = ""; Answer_4 = ""; Answer_Id_3 = ""; Answer_Id_4 = "";
							Audience_Ratio3 = ""; Audience_Ratio4 = "";
							if (!_data.isNull("Answer")) {
								JSONObject _dataAnswerObj = _data
										.getJSONObject("Answer");
								if (!_dataAnswerObj.isNull("Answer Id 1"))
									Answer_Id_1 = _dataAnswerObj
											.getString("Answer Id 1");
								if (!_dataAnswerObj.isNull("Answer Id 2"))
									Answer_Id_2 = _dataAnswerObj
											.getString("Answer Id 2");
								if (!_dataAnswerObj.isNull("Answer Id 3"))
									Answer_Id_3 = _dataAnswerObj
											.getString("Answer Id 3");
								else
									totalOptions = totalOptions - 1;
								if (!_dataAnswerObj.isNull("Answer Id 4"))
									Answer_Id_4 = _dataAnswerObj
											.getString("Answer Id 4");
								else
									totalOptions = totalOptions - 1;
								if (!_dataAnswerObj.isNull("Answer 1"))
									Answer_1 = _dataAnswerObj
											.getString("Answer 1");
								if (!_dataAnswerObj.isNull("Answer 2"))
									Answer_2 = _dataAnswerObj
											.getString("Answer 2");
								try {
									if (!_dataAnswerObj.isNull("Answer 3"))
										Answer_3 = _dataAnswerObj
												.getString("Answer 3");
								} catch (Exception e) {
								}
								try {
									if (!_dataAnswerObj.isNull("Answer 4"))
										Answer_4 = _dataAnswerObj
												.getString("Answer 4");
								} catch (Exception e) {
								}
							}
							if (!_data.isNull("Audience Ratio")) {
								JSONObject _dataAudienceObj = _data
										.getJSONObject("Audience Ratio");
								if (!_dataAudienceObj.isNull("Audience Ratio1"))
									Audience_Ratio1 = _dataAudienceObj
											.getString("Audience Ratio1");
								if (!_dataAudienceObj.isNull("Audience Ratio2"))
									Audience_Ratio2 = _dataAudienceObj
											.getString("Audience Ratio2");
								try {
									if (!_dataAudienceObj
											.isNull("Audience Ratio3"))
										Audience_Ratio3 = _dataAudienceObj
												.getString("Audience Ratio3");
								} catch (Exception e) {
								}
								try {
									if (!_dataAudienceObj
											.isNull("Audience Ratio4"))
										Audience_Ratio4 = _dataAudienceObj
												.getString("Audience Ratio4");
								} catch (Exception e) {
								}
							}
							FavQuesItemClass favQuestions = new FavQuesItemClass();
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
							favQuestions.setWeblink(Web_Link);

							// Items are appended in the server's order, so a row's position equals
							// its index in "Data".
							GeneralClass.FavQuesItem.add(favQuestions);
						}
					}
					// The raw string is returned; onPostExecute decides success by parsing it as a
					// boolean.
					return result;
				} else {
					return "extra";
				}

			} catch (JSONException e) {
				e.printStackTrace();
				return "extra";
			}

		}

		@Override
		protected void onPostExecute(String response) {
			super.onPostExecute(response);
			if (pDialog != null) {
				pDialog.dismiss();
			}
			// Any response other than a true value, including "extra", hides the list and the Next
			// button and shows the no-list text.
			if (Boolean.parseBoolean(response)) {
				LoadUI();
			} else {
				text_nolist.setVisibility(View.VISIBLE);
				expListView.setVisibility(View.GONE);
				btn_next.setVisibility(View.GONE);
				GeneralClass.showToast(sMessage, getApplicationContext());
			}
		}
	}

	/**
	 * Builds the group headers from the question texts and a map from each header to its option
	 * texts, then binds both to a new adapter. The map is keyed by question text, so two
	 * favourites with identical text share one key and the later one's options replace the
	 * earlier.
	 */
	private void LoadUI() {
		if (GeneralClass.FavQuesItem.size() > 0) {
			// Adding header data
			GeneralClass.listDataHeader.clear();
			GeneralClass.listDataChild.clear();
			for (int j = 0; j < GeneralClass.FavQuesItem.size(); j++) {
				GeneralClass.listDataHeader.add(GeneralClass.FavQuesItem.get(j).getQuestion());
			}
			
			List<String> onlyTrue = new ArrayList<String>();
			// A new array starts all false. Saved positions are applied after this, row 0's too.
			checked = new boolean[GeneralClass.listDataHeader.size()];
			checked[0] = false;
			// Holds positions saved by the Next button, such as "0,2", or "" when nothing was
			// saved.
			String SaveQuePos = prefManager.getString(
					GeneralClass.isTempQuizSaveQuestion, "");

			if (!SaveQuePos.equalsIgnoreCase("")) {
				getSelectedAnswers(SaveQuePos);
			}

			for (int i = 0; i < GeneralClass.listDataHeader.size(); i++) {
				List<String> answers = new ArrayList<String>();

				// Four children are always added; for a two-option question the third and fourth
				// are "", because the fetch resets them for each item.
				answers.add(GeneralClass.FavQuesItem.get(i).getoption_one());
				answers.add(GeneralClass.FavQuesItem.get(i).getoption_two());
				answers.add(GeneralClass.FavQuesItem.get(i).getoption_three());
				answers.add(GeneralClass.FavQuesItem.get(i).getoption_four());

				// Header and its answers are stored as key and value
				GeneralClass.listDataChild.put(
						GeneralClass.listDataHeader.get(i), answers);

			}

			// The adapter receives the same shared header list and map that were just filled.
			listAdapter = new ExpandableListAdapterChallenge(
					FavoriteQueActivityChallenge.this,
					GeneralClass.listDataHeader, expListView,
					GeneralClass.listDataChild);
			expListView.setAdapter(listAdapter);
			text_nolist.setVisibility(View.GONE);
			expListView.setVisibility(View.VISIBLE);
			btn_next.setVisibility(View.VISIBLE);

		} else {
			// With no favourites, only the no-list text is shown.
			text_nolist.setVisibility(View.VISIBLE);
			expListView.setVisibility(View.GONE);
			btn_next.setVisibility(View.GONE);
		}

	}

	/**
	 * Each comma-separated entry is parsed as an index into checked. "0,2" marks rows 0 and 2. A
	 * position past the list (favourites deleted since) is not applied, and a non-numeric entry
	 * throws NumberFormatException.
	 */
	private void getSelectedAnswers(String saveQuePos) {
		String[] _saveQuePos = saveQuePos.split(",");
		for (int i = 0; i < _saveQuePos.length; i++) {
			int pos = Integer.parseInt(_saveQuePos[i]);
			// A negative entry such as "-1" passes this check and throws
			// ArrayIndexOutOfBoundsException.
			if (pos < checked.length)
				checked[pos] = true;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_AddFriendChallange:
			// Opens the friend screen without writing any selection to preferences.
			startActivity(new Intent(getApplicationContext(),
					Add_friend_challange.class));
			break;

		default:
			break;
		}
	}

	/**
	 * Handles the back view by closing the screen, and the add view by opening AddquestionActivity
	 * with the extra "isFav" set to "FAVA".
	 */
	public void mClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_addf:
			Intent i = new Intent(getApplicationContext(),
					AddquestionActivity.class);
			i.putExtra("isFav", "FAVA");
			startActivity(i);
			break;

		default:
			break;
		}
	}
}
