/*
 * Help screen shown before the app home screen. Tapping the button stores the checkbox state under
 * HELP_SCREEN_APP_HOME in the default preferences, then opens AppHomeActivity and finishes this
 * screen.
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

public class AppHomeHelpActivity extends Activity{
	private SharedPreferences pref;
	private Button btn_got_it;
	private Typeface Roboto_Regular;
	private CheckBox check;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getActionBar exists only from Honeycomb on, so the bar is hidden only on those versions.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			getActionBar().hide();
		}
		setContentView(R.layout.apphome_help_screen);
		Roboto_Regular = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Regular.ttf");
		pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		
		check=(CheckBox)findViewById(R.id.checkBox1);
		check.setTypeface(Roboto_Regular);
		btn_got_it=(Button)findViewById(R.id.btn_got_it);
		btn_got_it.setTypeface(Roboto_Regular);
		btn_got_it.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				SharedPreferences.Editor editor = pref.edit();
				editor.putBoolean(GeneralClass.HELP_SCREEN_APP_HOME, check.isChecked());
				// commit writes the preference synchronously, so the value is stored before the
				// next activity starts.
				editor.commit();
				
				Intent ia = new Intent(AppHomeHelpActivity.this,
						AppHomeActivity.class);
				// CLEAR_TOP removes any activities above an existing AppHomeActivity in the task
				// instead of stacking another copy on top.
				ia.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(ia);
				finish();
				
			}
		});
	}

}
