/*
 * Orders room groups by their total user count, largest first, for RoomListAdapter's group sort.
 */
package com.gartavia.widget;

import java.util.Comparator;
import java.util.Iterator;

import sfs2x.client.entities.Room;

class GroupUserCountComparator
implements Comparator{
	final RoomListAdapter adapter;
	GroupUserCountComparator(RoomListAdapter adapter){
		this.adapter = adapter;
	}
      /**
       * Each group's total is the sum of getUserCount over its rooms; an empty group counts as 0.
       */
      public int compareGroups(RoomGroup group1, RoomGroup group2 ){
    	  int group1Count = 0;
    	  Iterator iterator = group1.rooms.iterator();
          do{
              if(!iterator.hasNext())
                  break;
              Room room = (Room)iterator.next();
              group1Count += room.getUserCount();
          } while(true);
          int group2Count = 0;
          Iterator iterator1 = group2.rooms.iterator();
          do{
              if(!iterator1.hasNext())
                  break;
              Room room1 = (Room)iterator1.next();
              group2Count += room1.getUserCount();
          } while(true);
          // The reversed subtraction sorts in descending order: totals 12 and 5 give 5 - 12 = -7,
          // so the first group comes first.
          return group2Count - group1Count;
      }

      public int compare(Object obj, Object obj1){
          return compareGroups((RoomGroup)obj, (RoomGroup)obj1);
      }

}
