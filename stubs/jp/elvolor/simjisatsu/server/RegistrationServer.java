/*
 * Stand-in for the app's registration server (not in this repo): an HTTP server on this machine
 * that keeps each registration id posted to /registGCM with its device id and answers with what
 * it kept. Start: java -cp target/classes jp.elvolor.simjisatsu.server.RegistrationServer [port]
 */
package jp.elvolor.simjisatsu.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RegistrationServer implements HttpHandler {
	/** Each registration id with its device id. */
	public final Map<String, String> registrations = new ConcurrentHashMap<String, String>();
	private final HttpServer server;

	public RegistrationServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/registGCM", this);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(1);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		for (String field : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			String[] pair = field.split("=", 2);
			if (pair.length == 2) {
				form.put(pair[0], URLDecoder.decode(pair[1], StandardCharsets.UTF_8));
			}
		}
		String regId = form.get("regId");
		String deviceId = form.get("deviceId");
		int status = 400;
		String answer = "regId and deviceId are required";
		if (regId != null && deviceId != null) {
			registrations.put(regId, deviceId);
			status = 200;
			answer = regId + "=" + deviceId;
		}
		byte[] body = answer.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	public static void main(String[] args) throws IOException {
		new RegistrationServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
	}
}
