/*
 * Feeds a two-group expandable list: group 0 shows Message rows, and every other group index shows
 * Buddy rows with online state. The messages, buddies and group title lists are static, so every
 * instance reads and replaces the same data. initGroups must run before the list asks for groups,
 * since groupTitles stays null until then. Each child bind starts a background portrait load, and
 * a message portrait links to the sender's profile.
 */
package com.gartavia.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.openkava.chat.model.Message;
import com.openkava.util.LogUtil;
import com.strangerchat.R;

import java.util.ArrayList;
import java.util.List;

import sfs2x.client.entities.Buddy;

public class MessageUserListAdapter extends BaseExpandableListAdapter
{
  final  Context context;
  /**
   * Shared by all instances; setMessages and setBuddies swap the reference instead of copying the
   * list.
   */
  public static List messages;
  public static  List buddies;
  public static List groupTitles;

  public MessageUserListAdapter(Context context){
	  this.context = context;
  }
  public String getGroupTitle(int groupPosition)
  {
    // initGroups builds exactly two titles, so 0 and 1 are the valid group positions.
    return (String)groupTitles.get(groupPosition);
  }

  public String getChildItem(int groupPosition, int childPosition)
  {
    // Group 0 yields the message's toString; any other group yields a buddy name.
    if (groupPosition == 0){
    	Message message = (Message)messages.get(childPosition);
    return message.toString();
    }
    else{
    	return ((Buddy)buddies.get(childPosition)).getName();
    }
  }

  public void initGroups()
  {
    // Fresh empty lists replace any earlier ones, so each call resets all shared data; nothing is
    // notified here.
    groupTitles = new ArrayList();
    groupTitles.add(context.getString(R.string.strMessage));
    groupTitles.add(context.getString(R.string.strFriendsOnline));
    messages = new ArrayList();
    buddies = new ArrayList();
  }

  public void setBuddies(List list)
  {
    buddies = list;
    // Notifies after the swap so the view re-reads its counts from the new list.
    super.notifyDataSetChanged();
  }

  public void updateData(List messageList, List buddyList)
  {
    // Messages are set first, then buddies. Each setter notifies, so the view refreshes twice.
    setMessages(messageList);
    setBuddies(buddyList);
    LogUtil.info("MessageUserListAdapter", "message total is: " + messageList.size());
  }

  public void setMessages(List list)
  {
    messages = list;
    super.notifyDataSetChanged();
  }

  public Object getChild(int groupPosition, int childPosition)
  {
    return getChildItem(groupPosition, childPosition);
  }

  public long getChildId(int groupPosition, int childPosition)
  {
    return childPosition;
  }

  public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
  {
    ChildViewHolder holder = null;
    // A recycled view's tag may hold a holder built for the other group's layout.
    if(convertView != null)
       holder = (ChildViewHolder)convertView.getTag();

    // Message rows and buddy rows use different layouts, so a recycled view is kept only when its
    // holder's viewType equals this group. For example, a view tagged 0 that is requested for
    // group 1 is dropped and the user layout is inflated instead.
    if(holder == null || convertView == null || holder.viewType != groupPosition){
    	holder = new ChildViewHolder(this);
    	if(groupPosition == 0){
    		convertView = LayoutInflater.from(context).inflate(R.layout.list_item_message, null);
    		holder.viewType = 0;
    		convertView.setTag(holder);
    	}else {
    		convertView = LayoutInflater.from(context).inflate(R.layout.list_item_user, null);
    		holder.viewType = 1;
    		convertView.setTag(holder);
    	}
    }
    // Views are looked up on each bind; the holder keeps only the portrait view, the user name and
    // the layout kind.
    if(holder.viewType == 0){
    	Message message = (Message)messages.get(childPosition);
    	TextView tvSender = (TextView) convertView.findViewById(R.id.messagelist_tv_messagelist_sender);
        tvSender.setText(message.getUserName());
        TextView tv = (TextView) convertView.findViewById(R.id.messagelist_tv_msg);
        tv.setText(message.getMessage());
        TextView total = (TextView) convertView.findViewById(R.id.messagelist_tv_total);
        total.setText(String.valueOf(message.getTotal()));
        ImageView imageView = (ImageView) convertView.findViewById(R.id.messagelist_imageview_portrait);
        holder.portraitView = imageView;
        String senderName = message.getUserName();
        // The holder's userName marks whom the row shows now; the posted portrait load checks it
        // before setting an image.
        holder.userName = senderName;
        Runnable runnable = new PortraitLoaderTask(this,holder,message.getUserName());
        (new Thread(runnable)).start();
        // Tapping the message portrait opens the sender's profile.
        imageView.setOnClickListener(new UserNameClickListener(this,senderName));
    }else{
    	// Any error while binding a buddy row is printed, and the row is returned as it stands.
    	try{
    		Buddy buddy = (Buddy)buddies.get(childPosition);
    		// The name comes from getChildItem, which reads the same buddies entry.
    		String buddyStr = getChildItem(groupPosition, childPosition);
    		TextView tvBuddyName = (TextView) convertView.findViewById(R.id.userlist_tv_user_item);
            tvBuddyName.setText(buddyStr);
            Drawable newMsgIconDrawable = context.getResources().getDrawable(R.drawable.convo_new_message);
            TextView statusView = (TextView) convertView.findViewById(R.id.userlist_tv_user_description);
            ImageView imageView = (ImageView) convertView.findViewById(R.id.userlist_imageview_sender);
            holder.portraitView = imageView;
            // Status text and the left icon are set for both states, so a recycled row loses the
            // ones it showed before.
            if(buddy != null){
            	holder.userName = buddy.getName();
            	Runnable runnable = new PortraitLoaderTask(this,holder,buddy.getName());
            	(new Thread(runnable)).start();
            	if(buddy.isOnline()){
            		statusView.setText("Online");
            		tvBuddyName.setCompoundDrawablesWithIntrinsicBounds(newMsgIconDrawable, null, null, null);
            	}else{
            		statusView.setText("Offline");
            		tvBuddyName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            	}
            }
    	}catch(Exception ex){
    		ex.printStackTrace();
    	}
    }
    return convertView;
  }

  public int getChildrenCount(int groupPosition)
  {
    // Group 0 counts messages; any other group counts buddies.
    return groupPosition != 0 ? buddies.size() : messages.size();
  }

  public Object getGroup(int groupPosition)
  {
    return getGroupTitle(groupPosition);
  }

  public int getGroupCount()
  {
    return groupTitles.size();
  }

  public long getGroupId(int groupPosition)
  {
    return groupPosition;
  }

  public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
  {
    // All group headers share one layout, so any recycled header is reused as it is.
    if (convertView == null)
      convertView =  LayoutInflater.from(context).inflate(R.layout.list_item_message_group, null);
    TextView textView = (TextView)convertView.findViewById(R.id.userlist_tv_message_group_title);
    String str = getGroupTitle(groupPosition);
    textView.setText(str);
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
