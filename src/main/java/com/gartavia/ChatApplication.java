/*
 * Keeps the whole chat session in static state shared by every screen: the SmartFox client, the
 * logged-in user and profile, buddy, user and room lists, and received messages. onCreate must run
 * first: it sets the instance, subscribes one GlobalEventListener to the server events and sets up
 * the image loader. Incoming messages go into the flat messages list, from which getLatestMessages
 * builds one summary entry per sender with an unread count. logout and exitApp send the logout
 * request, save the last credentials and empty the session collections.
 */
package com.gartavia;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.graphics.Bitmap;

import com.gartavia.util.Preferences;
import com.gartavia.util.ProfileParser;
import com.openkava.chat.model.Message;
import com.openkava.chat.model.UserInfo;
import com.openkava.chat.model.UserProfile;
import com.openkava.util.HttpUtil;
import com.openkava.util.LogUtil;
import com.openkava.util.image.loader.ImageLoader;
import com.strangerchat.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import sfs2x.client.SmartFox;
import sfs2x.client.entities.Buddy;
import sfs2x.client.entities.Room;
import sfs2x.client.entities.User;
import sfs2x.client.entities.variables.UserVariable;
import sfs2x.client.requests.LogoutRequest;
import sfs2x.client.requests.buddylist.InitBuddyListRequest;

public class ChatApplication extends Application {

	public static Bitmap getAvatarBitmap() {
		return avatarBitmap;
	}

	public static void setAvatarBitmap(Bitmap b) {
		avatarBitmap = b;
	}

	/**
	 * Update type 100 copies the whole profile but keeps the locally entered password and stores
	 * the received pass as the MD5 value; type 1 changes only the password, type 2 only the email,
	 * and any other type copies everything.
	 */
	public static void updateUserProfile(UserProfile p) {
		if (p.getUpdateTypeID() == 100) {
			userProfile.clone(p);

			userProfile.setPass(loginPassword);
			userProfile.setPassMD5(p.getPass());
		} else if (p.getUpdateTypeID() == 1) {
			userProfile.setPass(p.getPass());
		} else if (p.getUpdateTypeID() == 2) {
			userProfile.setEmail(p.getEmail());
		} else {
			userProfile.clone(p);
		}

	}

	/**
	 * Matches the sender ignoring case and removes through the iterator, so the list can shrink
	 * while it is walked.
	 */
	public static void removeMessagesFrom(String name) {
		for (Iterator iter = messages.iterator(); iter.hasNext();) {
			Message m = (Message) iter.next();
			if (m.getUserName().equalsIgnoreCase(name))
				iter.remove();
		}

	}

	/**
	 * Drops the message when the friends-only preference is set and the sender is not a permanent
	 * buddy; otherwise stores it as unread unless a message with the same id is already present,
	 * so a repeated delivery is kept once.
	 */
	public static void addIncomingMessage(String senderName, String text, Date timestamp, int id) {
		boolean noStranger = Preferences.getBoolean(instance, "cupid.chat.friends", false);
		Buddy b = smartFox.getBuddyManager().getBuddyByName(senderName);
		if (noStranger && (b == null || b.isTemp()))
			return;
		boolean exist = false;
		for (Iterator i = messages.iterator(); i.hasNext();) {
			Message m = (Message) i.next();
			if (m.getId() == id) {
				exist = true;
				break;
			}
		}
		if (!exist) {
			Message m = new Message();
			m.setId(id);
			m.setCategory(1);
			m.setMessage(text);
			m.setUserName(senderName);
			m.setSendTime(timestamp);
			m.setRead(false);
			m.setTotal(1);
			messages.add(m);
		}

	}

	public static void putMessagesFor(String name, List msgs) {
		messagesByUser.put(name, msgs);
	}

	public static void addBuddy(Buddy buddy) {

		// Skips null, a buddy already in the list by equals, and the user's own name; currentUser
		// must be set, because its name is read here.
		if (buddy != null && !buddyList.contains(buddy) && !buddy.getName().equals(ChatApplication.currentUser.getName()))
			buddyList.add(buddy);
	}

	/**
	 * Temporary buddies are dropped when friends-only is set; every other call appends a new
	 * message with no id check, stored as read only when it comes from the buddy whose chat is
	 * open.
	 */
	public static void addBuddyMessage(Buddy buddy, String message) {

		boolean noStranger = Preferences.getBoolean(instance, "cupid.chat.friends", false);

		if (buddy.isTemp() && noStranger)
			return;

		String buddyName = buddy.getName();
		Message m = new Message();
		m.setMessage(message);
		m.setUserName(buddyName);
		m.setSendTime(new Date());
		if (buddy.equals(currentChatBuddy))
			m.setRead(true);
		else
			m.setRead(false);
		m.setTotal(1);
		messages.add(m);

	}

	public static void addRoom(Room room) {
		if (!rooms.contains(room))
			rooms.add(room);
	}

	public static void addUser(User user) {
		// Skips users already listed and the current user.
		if (!userList.contains(user) && !user.equals(currentUser))
			userList.add(user);
	}

	/**
	 * Always appends an unread message stamped with the current time, with no friends-only filter.
	 */
	public static void addUserMessage(User user, String message) {

		String name = user.getName();
		Message m = new Message();
		m.setMessage(message);
		m.setUserName(name);
		m.setSendTime(new Date());
		m.setRead(false);
		m.setTotal(1);
		messages.add(m);

	}

	public static void logout(boolean resetPasswd) {
		smartFox.send(new LogoutRequest());
		smartFox.disconnect();

		String lastName = getLoginName();
		// Credentials are saved only when a login name is known; with resetPasswd an empty
		// password is stored instead of the current one.
		if (lastName != null && lastName.length() > 0) {
			Preferences.putString("LastLoginName", getLoginName());
			if (resetPasswd)
				Preferences.putString("LastLoginPass", "");
			else
				Preferences.putString("LastLoginPass", getLoginPassword());
		}

		// Empties the session so the next login starts clean; after this currentUser is null, so
		// addBuddy needs a new login first.
		messagesByUser.clear();
		messages.clear();
		latestMessages.clear();
		userList.clear();
		buddyList.clear();
		onlineBuddies.clear();
		currentChatBuddy = null;
		rooms.clear();
		avatarBitmap = null;
		userProfile.clear();
		currentUser = null;

	}

	public static ChatApplication getInstance() {
		return instance;
	}

	/**
	 * Creates and stores an empty list on the first call for a name, then sorts the stored list in
	 * place by MessageTimeComparator; callers get that same list, so their changes persist. Keys
	 * match exactly, unlike the case-insensitive lookups on messages.
	 */
	public static List getSortedMessages(String userName) {

		List ml;

		if (messagesByUser.containsKey(userName)) {
			ml = (List) messagesByUser.get(userName);
		} else {
			ml = new ArrayList();
			messagesByUser.put(userName, ml);
		}
		Collections.sort(ml, new MessageTimeComparator());

		return ml;
	}

	/**
	 * Appends without checking for an existing profile of the same user.
	 */
	public static synchronized void addCachedProfile(UserProfile p) {
		cachedProfiles.add(p);

	}

	public static void setCurrentChatBuddy(Buddy b) {
		currentChatBuddy = b;
	}

	public static void setAlertsEnabled(boolean b) {
		alertsEnabled = b;
	}

	public static SmartFox getSmartFox() {
		// A client made here lacks the BlueBox setting, and registerEventListeners then keeps it
		// as is.
		if (smartFox == null) {
			smartFox = new SmartFox(false);
		}

		return smartFox;
	}

	public static void setLoginName(String s) {
		loginName = s;
	}

	/**
	 * Rebuilds one entry per sender, newest first, writing unread counts into the stored messages.
	 * Example: messages A1 unread, A2 unread, A3 read give A3 total 0, then A2 raises it to 1 and
	 * A1 to 2, so the summary holds A3 with total 2.
	 */
	public static List getLatestMessages() {
		// Clears the shared list, so a list returned by an earlier call changes too.
		latestMessages.clear();
		LogUtil.info("ChatApplication", "message total is: " + messages.size());

		for (int i = messages.size() - 1; i >= 0; i--) {
			Message m = (Message) messages.get(i);
			// Every call resets each stored total to 0 for read or 1 for unread before counting.
			if (m.isRead())
				m.setTotal(0);
			else
				m.setTotal(1);

			String tmpName = m.getUserName();
			boolean exist = false;

			for (int j = 0; j < latestMessages.size(); j++) {
				Message m2 = (Message) latestMessages.get(j);
				String user = m2.getUserName();
				if (tmpName.equalsIgnoreCase(user)) {
					// Only an unread older message adds to the kept entry's count.
					if (!m.isRead())
						m2.setTotal(m2.getTotal() + 1);
					exist = true;
				}
			}

			// Messages whose sender is the login name never appear in the summary.
			if (!exist && !tmpName.equalsIgnoreCase(loginName) && m.getTotal() > -1)
				latestMessages.add(m);

		}

		return latestMessages;
	}

	public static void setLoginPassword(String pass) {
		loginPassword = pass;
	}

	/**
	 * Checks the profile cache by user name ignoring case; on a miss it fetches the profile over
	 * HTTP with the session token, blocking until the reply arrives, caches it, and returns an
	 * empty string when parsing yields null.
	 */
	public static String getProfileUrl(String userName) {

		int count = cachedProfiles.size();

		for (int i = 0; i < count; i++) {
			UserProfile p = (UserProfile) cachedProfiles.get(i);
			if (p.getUserName().equalsIgnoreCase(userName))
				return p.getFullUrl();
		}

		// otherwise fetch it from the server.

		String url = "http://app.chatservice.example:8000/api/user/" + encodePathSegment(userName) + ".json?authtoken="
				+ smartFox.getSessionToken();

		String profileJson = HttpUtil.getContent(url);
		UserProfile profile = ProfileParser.parseProfile(profileJson);
		if (profile != null) {
			addCachedProfile(profile);
			return profile.getFullUrl();
		}

		return "";
	}

	/**
	 * URLEncoder turns a space into '+', form style; replacing it gives path encoding, so "john
	 * smith" becomes "john%20smith". UTF-8 is always supported, so the catch only turns the
	 * checked exception into an unchecked one.
	 */
	private static String encodePathSegment(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public static void markAllMessagesRead() {
		for (Iterator iter = messages.iterator(); iter.hasNext();) {
			Message m = (Message) iter.next();
			m.setRead(true);
		}
	}

	public static void clearMessages() {
		messages.clear();
	}

	public static void setSearchKeyword(String keyword) {
		// Null or one-character keywords are ignored and the previous keyword stays.
		if (keyword != null && keyword.length() >= 2)
			searchKeyword = keyword;
	}

	public static List getOnlineBuddies() {
		// Sends the init request but does not wait for its reply before reading the online buddies
		// below.
		if (!smartFox.getBuddyManager().isInited())
			smartFox.send(new InitBuddyListRequest());

		onlineBuddies = smartFox.getBuddyManager().getOnlineBuddies();

		// Temporary and blocked buddies are removed through the iterator from the list the buddy
		// manager returned.
		for (Iterator iter = onlineBuddies.iterator(); iter.hasNext();) {
			Buddy b = (Buddy) iter.next();
			if (b.isTemp() || b.isBlocked())
				iter.remove();
		}
		return onlineBuddies;
	}

	public static void refreshUserVariables() {
		LogUtil.info("ChatApplication", "get user varialbs !");

		// Does nothing until currentUser is set; the portrait is set only when the "profile" user
		// variable exists.
		if (currentUser != null) {
			userProfile.setUserName(loginName);
			userProfile.setPass(loginPassword);

			UserVariable profileVar = currentUser.getVariable("profile");
			if (profileVar != null) { // avoid null pointer
				userProfile.setPortrait(profileVar.getStringValue(),
						"http://static.chatservice.example:8080/profile/upload/");
				LogUtil.info("ChatApplication", "get user varialbs :!" + profileVar.getStringValue());
			} else {
				LogUtil.info("ChatApplication", "get user varialbs : NULL ");

			}
		}

	}

	public static String getCurrentUserName() {
		if (currentUser != null)
			return currentUser.getName();
		return "";
	}

	public static String getLoginName() {
		// Returns an empty string instead of null, so callers such as logout can call length()
		// directly.
		if (loginName == null)
			return "";

		return loginName;

	}

	public static String getLoginPassword() {
		if (loginPassword == null)
			return "";

		return loginPassword;

	}

	/**
	 * Goes through getLatestMessages, which also resets the stored totals, and is true only when
	 * alerts are enabled and some sender has a positive unread count.
	 */
	public static boolean hasUnreadMessages() {

		List msgs = getLatestMessages();
		boolean b = false;
		if (msgs != null) {
			for (Iterator i = msgs.iterator(); i.hasNext();) {
				Message m = (Message) i.next();
				if (m.getTotal() > 0) {
					b = true;
					break;
				}
			}
		}

		return (alertsEnabled && b);
	}

	public static String getSearchKeyword() {
		if (searchKeyword == null)
			return "";

		return searchKeyword;

	}

	/**
	 * globalListener must exist before this runs, as onCreate ensures; every event type goes to
	 * that one listener.
	 */
	private void registerEventListeners() {

		if (smartFox == null) {
			smartFox = new SmartFox(false);
			smartFox.setUseBlueBox(false);
		}

		smartFox.addEventListener("roomJoin", globalListener);
		smartFox.addEventListener("userEnterRoom", globalListener);
		smartFox.addEventListener("userExitRoom", globalListener);
		smartFox.addEventListener("userVariablesUpdate", globalListener);
		smartFox.addEventListener("moderatorMessage", globalListener);
		smartFox.addEventListener("extensionResponse", globalListener);

		smartFox.addEventListener("buddyAdd", globalListener);
		smartFox.addEventListener("buddyBlock", globalListener);
		smartFox.addEventListener("buddyRemove", globalListener);
		smartFox.addEventListener("buddyError", globalListener);
		smartFox.addEventListener("buddyListInit", globalListener);

		smartFox.addEventListener("buddyOnlineStateChange", globalListener);
		smartFox.addEventListener("buddyMessage", globalListener);
		smartFox.addEventListener("buddyVariablesUpdate", globalListener);
		smartFox.addEventListener("privateMessage", globalListener);
		smartFox.addEventListener("connectionLost", globalListener);

		if (pendingEvents == null)
			pendingEvents = new ArrayList();

	}

	public Activity getCurrentActivity() {
		return currentActivity;
	}

	public void setCurrentActivity(Activity currentActivity) {
		this.currentActivity = currentActivity;
	}

	public static void exitApp() {
		// Finishes tracked activities, logs out keeping the saved password, then ends the process.
		finishActivities();
		logout(false);
		System.exit(0);
	}

	public static void finishActivities() {
		// Calls finish on each tracked activity but leaves activeActivities itself unchanged.
		for (Iterator i = activeActivities.iterator(); i.hasNext();) {
			((Activity) i.next()).finish();
		}

	}

	/* Global variables */

	public static ImageLoader imageLoader;
	public static ComponentName launcherComponent;

	public static List activeActivities = new ArrayList();

	private Activity currentActivity;

	public static boolean notificationsEnabled = true;
	public static boolean soundEnabled = true;
	public static String searchKeyword = "";
	/**
	 * All received messages in arrival order; getLatestMessages walks it from the end.
	 */
	public static List messages = new ArrayList();
	/**
	 * Holds the same Message objects as messages, so totals written here show up there.
	 */
	public static List latestMessages = new ArrayList();
	public static List userList = new ArrayList();
	public static List buddyList = new ArrayList();
	public static List onlineBuddies = new ArrayList();
	public static List pendingEvents = new ArrayList();
	public static boolean autoLoginEnabled = false;
	public static boolean loggedIn = false;

	/**
	 * Stays false until setAlertsEnabled(true), and until then hasUnreadMessages always returns
	 * false.
	 */
	private static boolean alertsEnabled = false;

	public static User currentUser = null;

	public static Buddy currentChatBuddy = null;

	public static String loginName = "";
	public static String loginPassword = "";
	public static boolean reconnecting = false;

	private static Bitmap avatarBitmap;

	public static List rooms = new ArrayList();
	public static HashMap roomsByName = new HashMap();

	public static HashMap buddiesByName = new HashMap();
	public static HashMap usersByName = new HashMap();
	public static HashMap messagesByUser = new HashMap();

	public static UserProfile userProfile = new UserProfile("http://static.chatservice.example:8080/profile/upload/");

	public static UserInfo userInfo = new UserInfo();

	public static int pendingRequestCount = 0;
	public static int lastUpdateTime = 0;
	public static int lastSyncTime = 0;

	/**
	 * logout does not clear it, so cached profiles carry over to the next login.
	 */
	public static List cachedProfiles = new ArrayList();

	public static boolean profileLoaded = false;

	/**
	 * Set in onCreate; getInstance returns null before that.
	 */
	private static ChatApplication instance;

	public static SmartFox smartFox;
	public static String defaultRoom;
	public static GlobalEventListener globalListener;

	@Override
	public void onCreate() {
		super.onCreate();
		// Must come before anything loads AppConfig, whose static initializer calls getInstance.
		instance = this;
		registerActivityLifecycleCallbacks(new ActivityTracker());
		globalListener = new GlobalEventListener();
		registerEventListeners();

		imageLoader = new ImageLoader(getApplicationContext(), "gartavia");
		imageLoader.setDefaultImage(R.drawable.a_default_profile_70, 70);

		// From AppConfig: 500 MiB and 10 MiB limits, and a 1 MiB minimum size.
		imageLoader.setCacheLimits(AppConfig.maxCacheBytes, AppConfig.thumbnailCacheBytes);
		imageLoader.setMinCacheSize(AppConfig.smallCacheBytes);
		defaultRoom = AppConfig.getDefaultRoomName();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();

		// Removes the same sixteen event types that registerEventListeners adds; keep the two
		// lists in step when adding an event.
		if (smartFox != null) {
			smartFox.removeEventListener("roomJoin", globalListener);
			smartFox.removeEventListener("userEnterRoom", globalListener);
			smartFox.removeEventListener("userExitRoom", globalListener);
			smartFox.removeEventListener("userVariablesUpdate", globalListener);
			smartFox.removeEventListener("moderatorMessage", globalListener);
			smartFox.removeEventListener("extensionResponse", globalListener);

			smartFox.removeEventListener("buddyAdd", globalListener);
			smartFox.removeEventListener("buddyError", globalListener);
			smartFox.removeEventListener("buddyRemove", globalListener);
			smartFox.removeEventListener("buddyListInit", globalListener);

			smartFox.removeEventListener("buddyOnlineStateChange", globalListener);
			smartFox.removeEventListener("buddyMessage", globalListener);
			smartFox.removeEventListener("buddyVariablesUpdate", globalListener);
			smartFox.removeEventListener("privateMessage", globalListener);
			smartFox.removeEventListener("connectionLost", globalListener);
			smartFox.removeEventListener("buddyBlock", globalListener);

		}
	}

}
