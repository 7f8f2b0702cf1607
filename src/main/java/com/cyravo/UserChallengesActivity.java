/*
 * Shows the user's quiz challenges in two tabs: invitations received, and quizzes the user
 * created. Each tab is filled by a background POST whose JSON reply is parsed into static lists on
 * GeneralClass and copied into DBHelper tables. The list adapters then draw their rows straight
 * from those shared lists. Tapping an invitation stores its index in PlayNowQuizIDPOS and then
 * opens the score or future-quiz screen, or arms the play button, which loads questions through
 * GetQuizDetailsTask before starting the countdown. Tapping one of the user's own quizzes loads
 * its ranking through getMyQuizDetails and then opens the detail screen.
 */
package com.cyravo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.crittercism.app.Crittercism;
import com.cyravo.quiz.GeneralClass;
import com.cyravo.quiz.MyQuizList;
import com.cyravo.quiz.MyQuizListRank;
import com.cyravo.quiz.QuizQuestions;
import com.cyravo.quiz.Quizdetails;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds both panels, line_invitation and line_myquiz, in one screen, with only one visible at a
 * time. The non-static inner task classes reach this activity's views and fields through their
 * implicit outer reference, so their onPostExecute methods update the screen directly.
 */
public class UserChallengesActivity extends ActionBarActivity  {
	/**
	 * text_nolist takes the place of the invitation list, and text_nolist1 the place of the
	 * own-quiz list, whenever that list is empty or fails to load.
	 */
	private TextView text_nolist,text_nolist1;
	private LinearLayout line_myquiz,line_invitation;
	private Button btn_my_quiz,btn_my_invitation;
	
	/**
	 * Default shared preferences, read only for the signed-in user's id and email, with an empty
	 * string when either key is absent.
	 */
	private SharedPreferences prefManager;
	private Typeface Roboto_Regular;
	private Typeface Roboto_Bold;
	/**
	 * list_invitation is backed by ListViewAdapter over GeneralClass.items, and list_myquiz by
	 * ListViewAdapter_new over GeneralClass.MyQuizListItems.
	 */
	private ListView list_invitation,list_myquiz;
	private TextView text_quiz_details;
	private Button btn_play_now;
	
	/**
	 * Opened on the application context. The fetch tasks empty its quiz, question and rank tables
	 * and refill them from each successful server reply.
	 */
	private DBHelper dbHelp;
	/**
	 * Quiz id sent by the play button. It is set from row 0 once the invitation list loads, and
	 * again from any tapped invitation row that is neither future nor played.
	 */
	String PlayNowQuizID="";
	/**
	 * Index into GeneralClass.items of the selected invitation. It is read by the play button and
	 * passed on as QUIZTYPE_POS or QUIZTYPE, so it only makes sense while that shared list keeps
	 * the order it was loaded in.
	 */
	int PlayNowQuizIDPOS=0;
	/**
	 * Becomes true only after FetchInvitationList loads a non-empty list. While it is false, taps
	 * on invitation rows that are not future quizzes do nothing.
	 */
	boolean isEnablePlay = false;
	
	/**
	 * Set from the "Friends" flag in the own-quiz reply. It starts false, so the add button shows
	 * a toast instead of opening addQuizActivity until the My Quiz tab has loaded with "yes" at
	 * least once.
	 */
	boolean isHaveFriend = false;
	/**
	 * Name of the own quiz last tapped. getMyQuizDetails hands it to the detail screen as
	 * QUIZ_NAME once the ranking has loaded.
	 */
	String Quiz_name_for_next="";
	
	/**
	 * Builds the screen with the invitation tab selected, wires the two tab buttons, the play
	 * button and both list click handlers, and finally starts loading invitations. Views must be
	 * looked up before the listeners run, because every listener and task reads these fields.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userchallenges_screen);
		Crittercism.initialize(getApplicationContext(), ""+FooballApp.crittercismID);
		// The action bar shows only the custom actionbar_left_right layout, with no title, logo or
		// home icon. Its action_title text and btn_addf image are set just below.
		ActionBar actionBar = getSupportActionBar();
	    actionBar.setCustomView(R.layout.actionbar_left_right);
	    actionBar.setDisplayShowTitleEnabled(false);
	    actionBar.setDisplayShowCustomEnabled(true);
	    actionBar.setDisplayUseLogoEnabled(false);
	    actionBar.setDisplayShowHomeEnabled(false);
	    prefManager = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
	    Roboto_Regular = Typeface.createFromAsset(getAssets(),"fonts/Roboto-Regular.ttf");
	    Roboto_Bold = Typeface.createFromAsset(getAssets(),"fonts/Roboto-Bold.ttf");
	    dbHelp = new DBHelper(getApplicationContext());
	    
	    ((TextView)findViewById(R.id.action_title)).setText(""+getResources().getString(R.string.user_challenges_p));
	    ((TextView)findViewById(R.id.action_title)).setTypeface(Roboto_Regular);
	    ((ImageView)findViewById(R.id.btn_addf)).setImageResource(android.R.color.transparent);
	    
	    ((TextView)findViewById(R.id.textView1)).setTypeface(Roboto_Bold);
	    text_nolist=(TextView)findViewById(R.id.text_nolist);
	    text_nolist.setTypeface(Roboto_Regular);
	    
	    text_nolist1=(TextView)findViewById(R.id.text_nolist1);
	    text_nolist1.setTypeface(Roboto_Regular);
	    line_myquiz=(LinearLayout)findViewById(R.id.line_myquiz);
	    line_invitation=(LinearLayout)findViewById(R.id.line_invitation);
	    
	    
	    btn_my_quiz=(Button)findViewById(R.id.btn_my_quiz);
	    btn_my_invitation=(Button)findViewById(R.id.btn_my_invitation);
	    
	    // Invitations is the starting tab: its panel is visible, its button is orange, and the
	    // getMyInvitations call at the end of onCreate fills it.
	    line_myquiz.setVisibility(View.GONE);
	    line_invitation.setVisibility(View.VISIBLE);
	    
	    btn_my_quiz.setTypeface(Roboto_Regular);
	    btn_my_invitation.setTypeface(Roboto_Regular);
	    
	    
	    btn_my_invitation.setBackgroundResource(R.drawable.app_home_btn_orange);
	    btn_my_quiz.setBackgroundResource(R.drawable.app_home_btn_black);
	    
	    // Each tab button swaps the orange and black backgrounds, toggles the two panels and
	    // reloads that tab's list from the server on every tap, not only the first.
	    btn_my_invitation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((ImageView)findViewById(R.id.btn_addf)).setImageResource(android.R.color.transparent);
				btn_my_invitation.setBackgroundResource(R.drawable.app_home_btn_orange);
				btn_my_quiz.setBackgroundResource(R.drawable.app_home_btn_black);
				line_myquiz.setVisibility(View.GONE);
				line_invitation.setVisibility(View.VISIBLE);
				getMyInvitations();
			}
		});
	    btn_my_quiz.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((ImageView)findViewById(R.id.btn_addf)).setImageResource(R.drawable.btn_app_add_que);
				
				btn_my_invitation.setBackgroundResource(R.drawable.app_home_btn_black);
				btn_my_quiz.setBackgroundResource(R.drawable.app_home_btn_orange);
				line_myquiz.setVisibility(View.VISIBLE);
				line_invitation.setVisibility(View.GONE);
				getMyQuiz();
			}
		});
	    list_invitation = (ListView)findViewById(R.id.list_invitation);
	    list_invitation.setDividerHeight(0);
	    // Zero height plus a transparent drawable removes the visible separator between invitation
	    // rows.
	    list_invitation.setDivider(getResources().getDrawable(R.drawable.draw_transperent));
	    
	    list_myquiz = (ListView)findViewById(R.id.list_myquiz);
	    list_myquiz.setDividerHeight(0);
	    text_quiz_details=(TextView)findViewById(R.id.text_quiz_details);
	    text_quiz_details.setTypeface(Roboto_Regular);
	    
	    btn_play_now=(Button)findViewById(R.id.btn_play_now);
	    btn_play_now.setTypeface(Roboto_Regular);
	    
	    // A played quiz opens the score screen. An unplayed quiz whose status is not "expire" (any
	    // case) loads its questions, and an expired one only shows a toast. The handler indexes
	    // GeneralClass.items at PlayNowQuizIDPOS, so it relies on the invitation list having been
	    // loaded.
	    btn_play_now.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!GeneralClass.items.get(PlayNowQuizIDPOS).getIsPlayed()){
					if(!GeneralClass.items.get(PlayNowQuizIDPOS).getQuizStatus().equalsIgnoreCase("expire")){
						// perameters is a shared list. It is cleared and refilled here, right
						// before execute, because GetQuizDetailsTask posts whatever the list holds
						// and does not build its own parameters.
						GeneralClass.perameters.clear();
						GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.qdetails_param1, GeneralClass.qdetails_param_val1));
						GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.qdetails_param2, PlayNowQuizID));
						
						// Only the GeneralClass.isHaveInternet flag is consulted; this class never
						// refreshes it. When it is false, no request is made and a "not connected"
						// toast is shown.
						if(GeneralClass.isHaveInternet){
							new GetQuizDetailsTask().execute();
						}
						else{
							GeneralClass.showToast(""+getResources().getString(R.string.notconnect),getApplicationContext());
						}
					}
					else{
						GeneralClass.showToast("Quiz is expired", getApplicationContext());
					}
				}
				else{
					// The shared isFromUserChallenges flag is raised before the score screen
					// starts, and the row index goes along as QUIZTYPE_POS.
					GeneralClass.isFromUserChallenges=true;
					Intent inte = new Intent(UserChallengesActivity.this, QuizScoreActivity.class);
					inte.putExtra("QUIZTYPE_POS", PlayNowQuizIDPOS);
					startActivity(inte);
				}
			}
	    });
	    
	    // Invitation row tap. The index is stored before any branch runs, so even a tap that
	    // changes nothing else moves PlayNowQuizIDPOS and redirects the play button to this row.
	    list_invitation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				PlayNowQuizIDPOS=position;
				// Future quizzes never arm the play button. An expired one only shows its details;
				// a live one also opens ShowFutureQuizDialog with the row index.
				if(GeneralClass.items.get(position).getFutureQuiz()){
					if(GeneralClass.items.get(PlayNowQuizIDPOS).getQuizStatus().equalsIgnoreCase("expire")){
						text_quiz_details.setText(""+GeneralClass.items.get(PlayNowQuizIDPOS).gettotal_question()+" Perguntas, "+GeneralClass.items.get(PlayNowQuizIDPOS).getTimePerQuestion()+" Seg, Quiz Expirou");
						btn_play_now.setBackgroundResource(R.drawable.btn_back_orange_dark);
						btn_play_now.setClickable(false);
					}
					else{
						// The details line joins question count, seconds per question and the
						// days-left text, e.g. 10, 15 and "2 dias 5 horas esquerda" give "10
						// Perguntas, 15 Seg, 2 dias 5 horas esquerda".
						text_quiz_details.setText(""+GeneralClass.items.get(PlayNowQuizIDPOS).gettotal_question()+" Perguntas, "+GeneralClass.items.get(PlayNowQuizIDPOS).getTimePerQuestion()+" Seg, "+GeneralClass.items.get(PlayNowQuizIDPOS).getDaysLeft());
						btn_play_now.setBackgroundResource(R.drawable.btn_back_orange_dark);
						btn_play_now.setClickable(false);
						
						Intent _int = new Intent(UserChallengesActivity.this,ShowFutureQuizDialog.class);
						_int.putExtra("QUIZTYPE_POS", PlayNowQuizIDPOS);
						startActivity(_int);
					}
				}
				else{
					// Non-future rows respond only once a non-empty list has loaded. A played row
					// goes straight to its score; an unplayed one updates the details and the play
					// button.
					if(isEnablePlay){
						if(GeneralClass.items.get(position).getIsPlayed()){
							GeneralClass.isFromUserChallenges=true;
							Intent inte = new Intent(UserChallengesActivity.this, QuizScoreActivity.class);
							inte.putExtra("QUIZTYPE_POS", position);
							startActivity(inte);
						}
						else{
							if(GeneralClass.items.get(PlayNowQuizIDPOS).getQuizStatus().equalsIgnoreCase("expire")){
								text_quiz_details.setText(""+GeneralClass.items.get(PlayNowQuizIDPOS).gettotal_question()+" Perguntas, "+GeneralClass.items.get(PlayNowQuizIDPOS).getTimePerQuestion()+" Seg, Quiz Expirou");
								btn_play_now.setBackgroundResource(R.drawable.btn_back_orange_dark);
								btn_play_now.setClickable(false);
							}
							else{
								// This branch alone makes the play button orange and clickable, so
								// only an unplayed, non-future, non-expired invitation can start a
								// quiz.
								text_quiz_details.setText(""+GeneralClass.items.get(PlayNowQuizIDPOS).gettotal_question()+" Perguntas, "+GeneralClass.items.get(PlayNowQuizIDPOS).getTimePerQuestion()+" Seg, "+GeneralClass.items.get(PlayNowQuizIDPOS).getDaysLeft());
								btn_play_now.setBackgroundResource(R.drawable.btn_back_orange);
								btn_play_now.setClickable(true);
							}
							
							text_quiz_details.setVisibility(View.VISIBLE);
							// The id is taken for expired rows too. The play button handler
							// re-checks the status, though here the button has also been made
							// unclickable.
							PlayNowQuizID=GeneralClass.items.get(PlayNowQuizIDPOS).getQuizID();
						}
					}
				}
			}
		});
	    // Own-quiz row tap. It builds four parameters: a fixed pair, the user id and email from
	    // preferences (empty if absent), and the tapped quiz's id from MyQuizListItems. It then
	    // runs getMyQuizDetails, which posts that list as is.
	    list_myquiz.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				GeneralClass.perameters.clear();
            	GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.myquiz_detail_param1, GeneralClass.myquiz_detail_val1));
            	GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.myquiz_detail_param2, prefManager.getString(GeneralClass.isUserID,"")));
            	GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.myquiz_detail_param3, prefManager.getString(GeneralClass.isUserEmail,"")));
            	GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.myquiz_detail_param4, GeneralClass.MyQuizListItems.get(position).getQuizId()));
            	
            	// The name is stored before the task starts so its onPostExecute can pass it to
            	// the next screen.
            	Quiz_name_for_next=GeneralClass.MyQuizListItems.get(position).getQuizName();
            	if(GeneralClass.isHaveInternet){
                	new getMyQuizDetails().execute();
                }
                else{
                	GeneralClass.showToast(""+getResources().getString(R.string.notconnect),getApplicationContext());
                }
			}
		});
	    // Loads the starting tab; the My Quiz list is only fetched when its tab button is tapped.
	    getMyInvitations();
	}
	 /*******************************************************************
	  * @function : getMyInvitations
	  * 
	  *********************************************************************/
	public void getMyInvitations(){
		// Starts FetchInvitationList when the shared connectivity flag is set, otherwise shows the
		// "not connected" toast and leaves the current list as it is.
		if(GeneralClass.isHaveInternet){
			new FetchInvitationList().execute();
		}
		else{
			GeneralClass.showToast(""+getResources().getString(R.string.notconnect),getApplicationContext());
		}
	}
	 /*******************************************************************
	  * @function : getMyQuiz
	  * 
	  *********************************************************************/
	public void getMyQuiz(){
		// Same guard as getMyInvitations, but for FetchMyQuizList, which also refreshes
		// isHaveFriend.
		if(GeneralClass.isHaveInternet){
			new FetchMyQuizList().execute();
		}
		else{
			GeneralClass.showToast(""+getResources().getString(R.string.notconnect),getApplicationContext());
		}
	}
	 /*******************************************************************
	  * @function : mClick
	  * @param  : view v
	  * 
	  *********************************************************************/
	public void mClick(View v) {
		// Dispatches clicks by view id. The add button opens addQuizActivity only when the last
		// own-quiz reply reported friends, and shows a message otherwise.
		if (v.getId() == R.id.btn_addf) {
			if(isHaveFriend){
				Intent inte = new Intent(UserChallengesActivity.this,addQuizActivity.class);
				startActivity(inte);
			}
			else{
				GeneralClass.showToast(""+getResources().getString(R.string.no_friend_message_user_challanges_p),getApplicationContext());
			}
		}
		// Back returns to AppHomeActivity. FLAG_ACTIVITY_CLEAR_TOP brings an existing home
		// instance forward and drops the activities above it, and finish removes this one.
		if (v.getId() == R.id.btn_back) {
			Intent a = new Intent(this, AppHomeActivity.class);
			a.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(a);
			this.finish();
		}
	}
	 /*******************************************************************
	  * @function : findDays
	  * @param  : String createdDate, String expiryDate
	  * 
	  *********************************************************************/
	public int findDays(String createdDate, String expiryDate) {
		// Parses both strings as yyyy-MM-dd and returns createdDate minus expiryDate in whole
		// days, truncated toward zero. For example, a created date ten days after the expiry gives
		// 10, and one ten days before gives -10.
		try {
			SimpleDateFormat dfDate = new SimpleDateFormat("yyyy-MM-dd");
			Date d = null, d1 = null;
			Calendar cal = Calendar.getInstance();
			// A parse failure is only printed. d or d1 then stays null, the subtraction below
			// throws, and the outer catch makes the method return 0.
			try {
				d = dfDate.parse(createdDate);
				d1 = dfDate.parse(expiryDate);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// One day is 86,400,000 ms, and integer division drops any part-day remainder.
			int i = (int) ((d.getTime() - d1.getTime()) / (1000 * 60 * 60 * 24));
			System.out.println(i);
			return i;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	 /*******************************************************************
	  * @function : checkExpireDate
	  * @param  : String expiryDate
	  * 
	  *********************************************************************/
	public int checkExpireDate(String expiryDate){
		// Returns the whole number of days from today until expiryDate (yyyy-MM-dd), or 0 if that
		// day is today, already past, or cannot be read. For example, an expiry three days ahead
		// gives diff1 of -3 days, so dayCount1 is 3 and 3 is returned.
		try {
			String[] expiryDate_=expiryDate.split("-");
			SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
			// Rebuilds the parts as a dd/MM/yyyy string and parses it. A non-numeric or missing
			// part throws from parseInt, split indexing or parse, and the catch then yields 0.
			String dateInString =Integer.parseInt(expiryDate_[2])+"/"+Integer.parseInt(expiryDate_[1])+"/"+Integer.parseInt(expiryDate_[0]);
			Date date = formatter.parse(dateInString);
			 Calendar date1 = Calendar.getInstance();
			 Calendar date2 = Calendar.getInstance();
			  
			 Calendar c = Calendar.getInstance();
		  	 int startYear = c.get(Calendar.YEAR);
		  	 int startMonth = c.get(Calendar.MONTH);
		  	 int startDate = c.get(Calendar.DATE);
		  		
		  	 date1.clear();
		  	 // The expiry month goes in exactly as written, and the current month as Calendar's
		  	 // 0-based month plus one, so both sit on the same one-higher footing. Lenient
		  	 // Calendar turns month 12 into January of the next year on either side alike.
		  	 date1.set(Integer.parseInt(expiryDate_[0]), Integer.parseInt(expiryDate_[1]), Integer.parseInt(expiryDate_[2]));
		  	 date2.clear();
		  	 date2.set(startYear,startMonth+1,startDate);
		  	 long diff1 = date2.getTimeInMillis() - date1.getTimeInMillis();
		  	 float dayCount = (float) diff1 / (24 * 60 * 60 * 1000);
		  	 
		  	 // A zero or negative value means expiry is today or later. Only a strictly positive
		  	 // forward difference is returned, truncated to whole days.
		  	 if(dayCount<=0){
		  		long diff2 = date1.getTimeInMillis() - date2.getTimeInMillis();
			  	float dayCount1 = (float) diff2 / (24 * 60 * 60 * 1000);
			  	 if(dayCount1>0){
			  		return (int)dayCount1;
			  	 }
		  	 }
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	/**
	 * View holder cached in each invitation row's tag, so findViewById runs only when a row is
	 * first inflated.
	 */
	static class ListContent {
	    TextView text_qame, text_qame1;
	    RatingBar ratingBarIndicator;
	    LinearLayout line_invitations;
	}
	
	 /**
	  * Draws invitation rows straight from the shared GeneralClass.items. A new adapter is set
	  * after each successful load, and the list click handlers index the same list by row
	  * position.
	  */
	 public class ListViewAdapter extends BaseAdapter {
		
		    private LayoutInflater mInflater;

		    public ListViewAdapter(Context con) {
		        mInflater = LayoutInflater.from(con);
		    }

		    @Override
		    public int getCount() {
		        // Row count follows the shared list at the moment the ListView asks for it.
		        return GeneralClass.items.size();
		    }

		    @Override
		    public Object getItem(int position) {
		        // getItem and getItemId both return the position itself. Callers here never use
		        // the item and read GeneralClass.items by position instead.
		        return position;
		    }

		    @Override
		    public long getItemId(int position) {
		        return position;
		    }

		    @Override
		    public View getView(final int position, View convertView, ViewGroup parent) {
		        View v = convertView;
		        ListContent holder;

		        // Inflates row_my_invitation only when there is no recycled view to reuse; a
		        // recycled row brings back its holder from the tag.
		        if (v == null) {
		            v = mInflater.inflate(R.layout.row_my_invitation, null);
		            holder = new ListContent();
		            holder.text_qame = (TextView) v.findViewById(R.id.row_inv_txt1);
		            holder.text_qame1 = (TextView) v.findViewById(R.id.row_inv_txt2);
		            holder.line_invitations=(LinearLayout)v.findViewById(R.id.line_invitations);
		            holder.ratingBarIndicator=(RatingBar)v.findViewById(R.id.ratingBarIndicator);
		            v.setTag(holder);
		        } else {
		            holder = (ListContent) v.getTag();
		        }
		        // Played invitations use white text on the dark background. Others take their text
		        // colors from the apph_screen_list_text_selector color state list and use the
		        // inv_list_button_selector background.
		        if(GeneralClass.items.get(position).getIsPlayed()){
		        	holder.text_qame.setTextColor(Color.WHITE);
		        	holder.text_qame1.setTextColor(Color.WHITE);
		        	holder.line_invitations.setBackgroundResource(R.drawable.image_inv_dark_bg);
		        }
		        else{
		        	try{
			        	// The selector XML is parsed again for every unplayed row. Any failure is
			        	// swallowed, leaving the text color the recycled view already had.
			        	XmlResourceParser xrp = getResources().getXml(R.drawable.apph_screen_list_text_selector);
			        	ColorStateList csl = ColorStateList.createFromXml(getResources(), xrp);
			        	holder.text_qame.setTextColor(csl);
			        	holder.text_qame1.setTextColor(csl);
		        	}catch(Exception e){}
		        	
		        	holder.line_invitations.setBackgroundResource(R.drawable.inv_list_button_selector);
		        }
		        
		        holder.text_qame.setText(""+GeneralClass.items.get(position).getQuizName());
		        // The second line shows "Ver escore" for played quizzes, or the inviter name and
		        // date, as set by FetchInvitationList.
		        holder.text_qame1.setText(""+GeneralClass.items.get(position).getShowTextUserChallanges());
		        
		        holder.text_qame.setTypeface(Roboto_Regular);
		        holder.text_qame1.setTypeface(Roboto_Regular);
		        
		        // The rating string is parsed as a whole number; FetchInvitationList supplies "0"
		        // when the server omits "Quiz Rating".
		        holder.ratingBarIndicator.setRating(Integer.parseInt(GeneralClass.items.get(position).getQuizRating()));
		        
		        return v;
		    }
	}
	/**
	 * View holder for own-quiz rows, cached in each row's tag in the same way as ListContent.
	 */
	static class ListContent1 {
	    TextView text_number, text_qamename, text_status;
	    RatingBar ratingBarIndicator;
	    LinearLayout linear_my_quiz;
	}
	/**
	 * Draws the user's own quizzes from GeneralClass.MyQuizListItems, numbering them and coloring
	 * each status.
	 */
	public class ListViewAdapter_new extends BaseAdapter {
			
		    private LayoutInflater mInflater;

		    public ListViewAdapter_new(Context con) {
		        mInflater = LayoutInflater.from(con);
		    }

		    @Override
		    public int getCount() {
		        // Row count follows GeneralClass.MyQuizListItems, which FetchMyQuizList clears and
		        // refills on each successful reply.
		        return GeneralClass.MyQuizListItems.size();
		    }

		    @Override
		    public Object getItem(int position) {
		        return position;
		    }

		    @Override
		    public long getItemId(int position) {
		        return position;
		    }

		    @Override
		    public View getView(final int position, View convertView, ViewGroup parent) {
		        View v = convertView;
		        ListContent1 holder;

		        if (v == null) {
		            v = mInflater.inflate(R.layout.row_my_quiz_items, null);
		            holder = new ListContent1();
		            holder.text_number = (TextView) v.findViewById(R.id.row_text_number);
		            holder.text_qamename = (TextView) v.findViewById(R.id.row_text_quizname);
		            holder.text_status = (TextView) v.findViewById(R.id.row_text_status);
		            holder.linear_my_quiz=(LinearLayout)v.findViewById(R.id.linear_my_quiz);
		            holder.ratingBarIndicator=(RatingBar)v.findViewById(R.id.ratingBarIndicator);
		            v.setTag(holder);
		        } else {
		            holder = (ListContent1) v.getTag();
		        }
		        
		        // Numbers rows from one, so position 0 shows "1.".
		        holder.text_number.setText(""+(position+1)+".");
		        holder.text_qamename.setText(""+GeneralClass.MyQuizListItems.get(position).getQuizName());
		        // The status column shows the value parsed from the reply's "Date" field.
		        holder.text_status.setText(""+GeneralClass.MyQuizListItems.get(position).getDate());
		        holder.text_number.setTypeface(Roboto_Bold);
		        holder.text_qamename.setTypeface(Roboto_Regular);
		        holder.text_status.setTypeface(Roboto_Regular);
		        String item = GeneralClass.MyQuizListItems.get(position).getDate();
		        
		        // "Publish" or "Published" (any case) shows green, "Expried" shows red, and every
		        // other value uses the default status color.
		        if(item.equalsIgnoreCase("Publish") || item.equalsIgnoreCase("Published")){
		        	holder.text_status.setTextColor(getResources().getColor(R.color.text_color_default_list_green));
		        }
		        else if(item.equalsIgnoreCase("Expried")){
		        	holder.text_status.setTextColor(Color.RED);
		        }
		        else{
		        	holder.text_status.setTextColor(getResources().getColor(R.color.text_color_default_list_status));
		        }
		        // As with invitations, the rating string is read as a whole number, defaulting to
		        // "0" when missing.
		        holder.ratingBarIndicator.setRating(Integer.parseInt(GeneralClass.MyQuizListItems.get(position).getQuizRating()));
		        return v;
		    }
	}
	/**
	 * System back behaves like the back button in mClick: the home activity is brought forward
	 * with CLEAR_TOP and this activity is finished.
	 */
	@Override
	public void onBackPressed() {
	 	super.onBackPressed();
	 	Intent a = new Intent(this, AppHomeActivity.class);
		a.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(a);
		this.finish();
	}
	/**
	 * Loads the user's own quizzes into GeneralClass.MyQuizListItems and updates isHaveFriend. Its
	 * onPostExecute shows the list or the empty message.
	 */
	public class FetchMyQuizList extends AsyncTask<Void, Void, String> {
		private MyProgressDialog pDialog;
		/**
		 * Resolved once, when the task object is created on the UI thread; this class never
		 * displays it.
		 */
		public String sMessage = ""+getResources().getString(R.string.notconnect_extra_p);

		/**
		 * A non-cancelable progress dialog blocks the screen until onPostExecute dismisses it.
		 */
		@Override
		protected void onPreExecute() {
		       super.onPreExecute();
		       pDialog = new MyProgressDialog(UserChallengesActivity.this);
		       pDialog.setCancelable(false);
		       pDialog.show();
		}
		
		@Override
		protected String doInBackground(Void... arg0) {
			// Builds its own two parameters, a fixed pair and the user id, in the shared list
			// before posting.
			GeneralClass.perameters.clear();
			GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.myquiz_list_param1, GeneralClass.myquiz_list_val1));
        	GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.myquiz_list_param2, prefManager.getString(GeneralClass.isUserID,"")));
        	JSONObject res = GeneralClass.makeHttpRequest(GeneralClass.AppUrl, "POST",GeneralClass.perameters);
        	// A null reply makes res.isNull throw. The catch then returns "extra", which
        	// Boolean.parseBoolean reads as false.
        	try {
        		String result = "extra";
        		String Friends_flag;
        		
        		// "result" holds the success flag as text. Only "true" in any case passes
        		// parseBoolean; a missing key keeps "extra".
        		if (!res.isNull("result")) {
        			result = res.getString("result");
				}
        		// The friends flag is read whether or not the request succeeded. When the key is
        		// missing, isHaveFriend keeps its earlier value.
        		if (!res.isNull("Friends")) {
        			Friends_flag = res.getString("Friends");
        			if(Friends_flag.equalsIgnoreCase("yes")){
						isHaveFriend=true;
					}
        			else{
        				isHaveFriend=false;
        			}
				}
        		if(Boolean.parseBoolean(result)){
		        	// The old list is cleared only after a successful reply, so a failed request
		        	// leaves the previous items in place.
		        	GeneralClass.MyQuizListItems.clear();
		        	
		        	JSONArray DATA = res.getJSONArray("Data");
		        	for (int i = 0; i < DATA.length(); i++) {
		        		
		        		JSONObject _data = DATA.getJSONObject(i);
		        		
		        		String QuizId="";
		        		if (!_data.isNull("Quiz Id")) {
		        			QuizId = _data.getString("Quiz Id");
						}
		        		String QuizName="";
		        		if (!_data.isNull("Quiz Name")) {
		        			QuizName = _data.getString("Quiz Name");
						}
		        		String TotalQuestion="";
		        		if (!_data.isNull("Total Questions")) {
		        			TotalQuestion = _data.getString("Total Questions");
						}
		        		String TimePerQuestion="";
		        		if (!_data.isNull("Time Per Question")) {
		        			TimePerQuestion = _data.getString("Time Per Question");
						}
		        		// Each absent or null field becomes an empty string, except the rating,
		        		// which defaults to "0" so the adapter's whole-number parse can read it.
		        		String QuizRating="0";
		        		if (!_data.isNull("Quiz Rating")) {
		        			QuizRating = _data.getString("Quiz Rating");
						}
		        		String QuizPlayed="";
		        		if (!_data.isNull("Quiz Played")) {
		        			QuizPlayed = _data.getString("Quiz Played");
						}
		        		String Date="";
		        		if (!_data.isNull("Date")) {
		        			Date = _data.getString("Date");
						}
		        		String Friends="";
		        		if (!_data.isNull("Friends")) {
		        			Friends = _data.getString("Friends");
						}
		        		
		        		MyQuizList Qlist = new MyQuizList();
		        		Qlist.setQuizId(QuizId);
		        		Qlist.setQuizName(QuizName);
		        		Qlist.setTotalQuestion(TotalQuestion);
		        		Qlist.setTimePerQuestion(TimePerQuestion);
		        		Qlist.setQuizRating(QuizRating);
		        		Qlist.setQuizPlayed(QuizPlayed);
		        		Qlist.setDate(Date);
		        		Qlist.setFriends(Friends);
		        		
		        		GeneralClass.MyQuizListItems.add(Qlist);
		        	}
				}
        		// The raw result text is passed on, so onPostExecute applies the same parseBoolean
        		// test.
        		return result;
        	 } catch (Exception e) {
        	   	e.printStackTrace();
					return "extra";
        	   }
		}
		@Override
	   	protected void onPostExecute(String result) {
	       	super.onPostExecute(result);
	       	if (pDialog != null) {
	       		pDialog.dismiss();
        	}
	       	if(Boolean.parseBoolean(result)){
	       		if(GeneralClass.MyQuizListItems.size()>0){
	       			list_myquiz.setAdapter(new ListViewAdapter_new(getApplicationContext()));
	       			text_nolist1.setVisibility(View.GONE);
		        	list_myquiz.setVisibility(View.VISIBLE);
	        	}
	        	else{
	        		text_nolist1.setVisibility(View.VISIBLE);
	        		list_myquiz.setVisibility(View.GONE);
	        	}
			}
			else{
				text_nolist1.setVisibility(View.VISIBLE);
				list_myquiz.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * Loads the questions of the selected invitation into GeneralClass.QuestionItems and the
	 * question table, then starts the countdown screen. It posts GeneralClass.perameters exactly
	 * as the play button left them.
	 */
	public class GetQuizDetailsTask extends AsyncTask<Void, Void, String> {
		private MyProgressDialog pDialog;
		public String sMessage = ""+getResources().getString(R.string.notconnect_extra_p);
	
		@Override
		protected void onPreExecute() {
	       super.onPreExecute();
	       pDialog = new MyProgressDialog(UserChallengesActivity.this);
	       pDialog.setCancelable(false);
	       pDialog.show();
		}
	
		@Override
		protected String doInBackground(Void... arg0) {
        	// This task adds no parameters of its own, which is why the caller must fill the
        	// shared list right before execute.
        	JSONObject res = GeneralClass.makeHttpRequest(GeneralClass.AppUrl, "POST", GeneralClass.perameters);
        	try {
        		String result = "extra";
        		if (!res.isNull("result")) {
        			result = res.getString("result");
				}
        		if(Boolean.parseBoolean(result)){
		        	// Both the in-memory list and the question table are emptied before parsing,
		        	// so a failure partway leaves only the questions parsed so far.
		        	GeneralClass.QuestionItems.clear();
		        	dbHelp.deleteQuizQuestion_master();
		        	
		        	// Unlike the other replies, this one keeps its rows under the upper-case key
		        	// "DATA".
		        	JSONArray DATA = res.getJSONArray("DATA");
		        	for (int i = 0; i < DATA.length(); i++) {
		        		JSONObject _data = DATA.getJSONObject(i);
		        		
		        		String QuestionId="";
		        		if (!_data.isNull("Question Id")) {
		        			QuestionId = _data.getString("Question Id");
						}
		        		String Question="";
		        		if (!_data.isNull("Question")) {
		        			Question = _data.getString("Question");
						}
		        		String CorrectAnswer="";
		        		if (!_data.isNull("Correct Answer")) {
		        			CorrectAnswer = _data.getString("Correct Answer");
						}
		        		
		        		// A missing, null or empty web_link becomes "-", and "-" is later taken to
		        		// mean the question has no link.
		        		String web_link="-";
		        		try{
		        			if (!_data.isNull("web_link")) {
			        			if (!_data.isNull("web_link")) {
				        			web_link = _data.getString("web_link");
				        			if(web_link.equalsIgnoreCase("")){
				        				web_link="-";
				        			}
								}
							}
		        		}catch(Exception e){
		        			web_link="-";
		        		}
		        		
		        		
		        		String op1="",op2="",op3="",op4="";
		        		String op_id1="",op_id2="",op_id3="",op_id4="";
		        		// Starts at four options and loses one for each "Answer N" that is null,
		        		// missing or throws. For example, answers 1 to 3 present and "Answer 4"
		        		// null gives 3. Without an "Answer" object the count stays 4 while every
		        		// option stays empty.
		        		int optionsFinal=4;
		        		
		        		if (!_data.isNull("Answer")) {
		        			JSONObject ans = _data.getJSONObject("Answer");
		        			if (!ans.isNull("Answer 1")) {
		        				op1 = ans.getString("Answer 1");
							}else{
								optionsFinal--;
							}
		        			if (!ans.isNull("Answer 2")) {
		        				op2 = ans.getString("Answer 2");
							}else{
								optionsFinal--;
							}
		        			// A throw while reading the third answer is remembered in op3_ex and
		        			// also costs one option.
		        			int op3_ex=0;
		        			try{
		        				if (!ans.isNull("Answer 3")) {
			        				op3 = ans.getString("Answer 3");
								}else{
									optionsFinal--;
								}
		        			}catch(Exception e){
		        				op3_ex=1;
		        			}
		        			if(op3_ex!=0){
								optionsFinal--;
							}
		        			try{
		        				if (!ans.isNull("Answer 4")) {
			        				op4 = ans.getString("Answer 4");
								}else{
									optionsFinal--;
								}
		        			}catch(Exception e){
		        				optionsFinal--;
		        			}
		        			// Answer ids are read without touching the option count; a missing id
		        			// simply stays empty.
		        			if (!ans.isNull("Answer Id 1")) {
		        				op_id1 = ans.getString("Answer Id 1");
							}
		        			if (!ans.isNull("Answer Id 2")) {
		        				op_id2 = ans.getString("Answer Id 2");
							}
		        			try{
		        				if (!ans.isNull("Answer Id 3")) {
			        				op_id3 = ans.getString("Answer Id 3");
								}
		        			}catch(Exception e){}
		        			try{
		        				if (!ans.isNull("Answer Id 4")) {
			        				op_id4 = ans.getString("Answer Id 4");
								}
		        			}catch(Exception e){}
						}
		        		// Each of the four audience ratios is optional and stays an empty string
		        		// if it is absent or unreadable.
		        		String a_ratio1="",a_ratio2="",a_ratio3="",a_ratio4="";
		        		if (!_data.isNull("Audience Ratio")) {
		        			JSONObject ans = _data.getJSONObject("Audience Ratio");
		        			
		        			try{
		        				if (!ans.isNull("Audience Ratio1")) {
			        				a_ratio1 = ans.getString("Audience Ratio1");
								}
		        			}catch(Exception e){}
		        			try{
		        				if (!ans.isNull("Audience Ratio2")) {
			        				a_ratio2 = ans.getString("Audience Ratio2");
								}
		        			}catch(Exception e){}
		        			try{
		        				if (!ans.isNull("Audience Ratio3")) {
			        				a_ratio3 = ans.getString("Audience Ratio3");
								}
		        			}catch(Exception e){}
		        			try{
		        				if (!ans.isNull("Audience Ratio4")) {
			        				a_ratio4 = ans.getString("Audience Ratio4");
								}
		        			}catch(Exception e){}
						}
		        		
		        		QuizQuestions quizQuestion = new QuizQuestions();
		        		quizQuestion.setQuestionId(QuestionId);
		        		quizQuestion.setQuestion(Question);
		        		quizQuestion.setCorrectAnswer(CorrectAnswer);
		        		quizQuestion.setWebLink(web_link);
		        		// The link flag is derived once and used for both the QuizQuestions object
		        		// and the database row, so the two agree.
		        		boolean isHweb =false;
		        		if(web_link.equalsIgnoreCase("-")){
		        			quizQuestion.setisHaveWebLink(false);
		        			isHweb=false;
		        		}else{
		        			quizQuestion.setisHaveWebLink(true);
		        			isHweb=true;
		        		}
		        		quizQuestion.setoption_one(op1);
		        		quizQuestion.setoption_two(op2);
		        		quizQuestion.setoption_three(op3);
		        		quizQuestion.setoption_four(op4);
		        		quizQuestion.setoption_one_id(op_id1);
		        		quizQuestion.setoption_two_id(op_id2);
		        		quizQuestion.setoption_three_id(op_id3);
		        		quizQuestion.setoption_four_id(op_id4);
		        		quizQuestion.setaud_rat_one(a_ratio1);
		        		quizQuestion.setaud_rat_two(a_ratio2);
		        		quizQuestion.setaud_rat_three(a_ratio3);
		        		quizQuestion.setaud_rat_four(a_ratio4);
		        		// Timing and scoring start at zero, and the database row gets the same
		        		// zeros and empty strings, so a question starts unanswered.
		        		quizQuestion.setTotalQuizOptions(optionsFinal);
		        		quizQuestion.setTimePerQue(0);
		        		quizQuestion.setTimeCalSeconds(0L);
		        		quizQuestion.setUsedOptions(false);
		        		
		        		quizQuestion.setUserScoreTotal("0");
		        		quizQuestion.setUserScoreQue("0");
		        		quizQuestion.setUserScoreTime("0");
		        		
		        		dbHelp.insertQuisquestions(QuestionId, Question, CorrectAnswer, web_link, isHweb, op1, op2, op3, op4, op_id1, op_id2, op_id3, op_id4, a_ratio1, a_ratio2, a_ratio3, a_ratio4, optionsFinal, 0, "", "", "", "", "", false, 0);
		        		
		        		
		        		GeneralClass.QuestionItems.add(quizQuestion);
					}
				}
        		return result;
        	 } catch (Exception e) {
        	   	e.printStackTrace();
					return "extra";
        	   }
		}
		@Override
		protected void onPostExecute(String result) {
		   super.onPostExecute(result);
		   if (pDialog != null) {
		   		pDialog.dismiss();
		   }
		   // On success the countdown starts only if at least one question was parsed; an empty
		   // set does nothing. Any failure shows sMessage in a long toast.
		   if(Boolean.parseBoolean(result)){
		   		if(GeneralClass.QuestionItems.size()>0){
		   			GeneralClass.isFromUserChallenges=true;
		   			Intent inte = new Intent(UserChallengesActivity.this, CountdownActivity.class);
					// The invitation index goes along as QUIZTYPE, and isWhichQuiz is set to
					// "SYSTEM".
					inte.putExtra("QUIZTYPE", PlayNowQuizIDPOS);
					inte.putExtra("isWhichQuiz", "SYSTEM");
					startActivity(inte);
					
		   		}
			}
			else{
				Toast.makeText(getApplicationContext(), ""+sMessage, Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Loads the invitation list. It empties the quiz and rank-score tables, parses every
	 * invitation into a Quizdetails and a database row, stores each entry's score comparisons, and
	 * builds the days-left text. onPostExecute then resets the play controls.
	 */
	public class FetchInvitationList extends AsyncTask<Void, Void, String> {
		private MyProgressDialog pDialog;
		public String sMessage = ""+getResources().getString(R.string.notconnect_extra_p);

		@Override
		protected void onPreExecute() {
		       super.onPreExecute();
		       pDialog = new MyProgressDialog(UserChallengesActivity.this);
		       pDialog.setCancelable(false);
		       pDialog.show();
		}
		
		@Override
		protected String doInBackground(Void... arg0) {
			// Builds its own parameters, a fixed pair and the user id, in the shared list before
			// posting.
			GeneralClass.perameters.clear();
			GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.myinv_param1, GeneralClass.myinv_param_val1));
        	GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.myinv_param2, prefManager.getString(GeneralClass.isUserID,"")));
        	JSONObject res = GeneralClass.makeHttpRequest(GeneralClass.AppUrl, "POST",GeneralClass.perameters);
        	try {
        		
        		String result = "extra";
        		String Point_Deduction=null;
        		if (!res.isNull("result")) {
        			result = res.getString("result");
        		}
        		// The point deduction defaults to "0" and is applied to every invitation in this
        		// reply.
        		try{
        			Point_Deduction = "0";
        			if (!res.isNull("Point Deduction")) {
        				Point_Deduction = res.getString("Point Deduction");
					}
        		}catch(Exception e){}
        		
        		if(Boolean.parseBoolean(result)){
		        	// The shared list and both tables are emptied before parsing, so a failure
		        	// partway leaves only the entries parsed so far.
		        	GeneralClass.items.clear();
		        	dbHelp.deleteQuizTable_master();
			       	dbHelp.DeleteRankScoreTable();
			       	
		        	JSONArray DATA = res.getJSONArray("Data");
		        	for (int i = 0; i < DATA.length(); i++) {
		        		
		        		JSONObject _data = DATA.getJSONObject(i);
		        		String UserName="";
		        		if (!_data.isNull("User Name")) {
		        			UserName = _data.getString("User Name");
						}
		        		String qid="";
		        		if (!_data.isNull("Quiz ID")) {
		        			qid = _data.getString("Quiz ID");
						}
		        		String clubid="";
		        		if (!_data.isNull("Club ID")) {
		        			clubid = _data.getString("Club ID");
						}
		        		String qname="";
		        		if (!_data.isNull("Quiz Name")) {
		        			qname = _data.getString("Quiz Name");
						}
		        		String start_text="";
		        		if (!_data.isNull("Start Text")) {
		        			start_text = _data.getString("Start Text");
						}
		        		// "Future Quiz" counts as true only when it equals "yes" in any case; a
		        		// missing key leaves false.
		        		boolean isFtQuiz =  false; 
		        		if (!_data.isNull("Future Quiz")) {
		        			if(_data.getString("Future Quiz").equalsIgnoreCase("yes")){
		        				isFtQuiz=true;
		        			}else{
		        				isFtQuiz=false;
		        			}
						}
		        		String TimePerQuestion="";
		        		if (!_data.isNull("Time Per Question")) {
		        			TimePerQuestion = _data.getString("Time Per Question");
						}
		        		String DemoQuiz="";
		        		if (!_data.isNull("Demo Quiz")) {
		        			DemoQuiz = _data.getString("Demo Quiz");
						}
		        		String SystemQuiz="";
		        		if (!_data.isNull("System Quiz")) {
		        			SystemQuiz = _data.getString("System Quiz");
						}
		        		String SystemQuizNumber="";
		        		if (!_data.isNull("System Quiz Number")) {
		        			SystemQuizNumber = _data.getString("System Quiz Number");
						}
		        		String AddToClubScore="";
		        		if (!_data.isNull("Add to Club Score")) {
		        			AddToClubScore = _data.getString("Add to Club Score");
						}
		        		String AddSystem="";
		        		if (!_data.isNull("Add System")) {
		        			AddSystem = _data.getString("Add System");
						}
		        		String AddType="";
		        		if (!_data.isNull("Add Type")) {
		        			AddType = _data.getString("Add Type");
						}
		        		String AddFrequency="";
		        		if (!_data.isNull("Add Frequency")) {
		        			AddFrequency = _data.getString("Add Frequency");
						}
		        		
		        		String CreatedDate =  "";
		        		if (!_data.isNull("Created Date")) {
		        			CreatedDate = _data.getString("Created Date");
						}
		        		String ExpiryDate =  "";
		        		if (!_data.isNull("Expiry Date")) {
		        			ExpiryDate = _data.getString("Expiry Date");
						}
		        		String CreateDateformate =  "";
		        		if (!_data.isNull("Create Dateformate")) {
		        			CreateDateformate = _data.getString("Create Dateformate");
						}
		        		String ScoreDate="";
		        		if (!_data.isNull("Score Date")) {
		        			ScoreDate = _data.getString("Score Date");
						}
		        		String total_score =  "";
		        		if (!_data.isNull("total_score")) {
		        			total_score = _data.getString("total_score");
						}
		        		String correct_answer =  "";
		        		if (!_data.isNull("correct_answer")) {
		        			correct_answer = _data.getString("correct_answer");
						}
		        		String fastest_time =  "";
		        		if (!_data.isNull("fastest_time")) {
		        			fastest_time = _data.getString("fastest_time");
						}
		        		String total_time_for_quiz =  "";
		        		if (!_data.isNull("total_time_for_quiz")) {
		        			total_time_for_quiz = _data.getString("total_time_for_quiz");
						}
		        		String max_in_row =  "";
		        		if (!_data.isNull("max_in_row")) {
		        			max_in_row = _data.getString("max_in_row");
						}
		        		String correct_score =  "";
		        		if (!_data.isNull("correct_score")) {
		        			correct_score = _data.getString("correct_score");
						}
		        		String time_score =  "";
		        		if (!_data.isNull("time_score")) {
		        			time_score = _data.getString("time_score");
						}
		        		String penalty_used =  "";
		        		if (!_data.isNull("penalty_used")) {
		        			penalty_used = _data.getString("penalty_used");
						}
		        		String penalty_score =  "";
		        		if (!_data.isNull("penalty_score")) {
		        			penalty_score = _data.getString("penalty_score");
						}
		        		String total_question =  "";
		        		if (!_data.isNull("total_question")) {
		        			total_question = _data.getString("total_question");
						}
		        		String QuizRating =  "0";
		        		if (!_data.isNull("Quiz Rating")) {
		        			QuizRating = _data.getString("Quiz Rating");
						}
		        		String QuizStatus =  "";
		        		if (!_data.isNull("Quiz Status")) {
		        			QuizStatus = _data.getString("Quiz Status");
						}
		        		String UserRating =  "0";
		        		if (!_data.isNull("User Rating")) {
		        			UserRating = _data.getString("User Rating");
						}
		        		
		        		String flag =  "false";
		        		if (!_data.isNull("flag")) {
		        			flag = _data.getString("flag");
						}
		        		
		        		// "yes" becomes "true" and any other value becomes "false". When the key
		        		// is missing, "no" stays, which parseBoolean also reads as false.
		        		String add_to_club_score =  "no";
		        		try{
		        			if (!_data.isNull("add_to_club_score")) {
			        			add_to_club_score = _data.getString("add_to_club_score");
			        			if(add_to_club_score.equalsIgnoreCase("yes")){
			        				add_to_club_score="true";
			        			}else{
			        				add_to_club_score="false";
			        			}
							}
		        		}catch(Exception e){
		        			add_to_club_score="false";
		        			e.printStackTrace();
		        		}
		        		
		        		// Each score comparison row is stored through insertScoreRank under this
		        		// quiz id and the signed-in user's id. A failing row is skipped, and a
		        		// failure reading the array still lets the quiz itself be added.
		        		try{
		        			if(!_data.isNull("Score Comparisions")){
		        				JSONArray _ScoreComparisions = _data.getJSONArray("Score Comparisions");
		        				for(int k=0;k<_ScoreComparisions.length();k++){
		        					JSONObject dd = _ScoreComparisions.getJSONObject(k);
		        					
		        					String ProfileImage =  "";
			        				if (!dd.isNull("Profile Image")) {
			        					ProfileImage = dd.getString("Profile Image");
									}
			        				String UserId =  "";
			        				if (!dd.isNull("User Id")) {
			        					UserId = dd.getString("User Id");
									}
			        				String Email =  "";
			        				if (!dd.isNull("Email")) {
			        					Email = dd.getString("Email");
									}
			        				String Rank =  "";
			        				if (!dd.isNull("Rank")) {
			        					Rank = dd.getString("Rank");
									}
			        				String Score =  "";
			        				if (!dd.isNull("Score")) {
			        					Score = dd.getString("Score");
									}
			        				String User_Name =  "";
			        				if (!dd.isNull("User Name")) {
			        					User_Name = dd.getString("User Name");
									}
			        				// FbId defaults to "-" when it is absent.
			        				String FbId =  null;
			        				try{
			        					FbId="-";
			        					if (!dd.isNull("FbId")) {
			        						FbId = dd.getString("FbId");
			        					}
			        				}catch(Exception e){}
			        				
			        				try{
			        					dbHelp.insertScoreRank(Rank, UserId, User_Name, Email, ProfileImage, Score, qid, prefManager.getString(GeneralClass.isUserID,""),FbId);
			        				}catch(Exception e){
			        				e.printStackTrace();
			        				}
		        				}
							}
		        			
		        		}catch(Exception e){
		        			e.printStackTrace();
		        		}
		        		
		        		// Days-left text is built only when both dates are present; otherwise it
		        		// stays empty.
		        		String user_Expire_text="";
		        		try{
		        			if(!ExpiryDate.equalsIgnoreCase("") && !CreatedDate.equalsIgnoreCase("")){
		        				String[] exp=null;
		        				if(ExpiryDate.contains(" ")){
		        					exp=ExpiryDate.split(" ");
		        				}
		        				String[] expiryDate_=exp[0].split("-");
		        				String[] expiryTime_=exp[1].split(":");
		        					
		        				Calendar date1 = Calendar.getInstance();
		        				Calendar date2 = Calendar.getInstance();
		        				Calendar c = Calendar.getInstance();
		        				int startYear = c.get(Calendar.YEAR);
		        				int startMonth = c.get(Calendar.MONTH);
		        				int startDate = c.get(Calendar.DATE);
		        				int startHour = c.get(Calendar.HOUR_OF_DAY);
		        			  	int startMin = c.get(Calendar.MINUTE);
		        			  	int startSec = c.get(Calendar.SECOND);
		        			  		
		        				date1.clear();
		        				// ExpiryDate must look like "yyyy-MM-dd HH:mm:ss". Without a
		        				// space, exp stays null, the split throws, and the catch leaves
		        				// the text empty. The expiry month is written 1-based and Calendar
		        				// counts months from 0, so it goes in less one; the current month
		        				// goes in as read.
		        				date1.set(Integer.parseInt(expiryDate_[0]), Integer.parseInt(expiryDate_[1]) - 1, Integer.parseInt(expiryDate_[2]),Integer.parseInt(expiryTime_[0]),Integer.parseInt(expiryTime_[1]),Integer.parseInt(expiryTime_[2]));
		        				date2.clear();
		        				date2.set(startYear,startMonth,startDate,startHour,startMin,startSec);
		        				// A negative diff1 means the expiry is still ahead.
		        				long diff1 = date2.getTimeInMillis() - date1.getTimeInMillis();
		        				
		        				float dayCount = (float) diff1 / (24 * 60 * 60 * 1000); 
		        				long diffDays = diff1 / (24 * 60 * 60 * 1000);
		        		        long diffHours = diff1 / (60 * 60 * 1000) % 24;
		        				
		        				// For an expiry 2 days 5 hours ahead, diff2 is 53 hours, so
		        				// dayCount1 is about 2.21. This gives "2 dias", then 53 % 24 = 5
		        				// adds "5 horas", and the suffix makes "2 dias 5 horas esquerda".
		        				// An expiry exactly now gives only " esquerda", and a past expiry
		        				// leaves the text empty.
		        				if(dayCount<=0){
		        					long diff2 = date1.getTimeInMillis() - date2.getTimeInMillis();
		        					float dayCount1 = (float) diff2 / (24 * 60 * 60 * 1000);
		        					if(dayCount1>0){
		        						user_Expire_text=(int)dayCount1+" dias";
		        						long diffHours1 = diff2 / (60 * 60 * 1000) % 24;
		        						user_Expire_text=user_Expire_text+" "+ (int)diffHours1+" horas";
		        						long diffMinutes1 = diff2 / (60 * 1000) % 60;
		        					}
		        					
		        					user_Expire_text=user_Expire_text+" esquerda";
		        				}
		        				
		        				
		            		}
		        		}catch(Exception e){
		        			user_Expire_text="";
		        			e.printStackTrace();
		        		}
		        		
		        		
		        		
		        		Quizdetails quizDetails = new Quizdetails();
		        		quizDetails.setQuizID(qid);
		        		quizDetails.setClubID(clubid);
		        		quizDetails.setQuizName(qname);
		        		quizDetails.setStartTex(start_text);
		        		quizDetails.setFutureQuiz(isFtQuiz);
		        		quizDetails.setTimePerQuestion(TimePerQuestion);
		        		
		        		quizDetails.setDemoQuiz(DemoQuiz);
		        		quizDetails.setSystemQuiz(SystemQuiz);
		        		
		        		quizDetails.setTotal_score(total_score);
			      		quizDetails.setCorrect_answer(correct_answer);
			      		quizDetails.setFastest_time(fastest_time);
			      		quizDetails.setTotal_time_for_quiz(total_time_for_quiz);
			      		quizDetails.setmax_in_row(max_in_row);
			      		quizDetails.setcorrect_score(correct_score);
			      		quizDetails.settime_score(time_score);
			      		quizDetails.setpenalty_used(penalty_used);
			      		quizDetails.setpenalty_score(penalty_score);
			      		quizDetails.settotal_question(total_question);
			      		quizDetails.setIsPlayed(Boolean.parseBoolean(flag));
			      		
			      		quizDetails.setUserName(UserName);
			      		quizDetails.setExpirydate(ExpiryDate);
			      		quizDetails.setExpiryDateformate(CreateDateformate);
			      		quizDetails.setCreatedDate(CreatedDate);
			      		quizDetails.setQuizRating(QuizRating);
			      		quizDetails.setQuizStatus(QuizStatus);
			      		// The days-left text set here is the one the invitation click handler
			      		// appends to the details line.
			      		quizDetails.setDaysLeft(user_Expire_text);
			      		// A non-numeric Point Deduction or User Rating throws here and ends the
			      		// loop. The outer catch then returns "extra", so onPostExecute treats the
			      		// whole load as failed.
			      		quizDetails.setPointDeduction(Integer.parseInt(Point_Deduction));
			      		
			      		quizDetails.setUserRating(Integer.parseInt(UserRating));
			      		quizDetails.setFutureQuizDate(ScoreDate);
			      		quizDetails.setIsAddClubScore(Boolean.parseBoolean(add_to_club_score));
			      		
			      		// Played quizzes show "Ver escore". Unplayed ones not marked "Expire" show
			      		// "name / date", or just the date when the name is empty. Unplayed expired
			      		// ones get no text set here.
			      		if(Boolean.parseBoolean(flag)){
			      			quizDetails.setShowTextUserChallanges("Ver escore");
			      		}
			      		else if(!Boolean.parseBoolean(flag) && !QuizStatus.equalsIgnoreCase("Expire")){
			      			if(!UserName.equalsIgnoreCase("")){
			      				quizDetails.setShowTextUserChallanges(UserName+" / "+CreateDateformate);
			      			}
			      			else{
			      				quizDetails.setShowTextUserChallanges(""+CreateDateformate);
			      			}
			      		}
			      		// The same parsed values go into the local quiz table, with empty strings
			      		// for the fields this reply does not carry.
			      		dbHelp.insertSystemQuiz(qid, clubid, qname, start_text, TimePerQuestion, "", DemoQuiz, SystemQuiz, total_score, correct_answer, fastest_time, total_time_for_quiz, max_in_row, correct_score, time_score, penalty_used, penalty_score, total_question, "", "", "", "", Boolean.parseBoolean(flag), QuizStatus, isFtQuiz, ScoreDate, "", QuizRating, Integer.parseInt(UserRating), Integer.parseInt(Point_Deduction), "",Boolean.parseBoolean(add_to_club_score) );
			      		GeneralClass.items.add(quizDetails);
					}
				}
        		return result;
        	 } catch (Exception e) {
        	   	e.printStackTrace();
					return "extra";
        	   }
		   
		}
		@Override
	   	protected void onPostExecute(String result) {
	       	super.onPostExecute(result);
	       	if (pDialog != null) {
	       		pDialog.dismiss();
	       	}
	       	if(Boolean.parseBoolean(result)){
	       		if(GeneralClass.items.size()>0){
	        		list_invitation.setAdapter(new ListViewAdapter(getApplicationContext()));
	        		list_invitation.setVisibility(View.VISIBLE);
	        		text_nolist.setVisibility(View.GONE);
	        		text_quiz_details.setText(""+GeneralClass.items.get(0).gettotal_question()+" Questions,"+GeneralClass.items.get(0).getTimePerQuestion()+" Sec"+GeneralClass.items.get(0).getExpirydate()+" days left");
	        		// Row 0 is preselected as the play target, but the play button stays disabled
	        		// and the details text empty until a row is tapped.
	        		PlayNowQuizID=GeneralClass.items.get(0).getQuizID();
	        		PlayNowQuizIDPOS=0;
	        		isEnablePlay=true;
	        		
	        		text_quiz_details.setText("");
					btn_play_now.setBackgroundResource(R.drawable.btn_back_orange_dark);
					btn_play_now.setClickable(false);
				}
	        	else{
	        		// An empty list and a failed load are handled alike: row taps are disabled
	        		// through isEnablePlay and the no-invitations message appears.
	        		isEnablePlay=false;
	        		list_invitation.setVisibility(View.GONE);
	        		text_nolist.setVisibility(View.VISIBLE);
	        		text_nolist.setText(""+getResources().getString(R.string.no_quiz_inv_p));
	        		
	        		text_quiz_details.setText("");
					btn_play_now.setBackgroundResource(R.drawable.btn_back_orange_dark);
					btn_play_now.setClickable(false);
	        	}
			}
			else{
				isEnablePlay=false;
				list_invitation.setVisibility(View.GONE);
        		text_nolist.setVisibility(View.VISIBLE);
        		text_nolist.setText(""+getResources().getString(R.string.no_quiz_inv_p));
        		
        		text_quiz_details.setText("");
				btn_play_now.setBackgroundResource(R.drawable.btn_back_orange_dark);
				btn_play_now.setClickable(false);
			}
		}
	}
	/**
	 * Loads the ranking of the tapped own quiz into GeneralClass.MyQuizListRankItems and the rank
	 * table, then opens MyQuizDetailActivity. It posts the parameters the list_myquiz click
	 * handler has just built.
	 */
	public class getMyQuizDetails extends AsyncTask<Void, Void, String> {
		private MyProgressDialog pDialog;
		public String sMessage = ""+getResources().getString(R.string.notconnect_extra_p);

		@Override
		protected void onPreExecute() {
		       super.onPreExecute();
		       pDialog = new MyProgressDialog(UserChallengesActivity.this);
		       pDialog.setCancelable(false);
		       pDialog.show();
		}
		
		@Override
		protected String doInBackground(Void... arg0) {
			// A null reply makes res.isNull throw inside the try, which returns "extra".
			JSONObject res = GeneralClass.makeHttpRequest(GeneralClass.AppUrl, "POST",GeneralClass.perameters);
        	try {
        		String result = "extra";
        		if (!res.isNull("result")) {
        			result = res.getString("result");
				}
        		// The rank table and list are cleared only on success; onPostExecute clears them
        		// on failure.
        		if(Boolean.parseBoolean(result)){
        			dbHelp.DeleteRankTable();
		        	GeneralClass.MyQuizListRankItems.clear();
		        	
		        	JSONArray DATA = res.getJSONArray("Data");
		        	for (int i = 0; i < DATA.length(); i++) {
		        		
		        		JSONObject _data = DATA.getJSONObject(i);
		        		
		        		String Rank="";
		        		if (!_data.isNull("Rank")) {
		        			Rank = _data.getString("Rank");
						}
		        		String UserId="";
		        		if (!_data.isNull("User Id")) {
		        			UserId = _data.getString("User Id");
						}
		        		String UserName="";
		        		if (!_data.isNull("User Name")) {
		        			UserName = _data.getString("User Name");
						}
		        		String Email="";
		        		if (!_data.isNull("Email")) {
		        			Email = _data.getString("Email");
						}
		        		String ProfileImage="";
		        		if (!_data.isNull("Profile Image")) {
		        			ProfileImage = _data.getString("Profile Image");
						}
		        		String Score="";
		        		if (!_data.isNull("Score")) {
		        			Score = _data.getString("Score");
						}
		        		String Panelty="";
		        		if (!_data.isNull("Panelty")) {
		        			Panelty = _data.getString("Panelty");
						}
		        		String CorrectAnswer="";
		        		if (!_data.isNull("Correct Answer")) {
		        			CorrectAnswer = _data.getString("Correct Answer");
						}
		        		String Correct_Answer_Time="";
		        		if (!_data.isNull("Correct_Answer_Time")) {
		        			Correct_Answer_Time = _data.getString("Correct_Answer_Time");
						}
		        		
		        		// FbId defaults to "-" when it is absent.
		        		String FbId="-";
		        		try{
		        			if (!_data.isNull("FbId")) {
		        				FbId = _data.getString("FbId");
	        				}
		        		}catch(Exception e){}
		        		
		        		MyQuizListRank ur = new MyQuizListRank();
		        		ur.setScore(Score);
		        		ur.setEmail(Email);
		        		ur.setProfileImage(ProfileImage);
		        		ur.setUserId(UserId);
		        		ur.setUserRank(Rank);
		        		ur.setUserName(UserName);
		        		ur.setPanelty(Panelty);
		        		ur.setCorrectAnswer(CorrectAnswer);
		        		ur.setCorrect_Answer_Time(Correct_Answer_Time);
		        		ur.setFaceBookId(FbId);
		        		// The entry is added to the in-memory list before the database insert, so
		        		// a row whose numbers fail to parse is still shown but is not stored.
		        		GeneralClass.MyQuizListRankItems.add(ur);
		        		
		        		try{
		        			// The last value is the average time per correct answer, e.g. 12.5
		        			// seconds over 5 answers gives 2.5. Float division means zero correct
		        			// answers gives Infinity, or NaN when the time is also zero, instead
		        			// of an exception.
		        			dbHelp.insertDataRank(Integer.parseInt(Rank), Integer.parseInt(UserId), UserName, Email, ProfileImage, Integer.parseInt(Score), Integer.parseInt(Panelty), Integer.parseInt(CorrectAnswer), Float.parseFloat(Correct_Answer_Time), Float.parseFloat(Correct_Answer_Time)/Integer.parseInt(CorrectAnswer),FbId);
		        		}catch(Exception e){
		        			e.printStackTrace();
		        		}
					}
        		}
		        return result;
        	 } catch (Exception e) {
        	   	e.printStackTrace();
					return "extra";
        	   }
		   
		}
		@Override
	   	protected void onPostExecute(String result) {
	       	super.onPostExecute(result);
	       	if (pDialog != null) {
	       		pDialog.dismiss();
	       	}
	       	// On success the detail screen opens with the tapped quiz's name as QUIZ_NAME.
	       	if(Boolean.parseBoolean(result)){
	       		Intent _intent = new Intent(UserChallengesActivity.this, MyQuizDetailActivity.class);
	       		_intent.putExtra("QUIZ_NAME", ""+Quiz_name_for_next);
				startActivity(_intent);
			}
	       	else if(!Boolean.parseBoolean(result)){
	       		GeneralClass.MyQuizListRankItems.clear();
	       		try{
					dbHelp.DeleteRankTable();
				}catch(Exception ee){
					ee.printStackTrace();
				}
	       		Intent _intent = new Intent(UserChallengesActivity.this, MyQuizDetailActivity.class);
				startActivity(_intent);
			}
			else{
				GeneralClass.showToast(""+sMessage,getApplicationContext());
			}
		}
	}
}
