/*
 * Each run bumps and logs a run counter, then hands the package name, product id and purchase
 * token to ProfileParser.verifyPurchase in that order.
 */
package com.gartavia;

import com.gartavia.util.ProfileParser;
import com.openkava.util.LogUtil;

class PurchaseVerifyTask implements Runnable {
	final SfsEventHandler owner;
	final String packageName;
	final String productId;
	final String purchaseToken;
	int runCount;
	PurchaseVerifyTask(SfsEventHandler owner,String packageName, String productId,
	String purchaseToken) {
		this.owner = owner;
		this.packageName = packageName;
		this.productId=productId;
		this.purchaseToken=purchaseToken;
		runCount=0;
	}
	public void run() {
		// The counter is per instance and starts at 0, so the first run logs 1.
		runCount++;
		LogUtil.log("MyGlobalEventListener", " running in it:   " + String.valueOf(runCount));
	    ProfileParser.verifyPurchase(new String[]{packageName ,productId ,purchaseToken  });
	}
}
