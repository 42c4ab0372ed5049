/*
 * Shared helpers for the Robolectric tests: one ChatServiceStub per JVM, a login reset, SmartFox
 * pushes played on the calling thread, and polling that idles the main looper. Tests call login()
 * and chatService() first, then push() or fill state, then waitFor() and the view-text helpers.
 */
package com.gartavia;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chatservice.ChatServiceStub;
import com.gartavia.iab.BillingHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowLog;

import sfs2x.client.core.BaseEvent;
import sfs2x.client.entities.User;

/** Starts the chat service stand-in once, plays server pushes and waits for their effects. */
public class TestSupport {
	/**
	 * Created on the first chatService() call and kept for the rest of the JVM, so its port and
	 * the proxy settings stay fixed.
	 */
	private static ChatServiceStub chatService;

	/** The chat service stand-in on 127.0.0.1, emptied, with the JVM's proxy settings pointing at it. */
	public static synchronized ChatServiceStub chatService() throws IOException {
		if (chatService == null) {
			chatService = new ChatServiceStub();
			// These JVM proxy properties send plain HTTP requests to the stub whatever host a URL
			// names; the stub then matches only the path.
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(chatService.getPort()));
		}
		chatService.clear();
		return chatService;
	}

	/** What a login leaves, for user "me", with the session's state of earlier tests cleared. */
	public static void login() {
		ChatApplication.logout(false);
		ChatApplication.cachedProfiles.clear();
		ChatApplication.setLoginName("me");
		ChatApplication.setLoginPassword("secret");
		ChatApplication.currentUser = new User("me");
		ChatApplication.setAlertsEnabled(false);
		ChatApplication.searchKeyword = "";
		BillingHelper.setUnlimitedMessagePurchased(false);
	}

	/** Plays a server push through the SmartFox client: type, then argument names and values. */
	public static void push(String type, Object... args) {
		Map<String, Object> arguments = new HashMap<>();
		// Names sit at even indexes and values at odd ones. For example, push("privateMessage",
		// "sender", user, "message", "hello") gives {sender=user, message=hello}. An odd number of
		// args throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < args.length; i += 2)
			arguments.put((String) args[i], args[i + 1]);
		ChatApplication.getSmartFox().dispatchEvent(new BaseEvent(type, arguments));
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		// The condition is tested before the first idle, so one that already holds returns at
		// once.
		while (!condition.call()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			// Idling runs tasks posted to the main thread, and the sleep gives background threads
			// time between checks.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/** How many log lines hold the text. */
	public static long logged(String text) {
		return ShadowLog.getLogs().stream().filter(l -> l.msg.contains(text)).count();
	}

	/** Whether some thread is running code of the class named. */
	public static boolean running(String className) {
		return Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
				.anyMatch(frame -> frame.getClassName().equals(className));
	}

	/** The texts that a view and its children show, in order. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<>();
		// Empty TextViews add nothing. Children follow their parent depth first, in child order.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			texts.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
		return texts;
	}

	/** The row of a list that shows the text. */
	public static View row(ViewGroup list, String text) {
		// Only direct children are searched, and the first match wins. A text must equal the
		// argument, not merely contain it.
		for (int i = 0; i < list.getChildCount(); i++)
			if (texts(list.getChildAt(i)).contains(text))
				return list.getChildAt(i);
		throw new AssertionError("no row shows " + text);
	}
}
