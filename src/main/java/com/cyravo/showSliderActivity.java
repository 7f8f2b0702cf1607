/*
 * Each of the three sort buttons writes its code to the static GeneralClass.myQuizDetailSort, then
 * the picker closes.
 */
package com.cyravo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.cyravo.quiz.GeneralClass;

/**
 * Sort picker of MyQuizDetailActivity: sets GeneralClass.myQuizDetailSort to 1 (accuracy),
 * 2 (time) or 3 (score) and closes; MyQuizDetailActivity re-sorts when it resumes.
 */
public class showSliderActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or the window feature request throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.slider_screen);
		findViewById(R.id.btn_sort_accuracy).setOnClickListener(this);
		findViewById(R.id.btn_sort_time).setOnClickListener(this);
		findViewById(R.id.btn_sort_score).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// A click from any other view leaves the sort code unchanged but still closes the picker.
		switch (v.getId()) {
		case R.id.btn_sort_accuracy:
			GeneralClass.myQuizDetailSort = 1;
			break;
		case R.id.btn_sort_time:
			GeneralClass.myQuizDetailSort = 2;
			break;
		case R.id.btn_sort_score:
			GeneralClass.myQuizDetailSort = 3;
			break;
		}
		finish();
	}
}
