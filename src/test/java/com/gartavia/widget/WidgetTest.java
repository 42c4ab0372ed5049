/*
 * Exercises the widget adapters and the DialogHelper dialogs directly, with a resumed HomeActivity
 * as their context. Adapters are asked for rows with a null convertView and parent, and the rows
 * are read back through TestSupport.texts or view ids. Dialog callbacks append to picked through
 * callback, so each test checks both what a dialog shows and what it hands on. click() idles the
 * main looper after each button so that posted dismissals and results have run.
 */
package com.gartavia.widget;

import static com.gartavia.TestSupport.texts;
import static com.gartavia.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.chatservice.ChatServiceStub;
import com.gartavia.ChatActivity;
import com.gartavia.ChatApplication;
import com.gartavia.HomeActivity;
import com.gartavia.TestSupport;
import com.strangerchat.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sfs2x.client.entities.Room;
import sfs2x.client.entities.Buddy;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
	private Activity home;
	/**
	 * Collects every value handed to callback, in order. JUnit makes a new instance for each test,
	 * so every test starts with an empty list.
	 */
	private final List<String> picked = new ArrayList<>();
	private final OnValueSelectedListener callback = picked::add;

	@Before
	public void setUp() {
		TestSupport.login();
		// Built after login() so the activity starts from the reset session.
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
	}

	@Test
	public void friendsListShowsFriendsOrBlockedFriendsAndItsMessageIconOpensTheChat() throws Exception {
		ChatServiceStub chatService = TestSupport.chatService();
		// pam and quin differ only in the second Buddy argument, and rob differs from pam only in
		// the third. The adapter hides rob until setShowBlocked(true), which then leaves only him.
		Buddy pam = new Buddy("pam", true, false, false);
		Buddy quin = new Buddy("quin", false, false, false);
		Buddy rob = new Buddy("rob", true, true, false);
		BuddyListAdapter adapter = new BuddyListAdapter(home, Arrays.asList(pam, quin, rob));
		assertEquals(2, adapter.getCount());
		View row = adapter.getView(0, null, null);
		TextView name = (TextView) row.findViewById(R.id.buddylist_tv_message_sender);
		assertEquals("pam", name.getText().toString());
		// pam's row has a left compound drawable and quin's has none, the only visible effect the
		// second argument has here.
		assertNotNull(name.getCompoundDrawables()[0]);
		TextView offline = (TextView) adapter.getView(1, null, null).findViewById(R.id.buddylist_tv_message_sender);
		assertNull(offline.getCompoundDrawables()[0]);
		// Building pam's row looks up pam's profile in the background; the wait confirms the
		// request was made.
		waitFor(() -> chatService.getRequests().contains("/api/user/pam.json"));

		row.findViewById(R.id.buddylist_imageview_message_email).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("pam", intent.getStringExtra("userName"));

		adapter.setShowBlocked(true);
		assertEquals(1, adapter.getCount());
		assertEquals(rob, adapter.getItem(0));
	}

	@Test
	public void roomListGroupsRoomsByUsersWithMatchingRoomsFirst() {
		// Only rooms whose name contains the keyword, ignoring case, are pulled ahead. Music Club
		// comes before Lounge although it was added after it with the same 4 users.
		ChatApplication.setSearchKeyword("music");
		RoomListAdapter adapter = new RoomListAdapter(home);
		Room chatter = new Room("Chatter", "Teens", 5);
		adapter.addRoom(new Room("Lounge", "Hobby", 4));
		adapter.addRoom(new Room("Music Club", "Hobby", 4));
		adapter.addRoom(chatter);
		adapter.addRoom(new Room("Talk", "Teens", 9));
		// Group headers show the sum of their rooms' counts: Teens 5 + 9 = 14 is listed before
		// Hobby 4 + 4 = 8. Within Teens, Talk (9) comes before Chatter (5) although it was added
		// later.
		assertEquals("Teens (14)", groupText(adapter, 0));
		assertEquals("Hobby (8)", groupText(adapter, 1));
		assertEquals("Talk (9)", roomText(adapter, 0, 0));
		assertEquals("Music Club (4)", roomText(adapter, 1, 0));
		assertEquals("Lounge (4)", roomText(adapter, 1, 1));

		adapter.removeRoom(chatter);
		// Removing Chatter leaves one room in group 0.
		assertEquals(1, adapter.getChildrenCount(0));
	}

	private String groupText(RoomListAdapter adapter, int group) {
		return texts(adapter.getGroupView(group, true, null, null)).get(0);
	}

	private String roomText(RoomListAdapter adapter, int group, int room) {
		return texts(adapter.getChildView(group, room, false, null, null)).get(0);
	}

	@Test
	public void reportReasonsListOneRowEach() {
		ReportReasonAdapter adapter = new ReportReasonAdapter(home, Arrays.asList("Spam", "Abuse"));
		assertEquals(2, adapter.getCount());
		assertEquals(Arrays.asList("Abuse"), texts(adapter.getView(1, null, null)));
	}

	@Test
	public void smileyPickerShowsTheCodePickedAndHandsItOn() {
		DialogHelper.showSmileyPicker(home, callback);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		GridView grid = (GridView) shadowOf(dialog).getView();
		// The grid holds three smileys. Clicking position 1 toasts its code, hands the code to the
		// callback and dismisses the dialog.
		assertEquals(3, grid.getAdapter().getCount());
		grid.performItemClick(null, 1, 1);
		assertEquals(":(", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList(":("), picked);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void birthdatePickerHandsOnTheDateFrom13YearsAndAlertsBelow() {
		// A birthdate exactly 13 years before today is accepted. One day later is refused with an
		// alert and no value.
		Calendar born = Calendar.getInstance();
		born.add(Calendar.YEAR, -13);
		int year = born.get(Calendar.YEAR), month = born.get(Calendar.MONTH), day = born.get(Calendar.DAY_OF_MONTH);
		pickBirthdate(year, month, day);
		// Calendar months count from 0, so the handed-on text adds 1 and pads nothing: Calendar
		// month 2 and day 5 give year + "-3-5".
		assertEquals(Arrays.asList(year + "-" + (month + 1) + "-" + day), picked);
		born.add(Calendar.DAY_OF_MONTH, 1);
		pickBirthdate(born.get(Calendar.YEAR), born.get(Calendar.MONTH), born.get(Calendar.DAY_OF_MONTH));
		assertEquals(1, picked.size());
		assertEquals("You must be 13+ to register!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	private void pickBirthdate(int year, int month, int day) {
		DialogHelper.showBirthdatePicker(home, callback);
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateDate(year, month, day);
		click(dialog, DialogInterface.BUTTON_POSITIVE);
	}

	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Idling lets the dismissal and anything the click posted run before the test checks them.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void alertClosesAndConfirmGoesBackToTheStartScreen() {
		DialogHelper.showAlert(home, "Oops", "Try again");
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Try again", shadowOf(alert).getMessage().toString());
		click(alert, DialogInterface.BUTTON_POSITIVE);
		assertFalse(alert.isShowing());

		DialogHelper.showConfirm(home, "Leave", "Back to start?");
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		// The negative button of showConfirm starts nothing, while the positive button starts
		// HomeActivity from the current screen.
		assertNull(shadowOf(home).getNextStartedActivity());
		DialogHelper.showConfirm(home, "Leave", "Back to start?");
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(HomeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}
}
