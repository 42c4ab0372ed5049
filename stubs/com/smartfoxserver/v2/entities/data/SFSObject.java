// Stand-in for the SmartFoxServer 2X data object: holds ints and objects by key.
package com.smartfoxserver.v2.entities.data;

import java.util.HashMap;
import java.util.Map;

public class SFSObject implements ISFSObject {
	private final Map<String, Object> data = new HashMap<>();

	public void putInt(String key, int value) {
		data.put(key, value);
	}

	public void putClass(String key, Object value) {
		data.put(key, value);
	}

	public Integer getInt(String key) {
		return (Integer) data.get(key);
	}

	public Object getClass(String key) {
		return data.get(key);
	}
}
