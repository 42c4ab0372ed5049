// Stand-in for the chat service's HTTP side (profile API, portrait uploads, purchase verification),
// which can't be had here. It serves on 127.0.0.1 what its caller put in it, by path, and 404 for
// the rest; the app's fixed URLs reach it through the JVM's http.proxyHost and http.proxyPort.
// Every purchase verification is answered unpaid unless a test's own call says otherwise.
package com.chatservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ChatServiceStub {
	public static final String VERIFY_PATH = "/api/purchase/verify";

	private final HttpServer server;
	private final Map<String, byte[]> files = new ConcurrentHashMap<>();
	private final List<String> requests = new CopyOnWriteArrayList<>();
	private volatile boolean purchasesValid;

	public ChatServiceStub() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** Serves body at path, such as /api/user/bob.json or /profile/upload/bob.png. */
	public void put(String path, byte[] body) {
		files.put(path, body);
	}

	public void clear() {
		files.clear();
		requests.clear();
		purchasesValid = false;
	}

	/** The paths asked for, in order. */
	public List<String> getRequests() {
		return requests;
	}

	public void setPurchasesValid(boolean valid) {
		purchasesValid = valid;
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		requests.add(path);
		byte[] body = path.equals(VERIFY_PATH) ? ("{\"valid\":" + purchasesValid + "}").getBytes("UTF-8") : files.get(path);
		exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
		if (body != null) {
			OutputStream out = exchange.getResponseBody();
			out.write(body);
		}
		exchange.close();
	}
}
