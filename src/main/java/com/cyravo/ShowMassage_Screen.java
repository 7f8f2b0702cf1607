/*
 * Shows a message with an image and offers a way on to the countdown. onCreate sets up a custom
 * action bar and reads the quiz type, quiz kind, message text and image name from the intent. It
 * then loads the image from GeneralClass.AppImagesUrl through the shared Universal Image Loader
 * instance. The button handled by go_to_home passes the quiz type and kind on to CountdownActivity
 * and closes this screen, while the back arrow just closes it.
 */
package com.cyravo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.crittercism.app.Crittercism;
import com.cyravo.quiz.GeneralClass;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ShowMassage_Screen extends ActionBarActivity  {

	/**
	 * All three strings and QUIZTYPE come from the launching intent; within this class, QUIZTYPE
	 * and isWhichQuiz are used only to be forwarded by go_to_home.
	 */
	private String MessageContent, MessageImage, isWhichQuiz;
	private int QUIZTYPE;
	private ImageView image;
	private DisplayImageOptions options;
	private Typeface Roboto_Regular;
	private TextView text_details;
	private Button btn_goHome;
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showmessage_screen);
		Crittercism.initialize(getApplicationContext(), ""+FooballApp.crittercismID);
		// The default title, logo and home icon are turned off, so only the actionbar_home custom
		// view is shown in the bar.
		ActionBar mActionBar = getSupportActionBar();
	    mActionBar.setCustomView(R.layout.actionbar_home);
	    mActionBar.setDisplayShowTitleEnabled(false);
	    mActionBar.setDisplayShowCustomEnabled(true);
	    mActionBar.setDisplayUseLogoEnabled(false);
	    mActionBar.setDisplayShowHomeEnabled(false);  
	    
	    Roboto_Regular = Typeface.createFromAsset(getAssets() , "fonts/Roboto-Regular.ttf");
	    
	    TextView action_title  = (TextView) findViewById(R.id.action_title);
	    action_title.setText("mensagem");
	    action_title.setTypeface(Roboto_Regular);
	    image  = (ImageView) findViewById(R.id.image);
	    text_details  = (TextView) findViewById(R.id.text_details);
	    text_details.setTypeface(Roboto_Regular);
	    
	    btn_goHome  = (Button) findViewById(R.id.btn_goHome);
	    btn_goHome.setTypeface(Roboto_Regular);
	    
	    ImageView	btn_addf 				= 	(ImageView) findViewById(R.id.btn_addf);
		// btn_addf from the shared action bar layout is hidden on this screen.
		btn_addf.setVisibility(View.GONE);
			
			ImageView btn_back =(ImageView) findViewById(R.id.btn_back);
			 btn_back.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View v) {
		                finish();
		            }
		        });

				// Images are cached in memory and on disk and decoded as RGB_565, which takes two
				// bytes per pixel instead of the four of ARGB_8888 and has no alpha.
				// image_user_icon is shown when the URI is empty.
				options = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.image_user_icon)
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();

				QUIZTYPE =getIntent().getIntExtra("QUIZTYPE",0);
				isWhichQuiz 		= 	getIntent().getStringExtra("isWhichQuiz");
				MessageContent 		= 	getIntent().getStringExtra("MessageContent");
				MessageImage 	= 	getIntent().getStringExtra("MessageImage");
		
		// The full URL is the base AppImagesUrl followed directly by the image name from the
		// extra.
		imageLoader.displayImage(GeneralClass.AppImagesUrl + MessageImage,  image, options);
	
	// Prefixing "" turns the content into a String, so a missing extra shows as the text null.
	text_details.setText(""+MessageContent);		
	}
	
	/**
	 * Acts only when the clicked view is btn_goHome. Calling finish() after startActivity removes
	 * this screen from the back stack, so pressing back in the countdown does not return here.
	 */
	public void go_to_home(View v){
		if(v.getId() == R.id.btn_goHome){
			Intent inte = new Intent(ShowMassage_Screen.this, CountdownActivity.class);
			inte.putExtra("QUIZTYPE", QUIZTYPE);
			inte.putExtra("isWhichQuiz", isWhichQuiz);
			startActivity(inte);
			finish();
		}
	}
	
	 


}
