/*
 * Builds a two-group expandable list once in onCreate. Each resume refreshes it with the latest
 * message per sender (group 0) and the online buddies (group 1), then expands both groups. Tapping
 * a child resolves a user name from its group and opens that user's chat through
 * ProfileParser.openChat.
 */
package com.gartavia;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.gartavia.util.ProfileParser;
import com.gartavia.widget.MessageUserListAdapter;
import com.openkava.chat.model.Message;
import com.strangerchat.R;

/**
 * The start screen: the latest messages and the online friends; a row opens that user's chat.
 */
public class HomeActivity extends Activity implements ExpandableListView.OnChildClickListener {
	private ExpandableListView listView;
	private MessageUserListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		adapter = new MessageUserListAdapter(this);
		adapter.initGroups();
		listView = (ExpandableListView) findViewById(R.id.home_list);
		listView.setAdapter(adapter);
		listView.setOnChildClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		adapter.updateData(ChatApplication.getLatestMessages(), ChatApplication.getOnlineBuddies());
		listView.expandGroup(0);
		listView.expandGroup(1);
	}

	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		String userName;
		// Group 0 rows are read by position from MessageUserListAdapter's static messages list.
		// Rows of any other group ask the adapter for the name.
		if (groupPosition == 0)
			userName = ((Message) MessageUserListAdapter.messages.get(childPosition)).getUserName();
		else
			userName = adapter.getChildItem(groupPosition, childPosition);
		ProfileParser.openChat(this, userName);
		// Returning true tells the list the click has been consumed.
		return true;
	}
}
