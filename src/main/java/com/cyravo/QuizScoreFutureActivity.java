/*
 * Shows the score screen for a future quiz. It reads the selected quiz from GeneralClass.items at
 * the QUIZTYPE_POS extra, fills the date text, and shows either the rating bar or a register
 * prompt depending on login. For a quiz not yet played, and not matching a saved quiz for the same
 * user, onCreate walks GeneralClass.QuestionItems once to build comma-joined answer strings and
 * running totals. It then either posts them with sendScoreTask (logged in and online) or stages
 * them in GeneralClass.perameters_reg through savedata (a guest on a SYSTEM quiz). Both AsyncTasks
 * fill the shared static GeneralClass.perameters list and read the activity's fields, and a rating
 * accepted by SubmitRatingsTask is kept in USER_quizratings.
 */
package com.cyravo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.crittercism.app.Crittercism;
import com.cyravo.quiz.GeneralClass;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class QuizScoreFutureActivity extends ActionBarActivity{
	private TextView text_fquiz_1,text_fquiz_2,text_fquiz_3;
	/**
	 * True when the selected quiz item reports being played; then no score is computed or sent,
	 * and Back does not route to the home screen.
	 */
	boolean isQuizPlayed= false;
	/**
	 * Smallest nonzero per-question time found by calculateFastQue, sent as the fastest-question
	 * value.
	 */
	long FAST_QUE_Long=0;
	/**
	 * Filled by the question loop in onCreate. TOTAL_QUE sums per-question scores, TOTAL_TIME sums
	 * time scores and TOTAL_Sec sums raw seconds. TOTAL_Penalty sums point deductions for helpers,
	 * and TOTAL_Penanty counts helper uses (2 for type 3, 1 for other nonzero types).
	 * total_correct_row is the current correct run, total_correct_row3 and total_correct_row5
	 * count runs, and total_max_row is the longest run.
	 */
	private int TOTAL_CORRECT_ANS=0,TOTAL_Penanty=0,TOTAL_QUE=0,TOTAL_TIME=0,TOTAL_Sec=0,FAST_QUE=0,TOTAL_Penalty=0,total_correct_row=0,total_correct_row5=0,total_correct_row3=0,total_max_row=0;
	private Typeface Roboto_Regular,Roboto_Bold;
	private SharedPreferences prefManager;
	private int QUIZTYPE_POS;
	private DBHelper _DBHelper;
	private String isWhichQuiz;
	private RatingBar _ratingBar;
	private LinearLayout line_register,line_rarings;
	private String quiz_id,isSaveuser_id;
	public int finalRatings=0;
	/**
	 * Rating already given to this quiz; a nonzero value makes the bar read-only and makes the
	 * listener revert any change.
	 */
	int USER_quizratings=0;
	private int total_score;
	/**
	 * Comma-joined values with one entry per question in QuestionItems order, built in onCreate
	 * and sent by sendScoreTask or savedata.
	 */
	private String Question_ids,Answer_ids,Answer_times,helper_ids;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.score_future_screen);
		Crittercism.initialize(getApplicationContext(),""+FooballApp.crittercismID);
		ActionBar actionbar = getSupportActionBar();
		actionbar.setCustomView(R.layout.actionbar_home);
		actionbar.setDisplayShowTitleEnabled(false);
		actionbar.setDisplayShowCustomEnabled(true);
		actionbar.setDisplayUseLogoEnabled(false);
		actionbar.setDisplayShowHomeEnabled(false);
		
		Roboto_Regular = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
		Roboto_Bold = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
		prefManager=PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		_DBHelper=new DBHelper(getApplicationContext()); 
		// Index into GeneralClass.items, 0 when the extra is absent.
		QUIZTYPE_POS=getIntent().getIntExtra("QUIZTYPE_POS", 0);
		isWhichQuiz=getIntent().getStringExtra("isWhichQuiz");
		
		((TextView) findViewById(R.id.action_title)).setText(""+getResources().getString(R.string.scorescreen_p));
		((TextView) findViewById(R.id.action_title)).setTypeface(Roboto_Regular);
		
		text_fquiz_1=(TextView)findViewById(R.id.text_fquiz_1);
		text_fquiz_2=(TextView)findViewById(R.id.text_fquiz_2);
		text_fquiz_3=(TextView)findViewById(R.id.text_fquiz_3);
		text_fquiz_1.setTypeface(Roboto_Regular);
		text_fquiz_2.setTypeface(Roboto_Regular);
		text_fquiz_3.setTypeface(Roboto_Regular);
		
		((ImageView)findViewById(R.id.btn_addf)).setImageResource(android.R.color.transparent);
		((TextView) findViewById(R.id.text1)).setTypeface(Roboto_Bold);
		
		_ratingBar=(RatingBar)findViewById(R.id.ratingBar1);
		line_rarings=(LinearLayout)findViewById(R.id.line_rarings);
		line_register=(LinearLayout)findViewById(R.id.line_register);
		
		quiz_id=GeneralClass.items.get(QUIZTYPE_POS).getQuizID();
		isSaveuser_id=prefManager.getString(GeneralClass.isSaveuser_id, "");
		
		String futureQuizText=""+getResources().getString(R.string.future_quix_t1_p)+" "+GeneralClass.items.get(QUIZTYPE_POS).getFutureQuizDate();
		text_fquiz_1.setText(Html.fromHtml(futureQuizText));
		
		// Logged-in users can rate the quiz; guests see the register prompt instead.
		if(FooballApp.checkUserLogin()){
			line_rarings.setVisibility(View.VISIBLE);
			line_register.setVisibility(View.GONE);
		}else{
			line_rarings.setVisibility(View.GONE);
			line_register.setVisibility(View.VISIBLE);
		}
		
		
/*------------------- CHECK QUIZ IS PLAYED OR NOT ------------------*/
		if(GeneralClass.items.get(QUIZTYPE_POS).getIsPlayed()){
			isQuizPlayed=true;
		}else{
			isQuizPlayed=false;
			// Skips scoring when the saved-quiz flag is set for this same quiz id and the stored
			// user id matches. The && short-circuits, so the stored quiz id is parsed only when
			// the flag is true.
			if(prefManager.getBoolean(GeneralClass.isSavequiz, false) && Integer.parseInt(quiz_id)==Integer.parseInt(prefManager.getString(GeneralClass.isSavequiz_id, "")) && isSaveuser_id.equalsIgnoreCase(prefManager.getString(GeneralClass.isUserID, ""))){	
			}else{
				// Runs before the totals are sent, since sendScoreTask and savedata both read
				// FAST_QUE_Long.
				calculateFastQue();
				for (int i = 0; i < GeneralClass.QuestionItems.size(); i++) {
					
					int sectotal=GeneralClass.QuestionItems.get(i).getTimePerQue();
					// The first question starts each string without a leading comma, so ids q1,
					// q2, q3 become "q1,q2,q3".
					if(i==0){
						Question_ids=GeneralClass.QuestionItems.get(i).getQuestionId();
						Answer_ids=GeneralClass.QuestionItems.get(i).getUserAns();
						Answer_times=""+(GeneralClass.QuestionItems.get(i).getTimePerQue());
						helper_ids=""+(GeneralClass.QuestionItems.get(i).getWhichOptions());
					}else{
						Question_ids=Question_ids+","+GeneralClass.QuestionItems.get(i).getQuestionId();
						Answer_ids=Answer_ids+","+GeneralClass.QuestionItems.get(i).getUserAns();
						Answer_times=Answer_times+","+(GeneralClass.QuestionItems.get(i).getTimePerQue());
						helper_ids=helper_ids+","+(GeneralClass.QuestionItems.get(i).getWhichOptions());
					}	
					
					TOTAL_Sec+=sectotal;
					// A nonzero per-question score counts as a correct answer for
					// TOTAL_CORRECT_ANS, separately from getIsCorrectAns, which drives the streaks
					// below.
					int quetotal=Integer.parseInt(GeneralClass.QuestionItems.get(i).getUserScoreQue());
					if(quetotal!=0){
						TOTAL_QUE+=quetotal;
						TOTAL_CORRECT_ANS++;
					}
					
					TOTAL_TIME = TOTAL_TIME + Integer.parseInt(GeneralClass.QuestionItems.get(i).getUserScoreTime());
					
					
					int type=GeneralClass.QuestionItems.get(i).getWhichOptions();
					
					// Type 0 adds nothing. Type 3 takes the quiz's point deduction twice and
					// counts 2, and any other type takes it once and counts 1. With a deduction of
					// 5, one type-3 and one type-1 question give TOTAL_Penalty 15 and
					// TOTAL_Penanty 3.
					switch (type) {
					case 0:
						break;
					case 3:
						TOTAL_Penalty=TOTAL_Penalty+GeneralClass.items.get(QUIZTYPE_POS).getPointDeduction();
						TOTAL_Penalty = TOTAL_Penalty + (GeneralClass.items.get(QUIZTYPE_POS).getPointDeduction());
						TOTAL_Penanty=TOTAL_Penanty+2;
						break;
					default:
						TOTAL_Penalty=TOTAL_Penalty+GeneralClass.items.get(QUIZTYPE_POS).getPointDeduction(); 
						TOTAL_Penanty=TOTAL_Penanty+1;
						break;
					}
					
					
					// A run reaching 3 counts in total_correct_row3; if it goes on to 5 it moves
					// to total_correct_row5. So each run is counted once: runs of 3 or 4 in row3,
					// runs of 5 or more in row5. A wrong answer resets the run to 0.
					if(GeneralClass.QuestionItems.get(i).getIsCorrectAns()==1){
						total_correct_row++;
						if(total_max_row<total_correct_row){
							total_max_row=total_correct_row;
						}
						if(total_correct_row==3){
							total_correct_row3++;
						}
						if(total_correct_row==5){
							total_correct_row5++;
							total_correct_row3--;
						}
					}else{
						total_correct_row=0;	
					}
				}
				// Per-question scores 10, 0, 10 and time scores 3, 0, 2, with one type-1 helper at
				// deduction 2, give 20 + 5 - 2 = 23.
				total_score=TOTAL_QUE+ TOTAL_TIME - TOTAL_Penalty;
				if(FooballApp.checkUserLogin()){
					// Offline, the score is neither sent nor staged; only a toast is shown.
					if(GeneralClass.isHaveInternet){
						new sendScoreTask().execute();
					}else{
						GeneralClass.showToast(""+getResources().getString(R.string.notconnect), getApplicationContext());
					}
				}else{
					// Guests on a SYSTEM quiz get their totals staged in perameters_reg; for other
					// guest quizzes nothing is kept.
					if(isWhichQuiz.equalsIgnoreCase("SYSTEM")){
						savedata();
					}
				}
			}
			
			// Clears the stored helper-usage keys on every visit for an unplayed quiz, including
			// the saved-quiz case that skipped scoring.
			prefManager.edit()
			.remove(GeneralClass.isUsedAOptions)
			.remove(GeneralClass.isUsedAOptionsquiz_id)
			.remove(GeneralClass.isUsedAOptions_uid)
			.remove(GeneralClass.isUsedFOptions)
			.remove(GeneralClass.isUsedFOptionsquiz_id)
			.remove(GeneralClass.isUsedFOptions_uid)
			.commit();
		}
		
		
		try {
			USER_quizratings=GeneralClass.items.get(QUIZTYPE_POS).getUserRating();
			// A stored rating of 0 means not yet rated and leaves the bar editable.
			if(USER_quizratings!=0){
				_ratingBar.setRating(USER_quizratings);
				_ratingBar.setIsIndicator(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// The listener is attached after the stored rating is set, so that setRating does not
		// trigger a submission.
		_ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,boolean fromUser) {
				if(USER_quizratings==0){
					
					// Rounds a half-star rating to a whole number, so 3.5 becomes 4.
					finalRatings=Math.round(rating);
					rateMyQuiz();
				}else{
					_ratingBar.setRating(USER_quizratings);
					_ratingBar.setIsIndicator(true);
				}
			}
		});
		
		
		
		(((Button)findViewById(R.id.btn_register))).setTypeface(Roboto_Regular);
		(((Button)findViewById(R.id.btn_register))).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent in=new Intent(QuizScoreFutureActivity.this, Signup_Activity.class);
				// SYSTEM quizzes ask sign-up to save the quiz, matching the guest path that calls
				// savedata.
				if(isWhichQuiz.equalsIgnoreCase("SYSTEM")){
					in.putExtra("isSaveQuiz", true);
				}else{
					in.putExtra("isSaveQuiz", false);
				}
				startActivity(in);
				finish();
			}
		});
		
	}
	
	/**
	 * Scans every question's getTimeCalSeconds and keeps the smallest nonzero value. A zero
	 * running value is replaced by whatever comes next: times 0, 5, 3 give 0, then 5, then 3. All
	 * zeros, or no questions, give 0.
	 */
	private void calculateFastQue(){
		long fastQue=0;
		for(int i=0;i<GeneralClass.QuestionItems.size();i++){
			Long lastfast=GeneralClass.QuestionItems.get(i).getTimeCalSeconds();
			if(fastQue==0)
				fastQue=lastfast;
			else if(lastfast<=fastQue && lastfast!=0 )
				fastQue=lastfast;
		}
		FAST_QUE_Long=fastQue;
	}
	/**
	 * Submits finalRatings when online. Offline, only a toast is shown, and USER_quizratings stays
	 * 0, so the bar stays editable.
	 */
	protected void rateMyQuiz() {
		if(GeneralClass.isHaveInternet){
			new SubmitRatingsTask().execute();
		}else{
			GeneralClass.showToast(""+getResources().getString(R.string.notconnect), getApplicationContext());
		}
	}
	/**
	 * Posts the user's rating for quiz_id behind a non-cancelable progress dialog. sMessage starts
	 * as the connection-error text and is replaced by the server message only on a true result.
	 */
	public class SubmitRatingsTask extends AsyncTask<Void, Void, String> {
		private MyProgressDialog pDialog;
		public String sMessage=""+getResources().getString(R.string.notconnect_extra_p);
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new MyProgressDialog(QuizScoreFutureActivity.this); 
			pDialog.setCancelable(false);
			pDialog.show();
		}
		@Override
		protected String doInBackground(Void... params) {
			
			// GeneralClass.perameters is a shared static list, so it is cleared before being
			// refilled for this request.
			GeneralClass.perameters.clear();
			GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.rate_quiz_param1, GeneralClass.rate_quiz_val1));
			GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.rate_quiz_param2, prefManager.getString(GeneralClass.isUserID, "")));
			GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.rate_quiz_param3, ""+finalRatings));
			GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.rate_quiz_param4, ""+quiz_id));
			
			
			JSONObject res=GeneralClass.makeHttpRequest(GeneralClass.AppUrl, "POST", GeneralClass.perameters);
			String result="extra";
			
			
			try {
				if(!res.isNull("result"))
					result = res.getString("result");
				
				// Boolean.parseBoolean accepts only "true", ignoring case; the default "extra" and
				// any other value count as failure.
				if(Boolean.parseBoolean(result)){
					if(!res.isNull("message"))
					sMessage=res.getString("message");
				}
				
			} catch (Exception e) {
				e.printStackTrace();
				result="extra";
			}
			return result;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (pDialog != null) {
				pDialog.dismiss();
			}
			
			if(Boolean.parseBoolean(result)){
				// Recording the accepted rating makes the listener revert any later change to the
				// bar.
				USER_quizratings=finalRatings;
			}else{
				Toast.makeText(getApplicationContext(), ""+sMessage, Toast.LENGTH_LONG).show();
			}
		}
	}

	
	/**
	 * Posts the computed totals and answer strings for the logged-in user. The fields are read on
	 * the background thread, so onCreate finishes the totals before calling execute.
	 */
	public class sendScoreTask extends AsyncTask<Void, Void, String> {
		private MyProgressDialog pDialog;
		public String sMessage=""+getResources().getString(R.string.notconnect_extra_p);
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new MyProgressDialog(QuizScoreFutureActivity.this); 
			pDialog.setCancelable(false);
			pDialog.show();
		}
		@Override
		protected String doInBackground(Void... params) {
			
			// Cleared first so values from an earlier request on the shared list are not sent
			// again.
			GeneralClass.perameters.clear();
			GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.send_score_param1, GeneralClass.send_score_param_val1));
			GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.send_score_param2, prefManager.getString(GeneralClass.isUserID, "")));
			GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.send_score_param3, GeneralClass.items.get(QUIZTYPE_POS).getQuizID()));
			
			GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.send_score_param4, Question_ids));
			GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.send_score_param5, Answer_ids));
			GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.send_score_param6, Answer_times));
			GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.send_score_param7, helper_ids));
			GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.send_score_param8, ""+total_score));
			
			
			
			GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.send_score_param9, ""+FAST_QUE_Long));
			GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.send_score_param10, ""+TOTAL_CORRECT_ANS));
			GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.send_score_param11, ""+total_correct_row5));
			GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.send_score_param12, ""+total_correct_row3));
			GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.send_score_param13, ""+total_max_row));
			// The penalty count and penalty sum go as "0" here, while savedata sends TOTAL_Penanty
			// and TOTAL_Penalty in the same slots.
			GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.send_score_param14,"0"));
			GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.send_score_param15, "0"));
			GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.send_score_param16, ""+TOTAL_Sec));
			GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.send_score_param17, ""+TOTAL_QUE));
			GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.send_score_param18, ""+TOTAL_TIME));
			
			for(int i=0;i<GeneralClass.perameters.size();i++){
			}
			
			JSONObject res=GeneralClass.makeHttpRequest(GeneralClass.AppUrl, "POST", GeneralClass.perameters);
			Log.e("result--->", ""+res);
			String result="extra";
			
			
			try {
				if(!res.isNull("result"))
					result =res.getString("result");
				
				if(!res.isNull("result"))
					result =res.getString("result");
				
			} catch (Exception e) {
				e.printStackTrace();
				// Any parse failure returns "extra", which onPostExecute treats as false.
				return "extra";
			}
			try {
				if(!res.isNull("message"))
					sMessage=res.getString("message");
			} catch (Exception e) {
			}
			return result;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (pDialog != null) {
				pDialog.dismiss();
			}
			// Both outcomes show sMessage: the server message if one was read, otherwise the
			// connection-error text.
			if(Boolean.parseBoolean(result)){
				Toast.makeText(getApplicationContext(), ""+sMessage, Toast.LENGTH_LONG).show();
			}else{
				Toast.makeText(getApplicationContext(), ""+sMessage, Toast.LENGTH_LONG).show();
			}
		}
	}
	/**
	 * Fills GeneralClass.perameters_reg with the guest's totals, in the same order as sendScoreTask
	 * but with no user id.
	 */
	private void savedata(){
		// Cleared first so no earlier staged values remain alongside these.
		GeneralClass.perameters_reg.clear();
		GeneralClass.perameters_reg.add(new BasicNameValuePair(GeneralClass.send_score_param1, GeneralClass.send_score_param_val1));
		GeneralClass.perameters_reg.add(new BasicNameValuePair(GeneralClass.send_score_param3, GeneralClass.items.get(QUIZTYPE_POS).getQuizID()));
		
		GeneralClass.perameters_reg.add(new BasicNameValuePair(GeneralClass.send_score_param4, Question_ids));
		GeneralClass.perameters_reg.add(new BasicNameValuePair(GeneralClass.send_score_param5, Answer_ids));
		GeneralClass.perameters_reg.add(new BasicNameValuePair(GeneralClass.send_score_param6, Answer_times));
		GeneralClass.perameters_reg.add(new BasicNameValuePair(GeneralClass.send_score_param7, helper_ids));
		GeneralClass.perameters_reg.add(new BasicNameValuePair(GeneralClass.send_score_param8, ""+total_score));
		
		
		
		GeneralClass.perameters_reg.add(new BasicNameValuePair(GeneralClass.send_score_param9, ""+FAST_QUE_Long));
		GeneralClass.perameters_reg.add(new BasicNameValuePair(GeneralClass.send_score_param10, ""+TOTAL_CORRECT_ANS));
		GeneralClass.perameters_reg.add(new BasicNameValuePair(GeneralClass.send_score_param11, ""+total_correct_row5));
		GeneralClass.perameters_reg.add(new BasicNameValuePair(GeneralClass.send_score_param12, ""+total_correct_row3));
		GeneralClass.perameters_reg.add(new BasicNameValuePair(GeneralClass.send_score_param13, ""+total_max_row));
		GeneralClass.perameters_reg.add(new BasicNameValuePair(GeneralClass.send_score_param14,""+TOTAL_Penanty));
		GeneralClass.perameters_reg.add(new BasicNameValuePair(GeneralClass.send_score_param15, ""+TOTAL_Penalty));
		GeneralClass.perameters_reg.add(new BasicNameValuePair(GeneralClass.send_score_param16, ""+TOTAL_Sec));
		GeneralClass.perameters_reg.add(new BasicNameValuePair(GeneralClass.send_score_param17, ""+TOTAL_QUE));
		GeneralClass.perameters_reg.add(new BasicNameValuePair(GeneralClass.send_score_param18, ""+TOTAL_TIME));
		
	}
	@Override
	public void onBackPressed() {
		// super.onBackPressed already finishes the screen; for an unplayed quiz the home screen is
		// then started with FLAG_ACTIVITY_CLEAR_TOP.
		super.onBackPressed();
		if(!isQuizPlayed){
			Intent intent = new Intent(QuizScoreFutureActivity.this, AppHomeActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		finish();
	}
	
	/**
	 * Click handler taking the clicked view: btn_back returns to the home screen with
	 * FLAG_ACTIVITY_CLEAR_TOP and closes this screen, and other ids do nothing.
	 */
	public void mClick(View v) {
		Intent intent=null;
		switch (v.getId()) {
		case R.id.btn_back:
			intent = new Intent(QuizScoreFutureActivity.this, AppHomeActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			break;
			
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs each time this screen is destroyed, including when Android recreates it on a
		// configuration change.
		_DBHelper.deletedbTable();
	}
	
}
