/*
 * Forwards every SmartFox event it receives, after logging its type, to a new SfsEventHandler
 * started on its own thread, so dispatch returns at once.
 */
package com.gartavia;

import com.openkava.util.LogUtil;

import sfs2x.client.core.BaseEvent;
import sfs2x.client.core.IEventListener;

public class GlobalEventListener implements IEventListener {

	public GlobalEventListener() {

	}

	/** SFS2X listeners **/

	/**
	 * Handles all of the SmartFoxServer events
	 */
	@Override
	public void dispatch(final BaseEvent event) {
		LogUtil.debug("MyGlobalEventListener", " dispatch " + event.getType());
		new Thread(new SfsEventHandler(this, event)).start();
	}

}
