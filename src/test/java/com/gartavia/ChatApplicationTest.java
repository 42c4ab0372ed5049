/*
 * Robolectric tests of ChatApplication's shared state, driven through TestSupport. setUp logs in;
 * push fires a named server event with key/value arguments; waitFor polls a condition; logged
 * counts log lines; texts gathers view texts; running checks for a live thread. Server events are
 * handled on threads of their own, so their effects are awaited with waitFor, while direct
 * ChatApplication calls are checked at once. The logged-in user is "me".
 */
package com.gartavia;

import static com.gartavia.TestSupport.logged;
import static com.gartavia.TestSupport.push;
import static com.gartavia.TestSupport.running;
import static com.gartavia.TestSupport.texts;
import static com.gartavia.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.chatservice.ChatServiceStub;
import com.gartavia.iab.BillingHelper;
import com.gartavia.util.ProfileParser;
import com.openkava.chat.model.Message;
import com.openkava.chat.model.UserInfo;
import com.openkava.chat.model.UserProfile;
import com.smartfoxserver.v2.entities.data.SFSObject;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sfs2x.client.entities.Buddy;
import sfs2x.client.entities.User;
import sfs2x.client.entities.managers.BuddyManager;
import sfs2x.client.entities.variables.BuddyVariable;
import sfs2x.client.entities.variables.UserVariable;

@RunWith(RobolectricTestRunner.class)
public class ChatApplicationTest {
	private static final String BASE = "http://static.chatservice.example:8080/profile/upload/";
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * Taken from the shared SmartFox client, so buddies added here are seen by ChatApplication.
	 */
	private final BuddyManager buddies = ChatApplication.getSmartFox().getBuddyManager();

	@Before
	public void setUp() {
		TestSupport.login();
	}

	@Test
	public void startOpensTheLauncherScreenOfTheManifest() {
		// The manifest's launcher intent must name HomeActivity. setup drives it through create,
		// start and resume so that both group headers show.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(HomeActivity.class.getName(), launch.getComponent().getClassName());
		Activity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
		assertTrue(texts(home.getWindow().getDecorView()).containsAll(Arrays.asList("Messages", "Friends Online")));
		assertTrue(app instanceof ChatApplication);
		assertTrue(ChatApplication.imageLoader != null);
		assertEquals("Lobby", ChatApplication.defaultRoom);
	}

	@Test
	public void privateMessageIsKeptUnreadUnderItsSender() throws Exception {
		// Two messages from bob give one sender in userList and one summary, which holds the newer
		// text and total 2.
		User bob = new User("bob");
		push("privateMessage", "sender", bob, "message", "hi");
		// Each push is awaited before the next one, so the two events are handled in order and
		// "there" is the newer message.
		waitFor(() -> ChatApplication.messages.size() == 1);
		push("privateMessage", "sender", bob, "message", "there");
		waitFor(() -> ChatApplication.messages.size() == 2);
		assertEquals(Arrays.asList(bob), ChatApplication.userList);
		Message latest = (Message) ChatApplication.getLatestMessages().get(0);
		assertEquals("there", latest.getMessage());
		assertEquals(2, latest.getTotal());
		// Each event's handler thread ends once the event is handled.
		waitFor(() -> !running(SfsEventHandler.class.getName()));
	}

	@Test
	public void buddyMessageIsReadWhenThatChatIsOpen() throws Exception {
		Buddy carl = new Buddy("carl", true, false, false);
		buddies.addBuddy(carl);
		// Opening carl's chat makes carl the current chat buddy in onResume, so his incoming
		// message is stored as read.
		Robolectric.buildActivity(ChatActivity.class, new Intent(app, ChatActivity.class).putExtra("userName", "carl")).setup();
		push("buddyMessage", "isItMe", false, "buddy", carl, "message", "yo");
		waitFor(() -> ChatApplication.buddyList.contains(carl));
		assertTrue(((Message) ChatApplication.messages.get(0)).isRead());
	}

	@Test
	public void friendsOnlyDropsTemporaryBuddiesAndOfflineMessagesAreKeptOncePerId() throws Exception {
		Buddy tina = new Buddy("tina", true, false, true);
		buddies.addBuddy(tina);
		// The last argument is the offline message's id. A second message with id 7 is dropped, so
		// only "first" stays.
		ChatApplication.addIncomingMessage("tina", "first", new Date(), 7);
		ChatApplication.addIncomingMessage("tina", "again", new Date(), 7);
		assertEquals(1, ChatApplication.messages.size());

		ChatApplication.clearMessages();
		// With the friends-only preference on, three messages are all kept out: one from a
		// temporary buddy, an offline one from tina and one from an unknown sender.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("cupid.chat.friends", true).commit();
		push("buddyMessage", "isItMe", false, "buddy", tina, "message", "psst");
		ChatApplication.addIncomingMessage("tina", "offline", new Date(), 8);
		ChatApplication.addIncomingMessage("nobody", "offline", new Date(), 9);
		waitFor(() -> ChatApplication.buddyList.contains(tina));
		assertTrue(ChatApplication.messages.isEmpty());
	}

	@Test
	public void conversationSummariesCountUnreadPerSenderAndLeaveOutOwnName() {
		// Times run from 1000 to 4000 ms. dan's newest message is "three" with total 2 and eve's
		// summary follows. "me" is the logged-in user's own name, so it is left out.
		ChatApplication.addIncomingMessage("dan", "one", new Date(1000), 1);
		ChatApplication.addIncomingMessage("eve", "two", new Date(2000), 2);
		ChatApplication.addIncomingMessage("dan", "three", new Date(3000), 3);
		ChatApplication.addIncomingMessage("me", "mine", new Date(4000), 4);
		List latest = ChatApplication.getLatestMessages();
		assertEquals(2, latest.size());
		assertEquals("three", ((Message) latest.get(0)).getMessage());
		assertEquals(2, ((Message) latest.get(0)).getTotal());
		assertEquals("eve", ((Message) latest.get(1)).getUserName());
		// Unread messages exist, yet hasUnreadMessages stays false until alerts are enabled.
		assertFalse(ChatApplication.hasUnreadMessages());
		ChatApplication.setAlertsEnabled(true);
		assertTrue(ChatApplication.hasUnreadMessages());

		ChatApplication.markAllMessagesRead();
		assertFalse(ChatApplication.hasUnreadMessages());
		// Removal ignores case: "DAN" takes both of dan's messages and leaves eve's and the own
		// one, 2 of 4.
		ChatApplication.removeMessagesFrom("DAN");
		assertEquals(2, ChatApplication.messages.size());
		ChatApplication.clearMessages();
		assertTrue(ChatApplication.getLatestMessages().isEmpty());
	}

	@Test
	public void onlineFriendsInitTheBuddyListAndLeaveOutTemporaryAndBlockedBuddies() {
		// fay alone is online, not blocked and not temporary. gus, hal and ida each differ from
		// her in one constructor flag.
		Buddy fay = new Buddy("fay", true, false, false);
		Buddy gus = new Buddy("gus", true, false, true);
		Buddy hal = new Buddy("hal", true, true, false);
		Buddy ida = new Buddy("ida", false, false, false);
		for (Buddy b : Arrays.asList(fay, gus, hal, ida))
			buddies.addBuddy(b);
		// Marking the manager uninitialized shows that getOnlineBuddies initializes it.
		buddies.setInited(false);
		List online = ChatApplication.getOnlineBuddies();
		assertTrue(buddies.isInited());
		assertTrue(online.contains(fay));
		assertFalse(online.contains(gus) || online.contains(hal) || online.contains(ida));
	}

	@Test
	public void ownProfileFollowsUserVariablesAndEachUpdateType() throws Exception {
		// A "profile" user variable sets the own portrait, resolved against BASE.
		ChatApplication.currentUser.setVariable(new UserVariable("profile", "me.png"));
		push("userVariablesUpdate");
		waitFor(() -> ChatApplication.userProfile.getFullUrl().equals(BASE + "me.png"));

		SFSObject params = new SFSObject();
		// In a profile.get response, the pass sent ends up as the MD5 while the login password
		// stays unchanged, and the email is taken over.
		params.putClass("userprofile", profile(100, "md5", "me@example.com"));
		push("extensionResponse", "cmd", "profile.get", "params", params);
		waitFor(() -> "md5".equals(ChatApplication.userProfile.getPassMD5()));
		assertEquals("secret", ChatApplication.userProfile.getPass());
		assertEquals("me@example.com", ChatApplication.userProfile.getEmail());

		// Update type 1 changes only the password, type 2 only the email, and type 3 both, also
		// clearing the MD5.
		ChatApplication.updateUserProfile(profile(1, "newpass", "ignored@example.com"));
		assertEquals("newpass", ChatApplication.userProfile.getPass());
		assertEquals("me@example.com", ChatApplication.userProfile.getEmail());
		ChatApplication.updateUserProfile(profile(2, "ignored", "new@example.com"));
		assertEquals("newpass", ChatApplication.userProfile.getPass());
		assertEquals("new@example.com", ChatApplication.userProfile.getEmail());
		ChatApplication.updateUserProfile(profile(3, "plain", "other@example.com"));
		assertEquals("plain", ChatApplication.userProfile.getPass());
		assertNull(ChatApplication.userProfile.getPassMD5());
		assertEquals("other@example.com", ChatApplication.userProfile.getEmail());
	}

	private static UserProfile profile(int updateType, String pass, String email) {
		UserProfile p = new UserProfile(BASE);
		p.setUserName("me");
		p.setPass(pass);
		p.setEmail(email);
		p.setUpdateTypeID(updateType);
		return p;
	}

	@Test
	public void purchasesFollowUserInfoAndTheUnlimitedMessagePurchaseIsVerified() throws Exception {
		ChatServiceStub chatService = TestSupport.chatService();
		// The buy array lists the no-ads and unlimited-message purchases. Verifying the
		// unlimited-message purchase ends with its flag cleared, while no-ads stays set and turns
		// ads off.
		pushUserInfo("me", ",\"buy\":[" + purchase("1_no_ads") + "," + purchase(BillingHelper.PUSM) + "]");
		waitFor(() -> chatService.getRequests().contains(ChatServiceStub.VERIFY_PATH) && !BillingHelper.unlimitedMessagePurchased);
		assertTrue(BillingHelper.noAdsPurchased);
		assertFalse(AppConfig.isAdsEnabled());
		assertEquals("me", ChatApplication.userInfo.getUserName());
	}

	@Test
	public void userInfoOfAnotherUserChangesNothingAndNoBuyArrayClearsPurchases() throws Exception {
		BillingHelper.setNoAdsPurchased(true);
		// User info for another name is logged as a success but leaves the purchase flags and the
		// stored user info alone.
		pushUserInfo("zed", ",\"buy\":[]");
		waitFor(() -> logged("userinfo.get :success") == 1);
		assertTrue(BillingHelper.noAdsPurchased);
		assertFalse("zed".equals(ChatApplication.userInfo.getUserName()));

		// The own user info with no buy array resets the no-ads flag, so ads come back.
		pushUserInfo("me", "");
		waitFor(() -> logged("userinfo.get :success") == 2);
		assertFalse(BillingHelper.noAdsPurchased);
		assertTrue(AppConfig.isAdsEnabled());
	}

	@Test
	public void verificationKeepsTheUnlimitedMessagePurchaseOnlyWhenConfirmed() throws Exception {
		ChatServiceStub chatService = TestSupport.chatService();
		String[] purchase = { "com.strangerchat", BillingHelper.PUSM, "token" };
		// verifyPurchase runs synchronously, so the flag is checked right after each call: it is
		// kept when confirmed and cleared when refused.
		chatService.setPurchasesValid(true);
		BillingHelper.setUnlimitedMessagePurchased(true);
		ProfileParser.verifyPurchase(purchase);
		assertTrue(BillingHelper.unlimitedMessagePurchased);
		chatService.setPurchasesValid(false);
		ProfileParser.verifyPurchase(purchase);
		assertFalse(BillingHelper.unlimitedMessagePurchased);
	}

	private static String purchase(String productId) {
		return "{\"skutype\":\"inapp\",\"originjson\":{\"productId\":\"" + productId
				+ "\",\"packageName\":\"com.strangerchat\",\"purchaseToken\":\"token\"}}";
	}

	private static void pushUserInfo(String userName, String buy) {
		// buy is appended before the closing brace, so pushUserInfo("me", "") sends
		// {"username":"me"}.
		UserInfo info = new UserInfo();
		info.setUserName(userName);
		info.setJson("{\"username\":\"" + userName + "\"" + buy + "}");
		SFSObject params = new SFSObject();
		params.putClass("userinfo", info);
		push("extensionResponse", "cmd", "userinfo.get", "params", params);
	}

	@Test
	public void serverNoticesAreLogged() throws Exception {
		Buddy jan = new Buddy("jan", true, true, false);
		jan.setVariable(new BuddyVariable("mood", "sunny"));
		buddies.addBuddy(jan);
		SFSObject failed = new SFSObject();
		// success 0 makes both extension responses log their error notices.
		failed.putInt("success", 0);
		push("connectionLost", "reason", "kick");
		push("buddyAdd");
		push("buddyRemove");
		push("buddyBlock", "buddy", jan);
		push("buddyError", "errorMessage", "no such buddy");
		push("buddyOnlineStateChange", "isItMe", false, "buddy", jan);
		push("buddyVariablesUpdate", "isItMe", false, "buddy", jan, "changedVars", Arrays.asList("mood"));
		push("moderatorMessage", "sender", new User("mod"), "message", "behave");
		push("extensionResponse", "cmd", "profile.delete", "params", failed);
		push("extensionResponse", "cmd", "userinfo.update", "params", failed);
		push("roomJoin");
		push("userEnterRoom");
		push("userExitRoom");
		// Each pushed event should log its matching notice. Only each notice's presence is
		// checked, not the order.
		List<String> notices = Arrays.asList("You have been kicked by the moderator", "BUDDY_ADD", "BUDDY_REMOVE",
				"Buddy jan is now blocked", "no such buddy", "My buddy jan is nowonline", "mood-->sunny", "[mod]: behave",
				"profile.result :error", "userinfo.update :error", "ROOM_JOIN", "USER_ENTER_ROOM", "USER_EXIT_ROOM");
		waitFor(() -> notices.stream().allMatch(n -> logged(n) > 0));
	}

	@Test
	public void logoutRemembersTheLoginAndClearsTheSession() throws Exception {
		ChatApplication.addIncomingMessage("kai", "hi", new Date(), 1);
		Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// logout(false) keeps the last login name and password in preferences and ends the
		// session, clearing messages, the current user and the session token.
		ChatApplication.logout(false);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
		assertEquals("me", prefs.getString("LastLoginName", null));
		assertEquals("secret", prefs.getString("LastLoginPass", null));
		assertTrue(ChatApplication.messages.isEmpty());
		assertNull(ChatApplication.currentUser);
		assertNull(ChatApplication.smartFox.getSessionToken());
		// the second disconnection: login() logs out the session of earlier tests
		waitFor(() -> logged("A disconnection occurred :Manual") == 2);

		TestSupport.login();
		// logout(true) stores an empty password in place of the real one.
		ChatApplication.logout(true);
		assertEquals("", prefs.getString("LastLoginPass", null));
		// finishActivities finishes every activity still tracked, including the home screen built
		// above.
		ChatApplication.finishActivities();
		assertTrue(home.isFinishing());
	}
}
