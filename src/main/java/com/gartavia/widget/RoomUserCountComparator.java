/*
 * Orders rooms by user count, largest first, for RoomListAdapter's room sort. The subtraction
 * reverses the order: counts 8 and 3 give 3 - 8 = -5, so the 8-user room comes first.
 */
package com.gartavia.widget;

import java.util.Comparator;

import sfs2x.client.entities.Room;

class RoomUserCountComparator
implements Comparator{
  final RoomListAdapter adapter;

  RoomUserCountComparator(RoomListAdapter adapter){
	  this.adapter = adapter;
  }
      public int compareRooms(Room room1, Room room2){
        return room2.getUserCount() - room1.getUserCount();
      }

      public int compare(Object obj, Object obj1){
          return compareRooms((Room)obj, (Room)obj1);
      }

}
