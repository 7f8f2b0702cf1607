/*
 * Shows a summary of the selected quiz, then runs a short image countdown before opening the quiz
 * flow. The summary uses the quiz at index QUIZTYPE in GeneralClass.items and the size of
 * GeneralClass.QuestionItems. A java.util.Timer task fires after one second and then every three
 * seconds. Each tick moves to the UI thread, swaps the countdown image according to the counter i
 * and advances it. After the third tick the timer is cancelled, the three intent extras are
 * forwarded to either the help screen or the quiz home screen, and the activity finishes;
 * onDestroy cancels the timer if the activity closes first.
 */
package com.cyravo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.crittercism.app.Crittercism;
import com.cyravo.quiz.GeneralClass;

import java.util.Timer;
import java.util.TimerTask;

public class CountdownActivity extends ActionBarActivity {

	/**
	 * Tick counter, read and changed only inside the UI-thread runnable. Trace: the tick at 1000
	 * ms shows count_two and sets i to 2, the tick at 4000 ms shows count_three and sets it to 3,
	 * and the tick at 7000 ms shows count_four, sets it to 4 and navigates away.
	 */
	int				i			= 1;
	private Timer timer;
	private MyTimerTask	myTimerTask;

	public int		QUIZTYPE;
	private String	isWhichQuiz;
	private boolean	isMyQuiz;
	private ImageView	prog_image;
	
	private Object		isQuizFuture;
	private SharedPreferences pref;
	
	
	private Typeface	Roboto_Bold;
	private Typeface	Roboto_Regular;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getSupportActionBar().hide();
		setContentView(R.layout.countdown_screen);
		
		Crittercism.initialize(getApplicationContext(), ""+FooballApp.crittercismID);
		pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		
		Roboto_Regular 	= Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
		Roboto_Bold    	= Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
		
		// Defaults to 0 and is used directly as an index into GeneralClass.items, so the caller
		// must pass a valid position.
		QUIZTYPE 	= getIntent().getIntExtra("QUIZTYPE", 0);
		isWhichQuiz = getIntent().getStringExtra("isWhichQuiz");
		isMyQuiz = getIntent().getBooleanExtra("isMyQuiz", false);
		
		String textshow = "";
		
		// A time per question of "0", compared as a string, selects the no-time-limit wording; any
		// other value is quoted as seconds per question.
		if(!GeneralClass.items.get(QUIZTYPE).getTimePerQuestion().equalsIgnoreCase("0")) {
			textshow = "\""+GeneralClass.items.get(QUIZTYPE).getQuizName()+"\" tem "+GeneralClass.QuestionItems.size()+" perguntas. Tens "+GeneralClass.items.get(QUIZTYPE).getTimePerQuestion()+" segundos para responder a cada pergunta.";
			Log.e("GeneralClass.items.get(QUIZTYPE).getIsAddClubScore()--->", "-->"+GeneralClass.items.get(QUIZTYPE).getIsAddClubScore());
			if(!GeneralClass.items.get(QUIZTYPE).getIsAddClubScore()) {
				textshow+=" Esta quiz no conta para os pontos do clube";
			} else {
				textshow+=" Esta quiz conta para os pontos do clube";
			}
		}				
		else {
			textshow = "\""+GeneralClass.items.get(QUIZTYPE).getQuizName()+"\" tem "+GeneralClass.QuestionItems.size()+" perguntas. Você no tem limite de tempo para responder a cada pergunta.";
			if(!GeneralClass.items.get(QUIZTYPE).getIsAddClubScore()) {
				textshow+=" Esta quiz no conta para os pontos do clube";
			} else {
				textshow+=" Esta quiz conta para os pontos do clube";
			}
		}
		
		((TextView)findViewById(R.id.text1)).setTypeface(Roboto_Bold);
		((TextView)findViewById(R.id.text2)).setTypeface(Roboto_Regular);
		
		((TextView)findViewById(R.id.text2)).setText(textshow);
		((TextView)findViewById(R.id.textView_startext)).setText(GeneralClass.items.get(QUIZTYPE).getStartTex());
		


		prog_image = (ImageView) findViewById(R.id.prog_image);
		
		// schedule the timer, after the first 1000ms the TimerTask will run
		// every 3000ms
		timer = new Timer();
		myTimerTask = new MyTimerTask();
		// The first tick comes 1000 ms after scheduling and each later tick 3000 ms after the
		// previous one.
		timer.schedule(myTimerTask, 1000, 3000);
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops further ticks, so the task does not keep switching images or starting
		// screens after this activity is destroyed.
		if(timer != null){
			timer.cancel();
		}
	}
	
	
	
	class MyTimerTask extends TimerTask {
		@Override
		public void run() {
			// Timer tasks run on the timer's own background thread, while image changes and
			// activity starts must happen on the UI thread.
			runOnUiThread(new Runnable() {
				public void run() {
					if (i == 1) {
						prog_image.setImageResource(R.drawable.count_two);
					}

					if (i == 2) {
						prog_image.setImageResource(R.drawable.count_three);
					}
					if (i == 3) {
						prog_image.setImageResource(R.drawable.count_four);
					}

					i++;

					// Cancelling first stops any further tick from starting a second screen, and
					// finish() removes the countdown from the back stack.
					if (i > 3) {
						if(timer != null){
							timer.cancel();
							
							// An absent HELP_SCREEN_QUIZ_HOME preference counts as false, so the
							// help screen opens until the flag has been stored as true.
							if(!pref.getBoolean(GeneralClass.HELP_SCREEN_QUIZ_HOME,false)) {
								Intent ii = new Intent(CountdownActivity.this, QuizHomeHelpActivity.class);
								ii.putExtra("QUIZTYPE", QUIZTYPE);
								ii.putExtra("isWhichQuiz", isWhichQuiz);
								ii.putExtra("isMyQuiz", isMyQuiz);
								startActivity(ii);
								finish();
							} else {
								Intent ii = new Intent(CountdownActivity.this, QuizHomeScreen.class);
								ii.putExtra("QUIZTYPE", QUIZTYPE);
								ii.putExtra("isWhichQuiz", isWhichQuiz);
								ii.putExtra("isMyQuiz", isMyQuiz);
								startActivity(ii);
								finish();
							}
						}
					}
				}
			});
		}
	}
}
