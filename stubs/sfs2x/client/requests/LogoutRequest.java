// Stand-in for the SmartFoxServer 2X client's logout request.
package sfs2x.client.requests;

/**
 * This class is empty here, unlike the SmartFoxServer 2X client, where it is a request sent
 * through SmartFox.send.
 */
public class LogoutRequest {
}
