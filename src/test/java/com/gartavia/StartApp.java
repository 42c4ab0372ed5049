/*
 * Launches the app as a device would and asserts nothing. It starts ChatServiceStub, logs in as
 * "me", pushes one private message from alice and waits until it is stored. It then builds the
 * activity named by the package's launch intent and prints every text on its window.
 */
package com.gartavia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sfs2x.client.entities.User;

/**
 * Starts the app as a device would, with the chat service stand-in, and prints what the start
 * screen shows. Not a test: run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		TestSupport.chatService();
		TestSupport.login();
		TestSupport.push("privateMessage", "sender", new User("alice"), "message", "hello");
		TestSupport.waitFor(() -> ChatApplication.messages.size() == 1);
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The start screen comes from the manifest's launch intent by class name, so whatever
		// activity the app declares is the one printed.
		Activity screen = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		for (String text : TestSupport.texts(screen.getWindow().getDecorView()))
			System.out.println(text);
	}
}
