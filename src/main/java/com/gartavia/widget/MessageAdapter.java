/*
 * Shows a list of Message objects, one row each with sender, text and total. Rows are inflated
 * once and their views cached in a MessageViewHolder stored as the tag. Each bind fills the texts
 * and attaches a click listener that opens a chat with that message's sender.
 */
package com.gartavia.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.openkava.chat.model.Message;
import com.strangerchat.R;

import java.util.List;

public class MessageAdapter  extends BaseAdapter{
	Context context;
	private List messages;
	
	public MessageAdapter(Context context,List messages){
		this.context = context;
		this.messages = messages;
	}
	@Override
	public int getCount() {
		// A null list counts as empty, so the list view asks for no items.
		return messages == null?0:messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MessageViewHolder holder =null;
		// Only a freshly inflated row gets view lookups; recycled rows reuse the holder in their
		// tag.
		if(convertView== null){
			convertView = View.inflate(context, R.layout.list_item_message, null);
			ImageView imageView = (ImageView)convertView.findViewById(R.id.messagelist_imageview_portrait);
			holder = new MessageViewHolder(this);
			holder.portraitView = imageView;
			holder.senderView = (TextView)convertView.findViewById(R.id.messagelist_tv_messagelist_sender);
			holder.messageView = (TextView) convertView.findViewById(R.id.messagelist_tv_msg);
			holder.totalView = (TextView)convertView.findViewById(R.id.messagelist_tv_total);
			holder.goView = (ImageView) convertView.findViewById(R.id.messagelist_imageview_go);
			convertView.setTag(holder);
		}else{
			holder = (MessageViewHolder)convertView.getTag();
		}
		if(holder != null){
		     Message message = (Message)messages.get(position);
			 holder.senderView.setText(message.getUserName());
			 holder.messageView.setText(message.getMessage());
			 holder.totalView.setText(String.valueOf(message.getTotal()));
		     // A new listener per bind, tied to this row's message, replaces the one left from the
		     // row's previous message.
		     holder.goView.setOnClickListener(new MessageClickListener(this,message));
		}
		return convertView;
	}

}
