/*
 * Shows one achievement's detail card. onCreate picks a layout by Android API level, styles the
 * texts with a Roboto font loaded from assets and wires a close control that just finishes the
 * activity. It then hands the "pos" intent extra to setDialogContent, which fills the title, the
 * large icon and the description for that index. Both layouts must contain the title, icon and
 * description ids, since those views are looked up and styled whichever layout was chosen.
 */
package com.cyravo;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ShowEuDetailsDialog extends Activity {

	/**
	 * Holds Build.VERSION.SDK_INT. It is read twice in onCreate, and both reads give the same
	 * value, so the layout and the close control always come from the same branch.
	 */
	private int OScurrentapiVersion;
	private TextView text_close ; 
	/**
	 * Achievement index taken from the "pos" extra; it defaults to 0 when the extra is absent,
	 * which shows the first achievement.
	 */
	int position;
	private Typeface Roboto_Regular;
	ImageView  img_btn_close , img_center;
	TextView tv_title , tv_bottom_title ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		OScurrentapiVersion=android.os.Build.VERSION.SDK_INT;	 
		// HONEYCOMB is API level 11; devices at or above it get showeudetaildialog, and older ones
		// get create_badagesscreen_new.
		if(OScurrentapiVersion>=android.os.Build.VERSION_CODES.HONEYCOMB){
			setContentView(R.layout.showeudetaildialog);	
		}else{
			setContentView(R.layout.create_badagesscreen_new);
		}
		 
		Roboto_Regular = Typeface.createFromAsset(getAssets() , "fonts/Roboto-Regular.ttf");
		
		img_center			= 	(ImageView) 	findViewById(R.id.image_achive_icon);
		tv_title		=	(TextView) 	findViewById(R.id.text_achive_title);
		tv_bottom_title		=	(TextView) 	findViewById(R.id.dia_achivement_text);
		
		tv_title.setTypeface(Roboto_Regular);
		tv_bottom_title.setTypeface(Roboto_Regular);
		
		position = getIntent().getIntExtra("pos",0);
		
		
		   OScurrentapiVersion=android.os.Build.VERSION.SDK_INT;	 
		        	// Repeats the API test from the top so the close control looked up here exists
		        	// in the layout set there: an image button on newer devices, a text label on
		        	// older ones.
		        	if(OScurrentapiVersion>=android.os.Build.VERSION_CODES.HONEYCOMB){
		    
		    img_btn_close = (ImageView) findViewById(R.id.image_btn_close);
		    img_btn_close.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    finish();
                }
            });
			
		}else{
		    
		   
		   
			text_close =(TextView) findViewById(R.id.text_close);
			text_close.setTypeface(Roboto_Regular);
			text_close.setOnClickListener(new View.OnClickListener() {
	                public void onClick(View v) {
	                    finish();
	                }
	            });
		
		}        	       	
		 
		 // Runs last, after the three content views are bound, because setDialogContent writes
		 // straight into them.
		 setDialogContent(position);
		 
	}
	/**
	 * Maps an index from 0 to 11 onto a title string, a drawable and a description string, where
	 * the drawable number is the index plus one. For example, itemid 4 shows row_Top_time,
	 * achievementsbig5 and row_Top_time_1. Any other index hits default and leaves the views as
	 * the layout defined them.
	 */
	public void setDialogContent(int itemid){
		
		switch (itemid) {
		case 0:
		    tv_title.setText(getResources().getString(R.string.row_3));
		    img_center.setImageResource(R.drawable.achievementsbig1);
		    tv_bottom_title.setText(getResources().getString(R.string.row_3_1));
			break;
		case 1:
		    tv_title.setText(getResources().getString(R.string.row_5));
		    img_center.setImageResource(R.drawable.achievementsbig2);
		    tv_bottom_title.setText(getResources().getString(R.string.row_5_1));
			break;
		case 2:
		    tv_title.setText(getResources().getString(R.string.row_allanser_correct));
		    img_center.setImageResource(R.drawable.achievementsbig3);
		    tv_bottom_title.setText(getResources().getString(R.string.row_allanser_correct_1));
			break;
		case 3:
		    tv_title.setText(getResources().getString(R.string.row_make_quize));
		    img_center.setImageResource(R.drawable.achievementsbig4);
		    tv_bottom_title.setText(getResources().getString(R.string.row_make_quize_1));
			break;
		case 4:
		    tv_title.setText(getResources().getString(R.string.row_Top_time));
		    img_center.setImageResource(R.drawable.achievementsbig5);
		    tv_bottom_title.setText(getResources().getString(R.string.row_Top_time_1));
			break;
		case 5:
		    tv_title.setText(getResources().getString(R.string.row_Points_quiz));
		    img_center.setImageResource(R.drawable.achievementsbig6);
		    tv_bottom_title.setText(getResources().getString(R.string.row_Points_quiz_1));
			break;
		case 6:
		    tv_title.setText(getResources().getString(R.string.row_Future));
		    img_center.setImageResource(R.drawable.achievementsbig7);
		    tv_bottom_title.setText(getResources().getString(R.string.row_Future_1));
			break;
		case 7:
		    tv_title.setText(getResources().getString(R.string.row_Future_master));
		    img_center.setImageResource(R.drawable.achievementsbig8);
		    tv_bottom_title.setText(getResources().getString(R.string.row_Future_master_1));
			break;
		case 8:
		    tv_title.setText(getResources().getString(R.string.row_Fast_finger));
		    img_center.setImageResource(R.drawable.achievementsbig9);
		    tv_bottom_title.setText(getResources().getString(R.string.row_Fast_finger_1));
			break;
		case 9:
		    tv_title.setText(getResources().getString(R.string.row_Most_correct));
		    img_center.setImageResource(R.drawable.achievementsbig10);
		    tv_bottom_title.setText(getResources().getString(R.string.row_Most_correct_1));
			break;
		case 10:
		    tv_title.setText(getResources().getString(R.string.row_Social));
		    img_center.setImageResource(R.drawable.achievementsbig11);
		    tv_bottom_title.setText(getResources().getString(R.string.row_Social_1));
			break;
		case 11:
		    tv_title.setText(getResources().getString(R.string.row_Season_player));
		    img_center.setImageResource(R.drawable.achievementsbig12);
		    tv_bottom_title.setText(getResources().getString(R.string.row_Season_player_1));
			break;
	
		default:
			break;
		}
		
	}
	
	
}
