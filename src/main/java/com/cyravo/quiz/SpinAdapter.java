/*
 * Supplies one row per QlubList entry to an AdapterView, showing each club's name in a typeface
 * loaded once from the app's assets in the constructor. The caller's list is kept by reference, so
 * later changes to it are seen by getCount and getView. getView reuses recycled rows through a
 * holder stored in the view's tag.
 */
package com.cyravo.quiz;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyravo.R;

import java.util.ArrayList;

public class SpinAdapter extends BaseAdapter {
	
	private LayoutInflater mInflater;
    private ArrayList<QlubList> clubsItems;
    private Typeface Roboto_Regular;
    
	public SpinAdapter(Context con,ArrayList<QlubList> _clubsItems) {
		mInflater = LayoutInflater.from(con);
		clubsItems=_clubsItems;
		
		Roboto_Regular = Typeface.createFromAsset(con.getAssets(),
                "fonts/Roboto-Regular.ttf");
		
	}

	@Override
	public int getCount() {

		return clubsItems.size();

	}

	/**
	 * Returns the boxed position, the same value getItemId gives, not the QlubList itself.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View v = convertView;
		
		ListContent holder;
		// Only a freshly inflated row gets a holder and a tag, which is what lets a recycled row's
		// tag be cast back to ListContent below.
		if (v == null) {

			v = mInflater.inflate(R.layout.club_name_row, null);
			holder = new ListContent();
			holder.clubname = (TextView) v.findViewById(R.id.text_row_clubname);
			holder.clubname.setTypeface(Roboto_Regular);
			v.setTag(holder);

		} else {
			holder = (ListContent) v.getTag();
		}

		
		// The empty-string prefix turns a null club name into the text null instead of throwing.
		holder.clubname.setText(""+ clubsItems.get(position).getclubname());
		holder.clubname.setGravity(Gravity.CENTER_VERTICAL
				| Gravity.LEFT);
		return v;
	}
	
	static class ListContent {
		TextView clubname;

		
	}

}
