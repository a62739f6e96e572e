package com.dalsara;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in (stubs/) for the movie-data server and for the server that CheckNetwork posts to: a
 * loopback HTTP server that answers a GET with what is put at its path, a POST with postStatus
 * (200 unless set), and anything else with 404.
 */
public class StubServer {

	final Map<String, byte[]> paths = new ConcurrentHashMap<>();
	int postStatus = 200;
	private final HttpServer server;

	public StubServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", ex -> {
			String method = ex.getRequestMethod();
			byte[] body = method.equals("GET") ? paths.get(ex.getRequestURI().getPath()) : null;
			ex.sendResponseHeaders(method.equals("POST") ? postStatus : body == null ? 404 : 200,
					body == null ? -1 : body.length);
			if (body != null) {
				ex.getResponseBody().write(body);
			}
			ex.close();
		});
		server.start();
	}

	String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	void stop() {
		server.stop(0);
	}
}
