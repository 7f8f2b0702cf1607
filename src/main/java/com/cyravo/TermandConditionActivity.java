/*
 * Shows the terms and conditions text that is stored in shared preferences under
 * AppTermConditions. It uses a custom action bar with a title and a back control that closes the
 * screen.
 */
package com.cyravo;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.TextView;

import com.crittercism.app.Crittercism;
import com.cyravo.quiz.GeneralClass;

public class TermandConditionActivity extends ActionBarActivity {
	private Typeface Roboto_Regular;
	private SharedPreferences prefManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.term_condition_screen);
		Crittercism.initialize(getApplicationContext(), ""+FooballApp.crittercismID);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setCustomView(R.layout.actionbar_back_user_profile);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		prefManager = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		Roboto_Regular = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
		((TextView) findViewById(R.id.action_title)).setText(""+getResources().getString(R.string.term_condition_p));
		((TextView) findViewById(R.id.action_title)).setTypeface(Roboto_Regular);
		((TextView) findViewById(R.id.btn_back)).setTypeface(Roboto_Regular);
		((TextView) findViewById(R.id.btn_back)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closing returns to whichever screen opened this one.
				finish();				
			}
		});
		
		((TextView) findViewById(R.id.textView1)).setTypeface(Roboto_Regular);
		((TextView) findViewById(R.id.textView1)).setText(""+prefManager.getString(GeneralClass.AppTermConditions, ""));
	}
}
