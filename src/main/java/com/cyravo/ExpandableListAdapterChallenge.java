/*
 * Backs an ExpandableListView in which each group row is a numbered question title with a
 * favourite checkbox and an arrow icon, and each group has one child: a card with the question,
 * its author, an optional web link and two to four radio-button options with the correct one
 * pre-checked. Option texts come from the header-keyed map given to the constructor, while
 * question text, author, link, option count and answer come from GeneralClass.FavQuesItem at the
 * same group position, so both sources must stay aligned by position. Favourite toggles write into
 * static collections on FavoriteQueActivityChallenge, which getGroupView also reads to restore
 * checkbox state.
 */
package com.cyravo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cyravo.quiz.GeneralClass;

import java.util.HashMap;
import java.util.List;

public class ExpandableListAdapterChallenge extends BaseExpandableListAdapter {

	private Context _context;
	private List<String> _listDataHeader; // header titles
	// child data in format of header title, child title
	private HashMap<String, List<String>> _listDataChild;
	/**
	 * Loaded once in the constructor and applied to every text view and radio button in both group
	 * and child rows.
	 */
	private Typeface Roboto_Regular;
	/**
	 * Overwritten by each getChildView call with the current question's option count, so it only
	 * describes the child rendered most recently.
	 */
	int options;

	public ExpandableListAdapterChallenge(Context context,
			List<String> listDataHeader,
			ExpandableListView expandableListView,
			HashMap<String, List<String>> listChildData) {

		this._context = context;
		this._listDataHeader = listDataHeader;
		this._listDataChild = listChildData;

		// The font file must exist in the app's assets for construction to succeed.
		Roboto_Regular = Typeface.createFromAsset(context.getAssets(),
				"fonts/Roboto-Regular.ttf");

	}

	@Override
	public Object getChild(int groupPosition, int childPosititon) {
		// Resolves the group's header title first, then indexes into that title's option list; a
		// title missing from the map makes the lookup fail with a NullPointerException.
		return this._listDataChild.get(
				this._listDataHeader.get(groupPosition)).get(childPosititon);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition,
			final int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {

		// Child views are recycled, so every widget below has its text, state or visibility set on
		// each call to avoid showing values left over from another question.
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this._context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.list_item1, null);
		}
		
		TextView textque = (TextView) convertView
				.findViewById(R.id.text_question);
		TextView textauth = (TextView) convertView
				.findViewById(R.id.text_aurther);
		TextView textWeb = (TextView) convertView.findViewById(R.id.textWeb);

		RadioGroup group = (RadioGroup) convertView
				.findViewById(R.id.radioGroup1);

		RadioButton r0 = (RadioButton) convertView.findViewById(R.id.radio0);
		RadioButton r1 = (RadioButton) convertView.findViewById(R.id.radio1);
		RadioButton r2 = (RadioButton) convertView.findViewById(R.id.radio2);
		RadioButton r3 = (RadioButton) convertView.findViewById(R.id.radio3);

		textque.setTypeface(Roboto_Regular);
		textauth.setTypeface(Roboto_Regular);
		textWeb.setTypeface(Roboto_Regular);
		r0.setTypeface(Roboto_Regular);
		r1.setTypeface(Roboto_Regular);
		r2.setTypeface(Roboto_Regular);
		r3.setTypeface(Roboto_Regular);

		options = GeneralClass.FavQuesItem.get(groupPosition).getTotalOptions();
		// The correct answer is stored as text holding a 1-based option number; a non-numeric
		// value throws NumberFormatException here, before anything is drawn.
		int pos = Integer.parseInt(GeneralClass.FavQuesItem.get(groupPosition)
				.getCorrectAnswer());

		textque.setText("" + GeneralClass.FavQuesItem.get(groupPosition).getQuestion());
		
		
		// An author of "admin", in any letter case, hides the label; INVISIBLE keeps its layout
		// space so the rows do not shift.
		if (!GeneralClass.FavQuesItem.get(groupPosition).getQuestionsAuthor().equalsIgnoreCase("admin")) {
			textauth.setVisibility(View.VISIBLE);
			textauth.setText("(From: "+GeneralClass.FavQuesItem.get(groupPosition).getQuestionsAuthor()+")");
		} else {
			textauth.setText("");
			textauth.setVisibility(View.INVISIBLE);
		}

		// Only a non-empty link is shown and made clickable; an empty one is cleared and hidden.
		if (!GeneralClass.FavQuesItem.get(groupPosition).getWeblink().equalsIgnoreCase("")) {
			textWeb.setVisibility(View.VISIBLE);
			textWeb.setText(""+GeneralClass.FavQuesItem.get(groupPosition).getWeblink());
			textWeb.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {

						String Question = GeneralClass.FavQuesItem.get(
								groupPosition).getQuestion();

						// The share text is first built with all four options, then trimmed below
						// to the question's actual option count.
						String op1 = _listDataChild.get(
								_listDataHeader.get(groupPosition)).get(0);
						String op2 = _listDataChild.get(
								_listDataHeader.get(groupPosition)).get(1);
						String op3 = _listDataChild.get(
								_listDataHeader.get(groupPosition)).get(2);
						String op4 = _listDataChild.get(
								_listDataHeader.get(groupPosition)).get(3);

						int totalop = GeneralClass.FavQuesItem.get(
								groupPosition).getTotalOptions();

						String ShareText = "pergunta: " + Question + "<br><br>"
								+ "A. " + op1 + "<br>" + "B. " + op2 + "<br>"
								+ "C. " + op3 + "<br>" + "D. " + op4;

						// For example, a total of 2 yields "A. op1<br>B. op2<br>"; a total of 3
						// adds a "C." line, and any other count keeps all four lines.
						switch (totalop) {
						case 2:
							ShareText = "pergunta: " + Question + "<br><br>"
									+ "A. " + op1 + "<br>" + "B. " + op2
									+ "<br>";
							break;
						case 3:
							ShareText = "pergunta: " + Question + "<br><br>"
									+ "A. " + op1 + "<br>" + "B. " + op2
									+ "<br>" + "C. " + op3 + "<br>";
							break;
						default:
							break;
						}
						ShareText = ShareText
								+ "<br><br> Por favor, confira a app Game7. Podes envontrar a aplicação nest link: - <br> https://play.google.com/store/apps/details?id=com.cyravo";
						// The link comes from the clicked view's own text, and the share text is
						// passed through Html.fromHtml so the <br> tags become line breaks in the
						// plain string extra.
						Intent in = new Intent(_context,OpenWebLinkActivity.class);
						in.putExtra("WEBLINK", "" + ((TextView) v).getText().toString());
						in.putExtra("QUESTION", ""+ Html.fromHtml(ShareText));
						_context.startActivity(in);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

		} else {
			textWeb.setText("");
			textWeb.setVisibility(View.INVISIBLE);
		}
		
		// Maps the 1-based answer to a button, e.g. "3" checks r2; any value outside 1 to 4 leaves
		// all four unchecked.
		switch (pos) {
		case 1:
			r0.setChecked(true);
			r1.setChecked(false);
			r2.setChecked(false);
			r3.setChecked(false);
			break;
		case 2:
			r0.setChecked(false);
			r1.setChecked(true);
			r2.setChecked(false);
			r3.setChecked(false);
			break;
		case 3:
			r0.setChecked(false);
			r1.setChecked(false);
			r2.setChecked(true);
			r3.setChecked(false);
			break;
		case 4:
			r0.setChecked(false);
			r1.setChecked(false);
			r2.setChecked(false);
			r3.setChecked(true);
			break;
		default:
			r0.setChecked(false);
			r1.setChecked(false);
			r2.setChecked(false);
			r3.setChecked(false);
			break;
		}

		// Shows exactly as many buttons as the question has options and hides the rest with GONE
		// so the group collapses; option texts are parsed as HTML.
		if (options == 4) {
			r0.setText(Html.fromHtml(this._listDataChild.get(
					this._listDataHeader.get(groupPosition)).get(0)));
			r1.setText(Html.fromHtml(this._listDataChild.get(
					this._listDataHeader.get(groupPosition)).get(1)));
			r2.setText(Html.fromHtml(this._listDataChild.get(
					this._listDataHeader.get(groupPosition)).get(2)));
			r3.setText(Html.fromHtml(this._listDataChild.get(
					this._listDataHeader.get(groupPosition)).get(3)));

			r0.setVisibility(View.VISIBLE);
			r1.setVisibility(View.VISIBLE);
			r2.setVisibility(View.VISIBLE);
			r3.setVisibility(View.VISIBLE);

		} else if (options == 3) {

			r0.setText(Html.fromHtml(this._listDataChild.get(
					this._listDataHeader.get(groupPosition)).get(0)));
			r1.setText(Html.fromHtml(this._listDataChild.get(
					this._listDataHeader.get(groupPosition)).get(1)));
			r2.setText(Html.fromHtml(this._listDataChild.get(
					this._listDataHeader.get(groupPosition)).get(2)));

			r0.setVisibility(View.VISIBLE);
			r1.setVisibility(View.VISIBLE);
			r2.setVisibility(View.VISIBLE);
			r3.setVisibility(View.GONE);

		} else if (options == 2) {

			r0.setText(Html.fromHtml(this._listDataChild.get(
					this._listDataHeader.get(groupPosition)).get(0)));
			r1.setText(Html.fromHtml(this._listDataChild.get(
					this._listDataHeader.get(groupPosition)).get(1)));

			r0.setVisibility(View.VISIBLE);
			r1.setVisibility(View.VISIBLE);
			r2.setVisibility(View.GONE);
			r3.setVisibility(View.GONE);

		}

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Each group has a single child, the whole question card, however many options it has.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this._listDataHeader.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return this._listDataHeader.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		String headerTitle = (String) getGroup(groupPosition);

		View row = convertView;
		// A fresh Holder is only filled when a row is inflated; recycled rows reuse the Holder
		// stored in their tag.
		Holder holder = new Holder();

		if (row == null) {
			row = LayoutInflater.from(_context).inflate(R.layout.list_group1,
					parent, false);
			holder.text = (TextView) row.findViewById(R.id.lblListHeader);
			holder.text.setSelected(true);
			holder.image = (ImageView) row.findViewById(R.id.imageView1);
			holder.fav_check = (CheckBox) row.findViewById(R.id.checkBox1);
			row.setTag(holder);
		}

		final Holder cachedHolder = (Holder) row.getTag();
		// The listener is replaced on every bind so it captures the current group position rather
		// than the one the recycled row last showed.
		cachedHolder.fav_check.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String favqtn = "";
				System.out.println("=======>" + ((CheckBox) v).isChecked());
				if (((CheckBox) v).isChecked()) {

					// Checking records the group in all three shared structures, keyed by the same
					// position and title.
					FavoriteQueActivityChallenge.checked[groupPosition] = true;
					FavoriteQueActivityChallenge.favourite.add((String) getGroup(groupPosition));
					FavoriteQueActivityChallenge.Position.add(Integer.valueOf(groupPosition));
				}else {
					FavoriteQueActivityChallenge.checked[groupPosition] = false;
					// Unchecking removes the first matching title only if present, so a title that
					// was never added is ignored.
					int index = FavoriteQueActivityChallenge.favourite.indexOf((String) getGroup(groupPosition));
					if (index >= 0) {
						FavoriteQueActivityChallenge.favourite.remove(index);
					}
					// remove by value, not by index
					FavoriteQueActivityChallenge.Position.remove(Integer.valueOf(groupPosition));
				}
				for (int i = 0; i < FavoriteQueActivityChallenge.favourite.size(); i++) {
					favqtn += FavoriteQueActivityChallenge.favourite.get(i)+ ",";
				}
			}
		});

		// Restores the saved state on recycled rows; setChecked does not fire the OnClickListener,
		// so this does not alter the favourite lists, and checked must be at least as long as the
		// group count.
		cachedHolder.fav_check.setChecked(FavoriteQueActivityChallenge.checked[groupPosition]);
		cachedHolder.text.setTypeface(Roboto_Regular);
		cachedHolder.text.setText((groupPosition + 1) + ". " + headerTitle);

		// The checkbox id is reassigned to the current group position on every bind.
		cachedHolder.fav_check.setId(groupPosition);
		// The arrow icon follows the expanded state passed in by the list view.
		int imageResId = isExpanded ? R.drawable.image_arrow_fav_selected
				: R.drawable.image_arrow_fav_normal;
		cachedHolder.image.setImageResource(imageResId);
		cachedHolder.image.setVisibility(View.VISIBLE);

		return row;
	}

	/**
	 * Caches the row's view lookups so recycled rows skip findViewById.
	 */
	static class Holder {
		TextView text = null;
		ImageView image = null;
		CheckBox fav_check = null;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, so they are not declared stable across data changes.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
