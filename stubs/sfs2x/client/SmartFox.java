// Stand-in for the SmartFoxServer 2X Java client (no registry serves it): keeps listeners by event
// type and plays the server's side through dispatchEvent. The server itself is not rebuilt.
package sfs2x.client;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import sfs2x.client.core.BaseEvent;
import sfs2x.client.core.IEventListener;
import sfs2x.client.entities.managers.BuddyManager;
import sfs2x.client.requests.LogoutRequest;
import sfs2x.client.requests.buddylist.InitBuddyListRequest;

public class SmartFox {
	private final Map<String, List<IEventListener>> listeners = new HashMap<>();
	private final BuddyManager buddyManager = new BuddyManager();
	private String sessionToken = UUID.randomUUID().toString();

	public SmartFox(boolean debug) {
	}

	/**
	 * Empty here, while the real client uses this setting to allow BlueBox HTTP tunnelling.
	 */
	public void setUseBlueBox(boolean useBlueBox) {
	}

	public synchronized void addEventListener(String type, IEventListener listener) {
		listeners.computeIfAbsent(type, k -> new ArrayList<>()).add(listener);
	}

	public synchronized void removeEventListener(String type, IEventListener listener) {
		List<IEventListener> list = listeners.get(type);
		if (list != null)
			list.remove(listener);
	}

	/** Hands an event to every listener of its type, as the server's pushes reach the client. */
	public void dispatchEvent(BaseEvent event) {
		List<IEventListener> list;
		synchronized (this) {
			list = new ArrayList<>(listeners.getOrDefault(event.getType(), new ArrayList<>()));
		}
		for (IEventListener listener : list)
			listener.dispatch(event);
	}

	/**
	 * Answers at once from the local BuddyManager on the caller's thread, where the real client
	 * sends the request and waits for the server's reply.
	 */
	public void send(InitBuddyListRequest request) {
		buddyManager.setInited(true);
		Map<String, Object> args = new HashMap<>();
		args.put("buddyList", buddyManager.getBuddyList());
		dispatchEvent(new BaseEvent("buddyListInit", args));
	}

	public void send(LogoutRequest request) {
		sessionToken = null;
	}

	public void disconnect() {
		Map<String, Object> args = new HashMap<>();
		args.put("reason", "manual");
		dispatchEvent(new BaseEvent("connectionLost", args));
	}

	public String getSessionToken() {
		return sessionToken;
	}

	public BuddyManager getBuddyManager() {
		return buddyManager;
	}
}
