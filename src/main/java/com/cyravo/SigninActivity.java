/*
 * Signs a user in, either with an email and password or with a Facebook account, and then opens
 * the app home screen. The form path checks the input in clickBtns, puts the request fields into
 * the shared GeneralClass.perameters list and runs LoginTask. The Facebook path runs CheckFbIdTask
 * once an open session and a fetched GraphUser are both present; it can start from the login
 * button's callback, from onResume or from a session state change. On a "true" result, both tasks
 * store the profile through saveData and open either the help screen or the home screen, finishing
 * this activity.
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
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.crittercism.app.Crittercism;
import com.facebook.AppEventsLogger;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.LoginButton;
import com.cyravo.quiz.GeneralClass;
import com.google.android.gcm.GCMRegistrar;

import java.util.Arrays;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class SigninActivity extends ActionBarActivity{

	private EditText edit_email,edit_pswd;
	private String email,password;
	private LoginButton btn_fb_login;
	private Button btn_signin;
	private TextView link_register,link_forgot_password;
	private SharedPreferences prefManager;

	private Typeface Roboto_Bold,Roboto_Regular;

	/**
	 * Filled from the fetched GraphUser in the login button callback; CheckFbIdTask later saves
	 * FB_USEREMAIL and FB_USERNAME on success.
	 */
	String FB_USERNAME = "",FB_USEREMAIL = "",FB_USERID = "";
    private UiLifecycleHelper uiHelper;
    /**
     * Set by the login button callback. updateUI starts the Facebook check only when this is
     * non-null, and saveData reads its ID on the Facebook path.
     */
    private GraphUser user;
    
    /**
     * Saved by onSaveInstanceState and cleared by handlePendingAction; onSessionStateChange shows
     * its cancel dialog only while this is not NONE.
     */
    private PendingAction pendingAction = PendingAction.NONE;
	private final String PENDING_ACTION_BUNDLE_KEY = "com.facebook.samples.hellofacebook:PendingAction";
	private enum PendingAction {
        NONE,
        POST_PHOTO,
        POST_STATUS_UPDATE
    }
    
	/**
	 * Routes every Facebook session change from the lifecycle helper into onSessionStateChange.
	 */
	private Session.StatusCallback callback = new Session.StatusCallback() {
        @Override
        public void call(Session session, SessionState state, Exception exception) {
            onSessionStateChange(session, state, exception);
        }
    };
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

		// The helper has to be created and receive onCreate before the LoginButton is used, so
		// that it can track the active session across the lifecycle methods below.
		uiHelper = new UiLifecycleHelper(this, callback);
        uiHelper.onCreate(savedInstanceState);
		
		setContentView(R.layout.signin_screen);
		
		// Starts crash reporting with the app ID held by FooballApp.
		Crittercism.initialize(getApplicationContext(), ""+FooballApp.crittercismID);
		
		ActionBar actionBar = getSupportActionBar();
     	actionBar.setCustomView(R.layout.actionbar_back_btn);
     	actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);

		//notification
		if(GeneralClass.registrationId_.equalsIgnoreCase(""))
		{
			// Only runs when no registration ID is cached yet. An empty stored ID triggers a new
			// registration; otherwise the stored ID is cached, and the login request sends it as
			// its fourth parameter.
			final String regId = GCMRegistrar.getRegistrationId(this);
			if (regId.equals("")) {				
				GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
			} else
				GeneralClass.registrationId_ = regId;
		}		
		
		Roboto_Regular = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
		Roboto_Bold = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
		
		((TextView)findViewById(R.id.action_title)).setText(""+getResources().getString(R.string.sign_in));
		
		((TextView)findViewById(R.id.action_title)).setTypeface(Roboto_Regular);
		
		((ImageView)findViewById(R.id.btn_back)).setImageResource(R.drawable.app_home_icon);
		
		((TextView)findViewById(R.id.textView1)).setTypeface(Roboto_Bold);
		
		btn_fb_login = (LoginButton) findViewById(R.id.btn_fb_login);
		
		// Asks for the email permission so that the fetched user map can contain the "email" field
		// read below.
		btn_fb_login.setReadPermissions(Arrays.asList("basic_info","email"));
		btn_fb_login.setUserInfoChangedCallback(new LoginButton.UserInfoChangedCallback() {
			  @Override
			  public void onUserInfoFetched(GraphUser user) {
				  SigninActivity.this.user = user;
				  
				// Check the Facebook account against the server once logged in
					try
					{
						Session session = Session.getActiveSession();
						boolean enableButtons = (session != null && session.isOpened());

						if (enableButtons && user != null) {
							
							FB_USERID = user.getId();
							FB_USERNAME = user.getUsername();
							// Appending "" turns a missing email entry into the text "null" rather
							// than a null reference.
							FB_USEREMAIL = user.asMap().get("email")+"";
						}
						if (enableButtons && user != null) {
							if (GeneralClass.isHaveInternet) 
								new CheckFbIdTask().execute();
							else
								Toast.makeText(getApplicationContext(), getResources().getString(R.string.notconnect), Toast.LENGTH_LONG).show();	
						}
					}
					catch(Exception ex)
					{
						ex.printStackTrace();
					}
				
			    // Runs even when the check above throws, because the exception is caught first.
			    handlePendingAction();
			  }
			});
		
		edit_email = (EditText) findViewById(R.id.reg_edit_email);
		edit_pswd = (EditText) findViewById(R.id.reg_edit_pswd);
		
		((TextView)findViewById(R.id._text1)).setTypeface(Roboto_Bold);
		((TextView)findViewById(R.id._text2)).setTypeface(Roboto_Regular);
		((TextView)findViewById(R.id._text3)).setTypeface(Roboto_Bold);
		((TextView)findViewById(R.id._text4)).setTypeface(Roboto_Bold);
		edit_email.setTypeface(Roboto_Regular);
		edit_pswd.setTypeface(Roboto_Regular);
			
		btn_signin = (Button) findViewById(R.id.reg_btn_signin);
		link_register = (TextView) findViewById(R.id.reg_btn_register);
		link_forgot_password = (TextView) findViewById(R.id.reg_btn_forgot);
		
		btn_signin.setTypeface(Roboto_Regular);
		link_register.setTypeface(Roboto_Regular);
		link_forgot_password.setTypeface(Roboto_Regular);
			
		prefManager = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
	}
	
	/**
	 * Handles clicks from the register, sign-in and forgot-password views, chosen by view ID.
	 */
	public void clickBtns(View v){
		
		switch(v.getId())
		{
		case R.id.reg_btn_register:
			Intent in = new Intent(SigninActivity.this, Signup_Activity.class);
			in.putExtra("isSaveQuiz", false);
			startActivity(in);			
		break;
		case R.id.reg_btn_signin:
			boolean isValid = true;
		
			email = edit_email.getText().toString().trim();
			// Only one error toast appears per click: the password is checked only after the email
			// passes. For example, an empty email and an empty password show just the "enter
			// email" message.
			if(!email.equalsIgnoreCase("")){
				if(!GeneralClass.validEmail(email)){
					isValid = false;
					GeneralClass.showToast(""+getResources().getString(R.string.enter_valid_email_p),SigninActivity.this);
				}
			}
			else{
				isValid = false;
				GeneralClass.showToast(""+getResources().getString(R.string.please_enter_email_p),SigninActivity.this);
			}
			
			password = edit_pswd.getText().toString().trim();
			if(isValid && password.equalsIgnoreCase("")){
				isValid = false;
				GeneralClass.showToast(getResources().getString(R.string.enter_pswd_p),SigninActivity.this);
			}

			if(isValid){
				// The request list is static and shared with CheckFbIdTask, so it is cleared and
				// refilled here, right before LoginTask sends it.
				GeneralClass.perameters.clear();
				GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.login_param1, GeneralClass.login_param_val1));
				GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.login_param2, email));
				GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.login_param3, password));
				GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.login_param4, GeneralClass.registrationId_));
				
				for (int i = 0; i < GeneralClass.perameters.size(); i++) {
				}

				if (GeneralClass.isHaveInternet) 
					new LoginTask().execute();
				else
					Toast.makeText(getApplicationContext(), ""+getResources().getString(R.string.notconnect), Toast.LENGTH_LONG).show();	
			}

			
			break;
		case R.id.reg_btn_forgot:
			Intent in1 = new Intent(SigninActivity.this, ForgotPswdActivity.class);
			startActivity(in1);
			break;
		}

	}
	
    /**
     * Asks the server whether the Facebook ID of the fetched user is known. Its result string
     * picks one of three outcomes: "true" signs in, "extra" shows the message, and any other value
     * sends the user to sign-up.
     */
    public class CheckFbIdTask extends AsyncTask<Void, Void, String>{
    	private MyProgressDialog pDialog;
    	
    	/**
    	 * Used as the fallback toast text when the response has no "message" field.
    	 */
    	public String sMessage = ""+getResources().getString(R.string.notconnect_extra_p);

    	private String UserName;
    	private String UserId;
        	
    	@Override
        protected void onPreExecute() {
            super.onPreExecute();
            
            pDialog = new MyProgressDialog(SigninActivity.this);
            // Not cancelable, so the user cannot dismiss the dialog while the request runs;
            // onPostExecute closes it.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(Void... arg0) {
        	
        	String result = "extra";
        	// Overwrites the shared request list, which then holds only the Facebook check fields.
        	GeneralClass.perameters.clear();
			GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.cfb_param1, GeneralClass.cfb_param_val1));
			GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.cfb_param2, user.getId()));
			
			JSONObject res = GeneralClass.makeHttpRequest(GeneralClass.AppUrl, "POST", GeneralClass.perameters);
			
			try {
		
				if(!res.isNull("result"))
					result = res.getString("result");
				if(!res.isNull("message"))
					sMessage = res.getString("message");	

				if(!res.isNull(" Id"))
					UserId = res.getString(" Id");	

				try {
					if(!res.isNull("Name"))
						UserName = res.getString("Name");
				} catch (Exception e) {
					e.printStackTrace();
				}		

			} catch (Exception e) {
				e.printStackTrace();
				result = "extra";
			}
			
			return result;
        }

        @Override
        protected void onPostExecute(String result) {
        	super.onPostExecute(result);

        	if(pDialog != null)
    			pDialog.dismiss();
        	
        	// Boolean.parseBoolean is true only for "true" in any letter case. "false", an empty
        	// string or any other server value falls to the checks below.
        	if(Boolean.parseBoolean(result)){
        		
        		// The Facebook path stores an empty password and an empty notification ID;
        		// saveData takes the Facebook ID from user, which is non-null whenever this task
        		// has been started.
        		saveData(UserId,FB_USEREMAIL,"",true,"",FB_USERNAME,"");

				// When the help flag has never been stored, it defaults to false, so the first
				// successful sign-in opens the help screen.
				if(!prefManager.getBoolean(GeneralClass.HELP_SCREEN_APP_HOME, false)){
					Intent ia = new Intent(SigninActivity.this,AppHomeHelpActivity.class);
					// CLEAR_TOP together with finish takes the sign-in screen off the back stack.
					ia.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(ia);
					finish();	
				}else{
					Intent ia = new Intent(SigninActivity.this,AppHomeActivity.class);
					ia.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(ia);
					finish();	
				}
        	}
        	else if(result.equalsIgnoreCase("extra")){
        		Toast.makeText(getApplicationContext(), ""+sMessage, Toast.LENGTH_LONG).show();
        	}
        	else{
        		Toast.makeText(getApplicationContext(), ""+getResources().getString(R.string.register_with_facebook_p), Toast.LENGTH_LONG).show();
        		startActivity(new Intent(SigninActivity.this, Signup_Activity.class));
        		finish();
        	}
        }
    }

    /**
     * Writes the signed-in profile to the default shared preferences. The Facebook branch saves
     * the Facebook ID and flag; the form branch saves the password and image. Both save the user
     * ID, email, name, notification ID and the signed-in flag, and commit writes them
     * synchronously before the next screen opens.
     */
    public void saveData(String userId,String email,String pswd,boolean isloginfb,String notificationID,String username,String userimage){
		SharedPreferences.Editor editior = prefManager.edit();
		if(isloginfb){
			editior.putString(GeneralClass.isFbID, user.getId());
			editior.putBoolean(GeneralClass.isFbLogin, true);
			editior.putString(GeneralClass.isUserID,userId);			
		}else{
			editior.putString(GeneralClass.isUserPswd,pswd);
			editior.putString(GeneralClass.isUserID,userId);	
			editior.putString(GeneralClass.isUserImage,userimage);	
		}			
		editior.putString(GeneralClass.isUserEmail, email);
		editior.putString(GeneralClass.isUserName,username);
		editior.putString(GeneralClass.notificationID,notificationID);
		editior.putBoolean(GeneralClass.isUserLogin,true);//user signin 
		editior.commit();
	}
    
	/**
	 * Sends the form login fields that clickBtns put into the shared list and reads the user ID,
	 * name and profile image from the reply.
	 */
	public class LoginTask extends AsyncTask<Void, Void, String>{
    	private MyProgressDialog pDialog;
    	
    	public String sMessage = ""+getResources().getString(R.string.notconnect_extra_p);
    	
    	private String UserId,UserName,ProfileImage;
    	
    	@Override
        protected void onPreExecute() {
            super.onPreExecute();
            
            pDialog = new MyProgressDialog(SigninActivity.this);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(Void... arg0) {
        	
        	String result = "extra";
			JSONObject res = GeneralClass.makeHttpRequest(GeneralClass.AppUrl, "POST", GeneralClass.perameters);
			

			try {
		
				if(!res.isNull("result"))
					result = res.getString("result");
				if(!res.isNull("message"))
					sMessage = res.getString("message");	

				if(!res.isNull("User Id"))
					UserId = res.getString("User Id");				

				if(!res.isNull("Name"))
					UserName = res.getString("Name");	

				// An image value with no dot is stored as empty: "photo.jpg" is kept, but "none"
				// becomes "".
				if(!res.isNull("Profile Image")){
					ProfileImage = res.getString("Profile Image");
					if(!ProfileImage.contains("."))
						ProfileImage = "";
				}
				
				

			} catch (Exception e) {
				e.printStackTrace();
				result = "extra";
			}
			
			return result;
        }

        @Override
        protected void onPostExecute(String result) {
        	super.onPostExecute(result);

        	if(pDialog != null)
    			pDialog.dismiss();
        	
        	// Only "true" signs in; "extra", "false" and any other result show the server message,
        	// or the default no-connection text when there was none.
        	if(Boolean.parseBoolean(result)){
        		
        		saveData(UserId,email,password,false,GeneralClass.registrationId_,UserName,ProfileImage);

				if(!prefManager.getBoolean(GeneralClass.HELP_SCREEN_APP_HOME, false)){
					Intent ia = new Intent(SigninActivity.this,AppHomeHelpActivity.class);
					ia.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(ia);
					finish();	
				}else{
					Intent ia = new Intent(SigninActivity.this,AppHomeActivity.class);
					ia.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(ia);
					finish();	
				}
        	}
        	else{
        		Toast.makeText(getApplicationContext(), ""+sMessage, Toast.LENGTH_LONG).show();
        	}
        }
    }
	
	
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results to the helper so that the result of the Facebook login screen
        // reaches the session and fires callback.
        uiHelper.onActivityResult(requestCode, resultCode, data, dialogCallback);
    }

    @Override
    protected void onResume() {
        super.onResume();
        uiHelper.onResume();
        // Logs an app activation with the Facebook event logger on every resume.
        AppEventsLogger.activateApp(this);
        // Re-checks the session on each resume, so a session left open from before, with a user
        // already fetched, starts the Facebook server check again.
        updateUI("onResume");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        uiHelper.onSaveInstanceState(outState);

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


    private void onSessionStateChange(Session session, SessionState state, Exception exception) {
        // The cancel dialog appears only for a cancelled or refused Facebook operation while an
        // action is pending; pendingAction is then cleared so the dialog does not repeat.
        if (pendingAction != PendingAction.NONE &&
                (exception instanceof FacebookOperationCanceledException ||
                exception instanceof FacebookAuthorizationException)) {
                new AlertDialog.Builder(SigninActivity.this)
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
     * fromWhere is not read; the method only starts CheckFbIdTask when the session is open and a
     * user has been fetched.
     */
    private void updateUI(String fromWhere) {
        Session session = Session.getActiveSession();
        boolean enableButtons = (session != null && session.isOpened());

        if (enableButtons && user != null) {
	        if(GeneralClass.isHaveInternet) 
	    		new CheckFbIdTask().execute();
	    	else
	    		Toast.makeText(getApplicationContext(), getResources().getString(R.string.notconnect), Toast.LENGTH_LONG).show();	
        }
    }
    
    /**
     * Takes the pending action and resets the field to NONE before switching on it, so a second
     * call sees NONE.
     */
    private void handlePendingAction() {
        PendingAction previouslyPendingAction = pendingAction;
        pendingAction = PendingAction.NONE;

        switch (previouslyPendingAction) {
            case NONE:
                break;
                
            default:
            	break;
        }
    }
    /**
     * Handles the custom action bar's back view, which closes this screen.
     */
    public void mClick(View v) {
    	
    	switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		}
	}
    
}
