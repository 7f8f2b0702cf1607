/*
 * Turns a list of question titles into an expandable list where each group has exactly one child
 * showing the question, its author, an optional web link and the answer options, with the correct
 * option pre-checked. Group rows and option texts come from _listDataHeader and _listDataChild.
 * Question details come by group position from GeneralClass.FavQuesItem when the list type is 1,
 * or from GeneralClass.HisQuesItem when it is 2, so those lists must line up with the header list.
 * Header checkboxes, when enabled, write into the static FavoriteQueActivity.checked, favourite
 * and Position collections. Tapping a web link opens OpenWebLinkActivity with the link and an
 * HTML-built share text of the question.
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

public class ExpandableListAdapter extends BaseExpandableListAdapter {

	private Context 				_context;
	private List<String> 			_listDataHeader; // header titles
	
	/**
	 * Maps each header title to that question's option strings. Two headers with the same title
	 * share one entry, and each entry needs at least as many options as the question's option
	 * count.
	 */
	private HashMap<String, List<String>> _listDataChild;

	private Typeface			Roboto_Regular;
	/**
	 * 1 selects favourite questions and 2 selects history questions. Any other value leaves the
	 * answer at 0 and the option count at 0, so no question details are filled in.
	 */
	private int 				_listType = 0;
	
	private boolean					isShowCB;
	
	/**
	 * The ExpandableListView argument is not kept. showCheckBox decides whether headers show the
	 * favourite checkbox.
	 */
	public ExpandableListAdapter(Context context,
			List<String> listDataHeader,  ExpandableListView ExpandableListView,
			HashMap<String, List<String>> listChildData,int listType,boolean showCheckBox) {
		this._context 		 = context;
		this._listDataHeader = listDataHeader;
		this._listDataChild  = listChildData;
		this._listType 		 = listType;
		this.Roboto_Regular  = Typeface.createFromAsset(this._context.getAssets(),"fonts/Roboto-Regular.ttf");
		this.isShowCB		 = showCheckBox;
	}

	@Override
	public Object getChild(int groupPosition, int childPosititon) {
		return this._listDataChild.get(this._listDataHeader.get(groupPosition)).get(childPosititon);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		// The correct option, 1-based; it stays 0 unless a list type branch sets it, and 0 leads
		// to every option being unchecked below.
		int ans = 0;

		// Recycled rows keep their earlier text, visibility and listeners, which is why each
		// branch below sets both the text and the visibility of every field it uses.
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.list_item, null);
		}

		TextView textque = (TextView) convertView.findViewById(R.id.text_question);
		TextView textauth = (TextView) convertView
				.findViewById(R.id.text_aurther);
		TextView textWeb = (TextView) convertView.findViewById(R.id.textWeb);
		RadioGroup group = (RadioGroup) convertView
				.findViewById(R.id.radioGroup1);

		RadioButton radioOption0 = (RadioButton) convertView.findViewById(R.id.radio0);
		RadioButton radioOption1 = (RadioButton) convertView.findViewById(R.id.radio1);
		RadioButton radioOption2 = (RadioButton) convertView.findViewById(R.id.radio2);
		RadioButton radioOption3 = (RadioButton) convertView.findViewById(R.id.radio3);

		radioOption0.setTypeface(Roboto_Regular);
		radioOption1.setTypeface(Roboto_Regular);
		radioOption2.setTypeface(Roboto_Regular);
		radioOption3.setTypeface(Roboto_Regular);

		textque.setTypeface(Roboto_Regular);
		textauth.setTypeface(Roboto_Regular);
		textWeb.setTypeface(Roboto_Regular);


		// Question details for _listType==1 (favorite questions)
		if (_listType == 1) 
		{
			// The correct answer is stored as text and parsed to an int; a non-numeric value
			// throws NumberFormatException out of this method.
			ans = Integer.parseInt(GeneralClass.FavQuesItem.get(groupPosition).getCorrectAnswer());

			textque.setText("" + Html.fromHtml(GeneralClass.FavQuesItem.get(groupPosition).getQuestion()));
			
			// Questions by "admin", in any letter case, hide the author line; INVISIBLE keeps the
			// line's space in the layout, unlike GONE.
			if (!GeneralClass.FavQuesItem.get(groupPosition).getQuestionsAuthor().equalsIgnoreCase("admin")) {
				textauth.setVisibility(View.VISIBLE);
				textauth.setText("(From: " + Html.fromHtml(GeneralClass.FavQuesItem.get(groupPosition).getQuestionsAuthor()) + ")");
			}
			
			else {
				textauth.setText("");
				textauth.setVisibility(View.INVISIBLE);
			}
			
			if (!GeneralClass.FavQuesItem.get(groupPosition).getWeblink().equalsIgnoreCase("")) { // Display the web link if it's not blank
				textWeb.setVisibility(View.VISIBLE);
				textWeb.setText("" + GeneralClass.FavQuesItem.get(groupPosition).getWeblink());
				
				// The listener is set again on every bind, so a recycled row always acts on its
				// current groupPosition.
				textWeb.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) 
					{
						try {
							String Question = GeneralClass.FavQuesItem.get(groupPosition).getQuestion();
							
							// Reads four options whatever the option count, so the entry needs at
							// least four items; otherwise the exception is caught below and no
							// screen opens.
							String op1 = _listDataChild.get(_listDataHeader.get(groupPosition)).get(0);
							String op2 = _listDataChild.get(_listDataHeader.get(groupPosition)).get(1);
							String op3 = _listDataChild.get(_listDataHeader.get(groupPosition)).get(2);
							String op4 = _listDataChild.get(_listDataHeader.get(groupPosition)).get(3);
							
							int totalop=GeneralClass.FavQuesItem.get(groupPosition).getTotalOptions();
							
							// Starts with all four options and shortens the text only for counts 2
							// and 3; any other count keeps A to D. Example: with 2 options the
							// text becomes "pergunta: Q<br><br>A. op1<br>B. op2<br>".
							String questionText = "pergunta: " +Question+   "<br><br>A. " +op1+ "<br>B. "      +op2+ "<br>C. "  +op3+ "<br>D. "   +op4;
							switch(totalop)
							{
							case 2:
								questionText = "pergunta: " +Question+   "<br><br>A. " +op1+ "<br>B. "      +op2+ "<br>"; 
								break;
								
							case 3:
								questionText = "pergunta: " +Question+   "<br><br>A. " +op1+ "<br>B. "      +op2+ "<br>C. "  +op3+ "<br>";
								break;	
							}
	
							String ShareText	= questionText+ "<br><br> Por favor, confira a app Game7. Podes envontrar a aplicação nest link: - <br> https://play.google.com/store/apps/details?id=com.cyravo";
							Intent in = new Intent(_context,OpenWebLinkActivity.class);
							// The link is read back from the tapped TextView, which holds the web
							// link set just above.
							in.putExtra("WEBLINK", "" + ((TextView) v).getText().toString());
							// Html.fromHtml turns the <br> tags into line breaks, and the "" +
							// concatenation flattens the styled result into a plain String extra.
							in.putExtra("QUESTION","" + Html.fromHtml(ShareText));
							_context.startActivity(in);
						}
						
						catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			} else {
				textWeb.setText("");
				textWeb.setVisibility(View.INVISIBLE);
			}

		
		}

		// Question details for _listType==2 (question history)
		else if (_listType == 2) {

			// Same flow as the favourites branch, but it reads from the history list, and the
			// author name is shown without HTML conversion.
			ans = Integer.parseInt(GeneralClass.HisQuesItem.get(groupPosition).getCorrectAnswer());
			textque.setText("" + Html.fromHtml(GeneralClass.HisQuesItem.get(groupPosition).getQuestion()));
			
			if (!GeneralClass.HisQuesItem.get(groupPosition).getQuestionsAuthor().equalsIgnoreCase("admin")) {
				textauth.setVisibility(View.VISIBLE);
				textauth.setText("(From: " + GeneralClass.HisQuesItem.get(groupPosition).getQuestionsAuthor() + ")");
			}
			
			else {
				textauth.setText("");
				textauth.setVisibility(View.INVISIBLE);
			}
			
			if (!GeneralClass.HisQuesItem.get(groupPosition).getWeblink().equalsIgnoreCase("")) { // Display the web link if it's not blank
				textWeb.setVisibility(View.VISIBLE);
				textWeb.setText("" + GeneralClass.HisQuesItem.get(groupPosition).getWeblink());
				
				textWeb.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) 
					{
						try {
							String Question = GeneralClass.HisQuesItem.get(groupPosition).getQuestion();
							
							String op1 = _listDataChild.get(_listDataHeader.get(groupPosition)).get(0);
							String op2 = _listDataChild.get(_listDataHeader.get(groupPosition)).get(1);
							String op3 = _listDataChild.get(_listDataHeader.get(groupPosition)).get(2);
							String op4 = _listDataChild.get(_listDataHeader.get(groupPosition)).get(3);
							
							int totalop = GeneralClass.HisQuesItem.get(groupPosition).getTotalOptions();
							
							String questionText = "pergunta: " +Question+   "<br><br>A. " +op1+ "<br>B. "      +op2+ "<br>C. "  +op3+ "<br>D. "   +op4;
							switch(totalop)
							{
							case 2:
								questionText = "pergunta: " +Question+   "<br><br>A. " +op1+ "<br>B. "      +op2+ "<br>"; 
								break;
								
							case 3:
								questionText = "pergunta: " +Question+   "<br><br>A. " +op1+ "<br>B. "      +op2+ "<br>C. "  +op3+ "<br>";
								break;	
							}
	
							String ShareText	= questionText+ "<br><br> Por favor, confira a app Game7. Podes envontrar a aplicação nest link: - <br> https://play.google.com/store/apps/details?id=com.cyravo";
							Intent in = new Intent(_context,OpenWebLinkActivity.class);
							in.putExtra("WEBLINK", "" + ((TextView) v).getText().toString());
							in.putExtra("QUESTION","" + Html.fromHtml(ShareText));
							_context.startActivity(in);
						}
						
						catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			} else {
				textWeb.setText("");
				textWeb.setVisibility(View.INVISIBLE);
			}
			
		}

		// Maps the 1-based answer onto the 0-based radio buttons; for example, ans 3 checks
		// radio2. Every case sets all four buttons because a recycled row may still hold an
		// earlier check, and any value outside 1 to 4 clears them all.
		switch (ans) {
		case 1:
			radioOption0.setChecked(true);
			radioOption1.setChecked(false);
			radioOption2.setChecked(false);
			radioOption3.setChecked(false);
			break;
		case 2:
			radioOption0.setChecked(false);
			radioOption1.setChecked(true);
			radioOption2.setChecked(false);
			radioOption3.setChecked(false);
			break;
		case 3:
			radioOption0.setChecked(false);
			radioOption1.setChecked(false);
			radioOption2.setChecked(true);
			radioOption3.setChecked(false);
			break;
		case 4:
			radioOption0.setChecked(false);
			radioOption1.setChecked(false);
			radioOption2.setChecked(false);
			radioOption3.setChecked(true);
			break;

		default:
			radioOption0.setChecked(false);
			radioOption1.setChecked(false);
			radioOption2.setChecked(false);
			radioOption3.setChecked(false);
			break;
		}

		// Show as many answer options as the question has (2, 3 or 4)

		int totalOptions=0;
		
		if(_listType==1) {
			totalOptions = GeneralClass.FavQuesItem.get(groupPosition).getTotalOptions();
		} else if(_listType==2) {
			totalOptions = GeneralClass.HisQuesItem.get(groupPosition).getTotalOptions();
		}
		
		// Only counts 2, 3 and 4 are handled. Any other count leaves the option texts and
		// visibility as the recycled view had them, and a fresh view keeps its layout defaults.
		if (totalOptions == 4) 
		{
			radioOption0.setText(Html.fromHtml(_listDataChild.get(_listDataHeader.get(groupPosition)).get(0)));
			radioOption1.setText(Html.fromHtml(_listDataChild.get(_listDataHeader.get(groupPosition)).get(1)));
			radioOption2.setText(Html.fromHtml(_listDataChild.get(_listDataHeader.get(groupPosition)).get(2)));
			radioOption3.setText(Html.fromHtml(_listDataChild.get(_listDataHeader.get(groupPosition)).get(3)));

			radioOption0.setVisibility(View.VISIBLE);
			radioOption1.setVisibility(View.VISIBLE);
			radioOption2.setVisibility(View.VISIBLE);
			radioOption3.setVisibility(View.VISIBLE);
			
		}

		else if (totalOptions == 3) 
		{
			radioOption0.setText(Html.fromHtml(_listDataChild.get(_listDataHeader.get(groupPosition)).get(0)));
			radioOption1.setText(Html.fromHtml(_listDataChild.get(_listDataHeader.get(groupPosition)).get(1)));
			radioOption2.setText(Html.fromHtml(_listDataChild.get(_listDataHeader.get(groupPosition)).get(2)));

			radioOption0.setVisibility(View.VISIBLE);
			radioOption1.setVisibility(View.VISIBLE);
			radioOption2.setVisibility(View.VISIBLE);
			radioOption3.setVisibility(View.GONE);
			
		} 
		
		else if (totalOptions == 2) 
		{
			radioOption0.setText(Html.fromHtml(_listDataChild.get(_listDataHeader.get(groupPosition)).get(0)));
			radioOption1.setText(Html.fromHtml(_listDataChild.get(_listDataHeader.get(groupPosition)).get(1)));

			radioOption0.setVisibility(View.VISIBLE);
			radioOption1.setVisibility(View.VISIBLE);
			radioOption2.setVisibility(View.GONE);
			radioOption3.setVisibility(View.GONE);
			
		}
		
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every group expands to a single child, the full question view built in getChildView.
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
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
	{
		String headerTitle = (String) getGroup(groupPosition);
		View v = convertView;
		// A Holder is made on each call but is stored only when a view is inflated; recycled views
		// supply their own Holder through the tag read below.
		Holder holder = new Holder();
		if (v == null) 
		{
			LayoutInflater vi = LayoutInflater.from(_context);
			v = vi.inflate(R.layout.list_group, parent, false);

			holder.text 	= (TextView) v.findViewById(R.id.lblListHeader);
			holder.text.setSelected(true);
				
			holder.image 	= (ImageView) v.findViewById(R.id.imageView1);
			holder.fav_check = (CheckBox) v.findViewById(R.id.checkBox1);

			v.setTag(holder);
		}

		final Holder holder1 = (Holder) v.getTag();
		
		// The click listener is replaced on each bind so it captures this row's groupPosition
		// rather than that of the row the view last showed.
		holder1.fav_check.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String favqtn = "";
				System.out.println("=======>" + ((CheckBox) v).isChecked());
				if (((CheckBox) v).isChecked()) 
				{
					// The checked array is indexed by group position, so it must be at least as
					// long as the header list.
					FavoriteQueActivity.checked[groupPosition] = true;
					FavoriteQueActivity.favourite.add((String) getGroup(groupPosition)); // Storing the favorite Question
					FavoriteQueActivity.Position.add(groupPosition);  // Storing the index of the favorite Question
				}
				
				else {
					FavoriteQueActivity.checked[groupPosition] = false;
					// Removes only the first favourite entry with this title; a negative index
					// means the title was not stored.
					int index = FavoriteQueActivity.favourite.indexOf((String) getGroup(groupPosition));
					
					if (index >= 0) {
						FavoriteQueActivity.favourite.remove(index);
					}
					
					// Integer.valueOf makes this List.remove(Object), which drops the stored
					// position value; a plain int would instead remove by list index.
					FavoriteQueActivity.Position.remove(Integer.valueOf(groupPosition));
				}
				
				for (int i = 0; i < FavoriteQueActivity.favourite.size(); i++)
					favqtn = favqtn + FavoriteQueActivity.favourite.get(i) + ",";
			}
		});

		// Restoring the check from the static array overrides whatever check state a recycled view
		// still holds. isShowCB is fixed for the adapter, so a box hidden with GONE never has to
		// be shown again.
		if(isShowCB) {
			holder1.fav_check.setChecked(FavoriteQueActivity.checked[groupPosition]);
		} else {
			holder1.fav_check.setVisibility(View.GONE);
		}
		
		
		holder1.text.setTypeface(Roboto_Regular);
		holder1.text.setText((groupPosition + 1) + ". " + headerTitle);
		// The checkbox id becomes the group position, so later access goes through the Holder
		// reference rather than findViewById with checkBox1.
		holder1.fav_check.setId(groupPosition);
		
		// The arrow image follows the group's expanded state and is reset on every bind.
		int image_id 	= isExpanded ? R.drawable.image_arrow_fav_selected : R.drawable.image_arrow_fav_normal;
		holder1.image.setImageResource(image_id);
		holder1.image.setVisibility(View.VISIBLE);
		return v;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, so they are not stable when the header list changes.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Caches the header row's views in the row's tag so recycled rows skip findViewById.
	 */
	static class Holder 
	{
		TextView 	text 			= null;
		ImageView 	image 			= null;
		CheckBox 	fav_check 		= null;
		
	}
}
