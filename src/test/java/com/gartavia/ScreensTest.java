/*
 * Drives the app's screens under Robolectric against ChatServiceStub and SmartFox pushes, then
 * checks what they show and which activities they start. Each test starts from
 * TestSupport.login(), which clears the session, and from an emptied ChatServiceStub. It then
 * fills in profiles, messages or buddies before building the activity, because the screens read
 * that state while they are set up. Portraits load off the main thread, so image checks go through
 * waitFor, which idles the main looper until the condition holds, and then compare the centre
 * pixel with the default grey or the smiley yellow.
 */
package com.gartavia;

import static com.gartavia.TestSupport.push;
import static com.gartavia.TestSupport.row;
import static com.gartavia.TestSupport.running;
import static com.gartavia.TestSupport.texts;
import static com.gartavia.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.chatservice.ChatServiceStub;
import com.gartavia.widget.MessageUserListAdapter;
import com.openkava.chat.model.Message;
import com.smartfoxserver.v2.entities.data.SFSObject;
import com.strangerchat.R;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import sfs2x.client.entities.Buddy;
import sfs2x.client.entities.User;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	/**
	 * Prefix that getProfileUrl puts before the portrait file name taken from the profile JSON;
	 * serveProfile always names that file userName + ".png".
	 */
	private static final String BASE = "http://static.chatservice.example:8080/profile/upload/";
	/**
	 * Centre colour of a portrait view that keeps the default image, as the rows of users without
	 * a downloadable portrait show.
	 */
	private static final int DEFAULT_GREY = 0xFF9E9E9E;
	/**
	 * Centre colour of smiley_smile.png, which serveProfile serves as the portrait, so seeing it
	 * means a download reached the view.
	 */
	private static final int SMILEY_YELLOW = 0xFFFFC800;
	private ChatServiceStub chatService;

	@Before
	public void setUp() throws Exception {
		TestSupport.login();
		chatService = TestSupport.chatService();
	}

	/** Serves a profile for the user, with the smile placeholder as the portrait when withImage. */
	private void serveProfile(String userName, boolean withImage) throws Exception {
		// The profile JSON always names a portrait file, but the file is served only when
		// withImage. Without it the profile resolves and the image request gets a 404.
		chatService.put("/api/user/" + userName + ".json",
				("{\"username\":\"" + userName + "\",\"portrait\":\"" + userName + ".png\"}").getBytes("UTF-8"));
		if (withImage)
			chatService.put("/profile/upload/" + userName + ".png", Files.readAllBytes(Paths.get("src/main/res/drawable/smiley_smile.png")));
	}

	/**
	 * Reads the bitmap pixel at (35, 35). A drawable that is not a BitmapDrawable, or no drawable,
	 * gives 0, which matches neither colour, so a waitFor on it keeps polling.
	 */
	private static int centre(ImageView view) {
		if (!(view.getDrawable() instanceof BitmapDrawable))
			return 0;
		return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(35, 35);
	}

	@Test
	public void saveProfileResultShowsADialogOnTheCurrentScreen() throws Exception {
		// The activity is built before the push so that it is the current screen when the result
		// arrives; success 0 makes the result a failure.
		Robolectric.buildActivity(HomeActivity.class).setup();
		SFSObject params = new SFSObject();
		params.putInt("success", 0);
		push("extensionResponse", "cmd", "profile.result", "params", params);
		// The dialog may be posted to the main looper, so waitFor idles it until a dialog exists.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Save profile error", shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void portraitUrlComesFromTheProfileApiThenFromItsCache() throws Exception {
		serveProfile("jo", false);
		// The first lookup fetches /api/user/jo.json and builds the URL from its portrait field.
		assertEquals(BASE + "jo.png", ChatApplication.getProfileUrl("jo"));
		// Clearing the log leaves only the requests of the second lookup for the check below.
		chatService.getRequests().clear();
		// Upper-case JO is answered from the cache with no request, so cached lookups ignore case.
		assertEquals(BASE + "jo.png", ChatApplication.getProfileUrl("JO"));
		assertTrue(chatService.getRequests().isEmpty());
		// A 404 profile and a body that is not JSON both give an empty string rather than an
		// exception.
		assertEquals("", ChatApplication.getProfileUrl("nobody"));
		chatService.put("/api/user/garbled.json", "<html>".getBytes("UTF-8"));
		assertEquals("", ChatApplication.getProfileUrl("garbled"));
	}

	@Test
	public void homeRowsLoadPortraitsOrKeepTheDefaultImage() throws Exception {
		serveProfile("kim", true);
		serveProfile("lee", false);
		// Messages are added before the activity exists, so the home list builds a row for each of
		// the three senders.
		for (String name : Arrays.asList("kim", "lee", "nobody"))
			ChatApplication.addIncomingMessage(name, "hi", new Date(), name.hashCode());
		Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ExpandableListView list = (ExpandableListView) home.findViewById(R.id.home_list);
		ImageView kim = (ImageView) row(list, "kim").findViewById(R.id.messagelist_imageview_portrait);
		ImageView lee = (ImageView) row(list, "lee").findViewById(R.id.messagelist_imageview_portrait);
		ImageView nobody = (ImageView) row(list, "nobody").findViewById(R.id.messagelist_imageview_portrait);
		// kim's image downloads. nobody has no profile and keeps the default. lee's profile names
		// lee.png, which gets a 404. The test waits for lee's request rather than for a colour,
		// because lee's pixel is grey from the start.
		waitFor(() -> centre(kim) == SMILEY_YELLOW && centre(nobody) == DEFAULT_GREY
				&& chatService.getRequests().contains("/profile/upload/lee.png"));
		assertEquals(DEFAULT_GREY, centre(lee));
	}

	@Test
	public void recycledMessageRowKeepsThePortraitOfTheUserItNowShows() throws Exception {
		serveProfile("kim", true);
		serveProfile("lee", false);
		Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// The adapter is driven directly so that the same row view can be passed back as
		// convertView, as a list does when it recycles rows.
		MessageUserListAdapter adapter = new MessageUserListAdapter(home);
		adapter.initGroups();
		adapter.setMessages(Arrays.asList(message("kim"), message("lee")));
		View row = adapter.getChildView(0, 0, false, null, null);
		home.addContentView(row, new ViewGroup.LayoutParams(70, 70));
		ImageView portrait = (ImageView) row.findViewById(R.id.messagelist_imageview_portrait);
		waitFor(() -> centre(portrait) == SMILEY_YELLOW);
		// Emptying the profile cache sends kim's next lookup to the network again. The lookup of
		// lee that follows puts only lee back, so rebinding to lee needs no network wait.
		ChatApplication.cachedProfiles.clear();
		ChatApplication.getProfileUrl("lee");
		// Holding the lock of addCachedProfile keeps kim's profile, fetched again, on its way
		// until the row shows lee.
		synchronized (ChatApplication.class) {
			// The second call rebinds the same view to lee. Because lee's profile is cached, its
			// load goes straight to lee.png, and the wait below sees that request while kim's load
			// is still held back.
			adapter.getChildView(0, 0, false, row, null);
			adapter.getChildView(0, 1, false, row, null);
			waitFor(() -> chatService.getRequests().contains("/profile/upload/lee.png"));
		}
		// After the loader threads are gone and the main looper has run what they posted, kim's
		// late result has had its chance to land. The row must still show lee's default grey,
		// since lee.png was a 404.
		waitFor(() -> !running("com.gartavia.widget.PortraitLoaderTask"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(DEFAULT_GREY, centre(portrait));
	}

	private static Message message(String userName) {
		Message message = new Message();
		message.setUserName(userName);
		message.setMessage("hi");
		return message;
	}

	@Test
	public void homeListShowsMessagesAndOnlineFriendsAndOpensProfilesAndChats() throws Exception {
		// ola is added as an online buddy and ned's private message goes through the SmartFox
		// listeners before the screen is built, so the home list is filled from both sources.
		ChatApplication.getSmartFox().getBuddyManager().addBuddy(new Buddy("ola", true, false, false));
		push("privateMessage", "sender", new User("ned"), "message", "hello");
		waitFor(() -> ChatApplication.messages.size() == 1);
		Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ExpandableListView list = (ExpandableListView) home.findViewById(R.id.home_list);
		assertTrue(texts(list).containsAll(Arrays.asList("Messages", "ned", "hello", "1", "Friends Online", "ola", "Online")));

		// Clicking a message row's portrait opens the sender's profile, while clicking a friend
		// row opens a chat. assertOpened consumes each started intent in turn.
		row(list, "ned").findViewById(R.id.messagelist_imageview_portrait).performClick();
		assertOpened(home, ProfileActivity.class, "ned");
		View friend = row(list, "ola");
		list.performItemClick(friend, list.getPositionForView(friend), 0);
		assertOpened(home, ChatActivity.class, "ola");
	}

	private static void assertOpened(Activity from, Class screen, String userName) {
		// getNextStartedActivity removes the intent it returns, so successive calls check started
		// activities in order. With none started it is null and the next line throws.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		assertEquals(userName, intent.getStringExtra("userName"));
	}

	private static Activity open(Class<? extends Activity> screen, String userName) {
		// The user name travels in the "userName" extra, the same key that assertOpened checks on
		// the intents the screens start.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("userName", userName);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	@Test
	public void chatScreenShowsThatUsersMessagesInTimeOrder() {
		// The messages are added out of time order, with another sender's message in between. The
		// screen must therefore both filter to pia and sort by date: earlier (1000 ms) before
		// later (2000 ms), with max's omitted.
		ChatApplication.addIncomingMessage("pia", "later", new Date(2000), 1);
		ChatApplication.addIncomingMessage("max", "other", new Date(1500), 2);
		ChatApplication.addIncomingMessage("pia", "earlier", new Date(1000), 3);
		Activity chat = open(ChatActivity.class, "pia");
		assertEquals(Arrays.asList("pia", "pia", "earlier", "1", "pia", "later", "1"), texts(chat.findViewById(android.R.id.content)));
	}

	@Test
	public void conversationRowArrowOpensThatSendersChat() {
		ChatApplication.addIncomingMessage("uma", "hey", new Date(), 1);
		Activity chat = open(ChatActivity.class, "uma");
		ListView list = (ListView) chat.findViewById(R.id.chat_list);
		// The arrow of a conversation row starts ChatActivity again, for that row's sender.
		row(list, "hey").findViewById(R.id.messagelist_imageview_go).performClick();
		assertOpened(chat, ChatActivity.class, "uma");
	}

	@Test
	public void profileScreenShowsTheUsersNameAndPortrait() throws Exception {
		serveProfile("vic", true);
		Activity profile = open(ProfileActivity.class, "vic");
		// The name is the only text shown; the portrait then loads in the background.
		assertEquals(Arrays.asList("vic"), texts(profile.findViewById(android.R.id.content)));
		ImageView portrait = (ImageView) profile.findViewById(R.id.profile_portrait);
		waitFor(() -> centre(portrait) == SMILEY_YELLOW);
	}
}
