/*
 * Handles one SmartFoxServer client event on the thread that runs it, choosing a branch by the
 * event's type string and reading that type's arguments. Most branches only log. Private and buddy
 * messages are stored through ChatApplication's static state. Profile and user-info extension
 * replies update the app profile, the stored user info and the BillingHelper purchase flags, and a
 * save-profile result shows a dialog on the current activity. A Looper is prepared at the start
 * and wound down at the end, so code on this thread that creates Handlers has a Looper to attach
 * to.
 */
package com.gartavia;

import android.os.Looper;

import com.gartavia.iab.BillingHelper;
import com.gartavia.widget.DialogHelper;
import com.openkava.chat.model.UserInfo;
import com.openkava.chat.model.UserProfile;
import com.openkava.util.LogUtil;
import com.smartfoxserver.v2.entities.data.ISFSObject;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sfs2x.client.core.BaseEvent;
import sfs2x.client.entities.Buddy;
import sfs2x.client.entities.User;

class SfsEventHandler implements Runnable {
	final GlobalEventListener listener;
	final BaseEvent event;
	SfsEventHandler(GlobalEventListener listener, BaseEvent event) {
		this.listener = listener; this.event=event;
	}
	public void run() {
		// Looper.prepare throws if the current thread already has a Looper, so an instance must
		// run on a thread without one, such as a freshly started Thread.
		Looper.prepare();
        // This check stands apart from the else-if chain below. A privateMessage event also walks
        // that chain, matches none of its types and goes straight to the Looper shutdown. Some
        // branches compare type names ignoring case and others compare them exactly.
        if (event.getType().equalsIgnoreCase("privateMessage")) {
                    User sender = (User) event.getArguments().get("sender");
                    String message = event.getArguments().get("message").toString();
                    LogUtil.log("MyGlobalEventListener", "SFSEvent.PRIVATE_MESSAGE  [" + sender.getName() + "]: " + message);
                    // The message is stored before its sender is added, and both writes go to
                    // static ChatApplication state shared by every handler instance.
                    ChatApplication.addUserMessage(sender, message);
                    ChatApplication.addUser(sender);
                }
                if (event.getType().equalsIgnoreCase("userVariablesUpdate")) {
                    ChatApplication.refreshUserVariables();
                } else if (event.getType().equals("logout")) {
                    LogUtil.log("MyGlobalEventListener", "User have logout the zone!");
                } else if (event.getType().equals("connectionLost")) {
                    // The reason only picks which log line is written; this branch neither
                    // reconnects nor changes app state. The values checked are manual, idle, kick
                    // and ban, and any other value is logged as unknown.
                    String reason = (String) event.getArguments().get("reason");
                    LogUtil.log("MyGlobalEventListener", "A disconnection occurred :" + reason);
                    if (!reason.equals("manual")) {
                        if (reason.equals("idle")) {
                            LogUtil.log("MyGlobalEventListener", "A disconnection occurred due to inactivity");
                        } else if (reason.equals("kick")) {
                            LogUtil.log("MyGlobalEventListener", "You have been kicked by the moderator");
                        } else if (reason.equals("ban")) {
                            LogUtil.log("MyGlobalEventListener", "You have been banned by the moderator");
                        } else {
                            LogUtil.log("MyGlobalEventListener",
                                    "A disconnection occurred due to unknown reason; please check the server log");
                        }
                    } else {
                        LogUtil.log("MyGlobalEventListener", "A disconnection occurred :Manual ");
                    }
                }
                /** Responding to BUDDY related events */
                else if (event.getType().equalsIgnoreCase("buddyMessage")) {
                    // Messages flagged isItMe, and any that arrive without a buddy argument, are
                    // skipped, so only messages from another user reach ChatApplication.
                    boolean isItMe = (Boolean) event.getArguments().get("isItMe");

                    Buddy sender = (Buddy) event.getArguments().get("buddy");

                    if (!isItMe && sender != null) {
                        // A message from a buddy has arrived
                        String message = event.getArguments().get("message").toString();

                        LogUtil.log("MyGlobalEventListener", "SFSBuddyEvent.BUDDY_MESSAGE  [" + sender.getName() + "]: "
                                + message);
                        ChatApplication.addBuddyMessage(sender, message);
                        ChatApplication.addBuddy(sender);
                    }
                } else if (event.getType().equalsIgnoreCase("roomJoin")) {
                    LogUtil.log("MyGlobalEventListener", "SFSEvent.ROOM_JOIN    ");
                } else if (event.getType().equals("userEnterRoom")) {
                    LogUtil.log("MyGlobalEventListener", "SFSEvent.USER_ENTER_ROOM    ");
                } else if (event.getType().equals("userExitRoom")) {
                    LogUtil.log("MyGlobalEventListener", "SFSEvent.USER_EXIT_ROOM    ");
                }

                /** Responding to BUDDY related events */
                else if (event.getType().equals("buddyAdd")) {
                    LogUtil.log("MyGlobalEventListener", "SFSBuddyEvent.BUDDY_ADD    ");
                } else if (event.getType().equals("buddyBlock")) {
                    Buddy buddy = (Buddy) event.getArguments().get("buddy");
                    // The log shows whatever isBlocked returns on the event's buddy: true gives
                    // "is now blocked" and false gives "is now unblocked".
                    boolean isBlocked = buddy.isBlocked();

                    LogUtil.log("MyGlobalEventListener", "SFSBuddyEvent.BUDDY_BLOCK :  " + "Buddy "
                            + buddy.getName() + " is now " + (isBlocked ? "blocked" : "unblocked"));
                } else if (event.getType().equals("buddyRemove")) {
                    LogUtil.log("MyGlobalEventListener", "SFSBuddyEvent.BUDDY_REMOVE    ");
                } else if (event.getType().equals("buddyError")) {
                    LogUtil.log("MyGlobalEventListener", "SFSBuddyEvent.BUDDY_ERROR :  "
                            + event.getArguments().get("errorMessage"));
                } else if (event.getType().equals("buddyOnlineStateChange")) {
                    LogUtil.log("MyGlobalEventListener", "SFSBuddyEvent.BUDDY_ONLINE_STATE_UPDATE    ");
                    // When isItMe is true, the state is read from the buddy manager rather than
                    // from the event. Otherwise the event's buddy argument supplies it.
                    boolean isItMe = (Boolean) event.getArguments().get("isItMe");

                    if (isItMe) {
                        // My own online state has changed
                        LogUtil.log("MyGlobalEventListener", "I'm now"
                                + (ChatApplication.smartFox.getBuddyManager().getMyOnlineState() ? "online" : "offline"));

                    } else {
                        // A buddy's online state has changed
                        Buddy buddy = (Buddy) event.getArguments().get("buddy");
                        LogUtil.log("MyGlobalEventListener", "My buddy " + buddy.getName() + " is now"
                                + (buddy.isOnline() ? "online" : "offline"));

                    }

                }

                /** Responding to public message */
                else if (event.getType().equals("publicMessage")) {
                    LogUtil.log("MyGlobalEventListener", "SFSEvent.PUBLIC_MESSAGE    ");
                }

                /** Responding to moderator message */
                else if (event.getType().equals("moderatorMessage")) {
                    User sender = (User) event.getArguments().get("sender");

                    String message = event.getArguments().get("message").toString();

                    LogUtil.log("MyGlobalEventListener", "SFSBuddyEvent.MODERATOR_MESSAGE  [" + sender.getName()
                            + "]: " + message);
                }
                /** Buddy Variables update */
                else if (event.getType().equals("buddyVariablesUpdate")) {
                    //			Check if the update refers to this or another client
                    boolean isItMe = (Boolean) event.getArguments().get("isItMe");

                    // changedVars holds names only, so each value is looked up again when it is
                    // logged. The local user's values come from getMyVariable. For another user,
                    // the buddy is fetched by name from the buddy manager and the value is read
                    // from that buddy.
                    if (isItMe) {
                        LogUtil.log("MyGlobalEventListener", "I've updated the following Buddy Variables:");
                        //				We need to cycle through the names and get each value
                        @SuppressWarnings("unchecked")
                        List<String> changedVars = (List<String>) event.getArguments().get(
                                "changedVars");

                        for (String varName : changedVars) {
                            LogUtil.log("MyGlobalEventListener",
                                    varName + "-->"
                                            + ChatApplication.smartFox.getBuddyManager().getMyVariable(varName)
                                                    .getValue());
                        }
                    } else {
                        Buddy buddy = (Buddy) event.getArguments().get("buddy");

                        String buddyName = buddy.getName();
                        LogUtil.log("MyGlobalEventListener", "My buddy " + buddyName
                                + " updated the following Buddy Variables:");

                        //				We need to cycle through the names and get each value
                        @SuppressWarnings("unchecked")
                        List<String> changedVars = (List<String>) event.getArguments().get(
                                "changedVars");

                        for (String varName : changedVars) {
                            LogUtil.log("MyGlobalEventListener", varName
                                    + "-->"
                                    + ChatApplication.smartFox.getBuddyManager().getBuddyByName(buddyName)
                                            .getVariable(varName).getValue());
                        }

                    }

                } else if (event.getType().equals("extensionResponse")) {
                    LogUtil.log("MyGlobalEventListener", " SFSEvent.EXTENSION_RESPONSE profile get ");
                    // cmd names the extension reply and is compared ignoring case. A command not
                    // listed below produces only the two log lines and changes nothing.
                    String cmd = event.getArguments().get("cmd").toString();
                    LogUtil.log("MyGlobalEventListener", "SFSEvent.EXTENSION_RESPONSE  :  " + cmd);
                    if (cmd.equalsIgnoreCase("profile.get")) {
                        ISFSObject dataObj = (ISFSObject) event.getArguments().get("params");
                        // The params object carries the profile as a class instance under
                        // "userprofile". When that is null, the app profile is left unchanged and
                        // only an error is logged.
                        UserProfile userProfile = (UserProfile) dataObj.getClass("userprofile");
                        if (userProfile != null) {
                            LogUtil.log("MyGlobalEventListener", "get profile success");
                            ChatApplication.updateUserProfile(userProfile);
                        } else {
                            LogUtil.log("MyGlobalEventListener", "get profile error");
                        }

                    } else if (cmd.equalsIgnoreCase("profile.result")) {
                        ISFSObject dataObj = (ISFSObject) event.getArguments().get("params");
                        Integer result = dataObj.getInt("success");
                        // success is an integer flag: any value above zero, such as 1, counts as
                        // saved, while 0 or a negative value counts as an error. A dialog appears
                        // only when ChatApplication has a current activity; otherwise the outcome
                        // is only logged.
                        if (result > 0) {
                            LogUtil.log("MyGlobalEventListener", "profile.result :success");
                            if (ChatApplication.getInstance().getCurrentActivity() != null) {

                                DialogHelper.showMessage(ChatApplication.getInstance().getCurrentActivity(),
                                        "Save Profile", "Save profile success");
                            }
                        } else {
                            LogUtil.log("MyGlobalEventListener", "profile.result :error");
                            if (ChatApplication.getInstance().getCurrentActivity() != null) {
                                DialogHelper.showMessage(ChatApplication.getInstance().getCurrentActivity(),
                                        "Save Profile", "Save profile error");
                            }
                        }
                    } else if (cmd.equalsIgnoreCase("profile.delete")) {
                        ISFSObject dataObj = (ISFSObject) event.getArguments().get("params");
                        Integer result = dataObj.getInt("success");
                        // profile.delete uses the same success > 0 rule but only logs, and it
                        // writes the profile.result wording.
                        if (result > 0) {
                            LogUtil.log("MyGlobalEventListener", "profile.result :success");
                        } else {
                            LogUtil.log("MyGlobalEventListener", "profile.result :error");
                        }
                    } else if (cmd.equalsIgnoreCase("userinfo.update")) {
                        ISFSObject dataObj = (ISFSObject) event.getArguments().get("params");
                        Integer result = dataObj.getInt("success");
                        if (result > 0) {
                            LogUtil.log("MyGlobalEventListener", " userinfo.update  :success");
                        } else {
                            LogUtil.log("MyGlobalEventListener", " userinfo.update :error");
                        }
                    } else if (cmd.equalsIgnoreCase("userinfo.get")) {
                        ISFSObject dataObj = (ISFSObject) event.getArguments().get("params");
                        UserInfo userInfo = (UserInfo) dataObj.getClass("userinfo");
                        if (userInfo != null) {
                            // The info is copied into ChatApplication.userInfo only when its user
                            // name matches the login name ignoring case. Info fetched for other
                            // users is logged and parsed but not stored.
                            if (userInfo.getUserName().equalsIgnoreCase(ChatApplication.loginName)) {
                                ChatApplication.userInfo.clone(userInfo);
                            }
                            String jsonStr = userInfo.getJson();
                            try {
                                // optString and optInt give an empty string or the stated default
                                // 0 for a missing key, so absent fields are logged as defaults
                                // instead of failing.
                                JSONObject json = new JSONObject(jsonStr);
                                LogUtil.log("MyGlobalEventListener",
                                        "json raw data: " + json.toString(4));
                                LogUtil.log("MyGlobalEventListener",
                                        "json: name " + json.optString("username"));
                                LogUtil.log("MyGlobalEventListener",
                                        "json: colorname " + json.optString("colorname"));
                                LogUtil.log("MyGlobalEventListener",
                                        "json: color " + json.optInt("color", 0));
                                LogUtil.log("MyGlobalEventListener",
                                        "json: adfree " + json.optInt("adfree", 0));
                                LogUtil.log("MyGlobalEventListener", "json: subscription "
                                        + json.optInt("subscription", 0));
                                LogUtil.log("MyGlobalEventListener", "json: createroom  "
                                        + json.optInt("createroom", 0));
                                LogUtil.log("MyGlobalEventListener", "json: buy " + json.optJSONObject("buy"));

                                // Billing state changes only when the JSON username matches the
                                // login name ignoring case; the copy above checked getUserName
                                // instead. The three feature flags come from the UserInfo getters,
                                // where any positive value enables a feature: adfree 2 gives
                                // setAdFree(true) and 0 gives false.
                                if (ChatApplication.loginName.equalsIgnoreCase(json.optString("username"))) {

                                    BillingHelper.setAdFree(userInfo.getAdfree() > 0);
                                    BillingHelper.setColor(userInfo.getColor() > 0);
                                    BillingHelper.setSubscription(userInfo.getSubscription() > 0);
                                    // Each buy entry's originjson productId sets one purchase flag
                                    // to true. Flags for products absent from the array keep their
                                    // earlier value; only a missing buy array clears all five.
                                    JSONArray buyArray = json.optJSONArray("buy");
                                    if (buyArray != null) {
                                        for (int i = 0, count = buyArray.length(); i < count; i++) {
                                            JSONObject item = buyArray.getJSONObject(i);

                                            LogUtil.log("MyGlobalEventListener", "buy item is : " + item.toString(4));
                                            JSONObject originJson = item.optJSONObject("originjson");

                                            String purchaseInapptype = item.optString("skutype");

                                            String productId = originJson.optString("productId");
                                            String packageName = originJson.optString("packageName");
                                            String purchaseToken = originJson.optString("purchaseToken");

                                            if ("1_no_ads".equalsIgnoreCase(productId)) {
                                                BillingHelper.setNoAdsPurchased(true);
                                            } else if ("2_color_bubble_normal".equalsIgnoreCase(productId)) {
                                                BillingHelper.setColorBubblePurchased(true);
                                            } else if ("1_create_room".equalsIgnoreCase(productId)) {
                                                BillingHelper.setCreateRoomPurchased(true);
                                            } else if ("1_offline_message".equalsIgnoreCase(productId)) {
                                                BillingHelper.setOfflineMessagePurchased(true);
                                            } else if (BillingHelper.PUSM.equalsIgnoreCase(productId)) {
                                                BillingHelper.setUnlimitedMessagePurchased(true);

                                                new Thread(new PurchaseVerifyTask(this,packageName,  productId,
                                                        purchaseToken)).start();
                                            }
                                        }
                                    } else {
                                        // With no buy array, every purchase flag is reset to
                                        // false. The ad-free, color and subscription flags were
                                        // already set above from the UserInfo getters.
                                        BillingHelper.setNoAdsPurchased(false);
                                        BillingHelper.setColorBubblePurchased(false);
                                        BillingHelper.setUnlimitedMessagePurchased(false);
                                        BillingHelper.setCreateRoomPurchased(false);
                                        BillingHelper.setOfflineMessagePurchased(false);
                                    }
                                }

                            } catch (Exception parserException) {
                                parserException.printStackTrace();
                                LogUtil.log("MyGlobalEventListener",
                                        " userinfo.get json parse error : " + parserException.getMessage());
                            }

                            LogUtil.log("MyGlobalEventListener", "userinfo.get :success");
                        } else {
                            LogUtil.log("MyGlobalEventListener", "userinfo.get :error");
                        }
                    }
                }
                // quitSafely is called before loop starts, so loop dispatches only messages
                // already due on this thread's queue and then returns. This lets run finish
                // instead of blocking forever.
                Looper.myLooper().quitSafely();
                Looper.loop();
	}
}
