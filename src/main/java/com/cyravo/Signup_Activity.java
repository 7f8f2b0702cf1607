/*
 * Runs the sign-up screen: it collects a name, email, password, optional club, optional profile
 * picture and terms consent, or takes the identity from a Facebook login, and registers the user
 * with the app server. onCreate wires the views, drives the Facebook session helper, and starts
 * GetClubTask, which fills the club spinner and stores terms text in preferences. A context menu
 * on the picture launches the camera or the gallery, and onActivityResult decodes the result at
 * reduced size, rotates it by its EXIF tag and shows it as a 120-pixel circle. clickBtn validates
 * the form and runs RegisterAsync, which posts a multipart form, then logs in or checks the
 * Facebook id, and saves the user with saveData. It can then send a pending quiz score through
 * sendScoreTask before opening the help or home screen.
 */
package com.cyravo;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.Spinner;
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
import com.facebook.widget.ProfilePictureView;
import com.cyravo.quiz.GeneralClass;
import com.cyravo.quiz.QlubList;
import com.cyravo.quiz.SpinAdapter;
import com.google.android.gcm.GCMRegistrar;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Signup_Activity extends ActionBarActivity {
	
	/**
	 * Loaded once in onCreate and applied to the title, the form fields, the checkbox and the
	 * buttons.
	 */
	private Typeface Roboto_Regular, Roboto_Bold;
	/**
	 * Default preferences: GetClubTask writes the terms text here, saveData writes the signed-in
	 * user, and the post-signup navigation reads the help-screen flag.
	 */
	private SharedPreferences  prefManager;
	private Button btn_register;
	private LoginButton btn_fb_login;
	private EditText edit_name, edit_email, edit_pswd;
	/**
	 * Captured in clickBtn just before RegisterAsync starts and read from its background thread.
	 * Name and email are trimmed and the password is not.
	 */
	private String _name, _Email, _password;
	private UiLifecycleHelper uiHelper;
	private ProfilePictureView profilePictureView;
	private Spinner spin_club;
	private ImageView user_image;
	private CheckBox term_check;
	/**
	 * File name part of the chosen picture, after the last '/'. It is static, and RegisterAsync
	 * declares its own field with the same name that hides this one inside the task.
	 */
	static String ProfileImage = "";
	/**
	 * Absolute path of the chosen or captured picture; RegisterAsync uploads this file when
	 * isProfilePhoto is true.
	 */
	static String ProfileImagePath;
	/**
	 * Club names in the same order as GeneralClass.clubsItems, with index 0 holding "No club".
	 */
	String[] sitems;
	/**
	 * Most recent decoded picture, replaced by its rotated copy before display.
	 */
	Bitmap bitmap ;
	/**
	 * Filled by updateUI from the Graph user. FB_USERNAME becomes "" when the username is null or
	 * empty, and these values are stored by saveData on the Facebook path.
	 */
	String FB_USERNAME = "", FB_USEREMAIL="", FB_USERID="";
	
	/**
	 * handlePendingAction resets this state to NONE, and onSaveInstanceState stores it by name.
	 */
	private enum PendingAction {
		   NONE,
		   POST_PHOTO,
		   POST_STATUS_UPDATE
		}
	/**
	 * Graph user delivered by the login button; it stays null until info is fetched and is read by
	 * updateUI, RegisterAsync and saveData on the Facebook path.
	 */
	private GraphUser user;
	private PendingAction pendingAction = PendingAction.NONE;
	/**
	 * Bundle key under which onSaveInstanceState stores the name of pendingAction.
	 */
	private final String PENDING_ACTION_BUNDLE_KEY = "com.facebook.samples.hellofacebook:PendingAction";
	  
	  /**
	   * Handed to UiLifecycleHelper in onCreate, so every session state change is routed to
	   * onSessionStateChange.
	   */
	  private Session.StatusCallback callback = new Session.StatusCallback() {
		  @Override
		  public void call(Session session, SessionState state, Exception exception) {
	            onSessionStateChange(session, state, exception);
	        }
	    };
	   
	    /**
	     * Used for activity results that are neither camera nor gallery; both handlers do nothing.
	     */
	    private FacebookDialog.Callback dialogCallback = new FacebookDialog.Callback() {
	        @Override
	        public void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data) {
	        }

	        @Override
	        public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {
	        }
	    };
	 /**
	  * Request code for the gallery chooser; the camera uses the literal 1, and onActivityResult
	  * switches on both codes.
	  */
	 private static final int REQ_CODE_PICK_IMAGE = 2 ;
	 /**
	  * File URI the camera writes to on HONEYCOMB and later. It is saved and restored through the
	  * instance state so onActivityResult can still find the photo if the activity is recreated
	  * while the camera is in front.
	  */
	 private Uri mCapturedImageURI ;
	 

	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        // The helper must be created with the status callback and receive onCreate before any
	        // session work; every lifecycle method below forwards to it.
	        uiHelper = new UiLifecycleHelper(this, callback);
	        uiHelper.onCreate(savedInstanceState);

	        setContentView(R.layout.signup_screen);
	        // Restores the pending camera target saved by onSaveInstanceState.
	        if (savedInstanceState != null) {
	        	mCapturedImageURI = savedInstanceState.getParcelable("mCapturedImageURI");
	        }
	        
	        Crittercism.initialize(getApplicationContext(), ""+FooballApp.crittercismID);
	        
	        //Action Bar
	      	ActionBar actionBar = getSupportActionBar();
	      	actionBar.setCustomView(R.layout.actionbar_back_btn); 
	      	actionBar.setDisplayShowTitleEnabled(false);
	      	actionBar.setDisplayShowCustomEnabled(true); 
	      	actionBar. setDisplayUseLogoEnabled(false);
	      	actionBar.setDisplayShowHomeEnabled(false);
	      	
	        // Only when no push id is cached: a stored id is copied into
	        // GeneralClass.registrationId_, otherwise registration is started and the cached id
	        // stays empty for now. RegisterAsync sends whatever value is cached at submit time.
	        if (GeneralClass.registrationId_.equalsIgnoreCase("")) {
				final String regId = GCMRegistrar.getRegistrationId(this);
				if (regId.equals("")) {
					GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
				} else {
					GeneralClass.registrationId_ = regId;
				}
			}
	        
	        Roboto_Regular = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
		    Roboto_Bold = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
		    prefManager  = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		    
		    // Defaults to false. When true, RegisterAsync.onPostExecute may send a stored quiz
		    // score after sign-up.
		    GeneralClass.isSaveQuiz =  getIntent().getBooleanExtra("isSaveQuiz", false);
		    
		  ((TextView)findViewById(R.id.action_title)).setText("Regista-te aqui");
		  ((TextView)findViewById(R.id.action_title)).setTypeface(Roboto_Regular);
		  ((ImageView)findViewById(R.id.btn_back)).setImageResource(R.drawable.app_home_icon);
		  btn_register = (Button)findViewById(R.id.btn_register);
		  btn_register.setTypeface(Roboto_Regular);
		  // Starts with the dark background, and the checkbox listener switches it later. clickBtn
		  // re-checks the checkbox itself before submitting.
		  btn_register.setBackgroundResource(R.drawable.btn_back_orange_dark);
		  btn_fb_login = (LoginButton)findViewById(R.id.btn_fb_login);
		  // Asks for the email permission because updateUI reads "email" from the Graph user's
		  // map.
		  btn_fb_login.setReadPermissions(Arrays.asList("basic_info", "email"));
		  
		  // Stores the fetched user and refreshes the form. updateUI uses this user together with
		  // the open session to choose between Facebook mode and manual mode.
		  btn_fb_login.setUserInfoChangedCallback(new LoginButton.UserInfoChangedCallback() {
	          @Override
	          public void onUserInfoFetched(GraphUser user) {
	        	  Signup_Activity.this.user = user;
	        	  updateUI("onCreate");

	              handlePendingAction();
	          }
	      });
		  profilePictureView = (ProfilePictureView)findViewById(R.id.profilePicture);
		  
		  edit_name = (EditText)findViewById(R.id.reg_edit_name);
		  edit_name.setTypeface(Roboto_Regular);
		  edit_email = (EditText)findViewById(R.id.reg_edit_email);
		  edit_email.setTypeface(Roboto_Regular);
		  edit_pswd = (EditText)findViewById(R.id.reg_edit_pswd);
		  edit_pswd.setTypeface(Roboto_Regular);
		  spin_club = (Spinner)findViewById(R.id.spin_club);
		  user_image  = (ImageView)findViewById(R.id.user_image);
		  term_check = (CheckBox)findViewById(R.id.term_condition);
		  term_check.setTypeface(Roboto_Regular);
		  // A tap opens the same camera/gallery menu that long-press shows, since the view is
		  // registered for a context menu below.
		  user_image.setOnClickListener(new OnClickListener() {
		      @Override
		     public void onClick(View v) {
		       openContextMenu(v);                  
		      }
		     });
		  
		  ((TextView)findViewById(R.id.text1)).setTypeface(Roboto_Regular);
		  ((TextView)findViewById(R.id.text2)).setTypeface(Roboto_Bold);
		  ((TextView)findViewById(R.id.text3)).setTypeface(Roboto_Bold);
		  ((TextView)findViewById(R.id.text4)).setTypeface(Roboto_Regular);
		  
		  // Without this registration, openContextMenu on the picture would show nothing.
		  registerForContextMenu(user_image);
		  
		  // The selection is not tracked here; RegisterAsync reads the spinner's selected position
		  // directly.
		  spin_club.setOnItemSelectedListener(new OnItemSelectedListener() {
			    public void onItemSelected(AdapterView<?> parent, View arg1, int arg2, long arg3) {
			    }
			    public void onNothingSelected(AdapterView<?> arg0) {
			    }
			   });
			   
		  // Each time the box is checked, the button turns bright and clickable and the terms
		  // screen opens. Unchecking darkens the button and makes it unclickable again.
		  term_check.setOnCheckedChangeListener(new  OnCheckedChangeListener() {
			    @Override
			    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			     if(isChecked){
			         btn_register.setBackgroundResource(R.drawable.btn_back_orange);
			         btn_register.setClickable(true);
			         startActivity(new Intent(Signup_Activity.this,TermandConditionActivity.class));
			     }else{
			         btn_register.setBackgroundResource(R.drawable.btn_back_orange_dark);
			         btn_register.setClickable(false);
			     }
			    }
			   });  
		  // Without a connection, only a toast is shown and the spinner gets no adapter.
		  if (GeneralClass.isHaveInternet) {
				new GetClubTask().execute();
			} else {
				GeneralClass.showToast(""+getResources().getString(R.string.notconnect), getApplicationContext());
			}
	 
	    } 
	    
	    @Override
	    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
	      String cam  = getResources().getString(R.string.take_camera_p);
	      String gal  = getResources().getString(R.string.take_gallary_p);
	  // Item id 1 means camera and id 2 means gallery; onContextItemSelected switches on these
	  // ids.
	  menu.add(0, 1, 0,""+cam);
	  menu.add(0, 2, 0, ""+gal);
	   super.onCreateContextMenu(menu, v, menuInfo);
	    }

	    
	     @Override
	     public boolean onContextItemSelected(MenuItem item) {
	      switch (item.getItemId()) {
	      // Cam
	      case 1:
	       if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
	       Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	       File photo=null;
	       try {
	        // place where to store camera taken picture
	        photo = createImageFile();

	       } catch (IOException e) {
	        e.printStackTrace();
	        Toast.makeText(this, "Failed to load", Toast.LENGTH_SHORT).show();
	        // If the target file cannot be created, this leaves the switch without launching the
	        // camera.
	        break;
	       }
	       intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
	         Uri.fromFile(photo));		       
	       // Kept so that case 1 of onActivityResult can read the photo the camera writes into
	       // this file.
	       mCapturedImageURI = Uri.fromFile(photo);
	       // Code 1 routes the result to the camera branch of onActivityResult.
	       startActivityForResult(intent, 1);
	      }else
	      {
	       Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	      //  Ensure that there's a camera activity to handle the intent
	       if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
	                    // Create the File where the photo should go
	           
	           try {
	               photoFile = createImageFile();
	           } catch (IOException ex) {
	            ex.printStackTrace();
	           }
	           
	             if(photoFile!=null)
	            {
	              GeneralClass.photoFile =photoFile;
	                   takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
	                Uri.fromFile(photoFile));
	                   startActivityForResult(takePictureIntent, 1);
	                   // Runs right after the launch returns, so GeneralClass.photoFileUri is set
	                   // before the result arrives; the pre-HONEYCOMB branch of onActivityResult
	                   // decodes from that URI.
	                   galleryAddPic();
	      }
	       }       
	     }
	      break;
	   
	      // Gallery
	      case 2:  
	       // Any image provider may answer. onActivityResult needs a DATA column path, and
	       // providers without one end in the "Failed to load" toast.
	       Intent intent = new Intent();
	       intent.setType("image/*");
	       intent.setAction(Intent.ACTION_GET_CONTENT);
	       startActivityForResult(Intent.createChooser(intent, "Select Picture"),REQ_CODE_PICK_IMAGE);
	       break;
	      } 
	      return super.onContextItemSelected(item);
	     }
	     
	     /**
	      * Builds the name "JPEG_" plus a yyyyMMdd_HHmmss stamp plus "_". createTempFile then
	      * appends a unique suffix and ".jpg" inside the public Pictures directory, and throws
	      * IOException when the file cannot be created.
	      */
	     private File createImageFile() throws IOException {
	            // Create an image file name
	            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
	            String imageFileName = "JPEG_" + timeStamp + "_";
	            File storageDir = Environment.getExternalStoragePublicDirectory( Environment.DIRECTORY_PICTURES);
	            File image = File.createTempFile(imageFileName,  ".jpg", storageDir);
	          
	            return image;
	      }
	     
	 	/**
	 	 * Broadcasts a media-scan request for photoFile so the picture becomes visible to gallery
	 	 * apps. It also publishes the file URI in GeneralClass.photoFileUri; any exception is only
	 	 * printed.
	 	 */
	 	private void galleryAddPic()
	 	{
				try
				{
					 Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
					 Uri contentUri = Uri.fromFile(photoFile);
					 GeneralClass.photoFileUri = contentUri;
					 mediaScanIntent.setData(contentUri);
					 this.sendBroadcast(mediaScanIntent);
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			
	 	}
	 	 
			  /**
			   * isProfilePhoto becomes true only after a picture was decoded and shown, and only
			   * then does RegisterAsync attach the file. isFBLogin follows the mode chosen by
			   * updateUI and decides which fields are validated and sent.
			   */
			  boolean isProfilePhoto = false;
			  boolean isFBLogin = false;
			  
			  /**
			   * Target file of the pre-HONEYCOMB camera path, read by galleryAddPic.
			   */
			  private File photoFile;
			  
			  @Override
			  public void onActivityResult(int requestCode, int resultCode, Intent data) {
				  
			   super.onActivityResult(requestCode, resultCode, data);
			   switch(requestCode) { 
			   case REQ_CODE_PICK_IMAGE:
				   
				     
			   if(resultCode == RESULT_OK){  
			       if (requestCode == REQ_CODE_PICK_IMAGE) {
			           
			           Uri selectedImage = data.getData();
			           
			           // Get the path from the Uri
				           String[] filePathColumn = {MediaStore.Images.Media.DATA};
				           // Get the cursor
				           try (Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null)) {
				            // Move to first row
				           cursor.moveToFirst();
				           // The DATA column holds the file system path, which BitmapFactory and
				           // ExifInterface need instead of a content URI.
				           int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				           ProfileImagePath = cursor.getString(columnIndex);
				           cursor.close();
				           
				           File f= new File(ProfileImagePath);
				    	      
				    	         // Orientation defaults to NORMAL, giving an angle of 0. For
				    	         // example, ROTATE_90 yields 90, and the bitmap is turned 90
				    	         // degrees so it displays upright.
				    	         int orientation = 0;
				    	             try {
				    	                 ExifInterface exif = new ExifInterface(f.getPath());
				    	                 orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);                     

				    	     } catch (IOException e) {
				    	         e.printStackTrace();
				    	     }
				    	             int angle = 0;                

				    	             if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
				    	                 angle = 90;
				    	             } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
				    	                 angle = 180;
				    	             } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
				    	                 angle = 270;        
				    	             }

				    	         // For example, "/a/b/pic.jpg" gives "pic.jpg".
				    	         ProfileImage = ProfileImagePath.substring(ProfileImagePath.lastIndexOf("/") + 1, ProfileImagePath.length());
				    	         
				    	         Options options = new BitmapFactory.Options();
								   options.inPreferredConfig = Bitmap.Config.ARGB_4444;
								   // A sample size of 8 decodes 1/8 of the width and height, so a
								   // 4000x3000 photo becomes 500x375, 1/64 of the pixels.
								   // ARGB_4444 uses half the memory of ARGB_8888 per pixel.
								   options.inSampleSize = 8;
								   
								    bitmap =  BitmapFactory.decodeFile(ProfileImagePath,options);
								    
								    Matrix matrix = new Matrix();
								    matrix.postRotate(angle);
								    // With a rotation of 90 or 270, the width and height swap, so
								    // 500x375 becomes 375x500; the true flag filters while
								    // transforming.
								    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
								    
								    // The preview is the 120x120 circle from getRoundedShape, not
								    // the full bitmap.
								    user_image.setImageBitmap(getRoundedShape(bitmap));
								   
								    user_image.setScaleType(ScaleType.FIT_XY);
								    isProfilePhoto = true;
				           } catch (Exception e) {
				        	   // No file path (a provider without one) or a picture that does not decode.
				        	   e.printStackTrace();
				        	   Toast.makeText(this, "Failed to load", Toast.LENGTH_SHORT).show();
				           }

			            }
			        }
				   
			   	
			   // falls through; the camera case checks requestCode itself
			   case 1: 
			   
				   
				   if(resultCode == RESULT_OK)
			      {
			       if (requestCode == 1) {

			        // Uses mCapturedImageURI, set in onContextItemSelected or restored from the
			        // instance state.
			        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			                      Uri selectedImage = mCapturedImageURI;
			                 getContentResolver().notifyChange(selectedImage, null);
			                 ContentResolver cr = getContentResolver();
			      
			         try {
			          
			          // A file URI's path is the file system path of the photo the camera wrote.
			          ProfileImagePath = selectedImage.getPath();
			    	         
			    	      File f= new File(ProfileImagePath);
			    	      
			    	         int orientation = 0;
			    	             try {
			    	                 ExifInterface exif = new ExifInterface(f.getPath());
			    	                 orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);                     

			    	     } catch (IOException e) {
			    	         e.printStackTrace();
			    	     }
			    	             int angle = 0;                

			    	             if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
			    	                 angle = 90;
			    	             } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
			    	                 angle = 180;
			    	             } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
			    	                 angle = 270;        
			    	             }

			    	         ProfileImage = ProfileImagePath.substring(ProfileImagePath.lastIndexOf("/") + 1, ProfileImagePath.length());
			    	         
			    	         Options options = new BitmapFactory.Options();
							   options.inPreferredConfig = Bitmap.Config.ARGB_4444;
							   options.inSampleSize = 8;
							   
							    bitmap =  BitmapFactory.decodeFile(ProfileImagePath,options);
							    Matrix matrix = new Matrix();
							    matrix.postRotate(angle);
							    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
							    
							    // Writes the downsampled, upright bitmap back over the captured
							    // file, so the file later uploaded is this smaller copy. PNG
							    // ignores the quality value of 85.
							    File file = new File(ProfileImagePath);
							    try {
							    FileOutputStream fOut = new FileOutputStream(file);
							    
							    bitmap.compress(Bitmap.CompressFormat.PNG, 85, fOut);
							    fOut.flush();
							    fOut.close();
							    } catch (FileNotFoundException e) {
							    e.printStackTrace();
							    } catch (IOException e) {
							    e.printStackTrace();
							    }
							    
							    user_image.setImageBitmap(getRoundedShape(bitmap));
							    user_image.setScaleType(ScaleType.FIT_XY);
							    isProfilePhoto = true;
			         }
			         catch (Exception e) {
			          e.printStackTrace();
			          Toast.makeText(this, "Failed to load", Toast.LENGTH_SHORT)
			            .show();

			         }
			        }
			       else
			       {
			            // Pre-HONEYCOMB result: the URI comes from galleryAddPic. This branch has
			            // no EXIF rotation and no rewrite of the file.
			            Uri selectedImage = GeneralClass.photoFileUri;
			              getContentResolver().notifyChange(selectedImage, null);
			    
			       try {
			        
			        ProfileImagePath = selectedImage.getPath();
			           
			      Options options = new BitmapFactory.Options();
					   options.inPreferredConfig = Bitmap.Config.ARGB_4444;
					   options.inSampleSize = 8;
					   
					    bitmap =  BitmapFactory.decodeFile(ProfileImagePath,options);
					   
					    user_image.setImageBitmap(getRoundedShape(bitmap));
					    user_image.setScaleType(ScaleType.FIT_XY);
					    isProfilePhoto = true;
					    
			        }
			         catch (Exception e) {
			          e.printStackTrace();
			         
			         }
			       }
			       }
			      }
			   }
			   
			   // Only requests that are not picture requests reach the helper, which is how the
			   // Facebook login result gets back to the session.
			   if (requestCode != REQ_CODE_PICK_IMAGE && requestCode != 1) {
			   uiHelper.onActivityResult(requestCode, resultCode, data, dialogCallback);
			   }
			   
			  }

	    
	    @Override
	    protected void onResume() {
	        super.onResume();
	        // The helper must see onResume to keep the session in step. The updateUI call that
	        // follows makes the form match the session after returning from another screen.
	        uiHelper.onResume();
	        AppEventsLogger.activateApp(this);
	        updateUI("onResume");
	    }

	    @Override
	    protected void onSaveInstanceState(Bundle outState) {
	        super.onSaveInstanceState(outState);
	        uiHelper.onSaveInstanceState(outState);
	        // Preserves the camera target across recreation; onCreate reads it back under the same
	        // key.
	        outState.putParcelable("mCapturedImageURI", mCapturedImageURI);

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
	        // A cancel or authorization failure discards a pending action and shows a dialog, but
	        // only when an action was pending. A refreshed token runs the pending action instead.
	        // The form is refreshed in every case.
	        if (pendingAction != PendingAction.NONE &&
	               (exception instanceof FacebookOperationCanceledException ||
	                exception instanceof FacebookAuthorizationException)) {
	            new AlertDialog.Builder(this)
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
	     * Chooses Facebook mode only when the active session is open and a Graph user is known. In
	     * that mode it fills name and email from the user, locks all three fields, shows the
	     * Facebook picture instead of the chosen one and sets isFBLogin. Otherwise it unlocks the
	     * fields, shows the chosen picture and clears isFBLogin, leaving any text already in the
	     * fields.
	     */
	    private void updateUI(String fromWhere) {
	        Session session = Session.getActiveSession();
	        boolean enableButtons = (session != null && session.isOpened());
	        
	        if (enableButtons && user != null) {
	        	
	        	if(user.getUsername()!=null && !user.getUsername().equalsIgnoreCase(""))
	        	FB_USERNAME = ""+user.getUsername();
	        	else
	        		FB_USERNAME = "";
	        	FB_USEREMAIL = ""+user.asMap().get("email");
	        	FB_USERID =  ""+user.getId();
	        	isFBLogin = true;
	        	
	        	// Built as first name, a space, then last name.
	        	edit_name.setText(""+user.getFirstName()+" "+user.getLastName());
	        	edit_name.setEnabled(false);
	        	edit_email.setText(""+user.asMap().get("email"));
	        	edit_email.setEnabled(false);
	        	edit_pswd.setEnabled(false);
	        	
	        	user_image.setVisibility(View.GONE);
	        	profilePictureView.setVisibility(View.VISIBLE);
	        	try {
	        		// Failures while setting the profile id are only printed, so the form stays
	        		// usable.
	        		profilePictureView.setProfileId(user.getId());
				} catch (Exception e) {
					e.printStackTrace();
				}
	        	
	        } else {
	        	edit_name.setEnabled(true);
	        	edit_email.setEnabled(true);
	        	edit_pswd.setEnabled(true);
	        	
	        	user_image.setVisibility(View.VISIBLE);
	        	profilePictureView.setVisibility(View.GONE);
	        	isFBLogin = false;
	        }

	        
	    }

	 

	    private void handlePendingAction() {
	        // pendingAction is cleared before the switch so the action cannot run twice; every
	        // branch currently does nothing.
	        PendingAction previouslyPendingAction = pendingAction;
	        pendingAction = PendingAction.NONE;

	        switch (previouslyPendingAction) {
	        case POST_PHOTO:
				break;
			case POST_STATUS_UPDATE:
				break;
			case NONE:
				break;
	        }
	    }

	 
	  /**
	   * Fetches the club list on a worker thread under a non-cancellable progress dialog. It
	   * rebuilds GeneralClass.clubsItems and sitems with "No club" first, stores the terms
	   * description, and then attaches the spinner adapter or shows an error toast.
	   */
	  public class GetClubTask extends  AsyncTask<Void, Void, String>
	  {
		  private MyProgressDialog pDialog;
		  String description;
		   /**
		    * Default error text shown when the fetch does not succeed.
		    */
		   public String sMessage =""+getResources().getString(R.string.notconnect_extra_p);
		  @Override
		  protected void onPreExecute() {
		   super.onPreExecute();
		   pDialog = new MyProgressDialog(Signup_Activity.this);
		   pDialog.setCancelable(false);
		   pDialog.show();
		  }

		  @Override
		  protected String doInBackground(Void... params) {
			  // Stays "extra" when the response has no result or parsing throws; onPostExecute
			  // treats anything that does not parse as true as a failure.
			  String result = "extra";
			     // The shared parameter list is cleared, so this request carries no parameters.
			     // RegisterAsync also clears the list before reusing it.
			     GeneralClass.perameters.clear();
			     String URL = GeneralClass.AppUrl+"?method=clubs_list";
			     JSONObject res = GeneralClass.makeHttpRequest(URL, "POST",GeneralClass.perameters);
			     try {
			         if(!res.isNull("result")){
			          result = res.getString("result");
			         }
			         // parseBoolean is true only for "true", ignoring case; any other value skips
			         // the list rebuild.
			         if(Boolean.parseBoolean(result)){
			          GeneralClass.clubsItems.clear();
			          QlubList Qlist1 = new QlubList();
			          // The empty-id "No club" entry occupies position 0, so RegisterAsync sends a
			          // club id only when the selected position is above 0.
			          Qlist1.setclubid("");
			          Qlist1.setclubname("No club");
			          Qlist1.setclubLogo("");
			          GeneralClass.clubsItems.add(Qlist1);
			          JSONArray DATA = res.getJSONArray("DATA");
			          for (int i = 0; i < DATA.length(); i++) {
			           JSONObject _data = DATA.getJSONObject(i);
			           String clubid = "";
			           String clubname ="";
			           String clubLogo ="";
			           // Keys are matched exactly, including the spaces; a missing or null key
			           // leaves an empty string in the entry.
			           if(!_data.isNull("Club ID")){
			            clubid = _data.getString("Club ID");
			           }
			           if(!_data.isNull("Club Name")){
			            clubname = _data.getString("Club Name");
			           }
			           if(!_data.isNull("Logo")){
				            clubLogo = _data.getString("Logo");
				        }
			           QlubList Qlist = new QlubList();
			           Qlist.setclubid(clubid);
			           Qlist.setclubname(clubname);
			           Qlist.setclubLogo(clubLogo);
			           GeneralClass.clubsItems.add(Qlist);
			           
			          }
			          
			          if(GeneralClass.clubsItems.size()>0)
			          {
			           // Each name sits at the same index as its entry in GeneralClass.clubsItems.
			           sitems =new String[GeneralClass.clubsItems.size()];
			           for(int i=0;i<GeneralClass.clubsItems.size();i++)
			           {
			            sitems[i] = GeneralClass.clubsItems.get(i).getclubname();
			           }
			          }
			         }
			         
			          // Stored under GeneralClass.AppTermConditions whether or not result was
			          // true.
			          if(!res.isNull("description")){
			              description = res.getString("description");
			              Editor Pedit = prefManager.edit();
			  	          Pedit.putString(GeneralClass.AppTermConditions, ""+description);
			  	          Pedit.commit();
				         }
			         
			     } catch (Exception e) {
			      e.printStackTrace();
			      // Any failure while reading the response, including a missing DATA array,
			      // reports "extra".
			      return "extra";
			     }
		   return result;
		  }

		  @Override
		  protected void onPostExecute(String result) {
		   super.onPostExecute(result);
		   if(pDialog!=null){
			   pDialog.dismiss();
		   }
		   // The spinner adapter is fed from GeneralClass.clubsItems, so its positions match the
		   // indices RegisterAsync uses.
		   if(Boolean.parseBoolean(result)){
		    // Create the adapter to convert the array to views 
		    if(GeneralClass.clubsItems.size()>0)
		     spin_club.setAdapter(new SpinAdapter(getApplicationContext(), GeneralClass.clubsItems));
		   }else{
			   Toast.makeText(getApplicationContext(), ""+sMessage, Toast.LENGTH_LONG).show();
		   }
		  }
		 }
	  
	  /**
	   * In manual mode it checks the name, then that the email is present and valid, then that the
	   * password is not empty. Each failed check shows one toast and skips the later ones. Both
	   * modes then require the terms box and a connection before RegisterAsync starts. In Facebook
	   * mode, name and email come from the locked fields.
	   */
	  public void clickBtn(View v)
	  {
		  boolean isRegister = true;
		  switch (v.getId()) {
		  case R.id.btn_register:
			  // These values must be set before RegisterAsync starts, because its background
			  // thread reads them.
			  _name = edit_name.getText().toString().trim();
			  _Email = edit_email.getText().toString().trim();
			  _password = edit_pswd.getText().toString();
			  if(!isFBLogin)
			  {
			  if(_name.equalsIgnoreCase(""))
			  {
				  GeneralClass.showToast(""+getResources().getString(R.string.reg_val_name_p), Signup_Activity.this);
				  isRegister = false;
			  }
			  if(isRegister)
			  {
				  if(_Email.equalsIgnoreCase("") || !isRegister)
				  {
					  GeneralClass.showToast(""+getResources().getString(R.string.please_enter_email_p), Signup_Activity.this);
					  isRegister = false;
				  }
				  else if(!GeneralClass.validEmail(_Email))
				  {
					  GeneralClass.showToast(""+getResources().getString(R.string.enter_valid_email_p), Signup_Activity.this);
					  isRegister = false;
				  }
				
			  }
			  if(isRegister)
			  {
				  if(_password.length()<=0 || !isRegister)
				  {
					  GeneralClass.showToast(getResources().getString(R.string.enter_pswd_p), Signup_Activity.this);
					  isRegister = false;
				  }
				  else if(_password.length()<=0)
				  {
					  GeneralClass.showToast(getResources().getString(R.string.error_password_length_p), Signup_Activity.this);
					  isRegister = false;
				  }
			  }
			  
			  }
			  if(isRegister)
			  {
				  // Checked in both modes; button clickability alone does not stop a submit.
				  if(!term_check.isChecked())
				  {
					  GeneralClass.showToast(""+getResources().getString(R.string.reg_val_term_p), Signup_Activity.this);
				      isRegister = false;
				  }
			  }
			  if(isRegister)
			  {
				  if(GeneralClass.isHaveInternet){
					  new RegisterAsync().execute("");
				  }else{
					  Toast.makeText(getApplicationContext(), ""+getResources().getString(R.string.notconnect), Toast.LENGTH_LONG).show();
				  }
			  }
			  break;
		default:
			break;
		}
	  }
	  
	  /**
	   * Back closes the screen. text5 opens sign-in and finishes this screen so Back does not
	   * return here.
	   */
	  public void mClick(View v)
	  {
		  if(v.getId() == R.id.btn_back)
		  {
			  finish();
		  }
		  if(v.getId() == R.id.text5)
		  {
			  startActivity(new Intent(Signup_Activity.this,SigninActivity.class));
			  finish();
		  }
	  }
	  
	  /**
	   * Returns "true", "false" or "extra" to onPostExecute. It first posts the multipart sign-up
	   * form. If that succeeds, it either logs in with the same email and password or checks the
	   * Facebook id, saves the user with saveData, and returns that second request's result.
	   */
	  class RegisterAsync extends AsyncTask<String, String, String> 
		{
			// Progress Dialog
			private MyProgressDialog pDialog;
			 
			/**
			 * Set by any exception during the sign-up post, network or not, and it sends
			 * doInBackground straight to "extra".
			 */
			boolean isConnectionTimeOut = false;
			String responseBody = "";
			 String FLAG_result = "";
			 /**
			  * Default message, replaced by the sign-up response's "message" and shown when the
			  * result is "false".
			  */
			 String mMessage = getResources().getString(R.string.notconnect_extra_p);
			 /**
			  * Result of the follow-up login or Facebook check, returned when sign-up itself
			  * succeeded.
			  */
			 String result = "extra";
			 String UserId = "";
			 String UserName = "";
			 /**
			  * This field hides the outer static ProfileImage inside the task and holds the image
			  * name returned by login.
			  */
			 String ProfileImage = "";
	 
			/**
			 * Before starting background thread Show Progress Dialog
			 * */
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				pDialog = new MyProgressDialog(Signup_Activity.this);
				pDialog.setCancelable(false);
				pDialog.show();
			}
	 
			protected String doInBackground(String... args) {
				try {
					HttpClient httpClient = new DefaultHttpClient();
					HttpContext localContext = new BasicHttpContext();
					HttpPost httpPost =  new HttpPost(GeneralClass.AppUrl);
				    
					// Browser-compatible multipart form. It carries the action value, the cached
					// push id, the club id (only for a real club) and the name as UTF-8.
					MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
				       
				    entity.addPart(GeneralClass.reg_param1, new StringBody(GeneralClass.reg_param_val1));
				    entity.addPart(GeneralClass.reg_param4, new StringBody(GeneralClass.registrationId_));
				    if(spin_club.getSelectedItemPosition()>0)
				    entity.addPart(GeneralClass.reg_param5, new StringBody(String.valueOf(GeneralClass.clubsItems.get(spin_club.getSelectedItemPosition()).getclubid())));
				    entity.addPart(GeneralClass.reg_param6, new StringBody(_name, Charset.forName("UTF-8")));
				  
				       // Manual mode sends email, password and, if a picture was set, the file at
				       // ProfileImagePath. Facebook mode sends the user id and a picture URL
				       // instead.
				       if(!isFBLogin)
				       {
				       entity.addPart(GeneralClass.reg_param2, new StringBody(_Email, Charset.forName("UTF-8")));
				       entity.addPart(GeneralClass.reg_param3, new StringBody(String.valueOf(_password), Charset.forName("UTF-8")));
				       if(isProfilePhoto)
				       entity.addPart(GeneralClass.reg_param7, new FileBody(new File(ProfileImagePath)));
				       } 
				       else
				       {
				    	entity.addPart(GeneralClass.reg_param8, new StringBody(user.getId()));
				    	// Picture URL built from the Facebook id with type=large.
				    	String Ipath = "http://graph.facebook.com/"+user.getId()+"/picture?type=large";
				    	entity.addPart(GeneralClass.reg_param9, new StringBody(Ipath));
				       }
				       
				    ByteArrayOutputStream out = new ByteArrayOutputStream((int) entity.getContentLength()); 
					entity.writeTo(out);
					String entityContentAsString = new String(out.toByteArray());
					httpPost.setEntity(entity);
				    
					// Blocking call, allowed here because doInBackground runs off the UI thread.
					// The body is read as a string only when the response has an entity.
					HttpResponse response = httpClient.execute(httpPost, localContext);
					HttpEntity resEntity = response.getEntity();
					if(resEntity != null){
					    responseBody = EntityUtils.toString(resEntity);
					}
				} catch (IOException e) {
					e.printStackTrace();
					isConnectionTimeOut = true;
				} catch (Exception e) {
					e.printStackTrace();
					isConnectionTimeOut = true;
				}
				   
				   if(!isConnectionTimeOut)
				   {
				  try{
				   // An empty or non-JSON body throws JSONException, which falls through to the
				   // final "extra".
				   JSONObject jObj = new JSONObject(responseBody);
				   if (!jObj.isNull("result")) {
								
					   FLAG_result = jObj.getString("result");
						    if (!jObj.isNull("message")) {	
					   mMessage = jObj.getString("message");
						    }
								
				   }
				  
				   // Sign-up succeeded, so a second request follows. Its outcome, not the sign-up
				   // flag, becomes the task's result.
				   if(Boolean.parseBoolean(FLAG_result))
				   {
				    if(!isFBLogin && Boolean.parseBoolean(FLAG_result))
			       {
				     // Logs in with the credentials just registered plus the push id. The returned
				     // id, name and image are saved through saveData.
				     GeneralClass.perameters.clear();
				     GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.login_param1, GeneralClass.login_param_val1));
				     GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.login_param2, _Email));
				     GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.login_param3, _password));
				     GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.login_param4, GeneralClass.registrationId_));
				     JSONObject res = GeneralClass.makeHttpRequest(GeneralClass.AppUrl, "POST",GeneralClass.perameters);
				     try {
				      if(!res.isNull("result"))
				      {
				       result = res.getString("result");
				      }
				      if(!res.isNull("User Id"))
				      {
				       UserId = res.getString("User Id");
				      }
				      if(!res.isNull("Name"))
				      {
				       UserName = res.getString("Name");
				      }
				      if(!res.isNull("Profile Image"))
				      {
				       ProfileImage= res.getString("Profile Image");
				       // An image value without a '.' is treated as no image: "pic.jpg" is kept,
				       // "none" becomes "".
				       if(!ProfileImage.contains("."))
				    	   ProfileImage = "";
				      }
				      saveData(UserId, _Email, _password, false, GeneralClass.registrationId_, UserName, ProfileImage);
				     } catch (Exception e) {
				      e.printStackTrace();
				      return "extra";
				     }
			       }else
			       {
			    	   // Facebook path: it sends the Facebook id with the cfb action values and
			    	   // reads the user id under the key " Id", leading space included. It then
			    	   // saves the Facebook email and name with an empty password.
			    	   String FB_UserID = user.getId();
			    	   GeneralClass.perameters.clear();
			           GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.cfb_param1, GeneralClass.cfb_param_val1));
			           GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.cfb_param2, user.getId()));
			           JSONObject res = GeneralClass.makeHttpRequest(GeneralClass.AppUrl, "POST",GeneralClass.perameters);
			           try 
				     {
			             if(!res.isNull("result"))
					      {
					       result = res.getString("result");
					      }
			          if(!res.isNull("message"))
				      {
				      }
				      if(!res.isNull(" Id"))
				      {
				       UserId = res.getString(" Id");
				      }
				      saveData(UserId, FB_USEREMAIL, "", true, GeneralClass.registrationId_,FB_USERNAME,"");
				     } catch (Exception e) {
				      e.printStackTrace();
				      return "extra";
				     }   
			       }
				    // If login returns "false", onPostExecute shows mMessage, which holds the
				    // sign-up response's message.
				    return result;
				   }
				   // Here the sign-up flag was not true: "false" shows mMessage. An empty value,
				   // from a missing result key, matches no branch in onPostExecute and shows
				   // nothing.
				   return FLAG_result;
				  }catch (JSONException e) {
				   
				  }
				   return "extra";
				   }else
				   {
				    // The flag is reset before returning "extra".
				    isConnectionTimeOut = false;
				    return "extra";
				   }
			}
	 
			/**
			 * After completing background task
			 * **/
			@Override
			protected void onPostExecute(String result) {
				
				  if(pDialog!=null){
				   pDialog.dismiss();
				  }
				   // On "true", a pending quiz score, when isSaveQuiz is set and score parameters
				   // exist, is sent first with the new user id. Otherwise it opens the help screen
				   // on first use or the home screen, clears the activities above it and finishes
				   // this one.
				   if(result.equalsIgnoreCase("true")){
				    if(GeneralClass.isSaveQuiz)
				    {
				    	if(GeneralClass.perameters_reg.size() > 0)
				    	{
				    		// The user id comes from preferences, which saveData wrote
				    		// synchronously in doInBackground, so it is present by the time this
				    		// runs.
				    		GeneralClass.perameters_reg.add(new BasicNameValuePair(GeneralClass.send_score_param2, prefManager.getString(GeneralClass.isUserID, "")));
				    		if(GeneralClass.isHaveInternet){
								  new sendScoreTask().execute();
							  }else{
								  GeneralClass.showToast(""+getResources().getString(R.string.notconnect), getApplicationContext());
							  }
				    	}
				    	else
				    	{
				    		   if(!prefManager.getBoolean(GeneralClass.HELP_SCREEN_APP_HOME, false)){
				    	   			Intent ia = new Intent(Signup_Activity.this,AppHomeHelpActivity.class);
				    	   			ia.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				    	   			startActivity(ia);
				    	   			finish();
				    	   }else
				    	   {
								   Intent ia = new Intent(Signup_Activity.this,AppHomeActivity.class);
									ia.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(ia);
									finish();  
				    	   }
				    	}
				    } else
				    { 
				    		 if(!prefManager.getBoolean(GeneralClass.HELP_SCREEN_APP_HOME, false)){
				    	   			Intent ia = new Intent(Signup_Activity.this,AppHomeHelpActivity.class);
				    	   			ia.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				    	   			startActivity(ia);
				    	   			finish();
				    	   } else
				    	   {
				    	   		Intent ia = new Intent(Signup_Activity.this,AppHomeActivity.class);
				    	   		ia.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				    	   		startActivity(ia);
				    	   		finish();
				    	   }
				   }
				   }else if(result.equalsIgnoreCase("false")){
				    // The "false" result shows the server's sign-up message, or the default text
				    // when the response had none.
				    Toast.makeText(getApplicationContext(), ""+mMessage, Toast.LENGTH_LONG).show();
				   }else if(result.equalsIgnoreCase("extra")){
				    Toast.makeText(getApplicationContext(), ""+getResources().getString(R.string.notconnect_extra_p), Toast.LENGTH_LONG).show();
				   }
			}
	 
		}
	  
	  /**
	   * Facebook sign-ups store the Facebook id, taken from the current Graph user rather than the
	   * userId argument, plus the Facebook flag. Manual sign-ups store the password and image name
	   * instead. Both store id, email, name and push id, and mark the user as logged in.
	   */
	  public void saveData(String userId, String email, String pswd, boolean isloginfb, String notificationID, String username, String userimage)
		{
			SharedPreferences.Editor editior = prefManager.edit();
			if(isloginfb)
			{
				editior.putString(GeneralClass.isFbID, user.getId());
				editior.putBoolean(GeneralClass.isFbLogin, true);
			}
			else
			{
				editior.putString(GeneralClass.isUserPswd, pswd);
				editior.putString(GeneralClass.isUserImage, userimage);
			}
			editior.putString(GeneralClass.isUserID, userId);
			editior.putString(GeneralClass.isUserEmail, email);
			editior.putString(GeneralClass.isUserName, username);
			editior.putString(GeneralClass.notificationID, notificationID);
			
			
			editior.putBoolean(GeneralClass.isUserLogin, true);
			// commit writes synchronously, so onPostExecute can read isUserID right after
			// doInBackground returns.
			editior.commit();
		    
		}
	  
	  /**
	   * Returns a new 120x120 ARGB_8888 bitmap showing the whole source scaled into a circle, with
	   * transparent corners. The aspect ratio is not kept: a 500x375 source is stretched to fill
	   * the square.
	   */
	  public Bitmap getRoundedShape(Bitmap scaleBitmapImage) {
			int targetWidth = 120;
			int targetHeight = 120;
			Bitmap targetBitmap = Bitmap.createBitmap(targetWidth, 
					targetHeight,Bitmap.Config.ARGB_8888);
			

			Canvas canvas = new Canvas(targetBitmap);
			Path path = new Path();
			// The center is (120-1)/2 = 59.5 on both axes and the radius is min(120,120)/2 = 60,
			// so the circle touches all four edges.
			path.addCircle(((float) targetWidth - 1) / 2,
					((float) targetHeight - 1) / 2,
					(Math.min(((float) targetWidth), 
							((float) targetHeight)) / 2),
							Path.Direction.CCW);

			// Clipping comes before drawing, so pixels outside the circle are never painted and
			// stay transparent.
			canvas.clipPath(path);
			Bitmap sourceBitmap = scaleBitmapImage;
			canvas.drawBitmap(sourceBitmap, 
					new Rect(0, 0, sourceBitmap.getWidth(),
							sourceBitmap.getHeight()), 
							new Rect(0, 0, targetWidth,
									targetHeight), null);
			return targetBitmap;
		}
	  
	  /**
	   * Posts the parameters in GeneralClass.perameters_reg, to which RegisterAsync has just
	   * appended the new user id. On success it clears them, toasts the server message and
	   * navigates like RegisterAsync. On failure it only toasts and stays on this screen.
	   */
	  public class sendScoreTask extends AsyncTask<Void, Void, String> 
		{
			// Progress Dialog
			private MyProgressDialog pDialog;
			
			public String sMessage =""+getResources().getString(R.string.notconnect_extra_p);
	 
			/**
			 * Before starting background thread Show Progress Dialog
			 * */
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				pDialog = new MyProgressDialog(Signup_Activity.this);
				pDialog.setCancelable(false);
				pDialog.show();
			}
	 
			protected String doInBackground(Void... params) {
			
				String result = "extra";
					// Runs on the worker thread; if the response cannot be read, result stays
					// "extra" and the failure toast is shown.
					JSONObject res = GeneralClass.makeHttpRequest(GeneralClass.AppUrl, "POST",GeneralClass.perameters_reg);
					try {
						if(!res.isNull("result"))
						{
							result = res.getString("result");
						}
						if(!res.isNull("message"))
						{
							// The server message replaces the default text in both outcomes and is
							// shown either way.
							sMessage = res.getString("message");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				return result;
			}
	 
			/**
			 * After completing background task
			 * **/
			@Override
			protected void onPostExecute(String result) {
				
				  super.onPostExecute(result);
				  if(pDialog!=null){
				   pDialog.dismiss();
				  }
				  if(Boolean.parseBoolean(result)){
					  // Cleared only on success, so a failed send keeps the score parameters.
					  GeneralClass.perameters_reg.clear();
					  Toast.makeText(getApplicationContext(), ""+sMessage, Toast.LENGTH_LONG).show();
					  
					  if(!prefManager.getBoolean(GeneralClass.HELP_SCREEN_APP_HOME, false)){
			    	   			Intent ia = new Intent(Signup_Activity.this,AppHomeHelpActivity.class);
			    	   			ia.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			    	   			startActivity(ia);
			    	   			finish();
			    	   } else
					  {
						  Intent ia = new Intent(Signup_Activity.this,AppHomeActivity.class);
						  ia.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(ia);
							finish();
					  }
				  }else{
					   Toast.makeText(getApplicationContext(), ""+sMessage, Toast.LENGTH_LONG).show();
				  }
				   
			}
	 
		}

}
