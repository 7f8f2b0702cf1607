/*
 * Loads the quiz entries for the user whose ID is stored in preferences, then lists each entry's
 * name, rank and creation date. onCreate sets up the custom action bar and fonts, and starts
 * GetUserDerails only when GeneralClass.isHaveInternet is set; otherwise it shows a toast and
 * loads nothing. The task posts the request off the main thread and refills the shared
 * GeneralClass.myAllQuizItems list from the reply. Back on the main thread it shows either the
 * list or the empty-state text. ListViewAdapter reads that same shared list on every call, so the
 * list is filled before the adapter is set.
 */
package com.cyravo;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.crittercism.app.Crittercism;
import com.cyravo.quiz.GeneralClass;
import com.cyravo.quiz.MyAllQuiz;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class LeaderBoardQuizDetailActivity extends ActionBarActivity {
	
	/**
	 * Loaded once in onCreate and reused by the adapter for every row, so binding a row never
	 * reloads a font asset.
	 */
	private Typeface Roboto_Regular,Roboto_Bold;
	private SharedPreferences prefManager;
	private ListView list_quiz_details;
	private TextView text_no_details;
	/**
	 * Kept so onDestroy can cancel the load and close its dialog; stays null when onCreate found
	 * no connection.
	 */
	private GetUserDerails task;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.leader_quiz_detail_screen);
		
		//error handler
		Crittercism.initialize(getApplicationContext(),FooballApp.crittercismID+"");
				
		//Actionbar
        final ActionBar actionBar = getSupportActionBar();
        // The custom bar layout supplies the action_title and btn_back views looked up below
        // through the activity, so it is set before those lookups; the next calls hide the default
        // title, logo and home parts.
        actionBar.setCustomView(R.layout.actionbar_back_user_profile);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		
		// Read later by the background task for the stored user ID.
		prefManager = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		
        Roboto_Regular = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        Roboto_Bold = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
		
		((TextView) findViewById(R.id.action_title)).setText(""
				+ getResources().getString(R.string.my_quiz_score_p));
		((TextView) findViewById(R.id.action_title)).setTypeface(Roboto_Regular);
		((TextView) findViewById(R.id.btn_back)).setTypeface(Roboto_Regular);

		((TextView) findViewById(R.id.btn_back)).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Closing the screen runs onDestroy, which stops any load still running.
						finish();
					}
				});
				
		list_quiz_details = (ListView) findViewById(R.id.list_quiz_details);
		text_no_details = (TextView) findViewById(R.id.text_no_details);
		text_no_details.setTypeface(Roboto_Regular);
		
		// The flag is read once here; without it no request runs, and the list and empty text keep
		// their layout defaults.
		if (GeneralClass.isHaveInternet) {
            (task = new GetUserDerails()).execute();
        } else {
            GeneralClass.showToast(""
                    + getResources().getString(R.string.notconnect),
                    getApplicationContext());

        }
        
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The window of its dialog goes with this screen: a load still running is dropped.
		if (task != null) {
			task.cancel(true);
			// execute runs onPreExecute at once on this thread, so pDialog is set whenever task is
			// non-null.
			task.pDialog.dismiss();
		}
	}
	
	/**
	 * Every case, fbtn_add_member included, breaks without acting, so a click routed here does
	 * nothing.
	 */
	public void mClick(View v){
		
		switch (v.getId()) {
			case R.id.fbtn_add_member:
				break;
			default:
				break;
		}
		
	}
	
	/**
	 * Reads GeneralClass.myAllQuizItems directly rather than a copy, so the count and rows follow
	 * whatever that shared list holds when the list view asks.
	 */
	public class ListViewAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public ListViewAdapter(Context con) {

			mInflater = LayoutInflater.from(con);

		}

		public int getCount() {

			return GeneralClass.myAllQuizItems.size();

		}

		/**
		 * Returns the position itself, not the quiz entry; callers that need the entry read the
		 * shared list.
		 */
		public Object getItem(int position) {

			return position;

		}

		public long getItemId(int position) {

			return position;

		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View v = convertView;
			final ListContent holder;

			// A recycled row already carries its holder as its tag, so inflation and view lookups
			// happen only for new rows.
			if (v == null) {
				v = mInflater.inflate(R.layout.row_my_all_quiz, null);
				holder = new ListContent();

				//row_my_all_quiz
				holder.text1 = (TextView) v.findViewById(R.id.text1);
				holder.text2 = (TextView) v.findViewById(R.id.text2);
				holder.text3 = (TextView) v.findViewById(R.id.text3);
				holder.row_text_rank = (TextView) v.findViewById(R.id.row_text_rank);
				holder.row_text_date = (TextView) v.findViewById(R.id.row_text_date);

				v.setTag(holder);
			} else {
				holder = (ListContent) v.getTag();
			}

			holder.text1.setText(""+GeneralClass.myAllQuizItems.get(position).getQuiz_Name());
			holder.row_text_rank.setText(""+GeneralClass.myAllQuizItems.get(position).getRank());
			holder.row_text_rank.setTypeface(Roboto_Regular);
			holder.row_text_date.setText(""+GeneralClass.myAllQuizItems.get(position).getCreated_Date());
			holder.row_text_date.setTypeface(Roboto_Regular);
			
			// Fonts are set on every bind, not only at inflation, so recycled rows are restyled
			// each time.
			holder.text1.setTypeface(Roboto_Bold);
			// text2 and text3 are styled but never given text here, so they keep what the row
			// layout defines.
			holder.text2.setTypeface(Roboto_Regular);
			holder.text3.setTypeface(Roboto_Regular);
			
			return v;
		}
	}
	
	/**
	 * Stored as a row's tag so getView can skip findViewById on recycled rows.
	 */
	static class ListContent {
		TextView text1, text2,text3,row_text_rank,row_text_date;
	}
	
	public class GetUserDerails extends AsyncTask<Void, Void, String> {
	    private MyProgressDialog pDialog;
	    /**
	     * Built once when the task is created; onPostExecute shows this same message for every
	     * failed load.
	     */
	    public String sMessage = "" + getResources().getString(R.string.notconnect_extra_p);

	    @Override
	    protected void onPreExecute() {
	        super.onPreExecute();
	       
	        pDialog = new MyProgressDialog(LeaderBoardQuizDetailActivity.this);
	        // The dialog cannot be cancelled by the user, so it stays until onPostExecute or
	        // onDestroy dismisses it.
	        pDialog.setCancelable(false);
	        pDialog.show();
	    }

	    @Override
	    protected String doInBackground(Void... params) {

	        boolean sucess = false;

	        // The parameter list is shared through GeneralClass, so it is cleared first or pairs
	        // from an earlier request would be posted again.
	        GeneralClass.perameters.clear();
	        GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.all_quiz_param1, GeneralClass.all_quiz_val1));
	        // The user ID comes from default preferences under GeneralClass.isUserID; with none
	        // stored an empty string is sent.
	        GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.all_quiz_param2, prefManager.getString(GeneralClass.isUserID, "")));

	        try {

	            JSONObject json = GeneralClass.makeHttpRequest(
	                    GeneralClass.AppUrl, "POST",
	                    GeneralClass.perameters);

	            // Default when the reply has no "result"; "extra" is not "true", so it parses as
	            // failure.
	            String sSucess = "extra";
	            if (!json.isNull("result")) {
	                sSucess = json.getString("result");
	            }

	            // Boolean.parseBoolean is true only for "true" in any letter case: "True" gives
	            // true, while "1", "yes" or "extra" give false.
	            sucess = Boolean.parseBoolean(sSucess);

	            if (sucess) {
	                // A successful reply without a "Data" array throws here before the shared list
	                // is cleared, so earlier entries stay and the catch below reports failure.
	                JSONArray result = json.getJSONArray("Data");

                    // An exception later in the loop leaves the list partly refilled while the
                    // task still returns "extra".
                    GeneralClass.myAllQuizItems.clear();
                    
                    for (int i = 0; i < result.length(); i++) {

	                    JSONObject allObj = result.getJSONObject(i);

                        // Each field falls back to empty text when it is absent, JSON null or
                        // unreadable, so one bad field never drops the entry.
                        String Quiz_Name = "";
	                    try {
	                        if (!allObj.isNull("Quiz_Name")) {
	                            Quiz_Name = allObj
	                                    .getString("Quiz_Name");
	                        }
	                    } catch (Exception e) {
	                    }
                        
                        String Created_Date = "";
	                    try {
	                        if (!allObj.isNull("Created_Date")) {
	                            Created_Date = allObj
	                                    .getString("Created_Date");
	                        }
	                    } catch (Exception e) {
	                    }
	                    
                        String Rank = "";
	                    try {
	                        if (!allObj.isNull("Rank")) {
	                            Rank = allObj
	                                    .getString("Rank");
	                        }
	                    } catch (Exception e) {
	                    }
	                    
	                    MyAllQuiz mq = new MyAllQuiz();
	                    mq.setCreated_Date(Created_Date);
	                    mq.setQuiz_Name(Quiz_Name);
	                    mq.setRank(Rank);
	                    GeneralClass.myAllQuizItems.add(mq);
	                    
	                }
	            }

	            // Returns the raw "result" text, so onPostExecute parses it again with the same
	            // rule.
	            return sSucess;

	        } catch (Exception e) {
	            e.printStackTrace();
	        }

	        // Reached after any exception in the request or parsing, which onPostExecute treats as
	        // failure.
	        return "extra";
	    }

	    @Override
	    protected void onPostExecute(String result) {
	        super.onPostExecute(result);
	        
		    // Placed before the branches so the blocking dialog closes on success and failure
		    // alike.
		    if (pDialog != null) {
		        pDialog.dismiss();
		    }
		    
	        if (Boolean.parseBoolean(result)) {

	            //fill user details
	            if(GeneralClass.myAllQuizItems.size() > 0){
	            	list_quiz_details.setVisibility(View.VISIBLE);
	    			text_no_details.setVisibility(View.GONE);
						
						list_quiz_details.setAdapter(new ListViewAdapter(getApplicationContext()));
	            }else{
	            	// Success with an empty "Data" array shows the no-details text instead of an
	            	// empty list.
	            	list_quiz_details.setVisibility(View.GONE);
	    			text_no_details.setVisibility(View.VISIBLE);
	            }
	        } else {
	        	
	        	list_quiz_details.setVisibility(View.GONE);
				text_no_details.setVisibility(View.VISIBLE);
				
	            Toast.makeText(getApplicationContext(), "" + sMessage,
	                    Toast.LENGTH_LONG).show();
	        }
	    }
	}
	
}
