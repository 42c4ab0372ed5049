/*
 * Groups chat rooms into RoomGroups by each room's group id and feeds them to an expandable list.
 * Adding a room places it in its group, with rooms ordered by user count from largest, then
 * reorders the groups by their total users; removing a room only drops it from its group. Headers
 * show the group name with its total users, and rows show the room name with its own count.
 * RoomFilter.matches decides which rooms go first among rooms with equal counts.
 */
package com.gartavia.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.gartavia.util.RoomFilter;
import com.openkava.util.LogUtil;
import com.strangerchat.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import sfs2x.client.entities.Room;

public class RoomListAdapter extends BaseExpandableListAdapter
{
  public List groups;
  private final Context context;

  public RoomListAdapter(Context context)
  {
    this.context = context;
    // The field has no initializer, so this always starts with an empty list.
    if (this.groups == null)
      this.groups = new ArrayList();
  }

  private RoomGroup findGroup(String groupName)
  { Iterator i = groups.iterator();
    while(i.hasNext()){
    	RoomGroup group = (RoomGroup)i.next();
    	if(group.name.equalsIgnoreCase(groupName))
    		return group;
    }
    return null;
  }

  private List getMatchingRooms(RoomGroup group)
  {
    // getMatchingRooms and getNonMatchingRooms split group.rooms into two new lists that together
    // hold each room once; the group's own list is not changed.
    ArrayList rooms =  new ArrayList();
    Iterator iterator = group.rooms.iterator();
    while (true)
    {
      if (!iterator.hasNext())
        return rooms;
      Room room = (Room)iterator.next();
      if (RoomFilter.matches(room))
        rooms.add(room);
    }
  }

  private List sortRooms(List rooms)
  {
    // Collections.sort is stable, so rooms with equal counts keep their relative order.
    Collections.sort(rooms, new RoomUserCountComparator(this));
    return rooms;
  }
  // inserts the room before the first room with fewer users
  private List insertRoomSorted(List rooms, Room room){
	     // Finds the first index whose room has fewer users, so rooms with an equal count stay
	     // ahead. With counts 9, 5, 5, 2 and a new room of 5, the loop stops at index 3, giving 9,
	     // 5, 5, 5, 2.
	     int i = rooms.size();
	     int j;
	     for(j = 0; j < i && ((Room)rooms.get(j)).getUserCount() >= room.getUserCount(); j++);
	     rooms.add(j, room);
	     // Logs every room and its count after each insert.
	     Iterator iterator = rooms.iterator();
	     while(iterator.hasNext()){
	    	 Room listedRoom = (Room)iterator.next();
	    	 LogUtil.info("RoomExpandableListAdapter", String.format(" room: %s    users: %s", listedRoom.getName(), listedRoom.getUserCount()));
	     }
	     return rooms;
  }
  /**
   * Holds the adapter's lock while the group's rooms are split, rebuilt and replaced.
   */
  private synchronized void addRoomToGroup(RoomGroup group, Room room)
  {
    if (group.name.equalsIgnoreCase("The Teens"))
      LogUtil.debug("RoomExpandableListAdapter", group.rooms.size() + room.getName() + room.getUserCount());
    List matchingRooms = getMatchingRooms(group);
    List otherRooms = getNonMatchingRooms(group);
    if (RoomFilter.matches(room))
      matchingRooms = insertRoomSorted(matchingRooms, room);
    else
      otherRooms = insertRoomSorted(otherRooms, room);
    // matching rooms first; the stable sort keeps that order among equal user counts
    ArrayList mergedRooms = new ArrayList();
    Iterator matchingIterator = matchingRooms.iterator();
    while (matchingIterator.hasNext())
    {
      Room matchingRoom = (Room)matchingIterator.next();
      mergedRooms.add(matchingRoom);
    }
    Iterator otherIterator = otherRooms.iterator();
    while (otherIterator.hasNext())
    {
      Room otherRoom = (Room)otherIterator.next();
      mergedRooms.add(otherRoom);
    }
    // The group's list is replaced with the merged and sorted one.
    group.rooms = sortRooms(mergedRooms);
  }
  private List getNonMatchingRooms(RoomGroup group)
  {
    ArrayList rooms =  new ArrayList();
    Iterator iterator = group.rooms.iterator();
    while (true)
    {
      if (!iterator.hasNext())
        return rooms;
      Room room = (Room)iterator.next();
      if (!RoomFilter.matches(room))
        rooms.add(room);
    }
  }

 private List sortGroups(List groupList)
  {
	 // Stable sort by total users, largest first; groups with equal totals keep their order in the
	 // list.
	 Collections.sort(groupList,new GroupUserCountComparator(this));
	 return groupList;
  }

  public RoomGroup getGroupAt(int position)
  {
    // An out-of-range position is logged and returns null.
    try
    {
      return (RoomGroup)this.groups.get(position);
    }
    catch (Exception ex)
    {
      LogUtil.info("RoomExpandableListAdapter", "getGroupList error:" + ex.getMessage());
    }
    return null;
  }

  public Room getRoomAt(int groupPosition, int childPosition)
  {
    // Unlike getGroupAt, an out-of-range position throws here.
    return (Room)((RoomGroup)this.groups.get(groupPosition)).rooms.get(childPosition);
  }

  public void addRoom(Room room)
  {
    String groupId = room.getGroupId();
    RoomGroup group = findGroup(groupId);
    // A new group goes to the end when its id is "Custom" (in any case) and to the front
    // otherwise. After the sort, that place matters only among groups with equal totals.
    if (group == null)
    {
      group = new RoomGroup(this,groupId);
      if (groupId.equalsIgnoreCase("Custom"))
        this.groups.add(group);
      else
        this.groups.add(0, group);
    }

    addRoomToGroup(group, room);
     // Groups are re-sorted after each add, since the added room raised one group's total.
     this.groups = sortGroups(this.groups);
     notifyDataSetChanged();
  }

  public void removeRoom(Room room)
  {
    RoomGroup group = findGroup(room.getGroupId());
    // The group is kept even when it becomes empty, and neither the rooms nor the groups are
    // re-sorted.
    if (group != null)
      group.rooms.remove(room);
    super.notifyDataSetChanged();
  }

  public Object getChild(int groupPosition, int childPosition)
  {
    return getRoomAt(groupPosition, childPosition);
  }

  public long getChildId(int groupPosition, int childPosition)
  {
    return childPosition;
  }

  public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
  {
    RoomViewHolder holder = null;
    if(convertView != null)
        holder = (RoomViewHolder)convertView.getTag();
    // The holder is never null below: a view without one is replaced by a fresh inflation.
    if(holder == null || convertView == null){
    	holder = new RoomViewHolder(this);
    	convertView = LayoutInflater.from(context).inflate(R.layout.list_item_room, null);
    	convertView.setTag(holder);
    }
    if(holder != null){
    	Room room = (Room)((RoomGroup)groups.get(groupPosition)).rooms.get(childPosition);
    	int userCount = room.getUserCount();
    	// A room named "Lobby" with 7 users shows as "Lobby (7)".
    	String roomNameExtra = room.getName() + " (" + userCount + ")";
    	TextView tvRoom = (TextView) convertView.findViewById(R.id.roomlist_tv_room_item);
    	tvRoom.setText(roomNameExtra);
    }
    return convertView;
  }

  public int getChildrenCount(int groupPosition)
  {
    return ((RoomGroup)this.groups.get(groupPosition)).rooms.size();
  }

  public Object getGroup(int groupPosition)
  {
    return getGroupAt(groupPosition);
  }

  public int getGroupCount()
  {
    return this.groups.size();
  }

  public long getGroupId(int groupPosition)
  {
    return groupPosition;
  }

  public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
  {
    if (convertView == null)
      convertView = LayoutInflater.from(this.context).inflate(R.layout.list_item_room_group, null);
    RoomGroup group = (RoomGroup)this.groups.get(groupPosition);
    int userTotal = 0;
    // Rooms of 3 and 4 users give a header of the group name followed by "(7)"; an empty group
    // shows 0.
    for(Room room : (List<Room>) group.rooms){
    	userTotal += room.getUserCount();
    }
    String extra = group.name + " (" + userTotal + ")";
    TextView tv = (TextView)convertView.findViewById(R.id.roomlist_tv_room_group);
    tv.setText(extra);
    return convertView;
  }

  public boolean hasStableIds()
  {
    return true;
  }

  public boolean isChildSelectable(int groupPosition, int childPosition)
  {
    return true;
  }
}
