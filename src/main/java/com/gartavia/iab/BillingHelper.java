/*
 * Purchase flags are mutable statics that any class reads and writes, directly or through the
 * setters. Nothing here persists them, so all start false in each process. isPurchased counts the
 * app as paid for when either the ad-free flag or the no-ads purchase is set.
 */
package com.gartavia.iab;

/**
 * The app's purchase state, as the server's user info reports it.
 */
public class BillingHelper {
	/**
	 * Product id of the unlimited-message purchase. The tests pass it to verifyPurchase, whose
	 * failure clears unlimitedMessagePurchased.
	 */
	public static final String PUSM = "1_unlimited_message";

	public static boolean adFree = false;
	public static boolean color = false;
	public static boolean subscription = false;
	public static boolean noAdsPurchased = false;
	public static boolean colorBubblePurchased = false;
	public static boolean createRoomPurchased = false;
	public static boolean offlineMessagePurchased = false;
	public static boolean unlimitedMessagePurchased = false;

	public static boolean isPurchased() {
		return adFree || noAdsPurchased;
	}

	public static void setAdFree(boolean b) {
		adFree = b;
	}

	public static void setColor(boolean b) {
		color = b;
	}

	public static void setSubscription(boolean b) {
		subscription = b;
	}

	public static void setNoAdsPurchased(boolean b) {
		noAdsPurchased = b;
	}

	public static void setColorBubblePurchased(boolean b) {
		colorBubblePurchased = b;
	}

	public static void setCreateRoomPurchased(boolean b) {
		createRoomPurchased = b;
	}

	public static void setOfflineMessagePurchased(boolean b) {
		offlineMessagePurchased = b;
	}

	public static void setUnlimitedMessagePurchased(boolean b) {
		unlimitedMessagePurchased = b;
	}
}
