/*
 * A mutable chat message record with no logic of its own. total is only stored here; the summaries
 * from ChatApplication.getLatestMessages use it as the count per sender, so two messages from bob
 * give a summary with total 2. read starts false.
 */
package com.openkava.chat.model;

import java.util.Date;

public class Message {
	private int id;
	private int category;
	private String message;
	private String userName;
	private Date sendTime;
	private boolean read;
	private int total;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public Date getSendTime() {
		return sendTime;
	}

	public void setSendTime(Date sendTime) {
		this.sendTime = sendTime;
	}

	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}
}
