/*
 * Stored as a row's tag. userName is the name BuddyEmailClickListener opens and the one
 * BuddyPortraitLoaderTask compares against before showing a portrait.
 */
package com.gartavia.widget;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a buddy row's child views and the name of the buddy it shows.
 */
public final class BuddyViewHolder {
	public ImageView portraitView;
	public TextView nameView;
	public ImageView emailView;
	public String userName;
	final BuddyListAdapter adapter;
	public BuddyViewHolder(BuddyListAdapter adapter){
		this.adapter = adapter;
	}
}
