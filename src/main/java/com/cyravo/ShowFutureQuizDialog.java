/*
 * Shows when a future quiz is due. It takes the QUIZTYPE_POS extra, defaulting to 0, as an index
 * into the shared GeneralClass.items list. It appends that entry's future quiz date to a fixed
 * prefix string and renders the result as HTML in the first text view. The close button only
 * finishes the activity.
 */
package com.cyravo;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cyravo.quiz.GeneralClass;

public class ShowFutureQuizDialog extends Activity {

	private TextView  text_fquiz_1, text_fquiz_2	, text_fquiz_3;
	private Button btn_close;
	private Typeface Roboto_Regular;
	private int QUIZTYPE_POS;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.layout_future_dialog);
		 
		Roboto_Regular = Typeface.createFromAsset(getAssets() , "fonts/Roboto-Regular.ttf");
		QUIZTYPE_POS = getIntent().getIntExtra("QUIZTYPE_POS", 0);
		  
		text_fquiz_1 					= (TextView) findViewById(R.id.text_fquiz_1);
		text_fquiz_2 					= (TextView) findViewById(R.id.text_fquiz_2);
		text_fquiz_3 					= (TextView) findViewById(R.id.text_fquiz_3);
		
		// Only the first view receives text here; the other two keep their layout text and just
		// get the font.
		text_fquiz_1.setTypeface(Roboto_Regular);
		text_fquiz_2.setTypeface(Roboto_Regular);
		text_fquiz_3.setTypeface(Roboto_Regular);
		
		// The index must name an existing entry in GeneralClass.items when this runs. The date is
		// joined after one space, and Html.fromHtml interprets any tags in either part.
		String futureQuizText = getResources().getString(R.string.future_quix_t1_p) + " "+GeneralClass.items.get(QUIZTYPE_POS).getFutureQuizDate();
		text_fquiz_1.setText(Html.fromHtml(futureQuizText));
		
		btn_close 					= (Button) findViewById(R.id.btn_close);

		btn_close.setTypeface(Roboto_Regular);
		
		
		btn_close.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		
	}
 
}
