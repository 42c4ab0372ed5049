// Stand-in for the SmartFoxServer 2X client's user variable: a name and a value.
package sfs2x.client.entities.variables;

public class UserVariable {
	private final String name;
	private final Object value;

	public UserVariable(String name, Object value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public Object getValue() {
		return value;
	}

	public String getStringValue() {
		return (String) value;
	}
}
