package com.gartavia.widget;

import java.util.Comparator;

import sfs2x.client.entities.Room;

/**
 * Highest user count first: counts 10 and 4 give -6, so the room with 10 sorts earlier.
 */
class RoomUserCountComparator
implements Comparator{
  final RoomListAdapter adapter;

  RoomUserCountComparator(RoomListAdapter roomlistadapter){
	  adapter = roomlistadapter;
  }
      public int compareRooms(Room room1, Room room2){
        return 0 - (room1.getUserCount() - room2.getUserCount());
      }

      public int compare(Object obj, Object obj1){
          return compareRooms((Room)obj, (Room)obj1);
      }

}
