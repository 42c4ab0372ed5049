// Stand-in for the SmartFoxServer 2X data object that extension responses carry.
package com.smartfoxserver.v2.entities.data;

public interface ISFSObject {
	Integer getInt(String key);

	Object getClass(String key);
}
