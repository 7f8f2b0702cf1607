/*
 * Asks the player to confirm one of three actions, chosen by the "isFrom" extra, and records a
 * refusal by clearing the matching static flag in GeneralClass. Only a refusal, through the button
 * labelled No or the back key, changes a flag; confirming finishes with the flag left as it was.
 */
package com.cyravo;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.cyravo.quiz.GeneralClass;

public class ShowMessageActivity extends Activity {

	private Typeface Roboto_Regular;

	/**
	 * 1 stands for the 50/50 flag isOpenFifty, 2 for isAudiancePoll and 3 for isSubmitRatings.
	 * onCreate always sets one of these values, so 0 never reaches the handlers.
	 */
	int selectedOption=0;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dia_screen);

		Roboto_Regular = Typeface
				.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");

		String message = "Are you sure want to use 50/50 options?";
		String message1 = "Are you sure want to use Audience poll options?";
		String message2="Submit Ratings?";
		
		// isFrom must be present, because equalsIgnoreCase is called on it and a null extra
		// throws. "FIF" selects 1, "ratequiz" selects 3, and any other value falls through to 2.
		String isFrom = getIntent().getStringExtra("isFrom");

		if(isFrom.equalsIgnoreCase("FIF")){
			selectedOption=1;
			((TextView) findViewById(R.id.tvmessagedialogtext)).setText(""
					+ message);
		}else if(isFrom.equalsIgnoreCase("ratequiz")){
			selectedOption=3;
			((TextView) findViewById(R.id.tvmessagedialogtext)).setText(""
					+ message2);
		}else{
			selectedOption=2;
			((TextView) findViewById(R.id.tvmessagedialogtext)).setText(""
					+ message1);
		}
		

		((TextView) findViewById(R.id.tvmessagedialogtext)).setTypeface(Roboto_Regular);
		// The button labels are swapped: btnDialogYes shows "No" and cancels the pending option
		((Button) findViewById(R.id.btnDialogYes)).setText("No");
		((Button) findViewById(R.id.btnDialogNo)).setText("Yes");
		((Button) findViewById(R.id.btnDialogYes)).setTypeface(Roboto_Regular);
		((Button) findViewById(R.id.btnDialogNo)).setTypeface(Roboto_Regular);
		
		
		((Button) findViewById(R.id.btnDialogYes))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						
						// Declining clears the flag matching selectedOption. Confirming leaves it set.
						if(selectedOption==1){
							GeneralClass.isOpenFifty = false;
						}else if(selectedOption==2){
							GeneralClass.isAudiancePoll = false;
						}else if(selectedOption==3){
							GeneralClass.isSubmitRatings = false;
						}
						finish();

					}
				});
		((Button) findViewById(R.id.btnDialogNo))
				.setOnClickListener(new View.OnClickListener() {

					// Labelled Yes, this button finishes without touching any flag.
					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}

	
	/**
	 * Back counts as a refusal: super.onBackPressed finishes the activity, and then the same flag
	 * that the No button clears is reset.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if(selectedOption==1){
			GeneralClass.isOpenFifty = false;
		}else if(selectedOption==2){
			GeneralClass.isAudiancePoll = false;
		}else if(selectedOption==3){
			GeneralClass.isSubmitRatings = false;
		} 
	}
}
