/*
 * Carries only the owning adapter and serves as a type marker in a view's tag.
 */
package com.gartavia.widget;

/**
 * Marks a room row, so getChildView knows a recycled view fits.
 */
public final class RoomViewHolder {
	final RoomListAdapter adapter;
	public RoomViewHolder(RoomListAdapter adapter){
		this.adapter = adapter;
	}
}
