// Stand-in for the SmartFoxServer 2X client's buddy list init request.
package sfs2x.client.requests.buddylist;

/**
 * This class is empty here, unlike the SmartFoxServer 2X client, where sending it asks the server
 * to initialize the buddy list.
 */
public class InitBuddyListRequest {
}
