/*
 * Lets the user share the quiz question stored in preferences in one of two ways: by sending an
 * e-mail address and message to the app server, or by posting a status update through the Facebook
 * SDK. onCreate builds the share text from GeneralClass.QuestionItems and shows either the login
 * button or the post button, and mClick checks the input before running shareQueTask. Facebook
 * posting runs through performPublish, handlePendingAction and postStatusUpdate, and pendingAction
 * remembers a post that is waiting for login or for publish permission. uiHelper must receive
 * every lifecycle call and activity result so it can track the session.
 */
package com.cyravo;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.crittercism.app.Crittercism;
import com.facebook.AppEventsLogger;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphPlace;
import com.facebook.model.GraphUser;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.LoginButton;
import com.cyravo.quiz.GeneralClass;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ShareQuestionActivity extends ActionBarActivity {

	private UiLifecycleHelper uiHelper;
	/**
	 * Forwards every session state change from uiHelper to onSessionStateChange, which resumes or
	 * cancels a pending post.
	 */
	private Session.StatusCallback callback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			onSessionStateChange(session, state, exception);
		}
	};

	/**
	 * HTML-formatted share text built in onCreate; the message field and the status update both
	 * use its plain-text form from Html.fromHtml.
	 */
	String ShareText = "";

	private Typeface Roboto_Regular,Roboto_Bold;
	private SharedPreferences prefManager;
	private Button btn_send_inv_fb;
	private LoginButton btn_fb_login;
	private EditText to_email,text_message;
	private String f_email,text;
	private String QUE_ID,QUIZ_ID,currentQue;
	/**
	 * Sends the share request off the UI thread behind a progress dialog that cannot be cancelled,
	 * then shows a message when it finishes.
	 */
	public class shareQueTask extends AsyncTask<Void, Void, String> {

		private MyProgressDialog pDialog;
		/**
		 * This default is shown when the response has no message or cannot be read; a message from
		 * the server replaces it.
		 */
		public String sMessage = ""+getResources().getString(R.string.notconnect_extra_p);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new MyProgressDialog(ShareQuestionActivity.this);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@SuppressWarnings("unchecked")
		@Override
		protected String doInBackground(Void... params) {
			// GeneralClass.perameters is a shared static list, so it is cleared before the six
			// share parameters are added.
			GeneralClass.perameters.clear();
			GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.shareq_param1, GeneralClass.shareq_param_val1));
			// The sender's e-mail comes from preferences and is empty when none is stored; mClick
			// sets f_email and text before the task starts.
			GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.shareq_param2, prefManager.getString(GeneralClass.isUserEmail, "")));
			GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.shareq_param3, QUIZ_ID));
			GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.shareq_param4, QUE_ID));
			GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.shareq_param5, f_email));
			GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.shareq_param6, text));

			JSONObject res =GeneralClass.makeHttpRequest(GeneralClass.AppUrl, "POST", GeneralClass.perameters);
			// Any result other than the string "true" counts as failure in onPostExecute. "extra"
			// stays as the result when the response has no result field or when reading it throws.
			String result1 = "extra" ; 
			try {
				if (!res.isNull("result")) {

					result1= res.getString("result");
				}
				if (!res.isNull("message")) {
					sMessage = res.getString("message");
				}
			} catch (Exception e) {
				e.printStackTrace();
				result1 = "extra";
			}

			return result1;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (pDialog != null) {
				pDialog.dismiss();
			}
			// Both branches show the same message, so success and failure differ only in where
			// sMessage came from.
			if (Boolean.parseBoolean(result)) {
				Toast.makeText(getApplicationContext(), ""+sMessage, Toast.LENGTH_LONG).show();
			}else{
				Toast.makeText(getApplicationContext(), ""+sMessage, Toast.LENGTH_LONG).show();
			}
		}
	}



	/**
	 * Passed to uiHelper in onActivityResult; share dialog completion and errors are ignored.
	 */
	private FacebookDialog.Callback dialogCallback = new FacebookDialog.Callback() {
		@Override
		public void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data) {
		}

		@Override
		public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {
		}
	};



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The helper is created with callback before the layout is set up, so session changes
		// during creation are delivered.
		uiHelper = new UiLifecycleHelper(this, callback);
		uiHelper.onCreate(savedInstanceState);
		// Restores a post that was waiting for login or permission when the activity is recreated;
		// onSaveInstanceState always writes this key.
		if (savedInstanceState != null) {
			pendingAction = PendingAction.valueOf(savedInstanceState.getString(PENDING_ACTION_BUNDLE_KEY));
		}

		setContentView(R.layout.shareque_screen);
		Crittercism.initialize(getApplicationContext(), ""+FooballApp.crittercismID);



		ActionBar actionBar = getSupportActionBar();
		actionBar.setCustomView(R.layout.actionbar_back_user_profile);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);


		prefManager = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

		Roboto_Regular=Typeface.createFromAsset(getAssets(),"fonts/Roboto-Regular.ttf");
		Roboto_Bold=Typeface.createFromAsset(getAssets(),"fonts/Roboto-Bold.ttf");

		((TextView) findViewById(R.id.action_title)).setText(""+getResources().getString(R.string.share_que_text_p));
		((TextView) findViewById(R.id.action_title)).setTypeface(Roboto_Regular);


		((TextView) findViewById(R.id.text)).setTypeface(Roboto_Bold);
		((TextView) findViewById(R.id.btn_back)).setTypeface(Roboto_Regular);

		((TextView) findViewById(R.id.btn_back)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});



		to_email = (EditText) findViewById(R.id.to_email);
		text_message =  (EditText) findViewById(R.id.text_message);
		btn_send_inv_fb = (Button) findViewById(R.id.btn_send_inv_fb);
		btn_fb_login =  (LoginButton) findViewById(R.id.btn_fb_login);



		QUE_ID = getIntent().getStringExtra("QUE_ID");
		QUIZ_ID = getIntent().getStringExtra("QUIZ_ID");
		currentQue = getIntent().getStringExtra("currentQue");


		// The preference values overwrite the intent extras read just above, so the question shown
		// is the one last stored in preferences.
		QUE_ID  = prefManager.getString(GeneralClass.Share_QUE_QUE_ID, "");
		QUIZ_ID = prefManager.getString(GeneralClass.Share_QUE_QUIZ_ID, "");
		currentQue = prefManager.getString(GeneralClass.Share_QUE_currentQue, "");


		// currentQue must be a numeric index into GeneralClass.QuestionItems; an empty preference
		// makes Integer.parseInt throw NumberFormatException.
		String Question = GeneralClass.QuestionItems.get(Integer.parseInt(currentQue)).getQuestion();

		String op1 = GeneralClass.QuestionItems.get(Integer.parseInt(currentQue)).getoption_one();
		String op2 = GeneralClass.QuestionItems.get(Integer.parseInt(currentQue)).getoption_two();
		String op3 = GeneralClass.QuestionItems.get(Integer.parseInt(currentQue)).getoption_three();
		String op4 = GeneralClass.QuestionItems.get(Integer.parseInt(currentQue)).getoption_four();
		int totalop = GeneralClass.QuestionItems.get(Integer.parseInt(currentQue)).getTotalQuizOptions();
		// The text lists four options by default. A question with 2 options keeps only A and B,
		// one with 3 keeps A to C, and any other count keeps all four.
		ShareText = "pergunta: "+Question+"<br><br>A. "+op1 +"<br>B. "+op2 +"<br>C. "+op3 +"<br>D. "+op4;
		switch (totalop) {
		case 2:
			ShareText = "pergunta: "+Question+"<br><br>A. "+op1 +"<br>B. "+op2 +"<br>";
			break;
		case 3:
			ShareText = "pergunta: "+Question+"<br><br>A. "+op1 +"<br>B. "+op2 +"<br>C. "+op3 +"<br>";
			break;

		default:
			break;
		}
		ShareText = ShareText+"<br><br> Por favor, confira a app Game7. Podes envontrar a aplicação nest link: - <br> https://play.google.com/store/apps/details?id=com.cyravo";

		// Html.fromHtml turns each <br> into a line break, so the field shows plain text over
		// several lines.
		text_message.setText(""+Html.fromHtml(ShareText));
		text_message.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// Disallow the touch request for parent scroll on touch of child view
				if ( v.getId() ==R.id.text_message) {
					// While the message field is touched, the parent scroll container is told not
					// to take over the gesture, so the field scrolls its own text; the hold is
					// released on ACTION_UP.
					v.getParent().requestDisallowInterceptTouchEvent(true);
					switch (event.getAction()&MotionEvent.ACTION_MASK){
					case MotionEvent.ACTION_UP:
						v.getParent().requestDisallowInterceptTouchEvent(false);
						break;
					}
				}
				// Returning false lets the EditText still handle the touch as usual.
				return false;
			}});
		// When the login flag is stored, the post button is shown instead of the login button.
		if (prefManager.getBoolean(GeneralClass.isFbLogin, false)) {
			btn_fb_login.setVisibility(View.GONE);
			btn_send_inv_fb.setVisibility(View.VISIBLE);
		}else{
			btn_fb_login.setVisibility(View.VISIBLE);
			btn_send_inv_fb.setVisibility(View.GONE);
		}


		btn_fb_login.setUserInfoChangedCallback(new LoginButton.UserInfoChangedCallback() {
			@Override
			public void onUserInfoFetched(GraphUser user) {
				// Storing the user lets updateUI save the login and lets postStatusUpdate post; a
				// post that was waiting for the user is retried here.
				ShareQuestionActivity.this.user = user;
				updateUI("onCreate");
				// It's possible that we were waiting for this.user to be populated in order to post a
				// status update.
				handlePendingAction();
			}
		});

		btn_send_inv_fb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// canPresentShareDialog is passed as allowNoSession, so without an active session
				// the post runs only when it is true.
				performPublish(PendingAction.POST_STATUS_UPDATE, canPresentShareDialog);
			}
		});
	}

	/**
	 * Handles clicks by view id for the back and share buttons.
	 */
	public void mClick(View v) {
		switch (v.getId()) {

		case R.id.btn_back:
			finish();
			break;


		case R.id.btn_share_que:

			boolean isSendReq = true;
			// The checks run in order: e-mail present, e-mail valid, message present, then the
			// connectivity flag. Only the first failing check shows a toast.
			f_email = to_email.getText().toString();

			if (!f_email.equalsIgnoreCase("")) {
				if (!GeneralClass.validEmail(f_email)) {
					isSendReq = false;
					GeneralClass.showToast(""+getResources().getString(R.string.enter_valid_email), ShareQuestionActivity.this);
				}
			} else {
				isSendReq = false;
				GeneralClass.showToast(""+getResources().getString(R.string.please_enter_email), ShareQuestionActivity.this);
			}

			text = text_message.getText().toString();
			if (isSendReq) {
				if (text.equalsIgnoreCase("")) {
					isSendReq = false;
					GeneralClass.showToast("Please enter some text", ShareQuestionActivity.this);
				}
			}

			if (isSendReq) {
				if (GeneralClass.isHaveInternet) {
					new shareQueTask().execute();
				}else{
					GeneralClass.showToast(""+getResources().getString(R.string.notconnect), this.getApplicationContext());
				}
			}


			break;


		}
	}



	/**
	 * Does nothing unless a session is open and the user has been fetched; in that case it saves
	 * the Facebook id and the login flags.
	 */
	private void updateUI(String fromWhere) {
		Session session = Session.getActiveSession();
		boolean enableButtons = (session != null && session.isOpened());

		if(enableButtons && user != null) {

			SharedPreferences.Editor editior = prefManager.edit();
			editior.putString(GeneralClass.isFbID, user.getId());
			editior.putBoolean(GeneralClass.isFbLogin, true);
			editior.putBoolean(GeneralClass.isFbLoginShare, true);
			editior.commit();

			// isFbLogin was just set to true, so this branch always hides the login button and
			// shows the post button.
			if (prefManager.getBoolean(GeneralClass.isFbLogin, false)) {
				btn_fb_login.setVisibility(View.GONE);
				btn_send_inv_fb.setVisibility(View.VISIBLE);
			}else{
				btn_fb_login.setVisibility(View.VISIBLE);
				btn_send_inv_fb.setVisibility(View.GONE);
			}




		}
	}


	/**
	 * handlePendingAction acts only on POST_STATUS_UPDATE; NONE means nothing is waiting.
	 */
	private enum PendingAction {
		NONE,
		POST_PHOTO,
		POST_STATUS_UPDATE
	}



	private PendingAction pendingAction = PendingAction.NONE;


	private boolean hasPublishPermission() {
		Session session = Session.getActiveSession();
		return session != null && session.getPermissions().contains("publish_actions");
	}

	/**
	 * If a post is pending and the user cancels or authorization fails, a dialog is shown and the
	 * post is dropped. OPENED_TOKEN_UPDATED, which follows newly granted permissions, resumes the
	 * post. The UI is refreshed in every case.
	 */
	private void onSessionStateChange(Session session, SessionState state, Exception exception) {
		if (pendingAction != PendingAction.NONE &&
				(exception instanceof FacebookOperationCanceledException ||
						exception instanceof FacebookAuthorizationException)) {
			new AlertDialog.Builder(ShareQuestionActivity.this)
			.setTitle(R.string.cancelled)
			.setMessage(R.string.permission_not_granted)
			.setPositiveButton(R.string.ok, null)
			.show();
			pendingAction = PendingAction.NONE;
		} else if (state == SessionState.OPENED_TOKEN_UPDATED) {
			handlePendingAction();
		}
		updateUI("onSessionStateChange");
	}

	/**
	 * With a session that already has publish permission, the action runs at once. With an open
	 * session that lacks permission, it asks for publish_actions and waits for
	 * OPENED_TOKEN_UPDATED. In any other case it runs only if allowNoSession is true. For example,
	 * an open session without permission sets pendingAction to POST_STATUS_UPDATE and returns
	 * after making the request.
	 */
	private void performPublish(PendingAction action, boolean allowNoSession) {
		Session session = Session.getActiveSession();
		if (session != null) {
			pendingAction = action;
			if (hasPublishPermission()) {
				// We can do the action right away.
				handlePendingAction();
				return;
			} else if (session.isOpened()) {
				// We need to get new permissions, then complete the action when we get called back.
				session.requestNewPublishPermissions(new Session.NewPermissionsRequest(this, PERMISSION));
				return;
			}
		}

		if (allowNoSession) {
			pendingAction = action;
			handlePendingAction();
		}
	}


	@SuppressWarnings("incomplete-switch")
	private void handlePendingAction() {
		// pendingAction is cleared before the switch so that postStatusUpdate can set it again if
		// it still cannot post.
		PendingAction previouslyPendingAction = pendingAction;
		// These actions may re-set pendingAction if they are still pending, but we assume they
		// will succeed.
		pendingAction = PendingAction.NONE;

		switch (previouslyPendingAction) {

		case POST_STATUS_UPDATE:
			postStatusUpdate();
			break;
		}
	} 


	@Override
	protected void onResume() {
		super.onResume();
		// uiHelper receives each lifecycle call so the SDK can restore and close the session;
		// AppEventsLogger.activateApp records that the app became active.
		uiHelper.onResume();
		AppEventsLogger.activateApp(this);
		updateUI("onResume");
	}



	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		uiHelper.onSaveInstanceState(outState);

		// Saved as the enum name so onCreate can restore it with PendingAction.valueOf.
		outState.putString(PENDING_ACTION_BUNDLE_KEY, pendingAction.name());
	}

	@Override
	public void onPause() {
		super.onPause();
		uiHelper.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		uiHelper.onDestroy();
	}


	private static final String PERMISSION = "publish_actions";



	private final String PENDING_ACTION_BUNDLE_KEY = "com.facebook.samples.hellofacebook:PendingAction";


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes results from login screens, permission screens and share dialogs to the session,
		// with dialogCallback handling dialog outcomes.
		uiHelper.onActivityResult(requestCode, resultCode, data, dialogCallback);
	}


	private void postStatusUpdate() {
		// Uses the native share dialog when allowed. Otherwise it posts directly, but only if the
		// user is known and publish permission is granted.
		if (canPresentShareDialog) {
			FacebookDialog shareDialog = createShareDialogBuilder().build();
			uiHelper.trackPendingDialogCall(shareDialog.present());
		} else if (user != null && hasPublishPermission()) {
			// Posts the plain-text form of ShareText. Success and error each show a toast.
			final String message = ""+Html.fromHtml(ShareText);
			Request request = Request
					.newStatusUpdateRequest(Session.getActiveSession(), message, place, tags, new Request.Callback() {
						@Override
						public void onCompleted(Response response) {
							if (response.getError() == null) {
								GeneralClass.showToast("Pergunta compartilhado no Facebook", getApplicationContext());
							} else {
								GeneralClass.showToast(""+getResources().getString(R.string.notconnect_extra_p), getApplicationContext());
							}
						}
					});
			request.executeAsync();
		} else {
			// Keeps the post pending so that onUserInfoFetched or a token update can retry it.
			pendingAction = PendingAction.POST_STATUS_UPDATE;
		}
	}




	/**
	 * Builds a link share that uses the app name as its title and in its description.
	 */
	private FacebookDialog.ShareDialogBuilder createShareDialogBuilder() {
		return new FacebookDialog.ShareDialogBuilder(this)
		.setName(""+getResources().getString(R.string.app_name))
		.setDescription(getResources().getString(R.string.app_name)+" Application ")
		.setLink("http://developers.facebook.com/android");
	}

	/**
	 * Read both as the flag that selects the share dialog and as allowNoSession in performPublish.
	 */
	private boolean canPresentShareDialog;
	/**
	 * Set when the login button fetches user info; updateUI and postStatusUpdate need it to be
	 * non-null.
	 */
	private GraphUser user;
	private GraphPlace place;
	private List<GraphUser> tags;

}
