/*
 * Shows a help screen before the quiz home screen and passes the quiz settings it received
 * straight on to it. Pressing the button saves the check box state under
 * GeneralClass.HELP_SCREEN_QUIZ_HOME in the default shared preferences. It then starts
 * QuizHomeScreen with the same QUIZTYPE, isWhichQuiz and isMyQuiz extras and closes this screen.
 */
package com.cyravo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.cyravo.quiz.GeneralClass;

public class QuizHomeHelpActivity extends Activity {

	private Typeface Roboto_Regular;

	private Button btn_got_it;

	private CheckBox check;
	private SharedPreferences pref;
	private int QUIZTYPE;
	private String isWhichQuiz;
	private boolean isMyQuiz;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// getActionBar exists only from Honeycomb on, so older devices skip hiding it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			getActionBar().hide();
		}
		setContentView(R.layout.quizhome_help_screen);

		Roboto_Regular = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Regular.ttf");

		pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		
		// A missing QUIZTYPE defaults to 0 and a missing isMyQuiz to false, while a missing
		// isWhichQuiz stays null and is forwarded as null.
		QUIZTYPE = getIntent().getIntExtra("QUIZTYPE", 0);
		isWhichQuiz = getIntent().getStringExtra("isWhichQuiz");
		isMyQuiz = getIntent().getBooleanExtra("isMyQuiz", false);

		
		check = (CheckBox) findViewById(R.id.checkBox1);
		check.setTypeface(Roboto_Regular);

		btn_got_it = (Button) findViewById(R.id.btn_got_it);
		btn_got_it.setTypeface(Roboto_Regular);
		btn_got_it.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SharedPreferences.Editor editor = pref.edit();
				editor.putBoolean(GeneralClass.HELP_SCREEN_QUIZ_HOME, check.isChecked());
				editor.commit();
				Intent ii = new Intent(QuizHomeHelpActivity.this,QuizHomeScreen.class);
				ii.putExtra("QUIZTYPE", QUIZTYPE);
				ii.putExtra("isWhichQuiz", isWhichQuiz);
				ii.putExtra("isMyQuiz", isMyQuiz);
				startActivity(ii);
				// Finishing removes the help screen from the back stack, so pressing back in
				// QuizHomeScreen does not return here.
				finish();
			}
		});

	}

}
