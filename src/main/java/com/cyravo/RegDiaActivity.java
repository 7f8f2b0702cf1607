/*
 * Shows a dialog-styled prompt asking the user to register, with two buttons wired in onCreate:
 * Yes just closes the screen, and No opens Signup_Activity with FLAG_ACTIVITY_CLEAR_TOP and then
 * closes it.
 */
package com.cyravo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class RegDiaActivity extends Activity {
	private Typeface Roboto_Regular;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window feature requests once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dia_screen);
		Roboto_Regular = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
		
		((TextView) findViewById(R.id.tvmessagedialogtext)).setText(""+getResources().getString(R.string.reg_dia_message_p));
		((TextView) findViewById(R.id.tvmessagedialogtext)).setTypeface(Roboto_Regular);
		
		((Button) findViewById(R.id.btnDialogNo)).setText(""+getResources().getString(R.string.reg_text_p));
		
		((Button) findViewById(R.id.btnDialogYes)).setTypeface(Roboto_Regular);
		((Button) findViewById(R.id.btnDialogNo)).setTypeface(Roboto_Regular);
		
		((Button) findViewById(R.id.btnDialogYes)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
			
		});
		((Button) findViewById(R.id.btnDialogNo)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(RegDiaActivity.this, Signup_Activity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
			
		});
	}
	/**
	 * Maps the same ids the other way round: btnDialogYes opens sign-up with isSaveQuiz false and
	 * leaves this screen open, while btnDialogNo closes it.
	 */
	public void mClick(View v) {
		Intent intent=null;
		switch (v.getId()) {
		case R.id.btnDialogYes:
			intent=new Intent(RegDiaActivity.this, Signup_Activity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("isSaveQuiz", false);
			startActivity(intent);
			break;
		case R.id.btnDialogNo:
			finish();
			break;
		default:
			break;
		}
	}

}
