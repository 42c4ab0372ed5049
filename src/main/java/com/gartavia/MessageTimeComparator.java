/*
 * Orders Messages by sendTime, oldest first. A null sendTime on either side throws a
 * NullPointerException.
 */
package com.gartavia;

import com.openkava.chat.model.Message;

import java.util.Comparator;

/**
 * Oldest sendTime first.
 */
class MessageTimeComparator implements Comparator {
	public int compare(Object obj, Object obj1) {
		return ((Message) obj).getSendTime().compareTo(((Message) obj1).getSendTime());
	}
}
