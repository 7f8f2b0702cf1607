/*
 * Shows a two-button confirmation about deleting a friend and reports the choice through
 * GeneralClass.isDeleteFriend. The btnDialogYes button, labelled "não", and the back key both
 * clear the flag before closing. btnDialogNo, labelled "sim", closes and leaves the flag as the
 * caller set it.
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

public class ShowAlertActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dia_screen);
		Roboto_Regular = Typeface.createFromAsset(getAssets(),"fonts/Roboto-Regular.ttf");
		// The caller must supply an "isFrom" extra, or this call throws a NullPointerException;
		// the message text is set only when the value is "deletefriend".
		if (getIntent().getStringExtra("isFrom").equalsIgnoreCase("deletefriend")) {
			String isMessage = getIntent().getStringExtra("isMessage");
			((TextView) findViewById(R.id.tvmessagedialogtext)).setText(""+isMessage);
		}
		((TextView) findViewById(R.id.tvmessagedialogtext)).setTypeface(Roboto_Regular);

		((Button) findViewById(R.id.btnDialogYes)).setText("não");
		((Button) findViewById(R.id.btnDialogNo)).setText("sim");

		((Button) findViewById(R.id.btnDialogYes)).setTypeface(Roboto_Regular);
		((Button) findViewById(R.id.btnDialogNo)).setTypeface(Roboto_Regular);


		((Button) findViewById(R.id.btnDialogYes)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				GeneralClass.isDeleteFriend = false;

				finish();
			}
		});
		

		((Button) findViewById(R.id.btnDialogNo)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private Typeface Roboto_Regular;



	
	@Override
	public void onBackPressed() {
		GeneralClass.isDeleteFriend = false;
		finish();
	}

}
