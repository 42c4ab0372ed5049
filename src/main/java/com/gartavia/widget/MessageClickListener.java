/*
 * Click handler that opens a chat with the sender of one message, using the owning adapter's
 * context.
 */
package com.gartavia.widget;

import android.view.View;

import com.gartavia.util.ProfileParser;
import com.openkava.chat.model.Message;

 class MessageClickListener  implements View.OnClickListener{
	final Message message;
	final MessageAdapter adapter;
	
	MessageClickListener(MessageAdapter adapter,Message message){
		this.adapter = adapter;
		this.message = message;
	}

	@Override
	public void onClick(View v) {
		ProfileParser.openChat(adapter.context, message.getUserName());
	}

}
