/*
 * Backs a grid or list of friends for a challenge, drawing each FriendList row as a name, a
 * checkbox and either a server-hosted photo or a Facebook profile picture. The same list object is
 * handed to ArrayAdapter and kept in friends, so add and remove edit it in place and then refresh
 * the view. Check state is held apart from the data, in a SparseBooleanArray keyed by row
 * position. getView reads that array to set each checkbox, and the selection methods update it.
 */
package com.cyravo;

import android.app.Activity;
import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.widget.ProfilePictureView;
import com.cyravo.quiz.FriendList;
import com.cyravo.quiz.GeneralClass;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FriendChallangeListAdapter extends ArrayAdapter<FriendList> {

	Activity context;
	ArrayList<FriendList> friends;
	/**
	 * Holds only selected positions, each with the value true. A deselected position is deleted
	 * rather than stored as false, so size() equals the number of checked rows.
	 */
	private SparseBooleanArray mSelectedItemsIds;
	private DisplayImageOptions Options;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	public FriendChallangeListAdapter(Activity context, int layoutResourceId, ArrayList<FriendList> friends, DisplayImageOptions options) {

		super(context, layoutResourceId, friends);
		mSelectedItemsIds = new SparseBooleanArray();
		this.context = context;
		this.friends = friends;
		Options = options;
	}

	/**
	 * Caches the child views of one inflated row in that row's tag, so recycled rows skip the
	 * findViewById lookups.
	 */
	private class ViewHolder {
		TextView nameTxt;
		CheckBox grid_check;
		ImageView image;
		ProfilePictureView profilePicture;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;

		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.friend_gridview_item, null);

			viewHolder = new ViewHolder();
			viewHolder.nameTxt = (TextView) convertView.findViewById(R.id.grid_name);
			viewHolder.grid_check = (CheckBox) convertView.findViewById(R.id.grid_check);
			viewHolder.image = (ImageView) convertView.findViewById(R.id.grid_image);
			viewHolder.profilePicture = (ProfilePictureView) convertView.findViewById(R.id.profilePicture);

			convertView.setTag(viewHolder);
		} else
			viewHolder = (ViewHolder) convertView.getTag();

		viewHolder.nameTxt.setText(friends.get(position).getFname());
		// A Facebook id of "-" marks a friend without Facebook. Such rows hide the profile picture
		// and show the plain image instead.
		if (friends.get(position).getFaceBookId().equalsIgnoreCase("-")) {
			viewHolder.profilePicture.setVisibility(View.GONE);
			viewHolder.image.setVisibility(View.VISIBLE);

			// A photo value containing a dot is taken as a file name and loaded through
			// ImageLoader from AppImagesUrl plus that name. Anything else, including an empty
			// value, falls back to the bundled user icon.
			if (friends.get(position).getFphoto().contains(".")) {
				imageLoader.displayImage(GeneralClass.AppImagesUrl + friends.get(position).getFphoto(), viewHolder.image,
						Options);
			} else {
				viewHolder.image.setImageResource(R.drawable.image_user_icon);
			}
		} else {
			viewHolder.profilePicture.setVisibility(View.VISIBLE);
			viewHolder.image.setVisibility(View.GONE);
			try {
				viewHolder.profilePicture.setProfileId(friends.get(position).getFaceBookId());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// A recycled row must have its checkbox reset every time. A position missing from the
		// array reads as false.
		viewHolder.grid_check.setChecked(mSelectedItemsIds.get(position));

		return convertView;
	}

	@Override
	public void add(FriendList friend) {

		friends.add(friend);
		notifyDataSetChanged();
		Toast.makeText(context, friends.toString(), Toast.LENGTH_LONG).show();
	}

	@Override
	public void remove(FriendList object) {

		friends.remove(object);
		notifyDataSetChanged();
	}

	public List<FriendList> getFriends() {
		return friends;
	}

	public void toggleSelection(int position) {
		// Flips the stored state: an unchecked position 3 becomes checked, and a second toggle
		// deletes it again.
		selectView(position, !mSelectedItemsIds.get(position));
	}

	public void removeSelection() {
		// Replacing the array clears every check at once. A reference obtained earlier from
		// getSelectedIds keeps the old selections.
		mSelectedItemsIds = new SparseBooleanArray();
		notifyDataSetChanged();
	}

	public void selectView(int position, boolean value) {
		if (value)
			mSelectedItemsIds.put(position, value);
		else
			mSelectedItemsIds.delete(position);
		notifyDataSetChanged();
	}

	public int getSelectedCount() {
		return mSelectedItemsIds.size();
	}

	/**
	 * Returns the live array, so changes made by selectView show through it until removeSelection
	 * swaps in a new one.
	 */
	public SparseBooleanArray getSelectedIds() {
		return mSelectedItemsIds;
	}
}
