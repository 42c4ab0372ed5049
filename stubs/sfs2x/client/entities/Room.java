// Stand-in for the SmartFoxServer 2X client's room, as the server side sets it.
package sfs2x.client.entities;

public class Room {
	private final String name;
	private final String groupId;
	private final int userCount;

	public Room(String name, String groupId, int userCount) {
		this.name = name;
		this.groupId = groupId;
		this.userCount = userCount;
	}

	public String getName() {
		return name;
	}

	public String getGroupId() {
		return groupId;
	}

	public int getUserCount() {
		return userCount;
	}
}
