/*
 * Shows one user's conversation, whose name comes from the "userName" intent extra. Each resume
 * makes that user's buddy the current chat partner, copies the matching messages out of
 * ChatApplication.messages, stores them under the name and lists them through getSortedMessages.
 * Pause clears the partner again.
 */
package com.gartavia;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.gartavia.widget.MessageAdapter;
import com.openkava.chat.model.Message;
import com.strangerchat.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A chat with one user: that user's messages in time order. Opened by ProfileParser.openChat.
 */
public class ChatActivity extends Activity {
	private String userName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		userName = getIntent().getStringExtra("userName");
		((TextView) findViewById(R.id.chat_title)).setText(userName);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ChatApplication.setCurrentChatBuddy(ChatApplication.smartFox.getBuddyManager().getBuddyByName(userName));
		List userMessages = new ArrayList();
		for (Iterator i = ChatApplication.messages.iterator(); i.hasNext();) {
			Message m = (Message) i.next();
			// The name match ignores case, so messages from "Bob" and "bob" end up in the same
			// chat.
			if (m.getUserName().equalsIgnoreCase(userName))
				userMessages.add(m);
		}
		ChatApplication.putMessagesFor(userName, userMessages);
		((ListView) findViewById(R.id.chat_list)).setAdapter(new MessageAdapter(this, ChatApplication.getSortedMessages(userName)));
	}

	@Override
	protected void onPause() {
		ChatApplication.setCurrentChatBuddy(null);
		super.onPause();
	}
}
