/*
 * Loads the WEBLINK extra into an embedded WebView and also shows it as the action-bar title. The
 * share button sends the QUESTION extra as plain text through the system chooser.
 */
package com.cyravo;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.crittercism.app.Crittercism;

/**
 * Shows a question's web link (extra WEBLINK) and shares the question's text (extra QUESTION).
 */
public class OpenWebLinkActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.openweblink_screen);
		Crittercism.initialize(getApplicationContext(), ""+FooballApp.crittercismID);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setCustomView(R.layout.actionbar_back_user_profile);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		Typeface Roboto_Regular = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
		// Read once and captured as final so the share listener below can use it.
		final String question = getIntent().getStringExtra("QUESTION");
		((TextView) findViewById(R.id.action_title)).setText(getIntent().getStringExtra("WEBLINK"));
		((TextView) findViewById(R.id.action_title)).setTypeface(Roboto_Regular);
		((TextView) findViewById(R.id.btn_back)).setTypeface(Roboto_Regular);
		((TextView) findViewById(R.id.btn_back)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		WebView webview_link = (WebView) findViewById(R.id.webview_link);
		// A plain WebViewClient keeps navigation to other links inside this WebView instead of
		// handing the URLs to a browser app.
		webview_link.setWebViewClient(new WebViewClient());
		webview_link.loadUrl(getIntent().getStringExtra("WEBLINK"));
		Button btn_share_link = (Button) findViewById(R.id.btn_share_link);
		btn_share_link.setTypeface(Roboto_Regular);
		btn_share_link.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("text/plain");
				share.putExtra(Intent.EXTRA_TEXT, question);
				// createChooser always shows the app picker, titled with the share_que_text_p
				// string, even when one app is set as the default.
				startActivity(Intent.createChooser(share, getResources().getString(R.string.share_que_text_p)));
			}
		});
	}
}
