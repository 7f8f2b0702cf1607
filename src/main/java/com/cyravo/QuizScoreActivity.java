/*
 * Shows the score screen for one quiz and fills it from one of four sources. A pushed score update
 * is fetched from the server. A quiz already played is read back through DBHelper. A quiz just
 * finished is summed from GeneralClass.QuestionItems, or from answers saved in the database when
 * the saved quiz and user match. The summed scores are then posted to the server, and the rank
 * list that comes back fills the horizontal list through mAdapter. Every network task shares the
 * static GeneralClass.perameters list: each clears and refills it before posting. The rating bar
 * lets the user rate the quiz once.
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
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.crittercism.app.Crittercism;
import com.devsmart.android.ui.HorizontalListView;
import com.facebook.widget.ProfilePictureView;
import com.cyravo.quiz.GeneralClass;
import com.cyravo.quiz.UserRank;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.todddavies.components.progressbar.ProgressWheel;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Score screen activity; all of its state lives in instance fields set in onCreate and read by the
 * inner AsyncTasks on the UI thread after their background work ends.
 */
public class QuizScoreActivity extends ActionBarActivity {
	
	public int left_user_count=0;
	public int right_user_count=0;
	
	private Typeface Roboto_Regular,Roboto_Bold;
	private SharedPreferences prefManager;

	/**
	 * Database access used three ways: reading saved answers (getdatabyid), reading stored score
	 * details (getRankScore) and deleting saved rows (deletefromdb).
	 */
	private DBHelper _DBHelper;
	private TextView text_max_raw,text_fast_ans,text_correct_que,text_correct_time,text_correct_penalty,text_total_correct,text_total_time,text_total_pen;
	private ProgressWheel pw_spinner;
	private HorizontalListView horelistview;
	private RatingBar _ratingBar;
	/**
	 * quiz_id is set in every branch of onCreate; isSaveuser_id is read from preferences only
	 * outside the notification branch.
	 */
	private String quiz_id,isSaveuser_id;
	/**
	 * Index into GeneralClass.items taken from the intent, defaulting to 0 when the extra is
	 * absent.
	 */
	private int QUIZTYPE_POS;
	private Button btn_left,btn_right;

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;

	/**
	 * Running totals that are only ever added to, so the summing loop must run once per activity
	 * instance. TOTAL_Penanty counts helper uses (2 for option 3). TOTAL_Penalty sums the point
	 * deductions. TOTAL_QUE and TOTAL_TIME sum the question and time scores, and TOTAL_Sec sums
	 * the seconds per question.
	 */
	private int TOTAL_CORRECT_ANS=0,TOTAL_Penanty=0,TOTAL_QUE=0,TOTAL_TIME=0,TOTAL_Sec=0;
	private int FAST_QUE=0,TOTAL_Penalty=0;
	/**
	 * Run counters: total_correct_row is the current streak, total_max_row the longest, and
	 * row3/row5 count streaks that reached three or five.
	 */
	private int total_correct_row=0,total_correct_row5=0,total_correct_row3=0,total_max_row=0;
	/**
	 * Smallest nonzero per-question timing found by calculateFastQue; last_FAST_QUE_Long is its
	 * formatted text, left at "0" when no nonzero timing exists.
	 */
	long FAST_QUE_Long=0;
	String last_FAST_QUE_Long="0";
	/**
	 * Comma-joined lists built in question order, so the nth entry of each list refers to the same
	 * question.
	 */
	private String Question_ids,Answer_ids,Answer_times,helper_ids;
	private int total_score;
	/**
	 * Star value rounded to an int and sent by SubmitRatingsTask.
	 */
	public int finalRatings=0;
	
	/**
	 * Set only in the non-notification branch; onBackPressed reads it to decide whether to open
	 * the home screen first.
	 */
	boolean isQuizPlayed=false;
	/**
	 * Zero means not yet rated; a nonzero value makes the rating bar revert any change to this
	 * value.
	 */
	int USER_quizratings=0;
	
	/**
	 * Chooses the data source. A QUIZ_ID extra or the static notification flag fetches the score
	 * from the server. A played quiz reads stored details. Otherwise the score is computed
	 * locally, from memory or from saved database rows.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quizscore_screen);
		Crittercism.initialize(getApplicationContext(), ""+FooballApp.crittercismID);
		ActionBar actionBar = getSupportActionBar(); 
    	actionBar.setCustomView(R.layout.actionbar_home);
    	actionBar.setDisplayShowTitleEnabled(false);
    	actionBar.setDisplayShowCustomEnabled(true);
    	actionBar.setDisplayUseLogoEnabled(false);
    	actionBar.setDisplayShowHomeEnabled(false);
		
    	Roboto_Regular=Typeface.createFromAsset(getAssets(),"fonts/Roboto-Regular.ttf");
		Roboto_Bold=Typeface.createFromAsset(getAssets(),"fonts/Roboto-Bold.ttf");
    	
    	prefManager=PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    	
    	// QUIZTYPE_POS selects the listed quiz whose id, deduction and rating are used throughout
    	// the screen.
    	QUIZTYPE_POS=getIntent().getIntExtra("QUIZTYPE_POS", 0);
    	_DBHelper=new DBHelper(getApplicationContext());
    	
    	((TextView) findViewById(R.id.action_title)).setText(""+getResources().getString(R.string.total_score_p));
		((TextView) findViewById(R.id.action_title)).setTypeface(Roboto_Regular);
    	
		((ImageView) findViewById(R.id.btn_addf)).setImageResource(R.drawable.image_user_score_icon_rank);
		((TextView) findViewById(R.id.text1)).setTypeface(Roboto_Bold);
		((TextView) findViewById(R.id.textView1)).setTypeface(Roboto_Regular);
		((TextView) findViewById(R.id.textView11)).setTypeface(Roboto_Regular);
		((TextView) findViewById(R.id.text_ans_1)).setTypeface(Roboto_Regular);
		((TextView) findViewById(R.id.text_ans_2)).setTypeface(Roboto_Regular);
		
		text_correct_que=(TextView) findViewById(R.id.text_correct_que);
		text_correct_que.setTypeface(Roboto_Bold);
		text_correct_time=(TextView) findViewById(R.id.text_correct_time);
		text_correct_time.setTypeface(Roboto_Bold);
		text_correct_penalty=(TextView) findViewById(R.id.text_correct_penalty);
		text_correct_penalty.setTypeface(Roboto_Bold);
		text_total_correct=(TextView) findViewById(R.id.text_total_correct);
		text_total_correct.setTypeface(Roboto_Regular);
		text_total_time=(TextView) findViewById(R.id.text_total_time);
		text_total_time.setTypeface(Roboto_Regular);
		text_total_pen=(TextView) findViewById(R.id.text_total_pen);
		text_total_pen.setTypeface(Roboto_Regular);
		
		text_fast_ans=(TextView) findViewById(R.id.text_fast_ans);
		text_max_raw=(TextView) findViewById(R.id.text_max_raw);
		text_fast_ans.setTypeface(Roboto_Regular);
		text_max_raw.setTypeface(Roboto_Regular);
		
		horelistview=(HorizontalListView) findViewById(R.id.horelistview);
		pw_spinner=(ProgressWheel) findViewById(R.id.pw_spinner);
		// Keeps the wheel empty until a score is known.
		pw_spinner.setBarLength(0);
		_ratingBar = (RatingBar)findViewById(R.id.ratingBar1);
		
		// Rank images fall back to the user icon for an empty URI and are cached in memory and on
		// disc in RGB_565.
		options = new DisplayImageOptions.Builder()
        .showImageForEmptyUri(R.drawable.image_user_icon)
        .cacheInMemory(true)
        .cacheOnDisc(true)
        .considerExifParams(true)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .build();
		
		// A score_update notification opens this screen with the quiz id of its message.
		if(getIntent().hasExtra("QUIZ_ID")){
			// Folding the extra into the static flag lets one branch serve both an opening intent
			// and a flag raised elsewhere.
			GeneralClass.usScoreUpdateNotification=true;
		}
		if(GeneralClass.usScoreUpdateNotification){
			// Reset right away so a later opening of this screen without the extra takes the
			// normal branch.
			GeneralClass.usScoreUpdateNotification=false;
			
			String QUIZ_ID=getIntent().getStringExtra("QUIZ_ID");
			quiz_id=QUIZ_ID;
			// The request is built here and posted unchanged by getServerScoreTask, so nothing
			// else may refill the shared list before that task runs.
			GeneralClass.perameters.clear();
			GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.get_score_param1,GeneralClass.get_score_val1));
			GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.get_score_param2,prefManager.getString(GeneralClass.isUserID, "")));
			GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.get_score_param3,QUIZ_ID));
		    new getServerScoreTask().execute();
		}else{
			quiz_id=GeneralClass.items.get(QUIZTYPE_POS).getQuizID();
			isSaveuser_id=prefManager.getString(GeneralClass.isSaveuser_id, "");
			// A played quiz shows stored details through getQuizDetailsScore instead of
			// recomputing.
			if(GeneralClass.items.get(QUIZTYPE_POS).getIsPlayed()){
				isQuizPlayed=true;
				new getQuizDetailsScore().execute();
			}else{
				isQuizPlayed=false;
				// Computes from memory unless a saved quiz exists for this same quiz and user, in
				// which case the saved rows are read from the database. If the saved flag is
				// false, the first test short-circuits and the saved id is never parsed. Ids are
				// compared as integers, so "07" matches "7".
				if(!prefManager.getBoolean(GeneralClass.isSavequiz, false)||Integer.parseInt(quiz_id)!=Integer.parseInt(prefManager.getString(GeneralClass.isSavequiz_id,""))
						||!isSaveuser_id.equalsIgnoreCase(prefManager.getString(GeneralClass.isUserID, ""))){
					// Must run before setValues, which formats FAST_QUE_Long through setTextspan1.
					calculateFastQue();
					// The first question starts each list and later ones append after a comma;
					// three questions give "q1,q2,q3" style lists.
					for(int i=0;i<GeneralClass.QuestionItems.size();i++){
						int sectotal=GeneralClass.QuestionItems.get(i).getTimePerQue();
						if(i==0){
							Question_ids=GeneralClass.QuestionItems.get(i).getQuestionId();
							Answer_ids=GeneralClass.QuestionItems.get(i).getUserAns();
							Answer_times=""+GeneralClass.QuestionItems.get(i).getTimePerQue();
							helper_ids=""+GeneralClass.QuestionItems.get(i).getWhichOptions();
						}else{
							Question_ids=Question_ids+","+GeneralClass.QuestionItems.get(i).getQuestionId();
							Answer_ids=Answer_ids+","+GeneralClass.QuestionItems.get(i).getUserAns();
							Answer_times=Answer_times+","+GeneralClass.QuestionItems.get(i).getTimePerQue();
							helper_ids=helper_ids+","+GeneralClass.QuestionItems.get(i).getWhichOptions();
						}
						TOTAL_Sec+=sectotal;
						// The question score is a numeric string. Any nonzero score counts as a
						// correct answer here. Streaks instead use getIsCorrectAns.
						int quetotal=Integer.parseInt(GeneralClass.QuestionItems.get(i).getUserScoreQue());
						if(quetotal!=0){
							TOTAL_QUE+=quetotal;
							TOTAL_CORRECT_ANS++;
						}
						TOTAL_TIME=TOTAL_TIME+Integer.parseInt(GeneralClass.QuestionItems.get(i).getUserScoreTime());
		
						// Option 0 means no helper was used, 3 costs two deductions, and any other
						// value costs one. With a deduction of 5, options 3 and 1 give
						// TOTAL_Penalty 15 and TOTAL_Penanty 3.
						int option=GeneralClass.QuestionItems.get(i).getWhichOptions();
						
						if(option!=0){
							if(option==3){ // DOUBLE PENALTY
								TOTAL_Penalty=TOTAL_Penalty+GeneralClass.items.get(QUIZTYPE_POS).getPointDeduction();
								TOTAL_Penalty=TOTAL_Penalty+GeneralClass.items.get(QUIZTYPE_POS).getPointDeduction();
								TOTAL_Penanty=TOTAL_Penanty+2;
							}else{ // ALL OTHER OPTIONS SINGLE PENALTY
								TOTAL_Penalty=TOTAL_Penalty+GeneralClass.items.get(QUIZTYPE_POS).getPointDeduction();
							    TOTAL_Penanty=TOTAL_Penanty+1;
							}
						}
						
						// a run of five is counted once as five, not also as three
						if(GeneralClass.QuestionItems.get(i).getIsCorrectAns()==1){
							// Trace for seven correct answers in a row: at three, row3 becomes 1;
							// at five, row5 becomes 1 and row3 drops back to 0; six and seven
							// change neither, and total_max_row ends at 7.
							total_correct_row++;
							if(total_max_row<total_correct_row)total_max_row=total_correct_row;
							if(total_correct_row==3)total_correct_row3++;
							if(total_correct_row==5){
								total_correct_row5++;
								total_correct_row3--;
							}
						}else{
							// Any answer not marked correct restarts the streak, so a later run of
							// three counts again.
							total_correct_row=0;
						}
					}
					// Question score plus time score minus deductions; for example 40 + 12 - 10
					// gives 42.
					total_score=TOTAL_QUE+TOTAL_TIME-TOTAL_Penalty;
				    pw_spinner.setText(""+total_score);
			        // Degrees of the wheel in integer arithmetic: 7 correct of 10 gives 252.
			        int finalProgress=TOTAL_CORRECT_ANS*360/GeneralClass.QuestionItems.size();
			        pw_spinner.setBarLength(finalProgress);
			        setValues();
					// The score is posted only for a logged-in user. Without a connection only a
					// toast is shown and the totals stay local.
					if(FooballApp.checkUserLogin()){
						if(GeneralClass.isHaveInternet){
							new sendScoreTask().execute();
						}else{
							GeneralClass.showToast(""+getResources().getString(R.string.notconnect),getApplicationContext());
						}
					}
				}else{
					// getDbScoreTask reads the saved answers and then sums them the same way in
					// its onPostExecute.
					new getDbScoreTask().execute();
				}
				// Clears the six used-option keys for any quiz not yet played, whichever way its
				// score was obtained.
				prefManager.edit().remove(GeneralClass.isUsedAOptions).remove(GeneralClass.isUsedAOptionsquiz_id)
				.remove(GeneralClass.isUsedAOptions_uid).remove(GeneralClass.isUsedFOptions).remove(GeneralClass.isUsedFOptionsquiz_id)
				.remove(GeneralClass.isUsedFOptions_uid).commit();
			}
		}
		
		// Catches any failure in reading the listed quiz so the rating bar setup below still runs.
		try {
			// Only the listed quiz shown here carries the user's own rating; a pushed score may be of another quiz.
			if(GeneralClass.items.get(QUIZTYPE_POS).getQuizID().equalsIgnoreCase(quiz_id)){
				USER_quizratings=GeneralClass.items.get(QUIZTYPE_POS).getUserRating();
			}
			// A stored rating is shown and the bar becomes display-only.
			if(USER_quizratings!=0){
				_ratingBar.setRating(USER_quizratings);
				_ratingBar.setIsIndicator(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Registered after the stored rating is applied, so that setRating call does not reach
		// this listener.
		_ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener()
		{
		    @Override
		    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser)
		    {
		    	if(USER_quizratings==0){
		    		// Stars are rounded before sending; 3.5 becomes 4.
		    		finalRatings=Math.round(rating);
		    		rateMyQuiz();
		    	}else{
		    		// Once a rating is recorded, any change is put back to the recorded value.
		    		_ratingBar.setRating(USER_quizratings);
					_ratingBar.setIsIndicator(true);
		    	}
		    }
		});
		
		btn_right=(Button) findViewById(R.id.btn_right);
		btn_left=(Button) findViewById(R.id.btn_left);
		btn_left.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			}
		});
		
		btn_right.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			}
		});
	}
	
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * Reads the app-wide connection flag; without it only a toast is shown and nothing is sent.
	 */
	protected void rateMyQuiz() {
		if(GeneralClass.isHaveInternet){
			new SubmitRatingsTask().execute();
		}else{
			GeneralClass.showToast(""+getResources().getString(R.string.notconnect), getApplicationContext());
		}
	}

	/**
	 * Finds the smallest nonzero timing. For [0, 4200, 3050, 5000]: 0 keeps fastQue at 0, 4200
	 * replaces it because fastQue is 0, 3050 is smaller and replaces it, and 5000 does not. The
	 * result is 3050. All zeros give 0.
	 */
	private void calculateFastQue() {
		long fastQue=0;
		for(int i=0;i<GeneralClass.QuestionItems.size();i++){
			Long lastfast=GeneralClass.QuestionItems.get(i).getTimeCalSeconds();
			if(fastQue==0){
				fastQue=lastfast;
			}else if(lastfast<=fastQue&&lastfast!=0){
				fastQue=lastfast;
			}
		}
		FAST_QUE_Long=fastQue;
	}
	
	/**
	 * Writes the accumulated totals into the labels, so it must run after the summing loop.
	 */
	private void setValues() {
		text_total_correct.setText(""+getResources().getString(R.string.Correct_p)+" "+TOTAL_CORRECT_ANS+"/"+GeneralClass.QuestionItems.size());
		text_total_pen.setText(""+getResources().getString(R.string.Penalty_p)+" "+TOTAL_Penanty+"x");
		text_correct_que.setText(""+TOTAL_QUE);
		text_correct_time.setText(""+TOTAL_TIME);
		text_correct_penalty.setText(""+TOTAL_Penalty);
		text_total_time.setText(""+getResources().getString(R.string.Time_p)+" "+TOTAL_Sec+"s");
		setTextspan1();
		setTextspan2();
	}
	
	/**
	 * FAST_QUE_Long is read as milliseconds. For 3050, seconds is 3 and the remainder is 50.
	 * "%2d" and "%03d" give " 3.050", and dropping the last character when the text is 5 or more
	 * long shows " 3.05".
	 */
	public void setTextspan1() {
		// Shown as "0" when no nonzero timing was found.
		String fastquetext="0";
		if(FAST_QUE_Long!=0){
		    int seconds = (int) (FAST_QUE_Long / 1000);
		    int minutes = seconds / 60;
		    seconds = seconds % 60;
		    
		    int miliseconds = (int) (FAST_QUE_Long % 1000);
		    fastquetext=""+String.format("%2d", seconds)+"."+String.format("%03d", miliseconds);
		    
		    // The "%2d.%03d" form always yields at least six characters, so the last millisecond
		    // digit is always dropped.
		    if(fastquetext.length()>=5){
		    	fastquetext=fastquetext.substring(0, fastquetext.length()-1);
		    }
		    
		    // This text, not the raw number, is what sendScoreTask posts.
		    last_FAST_QUE_Long=fastquetext;
		}  
		    
		String f=""+getResources().getString(R.string.Fastest_Question_p)+": "+fastquetext+"s";
        SpannableString text = new SpannableString(f);
        // Colors everything after the last colon, for example " 3.05s".
        text.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_orange)), f.lastIndexOf(":")+1, f.length(),0 );
        text_fast_ans.setText(text, TextView.BufferType.SPANNABLE);
	}

	/**
	 * Same labeling as setTextspan1, for the longest run of correct answers.
	 */
	public void setTextspan2() {
		String k=""+getResources().getString(R.string.max_in_a_row_p)+": "+total_max_row;
        SpannableString text1 = new SpannableString(k);
        text1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_orange)), k.lastIndexOf(":")+1, k.length(),0 );
        text_max_raw.setText(text1, TextView.BufferType.SPANNABLE);
	}
	
	/**
	 * Looks the wheel up again and redraws it from total_score and TOTAL_CORRECT_ANS. Any
	 * exception, including a division by a zero question count, is caught and printed.
	 */
	public void setprogressWheel() {
		pw_spinner=(ProgressWheel) findViewById(R.id.pw_spinner);
        try {
			pw_spinner.setText(""+total_score);
	        int finalProgress=TOTAL_CORRECT_ANS*360/GeneralClass.QuestionItems.size();
	        pw_spinner.setBarLength(finalProgress);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Click handler for the action bar. Back returns to the challenges list when the static flag
	 * is set, clearing the flag, and otherwise to home. The rank icon opens the leaderboard. Both
	 * finish this screen.
	 */
	public void mClick(View v) {
		switch(v.getId()) {
			case R.id.btn_back:
				if (GeneralClass.isFromUserChallenges){ 
					GeneralClass.isFromUserChallenges=false;
					Intent a = new Intent(this,UserChallengesActivity.class);
					a.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(a);
				}else{
					Intent a = new Intent(this,AppHomeActivity.class);
					a.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(a);
				}
				finish();
		    	break;
			case R.id.btn_addf:
				Intent ak = new Intent(this,LeaderBoardActivity.class);
				ak.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(ak);
				finish();
		    	break;
		}
	}

	public void changeimage(View v){
	}
	
	/**
	 * Acts only when DBHelper.delitems has entries. It clears the saved-quiz keys and deletes the
	 * saved rows for this quiz and the saved user.
	 */
	public void deleteItems(){
		if(DBHelper.delitems.size()>0){
			prefManager.edit().remove(GeneralClass.isSavequiz).remove(GeneralClass.isSavequestion_id).remove(GeneralClass.isSavequiz_id).remove(GeneralClass.isSaveuser_id).commit();
			_DBHelper.deletefromdb(DBHelper.delitems,quiz_id,isSaveuser_id);
		}
	}
	
	/**
	 * Drops the saved-quiz and used-option keys every time the screen is destroyed, then deletes
	 * any saved rows listed in DBHelper.delitems.
	 */
	protected void onDestroy() {
		super.onDestroy();
		
		prefManager.edit().remove(GeneralClass.isSavequiz).remove(GeneralClass.isSavequestion_id).remove(GeneralClass.isSavequiz_id).remove(GeneralClass.isSaveuser_id).commit();
		prefManager.edit().remove(GeneralClass.isUsedAOptions).remove(GeneralClass.isUsedAOptionsquiz_id)
		.remove(GeneralClass.isUsedAOptions_uid).remove(GeneralClass.isUsedFOptions).remove(GeneralClass.isUsedFOptionsquiz_id)
		.remove(GeneralClass.isUsedFOptions_uid).commit();
		deleteItems();
	}
	
	/**
	 * For a quiz not yet played, the home screen is started first. Then the challenges list or
	 * home is started by the same flag rule as the back button, and the screen finishes.
	 */
	public void onBackPressed() {
		super.onBackPressed();
		if (!isQuizPlayed){
			Intent a = new Intent(this,AppHomeActivity.class);
			a.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(a);
		}
		if (GeneralClass.isFromUserChallenges){ 
			GeneralClass.isFromUserChallenges=false;
			Intent a = new Intent(this,UserChallengesActivity.class);
			a.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(a);
		}else{
			Intent a = new Intent(this,AppHomeActivity.class);
			a.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(a);
		}
		finish();
	}
	
	/**
	 * Posts the locally computed score and its breakdown. It replaces GeneralClass.RankItems with
	 * the returned rank list and shows that list. Any reply other than a true result shows the
	 * server message or the default text.
	 */
	public class sendScoreTask extends AsyncTask<Void,Void,String>{
		private MyProgressDialog pDialog;
		
		/**
		 * Default message, replaced by the server's message when one is returned.
		 */
		public String sMessage=""+getResources().getString(R.string.notconnect_extra_p);
		
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A non-cancelable dialog blocks the screen until onPostExecute dismisses it.
            pDialog = new MyProgressDialog(QuizScoreActivity.this);
            pDialog.setCancelable(false);
	        pDialog.show();
        }
        
        @Override
		protected String doInBackground(Void... params) {
        	String result="extra";
        	// The shared list is cleared first so no earlier request's pairs are posted.
        	GeneralClass.perameters.clear();
		    GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.send_score_param1,GeneralClass.send_score_param_val1));
		    GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.send_score_param2,prefManager.getString(GeneralClass.isUserID, "")));
		    GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.send_score_param3,GeneralClass.items.get(QUIZTYPE_POS).getQuizID()));
		    GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.send_score_param4,Question_ids));
		    GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.send_score_param5,Answer_ids));
		    GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.send_score_param6,Answer_times));
		    GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.send_score_param7,helper_ids));
		    GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.send_score_param8,""+total_score));
		    GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.send_score_param9,""+last_FAST_QUE_Long));
		    GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.send_score_param10,""+TOTAL_CORRECT_ANS));
		    GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.send_score_param11,""+total_correct_row5));
		    GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.send_score_param12,""+total_correct_row3));
		    GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.send_score_param13,""+total_max_row));
		    GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.send_score_param14,""+TOTAL_Penanty));
		    GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.send_score_param15,""+TOTAL_Penalty));
		    GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.send_score_param16,""+TOTAL_Sec));
		    GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.send_score_param17,""+TOTAL_QUE));
		    GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.send_score_param18,""+TOTAL_TIME));
		    
        	// A null response throws inside the try below and ends as "extra".
        	JSONObject res = GeneralClass.makeHttpRequest(GeneralClass.AppUrl, "POST", GeneralClass.perameters);
        	Log.e("result--->", ""+res);
        	try {
        		if(!res.isNull("result")) result=res.getString("result");
				if(!res.isNull("result")) result=res.getString("result");
				try {
					// Kept in its own try so a bad message field does not discard the result
					// already read.
					if(!res.isNull("message")) sMessage=res.getString("message");
				} catch (Exception e1) {
				}
				// RankItems is cleared only when Data is present; otherwise the earlier rank list
				// stays.
				if(!res.isNull("Data")){
					GeneralClass.RankItems.clear();
					JSONArray Data=res.getJSONArray("Data");
					for (int i = 0; i < Data.length(); i++) {
						JSONObject d=Data.getJSONObject(i);
						String Rank="";
						String UserId="";
						String UserName="";
						String Email="";
						String ProfileImage="";
						String Score="";
						// "-" marks a rank entry without a social id; mAdapter then shows the
						// plain image instead of the profile picture view.
						String FbId="-";
						if(!d.isNull("Rank")) Rank=d.getString("Rank");
						if(!d.isNull("User Id")) UserId=d.getString("User Id");
						if(!d.isNull("User Name")) UserName=d.getString("User Name");
						if(!d.isNull("Email")) Email=d.getString("Email");
						if(!d.isNull("Profile Image")) ProfileImage=d.getString("Profile Image");
						if(!d.isNull("Score")) Score=d.getString("Score");
						try {
							if(!d.isNull("FbId")) FbId=d.getString("FbId");
						} catch (Exception e1) {
						}
						
						UserRank ur=new UserRank();
						ur.setScore(Score);
						ur.setEmail(Email);
						ur.setProfileImage(ProfileImage);
						ur.setUserId(UserId);
						ur.setUserRank(Rank);
						ur.setUserName(UserName);
						ur.setFaceBookId(FbId);
						GeneralClass.RankItems.add(ur);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				result="extra";
			}
        	return result;
        }
        
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (pDialog != null) {
            	pDialog.dismiss();
            }
            // parseBoolean is true only for "true" in any case, so the default "extra" takes the
            // toast branch.
            if(Boolean.parseBoolean(result)){
            	if(GeneralClass.RankItems.size()>0){
                	// The adapter is attached only when there are ranks to show.
                	horelistview.setAdapter(mAdapter); 
                }
            }else{
            	Toast.makeText(getApplicationContext(), ""+sMessage, Toast.LENGTH_LONG).show();
            }
        }
    }
	
	/**
	 * Runs the database read for this quiz and the saved user in the background. It then sums
	 * GeneralClass.QuestionItems on the UI thread exactly as onCreate does, and posts the score.
	 * Any database exception makes the result "false", which shows a toast.
	 */
	public class getDbScoreTask extends AsyncTask<Void,Void,String>{
		private MyProgressDialog pDialog;
		
		public String sMessage=""+getResources().getString(R.string.notconnect_extra_p);
		@Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new MyProgressDialog(QuizScoreActivity.this);
            pDialog.setCancelable(false);
	        pDialog.show();
        }
		
		@Override
		protected String doInBackground(Void... params) {
        	String result="true";
        	try {
        		_DBHelper.getdatabyid(quiz_id,isSaveuser_id);
			} catch (Exception e) {
				e.printStackTrace();
				result="false";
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
            	// Must precede setValues for the fastest-time label and the posted value.
            	calculateFastQue();
        		for(int i=0;i<GeneralClass.QuestionItems.size();i++){
					int sectotal=GeneralClass.QuestionItems.get(i).getTimePerQue();
					long lastfast=GeneralClass.QuestionItems.get(i).getTimeCalSeconds();
					if(i==0){
						Question_ids=GeneralClass.QuestionItems.get(i).getQuestionId();
						Answer_ids=GeneralClass.QuestionItems.get(i).getUserAns();
						Answer_times=""+GeneralClass.QuestionItems.get(i).getTimePerQue();
						helper_ids=""+GeneralClass.QuestionItems.get(i).getWhichOptions();
					}else{
						Question_ids=Question_ids+","+GeneralClass.QuestionItems.get(i).getQuestionId();
						Answer_ids=Answer_ids+","+GeneralClass.QuestionItems.get(i).getUserAns();
						Answer_times=Answer_times+","+GeneralClass.QuestionItems.get(i).getTimePerQue();
						helper_ids=helper_ids+","+GeneralClass.QuestionItems.get(i).getWhichOptions();
					}
					TOTAL_Sec+=sectotal;
					int quetotal=Integer.parseInt(GeneralClass.QuestionItems.get(i).getUserScoreQue());
					if(quetotal!=0){
						TOTAL_QUE+=quetotal;
						TOTAL_CORRECT_ANS++;
					}
					TOTAL_TIME=TOTAL_TIME+Integer.parseInt(GeneralClass.QuestionItems.get(i).getUserScoreTime());

					int option=GeneralClass.QuestionItems.get(i).getWhichOptions();
					
					if(option!=0){
						if(option==3){ // DOUBLE PENALTY
							TOTAL_Penalty=TOTAL_Penalty+GeneralClass.items.get(QUIZTYPE_POS).getPointDeduction();
							TOTAL_Penalty=TOTAL_Penalty+GeneralClass.items.get(QUIZTYPE_POS).getPointDeduction();
							TOTAL_Penanty=TOTAL_Penanty+2;
						}else{ // ALL OTHER OPTIONS SINGLE PENALTY
							TOTAL_Penalty=TOTAL_Penalty+GeneralClass.items.get(QUIZTYPE_POS).getPointDeduction();
						    TOTAL_Penanty=TOTAL_Penanty+1;
						}
					}
					
					if(GeneralClass.QuestionItems.get(i).getIsCorrectAns()==1){
						total_correct_row++;
						if(total_max_row<total_correct_row)total_max_row=total_correct_row;
						if(total_correct_row==3)total_correct_row3++;
						if(total_correct_row==5){
							total_correct_row5++;
							total_correct_row3--;
						}
					}else{
						total_correct_row=0;
					}
				}
				// Kept identical to the onCreate computation so both paths post the same values.
				total_score=TOTAL_QUE+TOTAL_TIME-TOTAL_Penalty;
			    pw_spinner.setText(""+total_score);
		        int finalProgress=TOTAL_CORRECT_ANS*360/GeneralClass.QuestionItems.size();
		        pw_spinner.setBarLength(finalProgress);
		        setValues();
				if(FooballApp.checkUserLogin()){
					if(GeneralClass.isHaveInternet){
						new sendScoreTask().execute();
					}else{
						GeneralClass.showToast(""+getResources().getString(R.string.notconnect),getApplicationContext());
					}
				}
            }else{
            	Toast.makeText(getApplicationContext(), ""+sMessage, Toast.LENGTH_LONG).show();
            }
        }
	}
	
	/**
	 * Posts the request prepared in onCreate for a pushed score. It keeps the returned fields as
	 * strings in this task and writes them to the labels in onPostExecute. Nothing is shown when
	 * the result is not true.
	 */
	class getServerScoreTask extends AsyncTask<String, String, String> {
        private MyProgressDialog pDialog;
        
        String mMessage=""+getResources().getString(R.string.notconnect_extra_p);
        
        /**
         * Any field missing from the response stays empty and shows as blank text.
         */
        String correct_answers="",total_time_for_quiz="",panelty_used="",correct_score="",time_score="",
        		penalty_score="",TotalScore="",best_time_for_question="",in_a_row="",TotalQuestion="";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new MyProgressDialog(QuizScoreActivity.this);
            pDialog.setCancelable(false);
	        pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
        	String result="extra";
        	JSONObject res = GeneralClass.makeHttpRequest(GeneralClass.AppUrl, "POST", GeneralClass.perameters);
			try {
				if(!res.isNull("result")) result=res.getString("result");
				// Score fields and ranks are read only when the server reports success.
				if(Boolean.parseBoolean(result)){
					if(!res.isNull("Total Score")) TotalScore=res.getString("Total Score");
					if(!res.isNull("correct_answers")) correct_answers=res.getString("correct_answers");
					if(!res.isNull("best_time_for_question")) best_time_for_question=res.getString("best_time_for_question");
					if(!res.isNull("in_a_row")) in_a_row=res.getString("in_a_row");
					if(!res.isNull("total_time_for_quiz")) total_time_for_quiz=res.getString("total_time_for_quiz");
					
					if(!res.isNull("correct_score")) correct_score=res.getString("correct_score");
					if(!res.isNull("time_score")) time_score=res.getString("time_score");
					if(!res.isNull("panelty_used")) panelty_used=res.getString("panelty_used");
					if(!res.isNull("penalty_score")) penalty_score=res.getString("penalty_score");
					if(!res.isNull("Total Question")) TotalQuestion=res.getString("Total Question");
					if(!res.isNull("Data")){
						GeneralClass.RankItems.clear();
						JSONArray Data=res.getJSONArray("Data");
						for (int i = 0; i < Data.length(); i++) {
							JSONObject d=Data.getJSONObject(i);
							String Rank="";
							String UserId="";
							String UserName="";
							String Email="";
							String ProfileImage="";
							String Score="";
							String FbId="-";
							if(!d.isNull("Rank")) Rank=d.getString("Rank");
							if(!d.isNull("User Id")) UserId=d.getString("User Id");
							if(!d.isNull("User Name")) UserName=d.getString("User Name");
							if(!d.isNull("Email")) Email=d.getString("Email");
							if(!d.isNull("Profile Image")) ProfileImage=d.getString("Profile Image");
							if(!d.isNull("Score")) Score=d.getString("Score");
							if(!d.isNull("FbId")) FbId=d.getString("FbId");
							
							UserRank ur=new UserRank();
							ur.setScore(Score);
							ur.setEmail(Email);
							ur.setProfileImage(ProfileImage);
							ur.setUserId(UserId);
							ur.setUserRank(Rank);
							ur.setUserName(UserName);
							ur.setFaceBookId(FbId);
							GeneralClass.RankItems.add(ur);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				result="extra";
			}
			return result;
        }
        
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (pDialog != null) {
            	pDialog.dismiss();
            }
            if(Boolean.parseBoolean(result)){ 
            	
            	text_total_correct.setText(""+getResources().getString(R.string.Correct_p)+" "+correct_answers+"/"+TotalQuestion);
        		text_total_time.setText(""+getResources().getString(R.string.Time_p)+" "+total_time_for_quiz+"s");
        		text_total_pen.setText(""+getResources().getString(R.string.Penalty_p)+" "+panelty_used+"x");
        		text_correct_que.setText(""+correct_score);
        		text_correct_time.setText(""+time_score);
        		text_correct_penalty.setText(""+penalty_score);
        		pw_spinner.setText(""+TotalScore);
        		// Both fields must be numeric strings; 6 correct of 8 gives 270 degrees.
        		int finalProgress=Integer.parseInt(correct_answers)*360/Integer.parseInt(TotalQuestion);
    	        pw_spinner.setBarLength(finalProgress);
        		try {
        			// The server's best time is shown as received, followed by "s".
        			String f=""+getResources().getString(R.string.Fastest_Question_p)+": "+best_time_for_question+"s";
			        SpannableString text = new SpannableString(f);
			        text.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_orange)), f.lastIndexOf(":")+1, f.length(),0 );
			        text_fast_ans.setText(text, TextView.BufferType.SPANNABLE);
				} catch (Exception e) {
					e.printStackTrace();
				}
        		try {
        			String k=""+getResources().getString(R.string.max_in_a_row_p)+": "+in_a_row;
			        SpannableString text1 = new SpannableString(k);
			        text1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_orange)), k.lastIndexOf(":")+1, k.length(),0 );
			        text_max_raw.setText(text1, TextView.BufferType.SPANNABLE);
				} catch (Exception e) {
					e.printStackTrace();
				}
            	if(GeneralClass.RankItems.size()>0){
                	horelistview.setAdapter(mAdapter); 
                }
            }
        }
	}
	
	/**
	 * Loads stored score details for this quiz and the current user through getRankScore, then
	 * fills the labels from the listed quiz entry. A failure leaves the labels unchanged.
	 */
	class getQuizDetailsScore extends AsyncTask<String, String, String> {
        private MyProgressDialog pDialog;
        
        String mMessage=""+getResources().getString(R.string.notconnect_extra_p);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new MyProgressDialog(QuizScoreActivity.this);
            pDialog.setCancelable(false);
	        pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
        	String result="extra";
			try {
				_DBHelper.getRankScore(quiz_id,prefManager.getString(GeneralClass.isUserID, ""));
				result="true";
			} catch (Exception e) {
				e.printStackTrace();
				result="extra";
			}
			return result;
        }
        
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (pDialog != null) {
            	pDialog.dismiss();
            }
            if(Boolean.parseBoolean(result)){ 
            	// Reads the same list position that onCreate used to choose this branch.
            	setQuizScoreDetails(QUIZTYPE_POS);
            }
        }
	}
	
	/**
	 * Fills the labels and wheel from fields of the listed quiz entry and attaches the rank list
	 * when it is not empty.
	 */
	private void setQuizScoreDetails(int quizTypePos) {
		text_total_correct.setText(""+getResources().getString(R.string.Correct_p)+" "
    			+GeneralClass.items.get(quizTypePos).getCorrect_answer()+"/"+GeneralClass.items.get(quizTypePos).gettotal_question());
		text_total_time.setText(""+getResources().getString(R.string.Time_p)+" "
				+GeneralClass.items.get(quizTypePos).getTotal_time_for_quiz()+"s");
		text_total_pen.setText(""+getResources().getString(R.string.Penalty_p)+" "
				+GeneralClass.items.get(quizTypePos).getpenalty_used()+"x");
		text_correct_que.setText(""+GeneralClass.items.get(quizTypePos).getcorrect_score());
		text_correct_time.setText(""+GeneralClass.items.get(quizTypePos).gettime_score());
		text_correct_penalty.setText(""+GeneralClass.items.get(quizTypePos).getpenalty_score());
		pw_spinner.setText(""+GeneralClass.items.get(quizTypePos).getTotal_score());
		// Both values must be numeric strings; 3 correct of 5 gives 216 degrees.
		int finalProgress=Integer.parseInt(GeneralClass.items.get(quizTypePos).getCorrect_answer())*360/Integer.parseInt(GeneralClass.items.get(quizTypePos).gettotal_question());
        pw_spinner.setBarLength(finalProgress);
		try {
			String f=""+getResources().getString(R.string.Fastest_Question_p)+": "+GeneralClass.items.get(quizTypePos).getFastest_time()+"s";
	        SpannableString text = new SpannableString(f);
	        text.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_orange)), f.lastIndexOf(":")+1, f.length(),0 );
	        text_fast_ans.setText(text, TextView.BufferType.SPANNABLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			String k=""+getResources().getString(R.string.max_in_a_row_p)+": "+GeneralClass.items.get(quizTypePos).getmax_in_row();
	        SpannableString text1 = new SpannableString(k);
	        text1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_orange)), k.lastIndexOf(":")+1, k.length(),0 );
	        text_max_raw.setText(text1, TextView.BufferType.SPANNABLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(GeneralClass.RankItems.size()>0){
        	horelistview.setAdapter(mAdapter); 
        }
	}

	/**
	 * Builds each row from GeneralClass.RankItems by position. A new row is inflated on every
	 * call, with convertView ignored, so getCount must match that list's current size.
	 */
	private BaseAdapter mAdapter= new BaseAdapter() {
		@Override
		public View getView( int position , View convertView , ViewGroup parent ) {

			View retval = LayoutInflater.from( parent.getContext() ).inflate(R.layout.row_hor_listview, null);

			TextView title = (TextView)retval.findViewById(R.id.title);
			ImageView image = (ImageView) retval.findViewById(R.id.image);
			TextView title1 = (TextView)retval.findViewById(R.id.title1);
			ProfilePictureView profilePicture = (ProfilePictureView) retval.findViewById( R.id.profilePicture );
			
			title.setText( GeneralClass.RankItems.get( position ).getUserName() );
			title1.setText( GeneralClass.RankItems.get( position ).getUserRank() );
			// Without a social id, the plain image is shown. It is loaded only when the image name
			// is non-empty and contains a dot, so bare names keep the placeholder.
			if(GeneralClass.RankItems.get( position ).getFaceBookId().equalsIgnoreCase("-")){
				profilePicture.setVisibility(View.GONE);
				image.setVisibility(View.VISIBLE);
				if(!GeneralClass.RankItems.get( position ).getProfileImage().equalsIgnoreCase("")
						&&GeneralClass.RankItems.get( position ).getProfileImage().contains(".")){
					// The image URL is the app image base joined with the stored file name.
					imageLoader.displayImage(GeneralClass.AppImagesUrl+GeneralClass.RankItems.get( position ).getProfileImage(), image,options);
	    		}
			}else{
				profilePicture.setVisibility(View.VISIBLE);
				image.setVisibility(View.GONE);
				
				try {
					// The id is passed as stored; an exception here only prints and leaves the
					// row's name and rank shown.
					profilePicture.setProfileId(GeneralClass.RankItems.get( position ).getFaceBookId());
                } catch (Exception e) {
	                e.printStackTrace();
                }
			}
			
			
			return retval;
		}

		@Override
		public long getItemId( int position ) {
			return 0;
		}

		@Override
		public Object getItem( int position ) {
			return null;
		}

		@Override
		public int getCount() {
			return GeneralClass.RankItems.size();
		}
		
		private View.OnClickListener mOnButtonClicked = new View.OnClickListener() {

			@Override
			public void onClick( View v ) {
			}
		};
	};
	
	/**
	 * Posts the user id, the rounded rating and the quiz id. On success it records the rating, so
	 * later bar changes are reverted; on refusal it shows the server's message.
	 */
	public class SubmitRatingsTask extends AsyncTask< Void , Void , String >{

		public String sMessage=""+getResources().getString(R.string.notconnect_extra_p);
		
        private MyProgressDialog pDialog;
		@Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new MyProgressDialog(QuizScoreActivity.this);
            pDialog.setCancelable(false);
	        pDialog.show();
        }
		
		@Override
		protected String doInBackground( Void ... params ) {
			GeneralClass.perameters.clear();
			GeneralClass.perameters.add( new BasicNameValuePair ( GeneralClass.rate_quiz_param1 , GeneralClass.rate_quiz_val1 ) ); 
			GeneralClass.perameters.add( new BasicNameValuePair ( GeneralClass.rate_quiz_param2 , prefManager.getString(GeneralClass.isUserID, "") ) ); 
			// finalRatings is read here at send time, so it holds the value from the change that
			// started this task.
			GeneralClass.perameters.add( new BasicNameValuePair ( GeneralClass.rate_quiz_param3 , finalRatings+"" ) ); 
			GeneralClass.perameters.add( new BasicNameValuePair ( GeneralClass.rate_quiz_param4 , quiz_id+"" ) );
			
			JSONObject json = GeneralClass.makeHttpRequest( GeneralClass.AppUrl , "POST" , GeneralClass.perameters );
			String result="extra";
			try {
				if(!json.isNull("result")) result=json.getString("result");
				if(!Boolean.parseBoolean(result)){
					// The server's message is shown when it refuses the rating.
					if(!json.isNull("message")) sMessage=json.getString("message");
				}
			}
			catch (Exception e) {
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
		    	// After this, the rating listener treats the quiz as rated and puts back any
		    	// further change.
		    	USER_quizratings=finalRatings;
		   } else {
		         Toast.makeText(getApplicationContext(), ""+sMessage, Toast.LENGTH_LONG).show();
		   }
		}
	}
}
