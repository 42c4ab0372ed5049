/*
 * Carries the server's user info: the name, a raw JSON string whose "buy" array lists purchases
 * (as the tests build it), and three int flags. clone overwrites this instance with every field of
 * another one. It is an overload taking a UserInfo, not Object.clone.
 */
package com.openkava.chat.model;

public class UserInfo {
	private String userName;
	private String json;
	private int adfree;
	private int color;
	private int subscription;

	public void clone(UserInfo info) {
		userName = info.userName;
		json = info.json;
		adfree = info.adfree;
		color = info.color;
		subscription = info.subscription;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getJson() {
		return json;
	}

	public void setJson(String json) {
		this.json = json;
	}

	public int getAdfree() {
		return adfree;
	}

	public void setAdfree(int adfree) {
		this.adfree = adfree;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public int getSubscription() {
		return subscription;
	}

	public void setSubscription(int subscription) {
		this.subscription = subscription;
	}
}
