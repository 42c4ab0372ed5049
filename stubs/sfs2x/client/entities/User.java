// Stand-in for the SmartFoxServer 2X client's user, as the server side sets it.
package sfs2x.client.entities;

import java.util.HashMap;
import java.util.Map;

import sfs2x.client.entities.variables.UserVariable;

public class User {
	private final String name;
	private final Map<String, UserVariable> variables = new HashMap<>();

	public User(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public UserVariable getVariable(String name) {
		return variables.get(name);
	}

	public void setVariable(UserVariable variable) {
		variables.put(variable.getName(), variable);
	}
}
