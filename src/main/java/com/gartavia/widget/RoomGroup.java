/*
 * A named, mutable list of rooms. The list is public and not final, so callers may add to it or
 * replace it outright.
 */
package com.gartavia.widget;

import java.util.ArrayList;
import java.util.List;

/**
 * The rooms of one group id, in the order RoomListAdapter gives them.
 */
public final class RoomGroup {
	public final String name;
	public List rooms = new ArrayList();
	final RoomListAdapter adapter;
	RoomGroup(RoomListAdapter adapter, String name){
		this.adapter = adapter;
		this.name = name;
	}
}
