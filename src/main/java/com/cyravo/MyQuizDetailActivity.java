/*
 * Shows the ranked entries of one quiz from the shared list GeneralClass.MyQuizListRankItems, or a
 * message in place of the list when that list is empty. A sort icon opens showSliderActivity. On
 * return, onResume reads GeneralClass.myQuizDetailSort and, when it is positive, runs
 * SortRanksTask. That task calls one DBHelper query off the main thread and then rebuilds the
 * adapter over the same shared list. The adapter reads that list on every call, so rows show
 * whatever it holds when they are drawn.
 */
package com.cyravo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.crittercism.app.Crittercism;
import com.facebook.widget.ProfilePictureView;
import com.cyravo.quiz.GeneralClass;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MyQuizDetailActivity extends ActionBarActivity {

	private Typeface Roboto_Regular, Roboto_Bold;

	private DBHelper dbHelp;

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;

	private ListView list_quizdetails;

	private TextView text_message;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myquiz_detail_screen);
		Crittercism.initialize(getApplicationContext(), ""
				+ FooballApp.crittercismID);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setCustomView(R.layout.actionbar_back_user_profile);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);

		Roboto_Regular = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Regular.ttf");
		Roboto_Bold = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Bold.ttf");
		dbHelp = new DBHelper(getApplicationContext());

		// An empty image URI falls back to the default user icon. Images are cached in memory and
		// on disc and decoded as RGB_565, which uses two bytes per pixel.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.image_user_icon).cacheInMemory(true).cacheOnDisc(true)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();

		((TextView) findViewById(R.id.action_title)).setText(""
				+ getResources().getString(R.string.user_challenges_p));
		((TextView) findViewById(R.id.action_title))
				.setTypeface(Roboto_Regular);

		list_quizdetails = (ListView) findViewById(R.id.list_quizdetails);
		list_quizdetails.setDividerHeight(0);
		text_message = (TextView) findViewById(R.id.text_message);
		text_message.setTypeface(Roboto_Regular);

		// A missing QUIZ_NAME extra makes getStringExtra return null, so equalsIgnoreCase throws.
		// The catch then keeps the default title from user_challenges_p, and an empty name keeps
		// that title too.
		try {
			String QUIZ_NAME = getIntent().getStringExtra("QUIZ_NAME");
			if (!QUIZ_NAME.equalsIgnoreCase("")) {
				((TextView) findViewById(R.id.action_title))
						.setText("" + QUIZ_NAME);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		((TextView) findViewById(R.id.btn_back)).setTypeface(Roboto_Regular);
		((TextView) findViewById(R.id.btn_back))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});

		// Chooses between the list and the message once at creation; onPostExecute repeats the
		// same check after each successful sort.
		if (GeneralClass.MyQuizListRankItems.size() > 0) {
			list_quizdetails.setAdapter(new ListViewAdapter(
					getApplicationContext()));
			text_message.setVisibility(View.GONE);

		} else {
			list_quizdetails.setVisibility(View.GONE);
			text_message.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Reacts only to the image_sort view, and only while there are ranks, so the slider screen is
	 * never opened for an empty list.
	 */
	public void openDialog(View v) {
		if (v.getId() == R.id.image_sort) {
			if (GeneralClass.MyQuizListRankItems.size() > 0) {
				Intent inte = new Intent(MyQuizDetailActivity.this,
						showSliderActivity.class);
				startActivity(inte);
				overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// A positive GeneralClass.myQuizDetailSort is a sort request left by another screen. It is
		// checked on every resume, including the first one right after onCreate.
		if (GeneralClass.myQuizDetailSort > 0) {
			new SortRanksTask().execute();
		}
	}

	/**
	 * Runs one of three DBHelper rank queries, chosen by GeneralClass.myQuizDetailSort, behind a
	 * progress dialog that cannot be cancelled, then redraws the list. It returns the string
	 * "true" on success and "extra" when the query throws.
	 */
	class SortRanksTask extends AsyncTask<String, String, String> {
		private MyProgressDialog pDialog;

		String mMessage = "" + getResources().getString(R.string.notconnect_extra_p);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new MyProgressDialog(MyQuizDetailActivity.this);
			pDialog.setCancelable(false);
			pDialog.show();

		}

		@Override
		protected String doInBackground(String... params) {
			String return_value = "true";
			try {
				// The flag is cleared before querying, so a later resume does not sort again even
				// if the query fails. Value 1 sorts by accuracy, 2 by time and 3 by score; any
				// other positive value runs no query and still reports "true".
				if (GeneralClass.myQuizDetailSort == 1) {
					GeneralClass.myQuizDetailSort = 0;
					try {
						dbHelp.getRankDataByAccuracy();
					} catch (Exception e) {
						e.printStackTrace();
						return "extra";
					}
				} else if (GeneralClass.myQuizDetailSort == 2) {
					GeneralClass.myQuizDetailSort = 0;
					try {
						dbHelp.getRankDataByTime();
					} catch (Exception e) {
						e.printStackTrace();
						return "extra";
					}
				} else if (GeneralClass.myQuizDetailSort == 3) {
					GeneralClass.myQuizDetailSort = 0;
					try {
						dbHelp.getRankDataByScore();
					} catch (Exception e) {
						e.printStackTrace();
						return "extra";
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
				return_value = "extra";
			}
			return return_value;
		}

		@Override
		protected void onPostExecute(String resut) {
			super.onPostExecute(resut);
			if (pDialog != null) {
				pDialog.dismiss();
			}
			// Boolean.parseBoolean("extra") is false, so after a failed query the dialog closes
			// but the list and message keep their current state; a fresh adapter is set only for
			// "true".
			if (Boolean.parseBoolean(resut)) {
				if (GeneralClass.MyQuizListRankItems.size() > 0) {
					list_quizdetails.setAdapter(new ListViewAdapter(
							getApplicationContext()));
					text_message.setVisibility(View.GONE);
				} else {
					list_quizdetails.setVisibility(View.GONE);
					text_message.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Reads GeneralClass.MyQuizListRankItems directly on each call, so getCount follows the list's
	 * current size rather than a copy taken at construction.
	 */
	public class ListViewAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public ListViewAdapter(Context con) {
			mInflater = LayoutInflater.from(con);
		}

		public int getCount() {

			return GeneralClass.MyQuizListRankItems.size();
		}

		/**
		 * Items are identified only by position: callers get the index back, not the rank entry.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ListContent holder;
			View v = convertView;

			// A new row is inflated once and its child views are cached in a ListContent tag;
			// recycled rows reuse that holder and skip the lookups.
			if (v == null) {
				v = mInflater.inflate(R.layout.row_myquiz_details, null);

				holder = new ListContent();

				holder.row_text_rank = (TextView) v
						.findViewById(R.id.row_text_rank);
				holder.row_text_name = (TextView) v
						.findViewById(R.id.row_text_name);
				holder.row_text_score = (TextView) v
						.findViewById(R.id.row_text_score);
				holder.profilePicture = (ProfilePictureView) v
						.findViewById(R.id.profilePicture);
				holder.row_image = (ImageView) v
						.findViewById(R.id.row_image);

				v.setTag(holder);
			} else {
				holder = (ListContent) v.getTag();
			}

			holder.row_text_rank.setText(""
					+ GeneralClass.MyQuizListRankItems.get(position)
							.getUserRank());
			holder.row_text_name.setText(""
					+ GeneralClass.MyQuizListRankItems.get(position)
							.getUserName());
			holder.row_text_score.setText(""
					+ GeneralClass.MyQuizListRankItems.get(position).getScore());
			
			holder.row_text_rank.setTypeface(Roboto_Bold);
			holder.row_text_name.setTypeface(Roboto_Regular);
			holder.row_text_score.setTypeface(Roboto_Bold);
			
			// "-" means the user has no Facebook account: show the app's own image instead
			if (GeneralClass.MyQuizListRankItems.get(position).getFaceBookId()
					.equalsIgnoreCase("-")) {
				holder.profilePicture.setVisibility(View.GONE);
				holder.row_image.setVisibility(View.VISIBLE);
				// An empty image name shows the default icon directly; otherwise the URL is
				// GeneralClass.AppImagesUrl followed by the name. Setting the icon here also
				// replaces any image left in a recycled row.
				if (!GeneralClass.MyQuizListRankItems.get(position)
						.getProfileImage().equalsIgnoreCase("")) {
					imageLoader.displayImage(GeneralClass.AppImagesUrl
							+ GeneralClass.MyQuizListRankItems.get(position)
									.getProfileImage(), holder.row_image, options);
				} else {
					holder.row_image
							.setImageResource(R.drawable.image_user_icon);
				}
			} else {
				holder.profilePicture.setVisibility(View.VISIBLE);
				holder.row_image.setVisibility(View.GONE);
				// A failure to set the profile id is only logged, and the row keeps whatever
				// picture it already had.
				try {
					holder.profilePicture.setProfileId(GeneralClass.MyQuizListRankItems.get(position)
							.getFaceBookId());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			return v;
		}
	}

	/**
	 * View holder stored as each inflated row's tag, so getView finds the row's child views
	 * without searching again.
	 */
	static class ListContent {
		TextView row_text_rank, row_text_name, row_text_score;
		ProfilePictureView profilePicture;
		ImageView row_image;
	}

}
