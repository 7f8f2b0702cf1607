/*
 * Shows the current user's badge statistics next to a friend's, one list row per badge, and lets
 * the user share a capture of the screen. onCreate fills three fixed twelve-entry lists with
 * descriptions, small icons and large icons, sets up both avatars from the intent extras, and
 * starts GetUserDerails when GeneralClass.isHaveInternet is set. That task posts the user and
 * friend ids to GeneralClass.AppUrl and rebuilds itemsDetails, itemsMe and itemsFriend in the same
 * badge order, then onPostExecute binds ListViewAdapter. All six lists are parallel by index: the
 * adapter and the row-click handler both read several of them at the same position, so their order
 * must stay in step.
 */
package com.cyravo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.crittercism.app.Crittercism;
import com.facebook.widget.ProfilePictureView;
import com.cyravo.quiz.GeneralClass;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class viewBadgesActivity extends ActionBarActivity {

    /**
     * Loaded once in onCreate from the assets folder and reused by the action bar, the name labels
     * and every list row built by ListViewAdapter.
     */
    private Typeface Roboto_Regular, Roboto_Bold;
    private TextView text_nomessage_view_badges, txt_frdname, txt_myname;
    private ListView list_view_badges;

    /**
     * Filled from intent extras in onCreate; FRIEND_ID is sent to the server, and the photo and id
     * values choose what each avatar shows.
     */
    private String USER_PHOTO, FRIEDN_PHOTO, FRIEND_ID, user_fbid, friend_fbid;
    /**
     * Shared by both avatar loads so they use the same placeholder, caching and bitmap format.
     */
    private DisplayImageOptions options;

    private ImageView image_view_badges_friend, image_view_badges_me;
    ImageView btn_addf;
    private ProfilePictureView image_view_badges_friend_fb, image_view_badges_me_fb;

    private LinearLayout image_export_root;
    private SharedPreferences prefManager;

    /**
     * Decide, per person, whether the ProfilePictureView or the plain ImageView is shown; the
     * other view of the pair is hidden.
     */
    private boolean user_isFb_user, friend_isFb_user;

    protected ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * itemsMe, itemsFriend and itemsDetails are refilled by GetUserDerails on a background thread;
     * itemsDesc, itemsimage and itemsbigimage are fixed in onCreate. Index i in each list
     * describes the same badge, in the order three in a row, five in a row, all correct, make
     * quiz, top time, points, future, future master, fast finger, most correct, social, season
     * player.
     */
    ArrayList<String> itemsMe = new ArrayList<>();
    ArrayList<String> itemsFriend = new ArrayList<>();
    ArrayList<String> itemsDetails = new ArrayList<>();
    ArrayList<String> itemsDesc = new ArrayList<>();
    ArrayList<Integer> itemsimage = new ArrayList<>();
    ArrayList<Integer> itemsbigimage = new ArrayList<>();

    /**
     * Written in doInBackground from the first and second Data entries and read in onPostExecute;
     * they stay "" if those entries lack a User_Name.
     */
    String frd_name = "", my_name = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.viewbadges_screen);
        // Starts the crash-reporting library before the rest of setup; the + "" turns the id into
        // a String whatever its declared type.
        Crittercism.initialize(getApplicationContext(), FooballApp.crittercismID+"");

        // Replaces the default title with a custom layout and turns off the title, logo and home
        // display so only that custom view shows.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setCustomView(R.layout.actionbar_back_user_profile);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
        // Long descriptions passed to the details screen; entry i must describe the badge whose
        // label doInBackground adds at index i of itemsDetails, so row_3_1 goes with row_3 and so
        // on.
        itemsDesc.add(""+getResources().getString(R.string.row_3_1));
        itemsDesc.add(""+getResources().getString(R.string.row_5_1));
        itemsDesc.add(""+getResources().getString(R.string.row_allanser_correct_1));
        itemsDesc.add(""+getResources().getString(R.string.row_make_quize_1));
        itemsDesc.add(""+getResources().getString(R.string.row_Top_time_1));
        itemsDesc.add(""+getResources().getString(R.string.row_Points_quiz_1));
        itemsDesc.add(""+getResources().getString(R.string.row_Future_1));
        itemsDesc.add(""+getResources().getString(R.string.row_Future_master_1));
        itemsDesc.add(""+getResources().getString(R.string.row_Fast_finger_1));
        itemsDesc.add(""+getResources().getString(R.string.row_Most_correct_1));
        itemsDesc.add(""+getResources().getString(R.string.row_Social_1));
        itemsDesc.add(""+getResources().getString(R.string.row_Season_player_1));

        // Small row icons read by ListViewAdapter at the row's position, so achievements1 appears
        // beside the first badge row.
        itemsimage.add(R.drawable.achievements1);
        itemsimage.add(R.drawable.achievements2);
        itemsimage.add(R.drawable.achievements3);
        itemsimage.add(R.drawable.achievements4);
        itemsimage.add(R.drawable.achievements5);
        itemsimage.add(R.drawable.achievements6);
        itemsimage.add(R.drawable.achievements7);
        itemsimage.add(R.drawable.achievements8);
        itemsimage.add(R.drawable.achievements9);
        itemsimage.add(R.drawable.achievements10);
        itemsimage.add(R.drawable.achievements11);
        itemsimage.add(R.drawable.achievements12);

        // Larger icons sent to ShowBdagesDetailsDialog when a row is tapped, indexed the same way
        // as itemsimage.
        itemsbigimage.add(R.drawable.achievementsbig1);
        itemsbigimage.add(R.drawable.achievementsbig2);
        itemsbigimage.add(R.drawable.achievementsbig3);
        itemsbigimage.add(R.drawable.achievementsbig4);
        itemsbigimage.add(R.drawable.achievementsbig5);
        itemsbigimage.add(R.drawable.achievementsbig6);
        itemsbigimage.add(R.drawable.achievementsbig7);
        itemsbigimage.add(R.drawable.achievementsbig8);
        itemsbigimage.add(R.drawable.achievementsbig9);
        itemsbigimage.add(R.drawable.achievementsbig10);
        itemsbigimage.add(R.drawable.achievementsbig11);
        itemsbigimage.add(R.drawable.achievementsbig12);

        // Default preferences are read in doInBackground for the stored user id sent with the
        // request.
        prefManager = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        Roboto_Regular = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        Roboto_Bold = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");

        ((ImageView) findViewById(R.id.btn_addf)).setImageResource(R.drawable.app_icon_export);
        ((TextView) findViewById(R.id.action_title)).setText(""+getResources().getString(R.string.view_badges_screen_p));
        ((TextView) findViewById(R.id.action_title)).setTypeface(Roboto_Regular);

        // Avatar options: the user icon stands in for an empty URI, images are cached in memory
        // and on disk, EXIF orientation is honoured, and RGB_565 stores two bytes per pixel, half
        // the size of ARGB_8888.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.image_user_icon)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        list_view_badges = (ListView) findViewById(R.id.list_view_badges);
        text_nomessage_view_badges = (TextView) findViewById(R.id.text_nomessage_view_badges);
        text_nomessage_view_badges.setTypeface(Roboto_Regular);

        image_view_badges_friend = (ImageView) findViewById(R.id.image_view_badges_friend);
        image_view_badges_me = (ImageView) findViewById(R.id.image_view_badges_me);
        image_view_badges_me_fb = (ProfilePictureView) findViewById(R.id.image_view_badges_me_fb);
        image_view_badges_friend_fb = (ProfilePictureView) findViewById(R.id.image_view_badges_friend_fb);

        image_export_root = (LinearLayout) findViewById(R.id.image_export_root);
        ((TextView) findViewById(R.id.btn_back)).setTypeface(Roboto_Regular);
        txt_frdname = (TextView) findViewById(R.id.txt_frdname);
        txt_frdname.setTypeface(Roboto_Regular);
        txt_myname = (TextView) findViewById(R.id.txt_myname);
        txt_myname.setTypeface(Roboto_Regular);
        ((TextView) findViewById(R.id.btn_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewBadgesActivity.this.finish();
            }
        });

        // Boolean extras default to false when absent, so a caller that omits them always takes
        // the photo-file branch below.
        USER_PHOTO = getIntent().getStringExtra("USER_PHOTO");
        FRIEDN_PHOTO = getIntent().getStringExtra("FRIEDN_PHOTO");
        FRIEND_ID = getIntent().getStringExtra("FRIEND_ID");
        user_fbid = getIntent().getStringExtra("user_fbid");
        friend_fbid = getIntent().getStringExtra("friend_fbid");
        user_isFb_user = getIntent().getBooleanExtra("user_isFb_user", false);
        friend_isFb_user = getIntent().getBooleanExtra("friend_isFb_user", false);
        // A profile id goes to ProfilePictureView, which fetches the picture itself; an exception
        // from setProfileId is only printed and the view stays visible.
        if (user_isFb_user) {
            image_view_badges_me_fb.setVisibility(View.VISIBLE);
            image_view_badges_me.setVisibility(View.GONE);
            try {
                image_view_badges_me_fb.setProfileId(user_fbid);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            image_view_badges_me_fb.setVisibility(View.GONE);
            image_view_badges_me.setVisibility(View.VISIBLE);
            // A photo value counts as a server file name only if it is non-empty and contains a
            // dot: "abc.jpg" loads GeneralClass.AppImagesUrl + "abc.jpg", while "abc" or "" shows
            // the bundled user icon.
            if (!USER_PHOTO.equalsIgnoreCase("") && USER_PHOTO.contains(".")) {
                imageLoader.displayImage(GeneralClass.AppImagesUrl + USER_PHOTO, image_view_badges_me, options);
            } else {
                image_view_badges_me.setImageResource(R.drawable.image_user_icon);
            }
        }
        // Same choice as for the user's avatar, driven by the friend's flag, id and photo value.
        if (friend_isFb_user) {
            image_view_badges_friend_fb.setVisibility(View.VISIBLE);
            image_view_badges_friend.setVisibility(View.GONE);
            try {
                image_view_badges_friend_fb.setProfileId(friend_fbid);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            image_view_badges_friend_fb.setVisibility(View.GONE);
            image_view_badges_friend.setVisibility(View.VISIBLE);
            if (!FRIEDN_PHOTO.equalsIgnoreCase("") && FRIEDN_PHOTO.contains(".")) {
                imageLoader.displayImage(GeneralClass.AppImagesUrl + FRIEDN_PHOTO, image_view_badges_friend, options);
            } else {
                image_view_badges_friend.setImageResource(R.drawable.image_user_icon);
            }
        }


        ((ImageView) findViewById(R.id.btn_addf)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Captures the window as currently drawn, so the list must already be filled for
                // badges to appear in the shared picture.
                Bitmap bitmap_export = takeScreenshot();

                // insertImage stores the bitmap in the shared image collection under the title
                // "title" and returns the new entry's content URI as a String.
                String pathofBmp = MediaStore.Images.Media.insertImage(getContentResolver(),bitmap_export, "title", null);
                // The media store refuses the picture (no storage, no permission): nothing to share.
                if (pathofBmp == null) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.notconnect_extra_p), Toast.LENGTH_LONG).show();
                    return;
                }
                // The content URI is what lets the receiving app open the picture through the
                // content resolver.
                Uri bmpUri = Uri.parse(pathofBmp);

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                // NEW_TASK makes the chosen target app start in its own task rather than on top of
                // this activity's stack.
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                shareIntent.setType("image/png");
                startActivity(shareIntent);
            }
        });
        // The tapped position indexes itemsDetails, itemsbigimage and itemsDesc together, which
        // works because each holds one entry per badge in the same order.
        list_view_badges.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(viewBadgesActivity.this, ShowBdagesDetailsDialog.class);
                i.putExtra("ACHIVE_TITLE", itemsDetails.get(position));
                i.putExtra("ACHIVE_ICON", itemsbigimage.get(position));
                i.putExtra("ACHIVE_TEXT", itemsDesc.get(position));
                startActivity(i);
            }
        });
        // The badge data is fetched only when the app-wide connectivity flag is set; otherwise a
        // toast is shown and no request is made.
        if(GeneralClass.isHaveInternet){
            new GetUserDerails().execute();
        }else{
            GeneralClass.showToast(""+getResources().getString(R.string.notconnect),getApplicationContext());
        }
    }

    /**
     * Dispatches clicks by view id; only btn_addf_ex does anything, opening
     * LeaderBoardQuizDetailActivity, and every other id falls through to default.
     */
    public void mClick(View v){
        switch (v.getId()){
            case R.id.btn_addf_ex:
                startActivity(new Intent(this, LeaderBoardQuizDetailActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * getRootView climbs from image_export_root to the top view of the window, so the capture
     * covers the whole screen and not just that layout. The cache is copied with createBitmap
     * before destroyDrawingCache frees it, which keeps the returned bitmap valid.
     */
    public Bitmap takeScreenshot() {
        View rootView = findViewById(R.id.image_export_root).getRootView();
        rootView.setDrawingCacheEnabled(true);
        Bitmap b = Bitmap.createBitmap(rootView.getDrawingCache());
        rootView.destroyDrawingCache();
        return b;
    }
    /**
     * Loads both people's badge values in the background and binds them to the list on the UI
     * thread, with a blocking progress dialog in between.
     */
    public class GetUserDerails extends AsyncTask<Void, Void, String> {
        public GetUserDerails() {
        }
        /**
         * Built on the UI thread when the task is created and shown whenever the load does not end
         * with a true result.
         */
        public String sMessage = ""+getResources().getString(R.string.notconnect_extra_p);
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so the screen stays blocked until onPostExecute
            // dismisses it.
            pDialog = new MyProgressDialog(viewBadgesActivity.this);
            pDialog.setCancelable(false);
            pDialog.show();
        }
        private MyProgressDialog pDialog;

        @Override
        protected String doInBackground(Void... args) {
            // "extra" is not a boolean word, so Boolean.parseBoolean reads it as false; only a
            // result of "true", in any letter case, counts as success.
            String result = "extra";
            // The request parameters live in a shared static list, so it is cleared before the
            // three pairs are added: a fixed action pair, the stored user id ("" when none is
            // saved) and FRIEND_ID.
            GeneralClass.perameters.clear();
            GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.viewBadges_friend_param1, GeneralClass.viewBadges_friend_val1));
            GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.viewBadges_friend_param2, prefManager.getString(GeneralClass.isUserID, "")));
            GeneralClass.perameters.add(new BasicNameValuePair(GeneralClass.viewBadges_friend_param3,
                    FRIEND_ID));
            try {
                // Any exception from the request or the parsing below lands in the catch at the
                // end and turns the result into "extra".
                JSONObject res = GeneralClass.makeHttpRequest(GeneralClass.AppUrl, "POST", GeneralClass.perameters);
                result = "extra";
                // A missing or JSON-null result key leaves "extra", which counts as failure.
                if (!res.isNull("result")) {
                    result = res.getString("result");
                }
                if (Boolean.parseBoolean(result)) {
                    JSONArray Data = res.getJSONArray("Data");
                    // Cleared before refilling so a second run replaces the rows rather than
                    // appending another twelve.
                    itemsDetails.clear();
                    itemsFriend.clear();
                    itemsMe.clear();
                    // M-prefixed values belong to the user and F-prefixed ones to the friend; they
                    // start as "" so a missing Data entry leaves blank cells.
                    String MAll_Correct_Answer = "", FAll_Correct_Answer = "";
                    String MMake_Quiz = "", FMake_Quiz = "";
                    String MTop_Time = "", FTop_Time = "";
                    String MPoint_Quiz = "", FPoint_Quiz = "";
                    String MFuture = "", FFuture = "";
                    String MFuture_Master = "", FFuture_Master = "";
                    String MFast_Finger = "", FFast_Finger = "";
                    String MMost_Correct = "", FMost_Correct = "";
                    String MSocial = "", FSocial = "";
                    String MSeason_Player = "", FSeason_Player = "";
                    String M_3_in_rows="", F_3_in_rows="";
                    String M_5_in_rows="", F_5_in_rows="";
                    // Each field is read in its own try block, so one missing, null or unreadable
                    // key leaves just that value as "" and the rest are still read. Several JSON
                    // keys differ from the variable names, such as "Make_quiz", "top_time",
                    // "Point_in_quiz", "Most_correct_friends_compare" and "Session_player".
                    for (int i = 0; i < Data.length(); i++) {
                        JSONObject d = Data.getJSONObject(i);

                        // Declared inside the loop so each entry starts from empty values and
                        // cannot inherit the previous entry's fields.
                        String User_Name = "";
                        String _3_in_rows = "";
                        String _5_in_rows = "";
                        String All_Correct_Answer = "";
                        String Make_Quiz = "";
                        String Top_Time = "";
                        String Points_in_quiz = "";
                        String Future = "";
                        String Future_Master = "";
                        String Fast_Finger = "";
                        String Most_Correct = "";
                        String Social = "";
                        String Season_Player = "";


                        try {
                            if (!d.isNull("User_Name")) {
                                User_Name = d.getString("User_Name");
                            }
                        } catch (Exception e) {
                            User_Name = "";
                        }
                        try {
                            if (!d.isNull("3_in_rows")) {
                                _3_in_rows = d.getString("3_in_rows");
                            }
                        } catch (Exception e) {
                            _3_in_rows = "";
                        }
                        try {
                            if (!d.isNull("5_in_rows")) {
                                 _5_in_rows = d.getString("5_in_rows");
                            }
                        } catch (Exception e) {
                            _5_in_rows = "";
                        }
                        try {
                            if (!d.isNull("All_Correct_Answer")) {
                                All_Correct_Answer = d.getString("All_Correct_Answer");
                            }
                        } catch (Exception e) {
                            All_Correct_Answer = "";
                        }
                        try {
                            if (!d.isNull("Make_quiz")) {
                                Make_Quiz = d.getString("Make_quiz");
                            }
                        } catch (Exception e) {
                            Make_Quiz = "";
                        }
                        try {
                            if (!d.isNull("top_time")) {
                                Top_Time = d.getString("top_time");
                            }
                        } catch (Exception e) {
                            Top_Time = "";
                        }
                        try {
                            if (!d.isNull("Point_in_quiz")) {
                                Points_in_quiz = d.getString("Point_in_quiz");
                            }
                        } catch (Exception e) {
                            Points_in_quiz = "";
                        }
                        try {
                            if (!d.isNull("Future")) {
                                Future = d.getString("Future");
                            }
                        } catch (Exception e) {
                            Future = "";
                        }
                        try {
                            if (!d.isNull("Future_master")) {
                                Future_Master = d.getString("Future_master");
                            }
                        } catch (Exception e) {
                            Future_Master = "";
                        }
                        try {
                            if (!d.isNull("Fast_Finger")) {
                                Fast_Finger = d.getString("Fast_Finger");
                            }
                        } catch (Exception e) {
                            Fast_Finger = "";
                        }
                        try {
                            if (!d.isNull("Most_correct_friends_compare")) {
                                Most_Correct = d.getString("Most_correct_friends_compare");
                            }
                        } catch (Exception e) {
                            Most_Correct = "";
                        }
                        try {
                            if (!d.isNull("Social")) {
                                Social = d.getString("Social");
                            }
                        } catch (Exception e) {
                            Social = "";
                        }
                        try {
                            if (!d.isNull("Session_player")) {
                                Season_Player = d.getString("Session_player");
                            }
                        } catch (Exception e) {
                            Season_Player = "";
                        }

                        // first entry holds the user's stats, second the friend's
                        if (i == 0) {
                            MAll_Correct_Answer = All_Correct_Answer;
                            MMake_Quiz = Make_Quiz;
                            MTop_Time = Top_Time;
                            MPoint_Quiz = Points_in_quiz;
                            MFuture = Future;
                            MFuture_Master = Future_Master;
                            MFast_Finger = Fast_Finger;
                            MMost_Correct = Most_Correct;
                            MSocial = Social;
                            MSeason_Player = Season_Player;

                            M_3_in_rows = _3_in_rows;
                            M_5_in_rows = _5_in_rows;

                            my_name =User_Name;
                        } else if (i == 1) {
                            FAll_Correct_Answer = All_Correct_Answer;
                            FMake_Quiz = Make_Quiz;
                            FTop_Time = Top_Time;
                            FPoint_Quiz = Points_in_quiz;
                            FFuture = Future;
                            FFuture_Master = Future_Master;
                            FFast_Finger = Fast_Finger;
                            FMost_Correct = Most_Correct;
                            FSocial = Social;
                            FSeason_Player = Season_Player;

                            F_3_in_rows = _3_in_rows;
                            F_5_in_rows = _5_in_rows;
                            frd_name =User_Name;
                        }
                    }
                    // Twelve rows are appended in a fixed order, each label with the friend's and
                    // the user's value at the same index. For example, row 0 pairs row_3 with
                    // F_3_in_rows and M_3_in_rows, shows achievements1 in the list and
                    // achievementsbig1 plus row_3_1 in the details screen.
                    itemsDetails.add(""+getResources().getString(R.string.row_3));
                    itemsFriend.add(F_3_in_rows);
                    itemsMe.add(M_3_in_rows);

                    itemsDetails.add(""+getResources().getString(R.string.row_5));
                    itemsFriend.add(F_5_in_rows);
                    itemsMe.add(M_5_in_rows);

                    itemsDetails.add(""+getResources().getString(R.string.row_allanser_correct));
                    itemsFriend.add(FAll_Correct_Answer);
                    itemsMe.add(MAll_Correct_Answer);

                    itemsDetails.add(""+getResources().getString(R.string.row_make_quize));
                    itemsFriend.add(FMake_Quiz);
                    itemsMe.add(MMake_Quiz);

                    itemsDetails.add(""+getResources().getString(R.string.row_Top_time));
                    itemsFriend.add(FTop_Time);
                    itemsMe.add(MTop_Time);

                    itemsDetails.add(""+getResources().getString(R.string.row_Points_quiz));
                    itemsFriend.add(FPoint_Quiz);
                    itemsMe.add(MPoint_Quiz);

                    itemsDetails.add(""+getResources().getString(R.string.row_Future));
                    itemsFriend.add(FFuture);
                    itemsMe.add(MFuture);

                    itemsDetails.add(""+getResources().getString(R.string.row_Future_master));
                    itemsFriend.add(FFuture_Master);
                    itemsMe.add(MFuture_Master);

                    itemsDetails.add(""+getResources().getString(R.string.row_Fast_finger));
                    itemsFriend.add(FFast_Finger);
                    itemsMe.add(MFast_Finger);

                    itemsDetails.add(""+getResources().getString(R.string.row_Most_correct));
                    itemsFriend.add(FMost_Correct);
                    itemsMe.add(MMost_Correct);

                    itemsDetails.add(""+getResources().getString(R.string.row_Social));
                    itemsFriend.add(FSocial);
                    itemsMe.add(MSocial);

                    itemsDetails.add(""+getResources().getString(R.string.row_Season_player));
                    itemsFriend.add(FSeason_Player);
                    itemsMe.add(MSeason_Player);
                }
            } catch (Exception e) {
                e.printStackTrace();
                result = "extra";
            }

            // Handed to onPostExecute on the UI thread, where the same parseBoolean test decides
            // between the list and the empty message.
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Dismissed first so the dialog closes on both the success and failure paths.
            if (pDialog != null) {
                pDialog.dismiss();
            }
            // On success the names are shown and a new adapter is bound, which makes the list read
            // the freshly filled lists.
            if (Boolean.parseBoolean(result)) {
                txt_myname.setText(my_name);
                txt_frdname.setText(frd_name);
                if(itemsDetails.size() > 0){
                    list_view_badges.setVisibility(View.VISIBLE);
                    text_nomessage_view_badges.setVisibility(View.GONE);
                    list_view_badges.setAdapter(new ListViewAdapter(getApplicationContext()));
                }else{
                    list_view_badges.setVisibility(View.GONE);
                    text_nomessage_view_badges.setVisibility(View.VISIBLE);
                }
            }else{
                // On failure the list is hidden, the empty-state text is shown and the generic
                // connection message appears as a toast.
                list_view_badges.setVisibility(View.GONE);
                text_nomessage_view_badges.setVisibility(View.VISIBLE);
                Toast.makeText(getApplicationContext(), "" + sMessage, Toast.LENGTH_LONG).show();
            }
        }
    }


    public class SaveScreenTask extends AsyncTask<Void, Void, String> {
        public String sMessage = ""+getResources().getString(R.string.notconnect_extra_p);
        private MyProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new MyProgressDialog(viewBadgesActivity.this);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            String result;
            try {
                    GeneralClass.SaveScreenSort(image_export_root, getApplicationContext());
                    result = "true";
            } catch (Exception e) {
                e.printStackTrace();
                result = "extra";
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (pDialog != null) {
                pDialog.dismiss();
            }
            if (!Boolean.parseBoolean(result)) {
                Toast.makeText(getApplicationContext(), "" + sMessage, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Builds one row per badge from the shared parallel lists. The count comes from itemsMe, while
     * getView also reads itemsimage, itemsDetails and itemsFriend at the same position, so none of
     * those may be shorter than itemsMe. getItem returns the position itself rather than row data.
     */
    public class ListViewAdapter extends BaseAdapter {

        private LayoutInflater mInflater;

        public ListViewAdapter(Context con) {
            mInflater = LayoutInflater.from(con);
        }

        public int getCount() {
            return itemsMe.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ListContent holder;
            View v = convertView;
            // A row is inflated only when no recycled view is offered; its child views are looked
            // up once and kept in the tag, and a recycled row reuses that holder.
            if (v == null) {
                v = mInflater.inflate(R.layout.row_view_badges, null);
                holder = new ListContent();
                holder.text_compare_me = (TextView) v.findViewById(R.id.text_compare_me);
                holder.text_compare = (TextView) v.findViewById(R.id.text_compare);
                holder.text_compare_friend = (TextView) v.findViewById(R.id.text_compare_friend);
                holder.image_compare = (ImageView) v.findViewById(R.id.image_compare);
                v.setTag(holder);
            } else {
                holder = (ListContent) v.getTag();
            }
            // Prints the icon's resource id as a number to standard output, which Android routes
            // to the system log.
            System.out.println("path is"+ String.valueOf(itemsimage.get(position)));
            // Every field of the holder is set on each call, so a recycled row never keeps text or
            // an icon from the badge it showed before.
            holder.image_compare.setImageResource(itemsimage.get(position));
            // The user's value goes in bold on one side, the badge label in regular type in the
            // middle, and the friend's value in bold on the other side.
            holder.text_compare_me.setText("" + itemsMe.get(position));
            holder.text_compare_me.setTypeface(Roboto_Bold);
            holder.text_compare.setText("" + itemsDetails.get(position));
            holder.text_compare.setTypeface(Roboto_Regular);
            holder.text_compare_friend.setText("" + itemsFriend.get(position));
            holder.text_compare_friend.setTypeface(Roboto_Bold);
            return v;
        }
    }

    /**
     * Holds a row's child views so getView skips repeated findViewById calls; it is static because
     * it needs nothing from the activity.
     */
    static class ListContent {
        ImageView image_compare;
        TextView text_compare_me, text_compare, text_compare_friend;
    }
}
