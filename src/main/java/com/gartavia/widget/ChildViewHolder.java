package com.gartavia.widget;

import android.widget.ImageView;

/**
 * Per-row state for MessageUserListAdapter children: the portrait view, the layout kind (0 for a
 * message, 1 for a buddy) and the user shown.
 */
public final class ChildViewHolder {
	public ImageView portraitView;
	public int viewType;
	public String userName;
	final MessageUserListAdapter adapter;
	public ChildViewHolder(MessageUserListAdapter adapter){
		this.adapter = adapter;
	}
}
