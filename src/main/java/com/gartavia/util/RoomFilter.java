/*
 * Matches against the keyword that ChatApplication holds, lower-casing both sides in the default
 * locale.
 */
package com.gartavia.util;

import com.gartavia.ChatApplication;

import sfs2x.client.entities.Room;

public class RoomFilter {

	/** True when the room's name holds the search keyword, ignoring case; an empty keyword matches all. */
	public static boolean matches(Room room) {
		String keyword = ChatApplication.getSearchKeyword().toLowerCase();
		return room.getName().toLowerCase().contains(keyword);
	}
}
