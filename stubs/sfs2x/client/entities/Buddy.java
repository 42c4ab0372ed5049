// Stand-in for the SmartFoxServer 2X client's buddy, as the server side sets it.
package sfs2x.client.entities;

import java.util.HashMap;
import java.util.Map;

import sfs2x.client.entities.variables.BuddyVariable;

/**
 * Fixed flags plus name-keyed variables; setting a repeated name replaces the earlier variable.
 */
public class Buddy {
	private final String name;
	private final Map<String, BuddyVariable> variables = new HashMap<>();
	private final boolean online;
	private final boolean blocked;
	private final boolean temp;

	public Buddy(String name, boolean online, boolean blocked, boolean temp) {
		this.name = name;
		this.online = online;
		this.blocked = blocked;
		this.temp = temp;
	}

	public String getName() {
		return name;
	}

	public boolean isOnline() {
		return online;
	}

	public boolean isBlocked() {
		return blocked;
	}

	public boolean isTemp() {
		return temp;
	}

	public BuddyVariable getVariable(String name) {
		return variables.get(name);
	}

	public void setVariable(BuddyVariable variable) {
		variables.put(variable.getName(), variable);
	}
}
