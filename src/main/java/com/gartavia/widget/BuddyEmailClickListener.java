/*
 * Expects the tapped icon's direct parent to carry a BuddyViewHolder tag. Any other tag makes the
 * cast throw ClassCastException, and a missing tag causes a NullPointerException.
 */
package com.gartavia.widget;

import android.view.View;

import com.gartavia.util.ProfileParser;

/**
 * Opens a chat with the buddy of the row whose message icon was tapped; the row's holder carries
 * the name.
 */
class BuddyEmailClickListener implements View.OnClickListener {
	final BuddyListAdapter adapter;

	BuddyEmailClickListener(BuddyListAdapter adapter){
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		BuddyViewHolder holder = (BuddyViewHolder) ((View) v.getParent()).getTag();
		ProfileParser.openChat(v.getContext(), holder.userName);
	}

}
