/*
 * Backs a buddy list view that shows either unblocked or blocked buddies. setBuddies sorts
 * incoming Buddy objects into two lists owned by the adapter, using isBlocked, and the showBlocked
 * flag picks which list getCount, getItem and getView read. Each bound row shows the name, an icon
 * when the buddy is online, and starts a background portrait load.
 */
package com.gartavia.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.strangerchat.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import sfs2x.client.entities.Buddy;

public class BuddyListAdapter extends BaseAdapter {
	private Context context;
	private List buddies;
	private List blockedBuddies;
	private boolean showBlocked; // whether to show blocked buddies instead of
									// buddies

	public BuddyListAdapter(Context context, List buddies) {
		showBlocked = false;
		this.context = context;
		// Both lists must exist before setBuddies runs, since it clears them first.
		this.buddies = new ArrayList();
		blockedBuddies = new ArrayList();
		setBuddies(buddies);
	}

	/**
	 * Copies into the adapter's own lists, so later changes to the caller's list are not seen
	 * here; nothing in this method notifies the view.
	 */
	public void setBuddies(List list) {
		buddies.clear();
		blockedBuddies.clear();
		for (Iterator buddyIt = list.iterator(); buddyIt.hasNext();) {
			Buddy buddy = (Buddy) buddyIt.next();
			if (buddy.isBlocked())
				blockedBuddies.add(buddy);
			else
				buddies.add(buddy);
		}

	}

	/**
	 * Only flips the flag; the rows change when the list next asks the adapter for its count and
	 * views.
	 */
	public void setShowBlocked(boolean flag) {
		showBlocked = flag;
	}

	public int getCount() {
		int buddysize = 0;
		if (showBlocked) {
			if (blockedBuddies != null)
				buddysize = blockedBuddies.size();
		}else if(buddies != null){
			buddysize = buddies.size();
		}
		return buddysize;
	}

	public Object getItem(int position) {
		// position must fall within the list chosen by showBlocked, the same list getCount
		// measured.
		return  showBlocked ? blockedBuddies.get(position):buddies.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		BuddyViewHolder holder;
		
			// The row layout is inflated once and its views are cached in a BuddyViewHolder stored
			// as the view's tag; recycled rows reuse it.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.list_item_buddy, null);
				ImageView portraitView = (ImageView) convertView.findViewById(R.id.buddylist_imageview_portrait);
				holder = new BuddyViewHolder(this);
				holder.portraitView = portraitView;
				holder.nameView = (TextView) convertView.findViewById(R.id.buddylist_tv_message_sender);
				holder.emailView = (ImageView) convertView.findViewById(R.id.buddylist_imageview_message_email);
				convertView.setTag(holder);
			}else
				holder = (BuddyViewHolder)convertView.getTag();
		 if(holder != null){
			Buddy buddy = showBlocked ? (Buddy)blockedBuddies.get(position) :(Buddy)buddies.get(position);
			TextView statusView = holder.nameView;
			// The online icon goes at the left of the name. An offline buddy gets all compound
			// drawables cleared, so a recycled row drops an earlier icon.
			Drawable newMsgIconDrawable = context.getResources().getDrawable(R.drawable.convo_new_message);
			if(buddy.isOnline())
				statusView.setCompoundDrawablesWithIntrinsicBounds(newMsgIconDrawable, null, null, null);
			else
				statusView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			holder.nameView.setText(buddy.getName());
			// The shown name is recorded on the holder, which goes to the portrait task together
			// with that name.
			holder.userName = buddy.getName();
			// Each bind starts a new thread for the portrait.
			Runnable runnable = new BuddyPortraitLoaderTask(this,holder,buddy.getName());
        	(new Thread(runnable)).start();
        	// A fresh email click listener replaces any listener left from the row's previous
        	// buddy.
        	holder.emailView.setOnClickListener(new BuddyEmailClickListener(this));
		 }
		return convertView;
	}
}
