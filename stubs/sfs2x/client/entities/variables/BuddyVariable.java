// Stand-in for the SmartFoxServer 2X client's buddy variable.
package sfs2x.client.entities.variables;

public class BuddyVariable extends UserVariable {
	public BuddyVariable(String name, Object value) {
		super(name, value);
	}
}
