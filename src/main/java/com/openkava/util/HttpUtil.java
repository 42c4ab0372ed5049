/*
 * Blocking HTTP GET helpers built on HttpURLConnection. Callers must be off Android's main thread,
 * where network access throws. getContent decodes getBytes' result as UTF-8, and every failure is
 * logged and turned into null rather than thrown.
 */
package com.openkava.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpUtil {

	/** The body of a GET as text, or null when the request fails or does not answer 200. */
	public static String getContent(String url) {
		byte[] body = getBytes(url);
		return body == null ? null : new String(body, StandardCharsets.UTF_8);
	}

	/** The body of a GET, or null when the request fails or does not answer 200. */
	public static byte[] getBytes(String url) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
				return null;
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			// Reading stops at end of stream (-1). read blocks until data arrives, so a 0 cannot
			// occur with a non-empty buffer.
			for (int n; (n = in.read(buffer)) > 0;)
				out.write(buffer, 0, n);
			in.close();
			return out.toByteArray();
		} catch (IOException e) {
			LogUtil.info("HttpUtil", "GET " + url + " failed: " + e.getMessage());
			return null;
		} finally {
			if (connection != null)
				connection.disconnect();
		}
	}
}
