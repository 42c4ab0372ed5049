/*
 * Click handler that opens the profile of one fixed user name, using the owning adapter's context;
 * MessageUserListAdapter attaches it to message portraits.
 */
package com.gartavia.widget;

import android.view.View;

import com.gartavia.util.ProfileParser;

class UserNameClickListener implements View.OnClickListener {
	final MessageUserListAdapter adapter;
	final String userName;
	
	UserNameClickListener(MessageUserListAdapter adapter,String userName){
		this.adapter = adapter;
		this.userName = userName;
	}

	@Override
	public void onClick(View v) {
		ProfileParser.openProfile(adapter.context, userName);
	}

}
