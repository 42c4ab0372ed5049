/*
 * A mutable user profile whose portrait is a file name joined to a base URL. clone copies every
 * field from another profile into this one, and clear resets them to null and zero. getFullUrl
 * concatenates base and portrait with no separator in between.
 */
package com.openkava.chat.model;

public class UserProfile {
	private String userName;
	private String pass;
	private String passMD5;
	private String email;
	private String portrait;
	private String baseUrl;
	private int updateTypeID;

	public UserProfile(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	public void clone(UserProfile p) {
		userName = p.userName;
		pass = p.pass;
		passMD5 = p.passMD5;
		email = p.email;
		portrait = p.portrait;
		baseUrl = p.baseUrl;
		updateTypeID = p.updateTypeID;
	}

	public void clear() {
		userName = null;
		pass = null;
		passMD5 = null;
		email = null;
		portrait = null;
		baseUrl = null;
		updateTypeID = 0;
	}

	public String getFullUrl() {
		// An empty or missing portrait gives an empty string, never the bare base URL.
		// ImageLoader.loadImage returns early on such a url.
		if (portrait == null || portrait.length() == 0)
			return "";
		return baseUrl + portrait;
	}

	/**
	 * The base passed here replaces the one given to the constructor.
	 */
	public void setPortrait(String portrait, String baseUrl) {
		this.portrait = portrait;
		this.baseUrl = baseUrl;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPass() {
		return pass;
	}

	public void setPass(String pass) {
		this.pass = pass;
	}

	public String getPassMD5() {
		return passMD5;
	}

	public void setPassMD5(String passMD5) {
		this.passMD5 = passMD5;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public int getUpdateTypeID() {
		return updateTypeID;
	}

	public void setUpdateTypeID(int updateTypeID) {
		this.updateTypeID = updateTypeID;
	}
}
