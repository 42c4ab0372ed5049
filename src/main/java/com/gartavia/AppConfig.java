/*
 * Holds static app settings set once by the static initializer: log level, retry count, image
 * cache byte limits, preference keys and the default room name. Ads are on only while
 * BillingHelper reports no purchase.
 */
package com.gartavia;

import android.util.Log;

import com.gartavia.iab.BillingHelper;
import com.openkava.util.LogUtil;
import com.strangerchat.R;

public class AppConfig {
	public static int maxRetries;
	public static long maxCacheBytes;
	public static long thumbnailCacheBytes;
	public static long smallCacheBytes;
	public static String messageSelectorKey;
	public static String bubbleKey;
	public static final String defaultRoom;

	public static boolean isAdsEnabled() {
		return !BillingHelper.isPurchased();
	}

	public static String getDefaultRoomName() {
		return ChatApplication.getInstance().getString(R.string.DEFAULT_ROOM);
	}

	static {
		LogUtil.setLogLevel(Log.INFO);

		maxRetries = 5;
		maxCacheBytes = 500 * 1024 * 1024;
		thumbnailCacheBytes = 10 * 1024 * 1024;
		smallCacheBytes = 1024 * 1024;
		messageSelectorKey = "in_message_selector_default";
		bubbleKey = "cupid.chat.bubble";
		// Reads a resource through ChatApplication.getInstance(), so this class must load only
		// after onCreate has set the instance.
		defaultRoom = getDefaultRoomName();

	}

}
