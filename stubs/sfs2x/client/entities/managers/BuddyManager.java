// Stand-in for the SmartFoxServer 2X client's buddy manager: holds the buddies and own buddy
// variables that the server side adds.
package sfs2x.client.entities.managers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sfs2x.client.entities.Buddy;
import sfs2x.client.entities.variables.BuddyVariable;

public class BuddyManager {
	private final List<Buddy> buddies = new ArrayList<>();
	private final Map<String, BuddyVariable> myVariables = new HashMap<>();
	private boolean inited;
	private boolean myOnlineState;

	public synchronized void addBuddy(Buddy buddy) {
		buddies.add(buddy);
	}

	public synchronized List<Buddy> getBuddyList() {
		return new ArrayList<>(buddies);
	}

	public synchronized Buddy getBuddyByName(String name) {
		for (Buddy buddy : buddies)
			if (buddy.getName().equals(name))
				return buddy;
		return null;
	}

	public synchronized List<Buddy> getOnlineBuddies() {
		List<Buddy> online = new ArrayList<>();
		for (Buddy buddy : buddies)
			if (buddy.isOnline())
				online.add(buddy);
		return online;
	}

	public boolean isInited() {
		return inited;
	}

	public void setInited(boolean inited) {
		this.inited = inited;
	}

	/**
	 * Here this is a plain flag, separate from isInited and the own buddy variables, unlike the
	 * SmartFoxServer 2X client, which reads it from a reserved buddy variable.
	 */
	public boolean getMyOnlineState() {
		return myOnlineState;
	}

	public void setMyOnlineState(boolean online) {
		myOnlineState = online;
	}

	public BuddyVariable getMyVariable(String name) {
		return myVariables.get(name);
	}

	public void setMyVariable(BuddyVariable variable) {
		myVariables.put(variable.getName(), variable);
	}
}
