/*
 * Turns profile JSON into UserProfile objects whose portraits resolve against one fixed upload
 * base. It verifies a purchase with the chat service over HTTP and clears BillingHelper's
 * unlimited-message flag unless the service confirms it. It also starts the chat, profile and home
 * screens with explicit intents; the user name travels as the "userName" extra that ChatActivity
 * and ProfileActivity read.
 */
package com.gartavia.util;

import android.content.Context;
import android.content.Intent;

import com.gartavia.ChatActivity;
import com.gartavia.HomeActivity;
import com.gartavia.ProfileActivity;
import com.gartavia.iab.BillingHelper;
import com.openkava.chat.model.UserProfile;
import com.openkava.util.HttpUtil;
import com.openkava.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileParser {
	private static final String PORTRAIT_BASE_URL = "http://static.chatservice.example:8080/profile/upload/";

	/** The profile API's JSON as a UserProfile, or null for null or unreadable text or no username. */
	public static UserProfile parseProfile(String json) {
		if (json == null)
			return null;
		try {
			JSONObject obj = new JSONObject(json);
			// optString does not throw for a missing key, so a missing or empty username rejects
			// the profile here. The getString below therefore always finds the key.
			if (obj.optString("username").length() == 0)
				return null;
			UserProfile profile = new UserProfile(PORTRAIT_BASE_URL);
			profile.setUserName(obj.getString("username"));
			profile.setEmail(obj.optString("email"));
			profile.setPortrait(obj.optString("portrait"), PORTRAIT_BASE_URL);
			return profile;
		} catch (JSONException e) {
			LogUtil.info("ProfileParser", "unreadable profile: " + e.getMessage());
			return null;
		}
	}

	/**
	 * Asks the chat service whether a purchase (package name, product id, token) is valid, and
	 * clears the unlimited-message purchase unless the answer confirms it.
	 */
	public static void verifyPurchase(String[] purchase) {
		// Starts false, so any of these counts as not valid: an encoding failure, a failed request
		// (getContent gives null), unreadable JSON or a missing "valid" key.
		boolean valid = false;
		try {
			String answer = HttpUtil.getContent("http://app.chatservice.example:8000/api/purchase/verify?packagename="
					+ URLEncoder.encode(purchase[0], "UTF-8") + "&productid=" + URLEncoder.encode(purchase[1], "UTF-8")
					+ "&token=" + URLEncoder.encode(purchase[2], "UTF-8"));
			valid = answer != null && new JSONObject(answer).optBoolean("valid");
		} catch (UnsupportedEncodingException | JSONException e) {
			LogUtil.info("ProfileParser", "purchase not verified: " + e.getMessage());
		}
		LogUtil.info("ProfileParser", "purchase " + purchase[1] + " valid: " + valid);
		// A confirmed answer leaves the flag as it was; this method never sets it to true.
		if (!valid)
			BillingHelper.setUnlimitedMessagePurchased(false);
	}

	public static void openChat(Context context, String userName) {
		context.startActivity(new Intent(context, ChatActivity.class).putExtra("userName", userName));
	}

	public static void openProfile(Context context, String userName) {
		context.startActivity(new Intent(context, ProfileActivity.class).putExtra("userName", userName));
	}

	public static void start(Context context) {
		context.startActivity(new Intent(context, HomeActivity.class));
	}
}
